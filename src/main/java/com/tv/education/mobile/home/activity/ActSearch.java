/*
 * Runs a keyword search screen that keeps the search history in shared preferences as a JSON list
 * under historySearch and sends queries through ActSearchDataRequest. A single list, data, backs
 * both the history adapter and the results adapter, so every mode change clears and refills it and
 * swaps which RecyclerView is visible. Typing filters the saved history into data, newest first;
 * submitting moves the keyword to the end of the history, saves it and starts the request. The
 * success and error callbacks then refill data with results or an Integer 1 marker. OnPlayEvent
 * opens the player for mChannel when the statistic result is 2 and otherwise shows a toast.
 */
package com.tv.education.mobile.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarilin.lib.entity.Channel;
import com.drarilin.lib.entity.ItemFamousTeacher;
import com.drarilin.lib.entity.ItemHotRareSynBase;
import com.drarilin.lib.request.ActSearchDataRequest;
import com.drarilin.statistic.ForceStatisticEvent;
import com.drarilin.statistic.OnForceStatisticListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tv.education.mobile.ActSwipeBack;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.adapter.ActSearchRvMultipleAdapter;
import com.tv.education.mobile.home.adapter.recyclerbase.CommonRecyclerAdapter;
import com.tv.education.mobile.home.adapter.recyclerbase.CommonRecyclerViewHolder;
import com.tv.education.mobile.home.adapter.viewholder.HoldAboutClass;
import com.tv.education.mobile.home.util.PageMainAdapterSort;
import com.tv.education.mobile.home.widget.AutoLineLayoutManager;
import com.tv.education.mobile.playernew.VideoPlayerDetail;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.view.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimerTask;

public class ActSearch extends ActSwipeBack implements OnForceStatisticListener {

    private RecyclerView rvHotHistory;
    private RecyclerView rvSearch;

    /**
     * Holds history strings while the history list shows, and holds search results, the Integer 1
     * marker or holdAboutClassBean while results show; both adapters read it.
     */
    private List<Object> data;
    private EditText tvSearch;
    private TextView tvCancle;
    private View btnHistoryClear;
    private TextView searchTextNotice;
    private CommonRecyclerAdapter historyAdapter;
    private View searchDelete;
    private View label;

    private ActSearchRvMultipleAdapter searchAdapter;

    /**
     * Saved history, oldest first: new keywords are appended, and data reverses it for display.
     */
    private List<String> historyS;
    /**
     * Scratch list for the history entries that contain the current text.
     */
    private List<String> historyShow;

    Channel mChannel;

    private LoadingDialog loadingDialog;
    private ActSearchDataRequest searchDataRequest;
    private PageMainAdapterSort adapterSort;

