/*
 * Shows the user's three study-card balances and links to the detail, top-up, history and help
 * screens. The activity registers itself as an observer of a GetCardBalanceObsevable and then
 * starts a background thread that asks the observable to fetch balances into a CardBalance. The
 * same request runs again on pull-to-refresh and on every onResume after the first. update turns
 * the observable's result into message code 0, 1 or 2 for the handler. The handler stops the
 * refresh animation and then writes the balances, opens the login dialog or shows an error toast.
 * The requests, the row clicks and the handler all share the one cardBalance created in
 * startRequest.
 */
package com.tv.education.mobile.usernew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tv.education.mobile.ActSwipeBack;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.widget.refresh.PtrClassicFrameLayout;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.usernew.data.GetCardBalanceObsevable;
import com.tv.education.mobile.usernew.model.CardBalance;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.Observable;
import java.util.Observer;

public class StudyCardInfoAct extends ActSwipeBack implements View.OnClickListener,View.OnTouchListener,Observer {
    private LinearLayout bt_finish;
    private PtrClassicFrameLayout ptr_cardinfo;
    private RelativeLayout rl_NormalCard ,rl_liveCard,rl_VideolCard,rl_upStudyCard,
            rl_consumeHistory,rl_cardInstruction;
    private TextView tv_normalCard_Balance,tv_liveCard_Balance,tv_VideolCard_Balance;
    /**
     * Created once in startRequest and passed to every balance request; the row clicks and message
     * 0 read from this same object.
     */
    private CardBalance cardBalance;
    private GetCardBalanceObsevable balanceObsevable; //获取学习卡余额的可观察者
    /**
     * False until the first onResume, which skips the request because onCreate has just started
     * one; later resumes, such as coming back from the top-up screen, fetch again.
     */
    private boolean isOnCreated=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_card_info);
        // The observer is added before startRequest, so the activity is already listening when the
        // request thread reports back.
        addObesevable();
        initView();
        startRequest();
    }

    public void initView(){
        bt_finish= (LinearLayout) findViewById(R.id.bt_finish);
        bt_finish.setOnClickListener(this);

        rl_NormalCard= (RelativeLayout) findViewById(R.id.rl_NormalCard);
        rl_liveCard= (RelativeLayout) findViewById(R.id.rl_liveCard);
        rl_VideolCard= (RelativeLayout) findViewById(R.id.rl_VideolCard);
        rl_upStudyCard= (RelativeLayout) findViewById(R.id.rl_upStudyCard);
        rl_consumeHistory= (RelativeLayout) findViewById(R.id.rl_consumeHistory);
        rl_cardInstruction= (RelativeLayout) findViewById(R.id.rl_cardInstruction);

        tv_normalCard_Balance= (TextView) findViewById(R.id.tv_normalCard_Balance);
        tv_liveCard_Balance= (TextView) findViewById(R.id.tv_liveCard_Balance);
        tv_VideolCard_Balance= (TextView) findViewById(R.id.tv_VideolCard_Balance);

        ptr_cardinfo=((PtrClassicFrameLayout)findViewById(R.id.ptr_cardinfo));


        rl_NormalCard.setOnClickListener(this);
        rl_liveCard.setOnClickListener(this);
        rl_VideolCard.setOnClickListener(this);
        rl_upStudyCard.setOnClickListener(this);
        rl_consumeHistory.setOnClickListener(this);
        rl_cardInstruction.setOnClickListener(this);

        rl_NormalCard.setOnTouchListener(this);
        rl_liveCard.setOnTouchListener(this);
        rl_VideolCard.setOnTouchListener(this);
        rl_upStudyCard.setOnTouchListener(this);
        rl_consumeHistory.setOnTouchListener(this);
        rl_cardInstruction.setOnTouchListener(this);
        

        //设置监听器
        ptr_cardinfo.setPtrHandler(defaultHandler);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isOnCreated){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Each request runs on a new thread with the same cardBalance, keeping the
                    // network call off the UI thread.
                    balanceObsevable.startGetCardBalance(cardBalance);
                }
            }).start();
        }
        isOnCreated=true;
    }

    private void addObesevable(){
        balanceObsevable=new GetCardBalanceObsevable();
        balanceObsevable.addObserver(this);
    }

    private void startRequest(){
        cardBalance=new CardBalance();
        new Thread(new Runnable() {
            @Override
            public void run() {
                balanceObsevable.startGetCardBalance(cardBalance);
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        Intent intent=null;
        switch (v.getId()){
            case R.id.bt_finish://返回
                finish();
                break;
            case R.id.rl_NormalCard://普通卡
                intent=new Intent(StudyCardInfoAct.this,CardDetailAct.class);
                intent.putExtra("cardType","0");
                // A missing or empty balance is passed as "0", so CardDetailAct always gets a
                // balance string; cardType "0", "1" and "2" mark the normal, live and replay
                // cards.
                if(cardBalance.getNomalCurrentbalance()!=null && !cardBalance.getNomalCurrentbalance().isEmpty()){
                    intent.putExtra("cardBalance",cardBalance.getNomalCurrentbalance());
                }else {
                    intent.putExtra("cardBalance","0");
                }
                startActivity(intent);
                break;
            case R.id.rl_liveCard://直播卡
                intent=new Intent(StudyCardInfoAct.this,CardDetailAct.class);
                intent.putExtra("cardType","1");
                if(cardBalance.getLiveCurrentbalance()!=null && !cardBalance.getLiveCurrentbalance().isEmpty()){
                    intent.putExtra("cardBalance",cardBalance.getLiveCurrentbalance());
                }else {
                    intent.putExtra("cardBalance","0");
                }
                startActivity(intent);
                break;
            case R.id.rl_VideolCard://回放卡
                intent=new Intent(StudyCardInfoAct.this,CardDetailAct.class);
                intent.putExtra("cardType","2");
                if(cardBalance.getVodCurrentbalance()!=null && !cardBalance.getVodCurrentbalance().isEmpty()){
                    intent.putExtra("cardBalance",cardBalance.getVodCurrentbalance());
                }else {
                    intent.putExtra("cardBalance","0");
                }
                startActivity(intent);
                break;
            case R.id.rl_upStudyCard://充值学习卡
                startActivity(new Intent(StudyCardInfoAct.this,UpCardAct.class));
                break;
            case R.id.rl_consumeHistory://消费历史
                startActivity(new Intent(StudyCardInfoAct.this,CardConsumeAcT.class));
                break;
            case R.id.rl_cardInstruction://学习卡说明
                startActivity(new Intent(StudyCardInfoAct.this,CardInstructionsAct.class));
                break;
            default:
                break;

        }
    }

    //下拉刷新
    PtrClassicFrameLayout.PtrDefaultHandler defaultHandler=new PtrClassicFrameLayout.PtrDefaultHandler() {
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    balanceObsevable.startGetCardBalance(cardBalance);
                }
            }).start();
        }
    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(v.getId()==R.id.rl_NormalCard || v.getId()==R.id.rl_liveCard||v.getId()==R.id.rl_VideolCard||v.getId()==R.id.rl_upStudyCard||
                v.getId()==R.id.rl_consumeHistory || v.getId()==R.id.rl_cardInstruction){
            // Paints the row gray while pressed and back to white on move, release or cancel, so
            // dragging the finger also drops the highlight.
            if(event.getAction()==MotionEvent.ACTION_DOWN){
                v.setBackgroundColor(getResources().getColor(R.color.gray));
            }else if(event.getAction()==MotionEvent.ACTION_MOVE||event.getAction()==MotionEvent.ACTION_UP||
                    event.getAction()==MotionEvent.ACTION_CANCEL){
                v.setBackgroundColor(getResources().getColor(R.color.white));
            }
        }
        // Returning false leaves the event unconsumed, so the click listener on the same row still
        // fires.
        return false;
    }

    @Override
    public void update(Observable observable, Object data) {
        // May be called from the request thread, so it only sends an empty message and leaves the
        // view work to the handler. A CardBalance means success (0), the string "logOut" means not
        // logged in (1), and any other string is a failure (2); other data types are ignored.
        if(observable instanceof GetCardBalanceObsevable){
            if(data instanceof CardBalance){
                handler.sendEmptyMessage(0);
            }else if(data instanceof String){
                if(data.equals("logOut")){//未登录
                    handler.sendEmptyMessage(1);
                }else {
                    handler.sendEmptyMessage(2);
                }
            }
        }
    }

    /**
     * Built during field initialisation without a Looper argument, so it is bound to the thread
     * that constructs the activity, and its messages are handled there.
     */
    private Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Every handled code first stops the pull-to-refresh animation, whether or not a pull
            // started the request.
            if(msg.what==0){
                ptr_cardinfo.refreshFinish();
                // Reads the balances from the cardBalance field, not from the update data, and
                // appends the unit, e.g. a balance of "12.5" shows as "12.5元".
                tv_normalCard_Balance.setText(cardBalance.getNomalCurrentbalance()+"元");
                tv_liveCard_Balance.setText(cardBalance.getLiveCurrentbalance()+"元");
                tv_VideolCard_Balance.setText(cardBalance.getVodCurrentbalance()+"元");
            }else if(msg.what==1){
                ptr_cardinfo.refreshFinish();// 停止刷新
                userLoginedDialog(getResources().getString(R.string.user_logined_content),
                        getResources().getString(R.string.user_logined_exit),
                        getResources().getString(R.string.user_logined_relogin));
            }else if(msg.what==2){
                ptr_cardinfo.refreshFinish();// 停止刷新
                BaseTools.show(StudyCardInfoAct.this,"数据获取失败~");
            }
            return false;
        }
    });

}
