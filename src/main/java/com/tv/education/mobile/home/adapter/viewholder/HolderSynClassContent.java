/*
 * Caches the child views of one class-content list row so a RecyclerView adapter can fill them on
 * bind without looking them up again. The constructor resolves each field once from the inflated
 * row. A field is null if its id is missing from that layout, and a cast throws if the view at
 * that id is of another type.
 */
package com.tv.education.mobile.home.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tv.education.mobile.R;
import com.tv.education.mobile.view.RoundedImageView;

public class HolderSynClassContent extends RecyclerView.ViewHolder {

    public TextView className, classStartTime, school, price, classTime,
            teacherName, ifAppointment, ifAppointmentImg;

    public RoundedImageView teacherHead;

    public ImageView teacherScore;

    public HolderSynClassContent(View itemView) {
        super(itemView);
        className = (TextView) itemView.findViewById(R.id.className);
        classStartTime = (TextView) itemView.findViewById(R.id.class_startTime);
        classTime = (TextView) itemView.findViewById(R.id.classTime);
        teacherHead = (RoundedImageView) itemView.findViewById(R.id.teacherHead);
        teacherName = (TextView) itemView.findViewById(R.id.teacherName);
        teacherScore = (ImageView) itemView.findViewById(R.id.tearchScore);
        // school is bound to the view with id techerDscrip, not to an id named after the field.
        school = (TextView) itemView.findViewById(R.id.techerDscrip);
        price = (TextView) itemView.findViewById(R.id.price);
        ifAppointment = (TextView) itemView.findViewById(R.id.ifAppointment);
        ifAppointmentImg = (TextView) itemView.findViewById(R.id.ifAppointmentImg);

    }
}
