/*
 * Full-screen variant of the share popup, with the same five targets, cancel button and dismissing
 * shaded layout, and a height of MATCH_PARENT instead of wrap-content. It also holds two
 * LinearLayout containers whose width and side margins resetView can recompute from the screen
 * width in pixels. The Activity is kept in a field because resetView reads its resources and
 * display metrics after construction. Typical use is to construct it, call setOnClickListener to
 * receive target clicks, and optionally call resetView to size the containers. The transparent
 * background lets the back key and outside taps dismiss it.
 */
package com.tv.education.mobile.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tv.education.mobile.R;
import com.tv.education.mobile.home.util.DisplayUtils;

@SuppressLint("ViewConstructor")
@SuppressWarnings("deprecation")
public class SelectSharePopMain extends PopupWindow
{
    private View mMenuView;
    private TextView share_cancel_button;
    private TextView wechat_fri_share, sina_share, qqkj_share, qq_share,
            wechat_share;
    private View pop_share_layout;// 阴影部分
    /**
     * container1 and container2 are resized by resetView, which casts their layout params to
     * LinearLayout.LayoutParams, so both must sit directly inside a LinearLayout.
     */
    private LinearLayout linView, container1, container2;
    /**
     * Needed by resetView for the screen size and display metrics; the popup keeps this Activity
     * reference for as long as it lives.
     */
    private Activity context;

    public SelectSharePopMain(Activity context)
    {
        super();
        this.context = context;
        // 解析布局, 生成View对象
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.view_select_share, null);
        qq_share = (TextView) mMenuView.findViewById(R.id.qq_share);
        qqkj_share = (TextView) mMenuView.findViewById(R.id.qqkj_share);
        sina_share = (TextView) mMenuView.findViewById(R.id.sina_share);
        wechat_share = (TextView) mMenuView.findViewById(R.id.wechat_share);
        wechat_fri_share = (TextView) mMenuView
                .findViewById(R.id.wechat_fri_share);
        share_cancel_button = (TextView) mMenuView
                .findViewById(R.id.share_cancel_button);
        pop_share_layout = mMenuView
                .findViewById(R.id.pop_share_layout);
        // Tapping the shaded area closes the popup without telling the share listener.
        pop_share_layout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });

        share_cancel_button.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // 销毁弹出框
                dismiss();
            }
        });
        // These casts require linView, container1 and container2 to be LinearLayouts in
        // view_select_share, or construction fails with ClassCastException.
        linView = (LinearLayout) mMenuView.findViewById(R.id.linView);
        container1 = (LinearLayout) mMenuView.findViewById(R.id.container1);
        container2 = (LinearLayout) mMenuView.findViewById(R.id.container2);

        // 设置窗口的视图
        this.setContentView(mMenuView);
        // 设置窗口的宽度
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置窗口的高度
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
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
     * Makes each container as wide as the screen minus 10dp on each side, with 10dp left and right
     * margins, then gives wechat_fri_share a bottom margin of twice 5dp. At 1080px width and
     * density 3, 10dp is 30px, so width is 1080 - 60 = 1020px, each side margin is 30px, and the
     * bottom margin is 15 * 2 = 30px.
     */
    public void resetView()
    {
        LinearLayout.LayoutParams linearLaxyouts2 = (LinearLayout.LayoutParams) container2
                .getLayoutParams();
        // Index 0 of DisplayUtils.getFullScreenSize is used as the width in pixels. The 10dp value
        // is truncated to int before doubling, so width plus both margins equals that full width
        // exactly.
        linearLaxyouts2.width = DisplayUtils.getFullScreenSize(context)[0]
                - ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics())) * 2;
        linearLaxyouts2.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        linearLaxyouts2.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        container2.setLayoutParams(linearLaxyouts2);
        // Same sizing as container2, applied to container1's existing params object.
        LinearLayout.LayoutParams linearLaxyouts = (LinearLayout.LayoutParams) container1
                .getLayoutParams();
        linearLaxyouts.width = DisplayUtils.getFullScreenSize(context)[0] - ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics())) * 2;
        linearLaxyouts.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        linearLaxyouts.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        // The cast requires wechat_fri_share's parent to be a LinearLayout.
        LinearLayout.LayoutParams linearLaxyouts3 = (LinearLayout.LayoutParams) wechat_fri_share
                .getLayoutParams();
        // 5dp is truncated before doubling, so at density 1.5 it gives 7 * 2 = 14px rather than
        // 15px.
        linearLaxyouts3.bottomMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources()
                        .getDisplayMetrics()) * 2;
        wechat_fri_share.setLayoutParams(linearLaxyouts3);
    }

    /**
     * Same contract as in SelectSharePop: one listener for all five targets, distinguished by view
     * id, and no automatic dismiss.
     */
    public void setOnClickListener(View.OnClickListener itemsOnClick)
    {
        qq_share.setOnClickListener(itemsOnClick);
        qqkj_share.setOnClickListener(itemsOnClick);
        sina_share.setOnClickListener(itemsOnClick);
        wechat_share.setOnClickListener(itemsOnClick);
        wechat_fri_share.setOnClickListener(itemsOnClick);
    }

}
