/*
 * Drives the live course page from two entry points, the home tab's live card through
 * HomeTabTest.tap and the live list of tab 1 after signing in, and checks its teacher link,
 * catalog rows, trial limit and booking pop-up. Tests that need a lesson running edit the shared
 * "lessons" data before the page opens, moving docid 2001's start to ten minutes before now; some
 * also add a purchase row or write credentials with BaseTools.writeShared first. The trial test
 * relies on VideoPlayerDetailTest.tryOnMobileData to get past the player's dialogs. Waits are
 * bounded loops of AppDriver.run rather than a single pause.
 */
package com.tv.education.mobile.synclass.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.HomeTabTest;
import com.tv.education.mobile.home.activity.ActPay;
import com.tv.education.mobile.home.activity.FamousTeacherDetailsActcity;
import com.tv.education.mobile.playernew.SimpleVideoView;
import com.tv.education.mobile.playernew.VideoPlayerDetail;
import com.tv.education.mobile.playernew.VideoPlayerDetailTest;
import com.tv.education.mobile.tools.BaseTools;

import androidx.test.platform.app.InstrumentationRegistry;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The live course page (SynClaseDetailsActivity), opened from the home tab's live card. */
@Config(qualifiers = "w400dp-h3000dp")
public class SynClaseDetailsActivityTest extends AppTestCase {

    @Test
    public void teacherLinkOpensTheTeachersPage() throws Exception {
        // Taps the home screen's linItemCourse view, of type RelativeLayout, and expects
        // SynClaseDetailsActivity to open.
        Activity live = HomeTabTest.tap(HomeTabTest.home(), R.id.linItemCourse, RelativeLayout.class, SynClaseDetailsActivity.class);
        assertTrue(String.valueOf(live), live instanceof SynClaseDetailsActivity);
        AppDriver.textsWith(live, "第1讲 力学综合"); // the lessons' answer, which carries the teacher's years
        live.findViewById(R.id.pager_main_famous_img).performClick();
        Activity page = AppDriver.follow(live, FamousTeacherDetailsActcity.class);
        assertTrue(String.valueOf(page), page instanceof FamousTeacherDetailsActcity);
        // The teacher's name arrives in the intent extra "name", while 12年教龄 has to load on the
        // page afterwards.
        assertEquals("赵强", page.getIntent().getStringExtra("name"));
        List<String> texts = AppDriver.textsWith(page, "12年教龄"); // the page shows it with the teacher's details
        assertTrue(texts.toString(), texts.contains("12年教龄"));
    }

