/*
 * Full-screen promotional popup. The close icon or a tap on the root layout dismisses it, and
 * tapping the main image opens ActDetailActivity with ForceConstant.ActUrl under the "url" extra,
 * then dismisses it. On API 21 and above the window draws behind a transparent status bar. On
 * create it also starts a background thread that calls ActPopStaticObservable.ActPopStaticRequest,
 * whose IOException is only printed.
 */
package com.tv.education.mobile.home.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drarilin.lib.ForceConstant;
import com.tv.education.mobile.R;
import com.tv.education.mobile.act.ActDetailActivity;
import com.tv.education.mobile.home.data.ActPopStaticObservable;

import java.io.IOException;

public class SpringAct extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView, otherwise Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= 21) {
            //获取window对象
            Window window = getWindow();
            //去掉半透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //设置Activity布局显示为StatusBar的区域,避免被StatusBar被遮挡
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //允许绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置StatusBar为透明
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_spring);
        // Views are final so the anonymous listeners below can capture them.
        final ImageView close_spring=(ImageView) findViewById(R.id.close_spring);
        final ImageView ig_springFasitive=(ImageView) findViewById(R.id.ig_springFasitive);
        final RelativeLayout activity_spring=(RelativeLayout) findViewById(R.id.activity_spring);
        close_spring.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ig_springFasitive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SpringAct.this, ActDetailActivity.class);
                intent.putExtra("url", ForceConstant.ActUrl);
                SpringAct.this.startActivity(intent);
                // Finishes after starting the detail page so the popup is not left behind it when
                // the user returns.
                finish();
            }
        });
        activity_spring.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The request runs on its own thread and is not tied to the activity, so finishing the
        // popup does not stop it.
        new Thread(new Runnable() {
            @Override
            public void run() {
            try {
                new ActPopStaticObservable().ActPopStaticRequest();
            } catch (IOException e) {
                e.printStackTrace();
            }
            }
        }).start();
    }
}
