/*
 * A full-width popup whose outer area and cancel button only dismiss it, while the camera and
 * album items call the caller's listener; those two clicks do not dismiss the popup here.
 */
package com.tv.education.mobile.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.tv.education.mobile.R;

/**
 * Bottom popup to pick a photo source: camera (select_photo_camera) or album
 * (select_photo_album); the caller's listener gets those clicks.
 */
@SuppressWarnings("deprecation")
public class SelectPhotoPop extends PopupWindow {

	public SelectPhotoPop(Activity context, View.OnClickListener itemsOnClick) {
		super();
		// Inflated with no parent, so the root's layout params are not applied; the window's width
		// and height are set below instead.
		View menuView = LayoutInflater.from(context).inflate(R.layout.view_select_photo, null);
		View.OnClickListener dismiss = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		};
		menuView.findViewById(R.id.view).setOnClickListener(dismiss);
		menuView.findViewById(R.id.photo_cancel_button).setOnClickListener(dismiss);
		menuView.findViewById(R.id.select_photo_camera).setOnClickListener(itemsOnClick);
		menuView.findViewById(R.id.select_photo_album).setOnClickListener(itemsOnClick);
		setContentView(menuView);
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// PopupWindow needs a non-null background to close on outside touches and the back key; an
		// empty BitmapDrawable gives it one without drawing anything.
		setBackgroundDrawable(new BitmapDrawable());
		setAnimationStyle(R.style.PopupAnimation);
	}
}
