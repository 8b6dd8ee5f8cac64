/*
 * Shows a list of Channel entries in a newer card layout. Each row shows teacher and course name,
 * an optional month-lesson badge, grade, start date with lesson count, area and teacher grade, a
 * recommended or hot badge on the first two rows, subject, a teacher picture, score stars, a price
 * with an optional struck-through original price, and a buyer count. The constructor takes the
 * context and the first list. SetData replaces the list and also stores the fragment and the grade
 * string. A tap on a row starts SynClaseDetailsActivity with that row's channel fields and the
 * grade stored by the latest SetData call.
 */
package com.tv.education.mobile.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.entity.Channel;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.adapter.viewholder.HolderSynClassNew;
import com.tv.education.mobile.home.fragment.FragmentPageSynClassNew;
import com.tv.education.mobile.synclass.activity.SynClaseDetailsActivity;

import java.util.ArrayList;

/**
 * 同步课堂fragment的recyclerView内容
 */
public class SynClassNewAdapter extends RecyclerView.Adapter<HolderSynClassNew> {
    /**
     * The adapter's own list. Both the constructor and SetData add the caller's entries to it, so
     * changes to the caller's list show only after SetData.
     */
    private ArrayList<Channel>contents=new ArrayList<>();
    private Context context;
    FragmentPageSynClassNew fragmentPageSynClassNew;
    /**
     * Set only by SetData and read when a row is tapped. It stays null until the first SetData, so
     * a tap before that sends a null "grade" extra.
     */
    private String grade;


