/*
 * Binds one course item to a list row, showing the teacher name, either a price or a free label, a
 * coloured start date with lesson count, the buyer count, grade, subject, avatar thumbnail and
 * star rating. updateData stores the item in data, fills every view, and installs a click listener
 * that opens SynClaseDetailsActivity. Its intent extras come from data, and one reused Channel is
 * refilled on each tap. Since the listener reads data and mChannel only when tapped, a tap always
 * reflects the latest bind. setFromSearch must be called before updateData, because updateData
 * picks the listener variant from that flag.
 */
package com.tv.education.mobile.home.adapter.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.drarilin.lib.entity.Channel;
import com.drarilin.lib.entity.ItemHotRareSynBase;
import com.drarilin.lib.entity.ItemHotSyn;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.util.FrescoDisplay;
import com.tv.education.mobile.synclass.activity.SynClaseDetailsActivity;
import com.tv.education.mobile.tools.BaseTools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * RecyclerView reuses one holder for many items as the list scrolls, so every view a bind touches
 * is set again on each bind.
 */
public class HolderHotSyn extends RecyclerView.ViewHolder{

    private RelativeLayout linItemCourse;

    private TextView tvName;	//教师姓名

    private TextView firstPrice;	//原价

    private TextView tvPrice;	//课程价格

    private TextView tvTime;	//时间

    private TextView tvItemSubject;	//学科

    private TextView tvTitle;	//课程名字

    private TextView tvIntroduce;        	//教师简介

    private TextView tvItemGrade;	//年级

    private SimpleDraweeView tvImg;	//直播列表中的教师头像

    private TextView tvItemClassAll;	//是否是月供

    private TextView tvBuyCount;//已购买多少人



    private ImageView ivStar;           //星星

    private TextView layoutStateText;

    private RelativeLayout layoutState;

    private View yuanIcon;	//金额图标

    private View linCenterOne;

    private ImageView ivItemClassState;

    /**
     * Latest item passed to updateData. Both click listeners read this field at tap time, not when
     * they were installed.
     */
    private ItemHotRareSynBase data;

    private Context context;

    /**
     * Chooses which click listener updateData installs. Once setFromSearch sets it to true,
     * nothing in this class sets it back to false.
     */
    private boolean fromSearch=false;         //是否从搜索过来的

    /**
     * A single Channel shared by all binds and taps of this holder. Each tap overwrites its fields
     * before it is attached to the intent.
     */
    private Channel mChannel= new Channel();

