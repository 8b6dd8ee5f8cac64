/*
 * Binds teacher entries to rows of the item_famous_tc layout. The adapter keeps its own ArrayList:
 * the constructor copies the given elements into it, and setData replaces them all and redraws
 * every row. Each bind fills the text fields, loads the head image through the application's image
 * loader and picks a star drawable from the score.
 */
package com.tv.education.mobile.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarilin.lib.entity.ItemFamousTeacher;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.adapter.viewholder.HolderFamousTc;
import com.tv.education.mobile.tools.UniversalImageLoader;

import java.util.ArrayList;

public class FamousTcAdapter extends RecyclerView.Adapter<HolderFamousTc> {
    /**
     * The adapter's own list, so later changes to the caller's list are not seen until setData is
     * called with it.
     */
    ArrayList<ItemFamousTeacher> contents = new ArrayList<>();

    Context context;

    public FamousTcAdapter(Context context, ArrayList<ItemFamousTeacher> contents) {
        this.contents.addAll(contents);
        this.context = context;

    }

    /**
     * Clears the current entries, copies in the new ones and logs their count before
     * notifyDataSetChanged. An empty argument leaves no rows.
     */
    public void setData(ArrayList<ItemFamousTeacher> contents) {
        if (this.contents != null) {
            if (!this.contents.isEmpty()) {
                this.contents.clear();
            }
        }
        this.contents.addAll(contents);
        Log.e("FamousTcAdapter", "" + contents.size());
        notifyDataSetChanged();
    }

    @Override
    public HolderFamousTc onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_famous_tc, parent, false);
        return new HolderFamousTc(view);
    }

    @Override
    public void onBindViewHolder(HolderFamousTc holder, int position) {
        ItemFamousTeacher itemFamousTeacher = contents.get(position);
        // A null name or year leaves that field empty.
        if (itemFamousTeacher.getName() != null){
            holder.tearchName.setText(itemFamousTeacher.getName());
        } else {
            holder.tearchName.setText("");
        }
        if (itemFamousTeacher.getYear() != null){
            // The year text gets a fixed suffix, so a year of "10" shows as "10年教龄".
            holder.tearchYears.setText(itemFamousTeacher.getYear()+"年教龄");
        } else {
            holder.tearchYears.setText("");
        }
        if (!TextUtils.isEmpty(itemFamousTeacher.getImgUrl())){
            // The image path is appended to a fixed base URL. Rows with a null or empty path drop
            // their previous image.
            AppEDU.getApplication().getImageLoader().displayImage("http://media.example:8080/edu"+itemFamousTeacher.getImgUrl(),holder.teachHead,UniversalImageLoader.getOptions());
        } else {
            AppEDU.getApplication().getImageLoader().displayImage(null,holder.teachHead,UniversalImageLoader.getOptions());
        }
        // The area also gets a fixed suffix, and the school line shows the same fixed text on
        // every row.
        holder.provice.setText(itemFamousTeacher.getArea()+"省");
        holder.tearchScholl.setText("xx中学");
        holder.teacherLevel.setText(itemFamousTeacher.getTeachergrade());
        holder.teachClassName.setText(itemFamousTeacher.getSubject());
        holder.teacherPeopleNum.setText(itemFamousTeacher.getPlaysize());
        holder.teacherClassNum.setText(itemFamousTeacher.getClassNum());
        // Scores "0" to "5" select a star drawable. Any other value, or none, leaves the image
        // empty.
        String str = itemFamousTeacher.getScore() == null ? "" : itemFamousTeacher.getScore();
        // Cleared first because holders are recycled, so that a score matching no case cannot keep
        // the stars of the entry bound to this holder before.
        holder.teacherScore.setImageDrawable(null);
        if(str.equals("0")) {
            holder.teacherScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start0_icon));
        }else if(str.equals("1")){
            holder.teacherScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start1_icon));
        }else if(str.equals("2")){
            holder.teacherScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start2_icon));
        }else if(str.equals("3")){
            holder.teacherScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start3_icon));
        }else if(str.equals("4")){
            holder.teacherScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start4_icon));
        }else if(str.equals("5")){
            holder.teacherScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start5_icon));
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the adapter's own copy.
        return contents.size();
    }
}
