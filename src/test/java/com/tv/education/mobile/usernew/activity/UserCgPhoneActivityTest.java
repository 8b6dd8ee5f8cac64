package com.tv.education.mobile.usernew.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.drarilin.lib.request.BlindPhoneRequest;
import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.activity.ActMain;
import com.tv.education.mobile.tools.BaseTools;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The profile's phone row: 更换 the bound phone with the SMS code and the password; a too short code is refused first. */
public class UserCgPhoneActivityTest extends AppTestCase {

    @Test
    public void changesTheBoundPhone() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        BaseTools.writeShared(app, "user", "13800000001");
        BaseTools.writeShared(app, "password", "abc123");
        BaseTools.writeShared(app, "gradeSelect", "0");
        Activity main = AppDriver.follow(AppDriver.launch(), ActMain.class);
        AppDriver.openTab(main, 4);
        main.findViewById(R.id.person_info_container).performClick();
        Activity profile = AppDriver.follow(main, PersonInfoActvity.class);
        AppDriver.run(1000);
        assertEquals("138****0001", ((TextView) profile.findViewById(R.id.phone)).getText().toString());
        profile.findViewById(R.id.phone_layout).performClick();
        Activity change = AppDriver.follow(profile, UserCgPhoneActivity.class);
        assertEquals("13800000001", ((TextView) change.findViewById(R.id.phoneView)).getText().toString());
        change.findViewById(R.id.blind_tv).performClick();
        ((EditText) change.findViewById(R.id.user_register_phone)).setText("13800000066");
        change.findViewById(R.id.code_submit).performClick();
        AppDriver.run(1000);
        ((EditText) change.findViewById(R.id.register_code)).setText("24");
        ((EditText) change.findViewById(R.id.user_register_pwd)).setText("abc123");
        change.findViewById(R.id.ensure_layout).performClick();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());
        ((EditText) change.findViewById(R.id.register_code)).setText("246810");
        change.findViewById(R.id.ensure_layout).performClick();
        for (int i = 0; i < 100 && !change.isFinishing(); i++) {
            AppDriver.run(100);
        }
        assertTrue(change.isFinishing());
        assertEquals("手机号绑定成功", ShadowToast.getTextOfLatestToast());
        shadowOf(profile).receiveResult(change.getIntent(), shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        assertEquals("138****0066", ((TextView) profile.findViewById(R.id.phone)).getText().toString());
        // the stand-in keeps its data for the whole run: the phone the data hold comes back
        final AtomicReference<String> back = new AtomicReference<String>();
        BlindPhoneRequest restore = new BlindPhoneRequest("13800000001", "246810", "abc123");
        restore.setOnBlindPhoneListener(new BlindPhoneRequest.OnBlindPhoneListener() {
            public void onBlindPhoneSuccess() { back.set("ok"); }
            public void onBlindPhoneFailed(String result) { back.set(String.valueOf(result)); }
        });
        restore.startRequest();
        assertEquals("ok", await(back));
    }
}
