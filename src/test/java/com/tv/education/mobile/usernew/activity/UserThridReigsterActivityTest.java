/*
 * Drives the registration screen a QQ sign-in leads to for an account not yet registered. Each
 * test opens it with unregistered(), fills the form with fill(), clicks linRegister and calls
 * AppDriver.run(100) until the expected result shows. The first test checks three outcomes in
 * turn: a password mismatch, a phone that is already taken, and a successful registration that
 * goes on to ThirdLoginImproInfoActvity as a student and saves the phone under "user". The second
 * checks that tapping the teacher icon stores the new user with mtype MEMBER_TEACHER.
 */
package com.tv.education.mobile.usernew.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.drarilin.lib.ForceConstant;
import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;
import com.tv.education.mobile.tools.BaseTools;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Registering after a third-party login. The QQ, Weibo and WeChat stand-ins never sign anybody in, so the screen is
 * started with the extras the mine tab gives it when a third-party account is not registered yet.
 */
public class UserThridReigsterActivityTest extends AppTestCase {

    @Test
    public void registersTheThirdPartyAccountWithAPhone() throws Exception {
        // The name extra is shown as the user name, and the openid is sent as both token and
        // otherLoginInfo.
        Activity register = unregistered("QQ小明", "qq_openid_77");
        assertEquals("QQ小明", ((TextView) register.findViewById(R.id.tvUserName)).getText().toString());
        fill(register, "qqpass77", "qqpass78", "13800000055"); // mistyped: nothing is sent
        register.findViewById(R.id.linRegister).performClick();
        // The toast is read right after the click, with no AppDriver.run in between, so the
        // mismatch is caught on the click itself.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) register.findViewById(R.id.etPasswordSure)).setText("qqpass77");
        // a phone that is registered already
        ((EditText) register.findViewById(R.id.etUserPhone)).setText("13800000001");
        register.findViewById(R.id.linRegister).performClick();
        EditText phone = (EditText) register.findViewById(R.id.etUserPhone);
        // Runs at most 50 rounds and stops early once the phone field is empty; the toast check
        // below runs either way.
        for (int i = 0; i < 50 && phone.length() > 0; i++) {
            AppDriver.run(100);
        }
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        // A taken phone keeps the screen open so the number can be changed and sent again.
        assertFalse(register.isFinishing());
        phone.setText("13800000055");
        register.findViewById(R.id.linRegister).performClick();
        // Runs up to 50 rounds until the screen finishes, which a successful registration does.
        for (int i = 0; i < 50 && !register.isFinishing(); i++) {
            AppDriver.run(100);
        }
        assertTrue(register.isFinishing());
        Intent more = shadowOf(register).getNextStartedActivity();
        assertEquals(ThirdLoginImproInfoActvity.class.getName(), more.getComponent().getClassName());
        // No type icon was tapped, so the next screen gets the student type; -1 would mean the
        // extra was missing.
        assertEquals(ThirdLoginImproInfoActvity.TYPE_STUDENT, more.getIntExtra("type", -1));
        // BaseTools.readShared must read back the newly registered phone under the key "user".
        assertEquals("13800000055", BaseTools.readShared(register, "user", ""));
    }

    @Test
    public void aTeacherIsRegisteredAsATeacher() throws Exception {
        Activity register = unregistered("QQ老师", "qq_openid_88");
        register.findViewById(R.id.ivTypeTeacher).performClick();
        fill(register, "qqpass88", "qqpass88", "13800000066");
        register.findViewById(R.id.linRegister).performClick();
        for (int i = 0; i < 50 && !register.isFinishing(); i++) {
            AppDriver.run(100);
        }
        assertTrue(register.isFinishing());
        Map<String, String> user = null;
        // Keeps the last user whose phone matches. If none does, user stays null and the get below
        // throws NullPointerException rather than failing the assertion.
        for (Map<String, String> u : AppDriver.<List<Map<String, String>>>standIn("users")) {
            user = "13800000066".equals(u.get("phone")) ? u : user;
        }
        assertEquals(ForceConstant.MEMBER_TEACHER, user.get("mtype"));
    }

    /** The screen as the mine tab opens it for a QQ account that is not registered yet. */
    private static Activity unregistered(String name, String openid) throws Exception {
        return AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), UserThridReigsterActivity.class).putExtra("loginWay", "qq")
                .putExtra("icon", "http://www.edu.example/data/img/qq.jpg").putExtra("name", name).putExtra("token", openid)
                .putExtra("otherLoginInfo", openid));
    }

    /** Fills in the form with the stand-in's SMS code and ticks the agreement. */
    private static void fill(Activity register, String password, String sure, String phone) {
        ((EditText) register.findViewById(R.id.etPassword)).setText(password);
        ((EditText) register.findViewById(R.id.etPasswordSure)).setText(sure);
        ((CheckBox) register.findViewById(R.id.chkAgree)).setChecked(true);
        ((EditText) register.findViewById(R.id.etCode)).setText("246810");
        ((EditText) register.findViewById(R.id.etUserPhone)).setText(phone);
    }
}
