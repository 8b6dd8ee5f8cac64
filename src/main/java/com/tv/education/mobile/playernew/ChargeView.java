/*
 * Popup that reports a tap anywhere on itself to an OnChargeListener; it inflates no layout of its
 * own.
 */
package com.tv.education.mobile.playernew;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ChargeView extends PopupView {

	private OnChargeListener onChargeListener;
	private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (onChargeListener != null) {
				onChargeListener.onCharge();
			}
		}
	};

	public ChargeView(Context context) {
		super(context);
		init();
	}

	public ChargeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ChargeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public ChargeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	private void init() {
		// The listener is set on the whole view, so any tap inside it counts; with no
		// OnChargeListener set, taps do nothing.
		setOnClickListener(mOnClickListener);
	}

	public void setOnChargeListener(OnChargeListener onChargeListener) {
		this.onChargeListener = onChargeListener;
	}

	public void setCharge(CharSequence text) {
		// Only switches the popup to VISIBLE.
		setVisibility(View.VISIBLE);
	}

	public interface OnChargeListener {
		void onCharge();
	}

}