    @Test
    public void liveCourseOpensWithItsTeacher() throws Exception {
        Activity main = AppDriver.signedIn("13800000001", "abc123", "0");
        AppDriver.openTab(main, 1);
        // The loop body is empty: each getNextStartedActivity call removes one queued intent, so
        // the loop stops when the queue is drained and the follow below sees only the tap's
        // intent.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the start opened before (an implicit intent) is not the screen tapped next
        }
        View row = find(main.getWindow().getDecorView(), "高三物理冲刺直播");
        // Walks up from the title text to the first ancestor that holds synClass_content_Laoyout,
        // the row's clickable layout; the walk assumes the title was found and that such an
        // ancestor exists.
        while (row.findViewById(R.id.synClass_content_Laoyout) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.synClass_content_Laoyout).performClick();
        Activity course = AppDriver.follow(main, SynClaseDetailsActivity.class);
        assertTrue(course instanceof SynClaseDetailsActivity);
        List<String> texts = AppDriver.texts(course);
        // Polls up to 60 rounds of run(100) until the teacher's name shows, then asserts both the
        // title and the name.
        for (int i = 0; i < 60 && !texts.contains("赵强"); i++) {
            AppDriver.run(100);
            texts = AppDriver.texts(course);
        }
        assertTrue(texts.toString(), texts.contains("高三物理冲刺直播") && texts.contains("赵强"));
    }

    @Test
    public void catalogShowsLengthsAndPlaysTheRunningLesson() throws Exception {
        // 第1讲 力学综合 (45 minutes) began ten minutes ago and the student holds it; 第2讲 is a week later
        lessonRunsSinceTenMinutes();
        // This purchase row for user 13800000001, column 201 and docid 2001 marks the running
        // lesson as held, and it is added before the page opens so the catalog can read it.
        Map<String, String> bought = new LinkedHashMap<String, String>();
        bought.put("username", "13800000001");
        bought.put("columnid", "201");
        bought.put("docid", "2001");
        AppDriver.<List<Map<String, String>>>standIn("purchases").add(bought);
        // The page is reached through the home tab rather than a sign-in, so the student's name
        // and password are written to shared storage directly.
        BaseTools.writeShared(RuntimeEnvironment.getApplication(), "user", "13800000001");
        BaseTools.writeShared(RuntimeEnvironment.getApplication(), "password", "abc123");
        Activity live = HomeTabTest.tap(HomeTabTest.home(), R.id.linItemCourse, RelativeLayout.class, SynClaseDetailsActivity.class);
        AppDriver.textsWith(live, "第2讲 电磁感应");
        View running = AppDriver.row(live, "第1讲 力学综合");
        View later = AppDriver.row(live, "第2讲 电磁感应");
        // The property text must end with " 45分钟", the lesson's length; the running lesson shows
        // 正在上课中 and the later one 未开始.
        String property = ((TextView) running.findViewById(R.id.tvItemProperty)).getText().toString();
        assertTrue(property, property.endsWith(" 45分钟"));
        assertEquals("正在上课中", ((TextView) running.findViewById(R.id.tvItemState)).getText().toString());
        assertEquals("未开始", ((TextView) later.findViewById(R.id.tvItemState)).getText().toString());
        // Because the lesson is both running and bought, its action reads 播放 and opens
        // VideoPlayerDetail.
        TextView play = (TextView) running.findViewById(R.id.tvActioinTo);
        assertEquals("播放", play.getText().toString());
        play.performClick();
        Activity player = AppDriver.follow(live, VideoPlayerDetail.class);
        assertTrue(String.valueOf(player), player instanceof VideoPlayerDetail);
    }

    @Test
    public void trialOfTheRunningLessonPlaysOnceThenAsksToBuy() throws Exception {
        // The same running lesson without a purchase row, so its action reads 试看 instead of 播放.
        lessonRunsSinceTenMinutes(); // and the student has not bought it
        BaseTools.writeShared(RuntimeEnvironment.getApplication(), "user", "13800000001");
        BaseTools.writeShared(RuntimeEnvironment.getApplication(), "password", "abc123");
        Activity live = HomeTabTest.tap(HomeTabTest.home(), R.id.linItemCourse, RelativeLayout.class, SynClaseDetailsActivity.class);
        AppDriver.textsWith(live, "第1讲 力学综合");
        TextView trial = (TextView) AppDriver.row(live, "第1讲 力学综合").findViewById(R.id.tvActioinTo);
        assertEquals("试看", trial.getText().toString());
        trial.performClick();
        Activity player = AppDriver.follow(live, VideoPlayerDetail.class);
        assertTrue(String.valueOf(player), player instanceof VideoPlayerDetail);
        // the player asks to buy or try; trying plays the live channel (on mobile data), its time running as it plays
        SimpleVideoView video = VideoPlayerDetailTest.tryOnMobileData(player);
        // The dialog shown once the trial plays is kept, so later polling can tell when a new
        // dialog replaces it.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(0, video.getDuration()); // live: no end
        assertTrue(video.isPlaying());
        // the person leaves the player, which Android then pauses: that records the trial
        player.findViewById(R.id.iv_back).performClick();
        assertTrue(player.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(player);
        // Polls up to 100 rounds of run(50) until the "tries" list has its first entry, which
        // shows the trial was recorded.
        for (int i = 0; i < 100 && AppDriver.<List<Map<String, String>>>standIn("tries").isEmpty(); i++) {
            AppDriver.run(50);
        }
        // back on the course, the second 试看 of the lesson asks to buy it instead of playing
        AppDriver.row(live, "第1讲 力学综合").findViewById(R.id.tvActioinTo).performClick();
        // Waits for a dialog other than ask; the comparison is by identity, so only a different
        // dialog object ends the wait early.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == ask; i++) {
            AppDriver.run(50);
        }
        Dialog limit = ShadowDialog.getLatestDialog();
        assertTrue(limit.isShowing());
        assertEquals("您已经试看", ((TextView) limit.findViewById(R.id.dialog_content)).getText().toString());
        // Drains every activity the course page started and fails if any of them targets
        // VideoPlayerDetail, so the second 试看 must not open the player.
        for (Intent next; (next = shadowOf(live).getNextStartedActivity()) != null; ) {
            assertFalse(String.valueOf(next), new ComponentName(live, VideoPlayerDetail.class).equals(next.getComponent()));
        }
    }

    @Test
    public void bottomBarBooksTheLesson() throws Exception {
        Activity main = AppDriver.signedIn("13800000001", "abc123", "0");
        AppDriver.openTab(main, 1);
        AppDriver.textsWith(main, "高三物理冲刺直播");
        // Here the row is found through AppDriver.row instead of the local find and parent walk.
        AppDriver.row(main, "高三物理冲刺直播").findViewById(R.id.synClass_content_Laoyout).performClick();
        Activity course = AppDriver.follow(main, SynClaseDetailsActivity.class);
        course.findViewById(R.id.rlBottom).performClick();
        Dialog pop = ShadowDialog.getLatestDialog();
        assertTrue(pop != null && pop.isShowing());
        CheckBox lesson = (CheckBox) pop.findViewById(R.id.cbSelect);
        // The first lesson's box is ticked once the pop-up's data arrives, so it is polled for up
        // to 100 rounds.
        for (int i = 0; i < 100 && !lesson.isChecked(); i++) {
            AppDriver.run(50);
        }
        // the course's first lesson (in 3 days) is ticked, the second is offered beside it
        assertEquals("第1讲 力学综合", ((TextView) pop.findViewById(R.id.tvSelectTitle)).getText().toString());
        // lvBooksOther holds the lessons offered beside the ticked one, exactly one here.
        assertEquals(1, ((ListView) pop.findViewById(R.id.lvBooksOther)).getAdapter().getCount());
        // Paying opens ActPay and records exactly one order whose productid is the ticked lesson's
        // docid, 2001, and the pop-up is dismissed by then.
        pop.findViewById(R.id.tvPay).performClick();
        Activity pay = AppDriver.follow(course, ActPay.class);
        List<Map<String, String>> orders = AppDriver.standIn("orders");
        for (int i = 0; i < 100 && orders.isEmpty(); i++) {
            AppDriver.run(50);
        }
        assertEquals(1, orders.size());
        assertEquals("2001", orders.get(0).get("productid"));
        assertFalse(pop.isShowing());
        assertTrue(pay instanceof ActPay);
    }

    /** Moves 第1讲 力学综合 in the stand-in's data to ten minutes ago: it is running. */
    private static void lessonRunsSinceTenMinutes() throws Exception {
        // Only the row with docid 2001 changes, in place, so the change holds for the rest of the
        // test. Its starttime is written as yyyy-MM-dd HH:mm:ss in the default time zone, 600000
        // ms before now: at 12:30:00 it becomes 12:20:00.
        for (Map<String, String> l : AppDriver.<List<Map<String, String>>>standIn("lessons")) {
            if ("2001".equals(l.get("docid"))) {
                l.put("starttime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 600000)));
            }
        }
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string exactly. It
     * only descends into VISIBLE groups, so text inside GONE or INVISIBLE containers is skipped,
     * but a matching TextView is returned whatever its own visibility.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Returns null when nothing under v matches, which the caller does not check.
        return null;
    }
}
