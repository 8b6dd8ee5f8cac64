/*
 * Searches on-demand videos by keyword, keeps a local search history and opens results in the
 * player. The history list is shown while the input is empty and hidden once a search answers.
 * reqSearch both starts a SearchVodRequest and saves the keyword through SearchHisHelpler. The
 * request reports through onSearchVodSuccess or onSearchVodFail, which cancel the progress dialog
 * that callers show before calling reqSearch. While resumed, a local broadcast on the buy-state
 * filter re-runs the current search, gated by canUpdataList.
 */
package com.tv.education.mobile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.ViewDragHelper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.drarilin.lib.entity.Channel;
import com.drarilin.lib.request.SearchVodRequest;
import com.tv.education.mobile.adapter.ActSearchAdapter;
import com.tv.education.mobile.adapter.ActSearchHisAdapter;
import com.tv.education.mobile.dal.SearchHisHelpler;
import com.tv.education.mobile.player.VideoPlayerActivity;
import com.tv.education.mobile.view.SwipeBackLayout;

import java.util.ArrayList;
import java.util.List;

public class ActSearch extends ActSwipeBack implements View.OnClickListener,
        SearchVodRequest.onSearchVodListener, AdapterView.OnItemClickListener, View.OnKeyListener{
    private ImageView iv_back;
    private EditText search_editText;
    private ImageView search_delete;
    private RelativeLayout search_his_ll;
    private ListView search_his_list;
    private ListView search_list;
    private ImageView search_empty;

    private ActSearchAdapter mSearchAdapter;
    private ActSearchHisAdapter mHisAdapter;

    private List<Channel> mSearchChannels;
    private ArrayList<String> mSearchHiss;
    private SearchHisHelpler _searHisHp;
    private SwipeBackLayout mSwipeBackLayout;
    /**
     * False from onCreate until the first onPause, so the first buy-state broadcast received in
     * that period only sets it to true without searching. After any pause it stays true and every
     * broadcast re-runs the search.
     */
    private boolean canUpdataList = true;

    TextWatcher mWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // When the text is cleared, the history is reloaded and shown again, or hidden if it
            // is empty.
            if (!search_editText.getText().toString().equals("")
                    && search_editText.getText().toString() != null) {
                search_delete.setVisibility(View.VISIBLE);

            } else {
                search_delete.setVisibility(View.GONE);

              //输入框清空时,查询到的历史数据全部显示
                mSearchHiss =_searHisHp.queryAllSearchHis();
                mHisAdapter.setData(mSearchHiss);
                mHisAdapter.notifyDataSetChanged();
                if(mSearchHiss.isEmpty()){
                    isShowHis(View.GONE);
                }else{
                    isShowHis(View.VISIBLE);
                }

            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before onResume registers the receiver that reads it.
        canUpdataList = false;
        setContentView(R.layout.activity_search);
        mSwipeBackLayout = getSwipeBackLayout();
        // 左侧边缘滑动返回
        mSwipeBackLayout.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        initView();
        initData();
    }

    private void initView() {

        iv_back = (ImageView) findViewById(R.id.iv_back);
        search_editText = (EditText) findViewById(R.id.search_editText);
        search_delete = (ImageView) findViewById(R.id.search_delete);
        search_his_ll = (RelativeLayout) findViewById(R.id.search_his_ll);
        search_his_list = (ListView) findViewById(R.id.search_his_list);
        search_list = (ListView) findViewById(R.id.search_list);
        search_empty = (ImageView) findViewById(R.id.search_empty);

        iv_back.setOnClickListener(this);
        search_editText.setOnKeyListener(this);
        search_editText.addTextChangedListener(mWatcher);
        search_delete.setOnClickListener(this);
        search_his_ll.setOnClickListener(this);
        search_his_list.setOnItemClickListener(this);
        search_list.setOnItemClickListener(this);

    }

    private void initData() {
        _searHisHp = new SearchHisHelpler();

        mSearchChannels = new ArrayList<Channel>();
        mSearchHiss = _searHisHp.queryAllSearchHis();
        mHisAdapter = new ActSearchHisAdapter(this);
        mHisAdapter.setData(mSearchHiss);
        search_his_list.setAdapter(mHisAdapter);

        mSearchAdapter = new ActSearchAdapter(this);
        mSearchAdapter.setData(mSearchChannels);
        search_list.setAdapter(mSearchAdapter);

        // The history block is hidden here only when no history exists.
        if(mSearchHiss.isEmpty()){
            isShowHis(View.GONE);
        }

    }

    /**
     * Takes a View visibility constant and applies it to both the history list and its header,
     * which also serves as the clear-history button.
     */
    private void isShowHis(int isShow) {
        search_his_list.setVisibility(isShow);
        search_his_ll.setVisibility(isShow);
    }

    /**
     * Shows either the results or the empty image, never both.
     */
    private void isShowSearch(boolean isShow) {
        if(isShow){
            search_list.setVisibility(View.VISIBLE);
            search_empty.setVisibility(View.GONE);
        }else {
            search_list.setVisibility(View.GONE);
            search_empty.setVisibility(View.VISIBLE);
        }
    }

    private void reqSearch(String searchValue) {
        // An empty keyword only cancels the dialog the caller showed and shows a hint toast, so no
        // request or history entry is made.
        if (searchValue != null && !searchValue.equals("")) {
            // 请求数据
            SearchVodRequest scvod = new SearchVodRequest(searchValue,
                    "0", "vod");
            scvod.setOnSearchVodListener(this);
            scvod.starRequest();

            // 向历史表中增加一条记录
            _searHisHp.saveSearchHis(searchValue);
            // 查询历史表中所有记录
            mSearchHiss =_searHisHp.queryAllSearchHis();
            mHisAdapter.setData(mSearchHiss);
            mHisAdapter.notifyDataSetChanged();
        } else {
            getDialogInstance().cancelDialog();
            AppEDU.showToast(getResources().getString(R.string.search_text),
                    Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        switch (parent.getId()) {
            case R.id.search_his_list:
                // Tapping a history entry puts it into the input, moves the cursor to its end and
                // searches it again.
                search_editText.setText(mSearchHiss.get(pos));
                search_editText.setSelection(mSearchHiss.get(pos).length());

                // 数据调用/更新
                getDialogInstance().showDialog();
                reqSearch(search_editText.getText().toString());
                break;
            case R.id.search_list:
                
            	Intent intent = new Intent(ActSearch.this, VideoPlayerActivity.class);
				// Channels with state "2" open only for a non-guest VIP user, and otherwise the
				// tap does nothing. Channels in any other state open for anyone.
				if (mSearchChannels.get(pos).getChannelState().equals("2")) {
					if (!isGuest() && isVip()) {
                    	intent.putExtra("cName", mSearchChannels.get(pos).getColumnName());
                    	intent.putExtra("teadetail", true);
                    	intent.putExtra("tName", mSearchChannels.get(pos).getTeaName());
    					intent.putExtra("VIDEO_TYPE_FLAG", "VIDEO_TYPE_VOD");
    					intent.putExtra("channel", mSearchChannels.get(pos));
    					startAct(intent);
    				}
                } else {
                    intent.putExtra("cName", mSearchChannels.get(pos).getColumnName());
                    intent.putExtra("teadetail", true);
                    intent.putExtra("tName", mSearchChannels.get(pos).getTeaName());
					intent.putExtra("VIDEO_TYPE_FLAG", "VIDEO_TYPE_VOD");
					intent.putExtra("channel", mSearchChannels.get(pos));
					startAct(intent);
				}
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.search_delete:
                search_editText.setText("");
                break;
            case R.id.search_his_ll:
                if(!mSearchHiss.isEmpty()){
                    // Deletes every shown entry from the store, then empties the same list the
                    // adapter holds, so the view clears without a reload.
                    _searHisHp.deleteOneorAllHis(mSearchHiss);
                    mSearchHiss.clear();
                    mHisAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onSearchVodFail(int result) {
        getDialogInstance().cancelDialog();
        // Result 100 offers exit or re-login. Result 0 means no match and switches to the empty
        // image with a toast. Any other code is shown as a network failure.
        if (result == 100) {
            userLoginedDialog(
                    getResources().getString(R.string.user_logined_content),
                    getResources().getString(R.string.user_logined_exit),
                    getResources().getString(R.string.user_logined_relogin));
        } else if (result == 0) {
            isShowHis(View.GONE);
            isShowSearch(false);
            AppEDU.showToast(getResources().getString(R.string.search_empty),
                    Toast.LENGTH_SHORT);
        } else {
            AppEDU.showToast(
                    getResources().getString(R.string.net_state_fail),
                    Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onSearchVodSuccess(List<Channel> lists) {
        isShowHis(View.GONE);
        getDialogInstance().cancelDialog();
        // An empty result shows the empty image but leaves the previous channel list in the
        // adapter and in mSearchChannels.
        if(lists.isEmpty()){
            isShowSearch(false);
        }else {
            // The returned list replaces mSearchChannels, so positions in onItemClick index the
            // results being shown.
            mSearchChannels = lists;
            mSearchAdapter.setData(mSearchChannels);
            mSearchAdapter.notifyDataSetChanged();
            isShowSearch(true);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onKey(View v, int k, KeyEvent e) {
        switch (v.getId()) {
            case R.id.search_editText:
                // Only the release of Enter triggers a search. Returning false lets the EditText
                // still handle the key.
                if(e.getAction() == KeyEvent.ACTION_UP&&k == KeyEvent.KEYCODE_ENTER){
                    getDialogInstance().showDialog();
                    reqSearch(search_editText.getText().toString());
                }
                break;
        }
        return false;
    }

    @Override
    protected void onResume() {
        // The receiver is registered here and removed in onPause, so broadcasts act only while the
        // screen is in front.
        _regUpdataByState();
        super.onResume();
    }

    @Override
    protected void onPause() {
        canUpdataList = true;
        _unUpdataByState();
        super.onPause();
    }

    private void _regUpdataByState() {
        registerLocalMsgReceiver(new LocalMsgListener() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Removing the sticky broadcast keeps the same intent from being delivered again
                // when the receiver is next registered.
                context.removeStickyBroadcast(intent);
                if (canUpdataList) {
                    getDialogInstance().showDialog();
                    reqSearch(search_editText.getText().toString());
                }
                canUpdataList = true;
            }
        }, AppConsts.LOCAL_MSG_FILTER.UPDATABUYSTATE);
    }

    private void _unUpdataByState() {
        unregisterLocalMsgReceiver(AppConsts.LOCAL_MSG_FILTER.UPDATABUYSTATE);
    }

}
