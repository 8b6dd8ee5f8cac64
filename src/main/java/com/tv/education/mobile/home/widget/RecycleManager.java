package com.tv.education.mobile.home.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager that does not scroll by itself: the list lays out all its rows inside an
 * outer scroller, or is moved by its owner (e.g. the notice marquee).
 */
public class RecycleManager extends LinearLayoutManager {

    public RecycleManager(Context context) {
        super(context);
    }

    public RecycleManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }
}
