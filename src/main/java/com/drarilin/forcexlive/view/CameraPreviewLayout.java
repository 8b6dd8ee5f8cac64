package com.drarilin.forcexlive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Holder of the camera preview views. setHeight takes a height measure spec that, once set,
 * replaces the one the parent passes in.
 */
public class CameraPreviewLayout extends RelativeLayout {

    private int heightMeasureSpec;

    public CameraPreviewLayout(Context context) {
        super(context);
    }

    public CameraPreviewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeight(int heightMeasureSpec) {
        this.heightMeasureSpec = heightMeasureSpec;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, this.heightMeasureSpec != 0 ? this.heightMeasureSpec : heightMeasureSpec);
    }
}
