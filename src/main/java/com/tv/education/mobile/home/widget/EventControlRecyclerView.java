/*
 * Reports touch gestures to an optional OnTouchCallBack while leaving normal scrolling intact:
 * each event is inspected and then passed unchanged to RecyclerView, so the callback observes
 * touches but never consumes them. The down position is stored, and each later move is compared
 * with it to decide between a mostly horizontal and a mostly vertical drag.
 */
package com.tv.education.mobile.home.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class EventControlRecyclerView extends RecyclerView {

    /**
     * Set only on ACTION_DOWN, so each move is measured from this point, not from the previous
     * move.
     */
    PointF fistPoint = new PointF();
    PointF lastPoint = new PointF();
    OnTouchCallBack onTouchCallBack;

    public EventControlRecyclerView(Context context) {
        super(context);
    }

    public EventControlRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EventControlRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTouchCallBack(OnTouchCallBack onTouchCallBack) {
        this.onTouchCallBack = onTouchCallBack;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                fistPoint.set(event.getX(), event.getY());
                if (onTouchCallBack != null) {
                    onTouchCallBack.actionDown();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (onTouchCallBack != null) {
                    onTouchCallBack.actionCancel();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                lastPoint.set(event.getX(), event.getY());
                // Straight-line distance from the down point, e.g. a down at (0,0) and a move to
                // (30,10) gives about 31.6 px. Nothing is reported until it exceeds the edge slop;
                // after that the callback fires on every further move.
                double distance = Math.sqrt((lastPoint.x - fistPoint.x) * (lastPoint.x - fistPoint.x) + (lastPoint.y - fistPoint.y) * (lastPoint.y - fistPoint.y));
                if (distance > ViewConfiguration.getEdgeSlop()) {
                    // Vertical is chosen only when it is strictly larger. With dx 30 and dy 10, or
                    // with a tie, actionMove is called.
                    if (Math.abs(lastPoint.y - fistPoint.y) > Math.abs(lastPoint.x - fistPoint.x)) {
                        if (onTouchCallBack != null) {
                            onTouchCallBack.actionMoveCancel();
                        }
                    } else {
                        if (onTouchCallBack != null) {
                            onTouchCallBack.actionMove();
                        }

                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
