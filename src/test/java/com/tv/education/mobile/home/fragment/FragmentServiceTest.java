/*
 * Signs a member in on the mine tab and opens the service centre, then checks two things on it. A
 * question title is tapped twice, and its answer must go from gone to shown and back. The hotline
 * row is tapped twice: once it is cancelled and once it is confirmed. Between the two hotline
 * passes, the intents the service screen has started are drained, so an earlier screen is never
 * taken for the call.
 */
package com.tv.education.mobile.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.activity.ActivityCommon;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The service centre from the mine tab: a question opens and closes; the hotline asks first, then calls. */
public class FragmentServiceTest extends AppTestCase {

    @Test
    public void questionsOpenAndHotlineCallsAfterConfirm() throws Exception {
        Activity main = AppDriver.mineTab("13800000001", "abc123");
        main.findViewById(R.id.service_container).performClick();
        Activity service = AppDriver.follow(main, ActivityCommon.class);
        assertTrue(String.valueOf(service), service instanceof ActivityCommon);
        View answer = service.findViewById(R.id.service_living);
        assertEquals(View.GONE, answer.getVisibility());
        service.findViewById(R.id.service_living_title).performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        service.findViewById(R.id.service_living_title).performClick();
        assertEquals(View.GONE, answer.getVisibility());

        service.findViewById(R.id.turn_to_phone_call).performClick();
        // The application's latest popup is the hotline's confirmation. The second pass below
        // clicks 确定 on this same window object, so it relies on the next tap showing this popup
        // again.
        PopupWindow ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(ask.isShowing());
        ask.getContentView().findViewById(R.id.dialog_pay_exit).performClick(); // 取消: no call
        assertFalse(ask.isShowing());
        // getNextStartedActivity removes each intent it returns, so this loop checks every intent
        // started so far and empties the queue. The confirm pass then sees only what its own tap
        // started.
        for (Intent next = shadowOf(service).getNextStartedActivity(); next != null; next = shadowOf(service).getNextStartedActivity()) {
            assertFalse(String.valueOf(next), Intent.ACTION_CALL.equals(next.getAction()));
        }

        service.findViewById(R.id.turn_to_phone_call).performClick();
        ask.getContentView().findViewById(R.id.dialog_pay_continue).performClick(); // 确定
        Intent call = shadowOf(service).getNextStartedActivity();
        // Skips intents that are not ACTION_CALL. If none is left, call ends up null and the
        // assertions below fail.
        while (call != null && !Intent.ACTION_CALL.equals(call.getAction())) {
            call = shadowOf(service).getNextStartedActivity(); // what the main screen opened on its own
        }
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call goes straight to the tel: URI of the hotline number, with no dialer screen in
        // between.
        assertEquals("tel:4001234567", call.getDataString());
    }
}
