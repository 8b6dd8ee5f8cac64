/*
 * Binds a list of search strings to item_search_his rows. A row is inflated only when no recycled
 * view is passed in.
 */
package com.tv.education.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tv.education.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the search history: one searched text each.
 */
public class ActSearchHisAdapter extends BaseAdapter {
	private final LayoutInflater layoutInflater;
	/**
	 * Empty rather than null before setData, so getCount returns 0.
	 */
	private List<String> data = new ArrayList<String>();

	public ActSearchHisAdapter(Context context) {
		layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * Only replaces the list. The caller must call notifyDataSetChanged for the list view to
	 * redraw.
	 */
	public void setData(List<String> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so the same text can appear on several rows without any clash.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_search_his, parent, false);
		}
		((TextView) convertView.findViewById(R.id.search_his_item_name)).setText(data.get(position));
		return convertView;
	}
}
