// Stand-in for Fresco's drawee hierarchy: the placeholder a SimpleDraweeView shows while its image loads, and the
// picture it shows when the image fails.
package com.facebook.drawee.generic;

import android.graphics.drawable.Drawable;

public class GenericDraweeHierarchy {
    private Drawable placeholderImage;
    private Drawable failureImage;

    public void setPlaceholderImage(Drawable drawable) {
        placeholderImage = drawable;
    }

    public void setFailureImage(Drawable drawable) {
        failureImage = drawable;
    }

    public Drawable getPlaceholderImage() {
        return placeholderImage;
    }

    public Drawable getFailureImage() {
        return failureImage;
    }
}
