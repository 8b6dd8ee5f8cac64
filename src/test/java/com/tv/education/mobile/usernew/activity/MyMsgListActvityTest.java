/*
 * Signs in a teacher account, opens the message centre from the mine tab and waits until the list
 * holds two rows. It checks the order of the two message kinds by their index in the screen's
 * texts and that both times are shown. Finally it checks that tapping the second row asks for a
 * page carrying the activity's url extra.
 */
package com.tv.education.mobile.usernew.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;

import java.util.List;

import org.junit.Test;

/** The message centre, from the mine tab: the user's messages of stubs/data/messages.tsv, newest first. */
public class MyMsgListActvityTest extends AppTestCase {

    @Test
    public void messagesShowNewestFirstAndAnActivityOpensItsPage() throws Exception {
        Activity main = AppDriver.signedIn("13800000002", "teach88", "0");
        AppDriver.openTab(main, 4);
        AppDriver.tap(main, "消息");
        Activity screen = AppDriver.follow(main, MyMsgListActvity.class);
        assertTrue(screen instanceof MyMsgListActvity);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.famout_TcContent);
        // Polls up to 100 times, 50 ms each, until two rows are laid out. getChildAt(1) below
        // would be null if the list never filled.
        for (int i = 0; i < 100 && list.getChildCount() < 2; i++) {
            AppDriver.run(50);
        }
        List<String> texts = AppDriver.texts(screen);
        // the teacher's system message (2026-12-16) comes before the activity (2026-12-01), each with its time
        assertTrue(texts.toString(), texts.indexOf("系统消息") < texts.indexOf("活动通知"));
        assertTrue(texts.toString(), texts.contains("2026-12-16 10:00:00"));
        assertTrue(texts.toString(), texts.contains("2026-12-01 09:00:00"));
        list.getChildAt(1).findViewById(R.id.MessageLayout).performClick();
        // getNextStartedActivity pops the intent the tap asked for without running that page. It
        // is null if the tap started nothing.
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals("http://www.edu.example/act/winter.html", page.getStringExtra("url"));
    }
}
