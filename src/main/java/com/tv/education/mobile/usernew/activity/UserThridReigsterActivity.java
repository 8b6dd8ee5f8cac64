/*
 * Completes sign-up for a user arriving from a third-party login. It shows the avatar and name
 * passed in the intent and lets the user pick student or teacher. It checks that the phone number
 * is unregistered, then requests an SMS code behind a 60-second countdown. It validates the form
 * and registers by phone together with the third-party token and name. On success it stores the
 * login way, history and credentials, broadcasts "LOGIN" and opens the info-completion screen. The
 * product and photo callbacks share three progress flags through initAllFinish, and every call of
 * initAllFinish ends in toImproveInfo.
 */
package com.tv.education.mobile.usernew.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.VolleyError;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.entity.Product;
import com.drarilin.lib.request.IsMemberExistRequest;
import com.drarilin.lib.request.MyProductRequest;
import com.drarilin.lib.request.ProductRequest;
import com.drarilin.lib.request.RegisterByPhoneRequest;
import com.drarilin.lib.request.VerificationCodeRequest;
import com.tv.education.mobile.ActSwipeBack;
import com.tv.education.mobile.AppConsts;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.tools.GetCodeCountTimer;
import com.tv.education.mobile.tools.Lg;
import com.tv.education.mobile.tools.ToastUtils;
import com.tv.education.mobile.tools.UpAndSavePhoto;
import com.tv.education.mobile.tools.WuUtil;

import java.util.List;
import java.util.Set;

