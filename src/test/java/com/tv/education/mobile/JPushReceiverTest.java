/*
 * Checks the app's handling of JPush custom messages, each sent by push as the SDK's
 * message-received broadcast, by what the app then shows. An empty message makes no notification,
 * and a LIVE message makes one whose ticker and title are its msg. A HOME message makes no
 * notification; once the app is launched through to ActMain, it shows in the home tab's ticker
 * with the middle of the phone number masked. The ticker's items are static and outlast a test, so
 * the HOME tests clear them in finally. The last test fakes the device's task list so that tapping
 * a notification finds the app in front, then starts the course screen the tap asks for.
 */
package com.tv.education.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.tv.education.mobile.home.activity.ActMain;
import com.tv.education.mobile.home.fragment.FragmentPageMain;
import com.tv.education.mobile.synclass.activity.SynClaseDetailsActivity;
import com.tv.education.mobile.tools.BaseTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.jpush.android.api.JPushInterface;

/** A pushed message becomes a notification; a HOME message (a purchase) runs in the home tab's ticker. */
@Config(qualifiers = "w400dp-h3000dp") // a tall screen, so that the home list lays out its banner at once
public class JPushReceiverTest extends AppTestCase {

    @Test
    public void messageBecomesNotificationButAnEmptyOneDoesNot() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The empty message goes first, so the count of 1 checked below belongs to the LIVE
        // message alone.
        push("");
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        push("{\"type\":\"LIVE\",\"msg\":\"高二数学每周直播开始了\",\"columnid\":\"202\",\"docid\":\"2003\"}");
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("高二数学每周直播开始了", shown.get(0).tickerText.toString());
        assertEquals("高二数学每周直播开始了", shadowOf(shown.get(0)).getContentTitle().toString());
        assertEquals("点击观看", shadowOf(shown.get(0)).getContentText().toString());
    }

    @Test
    public void homeMessageRunsInTheHomeTicker() throws Exception {
        try {
            // Pushed before the app is launched, so the ticker must be filled from what the
            // receiver kept, not from a screen already showing.
            push("{\"type\":\"HOME\",\"phone\":\"13912345678\",\"uid\":\"7\",\"product\":\"高一函数精讲\",\"name\":\"\"}");
            NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            assertEquals(0, shadowOf(manager).getAllNotifications().size());
            // Saves a grade choice, as signedIn does, but no login.
            BaseTools.writeShared(RuntimeEnvironment.getApplication(), "gradeSelect", "2");
            Activity main = AppDriver.launch();
            // follow gives null when no further screen starts within 15 seconds, which ends the
            // loop before ActMain.
            while (main != null && !(main instanceof ActMain)) {
                main = AppDriver.follow(main);
            }
            // Waits up to 15 seconds; the assertion message lists every text shown when it fails.
            List<String> texts = AppDriver.textsWith(main, "139****5678 购买了高一函数精讲");
            assertTrue(texts.toString(), texts.contains("139****5678 购买了高一函数精讲"));
        } finally {
            FragmentPageMain.itemNotify.getItems().clear(); // the app keeps the ticker for the run
        }
    }

    @Test
    public void tickerKeepsTheLastThreeHomeMessages() throws Exception {
        // four purchases are pushed, A to D; the home tab's ticker then runs the last three, B, C and D, in turn
        try {
            // The phones differ only in their last four digits, so 13900000004 shows as
            // 139****0004, which keeps each entry apart.
            for (String[] p : new String[][] {{"13900000001", "A"}, {"13900000002", "B"}, {"13900000003", "C"}, {"13900000004", "D"}}) {
                push("{\"type\":\"HOME\",\"phone\":\"" + p[0] + "\",\"uid\":\"7\",\"product\":\"课程" + p[1] + "\",\"name\":\"\"}");
            }
            BaseTools.writeShared(RuntimeEnvironment.getApplication(), "gradeSelect", "2");
            Activity main = AppDriver.launch();
            while (main != null && !(main instanceof ActMain)) {
                main = AppDriver.follow(main);
            }
            List<String> ticker = new ArrayList<String>();
            // Only ticker entries hold " 购买了"; texts come in layout order, so the list compares
            // order too, and A's absence is what the three-item expectation checks.
            for (String text : AppDriver.textsWith(main, "139****0004 购买了课程D")) {
                if (text.contains(" 购买了")) {
                    ticker.add(text);
                }
            }
            assertEquals(Arrays.asList("139****0002 购买了课程B", "139****0003 购买了课程C", "139****0004 购买了课程D"), ticker);
        } finally {
            FragmentPageMain.itemNotify.getItems().clear(); // the app keeps the ticker for the run
        }
    }

    /** JPush hands a custom message to the app's receiver, as its SDK does. */
    private static void push(String message) {
        Context app = RuntimeEnvironment.getApplication();
        // setPackage keeps the broadcast to the app's own receivers; the short run lets work the
        // receiver posts on the main looper finish.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, message));
        AppDriver.run(100);
    }

    @Test
    public void tappingAnEarlierNotificationOpensItsLesson() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Signs in with a saved login and follows the start to the main screen.
        Activity main = AppDriver.signedIn("13800000001", "abc123", "0");
        push("{\"type\":\"LIVE\",\"msg\":\"高三物理冲刺直播第2讲\",\"columnid\":\"201\",\"docid\":\"2002\"}");
        push("{\"type\":\"LIVE\",\"msg\":\"高二数学每周直播开始了\",\"columnid\":\"202\",\"docid\":\"2003\"}");
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(2, shown.size());
        // Empties the intents started so far, so only those sent after the tap are looked at.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the start opened before is not the tapped course
        }
        // the app is in front, as the device's task list tells
        ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
        front.topActivity = main.getComponentName();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(front));
        // The order in which the manager lists notifications is not relied on; the ticker picks
        // the physics one.
        Notification first = "高三物理冲刺直播第2讲".equals(shown.get(0).tickerText.toString()) ? shown.get(0) : shown.get(1);
        // Fires the notification's pending intent as a tap on it does.
        first.contentIntent.send();
        // started passes over other screens and grants permission requests for up to 15 seconds.
        Intent opened = AppDriver.started(main, SynClaseDetailsActivity.class);
        assertTrue(opened != null);
        Activity course = AppDriver.start(opened);
        List<String> texts = AppDriver.texts(course);
        for (int i = 0; i < 40 && !texts.contains("第2讲 电磁感应"); i++) {
            AppDriver.run(100);
            texts = AppDriver.texts(course);
        }
        assertTrue(texts.toString(), texts.contains("第2讲 电磁感应"));
        // The docid is the tapped notification's 2002, not the later 2003, so each notification
        // keeps its own intent.
        assertEquals("2002", opened.getStringExtra("docid"));
    }
}
