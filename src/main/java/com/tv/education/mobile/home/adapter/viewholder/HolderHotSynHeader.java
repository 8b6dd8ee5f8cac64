/*
 * Holds the header row of the course list. Its "more" button sends a local broadcast with action
 * "MoreClickPage" and extra value 1, which only receivers registered with LocalBroadcastManager in
 * this app process get.
 */
package com.tv.education.mobile.home.adapter.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.drarilin.lib.entity.ItemHotSynTitle;
import com.tv.education.mobile.R;

public class HolderHotSynHeader extends RecyclerView.ViewHolder {

    private TextView tvTitle;
    private Context context;

    public HolderHotSynHeader(View itemView, Context context) {
        super(itemView);
        this.context = context;
        itemView.findViewById(R.id.pager_main_famous_more).setOnClickListener(onClickListener);
    }


    /**
     * Field initializers run after super() but before the constructor body, so this listener is
     * already set when the constructor attaches it.
     */
    View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setAction("MoreClickPage");
            intent.putExtra("MoreClickPage",1);
            LocalBroadcastManager localBroadcastManager=LocalBroadcastManager.getInstance(context);
            localBroadcastManager.sendBroadcast(intent);

        }
    };

    public void updateData(final ItemHotSynTitle tvTitle) {

    }

}
