/*
 * Loads the user's product list once when the screen is created and shows it in a list, or an
 * empty-state image when there is nothing to show. initview wires the back button and starts
 * requestMyhMeal. The request reports back either through the overridden onErrorResponse or
 * through onGetMyProductSuccess. Both paths cancel the progress dialog and choose between the list
 * and the image.
 */
package com.tv.education.mobile;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.drarilin.lib.entity.Product;
import com.drarilin.lib.request.MyProductRequest;
import com.tv.education.mobile.adapter.MyMealAdapter;
import com.tv.education.mobile.tools.Lg;

import java.util.LinkedList;
import java.util.List;

public class ActMeal extends ActSwipeBack implements View.OnClickListener,
		MyProductRequest.OnGetMyProductListener {

	private final String TAG = "ActMeal";
	private ImageView iv_back;
	private ImageView imageView;
	private ListView mListView;
	private MyMealAdapter myMealAdapter;
	private List<Product> mProducts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_meal);
		initview();
	}

	private void initview() {

		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);

		mListView = (ListView) findViewById(R.id.meal_listview);
		imageView = (ImageView) findViewById(R.id.load_null);

		requestMyhMeal();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}
	}

	public void requestMyhMeal() {

		// Anonymous subclass so that a failed request also closes the dialog and switches to the
		// empty-state image; super still runs its own error handling first.
		final MyProductRequest mMyProductRequest = new MyProductRequest() {
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				ActMeal.this.getDialogInstance().cancelDialog();
				mListView.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
			}
		};
		// The dialog is shown before the request starts and is cancelled when the product list
		// arrives or the request fails.
		getDialogInstance().showDialog();
		mMyProductRequest.setOnGetMyProductListener(this);
		mMyProductRequest.startRequest();
	}

	@Override
	public void onGetMyProductSuccess(List<Product> lists) {
		getDialogInstance().cancelDialog();
		if (null != lists && lists.size() != 0) {

			mProducts = new LinkedList<Product>();
			for (Product product : lists) {
				Lg.i(TAG, "onGetProductSuccess:" + product.toString());
				// Products named "vip" in any letter case are dropped, so a response holding only
				// such a product, e.g. one item named "VIP", ends in the empty-state branch below.
				if (!"vip".equalsIgnoreCase(product.getName())) {
					mProducts.add(product);
				}
			}
			if (null != mProducts && mProducts.size() != 0) {

				// A fresh adapter is built on each successful response rather than refreshing an
				// existing one.
				myMealAdapter = new MyMealAdapter(ActMeal.this);
				myMealAdapter.setData(mProducts);

				imageView.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);

				mListView.setAdapter(myMealAdapter);

			} else {

				mListView.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);

			}
		} else {
			mListView.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);
		}
	}

}
