/*
 * Binds one course card in a RecyclerView from an ItemHotRare: grade and subject, start date and
 * lesson count, price with an optional struck-through original price, buyer count, teacher
 * thumbnail, rating stars and a badge. The constructor looks up every view once and attaches a
 * horizontal teacher list backed by itemHotRares. updateData then refills that list and rewrites
 * the other views each time the holder is rebound. Tapping the card opens Guide_Class with the
 * item's fields as string extras, and setFromSearch, if called before updateData, changes which
 * click listener is installed.
 */
package com.tv.education.mobile.home.adapter.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.drarilin.lib.entity.Channel;
import com.drarilin.lib.entity.ItemHotRare;
import com.drarilin.lib.entity.ItemHotRareSynBase;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.activity.Guide_Class;
import com.tv.education.mobile.home.adapter.recyclerbase.CommonRecyclerAdapter;
import com.tv.education.mobile.home.adapter.recyclerbase.CommonRecyclerViewHolder;
import com.tv.education.mobile.home.util.FrescoDisplay;
import com.tv.education.mobile.home.widget.RecycleManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HolderHotRare extends RecyclerView.ViewHolder{
    private Context context;
    private TextView gradeClass;
    /**
     * Last item passed to updateData; the click listeners read this field when tapped, so a
     * recycled holder opens whatever item it was most recently bound to.
     */
    private ItemHotRareSynBase data;
    /**
     * Starts false and only setFromSearch turns it on; updateData reads it, so it affects only
     * listeners installed after that call.
     */
    private boolean fromSearch=false;
    /**
     * updateData copies the trimmed start string into it as both start time and year.
     */
    private Channel mChannel = new Channel();
    private TextView tvName;
    private TextView tvPrice;
    private TextView tvTime;
    private TextView tvItemSubject;
    private TextView tvTitle;
    private TextView tvIntroduce;
    private SimpleDraweeView tvImg;
    private TextView tvItemClassAll;
    private ImageView ivItemClassState;
    /**
     * Card root that receives the click listener set in updateData.
     */
    private LinearLayout linItemCourse;
   
    
    private ImageView ivStar;

    /**
     * 购买人数
     */
    private TextView tvBuyCount;

    /**
     * 原价
     */
    private TextView firstPrice;

    private TextView layoutStateText;
    private RelativeLayout layoutState; // 三个状态大背景的父布局

    /**
     * 热门课程教师
     */
    private RecyclerView rvTeachers;

    private View moneyIcon; // 金额左边的 印章

    /**
     * Teacher rows shown in rvTeachers; cleared and refilled on every bind.
     */
    private List<ItemHotRare> itemHotRares;
    private CommonRecyclerAdapter<ItemHotRare> recyclerAdapter;


    public HolderHotRare(View itemView,Context context) {
        super(itemView);
        this.context = context;
        linItemCourse = (LinearLayout) itemView.findViewById(R.id.linItemCourse);
        gradeClass = (TextView) itemView.findViewById(R.id.grade_class);
        tvName = (TextView) itemView.findViewById(R.id.pager_hot_rare_syn_name);
        tvPrice = (TextView) itemView.findViewById(R.id.page_main_hot_price);
        tvTime = (TextView) itemView.findViewById(R.id.page_main_hot_time);
        tvItemSubject = (TextView)itemView.findViewById(R.id.tvItemSubject );
        tvTitle = (TextView) itemView.findViewById(R.id.page_main_hot_title);
        tvIntroduce = (TextView) itemView.findViewById(R.id.page_main_hot_introduce);
        tvImg = (SimpleDraweeView) itemView.findViewById(R.id.pager_hot_rare_syn_img);
        tvItemClassAll = (TextView)itemView.findViewById(R.id.tvItemClassAll );
        ivItemClassState = (ImageView)itemView.findViewById(R.id.ivItemClassState );
        ivStar = (ImageView) itemView.findViewById(R.id.pager_main_hot_rare_star);
        tvBuyCount = (TextView) itemView.findViewById(R.id.buy_count);
        firstPrice = (TextView) itemView.findViewById(R.id.first_price);
        // Struck through so the original price reads as replaced by the discounted one.
        firstPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        layoutStateText = (TextView) itemView.findViewById(R.id.pager_hot_rare_syn_state_layout_text);
        layoutState = (RelativeLayout) itemView.findViewById(R.id.pager_hot_rare_syn_state_layout);
        rvTeachers = (RecyclerView) itemView.findViewById(R.id.rv_teachers);
        moneyIcon = itemView.findViewById(R.id.money_icon);

        // Horizontal, non-reversed layout so teachers sit side by side.
        rvTeachers.setLayoutManager(new RecycleManager(context,LinearLayout.HORIZONTAL, false));
        rvTeachers.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        itemHotRares = new ArrayList<>();

        // initAdapter assigns the field itself as well; the returned adapter is stored again here.
        recyclerAdapter = initAdapter();
        rvTeachers.setAdapter(recyclerAdapter);



    }

    /**
     * 多个教师适配器
     */
    private CommonRecyclerAdapter<ItemHotRare> initAdapter() {
        // Each teacher row shows a circular avatar, with head_fensi as placeholder, and the
        // teacher's name.
        recyclerAdapter = new CommonRecyclerAdapter<ItemHotRare>(R.layout.rare_more_class_item, itemHotRares) {
            @Override
            protected void onBindData(CommonRecyclerViewHolder viewHolder, int position, ItemHotRare item) {
                FrescoDisplay.display(context, (SimpleDraweeView) viewHolder.findViewById(R.id.teacher_img),
                        item.getTeacherimg(), R.drawable.head_fensi, FrescoDisplay.CIRCLE, 1);
                viewHolder.setText(R.id.teacher_name, item.getTeachername());
            }
        };
        return recyclerAdapter;
    }

    /**
     *
     * @param synBase
     * @param isFirstRareCom  0表示热门, 其他表示推荐
     */
    public void updateData(final ItemHotRare synBase,int isFirstRareCom) {
        // A null item returns without touching any view, so the card keeps what the previous bind
        // wrote.
        if (synBase!=null){
        data = synBase;

            // 0 selects the hot badge; any other value selects the recommended badge.
            if (isFirstRareCom==0){
                ivItemClassState.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.item_state_hot));
            }else {
                ivItemClassState.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.item_state_recom));
            }


            // Cleared first so teachers from the previously bound item never remain; when a
            // teacher group exists the card switches to its multi-teacher form, hiding the star,
            // introduction and single image.
            itemHotRares.clear();
            if (data != null && data.getItemRareGroup() != null) {
                rvTeachers.setVisibility(View.VISIBLE);
                itemHotRares.addAll(data.getItemRareGroup());
                ivStar.setVisibility(View.GONE);
                tvIntroduce.setVisibility(View.GONE);
                tvImg.setVisibility(View.GONE);
            } else {
                rvTeachers.setVisibility(View.GONE);
                ivStar.setVisibility(View.VISIBLE);
                tvIntroduce.setVisibility(View.VISIBLE);
                tvImg.setVisibility(View.VISIBLE);
            }
            // Called in both branches, so an emptied teacher list is redrawn as empty too.
            recyclerAdapter.notifyDataSetChanged();


        // Joins grade and subject with one space and skips empty parts: grade only gives just the
        // grade, subject only gives a leading space before the subject.
        gradeClass.setText((TextUtils.isEmpty(synBase.getGrade()) ? "":  synBase.getGrade()) + (TextUtils.isEmpty(synBase.getSubject()) ? "":(" " + synBase.getSubject())));

            // Holds the parsed start date; when there is no start string it keeps the current
            // time, which the month label below then uses.
            Calendar calendar = Calendar.getInstance();


            /**
             * 若课程状态为月份课,则开始时间取月份课的开始时间(有可能跨年)
             * 1.判断是否为月份课
             * 2.根据判断的结果来携带当前的日期
             */
            String starttime= synBase.getIsMonthLesson()!=null&&synBase.getIsMonthLesson().equals("1")?synBase.getMonthstarttime():synBase.getStarttime();

            // Month lessons use the month start time and other lessons the normal start time; with
            // a null start only the lesson count is shown.
            if(starttime!=null){
                String time[] = starttime.split("-");
                // Expects year-month-day separated by '-', with a 1-based month; a day part longer
                // than two characters keeps its first two, dropping any trailing time. Non-numeric
                // fields, or fewer than three parts, throw.
                calendar.set(Integer.parseInt(time[0]), Integer.parseInt(time[1]) - 1, Integer.parseInt(time[2].length() > 2 ? time[2].substring(0, 2) : time[2]));
                mChannel.setStarttime(starttime.trim());
                tvItemClassAll.setText(calendar.get(Calendar.MONTH) + 1 +"月份课");

                mChannel.setYear(starttime.trim());
                // Builds month, 月, day, 日, 起, three spaces, the file size (1 when empty) and 课时;
                // no year is included.
                String date = "" + (!(calendar.get(Calendar.YEAR) == (Calendar.getInstance().get(Calendar.YEAR))) ? ("") : "") + (calendar.get(Calendar.MONTH) + 1) + "月"
                        + calendar.get(Calendar.DAY_OF_MONTH) + "日"+"起   "+(TextUtils.isEmpty(data.getFilesize())?"1":data.getFilesize())+"课时";
                SpannableString msp = new SpannableString(date);
                // Orange spans cover the month number (from 0, since no 年 is present, up to 月),
                // the day number between 月 and 日, and the text from the second of the three spaces
                // up to 课, which holds the lesson count.
                msp.setSpan(new ForegroundColorSpan(Color.parseColor("#ffa019")), date.indexOf("年") == -1 ? 0 : date.indexOf("年") + 1, date.indexOf("月"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                msp.setSpan(new ForegroundColorSpan(Color.parseColor("#ffa019")), date.indexOf("月") + 1, date.indexOf("日"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                msp.setSpan(new ForegroundColorSpan(Color.parseColor("#ffa019")), date.indexOf("   ") + 1, date.indexOf("课"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvTime.setText(msp);
            }else{
                // Without a start time, a known file size is shown alone as the count plus 课时;
                // otherwise the time line is blank.
                if(synBase.getFilesize()!=null){
                    String  date=synBase.getFilesize()+"课时";
                    SpannableString msp = new SpannableString(date);
                    msp.setSpan(new ForegroundColorSpan(Color.parseColor("#ffa019")), date.indexOf(0) + 1, date.indexOf("课"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvTime.setText(msp);
                }else{
                    tvTime.setText("");
                }
                tvItemClassAll.setText("");
            }
            // Sets the final month label for every item: month lessons show the parsed start month
            // plus 月份课 and all others show nothing, replacing what the branch above wrote.
            if(synBase.getIsMonthLesson()!=null&&synBase.getIsMonthLesson().equals("1")){
                tvItemClassAll.setText(calendar.get(Calendar.MONTH) + 1 +"月份课");
            }else{
                tvItemClassAll.setText("");
            }
        tvName.setText(synBase.getTeachername() != null ? synBase.getTeachername() : "");


            // Ends up as the discount price when one exists and differs from the list price,
            // otherwise the list price; it may still be null.
            String price;
            /**
             * 设置打折和原价
             */
            if (synBase.getDiscountprice() != null && !synBase.getDiscountprice().equals(synBase.getPrice())) {
                // 打折 显示原价(删除线)
                firstPrice.setVisibility(View.VISIBLE);
                firstPrice.setText("￥" + synBase.getPrice());
                price = synBase.getDiscountprice();
            } else {
                firstPrice.setVisibility(View.GONE);
                price = synBase.getPrice();
            }

            /**
             * 付款状态
             */
            if (Float.parseFloat(price != null ? price : "0.00") != 0.00f && !"0".equals(synBase.getState())) {
                // Paid look, used when the price parses to non-zero and the state is not "0".
                // Example: discount "80" against price "100" shows ￥100 struck through and 80.00
                // here. A null price counts as 0.00 and falls to the free look, and a non-numeric
                // price throws.
                tvPrice.setTextColor(Color.parseColor("#ff5908"));
                tvPrice.setTextSize(22);
                moneyIcon.setVisibility(View.VISIBLE);
                tvPrice.setText( String.format("%.2f", Float.parseFloat(price != null ? price : "0.00")));
            } else {
                // Free look for a zero or null price or state "0": smaller blue 免费 text and no
                // money icon.
                tvPrice.setTextColor(context.getResources().getColor(R.color.blue_normal));
                tvPrice.setTextSize(13);
                moneyIcon.setVisibility(View.GONE);
                   tvPrice.setText("免费");
            }


            if (synBase.getIsMonthLesson() == null || !synBase.getIsMonthLesson().equals("1")) {
                tvItemClassAll.setText("");
            }

            /**
             * 显示购买人数
             */
            if (Float.parseFloat(synBase.getPrice() != null ? synBase.getPrice() : "0.00") == 0.00f ) {
                // Judged on the list price, not the discounted one: a zero or null list price
                // hides the buyer count. A null buy count shows as 0.
                tvBuyCount.setText("");
            } else {
                String date = "" + (synBase.getBuyTimes() != null ? synBase.getBuyTimes() : "0") + "人已购买";
                SpannableString msp = new SpannableString(date);
                // Colors only the number before 人.
                msp.setSpan(new ForegroundColorSpan(Color.parseColor("#FFBC3A")), 0, date.indexOf("人"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvBuyCount.setText(msp);
            }

            /**
             * 头像地址后加small，使用缩略图
             */
            String imgUrl = "";
            if (synBase.getImg()!=null && synBase.getImg().lastIndexOf(".") >= 0){
                // Cuts at the last '.' and appends "small.jpg": "a/b.png" becomes "a/bsmall.jpg".
                // A null image, or a URL with no '.', passes an empty URL.
                String imgUrlPrefix = synBase.getImg().substring(0,synBase.getImg().lastIndexOf("."));
                String imgUrlSuffix = "small.jpg";
                imgUrl = imgUrlPrefix + imgUrlSuffix;
            }
            // Called for every bound item, even with an empty URL, using head_fensi as placeholder
            // and a circular shape.
            FrescoDisplay.display(context,tvImg,imgUrl,R.drawable.head_fensi,FrescoDisplay.CIRCLE,1);
       
        tvTitle.setText(synBase.getName() != null ? synBase.getName() : "");
        /**
             * 校区显示位置
             */
            tvIntroduce.setText((synBase.getArea() != null ?synBase.getArea(): "" )+ "  " + (synBase.getTeachergrade() != null ? synBase.getTeachergrade() : "") );

            // Score strings map to star images: 1 and 2 to start1_icon, 3 and 4 to start2_icon, 5
            // and 6 to start3_icon, 7 and 8 to start4_icon, and 9, 10 and 0 to start5_icon. Any
            // other value, or null, keeps the image from the previous bind.
            if (synBase.getScore() != null) {
                String score = synBase.getScore();
                if (score.equals("0")) {
                    ivStar.setImageDrawable(context.getResources().getDrawable(R.drawable.start5_icon));
                } else if (score.equals("1")) {
                    ivStar.setImageDrawable(context.getResources().getDrawable(R.drawable.start1_icon));
                } else if (score.equals("2")) {
                    ivStar.setImageDrawable(context.getResources().getDrawable(R.drawable.start1_icon));
                } else if (score.equals("3")) {
                    ivStar.setImageDrawable(context.getResources().getDrawable(R.drawable.start2_icon));
                } else if (score.equals("4")) {
                    ivStar.setImageDrawable(context.getResources().getDrawable(R.drawable.start2_icon));
                } else if (score.equals("5")) {
                    ivStar.setImageDrawable(context.getResources().getDrawable(R.drawable.start3_icon));
                } else if (score.equals("6")) {
                    ivStar.setImageDrawable(context.getResources().getDrawable(R.drawable.start3_icon));
                } else if (score.equals("7")) {
                    ivStar.setImageDrawable(context.getResources().getDrawable(R.drawable.start4_icon));
                } else if (score.equals("8")) {
                    ivStar.setImageDrawable(context.getResources().getDrawable(R.drawable.start4_icon));
                } else if (score.equals("9")) {
                    ivStar.setImageDrawable(context.getResources().getDrawable(R.drawable.start5_icon));
                } else if (score.equals("10")) {
                    ivStar.setImageDrawable(context.getResources().getDrawable(R.drawable.start5_icon));
                }
            }


            // The listener is chosen at bind time. The default one shows a 该节目未上线 toast instead of
            // opening when the URL is null and sends "/" plus the id as url. The search one always
            // opens and sends "/" plus the URL.
            if (!fromSearch){
                linItemCourse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, Guide_Class.class);
                        // Every extra is a string, so a null field arrives as the text null unless
                        // it is given a default here, as subject, isMonthLesson, isPastLive and
                        // docid are.
                        intent.putExtra("Area", ""+data.getArea());
                        intent.putExtra("teacherGrade", ""+data.getTeachergrade());
                        intent.putExtra("teacherName", ""+data.getTeachername());
                        intent.putExtra("playSize", ""+data.getPalySize());
                        intent.putExtra("columnId", ""+data.getId());
                        intent.putExtra("teacherScore", ""+data.getScore());
                        intent.putExtra("className", ""+data.getName());
                        intent.putExtra("grade",""+data.getGrade());
                        intent.putExtra("teacherHead", ""+data.getImg());
                        intent.putExtra("price", ""+data.getPrice());
                        intent.putExtra("buyCount", "" +data.getBuyTimes());
                        intent.putExtra("subject", ""+ ((data.getSubject()==null?"":data.getSubject()))+"");
                        intent.putExtra("classNum", ""+data.getFilesize());
                        // The listener captures the start string chosen during this bind.
                        intent.putExtra("starttime", ""+starttime);
                        intent.putExtra("atention", ""+data.getAtention());
                        intent.putExtra("isMonthLesson", ""+(data.getIsMonthLesson()==null?"0":data.getIsMonthLesson()+""));
                        intent.putExtra("isPastLive", ""+(data.getIsPastLive()==null?"0":data.getIsPastLive()+""));
                        intent.putExtra("docid", ""+(data.getDocid()==null?"0":data.getDocid()+""));
                        intent.putExtra("url", "/"+data.getId());
                        intent.putExtra("descc", ""+data.getDesc());
                        intent.putExtra("teacherYear", ""+data.getYear());
                        // NEW_TASK lets startActivity run from a context that is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Log.i("data.getUrl()",""+data.getUrl());
                        if (data.getUrl()==null){
                            AppEDU.showToast("该节目未上线",0);
                        }else {
                            context.startActivity(intent);
                        }

                    }
                });
            }else {
                linItemCourse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, Guide_Class.class);
                        intent.putExtra("Area", ""+data.getArea());
                        intent.putExtra("teacherGrade", ""+data.getTeachergrade());
                        intent.putExtra("teacherName", ""+data.getTeachername());
                        intent.putExtra("columnId", ""+data.getId());
                        intent.putExtra("teacherScore", ""+data.getScore());
                        intent.putExtra("className", ""+data.getName());
                        intent.putExtra("teacherYear", ""+data.getYear());
                        intent.putExtra("grade",""+(data.getGrade()==null?"":data.getGrade()+""));
                        intent.putExtra("teacherHead", ""+data.getImg());
                        intent.putExtra("price", ""+data.getPrice());
                        intent.putExtra("buyCount", "" +data.getBuyTimes());
                        intent.putExtra("subject", ""+ ((data.getSubject()==null?"":data.getSubject()))+"");
                        intent.putExtra("classNum", ""+data.getFilesize());
                        intent.putExtra("atention", ""+data.getAtention());
                        intent.putExtra("playSize", ""+data.getPalySize());
                        // In this listener isMonthLesson, isPastLive and docid pass through
                        // without defaults, so a null arrives as the text null.
                        intent.putExtra("isMonthLesson", ""+data.getIsMonthLesson());
                        intent.putExtra("isPastLive", ""+data.getIsPastLive());
                        intent.putExtra("docid", ""+data.getDocid());
                        intent.putExtra("url", "/"+data.getUrl());
                        intent.putExtra("starttime", ""+starttime);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
            }

        }
    }

    /**
     * Takes effect only for updateData calls made afterwards, and nothing turns it back off.
     */
    public void setFromSearch() {
        fromSearch = true;
    }
}
