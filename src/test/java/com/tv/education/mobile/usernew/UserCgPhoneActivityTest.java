package com.tv.education.mobile.usernew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;
import com.tv.education.mobile.usernew.activity.UserCgPhoneActivity;
import com.tv.education.mobile.usernew.activity.PersonInfoActvity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Changing the bound phone, from the profile of the mine tab; the SMS code is sms.code of stubs/data/server.properties. */
public class UserCgPhoneActivityTest extends AppTestCase {

    @Test
    public void wrongCodeIsToldThenTheRightOneBindsThePhone() throws Exception {
        Activity main = AppDriver.signedIn("13800000002", "teach88", "0");
        AppDriver.openTab(main, 4);
        main.findViewById(R.id.person_info_container).performClick();
        Activity profile = AppDriver.follow(main, PersonInfoActvity.class);
        profile.findViewById(R.id.phone_layout).performClick();
        Activity screen = AppDriver.follow(profile, UserCgPhoneActivity.class);
        assertTrue(String.valueOf(screen), screen instanceof UserCgPhoneActivity);
        screen.findViewById(R.id.blind_tv).performClick();
        ((EditText) screen.findViewById(R.id.user_register_phone)).setText("13900000008");
        ((EditText) screen.findViewById(R.id.user_register_pwd)).setText("teach88");

        assertEquals("验证码错误", bind(screen, "111111"));
        bind(screen, "246810");
        assertTrue(screen.isFinishing());
    }

    private static String bind(Activity screen, String code) {
        ShadowToast.reset();
        ((EditText) screen.findViewById(R.id.register_code)).setText(code);
        screen.findViewById(R.id.ensure_layout).performClick();
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null && !screen.isFinishing(); i++) {
            AppDriver.run(50);
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
