/*
 * Feeds a RecyclerView list of a user's courses from one MyLessons object, which holds a list of
 * live lessons and a list of vod lessons. getItemCount adds the two list sizes, and
 * onBindViewHolder maps each position onto them. Positions below the live count bind a live row.
 * Later positions bind the vod item at position minus the live count, and when the live list is
 * null vod rows are indexed by position directly. Each row shows one of two layouts in the same
 * holder, sets its own height in dp, and fills text, dates, teacher heads and a score image from
 * the lesson. A tap calls toGoLive or toGoSyn, which copy the lesson's fields into an Intent and
 * open a detail screen, while SetData swaps in new data and rebinds every row.
 */
package com.tv.education.mobile.usernew.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.entity.Channel;
import com.drarilin.lib.entity.Link;
import com.drarilin.lib.entity.MyLesson;
import com.drarilin.lib.entity.MyLessons;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.activity.Guide_Class;
import com.tv.education.mobile.synclass.activity.SynClaseDetailsActivity;
import com.tv.education.mobile.usernew.adapter.viewholder.HolderMyCourseNew;

/**
 * Binds HolderMyCourseNew views. Holders are recycled between rows, so each branch sets both the
 * shown and the hidden state of the views it touches. Any view a branch leaves untouched keeps
 * whatever an earlier row gave it.
 */
public class MyCourseNewAdapter extends RecyclerView.Adapter<HolderMyCourseNew> {

    /**
     * Used to inflate rows, read colours, drawables and display metrics, and start the detail
     * activities. Those starts add FLAG_ACTIVITY_NEW_TASK, so this need not be an Activity.
     */
    private Context context;
    /**
     * Source of both lesson lists and may be null; then getItemCount returns 0 and
     * onBindViewHolder does nothing.
     */
    private MyLessons contents;

    /**
     * Reset to 0 by SetData; getItemCount declares its own local i and does not read this field.
     */
    private int i=0;
    private int allSize;

    /**
     * Stores both references as given; contents may be null until SetData supplies data.
     */
    public MyCourseNewAdapter(Context context, MyLessons contents) {
        this.context = context;
        this.contents = contents;
    }

    /**
     * Replaces the whole data set at once. Callers pass a complete MyLessons, because the live and
     * vod lists are always read together to work out positions.
     */
    public void SetData(MyLessons contents){
        this.i=0;
        this.contents = contents;

        // Makes RecyclerView read getItemCount again and rebind every visible row, so each row
        // gets new click listeners that capture the new positions. Without this call the list
        // keeps showing rows from the old MyLessons.
        this.notifyDataSetChanged();
    }
    /**
     * Inflates item_my_course_new with attachToRoot false, because RecyclerView attaches the view
     * itself. The one layout holds both the live and the vod part, and onBindViewHolder chooses
     * which part to show.
     */
    @Override
    public HolderMyCourseNew onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_course_new, parent, false);
        return new HolderMyCourseNew(view);    }

    /**
     * Picks the row kind from the position. With a live list of size L, positions 0 to L-1 read
     * live item position and show mycourse_synLayout. Later positions read vod item position - L
     * and show my_course_qualityclass. For example, with L = 3 and 2 vod lessons, getItemCount is
     * 5 and position 4 binds vod index 1.
     */
    @Override
    public void onBindViewHolder(final HolderMyCourseNew holder, final int position) {
        // With no MyLessons there is nothing to bind; getItemCount returns 0 in that case, so no
        // rows are normally requested.
        if (contents!=null){

            //        按下时改变背景
            holder.synClass_content_Laoyout.setOnTouchListener(new View.OnTouchListener() {

                                                                @Override
                                                                public boolean onTouch(View v, MotionEvent event) {
                                                                    // Gives press feedback: DOWN paints the row gray,
                                                                    // and UP or CANCEL restores the item_class_bg
                                                                    // drawable. CANCEL is needed because a scroll that
                                                                    // starts on the row sends CANCEL instead of UP, and
                                                                    // without it the row would stay gray. Returning
                                                                    // false lets the row's click listener still fire.
                                                                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                                                        holder.synClass_content_Laoyout.setBackgroundColor(context.getResources().getColor(R.color.gray));
                                                                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                                                        holder.synClass_content_Laoyout.setBackground(context.getResources().getDrawable(R.drawable.item_class_bg));
                                                                    }else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                                                                        holder.synClass_content_Laoyout.setBackground(context.getResources().getDrawable(R.drawable.item_class_bg));
                                                                    }
                                                                    // 表示  在事件冲突中 是否要拦截当前事件。 false表示不拦截
                                                                    return false;
                                                                }
                                                            });
            // Live branch. Both checks are needed because the live list can be null while the vod
            // list is not, and only positions below the live size belong to it.
            if (contents.getLiveLessonses()!=null&&position< contents.getLiveLessonses().size()){
                // Hides the vod part and shows the live part, since the same holder may have shown
                // a vod row before.
                holder.my_course_qualityclass.setVisibility(View.GONE);
                holder.mycourse_synLayout.setVisibility(View.VISIBLE);

//                共同控件
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.synClass_content_Laoyout.getLayoutParams();

                // Live rows have a fixed height of 105 dp converted to pixels. At density 2.0 this
                // is 210 px, and the int cast drops any fraction: at density 1.5, 157.5 px is
                // stored as 157.
                int dp= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 105, context.getResources().getDisplayMetrics());
                params.height=dp;
                //                修改当前item的params
                holder.synClass_content_Laoyout.setLayoutParams(params);

                // The listener captures this bind's position and reads the live item again at
                // click time. Whatever isPastLive holds, the tap ends in toGoLive.
                holder.synClass_content_Laoyout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ( contents.getLiveLessonses().get(position).getIsPastLive()!=null){
                            if ( contents.getLiveLessonses().get(position).getIsPastLive().equals("1")){
                                toGoLive(position);
                            }else {
                                toGoLive(position);
                            }
                        }else {
                            toGoLive(position);
                        }
                    }
                });
//            主题
            if (contents.getLiveLessonses().get(position).getSubject()!=null){
                // Subject, name and teacher name fall back to an empty string, so a recycled row
                // never shows the text of the lesson bound before it.
                holder.subject.setText(contents.getLiveLessonses().get(position).getSubject());
            }else {
                holder.subject.setText("");
            }
//            课程名
            if (contents.getLiveLessonses().get(position).getName()!=null){
                holder.className.setText(contents.getLiveLessonses().get(position).getName());
            }else {
                holder.className.setText("");
            }
