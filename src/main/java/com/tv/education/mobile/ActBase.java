/*
 * Base activity for the app's screens: it adds each instance to AppEDU's activity list, restores
 * session globals after recreation, answers network-change broadcasts with prompts, and offers
 * shared dialogs for guest, VIP and re-login cases plus a logout that falls back to a guest login.
 * A local "SpringFasitival" broadcast starts a CheckForYHQ request. Its progress lives in the
 * shared ForceConstant.ActCheckTime flag, which passes between the receiver, the handler and a
 * worker thread, and a positive result reaches update() to open SpringAct. onCreate creates the
 * broadcast manager and the CheckForYHQ that the later lifecycle steps and the handler rely on.
 */
package com.tv.education.mobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.drarilin.android.ForceDownload;
import com.drarilin.android.ForceTV;
import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.entity.LoginInfo;
import com.drarilin.lib.entity.MemberInfo;
import com.drarilin.lib.request.LoginRequest;
import com.drarilin.lib.tools.Tools;
import com.tv.education.mobile.dal.LocalData;
import com.tv.education.mobile.home.activity.ActivityCommon;
import com.tv.education.mobile.home.activity.SpringAct;
import com.tv.education.mobile.home.data.CheckForYHQ;
import com.tv.education.mobile.home.util.ClickUtil;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.tools.Lg;
import com.tv.education.mobile.tools.SdCardTools;
import com.tv.education.mobile.tools.UserThirdLogin;
import com.tv.education.mobile.user.UserPayMealActivity;
import com.tv.education.mobile.view.CommNetDialog;
import com.tv.education.mobile.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

public class ActBase extends AppCompatActivity implements Observer {
	private LocalBroadcastManager broadcastManager;

