/*
 * Feeds a list of course columns, one row per VodEpgColumn. Each row shows the teacher image,
 * course name, teacher name, a play count and a teacher line built from area, subject and grade.
 * setData must be called before the list is shown, since getCount reads the list without a null
 * check. The row's views are cached in a ViewPart tag on first inflation and reused when the row
 * is recycled. Every bind sets all six views again, including the background on courseCover that
 * is chosen from the subject.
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

public class FragmentCourseAdapter extends BaseAdapter{
	Context context;
	private LayoutInflater layoutInflater;
	private List<VodEpgColumn> data;
	private ImageLoader imageLoader;

	public FragmentCourseAdapter(Context context) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewPart viewPart = null;
		if (convertView == null) {
			viewPart = new ViewPart();
			convertView = layoutInflater.inflate(R.layout.item_course, null);
			viewPart.courseTeaCover = (ImageView) convertView.findViewById(R.id.course_list_item_teacher_cover);
			viewPart.courseCover = (ImageView) convertView.findViewById(R.id.course_list_item_cover);
			viewPart.courseName = (TextView) convertView.findViewById(R.id.item_course_name);
			viewPart.teacherName = (TextView) convertView.findViewById(R.id.item_teacher_name);
			viewPart.teacherLevel = (TextView) convertView.findViewById(R.id.item_teacher_level);
			viewPart.coursePlays = (TextView) convertView.findViewById(R.id.item_course_play);
			convertView.setTag(viewPart);
		} else {
			viewPart = (ViewPart) convertView.getTag();
		}
		// The column's image path is appended to a fixed server prefix, and UniversalImageLoader
		// supplies the shared display options.
		imageLoader.displayImage("http://www.media-school.example:8080/drarilin"+data.get(position).getColumnImage(), viewPart.courseTeaCover, UniversalImageLoader.getOptions());
		//课程标题
		viewPart.courseName.setText(data.get(position).getColumnName());
		//老师名字
		viewPart.teacherName.setText(data.get(position).getColumnTeacherName());
		//课程播放数
		viewPart.coursePlays.setText(BaseTools.numberToWan(data.get(position).getColumnPlays()));
		//老师简介(地区+学科+等级)
		String area = data.get(position).getColumnArea();
		String subject = data.get(position).getColumnSubject();
		String tGrad = data.get(position).getColumnTeacherGrade();
		// The parts are joined with single spaces, so area "A", subject "Math" and grade "Senior"
		// give "A Math Senior". By Java string concatenation, a null part appears as the word
		// null.
		String intro = area+" "+subject+" "+tGrad;
		viewPart.teacherLevel.setText(intro);
		// The background comes from the first subject keyword found, tested in this order: math,
		// Chinese, English, politics, history, geography, physics, chemistry, biology. So "高中数学"
		// matches math, and a subject naming two keywords takes the earlier one. An unmatched
		// subject gets the physics background, and a null subject gets the English one.
		if(data.get(position).getColumnSubject() != null){
			subject = data.get(position).getColumnSubject();
			if (subject.contains("数学")) {
				viewPart.courseCover.setBackgroundResource(R.drawable.bjcourse_math);
			} else if (subject.contains("语文")) {
				viewPart.courseCover.setBackgroundResource(R.drawable.bjcourse_cn);
			} else if (subject.contains("英语")) {
				viewPart.courseCover.setBackgroundResource(R.drawable.bjcourse_en);
			} else if (subject.contains("政治")) {
				viewPart.courseCover.setBackgroundResource(R.drawable.bjcourse_political);
			} else if (subject.contains("历史")) {
				viewPart.courseCover.setBackgroundResource(R.drawable.bjcourse_history);
			} else if (subject.contains("地理")) {
				viewPart.courseCover.setBackgroundResource(R.drawable.bjcourse_geographic);
			}else if (subject.contains("物理")) {
				viewPart.courseCover.setBackgroundResource(R.drawable.bjcourse_physical);
			}else if (subject.contains("化学")) {
				viewPart.courseCover.setBackgroundResource(R.drawable.bjcourse_chemical);
			}else if (subject.contains("生物")) {
				viewPart.courseCover.setBackgroundResource(R.drawable.bjcourse_biology);
			}else{
				viewPart.courseCover.setBackgroundResource(R.drawable.bjcourse_physical);
			}
		}else{
			viewPart.courseCover.setBackgroundResource(R.drawable.bjcourse_en);
		}

		return convertView;
	}

	/**
	 * Cached child views of one row, stored as the row view's tag.
	 */
	public final class ViewPart {
		public ImageView courseTeaCover;
		public ImageView courseCover;
		public TextView courseName;
		public TextView teacherName;
		public TextView teacherLevel;
		public TextView coursePlays;
	}
}
