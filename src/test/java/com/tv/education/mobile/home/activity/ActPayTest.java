package com.tv.education.mobile.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Checkout of a premium course (bought whole): the order, the study card, and each pay path, which ends unpaid. */
@Config(qualifiers = "w400dp-h3000dp") // a tall screen, so that the home list lays out all its sections at once
public class ActPayTest extends AppTestCase {

    @Test
    public void orderStudyCardThenAlipayFailsAndOrdersAgain() throws Exception {
        Activity pay = checkout();
        TextView due = (TextView) pay.findViewById(R.id.need_pay);
        String full = due.getText().toString();
        // the student's card holds 100.00, more than the course
        assertTrue(ActMainTest.shows(pay, "通用卡    100.00元"));
        pay.findViewById(R.id.activity_pay_btn_normalcard).performClick();
        assertEquals("0.0", due.getText().toString());
        pay.findViewById(R.id.activity_pay_btn_normalcard).performClick();
        assertEquals(Float.parseFloat(full), Float.parseFloat(due.getText().toString()), 0.001f);
        pay.findViewById(R.id.activity_pay_btn_zhi).performClick();
        pay.findViewById(R.id.activity_pay_btn_pay).performClick();
        PopupWindow giveUp = giveUp();
        assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());
        giveUp.getContentView().findViewById(R.id.dialog_pay_continue).performClick();
        for (int i = 0; i < 50 && giveUp.isShowing(); i++) {
            AppDriver.run(100);
        }
        assertFalse(giveUp.isShowing());
        assertFalse(pay.isFinishing());
        assertEquals(Float.parseFloat(full), Float.parseFloat(due.getText().toString()), 0.001f);
    }

    @Test
    public void weChatNotInstalledThenGiveUp() throws Exception {
        Activity pay = checkout();
        pay.findViewById(R.id.activity_pay_btn_wei).performClick();
        pay.findViewById(R.id.activity_pay_btn_pay).performClick();
        PopupWindow giveUp = giveUp();
        assertTrue(ShadowToast.showedToast("请先安装微信客户端"));
        giveUp.getContentView().findViewById(R.id.dialog_pay_exit).performClick();
        assertTrue(pay.isFinishing());
    }

    @Test
    public void parentPaysByQrCodeThatStaysUnpaid() throws Exception {
        Activity pay = checkout();
        String due = ((TextView) pay.findViewById(R.id.need_pay)).getText().toString();
        pay.findViewById(R.id.activity_pay_btn_jia).performClick();
        pay.findViewById(R.id.activity_pay_btn_pay).performClick();
        RuntimeEnvironment.setQualifiers("w320dp-h470dp"); // the QR screen on the default screen
        Activity qr = AppDriver.follow(pay, ActivityCommonBase.class);
        assertNotNull(qr);
        assertEquals(6, qr.getIntent().getIntExtra("fragType", 0));
        AppDriver.run(1000);
        ImageView code = (ImageView) qr.findViewById(R.id.e_w_m);
        assertTrue(code.getDrawable() instanceof BitmapDrawable);
        assertTrue(AppDriver.onScreen(code));
        assertEquals(code.getWidth(), code.getHeight()); // square
        assertEquals(Float.parseFloat(due), Float.parseFloat(((TextView) qr.findViewById(R.id.money)).getText().toString().substring(1)), 0.001f);
        AppDriver.run(4000); // it asks the server every 1.5 s; the order stays unpaid
        assertFalse(qr.isFinishing());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void droppedDiscountCouponGivesBackTheFullPrice() throws Exception {
        Activity pay = checkout();
        TextView due = (TextView) pay.findViewById(R.id.need_pay);
        float full = Float.parseFloat(due.getText().toString());
        // the student takes the 20 yuan coupon (the whole price), then the 8.5 折 one, then unticks that: no coupon
        coupon(pay, "新人优惠券");
        coupon(pay, "寒假精品课券");
        assertEquals(full * 0.85f, Float.parseFloat(due.getText().toString()), 0.02f);
        coupon(pay, "寒假精品课券"); // ticked already, so the tap unticks it
        assertEquals(full, Float.parseFloat(due.getText().toString()), 0.001f);
        // paying now asks WeChat for the full price, not the coupon alone for the order
        pay.findViewById(R.id.activity_pay_btn_wei).performClick();
        pay.findViewById(R.id.activity_pay_btn_pay).performClick();
        AppDriver.run(1000);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.showedToast("请先安装微信客户端"));
    }

    /** Opens the coupons, taps the named one (once the last choice shows ticked again) and confirms with 确定. */
    private static void coupon(Activity pay, String name) throws Exception {
        pay.findViewById(R.id.yhq_btn).performClick();
        Activity coupons = AppDriver.follow(pay, ActivityCommon.class);
        AppDriver.textsWith(coupons, name);
        AppDriver.run(1000);
        AppDriver.find(coupons, R.id.container_bg, name).performClick();
        coupons.findViewById(R.id.yhq_btn_true).performClick();
        for (int i = 0; i < 100 && !coupons.isFinishing(); i++) {
            AppDriver.run(50);
        }
        assertTrue(coupons.isFinishing());
        AppDriver.run(200);
    }

    /** The student buys 高一函数精讲 whole from its screen; the checkout once its order is made. */
    private static Activity checkout() throws Exception {
        Activity course = Guide_ClassTest.openCourse("13800000001", "abc123", "高一函数精讲", "0");
        assertTrue(ActMainTest.shows(course, "第1讲 函数的概念")); // the lessons, with the price, have come
        course.findViewById(R.id.buyBt).performClick();
        Guide_ClassTest.popup().getContentView().findViewById(R.id.dialog_pay_exit).performClick();
        Activity pay = AppDriver.follow(course, ActPay.class);
        TextView due = (TextView) pay.findViewById(R.id.need_pay);
        for (int i = 0; i < 50 && !due.getText().toString().matches("[0-9.]+"); i++) {
            AppDriver.run(100);
        }
        assertTrue(due.getText().toString(), Float.parseFloat(due.getText().toString()) > 0);
        return pay;
    }

    /** The popup that offers to leave or order again, once a payment has failed. */
    private static PopupWindow giveUp() {
        for (int i = 0; i < 50; i++) {
            AppDriver.run(100);
            PopupWindow latest = Guide_ClassTest.popup();
            if (latest != null && latest.isShowing() && latest.getContentView().findViewById(R.id.dialog_pay_continue) != null) {
                return latest;
            }
        }
        throw new AssertionError("no give-up popup");
    }
}
