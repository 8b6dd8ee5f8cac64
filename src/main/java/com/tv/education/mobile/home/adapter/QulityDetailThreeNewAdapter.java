/*
 * Binds teacher cards from one QualityThreeClass, reading each field by position straight from its
 * getTeacheres() list. Tapping the follow control stores that row's label view and position, then
 * asks Guide_Class to add or cancel attention by teacher name. ChangeAtentionView later writes the
 * new attention value into the stored teacher and relabels the control. Tapping the avatar opens
 * FamousTeacherDetailsActcity with the teacher's details as extras. SetGuide_Class must be called
 * before any follow tap, because the handler calls guide_class with no null check.
 */
package com.tv.education.mobile.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarilin.lib.ForceConstant;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.activity.FamousTeacherDetailsActcity;
import com.tv.education.mobile.home.activity.Guide_Class;
import com.tv.education.mobile.home.adapter.viewholder.HolderQulityItemThreeNew;
import com.tv.education.mobile.home.model.QualityThreeClass;
import com.tv.education.mobile.tools.UniversalImageLoader;

public class QulityDetailThreeNewAdapter extends RecyclerView.Adapter<HolderQulityItemThreeNew> {
    private Context context;
    private QualityThreeClass qualityThreeClass=new QualityThreeClass();
    private Guide_Class guide_class;
    /**
     * Label of the follow control tapped last; it stays null until the first tap, which keeps
     * ChangeAtentionView inactive until then.
     */
    private TextView mfamoustearcher_Iflisten;
    /**
     * Position of the teacher tapped last, used by ChangeAtentionView to find the teacher whose
     * attention changed.
     */
    private int ClickPositon;
    private ImageLoader imgloader;
    /**
     * The given object is kept by reference, not copied.
     */
    public QulityDetailThreeNewAdapter(Context mContext, QualityThreeClass mqulityThreeClass){
        this.context=mContext;
        this.qualityThreeClass=mqulityThreeClass;
        imgloader=ImageLoader.getInstance();
    }
    /**
     * Rows now read the passed object directly, and every row is rebound.
     */
    public void SetData(QualityThreeClass mqulityThreeClass){
        if(this.qualityThreeClass!=null)this.qualityThreeClass=new QualityThreeClass();
        this.qualityThreeClass=mqulityThreeClass;
        notifyDataSetChanged();
    }
    /**
     * Does nothing until a follow tap has stored a label. For example, after tapping row 2,
     * ChangeAtentionView(1) sets teacher 2's attention to 1 and shows the unfollow text.
     * ClickPositon is an index, so it applies to whatever list is held when this runs.
     */
    public void ChangeAtentionView(int atention){
        if(mfamoustearcher_Iflisten!=null){
            qualityThreeClass.getTeacheres().get(ClickPositon).setAtention(atention);
            qualityThreeClass.getTeacheres().get(ClickPositon).setAtention(atention);
            if(atention==1){
                mfamoustearcher_Iflisten.setText("取消关注");
                notifyDataSetChanged();
            }else{
                mfamoustearcher_Iflisten.setText("关注老师");
                notifyDataSetChanged();
            }
        }
    }

    public void SetGuide_Class(Guide_Class guide_Class) {
        this.guide_class = guide_Class;
    }

