package com.tv.education.mobile.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.activity.ActGradeChice;
import com.tv.education.mobile.home.activity.ActMain;
import com.tv.education.mobile.synclass.activity.SynClaseDetailsActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Tab 2 (直播课) of the main screen lists the stand-in's live courses of the grade chosen on the first run. */
@Config(qualifiers = "w400dp-h3000dp") // a tall screen, so that the list lays out its rows at once
public class LiveClassTabTest extends AppTestCase {

    @Test
    public void liveTabListsTheGradesLiveCourses() throws Exception {
        Activity screen = AppDriver.launch();
        while (!(screen instanceof ActGradeChice)) {
            screen = AppDriver.follow(screen);
        }
        screen.findViewById(R.id.activity_first_flush_high).performClick();
        Activity main = AppDriver.follow(screen);
        assertTrue(main instanceof ActMain);
        AppDriver.run(300);
        AppDriver.openTab(main, 1);
        List<String> texts = AppDriver.texts(main);
        assertTrue(texts.toString(), texts.contains("高三物理冲刺直播"));
        assertTrue(texts.toString(), texts.contains("高二数学每周直播"));
        assertFalse(texts.toString(), texts.contains("初一英语口语直播"));
    }

    @Test
    public void tappingALiveCourseOpensIt() throws Exception {
        Activity main = HomeTabTest.home();
        AppDriver.openTab(main, 1);
        Activity detail = HomeTabTest.tap(main, R.id.synClass_content_Laoyout, RelativeLayout.class);
        assertTrue(String.valueOf(detail), detail instanceof SynClaseDetailsActivity);
        assertTrue(AppDriver.texts(detail).toString(), AppDriver.texts(detail).contains("高三物理冲刺直播"));
    }
}
