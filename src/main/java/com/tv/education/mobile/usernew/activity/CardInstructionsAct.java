/*
 * Shows the card instructions screen, whose back button closes the activity. On creation it also
 * makes a balance observable and registers this activity on it. It then creates an empty
 * CardBalance but issues no call on the observable. Notifications arriving in update take no
 * action.
 */
package com.tv.education.mobile.usernew.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.tv.education.mobile.ActSwipeBack;
import com.tv.education.mobile.R;
import com.tv.education.mobile.usernew.data.GetCardBalanceObsevable;
import com.tv.education.mobile.usernew.model.CardBalance;

import java.util.Observable;
import java.util.Observer;

public class CardInstructionsAct extends ActSwipeBack implements Observer{

    private CardBalance cardBalance;
    private GetCardBalanceObsevable balanceObsevable;
    private LinearLayout bt_finish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_instructions);
        addObesevable();
        initView();
        startRequest();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        bt_finish = (LinearLayout) findViewById(R.id.bt_finish);
        bt_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 绑定观察者模式
     */
    private void addObesevable() {
        balanceObsevable = new GetCardBalanceObsevable();
        balanceObsevable.addObserver(this);
    }

    private void startRequest() {
        // Only creates the balance holder. No method is called on balanceObsevable here.
        cardBalance = new CardBalance();
    }


    @Override
    public void update(Observable o, final Object arg) {

    }
}
