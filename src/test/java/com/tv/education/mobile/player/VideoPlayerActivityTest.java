package com.tv.education.mobile.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.tv.education.mobile.ActSearch;
import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;
import com.tv.education.mobile.dal.DownLoadHelpler;
import com.tv.education.mobile.view.CommNetDialog;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * The old player (VideoPlayerActivity), opened from the old search's result row: its download button (on mobile data,
 * after the confirm) stores the lesson for download. Playback waits on the P2P daemon and is not needed here.
 */
public class VideoPlayerActivityTest extends AppTestCase {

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

    /** Searches the old search screen for a free lesson and opens the player its result row opens. */
    private static Activity open() throws Exception {
        assertEquals("ok", login("13800000001", "abc123"));
        Activity search = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ActSearch.class));
        EditText field = (EditText) search.findViewById(R.id.search_editText);
        field.setText("阅读");
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        List<String> texts = AppDriver.texts(search);
        for (int i = 0; i < 100 && !texts.contains("第1讲 找中心句"); i++) {
            AppDriver.run(50);
            texts = AppDriver.texts(search);
        }
        ListView results = (ListView) search.findViewById(R.id.search_list);
        results.performItemClick(results.getChildAt(0), 0, 0);
        Activity player = AppDriver.follow(search);
        assertTrue(String.valueOf(player), player instanceof VideoPlayerActivity);
        AppDriver.run(500);
        return player;
    }
}
