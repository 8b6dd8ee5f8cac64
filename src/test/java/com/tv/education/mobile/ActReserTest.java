package com.tv.education.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tv.education.mobile.fragment.FragmentReser;
import com.tv.education.mobile.fragment.FragmentResered;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The old booked live lessons (ActReser, started by its plain intent): an upcoming one opens its details and is
 * cancelled; a past one is listed apart. The bookings are added here (nothing is booked in the stand-in data).
 */
public class ActReserTest extends AppTestCase {

    @Test
    public void upcomingIsCancelledAndPastListed() throws Exception {
        List<Map<String, String>> purchases = AppDriver.standIn("purchases");
        Map<String, String> upcoming = booking("201", "2002"); // 第2讲 电磁感应
        Map<String, String> past = booking("203", "2004"); // 第1讲 自我介绍, a week ago
        for (Map<String, String> l : AppDriver.<List<Map<String, String>>>standIn("lessons")) {
            if ("2002".equals(l.get("docid"))) { // thirty days and half an hour from now, more milliseconds than an int holds
                l.put("starttime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 2593800000L)));
            }
        }
        purchases.add(upcoming);
        purchases.add(past);
        assertEquals("ok", login("13800000002", "teach88"));
        FragmentActivity reser = (FragmentActivity) AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ActReser.class));
        ListView coming = list(reser, FragmentReser.class);
        for (int i = 0; i < 100 && (coming.getAdapter() == null || coming.getChildCount() == 0); i++) {
            AppDriver.run(50);
        }
        assertEquals(1, coming.getAdapter().getCount());
        // data: teachers.tsv, 高三物理冲刺直播 is 赵强's
        assertEquals("赵强", ((TextView) coming.getChildAt(0).findViewById(R.id.reser_item_tname)).getText().toString());
        String countdown = ((TextView) coming.getChildAt(0).findViewById(R.id.reser_item_time)).getText().toString();
        assertTrue(countdown, countdown.startsWith("距离开课还有 30天0小时"));
        coming.performItemClick(coming.getChildAt(0), 0, 0);
        Intent details = shadowOf(reser).getNextStartedActivity();
        assertEquals(ActLiveTeacherDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("2002", details.getBundleExtra("EXTRA_BUNDLE").getString("docid"));
        Activity booked = AppDriver.start(details); // the booked lesson itself, not the course's first
        List<String> texts = AppDriver.textsWith(booked, "第2讲 电磁感应");
        assertTrue(texts.toString(), texts.contains("第2讲 电磁感应") && texts.contains("即将播放"));

        coming.getChildAt(0).findViewById(R.id.cancel_live_bt).performClick();
        assertEquals("取消预约成功", AppDriver.toast("取消预约成功"));
        assertEquals(0, coming.getAdapter().getCount());
        assertTrue(!purchases.contains(upcoming));
        // the only booking is gone: the page shows its empty picture and no longer the reminder above the list
        View page = (View) coming.getParent().getParent();
        assertEquals(View.VISIBLE, page.findViewById(R.id.show_reser_null).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.live_watch_remind).getVisibility());

        reser.findViewById(R.id.resered).performClick();
        ListView ended = list(reser, FragmentResered.class);
        for (int i = 0; i < 100 && (ended.getAdapter() == null || ended.getAdapter().getCount() == 0); i++) {
            AppDriver.run(50);
        }
        assertEquals(1, ended.getAdapter().getCount());
    }

    private static ListView list(FragmentActivity reser, Class<? extends Fragment> page) {
        for (Fragment f : reser.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return (ListView) f.getView().findViewById(R.id.show_reser_list);
            }
        }
        throw new AssertionError("no " + page.getSimpleName());
    }

    private static Map<String, String> booking(String columnid, String docid) {
        Map<String, String> row = new LinkedHashMap<String, String>();
        row.put("username", "13800000002");
        row.put("columnid", columnid);
        row.put("docid", docid);
        return row;
    }
}
