/*
 * Clips the image to an oval drawn from the view's own bounds, so a square view shows a circle and
 * a wider one an ellipse.
 */
package com.tv.education.mobile.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * An ImageView shown clipped to a circle (head pictures).
 */
public class RoundedImageView extends ImageView {

	public RoundedImageView(Context context) {
		this(context, null);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOutlineProvider(new ViewOutlineProvider() {
			@Override
			public void getOutline(View view, Outline outline) {
				outline.setOval(0, 0, view.getWidth(), view.getHeight());
			}
		});
		// Without this flag the outline would only shape the shadow, not the drawn image.
		setClipToOutline(true);
	}
}