//               课程内容
            if (contents.getLiveLessonses().get(position).getStarttime()!=null){
                // The start time is read as a date and a time joined by a space. For a value
                // shaped "Y-M-D h:m", monthSplit[0] is "Y-M-D" and monthday is [Y, M, D], so the
                // month and day come from indexes 1 and 2.
                holder.month.setVisibility(View.VISIBLE);
                String[] monthSplit = contents.getLiveLessonses().get(position).getStarttime().split(" ");
                    // Only a start time that contains a space is parsed. Otherwise month stays
                    // visible, but its text and ClassMonth keep what they held before.
                    if (monthSplit.length>1){
                        String[] monthday = monthSplit[0].split("-");
                        // The lesson count shown defaults to "1" when filesize is missing.
                        String filesize ="1";
                        if (contents.getLiveLessonses().get(position).getFilesize()!=null){
                            filesize=contents.getLiveLessonses().get(position).getFilesize();
                        }
                        // Html.fromHtml turns the font tags into coloured spans, so month, day and
                        // lesson count stand out from the label text around them.
                        holder.month.setText(Html.fromHtml("<font color='#ffb71d'>"+monthday[1] + "</font>月<font color='#ffb71d'>" + monthday[2] +"</font>日起     <font color='#ffb71d'>"+ filesize +"</font>课时"));
                    if (contents.getLiveLessonses().get(position).getIsMonthLesson()!=null){
                        // ClassMonth shows the month followed by the month-lesson label only when
                        // isMonthLesson is exactly "1". Any other value, or null, clears it.
                        if (contents.getLiveLessonses().get(position).getIsMonthLesson().equals("1")){
                            holder.ClassMonth.setText(monthday[1]+"月份课");
                        }else {
                            holder.ClassMonth.setText("");
                        }
                    }else {
                        holder.ClassMonth.setText("");
                    }
                }
            }else{
                    // INVISIBLE keeps the space the date line takes, so the row layout does not
                    // shift when a lesson has no start time.
                    holder.month.setVisibility(View.INVISIBLE);
            }
            //            下面年级
            if (contents.getLiveLessonses().get(position).getGrade()!=null){
                // A missing grade shows four spaces rather than an empty string.
                holder.grade.setText(contents.getLiveLessonses().get(position).getGrade());
            }else {
                holder.grade.setText("    ");
            }

            //            月份课

            if(contents.getLiveLessonses().get(position).getIsMonthLesson()!=null){
                // tvItemClassAll is hidden for "0" or null and shown for any other value,
                // including "1".
                if (contents.getLiveLessonses().get(position).getIsMonthLesson().equals("0")){
                    holder.tvItemClassAll.setVisibility(View.INVISIBLE);
                }else {
                    holder.tvItemClassAll.setVisibility(View.VISIBLE);
                }
            }else {
                holder.tvItemClassAll.setVisibility(View.INVISIBLE);
            }


//            名字


            if (contents.getLiveLessonses().get(position).getTeachername()!=null){
                // The teacher name falls back to empty text, like subject and name above.
                holder.teacherName.setText(contents.getLiveLessonses().get(position).getTeachername());
            }else {
                holder.teacherName.setText("");
            }
        }
        else {
            // Vod branch. It is reached for positions past the live rows, or for every position
            // when the live list is null. When the vod list is null, the else at the bottom hides
            // both parts.
            if (contents.getVodLessonses()!=null){
                // The cast holds only while synClass_content_Laoyout is the item's root view
                // inside the RecyclerView.
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.synClass_content_Laoyout.getLayoutParams();
                // Vod rows start at 157 dp (314 px at density 2.0). dp keeps this value so later
                // steps can switch the row between it and 134 dp.
                int dp= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 157, context.getResources().getDisplayMetrics());
                params.height=dp;
                //                修改当前item的params
                holder.synClass_content_Laoyout.setLayoutParams(params);

                // With no live list, vod lessons are indexed by position directly; the else path
                // further down subtracts the live count instead.
                if (contents.getLiveLessonses()==null){
                    holder.mycourse_synLayout.setVisibility(View.GONE);
                    holder.my_course_qualityclass.setVisibility(View.VISIBLE);
//                跳转
                    holder.synClass_content_Laoyout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toGoSyn(position);
                        }
                    });

                    // A missing grade removes grade2 from the layout with GONE; the live row shows
                    // spaces instead.
                    if ( contents.getVodLessonses().get(position).getGrade()!=null){
                        holder.grade2.setVisibility(View.VISIBLE);
                        holder.grade2.setText( contents.getVodLessonses().get(position).getGrade());
                    }else {
                        holder.grade2.setVisibility(View.GONE);
                    }
//                名字
                    if ( contents.getVodLessonses().get(position).getName()!=null){
                        holder.tvClassName.setText( contents.getVodLessonses().get(position).getName());
                    }else {
                        holder.tvClassName.setText("");
                    }
                    // isPackage only needs to be non-null to show the clock icon, the date line
                    // and the month label. The start-time and month-lesson checks below run
                    // afterwards and overwrite these visibilities, so the row ends with their
                    // result.
                    if (contents.getVodLessonses().get(position).getIsPackage()!=null) {
                        holder.tvItemClassAll.setVisibility(View.VISIBLE);
                        holder.colokImg.setVisibility(View.VISIBLE);
                        holder.month2.setVisibility(View.VISIBLE);
                    }else{
                        holder.tvItemClassAll.setVisibility(View.INVISIBLE);
                        holder.colokImg.setVisibility(View.INVISIBLE);
                        holder.month2.setVisibility(View.INVISIBLE);
                    }
