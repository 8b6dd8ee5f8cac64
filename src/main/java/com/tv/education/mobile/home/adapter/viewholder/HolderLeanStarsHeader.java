/*
 * Holds the header row view of the learning-stars section; the constructor only passes the view to
 * ViewHolder, and updateData ignores its argument.
 */
package com.tv.education.mobile.home.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarilin.lib.entity.ItemLeanStarTitle;

/**
 * 学习达人-Header
 *
 */
public class HolderLeanStarsHeader extends RecyclerView.ViewHolder {

    public HolderLeanStarsHeader(View itemView, Context context) {
        super(itemView);
    }

    public void updateData(ItemLeanStarTitle itemClassGroupGroup) {
    }
}
