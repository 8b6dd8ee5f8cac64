/*
 * Builds a full-width popup from a layout. It holds nine option views that all share the one click
 * listener passed in, so that listener must tell them apart by view id. Tapping these options does
 * not dismiss the popup here, so the caller's listener has to do that. A tap on the child with id
 * view dismisses it. The popup is focusable, gets a background drawable and uses an animation
 * style, and the caller still has to show it.
 */
package com.tv.education.mobile.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tv.education.mobile.R;

public class SelectClassPop extends PopupWindow {
	private TextView tvYuwen;
	private TextView tvShuxue;
	private TextView tvYingyu;
	private TextView tvWuli;
	private TextView tvHuaxue;
	private TextView tvShengwu;
	private TextView tvDili;
	private TextView tvLishi;
	private TextView tvZhengzhi;
	/**
	 * The inflated root, which becomes the popup's content view.
	 */
	private View mMenuView;
	/**
	 * A child of the root whose only job is to dismiss the popup when tapped.
	 */
	private View view;

	@SuppressLint("InflateParams")
	public SelectClassPop(Activity context, View.OnClickListener itemsOnClick) {
		super();
		// The inflater comes from the activity's system service. Inflating with a null parent
		// drops the root's layout params, and setWidth and setHeight below set the size instead.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.view_select_class, null);
		view = mMenuView.findViewById(R.id.view);
		// This is the only dismiss path that SelectClassPop itself wires up.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		tvYuwen = (TextView) mMenuView.findViewById(R.id.tvYuwen);
		// The same listener instance goes to all nine options, so their click handling lives
		// entirely with the caller.
		tvYuwen.setOnClickListener(itemsOnClick);
		tvShuxue = (TextView) mMenuView.findViewById(R.id.tvShuxue);
		tvShuxue.setOnClickListener(itemsOnClick);
		tvYingyu = (TextView) mMenuView.findViewById(R.id.tvYingyu);
		tvYingyu.setOnClickListener(itemsOnClick);
		tvWuli = (TextView) mMenuView.findViewById(R.id.tvWuli);
		tvWuli.setOnClickListener(itemsOnClick);
		tvHuaxue = (TextView) mMenuView.findViewById(R.id.tvHuaxue);
		tvHuaxue.setOnClickListener(itemsOnClick);
		tvShengwu = (TextView) mMenuView.findViewById(R.id.tvShengwu);
		tvShengwu.setOnClickListener(itemsOnClick);
		tvDili = (TextView) mMenuView.findViewById(R.id.tvDili);
		tvDili.setOnClickListener(itemsOnClick);
		tvLishi = (TextView) mMenuView.findViewById(R.id.tvLishi);
		tvLishi.setOnClickListener(itemsOnClick);
		tvZhengzhi = (TextView) mMenuView.findViewById(R.id.tvZhengzhi);
		tvZhengzhi.setOnClickListener(itemsOnClick);

		// 设置SelectClassPop的View
		this.setContentView(mMenuView);
		// 设置SelectClassPop弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置SelectClassPop弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectClassPop弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectClassPop弹出窗体背景及动画效果
		this.setBackgroundDrawable(new BitmapDrawable());
		// The background and animation are set last, after the content, width, height and focus
		// are configured.
		this.setAnimationStyle(R.style.PopupAnimation);
	}

}
