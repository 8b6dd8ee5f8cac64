/*
 * Binds a list of famous-teacher entries to RecyclerView rows. Each row shows a thumbnail photo,
 * name, area, grade, subject icon, three counters, a star image derived from the score string, and
 * a nested horizontal list of fan avatars. The entries are copied in at construction and replaced
 * wholesale by SetData, which triggers a full redraw. onBindViewHolder fills every holder field
 * from the item at its position, using placeholders for null values, and builds a fresh
 * FamousTcReFansAdapter for the nested list. Touching a row tints its background, and a click
 * opens FamousTeacherDetailsActcity with the item's fields as intent extras.
 */
package com.tv.education.mobile.home.adapter;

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

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.entity.ItemFamousTeacher;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.activity.FamousTeacherDetailsActcity;
import com.tv.education.mobile.home.adapter.viewholder.HolderFamousTcReborn;

import java.util.ArrayList;

public class FamousTcReAdapter extends RecyclerView.Adapter<HolderFamousTcReborn>{

    private Context context;
    private FamousTcReFansAdapter fansAdapter;
    private int FIRSTCREAT = 1008;
    /**
     * The adapter's own list, created here and never reassigned. The constructor and SetData
     * change it only through clear and addAll.
     */
    private ArrayList<ItemFamousTeacher> contents = new ArrayList<>();

    /**
     * Copies the caller's entries rather than keeping the caller's list, so later changes to that
     * list show up only after SetData. A null list makes ArrayList.addAll throw a
     * NullPointerException.
     */
    public FamousTcReAdapter(Context context, ArrayList<ItemFamousTeacher> contents) {
        this.context = context;
        this.contents.addAll(contents);
    }

    /**
     * Replaces every entry with the new ones, then calls notifyDataSetChanged so all visible rows
     * rebind. Passing an empty list leaves the adapter with zero rows.
     */
    public void SetData(ArrayList<ItemFamousTeacher> contents){
       if(this.contents != null && !this.contents.isEmpty()){
            this.contents.clear();
        }
        this.contents.addAll(contents);
        notifyDataSetChanged();
    }

