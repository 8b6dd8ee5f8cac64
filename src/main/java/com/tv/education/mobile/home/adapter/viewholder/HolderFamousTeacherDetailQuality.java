/*
 * Caches the child views of one quality-class row: the ifNewClass, classname, classtime, price and
 * buyNum text views plus the row layout, each looked up once so an adapter can fill them in on
 * every bind.
 */
package com.tv.education.mobile.home.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tv.education.mobile.R;

public class HolderFamousTeacherDetailQuality extends RecyclerView.ViewHolder{

    public RelativeLayout item_teacher_detail_qualityclassLayout;
    public TextView ifNewClass;
    public TextView classname;
    public TextView classtime;
    public TextView price;
    public TextView buyNum;

    /**
     * findViewById returns null for an id the inflated layout lacks, so any such field stays null.
     */
    public HolderFamousTeacherDetailQuality(View itemView) {
        super(itemView);
        ifNewClass = itemView.findViewById(R.id.ifNewClass);
        classname = itemView.findViewById(R.id.classname);
        classtime = itemView.findViewById(R.id.classtime);
        price = itemView.findViewById(R.id.price);
        buyNum = itemView.findViewById(R.id.buyNum);
        // findViewById also matches the view it is called on, so this layout can be itemView
        // itself or a child of it.
        item_teacher_detail_qualityclassLayout = itemView.findViewById(R.id.item_teacher_detail_qualityclassLayout);
    }

}
