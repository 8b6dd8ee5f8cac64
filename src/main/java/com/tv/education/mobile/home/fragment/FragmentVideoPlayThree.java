/*
 * Shows a course's comments in a list with pull-to-refresh and load-more, and lets the user filter
 * by all, good, middle or bad comments. Tab taps and pulls load nothing themselves: they update
 * the shared filter key and row offset and pass both to the RefreshComment callback set by the
 * host. SetData receives the loaded CommentEntity, stops the refresh indicator, and hands the rows
 * and offset to the adapter. On the first batch it also rebuilds the count labels and the
 * good-comment rate. A one-shot timer started in init sets a flag after five minutes.
 */
package com.tv.education.mobile.home.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarilin.lib.entity.CommentEntity;
import com.drarilin.lib.entity.Comments;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.adapter.FragmentVideoThreeAdapter;
import com.tv.education.mobile.home.widget.refresh.PtrClassicFrameLayout;
import com.tv.education.mobile.playernew.VideoPlayerDetail;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频播放详情fragment第三页，课程评论
 */
public class FragmentVideoPlayThree extends Fragment implements FragmentVideoPlayThreeIm, View.OnClickListener {
    private RecyclerView recyclerView;
    private ArrayList<Comments> commentses;
    private FragmentVideoThreeAdapter adapter;
    private TextView tvClassRate, tvGoodComment, tvAllComment, tvBadComment, tvMidComment;
    /**
     * 用于实现下拉刷新和加载更多的控件
     */
    private PtrClassicFrameLayout pcflRefresh;
    /**
     * 页数
     */
    private int page = 0;
    /**
     * 评论类型
     */
    private String key = "0";