//               时间

                    if (contents.getVodLessonses().get(position).getStarttime()!=null){
                        // A start time forces the date views visible even when isPackage is null.
                        holder.colokImg.setVisibility(View.VISIBLE);
                        holder.month2.setVisibility(View.VISIBLE);
                        holder.tvItemClassAll.setVisibility(View.VISIBLE);
                        String[] monthSplit = contents.getVodLessonses().get(position).getStarttime().split(" ");
                        // split(" ") drops trailing empty strings, so a start time made only of
                        // spaces gives an empty array and parsing is skipped.
                        if (monthSplit.length>0){
                            String[] monthday = monthSplit[0].split("-");
                            // The total lesson count and the bought lesson count both default to
                            // "1" when their fields are null.
                            String Ifilesize ="1";
                            String Ibuyfilesize ="1";

                            // The month and day are read from indexes 1 and 2 of the dash-split
                            // date. With one piece or none, the date texts are cleared instead.
                            if (monthday.length>1){
                                if (contents.getVodLessonses().get(position).getFilesize()!=null){
                                    Ifilesize=contents.getVodLessonses().get(position).getFilesize();
                                }
                                if (contents.getVodLessonses().get(position).getBuyfilesize()!=null){
                                    Ibuyfilesize=contents.getVodLessonses().get(position).getBuyfilesize();
                                }

                                // Builds the vod date line with the month, day, total lessons and
                                // bought lessons in coloured spans.
                                holder.month2.setText(Html.fromHtml("<font color='#ffa019'>"+monthday[1] + "</font>月<font color='#ffa019'>" + monthday[2] +"</font>日起   共<font color='#ffa019'>"+ Ifilesize+  "</font>节课程" + "    已购买<font color='#ffa019'>"+ Ibuyfilesize +"</font>课时"));


                                // tvItemClassAll gets the month label as its text only for
                                // isMonthLesson "1". Its visibility is settled separately just
                                // below.
                                if (contents.getVodLessonses().get(position).getIsMonthLesson()!=null){
                                    if (contents.getVodLessonses().get(position).getIsMonthLesson().equals("1")){
                                        holder.tvItemClassAll.setText(monthday[1]+"月份课");
                                    }else{
                                        holder.tvItemClassAll.setText("");
                                    }
                                }else {
                                    holder.tvItemClassAll.setText("");
                                }
                            }else {
                                // Clearing all three texts stops a recycled row from showing the
                                // previous lesson's date or month label.
                                holder.month2.setText("");
                                holder.tvItemClassAll.setText("");
                                holder.ClassMonth.setText("");
                            }
                        }
                    }else {
                        holder.colokImg.setVisibility(View.INVISIBLE);
                        holder.month2.setVisibility(View.INVISIBLE);
                        holder.tvItemClassAll.setVisibility(View.INVISIBLE);
                    }

//            月份课
                    if(contents.getVodLessonses().get(position).getIsMonthLesson()!=null){
                        // Runs after the date block and decides tvItemClassAll's final visibility:
                        // hidden for "0" or null, shown otherwise.
                        if (contents.getVodLessonses().get(position).getIsMonthLesson().equals("0")){
                            holder.tvItemClassAll.setVisibility(View.INVISIBLE);
                        }else {
                            holder.tvItemClassAll.setVisibility(View.VISIBLE);
                        }
                    }else {
                        holder.tvItemClassAll.setVisibility(View.INVISIBLE);
                    }