    /**
     * Clears before adding, so the list is replaced and not appended to. A null list throws from
     * addAll after the old rows are cleared.
     */
    public void SetData(ArrayList<Channel> contents, FragmentPageSynClassNew fragmentPageSynClassNew,String grade){
        if (this.contents!=null&&!this.contents.isEmpty()) this.contents.clear();
        this.fragmentPageSynClassNew=fragmentPageSynClassNew;
        this.contents.addAll(contents);
        this.grade=grade;
        Log.e("SynClassNewAdapter","-------------------->"+this.contents.size());
        notifyDataSetChanged();
    }
    public SynClassNewAdapter(Context context, ArrayList<Channel> contents) {
        this.context=context;
        this.contents.addAll(contents);
    }
    @Override
    public HolderSynClassNew onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_synclassconten_new,parent,false);
        return new HolderSynClassNew(view);
    }

    @Override
    public void onBindViewHolder(HolderSynClassNew holder, int position) {
        // With an empty list getItemCount returns 0 and no row is bound, so this check only guards
        // against being called with an empty list.
        if(contents!=null&& !contents.isEmpty()){
            final Channel channel=contents.get(position);

            if(channel.getTeaName()!=null){
                holder.tvTeacherName.setText(channel.getTeaName());
            }else{
                holder.tvTeacherName.setText("");
            }
            if(channel.getChannelName()!=null){
                holder.tvClassName.setText(channel.getChannelName());
            }else{
                holder.tvClassName.setText("");
            }

            // The badge needs both isMonthLesson and monthstarttime to be non-null. monthstarttime
            // is split on "-", and with three or more fields the middle one is shown: a middle
            // field "03" gives "03月份课".
            if(channel.getIsMonthLesson()!=null&&channel.getMonthstarttime()!=null){
                String month[]=channel.getMonthstarttime().split("-");
                holder.tvItemClassAll.setVisibility(View.VISIBLE);
                if(month.length>2){
                    holder.tvItemClassAll.setText(month[1]+"月份课");
                }
            }else{
                holder.tvItemClassAll.setVisibility(View.GONE);
            }

            if(channel.getGrade()!=null){
                holder.tvItemGrade.setText(channel.getGrade());
            }



            // The text is cleared first so a reused row never shows the hour text of the row it
            // showed before. getYear is expected as "yyyy-MM-dd HH:mm": the part before the space
            // is split on "-", and the month and day fields are shown in orange. A date part with
            // fewer than three fields throws ArrayIndexOutOfBoundsException. With fileSize null
            // the lesson count defaults to "1", giving "MM月dd日起   1课时".
            holder.tvItemClassHour.setText("");
            if(channel.getYear()!=null){
                String data[]=channel.getYear().split(" ");
                if(data.length>1) {
                    String date[]=data[0].split("-");
                    String size="1";
                    if(channel.getFileSize()!=null) {
                        size=channel.getFileSize();
                    }
                    holder.tvItemClassHour.setText(Html.fromHtml("<font color='#ffb71d'>"+date[1]+"</font>月" +
                            "<font color='#ffb71d'>"+date[2]+"</font>日起   " +
                            "<font color='#ffb71d'>"+size+"</font>课时"));
                }
            }
            // Joins area and teacher grade with two spaces when both are set, and shows either one
            // alone otherwise. When both are null it shows a single space.
            if(channel.getArea()!=null){
               if(channel.getTeachergrade()!=null){
                   holder.tvItemSchool.setText(channel.getArea()+"  "+channel.getTeachergrade());
               }else{
                   holder.tvItemSchool.setText(channel.getArea());
               }
            }else if(channel.getTeachergrade()!=null){
                holder.tvItemSchool.setText(channel.getTeachergrade());
            }else{
                holder.tvItemSchool.setText(" ");
            }

            // The badge depends on the row's position and not on the channel, so whichever entry
            // sits first gets "recommended" and whichever sits second gets "hot".
            if(position==0){
                holder.ivItemClassState.setImageResource(R.drawable.item_state_recom);
                holder.ivItemClassState.setVisibility(View.VISIBLE);
            }else if(position==1){
                holder.ivItemClassState.setImageResource(R.drawable.item_state_hot);
                holder.ivItemClassState.setVisibility(View.VISIBLE);
            }else{
                holder.ivItemClassState.setVisibility(View.GONE);
            }


            // INVISIBLE, unlike GONE, keeps the subject's space in the layout, so rows line up
            // whether or not a subtitle exists.
            if(channel.getSubTitle()!=null){
                holder.tvItemSubject.setVisibility(View.VISIBLE);
                holder.tvItemSubject.setText(channel.getSubTitle());
            }else{
                holder.tvItemSubject.setVisibility(View.INVISIBLE);
            }
            // A new listener is made on each bind and captures this row's final channel, so a tap
            // always uses the channel bound last to this holder. grade is read from the field when
            // the tap happens, not when the row is bound.
            holder.synClass_content_Laoyout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, SynClaseDetailsActivity.class);
                    intent.putExtra("columnid", channel.getColumnId());
                    intent.putExtra("area", channel.getArea());
                    intent.putExtra("plays", channel.getPlay());
                    intent.putExtra("buy", channel.getBuyCount());
                    intent.putExtra("docid", channel.getChannelId());
                    intent.putExtra("type", "live");
                    intent.putExtra("grade", grade);
                    intent.putExtra("cdnurl",channel.getCdnurl());
                    intent.putExtra("buyCount",channel.getBuyCount());
                    intent.putExtra("teachergrade",channel.getTeachergrade());
                    intent.putExtra("teacherdesc",channel.getTeacherDes());
                    intent.putExtra("teacherHead",channel.getChannelSmallImg());//ChannelSmallImg
                    intent.putExtra("state",channel.getChannelState());
                    // The whole Channel goes in as one extra. putExtra has no overload for a plain
                    // Object, so Channel must be Serializable or Parcelable for this line to
                    // compile.
                    intent.putExtra("channel",channel);
                    intent.putExtra("GetType","Live");
                    intent.putExtra("Score",channel.getScore());
                    intent.putExtra("isMonthLesson",channel.getIsMonthLesson());
                    intent.putExtra("teachername",channel.getTeaName());
                    intent.putExtra("discountprice",channel.getDiscountprice());//没有降价的区间就会降价到当前的原价
                    intent.putExtra("price",channel.getChannelPrice());//原价
                    intent.putExtra("discount",channel.getDiscount());
                    intent.putExtra("isbuyall",channel.getIsbuyall());//1是困购 0是不困购
                    intent.putExtra("isPastLive",channel.getIsPastLive());
                    // Starting an activity from a Context that is not an Activity requires
                    // FLAG_ACTIVITY_NEW_TASK. The flag lets this work whatever kind of context was
                    // passed to the constructor.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });

            if(!TextUtils.isEmpty(channel.getChannelSmallImg())){
                String imgs = channel.getChannelSmallImg();
                if(channel.getChannelSmallImg().endsWith(".jpg")){
                    imgs = channel.getChannelSmallImg().replace(".jpg","small.jpg");
                }else if(channel.getChannelSmallImg().endsWith(".png")){
                    imgs = channel.getChannelSmallImg().replace(".png","small.png");
                }
                holder.sdTeacherHead.setImageURI(Uri.parse(ForceConstant.SERVER_PATH+imgs));
            }else{
                holder.sdTeacherHead.setImageURI(Uri.parse("res://h/2130837715"));
            }

            // Here "1" to "5" are whole stars, unlike the half steps in SynClassContentAdapter.
            // "0" shows five stars, and other values leave the image empty.
            holder.ivTearchScore.setImageDrawable(null);
            // A null score skips the chain and leaves the image cleared just above.
            if (channel.getScore()!=null){
                String str=channel.getScore();
                if (str.equals("0")){
                    holder.ivTearchScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start5_icon));
                }else if(str.equals("1")){
                    holder.ivTearchScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start1_icon));
                }else if(str.equals("2")){
                    holder.ivTearchScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start2_icon));
                }else if(str.equals("3")){
                    holder.ivTearchScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start3_icon));
                }else if(str.equals("4")){
                    holder.ivTearchScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start4_icon));
                }else if(str.equals("5")){
                    holder.ivTearchScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start5_icon));
                }
            }

            // No null check is made here, so a null channel state throws NullPointerException.
            // State "0" shows the free label in blue and hides the original price.
            if(channel.getChannelState().equals("0")){
                holder.tvItemPrice.setText(Html.fromHtml("<font color='#278dff'>免费</font>"));
                holder.tvSynClassOrig.setVisibility(View.INVISIBLE);
            }else{
                holder.tvSynClassOrig.setVisibility(View.VISIBLE);
                // The discount is shown when discountprice differs from the price formatted to two
                // decimals. For price "99" and discountprice "79", "79" is not "99.00", so the row
                // shows "¥79.00" and a struck-through "¥99". For discountprice "99.00" the strings
                // match and the else branch shows "¥99". On this path the price must parse as a
                // float, or parseFloat throws.
                if(channel.getDiscountprice()!=null&&!channel.getDiscountprice().equals(String.format("%.2f",Float.parseFloat(channel.getChannelPrice())))){
                    holder.tvItemPrice.setText("¥"+String.format("%.2f",Float.parseFloat(channel.getDiscountprice())));
                    Log.e("channel.getDiscou","_-----"+channel.getDiscountprice());

                    holder.tvSynClassOrig.setText("¥"+channel.getChannelPrice());
                    // ORing the strike-through bit into the current flags keeps the paint's other
                    // flags.
                    holder.tvSynClassOrig.getPaint().setFlags(holder.tvSynClassOrig.getPaint().getFlags()|Paint.STRIKE_THRU_TEXT_FLAG);
                    // The numeric check catches equal prices that the string check missed. With
                    // price "99" and discountprice "99", "99" is not "99.00", but both parse to
                    // 99.0, so the original price is hidden and the row shows "¥99.00".
                    if(Float.parseFloat(channel.getDiscountprice())==Float.parseFloat(channel.getChannelPrice())){
                        holder.tvSynClassOrig.setVisibility(View.INVISIBLE);
                    }else{
                        holder.tvSynClassOrig.setVisibility(View.VISIBLE);
                    }
                }else{
                    holder.tvSynClassOrig.setVisibility(View.INVISIBLE);
                    // A price is null here only when discountprice is null too, because otherwise
                    // parseFloat above would already have thrown. A null price shows "¥0.00".
                    if(channel.getChannelPrice()!=null){
                        holder.tvItemPrice.setText("¥"+channel.getChannelPrice());
                    }else{
                        holder.tvItemPrice.setText("¥0.00");
                    }
                }
            }
            // The buyer count is written only when play is non-null and either distancestartttime
            // or isMonthLesson is set. In all other cases the text is left as it was. The count
            // shows in orange, e.g. "12人已购买".
            if(channel.getDistancestartttime()!=null){
                if(channel.getPlay()!=null){
                        holder.tvAppointmentNum.setText(Html.fromHtml("<font color='#ffa019'>"+channel.getBuyCount()+"</font>人已购买"));
                }
            }else{
                if (channel.getIsMonthLesson()!=null) {
                    if (channel.getPlay()!=null) {
                        holder.tvAppointmentNum.setText(Html.fromHtml("<font color='#ffa019'>"+channel.getBuyCount()+"</font>人已购买"));
                    }
                }
            }

        }

    }

    @Override
    public int getItemCount() {
        return contents.size();
    }
}
