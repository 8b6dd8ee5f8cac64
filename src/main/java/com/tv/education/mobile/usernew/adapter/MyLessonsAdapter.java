/*
 * Shows a user's lessons in a RecyclerView, one row per MyLesson, and turns a tap on a row into an
 * activity launch. onCreateViewHolder inflates the row layout and the ViewHolder caches its child
 * views once; onBindViewHolder then fills those views from the lesson at that position and
 * attaches a click listener. The lesson's status string and its remaining-time field decide both
 * the badge shown on the row and which screen a tap opens. The list is kept by reference rather
 * than copied, so the caller's changes show up here only after the adapter is notified.
 */
package com.tv.education.mobile.usernew.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarilin.lib.entity.Channel;
import com.drarilin.lib.entity.MyLesson;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.playernew.VideoPlayerDetail;
import com.tv.education.mobile.synclass.activity.SynClaseDetailsActivity;
import com.tv.education.mobile.tools.UniversalImageLoader;

import java.util.ArrayList;

public class MyLessonsAdapter extends RecyclerView.Adapter<MyLessonsAdapter.ViewHolder> {
    /**
     * Used both to start the target activities on a tap and to load the star drawables during
     * binding.
     */
    Context context;
    /**
     * Held by reference, not copied: getItemCount and onBindViewHolder read the caller's list
     * directly.
     */
    ArrayList<MyLesson> allLessons;

    public MyLessonsAdapter(Context context, ArrayList<MyLesson> allLessons) {
        this.allLessons = allLessons;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // applies its layout params to the inflated view.
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_my_lesson, parent, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Final so the click listener created below can capture this row's lesson.
        final MyLesson lesson = allLessons.get(position);

        holder.teacherNameTv.setText(lesson.getTeachername());
        // String concatenation turns a null subject or name into the text "null" rather than
        // failing.
        holder.classNameTv.setText(lesson.getSubject()+" "+lesson.getName());
        holder.classStartTime.setText(lesson.getStarttime());
        // Clearing the text on an empty or null value matters because holders are recycled and
        // would otherwise keep the previous row's duration; a value such as "45" gets the minutes
        // suffix appended.
        if (TextUtils.isEmpty(lesson.getTotaltime())){
            holder.classTimeTv.setText("");
        }else{
            holder.classTimeTv.setText(lesson.getTotaltime()+"分钟");
        }

        // The ternary covers the whole expression, so an empty area blanks the line even when a
        // grade is present; area "X" with grade "Y" shows "X Y", and with no grade shows "X ".
        holder.IntroductionTv.setText(TextUtils.isEmpty(lesson.getArea())? "":lesson.getArea()+" "
                +(TextUtils.isEmpty(lesson.getTeachergrade())?"":lesson.getTeachergrade()));

        holder.synClass_content_Laoyout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Channel is built before any branch and sent as the "channel" extra to every
                // target; reading the first link here means the lesson's links must hold at least
                // one entry, and getStatus must not be null, or the tap throws.
                Channel channel = new Channel();
                channel.setCdnurl(lesson.getLinks().get(0).getCdnurl());
                channel.setColumnId(lesson.getColumnid());
                channel.setChannelId(lesson.getId());
                channel.setStarttime(lesson.getStarttime());
                channel.setLinks(lesson.getLinks());
                channel.setChannelState(lesson.getState());
                channel.setDistanceendttime(lesson.getDistanceendttime());
                // Status "0" with no remaining time, empty or "0", opens the class details screen;
                // status "0" with time left opens the player in live mode.
                if (lesson.getStatus().equals("0")) {
                    if (TextUtils.isEmpty(lesson.getDistanceendttime()) || lesson.getDistanceendttime().equals("0")) {
                        Intent intent = new Intent(context, SynClaseDetailsActivity.class);
                        intent.putExtra("columnid", lesson.getColumnid());
                        intent.putExtra("area", lesson.getArea());
                        intent.putExtra("plays", lesson.getPlaysize());
                        intent.putExtra("buy", lesson.getBuyCount());
                        intent.putExtra("docid", lesson.getId());
                        intent.putExtra("type", "live");
                        intent.putExtra("cdnurl", lesson.getLinks().get(0).getCdnurl());
                        intent.putExtra("buyCount", lesson.getBuyCount());
                        intent.putExtra("teachergrade", lesson.getTeachergrade());
                        intent.putExtra("teacherdesc", lesson.getDescription());
                        intent.putExtra("state", lesson.getState());
                        intent.putExtra("channel", channel);
                        intent.putExtra("teacherHead", lesson.getTeacherimg());
                        intent.putExtra("Score", lesson.getScore());
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when the adapter was
                        // given a context that is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, VideoPlayerDetail.class);
                        intent.putExtra("channel", channel);
                        intent.putExtra("tCloumnId", lesson.getColumnid());
                        intent.putExtra("GetType", "Live");
                        intent.putExtra("VIDEO_TYPE_FLAG", "VIDEO_TYPE_LIVE");
                        context.startActivity(intent);
                    }
                } else if (!lesson.getStatus().equals("3")) {
                    Intent intent = new Intent(context, VideoPlayerDetail.class);
                    intent.putExtra("tCloumnId", lesson.getColumnid());
                    intent.putExtra("channelPos", 0);
                    intent.putExtra("teadetail", false);
                    intent.putExtra("channel", channel);
                    // The path is the column id behind a slash, so column id "12" sends "/12".
                    intent.putExtra("url", "/" + lesson.getColumnid());
                    intent.putExtra("subject", lesson.getSubject());
                    intent.putExtra("GetType", "Video");
                    intent.putExtra("mtype", "3");
                    intent.putExtra("VIDEO_TYPE_FLAG", "VIDEO_TYPE_VOD");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });

