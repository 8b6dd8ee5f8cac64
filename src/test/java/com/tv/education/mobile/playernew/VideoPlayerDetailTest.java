package com.tv.education.mobile.playernew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.activity.ActMainTest;
import com.tv.education.mobile.home.activity.Guide_ClassTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The lesson player, opened from a lesson row of the course screen: the handout, and the comment asked for on leaving. */
@Config(qualifiers = "w400dp-h3000dp") // a tall screen, so that the home list lays out all its sections at once
public class VideoPlayerDetailTest extends AppTestCase {

    @Test
    public void handoutThenCommentOnLeaving() throws Exception {
        Activity course = Guide_ClassTest.openCourse("13800000002", "teach88", "初中英语语法通关", "4");
        assertTrue(ActMainTest.shows(course, "第1讲 一般现在时"));
        AppDriver.find(course, R.id.quality_two_layout, "第1讲 一般现在时").performClick();
        VideoPlayerDetail player = (VideoPlayerDetail) AppDriver.follow(course, VideoPlayerDetail.class);
        AppDriver.run(500);
        // a member who has not bought the lesson is told first; 取消 goes on to the trial
        Dialog limit = ShadowDialog.getLatestDialog();
        if (limit != null && limit.isShowing() && limit.findViewById(R.id.dialog_cancel) != null) {
            limit.findViewById(R.id.dialog_cancel).performClick();
        }
        // the handout opens beside the video with the lesson's handout page
        player.findViewById(R.id.mHandoutTips).performClick();
        AppDriver.run(200);
        PopupWindow handout = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(handout.isShowing());
        String page = shadowOf((WebView) handout.getContentView().findViewById(R.id.mHandoutText)).getLastLoadedUrl();
        assertTrue(page, page.startsWith("http://handout.example:8080/service/handout?channelid=1003&username=13800000002"));
        handout.dismiss();
        // after the watching time (15 minutes on the app's own timer, here run at once), leaving asks for a comment
        player.timer.cancel();
        player.mTimer(0);
        AppDriver.run(500);
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertFalse(player.isFinishing());
        ask.findViewById(R.id.dialog_submit).performClick();
        assertEquals("评论不能为空~", ShadowToast.getTextOfLatestToast());
        assertTrue(ask.isShowing());
        ((EditText) ask.findViewById(R.id.dialog_edit)).setText("例句很实用");
        ask.findViewById(R.id.dialog_submit).performClick();
        for (int i = 0; i < 50 && !player.isFinishing(); i++) {
            AppDriver.run(100);
        }
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
    }

    /**
     * Answers the player's buy-or-try question with a try and plays on mobile data; the video once it plays, its time
     * running as the host's clock does. The player's own 15-minute trial timer is stopped, so that it outlives no test.
     */
    public static SimpleVideoView tryOnMobileData(Activity screen) {
        VideoPlayerDetail player = (VideoPlayerDetail) screen;
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.dialog_cancel).performClick();
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == ask; i++) {
            AppDriver.run(50);
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_submit).performClick(); // play on mobile data
        SimpleVideoView video = (SimpleVideoView) player.findViewById(R.id.mVideoView);
        for (int i = 0; i < 100 && !video.isPlaying(); i++) {
            AppDriver.run(50);
        }
        int from = video.getCurrentPosition();
        long since = SystemClock.uptimeMillis();
        AppDriver.run(500);
        assertTrue(video.getCurrentPosition() > from);
        assertEquals(SystemClock.uptimeMillis() - since, video.getCurrentPosition() - from);
        player.timer.cancel();
        return video;
    }
}
