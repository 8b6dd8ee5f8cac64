/*
 * Renders a home page as one mixed list, where each object in the list picks its row layout by its
 * runtime class: notices, a banner, class groups, section titles with their rows, and a state row.
 * getItemViewType maps the object's class to an ITEM_TYPE ordinal, onCreateViewHolder maps that
 * ordinal to a holder class and layout, and onBindViewHolder picks the data cast by holder class.
 * All three must stay in step for each item type. Hot-sync and hot-rare rows also get a bind
 * counter that resets shortly after binding. Banner, class-choice and learning-star holders also
 * get the fragment's refresh-layout control.
 */
package com.tv.education.mobile.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.drarilin.lib.entity.ItemAskAndAnswerTitle;
import com.drarilin.lib.entity.ItemAskAnswer;
import com.drarilin.lib.entity.ItemBanner;
import com.drarilin.lib.entity.ItemClassGroup;
import com.drarilin.lib.entity.ItemFaceToFaceHelp;
import com.drarilin.lib.entity.ItemFaceToFaceHelpTitle;
import com.drarilin.lib.entity.ItemFamousTeacher;
import com.drarilin.lib.entity.ItemFamousTeacherTitle;
import com.drarilin.lib.entity.ItemHotRare;
import com.drarilin.lib.entity.ItemHotRareTitle;
import com.drarilin.lib.entity.ItemHotSyn;
import com.drarilin.lib.entity.ItemHotSynTitle;
import com.drarilin.lib.entity.ItemLeanStarTitle;
import com.drarilin.lib.entity.ItemNotify;
import com.drarilin.lib.entity.ItemSeeTimeTop;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.adapter.viewholder.HolderAskAnswer;
import com.tv.education.mobile.home.adapter.viewholder.HolderAskAnswerHeader;
import com.tv.education.mobile.home.adapter.viewholder.HolderBannerNew;
import com.tv.education.mobile.home.adapter.viewholder.HolderClassChoies;
import com.tv.education.mobile.home.adapter.viewholder.HolderFaceToFaceHelp;
import com.tv.education.mobile.home.adapter.viewholder.HolderFaceToFaceHelpHeader;
import com.tv.education.mobile.home.adapter.viewholder.HolderFamousTeacher;
import com.tv.education.mobile.home.adapter.viewholder.HolderFamousTeacherHeader;
import com.tv.education.mobile.home.adapter.viewholder.HolderHotRare;
import com.tv.education.mobile.home.adapter.viewholder.HolderHotRareHeader;
import com.tv.education.mobile.home.adapter.viewholder.HolderHotSyn;
import com.tv.education.mobile.home.adapter.viewholder.HolderHotSynHeader;
import com.tv.education.mobile.home.adapter.viewholder.HolderLeanStars;
import com.tv.education.mobile.home.adapter.viewholder.HolderLeanStarsHeader;
import com.tv.education.mobile.home.adapter.viewholder.HolderNotify;
import com.tv.education.mobile.home.adapter.viewholder.HolderState;
import com.tv.education.mobile.home.fragment.FragmentPageMain;
import com.tv.education.mobile.home.util.TimeDelayHelper;

import java.util.List;

