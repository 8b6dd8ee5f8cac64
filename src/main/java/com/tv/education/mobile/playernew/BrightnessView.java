/*
 * Brightness popup that inflates an icon and a percent label; each update call rewrites both and
 * makes the view visible.
 */
package com.tv.education.mobile.playernew;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tv.education.mobile.R;

public class BrightnessView extends PopupView {

	private ImageView mIcon;
	private TextView mValue;

	public BrightnessView(Context context) {
		super(context);
		init();
	}

	public BrightnessView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BrightnessView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public BrightnessView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.media_popup_brightness, this);
		mIcon = (ImageView) findViewById(R.id.mBrightnessIcon);
		mValue = (TextView) findViewById(R.id.mBrightnessValue);
	}

	public void update(float curValue, float maxValue) {
		// The percent is truncated: cur 0.357 of max 1.0 gives 35.7, shown as 35%. maxValue must
		// be non-zero, because a zero divisor yields Infinity or NaN, which the int cast turns
		// into Integer.MAX_VALUE or 0.
		mValue.setText((int)(curValue * 100f / maxValue) + "%");
		// At or above half of max (for example 0.5 of 1.0) the normal icon is used; below that,
		// the low-brightness icon is used.
		if(curValue >= maxValue / 2f){
			mIcon.setImageResource(R.drawable.video_icon_brightness_normal);
		}else if(curValue == 0){
			mIcon.setImageResource(R.drawable.video_icon_lowbrightness_normal);
		}else{
			mIcon.setImageResource(R.drawable.video_icon_lowbrightness_normal);
		}
		setVisibility(View.VISIBLE);
	}

}
