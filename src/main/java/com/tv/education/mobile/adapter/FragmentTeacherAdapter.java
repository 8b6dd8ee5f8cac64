/*
 * Lists teachers as item_teacher rows built from VodEpgColumn records. Each row has a photo loaded
 * by the shared ImageLoader from a fixed server prefix plus the column image path, the name, a
 * play count, and a line of area, subject and grade. setData must supply a non-null list before
 * use; getView inflates only when no recycled row is given and otherwise reuses the ViewPart kept
 * in the tag.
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

/**
 * 名师列表</br>
 */
public class FragmentTeacherAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater layoutInflater;
	private List<VodEpgColumn> data;
	private ImageLoader imageLoader;
	public List<VodEpgColumn> getData() {
		return data;
	}

	public void setData(List<VodEpgColumn> data) {
		this.data = data;
	}

	public FragmentTeacherAdapter(Context context) {
		this.context=context;
		layoutInflater = LayoutInflater.from(context);
		imageLoader=ImageLoader.getInstance();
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
		// Ids are plain positions and change when the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewPart holder;
		if (convertView == null) {
			holder = new ViewPart();
			convertView = layoutInflater.inflate(
					R.layout.item_teacher, null);
					holder.teacherCover = (ImageView) convertView
					.findViewById(R.id.teacher_list_item_cover);
			holder.teacherName = (TextView) convertView
					.findViewById(R.id.item_teacher_name);
			holder.teacherLevel = (TextView) convertView
					.findViewById(R.id.item_teacher_level);
			holder.coursePlays = (TextView) convertView
					.findViewById(R.id.item_course_play);
			convertView.setTag(holder);
		} else {
			holder = (ViewPart) convertView.getTag();
		}
		imageLoader.displayImage("http://media.example:8080/drarilin"+data.get(position).getColumnImage(),
				holder.teacherCover,UniversalImageLoader.getOptions());
		holder.teacherName.setText(data.get(position).getColumnName());
		holder.coursePlays.setText(BaseTools.numberToWan(data.get(position).getColumnPlays()));
		// Area, subject and grade are joined with single spaces; a null part appears as the text
		// null, since string concatenation converts it that way.
		holder.teacherLevel.setText(data.get(position).getColumnArea() + " "+ data.get(position).getColumnSubject()+" "
				+ data.get(position).getColumnTeacherGrade());
		return convertView;
	}

	/**
	 * Cached child views of one row, filled at inflation and stored as the row's tag.
	 */
	public final class ViewPart {
		public ImageView teacherCover;
		public TextView teacherName;
		public TextView teacherLevel;
		public TextView coursePlays;
	}
}
