/*
 * Opens the post-payment screen for course 101 and checks its two buttons. tvCheckBuy goes to
 * MyCourseActivityNew and closes the screen. ivShare shows a popup whose WeChat target answers
 * with a toast saying WeChat is not installed.
 */
package com.tv.education.mobile.zhifubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;

import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;
import com.tv.education.mobile.usernew.activity.MyCourseActivityNew;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The screen after a paid course. Billing never answers paid here, so it is started as ActPay starts it on a paid
 * order (extra "id", the course).
 */
public class PayFinishActivityTest extends AppTestCase {

    @Test
    public void checkBoughtOpensMyCourses() throws Exception {
        Activity done = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), PayFinishActivity.class).putExtra("id", "101"));
        done.findViewById(R.id.tvCheckBuy).performClick();
        // Robolectric records started activities instead of launching them, so the next one is
        // read from the activity's shadow.
        Intent next = shadowOf(done).getNextStartedActivity();
        assertEquals(MyCourseActivityNew.class.getName(), next.getComponent().getClassName());
        assertTrue(done.isFinishing());
    }

    @Test
    public void shareButtonOffersTheTargets() throws Exception {
        Activity done = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), PayFinishActivity.class).putExtra("id", "101"));
        done.findViewById(R.id.ivShare).performClick();
        AppDriver.run(100);
        // The popup is found through the application's shadow, which keeps the latest PopupWindow
        // shown.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share != null && share.isShowing());
        share.getContentView().findViewById(R.id.wechat_share).performClick();
        // Gives the app one more AppDriver.run(100) after the share click, before the toast is
        // read.
        AppDriver.run(100);
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }
}
