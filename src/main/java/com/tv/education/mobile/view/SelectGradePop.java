/*
 * Builds a full-width popup from a layout. It holds twelve option views that all share the one
 * click listener passed in, so that listener must tell them apart by view id. The popup is
 * dismissed by tapping the child with id view or the cancel button, while option taps are left to
 * the caller's listener. setCancelGo hides the cancel button and leaves the other dismiss path in
 * place. The popup is focusable, gets a background drawable and uses an animation style, and the
 * caller still has to show it.
 */
package com.tv.education.mobile.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tv.education.mobile.R;

/**
 * The lint suppression is for the non-default constructor. SelectGradePop can be built only with
 * an Activity and a listener.
 */
@SuppressLint("ViewConstructor")
public class SelectGradePop extends PopupWindow {

	private TextView grade_gaoyi_tv;
	private TextView grade_gaoer_tv;
	private TextView grade_gaosan_tv;
	private TextView tvYi;
	private TextView tvEr;
	private TextView tvSan;
	private TextView tvSi;
	private TextView tvWu;
	private TextView tvLiu;
	private TextView tvChuyi;
	private TextView tvChuer;
	private TextView tvChusan;
	private Button grade_cancel_button;

	/**
	 * The inflated root, later set as the popup's content view.
	 */
	private View mMenuView;
	/**
	 * A child whose tap dismisses the popup.
	 */
	private View view;

	@SuppressLint("InflateParams")
	public SelectGradePop(Activity context, View.OnClickListener itemsOnClick) {
		super();

		// Inflating with a null parent ignores the root's layout params, so the popup's size comes
		// only from setWidth and setHeight below.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.view_select_grade, null);
		view = mMenuView.findViewById(R.id.view);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// All twelve options get the same listener instance, so the caller decides what each id
		// means and whether to dismiss.
		grade_gaoyi_tv = (TextView) mMenuView.findViewById(R.id.grade_gaoyi_tv);
		grade_gaoyi_tv.setOnClickListener(itemsOnClick);
		grade_gaoer_tv = (TextView) mMenuView.findViewById(R.id.grade_gaoer_tv);
		grade_gaoer_tv.setOnClickListener(itemsOnClick);
		grade_gaosan_tv = (TextView) mMenuView
				.findViewById(R.id.grade_gaosan_tv);
		grade_gaosan_tv.setOnClickListener(itemsOnClick);

		tvYi = (TextView) mMenuView.findViewById(R.id.tvYi);
		tvYi.setOnClickListener(itemsOnClick);
		tvEr = (TextView) mMenuView.findViewById(R.id.tvEr);
		tvEr.setOnClickListener(itemsOnClick);
		tvSan = (TextView) mMenuView.findViewById(R.id.tvSan);
		tvSan.setOnClickListener(itemsOnClick);
		tvSi = (TextView) mMenuView.findViewById(R.id.tvSi);
		tvSi.setOnClickListener(itemsOnClick);
		tvWu = (TextView) mMenuView.findViewById(R.id.tvWu);
		tvWu.setOnClickListener(itemsOnClick);
		tvLiu = (TextView) mMenuView.findViewById(R.id.tvLiu);
		tvLiu.setOnClickListener(itemsOnClick);
		tvChuyi = (TextView) mMenuView.findViewById(R.id.tvChuyi);
		tvChuyi.setOnClickListener(itemsOnClick);
		tvChuer = (TextView) mMenuView.findViewById(R.id.tvChuer);
		tvChuer.setOnClickListener(itemsOnClick);
		tvChusan = (TextView) mMenuView.findViewById(R.id.tvChusan);
		tvChusan.setOnClickListener(itemsOnClick);
		grade_cancel_button = (Button) mMenuView
				.findViewById(R.id.grade_cancel_button);
		// Unlike the options, the cancel button dismisses the popup directly instead of going
		// through the caller's listener.
		grade_cancel_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// The content view is set only after every child lookup and listener is wired on the
		// inflated root.
		this.setContentView(mMenuView);
		// 设置SelectGradePop弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置SelectGradePop弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectGradePop弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectGradePop弹出窗体背景及动画效果
		this.setBackgroundDrawable(new BitmapDrawable());
		// The animation style is set here in the constructor, so it applies to every later
		// showing.
		this.setAnimationStyle(R.style.PopupAnimation);
	}
	/**
	 * Hides the cancel button with GONE, so it also gives up its layout space. It works any time
	 * after construction because the button is looked up in the constructor, and the dismiss view
	 * still closes the popup.
	 */
	public void setCancelGo(){
		grade_cancel_button.setVisibility(View.GONE);
	}

}
