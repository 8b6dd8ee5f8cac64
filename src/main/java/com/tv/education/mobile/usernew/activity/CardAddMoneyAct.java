/*
 * Tops up the user's balance from a card number typed on screen. Clicking the button runs the
 * request on a new thread through an observable this activity is registered on. The outcome comes
 * back in update, which moves to the main thread to show a re-login dialog, a failure toast, or
 * the credited amount. On a credit it adds the amount to the shared current balance, sets result
 * code 1 and closes.
 */
package com.tv.education.mobile.usernew.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.drarilin.lib.ForceApplication;
import com.tv.education.mobile.ActSwipeBack;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.model.MoneyBean;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.usernew.data.AdddMoneyObeservable;

import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

public class CardAddMoneyAct extends ActSwipeBack implements View.OnClickListener,Observer {

    private EditText cardIdEdit;
    private Button addMoneyBt;
    /**
     * Created and subscribed in init, before any click can start a request, so every result
     * reaches update.
     */
    private AdddMoneyObeservable adddMoneyObeservable;
    /**
     * Replaced with a fresh instance on each click and passed along with the card number to the
     * request.
     */
    private MoneyBean moneyBean;
    private LinearLayout bt_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_add_money);
        init();
    }

    public void init() {
        addMoneyBt = (Button) findViewById(R.id.addMoneyBt);
        cardIdEdit = (EditText) findViewById(R.id.cardIdEdit);
        bt_back = (LinearLayout) findViewById(R.id.bt_back);
        bt_back.setOnClickListener(this);
        addMoneyBt.setOnClickListener(this);
        addObservable();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_back:
                finish();
                break;
            case R.id.addMoneyBt:
                // Each tap starts its own thread, so tapping twice sends two requests. The card
                // number is read from the field on that thread, at the moment the thread runs.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        moneyBean = new MoneyBean();
                        adddMoneyObeservable.AdddMoney(cardIdEdit.getText().toString(),moneyBean);
                    }
                }).start();
                break;
        }
    }

    /**
     * 绑定观察者
     */
    public void addObservable(){
        adddMoneyObeservable = new AdddMoneyObeservable();
        adddMoneyObeservable.addObserver(this);
    }

    /**
     * 观察者接收被观察者数据
     * @param o
     * @param arg
     */
    @Override
    public void update(final Observable o, final Object arg) {
        // The request runs on the worker thread started in onClick, so the dialog, toast and
        // finish are posted to the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(o instanceof AdddMoneyObeservable){
                    // The string "logOut" means the session has ended and "failed" means the
                    // top-up failed. Any other string except "0" is taken as the credited amount.
                    if(arg.equals("logOut")){
                        userLoginedDialog(getResources().getString(R.string.user_logined_content), getResources().getString(R.string.user_logined_exit), getResources().getString(R.string.user_logined_relogin));
                    }else if(arg.equals("failed")){
                        BaseTools.show(CardAddMoneyAct.this,"充值失败");
                    }else if(!arg.equals("0") && arg instanceof String){
                        BaseTools.show(CardAddMoneyAct.this,"成功充值: "+arg+" 学币");
                        // Both strings must parse as floats. For example, a balance of "10.00"
                        // plus an argument of "5" gives 15.0, which is formatted as "15.00".
                        // Locale.US keeps the decimal point a dot whatever the device locale is.
                        ForceApplication.currentbalance = String.format(Locale.US, "%.2f", Float.parseFloat(ForceApplication.currentbalance) + Float.parseFloat((String) arg));
                        // Result code 1 tells the screen that opened this one that a credit went
                        // through.
                        setResult(1);
                        finish();
                    }

                }
            }
        });
    }
}
