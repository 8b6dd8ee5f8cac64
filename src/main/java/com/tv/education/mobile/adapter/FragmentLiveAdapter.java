/*
 * Binds a list of Channel records to item_live rows for an Android list view. The owner sets the
 * list through setData; getView inflates a row only when no recycled view is passed, keeps its
 * children in a ViewPart stored as the view tag, then fills every child from the channel at that
 * position. A shared ImageLoader fetches the cover from a fixed server prefix plus the channel's
 * image path. setTopDrawable puts the reservation icon above its label.
 */
package com.tv.education.mobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.drarilin.lib.entity.Channel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tv.education.mobile.R;
import com.tv.education.mobile.tools.UniversalImageLoader;

import java.util.List;

public class FragmentLiveAdapter extends BaseAdapter {
	Context context;

	private LayoutInflater layoutInflater;
	/**
	 * Must be set to a non-null list before the adapter is used, since getCount and getView read
	 * it without a check; setData only swaps the reference.
	 */
	private List<Channel> data;
	private ImageLoader imageLoader;
	public List<Channel> getData() {
		return data;
	}

	public void setData(List<Channel> data) {
		this.data = data;
	}

	public FragmentLiveAdapter(Context context) {
		this.context=context;
		layoutInflater = LayoutInflater.from(context);
		this.imageLoader=ImageLoader.getInstance();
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewPart holder;
		if (convertView == null) {
			holder = new ViewPart();
			convertView = layoutInflater.inflate(R.layout.item_live, null);
			holder.live_list_item_cover = (ImageView) convertView
					.findViewById(R.id.live_list_item_cover);
			holder.item_live_course_cover = (ImageView) convertView
					.findViewById(R.id.live_list_item_teacher_cover);
			holder.item_live_course_name = (TextView) convertView
					.findViewById(R.id.live_list_item_course_name);
			holder.item_live_course_time = (TextView) convertView
					.findViewById(R.id.live_list_item_time);
			holder.item_live_course_money = (TextView) convertView
					.findViewById(R.id.live_list_item_money);
			holder.item_live_teacher_name = (TextView) convertView
					.findViewById(R.id.live_list_item_teacher_name);
			holder.item_live_teacher_level = (TextView) convertView
					.findViewById(R.id.live_list_item_teacher_level);
			holder.live_list_item_reser = (TextView) convertView
					.findViewById(R.id.live_list_item_reser);
			holder.item_live_rating = (RatingBar) convertView
					.findViewById(R.id.live_list_item_rating);
			convertView.setTag(holder);

		} else {
			holder = (ViewPart) convertView.getTag();
		}
		// Every branch below writes each child view, because a recycled row would otherwise keep
		// the text, colour, icon, rating or background of the channel it showed before.
		imageLoader.displayImage("http://media.example:8080/drarilin"+data.get(position).getChannelSmallImg(),
				holder.item_live_course_cover,UniversalImageLoader.getOptions());
		holder.item_live_course_name.setText(data.get(position).getChannelName());
		holder.item_live_course_time.setText(data.get(position).getYear());
		// The price is wrapped in a yuan sign and a per-lesson-hour suffix, e.g. price 50 gives
		// "￥50元/课时".
		holder.item_live_course_money.setText("￥"+data.get(position).getChannelPrice()+"元/课时");
		holder.item_live_teacher_name.setText(data.get(position).getTeaName());
		holder.item_live_teacher_level.setText(data.get(position).getActor());
		// Only a state of exactly "1" counts as reserved and shows the blue label with the alarm
		// clock icon; null or any other value shows the grey label with the icon_alarmclockoff
		// icon.
		if (data.get(position).getChannelState() != null
				&& data.get(position).getChannelState().equals("1")) {
			holder.live_list_item_reser.setText("已预约");
			holder.live_list_item_reser.setTextColor(Color
					.parseColor("#03a9f4"));
			setTopDrawable(holder.live_list_item_reser,
					R.drawable.icon_alarmclock);
		} else {
			holder.live_list_item_reser.setText("预约");
			holder.live_list_item_reser.setTextColor(Color
					.parseColor("#898989"));
			setTopDrawable(holder.live_list_item_reser,
					R.drawable.icon_alarmclockoff);
		}
		// The score text is parsed as a float and halved for the rating bar, e.g. "9" sets 4.5;
		// null or empty sets 0, and text that is not a number makes Float.parseFloat throw
		// NumberFormatException.
		if (data.get(position).getScore()!=null&&!"".equals(data.get(position).getScore())) {
			holder.item_live_rating.setRating(Float.parseFloat(data.get(position).getScore())/2);
		}else {
			holder.item_live_rating.setRating(0);
		}
		// The first subject keyword found in the area text picks the background, checked in the
		// order math, Chinese, English, politics, history, geography, physics, chemistry, biology;
		// an area matching none gets the physics background and a null area gets the English one.
		if (data.get(position).getArea() != null) {
            String subject = data.get(position).getArea();
            if (subject.contains("数学")) {
                holder.live_list_item_cover.setBackgroundResource(R.drawable.bjcourse_math);
			}else if (subject.contains("语文")) {
                holder.live_list_item_cover.setBackgroundResource(R.drawable.bjcourse_cn);
			}else if (subject.contains("英语")) {
                holder.live_list_item_cover.setBackgroundResource(R.drawable.bjcourse_en);
			}else if (subject.contains("政治")) {
                holder.live_list_item_cover.setBackgroundResource(R.drawable.bjcourse_political);
			}else if (subject.contains("历史")) {
                holder.live_list_item_cover.setBackgroundResource(R.drawable.bjcourse_history);
			}else if (subject.contains("地理")) {
                holder.live_list_item_cover.setBackgroundResource(R.drawable.bjcourse_geographic);
			}else if (subject.contains("物理")) {
                holder.live_list_item_cover.setBackgroundResource(R.drawable.bjcourse_physical);
			}else if (subject.contains("化学")) {
                holder.live_list_item_cover.setBackgroundResource(R.drawable.bjcourse_chemical);
			}else if (subject.contains("生物")) {
                holder.live_list_item_cover.setBackgroundResource(R.drawable.bjcourse_biology);
			}else {
				holder.live_list_item_cover.setBackgroundResource(R.drawable.bjcourse_physical);
			}
		}else {
			holder.live_list_item_cover.setBackgroundResource(R.drawable.bjcourse_en);
		}
		return convertView;
	}
	public final class ViewPart {
		public ImageView item_live_course_cover;
		public TextView item_live_course_name;
		public TextView item_live_course_time;
		public TextView item_live_course_money;
		public TextView item_live_teacher_name;
		public TextView item_live_teacher_level;
		public ImageView live_list_item_cover;
		public TextView live_list_item_reser;
		public RatingBar item_live_rating;
	}
	/**
	 * setCompoundDrawables draws a drawable only within its bounds, so the bounds are set to the
	 * drawable's minimum size first; the icon then sits above the text, and any left, right or
	 * bottom drawables are cleared.
	 */
	private void setTopDrawable(TextView tv, int id) {
		Drawable img_top = context.getResources().getDrawable(id);
		img_top.setBounds(0, 0, img_top.getMinimumWidth(),
				img_top.getMinimumHeight());
		tv.setCompoundDrawables(null, img_top, null, null);
	}
	
	
}
