/*
 * Backs the header row of the famous-teacher section, whose one behaviour is its more button. A
 * tap sends a local broadcast with action MoreClickPage and the int 2 under the same extra key,
 * seen only by receivers registered with LocalBroadcastManager.
 */
package com.tv.education.mobile.home.adapter.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarilin.lib.entity.ItemFamousTeacherTitle;
import com.tv.education.mobile.R;

public class HolderFamousTeacherHeader extends RecyclerView.ViewHolder {

    /**
     * Read only when the listener fires, to get the LocalBroadcastManager instance.
     */
    private Context mContext;

    public HolderFamousTeacherHeader(View itemView, Context context) {
        super(itemView);
        mContext = context;
        // Field initialisers run before the constructor body, so onClickListener is already set
        // here.
        itemView.findViewById(R.id.pager_main_famous_more).setOnClickListener(onClickListener);
    }

    public void updateData(ItemFamousTeacherTitle tvTitle){}

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setAction("MoreClickPage");
            intent.putExtra("MoreClickPage", 2);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

        }
    };
}
