/*
 * Wraps a PayScannerRequest for one user and order: the constructor attaches the result and error
 * listeners, and pay starts the request with the stored user name and order number, so the
 * listeners are in place before it runs.
 */
package com.tv.education.mobile.wxapi.otherpay;

import com.android.volley.Response;
import com.drarilin.lib.request.PayScannerRequest;

public class JiaZPay {
	
	String orderNo;
	String userName;

	PayScannerRequest payScannerRequest;

	public JiaZPay(String userName, String orderNo, PayScannerRequest.PayScannerListener payScannerListener, Response.ErrorListener errorListener) {
		this.userName = userName;
		this.orderNo = orderNo;
		
		payScannerRequest = new PayScannerRequest();
		payScannerRequest.setPayScannerListener(payScannerListener);
		payScannerRequest.setErrorListener(errorListener);
	}
	
	public void pay() {
		payScannerRequest.startRequest(userName, orderNo);
		
	}
	
}
