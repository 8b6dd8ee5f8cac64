/*
 * Draws a single row of category tabs and keeps one tab highlighted. A tap paints the tapped tab
 * blue_light, turns the one highlighted before back to black on white, and calls the fragment's
 * reqData with the tab's class name, or "" for the first tab. Binding and clicks share state:
 * viewTv and viewView hold the views painted as highlighted, lastItemId holds that tab's layout
 * id, and lastPostion holds the index whose select flag is cleared on the next switch. Each tab
 * layout gets the id layoutId + position, so comparing ids compares positions.
 */
package com.tv.education.mobile.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tv.education.mobile.R;
import com.tv.education.mobile.home.adapter.viewholder.HolderSynClassTable;
import com.tv.education.mobile.home.fragment.FragmentPageSynClass;
import com.tv.education.mobile.home.model.SynClass;

import java.util.ArrayList;

/**
 * 同步课堂fragment的recyclerView表头
 */
public class SynClassTableAdapter extends RecyclerView.Adapter<HolderSynClassTable> {
    private TextView viewTv;
    private View viewView;
    /**
     * Starts as layoutId, the id given to position 0, so tapping the first tab before any other
     * tab changes nothing in the highlight state.
     */
    private int lastItemId=0;
    private int lastPostion=0;
    /**
     * Set to 1 so that the first row bound, at whatever position, is painted highlighted once. It
     * is never set back to 1.
     */
    int firstInit=1;
    private int layoutId=199412120;
    private int ifFirst=0;
    private ArrayList<SynClass>posts=new ArrayList<>();
    private Context context;
    FragmentPageSynClass fragmentPageSynClass;
    public SynClassTableAdapter(Context context, ArrayList<SynClass> posts, FragmentPageSynClass fragmentPageSynClass) {
        this.context=context;
        this.posts.addAll(posts);
        lastItemId=layoutId;
        this.fragmentPageSynClass=fragmentPageSynClass;
    }

    public void setData(ArrayList<SynClass>posts){
        if (this.posts!=null&&!this.posts.isEmpty())this.posts.clear();
        this.posts.addAll(posts);
        Log.i("SynClassTableAdapter","====>"+posts.size());
        notifyDataSetChanged();
    }

    @Override
    public HolderSynClassTable onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_synclass_table,parent,false);
        return new HolderSynClassTable(view);
    }


    @Override
    public void onBindViewHolder(final HolderSynClassTable holder, final int position) {
        // The id encodes the position: position 2 gets 199412122. The click handler compares these
        // ids against lastItemId.
        holder.tab_layout.setId(layoutId+position);
        holder.tab_NameTv.setText(posts.get(position).getCalssName());
        // Stores position 0's views as the current highlight, so the first tap on another tab has
        // views to turn back to black.
        if (ifFirst==0&&position==0){
            viewTv=holder.tab_NameTv;
            viewView=holder.tab_view;
            ifFirst=1;
        }
        holder.tab_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks this tab selected and paints it. If it is not the tab highlighted last,
                // the old views are repainted and this tab's views, id and position become the new
                // highlight state. The bounds check is there because setData may have shrunk the
                // list below the old position.
                posts.get(position).setSelect(true);
                holder.tab_NameTv.setTextColor(context.getResources().getColor(R.color.blue_light));
                holder.tab_view.setBackgroundColor(context.getResources().getColor(R.color.blue_light));
                    if (holder.tab_layout.getId()!=lastItemId){
                    viewTv.setTextColor(context.getResources().getColor(R.color.black));
                    viewView.setBackgroundColor(context.getResources().getColor(R.color.white));

                    viewTv=holder.tab_NameTv;
                    viewView=holder.tab_view;
                    lastItemId=holder.tab_layout.getId();

                        if (lastPostion<posts.size()) posts.get(lastPostion).setSelect(false);
                        lastPostion=position;
                }
                // Position 0 sends an empty name, and every other tab sends its own class name.
                if(position!=0) {
                    fragmentPageSynClass.reqData(posts.get(position).getCalssName());
                }else{
                    fragmentPageSynClass.reqData("");
                }

            }
        });
        // Holders are reused, so colors are set again from the entry's select flag on each bind. A
        // selected entry's views also become the ones repainted on the next switch.
        if (!posts.get(position).isSelect()) {
            holder.tab_NameTv.setTextColor(context.getResources().getColor(R.color.black));
            holder.tab_view.setBackgroundColor(context.getResources().getColor(R.color.white));
        }else {
            holder.tab_NameTv.setTextColor(context.getResources().getColor(R.color.blue_light));
            holder.tab_view.setBackgroundColor(context.getResources().getColor(R.color.blue_light));
            viewTv=new TextView(context);
            viewView=new View(context);
            viewTv=holder.tab_NameTv;
            viewView=holder.tab_view;
        }
        // Runs once per adapter and overrides the select-flag colors for the first row bound.
        if (firstInit==1){
            holder.tab_NameTv.setTextColor(context.getResources().getColor(R.color.blue_light));
            holder.tab_view.setBackgroundColor(context.getResources().getColor(R.color.blue_light));
            viewTv=new TextView(context);
            viewView=new View(context);
            viewTv=holder.tab_NameTv;
            viewView=holder.tab_view;
            firstInit=0;
        }
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

}
