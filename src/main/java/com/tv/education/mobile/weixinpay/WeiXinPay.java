package com.tv.education.mobile.weixinpay;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.drarilin.lib.entity.WXPayPara;
import com.drarilin.lib.request.StartWXPayRequest;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付: asks the server (/wxorder) for the signed pay parameters of an order and hands them to
 * the WeChat app. The answer comes back in wxapi.WXPayEntryActivity, which finishes the paying
 * screen through getContext(). Without the WeChat app, when the order request fails, or when
 * WeChat refuses the request, the local broadcast "PAY_FAIL" is sent at once.
 */
public class WeiXinPay {

    private static final String WEIXIN_APP_ID = "WEIXIN_APP_ID";

    private static Context context;

    private String orderNo;

    private IWXAPI api;

    public WeiXinPay(Context context, String orderNo) {
        WeiXinPay.context = context;
        this.orderNo = orderNo;
        api = WXAPIFactory.createWXAPI(context, WEIXIN_APP_ID, false);
    }

    /**
     * The screen that started the last payment.
     */
    public static Context getContext() {
        return context;
    }

    public void pay() {
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
            payFailed();
            return;
        }
        api.registerApp(WEIXIN_APP_ID);
        StartWXPayRequest request = new StartWXPayRequest(orderNo);
        request.setStartWXPayListener(new StartWXPayRequest.onStartWXPayListener() {
            @Override
            public void StartWXPayListenerSuccess(WXPayPara wxPay) {
                PayReq req = new PayReq();
                req.appId = wxPay.getAppid();
                req.partnerId = wxPay.getPartnerid();
                req.prepayId = wxPay.getPrepayid();
                req.packageValue = wxPay.getPackageValue();
                req.nonceStr = wxPay.getNoncestr();
                req.timeStamp = wxPay.getTimestamp();
                req.sign = wxPay.getSign();
                if (!api.sendReq(req)) {
                    payFailed();
                }
            }

            @Override
            public void StartWXPayListenerFailed() {
                payFailed();
            }
        });
        request.starRequest();
    }

    private void payFailed() {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("PAY_FAIL"));
    }
}
