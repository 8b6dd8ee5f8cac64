/*
 * Opens a teacher's page by three routes: the teachers tab, the home tab's teacher card and the
 * followed-teachers list. It checks the info, the introduction toggle, sharing without the apps
 * installed, follow and unfollow with the fans count, and the recorded and live course lists.
 * Waits are bounded loops of looper time: await asserts on a label's final text, toast returns the
 * latest toast for the caller to compare, and teacherPage waits without asserting. share reads the
 * app's latest popup window, so it must be called right after the tap that opens the share popup.
 */
package com.tv.education.mobile.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.HomeTabTest;
import com.tv.education.mobile.playernew.VideoPlayerDetail;
import com.tv.education.mobile.synclass.activity.SynClaseDetailsActivity;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.usernew.activity.FamousTeacherActvity;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A teacher's page, opened from the 名师 tab, the home tab's teacher card and the followed teachers of the mine tab: the
 * teacher's info, sharing (which needs apps that are not installed), follow and unfollow, and its two course lists.
 */
@Config(qualifiers = "w400dp-h3000dp") // a tall screen, so that the list lays out its rows at once
public class FamousTeacherDetailsActcityTest extends AppTestCase {

    @Test
    public void showsTheTeacherAndShareNeedsTheApps() throws Exception {
        // Saving grade "0" lets the launch go straight to the main screen, with no grade chooser
        // to pass.
        BaseTools.writeShared(RuntimeEnvironment.getApplication(), "gradeSelect", "0");
        Activity main = AppDriver.follow(AppDriver.launch(), ActMain.class);
        AppDriver.openTab(main, 2);
        assertTrue(ActMainTest.shows(main, "王建国"));
        View row = AppDriver.find(main, R.id.fomousTeacherItemLayout, "王建国");
        // The null check gives a clear failure message before performClick would throw.
        assertTrue("no row of 王建国", row != null);
        row.performClick();
        Activity teacher = AppDriver.follow(main, FamousTeacherDetailsActcity.class);
        assertTrue(ActMainTest.shows(teacher, "15年教龄"));
        List<String> texts = AppDriver.texts(teacher);
        assertTrue(texts.toString(), texts.contains("王建国"));
        assertTrue(texts.toString(), texts.contains("北京"));
        assertTrue(texts.toString(), texts.contains("特级教师"));
        // the introduction opens in full and closes again
        teacher.findViewById(R.id.ToShowTeacher_introduction).performClick();
        // The label names the next action: 收起 while the introduction is open, 展开 while it is
        // closed.
        assertEquals("收起", ((TextView) teacher.findViewById(R.id.ToShowTeacher_introductionTv)).getText().toString());
        teacher.findViewById(R.id.ToShowTeacher_introduction).performClick();
        assertEquals("展开", ((TextView) teacher.findViewById(R.id.ToShowTeacher_introductionTv)).getText().toString());
        // share: QQ and Weibo are not installed
        teacher.findViewById(R.id.shareImg).performClick();
        share().findViewById(R.id.qq_share).performClick();
        assertEquals("未安装QQ客户端", ShadowToast.getTextOfLatestToast());
        // Reopens the share popup before the second target, and share() checks each time that it
        // is showing.
        teacher.findViewById(R.id.shareImg).performClick();
        share().findViewById(R.id.sina_share).performClick();
        assertEquals("未安装微博客户端", ShadowToast.getTextOfLatestToast());
    }

    private static View share() {
        // A short run lets the popup be shown before it is read.
        AppDriver.run(100);
        // getLatestPopupWindow returns the most recently shown popup of the whole application, not
        // only of this page.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }


    @Test
    public void unfollowsTheFollowedTeacherAndFollowsAgain() throws Exception {
        Activity main = AppDriver.signedIn("13800000001", "abc123", "0");
        // Index 4 is the tab that holds the followed-teachers entry.
        AppDriver.openTab(main, 4);
        main.findViewById(R.id.yhq_container).performClick();
        Activity followed = AppDriver.follow(main, FamousTeacherActvity.class);
        // Waits up to 100 rounds of 50 ms, about 5 s, for the followed list, without asserting.
        for (int i = 0; i < 100 && !AppDriver.texts(followed).contains("王建国"); i++) {
            AppDriver.run(50);
        }
        AppDriver.row(followed, "王建国").findViewById(R.id.relFamous).performClick();
        Activity teacher = AppDriver.follow(followed, FamousTeacherDetailsActcity.class);
        assertTrue(teacher instanceof FamousTeacherDetailsActcity);
        TextView follow = (TextView) teacher.findViewById(R.id.followTv);
        // The label reads 取消关注 once the page knows the teacher is followed; tapping before that
        // would follow instead of unfollow.
        for (int i = 0; i < 100 && !"取消关注".equals(follow.getText().toString()); i++) {
            AppDriver.run(50);
        }
        // the follow that favorites.tsv holds for 王建国 is removed by the teacher's name
        teacher.findViewById(R.id.followImgLayout).performClick();
        await(follow, "关注老师");
        teacher.findViewById(R.id.followImgLayout).performClick();
        await(follow, "取消关注");
    }

    @Test
    public void followThenUnfollowShowsTheCountAgain() throws Exception {
        Activity main = AppDriver.signedIn("13800000001", "abc123", "0");
        AppDriver.openTab(main, 2);
        // Each call removes one queued started intent, so the loop empties the queue and the next
        // started activity is the teacher's page.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the start opened before (an implicit intent) is not the screen tapped next
        }
        AppDriver.row(main, "赵强").findViewById(R.id.fomousTeacherItemLayout).performClick();
        Activity teacher = AppDriver.follow(main, FamousTeacherDetailsActcity.class);
        assertTrue(teacher instanceof FamousTeacherDetailsActcity);
        TextView fans = (TextView) teacher.findViewById(R.id.fansNum);
        await(fans, "1人"); // data: teachers.tsv, one fan of 赵强, not this user
        teacher.findViewById(R.id.followImgLayout).performClick();
        assertEquals("关注成功", toast("关注成功"));
        // One fan before, plus this user's follow, gives 2人; unfollowing brings it back to 1人.
        assertEquals("2人", fans.getText().toString());
        teacher.findViewById(R.id.followImgLayout).performClick();
        assertEquals("取消关注成功", toast("取消关注成功"));
        assertEquals("1人", fans.getText().toString());
    }

