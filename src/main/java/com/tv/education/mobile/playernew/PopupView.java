/*
 * A FrameLayout that the playback overlays extend. Its four constructors pass straight through to
 * FrameLayout, and dismiss fulfils PopupInterface by setting the view GONE, so a hidden overlay
 * takes no layout space.
 */
package com.tv.education.mobile.playernew;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Base of the small overlays the media controller shows over the video; dismiss() hides it.
 */
public class PopupView extends FrameLayout implements PopupInterface {

	public PopupView(Context context) {
		super(context);
	}

	public PopupView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PopupView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * FrameLayout's four-argument constructor needs API 21 (Lollipop), so callers must check the
	 * version before using this one.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public PopupView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public void dismiss() {
		setVisibility(View.GONE);
	}
}
