/*
 * Holds the views of one class row for a RecyclerView adapter, resolving each once in the
 * constructor so that binding only sets contents. The row mixes plain text and image views with
 * the RelativeLayout that wraps the content. It also holds a Fresco SimpleDraweeView for the
 * teacher picture, which is loaded through Fresco rather than through ImageView setters.
 */
package com.tv.education.mobile.home.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tv.education.mobile.R;

public class HolderSynClassNew extends RecyclerView.ViewHolder{
    public ImageView ivItemClassState, ivTearchScore;
    public TextView tvClassName, tvItemClassAll, tvItemGrade, tvItemSubject,
            tvTeacherName, tvItemSchool, tvAppointmentNum,
            tvItemPrice, tvSynClassOrig, tvItemClassHour;

    public SimpleDraweeView sdTeacherHead;
    /**
     * Its layout id uses the same spelling, so renaming the id in the layout XML must be mirrored
     * in the lookup in the constructor.
     */
    public RelativeLayout synClass_content_Laoyout;


    public HolderSynClassNew(View itemView) {
        super(itemView);
        ivItemClassState = (ImageView) itemView.findViewById(R.id.ivItemClassState);
        tvClassName = (TextView) itemView.findViewById(R.id.tvClassName);
        tvItemClassAll = (TextView) itemView.findViewById(R.id.tvItemClassAll);
        tvItemGrade = (TextView) itemView.findViewById(R.id.tvItemGrade);
        tvItemSubject = (TextView) itemView.findViewById(R.id.tvItemSubject);
        tvItemClassHour = (TextView) itemView.findViewById(R.id.tvItemClassHour);
        tvTeacherName = (TextView) itemView.findViewById(R.id.tvTeacherName);
        tvItemSchool = (TextView) itemView.findViewById(R.id.tvItemSchool);
        tvAppointmentNum = (TextView) itemView.findViewById(R.id.tvAppointmentNum);
        tvItemPrice = (TextView) itemView.findViewById(R.id.tvItemPrice);
        ivTearchScore = (ImageView) itemView.findViewById(R.id.ivTearchScore);
        tvSynClassOrig = (TextView) itemView.findViewById(R.id.tvSynClassOrig);
        // The field is typed as SimpleDraweeView, so the row layout must declare that class at
        // this id or the cast throws ClassCastException.
        sdTeacherHead = (SimpleDraweeView) itemView.findViewById(R.id.sdTeacherHead);
        synClass_content_Laoyout = (RelativeLayout) itemView.findViewById(R.id.synClass_content_Laoyout);
    }
}
