/*
 * Declares view slots for one teacher card: head image, name, age and gender, teaching career,
 * school, fans, region, listen count, five fan avatars with two fan texts, a score image, a
 * subject and the card layout.
 */
package com.tv.education.mobile.home.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

public class HolderFamsousTearcherNew extends RecyclerView.ViewHolder{

    public SimpleDraweeView teacherHead;
    public TextView teacherName;//名字
    public TextView teacherYear;//年纪和性别
    public TextView teacherLevel;//教学生涯
    public TextView teahcerSchool;//学校
    public TextView fansNum;//粉丝量
    public TextView teacherArea;//老师地区
    public TextView ListenNum;//累计听课量


    public TextView fan1New;
    public SimpleDraweeView fan1Img;
    public TextView fan2New;
    public SimpleDraweeView fan2Img;
    public SimpleDraweeView fan3Img;
    public SimpleDraweeView fan4Img;
    public SimpleDraweeView fan5Img;
    public ImageView teacherScore;

    public RelativeLayout fomousTeacherItemLayout;

    public TextView subjectTv;


    /**
     * No lookups happen here, so every field stays null until code outside this class assigns it.
     */
    public HolderFamsousTearcherNew(View itemView) {
        super(itemView);
    }

}
