/*
 * ListView adapter for finished downloads that shows each record's name, downloaded size, teacher,
 * grade, subject and a watch-progress label. setData copies records into the adapter's own list,
 * and getView reuses row views through a ViewPart holder kept in each view's tag.
 */
package com.tv.education.mobile.usernew.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tv.education.mobile.R;
import com.tv.education.mobile.download.entity.DownloadInfo;
import com.tv.education.mobile.tools.BaseTools;

import java.util.ArrayList;
import java.util.List;

public class FragmentDownLoadedAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	Context context;
	private ImageLoader imageLoader;
    private List<DownloadInfo> data;

    public FragmentDownLoadedAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// data stays null until setData runs, so setData must be called before the adapter is
		// attached to a list, or getCount throws.
		return data.size();
	}

	@Override
	public Object getItem(int i) {
		return data.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so ids do not stay fixed across setData calls.
		return i;
	}

    public List<DownloadInfo> getData() {
        return data;
    }

    /**
     * A null or empty current list is replaced by a new ArrayList, and any other list is cleared
     * in place. Either way the caller's list is copied, and a null argument throws from addAll.
     */
    public void setData(List<DownloadInfo> data) {
        if (this.data == null || this.data.isEmpty()) {
            this.data = new ArrayList<>();
        } else {
            this.data.clear();
        }
        this.data.addAll(data);
        notifyDataSetChanged();
    }

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewPart viewpart;
		// A row is inflated only when no recycled view is passed in, and its child lookups are
		// cached in the tag, so findViewById runs once per inflated row.
		if (view == null) {
			viewpart = new ViewPart();
			view = layoutInflater.inflate(R.layout.item_downloaded, null);
			viewpart.item_down_size = (TextView) view.findViewById(R.id.item_down_size);
			viewpart.item_down_name = (TextView) view.findViewById(R.id.item_down_name);
			viewpart.downed_item_cover1 = (ImageView) view.findViewById(R.id.downed_item_cover1);
			viewpart.item_down_checkBox = (CheckBox)view.findViewById(R.id.item_down_checkBox);

			viewpart.tvTeacher= (TextView) view.findViewById(R.id.tvTeacher);
			viewpart.tvGrade = (TextView) view.findViewById(R.id.tvGrade);
			viewpart.tvSubject = (TextView) view.findViewById(R.id.tvSubject);
			viewpart.tvWartch=(TextView)view.findViewById(R.id.tvWartch);
			view.setTag(viewpart);
		} else {
			viewpart = (ViewPart) view.getTag();
		}
		if (data.get(position).isshowCheckBox) {
			viewpart.item_down_checkBox.setVisibility(View.VISIBLE);
			viewpart.item_down_checkBox.setChecked(data.get(position).isclickCheckBox);

		} else {
			viewpart.item_down_checkBox.setVisibility(View.GONE);

		}
		String allsize;
		// A total of 0 is shown as unknown. Otherwise the downloaded byte count is shown in M via
		// transformSizeToM.
		if (data.get(position).getTotal() == 0) {
			allsize="未知";
		}else {
			allsize = BaseTools.transformSizeToM((int) data.get(position).getProgress()) + "M";
		}
		viewpart.item_down_name.setText(data.get(position).getChannelName());
		viewpart.item_down_size.setText(allsize);
		viewpart.tvTeacher.setText(data.get(position).getTeachername());

        Log.e("saveState", "------------->" +data.get(position).getPlayCurTime()+"-------"+data.get(position).getPlayTime());
		// A current play time equal to playTime counts as fully watched. Otherwise whole minutes
		// come from milliseconds: 150000 gives "已看2分钟", 30000 rounds up to "已看1分钟", and 0 gives
		// "未观看". A negative time matches no branch and keeps the recycled view's label.
		if (String.valueOf(data.get(position).getPlayCurTime()).equals(data.get(position).getPlayTime())) {
			viewpart.tvWartch.setTextColor(context.getResources().getColor(R.color.less_white));
			viewpart.tvWartch.setText("已观看");
		}else {
			int time = data.get(position).getPlayCurTime() / (60 * 1000);
			if(time >  0 ) {
				viewpart.tvWartch.setTextColor(context.getResources().getColor(R.color.blue_normal));
				viewpart.tvWartch.setText("已看" + time + "分钟");
			} else if (data.get(position).getPlayCurTime() > 0){
			   	viewpart.tvWartch.setTextColor(context.getResources().getColor(R.color.blue_normal));
			   	viewpart.tvWartch.setText("已看1分钟");
			}else if (data.get(position).getPlayCurTime() == 0 ) {
			    viewpart.tvWartch.setTextColor(context.getResources().getColor(R.color.orange));
		     	viewpart.tvWartch.setText("未观看");
		}
	   }
		viewpart.tvGrade.setText(data.get(position).getGrade());
		viewpart.tvSubject.setText(data.get(position).getSubject());
		return view;
	}

	/**
	 * Holds the child views of one inflated row and is stored in that row's tag for reuse.
	 */
	public final class ViewPart {
		public ImageView downed_item_cover1;
		public TextView item_down_size ;
		public TextView item_down_name;
		public  CheckBox item_down_checkBox;
		public TextView tvTeacher,tvGrade,tvSubject,tvWartch;

	}
}
