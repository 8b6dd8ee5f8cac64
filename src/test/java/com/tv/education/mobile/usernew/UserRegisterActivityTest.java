package com.tv.education.mobile.usernew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.drarilin.lib.ForceApplication;
import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.activity.ActMain;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.usernew.activity.UserRegisterActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Student registration from the mine tab: the new user is logged in, and still is after the app starts again. */
public class UserRegisterActivityTest extends AppTestCase {

    @Test
    public void registeredStudentStartsLoggedInNextTime() throws Exception {
        BaseTools.writeShared(RuntimeEnvironment.getApplication(), "gradeSelect", "2");
        Activity main = toMain();
        AppDriver.openTab(main, 4);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the start opened before (an implicit intent) is not the register screen
        }
        main.findViewById(R.id.login_register).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.User).performClick();
        Activity register = AppDriver.follow(main);
        assertTrue(register instanceof UserRegisterActivity);
        ((EditText) register.findViewById(R.id.user_register_phone)).setText("13700000021");
        register.findViewById(R.id.code_submit).performClick();
        AppDriver.run(500);
        ((EditText) register.findViewById(R.id.register_code)).setText("246810"); // sms.code in stubs/data/server.properties
        ((EditText) register.findViewById(R.id.user_register_mima)).setText("pass21");
        register.findViewById(R.id.lltGrade).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvYi).performClick();
        register.findViewById(R.id.personal_data_logout).performClick(); // the terms not ticked yet
        assertEquals("请仔细阅读并勾选用户协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) register.findViewById(R.id.chkAgree)).setChecked(true);
        register.findViewById(R.id.personal_data_logout).performClick();
        // the mine tab logs the new user in after the register screen closes
        for (int i = 0; i < 200 && (ForceApplication.loginInfo == null || !"13700000021".equals(ForceApplication.loginInfo.getUserName())); i++) {
            AppDriver.run(50);
        }
        AppDriver.run(500);
        assertEquals("13700000021", ForceApplication.loginInfo.getUserName());

        ForceApplication.loginInfo = null;
        Activity again = toMain();
        assertTrue(again instanceof ActMain);
        assertEquals("13700000021", ForceApplication.loginInfo.getUserName());
    }

    private static Activity toMain() throws Exception {
        Activity screen = AppDriver.launch();
        while (screen != null && !(screen instanceof ActMain)) {
            screen = AppDriver.follow(screen);
        }
        return screen;
    }
}
