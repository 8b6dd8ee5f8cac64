/*
 * Overlay for seek gestures. forward and backward only choose the direction icon, then share
 * update, which writes the position pair and shows the view.
 */
package com.tv.education.mobile.playernew;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tv.education.mobile.R;
import com.tv.education.mobile.tools.BaseTools;

/**
 * Shows the target position of a seek gesture as "position/duration" with a forward or backward
 * icon.
 */
public class SeekView extends PopupView {

	private ImageView mIcon;
	private TextView mValue;

	public SeekView(Context context) {
		super(context);
		LayoutInflater.from(getContext()).inflate(R.layout.media_popup_seek, this);
		mIcon = (ImageView) findViewById(R.id.mSeekIcon);
		mValue = (TextView) findViewById(R.id.mSeekValue);
	}

	public void forward(int position, int duration) {
		mIcon.setImageResource(R.drawable.video_icon_forward);
		update(position, duration);
	}

	public void backward(int position, int duration) {
		mIcon.setImageResource(R.drawable.video_icon_backward);
		update(position, duration);
	}

	/**
	 * Both values go through BaseTools.millisToString, which always includes hours. For example,
	 * 75000 of 3600000 ms reads "00:01:15/01:00:00".
	 */
	private void update(int position, int duration) {
		mValue.setText(BaseTools.millisToString(position) + "/" + BaseTools.millisToString(duration));
		setVisibility(View.VISIBLE);
	}
}
