/*
 * Shows a bottom dialog for booking the live lessons of one teacher column, fetches those lessons,
 * and sends the chosen ones to ActPay for payment. The constructor builds and shows the dialog at
 * once. setData then starts the request, and onGetEDULivesByteacherSuccess filters the result. It
 * moves the lesson named by mDocid into a separate checkbox row and calls setDate to bind the rest
 * to a ListView. The checkbox, the list callback and the select-all button all update the shared
 * count, payM and selection state, which set the labels of the select-all and pay buttons.
 */
package com.tv.education.mobile.synclass.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarilin.lib.entity.Channel;
import com.drarilin.lib.request.EDULivesByteacherRequest;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.activity.ActPay;
import com.tv.education.mobile.synclass.adapter.ActReserPoPAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class LiveBookPop implements View.OnClickListener, EDULivesByteacherRequest.OnGetEDULivesByteacherSuccessListener {

    private Activity mContext;
    private View mMenuView;
    private Dialog popBook;
    private LinearLayout rl_bottom;
    private LinearLayout linContent;
    private TextView tvSelectValue;
    private ListView lvBooksOther;
    private TextView tvAllSelect;
    private TextView tvPay;
    private TextView tvSelectTitle;
    private TextView tvPayTips;
    private RelativeLayout relSelect;
    private CheckBox cbSelect;
    private ActReserPoPAdapter adapter;
    /**
     * mColumnId is sent with the request and passed on to ActPay; mDocid names the lesson shown in
     * the separate checkbox row.
     */
    private String mColumnId, mDocid;
    /**
     * count is how many lessons are ticked; size is how many fetched lessons passed the filter,
     * including the one moved to the checkbox row.
     */
    private int count = 0, size = 0;
    private List<Channel> mChannels = new ArrayList<Channel>();
    /**
     * Lessons gathered for payment; it holds the checkbox lesson while that lesson is ticked, and
     * the ticked list lessons are added when pay is pressed.
     */
    private List<Channel> mSelects = new ArrayList<Channel>();
    private Channel checkedChannel;
    /**
     * Running total of ticked prices, parsed from the channel price strings.
     */
    private float payM = 0;
    private String ids;

    @TargetApi(13)
    public LiveBookPop(final Activity context) {
        LayoutInflater myInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
        if (popBook != null && popBook.isShowing()) {
            popBook.dismiss();
            popBook = null;
        }
        mMenuView = myInflater.inflate(R.layout.pop_book_list, null);
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width;
        if (android.os.Build.VERSION.SDK_INT > 8) {
            width = manager.getDefaultDisplay().getWidth();
        } else {
            Point point = new Point();
            manager.getDefaultDisplay().getSize(point);
            width = point.x;
        }

        android.view.WindowManager.LayoutParams lp = new android.view.WindowManager.LayoutParams();

        // The dialog spans the full display width, sits at the bottom centre and uses a bottom
        // animation; it is shown before any data arrive.
        popBook = new Dialog(context, R.style.SynClassPop);

        popBook.setContentView(mMenuView);
        Window window = popBook.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = width;
        popBook.getWindow().setAttributes(lp);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        popBook.show();

        // Any touch delivered to the root view dismisses the dialog; returning false leaves the
        // event unconsumed.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v != rl_bottom || v != linContent || v != lvBooksOther || v != relSelect || v != cbSelect || v != tvSelectTitle || v != tvSelectValue) {
                    popBook.dismiss();
                }
                return false;
            }
        });
        rl_bottom = (LinearLayout) mMenuView.findViewById(R.id.rl_bottom);
        linContent = (LinearLayout) mMenuView.findViewById(R.id.linContent);
        tvSelectValue = (TextView) mMenuView.findViewById(R.id.tvSelectValue);
        tvSelectTitle = (TextView) mMenuView.findViewById(R.id.tvSelectTitle);
        relSelect = (RelativeLayout) mMenuView.findViewById(R.id.relSelect);
        cbSelect = (CheckBox) mMenuView.findViewById(R.id.cbSelect);
        cbSelect.setOnClickListener(this);
        // Ticking the checkbox row adds its lesson to mSelects and its price to payM; unticking
        // reverses both. A price that is not a number makes Float.valueOf throw. With price "19.9"
        // and nothing else ticked, the pay label ends in "（￥19.90）".
        cbSelect.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mSelects.add(checkedChannel);
                    count++;
                    payM += Float.valueOf(checkedChannel.getChannelPrice());
                } else {
                    mSelects.remove(checkedChannel);
                    count--;
                    payM -= Float.valueOf(checkedChannel.getChannelPrice());
                }
                // The select-all label switches to the cancel text once count reaches size.
                tvAllSelect.setText(count == size ? mContext.getResources().getString(R.string.his_select_all_cancel) : mContext.getResources().getString(R.string.his_select_all));
                tvPay.setText(payM == 0 ? mContext.getResources().getString(R.string.live_pop_pay) : mContext.getResources().getString(R.string.live_pop_pay) + "（￥" + String.format("%.2f", Float.parseFloat(String.valueOf(payM))) + "）");
            }
        });

        tvPayTips = (TextView) mMenuView.findViewById(R.id.tvPayTips);
        lvBooksOther = (ListView) mMenuView.findViewById(R.id.lvBooksOther);
        tvAllSelect = (TextView) mMenuView.findViewById(R.id.tvAllSelect);
        tvAllSelect.setOnClickListener(this);
        tvPay = (TextView) mMenuView.findViewById(R.id.tvPay);
        tvPay.setOnClickListener(this);
    }

    /**
     * Resets the counters and lists before requesting, so the results of a new call are not mixed
     * with earlier ones; the request reports back through onGetEDULivesByteacherSuccess.
     */
    public void setData(String teaColumn, String docid) {
        mColumnId = teaColumn;
        mDocid = docid;
        count = 0;
        size = 0;
        mChannels.clear();
        mSelects.clear();
        EDULivesByteacherRequest req = new EDULivesByteacherRequest(mColumnId);
        req.setOnGetEDULivesByteacherListener(this);
        req.startRequest();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvPay:
                // Ticked list lessons join the checkbox lesson already in mSelects, and each one
                // is marked with file size "1", as the checkbox lesson is.
                if (mChannels != null && !mChannels.isEmpty()) {
                    for (Channel channel : mChannels) {
                        if (channel.isclickCheckBox) {
                            channel.setFileSize("1");
                            mSelects.add(channel);
                        }
                    }
                }
                // With nothing chosen, a toast asks for at least one item and the dialog stays
                // open.
                if (mSelects.isEmpty()) {
                    AppEDU.showToast("至少选择一项", Toast.LENGTH_SHORT);
                } else {

                    Intent intent = new Intent(mContext, ActPay.class);
                    intent.putExtra("type", "reser");
                    intent.putExtra("columnId", mColumnId);
                    // The cast holds because mSelects is created as an ArrayList.
                    intent.putExtra("list", (ArrayList<Channel>) mSelects);
                    mContext.startActivity(intent);
                    popBook.dismiss();
                }

                break;
            case R.id.tvAllSelect:
                if (!mChannels.isEmpty()) {
                    // The current label decides the mode: the cancel text clears every selection,
                    // and any other label ticks everything eligible.
                    if (tvAllSelect.getText().equals(mContext.getResources().getString(R.string.his_select_all_cancel))) {
                        tvAllSelect.setText(mContext.getResources().getString(R.string.his_select_all));
                        // If the box was ticked, unticking runs its listener first; count, payM
                        // and mSelects are then zeroed regardless.
                        cbSelect.setChecked(false);
                        for (int i = 0; i < mChannels.size(); i++) {
                            mChannels.get(i).isclickCheckBox = false;
                        }
                        count = 0;
                        payM = 0;
                        mSelects.clear();
                    } else {
                        count = 0;
                        payM = 0;
                        // After zeroing, ticking the box lets its listener add the checkbox
                        // lesson's price to payM and one to count; if the box is already ticked,
                        // payM is set to that price directly.
                        if (!cbSelect.isChecked()) {
                            cbSelect.setChecked(true);
                        } else {
                            payM = Float.valueOf(checkedChannel.getChannelPrice());
                        }


                        for (int i = 0; i < mChannels.size(); i++) {
                            // Only lessons in state "2" with no end-time text that are not already
                            // chosen get ticked. E.g. a checkbox lesson at 10 plus two such
                            // lessons at 5 each gives payM 20 and a label ending in "（￥20.00）".
                            if ("2".equals(mChannels.get(i).getChannelState()) && (mChannels.get(i).getDistanceendttime() == null || mChannels.get(i).getDistanceendttime().equals("")) && !mSelects.contains(mChannels.get(i))) {
                                mChannels.get(i).isclickCheckBox = true;
                                count++;
                                payM += Float.valueOf(mChannels.get(i).getChannelPrice());
                            }
                        }
                        Log.e("tvAllSelect", "------------------>" + payM);
                        tvAllSelect.setText(mContext.getResources().getString(R.string.his_select_all_cancel));
                    }
                    // Rebinding the list makes the rows show the changed isclickCheckBox flags.
                    adapter.setData(mChannels);
                    tvPay.setText(count == 0 ? mContext.getResources().getString(R.string.live_pop_pay) : mContext.getResources().getString(R.string.live_pop_pay) + "（￥" + String.format("%.2f", Float.parseFloat(String.valueOf(payM))) + "）");
                }

                break;
        }
    }

    public void setDate() {
        // The row callback flips the lesson's flag, then adds or subtracts its price in payM and
        // one in count according to isChecked.
        adapter = new ActReserPoPAdapter(mContext, new ActReserPoPAdapter.OnCheckedListener() {
            @Override
            public void onCheck(boolean isChecked, int position) {
                mChannels.get(position).isclickCheckBox = !mChannels.get(position).isclickCheckBox;
                if (isChecked) {
                    payM += Float.valueOf(mChannels.get(position).getChannelPrice());
                    count++;
                } else {
                    payM -= Float.valueOf(mChannels.get(position).getChannelPrice());
                    count--;
                }
                tvAllSelect.setText(count == size ? mContext.getResources().getString(R.string.his_select_all_cancel) : mContext.getResources().getString(R.string.his_select_all));
                tvPay.setText(payM == 0 ? mContext.getResources().getString(R.string.live_pop_pay) : mContext.getResources().getString(R.string.live_pop_pay) + "（￥" + String.format("%.2f", Float.parseFloat(String.valueOf(payM))) + "）");
            }
        });
        adapter.setData(mChannels);
        lvBooksOther.setAdapter(adapter);
        // Sets the first labels. E.g. three fetched lessons, one of them moved to the ticked
        // checkbox row, give count 1 and size 3, so the plain select-all text shows.
        tvAllSelect.setText(count == size ? mContext.getResources().getString(R.string.his_select_all_cancel) : mContext.getResources().getString(R.string.his_select_all));
        tvPay.setText(payM == 0 ? mContext.getResources().getString(R.string.live_pop_pay) : mContext.getResources().getString(R.string.live_pop_pay) + "（￥" + String.format("%.2f", Float.parseFloat(String.valueOf(payM))) + "）");
    }


    @Override
    public void onGetEDULivesByteacherSuccess(List<Channel> channels) {
        // An empty or null response shows a toast saying the lesson to book has expired, and no
        // list is bound.
        if (channels != null && !channels.isEmpty()) {
            for (int i = 0; i < channels.size(); i++) {
                // Keeps only lessons in state "2" whose end-time value is null.
                if ("2".equals(channels.get(i).getChannelState()) && channels.get(i).getDistanceendttime() == null) {
                    mChannels.add(channels.get(i));
                    size++;
                }
            }

            // Finds the lesson matching mDocid, shows its price and name, and ticks the checkbox,
            // whose listener adds it to mSelects, count and payM. It then removes the lesson from
            // the list so it is not offered twice.
            for (int i = 0; i < mChannels.size(); i++) {
                if (mDocid.equals(mChannels.get(i).getChannelId())) {
                    checkedChannel = mChannels.get(i);
                    tvSelectValue.setText("￥" + checkedChannel.getChannelPrice());
                    tvSelectTitle.setText(checkedChannel.getChannelName());
                    cbSelect.setChecked(true);
                    checkedChannel.setFileSize("1");
                    mChannels.remove(i);
                }
            }

            // The pay tips are hidden when the list is left empty.
            if (mChannels.size() <= 0) {
                tvPayTips.setVisibility(View.GONE);
            }
            setDate();
        } else {
            AppEDU.showToast("您要预约的直播课程已过期", Toast.LENGTH_SHORT);
        }
    }
}
