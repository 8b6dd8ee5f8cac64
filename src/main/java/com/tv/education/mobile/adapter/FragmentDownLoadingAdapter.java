/*
 * Feeds the list of downloads in progress, binding each WatchHistoryInfo to a cover, name, size
 * line, progress bar, status label and optional edit-mode checkbox. setData must come before
 * display, as getCount reads the list directly. The owner updates progress, state and the checkbox
 * flags on the items and refreshes the list to redraw it; getView only reads them.
 */
package com.tv.education.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarilin.lib.entity.WatchHistoryInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tv.education.mobile.R;
import com.tv.education.mobile.tools.UniversalImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FragmentDownLoadingAdapter extends BaseAdapter{
	Context context;
	private LayoutInflater layoutInflater;
	private ArrayList<WatchHistoryInfo> data;
	
	private ImageLoader imageLoader;

	public FragmentDownLoadingAdapter(Context context) {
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
			convertView = layoutInflater.inflate(R.layout.item_downloading, null);
			viewPart.loadingprogressBar = (ProgressBar) convertView.findViewById(R.id.loadingprogressBar);
			viewPart.item_down_name = (TextView) convertView.findViewById(R.id.item_down_name);
			viewPart.item_down_state = (TextView) convertView.findViewById(R.id.item_down_state);
			viewPart.item_down_size = (TextView) convertView.findViewById(R.id.item_down_size);
			viewPart.item_down_checkBox = (CheckBox) convertView.findViewById(R.id.item_down_checkBox);
			viewPart.downed_item_cover1 = (ImageView) convertView.findViewById(R.id.item_down_iv);
			convertView.setTag(viewPart);
		} else {
			viewPart = (ViewPart) convertView.getTag();
		}
		// Same edit-mode rule as the finished list: a visible checkbox mirrors isclickCheckBox,
		// and a hidden one keeps whatever state it had.
		if(data.get(position).isshowCheckBox){
			viewPart.item_down_checkBox.setVisibility(View.VISIBLE);
			viewPart.item_down_checkBox.setChecked(data.get(position).isclickCheckBox);
		}else{
			viewPart.item_down_checkBox.setVisibility(View.GONE);
		}
		// The size line is built in three steps: total size, then cached percent, then downloaded
		// size. So filesize "20", progress 45 and dowsize "9" give "20M(已缓存45%/9M)". With no
		// filesize and no dowsize, the same progress gives "未知(已缓存45%/未知)".
		String allsize = "未知";
		if(data.get(position).getFilesize() != null && !data.get(position).getFilesize().equals("")){
			allsize = data.get(position).getFilesize() + "M";
		}
		allsize = allsize +"(已缓存"+ data.get(position).getDownProgress() +"%/";
		
		if(data.get(position).getDowsize() != null && !data.get(position).getDowsize().equals("")){
			allsize = allsize + data.get(position).getDowsize() +"M)";
		}else{
			allsize = allsize +"未知)";
		}
		viewPart.item_down_name.setText(data.get(position).getName());
		viewPart.item_down_size.setText(allsize);
		// The bar takes the same progress number that the size line shows as a percent.
		viewPart.loadingprogressBar.setProgress(data.get(position).getDownProgress());
		// The label follows downState: success shows play, failed shows download failed, loading
		// shows downloading, start shows pause and waiting shows wait. Any other value leaves the
		// label unchanged.
		if("success".equals(data.get(position).getDownState())){
			viewPart.item_down_state.setText("播放");
		}else if("failed".equals(data.get(position).getDownState())){
			viewPart.item_down_state.setText("下载失败");
		}else if("loading".equals(data.get(position).getDownState())){
			viewPart.item_down_state.setText("正在下载");
		}else if("start".equals(data.get(position).getDownState())){
			viewPart.item_down_state.setText("暂停");
		}else if("waiting".equals(data.get(position).getDownState())){
			viewPart.item_down_state.setText("等待");
		}
		imageLoader.displayImage("http://www.media-school.example:8080/drarilin"+data.get(position).getPictrue(), viewPart.downed_item_cover1, UniversalImageLoader.getOptions());
		return convertView;
	}

	/**
	 * Cached child views of one row, kept as the row's tag.
	 */
	public final class ViewPart {
		public ImageView downed_item_cover1;
		public TextView item_down_name;
		public TextView item_down_state;
		public TextView item_down_size;
		public CheckBox item_down_checkBox;
		public ProgressBar loadingprogressBar;
	}
}
