/*
 * Hands RecyclerViewPager a wrapping adapter that reports a huge item count and maps each position
 * back to the caller's adapter with modulo, so the pages seem endless in both directions. After
 * the first layout that finds real items, it scrolls to a middle position that is a multiple of
 * the real count. The page shown first therefore maps to real item 0 and has room on both sides.
 * Data changes reach the wrapper through an observer on the caller's adapter, and setAdapter
 * unregisters that observer before switching adapters.
 */
package com.tv.education.mobile.home.widget.bannernew;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * A RecyclerViewPager that goes round: the adapter's items repeat (positions are taken modulo
 * the item count) and the pager starts in the middle of that long run.
 */
public class LoopRecyclerViewPager extends RecyclerViewPager {
    /**
     * Half of Integer.MAX_VALUE, so stepping a few pages from any position cannot overflow an int.
     */
    private static final int LOOP_COUNT = Integer.MAX_VALUE / 2;
    private RecyclerView.Adapter inner;
    private RecyclerView.AdapterDataObserver innerObserver;
    private boolean needCentre = true;

    public LoopRecyclerViewPager(Context context) {
        super(context);
    }

    public LoopRecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (inner != null && innerObserver != null) {
            inner.unregisterAdapterDataObserver(innerObserver);
            innerObserver = null;
        }
        inner = adapter;
        // Re-arms the centring so a new adapter also starts in the middle.
        needCentre = true;
        // A null adapter stays null. inner must be assigned first, because the LoopAdapter
        // constructor registers its observer on it.
        super.setAdapter(adapter == null ? null : new LoopAdapter());
    }

    private int actualCount() {
        return inner == null ? 0 : inner.getItemCount();
    }

    /** Position within the real items of the centred page. */
    public int getActualCurrentPosition() {
        int count = actualCount();
        // For example, with 5 real items and page 536870912 centred, this returns 536870912 % 5 =
        // 2.
        return count == 0 ? 0 : getCurrentPosition() % count;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        final int count = actualCount();
        // needCentre is cleared before posting, so later layout passes do not jump back to the
        // middle.
        if (needCentre && count > 0) {
            needCentre = false;
            // After this layout pass, which would drop a layout request made inside it.
            post(new Runnable() {
                @Override
                public void run() {
                    // Rounds the midpoint down to a multiple of count. With 5 items, LOOP_COUNT /
                    // 2 is 536870911, minus 536870911 % 5 = 1 gives 536870910, which maps to item
                    // 0.
                    scrollToPosition(LOOP_COUNT / 2 - (LOOP_COUNT / 2) % count);
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    private class LoopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        LoopAdapter() {
            innerObserver = new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    // A full change of the real data is passed on as a full change of the wrapper;
                    // getItemCount then reads the new real count.
                    notifyDataSetChanged();
                }
            };
            inner.registerAdapterDataObserver(innerObserver);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // actualCount is not zero here: getItemCount returns 0 in that case, so no position
            // gets bound.
            inner.onBindViewHolder(holder, position % actualCount());
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position % actualCount());
        }

        @Override
        public int getItemCount() {
            // Any non-empty adapter looks like LOOP_COUNT items; 3 real items still report
            // 1073741823.
            return actualCount() == 0 ? 0 : LOOP_COUNT;
        }
    }
}
