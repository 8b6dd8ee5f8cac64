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

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The page after a paid course (ActPay opens it on a paid answer, which the billing stand-ins never give, so it is
 * started by the intent ActPay sends): its share button offers the share targets.
 */
public class PayFinishActivityTest extends AppTestCase {

    @Test
    public void shareButtonOffersTheTargets() throws Exception {
        Activity done = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), PayFinishActivity.class).putExtra("id", "101"));
        done.findViewById(R.id.ivShare).performClick();
        AppDriver.run(100);
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share != null && share.isShowing());
        share.getContentView().findViewById(R.id.wechat_share).performClick();
        AppDriver.run(100);
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }
}
