/*
 * Lists purchasable channels in a pop-up with price, name and a radio button, and tracks which
 * ones the user has checked in the caller's list of flags. The constructor adds one false flag per
 * channel to that shared list. Bulk select and clear change every flag except those for state "1",
 * then redraw the list. Each bind and each radio tap passes the whole list to
 * Guide_Class.ToSetPrice, so the context must be a Guide_Class.
 */
package com.tv.education.mobile.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarilin.lib.entity.Channel;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.activity.Guide_Class;
import com.tv.education.mobile.home.adapter.viewholder.HolderQualityPopMenu;

import java.util.ArrayList;

/**
 * 精品课堂弹框适配器
 *
 */
public class QualityPopMenuAdapter extends RecyclerView.Adapter<HolderQualityPopMenu> {
    Context context;
    ArrayList<Channel> channels;
    ArrayList<Boolean> isChecked;

    public QualityPopMenuAdapter(Context context, ArrayList<Channel> channels, ArrayList<Boolean> isChecked) {
        this.context = context;
        this.channels = new ArrayList<>();
        this.channels.addAll(channels);
        // The flag list is shared with the caller, not copied, so the caller sees every check;
        // add(i, false) inserts at index i, so only a list that starts empty ends up with exactly
        // one flag per channel at matching indexes.
        this.isChecked = isChecked;
        for (int i = 0; i < this.channels.size(); i++) {
            isChecked.add(i, false);
        }
    }

    /**
     * Checks every channel whose state is not "1", including free state "0" channels; a null state
     * throws here.
     */
    public void SetAllSelect() {
        for (int i = 0; i < isChecked.size(); i++) {
            if (!channels.get(i).getChannelState().equals("1")) {
                isChecked.set(i, true);
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Clears the same set of flags that SetAllSelect checks and leaves bought channels untouched.
     */
    public void CancelAllSelect() {
        for (int i = 0; i < isChecked.size(); i++) {
            if (!channels.get(i).getChannelState().equals("1")) {
                isChecked.set(i, false);
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public HolderQualityPopMenu onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_quality_class_pop, parent, false);
        return new HolderQualityPopMenu(view);
    }

    @Override
    public void onBindViewHolder(final HolderQualityPopMenu holder, final int position) {
        holder.price.setText("¥  " + channels.get(position).getChannelPrice());
        if (channels.get(position).getChannelName() != null) {
            holder.classname.setText(channels.get(position).getChannelName());
        }
        // State "1" hides the radio button and shows "已购买". State "0" hides both views. Other
        // states show the radio button and hide the text.
        if (channels.get(position).getChannelState() != null) {
            if (channels.get(position).getChannelState().equals("1")) {
                holder.mradioBt.setVisibility(View.GONE);
                holder.ifButTv.setVisibility(View.VISIBLE);
                holder.ifButTv.setText("已购买");
            } else if (channels.get(position).getChannelState().equals("0")) {
                holder.mradioBt.setVisibility(View.GONE);
                holder.ifButTv.setVisibility(View.GONE);
                holder.ifButTv.setText("免费");
            } else {
                holder.mradioBt.setVisibility(View.VISIBLE);
                holder.ifButTv.setVisibility(View.GONE);
            }
        }

        // A tap flips both the radio button and its flag, then reports the full flag list so the
        // dialog can recompute the price.
        holder.mradioBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isChecked.get(position)) {
                    holder.mradioBt.setChecked(false);
                    isChecked.set(position, false);
                    ((Guide_Class) (context)).ToSetPrice(isChecked);
                } else {
                    holder.mradioBt.setChecked(true);
                    isChecked.set(position, true);
                    ((Guide_Class) (context)).ToSetPrice(isChecked);
                }
            }
        });
        // Because holders are recycled, the checked state is restored from the flag list on every
        // bind, and the price is reported again each time a row is bound.
        if (isChecked.get(position)) {
            holder.mradioBt.setChecked(true);
            ((Guide_Class) (context)).ToSetPrice(isChecked);
        } else {
            holder.mradioBt.setChecked(false);
            ((Guide_Class) (context)).ToSetPrice(isChecked);
        }
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

}
