/*
 * Settings screen that stores user preferences as "0"/"1" strings in LocalData and opens related
 * screens. onResume copies the stored push, cache and network states into the three checkboxes,
 * and clicks write new values back. The push choice, kept in isOpen, is applied to JPush by a
 * TaskThread started in onPause. The update row starts the upgrade service with need_show set, so
 * its outcome is shown as toasts.
 */
package com.tv.education.mobile.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.tv.education.mobile.ActSwipeBack;
import com.tv.education.mobile.AppConsts;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.dal.LocalData;
import com.tv.education.mobile.tools.SdCardTools;
import com.tv.education.mobile.view.CommNetDialog;

public class SetActivity extends ActSwipeBack implements View.OnClickListener {

	private ImageView iv_back;
	private CheckBox set_wifi;
	private CheckBox set_push;
	private CheckBox set_cache_path;
	private RelativeLayout set_about_layout;
	private RelativeLayout set_feedback;
	private RelativeLayout set_check_update;

	private LocalData _ld = null;

	/**
	 * Mirrors the push checkbox. It is written on the UI thread and read by TaskThread.
	 */
	private boolean isOpen = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_set);

		_ld = new LocalData();
		initView();

	}
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		set_feedback = (RelativeLayout) findViewById(R.id.set_feedback);
		set_about_layout = (RelativeLayout) findViewById(R.id.set_about_layout);
		set_check_update = (RelativeLayout) findViewById(R.id.set_check_update);
		set_push = (CheckBox) findViewById(R.id.set_push);
		set_wifi = (CheckBox) findViewById(R.id.set_wifi);
		set_cache_path = (CheckBox) findViewById(R.id.set_cache_path);
		iv_back.setOnClickListener(this);
		set_feedback.setOnClickListener(this);
		set_check_update.setOnClickListener(this);
		set_about_layout.setOnClickListener(this);
		set_push.setOnClickListener(this);
		set_wifi.setOnClickListener(this);
		set_cache_path.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		// State is reloaded from storage each time the screen returns, so the boxes reflect values
		// written elsewhere.
		if(isPush()){
			isOpen = true;
		}else {
			isOpen = false;
		}
		set_push.setChecked(isOpen);
		set_cache_path.setChecked(isCache());
		set_wifi.setChecked(is3GOpen());
		super.onResume();
	}

	@Override
	protected void onPause() {
		// A push change takes effect only when the screen is paused, once per pause, on a separate
		// thread.
		new TaskThread().start();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.set_push:
			if(!set_push.isChecked()){
				isOpen = false;
				_ld.setKV(AppConsts.PERSIST_NAMES.KEY_PUSH.name(), "0");
			}else {
				isOpen = true;
				_ld.setKV(AppConsts.PERSIST_NAMES.KEY_PUSH.name(), "1");
			}
			break;
		case R.id.set_wifi:
			// Turning the option off is stored at once. Turning it on waits for the dialog: its
			// submit writes "1" and its cancel unchecks the box again.
			if(!set_wifi.isChecked()){
				_ld.setKV(AppConsts.PERSIST_NAMES.KEY_WIFI_ONLY.name(), "0");
			}else {
				open3GDialog();
			}
			break;
		case R.id.set_cache_path:
			// With no second SD card mounted, the box is unchecked and made unclickable, and
			// nothing is written.
			if(!SdCardTools.isSecondSDcardMounted(SdCardTools.getSecondExterPath())){
				AppEDU.showToast(getResources().getString(R.string.set_sd_null),Toast.LENGTH_LONG);
				set_cache_path.setChecked(false);
				set_cache_path.setClickable(false);
				break;
			}

			if(!set_cache_path.isChecked()){
				_ld.setKV(AppConsts.PERSIST_NAMES.KEY_CACHE.name(), "0");
				AppEDU.showToast(getResources().getString(R.string.set_sd_close), Toast.LENGTH_SHORT);
				set_cache_path.setChecked(false);
			}else {
				_ld.setKV(AppConsts.PERSIST_NAMES.KEY_CACHE.name(), "1");
				AppEDU.showToast(getResources().getString(R.string.set_sd_open), Toast.LENGTH_SHORT);
				set_cache_path.setChecked(true);
			}
			// Called after the new value is stored, on both the on and off paths.
			_switchSdCard();
			break;
		case R.id.set_about_layout:
			startAct(new Intent(this, SetAboutUsActivity.class));
			break;
		case R.id.set_feedback:
			startAct(new Intent(this, SetFeedBackActivity.class));
			break;
		case R.id.set_check_update:
			_checkUpgrade();
			break;
		default:
			break;
		}
	}

	private void _checkUpgrade(){
		Intent upIntent = new Intent("com.tv.education.mobile.upgradeservice");
		// Limiting the implicit intent to this package lets the action resolve only to this app's
		// own service.
		upIntent.setPackage(getPackageName());
		// need_show is the extra UpdateService reads into isShow, so a manual check shows a toast
		// even when no update exists.
		upIntent.putExtra("need_show", true);
		startService(upIntent);
	}
	private void open3GDialog(){
		final CommNetDialog myDialog = new CommNetDialog(this,getResources().getString(R.string.net_dialog_content1),
				getResources().getString(R.string.net_dialog_cancel), 
				getResources().getString(R.string.net_dialog_submit1));
		myDialog.show();
		myDialog.setCanceledOnTouchOutside(false);
		// Both cancel paths are disabled, so one of the two buttons must be pressed to settle the
		// checkbox.
		myDialog.setCancelable(false);

		myDialog.dialog_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myDialog.cancel();
				_ld.setKV(AppConsts.PERSIST_NAMES.KEY_WIFI_ONLY.name(), "1");
			}
		});

		myDialog.dialog_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myDialog.cancel();
				set_wifi.setChecked(false);
			}
		});
	}

	// applies the push setting to JPush off the UI thread
	class TaskThread extends Thread{
		@Override
		public void run() {
			System.out.println(Thread.currentThread().getName());
			if(isOpen){
				if(JPushInterface.isPushStopped(getApplicationContext()))
					JPushInterface.resumePush(getApplicationContext());
			}else {
				if(!JPushInterface.isPushStopped(getApplicationContext()))
					JPushInterface.stopPush(getApplicationContext());
			}
		}
	}
}
