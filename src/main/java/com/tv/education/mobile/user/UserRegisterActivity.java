/*
 * Handles phone-number sign-up and third-party (QQ, Weibo, WeChat) sign-in by chaining
 * asynchronous server requests through listener callbacks that the activity itself implements. The
 * phone path checks that the number is free, sends an SMS code with a 60-second resend countdown,
 * registers, and then logs in with the same credentials. The third-party path logs in with the
 * provider's details and fetches the member profile. When that profile has no phone, it opens a
 * bind-phone screen under request code 666 before finishing. Both paths end by requesting the VIP
 * and teaching-research product lists, and three completion flags shared with initAllFinish decide
 * when to move on to SetCodeActivity.
 */
package com.tv.education.mobile.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.VolleyError;
import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.entity.MemberDetaileInfo;
import com.drarilin.lib.entity.Product;
import com.drarilin.lib.request.IsMemberExistRequest;
import com.drarilin.lib.request.LoginOtherRequest;
import com.drarilin.lib.request.LoginRequest;
import com.drarilin.lib.request.MemberDetaileRequest;
import com.drarilin.lib.request.MyProductRequest;
import com.drarilin.lib.request.ProductRequest;
import com.drarilin.lib.request.RegisterByPhoneRequest;
import com.drarilin.lib.request.VerificationCodeRequest;
import com.tencent.tauth.Tencent;
import com.tv.education.mobile.ActMain;
import com.tv.education.mobile.ActSwipeBack;
import com.tv.education.mobile.AppConsts;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.tools.GetCodeCountTimer;
import com.tv.education.mobile.tools.Lg;
import com.tv.education.mobile.tools.UpAndSavePhoto;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * The activity is the listener for every request it starts, so each response callback below
 * continues the flow on this same instance and its fields.
 */
