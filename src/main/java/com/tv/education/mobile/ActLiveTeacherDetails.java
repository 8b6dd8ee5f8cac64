/*
 * Shows a live course's teacher and course details above a paged comment list, and drives one
 * action button whose label decides what a tap does. onCreate reads the column and document ids
 * from the "EXTRA_BUNDLE" extra and builds the views. Each onResume resets paging and starts a
 * detail request and a first comment page. A detail reply fills the header and picks a button
 * state through setReserState; the "willplay" state queues a delayed handler message that asks for
 * the details again. Comment pages pile up in allComments, and scrolling idle onto the last row
 * fetches the next page while current is below total.
 */
package com.tv.education.mobile;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.drarilin.lib.entity.Channel;
import com.drarilin.lib.entity.Comments;
import com.drarilin.lib.entity.CommentEntity;
import com.drarilin.lib.request.CommentsRequest;
import com.drarilin.lib.request.EDULiveDetRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tv.education.mobile.adapter.FragmentPlayerCommentAdapter;
import com.tv.education.mobile.dal.OrderStateHelpler;
import com.tv.education.mobile.player.VideoPlayerActivity;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.tools.Lg;
import com.tv.education.mobile.tools.UniversalImageLoader;
import com.tv.education.mobile.view.PayLiveOKDialog;
import com.tv.education.mobile.view.SelectReserPop;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能: 直播课程明细
 */