    public HolderHotSyn(View itemView, Context context) {
        super(itemView);
        this.context = context;

        linItemCourse = (RelativeLayout) itemView.findViewById(R.id.linItemCourse);	//整个图层点击跳转
        tvName= (TextView) itemView.findViewById(R.id.pager_hot_rare_syn_name);	//老师名字
        tvPrice= (TextView) itemView.findViewById(R.id.page_main_hot_price); 		//课程价格
        tvTime= (TextView) itemView.findViewById(R.id.page_main_hot_time); 		//开课时间
        tvItemSubject= (TextView) itemView.findViewById(R.id.tvItemSubject);		//科目（英语，语文，数学）
        tvTitle = (TextView) itemView.findViewById(R.id.page_main_hot_title);		//课程名字
        tvIntroduce = (TextView) itemView.findViewById(R.id.page_main_hot_introduce);     //教师简介
        tvItemGrade= (TextView) itemView.findViewById(R.id.tvItemGrade);                    //年级（初一， 高三等）
        tvImg = (SimpleDraweeView) itemView.findViewById(R.id.pager_hot_rare_syn_img);	//教师头像
        tvItemClassAll = (TextView) itemView.findViewById(R.id.tvItemClassAll);	//是否是月供
        ivStar = (ImageView) itemView.findViewById(R.id.pager_main_hot_rare_star);	//教师评分
        tvBuyCount= (TextView) itemView.findViewById(R.id.buy_count);   //已购买的数量
        layoutStateText = (TextView) itemView.findViewById(R.id.pager_hot_rare_syn_state_layout_text);
        layoutState = (RelativeLayout) itemView.findViewById(R.id.pager_hot_rare_syn_state_layout);
        yuanIcon=itemView.findViewById(R.id.money_icon);
        linCenterOne=itemView.findViewById(R.id.linCenterOne);
        ivItemClassState= (ImageView) itemView.findViewById(R.id.ivItemClassState);
        firstPrice = (TextView)itemView.findViewById(R.id.first_price);
        // setPaintFlags replaces the whole flag set, so the original price is drawn struck through
        // with only this flag.
        firstPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Takes effect only if called before updateData, which reads the flag when it chooses the
     * listener.
     */
    public void setFromSearch(){
        fromSearch=true;
    }

    /**
     * Fills the row from synBase in a fixed order. Some views are written more than once, so the
     * last write in this method is the one shown.
     */
    public void updateData(final ItemHotSyn synBase , int isFirstCom) {



        data = synBase;
        ivItemClassState.setVisibility(View.INVISIBLE);
        tvName.setText(synBase.getTeachername() == null ? "" : synBase.getTeachername());	//老师名字

        // A row is priced only when the price parses to nonzero and the state is not "0". For
        // example, "19.9" with state "1" is priced, while a null price (read as "0.00") or state
        // "0" shows the free label. A non-numeric price makes parseFloat throw.
        if (Float.parseFloat((synBase.getPrice() == null ? "0.00" : synBase.getPrice())) != 0 && !"0".equals(synBase.getState())) {           //这个if是判断课程是否免费
            tvPrice.setTextColor(Color.parseColor("#ff5908"));
            tvPrice.setTextSize(22);
            yuanIcon.setVisibility(View.VISIBLE);
            // Formats to two decimals, e.g. "19.9" becomes "19.90".
            tvPrice.setText(String.format("%.2f",Float.parseFloat(synBase.getPrice() == null ? "0.00" : synBase.getPrice())));		//课程价格
        } else {
            tvPrice.setTextColor(context.getResources().getColor(R.color.blue_normal));
            tvPrice.setTextSize(13);
            tvPrice.setText("免费");
            yuanIcon.setVisibility(View.INVISIBLE);

        }

        Calendar calendar = Calendar.getInstance();

        // Month lessons (isMonthLesson "1") take monthstarttime; all other rows take starttime.
        String timeStarState = synBase.getIsMonthLesson() != null && synBase.getIsMonthLesson().equals("1") ? synBase.getMonthstarttime() : synBase.getStarttime();		//直播开始时间

        if (timeStarState != null) {
            String timeSz[] = timeStarState.split("-");

            // The start time needs at least three numeric parts separated by "-". The third part
            // may carry a time after the day, so only its first two characters are kept, e.g. "05
            // 19:00" becomes "05". The month is 1-based in the text, but Calendar months are
            // 0-based, hence the minus one.
            calendar.set(Integer.parseInt(timeSz[0]), Integer.parseInt(timeSz[1]) - 1, Integer.parseInt(timeSz[2].length() > 2 ? timeSz[2].substring(0, 2) : timeSz[2]));
            mChannel.setStarttime(timeStarState.trim());

            //用来显示几月份课
            tvItemClassAll.setText((calendar.get(Calendar.MONTH) + 1) + "月份课");
            // Stores the zero-based month index as text. Both click handlers later overwrite this
            // year field.
            mChannel.setYear(calendar.get(Calendar.MONTH) + "");
            // With month 3, day 5 and filesize "12", this builds "3月5日 起   12课时" in the current
            // year. For any other year it builds "明年3月5日 起   12课时". An empty filesize counts as
            // one lesson.
            String timeSzState = (calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR) ? "" : "明年") + (calendar.get(Calendar.MONTH) + 1) + "月" + (calendar.get(Calendar.DAY_OF_MONTH)) + "日" + " 起   " + (TextUtils.isEmpty(data.getFilesize()) ? "1" : data.getFilesize()) + "课时";			//时间

            SpannableString msp = new SpannableString(timeSzState);	//给时间中的特定文字变换颜色
            // Colours the month number, starting after "年" when present (index 2 in "明年…") or at 0
            // otherwise, and ending before "月".
            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#ffa019")),
                    timeSzState.indexOf("年") == -1 ? 0 : timeSzState.indexOf("年") + 1, timeSzState.indexOf("月"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Colours the day number, between "月" and "日".
            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#ffa019")),
                    timeSzState.indexOf("月") + 1, timeSzState.indexOf("日"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Colours the spaces and lesson count between "起" and "课".
            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#ffa019")),
                    timeSzState.indexOf("起") + 1, timeSzState.indexOf("课"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTime.setText(msp);
        } else {
            tvItemClassAll.setText("");
            tvTime.setText("");
            mChannel.setStarttime(null);
        }


        // If the start time was null, calendar still holds the current date, so a month lesson
        // then shows the current month.
        if (synBase.getIsMonthLesson() != null && synBase.getIsMonthLesson().equals("1")) {
            tvItemClassAll.setText((calendar.get(Calendar.MONTH) + 1) + "月份课");
        } else {
            tvItemClassAll.setText("");
        }




        if(synBase.getGrade()!=null){
            tvItemGrade.setText(synBase.getGrade());
            tvItemGrade.setVisibility(View.GONE);
        }else {
            tvItemGrade.setText("");
            tvItemGrade.setVisibility(View.VISIBLE);
        }




        linCenterOne.setVisibility(View.VISIBLE);

        // This check runs last, so a non-null grade ends visible with its text, and a null grade
        // ends gone with empty text.
        if(synBase.getGrade()!=null){
            tvItemGrade.setText(synBase.getGrade());
            tvItemGrade.setVisibility(View.VISIBLE);
        }else {
            tvItemGrade.setText("");
            tvItemGrade.setVisibility(View.GONE);
        }


        if(TextUtils.isEmpty(synBase.getSubject())){
            tvItemSubject.setVisibility(View.GONE);
        }else {
            tvItemSubject.setVisibility(View.VISIBLE);
            tvItemSubject.setText(synBase.getSubject());
        }


        // Only the price is tested here, not the state. For example, "35人已购买" colours "35", the
        // part before "人". A null buy count shows "0".
        if (Float.parseFloat((synBase.getPrice() == null ? "0.00" : synBase.getPrice())) != 0) {
            String timeSzState = (synBase.getBuyTimes() == null ? "0" : synBase.getBuyTimes()) + "人已购买";			//购买人数
            SpannableString msp = new SpannableString(timeSzState);	//给购买人数变换颜色

            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#FFBC3A")),
                    0, timeSzState.indexOf("人"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvBuyCount.setText(msp);
            tvBuyCount.setText(msp);

        } else {
            tvBuyCount.setText("");
        }

        // The thumbnail path swaps the extension for "small.jpg", e.g. "t/a.png" ->
        // "t/asmall.jpg". An image path without a dot gives an empty path.
        String iconPath = synBase.getImg() != null && synBase.getImg().lastIndexOf(".") >= 0 ?synBase.getImg().substring(0, synBase.getImg().lastIndexOf(".")) + "small.jpg" : "";

        FrescoDisplay.display(context, tvImg, iconPath, R.drawable.head_teacher, FrescoDisplay.CIRCLE,1);
        tvTitle.setText(synBase.getName()==null?"":synBase.getName());
        // Area and teacher grade are joined by two spaces. A null part leaves its side empty but
        // keeps the spaces.
        tvIntroduce.setText((synBase.getArea() == null ? "" : synBase.getArea())
                + "  " + (synBase.getTeachergrade() == null ? "" : synBase.getTeachergrade()));

        // The score string picks a drawable. "1"-"2", "3"-"4", "5"-"6" and "7"-"8" each share one
        // icon, while "0", "9" and "10" all show start5_icon. Any other value leaves the image
        // from the previous bind.
        if (synBase.getScore() !=null) {

            String str = synBase.getScore();
            if (str.equals("0")){
                ivStar.setImageDrawable(context.getResources().getDrawable(R.drawable.start5_icon));
            }
            else if (str.equals("1")){
                ivStar.setImageDrawable(context.getResources().getDrawable(R.drawable.start1_icon));
            }
            else if (str.equals("2")){
                ivStar.setImageDrawable(context.getResources().getDrawable(R.drawable.start1_icon));
            }
            else if (str.equals("3")){
                ivStar.setImageDrawable(context.getResources().getDrawable(R.drawable.start2_icon));
            }
            else if (str.equals("4")){
                ivStar.setImageDrawable(context.getResources().getDrawable(R.drawable.start2_icon));
            }
            else if (str.equals("5")){
                ivStar.setImageDrawable(context.getResources().getDrawable(R.drawable.start3_icon));
            }
            else if (str.equals("6")){
                ivStar.setImageDrawable(context.getResources().getDrawable(R.drawable.start3_icon));
            }
            else if (str.equals("7")){
                ivStar.setImageDrawable(context.getResources().getDrawable(R.drawable.start4_icon));
            }
            else if (str.equals("8")){
                ivStar.setImageDrawable(context.getResources().getDrawable(R.drawable.start4_icon));
            }
            else if (str.equals("9")){
                ivStar.setImageDrawable(context.getResources().getDrawable(R.drawable.start5_icon));
            }
            else if (str.equals("10")){
                ivStar.setImageDrawable(context.getResources().getDrawable(R.drawable.start5_icon));
            }
        }




        // Row taps from the normal list use this listener. Rows marked by setFromSearch use the
        // one below.
        if (!fromSearch){        //点击对象，直播课程表

            linItemCourse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context,SynClaseDetailsActivity.class);
                    intent.putExtra("columnid", data.getCloumnId());
                    intent.putExtra("area", data.getArea());
                    intent.putExtra("plays", data.getPalySize());
                    intent.putExtra("buy", data.getBuyTimes());
                    intent.putExtra("docid", data.getId());
                    // A month lesson sends an empty docid in place of the item id.
                    if(data.getIsMonthLesson()!=null&&data.getIsMonthLesson().equals("1")){
                        intent.putExtra("docid", "");  //是月供时不传docid
                    }
                    intent.putExtra("type", "live");
                    intent.putExtra("cdnurl",data.getUrl());
                    intent.putExtra("teachergrade", data.getTeachergrade());      //教师等级
                    intent.putExtra("buyCount", data.getBuyTimes());                //购买人数
                    intent.putExtra("teacherdesc", data.getTeacherdesc());          //课程概述，老师描述
                    intent.putExtra("state", data.getState());                      //是否开通课程
                    // String concatenation turns a null field into the text "null" rather than a
                    // null extra. The same holds for the extras that follow.
                    intent.putExtra("isMonthLesson",  ""+data.getIsMonthLesson());            //是否是月供
                    intent.putExtra("teachername",  ""+data.getTeachername());
                    intent.putExtra("discountprice",  ""+data.getDiscountprice());
                    intent.putExtra("price",  ""+data.getPrice());
                    intent.putExtra("isbuyall",  ""+data.getIsbuyall());


                    //储存部分信息
                    mChannel.setColumnName(data.getName());
                    mChannel.setGrade(data.getGrade());
                    mChannel.setSubTitle(data.getSubject());
                    mChannel.setFileSize(data.getFilesize());
                    mChannel.setMonthstarttime(data.getMonthstarttime());           //是月供时的开课时间
                    mChannel.setDiscountprice(data.getDiscountprice());             //课程打折 价格
                    mChannel.setChannelPrice(data.getPrice());
                    mChannel.setMonthLessonDesc(data.getMonthLessonDesc());
                    mChannel.setChannelState(data.getState());			//是否开通
                    mChannel.setColumnId(data.getCloumnId());
                    mChannel.setArea(data.getArea());
                    mChannel.setTeaName(data.getTeachername());
                    mChannel.setScore(data.getScore());
                    mChannel.setPlaytime(data.getPalySize());
                    mChannel.setChannelName(data.getName());
                    // Replaces the month index stored during the bind with the raw start time.
                    mChannel.setYear(data.getStarttime());				//开课时间
                    String iconPath = data.getImg() != null && data.getImg().lastIndexOf(".") >= 0 ?data.getImg().substring(0, data.getImg().lastIndexOf(".")) + "small.jpg" : "";
                    mChannel.setChannelSmallImg(iconPath);
                    mChannel.setAtention(data.getAtention());


                    intent.putExtra("channel",mChannel);
                    // Lets startActivity run from a context that is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                }
            });

        }else {
            //点击对象，即搜索结果，或者是机构筛选结果，和直播课程表一样
            final String s=timeStarState;
            linItemCourse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SynClaseDetailsActivity.class);


                    mChannel.setColumnName(data.getName());
                    mChannel.setGrade(data.getGrade());			//一级
                    mChannel.setSubTitle(data.getSubject());	//二级
                    mChannel.setFileSize(data.getFilesize());
                    mChannel.setYear(s);
                    mChannel.setMonthstarttime(data.getMonthstarttime());
                    mChannel.setDiscountprice(data.getDiscountprice());
                    mChannel.setChannelPrice(data.getPrice());
                    mChannel.setMonthLessonDesc(data.getMonthLessonDesc());
                    mChannel.setChannelState(data.getState());			//是否开通


                        // getType must not be null here, since equals is called on it. Type "1"
                        // uses tid as the column id, and any other type uses the column id.
                        if(data.getType().equals("1")){//月供大课程
                            mChannel.setColumnId(data.getTid());
                        }else{//普通课程
                            mChannel.setColumnId(data.getCloumnId());
                        }


                    mChannel.setArea(data.getArea());
                    mChannel.setTeaName(data.getTeachername());
                    mChannel.setScore(data.getScore());
                    mChannel.setPlaytime(data.getPalySize());
                    mChannel.setChannelName(data.getName());

                    // Overwrites the value set from s a few lines earlier. A null start time
                    // becomes a single space.
                    if (data.getStarttime() != null) {
                        mChannel.setYear(data.getStarttime());
                    } else {
                        mChannel.setYear(" ");
                    }

                    // For type "1" the item id is sent as columnid, matching the tid branch above
                    // only in its type test.
                    if(data.getType().equals("1")){
                        intent.putExtra("columnid", data.getId());
                    }else{
                        intent.putExtra("columnid", data.getCloumnId());
                    }

                    intent.putExtra("area", data.getArea());
                    intent.putExtra("plays", data.getPalySize());
                    intent.putExtra("buy", data.getBuyTimes());
                    intent.putExtra("docid", data.getId());
                    if(data.getLinks()!=null&&!data.getLinks().isEmpty()&&data.getLinks().size()==1){//如果只有一个点播课则传入该vodid
                        intent.putExtra("docid", data.getLinks().get(0).getVodid());
                    }else{
                        intent.putExtra("docid", "");
                    }
                    if(data.getIsMonthLesson()!=null&&data.getIsMonthLesson().equals("1")){
                        intent.putExtra("docid", "");  //是月供时不传docid
                    }else{
                        intent.putExtra("docid","");
                    }
                    intent.putExtra("type","live");
                    intent.putExtra("grade", data.getGrade());      //类级，初中，高中等
                    intent.putExtra("buyCount", data.getBuyTimes());
                    intent.putExtra("teachergrade", data.getTeachergrade());
                    intent.putExtra("teacherdesc", data.getTeacherdesc());
                    intent.putExtra("teacherHead", data.getTeacherimg());       //教师头像
                    intent.putExtra("state", data.getState());
                    intent.putExtra("channel", mChannel);
                    intent.putExtra("GetType","Live");
                    intent.putExtra("Score",data.getScore());
                    // Only types "1" and "2" put an isMonthLesson extra. Other types send none.
                    if(data.getType().equals("1")){//月供大课程

                        intent.putExtra("isMonthLesson",data.getIsMonthLesson());
                    }

                    if(data.getType().equals("2")){//普通课程
                        intent.putExtra("isMonthLesson","0");
                    }

                    intent.putExtra("teachername", data.getTeachername());
                    intent.putExtra("discountprice", data.getDiscountprice());
                    intent.putExtra("price", data.getPrice());
                    intent.putExtra("isbuyall", data.getIsbuyall());
                    String iconPath = data.getImg() != null && data.getImg().lastIndexOf(".") >= 0 ?data.getImg().substring(0, data.getImg().lastIndexOf(".")) + "small.jpg" : "";
                    mChannel.setChannelSmallImg(iconPath);

                    mChannel.setAtention(data.getAtention());
                    intent.putExtra("channel", mChannel);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Without a column id or teacher name, a message is shown and the details
                    // screen is not opened.
                    if(mChannel.getColumnId()==null||data.getTeachername()==null){
                        BaseTools.show(context,"暂无相关数据");
                        return;
                    }
                    context.startActivity(intent);

                }
            });
        }



    }


    /**
     * Returns true only while the current time falls between starttime and starttime plus
     * totaltime minutes. If starttime does not parse as "yyyy-MM-dd HH:mm", the trace is printed
     * and the method returns false.
     */
    private boolean classInState(ItemHotRareSynBase synBase){
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date=null;
        try {
            date= simpleDateFormat.parse(synBase.getStarttime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if(date!=null){
            Date dateCurrent = new Date();
            if (dateCurrent.after(date)) {
                // For example, a start of 19:00 with totaltime "90" gives an end of 20:30.
                // totaltime must parse as an int.
                if (dateCurrent.before(new Date(date.getTime()+ Integer.parseInt(synBase.getTotaltime()) * 60 * 1000))) {
                    return true;
                }
            }
        }
        return false;
    }

}
