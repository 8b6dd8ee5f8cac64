/*
 * Binds a list of MsgInfo to reused item_act rows. setData swaps the list and asks the view to
 * redraw. getView inflates a row only when no recycled one is given, then fills its two texts and
 * starts the image load.
 */
package com.tv.education.mobile.act.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.lib.entity.MsgInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tv.education.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the activity list: picture (MsgInfo.getServer, the "img" tag), title and description.
 */
public class ActListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty rather than null, so getCount works before setData. setData stores the caller's
     * list itself and needs a non-null list.
     */
    private List<MsgInfo> data = new ArrayList<MsgInfo>();

    public ActListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<MsgInfo> data) {
        this.data = data;
        notifyDataSetChanged();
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
        // Ids are only positions, so they do not stay the same across a data change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_act, parent, false);
        }
        MsgInfo info = data.get(position);
        ((TextView) convertView.findViewById(R.id.item_act_title)).setText(info.getTitle());
        ((TextView) convertView.findViewById(R.id.item_act_desc)).setText(info.getDesc());
        // The image is requested on every bind, including recycled rows, so a reused view gets a
        // request for the new item's picture.
        ImageLoader.getInstance().displayImage(info.getServer(), (ImageView) convertView.findViewById(R.id.item_act_img));
        return convertView;
    }
}
