/*
 * Each test starts from a fresh settings screen reached through open(), which signs a member in on
 * the mine tab and taps the settings button. Switches are checked through the strings
 * BaseTools.readShared returns: "0" or "1" for Wi-Fi and push, "guest" for the user after logout.
 * Waits poll AppDriver.run in small steps, up to an iteration count or a ten-second wall-clock
 * limit, until a screen finishes or a popup settles. The push switch is also checked across a
 * second start, by calling open() again.
 */
package com.tv.education.mobile.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.activity.ActMain;
import com.tv.education.mobile.home.activity.ActivityCommon;
import com.tv.education.mobile.home.activity.SetFeedBackActivity;
import com.tv.education.mobile.home.activity.SetUpdateActivity;
import com.tv.education.mobile.set.SetAboutUsActivity;
import com.tv.education.mobile.tools.BaseTools;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

/**
 * The settings screen of the mine tab: Wi-Fi only, clear cache, about, feedback, update check (none, then a
 * newer build offered), log out.
 */
public class FragmentSettingTest extends AppTestCase {

    @Test
    public void wifiOnlyClearCacheAboutAndUpdate() throws Exception {
        Activity settings = open();
        settings.findViewById(R.id.wifi_container).performClick(); // on by default: now off
        assertEquals("0", BaseTools.readShared(settings, FragmentSetting.WIFI_STATE, ""));
        assertFalse(settings.findViewById(R.id.wifi_container).isSelected());

        // Writes 300000 bytes into the cache directory, so the cache is known to be non-empty. The
        // popup's size text therefore must not end in ：0MB.
        File cached = new File(settings.getCacheDir(), "picture.bin");
        FileOutputStream out = new FileOutputStream(cached);
        out.write(new byte[300000]);
        out.close();
        settings.findViewById(R.id.clear_cache).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        String size = ((TextView) popup.getContentView().findViewById(R.id.cache_size)).getText().toString();
        assertTrue(size, size.startsWith("缓存大小：") && !size.endsWith("：0MB"));
        popup.getContentView().findViewById(R.id.btn_cache_clear).performClick();
        // Runs 1.5 s of scheduled work so the clearing can finish. Only then is the file checked
        // to be gone, the popup closed and the settings row reset to 0MB.
        AppDriver.run(1500);
        assertFalse(cached.exists());
        assertFalse(popup.isShowing());
        assertEquals("0MB", ((TextView) settings.findViewById(R.id.cache_size)).getText().toString());

        settings.findViewById(R.id.setting_about).performClick();
        Activity about = AppDriver.follow(settings, ActivityCommon.class);
        assertTrue(String.valueOf(about), about instanceof ActivityCommon);
        // The about entry opens ActivityCommon, and that screen in turn starts SetAboutUsActivity.
        assertTrue(AppDriver.follow(about, SetAboutUsActivity.class) instanceof SetAboutUsActivity);
        assertTrue(about.isFinishing()); // it only starts 关于我们: backing out of it lands on the settings
        settings.findViewById(R.id.setting_check_update).performClick();
        Activity update = AppDriver.follow(settings, SetUpdateActivity.class);
        assertTrue(String.valueOf(update), update instanceof SetUpdateActivity);
        assertTrue(AppDriver.textsWith(update, "已经是最新版本").contains("已经是最新版本")); // the data's build is the app's
        AppDriver.newerBuild();
        // After newerBuild, the same check button brings up an offer dialog, found through its
        // dialog_submit view.
        update.findViewById(R.id.btn_check).performClick();
        Dialog offer = AppDriver.dialogWith(R.id.dialog_submit);
        assertTrue("no update offer", offer != null && offer.isShowing());
        assertEquals("立即更新", ((TextView) offer.findViewById(R.id.dialog_submit)).getText().toString());
        offer.cancel(); // a tap beside it; the version row offers the build again, and 立即更新 downloads it
        update.findViewById(R.id.linload).performClick();
        offer = AppDriver.dialogWith(R.id.dialog_submit);
        assertTrue("no offer from the row", offer != null && offer.isShowing());
        // Tapping 立即更新 ends in an installer intent whose data is a local file path.
        offer.findViewById(R.id.dialog_submit).performClick();
        android.content.Intent install = AppDriver.installer();
        assertTrue("no installer", install != null);
        // A non-zero file length shows the download was written before the installer was started.
        assertTrue(install.getData().getPath(), new File(install.getData().getPath()).length() > 0);
    }

