/*
 * Shows a list of Channel entries as course cards, one per row: course name, start time, length in
 * minutes, teacher, price, a teacher thumbnail, a star image taken from the score string and a
 * booking or in-class caption. The adapter keeps its own list, filled by the constructor and
 * replaced by setData, and getItemCount and onBindViewHolder both read that list. setData ends
 * with notifyDataSetChanged, so the RecyclerView rebinds every visible row from the new entries.
 * GetString is a separate text helper that does not touch the list.
 */
package com.tv.education.mobile.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.entity.Channel;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.adapter.viewholder.HolderSynClassContent;
import com.tv.education.mobile.home.fragment.FragmentPageSynClass;
import com.tv.education.mobile.tools.UniversalImageLoader;

import java.util.ArrayList;

/**
 * 同步课堂fragment的recyclerView内容
 */
public class SynClassContentAdapter extends RecyclerView.Adapter<HolderSynClassContent> {
    /**
     * The adapter's own list. The constructor and setData add the caller's entries to it, so
     * adding to or removing from the caller's list later has no effect until setData is called
     * again. The Channel objects themselves are shared.
     */
    ArrayList<Channel>contents=new ArrayList<>();
    Context context;
    FragmentPageSynClass fragmentPageSynClass;

    public SynClassContentAdapter(Context context, ArrayList<Channel> contents, FragmentPageSynClass fragmentPageSynClass) {
        this.contents.addAll(contents);
        this.context = context;
        this.fragmentPageSynClass = fragmentPageSynClass;
    }

    /**
     * Replaces the rows rather than appending: the old entries are cleared before the new ones are
     * added. A null argument throws NullPointerException from addAll, after the old entries are
     * already gone.
     */
    public void setData(ArrayList<Channel> contents){
        if (this.contents!=null&&!this.contents.isEmpty()) this.contents.clear();
        this.contents.addAll(contents);
        Log.i("SynClassContentAdapter2","---------->"+contents.size());
        notifyDataSetChanged();
    }

    @Override
    public HolderSynClassContent onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the item layout use the parent's layout
        // params, while the RecyclerView still attaches the view itself.
        View view= LayoutInflater.from(context).inflate(R.layout.item_synclass_content,parent,false);

        return new HolderSynClassContent(view);
    }

    @Override
    public void onBindViewHolder(HolderSynClassContent holder, int position) {
        Log.i("SynClassContentAdapter","---------->"+contents.size());
        // position is always below getItemCount(), which is contents.size(), so get cannot go out
        // of range while the list is changed only through setData.
        final Channel channel=contents.get(position);

        holder.className.setText(channel.getChannelName());
        holder.classStartTime.setText(channel.getYear());
        // The getFilmGenres value is shown as a count of minutes, so "45" reads "45分钟". The price
        // gets a yen sign in front, so "30" reads "¥30".
        holder.classTime.setText(channel.getFilmGenres()+"分钟");
        holder.teacherName.setText(channel.getTeaName());
        holder.price.setText("¥"+channel.getChannelPrice());

        // Inserts "small" before the extension, so "a/b.jpg" loads "a/bsmall.jpg". String.replace
        // changes every ".jpg" in the path, not just the last one. Any other extension keeps the
        // path as it is.
        if(!TextUtils.isEmpty(channel.getChannelImg())){
            String imgs = channel.getChannelImg();
            if(channel.getChannelImg().endsWith(".jpg")){
                imgs = channel.getChannelImg().replace(".jpg","small.jpg");
            }else if(channel.getChannelImg().endsWith(".png")){
                imgs = channel.getChannelImg().replace(".png","small.png");
            }

            // The stored path is relative and is appended to ForceConstant.SERVER_PATH. The empty
            // case below still calls the loader, with a null path, so the image view is set on
            // every bind and not only when a path exists.
            AppEDU.getApplication().getImageLoader().displayImage(ForceConstant.SERVER_PATH +imgs,
                    holder.teacherHead, UniversalImageLoader.getOptions());
        }else{
            AppEDU.getApplication().getImageLoader().displayImage(null,
                    holder.teacherHead, UniversalImageLoader.getOptions());
        }

        // Scores "0" to "10" map to half-star steps: "1" is half a star, "2" is one star, up to
        // "10" for five stars. "0" also shows five stars, and any other value leaves the image
        // empty.
        holder.teacherScore.setImageDrawable(null);
        // A null score skips the whole chain and leaves the image cleared just above, so a reused
        // holder never keeps the stars of the row it showed before.
        if (channel.getScore()!=null){
            String str=channel.getScore();
            if (str.equals("0")){
                holder.teacherScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start5_icon));
            }else if(str.equals("1")){
                holder.teacherScore.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_start0_5));
            }else if(str.equals("2")){
                holder.teacherScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start1_icon));
            }else if(str.equals("3")){
                holder.teacherScore.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_start1_5));
            }else if(str.equals("4")){
                holder.teacherScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start2_icon));
            }else if(str.equals("5")){
                holder.teacherScore.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_start2_5));
            }else if(str.equals("6")){
                holder.teacherScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start3_icon));
            }else if(str.equals("7")){
                holder.teacherScore.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_start3_5));
            }else if(str.equals("8")){
                holder.teacherScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start4_icon));
            }else if(str.equals("9")){
                holder.teacherScore.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_start4_5));
            }else if(str.equals("10")){
                holder.teacherScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start5_icon));
            }


        }

        // A missing play count is shown as "0", so the caption below always has a number in it.
        String Playnum;
        if (channel.getPlay()!=null){
           Playnum=channel.getPlay();
        }else {
            Playnum="0";
        }
        // Only a distanceendttime of exactly "0" gives the in-class texts, e.g. play "12" shows
        // "12人正在上课" and "上课中". Any other value, or null, shows the booked count and "可预约", e.g.
        // "12人已经预约".
        if (channel.getDistanceendttime()!=null){
            if (channel.getDistanceendttime().equals("0")){
                holder.ifAppointment.setText(Playnum+"人正在上课");
                holder.ifAppointmentImg.setText("上课中");
            }else{
                holder.ifAppointment.setText(Playnum+"人已经预约");
                holder.ifAppointmentImg.setText("可预约");
            }
        }else{
            holder.ifAppointment.setText(Playnum+"人已经预约");
            holder.ifAppointmentImg.setText("可预约");
        }

        if (channel.getPlay()!=null){
            if (channel.getPlay().equals("2")){

            }
        }

    }

    @Override
    public int getItemCount() {
        return contents.size();
    }


    /**
     * Walks the characters in order, appending each one, and stops right after the first "师",
     * which is kept in the result. "李老师数学" returns "李老师". A string with no "师" comes back whole,
     * and an empty string returns "".
     */
    public String GetString(String str){
        String descip="";

        char[] str2arr = str.toCharArray();
        for(int i=0;i!=str2arr.length;i++){
            String ss =str2arr[i]+"";
            descip=descip+str2arr[i];
            if (ss.equals("师")){
                    break;
            }
        }
        return descip;
    }




}
