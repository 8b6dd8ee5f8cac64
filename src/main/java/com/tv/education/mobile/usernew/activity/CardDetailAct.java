/*
 * Shows one card's type, balance and consumption history. The card type and balance come as string
 * extras from the launching Intent; the type picks the labels and also the type code sent with the
 * history request. A balance below 0.001 or a failed request swaps the card and list for the
 * no-card view. Results flow from a background thread through the observable to update and then to
 * a main-thread handler. That handler copies and reverses the fetched records into the list the
 * adapter shows.
 */
package com.tv.education.mobile.usernew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tv.education.mobile.ActSwipeBack;
import com.tv.education.mobile.R;
import com.tv.education.mobile.usernew.adapter.CardConsumeHistoryAdapter;
import com.tv.education.mobile.usernew.data.GetCardHistoryObservable;
import com.tv.education.mobile.usernew.model.CardHistory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class CardDetailAct extends ActSwipeBack implements View.OnClickListener, Observer {

    private LinearLayout bt_finish;
    private TextView tv_cardType, tv_cardTile, tv_cardBalance, tv_wuka, tv_consume;
    private RecyclerView recycle_cardConsumeHistory;
    private LinearLayout ll_wuka;
    private ImageView ig_wuka;
    private RelativeLayout rl_cardBackground;
    private CardView cv_cardBackground;
    private CardConsumeHistoryAdapter cardConsumeHistoryAdapter;
    //卡的数据部分
    private String cardType;//0,通用卡，1直播课卡，2精品课卡
    /**
     * Read from the "cardBalance" extra and shown as is. It must parse as a float for the
     * zero-balance check in notifyIntentData.
     */
    private String cardBalance;
    /**
     * Created in initData before initView, so the adapter is built on this same list. The handler
     * only changes it in place.
     */
    private ArrayList<CardHistory> cardHistories;
    /**
     * The list the request thread fills. The handler copies it into cardHistories when message 0
     * arrives.
     */
    private ArrayList<CardHistory> loadedHistories;
    private GetCardHistoryObservable historyObservable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_detail);
        // Order matters here. The observer is registered before the request, the list exists
        // before the adapter takes it, views are found before the labels are set, and the extras
        // are read before both the labels and the request use cardType.
        addObservable();
        initData();
        initView();
        notifyIntentData();
        startRequest();
    }

    private void initView() {
        bt_finish = (LinearLayout) findViewById(R.id.bt_finish);
        bt_finish.setOnClickListener(this);
        tv_cardTile = (TextView) findViewById(R.id.tv_cardTile);
        rl_cardBackground = (RelativeLayout) findViewById(R.id.rl_cardBackground);
        tv_cardBalance = (TextView) findViewById(R.id.tv_cardBalance);//卡余额
        tv_cardType = (TextView) findViewById(R.id.tv_cardType);//通用卡还是课卡
        recycle_cardConsumeHistory = (RecyclerView) findViewById(R.id.recycle_cardConsumeHistory);
        cv_cardBackground = (CardView) findViewById(R.id.cv_cardBackground);
        tv_consume = (TextView) findViewById(R.id.tv_consume);
        ll_wuka = (LinearLayout) findViewById(R.id.ll_wuka);
        cardConsumeHistoryAdapter = new CardConsumeHistoryAdapter(this, cardHistories);
        recycle_cardConsumeHistory.setLayoutManager(new LinearLayoutManager(this));
        recycle_cardConsumeHistory.setAdapter(cardConsumeHistoryAdapter);
    }

    private void initData() {
        cardHistories = new ArrayList<>();
        Intent intent = getIntent();
        cardType = intent.getStringExtra("cardType");
        cardBalance = intent.getStringExtra("cardBalance");
    }

    /**
     * 设置数据
     */
    private void notifyIntentData() {
        // cardType must be non-null. A value other than "0", "1" or "2" sets no text here, but the
        // balance check below still runs.
        if (cardType.equals("0")) {
            tv_cardTile.setText("通用卡");
            tv_cardType.setText("通用卡");
            tv_cardBalance.setText(cardBalance);
        } else if (cardType.equals("1")) {
            tv_cardTile.setText("直播课卡");
            tv_cardBalance.setText(cardBalance);
            tv_cardType.setText("直播课卡");
        } else if (cardType.equals("2")) {
            tv_cardTile.setText("精品课卡");
            tv_cardBalance.setText(cardBalance);
            tv_cardType.setText("精品课卡");
        }

        //余额基本为0时加载无卡界面
        if (Float.parseFloat(cardBalance)<0.001){
            cv_cardBackground.setVisibility(View.GONE);
            tv_consume.setVisibility(View.GONE);
            recycle_cardConsumeHistory.setVisibility(View.GONE);
            ll_wuka.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 绑定观察者模式
     */
    private void addObservable() {
        historyObservable = new GetCardHistoryObservable();
        historyObservable.addObserver(this);
    }

    /**
     * 进行网络请求
     */
    private void startRequest() {
        loadedHistories = new ArrayList<>();
        // The thread gets the same list object that is stored in loadedHistories, so the handler
        // copies exactly what the request filled.
        final ArrayList<CardHistory> requestHistories = loadedHistories;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The three known types are sent as their own code. For any other value no request
                // is made, so update is never called and the list stays empty.
                if(cardType.equals("0")){
                    historyObservable.startGetCardHistory("0", requestHistories);
                }else if (cardType.equals("1")){
                    historyObservable.startGetCardHistory("1",requestHistories);
                }else if (cardType.equals("2")){
                    historyObservable.startGetCardHistory("2",requestHistories);
                }
            }
        }).start();
    }

    /**
     * Created on the main thread along with the activity, so its callback can touch views safely.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                cardHistories.clear();
                cardHistories.addAll(loadedHistories);
                // Records are shown in reverse of the fetched order: [A, B, C] appears as [C, B,
                // A].
                Collections.reverse(cardHistories);
                cardConsumeHistoryAdapter.notifyDataSetChanged();
            } else if (msg.what == 1) {
                userLoginedDialog(getResources().getString(R.string.user_logined_content), getResources().getString(R.string.user_logined_exit), getResources().getString(R.string.user_logined_relogin));
            } else if (msg.what == 2) {
                // A failed history request falls back to the same no-card view used for a
                // near-zero balance.
                cv_cardBackground.setVisibility(View.GONE);
                tv_consume.setVisibility(View.GONE);
                recycle_cardConsumeHistory.setVisibility(View.GONE);
                ll_wuka.setVisibility(View.VISIBLE);
            }
            return false;
        }
    });


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_finish:
                finish();
                break;

        }
    }


    @Override
    public void update(Observable o, Object arg) {
        // A List notification maps to message 0, the string "logOut" to 1, and any other string to
        // 2. Any other argument type is ignored.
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
