package com.tv.education.mobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.activity.Guide_Class;
import com.tv.education.mobile.playernew.VideoPlayerDetail;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The course detail (Guide_Class), from the home tab's premium course card. */
@Config(qualifiers = "w400dp-h3000dp") // a tall screen, so that the lists lay out their rows at once
public class Guide_ClassTest extends AppTestCase {

    @Test
    public void trialPlaysOnceThenIsRefused() throws Exception {
        Activity main = AppDriver.signedIn("13800000001", "abc123", "0");
        for (int i = 0; i < 60 && !AppDriver.texts(main).contains("高一函数精讲"); i++) {
            AppDriver.run(200);
        }
        AppDriver.row(main, "高一函数精讲").findViewById(R.id.linItemCourse).performClick();
        Activity course = AppDriver.follow(main);
        assertTrue(course instanceof Guide_Class);
        for (int i = 0; i < 60 && !AppDriver.texts(course).contains("第1讲 函数的概念"); i++) {
            AppDriver.run(100);
        }
        // not bought (nothing is paid in the data): the lesson offers 试看, and the first trial opens the player
        AppDriver.row(course, "第1讲 函数的概念").findViewById(R.id.ToWatchBt).performClick();
        Activity player = AppDriver.follow(course);
        assertTrue(String.valueOf(player), player instanceof VideoPlayerDetail);
        // the player asks to buy or try: trying plays, and leaving the player records the trial
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        AppDriver.run(500);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(player);
        AppDriver.run(1000);
        ShadowToast.reset();
        AppDriver.row(course, "第1讲 函数的概念").findViewById(R.id.ToWatchBt).performClick();
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            AppDriver.run(50);
        }
        // this user tried this lesson: the second 试看 is refused and no player opens
        assertEquals("您已经试看", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(course).getNextStartedActivity();
        assertTrue(String.valueOf(next), next == null || !next.getComponent().getClassName().equals(VideoPlayerDetail.class.getName()));
    }
}
