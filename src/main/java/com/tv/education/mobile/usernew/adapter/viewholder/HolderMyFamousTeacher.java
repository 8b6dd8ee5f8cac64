/*
 * Keeps the widgets for one teacher card. These are text views for name, years, region, counts and
 * level, image views for score, head and class badge, and containers with their point images. The
 * constructor finds each of them once in the item view so the adapter can refill the card on each
 * bind.
 */
package com.tv.education.mobile.usernew.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tv.education.mobile.R;

public class HolderMyFamousTeacher extends RecyclerView.ViewHolder {
    public TextView tvTeacherName;
    public TextView tvYear;
    public TextView tvProvie;
    public TextView tvClasssNumTvContent;
    /**
     * Despite the tv prefix, tvScore is an ImageView, so the score is shown as an image and not as
     * text.
     */
    public ImageView tvScore;
    public TextView tvPeopleNumContent;
    public TextView tvLevel;
    /**
     * tvTeachClassName is also an ImageView, even though its name suggests a text field.
     */
    public ImageView tvTeachClassName;
    public ImageView rivTeachHead;

    public LinearLayout linAttention;
    public TextView tvAttention;
    public RelativeLayout relFamous;
    public ImageView bt_synclass_point;
    public ImageView bt_qualityclass_point;

    /**
     * bt_qualityclass and bt_synclass are LinearLayouts. Any click handling for them has to be
     * attached to these containers by the code that uses the holder.
     */
    public LinearLayout bt_qualityclass;
    public LinearLayout bt_synclass;


    /**
     * Each cast below must match the widget type in the card layout. If a type does not match,
     * building the holder throws a ClassCastException before any binding happens.
     */
    public HolderMyFamousTeacher(View itemView) {
        super(itemView);
        tvTeacherName = (TextView) itemView.findViewById(R.id.tvTeacherName);
        tvYear = (TextView) itemView.findViewById(R.id.tvYear);
        tvProvie = (TextView) itemView.findViewById(R.id.tvProvie);
        tvClasssNumTvContent = (TextView) itemView.findViewById(R.id.tvClasssNumTvContent);
        tvScore = (ImageView) itemView.findViewById(R.id.tvScore);
        tvPeopleNumContent = (TextView) itemView.findViewById(R.id.tvPeopleNumContent);
        tvLevel = (TextView) itemView.findViewById(R.id.tvLevel);
        tvTeachClassName = (ImageView) itemView.findViewById(R.id.tvTeachClassName);
        rivTeachHead = (ImageView) itemView.findViewById(R.id.rivTeachHead);

        linAttention = (LinearLayout) itemView.findViewById(R.id.linAttention);

        relFamous = (RelativeLayout) itemView.findViewById(R.id.relFamous);

        // The two containers and their point image views are fetched as matching pairs, so the
        // paired views are available together during binding.
        bt_synclass = (LinearLayout)itemView.findViewById(R.id.bt_synclass);
        bt_qualityclass = (LinearLayout) itemView.findViewById(R.id.bt_qualityclass);

        bt_qualityclass_point = (ImageView)itemView.findViewById(R.id.bt_qualityclass_point);
        bt_synclass_point = (ImageView) itemView.findViewById(R.id.bt_synclass_point);

    }
}
