/*
 * Caches the same set of teacher-row views as HolderQualityThree, under the same layout ids: a
 * round head image, name texts, year, school, level, count texts, and score and listen indicators.
 * Each of the twelve fields is found once in the constructor from the given row view. Any id the
 * layout lacks leaves its field null.
 */
package com.tv.education.mobile.home.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tv.education.mobile.R;
import com.tv.education.mobile.view.RoundedImageView;

public class HolderQulityItemThreeNew extends RecyclerView.ViewHolder {

    public RoundedImageView FamoustearchHead;
    public TextView famoustearch_classsName;

    public TextView famous_teacherName;
    public TextView famoustearch_year;
    public TextView famoustearcher_provie;
    public TextView famoustearch_school;
    public TextView famoustearch_level;
    /**
     * classNum and playNum are plain TextViews, so the binding code sets any counts as text.
     */
    public TextView classNum;
    public TextView playNum;

    /**
     * The score and listen indicators are images; the listen status itself is text in
     * famoustearcher_Iflisten.
     */
    public ImageView famoustearch_score;
    public ImageView famoustearcher_listenImg;
    public TextView famoustearcher_Iflisten;

    public HolderQulityItemThreeNew(View itemView) {
        super(itemView);
        FamoustearchHead = (RoundedImageView) itemView
                .findViewById(R.id.FamoustearchHead);
        famoustearch_classsName = (TextView) itemView
                .findViewById(R.id.famoustearch_classsName);
        famous_teacherName = (TextView) itemView
                .findViewById(R.id.famous_teacherName);
        famoustearch_year = (TextView) itemView
                .findViewById(R.id.famoustearch_year);
        famoustearcher_provie = (TextView) itemView
                .findViewById(R.id.famoustearcher_provie);
        famoustearch_school = (TextView) itemView
                .findViewById(R.id.famoustearch_school);
        famoustearch_level = (TextView) itemView
                .findViewById(R.id.famoustearch_level);
        classNum = (TextView) itemView
                .findViewById(R.id.classNum);
        playNum = (TextView) itemView
                .findViewById(R.id.playNum);
        famoustearch_score = (ImageView) itemView
                .findViewById(R.id.famoustearch_score);
        famoustearcher_listenImg = (ImageView) itemView
                .findViewById(R.id.famoustearcher_listenImg);
        famoustearcher_Iflisten = (TextView) itemView
                .findViewById(R.id.famoustearcher_Iflisten);
    }
}