        // The head image is requested only when the lesson names one; the file name is appended to
        // a fixed image base path and the head_teacher drawable is the loader's placeholder.
        if (!TextUtils.isEmpty(lesson.getTeacherimg())){
            String url = "http://cms.example:8080/drarilin/data/img/"+lesson.getTeacherimg();
            AppEDU.getApplication().getImageLoader().displayImage(url,holder.teacherHeadImg,
                    UniversalImageLoader.getCustomImgOptions(R.drawable.head_teacher));
        }

        // Badge rules run in order: status "1" hides it, status "3" shows the ended label, any
        // other status shows the in-class label only while the remaining time is neither empty nor
        // "0".
        if (lesson.getStatus().equals("1")) {
            holder.ifAppointmentImg.setVisibility(View.GONE);
        } else if (lesson.getStatus().equals("3")) {
            holder.ifAppointmentImg.setText("已结束");
            holder.ifAppointmentImg.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(lesson.getDistanceendttime()) || lesson.getDistanceendttime().equals("0")) {
            holder.ifAppointmentImg.setVisibility(View.GONE);
        } else {
            holder.ifAppointmentImg.setText("上课中");
            holder.ifAppointmentImg.setVisibility(View.VISIBLE);
        }

        // Each step is half a star, so "7" shows the 3.5-star icon and "10" shows five. A null or
        // unlisted value leaves the image empty.
        holder.tearchScoreImg.setImageDrawable(null);
        if (lesson.getScore() != null) {
            String score = lesson.getScore();
            // "0" is given the same five-star icon as "10", so the lowest and highest listed
            // values look identical.
            if (score.equals("0")) {
                holder.tearchScoreImg.setImageDrawable(context.getResources().getDrawable(R.drawable.start5_icon));
            } else if (score.equals("1")) {
                holder.tearchScoreImg.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_start0_5));
            } else if (score.equals("2")) {
                holder.tearchScoreImg.setImageDrawable(context.getResources().getDrawable(R.drawable.start1_icon));
            } else if (score.equals("3")) {
                holder.tearchScoreImg.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_start1_5));
            } else if (score.equals("4")) {
                holder.tearchScoreImg.setImageDrawable(context.getResources().getDrawable(R.drawable.start2_icon));
            } else if (score.equals("5")) {
                holder.tearchScoreImg.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_start2_5));
            } else if (score.equals("6")) {
                holder.tearchScoreImg.setImageDrawable(context.getResources().getDrawable(R.drawable.start3_icon));
            } else if (score.equals("7")) {
                holder.tearchScoreImg.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_start3_5));
            } else if (score.equals("8")) {
                holder.tearchScoreImg.setImageDrawable(context.getResources().getDrawable(R.drawable.start4_icon));
            } else if (score.equals("9")) {
                holder.tearchScoreImg.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_start4_5));
            } else if (score.equals("10")) {
                holder.tearchScoreImg.setImageDrawable(context.getResources().getDrawable(R.drawable.start5_icon));
            }
        }

    }

    @Override
    public int getItemCount() {
        // Reads the shared list on every call, so it must agree with the last notify sent to the
        // adapter.
        return allLessons.size();
    }

    /**
     * Looks each child view up once per inflated row so that binding never repeats findViewById;
     * the ids must exist in item_my_lesson or the fields stay null and binding throws.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView classNameTv;
        public TextView classStartTime;
        public TextView teacherNameTv;
        public TextView classTimeTv;
        public TextView IntroductionTv;
        public TextView ifAppointmentImg;
        public ImageView tearchScoreImg;
        public ImageView teacherHeadImg;
        public RelativeLayout synClass_content_Laoyout;

        public ViewHolder(View itemView) {
            super(itemView);

            classNameTv = (TextView) itemView.findViewById(R.id.className);
            classStartTime = (TextView) itemView.findViewById(R.id.class_startTime);
            teacherNameTv = (TextView) itemView.findViewById(R.id.teacherName);
            classTimeTv = (TextView) itemView.findViewById(R.id.classTime);
            IntroductionTv = (TextView) itemView.findViewById(R.id.techerDscrip);
            ifAppointmentImg = (TextView) itemView.findViewById(R.id.ifAppointmentImg);
            tearchScoreImg = (ImageView) itemView.findViewById(R.id.tearchScore);
            teacherHeadImg = (ImageView) itemView.findViewById(R.id.teacherHead);
            synClass_content_Laoyout = (RelativeLayout) itemView.findViewById(R.id.synClass_content_Laoyout);
        }

    }

}
