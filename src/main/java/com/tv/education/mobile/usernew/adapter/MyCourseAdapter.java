/*
 * Shows a list of courses as cards with name, start time, length, teacher, price, school, teacher
 * photo, star rating and a booking status line. The adapter keeps its own list: the constructor
 * and setData copy the channels into it, so later changes to the caller's list appear only after
 * another setData call.
 */
package com.tv.education.mobile.usernew.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarilin.lib.entity.Channel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.adapter.viewholder.HolderSynClassContent;
import com.tv.education.mobile.home.fragment.FragmentPageSynClass;
import com.tv.education.mobile.tools.UniversalImageLoader;

import java.util.ArrayList;

public class MyCourseAdapter extends RecyclerView.Adapter<HolderSynClassContent>{
    FragmentPageSynClass fragmentPageSynClass;
    ArrayList<Channel> contents = new ArrayList<>();
    Context context;
    ImageLoader imgloader;
    public MyCourseAdapter(Context context, ArrayList<Channel> contents){
        // Copies the items, so the adapter's list does not depend on the caller's.
        this.contents.addAll(contents);
        this.context = context;
        imgloader = AppEDU.getApplication().getImageLoader();
    }
    /**
     * Clears and refills the same private list instead of swapping references, then notifies so
     * that every row rebinds.
     */
    public void setData(ArrayList<Channel> contents){
        if (this.contents != null && !this.contents.isEmpty()) {
            this.contents.clear();
        }
        this.contents.addAll(contents);
        Log.i("SynClassContentAdapter2", "---------->"+contents.size());
        notifyDataSetChanged();
    }
    @Override
    public HolderSynClassContent onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_synclass_content, parent, false);
        HolderSynClassContent holderHome = new HolderSynClassContent(view);
        return holderHome;
    }

    @Override
    public void onBindViewHolder(HolderSynClassContent holder, final int position) {
        Log.i("SynClassContentAdapter", "---------->" + contents.size());
        final Channel channel = contents.get(position);
        holder.className.setText(channel.getChannelName());//课程名字
        holder.classStartTime.setText(channel.getYear());//直播时间
        holder.classTime.setText(channel.getFilmGenres() + "分钟");//时长
        holder.teacherName.setText(channel.getTeaName());//老师
        holder.price.setText("¥" + channel.getChannelPrice());//价格
        // GetString cuts the subtitle down to its school part.
        holder.school.setText(GetString(channel.getSubTitle()));//学校
        if (!TextUtils.isEmpty(channel.getChannelImg())) {
            // Loads the photo from the fixed portal host, with the channel's image path appended
            // to it.
            imgloader.displayImage("http://media.example:8080/portal"+channel.getChannelImg(),holder.teacherHead, UniversalImageLoader.getOptions());
        } else {
            // Cancelling any pending load and clearing the drawable keep a recycled row from
            // showing the previous course's photo, or from receiving it late.
            imgloader.cancelDisplayTask(holder.teacherHead);
            holder.teacherHead.setImageDrawable(null);
        }
        String score;
        // Only "0" to "5" choose a star image. A null or any other value leaves the image view
        // empty.
        holder.teacherScore.setImageDrawable(null);
        if(channel.getScore()!=null){
            score = channel.getScore();
            if(score.equals("0")){
                holder.teacherScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start0_icon));
            }
            else if(score.equals("1")){
                holder.teacherScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start1_icon));
            }else if(score.equals("2")){
                holder.teacherScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start2_icon));
            }else if(score.equals("3")){
                holder.teacherScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start3_icon));
            }else if(score.equals("4")){
                holder.teacherScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start4_icon));
            }else if(score.equals("5")){
                holder.teacherScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start5_icon));
            }
        }
        // Defaults to "0" so the status line still has a number when the play count is null.
        String Playnum="0";
        if(channel.getPlay()!=null){
            Playnum = channel.getPlay();
        }
        // A distanceendttime of "0" marks a course that is in session; any other value, or none,
        // shows the course as open for booking, with the play count as the number of people.
        if(channel.getDistanceendttime()!=null){
            if(channel.getDistanceendttime().equals("0")){
                holder.ifAppointment.setText(Playnum+"人正在上课");//是否预约
                holder.ifAppointmentImg.setText("上课中");
            }
            else{
                holder.ifAppointment.setText(Playnum+"人已经预约");//是否预约
                holder.ifAppointmentImg.setText("可预约");
            }

        }
        else{
            holder.ifAppointment.setText(Playnum+"人已经预约");//是否预约
            holder.ifAppointmentImg.setText("可预约");
        }
        if(channel.getPlay()!=null){
            if(channel.getPlay().equals("2")){
            }
        }
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }
    /**
     * Copies characters up to and including the first 师 and then stops; e.g. "ABC师XYZ" gives
     * "ABC师", while a subtitle without 师 comes back whole.
     */
    public String GetString(String subTitle){
        String descip = "";
        char[] stringArr = subTitle.toCharArray();
        for (int i = 0; i < stringArr.length; i++) {
            String ss = stringArr[i] + "";
            descip = descip + stringArr[i];
            if (ss.equals("师")) {
                break;
            }
        }
    return descip;
    }
}
