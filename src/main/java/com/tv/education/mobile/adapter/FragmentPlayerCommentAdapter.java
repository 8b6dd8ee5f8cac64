/*
 * Shows a video's comments as item_player_comment rows, each with the commenter's photo, name,
 * time and text. The list starts empty, so the adapter can be attached before setData is called or
 * before callers add to the public data list; after either change the list view needs
 * notifyDataSetChanged to redraw.
 */
package com.tv.education.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.lib.entity.Comments;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tv.education.mobile.R;
import com.tv.education.mobile.tools.UniversalImageLoader;

import java.util.ArrayList;

/**
 * 视频评论列表
 */

public class FragmentPlayerCommentAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	public ArrayList<Comments> data = new ArrayList<Comments>();
	private ImageLoader imageLoader;
	public FragmentPlayerCommentAdapter(Context context) {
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
		// Ids are plain positions, so they shift when comments are added or removed.
		return position;
	}

	public ArrayList<Comments> getData() {
		return data;
	}

	public void setData(ArrayList<Comments> data) {
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewPart holder;
		// Child views are looked up only for a newly inflated row and cached in the tag; recycled
		// rows reuse the cached ViewPart.
		if (convertView == null) {
			holder = new ViewPart();
			convertView = layoutInflater.inflate(
					R.layout.item_player_comment, null);
			
			holder.player_comment_name = (TextView) convertView
					.findViewById(R.id.player_comment_name);
			holder.player_comment_date = (TextView) convertView
					.findViewById(R.id.player_comment_date);
			holder.player_comment_content = (TextView) convertView
					.findViewById(R.id.player_comment_content);
			holder.player_comment_cover = (ImageView) convertView
					.findViewById(R.id.player_comment_cover);
			convertView.setTag(holder);
		} else {
			holder = (ViewPart) convertView.getTag();
		}
		// The default photo background is reset on every bind so a recycled row does not keep a
		// previous background.
		holder.player_comment_cover.setBackgroundResource(R.drawable.icon_photo_bg);
		// The current time is appended as a number query parameter, so the requested URL differs
		// on every bind even for the same head image path.
		imageLoader.displayImage("http://media.example:8080/drarilin"
				+ data.get(position).getCommentHeadImg()+"?number="+System.currentTimeMillis(), holder.player_comment_cover,
				UniversalImageLoader.getOptions());
		holder.player_comment_name.setText(data.get(position)
				.getCommentName());
		holder.player_comment_date.setText(data.get(position)
				.getCommentTime());
		holder.player_comment_content.setText(data.get(position)
				.getCommentContent());
		return convertView;
	}

	public final class ViewPart {
		public TextView player_comment_name;
		public TextView player_comment_date;
		public TextView player_comment_content;
		public ImageView player_comment_cover;
		public View line;
	}

}
