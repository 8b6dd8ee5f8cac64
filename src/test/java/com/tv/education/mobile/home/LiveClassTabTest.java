package com.tv.education.mobile.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.activity.ActGradeChice;
import com.tv.education.mobile.home.activity.ActMain;
import com.tv.education.mobile.synclass.activity.SynClaseDetailsActivity;
import com.tv.education.mobile.tools.BaseTools;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import in.srain.cube.views.ptr.PtrFrameLayout;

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
        Activity main = AppDriver.follow(screen, ActMain.class);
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
        Activity detail = HomeTabTest.tap(main, R.id.synClass_content_Laoyout, RelativeLayout.class, SynClaseDetailsActivity.class);
        assertTrue(String.valueOf(detail), detail instanceof SynClaseDetailsActivity);
        assertTrue(AppDriver.texts(detail).toString(), AppDriver.texts(detail).contains("高三物理冲刺直播"));
    }

    @Test
    public void refreshThenSubjectChip() throws Exception {
        BaseTools.writeShared(RuntimeEnvironment.getApplication(), "gradeSelect", "0");
        Activity main = AppDriver.follow(AppDriver.launch(), ActMain.class);
        AppDriver.openTab(main, 1);
        ViewPager pager = (ViewPager) main.findViewById(R.id.synclass_Viewpager);
        assertTrue(pageTexts(pager, "高二数学每周直播").contains("高三物理冲刺直播"));
        pullToRefresh(AppDriver.page(pager).findViewById(R.id.synClass_PtrClassicFrameLayout));
        List<String> texts = pageTexts(pager, "高二数学每周直播");
        assertTrue(texts.toString(), texts.contains("高三物理冲刺直播"));
        // the subject chip 物理
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.synclass_TabLayout)).getChildAt(0)).getChildAt(4).performClick();
        AppDriver.run(1500); // the pager settles on the chip's page
        texts = pageTexts(pager, "高三物理冲刺直播");
        assertTrue(texts.toString(), texts.contains("高三物理冲刺直播"));
        assertFalse(texts.toString(), texts.contains("高二数学每周直播"));
    }

    /** The texts of the pager's current page once it shows the awaited text (at most about 10 seconds). */
    static List<String> pageTexts(ViewPager pager, String awaited) {
        for (int i = 0; i < 50; i++) {
            View page = AppDriver.page(pager);
            if (page != null && AppDriver.texts(page).contains(awaited)) {
                break;
            }
            AppDriver.run(200);
        }
        return AppDriver.texts(AppDriver.page(pager));
    }

    /** Waits for the list's refresh header to close, pulls the list down, and waits for the refresh to end. */
    static void pullToRefresh(View list) {
        PtrFrameLayout ptr = (PtrFrameLayout) list;
        AppDriver.run(2000);
        AppDriver.pull(ptr);
        assertTrue("no refresh started", ptr.isRefreshing());
        for (int i = 0; i < 50 && ptr.isRefreshing(); i++) {
            AppDriver.run(200);
        }
        assertFalse("the refresh never ended", ptr.isRefreshing());
    }
}
