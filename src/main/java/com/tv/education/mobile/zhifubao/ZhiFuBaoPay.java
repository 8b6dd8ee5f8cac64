/*
 * Builds an Alipay order string from the constructor's values, runs the blocking PayTask on a new
 * thread and posts its result back to the main thread. There onPayResult reads the resultStatus
 * and either broadcasts success and opens the receipt, shows a waiting toast, or shows a failure
 * toast and broadcasts failure.
 */
package com.tv.education.mobile.zhifubao;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 支付宝支付: hands the order to the Alipay app on a worker thread. Status "9000" is a paid order:
 * the local broadcast "PAY_SUCCESS" (payWay "zhifubao") is sent and ZFBPayOkActivity shows the
 * receipt. "8000" means Alipay is still confirming. Anything else sends "PAY_FAIL".
 */
public class ZhiFuBaoPay {

    private static final String PARTNER = "YOUR_ALIPAY_PARTNER";
    private static final String SELLER = "YOUR_ALIPAY_SELLER";

    private Activity context;
    private String name;
    private String price;
    private String desc;
    private String orderNo;

    public ZhiFuBaoPay(Activity context, String name, String price, String desc, String orderNo) {
        this.context = context;
        this.name = name;
        this.price = price;
        this.desc = desc;
        this.orderNo = orderNo;
    }

    public void pay() {
        // Each value is wrapped in double quotes and the pairs are joined with &; price goes in as
        // total_fee exactly as the caller passed it.
        final String orderInfo = "partner=\"" + PARTNER + "\"&seller_id=\"" + SELLER
                + "\"&out_trade_no=\"" + orderNo + "\"&subject=\"" + name + "\"&body=\"" + desc
                + "\"&total_fee=\"" + price + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\""
                + "&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
        new Thread() {
            @Override
            public void run() {
                // PayTask.pay blocks until the Alipay screen returns, which is why it runs off the
                // main thread.
                final String result = new PayTask(context).pay(orderInfo, true);
                // Toasts and startActivity need the main thread, so the result is handed to its
                // looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onPayResult(result);
                    }
                });
            }
        }.start();
    }

    private void onPayResult(String result) {
        String status = "";
        int start = result == null ? -1 : result.indexOf("resultStatus={");
        if (start >= 0) {
            start += "resultStatus={".length();
            // E.g. "resultStatus={9000};memo={}" yields 9000; a null result, or one without the
            // key, leaves status empty, which falls to the failure branch.
            status = result.substring(start, result.indexOf("}", start));
        }
        if ("9000".equals(status)) {
            Intent intent = new Intent("PAY_SUCCESS");
            intent.putExtra("payWay", "zhifubao");
            // Sent synchronously, so the receivers have run before the receipt screen starts.
            LocalBroadcastManager.getInstance(context).sendBroadcastSync(intent);
            Intent okIntent = new Intent(context, ZFBPayOkActivity.class);
            okIntent.putExtra("producePrice", price);
            okIntent.putExtra("produceName", name);
            // The pay time is the device clock at the moment the result arrives, formatted in the
            // default locale.
            okIntent.putExtra("payTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
            okIntent.putExtra("orderNumber", orderNo);
            context.startActivity(okIntent);
        } else if ("8000".equals(status)) {
            Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "支付失败！", Toast.LENGTH_SHORT).show();
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("PAY_FAIL"));
        }
    }
}
