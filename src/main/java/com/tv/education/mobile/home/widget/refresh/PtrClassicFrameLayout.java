/*
 * Subclasses ultra-ptr's classic layout to add a pull-up load-more, a switch for pull-to-refresh
 * and a refresh listener. A UI handler registered in the constructor turns the library's
 * refresh-begin and refresh-complete callbacks into onRefreshStart and onRefreshStop.
 * dispatchTouchEvent notes the Y of each ACTION_DOWN and, on ACTION_UP, asks checkLoadMore whether
 * the release qualifies. If it does, onLoadMoreBegin is called on the handler from setPtrHandler,
 * and loadingMore stays set until refreshFinish clears it.
 */
package com.tv.education.mobile.home.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * ultra-ptr's classic pull-to-refresh layout plus: pulling up at the end of the content starts a
 * load-more (when enabled and the handler is a PtrDefaultHandler), pull-to-refresh can be turned
 * off, the header can be moved down, and a listener hears refresh start/stop.
 */
public class PtrClassicFrameLayout extends in.srain.cube.views.ptr.PtrClassicFrameLayout {

    /** Handler with an optional load-more step. */
    public static abstract class PtrDefaultHandler extends in.srain.cube.views.ptr.PtrDefaultHandler {
        /**
         * Empty by default, so handlers that do no load-more need not override it.
         */
        public void onLoadMoreBegin(in.srain.cube.views.ptr.PtrFrameLayout frame) {
        }
    }

    /**
     * Kept here because checkLoadMore must test the handler's type and call onLoadMoreBegin on it.
     */
    private PtrHandler ptrHandler;
    private PtrFrameLayout.RefreshStateListener refreshStateListener;
    private boolean canRefresh = true;
    private boolean canLoadMore = false;
    /**
     * Set when a load-more starts and cleared only by refreshFinish, so another upward swipe does
     * not start a second load-more while one runs.
     */
    private boolean loadingMore = false;
    /**
     * Y of the last ACTION_DOWN; the ACTION_UP Y is compared with it to find how far the finger
     * moved.
     */
    private float downY;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registered once; it reads refreshStateListener at each callback, so a listener set later
        // still takes effect.
        addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(in.srain.cube.views.ptr.PtrFrameLayout frame) {
            }

            @Override
            public void onUIRefreshPrepare(in.srain.cube.views.ptr.PtrFrameLayout frame) {
            }

            @Override
            public void onUIRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout frame) {
                if (refreshStateListener != null) {
                    refreshStateListener.onRefreshStart();
                }
            }

            @Override
            public void onUIRefreshComplete(in.srain.cube.views.ptr.PtrFrameLayout frame) {
                if (refreshStateListener != null) {
                    refreshStateListener.onRefreshStop();
                }
            }

            @Override
            public void onUIPositionChange(in.srain.cube.views.ptr.PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
            }
        });
    }

    @Override
    public void setPtrHandler(PtrHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
        // Also passed to the library so its own pull-to-refresh keeps using the same handler.
        super.setPtrHandler(ptrHandler);
    }

    public void setRefreshStateListener(PtrFrameLayout.RefreshStateListener refreshStateListener) {
        this.refreshStateListener = refreshStateListener;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    /** Moves the header down by the given pixels (e.g. below a translucent status bar). */
    public void setRefreshBarMarginTop(int marginTop) {
        View header = getHeaderView();
        // Replaces the top padding rather than adding to it, so calling twice with 50 leaves 50,
        // not 100.
        header.setPadding(header.getPaddingLeft(), marginTop, header.getPaddingRight(), header.getPaddingBottom());
    }

    /** Ends a refresh or a load-more. */
    public void refreshFinish() {
        // Both steps always run, so a call after a load-more alone still calls refreshComplete on
        // the library.
        loadingMore = false;
        refreshComplete();
    }

    /** Ends a refresh only if one is running. */
    public void refreshFinishState() {
        // Unlike refreshFinish, this leaves a load-more flagged when no refresh is running,
        // because isRefreshing reflects only the library's refresh state.
        if (isRefreshing()) {
            refreshFinish();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            // Checked on ACTION_UP only, before the event is dispatched. dy is negative for an
            // upward swipe: down at 800 and up at 600 gives -200.
            checkLoadMore(e.getY() - downY);
        }
        // With refresh turned off, the base class's dispatchTouchEventSupper dispatches without
        // the pull handling, so the content still scrolls.
        return canRefresh ? super.dispatchTouchEvent(e) : dispatchTouchEventSupper(e);
    }

    private void checkLoadMore(float dy) {
        View content = getContentView();
        // Every condition must hold: load-more enabled, none running, no refresh running, a
        // handler of this class's PtrDefaultHandler type, content present, an upward swipe longer
        // than the touch slop, and content that cannot scroll further down. A slop of 16 with dy
        // -200 passes the swipe test.
        if (canLoadMore && !loadingMore && !isRefreshing() && ptrHandler instanceof PtrDefaultHandler && content != null
                && -dy > ViewConfiguration.get(getContext()).getScaledTouchSlop() && !content.canScrollVertically(1)) {
            // Set before the call, so a handler that finishes at once through refreshFinish leaves
            // the flag cleared rather than stuck on.
            loadingMore = true;
            ((PtrDefaultHandler) ptrHandler).onLoadMoreBegin(this);
        }
    }
}
