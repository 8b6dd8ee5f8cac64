/*
 * Binds a list of card transaction records to RecyclerView rows, showing each record's title, its
 * trade time converted from an epoch-millisecond string, and its trade balance. All three texts go
 * through setText, which also picks their color by whether they start with "+". A touch handler
 * tints the view with id rl_item_consume_history gray while pressed and white again on move or
 * release.
 */
package com.tv.education.mobile.usernew.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tv.education.mobile.R;
import com.tv.education.mobile.usernew.adapter.viewholder.HolderCardConsumeHistory;
import com.tv.education.mobile.usernew.model.CardHistory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CardConsumeHistoryAdapter extends RecyclerView.Adapter<HolderCardConsumeHistory> implements View.OnTouchListener {
    private Context context;
    private ArrayList<CardHistory> contents;

    public CardConsumeHistoryAdapter(Context context, ArrayList<CardHistory> contents) {
        this.context = context;
        this.contents = contents;
    }

    @Override
    public HolderCardConsumeHistory onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_card_consume_history, parent, false);
        return new HolderCardConsumeHistory(view);
    }

    @Override
    public void onBindViewHolder(HolderCardConsumeHistory holder, int position) {
        CardHistory cardHistory = contents.get(position);
        setText(cardHistory.getTitle(), holder.tv_cardConsumeClassName);
        // The trade time must be a numeric string, since stampToDate parses it; a non-numeric
        // value throws while this row is being bound.
        setText(stampToDate(cardHistory.getTradeTime()), holder.tv_cardConsumeTime);
        setText(cardHistory.getTradeBalance(), holder.tv_cardConsumeNum);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is ever bound from it.
        return contents == null ? 0 : contents.size();
    }

    private String toFloatTwoPoint(String num) {
        String p = "%2.";
        return String.format(p, Float.parseFloat(num));
    }

    /**
     * Null or empty text blanks the view. Text of two or more characters turns less_yellow when it
     * starts with "+", as "+20.00" does, and dark_gray otherwise. A one-character text keeps
     * whatever color the recycled view already had.
     */
    private void setText(String txt, TextView target) {
        if (txt == null || txt.isEmpty()) {
            target.setText("");
        } else {
            if (txt.length() > 1) {
                if (txt.substring(0, 1).equals("+")) {
                    target.setTextColor(context.getResources().getColor(R.color.less_yellow));
                } else {
                    target.setTextColor(context.getResources().getColor(R.color.dark_gray));
                }
            }
            target.setText(txt);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.rl_item_consume_history) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.setBackgroundColor(context.getResources().getColor(R.color.gray));
            } else if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP) {
                v.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
        }
        // Returning false leaves the event unconsumed, so other handling on the same view, such as
        // clicks, still runs.
        return false;
    }

    //将时间戳转为字符串
    public static String stampToDate(String s) {
        // s must be a decimal count of milliseconds since the epoch, and null or non-numeric input
        // throws NumberFormatException. The output uses the device's default time zone, so "0"
        // gives "1970-01-01 00:00:00" only where that zone is UTC.
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long lt = new Long(s);
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }
}
