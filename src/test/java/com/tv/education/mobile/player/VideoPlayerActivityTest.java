package com.tv.education.mobile.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tv.education.mobile.ActPlayHis;
import com.tv.education.mobile.ActSearch;
import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;
import com.tv.education.mobile.dal.DownLoadHelpler;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.view.CommNetDialog;
import com.tv.education.mobile.view.CommSubmitDialog;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import androidx.test.platform.app.InstrumentationRegistry;

/**
 * The old player (VideoPlayerActivity), opened from the old search's result: favourite and back, like, comment
 * (a rating and a text are asked for first), and the watched lesson in the play history (ActPlayHis) after leaving.
 */
public class VideoPlayerActivityTest extends AppTestCase {

    @Test
    public void favouriteLikeCommentAndHistory() throws Exception {
        Activity player = open();
        ((CommNetDialog) ShadowDialog.getLatestDialog()).dialog_submit.performClick(); // on mobile data it asks first
        for (int i = 0; i < 100 && !((VideoPlayerActivity) player).videoView.isPlaying(); i++) {
            AppDriver.run(50);
        }
        assertTrue("the lesson never played", ((VideoPlayerActivity) player).videoView.isPlaying());
        long started = SystemClock.uptimeMillis();
        player.findViewById(R.id.player_channel_fav).performClick();
        assertEquals("收藏成功", AppDriver.toast("收藏成功"));
        player.findViewById(R.id.player_channel_fav).performClick();
        assertEquals("已取消收藏", AppDriver.toast("已取消收藏"));
        player.findViewById(R.id.player_channel_like).performClick();
        assertEquals("点赞成功", AppDriver.toast("点赞成功"));

        player.findViewById(R.id.play_comment_tv).performClick();
        AppDriver.run(300);
        player.findViewById(R.id.comments_public).performClick();
        CommSubmitDialog dialog = (CommSubmitDialog) ShadowDialog.getLatestDialog();
        dialog.dialog_submit.performClick();
        assertEquals("请先评分", ShadowToast.getTextOfLatestToast());
        dialog.dialog_rating.setRating(4);
        dialog.dialog_submit.performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        dialog.dialog_edit.setText("讲得很清楚");
        dialog.dialog_submit.performClick();
        assertEquals("评论提交成功", AppDriver.toast("评论提交成功"));
        List<String> texts = AppDriver.texts(player);
        assertTrue(texts.toString(), texts.contains("讲得很清楚"));

        // leaving the player (Android pauses the screen it finishes) keeps the lesson in the play history, at the point
        // it has played to (it began at 0)
        AppDriver.run(3000);
        int played = (int) (SystemClock.uptimeMillis() - started);
        player.findViewById(R.id.iv_back).performClick();
        assertTrue(player.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(player);
        Activity history = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ActPlayHis.class));
        texts = AppDriver.texts(history);
        assertTrue(texts.toString(), texts.contains("第1讲 找中心句"));
        String point = ((TextView) history.findViewById(R.id.his_item_time)).getText().toString();
        assertTrue(point + " after " + played + " ms", point.equals("观看至" + BaseTools.millisToString(played))
                || point.equals("观看至" + BaseTools.millisToString(played + 1000)));
    }

    /** Searches the old search screen for a free lesson and opens the player its result row opens. */
    private static Activity open() throws Exception {
        assertEquals("ok", login("13800000001", "abc123"));
        Activity search = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ActSearch.class));
        EditText field = (EditText) search.findViewById(R.id.search_editText);
        field.setText("阅读");
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        AppDriver.textsWith(search, "第1讲 找中心句");
        ListView results = (ListView) search.findViewById(R.id.search_list);
        results.performItemClick(results.getChildAt(0), 0, 0);
        Activity player = AppDriver.follow(search, VideoPlayerActivity.class);
        assertTrue(String.valueOf(player), player instanceof VideoPlayerActivity);
        AppDriver.run(500);
        return player;
    }

    @Test
    public void playsALessonAndShowsItsLength() throws Exception {
        Map<String, String> bought = new LinkedHashMap<String, String>(); // the data hold no purchase
        bought.put("username", "13800000001");
        bought.put("columnid", "101");
        bought.put("docid", "");
        AppDriver.<List<Map<String, String>>>standIn("purchases").add(bought);
        Activity player = fromOldMain();
        // on mobile data the player asks first; the person goes on
        CommNetDialog ask = (CommNetDialog) ShadowDialog.getLatestDialog();
        ask.dialog_submit.performClick();
        TextView length = (TextView) player.findViewById(R.id.player_overlay_length);
        for (int i = 0; i < 50 && !length.getText().toString().startsWith("/"); i++) {
            AppDriver.run(100);
        }
        // data: the first lesson of course 101 (lessons.tsv) is 1800 s long
        assertEquals("/30:00", length.getText().toString());
    }

    @Test
    public void unboughtLessonAsksToBeBoughtOnMobileData() throws Exception {
        Activity player = fromOldMain();
        CommNetDialog ask = (CommNetDialog) ShadowDialog.getLatestDialog();
        assertEquals("继续观看", ask.dialog_submit.getText().toString());
        ask.dialog_submit.performClick();
        CommNetDialog buy = (CommNetDialog) ShadowDialog.getLatestDialog();
        assertEquals("该内容需要开通会员后才能观看", buy.dialog_content.getText().toString());
        assertTrue(buy.isShowing());
        AppDriver.run(2000);
        assertEquals("", ((TextView) player.findViewById(R.id.player_overlay_length)).getText().toString()); // nothing plays
    }

    /** The player the old main screen's first course opens (course 101, 9.90 a lesson), after the start. */
    private static Activity fromOldMain() throws Exception {
        AppDriver.signedIn("13800000001", "abc123", "0");
        // nothing in the current app opens the old main screen: it is started as its own code expects, after the start
        Activity old = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), com.tv.education.mobile.ActMain.class));
        ListView courses = null;
        for (int i = 0; i < 50 && (courses == null || courses.getChildCount() == 0); i++) {
            AppDriver.run(100); // its page, then the page's rows
            courses = (ListView) old.findViewById(R.id.course_list);
        }
        while (shadowOf(old).getNextStartedActivity() != null) {
            // screens the start and the main screens opened on their own (e.g. SpringAct) are left out
        }
        courses.performItemClick(courses.getChildAt(0), 0, courses.getItemIdAtPosition(0));
        Activity player = AppDriver.follow(old, VideoPlayerActivity.class);
        assertTrue(String.valueOf(player), player instanceof VideoPlayerActivity);
        return player;
    }

    @Test
    public void downloadButtonStoresTheLesson() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19); // 2 GB free
        Activity player = open();
        player.findViewById(R.id.player_channel_cache).performClick();
        CommNetDialog confirm = (CommNetDialog) ShadowDialog.getLatestDialog(); // on mobile data
        confirm.dialog_submit.performClick();
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        assertTrue(new DownLoadHelpler().queryDownLoad("f1005") != null); // data: lessons.tsv, the lesson's vod id
    }
}
