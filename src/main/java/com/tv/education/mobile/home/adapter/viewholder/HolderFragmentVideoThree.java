/*
 * Caches a comment row's type icon, time, content and class name views, looked up once so binding
 * does not search the tree again.
 */
package com.tv.education.mobile.home.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tv.education.mobile.R;

public class HolderFragmentVideoThree extends RecyclerView.ViewHolder {
    public ImageView ivCommentType;
    public TextView tvContentTime;
    public TextView tvCommentContent;
    public TextView tvClassName;

    /**
     * A missing id leaves its field null, and a view of another type under one of these ids throws
     * ClassCastException at assignment.
     */
    public HolderFragmentVideoThree(View itemView) {
        super(itemView);
        ivCommentType = itemView.findViewById(R.id.ivCommentType);
        tvContentTime = itemView.findViewById(R.id.tvContentTime);
        tvCommentContent = itemView.findViewById(R.id.tvCommentContent);
        tvClassName = itemView.findViewById(R.id.tvClassName);
    }
}
