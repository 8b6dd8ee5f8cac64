/*
 * Caches the views of one class row so an adapter can fill them without searching the layout on
 * every bind. The constructor looks the views up once from the row view and stores them in public
 * fields, which the adapter then sets directly.
 */
package com.tv.education.mobile.home.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tv.education.mobile.R;

public class HolderQualityClass extends RecyclerView.ViewHolder {

    public TextView className;

    public TextView classStartTime;
    public TextView classTime;

    public RelativeLayout synClass_content_Laoyout;
    public SimpleDraweeView teacherHead;
    public TextView teacherName;
    public ImageView teacherScore;
    public TextView school;
    public TextView teacherLevel;
    public TextView provice;
    public TextView price;
    public TextView ifAppointment;
    public TextView ifAppointmentImg;


    public HolderQualityClass(View itemView) {
        super(itemView);
        className = (TextView) itemView.findViewById(R.id.className);
        classStartTime = (TextView) itemView
                .findViewById(R.id.class_startTime);
        classTime = (TextView) itemView.findViewById(R.id.classTime);
        synClass_content_Laoyout = (RelativeLayout) itemView
                .findViewById(R.id.synClass_content_Laoyout);
        teacherHead = (SimpleDraweeView) itemView
                .findViewById(R.id.teacherHead);
        teacherName = (TextView) itemView.findViewById(R.id.teacherName);
        teacherScore = (ImageView) itemView.findViewById(R.id.tearchScore);
        // The provice field is bound to the view with id techerDscrip, so text set on provice
        // appears in that view.
        provice = (TextView) itemView.findViewById(R.id.techerDscrip);
        price = (TextView) itemView.findViewById(R.id.price);
        // ifAppointment and ifAppointmentImg are both TextViews, each found under its own id.
        ifAppointment = (TextView) itemView.findViewById(R.id.ifAppointment);
        ifAppointmentImg = (TextView) itemView.findViewById(R.id.ifAppointmentImg);
    }
}
