/*
 * A RelativeLayout that handles touches normally only while its DragLayout reports Close. In any
 * other status it intercepts and consumes every touch, and lifting the finger closes the
 * DragLayout. setDragLayout must be called before touches arrive, because both handlers read
 * mDragLayout.
 */
package com.tv.education.mobile.view;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class DragRelativeLayout extends RelativeLayout {

	private DragLayout mDragLayout;

	public DragRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DragRelativeLayout(Context context) {
		super(context);
	}

	public void setDragLayout(DragLayout dragLayout) {
		mDragLayout = dragLayout;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercepting while the DragLayout is not closed keeps all touches away from this
		// layout's children.
		if (mDragLayout.getStatus() == DragLayout.Status.Close) {
			return super.onInterceptTouchEvent(ev);
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean res = false;	
		if (mDragLayout.getStatus() == DragLayout.Status.Close) {
			return super.onTouchEvent(event);
		}
		// Only ACTION_UP triggers close. Down and move events are still consumed so that the
		// gesture stays with this view.
		if (MotionEventCompat.getActionMasked(event)==MotionEvent.ACTION_UP){
			mDragLayout.close();
		}
		res = true;
		return res;
	}
}
