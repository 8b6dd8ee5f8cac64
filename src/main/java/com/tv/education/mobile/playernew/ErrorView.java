/*
 * Error popup that shows an icon, a message and a retry control, and implements ErrorImpl so
 * callers can report and clear errors through that interface. error stores the type code, which a
 * later retry click passes back through OnRetryListener.onRetry.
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
import com.tv.education.mobile.playernew.impl.ErrorImpl;

public class ErrorView extends PopupView implements ErrorImpl {

	public static final int TYPE_PLAY = 0;// 播放
	public static final int TYPE_REQUEST = 1;// 请求视频信息url,error
	public static final int TYPE_REQUEST_NONE = 2;// 请求视频信息url,success,none data
	/**
	 * In error, TYPE_REQUEST_URL and TYPE_REQUEST_URL_NONE are handled like TYPE_REQUEST and
	 * TYPE_REQUEST_NONE.
	 */
	public static final int TYPE_REQUEST_URL = 3;
	public static final int TYPE_REQUEST_URL_NONE = 4;

	private ImageView mIcon;
	private TextView mError;
	private TextView mRetry;

	private OnRetryListener onRetryListener;

	/**
	 * Type from the last error call; it stays 0 (TYPE_PLAY) until the first call.
	 */
	private int type;

	private final View.OnClickListener mRetryListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (onRetryListener != null) {
				onRetryListener.onRetry(type);
			}
		}
	};

	public ErrorView(Context context) {
		super(context);
		init();
	}

	public ErrorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ErrorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.media_popup_error, this);
		mIcon = (ImageView) findViewById(R.id.mIcon);
		mError = (TextView) findViewById(R.id.mError);
		mRetry = (TextView) findViewById(R.id.mRetry);
		mRetry.setOnClickListener(mRetryListener);
	}

	public void setOnRetryListener(OnRetryListener onRetryListener) {
		this.onRetryListener = onRetryListener;
	}

	@Override
	public void error(int type, CharSequence error, int errorIcon) {
		this.type = type;
		mIcon.setImageResource(errorIcon);
		mError.setText(error);
		// Only the two NONE types make the retry control, the icon and the popup itself visible.
		// The other three types, and any unknown code, just update the icon and text and change no
		// visibility, so the popup stays as it was.
		switch (type) {
			case TYPE_REQUEST:
			case TYPE_REQUEST_URL:
			case TYPE_PLAY:
				break;
			case TYPE_REQUEST_NONE:
			case TYPE_REQUEST_URL_NONE:
				mRetry.setVisibility(View.VISIBLE);
				setVisibility(View.VISIBLE);
				mIcon.setVisibility(View.VISIBLE);
				break;
		}
	}

	@Override
	public void hideError() {
		// Hiding goes through PopupView's dismiss.
		dismiss();
	}

	public interface OnRetryListener {
		void onRetry(int type);
	}

}