    @Override
    public HolderFamousTcReborn onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_teachercontent_new, parent, false);
        return new HolderFamousTcReborn(view);
    }

    @Override
    public void onBindViewHolder(final HolderFamousTcReborn holder, final int position) {
        // A new fans adapter and horizontal LinearLayoutManager are built on every bind, so a
        // recycled holder never keeps the previous row's avatars.
        if(contents.get(position).getFansImg() != null){
            fansAdapter = new FamousTcReFansAdapter(context,contents.get(position).getFansImg());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(linearLayoutManager.HORIZONTAL);
            holder.fansImgRecyclerView.setLayoutManager(linearLayoutManager);
            holder.fansImgRecyclerView.setAdapter(fansAdapter);
        }else{
            // A null fan list is swapped for an empty one, so the nested adapter reports zero
            // items and clears any avatars left in a recycled view.
            ArrayList<String> NoImgs = new ArrayList<>();
            fansAdapter = new FamousTcReFansAdapter(context,NoImgs);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(linearLayoutManager.HORIZONTAL);
            holder.fansImgRecyclerView.setLayoutManager(linearLayoutManager);
            holder.fansImgRecyclerView.setAdapter(fansAdapter);
        }

        if(!TextUtils.isEmpty(contents.get(position).getImgUrl())) {
            String imgs = "";
            // Derives the thumbnail path by inserting "small" before the extension: "t/a1.jpg"
            // becomes "t/a1small.jpg" and "t/a1.png" becomes "t/a1smallpng". String.replace
            // changes every occurrence of the extension, not only the final one. A URL ending in
            // neither extension leaves imgs empty.
            if(contents.get(position).getImgUrl().endsWith(".jpg"))
                imgs = contents.get(position).getImgUrl().replace(".jpg","small.jpg");
            else if(contents.get(position).getImgUrl().endsWith(".png"))
                imgs = contents.get(position).getImgUrl().replace(".png","small.png");

            Uri uri = Uri.parse(ForceConstant.SERVER_PATH + imgs);
            // With local thumbnail previews enabled, the request is prefetched to the disk cache.
            // Passing the holder's current controller as the old controller lets Fresco reuse it
            // instead of allocating a new one for each bind.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setLocalThumbnailPreviewsEnabled(true).build();
            Fresco.getImagePipeline().prefetchToDiskCache(request, context);
            DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(holder.teacherImg.getController()).build();
            holder.teacherImg.setController(controller);
        }else {
            // An empty or null URL loads the bundled cussor_famous drawable through Fresco's
            // resource URI.
            holder.teacherImg.setImageURI(Uri.parse("res://h/"+R.drawable.cussor_famous));
        }
        // Every text field is set on both branches, so a recycled holder can't show the previous
        // row's name, area or grade when the new value is null.
        if(contents.get(position).getName() !=null){
            holder.teachername.setText(contents.get(position).getName());
        }else {
            holder.teachername.setText("      ");
        }
        if(contents.get(position).getArea() != null){
            holder.Area.setText(contents.get(position).getArea());
        }else {
            holder.Area.setText("");
        }
        if(contents.get(position).getTeachergrade() != null){
            holder.teacherGrade.setText(contents.get(position).getTeachergrade());
        }else {
            holder.teacherGrade.setText("");
        }
        // INVISIBLE rather than GONE keeps the icon's space in the layout when the subject is
        // null. SetSubjectImg is reached only with a non-null subject.
        if(contents.get(position).getSubject() != null){
            holder.subjectImg.setVisibility(View.VISIBLE);
            SetSubjectImg(contents.get(position).getSubject(),holder.subjectImg);
        }else {
            holder.subjectImg.setVisibility(View.INVISIBLE);
        }
        // Fans, play size and year fall back to "0" when null.
        if(contents.get(position).getFans() != null){
            holder.StudentNumTv.setText(contents.get(position).getFans());
        }else {
            holder.StudentNumTv.setText("0");
        }
        if(contents.get(position).getPlaysize() != null){
            holder.ListenedNumTv.setText(contents.get(position).getPlaysize());
        }else {
            holder.ListenedNumTv.setText("0");
        }
        if(contents.get(position).getYear() != null){
            holder.YearTv.setText(contents.get(position).getYear());
        }else {
            holder.YearTv.setText("0");
        }


        // Score to drawable: "2"/"3" gives start1, "4"/"5" gives start2, "6"/"7" gives start3 and
        // "8"/"9" gives start4. "0", "1", "10", an empty string and null give start5. Any other
        // string leaves the image empty.
        holder.teacherScore.setImageDrawable(null);
        // Because the drawable is cleared just above, an unmatched score leaves the star image
        // empty instead of keeping the recycled row's stars.
        if(contents.get(position).getScore() != null){
            if(!contents.get(position).getScore().isEmpty()){
                String str = contents.get(position).getScore();
                if(str.equals("0")){
                    holder.teacherScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start5_icon));
                }else if(str.equals("1")){
                    holder.teacherScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start5_icon));
                }else if(str.equals("2")){
                    holder.teacherScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start1_icon));
                }else if(str.equals("3")){
                    holder.teacherScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start1_icon));
                }else if(str.equals("4")){
                    holder.teacherScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start2_icon));
                }else if(str.equals("5")){
                    holder.teacherScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start2_icon));
                }else if(str.equals("6")){
                    holder.teacherScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start3_icon));
                }else if(str.equals("7")){
                    holder.teacherScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start3_icon));
                }else if(str.equals("8")){
                    holder.teacherScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start4_icon));
                }else if(str.equals("9")){
                    holder.teacherScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start4_icon));
                }else if(str.equals("10")){
                    holder.teacherScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start5_icon));
                }
            }else {
                holder.teacherScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start5_icon));
            }
        }else {
            holder.teacherScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start5_icon));
        }

        // 给条目布局添加触摸反馈效果
        holder.fomousTeacherItemLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pressing tints the row gray. Lifting the finger or cancelling the gesture, for
                // example when the list starts scrolling, restores the famoustcback drawable.
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    holder.fomousTeacherItemLayout.setBackgroundColor(context.getResources().getColor(R.color.gray));
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    holder.fomousTeacherItemLayout.setBackground(context.getResources().getDrawable(R.drawable.famoustcback));
                }else if(event.getAction() == MotionEvent.ACTION_CANCEL) {
                    holder.fomousTeacherItemLayout.setBackground(context.getResources().getDrawable(R.drawable.famoustcback));
                }
                // Returning false leaves the event unconsumed, so the click listener below still
                // receives the tap.
                return false;
            }
        });
        holder.fomousTeacherItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every extra is read from the entry at the position captured when the row was
                // bound. The "year" key is written twice with the same value.
                Intent intent = new Intent(context, FamousTeacherDetailsActcity.class);
                intent.putExtra("id",contents.get(position).getId());
                intent.putExtra("area",contents.get(position).getArea());
                intent.putExtra("level",contents.get(position).getTeachergrade());
                intent.putExtra("name",contents.get(position).getName());
                intent.putExtra("subject",contents.get(position).getSubject());
                intent.putExtra("year",contents.get(position).getYear());
                intent.putExtra("classNum",contents.get(position).getClassNum());
                intent.putExtra("getTeachergrade",contents.get(position).getTeachergrade());
                intent.putExtra("score",contents.get(position).getScore());
                intent.putExtra("playSize",contents.get(position).getPlaysize());
                intent.putExtra("year",contents.get(position).getYear());
                intent.putExtra("url",contents.get(position).getUrl());
                intent.putExtra("teacherHead",contents.get(position).getImgUrl());
                intent.putExtra("fansNum",contents.get(position).getFans());
                intent.putExtra("atention",contents.get(position).getAttention());
                intent.putExtra("setSynOrQuality","0");
                // Needed because startActivity from a Context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return contents == null ? 0 : contents.size();
    }

    /**
     * Compares the subject name against nine fixed strings and sets the matching drawable. A name
     * that matches none leaves the view's current drawable as it is. The caller must pass a
     * non-null subject, or equals throws.
     */
    public  void SetSubjectImg(String subject,ImageView imageView){
        if(subject.equals("语文")){
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.yuwen));
        }else if(subject.equals("数学")){
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.shuxue));
        }else if(subject.equals("英语")){
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.yingyu));
        }else if(subject.equals("生物")){
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.shengwu));
        }else if(subject.equals("化学")){
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.huaxue));
        }else if(subject.equals("物理")){
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.wuli));
        }else if(subject.equals("地理")){
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.dili));
        }else if(subject.equals("历史")){
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.lishi));
        }else if(subject.equals("政治")){
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.zhengzhi));
        }
    }
}