public class UserThridReigsterActivity extends ActSwipeBack implements
		View.OnClickListener, IsMemberExistRequest.OnIsMemberExistListener,
		VerificationCodeRequest.OnVerificationCodeListener, UpAndSavePhoto.OnUpAndSavePhotoListener,
		MyProductRequest.OnGetMyProductListener, ProductRequest.OnGetProductListener,
		RegisterByPhoneRequest.OnRegisterByPhoneListener {
	
	/**
	 * Log tag used by the Lg and Log calls in this class.
	 */
	private static final String TAG = "UserRegisterActivity";
	
	private SimpleDraweeView sdIcon;
	private String icon;
	private String name;
	/**
	 * Third-party token from the launching intent, sent with the registration in startRequstThrid.
	 */
	private String token;
	private TextView tvUserName;
	private ImageView ivTypeStudent , ivTypeTeacher;
	/**
	 * Member type sent with the registration. It starts as ForceConstant.MEMBER_TYPE and is
	 * switched by the two type images.
	 */
	private String userType;

	private ImageView iv_back;// 返回

	private EditText etUserPhone, etCode, etPassword, etPasswordSure;// 手机号，验证码，密码，再次密码
	private TextView tvCodeSubmit;// 获取验证码
	private LinearLayout linRegister;// 注册
	private String register_codeValue;// 验证码
	private String register_mimaValue;// 密码
	private String register_phoneValue;// 输入的手机号

	private CheckBox chkAgree;//同意协议

	private InputMethodManager manager;

	private String userPhoto;

	/**
	 * Progress flags set by initAllFinish: who 0 sets isInitVip, who 1 sets initJYVipFinished, and
	 * any other value sets isInitPhoto.
	 */
	private boolean isInitVip = false;
	private boolean initJYVipFinished = false;
	private boolean isInitPhoto = false;
	private String loginWay;
	private String otherLoginInfo;

	private boolean isClickWXLogin = false;
	
	private String phoneValue = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImagePipelineConfig config =  ImagePipelineConfig.newBuilder(this)
				.setDownsampleEnabled(true)
				.build();
		// Fresco is initialized with downsampling before setContentView, because the layout
		// inflates a SimpleDraweeView, which needs Fresco ready.
		Fresco.initialize(this,config);
		setContentView(R.layout.activity_user_thrid_register);
		manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));

		initView();
	}

	/**
	 * @Title:initView
	 * @Description: 初始化控件
	 */
	public void initView() {
		// The extras are read here; any extra that is absent leaves its field null.
		if (getIntent()!= null){
			icon = getIntent().getStringExtra("icon");
			name = getIntent().getStringExtra("name");
			token = getIntent().getStringExtra("token");
			loginWay = getIntent().getStringExtra("loginWay");
			otherLoginInfo = getIntent().getStringExtra("otherLoginInfo");
		}

		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);

		findViewById(R.id.load_select).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		sdIcon = (SimpleDraweeView) findViewById(R.id.sdIcon);
		tvUserName= (TextView) findViewById(R.id.tvUserName);

		ivTypeStudent = (ImageView) findViewById(R.id.ivTypeStudent);
		ivTypeStudent.setOnClickListener(this);
		ivTypeTeacher = (ImageView) findViewById(R.id.ivTypeTeacher);
		ivTypeTeacher.setOnClickListener(this);

		etUserPhone = (EditText) findViewById(R.id.etUserPhone);
		etCode = (EditText) findViewById(R.id.etCode);
		tvCodeSubmit = (TextView) findViewById(R.id.tvCodeSubmit);
		
		TextView tvAgree = (TextView)findViewById(R.id.tvAgree);
		tvAgree.setOnClickListener(this);
		
		chkAgree = (CheckBox) findViewById(R.id.chkAgree);
		tvCodeSubmit.setOnClickListener(this);
		etPassword = (EditText) findViewById(R.id.etPassword);
		etPasswordSure = (EditText) findViewById(R.id.etPasswordSure);

		linRegister = (LinearLayout) findViewById(R.id.linRegister);
		linRegister.setOnClickListener(this);
		etPasswordSure.setOnClickListener(this);


		// Precondition: the intent must carry an "icon" extra, since Uri.parse receives it with no
		// null check.
		sdIcon.setImageURI(Uri.parse(icon));
		tvUserName.setText(name);

		//默认为学生
		userType = ForceConstant.MEMBER_TYPE;
		// Preselects the student image so the UI matches the default userType set just above.
		ivTypeStudent.setSelected(true);
	}

	@Override
	@RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
	public void onClick(View arg0) {
		switch (arg0.getId()) {

		case R.id.iv_back:
			finish();
			break;

		case R.id.tvAgree:
			startAct(new Intent(this, SimpleWebActivity.class));
			break;

		// The two type images act as a radio pair: each tap sets userType and flips both selection
		// states together.
		case R.id.ivTypeStudent:
			userType = ForceConstant.MEMBER_TYPE;
			ivTypeStudent.setSelected(true);
			ivTypeTeacher.setSelected(false);
			break;

		case R.id.ivTypeTeacher:
			userType = ForceConstant.MEMBER_TEACHER;
			ivTypeStudent.setSelected(false);
			ivTypeTeacher.setSelected(true);
			break;

		case R.id.tvCodeSubmit:
			getMessageCode();
			break;

		case R.id.linRegister:
			toRegister();
			
			break;

		// Tapping the password-confirm field hides the soft keyboard.
		case R.id.etPasswordSure:
			hideKeybord();

			break;
		default:
			break;
		}
	}

	/**
	 * @Title:getMessageCode @Description: 检测手机号是否已注册，未注册则获取验证码
	 */
	public void getMessageCode() {
		String phoneStr = etUserPhone.getText().toString();
		// A valid number starts an existence check, and the SMS is sent only from its callback. An
		// invalid number clears the field and shows a toast instead.
		if (BaseTools.isPhoneNumber(phoneStr)) {
			// 获取验证码
			IsMemberExistRequest myExistRequest = new IsMemberExistRequest(
					phoneStr);
			myExistRequest.setOnIsMemberExistListenerListener(this);
			myExistRequest.starRequest();
			// The button background changes as soon as the check is sent, before any result
			// arrives.
			tvCodeSubmit
					.setBackgroundResource(R.drawable.bt_huoquyzm_after);

		} else {
			etUserPhone.setText("");
			ToastUtils.show(this,
					getResources().getString(R.string.user_phone_error));
		}

	}

	/**
	 * @param Result
	 * @Title:OnIsMemberExistSuccess @Description: 手机号码是否已存在请求成功回调 @param
	 * Result
	 */
	@Override
	public void OnIsMemberExistSuccess(String Result) {
		// "0" means the number is free, so the code is requested. "404" maps to a network failure,
		// and any other value, null included, is reported as already registered.
		if (Result != null && Result.equals("0")) {
			MSM_reques(etUserPhone);

		} else{
			if ("404".equals(Result)){
				BaseTools.show(this, getResources().getString(R.string.net_state_fail));
			}else{
				BaseTools
						.show(this,
								getResources()
										.getString(
												R.string.user_resgister_phone_has_been_register));
			}
		}
	}

	/**
	 * @Title:hideKeybord @Description: 隐藏虚拟键盘 @param @return void 返回类型 @throws
	 */
	@RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
	private void hideKeybord() {
		// getCurrentFocus can be null when no view has focus, so both it and its window token are
		// checked before hiding.
		if (this.getCurrentFocus() != null
				&& this.getCurrentFocus().getWindowToken() != null) {
			manager.hideSoftInputFromWindow(this.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * @Title:MSM_reques @Description: 发送短信请求 @param etYdPhone @return void
	 *                   返回类型 @throws
	 */
	private void MSM_reques(EditText etYdPhone) {

		VerificationCodeRequest verCodeRequest = new VerificationCodeRequest(
				etYdPhone.getText().toString());
		verCodeRequest.setOnVerificationCodeListener(this);
		// The request is started with an empty string argument.
		verCodeRequest.startRequest("");
		// The countdown runs 60,000 ms in 1,000 ms ticks on tvCodeSubmit, so about 60 ticks. It
		// starts whatever the request's outcome.
		GetCodeCountTimer myCodeCountTimer = new GetCodeCountTimer(60 * 1000l,
				1000l, tvCodeSubmit);
		myCodeCountTimer.start();

	}

	/**
	 * @param success
	 * @Title:onGetVerificationCodeSuccess @Description: 验证码请求成功回调 @param
	 * success
	 */
	@Override
	public void onGetVerificationCodeSuccess(String success) {
		// Null or "0" is treated as a failed send; any other value passes silently.
		if (success == null || success.equals("0")) {
			BaseTools.show(this,
					getResources()
							.getString(R.string.user_register_message_failure));

		}
	}

	/**
	 * Runs the checks in order, and the first failure shows its message and returns false. For
	 * example, a 10-digit phone fails the length check, so the password is never examined. It also
	 * stores the phone, code and password fields that toRegister and OnRegisterByPhoneSuccess
	 * read.
	 */
	public boolean isResgeter() {
		boolean flag=false;
		register_phoneValue = etUserPhone.getText().toString();
		register_codeValue = etCode.getText().toString();
		register_mimaValue = etPassword.getText().toString();
		if (register_phoneValue.length() != 11) {
			BaseTools.show(this,
					getResources().getString(R.string.user_phone_error));
		} else if (register_mimaValue == null || "".equals(register_mimaValue)) {
			BaseTools.show(this,"密码不能为空");
		} else if (register_codeValue.length() == 0) {
			BaseTools.show(
					this,
					getResources().getString(
							R.string.user_register_code_error));
		} else if (!BaseTools.isTelephonePwd(register_mimaValue)) {
			BaseTools.show(this ,getResources().getString(R.string.user_pwdformat_error));
		} else if (!register_mimaValue.equals(etPasswordSure.getText().toString())) {
			BaseTools.show(this, "两次输入的密码不一致");
		} else if (!chkAgree.isChecked()) {
			BaseTools.show(this, "请仔细阅读并勾选用户协议");
		} else {
			flag=true;
		}
		return flag;
	}

	/**
	 * @Title:toRegister @Description: 注册 @param @return void 返回类型 @throws
	 */
	public void toRegister() {
		if (isResgeter()) {
			// The anonymous subclass routes Volley errors through networkStateError. The phone is
			// read from the field again rather than from register_phoneValue.
			RegisterByPhoneRequest myRegisterByPhoneRequest = new RegisterByPhoneRequest(
					etUserPhone.getText().toString(), register_mimaValue, null,
					register_codeValue, "", "") {
				@Override
				public void onErrorResponse(VolleyError arg0) {
					Lg.i(TAG, "RegisterByPhoneRequest->>>onErrorResponse");
					networkStateError(arg0.toString());
				}
			};

			myRegisterByPhoneRequest.setOnRegisterListener(this);
			
			// Sends the registration with the selected member type, the third-party token and the
			// display name.
			myRegisterByPhoneRequest.startRequstThrid(userType , token , name);
		}
	}

	/**
	 * Opens the info-completion screen without a type extra and closes this one.
	 */
	private void toImproveInfo(){
		Intent intent = new Intent(this , ThirdLoginImproInfoActvity.class);
		startAct(intent);
		finish();
	}



	/**
	 * 获取绑定手机号的结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 666 with result 16 is handled, and that case only logs the "16" boolean
		// extra.
		if (requestCode == 666 && resultCode == 16) {
			boolean isBlindPhoneOk = data.getBooleanExtra("16", false);
			Lg.i(TAG, "resultCode == 16   " + isBlindPhoneOk);
		}
	}


	/**
	 * @Title:onUpAndSavePhotoSuccess @Description: 上传照片成功的回调
	 */
	@Override
	public void onUpAndSavePhotoSuccess() {
		// Passes who = 2, so oneInit is isInitVip and twoInit is initJYVipFinished.
		initAllFinish(2 , isInitPhoto , isInitVip , initJYVipFinished);
	}


	@Override
	protected void onResume() {
		if (isClickWXLogin) {
			isClickWXLogin = false;
		}
        // Any dialog left showing is cancelled whenever the activity returns to the foreground.
        getDialogInstance().cancelDialog();
		super.onResume();
	}

	/**
	 * @Title:getJYVipinfo @Description: 获取教研套餐信息 @param @return void 返回类型 @throws
	 */
	public void getJYVipinfo() {
		ProductRequest productRequest = new ProductRequest();
		productRequest.setOnGetProductListener(this);
		productRequest.startRequest();
	}

	@Override
	public void onGetMyProductSuccess(List<Product> result) {
		if (result != null) {
			for (com.drarilin.lib.entity.Product myproduct : result) {
				// A product named "vip" in any case marks the member as VIP. Every path, matched,
				// unmatched or null list, reports who = 0.
				if ("vip".equalsIgnoreCase(myproduct.getName())) {
					AppEDU.member.setVip(true);
					initAllFinish(0 , isInitVip , initJYVipFinished , isInitPhoto);
					return;
				}
			}
			initAllFinish(0 , isInitVip , initJYVipFinished , isInitPhoto);
		} else {
			initAllFinish(0 , isInitVip , initJYVipFinished , isInitPhoto);
		}

	}

	@Override
	public void onGetProductSuccess(List<Product> result) {
		if (result != null) {
			for (com.drarilin.lib.entity.Product products : result) {
				// Only an exact name match on "教研套餐" sets both the member's VIP flag and
				// BaseTools.isJYVip. Every path reports who = 1.
				if ("教研套餐".equals(products.getName())) {
					AppEDU.member.setVip(true);
					BaseTools.isJYVip = true;
					initAllFinish(1 , initJYVipFinished , isInitVip , isInitPhoto);
					return;
				}
			}
			initAllFinish(1 , initJYVipFinished , isInitVip , isInitPhoto);
		} else {
			initAllFinish(1 , initJYVipFinished , isInitVip , isInitPhoto);
		}
	}


	/**
	 * When both other-task flags are true, this navigates without setting the caller's own flag.
	 * Otherwise it sets the caller's flag and then navigates. For example, with who = 1 and
	 * isInitVip false, initJYVipFinished becomes true and toImproveInfo still runs.
	 */
	public void initAllFinish(int who , boolean finished , boolean oneInit , boolean twoInit ) {
		if (oneInit && twoInit) {
			toImproveInfo();
			return;
		} else {

			if (who == 0){
				isInitVip = true;
			}else if (who == 1){
				initJYVipFinished = true;
			}else {
				isInitPhoto = true;
			}

			toImproveInfo();
		}
	}


	public void networkStateError(String errorStr) {
		// A Volley error whose text contains "TimeoutError" gets the slow-network message; any
		// other error gets the general network-failure message.
		if (errorStr.contains("TimeoutError")) {
			BaseTools.show(this,
					getResources()
							.getString(R.string.user_register_fail_netlow));
		} else {
			BaseTools.show(this,
					getResources().getString(R.string.user_register_fail_net));
		}
	}

	/**
	 * Sets the push alias, marks the login as third-party and sends two sticky UI-refresh
	 * broadcasts. With no userPhoto, the photo flag is set at once; otherwise an UpAndSavePhoto is
	 * created with this as listener. Finally it fetches the teaching-package info.
	 */
	public void initOtherLoginOk() {
		
		setJpushAlias();

		AppEDU.loginInfo.setLoginOther(true);
		sendStickyBroadcast(new Intent(AppConsts.LOCAL_MSG_FILTER.UPDATAUI.toString()));
		sendStickyBroadcast(new Intent(
				AppConsts.LOCAL_MSG_FILTER.UPDATABUYSTATE.toString()));

		if (userPhoto == null || userPhoto.length() == 0) {
			isInitPhoto = true;
		} else {
			UpAndSavePhoto myUpAndSavePhoto = new UpAndSavePhoto(UserThridReigsterActivity.this);
			myUpAndSavePhoto.setOnUpAndSavePhotoListener(this);
		}

		getJYVipinfo();
		
		BaseTools.show(this, getResources().getString(R.string.user_login_other_sucess));
	}

	/**
	 * 功能: jpush设置别名
	 *
	 */
	private void setJpushAlias() {
		// The alias is the current member id, and tags are passed as null. The callback only logs
		// the status code.
		JPushInterface.setAliasAndTags(getApplicationContext(),
				ForceApplication.member.getMemberId(),
				null, new TagAliasCallback() {

					@Override
					public void gotResult(int arg0, String arg1, Set<String> arg2) {
						Log.i("JPush", "Jpush Tagstatus: " + arg0);
					}
				});
	}

	@Override
	public void OnRegisterByPhoneSuccess() {
		
		// The login way and history are saved before the phone and password go to shared storage.
		WuUtil.saveOtherLoginWay(getApplicationContext(), loginWay);
		WuUtil.addHistory(getApplicationContext(), loginWay, otherLoginInfo);

		BaseTools.writeShared(UserThridReigsterActivity.this, "user",etUserPhone.getText().toString());
		BaseTools.writeShared(UserThridReigsterActivity.this, "password", register_mimaValue);
		
		// This local manager hides the InputMethodManager field of the same name inside this
		// method.
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
		manager.sendBroadcast(new Intent("LOGIN"));

		Intent intent = new Intent(UserThridReigsterActivity.this, ThirdLoginImproInfoActvity.class);

		// The completion screen receives TYPE_TEACHER only when userType equals MEMBER_TEACHER;
		// every other value sends TYPE_STUDENT.
		if (ForceConstant.MEMBER_TEACHER.equals(userType)){
			intent.putExtra("type" , ThirdLoginImproInfoActvity.TYPE_TEACHER);
		}else {
			intent.putExtra("type" , ThirdLoginImproInfoActvity.TYPE_STUDENT);
		}
		startActivity(intent);
		finish();
	}

	@Override
	public void OnRegisterByPhoneFailed(String Result) {
		// Result must be a decimal integer string, since Integer.parseInt throws
		// NumberFormatException otherwise. Code 3 clears the phone field, code 10 clears the code
		// field, and codes other than 0, 3, 10 and 404 show nothing.
		int results = Integer.parseInt(Result);
		switch (results) {

			case 0:
				AppEDU.showToast("注册失败", Toast.LENGTH_SHORT);
				break;

			case 3:
				etUserPhone.setText("");
				BaseTools.show(UserThridReigsterActivity.this,
						getResources().getString(
								R.string.user_resgister_phone_has_been_register));
				break;

			case 10:
				etCode.setText("");
				BaseTools.show(UserThridReigsterActivity.this,
						getResources().getString(
								R.string.user_register_code_error));
				break;

			case 404:
				BaseTools.show(UserThridReigsterActivity.this,
						getResources().getString(R.string.net_state_fail));
				break;

			default:
				break;
		}
		
	}
}
