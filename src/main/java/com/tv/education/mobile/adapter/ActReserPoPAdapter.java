/*
 * Shows channels as checkable rows, each with a price, free or expired badge. Every checkbox click
 * is reported to the OnCheckedListener given to the constructor, together with the row position.
 * The shown checked state comes from each Channel's isclickCheckBox flag, which this adapter reads
 * but never writes. As a result, a redrawn row shows that flag rather than the last click.
 */
package com.tv.education.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drarilin.lib.entity.Channel;
import com.tv.education.mobile.R;

import java.util.List;

public class ActReserPoPAdapter extends BaseAdapter {
	/**
	 * Null until setData runs, and getCount and getView read it directly, so setData must come
	 * before the list asks for a count.
	 */
	private List<Channel> data;
	private LayoutInflater layoutInflater;
	private OnCheckedListener mOnCheckedListener;

	public interface OnCheckedListener {
		public void onCheck(boolean isChecked, int record);
	}

	public ActReserPoPAdapter(Context context, OnCheckedListener onCheckedListener) {
		mOnCheckedListener = onCheckedListener;
		this.layoutInflater = LayoutInflater.from(context);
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

	public void setData(List<Channel> data) {
		this.data = data;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewPart viewPart;
		if (convertView == null) {
			viewPart = new ViewPart();
			convertView = layoutInflater.inflate(R.layout.item_download_pop,null);
			viewPart.item_down_couse = (TextView) convertView.findViewById(R.id.item_down_couse);
			viewPart.item_down_checkBox = (CheckBox) convertView.findViewById(R.id.item_down_checkBox);
			viewPart.iv_state = (TextView) convertView
					.findViewById(R.id.iv_state);
			convertView.setTag(viewPart);
		} else {

			viewPart = (ViewPart) convertView.getTag();
		}
		final ViewPart part = viewPart;
		// A new listener is set on every bind, so a recycled checkbox reports the position it
		// shows now. The click has already toggled the box, so isChecked holds the new state. The
		// setChecked calls repeat that state, and the listener receives the same value.
		part.item_down_checkBox.setOnClickListener(new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            if(!part.item_down_checkBox.isChecked()){
                part.item_down_checkBox.setChecked(false);
                mOnCheckedListener.onCheck(false, position);
            }else{
                part.item_down_checkBox.setChecked(true);
                mOnCheckedListener.onCheck(true, position);
            }
        }
    });

		viewPart.item_down_couse.setText(data.get(position)
				.getChannelName());
		// State "2" is the only state that enables the box, restores its flag and shows the price.
		// States "1" and "0" disable the box. Any other state leaves the enabled flag, checked
		// flag and text from the row's previous use.
		if ("2".equals(data.get(position)
				.getChannelState())) {
			part.item_down_checkBox.setEnabled(true);
			part.item_down_checkBox.setChecked(data.get(position).isclickCheckBox);
			part.iv_state.setText("¥"+data.get(position)
					.getChannelPrice());
			part.iv_state.setBackgroundResource(R.drawable.icon_null);
		} else if ("1".equals(data.get(position).getChannelState())) {
			part.iv_state.setBackgroundResource(R.drawable.icon_null);
			part.item_down_checkBox.setEnabled(false);
		} else if ("0".equals(data.get(position)
				.getChannelState())) {
			part.iv_state.setBackgroundResource(R.drawable.icon_free);
			part.iv_state.setText("");
			part.item_down_checkBox.setEnabled(false);
		}
			
			// Applied after the state branch and overrides it. Any non-empty end-time value
			// disables and unchecks the box and swaps in the expired badge. The channel's
			// isclickCheckBox flag itself is left unchanged.
			if (data.get(position)
					.getDistanceendttime()!=null && !data.get(position)
					.getDistanceendttime().equals("")) {
				 part.item_down_checkBox.setEnabled(false);
				part.item_down_checkBox
						.setChecked(false);
				part.iv_state
						.setBackgroundResource(R.drawable.icon_expired);
				part.iv_state.setText("");
				}


		return convertView;
	}

	public final class ViewPart {
		public TextView item_down_couse;
		public TextView iv_state;
		public CheckBox item_down_checkBox;
	}
}
