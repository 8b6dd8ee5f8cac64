/*
 * Binds a listening code from a signed-in student's mine tab. A too-short code is cleared without
 * a request; an unknown code gives an error toast and clears the field. A code already held by the
 * teacher closes the screen. The screen is then reopened to bind a new code, which the login info
 * then holds. The submit helper types, taps and waits for the toast.
 */
package com.tv.education.mobile.usernew.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The listening code (绑定听课码), opened from the student's mine tab: the codes are those of stubs/data/codes.tsv. */
public class SetCodeActivityTest extends AppTestCase {

    @Test
    public void studentBindsAListeningCode() throws Exception {
        // This student starts with the already-bound result for the teacher's code, which the data
        // file provides.
        Activity main = AppDriver.signedIn("13800000001", "abc123", "0");
        AppDriver.openTab(main, 4);
        main.findViewById(R.id.message_container).performClick();
        Activity screen = AppDriver.follow(main, SetCodeActivity.class);
        assertTrue(screen instanceof SetCodeActivity);
        EditText input = (EditText) screen.findViewById(R.id.user_edit_code);

        // too short: cleared, nothing sent
        input.setText("A1B2");
        screen.findViewById(R.id.ll_code_next).performClick();
        // A four-character code is cleared at once, with no toast awaited.
        assertEquals("", input.getText().toString());

        assertEquals("听课码错误！", submit(screen, "ZZ9999"));
        assertEquals("", input.getText().toString());
        // bound to the teacher already: the screen closes
        assertEquals("已经绑定听课码！", submit(screen, "T5U6V7"));
        // A finished screen cannot be reused, so the next step reopens it from the mine tab.
        assertTrue(screen.isFinishing());

        main.findViewById(R.id.message_container).performClick();
        screen = AppDriver.follow(main, SetCodeActivity.class);
        assertEquals("绑定听课码成功！", submit(screen, "K7M8N9"));
        // A successful bind updates the in-memory login info, not only the server data.
        assertEquals("K7M8N9", AppEDU.loginInfo.getCode());
        assertTrue(screen.isFinishing());
    }

    /** Types the code, taps 绑定 and answers the toast that comes. */
    private static String submit(Activity screen, String code) {
        // Reset first, so the wait below ends only on a toast raised by this submit.
        ShadowToast.reset();
        ((EditText) screen.findViewById(R.id.user_edit_code)).setText(code);
        screen.findViewById(R.id.ll_code_next).performClick();
        // Up to 100 polls of 50 ms; returns null if no toast came, which then fails the caller's
        // assertEquals.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            AppDriver.run(50);
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
