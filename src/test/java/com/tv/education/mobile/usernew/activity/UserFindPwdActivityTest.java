package com.tv.education.mobile.usernew.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;


import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 忘记密码 on the mine tab: the SMS code is asked for, then the new password works for logging in. */
public class UserFindPwdActivityTest extends AppTestCase {

    @Test
    public void resetsThePasswordWithTheSmsCode() throws Exception {
        Activity main = UserRegisterActivityTest.mineTab();
        ((EditText) main.findViewById(R.id.login_phone_number)).setText("13800000001");
        main.findViewById(R.id.forget_password).performClick();
        Activity find = AppDriver.follow(main, UserFindPwdActivity.class);
        assertEquals("13800000001", ((EditText) find.findViewById(R.id.password_edit_phone)).getText().toString());
        // the code field, its send button and the new password show at once
        assertTrue(AppDriver.onScreen(find.findViewById(R.id.card_txt)));
        assertTrue(AppDriver.onScreen(find.findViewById(R.id.password_editText)));
        assertTrue(AppDriver.onScreen(find.findViewById(R.id.cord_send_button)));
        AppDriver.tap(find, "获取验证码");
        AppDriver.run(1000);
        assertEquals("提交", ((TextView) find.findViewById(R.id.findpassword_btn)).getText().toString()); // the screen's second step
        ((EditText) find.findViewById(R.id.password_editText)).setText("newpw88");
        // no code typed yet
        find.findViewById(R.id.findpassword_btn).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertFalse(find.isFinishing());
        ((EditText) find.findViewById(R.id.card_txt)).setText("246810");
        find.findViewById(R.id.findpassword_btn).performClick();
        for (int i = 0; i < 100 && !find.isFinishing(); i++) {
            AppDriver.run(100);
        }
        assertTrue(find.isFinishing());
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        // the new password logs in on the mine tab
        ((EditText) main.findViewById(R.id.login_password)).setText("newpw88");
        main.findViewById(R.id.login_btn_login).performClick();
        for (int i = 0; i < 150 && AppEDU.getApplication().getMemberDetailInfo() == null; i++) {
            AppDriver.run(100);
        }
        assertEquals("13800000001", AppEDU.loginInfo.getUserName());
    }
}
