/*
 * Caches the views of one numbered class row: a number text, a class name, two more texts
 * (ToWatchBt and noBt) and the row's RelativeLayout. Each is found once in the constructor, and an
 * adapter then fills them.
 */
package com.tv.education.mobile.home.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tv.education.mobile.R;

public class HolderQualityTwo extends RecyclerView.ViewHolder {

    public TextView NumberTv;

    public TextView classsname;
    public TextView ToWatchBt;
    public RelativeLayout quality_two_layout;
    public TextView noBt;

    public HolderQualityTwo(View itemView) {
        super(itemView);
        NumberTv = (TextView) itemView.findViewById(R.id.NumberTv);
        classsname = (TextView) itemView.findViewById(R.id.classsname);
        ToWatchBt = (TextView) itemView.findViewById(R.id.ToWatchBt);
        quality_two_layout = (RelativeLayout) itemView.findViewById(R.id.quality_two_layout);
        noBt = (TextView) itemView.findViewById(R.id.noBt);
    }
}
