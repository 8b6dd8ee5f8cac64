// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (hands a signed order to the Alipay app and
// blocks until the payment ends). The Alipay app and service are never present here, so every order
// comes back unpaid with result status 4000 (order payment failed).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Returns "resultStatus={code};memo={text};result={details}" as the SDK does.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={4000};memo={Alipay is not available};result={}";
    }
}
