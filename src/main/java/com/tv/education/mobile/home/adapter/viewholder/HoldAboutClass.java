/*
 * Holds a list row with nothing to bind, plus a nested bean whose getSortNum, required by
 * ItemISort, always returns the fixed value 6.
 */
package com.tv.education.mobile.home.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarilin.lib.entity.ItemISort;

public class HoldAboutClass extends RecyclerView.ViewHolder {

    public HoldAboutClass(View itemView) {
        super(itemView);
    }


    public void updateData(HoldAboutClassBean holdAboutClassBean) {


    }


    public static class HoldAboutClassBean implements ItemISort {


        @Override
        public int getSortNum() {
            return 6;
        }
    }

}
