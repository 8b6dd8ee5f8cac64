package com.tv.education.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.lib.entity.Channel;
import com.tv.education.mobile.act.ActActivity;
import com.tv.education.mobile.player.VideoPlayerActivity;
import com.tv.education.mobile.service.NetService;
import com.tv.education.mobile.set.SetActivity;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.view.DragLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/**
 * The old main screen (top-level ActMain, which nothing in the current app opens; started by its plain
 * intent once the start has loaded the vod columns): drawer, column tabs, back twice to leave, a course row → player; it
 * syncs the user's play history into the local records, and its teacher tab filters by subject; also the network
 * service it starts.
 */
public class ActMainTest extends AppTestCase {

    @Test
    public void playHistoryIsSyncedForThePlayHistoryScreen() throws Exception {
        assertEquals("ok", login("13800000001", "abc123"));
        Activity main = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ActMain.class));
        AppDriver.run(1500);
        main.findViewById(R.id.iv_play_his).performClick();
        Activity history = AppDriver.follow(main, ActPlayHis.class);
        assertTrue(history instanceof ActPlayHis);
        AppDriver.run(500);
        List<String> texts = AppDriver.texts(history);
        assertTrue(texts.toString(), texts.contains("第1讲 函数的概念"));
        assertTrue(texts.toString(), texts.contains("第1讲 自我介绍"));
        assertTrue(texts.toString(), texts.contains("2026-12-12")); // the day of that play
    }

    @Test
    public void teacherTabFiltersBySubject() throws Exception {
        AppDriver.signedIn("13800000001", "abc123", "0"); // the start loads the column tree the old tabs are built from
        Activity main = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ActMain.class));
        AppDriver.run(500);
        AppDriver.tap(main, "名师");
        AppDriver.run(500);
        main.findViewById(R.id.math_ll).performClick();
        ListView teachers = (ListView) main.findViewById(R.id.teacher_list);
        List<String> texts = rows(teachers);
        for (int i = 0; i < 100 && texts.contains("刘芳"); i++) {
            AppDriver.run(50);
            texts = rows(teachers);
        }
        // teachers.tsv: 王建国 teaches 数学, 刘芳 英语
        assertTrue(texts.toString(), texts.contains("王建国"));
        assertFalse(texts.toString(), texts.contains("刘芳"));
        for (int i = 0; i < teachers.getChildCount(); i++) {
            if (AppDriver.texts(teachers.getChildAt(i)).contains("王建国")) {
                teachers.performItemClick(teachers.getChildAt(i), teachers.getFirstVisiblePosition() + i, 0);
            }
        }
        Activity page = AppDriver.follow(main, ActTeacherDetails.class);
        // the teacher's introduction, as teachers.tsv holds it
        assertTrue(((TextView) page.findViewById(R.id.det_tea_desc)).getText().toString().contains("擅长函数与解析几何"));
    }

    /** The texts of the list's rows on screen. */
    private static List<String> rows(ViewGroup list) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof TextView) {
                out.add(((TextView) row).getText().toString());
            } else if (row instanceof ViewGroup) {
                out.addAll(rows((ViewGroup) row));
            }
        }
        return out;
    }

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
    public void leavingTheScreenStopsItsServicesWithoutACrash() throws Exception {
        // a person presses back twice to leave the old main screen; Android then destroys it, which stops its services
        assertEquals("ok", login("13800000001", "abc123"));
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<ActMain> controller = Robolectric.buildActivity(ActMain.class, new Intent(app, ActMain.class))
                .create().start().postCreate(null).resume();
        AppDriver.run(500);
        controller.get().onBackPressed();
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy(); // must not throw
        assertEquals("com.tv.education.mobile.netservice", shadowOf(app).getNextStoppedService().getAction());
    }

    @Test
    public void bottomButtonsOpenSearchAndSettings() throws Exception {
        Activity old = start();
        AppDriver.touch(old.findViewById(R.id.bottom_search)); // where its word 搜索 shows
        assertTrue(AppDriver.follow(old, ActSearch.class) instanceof ActSearch);
        AppDriver.touch(old.findViewById(R.id.bottom_set)); // 设置
        assertTrue(AppDriver.follow(old, SetActivity.class) instanceof SetActivity);
    }

    @Test
    public void courseRowOpensThePlayer() throws Exception {
        Activity old = start();
        ListView rows = (ListView) ((ViewPager) old.findViewById(R.id.list_pager)).findViewById(R.id.course_list);
        List<String> texts = AppDriver.texts(rows.getChildAt(0));
        assertTrue(texts.toString(), texts.contains("王建国")); // courses.tsv: course 101, his
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent player = AppDriver.started(old, VideoPlayerActivity.class);
        assertTrue(texts.toString(), player != null);
        assertEquals("VIDEO_TYPE_VOD", player.getStringExtra("VIDEO_TYPE_FLAG"));
        assertEquals("王建国", player.getStringExtra("tName"));
        @SuppressWarnings("unchecked")
        List<Channel> lessons = (List<Channel>) player.getSerializableExtra("list");
        assertEquals("第1讲 函数的概念", lessons.get(0).getChannelName()); // lessons.tsv: its first lesson
    }

    /** The network service the old main screen starts finds the internet on Wi-Fi (its test host resolves): no 网络 dialog. */
    @Test
    public void netServiceFindsTheInternetOnWifi() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        assertEquals("ok", login("13800000001", "abc123"));
        AppDriver.start(new Intent(app, ActMain.class));
        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && !"com.tv.education.mobile.netservice".equals(started.getAction())) {
            started = shadowOf(app).getNextStartedService();
        }
        ServiceController<NetService> service = Robolectric.buildService(NetService.class, started).create();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppDriver.run(500); // the service looks its host up on a thread of its own
        assertEquals("WIFI", AppEDU.netState);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(11)); // it tells the screens 10 seconds later
        AppDriver.run(200);
        assertNull(ShadowDialog.getLatestDialog());
        service.destroy();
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
