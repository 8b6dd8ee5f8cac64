/*
 * Registers a teacher from a guest's mine tab. It fills the form, picks a subject in a popup,
 * requests an SMS code and first submits a wrong code, expecting the code field to be cleared with
 * an error hint. It then submits the right code and waits for a tips dialog. Confirming the dialog
 * closes the screen, and the test waits for the new login's member details. The type helper only
 * sets EditText text.
 */
package com.tv.education.mobile.usernew.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;

import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A teacher registers from the mine tab's 注册 (teacher): a wrong SMS code first, then the right one, then logged in. */
public class RegistTeacherActivityTest extends AppTestCase {

    @Test
    public void teacherRegistersAfterAWrongCode() throws Exception {
        // The guest mine tab comes from the student registration test, which sets the stored grade
        // first.
        Activity main = UserRegisterActivityTest.mineTab();
        main.findViewById(R.id.login_register).performClick();
        // The register dialog offers student and teacher; this picks the teacher form.
        ShadowDialog.getLatestDialog().findViewById(R.id.Teacher).performClick();
        Activity register = AppDriver.follow(main, RegistTeacherActivity.class);
        type(register, R.id.edtName, "李文");
        type(register, R.id.edtId, "110101198001010011");
        type(register, R.id.edtTeacherNo, "20231100000000001");
        type(register, R.id.edtSchool, "北京四中");
        type(register, R.id.edtMail, "liwen@example.com");
        type(register, R.id.edtPhone, "13800000088");
        register.findViewById(R.id.rltClass).performClick();
        // The subject list is a popup window, so it is reached through the application's latest
        // popup, not through the activity.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tvShuxue).performClick();
        register.findViewById(R.id.btnGetCode).performClick();
        // Gives the code request time to be answered before the code is used.
        AppDriver.run(1000);
        type(register, R.id.edtPass, "teach99");
        type(register, R.id.edtConfirmPass, "teach99");
        ((CheckBox) register.findViewById(R.id.chkAgree)).setChecked(true);
        type(register, R.id.edtCode, "135790");
        register.findViewById(R.id.btnRegist).performClick();
        EditText code = (EditText) register.findViewById(R.id.edtCode);
        // The screen clears the code field after a refused code. The loop waits for that, at most
        // 50 polls of 100 ms.
        for (int i = 0; i < 50 && code.length() > 0; i++) {
            AppDriver.run(100);
        }
        // The failure message is the latest toast, while the value checked is the field's hint,
        // not a toast.
        assertEquals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), "验证码错误", String.valueOf(code.getHint()));
        type(register, R.id.edtCode, "246810");
        register.findViewById(R.id.btnRegist).performClick();
        Dialog tips = null;
        for (int i = 0; i < 50 && tips == null; i++) {
            AppDriver.run(100);
            Dialog latest = ShadowDialog.getLatestDialog();
            // Only a showing dialog with a submit button counts, so any other dialog shown on the
            // way is passed over.
            tips = latest != null && latest.isShowing() && latest.findViewById(R.id.dialog_submit) != null ? latest : null;
        }
        assertTrue("no tips dialog", tips != null);
        // Success keeps the screen open until the tips are confirmed.
        assertFalse(register.isFinishing());
        tips.findViewById(R.id.dialog_submit).performClick();
        assertTrue(register.isFinishing());
        // Polls up to 150 times, 100 ms each, for the member details the new login loads. The
        // asserts below would throw on null if they never came.
        for (int i = 0; i < 150 && AppEDU.getApplication().getMemberDetailInfo() == null; i++) {
            AppDriver.run(100);
        }
        
        assertEquals("13800000088", AppEDU.loginInfo.getUserName());
        assertEquals("李文", AppEDU.getApplication().getMemberDetailInfo().getTruename());
    }

    /**
     * Casts to EditText; an id of another view type throws ClassCastException.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }
}
