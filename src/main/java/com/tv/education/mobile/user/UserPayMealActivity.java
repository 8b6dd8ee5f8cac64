/*
 * Lets the user pick a membership meal and then opens UserPayActivity to pay for it. initview
 * shows a loading dialog and requests the product list. onGetProductSuccess hides the dialog,
 * filters the list and preselects the first entry. onItemClick changes the selection, and each
 * selection fills the shared name, price, type id and description fields. The pay button sends
 * these fields as Intent extras, with a type that is not "reser", so the payment screen takes its
 * membership branch.
 */
package com.tv.education.mobile.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.lib.entity.Product;
import com.drarilin.lib.entity.ProductInfo;
import com.drarilin.lib.request.ProductRequest;
import com.tv.education.mobile.ActSwipeBack;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.adapter.PayMealAdapter;
import com.tv.education.mobile.tools.Lg;

import java.util.LinkedList;
import java.util.List;

/**
 * 用户选择套餐
 */
public class UserPayMealActivity extends ActSwipeBack implements View.OnClickListener,ProductRequest.OnGetProductListener,AdapterView.OnItemClickListener {
	private final String TAG = "UserPayMealActivity";
	private ImageView iv_back;
	private ListView meal_listview;
	List<Product> mProducts;

	private TextView pay_meal_ordertitle;
	private TextView pay_meal_ordercount;
	private LinearLayout pay_meal_orderpay;
	/**
	 * Holds the live activity so other code can reach it; onCreate sets it and onDestroy clears
	 * it.
	 */
	public static UserPayMealActivity instance;
	private String produceTypeId = "";
	private String mealName = "";
	private String mealPrice = "";
	private String mealDes = "";
	PayMealAdapter payMealAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_mealpay);
		instance=this;
		initview();
	}

	private void initview() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		meal_listview = (ListView) findViewById(R.id.meal_listview);

		pay_meal_ordertitle = (TextView) findViewById(R.id.pay_meal_ordertitle);
		pay_meal_ordercount = (TextView) findViewById(R.id.pay_meal_ordercount);
		pay_meal_orderpay = (LinearLayout) findViewById(R.id.pay_meal_orderpay);
		pay_meal_orderpay.setOnClickListener(this);

		requestMeal();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.pay_meal_orderpay:
			// Both fields stay empty until the product list arrives, so paying before then only
			// shows a toast.
			if (mealName.length() == 0 || mealPrice.length() == 0) {
				AppEDU.showToast(this.getResources().getString(
						R.string.pay_meal_select), 0);
			} else{
				Intent mealIntent = new Intent(UserPayMealActivity.this,
						UserPayActivity.class);
				// Any value other than "reser" sends UserPayActivity down the membership path.
				mealIntent.putExtra("type", "开通会员");
				mealIntent.putExtra("produceTypeId", produceTypeId);
				mealIntent.putExtra("mealName", mealName);
				mealIntent.putExtra("mealPrice", mealPrice);
				mealIntent.putExtra("mealDes", mealDes);
				startAct(mealIntent);
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void onGetProductSuccess(List<Product> list) {
		getDialogInstance().cancelDialog();
		// A null or empty reply returns quietly, with the loading dialog already closed.
		if (list == null || list.size() == 0)
			return;
		mProducts = new LinkedList<Product>();
		for (Product p : list) {
			Lg.i(TAG, "onGetProductSuccess:" + p.toString());
			// Products named "教研套餐" or "vip" (in any case) are left out, and the rest keep their
			// order.
			if ("教研套餐".equals(p.getName()))
				continue;
			if ("vip".equalsIgnoreCase(p.getName()))
				continue;
			mProducts.add(p);

		}
		if (mProducts == null || mProducts.size() == 0) {
			AppEDU.showToast(getResources().getString(R.string.pay_meal_empty), 0);
			return;
		}
		payMealAdapter = new PayMealAdapter(this);
		payMealAdapter.setData(mProducts);

		// The first product is preselected; each product must have at least one ProductInfo,
		// because the price and type id come from its first info.
		mealName = mProducts.get(0).getName().toString().trim();
		pay_meal_ordertitle.setText(mealName);

		mealPrice = ((ProductInfo) mProducts.get(0).getInfos().get(0)).getPrice().toString()
				.trim();

		produceTypeId = ((ProductInfo) mProducts.get(0).getInfos().get(0)).getId();
		mealDes = mProducts.get(0).getDescription();

		pay_meal_ordercount.setText("￥  " + mealPrice);
		meal_listview.setAdapter(payMealAdapter);
		meal_listview.setOnItemClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}
	@Override
	protected void onDestroy() {
		// It is cleared only if it still points to this activity, so a newer instance is not
		// overwritten.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	private void requestMeal() {
		ProductRequest productRequest = new ProductRequest();
		productRequest.setOnGetProductListener(this);
		getDialogInstance().showDialog();
		productRequest.startRequest();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes mProducts directly, because the adapter was given that same list.
		payMealAdapter.setCurrentPosition(position);
		mealName = mProducts.get(position).getName().toString().trim();
		pay_meal_ordertitle.setText(mealName);

		mealPrice = ((ProductInfo) mProducts.get(position).getInfos().get(0)).getPrice().toString()
				.trim();
		pay_meal_ordercount.setText("￥ " + mealPrice);
		produceTypeId = ((ProductInfo) mProducts.get(position).getInfos().get(0)).getId();
		mealDes = mProducts.get(position).getDescription();
	}

}
