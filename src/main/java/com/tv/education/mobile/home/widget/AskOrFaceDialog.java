/*
 * Shows a dialog with two choices and a close icon: tapping the first choice opens
 * CreateDiscussionActivity, tapping the second opens CreateTutorshipActivity, and either choice or
 * the close icon dismisses the dialog. The layout is inflated and its views are bound only when
 * the dialog is first created, so the view fields stay null until show() triggers onCreate, and
 * onClick relies on that binding.
 */
package com.tv.education.mobile.home.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tv.education.mobile.R;
import com.tv.education.mobile.live.activity.CreateDiscussionActivity;
import com.tv.education.mobile.tutorship.activity.CreateTutorshipActivity;

public class AskOrFaceDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept for inflating the layout, reading colours and starting the chosen activity.
     */
    private Context context;
    private LinearLayout ll_askorface_big;//问题
    private LinearLayout ll_askorface_small;//辅导
    private ImageView ig_askorface_close;
    private ImageView ig_askorface_big;
    private TextView tv_askorface_big;
    private ImageView ig_askorface_small;
    private TextView tv_askorface_small;
    public AskOrFaceDialog(Context context) {
        super(context);
        this.context=context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }
    /**
     * Inflates with a null parent and sets the result as the content view; initView must run after
     * this so its findViewById calls search the inflated tree.
     */
    public void init(){
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_ask_or_face,null);
        setContentView(rootView);
        initView(rootView);
    }
    public void initView(View rootView){
        ll_askorface_big=(LinearLayout)rootView.findViewById(R.id.ll_askorface_big);//问题
        ll_askorface_small=(LinearLayout)rootView.findViewById(R.id.ll_askorface_small);//辅导
        ig_askorface_close=(ImageView) rootView.findViewById(R.id.ig_askorface_close);
        ig_askorface_big=(ImageView)rootView.findViewById(R.id.ig_askorface_big);
        tv_askorface_big=(TextView)rootView.findViewById(R.id.tv_askorface_big);
        ig_askorface_small=(ImageView)rootView.findViewById(R.id.ig_askorface_small);
        tv_askorface_small=(TextView)rootView.findViewById(R.id.tv_askorface_small);

        // Only the two option rows and the close icon take clicks; the icons and labels inside the
        // rows are only restyled.
        ll_askorface_big.setOnClickListener(this);
        ll_askorface_small.setOnClickListener(this);
        ig_askorface_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Compares by reference against the bound views. Each option first marks itself selected
        // and the other unselected, then starts its activity, then dismisses.
        if(view==ll_askorface_big){
            ig_askorface_big.setImageResource(R.drawable.select_bg);
            tv_askorface_big.setTextColor(context.getResources().getColor(R.color.blue_normal));
            ig_askorface_small.setImageResource(R.drawable.select_bg_no);
            tv_askorface_small.setTextColor(context.getResources().getColor(R.color.black));
            context.startActivity(new Intent(context,CreateDiscussionActivity.class));
            dismiss();
        }else if(view==ll_askorface_small){
            ig_askorface_big.setImageResource(R.drawable.select_bg_no);
            tv_askorface_big.setTextColor(context.getResources().getColor(R.color.black));
            ig_askorface_small.setImageResource(R.drawable.select_bg);
            tv_askorface_small.setTextColor(context.getResources().getColor(R.color.blue_normal));
            context.startActivity(new Intent(context,CreateTutorshipActivity.class));
            dismiss();
        }else if(view==ig_askorface_close){
                dismiss();
        }
    }
}
