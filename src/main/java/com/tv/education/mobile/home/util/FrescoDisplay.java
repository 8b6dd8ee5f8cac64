package com.tv.education.mobile.home.util;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Shows an image in a SimpleDraweeView: the placeholder at once, then the image from the URL.
 * shape is CIRCLE or a corner radius in dp (0 = square corners); borderWidth (dp) draws a white
 * ring of that shape; reload drops what the view showed so the image is fetched again.
 */
public class FrescoDisplay {
    /**
     * Negative, so it cannot clash with a corner radius in dp, which applyShape multiplies by
     * density.
     */
    public static final int CIRCLE = -1;

    public static void display(Context context, SimpleDraweeView view, String url, int placeholderRes, int shape) {
        display(context, view, url, placeholderRes, shape, 0, false);
    }

    public static void display(Context context, SimpleDraweeView view, String url, int placeholderRes, int shape, int borderWidth) {
        display(context, view, url, placeholderRes, shape, borderWidth, false);
    }

    public static void display(Context context, SimpleDraweeView view, String url, int placeholderRes, int shape, int borderWidth, boolean reload) {
        applyShape(context, view, shape, borderWidth);
        if (reload) {
            view.setController(null);
        }
        // Set directly first, so the view shows the placeholder even when url is empty and Fresco
        // is never asked to load anything.
        view.setImageResource(placeholderRes);
        if (!TextUtils.isEmpty(url)) {
            // Each hierarchy slot gets its own drawable from getDrawable; a placeholder id of 0
            // leaves both slots empty instead of looking up resource 0.
            view.getHierarchy().setPlaceholderImage(placeholderRes != 0 ? context.getDrawable(placeholderRes) : null);
            view.getHierarchy().setFailureImage(placeholderRes != 0 ? context.getDrawable(placeholderRes) : null);
            view.setImageURI(Uri.parse(url));
        }
    }

    public static void displayRes(Context context, SimpleDraweeView view, int res, int shape) {
        applyShape(context, view, shape, 0);
        view.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + res));
    }

    private static void applyShape(Context context, SimpleDraweeView view, final int shape, int borderWidth) {
        // Density is read once and captured by the provider; for example, shape 8 on a density-3
        // screen gives a 24px corner radius in both the outline and the ring.
        final float density = context.getResources().getDisplayMetrics().density;
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // The outline is built from the view's current size each time it is asked for, so
                // it follows later resizes.
                if (shape == CIRCLE) {
                    outline.setOval(0, 0, v.getWidth(), v.getHeight());
                } else {
                    outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), shape * density);
                }
            }
        });
        // Without this the outline only shapes the shadow; clipping makes the image itself take
        // the oval or rounded shape.
        view.setClipToOutline(true);
        if (borderWidth > 0) {
            GradientDrawable ring = new GradientDrawable();
            ring.setShape(shape == CIRCLE ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
            if (shape != CIRCLE) {
                ring.setCornerRadius(shape * density);
            }
            // The stroke width is rounded to the nearest pixel: 2dp at density 1.5 gives 3.0 +
            // 0.5, which becomes 3px.
            ring.setStroke((int) (borderWidth * density + 0.5f), 0xFFFFFFFF);
            view.setForeground(ring);
        } else {
            // Clears a ring left on the same view by an earlier call.
            view.setForeground(null);
        }
    }
}
