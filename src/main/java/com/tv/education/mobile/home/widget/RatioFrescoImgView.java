/*
 * A Fresco SimpleDraweeView whose height follows its width by a ratio read from the img_ratio XML
 * attributes.
 */
package com.tv.education.mobile.home.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tv.education.mobile.R;

public class RatioFrescoImgView extends SimpleDraweeView {
    private int ratioX;
    private int ratioY;
    public RatioFrescoImgView(Context context,AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.img_ratio);
        ratioX=a.getInteger(0,0);
        ratioY=a.getInteger(1,0);
        a.recycle();
    }
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
       int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height is width divided by ratioX and multiplied by ratioY, then truncated: a width of
        // 1080 with 16:9 gives 67.5 × 9 = 607.5, stored as 607.
        int height=(int)( ((float)width/ratioX)*ratioY);
        setMeasuredDimension(width, height);
    }
}
