/*
 * Lists further courses as item_player_course rows, each showing the channel name and a state
 * badge. The owner supplies the list through setData before use, since getCount reads it
 * unchecked. getView reuses recycled rows through a ViewPart kept in the view tag, and on every
 * bind it recolours and rewrites both views so reused rows carry nothing over.
 */
package com.tv.education.mobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarilin.lib.entity.Channel;
import com.tv.education.mobile.R;

import java.util.List;

/**
 * 更多课程列表</br>
 */
public class FragmentPlayerCourseAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater layoutInflater;
	/**
	 * Holds the list that setData received; the adapter does not change it.
	 */
	private List<Channel> data;


	public List<Channel> getData() {
		return data;
	}

	public void setData(List<Channel> data) {
		this.data = data;
	}

	public FragmentPlayerCourseAdapter(Context context) {
		this.context=context;
		layoutInflater = LayoutInflater.from(context);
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
		// Child views are looked up once per inflated row and read back from the tag afterwards.
		if (convertView == null) {
			holder = new ViewPart();
			convertView = layoutInflater.inflate(
					R.layout.item_player_course, null);
			holder.courseName = (TextView) convertView
					.findViewById(R.id.item_course_name);
			holder.iv_state = (TextView) convertView
					.findViewById(R.id.iv_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewPart) convertView.getTag();
		}
		holder.courseName.setText(data
				.get(position).getChannelName());
		holder.courseName.setText(data
				.get(position).getChannelName());
		// An install state of exactly "select" marks the course in blue; null or any other value
		// gives grey text, which also resets a reused row that was highlighted.
		if("select".equals(data.get(position).getInstallState())){
			holder.courseName.setTextColor(Color.parseColor("#03a9f4"));
		}else{
			holder.courseName.setTextColor(Color.parseColor("#676767"));
		}
		// State "2" shows the price with the icon_null background, "1" shows an empty text with
		// icon_null, and "0" shows the free badge. Any other value, including null, is shown
		// like "1", so a reused row does not keep whatever iv_state showed before.
		if("2".equals(data.get(position).getChannelState())){
			// The price is prefixed with a yen/yuan sign and shown as text, e.g. price 30 gives
			// "¥30".
			holder.iv_state.setText("¥"+data.get(position).getChannelPrice());
			holder.iv_state.setBackgroundResource(R.drawable.icon_null);
		}else if("1".equals(data.get(position).getChannelState())){
			holder.iv_state.setBackgroundResource(R.drawable.icon_null);
			holder.iv_state.setText("");
		}else if("0".equals(data.get(position).getChannelState())){
			holder.iv_state.setBackgroundResource(R.drawable.icon_free);
			holder.iv_state.setText("");
		}else{
			holder.iv_state.setBackgroundResource(R.drawable.icon_null);
			holder.iv_state.setText("");
		}
		return convertView;
	}

	public final class ViewPart {
		public TextView courseName;
		public TextView iv_state;
	}
}
