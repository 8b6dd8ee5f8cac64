/*
 * Each test builds the main screen with mineTab, which saves a user and password before launch, or
 * saves none, then opens tab 4. login() fills the form, taps 登录 and returns the latest toast,
 * which is reset first so each call reads only its own message. Whether someone is signed in is
 * read from AppEDU's member details, which stay null for a guest and are polled until they load.
 * The saved "user" preference and the login container's visibility confirm each outcome.
 */
package com.tv.education.mobile.home.fragment.pagemine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.activity.ActMain;
import com.tv.education.mobile.home.activity.ActivityCommon;
import com.tv.education.mobile.tools.BaseTools;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The mine tab (我的): login with its checks, the third-party logins, and logging out through the settings. */
public class FragmentPageMineTest extends AppTestCase {

    @Test
    public void loginChecksItsInputThenLogsIn() throws Exception {
        Activity main = mineTab(null, null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_page_mine_login_container).getVisibility());
        // Each case has its own message: empty name, a 7-digit phone, a 3-character password, an
        // empty password, a wrong password, an unknown number. With both fields empty the name
        // message comes first, so the name is checked before the password.
        assertEquals("用户名不能为空", login(main, "", ""));
        assertEquals("请输入正确的手机号", login(main, "1380000", "abc123"));
        assertEquals("请输入6-15位字母、数字或组合的密码", login(main, "13800000001", "abc"));
        assertEquals("密码不能为空", login(main, "13800000001", ""));
        assertEquals("用户名或密码错误", login(main, "13800000001", "abc124"));
        assertEquals("用户未注册", login(main, "13900000009", "abc123"));
        // The failed attempts above leave no member details behind.
        assertNull(AppEDU.getApplication().getMemberDetailInfo());
        assertEquals("登录成功", login(main, "13800000001", "abc123"));
        // Polls up to 150 rounds of 100 ms until the member details arrive, then runs 300 ms more
        // so the tab can show the name.
        for (int i = 0; i < 150 && AppEDU.getApplication().getMemberDetailInfo() == null; i++) {
            AppDriver.run(100);
        }
        AppDriver.run(300);
        assertEquals("张小明", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.fragment_page_mine_login_container).getVisibility());
        assertEquals("13800000001", BaseTools.readShared(main, "user", ""));
    }

    @Test
    public void thirdPartyLoginsAnswerNotSignedIn() throws Exception {
        Activity main = mineTab(null, null);
        main.findViewById(R.id.btn_qq).performClick();
        AppDriver.run(300);
        assertNull(ShadowToast.getTextOfLatestToast()); // the QQ error is only logged
        main.findViewById(R.id.btn_weibo).performClick();
        AppDriver.run(300);
        // Weibo and WeChat answer with toasts, unlike QQ above.
        assertEquals("授权取消", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.btn_weixin).performClick();
        AppDriver.run(300);
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        // None of the three logins signs anyone in: there are no member details, and the login
        // form is still shown.
        assertNull(AppEDU.getApplication().getMemberDetailInfo());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_page_mine_login_container).getVisibility());
    }

    @Test
    public void logOutFromTheSettings() throws Exception {
        Activity main = mineTab("13800000001", "abc123");
        assertEquals("张小明", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
        main.findViewById(R.id.btn_service).performClick();
        Activity settings = AppDriver.follow(main, ActivityCommon.class);
        settings.findViewById(R.id.setting_btn_logout).performClick();
        // Waits up to 50 rounds of 100 ms for the settings screen to finish after logout.
        for (int i = 0; i < 50 && !settings.isFinishing(); i++) {
            AppDriver.run(100);
        }
        assertTrue(settings.isFinishing());
        AppDriver.run(300);
        assertNull(AppEDU.getApplication().getMemberDetailInfo());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_page_mine_login_container).getVisibility());
        assertEquals("guest", BaseTools.readShared(main, "user", ""));
        // Logging out also empties the phone field of the login form on the mine tab.
        assertEquals("", ((EditText) main.findViewById(R.id.login_phone_number)).getText().toString());
    }

    /** Types the phone number and password into the login form, taps 登录 and answers the message shown. */
    private static String login(Activity main, String phone, String password) {
        // Without the reset, a toast from the previous call would be returned at once, and the
        // wait below would not wait.
        ShadowToast.reset();
        ((EditText) main.findViewById(R.id.login_phone_number)).setText(phone);
        ((EditText) main.findViewById(R.id.login_password)).setText(password);
        main.findViewById(R.id.login_btn_login).performClick();
        // Polls up to 50 rounds of 100 ms until a toast appears. If none appears, null is
        // returned.
        for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) {
            AppDriver.run(100);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** The main screen on its mine tab, started with the saved user (none: a guest). */
    private static Activity mineTab(String user, String password) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The password is written only together with a user. Both are written before launch, so
        // the start reads them.
        if (user != null) {
            BaseTools.writeShared(app, "user", user);
            BaseTools.writeShared(app, "password", password);
        }
        // A grade of "0" is saved on every start, for both a member and a guest.
        BaseTools.writeShared(app, "gradeSelect", "0");
        // The launch screen is followed to ActMain, and tab 4 is the mine tab.
        Activity main = AppDriver.follow(AppDriver.launch(), ActMain.class);
        AppDriver.openTab(main, 4);
        return main;
    }
}
