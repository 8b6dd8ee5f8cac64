/*
 * Shows a teacher's course list in a RecyclerView, one row per FamousTeahcerQDetailNew, with a
 * price label chosen by the item's state and a buy-count line. Teacher details arrive separately
 * through SetNewParse, and the hosting details activity arrives through NewSetData; both are read
 * only when a row is tapped. A tap from a guest account on a non-free item goes to the activity's
 * isGuest. Otherwise, an item whose file size is not "1" opens Guide_Class with course and teacher
 * extras, and a single-lesson item is packed into a Channel with one Link and passed to the
 * activity's updatePlayHis.
 */
package com.tv.education.mobile.home.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.entity.Channel;
import com.drarilin.lib.entity.Link;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.activity.FamousTeacherDetailsActcity;
import com.tv.education.mobile.home.activity.Guide_Class;
import com.tv.education.mobile.home.adapter.viewholder.HolderFamousTeacherDetailQuality;
import com.tv.education.mobile.home.model.FamousTeahcerQDetailNew;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师详情界面 优质课程列表
 */
public class FamousTeacherDetailQualityAdapter extends RecyclerView.Adapter<HolderFamousTeacherDetailQuality> {
    /**
     * The adapter's own copy of the rows. The constructor and NewSetData both copy the caller's
     * list into a fresh ArrayList, so later changes to the caller's list are not seen until
     * NewSetData is called again.
     */
    ArrayList<FamousTeahcerQDetailNew> qDetailNews;
    private Activity context;
    /**
     * Teacher-level values filled by SetNewParse. name, teacherHead, year, area, subject,
     * teacherGrade, playSize, teacherScore and atention go into the Guide_Class intent, while
     * teacherHead, subject and grade go into the Channel built for single-lesson items; until
     * SetNewParse runs they are null and travel as null extras.
     */
    private String teacherHead;
    private String year;
    private String area;
    private String teacherGrade;
    private String tention;
    private String teacherScore;
    private String atention;
    private String subject;
private String url;
    private String className;
    private String descc;
    private String classNum;
    private String buyCount;
    private String grade;
    private String playSize;
    private String name;
    /**
     * Set only by NewSetData and used for updatePlayHis on single-lesson taps, so NewSetData must
     * run before such a row can be tapped.
     */
    FamousTeacherDetailsActcity famousTeacherDetailsActcity;
    private String id;
    /**
     * Parameters are stored under their own names except that Score goes to teacherScore and Desc
     * to descc. It does not refresh the list, since these values are only read when a row is
     * clicked.
     */
    public void  SetNewParse(String id,String name,String area,String TeacherGrade,String Year,String Atention,
                             String Subject,String Url,String ClassName,String Desc,String ClassNum,String PlaySize,String TeacherHead,String buyCount,String Score
    ,String Grade){
        this.id=id;
        this.name=name;
        this.area=area;
        this.teacherGrade=TeacherGrade;
        this.year=Year;
        this.atention=Atention;
        this.subject=Subject;
        this.url=Url;
        this.className=ClassName;
        this.descc=Desc;
        this.classNum=ClassNum;
        this.playSize=PlaySize;
        this.teacherHead=TeacherHead;
        this.buyCount=buyCount;
        this.grade=Grade;
        this.teacherScore=Score;
    }
    /**
     * Replaces the rows with a copy of the given list and rebinds every row. The url and descc
     * arguments overwrite whatever SetNewParse stored, and the activity given here is the one that
     * later receives updatePlayHis.
     */
    public  void  NewSetData(ArrayList<FamousTeahcerQDetailNew> qDetailNews,String url,String descc,FamousTeacherDetailsActcity famousTeacherDetailsActcity){
        if (this.qDetailNews != null && !this.qDetailNews.isEmpty()) {
            this.qDetailNews.clear();
        }
        this.qDetailNews = new ArrayList<>();
        this.qDetailNews.addAll(qDetailNews);
        this.url=url;
        this.descc=descc;
        this.famousTeacherDetailsActcity=famousTeacherDetailsActcity;
        notifyDataSetChanged();
    }
    /**
     * context must be a FamousTeacherDetailsActcity, because the guest path in onClick casts it to
     * that type.
     */
    public FamousTeacherDetailQualityAdapter(Activity context,ArrayList<FamousTeahcerQDetailNew> qDetailNews){
    this.context=context;
        this.qDetailNews=new ArrayList<>();
        this.qDetailNews.addAll(qDetailNews);

    }


