/*
 * An ImageView sized like RatioFrescoImgView. It takes the width from the measure spec, ignoring
 * the spec's mode and the height spec, and derives the height from the img_ratio attributes.
 */
package com.tv.education.mobile.home.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tv.education.mobile.R;

public class RatioImageView extends ImageView {
    private int ratioX;
    private int ratioY;
    public  RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.img_ratio);
        // Indexes 0 and 1 of img_ratio, both defaulting to 0 when unset.
        ratioX=a.getInteger(0,0);
        ratioY=a.getInteger(1,0);
        a.recycle();
    }
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height=(int)( ((float)width/ratioX)*ratioY);
        setMeasuredDimension(width, height);
    }
}