public class UserRegisterActivity extends ActSwipeBack implements View.OnClickListener,
		IsMemberExistRequest.OnIsMemberExistListener, VerificationCodeRequest.OnVerificationCodeListener,
		LoginOtherRequest.OnLoginOtherListener, RegisterByPhoneRequest.OnRegisterByPhoneListener,
		LoginRequest.OnLoginListener, UserThirdLogin.OnUserThirdLoginListener,
		UpAndSavePhoto.OnUpAndSavePhotoListener, MyProductRequest.OnGetMyProductListener,
		ProductRequest.OnGetProductListener, MemberDetaileRequest.onMemberDetaileListener {
	private static final String TAG = "UserRegisterActivity";
	private TextView qq, sina, wechat,code_submit;
	private LinearLayout personal_data_logout;
	private EditText user_register_phone, register_code, user_register_mima, user_register_mima_sure;
	/**
	 * Snapshots of the form fields taken by isResgeter; toRegister reads the password,
	 * confirmation and code from these.
	 */
	private String register_phoneValue, register_codeValue, register_mimaValue, register_mima_sureValue;
	private ImageView iv_back;
	/**
	 * Holds the provider helper for the current third-party attempt, and onActivityResult forwards
	 * QQ and Weibo results to it; each new click replaces it.
	 */
	private UserThirdLogin thirdLogin;
	/**
	 * Filled from the provider's result map and reused later by initOtherLoginOk to save
	 * credentials and download the avatar.
	 */
	private String userPhone;
	private String userPassword;
	private String nickName="";
	private String userPhoto;
	/**
	 * The three completion flags cover the VIP list, the teaching-research list and the avatar.
	 * initAllFinish reads and sets them, and they start false on each new instance.
	 */
	private boolean isInitVip = false;
	private boolean initJYVipFinished = false;
	private boolean isInitPhoto = false;
	private boolean isClickWXLogin = false;// 是否点击微信登录
	/**
	 * Phone number read from the member profile; an empty value means the account must bind a
	 * phone before login completes.
	 */
	private String phoneValue="";
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_register);
		
		initView();
	}

  	public void initView() { 
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		user_register_phone = (EditText) findViewById(R.id.user_register_phone);
		register_code = (EditText) findViewById(R.id.register_code);
		code_submit = (TextView) findViewById(R.id.code_submit);
		code_submit.setOnClickListener(this);
		user_register_mima = (EditText) findViewById(R.id.user_register_mima);
		user_register_mima_sure = (EditText) findViewById(R.id.user_register_mima_sure);
		personal_data_logout = (LinearLayout) findViewById(R.id.personal_data_logout);
		personal_data_logout.setOnClickListener(this);
		qq = (TextView) findViewById(R.id.qq);
		qq.setOnClickListener(this);
		sina = (TextView) findViewById(R.id.sina);
		sina.setOnClickListener(this);
		wechat = (TextView) findViewById(R.id.wechat);
		wechat.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// The personal_data_logout view starts phone registration; code_submit requests the SMS
		// code.
		switch (v.getId()) {
		case R.id.iv_back:
			finish(); 
			break;
		case R.id.personal_data_logout:
			toRegister();
			break;
		case R.id.qq:
			onClickQqLogin();
			break;
		case R.id.sina:
			onClickWeiBoLogin();
			break;
		case R.id.wechat:
			isClickWXLogin = true;// 点击了微信登录
			onClickWechatLogin();
			break;
		case R.id.code_submit:// 获取短信验证码
			getMessageCode();
			break;
		}
	}

	/**
	 * 获取验证码
	 * 
	 */
	public void getMessageCode() {
		// 判断手机号
		if (BaseTools.isPhoneNumber(user_register_phone.getText().toString())) {
			// Asks the server whether the number already has an account; the SMS is only sent from
			// OnIsMemberExistSuccess once the reply arrives.
			IsMemberExistRequest myExistRequest = new IsMemberExistRequest(user_register_phone.getText().toString());
			myExistRequest.setOnIsMemberExistListenerListener(this);
			myExistRequest.starRequest();
		} else {
			// 手机号码不符合要求，设置Hint字设置为我提示语
			user_register_phone.setText("");
			// Clearing the text first makes the red hint visible in place of the rejected number.
			user_register_phone.setHint(getResources().getString(R.string.user_phone_error));
			user_register_phone.setHintTextColor(Color.RED);
		}
	}

	@Override
	public void OnIsMemberExistSuccess(String Result) {
		// "0" means unregistered and "404" is treated as a network failure. Any other value,
		// including null, is reported as already registered.
		if (Result != null && Result.equals("0")) {
			// 号码未注册，发送验证码
			MSM_reques(user_register_phone);
		}
		else if("404".equals(Result)){
			// 网络问题
			AppEDU.showToast(getResources().getString(R.string.net_state_fail), Toast.LENGTH_SHORT);
		}
		else {
			// 已有新用户注册此号码
			AppEDU.showToast(getResources().getString(R.string.user_resgister_phone_has_been_register), Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 向服务器发送验证码,并关联输入框，倒计时重新获取
	 */
	private void MSM_reques(EditText editText) {
		// Uses the number currently in the given field, which may have been edited since the
		// existence check.
		VerificationCodeRequest verCodeRequest = new VerificationCodeRequest(editText.getText().toString());
		verCodeRequest.setOnVerificationCodeListener(this);
		verCodeRequest.startRequest("");
		// The 60-second countdown ticks every second on code_submit and starts right away, without
		// waiting for the server's reply, so it runs even if sending fails.
		GetCodeCountTimer myCodeCountTimer = new GetCodeCountTimer(60 * 1000L, 1000L, code_submit);
		myCodeCountTimer.start();
	}

	@Override
	public void onGetVerificationCodeSuccess(String success) {
		// A null reply or "0" counts as failure and shows a centered long toast; any other value
		// shows nothing.
		if (success == null || success.equals("0")) {
			Toast toast = Toast.makeText(this, getResources().getString(R.string.user_register_message_failure),
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	/**
	 * 获取验证输入框内容
	 */
	public boolean isResgeter() {
		// Checks run in order and stop at the first failure with a toast. The phone must be
		// exactly 11 characters (length only), the code must be non-empty, and the password and
		// confirmation must each pass BaseTools.isTelephonePwd. Whether the two match is left to
		// toRegister.
		boolean result = false;
		register_phoneValue = user_register_phone.getText().toString();
		register_codeValue = register_code.getText().toString();
		register_mimaValue = user_register_mima.getText().toString();
		register_mima_sureValue = user_register_mima_sure.getText().toString();

		if (register_phoneValue.length() != 11) {
			AppEDU.showToast(getResources().getString(R.string.user_phone_error), Toast.LENGTH_SHORT);
			return result;
		}
		if (register_codeValue.length() == 0) {
			AppEDU.showToast(getResources().getString(R.string.user_register_code_error), Toast.LENGTH_SHORT);
			return result;
		}
		if (!BaseTools.isTelephonePwd(register_mimaValue)) {
			AppEDU.showToast(getResources().getString(R.string.user_pwdformat_error), Toast.LENGTH_SHORT);
			return result;
		} else if (!BaseTools.isTelephonePwd(register_mima_sureValue)) {
			AppEDU.showToast(getResources().getString(R.string.user_ensurepwd_error), Toast.LENGTH_SHORT);
			return result;
		} else {
			result = true;
		}
		return result;
	}

	/*
	 * 提交手机号、验证码，密码注册
	 */
	public void toRegister() {
		if (isResgeter()) {
			Log.e("www", getClass().toString() + "......toRegister");
			// 再次确认密码比较判断
			if (register_mimaValue != null && register_mimaValue.length() != 0) {
				// The two passwords are compared only after both pass the format check, and a
				// mismatch clears just the confirmation box. The request re-reads the phone field,
				// while the password and code come from the snapshot.
				if (register_mimaValue.equals(register_mima_sureValue)) {
					// 注册提交
					RegisterByPhoneRequest myRegisterByPhoneRequest = new RegisterByPhoneRequest(
							user_register_phone.getText().toString(), register_mima_sureValue, null, register_codeValue, "", "") {

						// Overriding onErrorResponse routes Volley transport errors to
						// networkStateError; the registration outcome goes to
						// OnRegisterByPhoneSuccess or OnRegisterByPhoneFailed through the listener
						// set below.
						@Override
						public void onErrorResponse(VolleyError error) {
							Lg.i(TAG, "RegisterByPhoneRequest->>>onErrorResponse");

							UserRegisterActivity.this.networkStateError(error.toString());
						}

					};
					myRegisterByPhoneRequest.setOnRegisterListener(this);
					myRegisterByPhoneRequest.startRequest(getApplicationContext());
				} else {
					// 密码比较有差异，确认密码输入框设置默认值为空
					AppEDU.showToast(getResources().getString(R.string.pwd_not_match), Toast.LENGTH_SHORT);
					user_register_mima_sure.setText("");
				}
			}
		}
	}

	@Override
	public void OnRegisterByPhoneSuccess() {
		// 注册成功
		AppEDU.showToast(getResources().getString(R.string.user_register_sucess), Toast.LENGTH_SHORT);
		// 自动调用登录接口
		LoginRequest login = new LoginRequest(user_register_phone.getText().toString(), user_register_mima_sure.getText()
				.toString()) {
			@Override
			public void onErrorResponse(VolleyError error) {
				// super runs first, so the request's own error handling happens before the toast
				// that tells a timeout apart from other failures.
				super.onErrorResponse(error);
				if (error.toString().contains("TimeoutError")) {
					AppEDU.showToast("注册已成功但登录失败，请检查你的网络状态", Toast.LENGTH_SHORT);
				} else {
					AppEDU.showToast("注册已成功但登录失败，请检查你的网络连接", Toast.LENGTH_SHORT);
				}
			}
		};
		// The auto-login re-reads the phone and confirmation fields at response time, and
		// toRegister has just checked that the confirmation equals the password; success continues
		// in onLoginSuccess.
		login.setOnLoginListener(this);
		login.startRequest();
	}

	@Override
	public void OnRegisterByPhoneFailed(String result) {
		// parseInt throws NumberFormatException for a null or non-numeric result, and codes other
		// than 0, 3, 10 and 404 fall through the switch with no feedback.
		int results = Integer.parseInt(result);
		Log.e("www", getClass().toString() + ".............result:" + result);
		switch (results) {
		case 0:
			AppEDU.showToast("注册失败",Toast.LENGTH_SHORT);
			break;
		case 3:
			// 手机号码已注册
			user_register_phone.setText("");
			user_register_phone.setHint(getResources().getString(R.string.user_resgister_phone_has_been_register));
			user_register_phone.setHintTextColor(Color.parseColor("#FF4070"));
			break;
		case 10:
			// 验证码错误
			register_code.setText("");
			register_code.setHint(getResources().getString(R.string.user_register_code_error));
			register_code.setHintTextColor(Color.parseColor("#FF4070"));
			break;
		case 404:
			// 网络问题
			AppEDU.showToast(getResources().getString(R.string.net_state_fail),Toast.LENGTH_SHORT);
			break;

		}
	}

	@Override
	public void onLoginSuccess() {
		if (BaseTools.isBlindPhone) {// 若执行过绑定手机号流程,则清除保存的账号信息和头像,并注销QQ登录
			// The guest fallback login in onActivityResult reaches this branch because the flag is
			// still set there. It drops stored credentials, the saved avatar file and the QQ
			// session, and the reset below lets later logins take the normal branch.
			BaseTools.clearShared(UserRegisterActivity.this);
			File file = new File(getApplicationContext().getFilesDir().getAbsolutePath(), "vip_photo.jpg");
			if (file.exists()) {
				file.delete();
			}
			if (UserThirdLogin.getmTencent() != null) {
				UserThirdLogin.getmTencent().logout(this.getApplication());
			}
			BaseTools.isBlindPhone=false;
		} else {
			// 登录成功，保存手机号和密码
			BaseTools.writeShared(this, "user", user_register_phone.getText().toString());
			BaseTools.writeShared(this, "password",
					user_register_mima_sure.getText().toString());
			setResult(RESULT_OK);
			sendStickyBroadcast(new Intent(AppConsts.LOCAL_MSG_FILTER.UPDATAUI.toString()));
			sendStickyBroadcast(new Intent(AppConsts.LOCAL_MSG_FILTER.UPDATABUYSTATE.toString()));
			// The phone path has no avatar step, so its flag is set before the two product
			// requests. Example: if the VIP list answers first, JY is false and isInitVip is set;
			// the JY reply then sees isInitVip and isInitPhoto true and opens SetCodeActivity.
			isInitPhoto = true;
			getVipInfo();
			getJYVipinfo();
		}
	}

	private void toActMain() {
		Intent intent = new Intent(this, ActMain.class);
		startAct(intent);
		finish();
	}

	private void toUserCenter() {
		Intent intent = new Intent(this, UserCenterActivity.class);
		startAct(intent);
		finish();
	}

	@Override
	public void onLoginFailed(int result) {
		// Only dismisses the loading dialog opened for a third-party attempt.
		getDialogInstance().cancelDialog();
	}

	public void onClickQqLogin() {
		// 用户点击QQ登录按钮
		getDialogInstance().showDialog();
		thirdLogin = new UserThirdLogin(UserRegisterActivity.this);

		// The listener is attached before QQLogin starts, so addThirdLoginListenerSuccess receives
		// the provider's result.
		thirdLogin.setOnUserThirdLoginListener(this);
		thirdLogin.QQLogin();
	}

	public void onClickWeiBoLogin() {
		// 用户点击微博登录按钮
		getDialogInstance().showDialog();
		thirdLogin = new UserThirdLogin(UserRegisterActivity.this);
		thirdLogin.WeiBoLogin();
		thirdLogin.setOnUserThirdLoginListener(this);
	}

	/*
	 * 微信授权登录
	 */
	public void onClickWechatLogin() {
		getDialogInstance().showDialog();
		thirdLogin = new UserThirdLogin(UserRegisterActivity.this);
		// onResume dismisses the dialog shown above whenever the activity comes back to the
		// foreground.
		thirdLogin.loginByWX();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// QQ登录回调（11101 为QQ登录请求码）
		if (requestCode == 11101 && resultCode == RESULT_OK) {
			if (thirdLogin != null && thirdLogin.getLoginListener() != null) {
				// Hands the QQ result to the Tencent SDK, which reports to the listener held by
				// thirdLogin; this is skipped if no helper was created.
				Tencent.onActivityResultData(requestCode, resultCode, data, thirdLogin.getLoginListener());
			}
		}
		// 用户取消了QQ登录事件
		else if (requestCode == 11101 && resultCode == RESULT_CANCELED) {
			getDialogInstance().cancelDialog();
		}
		// 微博SSO授权回调（32973 为微博SSO请求码）
		if (requestCode == 32973 && resultCode == RESULT_OK) {
			if (thirdLogin != null && thirdLogin.getmSsoHandler() != null) {
				thirdLogin.getmSsoHandler().authorizeCallBack(requestCode, resultCode, data);
			}
		}// 用户取消了微博登录事件
		else if ((requestCode == 32973 && resultCode != RESULT_OK)) {
			getDialogInstance().cancelDialog();
		}
		// 666 matches the startActivityForResult in MemberDetaileListenerSuccess, and the bind
		// screen reports its outcome in the boolean extra keyed "16".
		if (requestCode == 666 && resultCode == 16) {// 绑定手机号
			final boolean isBlindPhoneOk = data.getBooleanExtra("16", false);
			Lg.i(TAG, "resultCode == 16   " + isBlindPhoneOk);
			if (isBlindPhoneOk) {
				initOtherLoginOk();
				BaseTools.isBlindPhone=false;
			} else {
				AppEDU.showToast(getResources().getString(R.string.blind_phone_fail_otherlogin),
						Toast.LENGTH_SHORT);
				getDialogInstance().cancelDialog();
				// A failed bind falls back to a guest login. Because BaseTools.isBlindPhone is
				// still true, onLoginSuccess then clears the saved credentials and the QQ session.
				LoginRequest login = new LoginRequest("guest", "123456");
				login.setOnLoginListener(this);
				login.startRequest();
			}
		}
	}

	/**
	 * 三方登录
	 */
	public void loginByOther(String userPhone2, String userPassword2, String nickname) {
		// Sends the values taken from the provider map; the reply goes to onLoginOtherSuccess or
		// onLoginOtherFailed.
		LoginOtherRequest request = new LoginOtherRequest("", userPhone2, userPassword2, nickname, userPhoto);
		request.setOnLoginOtherListener(this);
		request.startRequest();
	}

	@Override
	public void onLoginOtherSuccess(int type, String loginWay, String jsonString) {
		// A successful third-party login is not final yet: the member profile is fetched first to
		// see whether a phone number is bound.
		getPhoneByOtherLogin();
	}

	@Override
	public void onLoginOtherFailed(int result) {
		AppEDU.showToast(getResources().getString(R.string.user_login_fail), Toast.LENGTH_SHORT);
		getDialogInstance().cancelDialog();
	}

	@Override
	public void addThirdLoginListenerSuccess(HashMap<String, String> loginInfo) {
		// Stored in fields because initOtherLoginOk, which runs later, saves them and downloads
		// the avatar.
		userPhone = loginInfo.get("userPhone");
		userPassword = loginInfo.get("userPassword");
		nickName = loginInfo.get("nickName");
		// 三方登录
		loginByOther(userPhone, userPassword, nickName);

		userPhoto = loginInfo.get("userPhoto");
	}

	@Override
	public void onUpAndSavePhotoSuccess() {
		// Position 2 sets isInitPhoto, unless both product lists have already answered, in which
		// case it navigates.
		initAllFinish(2, isInitPhoto, isInitVip, initJYVipFinished);
	}

	@Override
	protected void onResume() {
		// Resets the WeChat flag and closes any loading dialog on every resume, including on
		// return from a provider's app.
		if (isClickWXLogin) {
			isClickWXLogin = false;
		}
		getDialogInstance().cancelDialog();
		super.onResume();
	}

	/**
	 * 获取VIP数据
	 */
	public void getVipInfo() {
		MyProductRequest myProductRequest = new MyProductRequest();
		myProductRequest.setOnGetMyProductListener(this);
		myProductRequest.startRequest();
	}

	/**
	 * 获取教研vip数据
	 */
	public void getJYVipinfo() {
		ProductRequest productRequest = new ProductRequest();
		productRequest.setOnGetProductListener(this);
		productRequest.startRequest();
	}

	@Override
	public void onGetMyProductSuccess(List<Product> products) {
		if (products != null) {
			for (Product pro : products) {
				// Any product named "vip", in any letter case, marks the member VIP; the loop
				// stops at the first match.
				if ("vip".equalsIgnoreCase(pro.getName())) {
					AppEDU.member.setVip(true);
					break;
				}
			}
			// Completion is reported even for a null list, so the flow is never left waiting on
			// this step.
			initAllFinish(0, isInitVip, initJYVipFinished, isInitPhoto);
		} else {
			initAllFinish(0, isInitVip, initJYVipFinished, isInitPhoto);
		}
	}

	@Override
	public void onGetProductSuccess(List<Product> products) {
		if (products != null) {
			for (Product pro : products) {
				// An exact name match sets both the member VIP flag and BaseTools.isJYVip.
				if ("教研套餐".equals(pro.getName())) {
					AppEDU.member.setVip(true);
					BaseTools.isJYVip = true;
					break;
				}
			}
			initAllFinish(1, initJYVipFinished, isInitVip, isInitPhoto);
		} else {
			initAllFinish(1, initJYVipFinished, isInitVip, isInitPhoto);
		}
	}

	/**
	 * 数据初始化完成后的跳转
	 */
	public void initAllFinish(int position, boolean first, boolean second, boolean third) {
		// Each caller passes its own flag first and the other two steps' flags after, and only
		// those two are tested, so the last step to finish navigates. Example with an avatar: VIP
		// (0,f,f,f) sets isInitVip, then the avatar (2,f,t,f) sets isInitPhoto, then
		// teaching-research (1,f,t,t) opens SetCodeActivity.
		if (second && third) {
			Intent intent = new Intent(this, SetCodeActivity.class);
			startAct(intent);
			finish();
		} else {
			if (position == 0) {
				isInitVip = true;
			} else if (position == 1) {
				initJYVipFinished = true;
			} else {
				isInitPhoto = true;
			}
		}
	}

	public void networkStateError(String contain) {
		// Volley error strings containing "TimeoutError" get the slow-network message; every other
		// error gets the generic network message.
		if (contain.contains("TimeoutError")) {
			AppEDU.showToast(getResources().getString(R.string.user_register_fail_netlow), Toast.LENGTH_SHORT);
		} else {
			AppEDU.showToast(getResources().getString(R.string.user_register_fail_net), Toast.LENGTH_SHORT);
		}
	}

	public void initOtherLoginOk() {
		// 三方登录设置别名
		setJpushAlias();
		// Marks the session as a third-party login before the broadcasts, so receivers that
		// refresh the UI and purchase state can see it.
		AppEDU.loginInfo.setLoginOther(true);
		sendStickyBroadcast(new Intent(AppConsts.LOCAL_MSG_FILTER.UPDATAUI.toString()));
		sendStickyBroadcast(new Intent(AppConsts.LOCAL_MSG_FILTER.UPDATABUYSTATE.toString()));

		// 三方登录登录成功后，获取头像访问数据
		if (userPhoto != null && userPhoto.length() != 0) {
			UpAndSavePhoto upAndSavePhoto = new UpAndSavePhoto(this);
			upAndSavePhoto.setOnUpAndSavePhotoListener(this);
			upAndSavePhoto.readPhotoByNetFromThr(userPhoto, userPhone);
		} else {
			isInitPhoto = true;
		}
		// 获取VIP,教研VIP
		getVipInfo();
		getJYVipinfo();
		// 登录成功，保存手机号和密码
		BaseTools.writeShared(this, "user", userPhone);
		BaseTools.writeShared(this, "password", userPassword);

		// 0 is the value of Toast.LENGTH_SHORT.
		AppEDU.showToast(getResources().getString(R.string.user_login_other_sucess), 0);
	}

	private void setJpushAlias() {
		// Registers the member id as the push alias with no tags; the callback only logs the
		// status code.
		JPushInterface.setAliasAndTags(getApplicationContext(), ForceApplication.member.getMemberId(), null,
				new TagAliasCallback() {
					@Override
					public void gotResult(int code, String alias, Set<String> tags) {
						Log.i("JPush", "Jpush Tagstatus: " + code);
					}
				});
	}
	
	public void getPhoneByOtherLogin(){
		MemberDetaileRequest myDetaileRequest = new MemberDetaileRequest();
		// The profile reply is handled in MemberDetaileListenerSuccess.
		myDetaileRequest.starRequest();
		myDetaileRequest.setMemberDetaileListener(this);
	}

	@Override
	public void MemberDetaileListenerSuccess(MemberDetaileInfo myDetaileInfo) {
		// Only a success value of "1" is accepted; anything else closes the dialog and shows the
		// login-failure toast.
		if (myDetaileInfo.getSuccess() != null && myDetaileInfo.getSuccess().equals("1")) {
			// 获取用户已设定手机号
			phoneValue = myDetaileInfo.getPhone().toString().trim();
			if (phoneValue == null || phoneValue.length() == 0) {
				Intent showPhoneNumber = new Intent(this, UserCgPhoneActivity.class);
				// Setting this flag before opening the bind screen is what makes a later guest
				// fallback login clear stored data in onLoginSuccess.
				BaseTools.isBlindPhone=true;
				startActivityForResult(showPhoneNumber, 666);
			} else {
				// 若原手机号存在，直接完成三方登录
				initOtherLoginOk();
			}
		} else {
			getDialogInstance().cancelDialog();
			AppEDU.showToast(getResources().getString(R.string.user_login_fail), Toast.LENGTH_SHORT);
		}
	}

	
}
