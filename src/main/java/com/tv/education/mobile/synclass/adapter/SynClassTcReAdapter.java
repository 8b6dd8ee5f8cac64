/*
 * Binds a RecyclerView of teacher cards from ItemFamousTeacher entries. Each card shows the photo,
 * name, area, grade, subject icon, counts of fans, lessons and years, a star image for the score,
 * and a horizontal strip of fan avatars. Each bind builds a fresh SynClassTcReFansAdapter for that
 * strip, picks a smaller variant of the photo URL, and attaches touch and click listeners. Touch
 * swaps the card background, and a click either shows a toast when the id is empty or opens
 * FamousTeacherDetailsActcity with the teacher's fields as extras.
 */
package com.tv.education.mobile.synclass.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.entity.ItemFamousTeacher;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.activity.FamousTeacherDetailsActcity;
import com.tv.education.mobile.home.adapter.viewholder.HolderFamousTcReborn;
import com.tv.education.mobile.tools.BaseTools;

import java.util.ArrayList;

public class SynClassTcReAdapter extends RecyclerView.Adapter<HolderFamousTcReborn> {

    /**
     * Overwritten on every bind; each card's strip keeps its own instance through setAdapter.
     */
    private SynClassTcReFansAdapter fansAdapter;
    private int FIRSTCREAT = 1008;
    private Context context;
    /**
     * The adapter's own copy: the constructor and SetData copy entries into it, so later changes
     * to the caller's list are not seen.
     */
    private ArrayList<ItemFamousTeacher> contents = new ArrayList<>();
    public SynClassTcReAdapter(Context context,ArrayList<ItemFamousTeacher> contents) {
        this.context = context;
        this.contents.addAll(contents);
    }

    /**
     * Clears before refilling, so repeated calls don't duplicate cards, then redraws all rows.
     */
    public void SetData(ArrayList<ItemFamousTeacher> contents) {
        if (this.contents != null && !this.contents.isEmpty())
            this.contents.clear();
        this.contents.addAll(contents);
        this.notifyDataSetChanged();
    }

