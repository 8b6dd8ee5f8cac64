package com.tv.education.mobile.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tv.education.mobile.ActBase;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.adapter.GradeSelectAdapter;

/**
 * Grade list opened from the main screen's grade picker. Row i stands for grade code i + 1
 * (1 高一 ... 4 初中 ... 8 小学 ... 14 六年级); the pick goes out as the local broadcast
 * "GRADE_ACTION" with the int extra "GRADE".
 */
public class GradeSelect extends ActBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade_select);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.grade_select_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new GradeSelectAdapter(getResources().getStringArray(R.array.grade_select), this));
        findViewById(R.id.grade_select_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void SendTheBroadCast(int grade) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("GRADE_ACTION").putExtra("GRADE", grade));
    }
}
