/*
 * Caches the views of one class card for an adapter to fill: title, time, description, tag and
 * score images, four name views, four avatar views, teacher and price containers, and the price
 * texts. The constructor looks each public field up once from the row view. It also styles the
 * higher price as a struck-through amount, so this styling is in place before any binding happens.
 */
package com.tv.education.mobile.home.adapter.viewholder;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tv.education.mobile.R;

public class HolderQualityClassNew extends RecyclerView.ViewHolder {


    public ImageView ivTag;
    public ImageView ivScore;
    public TextView tvTitle;
    public TextView tvTime;
    public TextView tvDes;

    public TextView tvName;
    public TextView tvName1;
    public TextView tvName2;
    public TextView tvName3;

    public SimpleDraweeView ivHeader;
    public SimpleDraweeView ivHeader1;
    public SimpleDraweeView ivHeader2;
    public SimpleDraweeView ivHeader3;


    public TextView tvPriceHigh;
    public TextView tvPrice;
    public TextView tvBuyNum;
    public TextView tvMonthLesson;
    public LinearLayout synClass_content_Laoyout;
    /**
     * The three teacher containers are kept as separate fields; which of them shows is left to the
     * code that binds this holder.
     */
    public LinearLayout lltTeacher;
    public LinearLayout lltTeacher3;
    public LinearLayout lltTeacherMore;
    /**
     * Container for the price views; tvFree is a separate text beside the two price fields.
     */
    public LinearLayout lltPrice;
    public TextView tvFree;


    public HolderQualityClassNew(View itemView) {
        super(itemView);

        ivTag = (ImageView) itemView.findViewById(R.id.ivTag);
        ivScore = (ImageView) itemView.findViewById(R.id.ivScore);
        tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
        tvTime = (TextView) itemView.findViewById(R.id.tvTime);
        tvDes = (TextView) itemView.findViewById(R.id.tvDes);


        tvName = (TextView) itemView.findViewById(R.id.tvName);
        tvName1 = (TextView) itemView.findViewById(R.id.tvName1);
        tvName2 = (TextView) itemView.findViewById(R.id.tvName2);
        tvName3 = (TextView) itemView.findViewById(R.id.tvName3);


        tvPriceHigh = (TextView) itemView.findViewById(R.id.tvPriceHigh);
        tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
        // setFlags replaces the paint's whole flag set with strike-through alone, which also
        // clears anti-aliasing. The next line turns anti-aliasing back on, so the order of the two
        // calls matters.
        tvPriceHigh.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //删除线
        tvPriceHigh.getPaint().setAntiAlias(true);//抗锯齿
        tvBuyNum = (TextView) itemView.findViewById(R.id.tvBuyNum);
        tvFree = (TextView) itemView.findViewById(R.id.tvFree);
        tvMonthLesson = (TextView) itemView.findViewById(R.id.tvMonthLesson);

        ivHeader = (SimpleDraweeView) itemView.findViewById(R.id.ivHeader);
        ivHeader1 = (SimpleDraweeView) itemView.findViewById(R.id.ivHeader1);
        ivHeader2 = (SimpleDraweeView) itemView.findViewById(R.id.ivHeader2);
        ivHeader3 = (SimpleDraweeView) itemView.findViewById(R.id.ivHeader3);
        synClass_content_Laoyout = (LinearLayout) itemView.findViewById(R.id.synClass_content_Laoyout);
        lltTeacherMore = (LinearLayout) itemView.findViewById(R.id.lltTeacherMore);
        lltTeacher3 = (LinearLayout) itemView.findViewById(R.id.lltTeacher3);
        lltTeacher = (LinearLayout) itemView.findViewById(R.id.lltTeacher);
        lltPrice = (LinearLayout) itemView.findViewById(R.id.lltPrice);
        synClass_content_Laoyout = (LinearLayout) itemView.findViewById(R.id.synClass_content_Laoyout);


    }
}
