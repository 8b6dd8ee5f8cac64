package com.tv.education.mobile.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch listener for a list: hides the given (floating) view while the list is pushed up and
 * shows it again when the list is pulled down. Touches are not consumed.
 */
public class ShowHideOnScroll implements View.OnTouchListener {
	private final View view;
	private float lastY;

	public ShowHideOnScroll(View view) {
		this.view = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - lastY;
			if (Math.abs(dy) > ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) {
				// Hidden = moved below the bottom of its parent.
				float hidden = ((View) view.getParent()).getHeight() - view.getTop();
				view.animate().translationY(dy < 0 ? hidden : 0).setDuration(200).start();
				lastY = event.getY();
			}
			break;
		default:
			break;
		}
		return false;
	}
}