//            老师
                    if ( contents.getVodLessonses().get(position).getTeachersImg()==null&&contents.getVodLessonses().get(position).getTeahchers()==null){
                        holder.sdTeacherHead.setImageURI(Uri.parse("res://h/2130837715"));
                        holder.sdTeacherHead2.setVisibility(View.GONE);
                        holder.tvTeacherName2.setVisibility(View.GONE);
                        holder.tvTeacherName3.setVisibility(View.GONE);
                        holder.tvTeacherName1.setVisibility(View.GONE);
                        holder.tvTeacherName.setVisibility(View.VISIBLE);
                        holder.sdTeacherHead3.setVisibility(View.GONE);
                    }
                    else{
                        if (contents.getVodLessonses().get(position).getTeachersImg()!=null&&contents.getVodLessonses().get(position).getTeachersImg().size()>0&&contents.getVodLessonses().get(position).getTeachersImg().get(0)!=null){
                            holder.sdTeacherHead.setVisibility(View.VISIBLE);
                            // Asks for the small variant by putting "small" before the extension,
                            // so "t/a.jpg" becomes "t/asmall.jpg". String.replace swaps every
                            // occurrence. A path that ends in neither .jpg nor .png leaves
                            // smallImgUrl empty, so the URI is SERVER_PATH alone.
                            String smallImgUrl = "";
                            if (contents.getVodLessonses().get(position).getTeachersImg().get(0).endsWith(".jpg")) {
                                smallImgUrl = contents.getVodLessonses().get(position).getTeachersImg().get(0).replace(".jpg", "small.jpg");
                            } else if (contents.getVodLessonses().get(position).getTeachersImg().get(0).endsWith(".png")) {
                                smallImgUrl = contents.getVodLessonses().get(position).getTeachersImg().get(0).replace(".png", "small.png");
                            }

                            // Stored image paths are relative and get ForceConstant.SERVER_PATH
                            // put in front to form the image URI.
                            holder.sdTeacherHead.setImageURI(Uri.parse(ForceConstant.SERVER_PATH +smallImgUrl));
                            Log.e("ssssssssssssssssssss","------------"+Uri.parse(ForceConstant.SERVER_PATH +smallImgUrl));
                        }else {
                            holder.sdTeacherHead.setImageURI(Uri.parse("res://h/2130837715"));
                        }
                        // The row height follows the second image. If it is present, the row is
                        // 157 dp and the score image is hidden. If it is absent, the row shrinks
                        // to 134 dp (268 px at density 2.0) and the score shows.
                        if (contents.getVodLessonses().get(position).getTeachersImg()!=null&&contents.getVodLessonses().get(position).getTeachersImg().size()>1&&contents.getVodLessonses().get(position).getTeachersImg().get(1)!=null){
                            holder.sdTeacherHead2.setVisibility(View.VISIBLE);
                            //                修改当前item的params
                            params.height=dp;
                            holder.synClass_content_Laoyout.setLayoutParams(params);
                            holder.ivTearchScore.setVisibility(View.INVISIBLE);
                            String smallImgUrl = "";
                            if (contents.getVodLessonses().get(position).getTeachersImg().get(1).endsWith(".jpg")) {
                                smallImgUrl = contents.getVodLessonses().get(position).getTeachersImg().get(1).replace(".jpg", "small.jpg");
                            } else if (contents.getVodLessonses().get(position).getTeachersImg().get(1).endsWith(".png")) {
                                smallImgUrl = contents.getVodLessonses().get(position).getTeachersImg().get(1).replace(".png", "small.png");
                            }
                            holder.sdTeacherHead2.setImageURI(Uri.parse(ForceConstant.SERVER_PATH + smallImgUrl));
                        }
                        else {
                            //                修改当前item的params
                            int smallDp= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 134, context.getResources().getDisplayMetrics());
                            params.height=smallDp;
                            holder.synClass_content_Laoyout.setLayoutParams(params);
                            holder.sdTeacherHead2.setVisibility(View.GONE);
                            holder.ivTearchScore.setVisibility(View.VISIBLE);

                        }
                        // The third head is shown only for a non-null third image; otherwise it is
                        // removed with GONE.
                        if (contents.getVodLessonses().get(position).getTeachersImg()!=null&&contents.getVodLessonses().get(position).getTeachersImg().size()>2&&contents.getVodLessonses().get(position).getTeachersImg().get(2)!=null){
                            holder.sdTeacherHead3.setVisibility(View.VISIBLE);
                            String smallImgUrl = "";
                            if (contents.getVodLessonses().get(position).getTeachersImg().get(2).endsWith(".jpg")) {
                                smallImgUrl = contents.getVodLessonses().get(position).getTeachersImg().get(2).replace(".jpg", "small.jpg");
                            } else if (contents.getVodLessonses().get(position).getTeachersImg().get(2).endsWith(".png")) {
                                smallImgUrl = contents.getVodLessonses().get(position).getTeachersImg().get(2).replace(".png", "small.png");
                            }
                            holder.sdTeacherHead3.setImageURI(Uri.parse(ForceConstant.SERVER_PATH +smallImgUrl));
                        }
                        else{
                            holder.sdTeacherHead3.setVisibility(View.GONE);
                        }

                    }
                    if (contents.getVodLessonses().get(position).getTeahchers()!=null){
                        if (contents.getVodLessonses().get(position).getTeahchers().size()>1){
                            holder.tvTeacherName1.setVisibility(View.VISIBLE);
                            holder.tvTeacherName2.setVisibility(View.VISIBLE);
                            //                修改当前item的params
                            params.height=dp;
                            holder.synClass_content_Laoyout.setLayoutParams(params);
                            holder.ivTearchScore.setVisibility(View.INVISIBLE);
                            holder.sdTeacherHead2.setVisibility(View.VISIBLE);
                            if (contents.getVodLessonses().get(position).getTeachersImg()!=null&&contents.getVodLessonses().get(position).getTeachersImg().size()>1&&contents.getVodLessonses().get(position).getTeachersImg().get(1)!=null){
                                holder.sdTeacherHead2.setVisibility(View.VISIBLE);
                                String smallImgUrl = "";
                                if (contents.getVodLessonses().get(position).getTeachersImg().get(1).endsWith(".jpg")) {
                                    smallImgUrl = contents.getVodLessonses().get(position).getTeachersImg().get(1).replace(".jpg", "small.jpg");
                                } else if (contents.getVodLessonses().get(position).getTeachersImg().get(1).endsWith(".png")) {
                                    smallImgUrl = contents.getVodLessonses().get(position).getTeachersImg().get(1).replace(".png", "small.png");
                                }
                                holder.sdTeacherHead2.setImageURI(Uri.parse(ForceConstant.SERVER_PATH + smallImgUrl));

                            }
                            else {
                                holder.sdTeacherHead2.setImageURI(Uri.parse("res://h/2130837715"));
                            }
                            // The single-name view is cleared and made INVISIBLE, keeping its
                            // space, while name views 1 and 2 take over.
                            holder.tvTeacherName.setText("");
                            holder.tvTeacherName.setVisibility(View.INVISIBLE);

                            // Name 0 is set as it is; name 1 falls back to empty text when null.
                            holder.tvTeacherName1.setText(contents.getVodLessonses().get(position).getTeahchers().get(0));
                            if (contents.getVodLessonses().get(position).getTeahchers().get(1)!=null){
                                holder.tvTeacherName2.setText(contents.getVodLessonses().get(position).getTeahchers().get(1));
                            }else {
                                holder.tvTeacherName2.setText("");
                            }

                            // Only a list of three or more names shows the third name and head.
                            // Its image follows the same small-variant and fallback rules as the
                            // other heads.
                            if (contents.getVodLessonses().get(position).getTeahchers().size()>2){
                                holder.tvTeacherName3.setVisibility(View.VISIBLE);
                                holder.sdTeacherHead3.setVisibility(View.VISIBLE);
                                if (contents.getVodLessonses().get(position).getTeachersImg()!=null&&contents.getVodLessonses().get(position).getTeachersImg().size()>2&&contents.getVodLessonses().get(position).getTeachersImg().get(2)!=null){
                                    String smallImgUrl = "";
                                    if (contents.getVodLessonses().get(position).getTeachersImg().get(2).endsWith(".jpg")) {
                                        smallImgUrl = contents.getVodLessonses().get(position).getTeachersImg().get(2).replace(".jpg", "small.jpg");
                                    } else if (contents.getVodLessonses().get(position).getTeachersImg().get(2).endsWith(".png")) {
                                        smallImgUrl = contents.getVodLessonses().get(position).getTeachersImg().get(2).replace(".png", "small.png");
                                    }
                                    holder.sdTeacherHead3.setImageURI(Uri.parse(ForceConstant.SERVER_PATH + smallImgUrl));
                                }
                                else {
                                    holder.sdTeacherHead3.setImageURI(Uri.parse("res://h/2130837715"));
                                }
                                Uri.parse(contents.getVodLessonses().get(position).getTeachersImg() == null || contents.getVodLessonses().get(position).getTeachersImg().size() <= 2 || contents.getVodLessonses().get(position).getTeachersImg().get(2) == null ? " " : contents.getVodLessonses().get(position).getTeachersImg().get(2));
                                if (contents.getVodLessonses().get(position).getTeahchers().get(2)!=null){
                                    holder.tvTeacherName3.setText(contents.getVodLessonses().get(position).getTeahchers().get(2));
                                }else {
                                    holder.tvTeacherName3.setText("");
                                }
                            }else {
                                holder.tvTeacherName3.setVisibility(View.GONE);
                            }

                        }
                        else {
                            // With zero or one name, the single view shows name 0, or empty text
                            // for an empty list. The second and third heads are hidden even if
                            // images exist for them.
                            holder.tvTeacherName1.setVisibility(View.GONE);
                            holder.tvTeacherName2.setVisibility(View.GONE);
                            holder.tvTeacherName3.setVisibility(View.GONE);
                            holder.tvTeacherName.setVisibility(View.VISIBLE);
                            holder.tvTeacherName.setText(contents.getVodLessonses().get(position).getTeahchers().size() > 0 ? contents.getVodLessonses().get(position).getTeahchers().get(0) : "");
                            holder.sdTeacherHead2.setVisibility(View.GONE);
                            holder.sdTeacherHead3.setVisibility(View.GONE);
                        }
                    }
                    else {
                        // With no names list, only the single-name view stays, and it is blank;
                        // head visibility stays as the image block set it.
                        holder.tvTeacherName1.setVisibility(View.GONE);
                        holder.tvTeacherName2.setVisibility(View.GONE);
                        holder.tvTeacherName3.setVisibility(View.GONE);
                        holder.tvTeacherName.setVisibility(View.VISIBLE);
                        holder.tvTeacherName.setText("");
                    }
