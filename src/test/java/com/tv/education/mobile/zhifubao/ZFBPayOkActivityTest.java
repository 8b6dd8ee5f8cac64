/*
 * Opens the Alipay receipt screen with the extras of a paid order and checks what it shows and
 * what it does to static state. For a non-member it sets BaseTools.isPayLiveOk and empties
 * AppEDU.orderReserList. In both tests the pay_ok_end button closes the screen. The BaseTools
 * flags are static, so each test sets isVipPay before starting the screen.
 */
package com.tv.education.mobile.zhifubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.drarilin.lib.entity.OrderProduct;
import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;
import com.tv.education.mobile.tools.BaseTools;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Alipay's receipt. The Alipay stand-in never answers paid, so it is started with the extras ZhiFuBaoPay gives it on a
 * paid order; a course bought by a non-member is kept as bought and 完成 closes it.
 */
public class ZFBPayOkActivityTest extends AppTestCase {

    @Test
    public void nonMemberReceiptKeepsTheOrder() throws Exception {
        BaseTools.isVipPay = false;
        BaseTools.isPayLiveOk = false;
        OrderProduct lesson = new OrderProduct();
        lesson.setProductId("1002");
        // Reserves an order for product 1002; the receipt must clear this list.
        AppEDU.orderReserList.add(lesson);
        Intent paid = new Intent(RuntimeEnvironment.getApplication(), ZFBPayOkActivity.class).putExtra("producePrice", "9.90")
                .putExtra("produceName", "第2讲 函数的单调性").putExtra("payTime", "2026-12-17 08:00:00").putExtra("orderNumber", "10001");
        Activity receipt = AppDriver.start(paid);
        // Only the end of the amount text is compared, so anything the screen puts before 9.90
        // still passes.
        assertTrue(((TextView) receipt.findViewById(R.id.money_acount)).getText().toString().endsWith("9.90"));
        assertEquals("第2讲 函数的单调性", ((TextView) receipt.findViewById(R.id.pay_ok_produce)).getText().toString());
        assertEquals("10001", ((TextView) receipt.findViewById(R.id.pay_ok_order)).getText().toString());
        assertTrue(BaseTools.isPayLiveOk);
        assertTrue(AppEDU.orderReserList.isEmpty());
        // The receipt stays open until pay_ok_end is clicked.
        assertFalse(receipt.isFinishing());
        receipt.findViewById(R.id.pay_ok_end).performClick();
        assertTrue(receipt.isFinishing());
    }

    @Test
    public void doneAfterAPackageClosesThePage() throws Exception {
        // Logs in first with the login helper, which must answer "ok".
        assertEquals("ok", login("13800000001", "abc123"));
        BaseTools.isVipPay = true; // what ActPay's package order sets
        Intent paid = new Intent(RuntimeEnvironment.getApplication(), ZFBPayOkActivity.class)
                .putExtra("producePrice", "398.00").putExtra("produceName", "教研套餐")
                .putExtra("payTime", "2026-12-17 08:00:00").putExtra("orderNumber", "202612170800001");
        Activity ok = AppDriver.start(paid);
        ok.findViewById(R.id.pay_ok_end).performClick();
        assertTrue(ok.isFinishing());
        // Resets the static flag so tests that run after this one see a non-member again.
        BaseTools.isVipPay = false;
    }
}
