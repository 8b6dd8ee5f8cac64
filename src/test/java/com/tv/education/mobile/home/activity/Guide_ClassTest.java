package com.tv.education.mobile.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarilin.lib.entity.Channel;
import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;
import com.tv.education.mobile.playernew.SimpleVideoView;
import com.tv.education.mobile.playernew.VideoPlayerDetail;
import com.tv.education.mobile.playernew.VideoPlayerDetailTest;
import com.tv.education.mobile.synclass.activity.SynClassPayActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The premium course screen, opened from its home card: lessons, intro, teacher, comments with filters, trial and buying. */
@Config(qualifiers = "w400dp-h3000dp") // a tall screen, so that the home list lays out all its sections at once
public class Guide_ClassTest extends AppTestCase {

    @Test
    public void showsTheCourseAndFiltersItsComments() throws Exception {
        Activity course = openCourse("高一函数精讲");
        assertTrue(ActMainTest.shows(course, "讲得很清楚，例题很典型。"));
        List<String> texts = AppDriver.texts(course);
        assertTrue(texts.toString(), texts.contains("第1讲 函数的概念"));
        assertTrue(texts.toString(), texts.contains("第2讲 函数的单调性"));
        assertTrue(texts.toString(), texts.contains("从函数概念到图像性质，系统梳理高一函数。"));
        assertTrue(texts.toString(), texts.contains("节奏有点快。"));
        course.findViewById(R.id.tvGoodComment).performClick();
        for (int i = 0; i < 50 && AppDriver.texts(course).contains("节奏有点快。"); i++) {
            AppDriver.run(100);
        }
        texts = AppDriver.texts(course);
        assertFalse(texts.toString(), texts.contains("节奏有点快。"));
        assertTrue(texts.toString(), texts.contains("讲得很清楚，例题很典型。"));
    }

    @Test
    public void buysWholeOrPerLesson() throws Exception {
        Activity course = openCourse("高一函数精讲");
        assertTrue(ActMainTest.shows(course, "第1讲 函数的概念")); // the lessons, with the price, have come
        View buy = course.findViewById(R.id.buyBt);
        assertEquals("立即购买", ((TextView) buy).getText().toString());
        // the whole course
        buy.performClick();
        popup().getContentView().findViewById(R.id.dialog_pay_exit).performClick();
        Intent pay = next(course, ActPay.class);
        assertEquals(1, pay.getIntExtra("buyCloum", 0));
        assertEquals(2, ((ArrayList<?>) pay.getSerializableExtra("list")).size());
        // one lesson
        buy.performClick();
        popup().getContentView().findViewById(R.id.dialog_pay_continue).performClick();
        Activity pick = AppDriver.follow(course, SynClassPayActivity.class);
        pick.findViewById(R.id.tvPay).performClick();
        assertEquals("至少选择一项", ShadowToast.getTextOfLatestToast());
        ListView lessons = (ListView) pick.findViewById(R.id.lvBooksOther);
        AppDriver.run(200);
        lessons.getChildAt(1).findViewById(R.id.cbItemPopSelect).performClick();
        pick.findViewById(R.id.tvPay).performClick();
        pay = next(pick, ActPay.class);
        assertEquals(0, pay.getIntExtra("buyCloum", -1));
        ArrayList<?> list = (ArrayList<?>) pay.getSerializableExtra("list");
        assertEquals(1, list.size());
        assertEquals("第2讲 函数的单调性", ((Channel) list.get(0)).getChannelName());
    }

    /** Logs a member who holds nothing of it in at the start and taps the home card of the course with the given name. */
    static Activity openCourse(String name) throws Exception {
        return openCourse("13800000002", "teach88", name, "0");
    }

    /** Logs the member in at the start (with the saved grade) and taps the home card of the course with the given name. */
    public static Activity openCourse(String user, String password, String name, String grade) throws Exception {
        Activity main = AppDriver.signedIn(user, password, grade);
        assertTrue(ActMainTest.shows(main, name));
        View card = AppDriver.find(main, R.id.linItemCourse, name);
        assertTrue("no card of " + name, card != null);
        card.performClick();
        return AppDriver.follow(main, Guide_Class.class);
    }

    static PopupWindow popup() {
        AppDriver.run(100);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The intent of the next screen of the given kind that the screen started. */
    private static Intent next(Activity from, Class<?> kind) {
        AppDriver.run(100);
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(kind.getName())) {
                return i;
            }
        }
        throw new AssertionError(kind.getSimpleName() + " not started");
    }

    @Test
    public void trialPlaysOnceThenIsRefused() throws Exception {
        Activity main = AppDriver.signedIn("13800000001", "abc123", "0");
        for (int i = 0; i < 60 && !AppDriver.texts(main).contains("高一函数精讲"); i++) {
            AppDriver.run(200);
        }
        AppDriver.row(main, "高一函数精讲").findViewById(R.id.linItemCourse).performClick();
        Activity course = AppDriver.follow(main, Guide_Class.class);
        assertTrue(course instanceof Guide_Class);
        for (int i = 0; i < 60 && !AppDriver.texts(course).contains("第1讲 函数的概念"); i++) {
            AppDriver.run(100);
        }
        // not bought (nothing is paid in the data): the lesson offers 试看, and the first trial opens the player
        AppDriver.row(course, "第1讲 函数的概念").findViewById(R.id.ToWatchBt).performClick();
        Activity player = AppDriver.follow(course, VideoPlayerDetail.class);
        assertTrue(String.valueOf(player), player instanceof VideoPlayerDetail);
        // the player asks to buy or try: trying plays the lesson for its length (1800 s), its time running as it plays
        SimpleVideoView video = VideoPlayerDetailTest.tryOnMobileData(player);
        assertEquals(1800 * 1000, video.getDuration());
        // leaving the player records the trial
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(player);
        AppDriver.run(1000);
        ShadowToast.reset();
        AppDriver.row(course, "第1讲 函数的概念").findViewById(R.id.ToWatchBt).performClick();
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            AppDriver.run(50);
        }
        // this user tried this lesson: the second 试看 is refused and no player opens
        assertEquals("您已经试看", ShadowToast.getTextOfLatestToast());
        for (Intent next; (next = shadowOf(course).getNextStartedActivity()) != null; ) {
            assertFalse(String.valueOf(next), new ComponentName(course, VideoPlayerDetail.class).equals(next.getComponent()));
        }
    }
}
