/*
 * Keeps the widgets of one message row: the icon, title, time and content, a clicked marker text
 * view, and the message container. The constructor finds each of them by id once, so the adapter
 * only has to assign values when a row is bound or reused.
 */
package com.tv.education.mobile.usernew.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tv.education.mobile.R;

public class HolderMsg extends RecyclerView.ViewHolder {
    public ImageView tvMsgIcon;
    public TextView tvMsgTitle;
    public TextView tvMsgTime;
    public TextView tvMsgContent;
    public LinearLayout MessageLayout;
    public RelativeLayout synClass_content_Laoyout;
    public TextView isClicked;
    public HolderMsg(View itemView) {
        super(itemView);
        tvMsgIcon = (ImageView)itemView.findViewById(R.id.tvMsgIcon);
        tvMsgTitle = (TextView)itemView.findViewById(R.id.tvMsgTitle);
        tvMsgTime = (TextView)itemView.findViewById(R.id.tvMsgTime);
        tvMsgContent = (TextView)itemView.findViewById(R.id.tvMsgContent);
        // isClicked is a TextView, not a flag, so the adapter shows the clicked state by changing
        // this view's text or appearance.
        isClicked = (TextView)itemView.findViewById(R.id.isClicked);
        MessageLayout = (LinearLayout) itemView.findViewById(R.id.MessageLayout);
    }
}
