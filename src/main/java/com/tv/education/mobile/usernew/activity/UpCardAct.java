/*
 * Tops up a study card with the recharge code the user types. The top-up button disables itself
 * and starts a thread that calls startRequest. startRequest either reports an empty code on the UI
 * thread or hands the code and a fresh UpCardLater to an UpCardBalanceObservable that this
 * activity observes. update maps the observable's answer to a message code, and the handler shows
 * the matching dialog or toast and then re-enables the button.
 */
package com.tv.education.mobile.usernew.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tv.education.mobile.ActSwipeBack;
import com.tv.education.mobile.R;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.usernew.data.UpCardBalanceObservable;
import com.tv.education.mobile.usernew.model.UpCardLater;
import com.tv.education.mobile.usernew.view.UpCardSuccessDia;

import java.util.Observable;
import java.util.Observer;

public class UpCardAct extends ActSwipeBack implements View.OnClickListener ,Observer{
    private LinearLayout bt_finish;
    private Button bt_upCard;
    private TextView tv_mentionOne;
    private EditText et_upCardPwd;

    private UpCardBalanceObservable upCardBalanceObservable; //充值学习卡的可观察者
    /**
     * Replaced in update by the object the observable reports; its coupon type and balance feed
     * the success dialog.
     */
    private UpCardLater upCardLater;//充值后剩余的学习卡余额的实体

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_card);
        addObeservable();
        init();
    }

    private void init() {
        bt_finish= (LinearLayout) findViewById(R.id.bt_finish);
        bt_finish.setOnClickListener(this);

        et_upCardPwd= (EditText) findViewById(R.id.et_upCardPwd);
        bt_upCard= (Button) findViewById(R.id.bt_upCard);

        tv_mentionOne= (TextView) findViewById(R.id.tv_mentionOne);

        tv_mentionOne.setText("1.你可以关注官方微信公众号<示例课堂>或官方新浪微博@示例课堂APP，获取最新活动信息");

        bt_upCard.setOnClickListener(this);
    }

    private void addObeservable(){
        upCardBalanceObservable=new UpCardBalanceObservable();
        upCardBalanceObservable.addObserver(this);
    }

    private void startRequest(){
        upCardLater=new UpCardLater();
        // Runs on the worker thread started in onClick. No handler message is sent for an empty
        // code, so this branch switches to the UI thread itself to show the toast and re-enable
        // the button.
        if( et_upCardPwd.getText()!=null && !et_upCardPwd.getText().toString().isEmpty()){
            upCardBalanceObservable.startUpCardBalance(et_upCardPwd.getText().toString(),upCardLater);
        }else {
            UpCardAct.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BaseTools.show(UpCardAct.this,"充值码不能为空~");
                    bt_upCard.setEnabled(true);
                    bt_upCard.setClickable(true);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_finish://返回
                finish();
                break;
            case R.id.bt_upCard://立即充值
                // Disabled before the request thread starts, so taps during a running request are
                // ignored; the handler or the empty-code branch turns the button back on.
                bt_upCard.setEnabled(false);
                bt_upCard.setClickable(false);//不能点击
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        startRequest();//充值的请求
                    }
                }).start();
                break;
            default:
                break;

        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // A UpCardLater means success (0). Strings map as "logOut" 1, "failed" 3, "cardWrong" 4,
        // "carddid" 5, "cardused" 6 and "cardout" 7, and any other string is 2.
        if(observable instanceof UpCardBalanceObservable){
            if(data instanceof UpCardLater){
                upCardLater= (UpCardLater) data;//得到充值卡成功的类型
                handler.sendEmptyMessage(0);
            }else if(data instanceof String){
                if(data.equals("logOut")){
                    handler.sendEmptyMessage(1);
                }else if(data.equals("failed")) {
                    handler.sendEmptyMessage(3);
                }else if(data.equals("cardWrong")) {
                    handler.sendEmptyMessage(4);
                }else if(data.equals("carddid")) {
                    handler.sendEmptyMessage(5);
                }else if(data.equals("cardused")) {
                    handler.sendEmptyMessage(6);
                }else if(data.equals("cardout")) {
                    handler.sendEmptyMessage(7);
                }else {
                    handler.sendEmptyMessage(2);
                }
            }
        }
    }

    private Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what==0){
                String couponType = upCardLater.getCouponType();
                // Only coupon types "0", "1" and "2" open the success dialog, whose OK button
                // closes this screen; any other type shows nothing and only re-enables the button.
                if(couponType.equals("0") || couponType.equals("1") || couponType.equals("2")){
                    final UpCardSuccessDia upCardSuccessDia=new UpCardSuccessDia(UpCardAct.this,upCardLater.getBalance(),couponType);
                    upCardSuccessDia.setOnButtonClickListener(new UpCardSuccessDia.OnButtonClickListener() {
                        @Override
                        public void onOkBtnClick() {
                            finish();
                        }
                    });
                    upCardSuccessDia.show();
                }
            }else if(msg.what==1){
                userLoginedDialog(getResources().getString(R.string.user_logined_content),
                        getResources().getString(R.string.user_logined_exit),
                        getResources().getString(R.string.user_logined_relogin));
            }else if(msg.what==2){
                BaseTools.show(UpCardAct.this,"充值失败~");
            }else if(msg.what==3){
                BaseTools.show(UpCardAct.this,"充值失败~");
            }else if(msg.what==4){
                BaseTools.show(UpCardAct.this,"卡号不正确~");
            }else if(msg.what==5){
                BaseTools.show(UpCardAct.this,"您已充值过该批次的卡，不要贪心哟~");
            }else if(msg.what==6){
                BaseTools.show(UpCardAct.this,"该卡已被使用~");
            }else if(msg.what==7){
                BaseTools.show(UpCardAct.this,"该卡已过期~");
            }
            // Reached for every message, success included, so the button is usable again whatever
            // the outcome.
            bt_upCard.setEnabled(true);
            bt_upCard.setClickable(true);
            return false;
        }
    });


}