    private HoldAboutClass.HoldAboutClassBean holdAboutClassBean;
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_search);
        init();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    public void OnPlayEvent(ForceStatisticEvent event) {
        android.util.Log.e("OnPlayEvent", "---------------" + event.getResult());
        // Result 2 opens the player; the later puts of channel and url replace the earlier ones,
        // so url ends up as a slash plus the column ID.
        if (event.getResult() == 2) {
            Intent intent = new Intent(this,
                    VideoPlayerDetail.class);
            intent.putExtra("channel", mChannel);
            intent.putExtra("GetType", "Video");
            intent.putExtra("url", mChannel.getColumnId());
            intent.putExtra("tCloumnId", mChannel.getColumnId());

            intent.putExtra("channel", mChannel);
            intent.putExtra("url", "/" + mChannel.getColumnId());
            intent.putExtra("mtype", "2");
            intent.putExtra("channelPos", "0");
            intent.putExtra("teadetail", false);
            intent.putExtra("subject", mChannel.getSubject());
            intent.putExtra("VIDEO_TYPE_FLAG", "VIDEO_TYPE_VOD");
            startActivity(intent);
            android.util.Log.i("getFileSize", "------------------->");
        } else {
            // The TimerTask serves only as a Runnable here, so the toast is shown on the main
            // thread.
            runOnUiThread(new TimerTask() {
                public void run() {
                        try {
                            Toast.makeText(ActSearch.this, "您已经试看", Toast.LENGTH_SHORT).show();
                        }catch (ExceptionInInitializerError e){
                            e.printStackTrace();

                        }
                }
            });
        }
    }


    private void init(){
        // Must be set before getHistory, which parses the saved JSON with it.
        gson = new Gson();
        searchDelete = findViewById(R.id.search_delete);
        searchDelete.setOnClickListener(onClickListener);
        searchDelete.setVisibility(View.GONE);
        loadingDialog = new LoadingDialog(this);
        label = findViewById(R.id.history_label);
        tvSearch = (EditText) findViewById(R.id.search_editText);
        tvSearch.setOnEditorActionListener(onEditorActionListener);
        tvCancle = (TextView)findViewById(R.id.tv_search_cancel);
        tvCancle.setOnClickListener(onClickListener);
        tvSearch.addTextChangedListener(watcher);
        btnHistoryClear = findViewById(R.id.search_text_clear);
        btnHistoryClear.setOnClickListener(onClickListener);
        searchTextNotice = (TextView) findViewById(R.id.search_text_notice);
        data = new ArrayList<Object>();
        historyS = new ArrayList<>();
        historyShow = new ArrayList<>();
        getHistory();

        data.addAll(historyS);
        // Reversed so the newest keyword shows first; the clear button appears only when there is
        // history.
        Collections.reverse(data);

        if (data.isEmpty()){
            btnHistoryClear.setVisibility(View.GONE);
        }else {
            btnHistoryClear.setVisibility(View.VISIBLE);
        }


        rvSearch = (RecyclerView)findViewById(R.id.activity_search_new_rv);
        rvHotHistory = (RecyclerView) findViewById(R.id.activity_search_hot_history);
        AutoLineLayoutManager autoLineLayoutManager = new AutoLineLayoutManager();
        autoLineLayoutManager.setAutoMeasureEnabled(true);
        rvSearch.setLayoutManager(new LinearLayoutManager(this));

        // The results adapter and the history adapter share data, so a change to the list shows in
        // whichever RecyclerView is visible after a notify.
        searchAdapter = new ActSearchRvMultipleAdapter(this,data,viewOther2DoSomeTing);

        historyAdapter = initHistoryAdapter();


        rvHotHistory.setLayoutManager(autoLineLayoutManager);
        rvHotHistory.setAdapter(historyAdapter);
        rvSearch.setAdapter(searchAdapter);

        searchDataRequest = new ActSearchDataRequest();
        searchDataRequest.setOnGetPageMainListener(actSearchMainListener);
        searchDataRequest.setErrorListener(errorListener);
        adapterSort = PageMainAdapterSort.getInstance();

        holdAboutClassBean = new HoldAboutClass.HoldAboutClassBean();

        rvHotHistory.setVisibility(View.VISIBLE);
        historyAdapter.notifyDataSetChanged();
        rvSearch.setVisibility(View.GONE);

    }

    /**
     * Reads the stored JSON. The literal default "null", or an empty string as written by the
     * clear button, leaves the history empty; otherwise the list is parsed into historyS.
     */
    private void getHistory(){
        String his = BaseTools.readShared(this, "historySearch","null");
        if (his.equals("null") || his.equals("")){
            historyS.clear();
        }else {
            historyS.clear();
            List<String> temp = gson.fromJson(his, new TypeToken<List<String>>() {
            }.getType());
            historyS.addAll(temp);
        }
    }

    public ViewOther2DoSomeTing viewOther2DoSomeTing = new ViewOther2DoSomeTing() {
        @Override
        public void clear(String keyword) {
            historyS.remove(keyword);
            data.remove(keyword);
            String his = gson.toJson(historyS);
            BaseTools.writeShared(ActSearch.this, "historySearch", his);
            searchAdapter.notifyDataSetChanged();
        }

        @Override
        public void recycleViewItemClick(String keyword) {
            searchGo();
        }
    };

    private void searchGo(){
        // Blank or whitespace-only text does nothing, but a non-blank keyword is saved and sent
        // untrimmed.
        if (tvSearch.getText() == null ||tvSearch.getText().toString().trim().equals("")){
            return;
        }
        // label is shown again here; the success callback hides it.
        label.setVisibility(View.VISIBLE);
        loadingDialog.showDialog();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(tvSearch.getWindowToken(), 0);
        // Dropping the oldest entry at 11 before adding keeps the list at most 11 long: with 11
        // saved and a new keyword, one goes and one comes, leaving 11.
        if (historyS.size() >=11){
            historyS.remove(0);
        }
        // A repeated keyword is moved to the end so it shows as the newest, and it is not stored
        // twice.
        if (historyS.contains(tvSearch.getText().toString())){
            historyS.remove(tvSearch.getText().toString());
            historyS.add(tvSearch.getText().toString());
        }else {
            historyS.add(tvSearch.getText().toString());
        }


        // Results come back through actSearchMainListener or errorListener, and both close the
        // loading dialog.
        searchDataRequest.startRequest(AppEDU.loginInfo.getUserName(), tvSearch.getText().toString(), AppEDU.authorizedKey);
        String his = gson.toJson(historyS);
        BaseTools.writeShared(ActSearch.this, "historySearch", his);
        searchTextNotice.setText("搜索结果");
        // The history clear button stays hidden while results are pending or shown.
        btnHistoryClear.setVisibility(View.GONE);
    }

    TextView.OnEditorActionListener onEditorActionListener= new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if(actionId == EditorInfo.IME_ACTION_SEARCH
                    ||actionId ==EditorInfo.IME_ACTION_SEND
                    ||actionId ==EditorInfo.IME_ACTION_DONE
                    ||(event!=null && KeyEvent.KEYCODE_ENTER==event.getKeyCode()
                    && event.getAction() == KeyEvent.ACTION_DOWN)) {
                searchGo();
            }
            // Returning false leaves the editor's own handling of the action in place; only the
            // ACTION_DOWN of an Enter key event triggers a search.
            return false;
        }
    };


    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.search_text_clear){
                // Writing an empty string makes getHistory take its empty branch and clear
                // historyS.
                BaseTools.writeShared(ActSearch.this, "historySearch", "");
                getHistory();

                data.clear();
                btnHistoryClear.setVisibility(View.GONE);
                historyAdapter.notifyDataSetChanged();
                rvHotHistory.setVisibility(View.VISIBLE);
                rvSearch.setVisibility(View.GONE);

            }

            if (v.getId() == R.id.tv_search_cancel){
                finish();
            }

            if (v.getId() == R.id.search_delete){
                // Clearing the text fires the watcher, which shows the whole history again.
                tvSearch.setText("");
            }
        }
    };

    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every edit, including setText calls, and rebuilds data from the history
            // entries that contain the text. For history [math, english, maths] and the text
            // "mat", data becomes [maths, math]; empty text matches every entry.
            data.clear();
            searchTextNotice.setText("搜索历史");
            if (TextUtils.isEmpty(s)){
                label.setVisibility(View.VISIBLE);
                searchDelete.setVisibility(View.GONE);
            }else {
                searchDelete.setVisibility(View.VISIBLE);
            }

            // The clear button follows whether any history exists, not whether any entry matched.
            if (historyS == null || historyS.isEmpty()){
                btnHistoryClear.setVisibility(View.GONE);
            }else {
                btnHistoryClear.setVisibility(View.VISIBLE);
            }
            historyShow.clear();
            for (String keyword:historyS
                    ) {
                if (keyword.contains(s)){
                    historyShow.add(keyword);
                }
            }
            data.addAll(historyShow);
            Collections.reverse(data);

            rvSearch.setVisibility(RecyclerView.GONE);
            historyAdapter.notifyDataSetChanged();
            rvHotHistory.setVisibility(View.VISIBLE);

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    /**
     * Tapping a history item puts it in the field, which fires the watcher, then moves the cursor
     * to the end and searches.
     */
    private CommonRecyclerAdapter<Object> initHistoryAdapter(){
        return new CommonRecyclerAdapter<Object>(R.layout.activity_search_new_item_history, data) {

            @Override
            protected void onBindData(CommonRecyclerViewHolder vh, final int position, final Object item) {
                vh.setText(R.id.tv_service, item+"");
                vh.setOnClickListener(R.id.service_container, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvSearch.setText(item+"");
                        tvSearch.setSelection((item+"").length());
                        searchGo();
                    }
                });
            }
        };
    }


    public interface ViewOther2DoSomeTing {
        void clear(String keyword);
        void recycleViewItemClick(String name);
    }

    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // Any network error shows the same Integer 1 marker in the results list that an empty
            // result uses.
            data.clear();
            data.add(new Integer(1));
            rvHotHistory.setVisibility(View.GONE);
            rvSearch.setVisibility(View.VISIBLE);
            searchAdapter.notifyDataSetChanged();
            loadingDialog.cancelDialog();
        }
    };

    ActSearchDataRequest.OnActSearchMainListener actSearchMainListener = new ActSearchDataRequest.OnActSearchMainListener() {
        @Override
        public void onActSearchDataSuccess(List<Object> products) {
            label.setVisibility(View.GONE);
            rvHotHistory.setVisibility(View.GONE);
            rvSearch.setVisibility(View.VISIBLE);

            loadingDialog.cancelDialog();
            searchTextNotice.setText("搜索结果");
            btnHistoryClear.setVisibility(View.GONE);
            data.clear();
            // An empty result still puts one Integer 1 marker in the list, so the results view is
            // never empty.
            if (products.size() == 0)
                data.add(new Integer(1));
            else
                data.addAll(products);
            boolean isHotRareSyn = false;
            boolean isFamousTeacher = false;
            for (Object o : data){
                if (o instanceof ItemHotRareSynBase) {
                    isHotRareSyn = true;
                }

                if (o instanceof ItemFamousTeacher) {
                    isFamousTeacher = true;
                }
            }
            // The about-class entry is added only when the results hold both ItemHotRareSynBase
            // and ItemFamousTeacher items.
            if (!data.contains(holdAboutClassBean) && isHotRareSyn && isFamousTeacher)
                data.add(holdAboutClassBean);

            // The combined list is passed to adapterSort before the adapter refreshes.
            adapterSort.sortList(data);
            searchAdapter.notifyDataSetChanged();
            tvSearch.requestFocus();
        }

        @Override
        public void onActSearchDataError() {
            loadingDialog.cancelDialog();
            userLoginedDialog(getResources().getString(
                    R.string.user_logined_content), getResources()
                    .getString(R.string.user_logined_exit), getResources()
                    .getString(R.string.user_logined_relogin));
        }


    };
}
