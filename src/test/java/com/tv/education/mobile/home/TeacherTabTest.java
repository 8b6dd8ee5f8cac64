package com.tv.education.mobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.activity.ActGradeChice;
import com.tv.education.mobile.home.activity.ActMain;
import com.tv.education.mobile.home.activity.FamousTeacherDetailsActcity;

import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Tab 3 (名师) of the main screen lists the stand-in's teachers of the grade chosen on the first run. */
@Config(qualifiers = "w400dp-h3000dp") // a tall screen, so that the list lays out its rows at once
public class TeacherTabTest extends AppTestCase {

    @Test
    public void teacherTabListsTheGradesTeachers() throws Exception {
        Activity screen = AppDriver.launch();
        while (!(screen instanceof ActGradeChice)) {
            screen = AppDriver.follow(screen);
        }
        screen.findViewById(R.id.activity_first_flush_middle).performClick();
        Activity main = AppDriver.follow(screen);
        assertTrue(main instanceof ActMain);
        AppDriver.run(300);
        AppDriver.openTab(main, 2);
        List<String> texts = AppDriver.texts(main);
        assertTrue(texts.toString(), texts.contains("刘芳"));
        assertTrue(texts.toString(), texts.contains("上海"));
        assertFalse(texts.toString(), texts.contains("王建国"));
    }

    @Test
    public void tappingATeacherOpensTheirPage() throws Exception {
        Activity main = HomeTabTest.home();
        AppDriver.openTab(main, 2);
        Activity page = HomeTabTest.tap(main, R.id.fomousTeacherItemLayout, RelativeLayout.class);
        assertTrue(String.valueOf(page), page instanceof FamousTeacherDetailsActcity);
        assertEquals("王建国", page.getIntent().getStringExtra("name"));
    }
}
