package com.tv.education.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.lib.entity.Channel;
import com.tv.education.mobile.act.ActActivity;
import com.tv.education.mobile.player.VideoPlayerActivity;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.view.DragLayout;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 46 and 47: the old main screen (top-level ActMain, which nothing in the current app opens; started by its plain
 * intent once the start has loaded the vod columns): drawer, column tabs, back twice to leave, a course row → player.
 */
public class ActMainTest extends AppTestCase {

    @Test
    public void drawerTabsAndDoubleBack() throws Exception {
        Activity old = start();
        DragLayout drawer = (DragLayout) old.findViewById(R.id.dl);
        old.findViewById(R.id.iv_menu).performClick();
        // the drawer slides open frame by frame, as the window is drawn
        View window = old.getWindow().getDecorView();
        Canvas frame = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 100 && drawer.getStatus() != DragLayout.Status.Open; i++) {
            AppDriver.run(20);
            window.draw(frame);
        }
        assertEquals(DragLayout.Status.Open, drawer.getStatus());
        old.findViewById(R.id.act).performClick(); // a drawer entry: 活动
        assertTrue(AppDriver.follow(old, ActActivity.class) instanceof ActActivity);

        LinearLayout tabs = (LinearLayout) old.findViewById(R.id.mRadioGroup_content);
        int last = tabs.getChildCount() - 1;
        assertEquals("直播课", ((TextView) tabs.getChildAt(last)).getText().toString());
        tabs.getChildAt(last).performClick();
        AppDriver.run(300);
        assertEquals(last, ((ViewPager) old.findViewById(R.id.list_pager)).getCurrentItem());
        assertTrue(tabs.getChildAt(last).isSelected());

        old.onBackPressed();
        assertEquals(old.getString(R.string.reclick_out), AppDriver.toast(old.getString(R.string.reclick_out)));
        assertFalse(old.isFinishing());
        old.onBackPressed();
        assertTrue(old.isFinishing());
    }

    @Test
    public void courseRowOpensThePlayer() throws Exception {
        Activity old = start();
        ListView rows = (ListView) ((ViewPager) old.findViewById(R.id.list_pager)).findViewById(R.id.course_list);
        List<String> texts = AppDriver.texts(old);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent player = AppDriver.started(old, VideoPlayerActivity.class);
        assertTrue(texts.toString(), player != null);
        assertEquals("VIDEO_TYPE_VOD", player.getStringExtra("VIDEO_TYPE_FLAG"));
        @SuppressWarnings("unchecked")
        List<Channel> lessons = (List<Channel>) player.getSerializableExtra("list");
        assertFalse(lessons.isEmpty());
    }

    /** The start (as a guest) loads the vod columns; then the old main screen comes up by its intent. */
    private static Activity start() throws Exception {
        BaseTools.writeShared(RuntimeEnvironment.getApplication(), "gradeSelect", "2");
        Activity screen = AppDriver.launch();
        while (screen != null && !(screen instanceof com.tv.education.mobile.home.activity.ActMain)) {
            screen = AppDriver.follow(screen);
        }
        assertTrue(AppEDU.getApplication().allColumnList.size() >= 2);
        ShadowToast.reset();
        Activity old = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ActMain.class));
        AppDriver.run(500);
        while (shadowOf(old).getNextStartedActivity() != null) {
            // what the start opened on its own
        }
        return old;
    }
}
