/*
 * Caches the four views of one student comment row, the head image, name, time and content, looked
 * up once when the holder is built.
 */
package com.tv.education.mobile.home.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tv.education.mobile.R;
import com.tv.education.mobile.view.RoundedImageView;

public class HolderFragmentVideoOne extends RecyclerView.ViewHolder{
    /**
     * findViewById casts its result, so the layout must put a RoundedImageView under StudentHead
     * or this assignment throws ClassCastException.
     */
    public RoundedImageView StudentHead;
    public TextView StudentName;
    public TextView contentTime;
    public TextView StudentContent;

    public HolderFragmentVideoOne(View itemView) {
        super(itemView);
        StudentHead = itemView.findViewById(R.id.StudentHead);
        StudentName = itemView.findViewById(R.id.StudentName);
        contentTime = itemView.findViewById(R.id.contentTime);
        StudentContent = itemView.findViewById(R.id.StudentContent);
    }
}
