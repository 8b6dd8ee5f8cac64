/*
 * Turns a RecyclerView into a pager that snaps the page nearest the horizontal centre into the
 * exact centre. When an OnTouchCallBack is set, dispatchTouchEvent reports the down, the first
 * move past the touch slop as horizontal or vertical, and the up or cancel. onScrollStateChanged
 * records the start page of each drag. A fling becomes a smooth scroll some pages from that start.
 * When scrolling stops, the view settles on the nearest page or steps one page further if the drag
 * went far enough. Every move goes through smoothScrollToPosition, which clamps the target,
 * notifies the listener and scrolls with a centring scroller.
 */
package com.tv.education.mobile.home.widget.bannernew;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.tv.education.mobile.home.widget.OnTouchCallBack;

/**
 * A horizontal RecyclerView that moves page by page and keeps the current page centred. A drag
 * released past triggerOffset of a page goes to the neighbour page; a fling moves
 * |velocity| * flingFactor / page width pages (at least 1, at most flingTimes; 1 with
 * singlePageFling). Each move is announced to the OnMoveToTargetListener.
 */
public class RecyclerViewPager extends RecyclerView {

    public interface OnMoveToTargetListener {
        void onMoveToTargetPosition(int targetPosition);
    }

    /**
     * How far off centre, as a fraction of a page width, the start page must be when scrolling
     * stops for the release to count as a page change; 0.25 means a quarter page.
     */
    private float triggerOffset = 0.25f;
    /**
     * Converts pixels per second to pages: at 4000 px/s with 600px pages, 4000 * 0.15 / 600 = 1
     * page.
     */
    private float flingFactor = 0.15f;
    private boolean singlePageFling;
    /**
     * Cap on pages per fling; the default of 1 keeps each fling to one page.
     */
    private int flingTimes = 1;
    private OnTouchCallBack onTouchCallBack;
    private OnMoveToTargetListener onMoveToTargetListener;
    private final int touchSlop;
    private float downX, downY;
    private boolean moveDecided;
    /**
     * Page centred when the current drag began, or NO_POSITION when no drag is tracked. fling
     * reads it, and the idle handling reads it and then clears it.
     */
    private int dragStartPosition = NO_POSITION;

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setTriggerOffset(float triggerOffset) {
        this.triggerOffset = triggerOffset;
    }

    public void setFlingFactor(float flingFactor) {
        this.flingFactor = flingFactor;
    }

    public void setSinglePageFling(boolean singlePageFling) {
        this.singlePageFling = singlePageFling;
    }

    public void setFlingTimes(int flingTimes) {
        this.flingTimes = flingTimes;
    }

    public void setOnTouchCallBack(OnTouchCallBack onTouchCallBack) {
        this.onTouchCallBack = onTouchCallBack;
    }

    public void setOnMoveToTargetListener(OnMoveToTargetListener onMoveToTargetListener) {
        this.onMoveToTargetListener = onMoveToTargetListener;
    }

    /** Adapter position of the page nearest the centre (0 when nothing is shown). */
    public int getCurrentPosition() {
        View child = centreChild();
        int position = child == null ? NO_POSITION : getChildAdapterPosition(child);
        // Also falls back to 0 when the nearest child has no known adapter position, so callers
        // never see NO_POSITION.
        return position == NO_POSITION ? 0 : position;
    }

    private View centreChild() {
        View best = null;
        int centre = getWidth() / 2;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Compares the child's midpoint with the view's midpoint; the test is strict, so of
            // two equally close children the first one wins.
            int distance = Math.abs((child.getLeft() + child.getRight()) / 2 - centre);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = child;
            }
        }
        return best;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only observes: the event always goes on to super, so the callback cannot stop scrolling.
        if (onTouchCallBack != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    moveDecided = false;
                    onTouchCallBack.actionDown();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = Math.abs(ev.getX() - downX);
                    float dy = Math.abs(ev.getY() - downY);
                    // moveDecided makes the direction report happen once per gesture, and dx >= dy
                    // breaks ties in favour of horizontal. With a slop of 8, a move of 10 right
                    // and 4 down reports actionMove.
                    if (!moveDecided && (dx > touchSlop || dy > touchSlop)) {
                        moveDecided = true;
                        if (dx >= dy) {
                            onTouchCallBack.actionMove();
                        } else {
                            onTouchCallBack.actionMoveCancel();
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    onTouchCallBack.actionCancel();
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        View child = centreChild();
        // With no page shown or no horizontal speed, the normal fling runs.
        if (child == null || velocityX == 0) {
            return super.fling(velocityX, velocityY);
        }
        int pages = 1;
        if (!singlePageFling) {
            // Pages are speed times factor over page width, clamped. 6000 px/s at 0.15 on 300px
            // pages gives 3, which is then cut to flingTimes. A slow fling that computes 0 still
            // moves 1 page.
            pages = Math.max(1, Math.min(flingTimes, (int) (Math.abs(velocityX) * flingFactor / child.getWidth())));
        }
        // Counted from the drag's start page rather than the page now nearest the centre, so pages
        // already crossed during the drag are not counted twice.
        int start = dragStartPosition != NO_POSITION ? dragStartPosition : getCurrentPosition();
        smoothScrollToPosition(start + (velocityX > 0 ? pages : -pages));
        // Returning true tells RecyclerView the fling was handled, so its own fling does not run.
        return true;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Recorded at the start of each drag, before any fling or settle uses it.
        if (state == SCROLL_STATE_DRAGGING) {
            dragStartPosition = getCurrentPosition();
        } else if (state == SCROLL_STATE_IDLE) {
            View child = centreChild();
            if (child != null) {
                int target = getChildAdapterPosition(child);
                // May be null once the start page has scrolled out and its view has been removed.
                View startChild = getLayoutManager().findViewByPosition(dragStartPosition);
                // Applies only when the drag ends back on its start page. With triggerOffset 0.25,
                // a page left 30% of a page width left of centre has offset < 0, so the target
                // moves on by +1.
                if (target == dragStartPosition && startChild != null) {
                    int offset = (startChild.getLeft() + startChild.getRight()) / 2 - getWidth() / 2;
                    if (Math.abs(offset) > triggerOffset * startChild.getWidth()) {
                        target += offset < 0 ? 1 : -1;
                    }
                }
                // Cleared here so the idle state reached after the settle scroll below does not
                // apply the step again.
                dragStartPosition = NO_POSITION;
                int offset = (child.getLeft() + child.getRight()) / 2 - getWidth() / 2;
                // Scrolls only when the page changes or the nearest page is more than 1 pixel off
                // centre, which ends the settle-and-idle cycle once the page sits centred.
                if (target != getChildAdapterPosition(child) || Math.abs(offset) > 1) {
                    smoothScrollToPosition(target);
                }
            }
        }
    }

    /** Scrolls the page at position to the centre. */
    @Override
    public void smoothScrollToPosition(int position) {
        if (getAdapter() == null || getAdapter().getItemCount() == 0) {
            return;
        }
        // Clamped to the adapter's range: with 5 items, -1 becomes 0 and 7 becomes 4.
        position = Math.max(0, Math.min(position, getAdapter().getItemCount() - 1));
        if (onMoveToTargetListener != null) {
            // The listener hears the clamped target when the scroll starts, not when it ends.
            onMoveToTargetListener.onMoveToTargetPosition(position);
        }
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Returns the shift that moves the view's centre onto the box centre: a box of
                // 0..1080 and a view at 100..500 give 540 - 300 = 240.
                return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
            }
        };
        scroller.setTargetPosition(position);
        getLayoutManager().startSmoothScroll(scroller);
    }
}
