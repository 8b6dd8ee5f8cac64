/*
 * A PopupWindow over the given content view. The content's touch listener returns true for every
 * event, so every touch on the content is consumed there and the view's own touch handling never
 * runs.
 */
package com.tv.education.mobile.home.widget;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

public class MpopuMenu extends PopupWindow {
    private View mMenuView;
    public MpopuMenu(View rootView,int width,int height,boolean focusable){
        super(rootView,width,height,focusable);
        mMenuView=rootView;
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 触摸事件全部消费，不做其他处理
                int height = mMenuView.getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                    }
                }
                return true;
            }
        });
    }
}
