/*
 * Holds the two views of one fan avatar cell: the avatar image and the badge that marks a newly
 * joined fan. Both are found by id once, when the holder is created.
 */
package com.tv.education.mobile.home.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tv.education.mobile.R;

public class HolderFamousTcFansImg extends RecyclerView.ViewHolder{
	public SimpleDraweeView fansImg;
	public ImageView isNewImg; //是否最新加入
	public HolderFamousTcFansImg(View itemView) {
		super(itemView);
		fansImg = (SimpleDraweeView) itemView.findViewById(R.id.fansImg);
		isNewImg = (ImageView) itemView.findViewById(R.id.isNewImg);
	}
}
