/*
 * Shows an array of grade strings as one row per grade in a RecyclerView run by the GradeSelect
 * activity. Pressing a row greys its background until release or cancel. Clicking a row calls the
 * activity's SendTheBroadCast and then finishes it, so the Context given to the constructor must
 * be a GradeSelect or the click throws on the cast.
 */
package com.tv.education.mobile.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tv.education.mobile.R;
import com.tv.education.mobile.home.activity.GradeSelect;
import com.tv.education.mobile.home.adapter.viewholder.HolderGradeSelect;

public class GradeSelectAdapter extends RecyclerView.Adapter<HolderGradeSelect>{

    private String[] grades;
    private Context context ;

    public GradeSelectAdapter(String[] grades ,  Context context) {
        this.grades = grades;
        this.context = context ;
    }

    @Override
    public HolderGradeSelect onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate ( R.layout.item_grade_select, parent, false) ;
        return new HolderGradeSelect( view );
    }

    @Override
    public void onBindViewHolder( final HolderGradeSelect holder, final  int position) {
        // setText is always called, even for a null entry, which shows a single space, so a
        // recycled holder never keeps the previous row's grade.
        if (grades[position]!=null){
            holder.GradeTv.setText(grades[position]);
        }else{
            holder.GradeTv.setText(" ");
        }

        // The listener returns false so the event still reaches the click listener below;
        // ACTION_CANCEL restores white when a press becomes a scroll, since no ACTION_UP follows.
        holder.GradeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    holder.GradeLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    holder.GradeLayout.setBackgroundColor(context.getResources().getColor(R.color.newgray));
                }
                if (event.getAction() == MotionEvent.ACTION_CANCEL){
                    holder.GradeLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                }
                return false;
            }
        });

        // The grade number sent is 1-based: the row at position 0 sends 1 and the row at position
        // 2 sends 3.
        holder.GradeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GradeSelect )context).SendTheBroadCast( position + 1);
                ((GradeSelect )context).finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null array yields an empty list instead of failing.
        return grades == null ? 0  : grades.length;
    }
}
