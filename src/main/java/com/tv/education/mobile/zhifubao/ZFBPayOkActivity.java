/*
 * Shows the receipt for a finished payment, filled from the launching intent's extras, and acts on
 * the shared flag BaseTools.isVipPay when the screen resumes. For a non-member payment it marks
 * the purchase as done and saves the order. For a member payment it shows a progress dialog and
 * starts a background thread that polls the server's product list for the bought product. The
 * thread sends its result to the main thread through MyHandler, with arg1 set to 1 for confirmed
 * or 0 for not found. The handler closes the dialog and then either sends a sticky broadcast or
 * shows a toast.
 */
package com.tv.education.mobile.zhifubao;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;
import com.tv.education.mobile.ActSwipeBack;
import com.tv.education.mobile.AppConsts;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.dal.OrderStateHelpler;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.tools.Lg;
import com.tv.education.mobile.user.UserPayMealActivity;
import com.tv.education.mobile.view.PayDealDialog;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 支付成功页，会员支付时轮询服务器确认充值结果并广播充值成功.
 */
public class ZFBPayOkActivity extends ActSwipeBack implements View.OnClickListener {
	/**
	 * Labels for amount, product, pay time and order number, plus the finish button.
	 */
	private TextView money_acount, pay_ok_produce, pay_ok_time, pay_ok_order,
			pay_ok_end;
	private final String TAG = "ZFBPayOkActivity";
	private MyHandler myHandler;
	/**
	 * Set by the poll thread once the product shows up; each remaining round checks it and skips
	 * the request.
	 */
	private boolean isVip = false;
	private PayDealDialog payDealDialog;
	/**
	 * Read from the intent in onCreate; the poll looks for it wrapped in name tags.
	 */
	private String produceName="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_payok);
		money_acount = (TextView) findViewById(R.id.money_acount);
		pay_ok_produce = (TextView) findViewById(R.id.pay_ok_produce);
		pay_ok_time = (TextView) findViewById(R.id.pay_ok_time);
		pay_ok_order = (TextView) findViewById(R.id.pay_ok_order);
		pay_ok_end = (TextView) findViewById(R.id.pay_ok_end);
		pay_ok_end.setOnClickListener(this);
		payDealDialog = new PayDealDialog(this);
		Intent intent = getIntent();
		// The amount label is the pay_ok_money string, two spaces, then the producePrice extra.
		money_acount.setText(getResources().getString(R.string.pay_ok_money) + "  "
				+ intent.getStringExtra("producePrice"));
		produceName=intent.getStringExtra("produceName");
		pay_ok_produce.setText(produceName);
		pay_ok_time.setText(intent.getStringExtra("payTime"));
		pay_ok_order.setText(intent.getStringExtra("orderNumber"));
		// Created on the main thread in onCreate, so it exists before onResume starts the poll
		// thread that posts to it.
		myHandler = new MyHandler();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, so for a member payment each return to the screen shows the
		// dialog and starts another poll thread.
		if (!BaseTools.isVipPay) {	// 非会员支付
			BaseTools.isPayLiveOk = true;
			new OrderStateHelpler().saveOrder();
		} else {		// 会员支付
			payDealDialog.showDialog();
			requestVipByLunXun();	// 启动轮询
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_ok_end:
			finish();
			// A member payment also closes the meal-selection screen, but only if its static
			// instance is set.
			if (BaseTools.isVipPay && UserPayMealActivity.instance != null) {
				UserPayMealActivity.instance.finish();
			}
			break;

		default:
			break;
		}
	}

	// 轮询向服务器请求充值是否成功
	public void requestVipByLunXun() {
		new Thread() {

			public void run() {
				super.run();
				// One Message carries whichever result is sent; the thread returns right after the
				// success send, so it sends only once.
				Message msg = new Message();
				String url = ForceConstant.SERVER_PATH + "/myproduct"
						+ "?username="
						+ ForceApplication.loginInfo.getUserName() + "&key="
						+ ForceApplication.authorizedKey;
				// The logged URL replaces the key with asterisks.
				Lg.i(TAG, "url:" + ForceConstant.SERVER_PATH + "/myproduct"
						+ "?username="
						+ ForceApplication.loginInfo.getUserName() + "&key=***");
				// At most 15 rounds with a one-second sleep before each round except the first, so
				// about 14 seconds of waiting plus request time before giving up.
				for (int i = 0; i < 15; i++) {
					if (i != 0) {
						try {
							sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					if (!isVip) {
						HttpGet httpRequest = new HttpGet(url);
						HttpClient client = new DefaultHttpClient();
						try {
							HttpResponse httpResponse = client.execute(httpRequest);
							// A non-200 status or an I/O error counts as a miss, and the loop goes
							// on to the next round.
							if (httpResponse.getStatusLine().getStatusCode() == 200) {
								String strResult = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
								Lg.i(TAG, "数据："+strResult);
								// Matches on the body text, e.g. produceName "A" is found only if
								// the body contains "<name>A</name>".
								if (strResult.contains("<name>"+produceName+"</name>")) {
									isVip = true;
									msg.arg1 = 1;

									myHandler.sendMessage(msg);
									return;
								}
							}
						} catch (ClientProtocolException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							// Each round builds its own client and shuts down its connection
							// manager, whether the round succeeded or failed.
							client.getConnectionManager().shutdown();
						}
					}

				}
				// Reached only when none of the 15 rounds found the product.
				msg.arg1 = 0;
				myHandler.sendMessage(msg);
			}
		}.start();
	}

	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any arg1 other than 1 is treated as a failure.
			switch (msg.arg1) {
			case 1://充值成功
				payDealDialog.cancel();
				// 广播充值成功
				sendStickyBroadcast(new Intent(AppConsts.LOCAL_MSG_FILTER.UPDATABUYSTATE
						.toString()));
				break;

			default:
				payDealDialog.cancel();
				AppEDU.showToast("示例课堂结算系统没有收到付款，正在查明具体原因", 0);
				break;
			}

		}

	}
}
