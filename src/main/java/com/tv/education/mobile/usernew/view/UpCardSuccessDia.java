/*
 * A dialog built from constructor arguments. onCreate inflates its layout, maps couponType to a
 * fixed label and appends 元 to the balance. The OK button dismisses the dialog and then calls the
 * optional listener.
 */
package com.tv.education.mobile.usernew.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tv.education.mobile.R;

/**
 * 学习卡充值成功弹出框: shows which card was topped up and its new balance. couponType "0" is the
 * general card, "1" the live-course card and "2" the quality-course card.
 */
public class UpCardSuccessDia extends Dialog {

    private Context context;
    private String balance;
    private String couponType;
    private OnButtonClickListener onButtonClickListener;

    public interface OnButtonClickListener {
        void onOkBtnClick();
    }

    public UpCardSuccessDia(Context context, String balance, String couponType) {
        super(context);
        this.context = context;
        this.balance = balance;
        this.couponType = couponType;
    }

    /**
     * The listener can be set at any time before OK is tapped; it may stay null.
     */
    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is inflated from the constructor's context with no parent.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_up_card_success, null);
        setContentView(view);
        // Touching outside the dialog does not close it; the back key is left enabled.
        setCanceledOnTouchOutside(false);
        TextView tvCardType = (TextView) view.findViewById(R.id.tv_upCardType);
        TextView tvBalance = (TextView) view.findViewById(R.id.tv_upCardBalance);
        if ("1".equals(couponType)) {
            tvCardType.setText("直播课卡");
        } else if ("2".equals(couponType)) {
            tvCardType.setText("精品课卡");
        } else {
            tvCardType.setText("通用卡");
        }
        // The balance is shown exactly as passed, so "50" becomes "50元".
        tvBalance.setText(balance + "元");
        view.findViewById(R.id.bt_upCardOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the callback runs, so the listener acts after it is
                // gone.
                dismiss();
                if (onButtonClickListener != null) {
                    onButtonClickListener.onOkBtnClick();
                }
            }
        });
    }
}
