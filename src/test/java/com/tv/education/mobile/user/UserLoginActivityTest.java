/*
 * Tests the login screen with three submits in turn: empty fields, a wrong password, then the
 * right one. A guest session is opened first, so the user name can show whether a login took
 * effect. The wrong password must leave the guest in place. The right one must replace the user,
 * store the phone and password in shared preferences, and make the screen finish.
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
import com.tv.education.mobile.tools.BaseTools;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The old login screen (user/UserLoginActivity, started by its plain intent): empty, wrong, right. */
public class UserLoginActivityTest extends AppTestCase {

    @Test
    public void emptyThenWrongThenRightPassword() throws Exception {
        assertEquals("ok", login("guest", "123456"));
        Activity screen = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class));
        EditText phone = (EditText) screen.findViewById(R.id.phonenumber);
        EditText password = (EditText) screen.findViewById(R.id.login_password);
        // The submit button is the view with id personal_data_logout. With nothing typed, the
        // complaint goes into the phone field's hint, not a toast.
        screen.findViewById(R.id.personal_data_logout).performClick();
        assertEquals("用户名不能为空", phone.getHint().toString());

        phone.setText("13800000001");
        password.setText("abc999");
        screen.findViewById(R.id.personal_data_logout).performClick();
        assertEquals("密码错误", AppDriver.toast("密码错误"));
        // A failed login must not touch the current session, which still belongs to guest.
        assertEquals("guest", AppEDU.loginInfo.getUserName());

        password.setText("abc123");
        screen.findViewById(R.id.personal_data_logout).performClick();
        assertEquals("登录成功", AppDriver.toast("登录成功"));
        assertEquals("13800000001", AppEDU.loginInfo.getUserName());
        // A successful login also stores the credentials in shared preferences under user and
        // password.
        assertEquals("13800000001", BaseTools.readShared(screen, "user", ""));
        assertEquals("abc123", BaseTools.readShared(screen, "password", ""));
        // The screen closes after a delay, so this polls, at most 100 times, until it is
        // finishing.
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            AppDriver.run(50);
        }
        assertTrue(screen.isFinishing());
    }
}
