package com.tv.education.mobile.zhifubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;
import com.tv.education.mobile.tools.BaseTools;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The Alipay result page, as ZhiFuBaoPay opens it on a paid answer (which the Alipay stand-in never gives, so the
 * test stands in for it): after a package ordered on ActPay (not through the package list), 完成 closes the page.
 */
public class ZFBPayOkActivityTest extends AppTestCase {

    @Test
    public void doneAfterAPackageClosesThePage() throws Exception {
        assertEquals("ok", login("13800000001", "abc123"));
        BaseTools.isVipPay = true; // what ActPay's package order sets
        Intent paid = new Intent(RuntimeEnvironment.getApplication(), ZFBPayOkActivity.class)
                .putExtra("producePrice", "398.00").putExtra("produceName", "教研套餐")
                .putExtra("payTime", "2026-12-17 08:00:00").putExtra("orderNumber", "202612170800001");
        Activity ok = AppDriver.start(paid);
        ok.findViewById(R.id.pay_ok_end).performClick();
        assertTrue(ok.isFinishing());
        BaseTools.isVipPay = false;
    }
}
