/*
 * Two requests start together in onCreate, one for discussions and one for face-to-face rooms.
 * When each one answers, it fills its half of the single shared FaceToFaceAdapter. The tabs only
 * tell the adapter which half to show, and each success redraws whatever tab is current. Either
 * answer may arrive first or not at all, and a failure of either one shows the same toast.
 */
package com.tv.education.mobile.home.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarilin.lib.entity.ItemAskAnswer;
import com.drarilin.lib.entity.ItemFaceToFaceHelp;
import com.drarilin.lib.request.AskAndAnswerRequest;
import com.drarilin.lib.request.FaceToFaceListRequest;
import com.tv.education.mobile.ActBase;
import com.tv.education.mobile.AppConsts;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.adapter.FaceToFaceAdapter;
import com.tv.education.mobile.home.widget.AskOrFaceDialog;
import com.tv.education.mobile.tools.BaseTools;

/**
 * Discussion rooms and face-to-face tutoring rooms, one list with two tabs. A teacher (String
 * extra "type" = "1") can also open a new room through AskOrFaceDialog.
 */
public class FaceToFaceActivity extends ActBase implements View.OnClickListener {

    /**
     * One adapter holds both data sets. showTab switches which set it shows rather than swapping
     * adapters.
     */
    private FaceToFaceAdapter adapter;
    private TextView tabAsk;
    private TextView tabFace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_to_face);
        tabAsk = (TextView) findViewById(R.id.face_tab_ask);
        tabFace = (TextView) findViewById(R.id.face_tab_face);
        View create = findViewById(R.id.face_create);
        // Only the exact string "1" shows the create button. A missing or different extra hides
        // it.
        create.setVisibility("1".equals(getIntent().getStringExtra("type")) ? View.VISIBLE : View.GONE);
        tabAsk.setOnClickListener(this);
        tabFace.setOnClickListener(this);
        create.setOnClickListener(this);
        findViewById(R.id.face_back).setOnClickListener(this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.face_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Created with null for both lists. The two requests below fill them in as they answer.
        adapter = new FaceToFaceAdapter(this, null, null);
        recyclerView.setAdapter(adapter);
        // Must come after the adapter exists, since showTab sets the adapter's mode and redraws
        // it. The discussion tab is selected first.
        showTab(0);

        // Shared by both requests, so the toast does not say which list failed to load.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                BaseTools.show(FaceToFaceActivity.this, "加载失败");
            }
        };
        AskAndAnswerRequest askRequest = new AskAndAnswerRequest();
        askRequest.setErrorListener(errorListener);
        askRequest.setAnswerListener(new AskAndAnswerRequest.AskAnswerListener() {
            @Override
            public void onAskAnswerSuccess(ItemAskAnswer itemAskAnswer) {
                adapter.setDataAsk(itemAskAnswer);
                adapter.notifyDataSetChanged();
            }
        });
        askRequest.startRequest(AppConsts.Api.API_DISCUSSIONS);
        FaceToFaceListRequest faceRequest = new FaceToFaceListRequest();
        faceRequest.setErrorListener(errorListener);
        faceRequest.setFaceToFaceListener(new FaceToFaceListRequest.FaceToFaceListener() {
            @Override
            public void onFaceToFaceSuccess(ItemFaceToFaceHelp itemFaceToFaceHelp) {
                adapter.setDataFace(itemFaceToFaceHelp);
                adapter.notifyDataSetChanged();
            }
        });
        faceRequest.startRequest();
    }

    private void showTab(int askOrFace) {
        tabAsk.setSelected(askOrFace == 0);
        tabFace.setSelected(askOrFace == 1);
        // setShow gets 0 for discussions and 1 for rooms, the same numbers that onClick passes for
        // the two tabs.
        adapter.setShow(askOrFace);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.face_tab_ask:
                showTab(0);
                break;
            case R.id.face_tab_face:
                showTab(1);
                break;
            case R.id.face_create:
                new AskOrFaceDialog(this).show();
                break;
            case R.id.face_back:
                finish();
                break;
        }
    }
}
