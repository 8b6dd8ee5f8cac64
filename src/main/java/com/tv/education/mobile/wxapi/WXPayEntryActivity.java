/*
 * Receives the WeChat payment result sent to this activity and turns it into local broadcasts,
 * then either closes at once or, for a VIP purchase, polls the server until the bought product
 * shows up. onCreate builds the SDK handle and passes it the launching intent, which calls back
 * into onResp. A background thread does the polling and reports through MyHandler, which runs on
 * the main thread, updates the member state and finishes the activity.
 */
package com.tv.education.mobile.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tv.education.mobile.AppConsts;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.tools.Lg;
import com.tv.education.mobile.view.PayDealDialog;
import com.tv.education.mobile.weixinpay.WeiXinPay;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class WXPayEntryActivity extends Activity implements
		IWXAPIEventHandler {
	private static final String TAG = "WXPayEntryActivity";
	private final String WeiXinAppID = "WEIXIN_APP_ID";
	/**
	 * Progress dialog shown while the VIP poll runs; MyHandler cancels it whatever the poll
	 * outcome.
	 */
	private PayDealDialog payDealDialog;
	private MyHandler myHandler;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		payDealDialog = new PayDealDialog(this);
		// Created here on the main thread, so messages posted from the polling thread are handled
		// on the UI thread.
		myHandler=new MyHandler();
		IWXAPI api = WXAPIFactory.createWXAPI(this, WeiXinAppID, false);
		// handleIntent reads the intent that started this activity and calls onReq or onResp on
		// this handler.
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {}

	@Override
	public void onResp(BaseResp resp) {		
		// 5: WeChat pay response
		if(resp.getType() == 5){
       String msg="支付失败！";
			// Only errCode 0 counts as paid; -1, -2 and any other code broadcast PAY_FAIL and
			// finish, differing only in the message logged.
			switch (resp.errCode){
				case 0:
					msg="支付成功！";
					//告诉客户端微信支付成功
					Intent intent=new Intent("PAY_SUCCESS");
					intent.putExtra("payWay", "weixin");
					// sendBroadcastSync delivers to local receivers before returning, so they see
					// PAY_SUCCESS before this activity finishes.
					LocalBroadcastManager.getInstance(this).sendBroadcastSync(intent);
 					// A VIP purchase is confirmed by polling the server and leaves finish to
 					// MyHandler; other purchases just set the live-pay flag and close.
 					if(BaseTools.isVipPay){
						if(WeiXinPay.getContext()!=null){
						    payDealDialog.showDialog();
							requestVipByLunXun();
 							}
					}else{
						BaseTools.isPayLiveOk=true;
						finish();
					}
					// Runs after either branch and also closes the activity whose context
					// WeiXinPay holds.
					if(WeiXinPay.getContext()!=null){
						((Activity)WeiXinPay.getContext()).finish();
					}
					break;
                case -1:
                	LocalBroadcastManager.getInstance(this).sendBroadcastSync(new Intent("PAY_FAIL"));
 					msg="支付失败！";
					finish();
 					break;
                case -2:
                	LocalBroadcastManager.getInstance(this).sendBroadcastSync(new Intent("PAY_FAIL"));
 					msg="您取消了支付！";
 					finish();
 					break;
                default:
                	LocalBroadcastManager.getInstance(this).sendBroadcastSync(new Intent("PAY_FAIL"));
 					msg="支付失败！";
 					finish();
                	break;
              }
			Lg.i(TAG,"errStr="+resp.errStr+"  code="+resp.errCode+ "微信支付结果---》"+msg);
        }
	}
	/**
	 * Set once the product appears in a server reply; checked on each loop pass so no further
	 * requests are made after a match.
	 */
	private boolean isVip=false;
	/**轮询请求vip服务**/
	public void requestVipByLunXun(){
		new Thread(){
			@Override
			public void run() {
				super.run();
				Message msg=new Message();
 				// The URL is built once from the logged-in user name and key, while only the path
 				// part is logged.
 				String url=ForceConstant.SERVER_PATH+"/myproduct?username="+ForceApplication.loginInfo.getUserName()+"&key="+ForceApplication.authorizedKey;
				Lg.i(TAG,"url:"+ForceConstant.SERVER_PATH+"/myproduct");
   			 // Up to 15 attempts with no wait before the first and one second before each later
   			 // one, so the poll gives up after about 14 seconds plus request time.
   			 for (int i = 0; i < 15; i++) {
   				  if(i!=0){
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
   				  }
	   			  if(!isVip){
   				HttpGet httpRequest = new HttpGet(url);
   				HttpClient httpClient = new DefaultHttpClient();  
   		        try {  
   		            HttpResponse httpResponse = httpClient.execute(httpRequest);  
   		            if (httpResponse.getStatusLine().getStatusCode() == 200) {  
   		                String strResult = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");  
   		                Lg.i(TAG, "数据："+strResult);
   		                // A match is a plain substring test for the product name wrapped in name
   		                // tags; a non-200 status or an exception just moves on to the next
   		                // attempt.
   		                if(strResult.contains("<name>"+BaseTools.produceName+"</name>")){
   		                    isVip=true;
   		   			        msg.arg1=1;
   		   			        myHandler.sendMessage(msg);
   		   			      // Returning skips the timeout message below, so each poll sends the
   		   			      // handler exactly one message.
   		   			      return;
   		                }
   		            }
   		            
   		        } catch (ClientProtocolException e) {  
   		            e.printStackTrace(); 
   		        } catch (IOException e) {  
   		            e.printStackTrace();
   		        } finally {
   		            // Each attempt uses a new client, shut down here whether the request succeeded
   		            // or threw.
   		            httpClient.getConnectionManager().shutdown();
   		        } 
	   			  }
   			}
   			// An arg1 of 0 sends MyHandler to its default branch.
   			msg.arg1=0; //超时
   		 	myHandler.sendMessage(msg);
			}
		}.start();
	}
	
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// arg1 1 marks the member as VIP and sends a sticky broadcast so receivers registered
			// later still get the purchase-state update; any other value shows the not-received
			// toast, and both paths cancel the dialog before finishing.
			switch (msg.arg1) {
			//成功拿到VIP后
			case 1:
 				payDealDialog.cancel();
				AppEDU.member.setVip(true);
			    sendStickyBroadcast(new Intent(AppConsts.LOCAL_MSG_FILTER.UPDATABUYSTATE.toString()));
				break;
     		default:
				payDealDialog.cancel();
				AppEDU.showToast("师出有名结算系统没有收到付款，正在查明具体原因", Toast.LENGTH_SHORT);
				break;
			}
 			finish();
 		}
	}
	
}
