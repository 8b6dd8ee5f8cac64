/*
 * Holds the four views of one face-to-face home list item: the cover image, people count, class
 * name and container. Each view is looked up once by id, and the fields are public, so binding
 * code can set them directly on every bind.
 */
package com.tv.education.mobile.home.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tv.education.mobile.R;

/**
 * 首页面对面列表项
 */
public class HolderFacetoFace extends RecyclerView.ViewHolder {
    public TextView tv_facetoface_peopleNum,tv_facetoface_className;
    public SimpleDraweeView dv_facetoface;
    public RelativeLayout rl_facetoface;
    public HolderFacetoFace(View itemView) {
        super(itemView);
        dv_facetoface = (SimpleDraweeView) itemView.findViewById(R.id.dv_facetoface);
        tv_facetoface_peopleNum = (TextView) itemView.findViewById(R.id.tv_facetoface_peopleNum);
        tv_facetoface_className = (TextView) itemView.findViewById(R.id.tv_facetoface_className);
        rl_facetoface = (RelativeLayout) itemView.findViewById(R.id.rl_facetoface);
    }
}
