/*
 * Feeds a search screen's RecyclerView from one mixed list of objects, picking a row layout from
 * the runtime class of each element. getItemViewType turns the element's class into an ITEM_TYPE
 * ordinal, and onCreateViewHolder turns that ordinal into a holder with its own layout.
 * onBindViewHolder then checks the holder's class and casts the element at the same position to
 * the matching entity. The list is kept by reference, so the caller changes it and notifies the
 * adapter itself.
 */
package com.tv.education.mobile.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.drarilin.lib.entity.ItemFamousTeacher;
import com.drarilin.lib.entity.ItemHotRare;
import com.drarilin.lib.entity.ItemHotSyn;
import com.drarilin.statistic.ForceStatistic;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.activity.ActSearch;
import com.tv.education.mobile.home.adapter.viewholder.HoldAboutClass;
import com.tv.education.mobile.home.adapter.viewholder.HoldSearchError;
import com.tv.education.mobile.home.adapter.viewholder.HolderFamousTeacher;
import com.tv.education.mobile.home.adapter.viewholder.HolderHotRare;
import com.tv.education.mobile.home.adapter.viewholder.HolderHotSyn;
import com.tv.education.mobile.home.adapter.viewholder.HolderSearchHistory;

import java.util.List;

public class ActSearchRvMultipleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private LayoutInflater mLayoutInflater;
  /**
   * Shared with the caller; a null list counts as empty in getItemCount.
   */
  private List<Object> objectList;
  private Context mContext;
  /**
   * Callback handed only to search-history holders when they are created.
   */
  private ActSearch.ViewOther2DoSomeTing viewOther2DoSomeTing;
  /**
   * One-element array holding the ForceStatistic instance obtained for the constructor's context.
   */
  public ForceStatistic[] bplay;
  /**
   * Only the ordinals of these constants are used as view-type ints, and both getItemViewType and
   * onCreateViewHolder compare through ordinal(), so the two stay in step.
   */
  public enum ITEM_TYPE {
    ITEM_TYPE_PAGER_MAIN_HISTORY,
    ITEM_TYPE_FAMOUS_TEACHER,
    ITEM_TYPE_HOT_SYN,
    ITEM_TYPE_HOT_RARE,
    ITEM_TYPE_ABOUT_CLASS,
    ITEM_IMG_ERROR,
  }


  public ActSearchRvMultipleAdapter(Context context, List<Object> titles,
                                    ActSearch.ViewOther2DoSomeTing viewOther2DoSomeTing) {
    mLayoutInflater = LayoutInflater.from(context);
    mContext = context;
    objectList = titles;
    this.viewOther2DoSomeTing = viewOther2DoSomeTing;
    bplay = new ForceStatistic[1];
    bplay[0] = ForceStatistic.getInstance(context);
  }

  @Override
  public int getItemCount() {
    return objectList == null ? 0 :objectList.size();
  }

  @Override
  public int getItemViewType(int position) {
    // Checks run in this order and the first match wins. Anything that is not a String,
    // ItemFamousTeacher, HoldAboutClassBean, ItemHotSyn or Integer becomes hot-rare, ordinal 3.
    // For example, a list of "math", an ItemFamousTeacher and the Integer 404 yields view types 0,
    // 1 and 5.
    return objectList.get(position) instanceof String ? ITEM_TYPE.ITEM_TYPE_PAGER_MAIN_HISTORY.ordinal()
        : objectList.get(position) instanceof ItemFamousTeacher ? ITEM_TYPE.ITEM_TYPE_FAMOUS_TEACHER.ordinal()
        : objectList.get(position) instanceof HoldAboutClass.HoldAboutClassBean ? ITEM_TYPE.ITEM_TYPE_ABOUT_CLASS.ordinal()
        : objectList.get(position) instanceof ItemHotSyn? ITEM_TYPE.ITEM_TYPE_HOT_SYN.ordinal()
            : objectList.get(position) instanceof Integer? ITEM_TYPE.ITEM_IMG_ERROR.ordinal()
            : ITEM_TYPE.ITEM_TYPE_HOT_RARE.ordinal();

  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Dispatch goes by holder class. Each cast relies on getItemViewType having produced this
    // holder for this same position, so the element must be of the class that chose the holder.
    if (holder instanceof HolderSearchHistory) {
      ((HolderSearchHistory) holder).updateData((String) objectList.get(position));
    }else if (holder instanceof HolderHotSyn){
      ((HolderHotSyn) holder).updateData((ItemHotSyn) objectList.get(position),1);
    }else if (holder instanceof HolderHotRare){
      ((HolderHotRare) holder).updateData((ItemHotRare) objectList.get(position),1);
    }else if (holder instanceof HoldAboutClass){
      ((HoldAboutClass) holder).updateData((HoldAboutClass.HoldAboutClassBean) objectList.get(position));
    }
    else if (holder instanceof HolderFamousTeacher){
      ((HolderFamousTeacher) holder).isFromSearch();
      ((HolderFamousTeacher) holder).updateData((ItemFamousTeacher) objectList.get(position));
    }else if (holder instanceof HoldSearchError){
      ((HoldSearchError) holder).updateData((Integer) objectList.get(position));
    }


  }



  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder;
    // Each ordinal maps to one layout and holder; the final else takes the hot-rare ordinal and
    // any value not matched above.
    if (viewType == ITEM_TYPE.ITEM_TYPE_PAGER_MAIN_HISTORY.ordinal()) {
      holder = new HolderSearchHistory(mLayoutInflater.inflate(R.layout.activity_search_new_item_history, parent, false),
          viewOther2DoSomeTing);
    }else if (viewType == ITEM_TYPE.ITEM_TYPE_FAMOUS_TEACHER.ordinal()){
      holder = new HolderFamousTeacher(mLayoutInflater.inflate(R.layout.pager_main_famous_teacher,parent,false),mContext);
    } else if (viewType == ITEM_TYPE.ITEM_TYPE_HOT_SYN.ordinal()){
      // Hot-syn and hot-rare holders are flagged as search rows once, at creation, while
      // famous-teacher holders get isFromSearch on every bind.
      holder = new HolderHotSyn(mLayoutInflater.inflate(R.layout.pager_main_hot_syn,parent,false),mContext);
      ((HolderHotSyn) holder).setFromSearch();
    } else if (viewType == ITEM_TYPE.ITEM_IMG_ERROR.ordinal()){
      holder = new HoldSearchError(mLayoutInflater.inflate(R.layout.activity_search_item_error,parent,false),mContext);
    } else if (viewType == ITEM_TYPE.ITEM_TYPE_ABOUT_CLASS.ordinal()){
      holder = new HoldAboutClass(mLayoutInflater.inflate(R.layout.about_class,parent,false));
    }
    else {
      holder = new HolderHotRare(mLayoutInflater.inflate(R.layout.pager_main_hot_rare,parent,false),mContext);
      ((HolderHotRare) holder).setFromSearch();
    }
    return holder;
  }

}
