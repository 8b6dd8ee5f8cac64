/*
 * Shows one row per ItemFamousTeacher from a private copy of the given list. Binding reads no item
 * data; it only hides the school view on each row, so rows differ only by layout position.
 */
package com.tv.education.mobile.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarilin.lib.entity.ItemFamousTeacher;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.adapter.viewholder.HolderQualityThree;

import java.util.ArrayList;

/**
 * 名校栏目recycler适配器
 *
 */
public class QualityThreeAdapter extends RecyclerView.Adapter<HolderQualityThree> {
    private Context context;
    /**
     * Filled once in the constructor with the entries of the list passed in, so later changes to
     * the caller's list do not change the row count.
     */
    private ArrayList<ItemFamousTeacher> itemFamousTeachers = new ArrayList<>();

    public QualityThreeAdapter(Context context, ArrayList<ItemFamousTeacher> itemFamousTeachers) {
        this.context = context;
        this.itemFamousTeachers.addAll(itemFamousTeachers);
    }

    @Override
    public HolderQualityThree onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_quality_three, parent, false);
        return new HolderQualityThree(view);
    }

    @Override
    public void onBindViewHolder(HolderQualityThree holder, int position) {
        // Every bound row hides this view, so it is never visible on any row after binding.
        holder.famoustearch_school.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return itemFamousTeachers.size();
    }

}
