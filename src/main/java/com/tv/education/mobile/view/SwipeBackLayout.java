/*
 * Moves an activity's content into this layout and lets ViewDragHelper drag it, but only when a
 * touch starts on a tracked edge. The edge flags also decide the drag direction in the clamp. On
 * release the callback settles the content either back to 0 or out by a full width, setting
 * finishing, and once the helper goes idle with finishing set, the activity is finished.
 * attachToActivity must run before any release or scrollToFinishActivity, since both use activity.
 */
package com.tv.education.mobile.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps an activity's content so that dragging it from an edge slides it away; released past a
 * third of the width (or flung), the content leaves the screen and the activity finishes.
 */
public class SwipeBackLayout extends FrameLayout {
	private final ViewDragHelper dragHelper;
	private Activity activity;
	private View content;
	private boolean enableGesture = true;
	private int edgeFlags = ViewDragHelper.EDGE_LEFT;
	private boolean finishing;

	public SwipeBackLayout(Context context) {
		super(context);
		dragHelper = ViewDragHelper.create(this, new DragCallback());
		dragHelper.setEdgeTrackingEnabled(edgeFlags);
	}

	/** Moves the activity's content into this layout. */
	public void attachToActivity(Activity activity) {
		this.activity = activity;
		// The decor's first child holds the activity's whole content; it is swapped out so that
		// this layout sits between the decor and it.
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View decorChild = decor.getChildAt(0);
		decor.removeView(decorChild);
		addView(decorChild);
		content = decorChild;
		decor.addView(this);
	}

	/** Edges to track: ViewDragHelper.EDGE_LEFT (1), EDGE_RIGHT (2), EDGE_TOP (4), EDGE_BOTTOM (8). */
	public void setEdgeTrackingEnabled(int edgeFlags) {
		this.edgeFlags = edgeFlags;
		dragHelper.setEdgeTrackingEnabled(edgeFlags);
	}

	public void setEnableGesture(boolean enable) {
		enableGesture = enable;
	}

	/** Slides the content out and finishes the activity. */
	public void scrollToFinishActivity() {
		// With no content or no width yet there is nothing to slide, so the activity finishes at
		// once.
		if (content == null || getWidth() == 0) {
			activity.finish();
			return;
		}
		content.animate().translationX(getWidth()).setDuration(250).withEndAction(new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!enableGesture) {
			return false;
		}
		return dragHelper.shouldInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!enableGesture) {
			return false;
		}
		dragHelper.processTouchEvent(event);
		return true;
	}

	@Override
	public void computeScroll() {
		if (dragHelper.continueSettling(true)) {
			postInvalidateOnAnimation();
		}
	}

	private class DragCallback extends ViewDragHelper.Callback {
		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			return child == content && dragHelper.isEdgeTouched(edgeFlags, pointerId);
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			return getWidth();
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			// Only right-edge tracking lets the content move left, into -width..0; every other
			// flag set moves it right, into 0..width.
			if ((edgeFlags & ViewDragHelper.EDGE_RIGHT) != 0 && (edgeFlags & ViewDragHelper.EDGE_LEFT) == 0) {
				return Math.min(0, Math.max(left, -getWidth()));
			}
			return Math.max(0, Math.min(left, getWidth()));
		}

		@Override
		public void onViewReleased(View child, float xvel, float yvel) {
			int left = child.getLeft();
			// The content goes out when dragged past a third of the width or flung outward faster
			// than ten times the helper's minimum; e.g. width 900 and left 350 (over 300) goes out
			// to 900.
			boolean out = Math.abs(left) > getWidth() / 3 || (left >= 0 ? xvel : -xvel) > dragHelper.getMinVelocity() * 10;
			finishing = out;
			int target = out ? (left >= 0 ? getWidth() : -getWidth()) : 0;
			dragHelper.settleCapturedViewAt(target, 0);
			invalidate();
		}

		@Override
		public void onViewDragStateChanged(int state) {
			// The isFinishing check keeps a second idle event from finishing the activity twice.
			if (state == ViewDragHelper.STATE_IDLE && finishing && !activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
