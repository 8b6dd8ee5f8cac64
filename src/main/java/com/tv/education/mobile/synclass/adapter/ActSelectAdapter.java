/*
 * Backs a selection list of QualityDetailClass items, each row showing a 1-based number, the item
 * name and a checkbox. It follows the same flow as ActReserPoPAdapter: setData copies items into
 * the adapter's own list, and getView binds rows and reuses them through a ViewPart tag. Clicks on
 * the checkbox or the row report the item's stored isclickCheckBox value and position to the
 * listener without changing that value.
 */
package com.tv.education.mobile.synclass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tv.education.mobile.R;
import com.tv.education.mobile.home.model.QualityDetailClass;

import java.util.ArrayList;
import java.util.List;

public class ActSelectAdapter extends BaseAdapter {

	private List<QualityDetailClass> data = new ArrayList<QualityDetailClass>();
	/* 渲染器 */
	
	private LayoutInflater layoutInflater;
	
	/**
	 * Typed as ActReserPoPAdapter.OnCheckedListener rather than this class's own interface, so one
	 * listener implementation can serve both adapters.
	 */
	private ActReserPoPAdapter.OnCheckedListener mOnCheckedListener;

	public interface OnCheckedListener {
		void onCheck(boolean ischeck, int position);
	}
	
	public ActSelectAdapter(Context context,
			ActReserPoPAdapter.OnCheckedListener onCheckedListener) {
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

	public List<QualityDetailClass> getData() {
		return data;
	}

	/**
	 * Clears the old items before copying in the new ones, so rows are never doubled; the caller's
	 * list is copied, not kept.
	 */
	public void setData(List<QualityDetailClass> data) {
		if(!this.data.isEmpty()){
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
		// Fresh rows inflate item_pop_quality and cache their views; recycled rows take the
		// ViewPart from the tag.
		if (convertView == null) {
			viewPart = new ViewPart();
			convertView = layoutInflater
					.inflate(R.layout.item_pop_quality, null);
			viewPart.tvItemName = (TextView) convertView
					.findViewById(R.id.tvItemName);
			viewPart.cbItemPopSelect = (CheckBox) convertView
					.findViewById(R.id.cbItemPopSelect);
			viewPart.tvItemNumber = (TextView) convertView
					.findViewById(R.id.tvItemNumber);
			viewPart.relItemSynClass = (LinearLayout) convertView
					.findViewById(R.id.relItemSynClass);
			convertView.setTag(viewPart);
		} else {
			viewPart = (ViewPart) convertView.getTag();
		}
		
		// Rebound every time because the row may now show another position. The click puts the
		// checkbox back to the stored flag, so the visible state changes only when that flag
		// changes and the row is bound again.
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
	
		// Row numbers are 1-based: position 0 shows 1.
		viewPart.tvItemNumber.setText(position + 1 + "");
		// The checkbox is visible whatever the flag and always mirrors it.
		if (data.get(position).isclickCheckBox) {
				viewPart.cbItemPopSelect.setVisibility(View.VISIBLE);
				viewPart.cbItemPopSelect.setChecked(data.get(position).isclickCheckBox);
		} else {
			viewPart.cbItemPopSelect.setVisibility(View.VISIBLE);
			viewPart.cbItemPopSelect.setChecked(data.get(position).isclickCheckBox);
		}
		viewPart.tvItemName.setText(data.get(position).getName());
		viewPart.cbItemPopSelect.setChecked(data.get(position).isclickCheckBox);
		
		return convertView;
	}

	/**
	 * Holds one row's child views; relItemSynClass is the clickable row container.
	 */
	public final class ViewPart {
		public TextView tvItemName;
		public CheckBox cbItemPopSelect;
		
		public LinearLayout  relItemSynClass;
		public TextView tvItemNumber;
		
	}
}
