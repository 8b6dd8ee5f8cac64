/*
 * Drives the old settings screen under Robolectric after a login, starting SetActivity by explicit
 * intent in each test and checking toasts, dialogs, values stored through LocalData and the
 * screens it opens. The push and Wi-Fi checks read the stored settings back under
 * AppConsts.PERSIST_NAMES keys, so they depend on the screen writing the strings "0" and "1". The
 * update test prepares everything before the screen opens: the update file, and matching
 * signatures for the installed app and the package at the download path. It then builds
 * UpdateService from the intent the screen started and follows it to the installer intent.
 */
package com.tv.education.mobile.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.tv.education.mobile.AppConsts;
import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;
import com.tv.education.mobile.dal.LocalData;
import com.tv.education.mobile.service.UpdateService;
import com.tv.education.mobile.view.CommNetDialog;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import androidx.test.platform.app.InstrumentationRegistry;
import cn.jpush.android.api.JPushInterface;

/**
 * The old settings screen (set/SetActivity, started by its plain intent): push, Wi-Fi only (asks first), the
 * second-card cache (no card), about us, feedback; the update check offers the new build and installs it.
 */
public class SetActivityTest extends AppTestCase {

    @Test
    public void pushWifiOnlyAndCachePath() throws Exception {
        // The screen is started only after a successful login, so every assertion below runs with
        // 13800000001 signed in.
        assertEquals("ok", login("13800000001", "abc123"));
        Activity set = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), SetActivity.class));
        CheckBox push = (CheckBox) set.findViewById(R.id.set_push);
        assertTrue(push.isChecked()); // push is on until turned off
        // One click turns push off, and the stored value is the string "0" rather than a boolean.
        push.performClick();
        assertEquals("0", new LocalData().getKV(AppConsts.PERSIST_NAMES.KEY_PUSH.name()));
        // The push setting takes effect when the screen pauses, so JPush is checked for a stop
        // only after callActivityOnPause.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(set); // applied on leaving
        // Polls for at most 50 rounds of AppDriver.run(20); if push never stops, the assert after
        // the loop fails.
        for (int i = 0; i < 50 && !JPushInterface.isPushStopped(set); i++) {
            AppDriver.run(20);
        }
        assertTrue(JPushInterface.isPushStopped(set));
        // Resuming returns the activity to a resumed state, so the clicks that follow act on a
        // live screen.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(set);

        CheckBox wifi = (CheckBox) set.findViewById(R.id.set_wifi);
        // Ticking Wi-Fi only opens a CommNetDialog first, and cancelling it must leave the box
        // unchecked, so the box follows the dialog's answer rather than the click.
        wifi.performClick();
        CommNetDialog ask = (CommNetDialog) ShadowDialog.getLatestDialog();
        ask.dialog_cancel.performClick();
        assertFalse(wifi.isChecked());
        // On the second try the dialog is confirmed, after which the box is checked and the key
        // holds "1".
        wifi.performClick();
        ((CommNetDialog) ShadowDialog.getLatestDialog()).dialog_submit.performClick();
        assertTrue(wifi.isChecked());
        assertEquals("1", new LocalData().getKV(AppConsts.PERSIST_NAMES.KEY_WIFI_ONLY.name()));

        // With no second storage card present, the cache-path toggle shows a toast and stays
        // unchecked.
        set.findViewById(R.id.set_cache_path).performClick();
        assertEquals("未检测到外置存储卡", ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckBox) set.findViewById(R.id.set_cache_path)).isChecked());
    }

    @Test
    public void aboutAndFeedback() throws Exception {
        assertEquals("ok", login("13800000001", "abc123"));
        Activity set = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), SetActivity.class));
        set.findViewById(R.id.set_about_layout).performClick();
        Activity about = AppDriver.follow(set, SetAboutUsActivity.class);
        assertTrue(String.valueOf(about), about instanceof SetAboutUsActivity);
        // data: ads.tsv, the text of the aboutus block
        List<String> texts = AppDriver.textsWith(about, "名师课堂：同步直播课与精品点播课，名师在线答疑，陪伴每一位学生成长。");
        assertTrue(texts.toString(), texts.contains("名师课堂：同步直播课与精品点播课，名师在线答疑，陪伴每一位学生成长。"));

        // Feedback is opened from the same settings activity, which is still there behind the
        // about screen.
        set.findViewById(R.id.set_feedback).performClick();
        Activity feedback = AppDriver.follow(set, SetFeedBackActivity.class);
        assertTrue(String.valueOf(feedback), feedback instanceof SetFeedBackActivity);
        sendFeedback(feedback, "希望增加夜间模式", "xm@example.com");
        assertEquals("提交成功，感谢您的反馈", AppDriver.toast("提交成功，感谢您的反馈"));
    }

    /**
     * On a feedback screen (the old settings' or the current one's, one layout), tapped on the default screen: 提交 without
     * a question is refused, then both fields are sent.
     */
    public static void sendFeedback(Activity feedback, String question, String contact) {
        // The first tap on commit comes while the question field is still empty, so the refusal
        // toast is checked before any text is entered.
        AppDriver.touch(feedback.findViewById(R.id.commit));
        assertEquals("请输入您的问题", ShadowToast.getTextOfLatestToast());
        // Each field is touched before setText, as a person's tap on the default screen would do.
        AppDriver.touch(feedback.findViewById(R.id.feedback_quetion));
        ((EditText) feedback.findViewById(R.id.feedback_quetion)).setText(question);
        AppDriver.touch(feedback.findViewById(R.id.contact));
        ((EditText) feedback.findViewById(R.id.contact)).setText(contact);
        // This commit sends both fields, and the caller checks the resulting toast.
        AppDriver.touch(feedback.findViewById(R.id.commit));
    }

    /**
     * 检查更新 starts UpdateService, which reads the four-line update file (header, version, md5, url) an older server
     * handed out: a newer build is offered; its button downloads the package and, its md5 matching, opens the installer.
     */
    @Test
    public void checkUpdateOffersTheNewBuildAndInstallsIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        byte[] apk = Files.readAllBytes(new File(AppDriver.<File>standIn("dir"), "app/edu.apk").toPath());
        // The digest is formatted as 32 lower-case hex digits, padded with zeros by %032x: a
        // digest whose first byte is 0x0a gives a string beginning "0a", where
        // BigInteger.toString(16) alone would drop the leading zero.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)));
        // The update file uses CRLF line ends and has version, md5 and url lines after the
        // [androidphone] header; the same 178 appears in the download path checked below.
        AppDriver.<Map<String, byte[]>>standIn("files").put("upgrade.ini",
                ("[androidphone]\r\nversion=178\r\nmd5=" + md5 + "\r\nurl=http://download.example:8080/app/edu.apk").getBytes("UTF-8"));
        // what the phone's package parser reads from a package signed as the installed app (the package here is a stand-in)
        Signature signed = new Signature("0102");
        // The installed package and the archive at the download path are given the same single
        // signature, so comparing them finds a match.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {signed};
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[] {signed};
        // The archive info is registered for getExternalFilesDir(null) + "/update/178", the file
        // the install intent has to point at.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(app.getExternalFilesDir(null) + "/update/178", archive);

        assertEquals("ok", login("13800000001", "abc123"));
        Activity set = AppDriver.start(new Intent(app, SetActivity.class));
        set.findViewById(R.id.set_check_update).performClick();
        // Clicking 检查更新 only starts the service, so the test takes that intent and builds the
        // service itself, running onCreate and then onStartCommand with flags 0 and startId 1.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(started);
        ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class, started).create().startCommand(0, 1);
        Dialog offer = AppDriver.dialogWith(R.id.dialog_submit);
        assertNotNull("no update offer", offer);
        View bar = offer.findViewById(R.id.loadingprogressBar);
        TextView submit = (TextView) offer.findViewById(R.id.dialog_submit);
        // Before the tap the progress bar is hidden and the button reads 立即更新; after the tap the
        // two swap visibility while the download runs.
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals("立即更新", submit.getText().toString());
        // The first child of the button's parent is taken as the message text, so this check
        // relies on that layout order.
        assertTrue(((TextView) ((android.view.ViewGroup) submit.getParent()).getChildAt(0)).getText().toString().contains("新版本"));
        submit.performClick();
        assertEquals(View.GONE, submit.getVisibility());
        assertEquals(View.VISIBLE, bar.getVisibility());
        Intent install = AppDriver.installer(); // the download has ended and its md5 matched
        assertNotNull("no installer", install);
        // The install intent's data path must equal the registered archive path, and by this point
        // the offer must be dismissed.
        assertEquals(app.getExternalFilesDir(null) + "/update/178", install.getData().getPath());
        assertFalse(offer.isShowing());
        // Destroying the service ends it, so it does not carry over into later tests.
        service.destroy();
    }
}
