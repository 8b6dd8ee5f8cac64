/*
 * Opens WeChat's pay result screen with a failed-payment answer built into its intent. It checks
 * that the screen sends PAY_FAIL once through LocalBroadcastManager and then finishes itself.
 */
package com.tv.education.mobile.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppTestCase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** WeChat's pay callback screen, opened by WeChat with its answer in the intent. */
public class WXPayEntryActivityTest extends AppTestCase {

    @Test
    public void failedPaymentIsReportedAndTheScreenCloses() throws Exception {
        // Collects the actions the receiver hears; it is final so the anonymous receiver can add
        // to it.
        final List<String> heard = new ArrayList<String>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, new IntentFilter("PAY_FAIL"));
        // what WeChat sends back for a payment that failed: command type 5 (pay), error code -1
        Intent answer = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)
                .putExtra("_wxapi_command_type", 5).putExtra("_wxapi_baseresp_errcode", -1)
                .putExtra("_wxapi_baseresp_errstr", "支付失败");
        // start opens the screen with WeChat's answer as its launch intent.
        Activity screen = AppDriver.start(answer);
        // This is checked right after start returns, so the one PAY_FAIL broadcast must already
        // have been delivered by then.
        assertEquals(1, heard.size());
        assertTrue(screen.isFinishing());
    }
}
