/*
 * Shows the card consumption history in a list. A background thread asks a history observable for
 * records, and update turns its notifications into handler messages. On the main thread the
 * handler then either copies and reverses the fetched records into the adapter's list, opens a
 * re-login dialog, or shows a failure toast. Two lists are kept: the one the request fills and the
 * one the adapter shows.
 */
package com.tv.education.mobile.usernew.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.tv.education.mobile.ActSwipeBack;
import com.tv.education.mobile.R;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.usernew.adapter.CardConsumeHistoryAdapter;
import com.tv.education.mobile.usernew.data.GetCardHistoryObservable;
import com.tv.education.mobile.usernew.model.CardHistory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class CardConsumeAcT extends ActSwipeBack implements View.OnClickListener, Observer {

    private LinearLayout bt_finish;
    private RecyclerView recycle_cardConsumeHistory;
    private ArrayList<CardHistory> cardHistories;
    private CardConsumeHistoryAdapter cardConsumeHistoryAdapter;
    /**
     * Created and subscribed in addObesevable, which onCreate calls before startRequst, so the
     * request's notifications are not lost.
     */
    private GetCardHistoryObservable historyObservable;
    /**
     * Filled by the request thread and read by the handler when message 0 arrives. The handler
     * reads this field, not the list passed to update.
     */
    private ArrayList<CardHistory> requestHistories;

    /**
     * The list is created before initView so the adapter holds that same list. The request fills
     * its own list, and the handler copies the results into the shown list on the main thread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_consume_ac_t);
        // The observer must be registered before the request starts so the first result has a
        // listener.
        addObesevable();
        initData();
        initView();
        startRequst();
    }

    private void initView() {
        bt_finish = (LinearLayout) findViewById(R.id.bt_finish);
        bt_finish.setOnClickListener(this);
        recycle_cardConsumeHistory = (RecyclerView) findViewById(R.id.recycle_cardConsumeHistory);
        cardConsumeHistoryAdapter = new CardConsumeHistoryAdapter(this, cardHistories);
        recycle_cardConsumeHistory.setLayoutManager(new LinearLayoutManager(this));
        recycle_cardConsumeHistory.setAdapter(cardConsumeHistoryAdapter);
    }

    /**
     * 保存初始化数据
     */
    private void initData() {
        cardHistories = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_finish:
                finish();
                break;

        }
    }


    /**
     * 绑定观察者
     */
    private void addObesevable() {
        historyObservable = new GetCardHistoryObservable();
        historyObservable.addObserver(this);
    }

    /**
     * 启动请求
     */
    private void startRequst() {
        // A new list is made for the request and the same object is stored in the field. The
        // thread therefore fills exactly the list the handler copies from.
        requestHistories = new ArrayList<>();
        final ArrayList<CardHistory> loadedHistories = requestHistories;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // An empty card type is passed. A separate list is filled here and copied into the
                // list the adapter holds on the main thread.
                historyObservable.startGetCardHistory("", loadedHistories);
            }
        }).start();
    }

    /**
     * Built while the activity is constructed on the main thread, so it binds to the main looper
     * and its callback runs there, where views may be touched.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                cardHistories.clear();
                cardHistories.addAll(requestHistories);
                // The copied records are shown in reverse order: a fetched [A, B, C] is displayed
                // as [C, B, A].
                Collections.reverse(cardHistories);
                cardConsumeHistoryAdapter.notifyDataSetChanged();
            } else if (msg.what == 1) {
                userLoginedDialog(getResources().getString(R.string.user_logined_content), getResources().getString(R.string.user_logined_exit), getResources().getString(R.string.user_logined_relogin));
            } else if (msg.what == 2) {
                BaseTools.show(CardConsumeAcT.this,"消费记录获取失败~");
            }
            // Returning false lets the Handler's own handleMessage run as well after this
            // callback.
            return false;
        }
    });

    /**
     * 获取观察者数据
     * @param o
     * @param arg
     */
    @Override
    public void update(Observable o, Object arg) {
        // Maps each notification to a message code. A List means the records are ready (0), the
        // string "logOut" means the session ended (1), and any other string is an error (2). Any
        // other argument type sends nothing.
        if (o instanceof GetCardHistoryObservable) {
            if (arg instanceof List<?>) {
                handler.sendEmptyMessage(0);
            } else if (arg instanceof String) {
                if (arg.equals("logOut")) {
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }

        }
    }
}