public class ActLiveTeacherDetails extends ActSwipeBack implements View.OnClickListener,
        EDULiveDetRequest.OnGetEDUDetListener, CommentsRequest.OnGetCommentsListener {
    private static final String TAG = "ActLiveTeacherDetails";
    private ImageView iv_search;
    private ImageView back;
    private RelativeLayout list_header;
    private ImageView det_head_img;// 头像
    private TextView det_tea_name;// 老师名字
    private RatingBar det_tea_rating;// 评分
    private TextView det_tea_level;// 老师级别
    private TextView det_tea_course_name;// 课程名字
    private TextView det_tea_desc;// 课程描述
    private ListView det_tea_comment_list;
    private ImageView det_tea_more;
    private TextView det_tea_money;// 价格
    private TextView det_tea_start_time;// 开课时间
    private TextView det_tea_start_action;

    private FragmentPlayerCommentAdapter commentAdapter;
    /**
     * Page size sent with every comments request; current moves by the number of comments actually
     * returned.
     */
    private int LENTH = 50;
    private String columnID;
    private String docID;
    /**
     * Every comment loaded so far; the same list is handed to the adapter on each refresh.
     */
    private ArrayList<Comments> allComments = new ArrayList<Comments>();
    /**
     * total comes from the first comment's count field; current is how many are loaded and is the
     * start offset of the next page.
     */
    private int total = 0;
    private int current = 0;
    /**
     * Stops scrolling from firing a second page request while one is pending; the scroll listener
     * sets it and it is cleared on success or error.
     */
    private boolean loadingComments = false;

    private ImageLoader imageLoader;

    private Channel mChannel;

    private static final int SHRINK_UP_STATE = 1;
    private static final int SPREAD_STATE = 2;
    /**
     * Per instance, so each screen keeps its own expanded or collapsed state.
     */
    private int mState = SHRINK_UP_STATE;

    /**
     * Local order records keyed by docID; initViewData deletes them for states "1" and "0" and
     * reads them otherwise.
     */
    private OrderStateHelpler _orderHp;

    private SelectReserPop reserPop;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    reqDetData();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_teach_det);
        _orderHp = new OrderStateHelpler();
        imageLoader = ImageLoader.getInstance();
        init();
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The intent is only replaced when it carries the bundle, and onResume runs after
        // onNewIntent, so the new ids are the ones fetched.
        if (intent.getBundleExtra("EXTRA_BUNDLE") != null) {
            setIntent(intent);
            init();
        }
        super.onNewIntent(intent);
    }

    private void init() {
        // Needs the intent to carry "EXTRA_BUNDLE"; without it the getString call runs on null and
        // throws.
        columnID = getIntent().getBundleExtra(
                "EXTRA_BUNDLE").getString("columnid");
        docID = getIntent().getBundleExtra(
                "EXTRA_BUNDLE").getString("docid");
    }

    @Override
    protected void onResume() {
        // With current at 0, the first page that comes back clears the old comments instead of
        // adding to them.
        current = 0;
        reqDetData();
        reqComments(0);
        // A global flag marks a finished purchase; the dialog is shown once and the flag is
        // cleared so later resumes skip it.
        if(BaseTools.isPayLiveOk){
            String dialogInfo = "请您"+mChannel.getYear()+"准时观看直播课程，观看遇到问题请联系客服QQ：10001000";
            PayLiveOKDialog dialog = new PayLiveOKDialog(this, dialogInfo);
            dialog.showDialog();
            BaseTools.isPayLiveOk = false;
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Drops any queued detail refresh; onResume asks for fresh details anyway.
        handler.removeMessages(0);
        super.onPause();
    }

    /**
     * 功能：初始化布局
     *
     */
    private void initView() {
        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);
        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(this);
        // Inflated with no parent and later added as a header row, so it scrolls with the comments
        // and counts in the list's item count.
        list_header = (RelativeLayout) getLayoutInflater().inflate(R.layout.activity_live_teach_det_header, null);

        det_head_img = (ImageView) list_header.findViewById(R.id.head_img);
        det_tea_name = (TextView) list_header.findViewById(R.id.det_tea_name);
        det_tea_rating = (RatingBar) list_header.findViewById(R.id.det_tea_rating);
        det_tea_level = (TextView) list_header.findViewById(R.id.det_tea_level);
        det_tea_more = (ImageView)list_header.findViewById(R.id.det_tea_more);
        det_tea_more.setOnClickListener(this);
        det_tea_course_name = (TextView) list_header.findViewById(R.id.det_tea_course_name);
        det_tea_desc = (TextView) list_header.findViewById(R.id.det_tea_desc);
        det_tea_comment_list = (ListView) findViewById(R.id.det_tea_comment_list);
        det_tea_comment_list.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {
                int lastItem = view.getLastVisiblePosition();
                // 滚动到底部且还有未加载的评论时加载下一页
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // The header is counted, so with 50 comments getCount is 51 and the last row
                    // is position 50.
                    if (lastItem == view.getCount() - 1) {
                        if (current < total && !loadingComments) {
                            loadingComments = true;
                            reqComments(current);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
        // The header is not selectable, and it is added before setAdapter, as older ListView
        // versions require.
        det_tea_comment_list.addHeaderView(list_header, null, false);

        det_tea_money = (TextView) findViewById(R.id.det_tea_money);
        det_tea_start_time = (TextView) findViewById(R.id.det_tea_start_time);
        det_tea_start_action = (TextView) findViewById(R.id.det_tea_start_action);
        det_tea_start_action.setOnClickListener(this);

        commentAdapter = new FragmentPlayerCommentAdapter(this);
        det_tea_comment_list.setAdapter(commentAdapter);
    }

    private void reqComments(int start) {
        // The anonymous subclass clears loadingComments on error, so a later scroll can retry the
        // same offset.
        CommentsRequest commentsReq = new CommentsRequest("", columnID, start,
                LENTH, "0", "0") {
            @Override
            public void onErrorResponse(VolleyError error) {
                ActLiveTeacherDetails.this.loadingComments = false;
                super.onErrorResponse(error);
            }
        };
        commentsReq.setOnGetCommentsListener(this);
        commentsReq.startRequest();
    }

    private void reqDetData() {
        // The reply arrives in onGetEDUDetSuccess, which sets mChannel and refreshes the whole
        // header.
        EDULiveDetRequest epgList = new EDULiveDetRequest(columnID, "", "", docID);
        epgList.setOnGetEDUDetListener(this);
        epgList.startRequest();
    }

    private void initViewData() {
        // The image path from the channel is added to a fixed server prefix.
        imageLoader.displayImage("http://media.example:8080/drarilin" + mChannel.getChannelSmallImg(), det_head_img, UniversalImageLoader.getOptions());
        det_tea_name.setText(mChannel.getTeaName());
        // The score is parsed as a float and halved for the rating bar, e.g. "8" gives 4 stars;
        // text that is not a number throws NumberFormatException.
        det_tea_rating.setRating(Float.parseFloat(mChannel.getScore()) / 2);
        det_tea_level.setText(mChannel.getSubTitle());
        det_tea_course_name.setText(mChannel.getChannelName());
        det_tea_desc.setText(mChannel.getDescription());
        det_tea_money.setText(mChannel.getChannelPrice() + "元/课时");
        det_tea_start_time.setText(mChannel.getYear() + "开课");

        // States "1" and "0" delete any stored order. When no start distance is given, the
        // end-time check sets the final label: empty gives willplay, "0" gives endplay, anything
        // else gives play. A refresh queued by the first check's "willplay" stays queued.
        if ("1".equals(mChannel.getChannelState()) || "0".equals(mChannel.getChannelState())) {
            _orderHp.deleteOrder(docID);
            if(mChannel.getDistancestartttime() != null && !mChannel.getDistancestartttime().equals("")){
                setReserState("willplay");
            }else{
                setReserState("play");
            }

            if(mChannel.getDistancestartttime() != null && !mChannel.getDistancestartttime().equals("")){
                // 尚未开课，保持即将播放
            } else if(mChannel.getDistanceendttime() != null && !mChannel.getDistanceendttime().equals("")){
                if ((mChannel.getDistanceendttime()).equals("0")) {
                    setReserState("endplay");
                } else {
                    setReserState("play");
                }
            }else{
                setReserState("willplay");
            }
        } else {
            // Other states: with no stored order for docID, the start-time check and, once no start
            // distance is given, the end-time check decide between rever, readyplay and endplay.
            // With a stored order, the button shows "paying".
            String tmpDocid = _orderHp.queryOrder(docID);
            // Null or empty means no order is stored for this document.
            if (tmpDocid == null || tmpDocid.equals("")) {
                if(mChannel.getDistancestartttime() != null && !mChannel.getDistancestartttime().equals("")){
                    setReserState("rever");
                }else{
                    setReserState("readyplay");
                }

                if(mChannel.getDistancestartttime() != null && !mChannel.getDistancestartttime().equals("")){
                    // 尚未开课，保持立即预约
                } else if(mChannel.getDistanceendttime() != null && !mChannel.getDistanceendttime().equals("")){
                    if ((mChannel.getDistanceendttime()).equals("0")) {
                        setReserState("endplay");
                    } else {
                        setReserState("readyplay");
                    }
                }else{
                    setReserState("rever");
                }
            } else {
                setReserState("paying");
            }
        }
    }

    /**
     * Maps a state name to the button's label, clickability and background; only "rever" and
     * "play" leave it clickable, and an unknown name leaves the button as it was.
     */
    private void setReserState(String state) {

        if ("rever".equals(state)) {
            det_tea_start_action.setText("立即预约");
            det_tea_start_action.setClickable(true);
            det_tea_start_action.setBackgroundResource(R.drawable.player_comms_submit_hover);
        } else if ("readyplay".equals(state)) {
            det_tea_start_action.setText("已经播放");
            det_tea_start_action.setClickable(false);
            det_tea_start_action.setBackgroundResource(R.drawable.player_comms_submit);
        } else if ("endplay".equals(state)) {
            det_tea_start_action.setText("播放结束");
            det_tea_start_action.setClickable(false);
            det_tea_start_action.setBackgroundResource(R.drawable.player_comms_submit);
        } else if ("willplay".equals(state)) {
            det_tea_start_action.setText("即将播放");
            det_tea_start_action.setClickable(false);
            det_tea_start_action.setBackgroundResource(R.drawable.player_comms_submit);

            if(mChannel.getDistancestartttime() != null && !mChannel.getDistancestartttime().equals("")) {
                // Clearing first keeps one refresh pending even when "willplay" is set twice in
                // one update.
                handler.removeMessages(0);
                try {
                    // The start distance is read as milliseconds and padded by 5 seconds, e.g.
                    // "60000" schedules the refresh after 65000 ms; if parsing fails, no refresh
                    // is queued.
                    handler.sendEmptyMessageDelayed(0, Long.parseLong(mChannel.getDistancestartttime()) + 5000);
                }catch (Exception e){

                }
            }
        } else if ("play".equals(state)) {
            det_tea_start_action.setText("播放");
            det_tea_start_action.setClickable(true);
            det_tea_start_action.setBackgroundResource(R.drawable.player_comms_submit_hover);
        } else if ("paying".equals(state)) {
            det_tea_start_action.setText("正在处理");
            det_tea_start_action.setClickable(false);
            det_tea_start_action.setBackgroundResource(R.drawable.player_comms_submit);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_search:
                intent = new Intent(this, ActSearch.class);
                startAct(intent);
                break;
            case R.id.det_tea_start_action:
                // The label set by setReserState acts as the state, so a label change there must
                // be matched here.
                if (det_tea_start_action.getText().equals("播放")) {
                    intent = new Intent(this, VideoPlayerActivity.class);
                    // The player gets the whole channel, the column id and a flag marking live
                    // video.
                    intent.putExtra("channel", mChannel);
                    intent.putExtra("tCloumnId", columnID);
                    intent.putExtra("VIDEO_TYPE_FLAG", "VIDEO_TYPE_LIVE");
                    startActivity(intent);
                } else if (det_tea_start_action.getText().equals("立即预约")) {
                    // A guest gets no reservation popup.
                    if(!isGuest()){
                        selectPop();
                    }
                }
                break;
            case R.id.det_tea_more:
                // Toggles the teacher level text between two lines and no limit and swaps the
                // arrow icon to match.
                if (mState == SPREAD_STATE) {//展开状态，将textview折叠
                    det_tea_level.setMaxLines(2);
                    det_tea_level.requestLayout();
                    mState = SHRINK_UP_STATE;
                    det_tea_more.setImageResource(R.drawable.icon_spread);
                } else if (mState == SHRINK_UP_STATE) {//折叠状态，将textview展开
                    det_tea_level.setMaxLines(Integer.MAX_VALUE);
                    det_tea_level.requestLayout();
                    mState = SPREAD_STATE;
                    det_tea_more.setImageResource(R.drawable.icon_packup);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onGetEDUDetSuccess(List<Channel> channels) {
        Lg.i(TAG, "onGetEDUDetSuccess");
        // A relogin reply comes as one extra channel named "掉线"; then a dialog is shown instead of
        // the details.
        if(!"掉线".equals(channels.get(channels.size() - 1).getColumnName())) {
            mChannel = channels.get(0);
            initViewData();
        }else{
            userLoginedDialog(getResources().getString(R.string.user_logined_content),
                    getResources().getString(R.string.user_logined_exit),
                    getResources().getString(R.string.user_logined_relogin));
        }
    }

    @Override
    public void onGetCommentsSuccess(CommentEntity entity) {
        loadingComments = false;
        ArrayList<Comments> comments = entity.getData();
        // Offset 0 means a fresh first page, so the old list is replaced, not added to.
        if (current == 0) {
            allComments.clear();
        }
        allComments.addAll(comments);
        // An empty page leaves current and total unchanged, so paging stays where it was.
        if (!allComments.isEmpty()) {
            // Example: a first page of 50 with count "120" gives current 50 and total 120; later
            // pages start at 50 and 100, and scrolling stops once current reaches 120.
            current = allComments.size();
            total = Integer.parseInt(allComments.get(0).getCount());
            _setListData();
        }
    }

    /**
     * @Description: 设置评论列表数据
     */
    public void _setListData() {
        // Passes the same list again and forces a redraw of every row.
        commentAdapter.setData(allComments);
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * 功能: 选择预约popwindow
     */
    private void selectPop() {
        // The popup is built once and reused; the ids are set on every show so they follow the
        // current intent.
        if (reserPop == null) {
            reserPop = new SelectReserPop(this);
        }
        reserPop.setTeaColumn(columnID, docID);
        reserPop.showAtLocation((View) findViewById(R.id.teacher_det_rl),
                Gravity.BOTTOM | Gravity.CLIP_HORIZONTAL, 0, 0);
    }
}
