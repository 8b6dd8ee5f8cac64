/*
 * Shows the face-to-face help section title and a create button that only members of type "1" can
 * see. askBtnSet recomputes the button's visibility on every bind and on every attach to a window.
 * It also runs on every local "REFRESH_MAIN" broadcast that arrives while the view is attached.
 * The receiver is registered on attach and unregistered on detach, so each registration has a
 * matching removal. Tapping the button opens CreateTutorshipActivity, but only when login info and
 * member details are both present.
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

import com.drarilin.lib.entity.ItemFaceToFaceHelpTitle;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.tutorship.activity.CreateTutorshipActivity;

public class HolderFaceToFaceHelpHeader extends RecyclerView.ViewHolder {
	private TextView tvTitle;
	private Context context;
	/**
	 * Because the field is static, one value is shared by every header instance. This class never
	 * reads or writes it.
	 */
	public static boolean FROM_HOLDERAA_HEADER = false;
	public HolderFaceToFaceHelpHeader(View itemView, Context mContext) {
		super(itemView);
		this.context = mContext;
		tvTitle = (TextView) itemView.findViewById(R.id.page_main_ask_title);
		itemView.findViewById(R.id.page_main_ask_create).setOnClickListener(onClickListener);
		// While the item view is attached, every "REFRESH_MAIN" local broadcast re-runs askBtnSet,
		// so the create button follows member-info changes without a rebind.
		itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, new IntentFilter("REFRESH_MAIN"));
				askBtnSet();
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
			}
		});
		// The container is hidden at construction, and no method here shows it again.
		itemView.findViewById(R.id.page_main_ask_container).setVisibility(View.GONE);
	}

	public void updateData(ItemFaceToFaceHelpTitle itemFaceToFaceHelpTitle) {
		tvTitle.setText(itemFaceToFaceHelpTitle.getTitle());
		askBtnSet();
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Both checks must pass. A guest, or a member whose details have not loaded yet, gets
			// no response to the tap.
			if(AppEDU.loginInfo != null && AppEDU.getApplication().getMemberDetailInfo() != null){
				Intent intent = new Intent(context, CreateTutorshipActivity.class);
				context.startActivity(intent);
			}
		}
	};

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// post queues askBtnSet on the item view, so it runs on the UI thread after onReceive
			// has returned.
			itemView.post(new Runnable() {
				@Override
				public void run() {
					askBtnSet();
				}
			});
		}
	};

	/**
	 * getType() is turned into a String by concatenation, so the "1" test works whatever type the
	 * value has. Missing member details hide the button, the same as any other type.
	 */
	private void askBtnSet(){
		if(AppEDU.getApplication().getMemberDetailInfo() != null){
			Log.i("askBtnSet",""+(AppEDU.getApplication().getMemberDetailInfo().getType()+"").equals("1"));
			if((AppEDU.getApplication().getMemberDetailInfo().getType()+"").equals("1")){
				itemView.findViewById(R.id.page_main_ask_create).setVisibility(View.VISIBLE);
			}else{
				itemView.findViewById(R.id.page_main_ask_create).setVisibility(View.GONE);
			}
		}else {
			itemView.findViewById(R.id.page_main_ask_create).setVisibility(View.GONE);
		}
	}
}
