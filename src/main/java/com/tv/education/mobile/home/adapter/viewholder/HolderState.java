/*
 * Shows a full-screen status page with an image and a title. The constructor sets the container's
 * layout params to the screen size, and updateData draws whatever State pair it is given.
 */
package com.tv.education.mobile.home.adapter.viewholder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tv.education.mobile.R;
import com.tv.education.mobile.home.util.DisplayUtils;

public class HolderState extends RecyclerView.ViewHolder {
    private View container;
    private ImageView ivState;
    private TextView tvTitle;
    private Context context;

    public HolderState(View itemView, Context context) {
        super(itemView);
        this.context = context;
        ivState = (ImageView) itemView.findViewById(R.id.img);
        tvTitle = (TextView) itemView.findViewById(R.id.title);
        container = itemView.findViewById(R.id.container);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) container.getLayoutParams();
        // getFullScreenSize is read with index 1 as the height and index 0 as the width.
        layoutParams.height = DisplayUtils.getFullScreenSize(context)[1];
        layoutParams.width = DisplayUtils.getFullScreenSize(context)[0];
    }

    public void updateData(HolderState.State state) {
        // imgId must name a drawable resource, because it goes straight to
        // ContextCompat.getDrawable.
        ivState.setImageDrawable(ContextCompat.getDrawable(context,state.imgId));
        tvTitle.setText(state.title);
    }

    /**
     * Pairs the drawable resource id and the title text that updateData shows.
     */
    public static class State {
        public State(int imgId,String title) {
            this.imgId = imgId;
            this.title = title;
        }
        public int imgId;
        public String title;
    }
}
