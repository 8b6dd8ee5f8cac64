/*
 * Keeps the widgets of one download row: its name, state, size, speed, cover image, selection
 * checkbox, progress bar and outer container. The constructor finds each of them by id in the item
 * view and keeps the reference for the adapter to fill in on each bind.
 */
package com.tv.education.mobile.usernew.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tv.education.mobile.R;

public class HolderDownload extends RecyclerView.ViewHolder {
    public ProgressBar loadingprogressBar;
    public TextView item_down_name;
    public TextView item_down_state;
    public TextView item_down_size;
    public CheckBox item_down_checkBox;
    public ImageView downed_item_cover1;
    public TextView item_down_speed;
    public LinearLayout linItemDownload;
    public HolderDownload(View itemView) {
        super(itemView);

        // Each cast must match the widget type declared in the row layout, or building the holder
        // throws a ClassCastException.
        loadingprogressBar = (ProgressBar) itemView.findViewById(R.id.loadingprogressBar);
        item_down_name = (TextView) itemView.findViewById(R.id.item_down_name);
        item_down_state = (TextView) itemView.findViewById(R.id.item_down_state);
        item_down_size = (TextView) itemView.findViewById(R.id.item_down_size);
        item_down_checkBox = (CheckBox) itemView.findViewById(R.id.item_down_checkBox);
        // The cover field takes the view whose id is item_down_iv, so searching the layout for the
        // field's own name finds nothing.
        downed_item_cover1 = (ImageView) itemView.findViewById(R.id.item_down_iv);
        item_down_speed = (TextView) itemView.findViewById(R.id.item_down_speed);
        linItemDownload = (LinearLayout)itemView.findViewById(R.id.linItemDownload);
    }
}
