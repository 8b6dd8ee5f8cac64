/*
 * Caches the views of one menu row: a class name, a price, a radio button and a status text. Each
 * is looked up once in the constructor, and an adapter then sets them directly.
 */
package com.tv.education.mobile.home.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tv.education.mobile.R;

public class HolderQualityPopMenu extends RecyclerView.ViewHolder {

    public TextView price;

    public TextView classname;
    public RadioButton mradioBt;
    public TextView ifButTv;


    public HolderQualityPopMenu(View itemView) {
        super(itemView);

        price = (TextView) itemView.findViewById(R.id.price);
        classname = (TextView) itemView
                .findViewById(R.id.classname);
        mradioBt = (RadioButton) itemView.findViewById(R.id.mradioBt);
        ifButTv = (TextView) itemView.findViewById(R.id.ifButTv);

    }
}
