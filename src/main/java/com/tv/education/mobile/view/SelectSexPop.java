/*
 * Builds a full-width popup for picking a sex. The caller's listener receives clicks on the two
 * choice text views, while the cancel button and the view with id view close the window without
 * notifying the caller. All wiring happens in the constructor, so the caller only constructs it
 * and shows it. The listener must tell the two choices apart by the clicked view's id. The empty
 * BitmapDrawable background together with focusability lets the window receive the back key.
 */
package com.tv.education.mobile.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tv.education.mobile.R;

/**
 * 自定义弹出的
 */
@SuppressLint("ViewConstructor")
@SuppressWarnings("deprecation")
public class SelectSexPop extends PopupWindow {
    private View mMenuView;
    private Button sex_cancel_button;
    private TextView sex_male_tv, sex_female_tv;
    private View view;

    /**
     * @param context      上下文
     * @param itemsOnClick 点击事件监听器
     */
    public SelectSexPop(Activity context, View.OnClickListener itemsOnClick) {
        super();
        // 解析布局, 生成View对象
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root element's layout_ attributes are ignored and
        // the setWidth and setHeight calls below decide the window size.
        mMenuView = inflater.inflate(R.layout.view_select_sex, null);
        view = mMenuView.findViewById(R.id.view);
        // Any tap on this view closes the popup, and the caller's listener is not called.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                dismiss();
            }
        });
        sex_male_tv = (TextView) mMenuView.findViewById(R.id.sex_male_tv);
        sex_female_tv = (TextView) mMenuView.findViewById(R.id.sex_female_tv);
        sex_cancel_button = (Button) mMenuView.findViewById(R.id.sex_cancel_button);
        // 为窗口设置需要传入的监听器、也就是我们自定的PopupWindow监听器
        sex_male_tv.setOnClickListener(itemsOnClick);
        sex_female_tv.setOnClickListener(itemsOnClick);
        // Cancel is handled here rather than by the caller's listener, so the caller only ever
        // sees the two choice clicks.
        sex_cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                dismiss();
            }
        });
        // 设置窗口的视图
        this.setContentView(mMenuView);
        // 设置窗口的宽度
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置窗口的高度
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置窗口可以获得焦点
        this.setFocusable(true);
        // 设置窗口的背景颜色
        this.setBackgroundDrawable(new BitmapDrawable());
        // 设置popupwindow显示消失动画
        this.setAnimationStyle(R.style.PopupAnimation);

    }

}