    @Override
    public HolderFamousTcReborn onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the parent's layout params apply
        // while the RecyclerView does the attaching itself.
        final View view = LayoutInflater.from(context).inflate(R.layout.item_teachercontent_new, parent, false);
        return new HolderFamousTcReborn(view);
    }

    @Override
    public void onBindViewHolder(final HolderFamousTcReborn holder,final int position) {


        // A null fans list still gets an empty adapter, so a recycled card never keeps the
        // previous teacher's avatars; the strip scrolls horizontally either way.
        if (contents.get(position).getFansImg() != null) {
            fansAdapter = new SynClassTcReFansAdapter(context, contents.get(position).getFansImg());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.fansImgRecyclerView.setLayoutManager(linearLayoutManager);
            holder.fansImgRecyclerView.setAdapter(fansAdapter);
        } else {
            final ArrayList<String> NoImgs = new ArrayList<>();
            fansAdapter = new SynClassTcReFansAdapter(context, NoImgs);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.fansImgRecyclerView.setLayoutManager(linearLayoutManager);
            holder.fansImgRecyclerView.setAdapter(fansAdapter);
        }
        if (!TextUtils.isEmpty(contents.get(position).getImgUrl())) {
            String imgs = "";
            // Asks for the small variant by inserting "small" before the extension, e.g. t/a.jpg
            // becomes t/asmall.jpg. String.replace changes every occurrence of .jpg, not only the
            // last. With any other extension imgs keeps its starting value, so only
            // ForceConstant.SERVER_PATH is loaded.
            if (contents.get(position).getImgUrl().endsWith(".jpg")) {
                imgs = contents.get(position).getImgUrl().replace(".jpg", "small.jpg");
            } else if (contents.get(position).getImgUrl().endsWith(".png")) {
                imgs = contents.get(position).getImgUrl().replace(".png", "small.png");
            }
            holder.teacherImg.setImageURI(Uri.parse(ForceConstant.SERVER_PATH + imgs));
        } else {
            // A missing photo URL falls back to a bundled resource URI.
            holder.teacherImg.setImageURI(Uri.parse("res://h/2130837715"));
        }

        // Null text fields are replaced so that a recycled card never shows the previous teacher's
        // values: a run of spaces for the name, empty text for area and grade, and 0 for the fan,
        // lesson and year counts below.
        if (contents.get(position).getName() != null)
            holder.teachername.setText(contents.get(position).getName());
        else
            holder.teachername.setText("      ");

        if (contents.get(position).getArea() != null)
            holder.Area.setText(contents.get(position).getArea());
        else
            holder.Area.setText("");

        if (contents.get(position).getTeachergrade() != null)
            holder.teacherGrade.setText(contents.get(position).getTeachergrade());
        else
            holder.teacherGrade.setText("");

        // A null subject hides the icon. The other branch makes it visible again.
        if (contents.get(position).getSubject() != null) {//设置学科图标
            holder.subjectImg.setVisibility(View.VISIBLE);
            SetSubjectImg(contents.get(position).getSubject(), holder.subjectImg);
        } else
            holder.subjectImg.setVisibility(View.INVISIBLE);


        //粉丝数量
        if (contents.get(position).getFans() != null)
            holder.StudentNumTv.setText(contents.get(position).getFans());
        else
            holder.StudentNumTv.setText("0");
        //课时数量
        if (contents.get(position).getPlaysize() != null)
            holder.ListenedNumTv.setText(contents.get(position).getPlaysize());
        else
            holder.ListenedNumTv.setText("0");
        //教龄
        if (contents.get(position).getYear() != null)
            holder.YearTv.setText(contents.get(position).getYear());
        else
            holder.YearTv.setText("0");

        // Score to stars: "0", "1" and "10" use start5; "2"–"3" start1; "4"–"5" start2; "6"–"7"
        // start3; "8"–"9" start4. For example "7" gives start3. Null or empty also gives start5,
        // and any other string leaves the image empty.
        holder.teacherScore.setImageDrawable(null);
        if (contents.get(position).getScore() != null) {
            if (!contents.get(position).getScore().isEmpty()) {
                String str = contents.get(position).getScore();
                if (str.equals("0")) {
                    holder.teacherScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start5_icon));
                } else if (str.equals("1")) {
                    holder.teacherScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start5_icon));
                } else if (str.equals("2")) {
                    holder.teacherScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start1_icon));
                } else if (str.equals("3")) {
                    holder.teacherScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start1_icon));
                } else if (str.equals("4")) {
                    holder.teacherScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start2_icon));
                } else if (str.equals("5")) {
                    holder.teacherScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start2_icon));
                } else if (str.equals("6")) {
                    holder.teacherScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start3_icon));
                } else if (str.equals("7")) {
                    holder.teacherScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start3_icon));
                } else if (str.equals("8")) {
                    holder.teacherScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start4_icon));
                } else if (str.equals("9")) {
                    holder.teacherScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start4_icon));
                } else if (str.equals("10")) {
                    holder.teacherScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start5_icon));
                }
            } else {
                holder.teacherScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start5_icon));
            }
        }else{
            holder.teacherScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start5_icon));
        }
        // Gives press feedback: gray on ACTION_DOWN, and the famoustcback drawable again on UP or
        // CANCEL. Returning false leaves the event unconsumed, so the click listener below still
        // fires.
        holder.fomousTeacherItemLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    holder.fomousTeacherItemLayout.setBackgroundColor(context.getResources().getColor(R.color.gray));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    holder.fomousTeacherItemLayout.setBackground(context.getResources().getDrawable(R.drawable.famoustcback));
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    holder.fomousTeacherItemLayout.setBackground(context.getResources().getDrawable(R.drawable.famoustcback));
                }
                return false;
            }
        });

        holder.fomousTeacherItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an id equal to the empty string blocks opening; a null id still opens the
                // details screen.
                if ("".equals(contents.get(position).getId())) {
                    BaseTools.show(context, "该老师未开通主页");
                } else {
                    // Passes the card's fields as extras; the teacher grade goes under both
                    // "level" and "getTeachergrade".
                    Intent intent = new Intent(context, FamousTeacherDetailsActcity.class);
                    intent.putExtra("id", contents.get(position).getId());
                    intent.putExtra("area", contents.get(position).getArea());
                    intent.putExtra("level", contents.get(position).getTeachergrade());
                    intent.putExtra("name", contents.get(position).getName());
                    intent.putExtra("subject", contents.get(position).getSubject());
                    intent.putExtra("year", contents.get(position).getYear());
                    intent.putExtra("classNum", contents.get(position).getClassNum());
                    intent.putExtra("getTeachergrade", contents.get(position).getTeachergrade());
                    intent.putExtra("score", contents.get(position).getScore());
                    intent.putExtra("playSize", contents.get(position).getPlaysize());
                    intent.putExtra("year", contents.get(position).getYear());
                    intent.putExtra("url", contents.get(position).getUrl());
                    intent.putExtra("teacherHead", contents.get(position).getImgUrl());
                    intent.putExtra("fansNum", contents.get(position).getFans());
                    intent.putExtra("atention", contents.get(position).getAttention());
                    // Starting an activity from a context that is not an Activity requires a new
                    // task, and this adapter accepts any Context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return contents == null ? 0 : contents.size();
    }

    /**
     * Matches the subject against nine Chinese subject names and sets the matching icon; any other
     * string leaves the view's current drawable. The caller checks for null first, since equals is
     * called on subject.
     */
    public void SetSubjectImg(String subject, ImageView imageView) {
        if (subject.equals("语文")) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.yuwen));
        } else if (subject.equals("数学")) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.shuxue));
        } else if (subject.equals("英语")) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.yingyu));
        } else if (subject.equals("生物")) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.shengwu));
        } else if (subject.equals("化学")) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.huaxue));
        } else if (subject.equals("物理")) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.wuli));
        } else if (subject.equals("地理")) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.dili));
        } else if (subject.equals("历史")) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.lishi));
        } else if (subject.equals("政治")) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.zhengzhi));
        }
    }
}