//             身份
                    String area = null;
                    // Builds the school line by joining area and teacher grade with two spaces, so
                    // "A" and "B" give "A  B". Either one alone is used as it is, and with neither
                    // a single space is shown.
                    if (contents.getVodLessonses().get(position).getArea()!=null){
                        area = contents.getVodLessonses().get(position).getArea();
                    }
                    if (contents.getVodLessonses().get(position).getTeachergrade()!=null){
                        if (area!=null)
                            area = area + "  " + contents.getVodLessonses().get(position).getTeachergrade();
                        else
                            area = contents.getVodLessonses().get(position).getTeachergrade();
                    }
                    if (area!=null){
                        holder.tvItemSchool.setText(area);
                    }else {
                        holder.tvItemSchool.setText(" ");
                    }
//                星星
                    if (contents.getVodLessonses().get(position).getScore()!= null){
                        // Score strings pick a star drawable in pairs: "2"-"3" start1, "4"-"5"
                        // start2, "6"-"7" start3, "8"-"9" start4. "0", "1", "10" and a null score
                        // all use start5.
                        String Score = contents.getVodLessonses().get(position).getScore();
                        if (Score.equals("0")){
                            holder.ivTearchScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start5_icon));
                        }else if (Score.equals("1")){
                            holder.ivTearchScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start5_icon));
                        }else if (Score.equals("2")){
                            holder.ivTearchScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start1_icon));
                        }else if (Score.equals("3")){
                            holder.ivTearchScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start1_icon));
                        }else if (Score.equals("4")){
                            holder.ivTearchScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start2_icon));
                        }else if (Score.equals("5")){
                            holder.ivTearchScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start2_icon));
                        }else if (Score.equals("6")){
                            holder.ivTearchScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start3_icon));
                        }else if (Score.equals("7")){
                            holder.ivTearchScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start3_icon));
                        }else if (Score.equals("8")){
                            holder.ivTearchScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start4_icon));
                        }else if (Score.equals("9")){
                            holder.ivTearchScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start4_icon));
                        }else if (Score.equals("10")){
                            // A string outside "0" to "10" matches no branch in this path and
                            // leaves the image a recycled holder had; the second vod path below
                            // has an else that uses start5 instead.
                            holder.ivTearchScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start5_icon));
                        }
                    }else {
                        holder.ivTearchScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start5_icon));
                    }
                }
                else {
                    // The live list is present and vod rows follow it, so the vod index is the
                    // position minus the live count. With 4 live and 3 vod lessons, positions 4, 5
                    // and 6 read vod indexes 0, 1 and 2.
                    if (contents.getLiveLessonses()!=null){
                        // Keeps the derived index below the vod size; a position past both lists
                        // binds nothing here.
                        if (position- contents.getLiveLessonses().size() < contents.getVodLessonses().size()) {

                            holder.mycourse_synLayout.setVisibility(View.GONE);
                            holder.my_course_qualityclass.setVisibility(View.VISIBLE);


                            // toGoSyn subtracts the live count itself, so it is given the adapter
                            // position.
                            holder.synClass_content_Laoyout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    toGoSyn(position);
                                }
                            });
                            // Grade, name and package flag follow the same rules as in the vod
                            // path above that has no live list.
                            if (contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getGrade()!=null){
                                holder.grade2.setVisibility(View.VISIBLE);
                                holder.grade2.setText( contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getGrade());
                            }else {
                                holder.grade2.setVisibility(View.GONE);
                            }
//                名字
                            if ( contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getName()!=null){
                                holder.tvClassName.setText( contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getName());
                            }else {
                                holder.tvClassName.setText("");
                            }
                            // The start-time and month-lesson blocks below run after this one and
                            // decide the final visibility of these three views.
                            if (contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getIsPackage()!=null) {
                                holder.colokImg.setVisibility(View.VISIBLE);
                                holder.month2.setVisibility(View.VISIBLE);
                                holder.tvItemClassAll.setVisibility(View.VISIBLE);
                            }else{
                                holder.colokImg.setVisibility(View.INVISIBLE);
                                holder.month2.setVisibility(View.INVISIBLE);
                                holder.tvItemClassAll.setVisibility(View.INVISIBLE);
                            }

                            // Same date parsing as in the other vod path: index 1 of the
                            // dash-split date is the month and index 2 the day, and both lesson
                            // counts default to "1".
                            if (contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getStarttime()!=null){
                                holder.colokImg.setVisibility(View.VISIBLE);
                                holder.month2.setVisibility(View.VISIBLE);
                                holder.tvItemClassAll.setVisibility(View.VISIBLE);

                                String[] monthSplit = contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getStarttime().split(" ");
                                if (monthSplit.length>0){
                                    String[] monthday = monthSplit[0].split("-");
                                    String Ifilesize ="1";
                                    String Ibuyfilesize ="1";

                                    if (monthday.length>1){
                                        if (contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getFilesize()!=null){
                                            Ifilesize=contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getFilesize();
                                        }
                                        if (contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getBuyfilesize()!=null){
                                            Ibuyfilesize=contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getBuyfilesize();
                                        }

                                        holder.month2.setText(Html.fromHtml("<font color='#ffa019'>"+monthday[1] + "</font>月<font color='#ffa019'>" + monthday[2] +"</font>日起   共<font color='#ffa019'>"+ Ifilesize+  "</font>节课程" + "    已购买<font color='#ffa019'>"+ Ibuyfilesize +"</font>课时"));


                                        if (contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getIsMonthLesson()!=null){
                                            if (contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getIsMonthLesson().equals("1")){
                                                holder.tvItemClassAll.setText(monthday[1]+"月份课");
                                            }else{
                                                holder.tvItemClassAll.setText("");
                                            }
                                        }else {
                                            holder.tvItemClassAll.setText("");
                                        }
                                    }else {
                                        holder.month2.setText("");
                                        holder.tvItemClassAll.setText("");
                                    }
                                }
                            }else {
                                holder.colokImg.setVisibility(View.INVISIBLE);
                                holder.month2.setVisibility(View.INVISIBLE);
                                holder.tvItemClassAll.setVisibility(View.INVISIBLE);

                            }

