package com.tv.education.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A background image whose height the screen pins through setHeightMeasureSpec (e.g. the display
 * height), so a soft keyboard does not squeeze it.
 */
public class BackgroundView extends ImageView {
	private int heightMeasureSpec;

	public BackgroundView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHeightMeasureSpec(int heightMeasureSpec) {
		this.heightMeasureSpec = heightMeasureSpec;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, this.heightMeasureSpec != 0 ? this.heightMeasureSpec : heightMeasureSpec);
	}
}