    /**
     * 定时器是否到时
     */
    private boolean isFiveMinutes = false;
    //设置定时器
    Timer timer;
    /**
     * Created on the thread that builds the fragment, so a message sent from the timer thread is
     * handled there; message 1 marks the five minutes as passed and stops the timer.
     */
    private Handler changeTitleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    isFiveMinutes = true;
                    timer.cancel();
                    break;
            }
        }
    };
    /**
     * 好评数，全部评论数，差评数，中评数
     */
    private int goodComments = 0, middleComments = 0, banComments = 0, allComments = 0;
    /**
     * 总评论数，用于计算好评率
     */
    private float allCommentsNum = 0;
    /**
     * 用于触发进入刷新的动作
     */
    private RefreshComment refreshComment;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_videoplay_three, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    /**
     * Stops the timer and drops any pending message 1 so neither acts after the view is gone; the
     * flag keeps its current value.
     */
    @Override
    public void onDestroyView() {
        if (timer != null) {
            timer.cancel();
        }
        changeTitleHandler.removeMessages(1);
        super.onDestroyView();
    }

    /**
     * Called from onViewCreated, and it must run before any tab tap or SetData call, because both
     * use the views and the adapter set up here.
     */
    public void init(View view) {
        /**
         * 初始化recycleview
         */
        recyclerView = (RecyclerView) view.findViewById(R.id.mmrecycle);
        // The same list object is handed to the adapter.
        commentses = new ArrayList<>();
        adapter = new FragmentVideoThreeAdapter(getActivity().getBaseContext(), commentses);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getBaseContext()));
        recyclerView.setAdapter(adapter);
        /**
         * 初始化响应刷新的控件
         */
        pcflRefresh = (PtrClassicFrameLayout) view.findViewById(R.id.pcflRefresh);
        pcflRefresh.setLastUpdateTimeRelateObject(this);
        pcflRefresh.setPtrHandler(defaultHandler);
        // Turns on the pull-up gesture that reaches onLoadMoreBegin.
        pcflRefresh.setCanLoadMore(true);
        tvClassRate = (TextView) view.findViewById(R.id.tvClassRate);
        tvGoodComment = (TextView) view.findViewById(R.id.tvGoodComment);
        tvGoodComment.setOnClickListener(this);
        tvAllComment = (TextView) view.findViewById(R.id.tvAllComment);
        tvAllComment.setOnClickListener(this);
        tvBadComment = (TextView) view.findViewById(R.id.tvBadComment);
        tvBadComment.setOnClickListener(this);
        tvMidComment = (TextView) view.findViewById(R.id.tvMidComment);
        tvMidComment.setOnClickListener(this);
        // 300 seconds becomes 300000 ms, five minutes; each call to init restarts the timer.
        mTimer(300);
    }

    /**
     * 各个评论的点击
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Any tap resets the offset, even one that matches no case, so a new filter starts from
        // the first batch.
        page = 0;
        switch (v.getId()) {
            case R.id.tvAllComment://全部评论
                // Keys "0" to "3" stand for all, good, middle and bad comments; the tapped tab
                // gets the selected background and color, and the other three get the unselected
                // ones.
                key = "0";
                tvAllComment.setBackgroundResource(R.drawable.btn_comment_all);
                tvGoodComment.setBackgroundResource(R.drawable.btn_comment_all_u);
                tvMidComment.setBackgroundResource(R.drawable.btn_comment_all_u);
                tvBadComment.setBackgroundResource(R.drawable.btn_comment_all_u);
                tvAllComment.setTextColor(getResources().getColor(R.color.cr_ffa019));
                tvMidComment.setTextColor(getResources().getColor(R.color.cr_b5b5b5));
                tvBadComment.setTextColor(getResources().getColor(R.color.cr_b5b5b5));
                tvGoodComment.setTextColor(getResources().getColor(R.color.cr_b5b5b5));
                // With no callback registered, the tab still changes its look but nothing is
                // loaded.
                if (refreshComment != null) {
                    refreshComment.onRefresh(key, 0);
                }
                break;
            case R.id.tvGoodComment://好评
                key = "1";
                tvAllComment.setBackgroundResource(R.drawable.btn_comment_all_u);
                tvGoodComment.setBackgroundResource(R.drawable.btn_comment_all);
                tvMidComment.setBackgroundResource(R.drawable.btn_comment_all_u);
                tvBadComment.setBackgroundResource(R.drawable.btn_comment_all_u);
                tvAllComment.setTextColor(getResources().getColor(R.color.cr_b5b5b5));
                tvMidComment.setTextColor(getResources().getColor(R.color.cr_b5b5b5));
                tvBadComment.setTextColor(getResources().getColor(R.color.cr_b5b5b5));
                tvGoodComment.setTextColor(getResources().getColor(R.color.cr_ffa019));
                if (refreshComment != null) {
                    refreshComment.onRefresh(key, 0);
                }
                break;
            case R.id.tvMidComment://中评
                key = "2";
                tvAllComment.setBackgroundResource(R.drawable.btn_comment_all_u);
                tvGoodComment.setBackgroundResource(R.drawable.btn_comment_all_u);
                tvMidComment.setBackgroundResource(R.drawable.btn_comment_all);
                tvBadComment.setBackgroundResource(R.drawable.btn_comment_all_u);
                tvAllComment.setTextColor(getResources().getColor(R.color.cr_b5b5b5));
                tvMidComment.setTextColor(getResources().getColor(R.color.cr_ffa019));
                tvBadComment.setTextColor(getResources().getColor(R.color.cr_b5b5b5));
                tvGoodComment.setTextColor(getResources().getColor(R.color.cr_b5b5b5));
                if (refreshComment != null) {
                    refreshComment.onRefresh(key, 0);
                }
                break;
            case R.id.tvBadComment://差评
                key = "3";
                tvAllComment.setBackgroundResource(R.drawable.btn_comment_all_u);
                tvGoodComment.setBackgroundResource(R.drawable.btn_comment_all_u);
                tvMidComment.setBackgroundResource(R.drawable.btn_comment_all_u);
                tvBadComment.setBackgroundResource(R.drawable.btn_comment_all);
                tvAllComment.setTextColor(getResources().getColor(R.color.cr_b5b5b5));
                tvMidComment.setTextColor(getResources().getColor(R.color.cr_b5b5b5));
                tvBadComment.setTextColor(getResources().getColor(R.color.cr_ffa019));
                tvGoodComment.setTextColor(getResources().getColor(R.color.cr_b5b5b5));
                if (refreshComment != null) {
                    refreshComment.onRefresh(key, 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 启动定时器
     *
     * @param seconds
     */
    public void mTimer(int seconds) {
        // Cancelling the earlier timer keeps only one pending task alive.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // The int is converted to milliseconds, so 300 gives 300000.
        timer.schedule(new Mytack(), seconds * 1000);
    }

    /**
     * 定时器内的任务，到时后通知handler。
     */
    private class Mytack extends TimerTask {

        /**
         * Runs on the Timer's own thread, so it only posts message 1 to the handler and does not
         * touch fragment state.
         */
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 1; //消息标识
            changeTitleHandler.sendMessage(msg);

        }

    }

    /**
     * 下拉刷新和加载更多的监听
     */
    PtrClassicFrameLayout.PtrDefaultHandler defaultHandler = new PtrClassicFrameLayout.PtrDefaultHandler() {
        // The offset grows by 15 per load: 0, then 15, then 30. It only moves when a callback
        // exists, so a pull with no callback leaves it unchanged.
        @Override
        public void onLoadMoreBegin(PtrFrameLayout frame) {
            super.onLoadMoreBegin(frame);
            if (refreshComment != null) {
                page = page + 15;
                refreshComment.onRefresh(key, page);
            }
        }

        // A pull-down reloads the current filter from offset 0.
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            if (refreshComment != null) {
                page = 0;
                refreshComment.onRefresh(key, 0);
            }
        }
    };

    /**
     * Stops the indicator first, so it ends even if parsing below throws. The labels and the rate
     * are rebuilt only when page is 0, so load-more batches leave them as they were.
     */
    @Override
    public void SetData(CommentEntity commentses) {
        pcflRefresh.refreshFinish();
        adapter.SetData(commentses.getData(), page);
        if (page == 0) {
            if (commentses.getAllcomment() != null && !commentses.getAllcomment().isEmpty()) {
                // Integer.parseInt throws NumberFormatException on a non-numeric count. A null or
                // empty count shows 0 on the label but leaves the field at its old value.
                allComments = Integer.parseInt(commentses.getAllcomment());
                tvAllComment.setText("全部(" + allComments + ")");
            } else {
                tvAllComment.setText("全部(0)");
            }
            //好评
            if (commentses.getPraise() != null && !commentses.getPraise().isEmpty()) {
                goodComments = Integer.parseInt(commentses.getPraise());
                tvGoodComment.setText("好评(" + goodComments + ")");
            } else {
                tvGoodComment.setText("好评(0)");
            }
            //中评中数
            if (commentses.getSecendory() != null && !commentses.getSecendory().isEmpty()) {
                middleComments = Integer.parseInt(commentses.getSecendory());
                tvMidComment.setText("中评(" + middleComments + ")");
            } else {
                tvMidComment.setText("中评(0)");
            }
            //差评
            if (commentses.getBad() != null && !commentses.getBad().isEmpty()) {
                banComments = Integer.parseInt(commentses.getBad());
                tvBadComment.setText("差评(" + banComments + ")");
            } else {
                tvBadComment.setText("差评(0)");
            }
            //计算好评率
            if (commentses.getAllcomment() != null
                    && !"".equals(commentses.getAllcomment())
                    && commentses.getPraise() != null
                    && !"".equals(commentses.getPraise())) {
                if (page == 0) {
                    // Both strings are non-empty here, so goodComments was set by this call.
                    // Example: praise "3" and allcomment "4" give 3 / 4.0 * 100 = 75.00%, because
                    // an int divided by a float is float division. With allcomment "0" the rate
                    // text stays as it was.
                    allCommentsNum = Float.parseFloat(commentses.getAllcomment());
                    if (Float.parseFloat(commentses.getAllcomment()) > 0) {
                        tvClassRate.setText("当前课程好评率" + String.format("%.2f", goodComments / allCommentsNum * 100) + "%");
                    }
                } else {
                    allCommentsNum = Float.parseFloat(commentses.getAllcomment());
                    if (Float.parseFloat(commentses.getAllcomment()) > 0) {
                        tvClassRate.setText("当前课程好评率" + String.format("%.2f", goodComments / allCommentsNum * 100) + "%");
                    }
                }
            }
        }
    }

    /**
     * Implemented by the host to load comments for a filter key and a row offset of 0, 15, 30 and
     * so on.
     */
    public interface RefreshComment {
        /**
         * 实现刷新响应的回调
         *
         * @param key
         * @param page
         */
        public void onRefresh(String key, int page);
    }

    public RefreshComment getRefreshComment() {
        return refreshComment;
    }

    /**
     * Tab taps and pulls load nothing until this is set.
     */
    public void setRefreshComment(RefreshComment refreshComment) {
        this.refreshComment = refreshComment;
    }

    /**
     * The body is empty, so calling this has no effect.
     */
    public void IntentActivity(VideoPlayerDetail videoPlayActivity) {

    }
}
