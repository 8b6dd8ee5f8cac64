/*
 * Inflates the buffering layout into itself once. buffering sets the caption and makes the overlay
 * visible, and the inherited dismiss hides it again.
 */
package com.tv.education.mobile.playernew;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tv.education.mobile.R;

/**
 * Spinner with a text while the player waits for data.
 */
public class BufferView extends PopupView {

	private TextView mText;

	public BufferView(Context context) {
		super(context);
		LayoutInflater.from(getContext()).inflate(R.layout.media_popup_buffer, this);
		mText = (TextView) findViewById(R.id.mBufferText);
	}

	/**
	 * Calling this again while the overlay is shown only replaces the text.
	 */
	public void buffering(CharSequence action) {
		mText.setText(action);
		setVisibility(View.VISIBLE);
	}
}
