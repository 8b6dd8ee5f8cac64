/*
 * Builds and refreshes the home feed: a pull-to-refresh RecyclerView whose rows are a mixed list
 * of entity objects shown by PagerMainMultipleItemAdapter. A refresh starts from a pull, from
 * autoRefresh, or from a "REFRESH" or "GRADE_ACTION" local broadcast. It checks the network, then
 * loads the main page data for the current grade, logging in as a guest first when there is no
 * login. On success the list is rebuilt from that data plus a subject group and section titles,
 * and three more requests run. Only when all three have answered, by success or error, are headers
 * added, the list sorted and the adapter notified. Offline, failed or empty results replace the
 * list with a single state row.
 */
package com.tv.education.mobile.home.fragment;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarilin.lib.entity.ItemAskAndAnswerTitle;
import com.drarilin.lib.entity.ItemAskAnswer;
import com.drarilin.lib.entity.ItemBanner;
import com.drarilin.lib.entity.ItemClass;
import com.drarilin.lib.entity.ItemClassGroup;
import com.drarilin.lib.entity.ItemFaceToFaceHelp;
import com.drarilin.lib.entity.ItemFaceToFaceHelpTitle;
import com.drarilin.lib.entity.ItemFamousTeacherTitle;
import com.drarilin.lib.entity.ItemHotRareTitle;
import com.drarilin.lib.entity.ItemHotSynTitle;
import com.drarilin.lib.entity.ItemLeanStarTitle;
import com.drarilin.lib.entity.ItemNotify;
import com.drarilin.lib.entity.ItemSeeTimeTop;
import com.drarilin.lib.request.AskAndAnswerRequest;
import com.drarilin.lib.request.FaceToFaceListRequest;
import com.drarilin.lib.request.LoginRequest;
import com.drarilin.lib.request.PageMainDataRequest;
import com.drarilin.lib.request.SeeTimeTopsRequest;
import com.tv.education.mobile.ActBase;
import com.tv.education.mobile.AppConsts;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.activity.ActMain;
import com.tv.education.mobile.home.activity.SpringAct;
import com.tv.education.mobile.home.adapter.PagerMainMultipleItemAdapter;
import com.tv.education.mobile.home.adapter.recyclerbase.CommonRecyclerAdapter;
import com.tv.education.mobile.home.adapter.recyclerbase.CommonRecyclerViewHolder;
import com.tv.education.mobile.home.adapter.viewholder.HolderState;
import com.tv.education.mobile.home.data.CheckForYHQ;
import com.tv.education.mobile.home.util.PageMainAdapterSort;
import com.tv.education.mobile.home.util.TimeDelayHelper;
import com.tv.education.mobile.home.widget.RecycleManager;
import com.tv.education.mobile.home.widget.refresh.PtrClassicFrameLayout;
import com.tv.education.mobile.home.widget.refresh.PtrFrameLayout;
import com.tv.education.mobile.tools.UniversalImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the success and error listener for PageMainDataRequest and as an Observer of
 * CheckForYHQ; the three secondary requests report through the anonymous listener fields declared
 * further down.
 */