//            月份课
                            if(contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getIsMonthLesson()!=null){
                                // Decides tvItemClassAll's final visibility, as in the other vod
                                // path.
                                if (contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getIsMonthLesson().equals("0")){
                                    holder.tvItemClassAll.setVisibility(View.INVISIBLE);
                                }else {
                                    holder.tvItemClassAll.setVisibility(View.VISIBLE);
                                }
                            }else {
                                holder.tvItemClassAll.setVisibility(View.INVISIBLE);
                            }



                            // Same empty-teacher layout as in the vod path that has no live list.
                            if (contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getTeachersImg()==null&&contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getTeahchers()==null){
                                holder.sdTeacherHead.setImageURI(Uri.parse("res://h/2130837715"));
                                holder.sdTeacherHead2.setVisibility(View.GONE);
                                holder.tvTeacherName2.setVisibility(View.GONE);
                                holder.tvTeacherName3.setVisibility(View.GONE);
                                holder.tvTeacherName1.setVisibility(View.GONE);
                                holder.tvTeacherName.setVisibility(View.VISIBLE);
                                holder.sdTeacherHead3.setVisibility(View.GONE);
                            }
                            else{
                                // imgUrl holds the chosen small path before SERVER_PATH is put in
                                // front of it.
                                String imgUrl = "";
                                if (contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getTeachersImg()!=null&&contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getTeachersImg().size()>=1&&contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getTeachersImg().get(0)!=null){
                                    holder.sdTeacherHead.setVisibility(View.VISIBLE);
                                    String smallImgUrl = "";
                                    if (contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getTeachersImg().get(0).endsWith(".jpg")) {
                                        smallImgUrl = contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getTeachersImg().get(0).replace(".jpg", "small.jpg");
                                    } else if (contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getTeachersImg().get(0).endsWith(".png")) {
                                        smallImgUrl = contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getTeachersImg().get(0).replace(".png", "small.png");
                                    }


                                    imgUrl = smallImgUrl;
                                    holder.sdTeacherHead.setImageURI(Uri.parse(ForceConstant.SERVER_PATH +imgUrl));
                                }else if (contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getImg()!=null){
                                    String smallImgUrl = "";
                                    if (contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getImg().endsWith(".jpg")) {
                                        smallImgUrl = contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getImg().replace(".jpg", "small.jpg");
                                    } else if (contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getImg().endsWith(".png")) {
                                        smallImgUrl = contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getImg().replace(".png", "small.png");
                                    }

                                    imgUrl = smallImgUrl;
                                    holder.sdTeacherHead.setImageURI(Uri.parse(ForceConstant.SERVER_PATH +imgUrl));
                                }
                                else {
                                    holder.sdTeacherHead.setImageURI(Uri.parse("res://h/2130837715"));
                                }
                                // The second image sets the row height and score visibility as
                                // before: 157 dp and a hidden score when present, 134 dp and a
                                // shown score when absent.
                                if (contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getTeachersImg()!=null&&contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getTeachersImg().size()>1&&contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getTeachersImg().get(1)!=null){
                                    holder.sdTeacherHead2.setVisibility(View.VISIBLE);
                                    //                修改当前item的params
                                    params.height=dp;
                                    holder.synClass_content_Laoyout.setLayoutParams(params);
                                    holder.ivTearchScore.setVisibility(View.INVISIBLE);
                                    String smallImgUrl = "";
                                    if (contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getTeachersImg().get(1).endsWith(".jpg")) {
                                        smallImgUrl = contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getTeachersImg().get(1).replace(".jpg", "small.jpg");
                                    } else if (contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getTeachersImg().get(1).endsWith(".png")) {
                                        smallImgUrl = contents.getVodLessonses().get(position - contents.getLiveLessonses().size()).getTeachersImg().get(1).replace(".png", "small.png");
                                    }
                                    holder.sdTeacherHead2.setImageURI(Uri.parse(ForceConstant.SERVER_PATH + smallImgUrl));
                                }
                                else {
                                    // smallDp is recomputed from the display metrics on each bind;
                                    // at density 3.0 it is 402 px.
                                    int smallDp= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 134, context.getResources().getDisplayMetrics());
                                    //                修改当前item的params
                                    params.height=smallDp;
                                    holder.synClass_content_Laoyout.setLayoutParams(params);
                                    holder.sdTeacherHead2.setVisibility(View.GONE);
                                    holder.ivTearchScore.setVisibility(View.VISIBLE);

                                }
                                // The third head is shown only for a non-null third image and is
                                // removed otherwise.
                                if (contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getTeachersImg()!=null&&contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getTeachersImg().size()>2&&contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getTeachersImg().get(2)!=null){
                                    holder.sdTeacherHead3.setVisibility(View.VISIBLE);
                                    String smallImgUrl = "";
                                    if (contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getTeachersImg().get(2).endsWith(".jpg")) {
                                        smallImgUrl = contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getTeachersImg().get(2).replace(".jpg", "small.jpg");
                                    } else if (contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getTeachersImg().get(2).endsWith(".png")) {
                                        smallImgUrl = contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getTeachersImg().get(2).replace(".png", "small.png");
                                    }
                                    holder.sdTeacherHead3.setImageURI(Uri.parse(ForceConstant.SERVER_PATH +smallImgUrl));
                                }
                                else{
                                    holder.sdTeacherHead3.setVisibility(View.GONE);
                                }
                            }
                            // Also checks the vod item itself for null before reading its names
                            // list.
                            if (contents.getVodLessonses().get(position-contents.getLiveLessonses().size())!= null && contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getTeahchers()!= null ){
                                if (contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getTeahchers().size()>1){
                                    holder.tvTeacherName1.setVisibility(View.VISIBLE);
                                    holder.tvTeacherName2.setVisibility(View.VISIBLE);
                                    holder.ivTearchScore.setVisibility(View.INVISIBLE);
                                    holder.sdTeacherHead2.setVisibility(View.VISIBLE);
                                    if (contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getTeachersImg()!=null&&contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getTeachersImg().size()>1&&contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getTeachersImg().get(1)!=null){
                                        holder.sdTeacherHead2.setVisibility(View.VISIBLE);
                                        String smallImgUrl = "";
                                        if (contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getTeachersImg().get(1).endsWith(".jpg")) {
                                            smallImgUrl = contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getTeachersImg().get(1).replace(".jpg", "small.jpg");
                                        } else if (contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getTeachersImg().get(1).endsWith(".png")) {
                                            smallImgUrl = contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getTeachersImg().get(1).replace(".png", "small.png");
                                        }

                                        holder.sdTeacherHead2.setImageURI(Uri.parse(ForceConstant.SERVER_PATH + smallImgUrl));

                                    }
                                    else {
                                        holder.sdTeacherHead2.setImageURI(Uri.parse("res://h/2130837715"));
                                    }
                                    {
                                        //                修改当前item的params
                                        params.height=dp;
                                        holder.synClass_content_Laoyout.setLayoutParams(params);
                                    }
                                    holder.tvTeacherName.setText("");
                                    holder.tvTeacherName.setVisibility(View.INVISIBLE);

                                    // Name 0 fills the first name view, and name 1 falls back to
                                    // empty text when null.
                                    holder.tvTeacherName1.setText(contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getTeahchers().get(0));
                                    if (contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getTeahchers().get(1)!=null){
                                        holder.tvTeacherName2.setText(contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getTeahchers().get(1));
                                    }else {
                                        holder.tvTeacherName2.setText("");
                                    }
                                    if (contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getTeahchers().size()>2){
                                        holder.tvTeacherName3.setVisibility(View.VISIBLE);
                                        holder.tvTeacherName3.setVisibility(View.VISIBLE);
                                        holder.sdTeacherHead3.setVisibility(View.VISIBLE);
                                        if (contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getTeachersImg()!=null&&contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getTeachersImg().size()>2&&contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getTeachersImg().get(2)!=null){
                                            String smallImgUrl = "";
                                            if (contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getTeachersImg().get(2).endsWith(".jpg")) {
                                                smallImgUrl = contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getTeachersImg().get(2).replace(".jpg", "small.jpg");
                                            } else if (contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getTeachersImg().get(2).endsWith(".png")) {
                                                smallImgUrl = contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getTeachersImg().get(2).replace(".png", "small.png");
                                            }
                                            holder.sdTeacherHead3.setImageURI(Uri.parse(ForceConstant.SERVER_PATH + smallImgUrl));
                                        }
                                        else {
                                            holder.sdTeacherHead3.setImageURI(Uri.parse("res://h/2130837715"));
                                        }
                                        if( contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getTeahchers().get(2)!=null){
                                            holder.tvTeacherName3.setText(contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getTeahchers().get(2));
                                        }else {
                                            holder.tvTeacherName3.setText("");
                                        }
                                    }else {
                                        holder.tvTeacherName3.setVisibility(View.GONE);
                                    }

                                }
                                else
                                {
                                    // With zero or one name, only the single-name view shows,
                                    // holding name 0 or empty text; head visibility stays as the
                                    // image block set it.
                                    holder.tvTeacherName1.setVisibility(View.GONE);
                                    holder.tvTeacherName2.setVisibility(View.GONE);
                                    holder.tvTeacherName3.setVisibility(View.GONE);
                                    holder.tvTeacherName.setVisibility(View.VISIBLE);
                                    holder.tvTeacherName.setText(contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getTeahchers().size() > 0 ? contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getTeahchers().get(0) : "");
                                }
                            }
                            else {
                                // With no names list, the single-name view stays visible but
                                // blank.
                                holder.tvTeacherName1.setVisibility(View.GONE);
                                holder.tvTeacherName2.setVisibility(View.GONE);
                                holder.tvTeacherName3.setVisibility(View.GONE);
                                holder.tvTeacherName.setVisibility(View.VISIBLE);
                                holder.tvTeacherName.setText("");
                            }
