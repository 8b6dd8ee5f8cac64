/*
 * Shows a notice dialog whose content is inflated from a layout when the dialog is first created.
 * A click on the close view dismisses it, and touches outside the window are ignored. Because the
 * views are built in onCreate, they exist only once the dialog has been created by showing it.
 */
package com.tv.education.mobile.usernew.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tv.education.mobile.R;

/**
 * 活动公告弹出框
 */
public class ActivityNoticeDia extends Dialog {

    private Context context;

    /**
     * The context is kept because the layout is inflated later, in init, not here in the
     * constructor.
     */
    public ActivityNoticeDia(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run after super.onCreate so that setContentView and the listener setup happen
        // during the dialog's own creation.
        init();
    }

    public void init() {
        // The layout is inflated with a null parent and then becomes the dialog's whole content
        // view, so child lookups below go through this inflated root.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_activitynotice, null);
        setContentView(view);
        ImageView ig_activity_nitice_bg = (ImageView) view.findViewById(R.id.ig_activity_nitice_bg);
        RelativeLayout rl_share = (RelativeLayout) view.findViewById(R.id.rl_share);
        View ig_activity_nitice_close = view.findViewById(R.id.ig_activity_nitice_close);
        setCanceledOnTouchOutside(false);//屏蔽边界点击消失
        rl_share.setClickable(false);
        //点击关闭
        ig_activity_nitice_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close view is the only place in this class that dismisses the dialog,
                // because setCanceledOnTouchOutside(false) stops outside taps from doing it.
                dismiss();
            }
        });
    }


}
