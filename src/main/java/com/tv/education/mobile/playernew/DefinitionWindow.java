/*
 * Focusable, full-height popup that lists DownloadInfo play sources; a tap sends the chosen entry
 * to an OnDefinitionSelectedListener and closes the window. setPlayUrls replaces the list and
 * refreshes the adapter, which reads mPlayUrls directly for its count and items.
 */
package com.tv.education.mobile.playernew;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tv.education.mobile.download.entity.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

public class DefinitionWindow extends PopupWindow {
	private ListView mDefinitions;
	/**
	 * Backing list for the adapter. setPlayUrls copies entries into it, so later changes to the
	 * caller's list do not show here.
	 */
	private List<DownloadInfo> mPlayUrls = new ArrayList<>();
	private DefinitionAdapter mAdapter = new DefinitionAdapter();
	private Definition definition;
	private OnDefinitionSelectedListener onDefinitionSelectedListener;

	public DefinitionWindow(Context context) {
		super(context);
		mDefinitions.setAdapter(mAdapter);
		mDefinitions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The window closes even when no listener is set.
				if (onDefinitionSelectedListener != null) {
					onDefinitionSelectedListener.onSelected(mAdapter.getItem(position));
				}
				dismiss();
			}
		});
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// Color 0 is fully transparent ARGB, so only the list's own drawing shows.
		setBackgroundDrawable(new ColorDrawable(0));
		setFocusable(true);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	public void setPlayUrls(List<DownloadInfo> playUrls, Definition definition) {
		mPlayUrls.clear();
		// A null list leaves the window empty instead of failing.
		if (playUrls != null) {
			mPlayUrls.addAll(playUrls);
		}
		this.definition = definition;
		mAdapter.notifyDataSetChanged();
	}

	public void setOnDefinitionSelectedListener(OnDefinitionSelectedListener onDefinitionSelectedListener) {
		this.onDefinitionSelectedListener = onDefinitionSelectedListener;
	}

	private class DefinitionAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mPlayUrls.size();
		}

		@Override
		public DownloadInfo getItem(int position) {
			return mPlayUrls.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions double as ids, so ids shift whenever the list is replaced.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			getItem(position);
			return convertView;
		}

		private class ViewHolder {
			public TextView mValue;
			public ImageView mSelected;
		}
	}

	public interface OnDefinitionSelectedListener {
		void onSelected(DownloadInfo item);
	}
}