	/**
	 * Acts only while ActCheckTime is 0, so broadcasts that arrive during a check, or within the
	 * five seconds after it, are ignored.
	 */
	class SpringFestivalReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("SpringFasitival") && ForceConstant.ActCheckTime == 0) {
				// Sending before setting the flag is fine: LocalBroadcastManager delivers on the
				// main thread, so the handler runs after this method returns, when ActCheckTime is
				// already 1.
				handler.sendEmptyMessage(0);
				ForceConstant.ActCheckTime = 1;
			}
		}
	}

	private SpringFestivalReceiver registerReceiver;

	private IntentFilter _intentFilter = null;
	private HashMap<AppConsts.LOCAL_MSG_FILTER, BroadcastReceiver> _broadcastReceivers = new HashMap<AppConsts.LOCAL_MSG_FILTER, BroadcastReceiver>();
	private CheckForYHQ checkForYHQ;
	private boolean isOpening = false;

	/**
	 * Works the flag as a state machine. A value of 1 starts CheckForYHQRequest on a new thread,
	 * which sets 3 and posts another message; any other value resets the flag to 0 so the next
	 * broadcast can start a fresh check. Trace: broadcast 0→1, request done 1→3, five seconds
	 * later 3→0.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			try {

				if (ForceConstant.ActCheckTime == 1) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								checkForYHQ.CheckForYHQRequest();
								ForceConstant.ActCheckTime = 3;
								handler.sendEmptyMessageDelayed(0, 5000);
							} catch (IOException e) {
								e.printStackTrace();
								ForceConstant.ActCheckTime = 3;
								// On failure the reset message is posted without the delay, so a
								// new check can start right away.
								handler.sendEmptyMessage(0);
							}

						}
					}).start();

				} else {
					ForceConstant.ActCheckTime = 0;
					isOpening = false;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return false;
		}
	});

	public interface LocalMsgListener {
		public void onReceive(Context context, Intent intent);
	}

	/**
	 * Opens SpringAct only when a CheckForYHQ notifies with "1"; runOnUiThread puts the start on
	 * the main thread whichever thread sent the notification.
	 */
	@Override
	public void update(Observable observable, Object data) {
		if (observable instanceof CheckForYHQ && data.equals("1")) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					startActivity(new Intent(ActBase.this, SpringAct.class));
				}
			});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		broadcastManager = LocalBroadcastManager.getInstance(this);
		AppEDU.getApplication().mActivitys.add(this);
		// A non-null bundle means the screen is being recreated, possibly in a fresh process with
		// its statics reset. The clients are therefore reinitialised and the session values read
		// back under the keys onSaveInstanceState writes.
		if (savedInstanceState != null) {
			ForceDownload.initForceClient();
			ForceTV.initForceClient();
			ForceApplication.loginInfo = (LoginInfo) savedInstanceState.getSerializable("loginfo");
			ForceApplication.member = (MemberInfo) savedInstanceState.getSerializable("member");
			ForceApplication.authorizedKey = savedInstanceState.getString("authorizedKey");
			AppEDU.DOWNLOAD_PATH = savedInstanceState.getString("dpath");
			ForceConstant.SERVER_PATH = savedInstanceState.getString("serverpath");
			AppEDU.getApplication().allColumnList = (List) savedInstanceState.getSerializable("clumn");
		}
		// Must exist before any broadcast arrives, because the handler's worker thread calls it.
		checkForYHQ = new CheckForYHQ();
		checkForYHQ.addObserver(this);
		_checkNet();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// One receiver per screen: onDestroy unregisters only this one.
		if (registerReceiver == null) {
			registerReceiver = new SpringFestivalReceiver();
			broadcastManager.registerReceiver(registerReceiver, new IntentFilter("SpringFasitival"));
		}
	}

	@Override
	protected void onResume() {
		// Paired with _unregLocalMsg in onPause, so network prompts appear only on the screen in
		// front.
		_regLocalMsg();
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		_unregLocalMsg();
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		AppEDU.getApplication().mActivitys.remove(this);
		broadcastManager.unregisterReceiver(registerReceiver);
		super.onDestroy();
	}

	/**
	 * CLEAR_TOP reuses an instance of the target already in the task and finishes those above it;
	 * the method always returns true.
	 */
	public boolean startAct(Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		startActivity(intent);
		return true;
	}

	/**
	 * Keys must match those read in onCreate; the server path is stored as a fixed address, not
	 * the current ForceConstant.SERVER_PATH.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("loginfo", ForceApplication.loginInfo);
		outState.putSerializable("member", AppEDU.member);
		outState.putSerializable("clumn", (Serializable) AppEDU.getApplication().allColumnList);
		outState.putString("authorizedKey", ForceApplication.authorizedKey);
		outState.putString("dpath", AppEDU.DOWNLOAD_PATH);
		outState.putString("serverpath", "http://service.example:8080/app");
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.fake_anim);
	}

	@Override
	public void finish() {
		// 关闭页面前先隐藏软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		super.finish();
		overridePendingTransition(R.anim.fake_anim, R.anim.out_to_right);
	}

	/**
	 * This method and normalFinish bypass the transition overrides above, and normalFinish also
	 * skips hiding the keyboard.
	 */
	public void normalStartActivity(Intent intent) {
		super.startActivity(intent);
	}

	public void normalFinish() {
		super.finish();
	}

	/**
	 * 注册Local Msg 消息
	 *
	 * @param filter
	 *            必须在监听频道上携带消息,才触发监听相应事件
	 * @param listener
	 *            监听事件
	 */
	public void registerLocalMsgReceiver(final LocalMsgListener listener, final AppConsts.LOCAL_MSG_FILTER filter) {
		// Removing any receiver already held for this filter keeps one receiver per filter, so
		// repeated onResume calls do not stack receivers.
		unregisterLocalMsgReceiver(filter);
		_intentFilter = new IntentFilter(filter.toString());
		_broadcastReceivers.put(filter, new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				listener.onReceive(context, intent);
			}
		});
		// Registered on the Context rather than the LocalBroadcastManager, so sticky broadcasts
		// reach it, and a sticky intent still held is delivered at once on registration.
		registerReceiver(_broadcastReceivers.get(filter), _intentFilter);

	}

	public void unregisterLocalMsgReceiver(final AppConsts.LOCAL_MSG_FILTER filter) {
		if (_broadcastReceivers.containsKey(filter)) {
			unregisterReceiver(_broadcastReceivers.get(filter));
			_broadcastReceivers.remove(filter);
		}
	}

	/**
	 * 判断游客登录
	 */
	CommNetDialog isGuest;

	/**
	 * Returns true for the guest account and also shows the login prompt, which is built once and
	 * reused, with its listeners set again on each showing; other users get false and no dialog.
	 */
	public boolean isGuest() {
		if ("guest".equals(AppEDU.loginInfo.getUserName())) {
			if (isGuest == null) {
				isGuest = new CommNetDialog(this, getResources().getString(R.string.login_dialog_content), getResources().getString(R.string.select_cancel), getResources()
						.getString(R.string.user_login_title));
			}
			if (!isGuest.isShowing()) {
				isGuest.show();
				isGuest.setCanceledOnTouchOutside(false);
				isGuest.dialog_submit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(ActBase.this, ActivityCommon.class).putExtra("fragType", 4);
						// Not routed through the startActivity override, so this start has no
						// custom transition.
						startActivityForResult(i, AppEDU.LOGIN_REQUEST_CODE);
						isGuest.cancel();
					}
				});

				isGuest.dialog_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						isGuest.cancel();
					}
				});
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Push stays on unless the stored value is exactly "0"; a missing key counts as on.
	 */
	protected boolean isPush() {
		LocalData _ld = new LocalData();
		String push = _ld.getKV(AppConsts.PERSIST_NAMES.KEY_PUSH.name());
		if (push != null && "0".equals(push)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Only "1" enables it, and a missing key counts as off. This setting picks the second SD card
	 * in the methods below.
	 */
	protected boolean isCache() {
		LocalData _ld = new LocalData();
		String cache = _ld.getKV(AppConsts.PERSIST_NAMES.KEY_CACHE.name());
		if (cache != null && "1".equals(cache)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 是否允许非WiFi网络下载/播放; only "1" allows it.
	 */
	protected boolean is3GOpen() {
		return "1".equals(new LocalData().getKV(AppConsts.PERSIST_NAMES.KEY_WIFI_ONLY.name()));
	}

	/**
	 * 第一张SD卡是否已挂载且可用空间足够
	 */
	protected boolean _checkFirstSdcardAvailableSize() {
		return SdCardTools.isFirstSdcardMounted() && (SdCardTools.getAvailableSize(SdCardTools.getFirstExterPath()) > 500);
	}

	/**
	 * Checks the card that downloads will use. Unlike _switchSdCard there is no fallback: cache
	 * setting "1" with no second card mounted gives false.
	 */
	public boolean _checkAvailableSize() {
		if (isCache()) {
			return _checkSecondSDcardAvailableSize();
		} else {
			return _checkFirstSdcardAvailableSize();
		}
	}

	protected boolean _checkSecondSDcardAvailableSize() {
		String secondPath = SdCardTools.getSecondExterPath();
		return SdCardTools.isSecondSDcardMounted(secondPath) && SdCardTools.getAvailableSize(secondPath) > 500;
	}

	/**
	 * Points AppEDU.DOWNLOAD_PATH at an EDUdownload folder and creates it. Example: cache setting
	 * "1" with no second card mounted falls back to the primary external storage.
	 */
	protected void _switchSdCard() {
		String secondPath = SdCardTools.getSecondExterPath();
		if (isCache() && SdCardTools.isSecondSDcardMounted(secondPath)) {
			AppEDU.DOWNLOAD_PATH = secondPath + "/EDUdownload/";
			BaseTools.creatDir(AppEDU.DOWNLOAD_PATH);
		} else {
			String DOWNLOAD_PATH_INNER = Environment.getExternalStorageDirectory() + "/EDUdownload/";
			AppEDU.DOWNLOAD_PATH = DOWNLOAD_PATH_INNER;
			BaseTools.creatDir(DOWNLOAD_PATH_INNER);

		}
		System.out.println("AppEDU.DOWNLOAD_PATH-----------" + AppEDU.DOWNLOAD_PATH);

	}

	private void _unregLocalMsg() {
		unregisterLocalMsgReceiver(AppConsts.LOCAL_MSG_FILTER.NET_CHANGED);
	}

	private void _regLocalMsg() {
		registerLocalMsgReceiver(new LocalMsgListener() {

			@Override
			public void onReceive(Context context, Intent intent) {
				Lg.e("base", intent.getStringExtra("connectType"));
				// Removing the sticky intent stops it being redelivered when onResume registers
				// this receiver again.
				context.removeStickyBroadcast(intent);
				checkNetStateDialog();

			}
		}, AppConsts.LOCAL_MSG_FILTER.NET_CHANGED);
	}

	/**
	 * Any result other than WIFI or GPRS is stored as "unavailable", and checkNetStateDialog reads
	 * the stored value.
	 */
	public void _checkNet() {
		// 调用接口开始检测网络状态
		String networkState = Tools.checkGPRSState(ActBase.this);
		if (networkState.equals("WIFI")) {
			AppEDU.netState = "WIFI";
		} else if (networkState.equals("GPRS")) {
			AppEDU.netState = "GPRS";
		} else {
			AppEDU.netState = "unavailable";
		}
	}

	/**
	 * Shows nothing on WIFI, and a prompt with its own texts for GPRS or unavailable. It reads
	 * AppEDU.netState as stored, without checking the network again.
	 */
	private void checkNetStateDialog() {
		String content = null;
		String cancel = null;
		String submit = null;
		if (!AppEDU.netState.equals("WIFI")) {
			if (AppEDU.netState.equals("GPRS")) {
				content = getResources().getString(R.string.net_dialog_content5);
				cancel = getResources().getString(R.string.net_dialog_cance5);
				submit = getResources().getString(R.string.net_dialog_submit5);
			} else if (AppEDU.netState.equals("unavailable")) {
				content = getResources().getString(R.string.net_dialog_content_netset);
				cancel = getResources().getString(R.string.net_dialog_cancel);
				submit = getResources().getString(R.string.net_dialog_submit_netset);
			}
			// Built afresh on each call, unlike the cached dialogs, so each broadcast can open
			// another one.
			final CommNetDialog myDialog = new CommNetDialog(this, content, cancel, submit);
			myDialog.show();
			myDialog.setCanceledOnTouchOutside(false);
			myDialog.dialog_submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					myDialog.cancel();
					// API level 14 and above opens the general settings; older levels open the
					// wireless settings.
					if (Build.VERSION.SDK_INT > 13) {
						startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
					} else {
						startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
					}
				}
			});

			myDialog.dialog_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					myDialog.cancel();
				}
			});
		}
	}

	public LoadingDialog dialog;

	public LoadingDialog getDialogInstance() {
		if (dialog == null) {
			dialog = new LoadingDialog(this);
		}
		return dialog;
	}

	CommNetDialog userLoginedDialog;
	public CommNetDialog myVipDialog;

	public boolean isVip() {
		return AppEDU.member != null && AppEDU.member.isVip();
	}

	/**
	 * 提示需要开通会员，确认后进入会员套餐页
	 */
	public void needPay() {
		// Built once and reused; unlike the other prompts, it can still be dismissed by touching
		// outside it.
		if (myVipDialog == null) {
			myVipDialog = new CommNetDialog(this, getResources().getString(R.string.need_pay_content), getResources().getString(R.string.select_cancel),
					getResources().getString(R.string.need_pay_submit));
		}
		if (!myVipDialog.isShowing()) {
			myVipDialog.show();
			myVipDialog.dialog_submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					myVipDialog.cancel();
					startActivity(new Intent(ActBase.this, UserPayMealActivity.class));
				}
			});
			myVipDialog.dialog_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					myVipDialog.cancel();
				}
			});
		}
	}

	/**
	 * The texts apply only on the first call, because later calls reuse the cached dialog. Both
	 * buttons call exitLogin, and the text passed decides, after the guest login, whether
	 * ActivityCommon opens.
	 */
	public void userLoginedDialog(String content, String exit, String relogin) {
		if (userLoginedDialog == null) {
			userLoginedDialog = new CommNetDialog(this, content, exit, relogin);
		}
		if (!userLoginedDialog.isShowing()) {
			userLoginedDialog.show();
			userLoginedDialog.setCanceledOnTouchOutside(false);
			userLoginedDialog.dialog_submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					userLoginedDialog.cancel();
					exitLogin(getResources().getString(R.string.user_logined_relogin));
				}
			});

			userLoginedDialog.dialog_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					userLoginedDialog.cancel();
					exitLogin(getResources().getString(R.string.user_sign_out));
				}
			});
			userLoginedDialog.setCancelable(true);

		}
	}

	// 退出方法
	public void exitLogin(final String exitContent) {
		AppEDU.member = null;
		AppEDU.getApplication().setMemberDetailInfo(null);
		// These three settings are read before clearShared wipes the store and written back after
		// it, with defaults filling absent keys, so logout keeps them and drops everything else.
		String statePush = BaseTools.readShared(this, "SETTING_PUSH_STATE", "0");
		String stateWIFI = BaseTools.readShared(this, "SETTING_WIFI_STATE", "1");
		String rSd = BaseTools.readShared(this, "gradeSelect", "");

		BaseTools.clearShared(this);

		BaseTools.writeShared(this, "SETTING_PUSH_STATE", statePush);
		BaseTools.writeShared(this, "SETTING_WIFI_STATE", stateWIFI);
		BaseTools.writeShared(this, "gradeSelect", rSd);
		BaseTools.writeShared(this, "user", "guest");
		BaseTools.writeShared(this, "password", "123456");
		AppEDU.clearAllData();
		File realFile = new File(getApplicationContext().getFilesDir().getAbsolutePath(),
				"vip_photo.jpg");
		if (realFile.exists()) {
			realFile.delete();
		}
		if (UserThirdLogin.getmTencent() != null) {
			UserThirdLogin.getmTencent().logout(getApplication());
		}
		// Logs in as guest so a session remains. The sticky broadcasts sent on success also reach
		// receivers registered later, such as screens that resume.
		LoginRequest login = new LoginRequest("guest", "123456");
		login.setOnLoginListener(new LoginRequest.OnLoginListener() {
			@Override
			public void onLoginSuccess() {
				sendStickyBroadcast(new Intent(AppConsts.LOCAL_MSG_FILTER.UPDATAUI.toString()));
				sendStickyBroadcast(new Intent(AppConsts.LOCAL_MSG_FILTER.UPDATABUYSTATE.toString()));
				JPushInterface.setAliasAndTags(getApplicationContext(), "guest", null, new TagAliasCallback() {
					@Override
					public void gotResult(int arg0, String arg1, Set<String> arg2) {
						Log.i("JPush", "Jpush Tagstatus: " + arg0);
					}
				});
				// The re-login text opens ActivityCommon with fragType 4, guarded against repeated
				// clicks; any other text, such as sign-out, refreshes the main and mine screens by
				// local broadcast.
				if (getResources().getString(R.string.user_logined_relogin).equals(exitContent)) {
					AppEDU.showToast("请您" + exitContent, 0);
					if (ClickUtil.getInstance().checkClickOneTime()) {
						Intent intent = new Intent(ActBase.this, ActivityCommon.class);
						intent.putExtra("fragType", 4);
						startActivity(intent);
					}
				} else {
					LocalBroadcastManager.getInstance(ActBase.this).sendBroadcast(new Intent("REFRESH_MAIN"));
					LocalBroadcastManager.getInstance(ActBase.this).sendBroadcast(new Intent("REFRESH_MINE").putExtra("clearUserInfo", "clearUserInfo"));
					AppEDU.showToast(exitContent + "成功", 0);

				}
			}

			@Override
			public void onLoginFailed(int result) {
				// Only a toast is shown; the data and settings cleared above stay cleared.
				AppEDU.showToast(exitContent + "失败", 0);
			}
		});
		login.startRequest();
	}
}
