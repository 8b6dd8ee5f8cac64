/*
 * Lists the teachers a user follows, binding name, teaching years, photo, province, grade,
 * audience and class counts, a star rating and a subject icon. Clicks go out through two
 * interfaces: AttentionListener, passed to the constructor, handles the follow area, and
 * FamousTeacherListener, set later, handles the row and its two course buttons. Each callback gets
 * an empty first argument and the row position. The third argument tells the actions apart: empty
 * for the row, "1" for the quality-class button and "2" for the synchronized-class button.
 */
package com.tv.education.mobile.usernew.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.entity.ItemFamousTeacher;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.tools.UniversalImageLoader;
import com.tv.education.mobile.usernew.adapter.viewholder.HolderMyFamousTeacher;

import java.util.ArrayList;

public class MyFamousTeacherAdapter extends RecyclerView.Adapter<HolderMyFamousTeacher> {
    ArrayList<ItemFamousTeacher> contents = new ArrayList<>();
    Context context;
    ImageLoader imgloader;
    private AttentionListener attentionListener;
    public MyFamousTeacherAdapter(Context context, ArrayList<ItemFamousTeacher> contents,AttentionListener attentionListener){
        // Copies the items, so the caller's list and the adapter's can change independently, and
        // setData refreshes the copy.
        this.contents.addAll(contents);
        this.context = context;
        imgloader = AppEDU.getApplication().getImageLoader();
        this.attentionListener = attentionListener;
    }
    /**
     * Called when a row's follow area is tapped, with an empty live id, the row position and an
     * empty channel id.
     */
    public interface AttentionListener {
        void action(String channelLiveId, int position, String channalId);
    }

    public void setFamousTeacherListener(FamousTeacherListener famousTeacherListener) {
        this.famousTeacherListener = famousTeacherListener;
    }

    /**
     * Receives the row tap and both course buttons; only the third argument, which is empty, "1"
     * or "2", tells them apart.
     */
    public interface FamousTeacherListener {
        void action(String channelLiveId, int position, String channalId);
    }
    private FamousTeacherListener famousTeacherListener;

    /**
     * Clears and refills the private list, then rebinds all rows so that their click handlers
     * capture fresh positions.
     */
    public void setData(ArrayList<ItemFamousTeacher> contents){
        if (this.contents != null && !this.contents.isEmpty()) {
            this.contents.clear();
        }
        this.contents.addAll(contents);
        Log.e("FamousTcAdapter", "" + contents.size());
        notifyDataSetChanged();
    }
    @Override
    public HolderMyFamousTeacher onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_famous_teacher, parent, false);
        HolderMyFamousTeacher holderHome = new HolderMyFamousTeacher(view);
        return holderHome;
    }

    @Override
    public void onBindViewHolder(final HolderMyFamousTeacher holder, final int position) {
        ItemFamousTeacher itemFamousTeacher = contents.get(position);
        // Name and year are set only when present, so a null value leaves whatever text the
        // recycled view had before.
        if (itemFamousTeacher.getName() != null) {
            holder.tvTeacherName.setText(itemFamousTeacher.getName());
        }
        if (itemFamousTeacher.getYear() != null) {
            holder.tvYear.setText(itemFamousTeacher.getYear() + "年教龄");
        }
        // The URL is rewritten by putting "small" before the extension, e.g. t1.jpg becomes
        // t1small.jpg, and the result is appended to ForceConstant.SERVER_PATH. Without an image
        // URL no load starts, and the view keeps its current drawable.
        if (!TextUtils.isEmpty(itemFamousTeacher.getImgUrl())) {
            String imgs = "";
            if (itemFamousTeacher.getImgUrl().endsWith(".jpg")) {
                imgs = itemFamousTeacher.getImgUrl().replace(".jpg", "small.jpg");
            } else if (itemFamousTeacher.getImgUrl().endsWith(".png")) {

                imgs = itemFamousTeacher.getImgUrl().replace(".png", "small.png");
            }
            imgloader.displayImage(ForceConstant.SERVER_PATH + imgs, holder.rivTeachHead, UniversalImageLoader.getCustomImgOptions(R.drawable.head_teacher));
        }
        holder.tvProvie.setText(itemFamousTeacher.getArea()+"省");
        holder.tvLevel.setText(itemFamousTeacher.getTeachergrade());
        holder.tvPeopleNumContent.setText(itemFamousTeacher.getPlaysize());
        holder.tvClasssNumTvContent.setText(itemFamousTeacher.getClassNum());
        // Turns a 1 to 10 score into stars at two points per star: 1 and 2 give one star, 3 and 4
        // give two, and so on up to 9 and 10, which give five. Values outside 0 to 10 leave the
        // previous star image in place.
        String score = itemFamousTeacher.getScore();
        if (score.equals("0")) {
            holder.tvScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start5_icon));
        } else if (score.equals("1")) {
            holder.tvScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start1_icon));
        } else if (score.equals("2")) {
            holder.tvScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start1_icon));
        } else if (score.equals("3")) {
            holder.tvScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start2_icon));
        } else if (score.equals("4")) {
            holder.tvScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start2_icon));
        } else if (score.equals("5")) {
            holder.tvScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start3_icon));
        } else if (score.equals("6")) {
            holder.tvScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start3_icon));
        } else if (score.equals("7")) {
            holder.tvScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start4_icon));
        } else if (score.equals("8")) {
            holder.tvScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start4_icon));
        } else if (score.equals("9")) {
            holder.tvScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start5_icon));
        } else if (score.equals("10")) {
            holder.tvScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start5_icon));
        }
        // A null subject hides the icon; a subject shows it again. An unmatched subject leaves
        // whatever icon the recycled view had.
        if (itemFamousTeacher.getSubject() != null) {
            holder.tvTeachClassName.setVisibility(View.VISIBLE);
            SetSubjectImg(itemFamousTeacher.getSubject(), holder.tvTeachClassName);
        } else {
            holder.tvTeachClassName.setVisibility(View.INVISIBLE);
        }
        // Every bind attaches new listeners that capture the position of that bind.
        holder.linAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attentionListener.action("",position,"");

            }
        });
        // Paints the row gray while it is pressed and restores the bg_myteacher background on
        // release or cancel; returning false leaves the event unconsumed, so the row's click
        // listener still runs.
        holder.relFamous.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction()==MotionEvent.ACTION_DOWN){
                    holder.relFamous.setBackgroundColor(context.getResources().getColor(R.color.gray));
                }else  if (event.getAction()==MotionEvent.ACTION_UP){
                    holder.relFamous.setBackground(context.getResources().getDrawable(R.drawable.bg_myteacher));
                }else if (event.getAction()==MotionEvent.ACTION_CANCEL){
                    holder.relFamous.setBackground(context.getResources().getDrawable(R.drawable.bg_myteacher));
                }
                return false;
            }
        });
        holder.relFamous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row taps are ignored until a FamousTeacherListener is set.
                if(famousTeacherListener!=null){
                    famousTeacherListener.action("",position,"");
                }
            }
        });
        holder.bt_qualityclass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                famousTeacherListener.action("",position,"1");
            }
        });
        holder.bt_synclass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                famousTeacherListener.action("",position,"2");
            }
        });
    }

    @Override
    public int getItemCount() {
        return contents ==null ? 0 :contents.size();
    }
    /**
     * Maps nine subject names to their icons; any other name leaves the image view unchanged.
     */
    public void SetSubjectImg(String subject, ImageView imageView){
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
