/*
 * A RecyclerView that pauses Fresco's global image pipeline while the list moves and resumes it
 * once scrolling stops.
 */
package com.tv.education.mobile.home.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;

public class MRecyclerView extends RecyclerView {
    private Context context;
    public MRecyclerView(Context context) {
        super(context);
        this.context = context;
    }

    public MRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    public void onScrollStateChanged(int state) {
       super.onScrollStateChanged(state);
        // Fresco's pipeline is shared by the whole app, so a pause here also holds image requests
        // elsewhere until this list returns to idle.
        switch (state) {
            //未滑动
            case RecyclerView.SCROLL_STATE_IDLE:
                //继续加载
                Fresco.getImagePipeline().resume();
                break;
            //正在拖动 在滑动
            case RecyclerView.SCROLL_STATE_DRAGGING:
                //暂停
                Fresco.getImagePipeline().pause();
                break;
            //惯性滑动
            case RecyclerView.SCROLL_STATE_SETTLING:
                //暂停
                Fresco.getImagePipeline().pause();
                break;
        }
    }
}
