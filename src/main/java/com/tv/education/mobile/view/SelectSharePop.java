/*
 * Shows a full-width, content-height popup offering five share targets. The constructor inflates
 * the layout and makes both the cancel button and the shaded layout dismiss the window.
 * setOnClickListener later attaches one caller listener to all five targets, and until it is
 * called this class gives the targets no handler. The transparent ColorDrawable set last, together
 * with focusability, lets the back key and outside taps dismiss the window and fire any
 * OnDismissListener.
 */
package com.tv.education.mobile.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tv.education.mobile.R;

@SuppressLint("ViewConstructor")
@SuppressWarnings("deprecation")
public class SelectSharePop extends PopupWindow
{
    private View mMenuView;
    private TextView share_cancel_button;
    /**
     * Share targets looked up once in the constructor; they get a click handler only through
     * setOnClickListener.
     */
    private TextView wechat_fri_share,sina_share,qqkj_share,qq_share,wechat_share;
    private View pop_share_layout;// 阴影部分

    public SelectSharePop(Activity context)
    {
        super();
        // 解析布局, 生成View对象
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.view_select_live_share, null);
        qq_share = (TextView) mMenuView.findViewById(R.id.qq_share);
        qqkj_share = (TextView) mMenuView.findViewById(R.id.qqkj_share);
        sina_share = (TextView) mMenuView.findViewById(R.id.sina_share);
        wechat_share = (TextView) mMenuView.findViewById(R.id.wechat_share);
        pop_share_layout=mMenuView.findViewById(R.id.pop_share_layout);
        wechat_fri_share = (TextView) mMenuView.findViewById(R.id.wechat_fri_share);
        // The cast requires share_cancel_button to be a TextView (or subclass) in
        // view_select_live_share; otherwise construction throws ClassCastException.
        share_cancel_button = (TextView) mMenuView.findViewById(R.id.share_cancel_button);
        share_cancel_button.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // 销毁弹出框
                dismiss();
            }
        });
        // A tap anywhere on the shaded layout dismisses the popup, the same as pressing cancel.
        pop_share_layout.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                dismiss();
                
            }
        });
        // 设置窗口的视图
        this.setContentView(mMenuView);
        // 设置窗口的宽度
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置窗口的高度
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置窗口可以获得焦点
        this.setFocusable(true);

        // 设置popupwindow显示消失动画
        this.setAnimationStyle(R.style.PopupAnimation);

        // 设置窗口的背景颜色
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener
        // 设置窗口的背景颜色为空，这样背景才能响应物理按键
        this.setBackgroundDrawable(dw);
    }
    
    
    /**
     * Puts the same listener on all five targets, replacing any listener each had before. The
     * listener must branch on the view id. A click here does not dismiss the popup by itself, so
     * the listener must call dismiss if the popup should close after sharing.
     */
    public void setOnClickListener(View.OnClickListener itemsOnClick){
        qq_share.setOnClickListener(itemsOnClick);
        qqkj_share.setOnClickListener(itemsOnClick);
        sina_share.setOnClickListener(itemsOnClick);
        wechat_share.setOnClickListener(itemsOnClick);
        wechat_fri_share.setOnClickListener(itemsOnClick);
    }
    
    
    
}
