/*
 * Runs the payment screen for one order, for either a membership meal or a set of live-channel
 * reservations. initview reads the launching Intent and picks the branch from its "type" extra,
 * then sends a CreateOrderRequest. onCreateOrderSuccess receives the reply: it stores the order
 * number and server price, makes the pay button active, and for reservations compares the returned
 * products with the channels that were requested. onClick records whether WeChat or Alipay is
 * chosen, and the pay button starts that SDK wrapper with the stored order number. The activity
 * also writes to static fields on BaseTools and AppEDU.
 */
package com.tv.education.mobile.user;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarilin.lib.entity.Channel;
import com.drarilin.lib.entity.Order;
import com.drarilin.lib.entity.OrderProduct;
import com.drarilin.lib.request.CreateOrderRequest;
import com.tv.education.mobile.ActSwipeBack;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.tools.Lg;
import com.tv.education.mobile.view.CommOrderDialog;
import com.tv.education.mobile.weixinpay.WeiXinPay;
import com.tv.education.mobile.zhifubao.ZhiFuBaoPay;

import java.util.ArrayList;

/**
 * 订单支付，用户微信或支付宝支付订单界面
 * 
 */
public class UserPayActivity extends ActSwipeBack implements View.OnClickListener,CreateOrderRequest.OnCreateOrderListener {

	private ImageView iv_back;
	private RelativeLayout wx_pay_layout;
	private RelativeLayout zfb_pay_layout;
	private ImageView wx_pay_icon;
	private ImageView zfb_pay_icon;
	private LinearLayout pay;

	private TextView order_number;
	private TextView pay_count;

	private TextView title;// 标题

	/**
	 * Starts as true, so WeChat is used unless the Alipay row is tapped.
	 */
	private boolean is_wx_pay = true;// 选择微信支付

	private String price = "";
	private String columnId = "";
	private String produceName = "";
	private String produceDes = "";
	private String order_type = "";
	/**
	 * Stays empty until a status "1" order arrives, and both pay methods refuse to start while it
	 * is empty or blank.
	 */
	private String order_no = "";
	private ArrayList<Channel> currChannels;

