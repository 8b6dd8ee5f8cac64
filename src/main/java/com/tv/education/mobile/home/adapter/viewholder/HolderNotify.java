/*
 * Runs a notice ticker: an inner horizontal list of notice words slides across the screen from
 * right to left on an endless linear loop. The constructor blocks manual scrolling of the
 * surrounding HorizontalScrollView and sets up the list. updateData stores the new notices,
 * refreshes the adapter and restarts a ValueAnimator whose update listener moves the list by
 * setting its x position.
 */
package com.tv.education.mobile.home.adapter.viewholder;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.HorizontalScrollView;

import com.drarilin.lib.entity.ItemNotify;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.adapter.recyclerbase.CommonRecyclerAdapter;
import com.tv.education.mobile.home.adapter.recyclerbase.CommonRecyclerViewHolder;
import com.tv.education.mobile.home.util.DisplayUtils;
import com.tv.education.mobile.home.widget.RecycleManager;

/**
 * Scrolling notice bar
 *
 */
public class HolderNotify extends RecyclerView.ViewHolder {
    private RecyclerView rvNotify;
    ValueAnimator valueAnimator;
    HorizontalScrollView horizontalScrollView;
    private ItemNotify itemNotify;
    private CommonRecyclerAdapter<ItemNotify.Item> recyclerAdapter;
    LinearLayoutManager linearLayoutManager;


    public HolderNotify(View itemView, Context context) {
        super(itemView);
        rvNotify = (RecyclerView) itemView.findViewById(R.id.pager_main_notify_rv);
        horizontalScrollView = (HorizontalScrollView) itemView.findViewById(R.id.notify_container);
        // Returning true consumes every touch, so the container never scrolls by hand and only the
        // animator moves the list.
        horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        linearLayoutManager = new RecycleManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvNotify.setLayoutManager(linearLayoutManager);
        itemNotify = new ItemNotify();
        recyclerAdapter = inItRecyclerAdapter();
        rvNotify.setAdapter(recyclerAdapter);
    }

    public void updateData(ItemNotify notices) {
        itemNotify.setItems(notices);
        // Cancels the previous loop so two animators never set the list's x position at the same
        // time.
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        // With a single value the animator runs from 0 to 1.
        valueAnimator = ValueAnimator.ofFloat(1);
        // Allows 3000 ms per notice, so 4 notices take 12 seconds per pass.
        valueAnimator.setDuration(notices.getItems().size() * 3000);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        recyclerAdapter.notifyDataSetChanged();
        // Slide the list from the right screen edge until it has fully left on the left side
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Example: a 1080-pixel screen and a 920-pixel list give 2000 pixels of travel. At
                // fraction 0.5 tempWidth is 1000 and x becomes 80; at 0 the list sits at x 1080,
                // and at 1 it sits at x -920.
                float tempWidth = (float) valueAnimator.getAnimatedValue() * (DisplayUtils.getFullScreenSize(rvNotify.getContext())[0] + rvNotify.getMeasuredWidth());
                rvNotify.setX(DisplayUtils.getFullScreenSize(rvNotify.getContext())[0] - (int) tempWidth);
            }
        });
        valueAnimator.start();
    }

    private CommonRecyclerAdapter<ItemNotify.Item> inItRecyclerAdapter() {
        return new CommonRecyclerAdapter<ItemNotify.Item>(R.layout.pager_main_notify_item, itemNotify.getItems()) {
            @Override
            protected void onBindData(CommonRecyclerViewHolder viewHolder, int position, ItemNotify.Item item) {
                viewHolder.setText(R.id.page_main_notify_ward, item.getWard());
            }
        };
    }
}
