/*
 * Feeds a selectable list of Channel rows, each showing a name, a price or free badge, and a
 * checkbox the user ticks to choose channels to download. The owner calls setData with the
 * channels and the link ids already being downloaded, and must do so before the list asks for
 * rows, because getCount and getView read both lists directly. Checkbox clicks are reported
 * through OnCheckedListener with the row position. The adapter never writes isclickCheckBox
 * itself, so the owner must update the Channel and refresh the list for a tick to survive row
 * recycling.
 */
package com.tv.education.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.drarilin.lib.entity.Channel;
import com.drarilin.lib.entity.Link;
import com.tv.education.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class ActTeacherPoPAdapter extends BaseAdapter {

	private Context mContext;
	private List<Channel> data;
	private LayoutInflater layoutInflater;
	private OnCheckedListener mOnCheckedListener;
	private ArrayList<String> mArrDownLoads;

	public ActTeacherPoPAdapter(Context context,
			OnCheckedListener onCheckedListener) {
		mContext = context;
		mOnCheckedListener = onCheckedListener;
		layoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	public List<Channel> getData() {
		return data;
	}

	/**
	 * arrDownLoads holds link ids. A channel whose first link's id is in it counts as already
	 * downloading, and both getView and the click handler lock that row.
	 */
	public void setData(List<Channel> data, ArrayList<String> arrDownLoads) {
		this.data = data;
		mArrDownLoads = arrDownLoads;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewPart viewPart = null;
		if (convertView == null) {
			viewPart = new ViewPart();
			convertView = layoutInflater.inflate(R.layout.item_download_pop,
					null);
			viewPart.item_down_couse = (TextView) convertView
					.findViewById(R.id.item_down_couse);
			viewPart.item_down_checkBox = (CheckBox) convertView
					.findViewById(R.id.item_down_checkBox);
			viewPart.iv_state = (TextView) convertView
					.findViewById(R.id.iv_state);
			convertView.setTag(viewPart);
		} else {
			viewPart = (ViewPart) convertView.getTag();
		}
		final ViewPart part = viewPart;
		// The listener is set again on every bind, so a recycled checkbox always reports the
		// position of the row it now shows.
		part.item_down_checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the first Link of the channel is tested, so each channel needs at least one
				// link. A click on a channel that is already downloading shows a toast saying the
				// video is being downloaded and sends no callback.
				if(mArrDownLoads.contains(((Link) data.get(position).getLinks().get(0)).getLinkId())){
					Toast.makeText(mContext, "该视频正在下载", Toast.LENGTH_SHORT).show();
				}else{
					// By the time onClick runs, the checkbox has already toggled itself, so
					// isChecked gives the new state that is passed to onCheck.
					if (!part.item_down_checkBox.isChecked()) {
						part.item_down_checkBox.setChecked(false);
						mOnCheckedListener.onCheck(false, position);
					} else {
						part.item_down_checkBox.setChecked(true);
						mOnCheckedListener.onCheck(true, position);
					}
				}
			}
		});
		viewPart.item_down_couse.setText(data.get(position).getChannelName());
		
		// The channel state picks the badge. "2" shows the price after a ¥ sign, so price "30"
		// gives "¥30". "1" shows an empty badge, and "0" shows the free icon. Any other value
		// leaves the badge as it was.
		if ("2".equals(data.get(position).getChannelState())) {
			viewPart.iv_state.setText("¥" + data.get(position).getChannelPrice());
			viewPart.iv_state.setBackgroundResource(R.drawable.icon_null);
		} else if ("1".equals(data.get(position).getChannelState())) {
			viewPart.iv_state.setBackgroundResource(R.drawable.icon_null);
			viewPart.iv_state.setText("");
		} else if ("0".equals(data.get(position).getChannelState())) {
			viewPart.iv_state.setBackgroundResource(R.drawable.icon_free);
			viewPart.iv_state.setText("");
		}
		// Every row takes its checked state from the Channel, because a recycled checkbox
		// still holds the previous row's state.
		if(mArrDownLoads.contains(((Link) data.get(position).getLinks().get(0)).getLinkId()) || "2".equals(data.get(position).getChannelState())){
			// Rows that are already downloading or in state "2" are disabled so the user cannot
			// tick them.
			viewPart.item_down_checkBox.setEnabled(false);
			viewPart.item_down_checkBox.setChecked(data.get(position).isclickCheckBox);
		}else{
			viewPart.item_down_checkBox.setEnabled(true);
			viewPart.item_down_checkBox.setChecked(data.get(position).isclickCheckBox);
		}
		return convertView;
	}
	/**
	 * Implemented by the owner to learn which row was ticked (true) or unticked (false).
	 */
	public interface OnCheckedListener {
		void onCheck(boolean ischeck, int position);
	}

	/**
	 * Holds one row's child views as the row's tag, so a recycled row skips findViewById.
	 */
	public final class ViewPart {
		public TextView item_down_couse;
		public TextView iv_state;
		public CheckBox item_down_checkBox;
	}

}
