/*
 * Lists a teacher's live courses in a RecyclerView, one row per Channel, showing grade, subject,
 * start date with lesson count, month label, duration, price and buy count when those fields are
 * present. The first two rows carry the ifNewClass marker. Prices depend on the channel state, and
 * a discount that differs from the price adds a struck-through original price. A tap from a guest
 * account goes to the hosting activity's isGuest, and any other account opens
 * SynClaseDetailsActivity with the channel and many of its fields as extras.
 */
package com.tv.education.mobile.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.entity.Channel;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.activity.FamousTeacherDetailsActcity;
import com.tv.education.mobile.home.adapter.viewholder.HolderFamousTeacherDetailSyn;
import com.tv.education.mobile.synclass.activity.SynClaseDetailsActivity;

import java.util.ArrayList;

/**
 * 老师详情所有直播课程界面
 */
public class FamousTeacherDetailSynAdapter extends RecyclerView.Adapter<HolderFamousTeacherDetailSyn> {

    /**
     * Created once and afterwards only cleared and refilled, so it is never null and getItemCount
     * needs no guard.
     */
    private ArrayList<Channel> contents=new ArrayList<>();
    private Context context;
    private FamousTeacherDetailsActcity famousTeacherDetailsActcity;
    private String area;
    private String teachergrade;
    private String teacherhead;
    private String year;
    private String score;
    private String teacherIntroduction;
 public    void  SetTeacherData(String area,String teachergrade,String teacherhead,String Year,String score,String Introduction){
    this.area=area;
     this.teachergrade=teachergrade;
     this.teacherhead=teacherhead;
     this.year=Year;
     this.score=score;
     this.teacherIntroduction=Introduction;
    }