    @Override
    public HolderFamousTeacherDetailQuality onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row the RecyclerView's layout
        // params without adding it to the parent, which the RecyclerView does itself.
        View view= LayoutInflater.from(context).inflate(R.layout.item_teacher_details_qualityclass,parent,false);
        return new HolderFamousTeacherDetailQuality(view);
    }

    @Override
    public void onBindViewHolder(HolderFamousTeacherDetailQuality holder, int position) {
        // The guards skip text binding when the list is empty or the position is out of range; the
        // listeners below are attached either way.
        if(qDetailNews!=null&&qDetailNews.size()>0){
            if(position<qDetailNews.size()){
                holder.buyNum.setText(qDetailNews.get(position).getBuyCount()+"人已购买");
                holder.classname.setText(qDetailNews.get(position).getName());
                holder.classtime.setText(qDetailNews.get(position).getFilesize()+"节课时");
                // State "2" shows "¥" plus the price in red, so price "99" reads "¥99". State "1"
                // shows 已购买 in blue, and any other value is treated as free, shown in blue with
                // the buy count cleared.
                if(qDetailNews.get(position).getState().equals("2")){
                    holder.price.setText("¥"+qDetailNews.get(position).getPrice());
                    holder.price.setTextColor(context.getResources().getColor(R.color.red_wu));
                }else if(qDetailNews.get(position).getState().equals("1")){
                    holder.price.setText("已购买");
                    holder.price.setTextColor(context.getResources().getColor(R.color.blue_normal));
                }else{
                    holder.price.setText("免费");
                    holder.price.setTextColor(context.getResources().getColor(R.color.blue_normal));
                    holder.buyNum.setText("");
                }

            }

        }

        // Darkens the row on press and restores the item_class_bg drawable on release or cancel.
        // Returning false leaves the event unconsumed, so the click listener below still fires.
        holder.item_teacher_detail_qualityclassLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if(motionEvent.getAction()==MotionEvent.ACTION_DOWN){
                holder.item_teacher_detail_qualityclassLayout.setBackgroundColor(context.getResources().getColor(R.color.gray));
            }else if(motionEvent.getAction()==MotionEvent.ACTION_UP){
                holder.item_teacher_detail_qualityclassLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.item_class_bg));
            }
            else if(motionEvent.getAction()==MotionEvent.ACTION_CANCEL){
                holder.item_teacher_detail_qualityclassLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.item_class_bg));
            }
            return false;
        }
    });
        holder.item_teacher_detail_qualityclassLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Guests may open only items whose state is "0"; every other state sends them to the
            // activity's isGuest instead.
            if(ForceApplication.loginInfo.getUserName().equals("guest") && !("0".equals(qDetailNews.get(position).getState()))){
                ((FamousTeacherDetailsActcity)context).isGuest();
            }else {
                // A null file size makes the tap do nothing. Any value other than "1" is a
                // multi-lesson course opened in Guide_Class, while "1" hands the single lesson to
                // the activity directly.
                if (qDetailNews.get(position).getFilesize() != null) {
                    if (!qDetailNews.get(position).getFilesize().equals("1")) {
                        Intent intent = new Intent(context, Guide_Class.class);
                        // The url extra is the column id with a leading slash, so column id "42"
                        // becomes "/42".
                        intent.putExtra("url", "/" + qDetailNews.get(position).getColumnid());
                        // Both descc and className come from the first channel entry, so
                        // getChannelListBeanNew must hold at least one element here.
                        intent.putExtra("descc", qDetailNews.get(position).getChannelListBeanNew().get(0).getName());
                        intent.putExtra("price", qDetailNews.get(position).getPrice());
                        intent.putExtra("columnId", qDetailNews.get(position).getColumnid());
                        intent.putExtra("teacherName", name);
                        intent.putExtra("void", qDetailNews.get(position).getVodid());
                        intent.putExtra("className", qDetailNews.get(position).getChannelListBeanNew().get(0).getName());
                        intent.putExtra("teacherHead", teacherHead);
                        intent.putExtra("teacherYear", year);
                        intent.putExtra("Area", area);
                        intent.putExtra("subject", subject);
                        intent.putExtra("teacherGrade", teacherGrade);
                        intent.putExtra("playSize", playSize);
                        intent.putExtra("teacherScore", teacherScore);
                        intent.putExtra("atention", atention);
                        // index counts the channel entries and indexBuyCount sums their buy
                        // counts, each of which must be a decimal integer string or parseInt
                        // throws. Three entries with counts "5", "0" and "12" give classNum "3"
                        // and buyCount "17".
                        int index = 0;
                        int indexBuyCount = 0;

                        for (int i = 0; i < qDetailNews.get(position).getChannelListBeanNew().size(); i++) {
                            index++;
                            indexBuyCount += Integer.parseInt(qDetailNews.get(position).getChannelListBeanNew().get(i).getBuyCount());
                        }
                        intent.putExtra("classNum", index + "");
                        intent.putExtra("buyCount", indexBuyCount + "");

                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        context.startActivity(intent);
                    } else {
                        if (qDetailNews != null && qDetailNews.size() != 0) {
                            Channel channel = new Channel();
                            // A Channel is filled only when the item has a CDN URL; without one
                            // the tap does nothing.
                            if (qDetailNews.get(position).getCdnurl() != null) {
                                channel.setCdnurl(qDetailNews.get(position).getCdnurl());
                                channel.setColumnId(qDetailNews.get(position).getColumnid());//栏目ID
                                channel.setTeaName(qDetailNews.get(position).getTeacherName());//老师姓名
                                channel.setChannelServer(qDetailNews.get(position).getServer());
                                channel.setColumnName(qDetailNews.get(position).getChapter());
                                channel.setChannelState(qDetailNews.get(position).getState()); //课程状态
                                channel.setPlay(qDetailNews.get(position).getPlaysize()); //播放次数
                                // Image, subject and grade come from the teacher values set
                                // through SetNewParse rather than from the item.
                                channel.setChannelImg(teacherHead);
                                channel.setSubject(subject);
                                channel.setGrade(grade);
                                channel.setChannelPrice(qDetailNews.get(position).getPrice());//课程价格
                                channel.setChannelId(qDetailNews.get(position).getChannelId());
                                channel.setChannelName(qDetailNews.get(position).getName());


                                // The single lesson is described by one Link built from the item's
                                // video fields, carrying the same CDN URL as the Channel.
                                List<Link> links = new ArrayList<Link>();
                                Link link = new Link();
                                link.setFilmId(qDetailNews.get(position).getVodid());
                                link.setFilmName(qDetailNews.get(position).getFilmname());
                                link.setFilmFormat(qDetailNews.get(position).getFormat());
                                link.setServerType(qDetailNews.get(position).getServertype());
                                link.setCdnurl(qDetailNews.get(position).getCdnurl());

                                links.add(link);
                                channel.setLinks(links);

                                if (channel != null) {
                                    // famousTeacherDetailsActcity is the activity passed to
                                    // NewSetData, not the context field given to the constructor.
                                    famousTeacherDetailsActcity.updatePlayHis(channel);
                                }

                            }
                        }


                    }
                }
            }
        }

        });
    }

    @Override
    public int getItemCount() {
        // qDetailNews is never null here, since the constructor and NewSetData each assign a new
        // list.
        return qDetailNews.size();
    }
}
