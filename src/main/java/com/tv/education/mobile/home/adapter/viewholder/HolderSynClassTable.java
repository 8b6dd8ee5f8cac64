/*
 * Caches a tab row's label, its extra view and its LinearLayout container for a RecyclerView
 * adapter, resolved once when the holder is built.
 */
package com.tv.education.mobile.home.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tv.education.mobile.R;

public class HolderSynClassTable extends RecyclerView.ViewHolder {

    public TextView tab_NameTv;
    public View tab_view;
    public LinearLayout tab_layout;

    public HolderSynClassTable(View itemView) {
        super(itemView);
        tab_NameTv = (TextView) itemView.findViewById(R.id.class_tab_Name);
        // Kept as a plain View, so this lookup needs no cast.
        tab_view = itemView.findViewById(R.id.class_tab_View);
        tab_layout = (LinearLayout) itemView.findViewById(R.id.class_tab_layout);
    }
}
