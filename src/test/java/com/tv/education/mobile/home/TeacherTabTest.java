/*
 * Drives the app from its launch to the teachers tab (index 2 of the main screen's tabs) and
 * checks, by the texts on screen, which teachers it lists for a grade. It also checks that tapping
 * a row opens the teacher's page with the name in its intent, and that a pull to refresh and a
 * subject chip keep or filter the list. Each wait runs the main looper through AppDriver instead
 * of sleeping. One test swaps the static server path and restores it in a finally block.
 */
package com.tv.education.mobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.drarilin.lib.ForceConstant;
import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.activity.ActGradeChice;
import com.tv.education.mobile.home.activity.ActMain;
import com.tv.education.mobile.home.activity.FamousTeacherDetailsActcity;
import com.tv.education.mobile.tools.BaseTools;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Tab 3 (名师) of the main screen lists the stand-in's teachers of the grade chosen on the first run. */
@Config(qualifiers = "w400dp-h3000dp") // a tall screen, so that the list lays out its rows at once
public class TeacherTabTest extends AppTestCase {

    @Test
    public void teacherTabListsTheGradesTeachers() throws Exception {
        Activity screen = AppDriver.launch();
        // Follows each newly started screen until the grade chooser appears; the loop has no
        // limit, so a launch that never reaches the chooser hangs the test.
        while (!(screen instanceof ActGradeChice)) {
            screen = AppDriver.follow(screen);
        }
        screen.findViewById(R.id.activity_first_flush_middle).performClick();
        Activity main = AppDriver.follow(screen, ActMain.class);
        assertTrue(main instanceof ActMain);
        // Gives the main screen looper time to settle before a tab is opened.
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
        Activity page = HomeTabTest.tap(main, R.id.fomousTeacherItemLayout, RelativeLayout.class, FamousTeacherDetailsActcity.class);
        assertTrue(String.valueOf(page), page instanceof FamousTeacherDetailsActcity);
        assertEquals("王建国", page.getIntent().getStringExtra("name"));
    }

    @Test
    public void refreshThenSubjectChip() throws Exception {
        // With a grade already saved, the launch is followed straight to the main screen, unlike
        // the first test, which picks the grade on the chooser.
        BaseTools.writeShared(RuntimeEnvironment.getApplication(), "gradeSelect", "0");
        Activity main = AppDriver.follow(AppDriver.launch(), ActMain.class);
        AppDriver.openTab(main, 2);
        ViewPager pager = (ViewPager) main.findViewById(R.id.teacher_Viewpager);
        assertTrue(LiveClassTabTest.pageTexts(pager, "王建国").contains("赵强"));
        LiveClassTabTest.pullToRefresh(AppDriver.page(pager).findViewById(R.id.teahcer_PtrClassicFrameLayout));
        List<String> texts = LiveClassTabTest.pageTexts(pager, "王建国");
        assertTrue(texts.toString(), texts.contains("赵强"));
        // the subject chip 物理
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.teacher_TabLayout)).getChildAt(0)).getChildAt(4).performClick();
        AppDriver.run(1500); // the pager settles on the chip's page
        texts = LiveClassTabTest.pageTexts(pager, "赵强");
        assertTrue(texts.toString(), texts.contains("赵强"));
        assertFalse(texts.toString(), texts.contains("王建国"));
        // with the server out of reach, a pull still ends and the list stays
        String server = ForceConstant.SERVER_PATH;
        // The static path is shared by every test in the same JVM, so the finally block must put
        // it back even if the pull throws.
        ForceConstant.SERVER_PATH = "http://127.0.0.1:1/server";
        try {
            LiveClassTabTest.pullToRefresh(AppDriver.page(pager).findViewById(R.id.teahcer_PtrClassicFrameLayout));
        } finally {
            ForceConstant.SERVER_PATH = server;
        }
        assertTrue(AppDriver.texts(AppDriver.page(pager)).contains("赵强"));
    }
}
