/*
 * Builds a search-error row whose container is stretched to the full display height when the
 * holder is created. updateData does nothing, so the row looks the same for any value it is given.
 */
package com.tv.education.mobile.home.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.tv.education.mobile.R;

public class HoldSearchError extends RecyclerView.ViewHolder {
    LinearLayout linearLayout;

    public HoldSearchError(View itemView, Context context) {
        super(itemView);
        linearLayout = (LinearLayout) itemView.findViewById(R.id.search_error_container);
        WindowManager windowManager=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics=new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        ViewGroup.LayoutParams layoutParams=linearLayout.getLayoutParams();
        // heightPixels comes from the default display, so on a screen 1920 pixels tall the
        // container becomes 1920 pixels tall, whatever space the RecyclerView itself has.
        layoutParams.height=displayMetrics.heightPixels;
        linearLayout.setLayoutParams(layoutParams);
    }

    public void updateData(Integer integer) {

    }
}
