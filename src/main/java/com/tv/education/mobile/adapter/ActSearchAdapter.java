/*
 * Renders search results, one Channel per row, with the channel name and a play count shortened by
 * BaseTools.numberToWan. Each row also gets a cover image fetched through ImageLoader and a price
 * or free badge chosen from the channel state. The list arrives by reference through setData and
 * must be set before the list view asks for a count, because data starts null.
 */
package com.tv.education.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.lib.entity.Channel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tv.education.mobile.R;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.tools.UniversalImageLoader;

import java.util.List;

public class ActSearchAdapter extends BaseAdapter {
		private LayoutInflater layoutInflater;
		Context mContext;
		/**
		 * Null until setData runs. getCount, getItem and getView all read it without a check.
		 */
		private List<Channel> data;
		private ImageLoader imageLoader;
		
		public ActSearchAdapter( Context aContext){
			mContext = aContext;
			layoutInflater = LayoutInflater.from(mContext);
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
		public List<Channel> getData() {
			return data;
		}

		public void setData(List<Channel> data) {
			this.data = data;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewPart viewPart;
			// New rows are inflated once and their views stored in a ViewPart tag, and recycled
			// rows reuse that holder.
			if (convertView == null) {
				viewPart = new ViewPart();
				convertView = layoutInflater.inflate(R.layout.item_search,null);
				viewPart.search_name =  (TextView) convertView.findViewById(R.id.det_child_name);
				viewPart.search_play_nub = (TextView) convertView.findViewById(R.id.det_play_nub);
				viewPart.search_item_cover = (ImageView) convertView.findViewById(R.id.det_child_list_item_cover);
				viewPart.iv_state= (TextView) convertView.findViewById(R.id.iv_state);
				convertView.setTag(viewPart);
			}else {
				
				viewPart = (ViewPart)convertView.getTag();
			}
			viewPart.search_name.setText(data.get(position).getChannelName());
			viewPart.search_play_nub.setText(BaseTools.numberToWan(data.get(position).getPlay()));
			// The cover path is appended to a fixed server base address and loaded asynchronously
			// into the reused ImageView.
			imageLoader.displayImage("http://www.edu-media.example:8080/drarilin"+data.get(position).getChannelImg(), viewPart.search_item_cover, UniversalImageLoader.getOptions());
			// Each handled state sets both the background and the text because rows are recycled.
			// A state other than "0", "1" or "2" keeps the badge and text the previous item left.
			if ("2".equals(data.get(position).getChannelState())) {
				
				viewPart.iv_state.setText("¥"+data.get(position).getChannelPrice());
				viewPart.iv_state.setBackgroundResource(R.drawable.icon_null);
			} else if ("1".equals(data.get(position).getChannelState())) {
				viewPart.iv_state.setBackgroundResource(R.drawable.icon_null);
				 viewPart.iv_state.setText("");
			} else if ("0".equals(data.get(position).getChannelState())) {
				viewPart.iv_state.setBackgroundResource(R.drawable.icon_free);
				viewPart.iv_state.setText("");
			}

			return convertView;
		}

		public final class ViewPart {
			TextView search_name;
			TextView search_play_nub;
			TextView iv_state;
			ImageView search_item_cover;
		}
	}
