/*
 * Lets the user pick live lessons of a teacher column to reserve and hands them to the payment
 * screen. setTeaColumn resets the state and starts an EDULivesByteacherRequest; its success
 * callback replaces the channel list, deletes stored orders for channels in state "1" or "0",
 * moves the channel whose id equals docid to the top, counts reservable channels and calls setDate
 * to bind the adapter. A channel is reservable when its state is "2" and its distanceendttime is
 * null or empty. Confirm gathers the ticked channels and starts UserPayActivity with type "reser".
 */
package com.tv.education.mobile.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarilin.lib.entity.Channel;
import com.drarilin.lib.request.EDULivesByteacherRequest;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.adapter.ActReserPoPAdapter;
import com.tv.education.mobile.dal.OrderStateHelpler;
import com.tv.education.mobile.user.UserPayActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class SelectReserPop extends PopupWindow implements View.OnClickListener, EDULivesByteacherRequest.OnGetEDULivesByteacherSuccessListener{

	private Context mContext;
	/**
	 * mSelects is filled only when confirm is pressed, from the channels' isclickCheckBox flags.
	 */
	private List<Channel> mChannels = new ArrayList<Channel>(), mSelects = new ArrayList<Channel>();
	private int count = 0, size = 0;
	private View view, rootView;
	private TextView reser_all, reser_sure;
	private ListView reser_list;
	private ActReserPoPAdapter adapter;
	private String mColumnId, mDocid;
	private OrderStateHelpler _orderHp;
	
	@SuppressWarnings("deprecation")
	public SelectReserPop(Context context) {
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.view_select_reser, null);
		this.setContentView(rootView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		ColorDrawable dw = new ColorDrawable(0);
		this.setBackgroundDrawable(dw);
		
		reser_all = (TextView) rootView.findViewById(R.id.reser_all);
		view = rootView.findViewById(R.id.view);
		reser_sure = (TextView) rootView.findViewById(R.id.reser_sure);
		reser_list = (ListView) rootView.findViewById(R.id.reser_list);
		
		reser_all.setOnClickListener(this);
		reser_sure.setOnClickListener(this);
		view.setOnClickListener(this);
		
		_orderHp = new OrderStateHelpler();
		
		this.setFocusable(true);
	}

	/**
	 * docid must not be null, since the success callback calls equals on it for each channel.
	 */
	public void setTeaColumn(String teaColumn, String docid) {
		mColumnId = teaColumn;
		mDocid = docid;
		
		reser_sure.setText(mContext.getResources().getString(R.string.load_sure));
		reser_all.setText(mContext.getResources().getString(R.string.his_select_all));
		count = 0;
		size = 0;
		mChannels.clear();
		mSelects.clear();
		
		EDULivesByteacherRequest req = new EDULivesByteacherRequest(mColumnId);
		req.setOnGetEDULivesByteacherListener(this);
		req.startRequest();
	}
	
	public void setDate() {
		adapter = new ActReserPoPAdapter(mContext, mOnChecedListener);
		adapter.setData(mChannels);
		reser_list.setAdapter(adapter);
		// The size > 0 check stops an empty list, where count and size are both 0, from showing
		// the cancel text.
		reser_all.setText(size > 0 && count == size ? mContext.getResources().getString(R.string.his_select_all_cancel): mContext.getResources().getString(R.string.his_select_all));
		reser_sure.setText(count == 0 ? mContext.getResources().getString(R.string.reser_sure) : (mContext.getResources().getString(R.string.reser_sure)+"（"+count+"）"));
	}
	
	private ActReserPoPAdapter.OnCheckedListener mOnChecedListener = new ActReserPoPAdapter.OnCheckedListener() {
		@Override
		public void onCheck(boolean isCheck, int pos) {
				// Only the flag and count change here; the chosen channels are collected from the
				// flags at confirm time.
				mChannels.get(pos).isclickCheckBox = !mChannels.get(pos).isclickCheckBox;
				if(isCheck) {
					count ++;
				} else {
					count --;
				}
				reser_all.setText(count == size ? mContext.getResources().getString(R.string.his_select_all_cancel): mContext.getResources().getString(R.string.his_select_all));
				reser_sure.setText(count == 0 ? mContext.getResources().getString(R.string.reser_sure) : (mContext.getResources().getString(R.string.reser_sure)+"（"+count+"）"));
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view:
			dismiss();
			break;

		case R.id.reser_all:
			if(!mChannels.isEmpty()) {
				// The label text tells which select-all mode is active.
				if(reser_all.getText().equals(mContext.getResources().getString(R.string.his_select_all_cancel))) {
					reser_all.setText(mContext.getResources().getString(R.string.his_select_all));
					count = 0;
					for(int i = 0; i < mChannels.size(); i++) {
						mChannels.get(i).isclickCheckBox = false;
					}
					mSelects.clear();
				} else {
					count = 0;
					for(int i = 0; i < mChannels.size(); i++) {
						// Only reservable channels are ticked and counted; the others keep
						// whatever flag they already had.
						if("2".equals(mChannels.get(i).getChannelState()) && (mChannels.get(i).getDistanceendttime() == null || mChannels.get(i).getDistanceendttime().equals(""))) {
							mChannels.get(i).isclickCheckBox = true;
							count ++;
						}
					}
					reser_all.setText(mContext.getResources().getString(R.string.his_select_all_cancel));
				}
				reser_sure.setText(count == 0 ? mContext.getResources().getString(R.string.reser_sure) : (mContext.getResources().getString(R.string.reser_sure)+"（"+count+"）"));
				adapter.notifyDataSetChanged();
		}
			break;
		case R.id.reser_sure:
			// With no channels loaded the button does nothing, not even a toast.
			if(!mChannels.isEmpty()) {
				for(Channel channel : mChannels) {
					if(channel.isclickCheckBox == true) {
						mSelects.add(channel);
					}
				}
				if(mSelects.isEmpty()) {
					AppEDU.showToast("至少选择一项", 0);
				} else {
					Intent intent = new Intent(mContext, UserPayActivity.class);
					intent.putExtra("type", "reser");
					intent.putExtra("columnId", mColumnId);
					// The list goes to UserPayActivity as a Serializable extra, along with type
					// "reser" and the column id.
					intent.putExtra("list", (ArrayList<Channel>)mSelects);
					mContext.startActivity(intent);
					dismiss();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onGetEDULivesByteacherSuccess(List<Channel> channels) {
		if(channels != null && !channels.isEmpty()) {
			// The callback's list replaces the cleared one, so later ticks and reorders act on the
			// list the request returned.
			mChannels = channels;
			for(int i = 0; i < mChannels.size(); i++) {
				if("1".equals(mChannels.get(i).getChannelState()) || "0".equals(mChannels.get(i).getChannelState())) {
					_orderHp.deleteOrder(mChannels.get(i).getChannelId());
				}
				// Moving the match to index 0 still visits every item once: with [A, B, C] and
				// docid B at i = 1, the list becomes [B, A, C] and the loop goes on with C at i =
				// 2.
				if(mDocid.equals(mChannels.get(i).getChannelId())) {
					Channel channel = mChannels.get(i);
					mChannels.remove(i);
					// The docid channel is pre-ticked and counted only if it is reservable.
					if("2".equals(channel.getChannelState()) && (channel.getDistanceendttime() == null || channel.getDistanceendttime().equals(""))) {
						count ++;
						channel.isclickCheckBox = true;
					}
					mChannels.add(0, channel);
				}
			}
			// size is counted after the move, so a pre-ticked channel is in both count and size.
			for(int i = 0; i < mChannels.size(); i++) {
				if("2".equals(mChannels.get(i).getChannelState()) && (mChannels.get(i).getDistanceendttime() == null || mChannels.get(i).getDistanceendttime().equals(""))) {
					size ++;
				}
			}
			setDate();
		} else {
			// An empty or null result leaves the list empty and only shows an expired-lesson
			// toast.
			AppEDU.showToast("您要预约的直播课程已过期", 0);
		}
	}
}
