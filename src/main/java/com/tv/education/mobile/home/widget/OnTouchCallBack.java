/*
 * Callbacks that EventControlRecyclerView invokes for down, up or cancel, and drags.
 */
package com.tv.education.mobile.home.widget;

/**
 * RecyclerView OnTouch事件回调
 */

public interface OnTouchCallBack {
    void actionMove();

    void actionMoveCancel();

    void actionDown();

    void actionCancel();

}
