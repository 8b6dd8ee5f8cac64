/*
 * Lists activities fetched from the server's /getActivity endpoint and opens one in
 * ActDetailActivity when tapped. Results land in a local list that is given to the adapter. If the
 * result is empty, the list is hidden and an empty-state panel is shown. That panel shows a
 * no-data image or a no-network image, depending on connectivity at that moment.
 */
package com.tv.education.mobile.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.entity.MsgInfo;
import com.drarilin.lib.request.ActRequest;
import com.tv.education.mobile.ActSwipeBack;
import com.tv.education.mobile.R;
import com.tv.education.mobile.act.adapter.ActListAdapter;
import com.tv.education.mobile.tools.BaseTools;

import java.util.ArrayList;
import java.util.List;

public class ActActivity extends ActSwipeBack implements View.OnClickListener,
        ActRequest.OnGetActivityDetailListener, AdapterView.OnItemClickListener {

    private ListView lvAct;
    private ActListAdapter actListAdapter;
    private ActRequest actRequest;
    /**
     * Backs both the adapter and item clicks, so a row position indexes straight into it.
     */
    private List<MsgInfo> detail = new ArrayList<MsgInfo>();
    private ImageView iv_back, iv_actDetail;
    private LinearLayout linNull;
    private ImageView img;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act);
        initview();

    }

    private void initview() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        actRequest = new ActRequest();
        actRequest.setOnActivityDetailListener(this);
        actRequest.startRequest(ForceConstant.SERVER_PATH
                + "/getActivity");

        actListAdapter = new ActListAdapter(getApplicationContext());
        lvAct = (ListView) findViewById(R.id.lvAct);
        lvAct.setAdapter(actListAdapter);
        lvAct.setOnItemClickListener(this);
        linNull = (LinearLayout) findViewById(R.id.linNull);
        img = (ImageView) findViewById(R.id.img);
        title = (TextView) findViewById(R.id.title);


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

    @Override
    public void onGetActivityDetailSuccess(List<MsgInfo> detail) {
        // On an empty or null result, the items from a previous load stay in the list, but the
        // list view is hidden.
        if (detail == null || detail.isEmpty()) {
            noData();
        } else {
            hasData();
            if (this.detail != null) {
                // Clearing and then refilling this same list, instead of replacing it, keeps the
                // adapter and click handler reading one shared object.
                this.detail.clear();
            }
            this.detail.addAll(detail);
            actListAdapter.setData(this.detail);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this,ActDetailActivity.class);
        // The item's content description is passed as the page URL and its subject as the share
        // URL.
        intent.putExtra("url",detail.get(position).getContentDesc());
        intent.putExtra("sharUrl",detail.get(position).getSubject());
        intent.putExtra("title",detail.get(position).getTitle());
        startAct(intent);
    }

    private void noData() {
        linNull.setVisibility(View.VISIBLE);
        lvAct.setVisibility(View.GONE);
        // Online, the panel reads "暂无数据" ("no data for now"); offline, it reads "请连接网络" ("please
        // connect to the network") with the no-WiFi image.
        if (BaseTools.isConnected()) {
            img.setImageResource(R.drawable.pic_wushuju);
            title.setText("暂无数据");
        } else {
            img.setImageResource(R.drawable.pic_wuwifi);
            title.setText("请连接网络");
        }
    }

    /**
     * Undoes noData: hides the empty-state panel and shows the list again.
     */
    private void hasData() {
        linNull.setVisibility(View.GONE);
        lvAct.setVisibility(View.VISIBLE);
    }
}
