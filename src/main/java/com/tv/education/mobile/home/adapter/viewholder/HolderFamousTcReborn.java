/*
 * Caches every view of one famous-teacher card, each found once by id. The images are the subject
 * icon, the score and the teacher's avatar. The text views show the name, area, school, grade,
 * student count, listener count and years. The card also has its root layout and a nested
 * MRecyclerView for the fan avatar row. The fields are public, so binding code writes to them
 * directly.
 */
package com.tv.education.mobile.home.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.widget.MRecyclerView;

public class HolderFamousTcReborn extends RecyclerView.ViewHolder{
	public ImageView subjectImg;
	public SimpleDraweeView teacherImg;
	public TextView teachername;
	public TextView Area;
	public TextView School;
	public TextView teacherGrade;
	public ImageView teacherScore;
	public RelativeLayout fomousTeacherItemLayout;
	public TextView StudentNumTv;
	public TextView ListenedNumTv;
	public TextView YearTv;
	public MRecyclerView fansImgRecyclerView;
	public HolderFamousTcReborn(View itemView) {
		super(itemView);
		subjectImg = (ImageView) itemView.findViewById(R.id.subjectImg);
		teacherImg = (SimpleDraweeView) itemView.findViewById(R.id.teacherImg);
		teachername = (TextView) itemView.findViewById(R.id.teachername);
		teacherScore = (ImageView) itemView.findViewById(R.id.teacherScore);
		fomousTeacherItemLayout = (RelativeLayout) itemView.findViewById(R.id.fomousTeacherItemLayout);
		Area = (TextView)itemView.findViewById(R.id.Area);
		School = (TextView)itemView.findViewById(R.id.School);
		teacherGrade = (TextView) itemView.findViewById(R.id.teacherGrade);
		StudentNumTv = (TextView) itemView.findViewById(R.id.StudentNumTv);
		ListenedNumTv = (TextView) itemView.findViewById(R.id.ListenedNumTv);
		YearTv = (TextView) itemView.findViewById(R.id.YearTv);
		fansImgRecyclerView = (MRecyclerView)itemView.findViewById(R.id.fansImgRecyclerView);
	}
}
