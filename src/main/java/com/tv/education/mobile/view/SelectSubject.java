/*
 * Popup of nine subject labels that all share the caller's click listener, over a translucent dark
 * background, closing when the line view is tapped. Each label gets a tag from "c1" to "c9" and is
 * appended to the caller's list in that order, so the caller can tell subjects apart by tag and
 * reach every label later.
 */
package com.tv.education.mobile.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tv.education.mobile.R;

import java.util.List;

/**
 * @ClassName: SelectSubject
 * @Description: 选择科目
 * 
 */
@SuppressLint("ViewConstructor")
public class SelectSubject extends PopupWindow {

	private TextView chinese, math, engilsh, politics, history, geography,
			physics, chemistry, biology;
	private View mMenuView, line;

	/**
	 * text must be a non-null, modifiable list; it is appended to and never cleared, so labels it
	 * already holds stay in front.
	 */
	public SelectSubject(Activity context, View.OnClickListener itemsOnClick,
			List<TextView> text) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.fragment_live_subject, null);
		this.setContentView(mMenuView);
		// initData relies on the fields set by initHeadView, so this order must stay.
		initHeadView(itemsOnClick);
		initData(text);

		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置PopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置PopupWindow的背景颜色
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
	}

	private void initHeadView(View.OnClickListener itemsOnClick) {
		chinese = (TextView) mMenuView.findViewById(R.id.chinese);
		math = (TextView) mMenuView.findViewById(R.id.math);
		engilsh = (TextView) mMenuView.findViewById(R.id.engilsh);
		politics = (TextView) mMenuView.findViewById(R.id.politics);
		history = (TextView) mMenuView.findViewById(R.id.history);
		geography = (TextView) mMenuView.findViewById(R.id.geography);
		physics = (TextView) mMenuView.findViewById(R.id.physics);
		chemistry = (TextView) mMenuView.findViewById(R.id.chemistry);
		biology = (TextView) mMenuView.findViewById(R.id.biology);
		line = mMenuView.findViewById(R.id.line);

		chinese.setOnClickListener(itemsOnClick);
		math.setOnClickListener(itemsOnClick);
		engilsh.setOnClickListener(itemsOnClick);
		politics.setOnClickListener(itemsOnClick);
		history.setOnClickListener(itemsOnClick);
		geography.setOnClickListener(itemsOnClick);
		physics.setOnClickListener(itemsOnClick);
		chemistry.setOnClickListener(itemsOnClick);
		biology.setOnClickListener(itemsOnClick);

		// The line view closes the popup instead of using the shared listener.
		line.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SelectSubject.this.dismiss();
			}
		});
	}

	private void initData(List<TextView> text) {

		// Tags follow layout order, chinese c1 through biology c9; changing one changes what the
		// caller's listener receives.
		chinese.setTag("c1");
		math.setTag("c2");
		engilsh.setTag("c3");
		politics.setTag("c4");
		history.setTag("c5");
		geography.setTag("c6");
		physics.setTag("c7");
		chemistry.setTag("c8");
		biology.setTag("c9");
		
		// Appended in the same order as the tags, so index 0 is the c1 label and index 8 the c9
		// one when the list started empty.
		text.add(chinese);
		text.add(math);
		text.add(engilsh);
		text.add(politics);
		text.add(history);
		text.add(geography);
		text.add(physics);
		text.add(chemistry);
		text.add(biology);
	}
}
