/*
 * Registers a student by the path a user takes: the login screen's register link, the role
 * picker's student entry, then the registration form. The guest login at the start gives
 * AppEDU.loginInfo a known name, so the later switch to the new phone shows that registration also
 * signs in. A mismatched password confirmation is rejected first. The form is then resubmitted
 * with matching passwords, and a fresh login() confirms the account on the stub server.
 */
package com.tv.education.mobile.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The old student registration, from the old login screen (started by its plain intent) through the role
 * picker: the SMS code, a mismatched password, then registered and logged in.
 */
public class UserRegisterActivityTest extends AppTestCase {

    @Test
    public void registersAStudent() throws Exception {
        assertEquals("ok", login("guest", "123456"));
        Activity login = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class));
        // Opens the role picker from the login screen rather than by its own intent, so the whole
        // chain of screens is covered.
        login.findViewById(R.id.register_layout).performClick();
        Activity role = AppDriver.follow(login, SelectRegiterRoleActivity.class);
        assertTrue(String.valueOf(role), role instanceof SelectRegiterRoleActivity);
        role.findViewById(R.id.ll_regester_student).performClick();
        Activity form = AppDriver.follow(role, UserRegisterActivity.class);
        assertTrue(String.valueOf(form), form instanceof UserRegisterActivity);

        ((EditText) form.findViewById(R.id.user_register_phone)).setText("13900000055");
        form.findViewById(R.id.code_submit).performClick();
        // The code request is answered asynchronously, so the driver runs before the code is
        // entered.
        AppDriver.run(1500);
        ((EditText) form.findViewById(R.id.register_code)).setText("246810"); // stubs/data/server.properties sms.code
        ((EditText) form.findViewById(R.id.user_register_mima)).setText("pass1234");
        ((EditText) form.findViewById(R.id.user_register_mima_sure)).setText("pass4321");
        // The view named personal_data_logout submits this form. The two passwords differ here, so
        // only the mismatch toast is expected.
        form.findViewById(R.id.personal_data_logout).performClick();
        assertEquals("两次输入的密码不一致", AppDriver.toast("两次输入的密码不一致"));
        ((EditText) form.findViewById(R.id.user_register_mima_sure)).setText("pass1234");
        form.findViewById(R.id.personal_data_logout).performClick();
        assertEquals("注册成功", AppDriver.toast("注册成功"));
        // Polls at most 100 times, by 50 each, until the registration reply has made the new phone
        // the logged-in user.
        for (int i = 0; i < 100 && !"13900000055".equals(AppEDU.loginInfo.getUserName()); i++) {
            AppDriver.run(50);
        }
        assertEquals("13900000055", AppEDU.loginInfo.getUserName());
        assertEquals("ok", login("13900000055", "pass1234"));
    }
}
