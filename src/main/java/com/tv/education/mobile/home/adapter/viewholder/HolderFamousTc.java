/*
 * Caches the views of one famous-teacher list item, each looked up once by id from the item
 * layout. Text views hold the name, years, province, school, class count, student count, level and
 * class name. Image views hold the score and the head picture. The fields are public, so binding
 * code writes to them directly.
 */
package com.tv.education.mobile.home.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tv.education.mobile.R;

/**
 * 名师计划viewholder
 */
public class HolderFamousTc extends RecyclerView.ViewHolder {
  public TextView tearchYears;
  public TextView provice;
  public TextView tearchName;
  public TextView tearchScholl;
  public TextView teacherClassNum;
  public ImageView teacherScore;
  public TextView teacherPeopleNum;
  public TextView teacherLevel;
  public TextView teachClassName;
  public ImageView teachHead;
  public HolderFamousTc(View itemView) {
    super(itemView);
    tearchName = (TextView) itemView.findViewById(R.id.famous_teacherName);
    tearchYears = (TextView) itemView.findViewById(R.id.famoustearch_year);
    provice= (TextView) itemView.findViewById(R.id.famoustearcher_provie);
    tearchScholl= (TextView) itemView.findViewById(R.id.famoustearch_school);
    teacherClassNum= (TextView) itemView.findViewById(R.id.famoustearch_classsNumTvContent);
    // The score is held by an ImageView, so binding code shows it as a picture rather than as
    // text.
    teacherScore= (ImageView) itemView.findViewById(R.id.famoustearch_score);
    teacherPeopleNum= (TextView) itemView.findViewById(R.id.famoustearch_peopleNumContent);
    teacherLevel= (TextView) itemView.findViewById(R.id.famoustearch_level);
    teachClassName=(TextView)itemView.findViewById(R.id.famoustearch_classsName);//课程名称
    teachHead=(ImageView)itemView.findViewById(R.id.FamoustearchHead);//教师头像
  }
}