public class PagerMainMultipleItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<Object> objectList;
    /**
     * Counts hot-sync binds since the last reset; each HolderHotSyn bind receives the current
     * value, and a scheduled task later sets it back to 0.
     */
    private int isFirstSynCom = 0 ;
    /**
     * The same bind counter as isFirstSynCom, kept separately for hot-rare rows.
     */
    private int isFirstRareCom = 0 ;

    /**
     * Handed only to the banner, class-choice and learning-star holders when they are created; the
     * other holders get the context alone.
     */
    FragmentPageMain.RefreshLayoutDispatchControl refreshLayout ;

    /**
     * Only the ordinals are used, as RecyclerView view-type ids. They are produced and compared
     * within the same run, so reordering the constants is harmless as long as both mapping methods
     * keep a branch for each one.
     */
    public enum ITEM_TYPE {
        ITEM_TYPE_PAGER_MAIN_NOTIFY,
        ITEM_TYPE_PAGER_MAIN_BANNER,
        ITEM_TYPE_PAGER_MAIN_CLASS,
        ITEM_TYPE_PAGER_MAIN_LEAN_HEADER,
        ITEM_TYPE_PAGER_MAIN_LEAN_STAR,
        ITEM_TYPE_ASK_ANSWER_HEADER,
        ITEM_TYPE_ASK_ANSWER,
        ITEM_TYPE_FACE_HELP_HEADER,
        ITEM_TYPE_FACE_HELP,
        ITEM_TYPE_FAMOUS_TEACHER_HEADER,
        ITEM_TYPE_FAMOUS_TEACHER,
        ITEM_TYPE_HOT_SYN_HEADER,
        ITEM_TYPE_HOT_SYN,
        ITEM_TYPE_HOT_RARE_HEADER,
        ITEM_TYPE_HOT_RARE,
        ITEM_TYPE_STATE
    }

    /**
     * The list is stored by reference, not copied. Changes the caller makes to it show up here,
     * but RecyclerView only redraws after the caller notifies the adapter.
     */
    public PagerMainMultipleItemAdapter(Context context, List<Object> titles , FragmentPageMain.RefreshLayoutDispatchControl refreshLayout) {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        objectList = titles;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public int getItemCount() {
        return objectList == null ? 0 : objectList.size();
    }

    /**
     * The checks run in the order written, so the first matching instanceof decides the type. An
     * object matching no listed class falls through to the hot-rare type below.
     */
    @Override
    public int getItemViewType(int position) {
        if(objectList.get(position)instanceof ItemNotify) {
            return ITEM_TYPE.ITEM_TYPE_PAGER_MAIN_NOTIFY.ordinal();          // 公告
        }else if(objectList.get(position) instanceof ItemBanner){
            return ITEM_TYPE.ITEM_TYPE_PAGER_MAIN_BANNER.ordinal();           // item banner
        }else if(objectList.get(position) instanceof ItemClassGroup){
            return ITEM_TYPE.ITEM_TYPE_PAGER_MAIN_CLASS.ordinal();           // item calss 精选
        }else if(objectList.get(position) instanceof ItemSeeTimeTop){
            return ITEM_TYPE.ITEM_TYPE_PAGER_MAIN_LEAN_STAR.ordinal();           // item lean star 精选
        }else if(objectList.get(position) instanceof ItemLeanStarTitle){
            return ITEM_TYPE.ITEM_TYPE_PAGER_MAIN_LEAN_HEADER.ordinal();          //  标题
        }else if(objectList.get(position) instanceof ItemAskAnswer){
            return ITEM_TYPE.ITEM_TYPE_ASK_ANSWER.ordinal();        // 问答
        }else if(objectList.get(position) instanceof ItemAskAndAnswerTitle){
            return ITEM_TYPE.ITEM_TYPE_ASK_ANSWER_HEADER.ordinal();  //  问答标题
        }else if(objectList.get(position) instanceof ItemFaceToFaceHelp){
            return ITEM_TYPE.ITEM_TYPE_FACE_HELP.ordinal();       //  面对面
        }else if(objectList.get(position) instanceof ItemFaceToFaceHelpTitle){
            return ITEM_TYPE.ITEM_TYPE_FACE_HELP_HEADER.ordinal();  //  面对面标题
        }else if(objectList.get(position) instanceof ItemFamousTeacherTitle){
            return ITEM_TYPE.ITEM_TYPE_FAMOUS_TEACHER_HEADER.ordinal();  //  名师标题
        }else if(objectList.get(position) instanceof ItemFamousTeacher){
            return ITEM_TYPE.ITEM_TYPE_FAMOUS_TEACHER.ordinal();           //  名师
        } else if (objectList.get(position) instanceof ItemHotSynTitle) {                  // 同步热点标题
            return ITEM_TYPE.ITEM_TYPE_HOT_SYN_HEADER.ordinal();
        } else if (objectList.get(position) instanceof ItemHotRare) {
            return ITEM_TYPE.ITEM_TYPE_HOT_RARE.ordinal();
        } else if (objectList.get(position) instanceof ItemHotSyn) {
            return ITEM_TYPE.ITEM_TYPE_HOT_SYN.ordinal();
        }else if(objectList.get(position) instanceof ItemHotRareTitle){
            return  ITEM_TYPE.ITEM_TYPE_HOT_RARE_HEADER.ordinal();
        }
        else if(objectList.get(position) instanceof HolderState.State){
            return  ITEM_TYPE.ITEM_TYPE_STATE.ordinal();
        }
        // 未匹配的类型默认按稀罕内容处理
        return ITEM_TYPE.ITEM_TYPE_HOT_RARE.ordinal();
    }

    /**
     * The branch is chosen by the holder's class, not by the stored object, so each cast holds
     * only if the object at this position is the class that produced this holder's view type in
     * getItemViewType.
     */
    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HolderNotify ) {                                     // 公告
            ((HolderNotify) holder).updateData(( ItemNotify )objectList.get(position));
        } else if(holder instanceof HolderBannerNew){                        // banner
            ((HolderBannerNew)holder).updateData(( ItemBanner )objectList.get(position));
        } else if (holder instanceof HolderClassChoies){                      // 精选课
            ((HolderClassChoies)holder).updateData(( ItemClassGroup )objectList.get(position));
        } else if (holder instanceof HolderLeanStarsHeader ) {            // 答疑之星标题
            ((HolderLeanStarsHeader) holder).updateData(( ItemLeanStarTitle )objectList.get(position));
        } else if (holder instanceof HolderLeanStars) {            // 答疑之星
            ((HolderLeanStars) holder).updateData(( ItemSeeTimeTop )objectList.get(position));
        } else if (holder instanceof HolderAskAnswerHeader){   //  问答标题
            ((HolderAskAnswerHeader) holder).updateData(( ItemAskAndAnswerTitle )objectList.get(position));
        } else if (holder instanceof HolderAskAnswer){   // 问答rv
            ((HolderAskAnswer) holder).updateData(( ItemAskAnswer )objectList.get(position));
        } else if (holder instanceof HolderFaceToFaceHelpHeader){   //  面对面标题
            ((HolderFaceToFaceHelpHeader) holder).updateData(( ItemFaceToFaceHelpTitle )objectList.get(position));
        } else if (holder instanceof HolderFaceToFaceHelp){   // 面对面
            ((HolderFaceToFaceHelp) holder).updateData(( ItemFaceToFaceHelp )objectList.get(position));
        } else if(holder instanceof HolderFamousTeacherHeader){   //   名师标题
            ((HolderFamousTeacherHeader) holder).updateData((ItemFamousTeacherTitle) objectList.get(position));
        }else if(holder instanceof HolderFamousTeacher){       //  名师
            ((HolderFamousTeacher)holder).updateData(( ItemFamousTeacher ) objectList.get( position ));
        } else if (holder instanceof HolderHotSynHeader) {
            ((HolderHotSynHeader) holder).updateData((ItemHotSynTitle) objectList.get(position));
        } else if (holder instanceof HolderHotRareHeader) {
            ((HolderHotRareHeader)holder).updateData( ( ItemHotRareTitle ) objectList.get( position ) );
        } else if (holder instanceof HolderHotSyn) {
            ((HolderHotSyn) holder).updateData(( ItemHotSyn )objectList.get(position) , isFirstSynCom );
            // The value passed above is the count before this bind. For example, three hot-sync
            // rows bound in quick succession get 0, 1 and 2.
            isFirstSynCom ++ ;
            // Every bind schedules its own reset after a delay of 500 through TimeDelayHelper. The
            // earliest pending reset clears the counter, so a later bind in a long burst can start
            // again from 0 before the burst ends.
            TimeDelayHelper.getInstance().delay(new TimeDelayHelper.Run() {
                @Override
                public void run() {
                    isFirstSynCom = 0 ;
                }
            }, 500 );
        } else if (holder instanceof HolderHotRare) {
            ((HolderHotRare) holder).updateData((ItemHotRare) objectList.get(position) , isFirstRareCom );
            // Same scheme as the hot-sync counter: this bind got the pre-increment value, and the
            // reset below returns the counter to 0 after the delay.
            isFirstRareCom ++ ;
            TimeDelayHelper.getInstance().delay(new TimeDelayHelper.Run() {
                @Override
                public void run() {
                    isFirstRareCom = 0 ;
                }
            }, 500 );
        } else if(holder instanceof HolderState){
            ((HolderState) holder).updateData(((HolderState.State)objectList.get(position) ));
        }
    }

    /**
     * Each branch inflates its layout with attachToRoot false, because RecyclerView attaches the
     * view itself. Every holder receives mContext, and only three also receive refreshLayout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE.ITEM_TYPE_PAGER_MAIN_NOTIFY.ordinal()) {
            return new HolderNotify(mLayoutInflater.inflate( R.layout.pager_main_notify, parent, false ) , mContext);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_PAGER_MAIN_BANNER.ordinal()) {
            return new HolderBannerNew   ( mLayoutInflater.inflate(R.layout.pager_main_banner_new, parent, false) , mContext , refreshLayout );
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_PAGER_MAIN_CLASS.ordinal()) {
            return new HolderClassChoies   ( mLayoutInflater.inflate(R.layout.pager_main_class_chioce, parent, false) , mContext  , refreshLayout);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_PAGER_MAIN_LEAN_HEADER.ordinal()) {
            return new HolderLeanStarsHeader   ( mLayoutInflater.inflate(R.layout.pager_main_lean_star_header, parent, false), mContext );
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_PAGER_MAIN_LEAN_STAR.ordinal()) {
            return new HolderLeanStars(mLayoutInflater.inflate(R.layout.pager_main_lean_star, parent, false), mContext , refreshLayout);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_ASK_ANSWER_HEADER.ordinal()) {  // 问答标题
            return new HolderAskAnswerHeader(mLayoutInflater.inflate(R.layout.pager_main_ask_and_answer_header, parent, false) , mContext );
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_ASK_ANSWER.ordinal()) {        // 问答
            return new HolderAskAnswer(mLayoutInflater.inflate(R.layout.pager_main_ask_and_answer_rv, parent, false) , mContext );
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_FACE_HELP_HEADER.ordinal()) {  // 面对面标题
            return new HolderFaceToFaceHelpHeader(mLayoutInflater.inflate(R.layout.pager_main_face_help_header, parent, false) , mContext );
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_FACE_HELP.ordinal()) {        // 面对面正文
            // The face-to-face body reuses the ask-and-answer list layout; only the holder class
            // differs, so editing that layout changes both rows.
            return new HolderFaceToFaceHelp(mLayoutInflater.inflate(R.layout.pager_main_ask_and_answer_rv, parent, false) , mContext );
        } else if(viewType == ITEM_TYPE.ITEM_TYPE_FAMOUS_TEACHER_HEADER.ordinal()){ // 名师标题
            return new HolderFamousTeacherHeader(mLayoutInflater.inflate(R.layout.pager_main_famous_teacher_header, parent, false) , mContext);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_FAMOUS_TEACHER.ordinal()) {        // 名师正文
            return new HolderFamousTeacher(mLayoutInflater.inflate(R.layout.pager_main_famous_teacher, parent, false) , mContext );
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_HOT_SYN_HEADER.ordinal()) {              //  同步热点标题
            return new HolderHotSynHeader(mLayoutInflater.inflate(R.layout.pager_main_hot_syn_header, parent, false) , mContext);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_HOT_SYN.ordinal()) {              //  同步热点内容
            return new HolderHotSyn(mLayoutInflater.inflate(R.layout.pager_main_hot_syn, parent, false) , mContext );
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_HOT_RARE.ordinal()) {              // 稀罕内容
            return new HolderHotRare(mLayoutInflater.inflate(R.layout.pager_main_hot_rare, parent, false) , mContext);
        } else if( viewType == ITEM_TYPE.ITEM_TYPE_HOT_RARE_HEADER.ordinal()){     //  稀罕内容标题
            return new HolderHotRareHeader(mLayoutInflater.inflate(R.layout.pager_main_hot_rare_header , parent , false) , mContext ) ;
        }
        else if(viewType == ITEM_TYPE.ITEM_TYPE_STATE.ordinal()){
            return new HolderState(mLayoutInflater.inflate(R.layout.pager_main_state , parent , false) ,  mContext);
        }
        // All sixteen ITEM_TYPE ordinals have a branch above, so null is returned only if a
        // constant is added to the enum without a matching branch here.
        return null ;
    }

}
