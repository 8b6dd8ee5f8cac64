/*
 * Lets the user pick a school level. A tap saves a grade code under gradeSelect in shared
 * preferences, passes the same code to ActMain as the int extra grade, and finishes this screen so
 * Back does not return to it.
 */
package com.tv.education.mobile.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tv.education.mobile.ActBase;
import com.tv.education.mobile.R;
import com.tv.education.mobile.tools.BaseTools;

public class ActGradeChice extends ActBase implements View.OnClickListener{
    private TextView tvHigh;
    private TextView tvmiddle;
    private TextView tvLow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_flush);
        tvHigh=(TextView)findViewById(R.id.activity_first_flush_high);
        tvmiddle=(TextView)findViewById(R.id.activity_first_flush_middle);
        tvLow=(TextView)findViewById(R.id.activity_first_flush_low);
        tvHigh.setOnClickListener(this);
        tvmiddle.setOnClickListener(this);
        tvLow.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {

        Intent intent=new Intent(ActGradeChice.this,ActMain.class);
        if(v.getId()==R.id.activity_first_flush_middle)  { //初中
            intent.putExtra("grade",4);
            BaseTools.writeShared(ActGradeChice.this,"gradeSelect", "4");

        }else if(v.getId()==R.id.activity_first_flush_low)  { //小学
            intent.putExtra("grade",8);
            BaseTools.writeShared(ActGradeChice.this,"gradeSelect", "8");
        }else { //高中
            intent.putExtra("grade",0);
            BaseTools.writeShared(ActGradeChice.this,"gradeSelect", "0");
        }
        startActivity(intent);
        finish();


    }

}
