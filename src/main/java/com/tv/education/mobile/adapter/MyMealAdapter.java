/*
 * Lists Product records as item_my_meal rows, each showing the product name and start time. The
 * list comes from setData and must be non-null before the list view asks for its count.
 */
package com.tv.education.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarilin.lib.entity.Product;
import com.tv.education.mobile.R;

import java.util.List;

public class MyMealAdapter extends BaseAdapter {

	Context mContext;

	private LayoutInflater layoutInflater;
	private List<Product> data;

	public List<Product> getData() {
		return data;
	}

	public void setData(List<Product> data) {
		this.data = data;
	}

	public MyMealAdapter(Context context) {
		mContext = context;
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
		if (convertView == null) {
			holder = new ViewPart();
			convertView = layoutInflater
					.inflate(R.layout.item_my_meal, null);
			holder.meal_name = (TextView) convertView
					.findViewById(R.id.meal_name);
			holder.meal_time = (TextView) convertView
					.findViewById(R.id.meal_time);
			// The field named meal_info is bound to the meal_buy_time view and receives the
			// product's start time in getView.
			holder.meal_info = (TextView) convertView
					.findViewById(R.id.meal_buy_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewPart) convertView.getTag();
		}
		// Only the name and start time are written on each bind; a recycled row's views are
		// overwritten with the new product's values.
		holder.meal_name.setText(data.get(position).getName());
		holder.meal_info.setText(data.get(position).getStarttime());
		return convertView;
	}

	public final class ViewPart {
		TextView meal_name;
		TextView meal_time;
		TextView meal_info;
	}
}