    @Override
    public HolderQulityItemThreeNew onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_teachercontent_new,parent,false);
        HolderQulityItemThreeNew holderFamoustearch=new HolderQulityItemThreeNew(view);
        return holderFamoustearch;
    }

    @Override
    public void onBindViewHolder(final HolderQulityItemThreeNew holder, final int position) {
        if(qualityThreeClass==null)return;
        if(qualityThreeClass.getTeacheres()==null)return;
        if(qualityThreeClass.getTeacheres().get(position)!=null) {
            if(qualityThreeClass.getTeacheres().get(position)!=null) {
                if(qualityThreeClass.getTeacheres().get(position).getTeachername()!=null)
                    holder.famous_teacherName.setText(qualityThreeClass.getTeacheres().get(position).getTeachername());
            }
            if(qualityThreeClass.getTeacheres().get(position)!=null){
                // Made visible first because a recycled holder may still be hidden from an earlier
                // teacher; it is hidden again when the year is null or empty.
                holder.famoustearch_year.setVisibility(View.VISIBLE);
                if(qualityThreeClass.getTeacheres().get(position).getYear()!=null&&!qualityThreeClass.getTeacheres().get(position).getYear().isEmpty())
                    holder.famoustearch_year.setText(qualityThreeClass.getTeacheres().get(position).getYear()+"年教龄");
                else holder.famoustearch_year.setVisibility(View.INVISIBLE);
            }
            // The image URL is the server path followed by the teacher's image path. An empty path
            // shows the default head drawable at once.
            if(!TextUtils.isEmpty(qualityThreeClass.getTeacheres().get(position).getTeacherimg())){
                imgloader.displayImage(ForceConstant.SERVER_PATH+qualityThreeClass.getTeacheres().get(position).getTeacherimg(),holder.FamoustearchHead, UniversalImageLoader.getCustomImgOptions(R.drawable.head_teacher));
            }else holder.FamoustearchHead.setImageDrawable(context.getResources().getDrawable(R.drawable.head_teacher));
            // Reset to visible for recycled holders, then hidden when the subject is null or
            // empty.
            holder.famoustearch_classsName.setVisibility(View.VISIBLE);
            if(qualityThreeClass.getTeacheres().get(position).getSubject()!=null&&!qualityThreeClass.getTeacheres().get(position).getSubject().isEmpty())
                holder.famoustearch_classsName.setText(qualityThreeClass.getTeacheres().get(position).getSubject());
            else holder.famoustearch_classsName.setVisibility(View.INVISIBLE);
            if(qualityThreeClass.getTeacheres().get(position).getArea()!=null)
                holder.famoustearcher_provie.setText(qualityThreeClass.getTeacheres().get(position).getArea());
            if(qualityThreeClass.getTeacheres().get(position).getTeachergrade()!=null)
                holder.famoustearch_level.setText(qualityThreeClass.getTeacheres().get(position).getTeachergrade());
            // Scores 1 to 10 pick the star drawables in order, for example 4 picks start2_icon. A
            // score outside 0 to 10 sets no drawable, so a recycled holder keeps its old image.
            if(qualityThreeClass.getTeacheres().get(position).getScore()==0){
                holder.famoustearch_score.setImageDrawable(context.getResources().getDrawable(R.drawable.start5_icon));
            }else if(qualityThreeClass.getTeacheres().get(position).getScore()==1){
                holder.famoustearch_score.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_start0_5));
            }else if(qualityThreeClass.getTeacheres().get(position).getScore()==2){
                holder.famoustearch_score.setImageDrawable(context.getResources().getDrawable(R.drawable.start1_icon));
            }else if(qualityThreeClass.getTeacheres().get(position).getScore()==3){
                holder.famoustearch_score.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_start1_5));
            }else if(qualityThreeClass.getTeacheres().get(position).getScore()==4){
                holder.famoustearch_score.setImageDrawable(context.getResources().getDrawable(R.drawable.start2_icon));
            }else if(qualityThreeClass.getTeacheres().get(position).getScore()==5){
                holder.famoustearch_score.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_start2_5));
            }else if(qualityThreeClass.getTeacheres().get(position).getScore()==6){
                holder.famoustearch_score.setImageDrawable(context.getResources().getDrawable(R.drawable.start3_icon));
            }else if(qualityThreeClass.getTeacheres().get(position).getScore()==7){
                holder.famoustearch_score.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_start3_5));
            }else if(qualityThreeClass.getTeacheres().get(position).getScore()==8){
                holder.famoustearch_score.setImageDrawable(context.getResources().getDrawable(R.drawable.start4_icon));
            }else if(qualityThreeClass.getTeacheres().get(position).getScore()==9){
                holder.famoustearch_score.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_start4_5));
            }else if(qualityThreeClass.getTeacheres().get(position).getScore()==10){
                holder.famoustearch_score.setImageDrawable(context.getResources().getDrawable(R.drawable.start5_icon));
            }
        }
        holder.classNum.setText(qualityThreeClass.getTeacheres().get(position).getTotallesson()+"");
        holder.playNum.setText(qualityThreeClass.getTeacheres().get(position).getPlaysize()+"");
        // An attention value of 1 shows the unfollow text; any other value shows the follow text.
        if(qualityThreeClass.getTeacheres().get(position).getAtention()==1){
            holder.famoustearcher_Iflisten.setText("取消关注");
        }else{
            holder.famoustearcher_Iflisten.setText("关注老师");
        }

        // Guests get no response. The label and position are stored before the request so
        // ChangeAtentionView can update the right row when the result is applied.
        holder.famoustearcher_listenImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!guide_class.isGuest()){
                    mfamoustearcher_Iflisten=holder.famoustearcher_Iflisten;
                    ClickPositon=position;
                    if(qualityThreeClass.getTeacheres().get(position).getAtention()==1){
                        guide_class.cancelAttentionNew(qualityThreeClass.getTeacheres().get(position).getTeachername());
                    }else{
                        guide_class.addAttentionNew(qualityThreeClass.getTeacheres().get(position).getTeachername());
                    }


                }
            }
        });
        // Every extra is read from the list when the tap happens, not when the row was bound.
        holder.FamoustearchHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, FamousTeacherDetailsActcity.class);
                intent.putExtra("id",qualityThreeClass.getTeacheres().get(position).getTid());
                intent.putExtra("area",qualityThreeClass.getTeacheres().get(position).getArea());
                intent.putExtra("level",qualityThreeClass.getTeacheres().get(position).getTeachergrade());
                intent.putExtra("name",qualityThreeClass.getTeacheres().get(position).getTeachername());
                intent.putExtra("year",qualityThreeClass.getTeacheres().get(position).getYear());
                intent.putExtra("fansNum", qualityThreeClass.getTeacheres().get(position).getFans());
                intent.putExtra("atention",qualityThreeClass.getTeacheres().get(position).getAtention());
                intent.putExtra("subject",qualityThreeClass.getTeacheres().get(position).getSubject());
                intent.putExtra("classNum",qualityThreeClass.getTeacheres().get(position).getTotallesson());
                intent.putExtra("getTeachergrade",qualityThreeClass.getTeacheres().get(position).getTeachergrade());
                intent.putExtra("score",qualityThreeClass.getTeacheres().get(position).getScore());
                intent.putExtra("IntentSource","NotTeacher"); //前一个页面的来源
                intent.putExtra("playSize",qualityThreeClass.getTeacheres().get(position).getPlaysize()); //教师的播放数
                // The url is the teacher id after a slash, so tid 12 gives "/12".
                intent.putExtra("url","/"+qualityThreeClass.getTeacheres().get(position).getTid());
                intent.putExtra("teacherHead",qualityThreeClass.getTeacheres().get(position).getTeacherimg());
                // This reuses the "fansNum" key, so the getFansCount value replaces the getFans
                // value put above; "atention" is likewise put twice with the same value.
                intent.putExtra("fansNum",qualityThreeClass.getTeacheres().get(position).getFansCount());
                intent.putExtra("atention",qualityThreeClass.getTeacheres().get(position).getAtention());
                // Lets startActivity work when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // One row per teacher in the current QualityThreeClass.
        return qualityThreeClass.getTeacheres().size();
    }
}
