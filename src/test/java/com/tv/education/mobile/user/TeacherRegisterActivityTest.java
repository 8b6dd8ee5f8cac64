/*
 * Drives the teacher registration screen as a user would, from the role picker to a new account
 * that can log in. It first logs in as guest, so the later change of AppEDU.loginInfo to the new
 * phone shows that registering also signed the teacher in. The form is filled through set(), then
 * submitted three times. The first submit is rejected for age, the second for the empty school,
 * and the third succeeds. The account is then checked with a fresh login() against the stub
 * server.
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

/** The old teacher registration, through the role picker (started by its plain intent): an unlikely age, then registered. */
public class TeacherRegisterActivityTest extends AppTestCase {

    @Test
    public void registersATeacher() throws Exception {
        // Starting from the guest session gives AppEDU.loginInfo a known name other than the new
        // phone, which the wait loop below depends on.
        assertEquals("ok", login("guest", "123456"));
        Activity role = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), SelectRegiterRoleActivity.class));
        role.findViewById(R.id.ll_regester_teacher).performClick();
        // The same view id that later submits the form is clicked on the role picker, and the
        // screen it leads to is followed here.
        Activity form = AppDriver.follow(role, TeacherRegisterActivity.class);
        assertTrue(String.valueOf(form), form instanceof TeacherRegisterActivity);

        set(form, R.id.teacher_register_phone, "13900000056");
        form.findViewById(R.id.teacher_code_submit).performClick();
        // The code request goes to the server asynchronously, so the driver runs for a while
        // before the code field is filled.
        AppDriver.run(1500);
        set(form, R.id.teacher_register_code, "246810"); // stubs/data/server.properties sms.code
        set(form, R.id.teacher_register_password, "teach123");
        set(form, R.id.teacher_register_password_sure, "teach123");
        set(form, R.id.teacher_register_name, "王老师");
        set(form, R.id.teacher_register_teacherNo, "20261234567890123");
        set(form, R.id.teacher_register_school, "第三中学");
        set(form, R.id.teacher_register_idcard, "110101198001011234");
        set(form, R.id.teacher_register_age, "15");
        set(form, R.id.teacher_register_email, "wang@example.com");
        form.findViewById(R.id.teacher_sex_women).performClick();
        // The view named personal_data_logout is this form's submit button. With age 15 the age
        // check fires before anything is sent.
        form.findViewById(R.id.personal_data_logout).performClick();
        assertEquals("年龄不宜过大或过小！", AppDriver.toast("年龄不宜过大或过小！"));
        set(form, R.id.teacher_register_age, "35");
        set(form, R.id.teacher_register_school, "");
        // Age 35 passes the age check, so the empty school is the next field to be rejected. This
        // shows the checks run one after another.
        form.findViewById(R.id.personal_data_logout).performClick();
        assertEquals("学校没有填写！", AppDriver.toast("学校没有填写！"));
        set(form, R.id.teacher_register_school, "第三中学");
        form.findViewById(R.id.personal_data_logout).performClick();
        assertEquals("注册成功", AppDriver.toast("注册成功"));
        // Polls at most 100 times, running the driver by 50 each time, until the registration
        // reply has updated the logged-in user name.
        for (int i = 0; i < 100 && !"13900000056".equals(AppEDU.loginInfo.getUserName()); i++) {
            AppDriver.run(50);
        }
        assertEquals("13900000056", AppEDU.loginInfo.getUserName());
        // A fresh login with the new password shows the server stored the account, not only the
        // client session.
        assertEquals("ok", login("13900000056", "teach123"));
    }

    /**
     * Casts the view to EditText, so an id that names a view of another type fails with
     * ClassCastException.
     */
    private static void set(Activity form, int field, String text) {
        ((EditText) form.findViewById(field)).setText(text);
    }
}
