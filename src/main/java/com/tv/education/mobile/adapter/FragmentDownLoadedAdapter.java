/*
 * Feeds the list of finished downloads, one row per WatchHistoryInfo, with a cover image, name,
 * file size and an optional selection checkbox. The owner fills the list with setData before
 * showing it. It drives edit mode through each item's isshowCheckBox and isclickCheckBox flags and
 * then refreshes the list; the adapter only reads these flags.
 */
package com.tv.education.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.lib.entity.WatchHistoryInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tv.education.mobile.R;
import com.tv.education.mobile.tools.UniversalImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FragmentDownLoadedAdapter extends BaseAdapter{
	Context context;
	private LayoutInflater layoutInflater;
	private ArrayList<WatchHistoryInfo> data;
	
	private ImageLoader imageLoader;

	public FragmentDownLoadedAdapter(Context context) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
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
		return position;
	}

	public List<WatchHistoryInfo> getData() {
		return data;
	}

	public void setData(ArrayList<WatchHistoryInfo> data) {
		this.data = data;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewPart viewPart = null;
		if (convertView == null) {
			viewPart = new ViewPart();
			convertView = layoutInflater.inflate(R.layout.item_downloaded, null);
			viewPart.item_down_size = (TextView) convertView.findViewById(R.id.item_down_size);
			viewPart.item_down_name = (TextView) convertView.findViewById(R.id.item_down_name);
			viewPart.downed_item_cover1 = (ImageView) convertView.findViewById(R.id.downed_item_cover1);
			viewPart.item_down_checkBox = (CheckBox) convertView.findViewById(R.id.item_down_checkBox);
			convertView.setTag(viewPart);
		} else {
			viewPart = (ViewPart) convertView.getTag();
		}
		// The checkbox shows only in edit mode, and then it mirrors isclickCheckBox. When it is
		// hidden, its checked state is not touched.
		if(data.get(position).isshowCheckBox){
			viewPart.item_down_checkBox.setVisibility(View.VISIBLE);
			viewPart.item_down_checkBox.setChecked(data.get(position).isclickCheckBox);
		}else{
			viewPart.item_down_checkBox.setVisibility(View.GONE);
		}
		// The size text falls back to "未知" (unknown) when filesize is null or empty. Otherwise the
		// unit M is appended, so "12.5" becomes "12.5M".
		String allsize = "未知";
		if(data.get(position).getFilesize() != null && !data.get(position).getFilesize().equals("")){
			allsize = data.get(position).getFilesize() + "M";
		}
		// The cover path is appended to the same fixed server prefix the other list adapters use.
		imageLoader.displayImage("http://www.media-school.example:8080/drarilin"+data.get(position).getPictrue(), viewPart.downed_item_cover1, UniversalImageLoader.getOptions());
		viewPart.item_down_name.setText(data.get(position).getName());
		viewPart.item_down_size.setText(allsize);
		return convertView;
	}

	/**
	 * Cached child views of one row, kept as the row's tag.
	 */
	public final class ViewPart {
		public ImageView downed_item_cover1;
		public TextView item_down_size;
		public TextView item_down_name;
		public CheckBox item_down_checkBox;
	}
}
