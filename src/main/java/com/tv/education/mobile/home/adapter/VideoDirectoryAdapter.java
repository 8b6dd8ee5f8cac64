/*
 * Lists playback items as numbered rows, each showing its 1-based index and name. Pressing a row
 * turns it gray until the finger lifts or the touch is cancelled. A tap passes the row's 0-based
 * position to the CheckPlay listener, if one has been set. SetData replaces the list and rebinds
 * all rows.
 */
package com.tv.education.mobile.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tv.education.mobile.R;
import com.tv.education.mobile.home.adapter.viewholder.HolderVideoDirectory;
import com.tv.education.mobile.home.model.QualityDetailClass;

import java.util.ArrayList;

/**
 * 同步课堂(以往回放)activity的目录界面
 */
public class VideoDirectoryAdapter extends RecyclerView.Adapter<HolderVideoDirectory> {
    /**
     * Optional listener. Taps do nothing until setCheckPlay is called.
     */
    private CheckPlay checkPlay;
    private ArrayList<QualityDetailClass>qualityDetailClasses=new ArrayList<>();
    private Context context;
    public VideoDirectoryAdapter(Context context, ArrayList<QualityDetailClass> qualityDetailClasses) {
        this.context=context;
        this.qualityDetailClasses.addAll(qualityDetailClasses);
    }

    /**
     * Clears before adding, so the rows are replaced, not appended to. A null list throws after
     * the clear.
     */
    public void SetData(ArrayList<QualityDetailClass>qualityDetailClasses){
        if (this.qualityDetailClasses!=null&&!this.qualityDetailClasses.isEmpty())this.qualityDetailClasses.clear();
        this.qualityDetailClasses.addAll(qualityDetailClasses);
        notifyDataSetChanged();
    }
    @Override
    public HolderVideoDirectory onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_video_directory,parent,false);
        return new HolderVideoDirectory(view);
    }

    @Override
    public void onBindViewHolder(final HolderVideoDirectory holder, final int position) {
        // Java evaluates left to right, so position+1 is an int sum before the string joins.
        // Position 0 with name "Intro" shows "1     Intro".
        holder.textView.setText(position+1+"     "+qualityDetailClasses.get(position).getName());
        holder.linearLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()== MotionEvent.ACTION_DOWN){//按住
                    holder.linearLayout.setBackgroundColor(context.getResources().getColor(R.color.gray));
                }else if(event.getAction() == MotionEvent.ACTION_UP){//离开
                    holder.linearLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                }else if(event.getAction()==MotionEvent.ACTION_CANCEL){//取消
                    holder.linearLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                }
                // Returning false leaves the event unconsumed, so the click listener below still
                // gets the tap.
                return false;
            }
        });
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkPlay!=null){
                    // The position is the 0-based index into the list, not the 1-based number
                    // shown in the row.
                    checkPlay.check(position);
                }
            }
        });
    }
    public void setCheckPlay(CheckPlay checkPlay){
        this.checkPlay=checkPlay;
    }
    @Override
    public int getItemCount() {
        return qualityDetailClasses.size();
    }

    /**
     * Lets the screen that owns this adapter decide what to play. check gets the tapped row's
     * 0-based position.
     */
    public interface CheckPlay{
        void check(int position);
    }


}