	private static final String TAG = "UserPayActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_pay);
		initview();
	}

	private void initview() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);

		order_number = (TextView) findViewById(R.id.order_number);
		pay_count = (TextView) findViewById(R.id.pay_count);

		wx_pay_layout = (RelativeLayout) findViewById(R.id.wx_pay_layout);
		wx_pay_layout.setOnClickListener(this);
		zfb_pay_layout = (RelativeLayout) findViewById(R.id.zfb_pay_layout);
		zfb_pay_layout.setOnClickListener(this);

		wx_pay_icon = (ImageView) findViewById(R.id.wx_pay_icon);
		zfb_pay_icon = (ImageView) findViewById(R.id.zfb_pay_icon);

		pay = (LinearLayout) findViewById(R.id.pay);
		pay.setClickable(false);
		pay.setBackgroundResource(R.drawable.user_login_pressed);
		pay.setOnClickListener(this);

		title = (TextView) findViewById(R.id.title);// 标题
		Intent mIntent = getIntent();
		if (mIntent != null) {
			order_type = mIntent.getStringExtra("type");
			// A missing "type" extra gives null, which also fails this equals, so every type
			// except "reser" takes the membership path.
			if (!("reser").equals(order_type)) {
				Lg.i(TAG, "isVipPay = true");
				title.setText(this.getResources().getString(R.string.user_meal));
				// These static BaseTools fields are set for other code to read once payment has
				// started.
				BaseTools.isVipPay = true;
				produceName = mIntent.getStringExtra("mealName");
				BaseTools.produceName = produceName;
				price = mIntent.getStringExtra("mealPrice");
				produceDes = mIntent.getStringExtra("mealDes");
				// If the meal has no description, the name is used instead, so the description is
				// never empty.
				if (produceDes == null || produceDes.length() == 0) {
					produceDes = produceName;
				}
				// The third argument is the price, which lands in the createPayOrder parameter
				// named produceDes and is passed on to startRequest; "1" is the product type for
				// meals.
				createPayOrder(mIntent.getStringExtra("produceTypeId"),
						produceName, price, "1");

			} else {
				Lg.i(TAG, "isVipPay = false");
				BaseTools.isVipPay = false;
				title.setText(this.getResources().getString(R.string.user_live));
				// This list is kept because onCreateOrderSuccess checks it against the returned
				// products and removes matched channels from it.
				currChannels = (ArrayList<Channel>) this.getIntent()
						.getSerializableExtra("list");
				columnId = mIntent.getStringExtra("columnId");
				// "3" is the product type sent for reservation orders.
				createPayReserOrder(currChannels, "3");
			}

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.wx_pay_layout:
			is_wx_pay = true;
			wx_pay_icon.setBackgroundResource(R.drawable.pay_choose);
			zfb_pay_icon.setBackgroundResource(R.drawable.pay_not_choose);
			break;
		case R.id.zfb_pay_layout:
			is_wx_pay = false;
			wx_pay_icon.setBackgroundResource(R.drawable.pay_not_choose);
			zfb_pay_icon.setBackgroundResource(R.drawable.pay_choose);
			break;
		case R.id.pay:
			if (pay.isClickable()) {
				if (is_wx_pay)
					weiXinPay();
				else
					zhiFuBaoPay();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 微信支付
	 */

	private void weiXinPay() {
		if (order_no == null || order_no.trim().length() == 0) {
			AppEDU.showToast("创建订单失败！", 1);
			return;
		}
		Log.i(TAG, "  " + produceName + "  " + price + "   " + produceDes + "   " + order_no);
		// The loading dialog shown here is closed in onResume, when the screen returns to the
		// front after the payment app.
		getDialogInstance().showDialog();
		WeiXinPay wxpay = new WeiXinPay(UserPayActivity.this, order_no);
		wxpay.pay();
	}

	private void zhiFuBaoPay() {
		if (order_no == null || order_no.trim().length() == 0) {
			AppEDU.showToast("创建订单失败！", 1);
			return;
		}
		Lg.i(TAG, "  " + produceName + "  " + price + "   " + produceDes + "   " + order_no);
		getDialogInstance().showDialog();
		// Alipay gets the name, price and description as well as the order number; by now price
		// holds the server's total, not the value from the Intent.
		ZhiFuBaoPay zfbpay = new ZhiFuBaoPay(UserPayActivity.this, produceName,
				price, produceDes, order_no);
		zfbpay.pay();
	}

	private void createPayOrder(String produceTypeId, String produceName,
			String produceDes, String produceType) {
		CreateOrderRequest oderRequest = new CreateOrderRequest(produceTypeId,
				produceName, produceDes, produceType, null);
		oderRequest.setCreateOrderListener(this);
		oderRequest.startRequest(null, produceDes, 1);
	}
	

	private void createPayReserOrder(ArrayList<Channel> reserList,
			String produceType) {
		CreateOrderRequest oderRequest = new CreateOrderRequest(reserList,
				produceType, columnId);
		oderRequest.setCreateOrderListener(this);
		oderRequest.startRequest(null, null, 0);
	}

	@Override
	public void onCreateOrderSuccess(Order order) {
		// 成功获取订单信息后返回根据订单状态进行处理
		AppEDU.orderReserList.clear();
		if (order.getStatus().equals("1")) {
			order_no = order.getOrderNumber();
			order_number.setText(order_no);
			// The displayed and paid price is the server's total, which replaces the price passed
			// in through the Intent.
			price = order.getTotalPrice();
			pay_count.setText(price);
			pay.setClickable(true);
			pay.setBackgroundResource(R.drawable.user_login_normal);
			if (("reser").equals(order_type)) {

				if (!order.getProductList().isEmpty()) {
					// A shorter product list means some requested channels were dropped; for
					// example, 3 channels sent and 2 products returned leaves 1 channel to report
					// as expired.
					if(order.getProductList().size()<currChannels.size()){
						String orderSucc="";
						String orderFail="";
						for (OrderProduct orderProduct : order.getProductList()) {
							for (Channel channel : currChannels) {
								if (channel.getChannelId().equals(
										orderProduct.getProductId())) {
									orderSucc = orderSucc+ "'" + channel.getChannelName() + "'\n";
									// The break right after remove stops the loop over
									// currChannels before it can move on from a changed list.
									currChannels.remove(channel);
									break;
								}
							}
						}
						// Any channels left after the matching loop had no product returned, so
						// they are listed as expired, followed by the still-valid names.
						for (Channel channel : currChannels) {
							orderFail = orderFail+ "如下预约已过期:\n";
							orderFail = orderFail+ "'" + channel.getChannelName() + "'\n";
						}
						orderFail = orderFail+ "\n仍然有效的预约:\n";
						orderFail = orderFail+ orderSucc;
	    				// With false, the submit button only closes the dialog and the user can
	    				// still pay for the remaining reservations.
	    				checkOrderStateDialog(orderFail,false);
					}
	    			AppEDU.orderReserList=order.getProductList();
					for(OrderProduct orderProducts:order.getProductList()){
						// produceName starts empty on the reservation path, so products "A" and
						// "B" give "A|B|", which is also used as the description.
						produceName= produceName+orderProducts.getProductName()+"|";
					}
					produceDes=produceName;

				}else {
					// An empty product list means every reservation has ended, so the dialog
					// closes the screen.
					checkOrderStateDialog("温馨提示：您预约的直播已经播放结束",true);
				}
			
					
			}
			
		} else if (order.getStatus().equals("0")) {
			AppEDU.showToast("登陆状态异常：请重新登陆", 1);
		} else {
			AppEDU.showToast("订单创建失败，未知内部错误", 0);
		}

	}
	/**  
	 * 预约订单支付失败提示信息  
	 * @param content 提示信息
	 * @param needfinish 是否finish当前Activity
	 */
private void checkOrderStateDialog(String content, final boolean needfinish) {
	final CommOrderDialog myDialog= new CommOrderDialog(UserPayActivity.this,content);
	myDialog.show();
	myDialog.setCanceledOnTouchOutside(false);
	if(needfinish){
		// Relabels the submit button when the screen will close; the cancel button always
		// finishes, and submit finishes only when needfinish is true.
		myDialog.dialog_submit.setText("预约其他");
	}
	myDialog.dialog_submit.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			myDialog.cancel();
			if(needfinish)
			finish();
		}
	});
	myDialog.dialog_cancel.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			myDialog.cancel();
			finish();

		}
	});
	
}


	@Override
	protected void onResume() {
		// The dialog is cancelled before super.onResume, so the progress shown when payment
		// started is gone once the user returns.
		getDialogInstance().cancelDialog();
		super.onResume();
	}

}
