/*
 * Changes the bound phone from the profile of a signed-in student. It waits for the profile's
 * masked number, opens the change screen with the full number and enters a new number. After
 * requesting a code, it submits a two-digit code, a wrong six-digit code and the right one. The
 * change screen's result is handed back to the profile, which must then mask the new number.
 */
package com.tv.education.mobile.usernew.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The profile's phone row: 更换 the bound phone with the SMS code (sms.code of stubs/data/server.properties) and the
 * password; a too short code is refused by the screen, a wrong one by the server.
 */
public class UserCgPhoneActivityTest extends AppTestCase {

    @Test
    public void changesTheBoundPhone() throws Exception {
        Activity main = AppDriver.signedIn("13800000001", "abc123", "0");
        AppDriver.openTab(main, 4);
        main.findViewById(R.id.person_info_container).performClick();
        Activity profile = AppDriver.follow(main, PersonInfoActvity.class);
        // Lets the profile's data arrive before the phone row is read.
        AppDriver.run(1000);
        // The mask keeps the first three and last four digits with four stars between them.
        assertEquals("138****0001", ((TextView) profile.findViewById(R.id.phone)).getText().toString());
        profile.findViewById(R.id.phone_layout).performClick();
        Activity change = AppDriver.follow(profile, UserCgPhoneActivity.class);
        assertEquals("13800000001", ((TextView) change.findViewById(R.id.phoneView)).getText().toString());
        change.findViewById(R.id.blind_tv).performClick();
        ((EditText) change.findViewById(R.id.user_register_phone)).setText("13800000066");
        change.findViewById(R.id.code_submit).performClick();
        // Gives the code request its answer before a code is confirmed.
        AppDriver.run(1000);
        ((EditText) change.findViewById(R.id.user_register_pwd)).setText("abc123");
        assertEquals("验证码错误", bind(change, "24"));
        // Both refusals give the same toast text, so only the header's rule tells the screen's
        // check from the server's.
        assertEquals("验证码错误", bind(change, "111111"));
        // A refused code leaves the screen open for another try.
        assertFalse(change.isFinishing());
        assertEquals("手机号绑定成功", bind(change, "246810"));
        assertTrue(change.isFinishing());
        // Delivers the change screen's result by hand, keyed by its start intent. The profile
        // refreshes its phone row from that result.
        shadowOf(profile).receiveResult(change.getIntent(), shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        assertEquals("138****0066", ((TextView) profile.findViewById(R.id.phone)).getText().toString());
    }

    /** Confirms with the code and answers the toast that follows. */
    private static String bind(Activity screen, String code) {
        ShadowToast.reset();
        ((EditText) screen.findViewById(R.id.register_code)).setText(code);
        screen.findViewById(R.id.ensure_layout).performClick();
        // Stops on a toast or once the screen is finishing, at most 100 polls of 50 ms. The return
        // is the latest toast, which may be null.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null && !screen.isFinishing(); i++) {
            AppDriver.run(50);
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
