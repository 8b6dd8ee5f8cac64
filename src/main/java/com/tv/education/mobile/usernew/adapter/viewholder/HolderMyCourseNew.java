/*
 * Keeps the widgets for one course card. The item layout holds two groups of views, one for the
 * synchronous course and one for the premium course, and the constructor finds both groups in the
 * same item view every time. Binding code then chooses which group to fill or show for each entry.
 */
package com.tv.education.mobile.usernew.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tv.education.mobile.R;

public class HolderMyCourseNew extends RecyclerView.ViewHolder {
    public RelativeLayout synClass_content_Laoyout; //同步课整体布局
    public ImageView colokImg;
    public RelativeLayout my_course_qualityclass; //精品课整体
    public ImageView ivItemClassState;  //同步课
    public TextView tvClassName;
    public TextView grade;
    public TextView grade2;
    public TextView month2;     //精品课的课程天数
    public SimpleDraweeView sdTeacherHead;//同步课老师头像
    public TextView tvTeacherName;
    public TextView  tvItemSchool;//同步课下方的老师和学生的图标
    /**
     * Several widgets are declared together on this line. Only the ones looked up in the
     * constructor get a reference when the holder is built.
     */
    public TextView day,day2,month,className,subject,teacherName;//同步课分别代表天数、课程月、课程名、老师名字
    public  TextView tvItemClassAll; //精品课总课程
    public TextView tomorrowMessage;//精品课完成课程
    public TextView classNum,classNum2;
    public SimpleDraweeView sdTeacherHead2,sdTeacherHead3; //精品课3个老师头像
    public TextView tvTeacherName1;
    public TextView tvTeacherName2;
    public TextView tvTeacherName3;
    public ImageView ivTearchScore;
    public RelativeLayout mycourse_synLayout;
    public TextView ClassMonth;
    /**
     * All lookups run against the single item view, so every id used here must exist somewhere in
     * that one layout for its field to be non-null.
     */
    public HolderMyCourseNew(View itemView) {
        super(itemView);
        // The synchronous and premium outer layouts are fetched first, next to each other, because
        // binding code that switches a card between the two kinds works on these containers.
        synClass_content_Laoyout =(RelativeLayout) itemView.findViewById(R.id.synClass_content_Laoyout);
        colokImg = (ImageView)itemView.findViewById(R.id.colokImg);
        my_course_qualityclass = (RelativeLayout) itemView.findViewById(R.id.my_course_qualityclass);

        ivItemClassState = (ImageView) itemView.findViewById(R.id.ivItemClassState);
        tvClassName = (TextView) itemView.findViewById(R.id.tvClassName);
        tvItemClassAll = (TextView)itemView.findViewById(R.id.tvItemClassAll);
        month2 = (TextView) itemView.findViewById(R.id.month2);

        // The three teacher portraits are SimpleDraweeView, the Fresco image view, which loads its
        // picture from a URI set at bind time rather than from a bitmap held here.
        sdTeacherHead = (SimpleDraweeView) itemView.findViewById(R.id.sdTeacherHead);
        sdTeacherHead2= (SimpleDraweeView) itemView.findViewById(R.id.sdTeacherHead2);
        sdTeacherHead3= (SimpleDraweeView) itemView.findViewById(R.id.sdTeacherHead3);

        // tvTeacherName is a separate view from the numbered names 1 to 3 that go with the three
        // portraits.
        tvTeacherName= (TextView) itemView.findViewById(R.id.tvTeacherName);
        tvTeacherName1 = (TextView) itemView.findViewById(R.id.tvTeacherName1);
        tvTeacherName2 = (TextView) itemView.findViewById(R.id.tvTeacherName2);
        tvTeacherName3 = (TextView) itemView.findViewById(R.id.tvTeacherName3);

        ivTearchScore = (ImageView) itemView.findViewById(R.id.ivTearchScore);

        tvItemSchool = (TextView) itemView.findViewById(R.id.tvItemSchool);

        grade2 = (TextView) itemView.findViewById(R.id.grade2);

        mycourse_synLayout = (RelativeLayout) itemView.findViewById(R.id.mycourse_synLayout);

        grade = (TextView) itemView.findViewById(R.id.grade);
        subject = (TextView) itemView.findViewById(R.id.subject);

        className = (TextView) itemView.findViewById(R.id.className);
        month = (TextView) itemView.findViewById(R.id.month);
        // ClassMonth is a different widget from month, so code filling the month text has to pick
        // the right field.
        ClassMonth = (TextView)itemView.findViewById(R.id.ClassMonth);

        // teacherName comes from its own id, separate from tvTeacherName and the numbered
        // teacher-name views.
        teacherName = (TextView) itemView.findViewById(R.id.teacherName);
    }
}
