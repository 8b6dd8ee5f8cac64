/*
 * Registers students from a guest's mine tab. The first test enters phone, SMS code, password and
 * grade, is refused once for the unticked agreement, then succeeds. It then checks that the new
 * login survives a relaunch with the static login cleared. The second test is refused for a
 * five-character invite code and succeeds with an eight-character unused one. mineTab and
 * awaitLogin are package-level so the other registration tests share them.
 */
package com.tv.education.mobile.usernew.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.drarilin.lib.ForceApplication;
import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.activity.ActMain;
import com.tv.education.mobile.tools.BaseTools;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A student registers (UserRegisterActivity) from the mine tab's 注册 (student), with the SMS code the stand-in sends, and
 * is logged in, still at the next start; or registers with an invite code.
 */
public class UserRegisterActivityTest extends AppTestCase {

    @Test
    public void studentRegistersAndIsLoggedIn() throws Exception {
        Activity main = mineTab();
        main.findViewById(R.id.login_register).performClick();
        // The register dialog offers student and teacher; this picks the student form.
        ShadowDialog.getLatestDialog().findViewById(R.id.User).performClick();
        Activity register = AppDriver.follow(main, UserRegisterActivity.class);
        ((EditText) register.findViewById(R.id.user_register_phone)).setText("13800000077");
        register.findViewById(R.id.code_submit).performClick();
        // Lets the code request be answered before the code is typed.
        AppDriver.run(1000);
        ((EditText) register.findViewById(R.id.register_code)).setText("246810");
        ((EditText) register.findViewById(R.id.user_register_mima)).setText("study77");
        register.findViewById(R.id.lltGrade).performClick();
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.grade_gaoyi_tv).performClick();
        // The grade popup writes its label into the grade field, which the form then submits.
        assertEquals("高一", ((EditText) register.findViewById(R.id.user_register_mima_grade)).getText().toString());
        // the agreement is not ticked yet
        register.findViewById(R.id.personal_data_logout).performClick();
        // The agreement check runs before any request, so its toast is there without any run.
        assertEquals("请仔细阅读并勾选用户协议", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());
        ((CheckBox) register.findViewById(R.id.chkAgree)).setChecked(true);
        register.findViewById(R.id.personal_data_logout).performClick();
        // Up to 50 polls of 100 ms for the screen to finish after a successful registration.
        for (int i = 0; i < 50 && !register.isFinishing(); i++) {
            AppDriver.run(100);
        }
        assertTrue(register.isFinishing());
        // showedToast matches any toast shown so far, not only the latest, so later toasts cannot
        // hide this one.
        assertTrue(ShadowToast.showedToast("注册成功"));
        awaitLogin();
        assertEquals("13800000077", AppEDU.loginInfo.getUserName());
        // and the app starts with this login next time
        ForceApplication.loginInfo = null;
        assertTrue(AppDriver.follow(AppDriver.launch(), ActMain.class) instanceof ActMain);
        assertEquals("13800000077", ForceApplication.loginInfo.getUserName());
    }

    /** The mine tab logs the new student in (and its member details arrive before the next test). */
    static void awaitLogin() {
        // At most 150 polls of 100 ms. If the details never arrive it returns quietly, and the
        // caller's next assertion fails.
        for (int i = 0; i < 150 && AppEDU.getApplication().getMemberDetailInfo() == null; i++) {
            AppDriver.run(100);
        }
    }

    /** The main screen of a guest on its mine tab. */
    static Activity mineTab() throws Exception {
        // The grade preference is written before launch so the app starts with it already set.
        BaseTools.writeShared(RuntimeEnvironment.getApplication(), "gradeSelect", "0");
        Activity main = AppDriver.follow(AppDriver.launch(), ActMain.class);
        AppDriver.openTab(main, 4);
        return main;
    }

    @Test
    public void studentRegistersWithAnInviteCode() throws Exception {
        Activity main = mineTab();
        main.findViewById(R.id.login_register).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.User).performClick();
        Activity register = AppDriver.follow(main, UserRegisterActivity.class);
        ((EditText) register.findViewById(R.id.user_register_phone)).setText("13700000031");
        register.findViewById(R.id.code_submit).performClick();
        // A shorter run than the first test, still enough for the code request here.
        AppDriver.run(500);
        ((EditText) register.findViewById(R.id.register_code)).setText("246810"); // sms.code in stubs/data/server.properties
        ((EditText) register.findViewById(R.id.user_register_mima)).setText("pass31");
        register.findViewById(R.id.lltGrade).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvYi).performClick();
        ((CheckBox) register.findViewById(R.id.chkAgree)).setChecked(true);
        ((EditText) register.findViewById(R.id.activity_user_register_invitation_code)).setText("INV20");
        register.findViewById(R.id.personal_data_logout).performClick();
        // The invite code's length is checked against 6 to 8 characters; five gives this toast,
        // and eight passes.
        assertEquals("请输入6~8位邀请码", ShadowToast.getTextOfLatestToast()); // one character short
        // data: stubs/data/invites.tsv, INV2026A not used yet
        ((EditText) register.findViewById(R.id.activity_user_register_invitation_code)).setText("INV2026A");
        register.findViewById(R.id.personal_data_logout).performClick();
        for (int i = 0; i < 100 && !register.isFinishing(); i++) {
            AppDriver.run(100);
        }
        assertTrue(ShadowToast.getTextOfLatestToast(), register.isFinishing());
        // The success text is read from the string resource, not written inline as in the first
        // test.
        assertTrue(ShadowToast.showedToast(register.getString(R.string.user_register_sucess)));
        // Waits for the member details so they arrive before the next test starts.
        awaitLogin();
        assertEquals("13700000031", AppEDU.loginInfo.getUserName());
    }
}
