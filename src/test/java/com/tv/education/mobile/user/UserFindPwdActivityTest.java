/*
 * Tests the two-step password recovery, starting from the login screen's forgotten-password link
 * with a phone already typed. The first step sends the phone. When it is accepted, the phone
 * section hides, the code and password fields show, and the same button changes label. The second
 * step first tries mismatched passwords, which clear the field and set a hint without sending
 * anything. It then submits matching passwords. The screen finishes with result code 222 and the
 * phone as an extra, and the new password logs in.
 */
package com.tv.education.mobile.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;

import java.io.FileInputStream;
import java.util.Properties;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Find password (the old two-step screen), opened from the old login screen's 忘记密码. */
public class UserFindPwdActivityTest extends AppTestCase {

    @Test
    public void phoneStepThenCodeAndNewPasswordResetIt() throws Exception {
        Activity login = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class));
        ((EditText) login.findViewById(R.id.phonenumber)).setText("13800000002");
        login.findViewById(R.id.forget_password).performClick();
        Activity find = AppDriver.follow(login, UserFindPwdActivity.class);
        assertTrue(String.valueOf(find), find instanceof UserFindPwdActivity);
        // The phone typed on the login screen is carried over into the recovery screen.
        assertEquals("13800000002", ((EditText) find.findViewById(R.id.password_edit_phone)).getText().toString());
        Button next = (Button) find.findViewById(R.id.findpassword_btn);
        assertEquals("下一步", next.getText().toString());
        next.performClick();
        View step1 = find.findViewById(R.id.password_linearLayout);
        // The first step waits on the server, so this polls, at most 100 times, until the phone
        // section is hidden.
        for (int i = 0; i < 100 && step1.getVisibility() != View.GONE; i++) {
            AppDriver.run(50);
        }
        assertEquals(View.GONE, step1.getVisibility());
        assertEquals(View.VISIBLE, find.findViewById(R.id.find_password_input_password).getVisibility());
        assertEquals("提交", next.getText().toString());

        Properties conf = new Properties();
        // The SMS code is read from the stub server's configuration, relative to the working
        // directory, so the test matches whatever code the stub expects.
        try (FileInputStream in = new FileInputStream("stubs/data/server.properties")) {
            conf.load(in);
        }
        EditText code = (EditText) find.findViewById(R.id.card_txt);
        EditText pwd = (EditText) find.findViewById(R.id.password_editText);
        EditText again = (EditText) find.findViewById(R.id.okpasss_editText);
        code.setText(conf.getProperty("sms.code"));
        pwd.setText("teach88");
        again.setText("teach99");
        // The button must still be clickable after the first step, since it is reused to submit
        // the second.
        assertTrue(next.isClickable());
        next.performClick(); // the two passwords differ: asked again, nothing sent
        // On a mismatch the first password field is emptied and its hint carries the mismatch
        // message. This is the only sign of the rejection.
        assertEquals("", pwd.getText().toString());
        assertEquals(find.getString(R.string.user_register_pwd_not_match), pwd.getHint().toString());
        pwd.setText("teach88");
        again.setText("teach88");
        next.performClick();
        for (int i = 0; i < 100 && !find.isFinishing(); i++) {
            AppDriver.run(50);
        }
        // Result code 222 and the telephone extra are what this screen hands back to the login
        // screen that opened it.
        assertEquals(222, shadowOf(find).getResultCode());
        assertEquals("13800000002", shadowOf(find).getResultIntent().getStringExtra("telephone"));
        assertEquals("ok", login("13800000002", "teach88"));
    }
}
