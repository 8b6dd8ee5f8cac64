/*
 * Binds a list of Product entries to rows of item_pay_meal, showing each one's name, description
 * and the price of its first ProductInfo, and highlights one selected row. setData must supply a
 * list before the list view asks for getCount. setCurrentPosition moves the highlight and redraws
 * the list, and getCurrentItem returns the highlighted product or null when the index is out of
 * range.
 */
package com.tv.education.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarilin.lib.entity.Product;
import com.drarilin.lib.entity.ProductInfo;
import com.tv.education.mobile.R;

import java.util.List;

public class PayMealAdapter extends BaseAdapter {
    Context mContext;

    private List<Product> data;
    private LayoutInflater layoutInflater;
    /**
     * Starts at 0, so the first row is highlighted until a selection is made.
     */
    private int currentPosition = 0;

    public PayMealAdapter(Context context) {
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

    public List<Product> getData() {
        return data;
    }

    public void setData(List<Product> data) {
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewPart viewPart;

        // Row views are looked up once when inflated and kept in the tag, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            viewPart = new ViewPart();
            convertView = layoutInflater.inflate(R.layout.item_pay_meal, null);

            viewPart.meal_name = (TextView)convertView.findViewById(R.id.meal_name);
            viewPart.meal_info = (TextView)convertView.findViewById(R.id.meal_info);
            viewPart.meal_price = (TextView)convertView.findViewById(R.id.meal_price);
            viewPart.meal_line = convertView.findViewById(R.id.meal_line);

            convertView.setTag(viewPart);
        } else {
            viewPart = (ViewPart)convertView.getTag();
        }

        // Both branches set a background because a recycled row may still carry the other state.
        if (currentPosition == position) {
            convertView.setBackgroundResource(R.drawable.bj_item_meal_on);
        } else {
            convertView.setBackgroundResource(R.drawable.bj_item_meal_off);
        }

        viewPart.meal_name.setText(data.get(position).getName());
        viewPart.meal_info.setText(data.get(position).getDescription());
        // Each product needs at least one ProductInfo; a price of 30 shows as "￥ 30".
        viewPart.meal_price.setText("￥ " + ((ProductInfo) data.get(position).getInfos().get(0)).getPrice());

        // Only the last row's description is red; the colour is set in both branches for recycled
        // rows.
        if (position == data.size() - 1) {
            viewPart.meal_info.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            viewPart.meal_info.setTextColor(mContext.getResources().getColor(R.color.less_yellow));
        }

        return convertView;
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
        notifyDataSetChanged();
    }

    public Product getCurrentItem() {
        // With three products, position 3 or -1 returns null.
        if (currentPosition >= 0 && currentPosition < data.size()) {
            return data.get(currentPosition);
        }
        return null;
    }

    public final class ViewPart {
        TextView meal_name;
        TextView meal_info;
        TextView meal_price;
        View meal_line;
    }
}