public class FragmentPageMain extends Fragment implements PageMainDataRequest.OnGetPageMainListener, Response.ErrorListener, Observer {
    /**
     * Static, so every instance shares it; the first ItemBanner in each main-data response is
     * given this same object.
     */
    public static ItemNotify itemNotify = new ItemNotify();
    private CheckForYHQ checkForYHQ;
    //面对面辅导
    private ItemFaceToFaceHelpTitle itemFaceToFaceHelpTitle = new ItemFaceToFaceHelpTitle("面对面辅导");
    private FaceToFaceListRequest faceListRequest;
    /**
     * One flag per secondary request: index 0 for the discussion answers, 1 for the study-leader
     * ranking, 2 for face-to-face help. refreshComplete waits until all three are true and then
     * clears them.
     */
    private boolean[] refreshFinishState = new boolean[3];
    private PtrClassicFrameLayout refreshLayout;
    private CommonRecyclerAdapter recyclerAdapter;
    private PageMainDataRequest pageMainDataRequest;
    private Timer timer;
    private TimerTask schedule;
    private PageMainAdapterSort adapterSort;
    private Context mContext;
    private RecyclerView rvMain;
    private RecycleManager linearLayoutManager;
    private AskAndAnswerRequest andAnswerRequest;
    private ItemAskAndAnswerTitle itemAskAndAnswerTitle;
    /**
     * The backing list handed to multipleItemAdapter; it is cleared and refilled in place rather
     * than replaced, so the adapter keeps seeing the same reference.
     */
    private List<Object> objectList;
    private PagerMainMultipleItemAdapter multipleItemAdapter;
    private ValueAnimator valueAnimator;
    private GradeOptionSelectReceiver optionSelectReceiver;
    /**
     * Subject-icon groups built once in onViewCreated; addClassGroup picks one by gradeInInt and
     * re-adds the same instance on every refresh.
     */
    private ItemClassGroup itemClassGroupAll;
    private ItemClassGroup itemClassGroupMiddleFirst;
    private ItemClassGroup itemClassGroupMiddleSecond;
    private ItemClassGroup itemClassGroupMiddleThird;
    private ItemClassGroup itemClassGroupSW;
    //学习能手
    private ItemSeeTimeTop itemLeanStar;
    private ItemLeanStarTitle itemLeanStarTitle;
    /**
     * Must be set through setToolBarRefreshControl before any refresh starts, because
     * refreshStateListener calls it without a null check.
     */
    private ActMain.ToolBarRefreshControl toolBarRefreshControl;
    public void setToolBarRefreshControl(ActMain.ToolBarRefreshControl toolBarRefreshControl) {
        this.toolBarRefreshControl = toolBarRefreshControl;
    }
    private SeeTimeTopsRequest topsRequest;
    String userId;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // No parent is passed to inflate, so the fragment manager attaches the returned view
        // itself.
        return inflater.inflate(R.layout.fragment_page_main, null);
    }
    /**
     * Looks up the platform dimension resource named status_bar_height and returns its size in
     * pixels, or 0 when no such resource id is found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getContext();
        //刷新页面
        adapterSort = PageMainAdapterSort.getInstance();
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.store_house_ptr_frame);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(defaultHandler);
        // On Lollipop and newer the refresh bar is moved down by the status bar height.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            refreshLayout.setRefreshBarMarginTop(getStatusBarHeight());
        }
        refreshLayout.setRefreshStateListener(refreshStateListener);
        //讨论答疑Item
        itemAskAndAnswerTitle = new ItemAskAndAnswerTitle("讨论答疑");
        //rvMain控件
        objectList = new ArrayList<>();
        // The adapter receives a callback through which its rows can switch pull-to-refresh on or
        // off via setCanRefresh.
        multipleItemAdapter = new PagerMainMultipleItemAdapter(getActivity(),objectList,new RefreshLayoutDispatchControl() {
            @Override
            public void setDispatch(boolean isAble) {
                refreshLayout.setCanRefresh(isAble);
            }
        });
        // Nine subjects; addClassGroup uses this group for every grade that no narrower group
        // matches.
        itemClassGroupAll = new ItemClassGroup();
        itemClassGroupAll.add(new ItemClass(R.drawable.yuwen2,"语文"));
        itemClassGroupAll.add(new ItemClass(R.drawable.shuxue2,"数学"));
        itemClassGroupAll.add(new ItemClass(R.drawable.yinyu2,"英语"));
        itemClassGroupAll.add(new ItemClass(R.drawable.wuli2,"物理"));
        itemClassGroupAll.add(new ItemClass(R.drawable.huaxue2,"化学"));
        itemClassGroupAll.add(new ItemClass(R.drawable.shengwu2,"生物"));
        itemClassGroupAll.add(new ItemClass(R.drawable.lishi2,"历史"));
        itemClassGroupAll.add(new ItemClass(R.drawable.zhengzhi2,"政治"));
        itemClassGroupAll.add(new ItemClass(R.drawable.dili2,"地理"));
        itemClassGroupMiddleFirst = new ItemClassGroup();
        itemClassGroupMiddleFirst.add(new ItemClass(R.drawable.yuwen2,"语文"));
        itemClassGroupMiddleFirst.add(new ItemClass(R.drawable.shuxue2,"数学"));
        itemClassGroupMiddleFirst.add(new ItemClass(R.drawable.yinyu2,"英语"));
        itemClassGroupMiddleFirst.add(new ItemClass(R.drawable.shengwu2,"生物"));
        itemClassGroupMiddleFirst.add(new ItemClass(R.drawable.lishi2,"历史"));
        itemClassGroupMiddleFirst.add(new ItemClass(R.drawable.zhengzhi2,"政治"));
        itemClassGroupMiddleFirst.add(new ItemClass(R.drawable.dili2,"地理"));
        itemClassGroupMiddleSecond = new ItemClassGroup();
        itemClassGroupMiddleSecond.add(new ItemClass(R.drawable.yuwen2,"语文"));
        itemClassGroupMiddleSecond.add(new ItemClass(R.drawable.shuxue2,"数学"));
        itemClassGroupMiddleSecond.add(new ItemClass(R.drawable.yinyu2,"英语"));
        itemClassGroupMiddleSecond.add(new ItemClass(R.drawable.wuli2,"物理"));
        itemClassGroupMiddleSecond.add(new ItemClass(R.drawable.shengwu2,"生物"));
        itemClassGroupMiddleSecond.add(new ItemClass(R.drawable.lishi2,"历史"));
        itemClassGroupMiddleSecond.add(new ItemClass(R.drawable.zhengzhi2,"政治"));
        itemClassGroupMiddleSecond.add(new ItemClass(R.drawable.dili2,"地理"));
        itemClassGroupMiddleThird = new ItemClassGroup();
        itemClassGroupMiddleThird.add(new ItemClass(R.drawable.yuwen2,"语文"));
        itemClassGroupMiddleThird.add(new ItemClass(R.drawable.shuxue2,"数学"));
        itemClassGroupMiddleThird.add(new ItemClass(R.drawable.yinyu2,"英语"));
        itemClassGroupMiddleThird.add(new ItemClass(R.drawable.wuli2,"物理"));
        itemClassGroupMiddleThird.add(new ItemClass(R.drawable.huaxue2,"化学"));
        itemClassGroupMiddleThird.add(new ItemClass(R.drawable.shengwu2,"生物"));
        itemClassGroupMiddleThird.add(new ItemClass(R.drawable.lishi2,"历史"));
        itemClassGroupMiddleThird.add(new ItemClass(R.drawable.zhengzhi2,"政治"));
        itemClassGroupMiddleThird.add(new ItemClass(R.drawable.dili2,"地理"));
        // Three subjects only; addClassGroup chooses it for grades 8 to 14.
        itemClassGroupSW = new ItemClassGroup();
        itemClassGroupSW.add(new ItemClass(R.drawable.yuwen2,"语文"));
        itemClassGroupSW.add(new ItemClass(R.drawable.shuxue2,"数学"));
        itemClassGroupSW.add(new ItemClass(R.drawable.yinyu2,"英语"));
        // Reused across refreshes: timeTopsCallBack clears its data and copies the new ranking in,
        // so only the contents change, never the object in the list.
        itemLeanStar = new ItemSeeTimeTop();
        //加占位项
        itemLeanStar.setData(new ArrayList<>());
        itemLeanStar.getData().add(new ItemSeeTimeTop.DataBean());
        itemLeanStarTitle = new ItemLeanStarTitle("学习能手");
        rvMain = (RecyclerView)view.findViewById(R.id.pager_main_rv);
        LinearLayoutManager mLinerLayoutManager = new LinearLayoutManager(getActivity());
        mLinerLayoutManager.setSmoothScrollbarEnabled(true);
        mLinerLayoutManager.setAutoMeasureEnabled(true);
        rvMain.setLayoutManager(mLinerLayoutManager);
        rvMain.setHasFixedSize(true);
        rvMain.setNestedScrollingEnabled(false);
        rvMain.setAdapter(multipleItemAdapter);
        // 获得主界面数据
        pageMainDataRequest = new PageMainDataRequest();
        // This fragment handles both the success and the failure callbacks of the main-data
        // request.
        pageMainDataRequest.setOnGetPageMainListener(this);
        pageMainDataRequest.setErrorListener(this);
        //注册年级更改通知广播
        optionSelectReceiver = new GradeOptionSelectReceiver();
        // Both receivers are registered here and unregistered in onDestroyView. Registering them again
        // without unregistering would deliver each broadcast twice.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(optionSelectReceiver,new IntentFilter("GRADE_ACTION"));
        //注册刷新通知广播
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(broadcastAskHeaderReceiver,new IntentFilter("REFRESH"));
        //讨论答疑请求
        andAnswerRequest = new AskAndAnswerRequest();
        andAnswerRequest.setErrorListener(errorListener);
        andAnswerRequest.setAnswerListener(askAnswerListener);
        //面对面辅导请求
        faceListRequest = new FaceToFaceListRequest();
        faceListRequest.setFaceToFaceListener(faceToFaceListener);
        faceListRequest.setErrorListener(errorFaceToFaceListener);
        //学习能手请求
        topsRequest = new SeeTimeTopsRequest();
        topsRequest.setTimeTopsCallBack(timeTopsCallBack);
        topsRequest.setErrorListener(errorSeeTimeListener);

        //获得用户ID
        if (AppEDU.loginInfo != null ){
            userId = AppEDU.loginInfo.getUserName();
        }
        //定时时间
        timer = new Timer();
        // Registers this fragment so that update receives the result of the check started in
        // onGetMainDataSuccess.
        checkForYHQ = new CheckForYHQ();
        checkForYHQ.addObserver(this);

    }
    /**
     * Creates an adapter over the static itemNotify items, binding each item's ward text and
     * loading its url image with image options built from the head_teacher drawable.
     */
    private CommonRecyclerAdapter<ItemNotify.Item> inItRecyclerAdapter(){
        return new CommonRecyclerAdapter<ItemNotify.Item>(R.layout.pager_main_notify_item,itemNotify.getItems()) {
            @Override
            protected void onBindData(CommonRecyclerViewHolder viewHolder, int position, ItemNotify.Item item) {
                viewHolder.setText(R.id.page_main_notify_ward,item.getWard());
                AppEDU.getApplication().getImageLoader().displayImage(item.getUrl(),
                        (ImageView) viewHolder.findViewById(R.id.page_main_notify_img), UniversalImageLoader.getCustomImgOptions(R.drawable.head_teacher));
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastAskHeaderReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(optionSelectReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastAskHeaderReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(optionSelectReceiver);
        // Cancelling the timer drops any pending refresh-stop task; onViewCreated creates a fresh
        // Timer for the next view.
        timer.cancel();
    }

    /**
     * Every success and error handler of the three secondary requests calls this, and the rebuild
     * happens only on the call that finds all three flags set. For example, answers and ranking
     * finish first, then face-to-face arrives last and triggers it. Resetting afterwards lets the
     * next refresh count from zero.
     */
    private void refreshComplete(){
        if(refreshFinishState[0] && refreshFinishState[1] && refreshFinishState[2]){
            notifyDataSetChanged(true);
            refreshFinishState[0] = false;
            refreshFinishState[1] = false;
            refreshFinishState[2] = false;
        }
    }
    /**
     * Optionally adds the section titles, sorts objectList with the shared PageMainAdapterSort,
     * then notifies the adapter and, after a 200 ms delay through TimeDelayHelper, calls
     * refreshFinishState on the layout.
     */
    private void notifyDataSetChanged(boolean updateHeaders){
        if(updateHeaders){
            setItemAskAnswerHeaderSet();
            setItemFaceToFaceHeaderSet();
        }
        adapterSort.sortList(objectList);
        // The adapter is not notified while the list is laying out. In that case the update is
        // posted to run after the layout pass.
        if (!rvMain.isComputingLayout()) {
            multipleItemAdapter.notifyDataSetChanged();
            TimeDelayHelper.delayAsyn(new TimeDelayHelper.Run() {
                @Override
                public void run() {
                    refreshLayout.refreshFinishState();
                }
            },200);
        } else {
            // The retry passes false because the titles were already added by the first call. The
            // header methods add a title whenever matching content is present, without checking
            // for an existing one, so passing true again would add it twice.
            rvMain.post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged(false);
                }
            });
        }
    }

    /**
     * Stores the grade first so that the next main-data request and addClassGroup use it.
     */
    public void autoRefresh(int currentgrade){
        setGradeIn(currentgrade);
        autoRefresh();
    }
    /**
     * Scrolls to the top, then 100 ms later calls the layout's autoRefresh, which leads to
     * defaultHandler.onRefreshBegin.
     */
    public void autoRefresh(){
        rvMain.scrollToPosition(0);
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 100);
    }
    /**
     * Runs at the start of every refresh, whether it was started by a pull or by autoRefresh.
     */
    PtrClassicFrameLayout.PtrDefaultHandler defaultHandler = new PtrClassicFrameLayout.PtrDefaultHandler() {
        @Override
        public void onRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout frame) {
            ((ActBase)getActivity())._checkNet();
            // _checkNet runs first so netState holds the current value. When it reads
            // "unavailable", the feed becomes the single no-network row and no request or stop
            // timer is started.
            if(AppEDU.netState.equals("unavailable")){
                objectList.clear();
                objectList.add(stateNoWifi);
                ((ActMain)getActivity()).setToolBarVisiable(10);
                notifyDataSetChanged(false);
            }else {
                // With a login, the request goes out at once with the stored user name, grade and
                // key. Otherwise a guest login runs first and the request is sent from its success
                // callback, using "guest" if the login info has no user name. A failed guest login
                // sends nothing.
                if (AppEDU.loginInfo != null) {
                    pageMainDataRequest.startRequest(AppEDU.loginInfo.getUserName(), gradeIn, AppEDU.authorizedKey);
                } else {
                    LoginRequest loginRequest = new LoginRequest("guest", "123456");
                    loginRequest.setOnLoginListener(new LoginRequest.OnLoginListener() {
                        @Override
                        public void onLoginSuccess() {
                            pageMainDataRequest.startRequest(AppEDU.loginInfo.getUserName() != null ? AppEDU.loginInfo.getUserName() : "guest", gradeIn, AppEDU.authorizedKey);
                        }

                        @Override
                        public void onLoginFailed(int result) {
                        }
                    });
                    loginRequest.startRequest();
                }
                // Any stop task left from an earlier refresh is cancelled, so only one is pending
                // at a time.
                if (schedule != null) {
                    schedule.cancel();
                    schedule = null;
                }
                // Runs on the Timer's own thread, so the layout is touched only through
                // runOnUiThread. getContext returns null once the fragment is detached, and in
                // that case nothing is done.
                schedule = new TimerTask() {
                    public void run() {
                        final Context context = getContext();
                        if (context != null && refreshLayout.isRefreshing()) {
                            ((ActMain)context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    refreshLayout.refreshFinish();
                                }
                            });
                        }
                    }
                };
                // 5s内仍在刷新则停止刷新动画
                timer.schedule(schedule, 5000);
            }
        }
    };
    /**
     * Failure of the main-data request shows the single no-data row and passes the same value, 10,
     * to setToolBarVisiable as the offline path does.
     */
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        ((ActMain)getActivity()).setToolBarVisiable(10);
        objectList.clear();
        objectList.add(stateNoData);
        notifyDataSetChanged(false);
    }

    @Override
    public void onGetMainDataSuccess(List<Object> data) {
        // The list is cleared before the data is checked, so an empty or null response leaves only
        // the no-data row.
        objectList.clear();
        if (data != null && !data.isEmpty()) {
            //仅首次检查活动
            if (!isFirstRequstForAct){
                isFirstRequstForAct = true;
                // The check runs on a new thread; on IOException the flag is reset so that the
                // next non-empty response tries again.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            checkForYHQ.CheckForYHQRequest();
                        } catch (IOException e) {
                            isFirstRequstForAct = false;
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
            // Only the first ItemBanner receives itemNotify; the loop stops there.
            for (Object object: data){
                if (object instanceof ItemBanner){
                    ItemBanner itemBanner = (ItemBanner) object;
                    itemBanner.setItemNotify(itemNotify);
                    break;
                }
            }
            objectList.addAll(data);
            // After the server data come the grade's subject group and four section titles. The
            // secondary results are appended later by their callbacks, and adapterSort orders
            // everything before display.
            addClassGroup();
            objectList.add(famousTeacherTitle);
            objectList.add(itemHotSynTitle);
            objectList.add(itemHotRareTitle);
            objectList.add(itemLeanStarTitle);
            //学习能手请求
            topsRequest.startRequest(AppEDU.loginInfo.getUserName(),AppEDU.authorizedKey,"6");
            //讨论答疑请求
            andAnswerRequest.startRequest(AppConsts.Api.API_DISCUSSIONS);
            //面对面辅导请求
            faceListRequest.startRequest();

        }else {
            objectList.add(stateNoData);
            notifyDataSetChanged(false);
        }
    }

    /**
     * Chooses by gradeInInt: 8 to 14 gives the three-subject group, and 5, 6 and 7 each get their
     * own group. Anything else, including 0 to 4 and -1, gets the nine-subject group. For example,
     * 6 adds the eight-subject itemClassGroupMiddleSecond.
     */
    private void addClassGroup() {
        if (gradeInInt>=8 && gradeInInt<=14)
            objectList.add(itemClassGroupSW);
        else if (gradeInInt == 5)
            objectList.add(itemClassGroupMiddleFirst);
        else if (gradeInInt == 6)
            objectList.add(itemClassGroupMiddleSecond);
        else if (gradeInInt == 7)
            objectList.add(itemClassGroupMiddleThird);
        else {
            objectList.add(itemClassGroupAll);
        }
    }

    /**
     * Shows the logged-in-elsewhere style dialog using the content, exit and relogin strings from
     * resources.
     */
    @Override
    public void onGetMainDataFail() {
        ((ActBase)getActivity()).userLoginedDialog(getResources().getString(R.string.user_logined_content),getResources().getString(R.string.user_logined_exit), getResources().getString(R.string.user_logined_relogin));
    }

    /**
     * Adds the discussion title when any ItemAskAnswer is in the list. It is also added when the
     * member detail type is "1" and the title is not yet present.
     */
    public void setItemAskAnswerHeaderSet(){
        for (Object object : objectList){
            if(object instanceof ItemAskAnswer){
                // The break right after adding leaves the for-each before its iterator can throw
                // ConcurrentModificationException on the changed list.
                objectList.add(itemAskAndAnswerTitle);
                break;
            }
        }
        if(AppEDU.getApplication().getMemberDetailInfo()!=null && "1".equals(AppEDU.getApplication().getMemberDetailInfo().getType()) && !objectList.contains(itemAskAndAnswerTitle)){
            objectList.add(itemAskAndAnswerTitle);
        }
    }

    /**
     * Follows the same rule as setItemAskAnswerHeaderSet, applied to ItemFaceToFaceHelp rows and
     * the face-to-face title.
     */
    public void setItemFaceToFaceHeaderSet(){
        for (Object object : objectList){
            if(object instanceof ItemFaceToFaceHelp){
                objectList.add(itemFaceToFaceHelpTitle);
                break;
            }
        }
        if(AppEDU.getApplication().getMemberDetailInfo()!=null && "1".equals(AppEDU.getApplication().getMemberDetailInfo().getType()) && !objectList.contains(itemFaceToFaceHelpTitle)){
            objectList.add(itemFaceToFaceHelpTitle);
        }
    }
    /**
     * Listeners are added, not replaced, so each call stacks one more listener on rvMain.
     */
    public void setOnScrollChangeListener(RecyclerView.OnScrollListener mOnScrollChangeListener){
        rvMain.addOnScrollListener(mOnScrollChangeListener);
    }
    PtrFrameLayout.RefreshStateListener refreshStateListener = new  PtrFrameLayout.RefreshStateListener(){
        @Override
        public void onRefreshStart() {
            toolBarRefreshControl.onRefreshStart();
        }
        @Override
        public void onRefreshStop() {
            toolBarRefreshControl.onRefreshStop();
        }
    };

    /**
     * On a ranking error, any ItemSeeTimeTop row is removed, with break after the removal for the
     * same iterator reason. Slot 1 is still marked so the page can finish.
     */
    Response.ErrorListener errorSeeTimeListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            for (Object object : objectList){
                if(object instanceof ItemSeeTimeTop){
                    objectList.remove(object);
                    break;
                }
            }
            refreshFinishState[1] = true;
            refreshComplete();
        }
    };
    SeeTimeTopsRequest.SeeTimeTopsCallBack timeTopsCallBack = new SeeTimeTopsRequest.SeeTimeTopsCallBack() {
        @Override
        public void OnListCallBack(ItemSeeTimeTop itemYHQ) {
            // The ranking is shown only when it has entries, but slot 1 is marked in every case,
            // so an empty result never blocks the rebuild.
            if ( itemYHQ!=null && itemYHQ.getData() != null && !itemYHQ.getData().isEmpty()){
                itemLeanStar.getData().clear();
                itemLeanStar.getData().addAll(itemYHQ.getData());
                objectList.add(itemLeanStar);
            }
            refreshFinishState[1] = true;
            refreshComplete();
        }
    };
    //讨论答疑
    AskAndAnswerRequest.AskAnswerListener askAnswerListener = new AskAndAnswerRequest.AskAnswerListener() {
        @Override
        public void onAskAnswerSuccess(ItemAskAnswer products) {
            // Slot 0 is marked whether or not a non-empty list arrived.
            if (products!=null && products.getList() != null && !products.getList().isEmpty()){
                objectList.add(products);
            }
            refreshFinishState[0] = true;
            refreshComplete();
        }
    };
    //面对面
    FaceToFaceListRequest.FaceToFaceListener faceToFaceListener= new FaceToFaceListRequest.FaceToFaceListener(){
        @Override
        public void onFaceToFaceSuccess(ItemFaceToFaceHelp faceToFaceHelp) {
            if(faceToFaceHelp != null && faceToFaceHelp.getList() != null && !faceToFaceHelp.getList().isEmpty()){
                objectList.add(faceToFaceHelp);
            }
            refreshFinishState[2] = true;
            refreshComplete();
        }
    };
    /**
     * Errors mark the same slot as success does, so refreshComplete still runs once all three have
     * answered.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            refreshFinishState[0] = true;
            refreshComplete();
        }
    };
    Response.ErrorListener errorFaceToFaceListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            refreshFinishState[2] = true;
            refreshComplete();
        }
    };
    //名师
    ItemFamousTeacherTitle famousTeacherTitle = new ItemFamousTeacherTitle("热门名师");
    ItemHotSynTitle itemHotSynTitle = new ItemHotSynTitle("热门同步课");
    ItemHotRareTitle itemHotRareTitle = new ItemHotRareTitle("热门精品课");
    /**
     * Single-row states that replace the whole feed: no network in onRefreshBegin, and no data on
     * a main-data error or an empty response.
     */
    private HolderState.State stateNoWifi = new HolderState.State(R.drawable.pic_wuwifi, "网络未连接");
    private HolderState.State stateNoData = new HolderState.State(R.drawable.pic_wushuju, "暂无数据");
    /**
     * A REFRESH broadcast starts a refresh directly, without the scroll to the top that
     * autoRefresh performs.
     */
    private BroadcastReceiver broadcastAskHeaderReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshLayout.autoRefresh();
        }
    };
    /**
     * Implemented in onViewCreated, where it maps the adapter's request onto
     * refreshLayout.setCanRefresh.
     */
    public static interface RefreshLayoutDispatchControl{
        public void setDispatch(boolean isAble);
    }
    class GradeOptionSelectReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing GRADE extra yields -1. This leaves gradeIn unchanged but sets gradeInInt
            // to -1, so addClassGroup falls back to the nine-subject group.
            int grade = intent.getIntExtra("GRADE", -1);
            setGradeIn(grade);
            autoRefresh();
        }
    }
    //活动检查与活动页只处理一次
    private volatile boolean isFirstRequstForAct = false;
    /**
     * Set on the UI thread right after SpringAct starts, so later results do not open it again.
     */
    private boolean isFirstResponseForAct = false;

    //检查结果为"1"时打开活动页
    @Override
    public void update(Observable observable, final Object data) {
        // Only a result equal to "1" from CheckForYHQ counts. The activity start is posted with
        // runOnUiThread, so it works whichever thread calls update.
        if (observable instanceof CheckForYHQ && !isFirstResponseForAct && data.equals("1")){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(getActivity(),SpringAct.class));
                    isFirstResponseForAct = true;
                }
            });
        }
    }
    //年级选择
    String gradeIn = "高中";
    int gradeInInt = 0;
    /**
     * Stores the raw number in gradeInInt and maps 0 to 14 onto a label in gradeIn. Any other
     * number changes only gradeInInt.
     */
    private void setGradeIn(int grade){
        gradeInInt = grade;
        switch (grade) {
            case 0:
                gradeIn = "高中";
                break;
            case 1:
                gradeIn = "高一";
                break;
            case 2:
                gradeIn = "高二";
                break;
            case 3:
                gradeIn = "高三";
                break;
            case 4:
                gradeIn = "初中";
                break;
            case 5:
                gradeIn = "初一";
                break;
            case 6:
                gradeIn = "初二";
                break;
            case 7:
                gradeIn = "初三";
                break;
            case 8:
                gradeIn = "小学";
                break;
            case 9:
                gradeIn = "一年级";
                break;
            case 10:
                gradeIn = "二年级";
                break;
            case 11:
                gradeIn = "三年级";
                break;
            case 12:
                gradeIn = "四年级";
                break;
            case 13:
                gradeIn = "五年级";
                break;
            case 14:
                gradeIn = "六年级";
                break;
        }
    }
}
