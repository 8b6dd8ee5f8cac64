/*
 * Caches the text, image and RelativeLayout of one entry in a pop-up menu list so a RecyclerView
 * adapter can set them per position without new lookups.
 */
package com.tv.education.mobile.home.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tv.education.mobile.R;

public class HolderTeacherPopMenu extends RecyclerView.ViewHolder {
    public TextView textView;
    public ImageView m_popumenu_Img;
    public RelativeLayout m_popumenu_Layout;
    public HolderTeacherPopMenu(View itemView) {
        super(itemView);
        // The field is named textView but points at the m_popumenu_Tv id.
        textView = (TextView) itemView.findViewById(R.id.m_popumenu_Tv);
        m_popumenu_Img = (ImageView) itemView.findViewById(R.id.m_popumenu_Img);
        m_popumenu_Layout = (RelativeLayout) itemView.findViewById(R.id.m_popumenu_Layout);

    }
}
