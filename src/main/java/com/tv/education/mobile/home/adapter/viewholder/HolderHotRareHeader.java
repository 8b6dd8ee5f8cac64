/*
 * Backs a header row. The constructor wires its more button, and a tap sends a local broadcast
 * with action MoreClickPage and int extra MoreClickPage set to 3. updateData receives the title
 * item but changes nothing.
 */
package com.tv.education.mobile.home.adapter.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.drarilin.lib.entity.ItemHotRareTitle;
import com.tv.education.mobile.R;

public class HolderHotRareHeader extends RecyclerView.ViewHolder{
    private TextView tvTitle;
    private Context mContext;

    public HolderHotRareHeader(View itemView,Context context) {
        super(itemView);
        mContext = context;
        itemView.findViewById(R.id.pager_main_famous_more).setOnClickListener(onClickListener);


    }
    public void updateData(ItemHotRareTitle data){
    }


    /**
     * Sent through LocalBroadcastManager, so only receivers registered in this app get it.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setAction("MoreClickPage");
            intent.putExtra("MoreClickPage",3);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    };
}
