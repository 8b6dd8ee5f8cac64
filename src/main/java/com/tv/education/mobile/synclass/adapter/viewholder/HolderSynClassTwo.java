/*
 * Holds the views of one list row, looked up once so a RecyclerView adapter can bind data to them
 * without searching the row again.
 */
package com.tv.education.mobile.synclass.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tv.education.mobile.R;

public class HolderSynClassTwo extends RecyclerView.ViewHolder {
    public TextView tvItemNumber;
    public TextView tvItemName;
    public TextView tvItemProperty;
    public TextView tvActioinTo;
    public TextView tvItemState;
    public RelativeLayout relItemSynClass;

    /**
     * Each field is found by id inside the inflated row; the casts need the layout to give those
     * ids to a TextView or RelativeLayout, and a missing id leaves the field null.
     */
    public HolderSynClassTwo(View itemView) {
        super(itemView);
        tvItemNumber = (TextView) itemView.findViewById(R.id.tvItemNumber);
        tvItemName = (TextView) itemView.findViewById(R.id.tvItemName);
        tvItemProperty = (TextView) itemView.findViewById(R.id.tvItemProperty);
        tvActioinTo = (TextView) itemView.findViewById(R.id.tvActioinTo);
        tvItemState = (TextView) itemView.findViewById(R.id.tvItemState);
        relItemSynClass = (RelativeLayout) itemView.findViewById(R.id.relItemSynClass);
    }
}
