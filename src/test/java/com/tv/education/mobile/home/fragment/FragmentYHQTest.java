/*
 * Starts the checkout screen directly, with the extras for one lesson, instead of reaching it
 * through the course screen. It then opens the coupon list, switches from the usable tab to the
 * unusable one and back, ticks the first coupon and confirms. The lesson and course Channels are
 * built by hand. The final check reads the checkout's discount row, after the coupon screen has
 * finished.
 */
package com.tv.education.mobile.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.drarilin.lib.entity.Channel;
import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.activity.ActPay;
import com.tv.education.mobile.home.activity.ActivityCommon;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Coupons (FragmentYHQ) at checkout: the student's coupons are listed, one is ticked and 确定 takes it off the price. */
public class FragmentYHQTest extends AppTestCase {

    @Test
    public void pickedCouponComesOffTheOrder() throws Exception {
        // Login must report "ok" before the checkout starts, so the coupon list opened below is
        // this member's.
        assertEquals("ok", login("13800000001", "abc123"));
        Channel lesson = new Channel();
        lesson.setChannelName("函数的概念");
        // Prices are strings on Channel. The lesson's price and discount price are both 99, so the
        // coupon comes off an unchanged 99.
        lesson.setChannelPrice("99");
        lesson.setDiscountprice("99");
        lesson.setFileSize("1");
        ArrayList<Channel> lessons = new ArrayList<Channel>();
        lessons.add(lesson);
        Channel course = new Channel();
        course.setChannelName("高一函数精讲");
        course.setChannelPrice("99");
        // as the course screen (Guide_Class) opens the checkout for one lesson
        Activity pay = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ActPay.class).putExtra("type", "course")
                .putExtra("columnId", "101").putExtra("list", lessons).putExtra("isQualitCardOrLiveCard", 2).putExtra("mChannel", course));
        // Lets the checkout load for a second before its coupon button is tapped.
        AppDriver.run(1000);
        pay.findViewById(R.id.yhq_btn).performClick();
        Activity coupons = AppDriver.follow(pay, ActivityCommon.class);
        assertTrue(String.valueOf(coupons), coupons instanceof ActivityCommon);
        RecyclerView rows = (RecyclerView) coupons.findViewById(R.id.yhq_container);
        // Polls up to 100 rounds of 50 ms until the RecyclerView has laid out at least one row.
        for (int i = 0; i < 100 && rows.getChildCount() == 0; i++) {
            AppDriver.run(50);
        }
        List<String> texts = AppDriver.texts(coupons);
        assertTrue(texts.toString(), texts.contains("新人优惠券") && texts.contains("确定"));
        // the unusable tab greys its rows; back on the usable tab, a row drawn there before looks usable again
        coupons.findViewById(R.id.yhq_un_use_able).performClick();
        AppDriver.run(100);
        coupons.findViewById(R.id.yhq_use_able).performClick();
        AppDriver.run(100);
        // getChildAt(0) is the first row on screen after the tab round trip. It must show its
        // select mark and tick box, have a non-zero height, and draw its name in opaque black
        // (0xff000000).
        View first = rows.getChildAt(0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.select).getVisibility());
        assertEquals(0xff000000, ((TextView) first.findViewById(R.id.yhq_name)).getCurrentTextColor());
        assertTrue(first.getHeight() > 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.checkbox_img).getVisibility());
        // Tapping the row's background ticks the coupon. 确定 then closes the list, and the loop
        // waits up to 5 s for it to finish.
        first.findViewById(R.id.container_bg).performClick();
        AppDriver.run(100);
        coupons.findViewById(R.id.yhq_btn_true).performClick();
        for (int i = 0; i < 100 && !coupons.isFinishing(); i++) {
            AppDriver.run(50);
        }
        assertTrue(coupons.isFinishing());
        AppDriver.run(200);
        // The discount row shows the picked coupon with a minus sign, ￥ and two decimals: here 20
        // off the 99 order.
        assertEquals("-￥20.00", ((TextView) pay.findViewById(R.id.yh_money)).getText().toString());
    }
}
