package com.tv.education.mobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.activity.ActMain;
import com.tv.education.mobile.home.activity.FamousTeacherDetailsActcity;
import com.tv.education.mobile.home.activity.Guide_Class;
import com.tv.education.mobile.synclass.activity.SynClaseDetailsActivity;
import com.tv.education.mobile.tools.BaseTools;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The home tab's cards (teacher, live course, premium course) and subject tiles open their screens when tapped. */
@Config(qualifiers = "w400dp-h3000dp") // a tall screen, so that the home list lays out all its sections at once
public class HomeTabTest extends AppTestCase {

    @Test
    public void teacherCardOpensTheTeachersPage() throws Exception {
        Activity detail = tap(home(), R.id.pager_main_famous_container, View.class, FamousTeacherDetailsActcity.class);
        assertTrue(String.valueOf(detail), detail instanceof FamousTeacherDetailsActcity);
        assertEquals("王建国", detail.getIntent().getStringExtra("name"));
    }

    @Test
    public void liveCardOpensTheLiveCourse() throws Exception {
        Activity detail = tap(home(), R.id.linItemCourse, RelativeLayout.class, SynClaseDetailsActivity.class);
        assertTrue(String.valueOf(detail), detail instanceof SynClaseDetailsActivity);
        assertEquals("live", detail.getIntent().getStringExtra("type"));
    }

    @Test
    public void premiumCardOpensTheCourse() throws Exception {
        Activity main = home();
        View card = find(main.getWindow().getDecorView(), R.id.linItemCourse, android.widget.LinearLayout.class);
        assertNotNull("no premium card", card);
        card.performClick();
        Activity detail = AppDriver.follow(main, Guide_Class.class);
        assertTrue(String.valueOf(detail), detail instanceof Guide_Class);
        // the course's details and then its comments come (nothing of this test answers into the next)
        assertTrue(AppDriver.textsWith(detail, "节奏有点快。").contains("节奏有点快。"));
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp") // the default screen
    public void subjectTileOpensItsLiveTab() throws Exception {
        BaseTools.writeShared(RuntimeEnvironment.getApplication(), "gradeSelect", "0");
        Activity main = AppDriver.follow(AppDriver.launch(), ActMain.class);
        AppDriver.textsWith(main, "王建国"); // the famous teachers, below the subject tiles
        ViewGroup tiles = (ViewGroup) main.findViewById(R.id.class_select);
        // 语文 数学 英语 物理: the second, then, once the live tab has been shown, the fourth
        assertEquals("数学", tapTile(main, tiles, 1, "数学"));
        AppDriver.openTab(main, 0);
        assertEquals("物理", tapTile(main, tiles, 3, "物理"));
        List<String> texts = LiveClassTabTest.pageTexts((ViewPager) main.findViewById(R.id.synclass_Viewpager), "高三物理冲刺直播");
        assertTrue(texts.toString(), texts.contains("高三物理冲刺直播"));
        assertFalse(texts.toString(), texts.contains("高二数学每周直播"));
    }

    /** Taps the home tab's subject tile and answers the live tab's chip once it reads the wanted subject (at most about 10 seconds). */
    private static String tapTile(Activity main, ViewGroup tiles, int tile, String wanted) {
        AppDriver.touch(tiles.getChildAt(tile).findViewById(R.id.container1));
        assertEquals(1, ActMain.currentIndex);
        AppDriver.run(500); // the tab builds its pager
        ViewPager pager = (ViewPager) main.findViewById(R.id.synclass_Viewpager);
        android.support.design.widget.TabLayout subjects = (android.support.design.widget.TabLayout) main.findViewById(R.id.synclass_TabLayout);
        for (int i = 0; i < 50 && !wanted.equals(subjects.getTabAt(pager.getCurrentItem()).getText().toString()); i++) {
            AppDriver.run(200); // the tab builds its pages, then jumps
        }
        return subjects.getTabAt(pager.getCurrentItem()).getText().toString();
    }

    /** The main screen of a saved 高中 guest, once the home list shows its premium course. */
    public static Activity home() throws Exception {
        BaseTools.writeShared(RuntimeEnvironment.getApplication(), "gradeSelect", "0");
        Activity screen = AppDriver.follow(AppDriver.launch(), ActMain.class);
        assertNotNull(screen);
        for (int i = 0; i < 60 && !AppDriver.texts(screen).contains("高一函数精讲"); i++) {
            AppDriver.run(200);
        }
        return screen;
    }

    /** Taps the first view with the id and kind on the screen and answers the screen of the given kind that it opens. */
    public static Activity tap(Activity screen, int id, Class<? extends View> kind, Class<? extends Activity> to) throws Exception {
        View card = find(screen.getWindow().getDecorView(), id, kind);
        assertNotNull("no view to tap", card);
        card.performClick();
        return AppDriver.follow(screen, to);
    }

    public static View find(View v, int id, Class<? extends View> kind) {
        if (v.getId() == id && kind.isInstance(v) && v.getVisibility() == View.VISIBLE && v.getHeight() > 0) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), id, kind);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
