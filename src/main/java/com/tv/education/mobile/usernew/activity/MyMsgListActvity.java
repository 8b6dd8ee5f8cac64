/*
 * Shows the message centre: a RecyclerView of MsgInfo items fetched by MyMsgRequest and sorted
 * newest first. onCreate asks for READ_PHONE_STATE and loads messages straight away. If the
 * permission is then granted, the device id is read and initData runs again, so a fresh request
 * and a new adapter carrying that id replace the first ones. onMsgListSuccess refills the shared
 * msgInfos list and hands it to the adapter.
 */
package com.tv.education.mobile.usernew.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.drarilin.lib.entity.MsgInfo;
import com.drarilin.lib.request.MyMsgRequest;
import com.tv.education.mobile.ActSwipeBack;
import com.tv.education.mobile.R;
import com.tv.education.mobile.usernew.adapter.MyMsgAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyMsgListActvity extends ActSwipeBack implements View.OnClickListener, MyMsgRequest.OnMsgListListener, ActivityCompat.OnRequestPermissionsResultCallback {

    private ImageView iv_back;
    private TextView tvTitle;
    private TextView load_select;
    private RecyclerView famout_TcContent;
    private MyMsgAdapter adapter;
    /**
     * Passed to each adapter and refilled in place on every successful response.
     */
    private ArrayList<MsgInfo> msgInfos;
    /**
     * Read from TelephonyManager only after the permission is granted; initData passes whatever
     * value it holds at that moment to the adapter.
     */
    String deviceid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_famous_teacher);
        initView();
        initData();
    }

    private void initView() {
        iv_back = (ImageView) this.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tvTitle = (TextView) this.findViewById(R.id.tvTitle);
        tvTitle.setText("消息中心");
        load_select = (TextView) this.findViewById(R.id.load_select);
        load_select.setVisibility(View.GONE);
        famout_TcContent = (RecyclerView) this.findViewById(R.id.famout_TcContent);
        msgInfos = new ArrayList<>();
        GetReadPhoneState();
    }

    public void GetReadPhoneState() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            // Request code 10245 is matched in onRequestPermissionsResult. When the permission is
            // already held, nothing happens here and the device id is not read.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE}, 10245);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 10245:
                // An empty result array is handled the same way as a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                    deviceid = tm.getDeviceId();
                    initData();
                } else {
                    // On API 23 and above, when a rationale is to be shown after a denial, the
                    // permission is requested again.
                    if (Build.VERSION.SDK_INT >= 23) {
                        // After the user picks "don't ask again" this returns false, so no further
                        // request is made.
                        boolean b = shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE);
                        if (b) {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.READ_PHONE_STATE}, 10245);
                        }
                    }
                }
                break;
        }
    }

    private void initData() {
        MyMsgRequest msgRequest = new MyMsgRequest() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                super.onErrorResponse(arg0);

            }
        };
        msgRequest.setOnMsgListener(this);
        msgRequest.startRequest();
        // The adapter receives msgInfos itself, so filling that list in onMsgListSuccess feeds it
        // directly.
        adapter = new MyMsgAdapter(this, msgInfos, null,deviceid);
        famout_TcContent.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        famout_TcContent.setAdapter(adapter);
    }


    /**
     * Starts another fetch that reports to onMsgListSuccess, without rebuilding the adapter as
     * initData does.
     */
    public void Request() {

        MyMsgRequest msgRequest = new MyMsgRequest() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                super.onErrorResponse(arg0);

            }
        };
        msgRequest.setOnMsgListener(this);
        msgRequest.startRequest();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onMsgListSuccess(List<MsgInfo> channels) {
        if (msgInfos != null && !msgInfos.isEmpty()) {
            msgInfos.clear();
        }
        // This reversal matters for ties. The sort below swaps only on strictly greater times, so
        // equal times keep their order, and the final reverse flips them back; messages sharing a
        // createTime end up in the order the server sent them.
        Collections.reverse(channels);
        msgInfos.addAll(channels);
        // Bubble sort by creation time ascending, then reverse so the newest message comes first.
        for (int j = 0; j < msgInfos.size() - 1; j++) {
            for (int i = 1; i < msgInfos.size() - j; i++) {
                MsgInfo channel = new MsgInfo();
                // createTime must parse as a number, because Double.parseDouble throws on null or
                // non-numeric text. For example, times 30, 10, 20 sort to 10, 20, 30, and the
                // final reverse shows 30, 20, 10.
                if (Double.parseDouble(msgInfos.get(i - 1).getCreateTime()) > Double.parseDouble(msgInfos.get(i).getCreateTime())) {
                    channel = msgInfos.get(i - 1);
                    msgInfos.set(i - 1, msgInfos.get(i));
                    msgInfos.set(i, channel);
                }
            }
        }
        Collections.reverse(msgInfos);
        adapter.setData(msgInfos);
    }
}
