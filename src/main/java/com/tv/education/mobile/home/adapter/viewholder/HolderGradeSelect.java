/*
 * Holds the text view and the container of one grade choice in a selection list.
 */
package com.tv.education.mobile.home.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tv.education.mobile.R;

public class HolderGradeSelect extends RecyclerView.ViewHolder{

    public TextView GradeTv;
    public LinearLayout GradeLayout;
    public HolderGradeSelect(View itemView) {
        super(itemView);
        GradeTv = itemView.findViewById(R.id.GradeTv);
        // Looked up by id, so it can be itemView itself.
        GradeLayout = itemView.findViewById(R.id.GradeLayout);
    }
}
