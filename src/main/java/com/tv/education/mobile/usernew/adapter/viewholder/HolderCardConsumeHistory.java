/*
 * Keeps the text views and container of one consumption-history row. It finds each view by id
 * once, when the holder is built, so an adapter can fill the row again on each bind without
 * searching the layout.
 */
package com.tv.education.mobile.usernew.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tv.education.mobile.R;

public class HolderCardConsumeHistory extends RecyclerView.ViewHolder {
    public TextView tv_cardConsumeClassName;
    public TextView tv_cardConsumeTime;
    public TextView tv_cardConsumeNum;
    public RelativeLayout rl_item_consume_history;
    /**
     * If the inflated layout lacks one of these ids, the lookup returns null and the cast lets it
     * through, so the failure only shows up later, when that field is used during binding.
     */
    public HolderCardConsumeHistory(View itemView) {
        super(itemView);
        tv_cardConsumeClassName = (TextView)itemView.findViewById(R.id.tv_cardConsumeClassName);
        tv_cardConsumeTime = (TextView)itemView.findViewById(R.id.tv_cardConsumeTime);
        tv_cardConsumeNum = (TextView)itemView.findViewById(R.id.tv_cardConsumeNum);
        rl_item_consume_history = (RelativeLayout)itemView.findViewById(R.id.rl_item_consume_history);
    }
}
