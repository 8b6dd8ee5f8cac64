/*
 * Overlay for volume gestures. update writes the level, picks the icon and shows the view.
 */
package com.tv.education.mobile.playernew;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tv.education.mobile.R;

/**
 * Shows the volume level of a volume gesture as a whole percentage, with a mute icon at 0.
 */
public class VolumeView extends PopupView {

	private ImageView mIcon;
	private TextView mValue;

	public VolumeView(Context context) {
		super(context);
		LayoutInflater.from(getContext()).inflate(R.layout.media_popup_volume, this);
		mIcon = (ImageView) findViewById(R.id.mVolumeIcon);
		mValue = (TextView) findViewById(R.id.mVolumeValue);
	}

	public void update(float curValue, float maxValue) {
		// The ratio is truncated, e.g. 7 of 15 gives 46%; maxValue is expected to be above 0.
		mValue.setText((int) (curValue * 100f / maxValue) + "%");
		// The icon checks the raw value, so a small nonzero level such as 0.1 of 15, which shows
		// 0%, keeps the normal icon.
		if (curValue == 0) {
			mIcon.setImageResource(R.drawable.video_icon_volume_mute);
		} else {
			mIcon.setImageResource(R.drawable.video_icon_volume_normal);
		}
		setVisibility(View.VISIBLE);
	}
}
