package com.tv.education.mobile.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.drarilin.lib.ForceConstant;
import com.tv.education.mobile.R;
import com.tv.education.mobile.act.ActDetailActivity;

/**
 * Event popup shown once to a logged-in member (ActMain checks the pref "loginSpring"/"isShow",
 * which this screen sets). The picture opens the event page, the close icon or the background
 * closes it.
 */
public class LoginSpringAct extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login_spring);
        getSharedPreferences("loginSpring", MODE_PRIVATE).edit().putBoolean("isShow", true).apply();
        findViewById(R.id.login_spring_close).setOnClickListener(this);
        findViewById(R.id.login_spring_img).setOnClickListener(this);
        findViewById(R.id.login_spring_container).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_spring_img && !TextUtils.isEmpty(ForceConstant.ActUrl)) {
            startActivity(new Intent(this, ActDetailActivity.class).putExtra("url", ForceConstant.ActUrl));
        }
        finish();
    }
}