//           简介
                            String vodArea = null;
                            // Same two-space join of area and teacher grade as in the other vod
                            // path, with a single space when both are missing.
                            if (contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getArea()!=null){
                                vodArea = contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getArea();
                            }
                            if (contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getTeachergrade()!=null){
                                if (vodArea!=null)
                                    vodArea = vodArea + "  "+ contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getTeachergrade();
                                else vodArea = contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getTeachergrade();
                            }
                            if (vodArea!=null){
                                holder.tvItemSchool.setText(vodArea);
                            }else {
                                holder.tvItemSchool.setText(" ");
                            }
//                星星
                            if (contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getScore()!= null){
                                // Same pairwise star mapping as above, but here any string that
                                // matches no branch falls through to start5 in the final else.
                                String Score = contents.getVodLessonses().get(position-contents.getLiveLessonses().size()).getScore();
                                if (Score.equals("0")){
                                    holder.ivTearchScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start5_icon));
                                }else if (Score.equals("1")){
                                    holder.ivTearchScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start5_icon));
                                }else if (Score.equals("2")){
                                    holder.ivTearchScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start1_icon));
                                }else if (Score.equals("3")){
                                    holder.ivTearchScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start1_icon));
                                }else if (Score.equals("4")){
                                    holder.ivTearchScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start2_icon));
                                }else if (Score.equals("5")){
                                    holder.ivTearchScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start2_icon));
                                }else if (Score.equals("6")){
                                    holder.ivTearchScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start3_icon));
                                }else if (Score.equals("7")){
                                    holder.ivTearchScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start3_icon));
                                }else if (Score.equals("8")){
                                    holder.ivTearchScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start4_icon));
                                }else if (Score.equals("9")){
                                    holder.ivTearchScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start4_icon));
                                }else if (Score.equals("10")){
                                    holder.ivTearchScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start5_icon));
                                }else {
                                    holder.ivTearchScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start5_icon));

                                }
                            }else {
                                holder.ivTearchScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start5_icon));
                            }
                        }
                    }
                }
            }else {
                // Without a vod list, both content parts are removed from view.
                holder.mycourse_synLayout.setVisibility(View.GONE);
                holder.my_course_qualityclass.setVisibility(View.GONE);
            }
        }
        }

    }

    /**
     * Counts live plus vod lessons, or whichever list is non-null. No MyLessons, or both lists
     * null, gives 0. The sum matches how onBindViewHolder lays out live rows first, then vod rows.
     */
    @Override
    public int getItemCount() {
        // A local counter, separate from the field of the same name.
        int i=0;
        if (contents!=null){
            if (contents.getLiveLessonses()!=null&&contents.getVodLessonses()!=null){
                i = contents.getLiveLessonses().size() + contents.getVodLessonses().size();
            }
            else if (contents.getVodLessonses()!=null){
                i = contents.getVodLessonses().size();
            }else if (contents.getLiveLessonses()!=null){
                i = contents.getLiveLessonses().size();
            }
        }
        return i;
    }

    /**
     * 直播详情跳转
     * @param position
     */
    public void toGoLive(int position) {

        // Opens SynClaseDetailsActivity for live item position. Position must be below the live
        // list size; the click listener that calls this is set only on live rows.
        Intent intent_live=new Intent(context, SynClaseDetailsActivity.class);

        // Each extra is a plain key/value copy of a live-lesson field; buy and buyCount both carry
        // getBuyCount.
        intent_live.putExtra("columnid",contents.getLiveLessonses().get(position).getColumnid());
        intent_live.putExtra("area",contents.getLiveLessonses().get(position).getArea());
        intent_live.putExtra("plays",contents.getLiveLessonses().get(position).getPlaysize());
        intent_live.putExtra("buy",contents.getLiveLessonses().get(position).getBuyCount());
        // A null id is sent as an empty string, so the docid extra is always present.
        if ( contents.getLiveLessonses().get(position).getId()!=null){
            intent_live.putExtra("docid",contents.getLiveLessonses().get(position).getId());
        }else {
            intent_live.putExtra("docid","");
        }
        intent_live.putExtra("type","live");
        intent_live.putExtra("grade",contents.getLiveLessonses().get(position).getGrade());
        // cdnurl is taken from the first link only, and only when the links list is non-null.
        if (contents.getLiveLessonses().get(position).getLinks()!=null){
            intent_live.putExtra("cdnurl",contents.getLiveLessonses().get(position).getLinks().get(0).getCdnurl());
        }
        intent_live.putExtra("buyCount",contents.getLiveLessonses().get(position).getBuyCount());
        intent_live.putExtra("teachergrade",contents.getLiveLessonses().get(position).getTeachergrade());
        intent_live.putExtra("teacherHead",contents.getLiveLessonses().get(position).getTeacherimg());
        intent_live.putExtra("state",contents.getLiveLessonses().get(position).getState());
        intent_live.putExtra("Score",contents.getLiveLessonses().get(position).getScore());
        // Missing flags get defaults: isMonthLesson "0" and isPastLive "1".
        if ( contents.getLiveLessonses().get(position).getIsMonthLesson()!=null)
        {
            intent_live.putExtra("isMonthLesson",contents.getLiveLessonses().get(position).getIsMonthLesson());
        }else {
            intent_live.putExtra("isMonthLesson","0");
        }
        if ( contents.getLiveLessonses().get(position).getIsPastLive()!=null)
        {
            intent_live.putExtra("isPastLive",contents.getLiveLessonses().get(position).getIsPastLive());
        }else {
            intent_live.putExtra("isPastLive","1");
        }


        intent_live.putExtra("teachername",contents.getLiveLessonses().get(position).getTeachername());
        intent_live.putExtra("price",contents.getLiveLessonses().get(position).getPrice());
        intent_live.putExtra("isbuyall",contents.getLiveLessonses().get(position).getIsBuyAll());

        // A Channel built from the same lesson fields goes along under the channel key. putExtra
        // accepts it only because Channel is Serializable or Parcelable.
        Channel channel = new Channel();
        channel.setColumnId(contents.getLiveLessonses().get(position).getColumnid());
        // The lesson name fills both columnName and channelName, and the start time goes into
        // year.
        channel.setChannelId(contents.getLiveLessonses().get(position).getId());
        channel.setColumnName(contents.getLiveLessonses().get(position).getName());
        channel.setChannelName(contents.getLiveLessonses().get(position).getName());
        channel.setTeaName(contents.getLiveLessonses().get(position).getTeachername());
        channel.setArea(contents.getLiveLessonses().get(position).getArea());
        channel.setChannelState(contents.getLiveLessonses().get(position).getState());
        channel.setArea(contents.getLiveLessonses().get(position).getArea());
        channel.setGrade(contents.getLiveLessonses().get(position).getGrade());
        channel.setPlay(contents.getLiveLessonses().get(position).getPlaysize());
        channel.setChannelPrice(contents.getLiveLessonses().get(position).getPrice());
        channel.setBuyCount(contents.getLiveLessonses().get(position).getBuyCount());
        channel.setYear(contents.getLiveLessonses().get(position).getStarttime());
        channel.setChannelState(contents.getLiveLessonses().get(position).getState());
        // The links list is copied whole, and cdnurl is again taken from its first entry when the
        // list is non-null.
        channel.setLinks(contents.getLiveLessonses().get(position).getLinks());
        if (contents.getLiveLessonses().get(position).getLinks()!=null){
            channel.setCdnurl(contents.getLiveLessonses().get(position).getLinks().get(0).getCdnurl());
        }

        channel.setChannelState(contents.getLiveLessonses().get(position).getState());
        intent_live.putExtra("channel",channel);
        // FLAG_ACTIVITY_NEW_TASK allows startActivity from a Context that is not an Activity.
        intent_live.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent_live);
    }

    /**
     * 点播跳转
     * @param position
     */

    public void toGoSyn(int position) {
        // Vod rows come after the live rows, so the vod index is the position minus the live count.
        MyLesson lesson = contents.getVodLessonses().get(contents.getLiveLessonses() == null ? position : position - contents.getLiveLessonses().size());
        // Opens Guide_Class for the vod lesson found above. That index conversion must match
        // onBindViewHolder's, or a tap would open a neighbouring lesson.
        Intent intent_syn=new Intent(context,Guide_Class.class);
        // url is the column id with a leading slash, and the same id is sent again as columnId.
        intent_syn.putExtra("url","/"+lesson.getColumnid());
        intent_syn.putExtra("descc",lesson.getDescription());
        intent_syn.putExtra("price",lesson.getPrice());
        intent_syn.putExtra("columnId",lesson.getColumnid());
        // A null id is sent as a single space here, where toGoLive sends an empty string.
        if (lesson.getId()==null){
            intent_syn.putExtra("docid"," ");
        }else{
            intent_syn.putExtra("docid",lesson.getId());
        }
        // Same defaults as toGoLive: isMonthLesson "0" when missing.
        if ( lesson.getIsMonthLesson()!=null)
        {
            intent_syn.putExtra("isMonthLesson",lesson.getIsMonthLesson());
        }else {
            intent_syn.putExtra("isMonthLesson","0");
        }
        // isPastLive defaults to "1" when missing, as in toGoLive.
        if ( lesson.getIsPastLive()!=null)
        {
            intent_syn.putExtra("isPastLive",lesson.getIsPastLive());
        }else {
            intent_syn.putExtra("isPastLive","1");
        }

        // The remaining extras are direct copies of lesson fields; classNum carries the file size
        // and teacherScore the score.
        intent_syn.putExtra("teacherName",lesson.getTeachername());
        intent_syn.putExtra("className",lesson.getName());
        intent_syn.putExtra("teacherHead",lesson.getTeacherimg());
        intent_syn.putExtra("Area",lesson.getArea());
        intent_syn.putExtra("grade",lesson.getGrade());
        intent_syn.putExtra("classNum",lesson.getFilesize());
        intent_syn.putExtra("subject",lesson.getSubject());
        intent_syn.putExtra("starttime",lesson.getStarttime());
        intent_syn.putExtra("teacherGrade",lesson.getTeachergrade());
        intent_syn.putExtra("playSize",lesson.getPlaysize());
        intent_syn.putExtra("teacherScore",lesson.getScore());
        intent_syn.putExtra("buyCount",lesson.getBuyCount());
        // Same new-task flag as toGoLive, so context does not have to be an Activity.
        intent_syn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent_syn);
    }
}
