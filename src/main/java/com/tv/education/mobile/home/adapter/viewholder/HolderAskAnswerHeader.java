/*
 * Shows the title of the ask-and-answer section and a create button that is visible only when the
 * current member's type reads as 1. askBtnSet works out that visibility on each bind, on each
 * attach to the window, and on each local REFRESH_MAIN broadcast. That receiver is registered only
 * while the view is attached. A tap opens CreateDiscussionActivity only when login info and member
 * details are both present; otherwise the tap does nothing.
 */
package com.tv.education.mobile.home.adapter.viewholder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.drarilin.lib.entity.ItemAskAndAnswerTitle;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.live.activity.CreateDiscussionActivity;

public class HolderAskAnswerHeader extends RecyclerView.ViewHolder {

   private TextView tvTitle;
    private Context context;
    public static boolean FROM_HOLDERAA_HEADER = false;

    public HolderAskAnswerHeader(View itemView, Context context) {
        super(itemView);
        this.context = context;
        tvTitle = (TextView) itemView.findViewById(R.id.page_main_ask_title);
        itemView.findViewById(R.id.page_main_ask_container).setVisibility(View.GONE);

        itemView.findViewById(R.id.page_main_ask_create).setOnClickListener(onClickListener);
        // Listens for the local "REFRESH_MAIN" broadcast so the create button is checked again
        // whenever it is sent while the view is attached, not only on bind.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                LocalBroadcastManager.getInstance(HolderAskAnswerHeader.this.context).registerReceiver(broadcastReceiver, new IntentFilter("REFRESH_MAIN"));
                askBtnSet();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                LocalBroadcastManager.getInstance(HolderAskAnswerHeader.this.context).unregisterReceiver(broadcastReceiver);
            }
        });
        itemView.findViewById(R.id.page_main_ask_container).setVisibility(View.GONE);
    }

    /**
     * Login state is checked again at tap time, so a tap while loginInfo or the member details are
     * null starts no activity, even if the button is still showing.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (AppEDU.loginInfo == null || AppEDU.getApplication().getMemberDetailInfo() == null) {
            } else {
                context.startActivity(new Intent(context, CreateDiscussionActivity.class));
            }

        }
    };

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Posting to itemView runs askBtnSet later as a message in the view's queue, not
            // inside onReceive itself.
            itemView.post(new Runnable() {
                @Override
                public void run() {
                    askBtnSet();
                }
            });

        }
    };

    /**
     * getType() is turned into a string by joining it with "", so an int 1 and a string "1" both
     * show the button. A type of 2, or null member details, hides it.
     */
    private void askBtnSet() {
        if (AppEDU.getApplication().getMemberDetailInfo() != null) {
            Log.i("askBtnSet", "" + ("" + AppEDU.getApplication().getMemberDetailInfo().getType()).equals("1"));
            if (("" + AppEDU.getApplication().getMemberDetailInfo().getType()).equals("1")) {
                itemView.findViewById(R.id.page_main_ask_create).setVisibility(View.VISIBLE);
            } else {
                itemView.findViewById(R.id.page_main_ask_create).setVisibility(View.GONE);
            }
        } else {
            itemView.findViewById(R.id.page_main_ask_create).setVisibility(View.GONE);
        }
    }

    /**
     * The title comes from the bound item. askBtnSet runs again here because a recycled holder can
     * be rebound while it stays attached, so the attach callback would not fire.
     */
    public void updateData(ItemAskAndAnswerTitle itemAskAndAnswerTitle) {
        tvTitle.setText(itemAskAndAnswerTitle.getTitle());
        askBtnSet();
    }
}