    private static String toast(String text) {
        // Polls up to 100 rounds of 50 ms and returns whatever toast is latest, so a wrong toast
        // surfaces in the caller's assertEquals.
        for (int i = 0; i < 100 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            AppDriver.run(50);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private static void await(TextView label, String text) {
        // Uses the same 5 s bound as toast, but asserts itself, so a label that never changes
        // fails here with both texts shown.
        for (int i = 0; i < 100 && !text.equals(label.getText().toString()); i++) {
            AppDriver.run(50);
        }
        assertEquals(text, label.getText().toString());
    }


    @Test
    public void recordedCourseListOpensTheLesson() throws Exception {
        Activity page = teacherPage();
        List<String> texts = AppDriver.texts(page);
        assertTrue(texts.toString(), texts.contains("第1讲 函数的概念")); // the lessons of 高一函数精讲
        // The live course's lesson must be absent while the recorded list is shown.
        assertFalse(texts.toString(), texts.contains("第1讲 数列"));
        Activity course = HomeTabTest.tap(page, R.id.item_teacher_detail_qualityclassLayout, View.class, VideoPlayerDetail.class);
        assertTrue(String.valueOf(course), course instanceof VideoPlayerDetail); // a one-lesson entry plays at once
    }

    @Test
    public void liveCourseListOpensTheLiveCourse() throws Exception {
        Activity page = teacherPage();
        // Switches the page to its live course list; the short run lets the list refill.
        page.findViewById(R.id.qualityclassTv).performClick();
        AppDriver.run(300);
        List<String> texts = AppDriver.texts(page);
        assertTrue(texts.toString(), texts.contains("高二数学每周直播") && texts.contains("60分钟")); // its next lesson, 第1讲 数列
        assertFalse(texts.toString(), texts.contains("第1讲 函数的概念"));
        Activity course = HomeTabTest.tap(page, R.id.famous_detail_synLayout, View.class, SynClaseDetailsActivity.class);
        assertTrue(String.valueOf(course), course instanceof SynClaseDetailsActivity);
        // The docid and state extras carry the live course's id and purchase state to the course
        // screen.
        assertEquals("2003", course.getIntent().getStringExtra("docid"));
        assertEquals("2", course.getIntent().getStringExtra("state")); // to be bought
        assertEquals("高二数学每周直播", ((TextView) course.findViewById(R.id.tvItemClassName)).getText().toString());
        assertEquals("149.00", ((TextView) course.findViewById(R.id.tvPrice)).getText().toString());
    }

    /** 王建国's page, tapped on the student's home tab, once its recorded courses show. */
    private static Activity teacherPage() throws Exception {
        // Saves a user and password before the launch, so the page loads for the signed-in
        // student.
        BaseTools.writeShared(RuntimeEnvironment.getApplication(), "user", "13800000001");
        BaseTools.writeShared(RuntimeEnvironment.getApplication(), "password", "abc123");
        Activity page = HomeTabTest.tap(HomeTabTest.home(), R.id.pager_main_famous_container, View.class, FamousTeacherDetailsActcity.class);
        assertTrue(String.valueOf(page), page instanceof FamousTeacherDetailsActcity);
        // Waits up to 50 rounds of 200 ms, about 10 s, without asserting; the callers check the
        // lesson text.
        for (int i = 0; i < 50 && !AppDriver.texts(page).contains("第1讲 函数的概念"); i++) {
            AppDriver.run(200);
        }
        return page;
    }
}
