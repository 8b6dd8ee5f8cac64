/*
 * Backs a list of live-class channels. Each row shows a 1-based number, the channel name, a
 * formatted start time with its duration, a status label and a checkbox. setData copies the given
 * channels into the adapter's own list, and getView binds rows from that list, reusing inflated
 * rows through a ViewPart stored as the view tag. Clicks on the checkbox or on the whole row go to
 * the OnCheckedListener passed to the constructor. The adapter never writes isclickCheckBox
 * itself, so the shown check state follows whatever the caller stores in the Channel objects.
 */
package com.tv.education.mobile.synclass.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarilin.lib.entity.Channel;
import com.tv.education.mobile.R;
import com.tv.education.mobile.tools.BaseTools;

import java.util.ArrayList;
import java.util.List;

public class ActReserPoPAdapter extends BaseAdapter {

	/**
	 * The adapter owns this list: setData copies items into it, while getData hands out this same
	 * list, so changes made through getData appear after the next notifyDataSetChanged.
	 */
	private List<Channel> data = new ArrayList<Channel>();
	/* 渲染器 */
	private LayoutInflater layoutInflater;

	private OnCheckedListener mOnCheckedListener;
	/**
	 * 选中状态回调
	 */
	public interface OnCheckedListener {
		/**
		 * Receives the channel's stored isclickCheckBox value and the row position, not a toggled
		 * value.
		 */
		void onCheck(boolean ischeck, int position);
	}

	public ActReserPoPAdapter(Context context,
			OnCheckedListener onCheckedListener) {
		mOnCheckedListener = onCheckedListener;
		layoutInflater = LayoutInflater.from(context);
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
	 * Replaces all rows. The old items are removed first, so calling it twice with the same list
	 * does not duplicate rows; a null list makes addAll throw.
	 */
	public void setData(List<Channel> data) {
		if(!this.data.isEmpty())
		{
			this.data.clear();
		}
		this.data.addAll(data);
		notifyDataSetChanged();
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewPart viewPart;
		// Only a fresh row is inflated and has its child views looked up; a recycled row reuses
		// the ViewPart saved in its tag.
		if (convertView == null) {
			viewPart = new ViewPart();
			convertView = layoutInflater
					.inflate(R.layout.item_pop_live, null);
			viewPart.tvItemName = (TextView) convertView
					.findViewById(R.id.tvItemName);
			viewPart.cbItemPopSelect = (CheckBox) convertView
					.findViewById(R.id.cbItemPopSelect);
			viewPart.tvItemNumber = (TextView) convertView
					.findViewById(R.id.tvItemNumber);
			viewPart.tvItemProperty = (TextView) convertView
					.findViewById(R.id.tvItemProperty);
			viewPart.tvItemState = (TextView) convertView
					.findViewById(R.id.tvItemState);
			viewPart.relItemSynClass = (RelativeLayout) convertView
					.findViewById(R.id.relItemSynClass);
			convertView.setTag(viewPart);
		} else {
			viewPart = (ViewPart) convertView.getTag();
		}
		
		// Listeners are set again on every bind because rows are recycled, and each one captures
		// the current position, so a reused row reports its new item. The click sets the checkbox
		// back to the stored flag instead of flipping it.
		viewPart.cbItemPopSelect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(!data.get(position).isclickCheckBox){
					viewPart.cbItemPopSelect.setChecked(false);
					mOnCheckedListener.onCheck(false, position);
				}else{
					viewPart.cbItemPopSelect.setChecked(true);
					mOnCheckedListener.onCheck(true, position);
				}
			}
		});
		
		viewPart.relItemSynClass.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!data.get(position).isclickCheckBox){
					viewPart.cbItemPopSelect.setChecked(false);
					mOnCheckedListener.onCheck(false, position);
				}else{
					viewPart.cbItemPopSelect.setChecked(true);
					mOnCheckedListener.onCheck(true, position);
				}
			}
		});
	
		// 直播室列表
		viewPart.tvItemNumber.setText(position + 1 + "");
		// The checkbox is shown in both cases and mirrors the item's flag.
		if (data.get(position).isclickCheckBox) {
				viewPart.cbItemPopSelect.setVisibility(View.VISIBLE);
				viewPart.cbItemPopSelect.setChecked(data.get(position).isclickCheckBox);
		} else {
			viewPart.cbItemPopSelect.setVisibility(View.VISIBLE);
			viewPart.cbItemPopSelect.setChecked(data.get(position).isclickCheckBox);
		}
		viewPart.tvItemName.setText(data.get(position).getChannelName());
		// The start time is split at spaces into date and time, and the date is split at dashes: a
		// value shaped A-B-C T shows B月 C日, the weekday from BaseTools for A-B-C, then T and the
		// play time followed by 分钟, with B, C and T coloured. The date needs at least three dash
		// parts; without a space the text is not updated.
		if (data.get(position).getStarttime() != null) {
			String[] date = data.get(position).getStarttime().split(" ");
			if (date.length > 1) {
				String[] date1 = date[0].split("-");
				viewPart.tvItemProperty
						.setText(Html.fromHtml("<font color='#ffb71d'>"
								+ date1[1]
								+ "</font>月<font color='#ffb71d'>"
								+ date1[2]+ "</font>日  "
								+ BaseTools.transformDateToWeek(date[0])
								+ " <font color='#ffb71d'>"
								+ date[1]
								+ "</font> "
								+  data.get(position)
										.getPlaytime() + "分钟"));
			}
		}
		// State "2" enables the checkbox and re-applies the stored flag.
		if ("2".equals(data.get(position).getChannelState())) {
			
				viewPart.cbItemPopSelect.setEnabled(true);
				viewPart.cbItemPopSelect.setChecked(data.get(position).isclickCheckBox);
		}
		// 直播状态
		if (data.get(position)
				.getDistancestartttime() != null) {
			// Any non-null distance to start means 未开始. Otherwise a distance to end of "0" means
			// 已结束 and any other value means 正在上课中, so getDistanceendttime must be non-null on this
			// path.
			viewPart.tvItemState.setText("未开始");
		} else {
			if (data.get(position)
					.getDistanceendttime().equals("0")) {
				viewPart.tvItemState.setText("已结束");
			} else {
				viewPart.tvItemState.setText("正在上课中");
			}
		}
		return convertView;
	}

	/**
	 * Holds the looked-up child views of one row so that recycled rows skip findViewById.
	 */
	public final class ViewPart {
		public TextView tvItemName;
		public CheckBox cbItemPopSelect;
		
		public RelativeLayout relItemSynClass;
		public TextView tvItemNumber;
		public TextView tvItemProperty;
		public TextView tvItemState;
	}
}
