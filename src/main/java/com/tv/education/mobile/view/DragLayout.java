/*
 * Lets the user drag the content child sideways over the menu child with ViewDragHelper, which
 * captures only child 1 and clamps it between 0 and range. Each position change goes through
 * dispatchDrag, which updates status and tells the listener. A release, open() and close() all
 * hand a target to the helper, and computeScroll steps its settling each frame. range is set in
 * onSizeChanged, so it stays 0 until the view first gets a size.
 */
package com.tv.education.mobile.view;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Side-menu layout: child 0 is the menu, child 1 the main content. Dragging the content to the
 * right (up to 60 % of the width) reveals the menu; released past half way it opens, else it
 * closes. The listener hears the drag fraction (0 closed .. 1 open) and the open/close ends.
 */
public class DragLayout extends FrameLayout {

	public enum Status {
		Drag, Open, Close
	}

	public interface OnLayoutDragingListener {
		void onOpen();

		void onDraging(float percent);

		void onClose();
	}

	private final ViewDragHelper dragHelper;
	private OnLayoutDragingListener listener;
	private Status status = Status.Close;
	private boolean isDrag = true;
	private int range;

	public DragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
			@Override
			public boolean tryCaptureView(View child, int pointerId) {
				return child == mainView();
			}

			@Override
			public int getViewHorizontalDragRange(View child) {
				return range;
			}

			@Override
			public int clampViewPositionHorizontal(View child, int left, int dx) {
				return Math.max(0, Math.min(left, range));
			}

			@Override
			public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
				dispatchDrag(left);
			}

			@Override
			public void onViewReleased(View releasedChild, float xvel, float yvel) {
				// Any rightward fling opens and any leftward one closes; only a still release
				// looks at the position, e.g. range 648 and left 400 (over 324) opens.
				boolean toOpen = xvel > 0 || (xvel == 0 && releasedChild.getLeft() > range / 2);
				dragHelper.settleCapturedViewAt(toOpen ? range : 0, 0);
				invalidate();
			}
		});
	}

	private View mainView() {
		return getChildAt(1);
	}

	private void dispatchDrag(int left) {
		// The guard covers range 0 before the first size; e.g. left 324 of range 648 gives 0.5.
		float percent = range == 0 ? 0 : left / (float) range;
		Status last = status;
		status = left == 0 ? Status.Close : (left == range ? Status.Open : Status.Drag);
		if (listener != null) {
			listener.onDraging(percent);
			// onOpen and onClose fire only when status changes, while onDraging fires on every
			// move.
			if (status != last && status == Status.Open) {
				listener.onOpen();
			} else if (status != last && status == Status.Close) {
				listener.onClose();
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// E.g. a width of 1080 gives a range of 648 pixels.
		range = (int) (w * 0.6f);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		View main = mainView();
		// super.onLayout puts the content back at its layout position, so an open layout shifts it
		// out to range again.
		if (main != null && status == Status.Open) {
			main.offsetLeftAndRight(range - main.getLeft());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With dragging off, touches go straight to the children.
		return isDrag && dragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isDrag) {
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

	public Status getStatus() {
		return status;
	}

	public void open() {
		if (dragHelper.smoothSlideViewTo(mainView(), range, 0)) {
			postInvalidateOnAnimation();
		}
	}

	public void close() {
		if (dragHelper.smoothSlideViewTo(mainView(), 0, 0)) {
			postInvalidateOnAnimation();
		}
	}

	public void setDrag(boolean isDrag) {
		this.isDrag = isDrag;
	}

	public void setOnLayoutDragingListener(OnLayoutDragingListener listener) {
		this.listener = listener;
	}
}
