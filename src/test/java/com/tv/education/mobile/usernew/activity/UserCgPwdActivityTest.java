/*
 * Opens the password editor from a signed-in student's profile, enters a wrong old password with
 * matching new ones, and waits for the server's refusal toast.
 */
package com.tv.education.mobile.usernew.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Changing the password, from the profile of the mine tab. */
public class UserCgPwdActivityTest extends AppTestCase {

    @Test
    public void wrongOldPasswordIsTold() throws Exception {
        Activity main = AppDriver.signedIn("13800000001", "abc123", "0");
        AppDriver.openTab(main, 4);
        main.findViewById(R.id.person_info_container).performClick();
        Activity profile = AppDriver.follow(main, PersonInfoActvity.class);
        profile.findViewById(R.id.password_layout).performClick();
        Activity screen = AppDriver.follow(profile, UserCgPwdActivity.class);
        assertTrue(String.valueOf(screen), screen instanceof UserCgPwdActivity);
        ((EditText) screen.findViewById(R.id.old_password_editText)).setText("abc999");
        ((EditText) screen.findViewById(R.id.new_password_editText)).setText("abc456");
        ((EditText) screen.findViewById(R.id.oknew_password_editText)).setText("abc456");
        // Reset so that only a toast caused by this tap ends the wait below.
        ShadowToast.reset();
        screen.findViewById(R.id.changepass_but_ok).performClick();
        // Up to 100 polls of 50 ms until any toast appears.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            AppDriver.run(50);
        }
        // The new password and its confirmation match, so only the old password can cause this
        // refusal.
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
    }
}
