/*
 * Lists a user's playback history in a RecyclerView, binding each Channel's name, date and last
 * watched position, which is turned from milliseconds into a 观看至 label. A single click listener is
 * created with the adapter and handed to every view holder, and it reads the row index from the
 * view tag that onBindViewHolder sets. Outside edit mode a click opens VideoPlayerDetail for that
 * channel. In edit mode a click flips the channel's isclickCheckBox flag, reports the checked
 * count through CheckCallBack and redraws the list. The adapter keeps the caller's list by
 * reference, so the flags it sets are seen by whoever owns that list.
 */
package com.tv.education.mobile.usernew.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarilin.lib.entity.Channel;
import com.tv.education.mobile.R;
import com.tv.education.mobile.playernew.VideoPlayerDetail;
import com.tv.education.mobile.usernew.adapter.viewholder.HolderHistoryPlay;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

public class HistoryPlayAdapter extends RecyclerView.Adapter<HolderHistoryPlay> {
    private ArrayList<Channel> contents;
    private Context context;
    /**
     * Set through setEdit and read on each bind, to show or hide the checkboxes, and on each
     * click, to choose between playing and checking.
     */
    private boolean isEdit;
    public HistoryPlayAdapter(Context context, ArrayList<Channel> contents) {
        this.context = context;
        this.contents = contents;
    }

    /**
     * Both branches store the caller's list itself rather than a copy, then notifyDataSetChanged
     * rebinds every row.
     */
    public void SetData(ArrayList<Channel> contents) {
        Log.e("SynClassNewAdapter","-------------------->"+contents.size());
        if (this.contents == null || this.contents.isEmpty()) {
            if (this.contents != null) {
                this.contents.clear();
            }
            this.contents = contents;
        }else{
            this.contents = contents;
        }
        notifyDataSetChanged();
    }
    /**
     * Does not redraw anything itself; visible rows switch to the new mode only after they are
     * rebound.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    /**
     * Receives the number of checked channels after every toggle in edit mode.
     */
    public interface CheckCallBack {
        void callBack(int num);
    }
    @Override
    public HolderHistoryPlay onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_play_history, parent, false);
        HolderHistoryPlay holderHistoryPlay = new HolderHistoryPlay(view, onClickListener);
        return holderHistoryPlay;
    }
    CheckCallBack checkCallBack;

    public CheckCallBack getCheckCallBack() {
        return checkCallBack;
    }

    public void setCheckCallBack(CheckCallBack checkCallBack) {
        this.checkCallBack = checkCallBack;
    }

    @Override
    public void onBindViewHolder(HolderHistoryPlay holder, int position) {
        Channel channel = contents.get(position);
        // The click listener reads this tag back as the row index, so it must be refreshed on
        // every bind as rows are recycled.
        holder.relHistory.setTag(position);
        if (isEdit) {
            holder.cbItemCheck.setVisibility(View.VISIBLE);
            // The selected state mirrors the channel's flag, so a toggle made in the click
            // listener shows up when its notifyDataSetChanged rebinds the row.
            holder.cbItemCheck.setSelected(channel.isclickCheckBox);

        } else {
            holder.cbItemCheck.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(channel.getChannelImg())) {
            String imgs = "";
            if (channel.getChannelImg().endsWith(".jpg")) {
                imgs = channel.getChannelImg().replace(".jpg", "small.jpg");
            } else if (channel.getChannelImg().endsWith(".png")) {

                imgs = channel.getChannelImg().replace(".png", "small.png");
            }


        }

        holder.tvName.setText(channel.getChannelName());
        if (channel.getPlaytime() != null && !channel.getPlaytime().equals("")) {
            // Playtime holds milliseconds, and integer division drops the fraction, e.g. 125900
            // becomes 125 seconds.
            int time = Integer.valueOf(channel.getPlaytime());
            time = time / 1000;
            // Above one minute the label is mm:ss under an hour and hh:mm:ss from 3600 seconds on;
            // e.g. 125 gives 125/60 = 2 and 125%60 = 5, so 观看至02:05.
            if (time > 60) {
                if (time / 60 < 10) {
                    if (time % 60 > 9) {
                        holder.tvPlayTime.setText("观看至0" + time / 60 + ":" + time % 60);
                    } else {
                        holder.tvPlayTime.setText("观看至0" + time / 60 + ":0" + time % 60);
                    }
                } else {
                    if (time < 3600) {
                        if (time / 60 > 9) {
                            if (time % 60 > 9) {
                                holder.tvPlayTime.setText("观看至" + time / 60 + ":" + time % 60);
                            } else {
                                holder.tvPlayTime.setText("观看至" + time / 60 + ":0" + time % 60);
                            }
                        } else {
                            if (time % 60 > 9) {
                                holder.tvPlayTime.setText("观看至0" + time / 60 + ":" + time % 60);
                            } else {
                                holder.tvPlayTime.setText("观看至0" + time / 60 + ":0" + time % 60);
                            }
                        }
                    } else {
                        // 3725 seconds gives 3725/3600 = 1 hour, 3725%3600/60 = 2 minutes and 5
                        // seconds, so the label reads 观看至01:02:05.
                        holder.tvPlayTime.setText(String.format(Locale.US, "观看至%02d:%02d:%02d", time / 3600, time % 3600 / 60, time % 3600 % 60));
                    }

                }

            } else {
                // Up to a minute only seconds are shown, padded to two digits, e.g. 7 gives
                // 观看至00:00:07.
                if (time > 9) {
                    holder.tvPlayTime.setText("观看至00:00:" + time);
                } else {
                    holder.tvPlayTime.setText("观看至00:00:0" + time);
                }
            }
        }
        holder.tvDate.setText(channel.getData());
    }

    @Override
    public int getItemCount() {
        return contents==null? 0 : contents.size();
    }
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the index stored during the row's most recent bind.
            int  position= (int) view.getTag();
            if (!isEdit) {
                Intent intent = new Intent(context, VideoPlayerDetail.class);
                intent.putExtra("tCloumnId", contents.get(position).getColumnId());
                intent.putExtra("channelPos", position);
                intent.putExtra("teadetail", false);
                intent.putExtra("channel", (Serializable) contents.get(position));
                intent.putExtra("url", contents.get(position).getCdnurl());
                intent.putExtra("subject", contents.get(position).getSubject());
                intent.putExtra("VIDEO_TYPE_FLAG", "VIDEO_TYPE_VOD");
                // Lets startActivity work from a context that is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("GetType", "Video");
                intent.putExtra("mtype",  "3");
                context.startActivity(intent);
            } else {
                // Flips the flag on the shared Channel object, then counts the checked items
                // across the whole list on each click instead of keeping a running total.
                contents.get(position).isclickCheckBox = !contents.get(position).isclickCheckBox;
                if (checkCallBack != null) {
                    int num = 0;
                    for (Channel p : contents) {
                        if (p.isclickCheckBox) {
                            num++;
                        }
                    }
                    checkCallBack.callBack(num);
                }
                notifyDataSetChanged();
            }
        }
    };
}
