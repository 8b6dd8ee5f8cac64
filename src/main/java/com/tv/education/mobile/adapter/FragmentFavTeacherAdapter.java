/*
 * Feeds the list of favorited teachers, one row per VodEpgColumn, with the column image, name, a
 * level line and a play count. The owner must call setData before the list is shown, since
 * getCount reads the list without a null check. Each bind sets all four views of a recycled row
 * again.
 */
package com.tv.education.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.lib.entity.VodEpgColumn;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tv.education.mobile.R;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.tools.UniversalImageLoader;

import java.util.List;

public class FragmentFavTeacherAdapter extends BaseAdapter{

	Context context;
	private LayoutInflater layoutInflater;
	private List<VodEpgColumn> data;
	private ImageLoader imageLoader;

	public FragmentFavTeacherAdapter(Context context) {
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

	public List<VodEpgColumn> getData() {
		return data;
	}

	public void setData(List<VodEpgColumn> data) {
		this.data = data;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewPart viewPart = null;
		if (convertView == null) {
			viewPart = new ViewPart();
			convertView = layoutInflater.inflate(R.layout.item_teacher_fav, null);
			viewPart.favTeacherCover = (ImageView) convertView.findViewById(R.id.fav_teacher_list_item_cover);
			viewPart.favTeacherName = (TextView) convertView.findViewById(R.id.fav_item_teacher_name);
			viewPart.favTeacherLevel = (TextView) convertView.findViewById(R.id.fav_item_teacher_level);
			viewPart.favTeacherPlay = (TextView) convertView.findViewById(R.id.fav_item_teacher_play);
			convertView.setTag(viewPart);
		} else {
			viewPart = (ViewPart) convertView.getTag();
		}

		// The column's image path is appended to the fixed server prefix.
		imageLoader.displayImage("http://www.media-school.example:8080/drarilin"+data.get(position).getColumnImage(), viewPart.favTeacherCover, UniversalImageLoader.getOptions());
		viewPart.favTeacherName.setText(data.get(position).getColumnName());
		// The level line joins area, subject and grade with spaces, so "A", "Math" and "Senior"
		// give "A Math Senior". By string concatenation, a null part shows as null.
		viewPart.favTeacherLevel.setText(data.get(position).getColumnArea()+" "+data.get(position).getColumnSubject()+" "+data.get(position).getColumnTeacherGrade());
		// The raw play count goes through BaseTools.numberToWan, the same call the course list
		// makes.
		viewPart.favTeacherPlay.setText(BaseTools.numberToWan(data.get(position).getColumnPlays()));
		return convertView;
	}

	/**
	 * Child views of one row, kept as its tag so recycled rows skip findViewById.
	 */
	public final class ViewPart {
		public ImageView favTeacherCover;
		public TextView favTeacherName;
		public TextView favTeacherLevel;
		public TextView favTeacherPlay;
	}
}
