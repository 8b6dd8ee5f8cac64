/*
 * Lets a new user pick a registration role: the student or teacher row opens the matching
 * registration screen and closes this one, and the back icon just closes it. All three views share
 * the one onClick switch that init wires up.
 */
package com.tv.education.mobile.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tv.education.mobile.ActSwipeBack;
import com.tv.education.mobile.R;

public class SelectRegiterRoleActivity extends ActSwipeBack implements View.OnClickListener {
	private ImageView iv_back;
	private LinearLayout ll_student;
	private LinearLayout ll_teacher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_register_role);
		init();
	}

	private void init() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		ll_student = (LinearLayout) findViewById(R.id.ll_regester_student);
		ll_teacher = (LinearLayout) findViewById(R.id.ll_regester_teacher);
		iv_back.setOnClickListener(this);
		ll_student.setOnClickListener(this);
		ll_teacher.setOnClickListener(this);
	}

	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.ll_regester_student:
			// Finishing after the launch takes this chooser off the back stack, so leaving the
			// registration screen does not come back here.
			startAct(new Intent(this,UserRegisterActivity.class));
			finish();
			break;
		case R.id.ll_regester_teacher:
			startAct(new Intent(this,TeacherRegisterActivity.class));
			finish();
			break;
		default:
			break;
		}
	}

}
