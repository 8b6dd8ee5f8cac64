/*
 * Lets the user tick lessons from a list passed in the launching intent, keeps a running count and
 * total price, and on pay starts ActPay with the chosen items as Channel objects. When the
 * intent's "type" is 1 the list holds QualityDetailClass items, and those with state "2" are
 * copied into new Channels; for any other type the Channel items are passed on directly. Checkbox
 * toggles flip each item's isclickCheckBox flag and update the shared count and payM fields. The
 * pay handler rebuilds the selection from those flags. initView must run before initData, because
 * setDate writes to the views that initView looks up.
 */
package com.tv.education.mobile.synclass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarilin.lib.entity.Channel;
import com.drarilin.lib.request.EDULivesByteacherRequest;
import com.tv.education.mobile.ActSwipeBack;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.activity.ActPay;
import com.tv.education.mobile.home.model.QualityDetailClass;
import com.tv.education.mobile.synclass.adapter.ActReserPoPAdapter;
import com.tv.education.mobile.synclass.adapter.ActSelectAdapter;

import java.util.ArrayList;
import java.util.List;

public class SynClassPayActivity extends ActSwipeBack implements EDULivesByteacherRequest.OnGetEDULivesByteacherSuccessListener,
        View.OnClickListener {
    private TextView tvTitle;
    private ImageView ivBack;
    // 视频
    private ListView lvBooksOther;
    private ActReserPoPAdapter adapter;
    private TextView tvTotlePrice;
    private TextView tvSynSelectNum;
    private Button tvPay;
    private String mColumnId;
    private TextView tvStateM;
    /**
     * Number of currently ticked items; incremented or decremented on each toggle.
     */
    private int count = 0;
    private int size = 0;
    /**
     * Running total of ticked prices, kept as a float and shown with two decimals.
     */
    private float payM = 0;
    private List<QualityDetailClass> qualityDetailClasses = new ArrayList<>();
    private List<QualityDetailClass> qualityDetailClassesSelects = new ArrayList<>();
    private List<Channel> mChannels = new ArrayList<>();
    private List<Channel> mSelects = new ArrayList<>();
    private ActSelectAdapter mAdapter;
    /**
     * 1 selects QualityDetailClass mode; any other value, including the default 0 when the extra
     * is missing, selects Channel mode.
     */
    private int type;
    /**
     * Only read from the intent in type 1 mode, then copied onto every Channel built at pay time.
     */
    private String isPastLive;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_synclass_books);
        initView();
        initData();
    }

    private void initView() {
        // Column id from the launching intent, forwarded to ActPay and set on each Channel built
        // in type 1 mode.
        mColumnId = getIntent().getStringExtra("id");
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("选择课程");
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        lvBooksOther = (ListView) findViewById(R.id.lvBooksOther);
        tvTotlePrice = (TextView) findViewById(R.id.tvTotlePrice);
        tvSynSelectNum = (TextView) findViewById(R.id.tvSynSelectNum);
        tvPay = (Button) findViewById(R.id.tvPay);
        tvPay.setOnClickListener(this);
        tvStateM = (TextView) findViewById(R.id.tvStateM);
        tvStateM.setVisibility(View.GONE);
    }

    private void initData() {
        count = 0;
        size = 0;
        type = getIntent().getIntExtra("type", 0);
        if (type == 1){
            isPastLive = getIntent().getStringExtra("isPastLive");
        }
        // The clears empty the old lists, then the field is replaced by the list deserialized from
        // the intent, which is null if the "list" extra is absent.
        if (type == 1) {
            qualityDetailClasses.clear();
            qualityDetailClassesSelects.clear();
            qualityDetailClasses = (ArrayList<QualityDetailClass>) getIntent().getSerializableExtra("list");
        } else {
            mChannels.clear();
            mSelects.clear();
            mChannels = (ArrayList<Channel>) getIntent().getSerializableExtra("list");
        }
        setDate();
    }

    private void setDate() {
        if (type == 1) {
            mAdapter = new ActSelectAdapter(getApplicationContext(), new ActReserPoPAdapter.OnCheckedListener() {
                @Override
                public void onCheck(boolean isCheck, int position) {
                    // The adapter's isCheck argument is ignored; the stored flag is flipped and is
                    // the only record of the selection.
                    qualityDetailClasses.get(position).isclickCheckBox = !qualityDetailClasses.get(position).isclickCheckBox;
                    if (qualityDetailClasses.get(position).isclickCheckBox) {
                        // A discount price takes precedence over the regular price; both are
                        // strings parsed as floats, so a non-numeric value throws
                        // NumberFormatException. With price "30" and discount "19.9", ticking adds
                        // 19.9.
                        if (qualityDetailClasses.get(position).getDiscountprice() != null){
                            payM = payM + Float.valueOf(qualityDetailClasses.get(position).getDiscountprice());
                        }else{
                            payM = payM + Float.valueOf(qualityDetailClasses.get(position).getPrice());
                        }
                        count++;
                    } else {
                        // Unticking subtracts the same price that ticking added, so ticking and
                        // unticking one item returns payM to its earlier total.
                        if (qualityDetailClasses.get(position).getDiscountprice() != null){
                            payM = payM - Float.valueOf(qualityDetailClasses.get(position).getDiscountprice());
                        }else{
                            payM = payM - Float.valueOf(qualityDetailClasses.get(position).getPrice());
                        }
                        count--;
                    }
                    // The label becomes visible once anything is ticked; nothing here hides it
                    // again when count drops back to 0.
                    if (count != 0) {
                        tvStateM.setVisibility(View.VISIBLE);
                    }
                    // A zero total shows blank text, otherwise two decimals, e.g. payM 49.9 shows
                    // "49.90".
                    tvTotlePrice.setText(payM == 0 ? "" : String.format("%.2f", Float.parseFloat(String.valueOf(payM))));
                    // Renders the count in a highlighted font tag, e.g. "已选择3节" with the 3
                    // coloured.
                    tvSynSelectNum.setText(Html.fromHtml("已选择" + "<font color='#ffb71d'>" + count + "</font>" + "节"));
                    // Redraws the rows so each checkbox reflects the flag just flipped.
                    mAdapter.notifyDataSetChanged();
                }
            });
            // The adapter gets the same list instance, so flags flipped in the listener are what
            // it draws.
            mAdapter.setData(qualityDetailClasses);
            lvBooksOther.setAdapter(mAdapter);
        } else {
            // Channel mode mirrors the branch above, using getChannelPrice as the fallback when
            // there is no discount.
            adapter = new ActReserPoPAdapter(getApplicationContext(), new ActReserPoPAdapter.OnCheckedListener() {
                @Override
                public void onCheck(boolean isCheck, int position) {
                    mChannels.get(position).isclickCheckBox = !mChannels.get(position).isclickCheckBox;
                    if (mChannels.get(position).isclickCheckBox) {
                        if (mChannels.get(position).getDiscountprice() != null){
                            payM = payM + Float.valueOf(mChannels.get(position).getDiscountprice());
                        }else{
                            payM = payM + Float.valueOf(mChannels.get(position).getChannelPrice());
                        }
                        count++;
                    } else {
                        if (mChannels.get(position).getDiscountprice() != null){
                            payM = payM - Float.valueOf(mChannels.get(position).getDiscountprice());
                        }else{
                            payM = payM - Float.valueOf(mChannels.get(position).getChannelPrice());
                        }
                        count--;
                    }
                    if (count != 0) {
                        tvStateM.setVisibility(View.VISIBLE);
                    }
                    tvTotlePrice.setText(payM == 0 ? "" : String.format("%.2f", Float.parseFloat(String.valueOf(payM))));
                    tvSynSelectNum.setText(Html.fromHtml("已选择" + "<font color='#ffb71d'>" + count + "</font>" + "节"));
                    adapter.notifyDataSetChanged();
                }
            });
            adapter.setData(mChannels);
            lvBooksOther.setAdapter(adapter);
        }
        // Sets the initial labels: blank price and a count of 0 on first entry. A later call from
        // the request callback does not reset count or payM, so the previous totals stay on
        // screen.
        tvTotlePrice.setText(payM == 0 ? "" : String.format("%.2f", Float.parseFloat(String.valueOf(payM))));
        tvSynSelectNum.setText(Html.fromHtml("已选择" + "<font color='#ffb71d'>" + count + "</font>" + "节"));
    }

    @Override
    public void onGetEDULivesByteacherSuccess(List<Channel> livesByteacher) {
        if (livesByteacher == null || livesByteacher.isEmpty()) {
            AppEDU.showToast("您要预约的直播课程已过期", Toast.LENGTH_SHORT);
            return;
        }
        // mChannels can be null when the intent had no "list" extra.
        if (mChannels != null) {
            mChannels.clear();
        }
        mChannels.addAll(livesByteacher);
        setDate();
    }

  
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Selection is rebuilt from the isclickCheckBox flags rather than from count.
            case R.id.tvPay:
                if (type == 1){
                    qualityDetailClassesSelects.clear();
                    if (qualityDetailClasses != null && !qualityDetailClasses.isEmpty()){
                        for (QualityDetailClass q: qualityDetailClasses) {
                            if (q.isclickCheckBox)
                            {
                                // Every selected item is given file size "1" before being
                                // collected.
                                q.setFileSize("1");
                                qualityDetailClassesSelects.add(q);
                            }
                        }
                    }
                    // With nothing ticked, a toast is shown and the screen stays open.
                    if (qualityDetailClassesSelects.isEmpty()) {
                        AppEDU.showToast("至少选择一项", Toast.LENGTH_SHORT);
                        return;
                    }
                    List<Channel> channels = new ArrayList<>();
                    for (int i = 0; i < qualityDetailClassesSelects.size();i++){
                        // Only selections whose state is "2" become Channels. For example, ticked
                        // items with states "2", "1", "2" yield two Channels. If none match,
                        // ActPay is still started with an empty list.
                        if (qualityDetailClassesSelects.get(i).getState().equals("2")){
                            Channel classes = new Channel();
                            classes.setColumnId(mColumnId);
                            classes.setColumnName(qualityDetailClassesSelects.get(i).getName());
                            // The regular price is always copied; the discount is copied only when
                            // present, so ActPay can tell the two apart.
                            classes.setChannelPrice(qualityDetailClassesSelects.get(i).getPrice());
                            if (qualityDetailClassesSelects.get(i).getDiscountprice() != null){
                                classes.setDiscountprice(qualityDetailClassesSelects.get(i).getDiscountprice());
                            }
                            classes.setChannelName(qualityDetailClassesSelects.get(i).getName());
                            classes.setChannelId(qualityDetailClassesSelects.get(i).getChannelId());
                            classes.setChannelState(qualityDetailClassesSelects.get(i).getState());
                            classes.setChannelServer(qualityDetailClassesSelects.get(i).getServer());
                            classes.setIsPastLive(isPastLive);
                            // The teacher name comes from the first link's filmname, and only when
                            // the links list and that name are both non-empty.
                            if (qualityDetailClassesSelects.get(i).getLinks() != null && !qualityDetailClassesSelects.get(i).getLinks().isEmpty()
                                    && qualityDetailClassesSelects.get(i).getLinks().get(0) != null && qualityDetailClassesSelects.get(i).getLinks().get(0).getFilmname() != null
                                    && !qualityDetailClassesSelects.get(i).getLinks().get(0).getFilmname().isEmpty()){
                                classes.setTeaName(qualityDetailClassesSelects.get(i).getLinks().get(0).getFilmname());
                            }
                            classes.setDescription(qualityDetailClassesSelects.get(i).getDescription());
                            // The same guard applies to the first link's CDN URL.
                            if (qualityDetailClassesSelects.get(i).getLinks() != null && !qualityDetailClassesSelects.get(i).getLinks().isEmpty()
                                    && qualityDetailClassesSelects.get(i).getLinks().get(0) != null && qualityDetailClassesSelects.get(i).getLinks().get(0).getCdnurl() != null
                                    && !qualityDetailClassesSelects.get(i).getLinks().get(0).getCdnurl().isEmpty()){
                                classes.setCdnurl(qualityDetailClassesSelects.get(i).getLinks().get(0).getCdnurl());
                            }
                            classes.setFileSize("1");
                            channels.add(classes);
                        }
                    }
                    // Course purchase: type "course", card flag 2 and buyCloum 0. finish() removes
                    // this screen, so going back from ActPay skips it.
                    Intent intent = new Intent(this, ActPay.class);
                    intent.putExtra("type", "course");
                    intent.putExtra("columnId",mColumnId);
                    intent.putExtra("list", (ArrayList<Channel>)channels);
                    intent.putExtra("isQualitCardOrLiveCard", 2);
                    intent.putExtra("buyCloum",0);
                    startActivity(intent);
                    finish();
                }else{
                    // Channel mode sends the selected Channel objects themselves (file size set to
                    // "1") with type "reser" and card flag 1.
                    mSelects.clear();
                    if (mChannels != null && !mChannels.isEmpty()){
                        for (Channel l: mChannels) {
                            if (l.isclickCheckBox)
                            {
                                l.setFileSize("1");
                                mSelects.add(l);
                            }
                        }
                    }
                    if (mSelects.isEmpty()) {
                        AppEDU.showToast("至少选择一项", Toast.LENGTH_SHORT);
                        return;
                    }
                    Intent intent2 = new Intent(this, ActPay.class);
                    intent2.putExtra("type", "reser");
                    intent2.putExtra("columnId", mColumnId);
                    intent2.putExtra("isQualitCardOrLiveCard", 1);
                    intent2.putExtra("buyCloum",0);
                    intent2.putExtra("list", (ArrayList<Channel>)mSelects);
                    startActivity(intent2);
                    finish();
                }
                break;
            // The back icon closes the screen without starting any purchase.
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
