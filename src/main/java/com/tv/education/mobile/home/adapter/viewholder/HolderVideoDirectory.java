/*
 * Holds the text and LinearLayout of one directory entry in a video list, resolved once when the
 * RecyclerView creates the holder.
 */
package com.tv.education.mobile.home.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tv.education.mobile.R;

public class HolderVideoDirectory extends RecyclerView.ViewHolder{
    public TextView textView;
    public LinearLayout linearLayout;
    public HolderVideoDirectory(View itemView) {
        super(itemView);
        // Both ids are looked up inside itemView, so they must belong to the row layout this
        // holder is built with.
        textView = (TextView) itemView.findViewById(R.id.item_video_directory_tv);
        linearLayout = (LinearLayout) itemView.findViewById(R.id.item_video_directory_layout);
    }
}
