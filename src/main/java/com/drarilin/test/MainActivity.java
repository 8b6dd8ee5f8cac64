/*
 * Test screen that asks ForceStatistic for play time when the start button is clicked and prints
 * the events it reports back. onCreate binds both buttons to this activity's onClick, obtains the
 * ForceStatistic instance and registers this activity as its listener, so events arrive in
 * OnPlayEvent. OnPlayEvent prints each event's result and action and, for a successful play-time
 * event, its data.
 */
package com.drarilin.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.drarilin.statistic.ForceStatistic;
import com.drarilin.statistic.ForceStatisticEvent;
import com.drarilin.statistic.OnForceStatisticListener;

public class MainActivity extends Activity implements View.OnClickListener,OnForceStatisticListener {

    ForceStatistic bplay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Button startbut=(Button)findViewById(R.id.start);
        Button stopbut=(Button)findViewById(R.id.stop);
        startbut.setOnClickListener(this);
        stopbut.setOnClickListener(this);
        bplay=ForceStatistic.getInstance(this);
        bplay.setOnBangTvPlayListener(this);
    }

    @Override
    public void onClick(View arg0) {
      int id=arg0.getId();
      if(id==R.id.start){
          // Only the start button sends a request; the call's return value is not used, and
          // results are read in OnPlayEvent.
          bplay.getPlayTime("aa","1");
      }else if(id==R.id.stop){
      }
    }

    @Override
    public void OnPlayEvent(ForceStatisticEvent event) {
        System.out.println(event.getResult()+"!@@@@@@"+event.getAction());
        // action 4 with result 1: play time request succeeded
        if(event.getAction()==4
                &&event.getResult()==1){
            System.out.println( event.getData());
        }

    }



	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
