/*
 * Tests tab index 3 of the main screen with grade 0 saved: the list keeps to that grade's courses,
 * a card opens the course screen, refreshing and the subject chips change the pager's page, and a
 * card's picture gets loaded. Each test saves gradeSelect before the launch, so the start reaches
 * the main screen without the grade picker, and waits through AppDriver.run loops shared with
 * LiveClassTabTest and HomeTabTest.
 */
package com.tv.education.mobile.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.activity.ActMain;
import com.tv.education.mobile.home.activity.Guide_Class;
import com.tv.education.mobile.tools.BaseTools;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Tab 4 (精品课) lists the stand-in's recorded courses of the saved grade. */
@Config(qualifiers = "w400dp-h3000dp") // a tall screen, so that the list lays out its rows at once
public class QualityClassTabTest extends AppTestCase {

    @Test
    public void listsTheCoursesOfTheGrade() throws Exception {
        // The saved grade 0 (高中, as HomeTabTest.home uses it) skips the picker and sets which
        // grade's courses the tab lists.
        BaseTools.writeShared(RuntimeEnvironment.getApplication(), "gradeSelect", "0");
        Activity screen = AppDriver.launch();
        // Follows each screen of the start until the main screen; a null screen also ends the
        // loop.
        while (screen != null && !(screen instanceof ActMain)) {
            screen = AppDriver.follow(screen);
        }
        AppDriver.openTab(screen, 3);
        // List.toString separates items with a comma, so the grade, subject and title line checked
        // below must sit within a single text.
        String texts = AppDriver.texts(screen).toString();
        assertTrue(texts, texts.contains("高一 数学 高一函数精讲"));
        assertTrue(texts, texts.contains("王建国"));
        // 初中英语语法通关 is a 初中 course, which must not show for a 高中 grade.
        assertFalse(texts, texts.contains("初中英语语法通关"));
    }

    @Test
    public void tappingACourseOpensIt() throws Exception {
        Activity main = HomeTabTest.home();
        AppDriver.openTab(main, 3);
        Activity course = HomeTabTest.tap(main, R.id.synClass_content_Laoyout, LinearLayout.class, Guide_Class.class);
        assertTrue(String.valueOf(course), course instanceof Guide_Class);
        assertTrue(AppDriver.textsWith(course, "节奏有点快。").contains("节奏有点快。")); // its details, then its comments
    }

    @Test
    public void refreshThenSubjectChip() throws Exception {
        BaseTools.writeShared(RuntimeEnvironment.getApplication(), "gradeSelect", "0");
        Activity main = AppDriver.follow(AppDriver.launch(), ActMain.class);
        AppDriver.openTab(main, 3);
        ViewPager pager = (ViewPager) main.findViewById(R.id.teacher_Viewpager);
        // pageTexts waits up to about 10 seconds for the course line on the current page, and the
        // teacher's name is then checked in those same texts.
        assertTrue(LiveClassTabTest.pageTexts(pager, "高一 数学 高一函数精讲").toString().contains("王建国"));
        // Looked up within the pager's current page, so the refresh acts on the list being shown.
        LiveClassTabTest.pullToRefresh(AppDriver.page(pager).findViewById(R.id.synClass_PtrClassicFrameLayout));
        assertTrue(LiveClassTabTest.pageTexts(pager, "高一 数学 高一函数精讲").toString().contains("王建国"));
        // the subject chips 数学 (the course's) and 物理 (none)
        ViewGroup chips = (ViewGroup) ((ViewGroup) main.findViewById(R.id.teacher_TabLayout)).getChildAt(0);
        // Child 2 of the chip strip is 数学, the course's own subject, so its page must still list
        // it.
        chips.getChildAt(2).performClick();
        AppDriver.run(1500); // the pager settles on the chip's page
        String texts = LiveClassTabTest.pageTexts(pager, "高一 数学 高一函数精讲").toString();
        assertTrue(texts, texts.contains("高一 数学 高一函数精讲"));
        chips.getChildAt(4).performClick();
        // The longer wait lets the 物理 page ask for and receive its courses; the check is a single
        // read with no waiting loop, since it looks for a text to be absent.
        AppDriver.run(3000); // the pager settles on the chip's page, which asks for its courses
        assertFalse(AppDriver.texts(AppDriver.page(pager)).toString().contains("高一函数精讲"));
    }

    @Test
    public void aCourseCardShowsItsPicture() throws Exception {
        BaseTools.writeShared(RuntimeEnvironment.getApplication(), "gradeSelect", "0");
        Activity screen = AppDriver.launch();
        while (screen != null && !(screen instanceof ActMain)) {
            screen = AppDriver.follow(screen);
        }
        AppDriver.openTab(screen, 3);
        View card = null;
        // Takes the first row of the first shown RecyclerView whose first row has an ivHeader
        // view.
        for (RecyclerView list : lists(screen.getWindow().getDecorView())) {
            if (card == null && list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.ivHeader) != null) {
                card = list.getChildAt(0);
            }
        }
        assertTrue("no course card", card != null);
        android.widget.ImageView picture = (android.widget.ImageView) card.findViewById(R.id.ivHeader);
        // Polls up to 50 times at 100 ms, about 5 seconds, until the picture has been decoded into
        // a BitmapDrawable.
        for (int i = 0; i < 50 && !(picture.getDrawable() instanceof BitmapDrawable); i++) {
            AppDriver.run(100);
        }
        // the stand-in's pictures (stubs/data/img) are 64 x 64
        assertTrue(String.valueOf(picture.getDrawable()), picture.getDrawable() instanceof BitmapDrawable);
        assertTrue(((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 64);
    }

    /**
     * Collects every shown RecyclerView under v depth first, each parent before its children;
     * hidden subtrees are still walked but add nothing, since isShown is false for them.
     */
    private static java.util.List<RecyclerView> lists(View v) {
        java.util.List<RecyclerView> out = new java.util.ArrayList<RecyclerView>();
        if (v instanceof RecyclerView && v.isShown()) {
            out.add((RecyclerView) v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                out.addAll(lists(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}
