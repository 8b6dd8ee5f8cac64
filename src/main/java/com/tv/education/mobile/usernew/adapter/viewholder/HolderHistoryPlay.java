/*
 * Keeps the widgets of one play-history row. While the holder is built, it also connects the row
 * container to a click listener that the caller passes in, so handling taps stays with the adapter
 * rather than in this class.
 */
package com.tv.education.mobile.usernew.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tv.education.mobile.R;

public class HolderHistoryPlay extends  RecyclerView.ViewHolder {
    public ImageView cbItemCheck;
    public TextView tvName;
    public TextView tvDate;
    public TextView tvPlayTime;
    public RelativeLayout synClass_content_Laoyout;
    public LinearLayout relHistory;
        /**
         * The listener is passed in here instead of set at bind time, so it is attached once for
         * the whole life of the holder.
         */
        public HolderHistoryPlay(View itemView, View.OnClickListener onClickListener) {
        super(itemView);
        cbItemCheck = (ImageView) itemView.findViewById(R.id.cbItemCheck);
        tvName = (TextView) itemView.findViewById(R.id.tvName);
        tvDate = (TextView) itemView.findViewById(R.id.tvDate);
        tvPlayTime = (TextView) itemView.findViewById(R.id.tvPlayTime);
        relHistory = (LinearLayout)itemView.findViewById(R.id.relHistory);
        // Only the relHistory container receives the listener. Taps on other parts of the item
        // view are not routed to it through this call.
        relHistory.setOnClickListener(onClickListener);
    }
}
