/*
 * Shows the teachers the user follows in a RecyclerView and lets the user unfollow one or open a
 * teacher's detail page. Each onResume rebuilds the adapter and the cancel request and queries the
 * followed list again. Results arrive in onQueryFavSuccess, which either refills
 * itemFamousTeachers or shows an empty-state panel chosen by network connectivity. An unfollow tap
 * records the row in checkPos and sets isCheck so that only one cancel request is pending.
 * onCancelFavListenerSuccess clears the flag, removes that row on success and sends a local
 * REFRESH broadcast.
 */
package com.tv.education.mobile.usernew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.drarilin.lib.entity.ItemFamousTeacher;
import com.drarilin.lib.entity.Root;
import com.drarilin.lib.request.CancelFavoriteRequest;
import com.drarilin.lib.request.QueryFavoriteRequest;
import com.tv.education.mobile.ActSwipeBack;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.activity.FamousTeacherDetailsActcity;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.usernew.adapter.MyFamousTeacherAdapter;

import java.util.ArrayList;

/**
 * 名师关注列表。
 */

public class FamousTeacherActvity extends ActSwipeBack implements QueryFavoriteRequest.OnQueryFavListener, View.OnClickListener,
        CancelFavoriteRequest.OnCancelFavListener {


    private ImageView iv_back;
    private TextView tvTitle;

    private LinearLayout linNull;

    private RecyclerView famout_TcContent;
    /**
     * The one list shared by the adapter, the click handlers and both callbacks; it is cleared and
     * refilled in place rather than replaced.
     */
    private ArrayList<ItemFamousTeacher> itemFamousTeachers;


    private CancelFavoriteRequest cancelFavoriteRequest;

    private MyFamousTeacherAdapter adapter;
    private TextView load_select;
    private ImageView img;
    private TextView title;
    /**
     * Row position of the pending unfollow; isCheck keeps a second tap from overwriting it before
     * the response arrives.
     */
    private int checkPos;
    private boolean isCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_famous_teacher);
        initView();
    }

    @Override
    protected void onResume() {
        // Querying here rather than in onCreate reloads the list each time the screen returns to
        // the foreground.
        initData();
        super.onResume();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.user_attention_teacher);
        load_select = (TextView) findViewById(R.id.load_select);
        load_select.setVisibility(View.GONE);
        famout_TcContent = (RecyclerView) findViewById(R.id.famout_TcContent);
        linNull = (LinearLayout) findViewById(R.id.linNull);
        img = (ImageView) findViewById(R.id.img);
        title = (TextView) findViewById(R.id.title);
        itemFamousTeachers = new ArrayList<>();

    }

    private void initData() {
        QueryFavoriteRequest queryFavoriteRequest = new QueryFavoriteRequest() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                super.onErrorResponse(arg0);
            }

        };
        queryFavoriteRequest.setQueryFavListener(this);
        queryFavoriteRequest.startRequest();
        // A new adapter is created on every resume, bound to the same itemFamousTeachers list;
        // Volley delivers responses on the main thread, so the query's success callback runs after
        // this method has assigned adapter.
        adapter = new MyFamousTeacherAdapter(getBaseContext(), itemFamousTeachers, new MyFamousTeacherAdapter.AttentionListener() {
            @Override
            public void action(String id, int pos, String ss) {
                // Ignored while an earlier cancel is pending; the teacher id and name sent with
                // the request are read from itemFamousTeachers at pos.
                if(!isCheck){
                    isCheck = true;
                    checkPos = pos;
                    cancelAttention(itemFamousTeachers.get(pos).getId(),itemFamousTeachers.get(pos).getName());

                }
            }
        });
        adapter.setFamousTeacherListener(new MyFamousTeacherAdapter.FamousTeacherListener() {
            @Override
            public void action(String id, int pos, String setSynOrQuality) {
                // Copies the tapped teacher's fields from the row at pos into extras for the
                // detail screen, together with the setSynOrQuality value supplied by the adapter.
                Intent intent = new Intent(FamousTeacherActvity.this, FamousTeacherDetailsActcity.class);
                intent.putExtra("id", itemFamousTeachers.get(pos).getId());
                intent.putExtra("area", itemFamousTeachers.get(pos).getArea());
                intent.putExtra("level", itemFamousTeachers.get(pos).getTeachergrade());
                intent.putExtra("name", itemFamousTeachers.get(pos).getName());
                intent.putExtra("subject", itemFamousTeachers.get(pos).getSubject());
                intent.putExtra("year", itemFamousTeachers.get(pos).getYear());
                intent.putExtra("classNum", itemFamousTeachers.get(pos).getClassNum());
                intent.putExtra("getTeachergrade", itemFamousTeachers.get(pos).getTeachergrade());
                intent.putExtra("score", itemFamousTeachers.get(pos).getScore());
                intent.putExtra("playSize", itemFamousTeachers.get(pos).getPlaysize());
                intent.putExtra("year", itemFamousTeachers.get(pos).getYear());
                intent.putExtra("url", itemFamousTeachers.get(pos).getUrl());
                intent.putExtra("teacherHead", itemFamousTeachers.get(pos).getImgUrl());
                intent.putExtra("fansNum", itemFamousTeachers.get(pos).getFans());
                intent.putExtra("atention", itemFamousTeachers.get(pos).getAttention());
                intent.putExtra("setSynOrQuality",setSynOrQuality);
                startActivity(intent);
            }

        });
        famout_TcContent.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        famout_TcContent.setAdapter(adapter);
        // Built once per resume with empty strings and "1"; each unfollow passes the actual
        // teacher id and name to starRequest.
        cancelFavoriteRequest = new CancelFavoriteRequest("", "", "1");
        cancelFavoriteRequest.setOnCancelFavoriteListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void cancelAttention(String id, String teacherName) {
        cancelFavoriteRequest.starRequest(id, teacherName);
    }

    @Override
    public void onQueryFavSuccess(ArrayList<ItemFamousTeacher> cloumn) {

        // A null or empty result hides the list and shows the placeholder, whose image and text
        // tell "no data" (connected) apart from "no network".
        if (cloumn == null || cloumn.isEmpty()) {
            linNull.setVisibility(View.VISIBLE);
            famout_TcContent.setVisibility(View.GONE);
            linNull.setVisibility(View.VISIBLE);
            if (BaseTools.isConnected()) {
                img.setImageResource(R.drawable.pic_wushuju);
                title.setText("暂无数据");
            } else {
                img.setImageResource(R.drawable.pic_wuwifi);
                title.setText("请连接网络");
            }
        } else {
            famout_TcContent.setVisibility(View.VISIBLE);
            linNull.setVisibility(View.GONE);
            // Cleared and refilled rather than reassigned, because the adapter and the click
            // handlers hold this same list instance.
            if (!itemFamousTeachers.isEmpty()) {
                itemFamousTeachers.clear();
            }
            itemFamousTeachers.addAll(cloumn);
            adapter.setData(itemFamousTeachers);
        }
    }

    @Override
    public void onCancelFavListenerSuccess(Root root) {
        // The pending flag is cleared before the result is checked, so a failed unfollow still
        // lets the user tap again.
        if (isCheck)
            isCheck = false;
        // Success is the string "1"; checkPos is the row from the tap that started this request,
        // so that row is the one removed.
        if ("1".equals(root.getSuccess())) {
            itemFamousTeachers.remove(checkPos);
            adapter.setData(itemFamousTeachers);
            BaseTools.show(this, getResources().getString(R.string.user_attention_success));
            // A local broadcast with action "REFRESH" lets receivers in this app reload after the
            // unfollow.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("REFRESH"));
        } else {
            BaseTools.show(this, getResources().getString(R.string.user_attention_fail));
        }
    }

}