    @Test
    public void feedbackNeedsAQuestionThenIsSent() throws Exception {
        Activity settings = open();
        settings.findViewById(R.id.setting_advice).performClick();
        Activity feedback = AppDriver.follow(settings, SetFeedBackActivity.class);
        assertTrue(String.valueOf(feedback), feedback instanceof SetFeedBackActivity);
        com.tv.education.mobile.set.SetActivityTest.sendFeedback(feedback, "视频有时卡顿", "13800000001");
        // Polls for up to ten seconds of wall-clock time, advancing scheduled work 50 ms at a
        // time, until the feedback screen finishes. The success toast is read only after that.
        long end = System.currentTimeMillis() + 10000;
        while (!feedback.isFinishing() && System.currentTimeMillis() < end) {
            AppDriver.run(50);
        }
        assertTrue(feedback.isFinishing());
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logOutLeavesAGuest() throws Exception {
        Activity settings = open();
        settings.findViewById(R.id.setting_btn_logout).performClick();
        long end = System.currentTimeMillis() + 10000;
        // Logout finishes the settings screen. The loop waits for that, for at most ten seconds.
        while (!settings.isFinishing() && System.currentTimeMillis() < end) {
            AppDriver.run(50);
        }
        assertTrue(settings.isFinishing());
        assertEquals("guest", BaseTools.readShared(settings, "user", ""));
        // After logout, both the saved preference and the in-memory login info must read "guest".
        assertEquals("guest", AppEDU.loginInfo.getUserName());
    }

    private static Activity open() throws Exception {
        Activity main = AppDriver.mineTab("13800000001", "abc123");
        // On the mine tab, btn_service leads to the settings screen hosted in ActivityCommon. The
        // service centre is reached through service_container instead.
        main.findViewById(R.id.btn_service).performClick();
        Activity settings = AppDriver.follow(main, ActivityCommon.class);
        assertTrue(String.valueOf(settings), settings instanceof ActivityCommon);
        return settings;
    }

    @Test
    public void pushTurnedOffStaysOffAtTheNextStart() throws Exception {
        // a person turns push off in 设置, then starts the app again from the launcher: push is still off
        Activity settings = open();
        View push = settings.findViewById(R.id.push_container);
        // The push switch must be on at the first start, before any tap.
        assertTrue("push runs after the first start", push.isSelected());
        push.performClick();
        assertEquals("0", BaseTools.readShared(settings, "SETTING_PUSH_STATE", ""));
        Activity again = open(); // the launcher's start, through ActStart, and 我的 → 设置 again
        // The second open() launches the app again. The switch must follow the stored "0" and not
        // come back on.
        assertFalse("push back on after the next start", again.findViewById(R.id.push_container).isSelected());
        assertEquals("0", BaseTools.readShared(again, "SETTING_PUSH_STATE", ""));
    }

    @Test
    public void pushSwitchStopsThenResumesPush() throws Exception {
        // Saves a grade before launch. This test then walks from the launch screen to ActMain with
        // follow, instead of using open().
        BaseTools.writeShared(RuntimeEnvironment.getApplication(), "gradeSelect", "2");
        Activity main = AppDriver.launch();
        // Follows each started screen until ActMain appears. If follow returns null, the loop
        // stops.
        while (main != null && !(main instanceof ActMain)) {
            main = AppDriver.follow(main);
        }
        AppDriver.openTab(main, 4);
        // The body is empty because getNextStartedActivity removes one intent on each call. The
        // loop runs until the queue is empty.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the start opened before (an implicit intent) is not the screen tapped next
        }
        main.findViewById(R.id.btn_service).performClick();
        Activity settings = AppDriver.follow(main, ActivityCommon.class);
        assertTrue(settings instanceof ActivityCommon);
        View push = settings.findViewById(R.id.push_container);
        assertTrue("push runs after the start", push.isSelected());

        push.performClick();
        assertFalse(push.isSelected());
        // One tap both stores "0" or "1" under SETTING_PUSH_STATE and stops or resumes JPush, as
        // JPushInterface.isPushStopped reports. A second tap reverses both.
        assertTrue(JPushInterface.isPushStopped(settings));
        assertEquals("0", BaseTools.readShared(settings, "SETTING_PUSH_STATE", ""));

        push.performClick();
        assertTrue(push.isSelected());
        assertFalse(JPushInterface.isPushStopped(settings));
        assertEquals("1", BaseTools.readShared(settings, "SETTING_PUSH_STATE", ""));
    }
}
