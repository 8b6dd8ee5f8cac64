/*
 * Holds the views of one class row on a teacher detail list, looked up once from the item view so
 * an adapter can set them on each bind. The fields form two groups, class text views and grade,
 * subject, monthClass and Highprice, together with the row layout.
 */
package com.tv.education.mobile.home.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tv.education.mobile.R;

public class HolderFamousTeacherDetailSyn extends RecyclerView.ViewHolder{

    public RelativeLayout famous_detail_synLayout;

    public TextView ifNewClass;
    public TextView grade;
    public TextView subject;
    public TextView monthClass;
    public TextView Highprice;

    public TextView classSituation;
    public TextView classname;//班级名称
    public TextView price ;
    public TextView classstarttime ;//班级开课时间
    public TextView classtime ;//截止时间
    public TextView buyNum;

    public HolderFamousTeacherDetailSyn(View itemView) {
        super(itemView);
        // classSituation and ifNewClass below both come from R.id.ifNewClass, so they are the same
        // TextView, and whichever text is written last is the one shown.
        classSituation = itemView.findViewById(R.id.ifNewClass);
        classname = itemView.findViewById(R.id.classname);
        price = itemView.findViewById(R.id.price);
        classstarttime = itemView.findViewById(R.id.classstarttime);
        classtime = itemView.findViewById(R.id.classtime);
        buyNum = itemView.findViewById(R.id.buyNum);

        // Any id the inflated layout does not contain, such as R.id.grade, leaves its field null,
        // so a layout without that id makes later use of the field fail.
        famous_detail_synLayout = itemView.findViewById(R.id.famous_detail_synLayout);
        ifNewClass = itemView.findViewById(R.id.ifNewClass);
        grade = itemView.findViewById(R.id.grade);
        subject = itemView.findViewById(R.id.subject);
        monthClass = itemView.findViewById(R.id.monthClass);
        Highprice = itemView.findViewById(R.id.Highprice);
    }

}
