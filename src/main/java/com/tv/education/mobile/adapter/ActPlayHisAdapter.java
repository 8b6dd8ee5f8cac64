/*
 * Feeds a list view with watch-history rows, one per WatchHistoryInfo in the adapter's list.
 * setData swaps in the caller's list but does not call notifyDataSetChanged. getView inflates a
 * new row or reuses a recycled one, takes its holder from the view tag, and fills in the name,
 * date, resume point and optional checkbox. It also starts an asynchronous cover-image load
 * through the shared ImageLoader.
 */
package com.tv.education.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.lib.entity.WatchHistoryInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tv.education.mobile.R;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.tools.UniversalImageLoader;

import java.util.ArrayList;

public class ActPlayHisAdapter extends BaseAdapter {
    private Context mContext;
    private ViewHolder mViewHolder;
    /**
     * Starts as an empty list, so getCount returns 0 until setData is first called.
     */
    private ArrayList<WatchHistoryInfo> mplayInfos = new ArrayList<WatchHistoryInfo>();

    private ImageLoader imageLoader;

    public ActPlayHisAdapter(Context context) {
        this.mContext = context;
        imageLoader = ImageLoader.getInstance();

    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list appear on the next
     * redraw. The argument must not be null, because getCount calls size() on it.
     */
    public void setData(ArrayList<WatchHistoryInfo> mWatchHistoryInfo) {
        mplayInfos = mWatchHistoryInfo;
    }

    @Override
    public int getCount() {
        return mplayInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mplayInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Views are inflated and looked up only for a new row. A recycled row keeps its holder in
        // the view tag, so findViewById runs once per row view.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_playhis, null);
            mViewHolder.his_item_name = (TextView) convertView
                    .findViewById(R.id.his_item_name);
            mViewHolder.his_item_date = (TextView) convertView
                    .findViewById(R.id.his_item_date);
            mViewHolder.his_item_time = (TextView) convertView
                    .findViewById(R.id.his_item_time);
            mViewHolder.his_item_checkBox = (CheckBox) convertView
                    .findViewById(R.id.his_item_checkBox);
            mViewHolder.his_item_img = (ImageView)convertView.findViewById(R.id.his_item_img);
            convertView.setTag(mViewHolder);

        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Both branches set visibility because a recycled row may come from an item in the other
        // mode. The checked state is restored only while the box is shown.
        if(mplayInfos.get(position).isshowCheckBox){
            mViewHolder.his_item_checkBox.setVisibility(View.VISIBLE);
            mViewHolder.his_item_checkBox.setChecked(mplayInfos.get(position).isclickCheckBox);
        }else{
            mViewHolder.his_item_checkBox.setVisibility(View.GONE);
        }
        mViewHolder.his_item_date.setText(mplayInfos.get(position).getPlayDate());
        // The label prefix is followed by the saved playback position, formatted by
        // BaseTools.millisToString.
        mViewHolder.his_item_time.setText("观看至"
                + BaseTools.millisToString(mplayInfos.get(position).getPlayCurTime()));
        // The picture path is appended to a fixed server base address. ImageLoader loads it
        // asynchronously into the reused ImageView with the app's shared display options.
        imageLoader.displayImage("http://www.edu-media.example:8080/drarilin"+mplayInfos.get(position).getPictrue(), mViewHolder.his_item_img, UniversalImageLoader.getOptions());
        mViewHolder.his_item_name.setText(mplayInfos.get(position).getName());

        return convertView;
    }

    private class ViewHolder {
        TextView his_item_name;
        TextView his_item_time;
        TextView his_item_date;
        CheckBox his_item_checkBox;
        ImageView his_item_img;
    }
}
