package com.tv.education.mobile.usernew.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.activity.ActMain;
import com.tv.education.mobile.tools.BaseTools;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Student registration (UserRegisterActivity) from the mine tab's 注册. */
public class UserRegisterActivityTest extends AppTestCase {

    @Test
    public void studentRegistersWithAnInviteCode() throws Exception {
        BaseTools.writeShared(RuntimeEnvironment.getApplication(), "gradeSelect", "2");
        Activity main = AppDriver.launch();
        while (main != null && !(main instanceof ActMain)) {
            main = AppDriver.follow(main);
        }
        AppDriver.openTab(main, 4);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the home tab opened on its own are left out: the test follows its own taps
        }
        main.findViewById(R.id.login_register).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.User).performClick();
        Activity register = AppDriver.follow(main);
        assertTrue(String.valueOf(register), register instanceof UserRegisterActivity);
        ((EditText) register.findViewById(R.id.user_register_phone)).setText("13700000031");
        register.findViewById(R.id.code_submit).performClick();
        AppDriver.run(500);
        ((EditText) register.findViewById(R.id.register_code)).setText("246810"); // sms.code in stubs/data/server.properties
        ((EditText) register.findViewById(R.id.user_register_mima)).setText("pass31");
        register.findViewById(R.id.lltGrade).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvYi).performClick();
        ((CheckBox) register.findViewById(R.id.chkAgree)).setChecked(true);
        ((EditText) register.findViewById(R.id.activity_user_register_invitation_code)).setText("INV20");
        register.findViewById(R.id.personal_data_logout).performClick();
        assertEquals("请输入6~8位邀请码", ShadowToast.getTextOfLatestToast()); // one character short
        // data: stubs/data/invites.tsv, INV2026A not used yet
        ((EditText) register.findViewById(R.id.activity_user_register_invitation_code)).setText("INV2026A");
        register.findViewById(R.id.personal_data_logout).performClick();
        for (int i = 0; i < 100 && !register.isFinishing(); i++) {
            AppDriver.run(100);
        }
        assertTrue(ShadowToast.getTextOfLatestToast(), register.isFinishing());
        assertTrue(ShadowToast.showedToast(register.getString(R.string.user_register_sucess)));
    }
}