    /**
     * Clears the list, then appends every element of BaseNews, so the adapter keeps its own copy
     * and later edits to BaseNews are not seen. A null argument makes addAll throw.
     */
    public void SetData(ArrayList<Channel>  BaseNews) {
        if (this.contents != null && !this.contents.isEmpty()) {
            this.contents.clear();
        }
        this.contents.addAll(BaseNews);
        notifyDataSetChanged();
    }
    /**
     * The given list is copied into contents, and famousTeacherDetailsActcity is the receiver of
     * the guest callback on click.
     */
    public FamousTeacherDetailSynAdapter(Context  context,ArrayList<Channel> contents, FamousTeacherDetailsActcity  famousTeacherDetailsActcity){
        this.context=context;
        this.contents.addAll(contents);
        this.famousTeacherDetailsActcity=famousTeacherDetailsActcity;
        notifyDataSetChanged();
    }
    @Override
    public HolderFamousTeacherDetailSyn onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(context).inflate(R.layout.item_teacher_detail_sysclass,parent,false);
       return new HolderFamousTeacherDetailSyn(view);
    }

    @Override
    public void onBindViewHolder(final HolderFamousTeacherDetailSyn holder, final int position) {
        if(contents!=null){
            // Only the first two positions show ifNewClass, whatever the channel holds; the else
            // branch hides the marker again on recycled rows.
            if (position==0||position==1){
            holder.ifNewClass.setVisibility(View.VISIBLE);
            }else{
            holder.ifNewClass.setVisibility(View.INVISIBLE);
            }
            Channel  channelList=contents.get(position);

            if (channelList.getGrade() != null) {
                holder.grade.setVisibility(View.VISIBLE);
                holder.grade.setText(channelList.getGrade());
            } else {
                holder.grade.setVisibility(View.INVISIBLE);
            }

            if (channelList.getColumnName() != null) {
                holder.classname.setText(channelList.getColumnName());
            }

            // The start time is split on a space into date and time, and the date is split on "-"
            // to give month s1[1] and day s1[2]; a value with no space hides the line. A date part
            // shaped "YYYY-MM-DD" reads MM月DD日 起 followed by the lesson count, which defaults to
            // "1" when the file size is null.
            if (channelList.getStarttime() != null) {
                holder.classstarttime.setVisibility(View.VISIBLE);
                String[] s = channelList.getStarttime().split(" ");
                if (s.length > 1) {
                    String[] s1 = s[0].split("-");
                    String filesSize="1";
                    if (channelList.getFileSize() != null) {
                        filesSize=channelList.getFileSize();
                         }
                    holder.classstarttime.setText(Html.fromHtml("<font color='#ffb71d'>" + s1[1] + "</font>月"+ "<font color='#ffb71d'>" + s1[2] + "</font>日 起     "+"<font color='#ffb71d'>" + filesSize + "</font>课时"));
                } else {
                    holder.classstarttime.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.classstarttime.setVisibility(View.INVISIBLE);
            }
            // Only the second "-"-separated piece is shown, as the month followed by 月份课, so the
            // value must contain at least one "-".
            if(channelList.getMonthstarttime()!=null){
              holder.monthClass.setVisibility(View.VISIBLE);
            String  []monthStartTime= channelList.getMonthstarttime().split("-");
              holder.monthClass.setText(monthStartTime[1]+"月份课");
            }else{
                holder.monthClass.setVisibility(View.INVISIBLE);
            }
            if (channelList.getPlaytime() != null) {
                holder.classtime.setText(channelList.getPlaytime() + "分钟");
            }
            // Presets the raw price. The state branches below overwrite it, and with a null state
            // this raw text stays.
            if (channelList.getChannelPrice() != null) {
                holder.price.setText(channelList.getChannelPrice());
            }
            if(channelList.getSubject()!=null){
                holder.subject.setVisibility(View.VISIBLE);
                holder.subject.setText(channelList.getSubject());
            }else{
                holder.subject.setVisibility(View.INVISIBLE);
            }
            if (channelList.getChannelState() != null) {
                // State "2" is a paid course, "1" is bought, and any other value is free.
                if (channelList.getChannelState().equals("2")) {
                    holder.price.setText("¥"+channelList.getChannelPrice());

                    // A null discount, or one equal to the price, means only "¥" plus the price
                    // shows. Otherwise price "100" with discount "80" shows "¥100" struck through
                    // in Highprice and "¥80" in price.
                    if(channelList.getDisCoutPrice()==null||channelList.getDisCoutPrice().equals(channelList.getChannelPrice())){//无折扣

                        holder.Highprice.setVisibility(View.INVISIBLE);

                    }else{
                        holder.Highprice.setVisibility(View.VISIBLE);
                        holder.Highprice.setText("¥"+channelList.getChannelPrice());
                        holder.price.setText("¥"+channelList.getDisCoutPrice());

                        // setPaintFlags replaces the view's paint flags with the strike-through
                        // flag alone.
                        holder.Highprice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                    holder.buyNum.setVisibility(View.VISIBLE);
                    // A null buy count is shown as zero buyers.
                    if (channelList.getBuyCount() != null) {
                        holder.buyNum.setText(channelList.getBuyCount() + "人已购买");
                    } else {
                        holder.buyNum.setText("0人已购买");
                    }
                } else if (channelList.getChannelState().equals("1")) {//已购买
                    holder.price.setText("已购买");
                    holder.Highprice.setVisibility(View.INVISIBLE);
                    holder.buyNum.setVisibility(View.VISIBLE);
                    if (channelList.getBuyCount() != null) {
                        holder.buyNum.setText(channelList.getBuyCount() + "人已购买");
                    } else {
                        holder.buyNum.setText("0人已购买");
                    }
                } else {//免费
                    holder.price.setText("免费");
                    holder.Highprice.setVisibility(View.INVISIBLE);
                    holder.buyNum.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.Highprice.setVisibility(View.INVISIBLE);
                holder.buyNum.setVisibility(View.INVISIBLE);
            }

            // Darkens the row while pressed and restores item_class_bg on release or cancel.
            // Returning false lets the click listener run.
            holder.famous_detail_synLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {

                    if(motionEvent.getAction()== MotionEvent.ACTION_DOWN){
                        holder.famous_detail_synLayout.setBackgroundColor(context.getResources().getColor(R.color.gray));
                    }else if(motionEvent.getAction()==MotionEvent.ACTION_UP){
                        holder.famous_detail_synLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.item_class_bg));
                    }
                    else if(motionEvent.getAction()==MotionEvent.ACTION_CANCEL){
                        holder.famous_detail_synLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.item_class_bg));
                    }
                    return false;
                }
            });

            holder.famous_detail_synLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any guest tap is blocked here whatever the channel state, unlike the course
                    // list, where guests may open state "0" items.
                    if(ForceApplication.loginInfo.getUserName().equals("guest")){
                        famousTeacherDetailsActcity.isGuest();
                    }else{
                        Intent intent=new Intent(context,SynClaseDetailsActivity.class);
                        // Copies the start time into the channel's year field before the channel
                        // itself is added as an extra, so the receiver finds it there. This also
                        // changes the Channel held in contents.
                        channelList.setYear(channelList.getStarttime());
                        intent.putExtra("columnid",channelList.getColumnId());
                        intent.putExtra("area",channelList.getArea());
                        intent.putExtra("plays",channelList.getPlay());
                        intent.putExtra("buy",channelList.getBuyCount());
                        intent.putExtra("docid",channelList.getChannelId());
                        intent.putExtra("type","live");
                        intent.putExtra("grade",channelList.getGrade());

                        intent.putExtra("cdnurl",channelList.getCdnurl());
                        intent.putExtra("buyCount",channelList.getBuyCount());
                        intent.putExtra("teachergrade",channelList.getTeachergrade());
                        intent.putExtra("teacherdesc",channelList.getTeacherDes());
                        intent.putExtra("teacherHead",channelList.getChannelSmallImg());
                        intent.putExtra("state",channelList.getChannelState());
                        intent.putExtra("channel", channelList);
                        intent.putExtra("Score",channelList.getScore());

                        intent.putExtra("isMonthLesson",channelList.getIsMonthLesson());
                        intent.putExtra("teachername",channelList.getTeaName());
                        // discountprice comes from getDiscountprice, a different getter from the
                        // getDisCoutPrice used for the row's price display.
                        intent.putExtra("discountprice",channelList.getDiscountprice()); //月份课折扣价格
                        intent.putExtra("price",channelList.getChannelPrice());
                        intent.putExtra("isbuyall",channelList.getIsbuyall());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }
}
