/*
 * Runs the teacher sign-up screen, where the user fills in a form, requests an SMS code and
 * submits a registration, and each server step answers through the listener callbacks this
 * activity implements. The get-code button first checks the phone format. It then asks whether the
 * phone is already a member, and only a "0" reply starts the SMS request and a 60-second countdown
 * on the button. The register button runs isIntegrity and then isResgeter, copies the fields into
 * the shared TeacherRequest, which the subject and grade popups and the area result have already
 * partly filled, and sends it. A successful registration saves the phone and password, sends two
 * sticky broadcasts and shows a tips dialog whose confirm button broadcasts "LOGIN", sets
 * RESULT_OK and closes the screen.
 */
package com.tv.education.mobile.usernew.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.drarilin.lib.entity.MemberDetaileInfo;
import com.drarilin.lib.entity.Product;
import com.drarilin.lib.entity.TeacherRequest;
import com.drarilin.lib.request.IsMemberExistRequest;
import com.drarilin.lib.request.LoginRequest;
import com.drarilin.lib.request.MemberDetaileRequest;
import com.drarilin.lib.request.MyProductRequest;
import com.drarilin.lib.request.ProductRequest;
import com.drarilin.lib.request.TeacherRegisterRequest;
import com.drarilin.lib.request.VerificationCodeRequest;
import com.tv.education.mobile.ActSwipeBack;
import com.tv.education.mobile.AppConsts;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.tools.GetCodeCountTimer;
import com.tv.education.mobile.tools.ToastUtils;
import com.tv.education.mobile.view.CommNetDialog;
import com.tv.education.mobile.view.SelectClassPop;
import com.tv.education.mobile.view.SelectGradePop;
import com.tv.education.mobile.view.SelectSexPop;

import java.util.Iterator;
import java.util.List;

/**
 * Set as the listener of every request it starts, so each server reply comes back to one of the
 * callback methods below on this activity instance.
 */
public class RegistTeacherActivity extends ActSwipeBack
		implements View.OnClickListener
		, IsMemberExistRequest.OnIsMemberExistListener, VerificationCodeRequest.OnVerificationCodeListener, TeacherRegisterRequest.OnRegisterByPhoneListener, LoginRequest.OnLoginListener, MemberDetaileRequest.onMemberDetaileListener, MyProductRequest.OnGetMyProductListener, ProductRequest.OnGetProductListener {

	private TextView btnGetCode;
	private Button btnRegist;
	private LinearLayout lltBoy, lltGirl, rltClass;
	private EditText edtPhone,  edtCode, edtName, edtPass,edtConfirmPass
			, edtId,edtTeacherNo, edtMail,edtSchool;
	private CheckBox  chkAgree;
	private TextView tvArea;
	private TextView tvLevel;
	private TextView tvClass;
	/**
	 * Defaults to true; toRegister sends "1" when true and "0" when false.
	 */
	private boolean isWomen = true;
	private SelectSexPop mySexPopuWindow; // 选择性别
	private SelectGradePop selectGradePop; // 选择年级
	private SelectClassPop selectClassPop; // 选择科目

	/**
	 * Filled in over the screen's lifetime: area comes from onActivityResult, subject and grade
	 * from the popups, and the remaining fields are copied in by toRegister just before sending.
	 */
	private TeacherRequest teacher = new TeacherRequest();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_regist_teacher);
		initView();
		// hideKeybord reads this field, and clicks can only arrive after onCreate returns, so it
		// is set by then even though it comes after initView.
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private void initView() {
		/**
		 * 顶部控件
		 */
		findViewById(R.id.iv_back).setOnClickListener(this);
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		TextView load_select = (TextView) findViewById(R.id.load_select);
		tvTitle.setText("注册");
		load_select.setText("登录");
		load_select.setOnClickListener(this);
		edtName= (EditText) findViewById(R.id.edtName);
		edtSchool= (EditText) findViewById(R.id.edtSchool);
		edtConfirmPass= (EditText) findViewById(R.id.edtConfirmPass);

		edtId = (EditText) findViewById(R.id.edtId);
		edtTeacherNo = (EditText) findViewById(R.id.edtTeacherNo);
		edtMail = (EditText) findViewById(R.id.edtMail);

		edtPhone = (EditText) findViewById(R.id.edtPhone);
		edtPass = (EditText) findViewById(R.id.edtPass);
		edtCode = (EditText) findViewById(R.id.edtCode);
		rltClass = (LinearLayout) findViewById(R.id.rltClass);

		lltBoy = (LinearLayout) findViewById(R.id.lltBoy);
		lltGirl = (LinearLayout) findViewById(R.id.lltGirl);
		btnGetCode = (TextView) findViewById(R.id.btnGetCode);
		btnRegist = (Button) findViewById(R.id.btnRegist);
		tvAgree = (TextView) findViewById(R.id.tvAgree);

		tvArea = (TextView) findViewById(R.id.tvArea);
		tvLevel = (TextView) findViewById(R.id.tvLevel);
		tvClass = (TextView) findViewById(R.id.tvClass);
		chkAgree = (CheckBox) findViewById(R.id.chkAgree);
		rltClass.setOnClickListener(this);
		btnGetCode.setOnClickListener(this);
		btnRegist.setOnClickListener(this);
		lltBoy.setOnClickListener(this);
		lltGirl.setOnClickListener(this);
		tvAgree.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				onBackPressed();
				break;
			case R.id.lltBoy:
				// Both views are toggled so only one sex option shows as selected; only isWomen is
				// read later, by toRegister.
				isWomen = false;
				lltBoy.setSelected(true);
				lltGirl.setSelected(false);
				break;
			case R.id.lltGirl:
				isWomen = true;
				lltBoy.setSelected(false);
				lltGirl.setSelected(true);
				break;
			case R.id.rltClass:
				// Opens the subject popup, then hides the soft keyboard if a focused view holds
				// it.
				selectClass();
				hideKeybord();
				break;
			case R.id.btnGetCode:
				getMessageCode();
				break;
			case R.id.tvAgree:
				startAct(new Intent(RegistTeacherActivity.this,SimpleWebActivity.class));
				break;
			case R.id.btnRegist:
				toRegister();
				break;
			// The top-right "登录" text just finishes this screen, returning to whatever started it.
			case R.id.load_select:
				finish();
				break;
		}
	}
	private InputMethodManager manager; // 隐藏软键盘
	// 隐藏软键盘
	private void hideKeybord() {
		// getCurrentFocus returns null when no view has focus, and hideSoftInputFromWindow needs a
		// window token, so both are checked first.
		if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 获取短信验证码
	 */
	public void getMessageCode() {
		String phoneText=edtPhone.getText().toString();
		//检测手机号格式
		if (BaseTools.isPhoneNumber(phoneText)) {
			IsMemberExistRequest myExistRequest=new IsMemberExistRequest(phoneText);
			myExistRequest.setOnIsMemberExistListenerListener(this);
			myExistRequest.starRequest();
		}else {
			edtPhone.setText("");
			ToastUtils.show(RegistTeacherActivity.this,getResources().getString(R.string.user_phone_error));
		}
	}

	/**
	 * Set by isResgeter from the phone, code and password fields; toRegister reads
	 * register_mimaValue after validation.
	 */
	String register_phoneValue;
	String register_codeValue;
	String register_mimaValue;

	/**
	 * 信息完整，注册
	 */
	public void toRegister() {
		// Form completeness is checked before the phone fields; each check shows its own message
		// and stops at the first failure, so the user sees one problem at a time.
		if (!isIntegrity()){
			return;
		}
		if (!isResgeter()){
			return;
		}
		teacher.setPhone(edtPhone.getText().toString());
		teacher.setPwd(edtPass.getText().toString());
		teacher.setCode(edtCode.getText().toString());
		teacher.setName(edtName.getText().toString());
		if (isWomen) {
			teacher.setSex("1");
		}else {
			teacher.setSex("0");
		}
		teacher.setTeacher_no(edtTeacherNo.getText().toString());
		teacher.setSchool(edtSchool.getText().toString());
		teacher.setIdcard(edtId.getText().toString());
		teacher.setEmail(edtMail.getText().toString());
		if (register_mimaValue==null||register_mimaValue.length()==0) {
			return;
		}
		// The server reply arrives in OnRegisterByPhoneSuccess or OnRegisterByPhoneFailed.
		TeacherRegisterRequest teacherRegisterRequest=new TeacherRegisterRequest(teacher);
		teacherRegisterRequest.startRequest();
		teacherRegisterRequest.setOnRegisterListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result with request code 111 and RESULT_OK is used; the "data" extra becomes the
		// area text, is recoloured to show a chosen value, and is stored in teacher.
		if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
			tvArea.setText(data.getStringExtra("data"));
			tvArea.setTextColor(getResources().getColor(R.color.text_title_light_dark));
			teacher.setArea(tvArea.getText().toString());
		}
	}
	/**
	 * Checks name, ID card, teacher certificate, school, email and the agreement checkbox in that
	 * order, toasting the first problem and returning false; only when every check passes does it
	 * return true. Lengths are minimums only, so longer values pass.
	 */
	private boolean isIntegrity() {
		boolean Integrity=false;

		String name = edtName.getText().toString(); // 用户名
		String idcard = edtId.getText().toString(); //身份证
		String teacherno = edtTeacherNo.getText().toString(); //教师证
		String school = edtSchool.getText().toString(); //学校
		String email = edtMail.getText().toString(); //邮箱

		if(name.length()==0){
			Toast.makeText(this, "姓名不能为空！", Toast.LENGTH_LONG).show();
		}else if(name.length() < 2){
			Toast.makeText(this, "姓名必须填写完整！", Toast.LENGTH_LONG).show();
		}else if(idcard!=null && idcard.length()<18){
			if(teacherno!=null && teacherno.length()<17){
				Toast.makeText(this, "身份证少于18位,教师资格证少于17位", Toast.LENGTH_LONG).show();

			}else{
				Toast.makeText(this, "身份证少于18位", Toast.LENGTH_LONG).show();
			}
		}else if(teacherno!=null && teacherno.length()<17){
			Toast.makeText(this, "教师资格证少于17位", Toast.LENGTH_LONG).show();
		}else if(school ==  null || school.length() == 0){
			Toast.makeText(this, "学校没有填写！", Toast.LENGTH_LONG).show();
		}else if (email==null) {
			Toast.makeText(this, "邮箱必须填写完整！", Toast.LENGTH_LONG).show();
		}else if(!email.contains("@")){
			Toast.makeText(this, "邮箱格式不正确！", Toast.LENGTH_LONG).show();
		}
		else if (!chkAgree.isChecked()) { // 未勾选注册协议
			AppEDU.showToast("请仔细阅读并勾选用户协议", Toast.LENGTH_SHORT);
		}else {
			Integrity=true;
		}

		return Integrity;
	}

	/**
	 * As a side effect it reads the phone, code and password into the register_* fields, then
	 * checks phone length, a non-empty password, a non-empty code, a matching confirmation and the
	 * password format, toasting and returning false at the first failure. The phone test is only a
	 * length of exactly 11 characters, unlike the BaseTools.isPhoneNumber test used before
	 * requesting a code; for example, a 10-digit number fails here with the phone error.
	 */
	public boolean isResgeter() {
		boolean isResgeter=false;
		register_phoneValue = edtPhone.getText().toString();

		register_codeValue = edtCode.getText().toString();

		register_mimaValue = edtPass.getText().toString();

		if(register_phoneValue.length()!=11){
			// 提示手机格式错误
			AppEDU.showToast(getResources().getString(R.string.user_phone_error), Toast.LENGTH_SHORT);
			return isResgeter;
		}

		//密码不能为空
		if(register_mimaValue==null ||"".equals(register_mimaValue)){
			AppEDU.showToast("密码不能为空", Toast.LENGTH_SHORT);
			return isResgeter;
		}

		//验证码不能为空
		if(register_codeValue.length()==0){
			// 验证码不能为空
			AppEDU.showToast(getResources().getString(R.string.user_register_code_error),
					Toast.LENGTH_SHORT);
			return isResgeter;
		}
		//两次输入密码不一致
		if (!register_mimaValue.equals(edtConfirmPass.getText().toString())) {
			// 提示两次输入的密码不一致
			AppEDU.showToast(
					getResources().getString(R.string.user_register_pwd_not_match),
					Toast.LENGTH_SHORT);
			return isResgeter;
		}
		//密码格式不正确
		if(!BaseTools.isTelephonePwd(register_mimaValue)){
			AppEDU.showToast(getResources().getString(R.string.user_pwdformat_error),
					Toast.LENGTH_SHORT);
			return isResgeter;
		}
		isResgeter=true;
		return isResgeter;
	}

	/**
	 * Each call builds a new popup anchored on lltParent with no offset and attaches a dismiss
	 * listener that does nothing; mySexPopuWindowClick dismisses whichever popup this field holds
	 * at that moment.
	 */
	private void selectSex() {
		mySexPopuWindow = new SelectSexPop(this, mySexPopuWindowClick);
		mySexPopuWindow.showAtLocation((View) findViewById(R.id.lltParent), 88,
				0, 0);
		mySexPopuWindow.setOnDismissListener(new poponDismissListener());
	}

	/**
	 * Same pattern as selectSex: a fresh SelectClassPop each time, so selectClassClick always
	 * dismisses the one currently shown.
	 */
	private void selectClass() {
		selectClassPop = new SelectClassPop(this, selectClassClick);
		selectClassPop.showAtLocation((View) findViewById(R.id.lltParent), 88,
				0, 0);
		selectClassPop.setOnDismissListener(new poponDismissListener());
	}

	/**
	 * Grade version of the same pattern; selectGradeClick dismisses selectGradePop and writes the
	 * chosen grade into tvLevel and teacher.
	 */
	private void selectGrade() {
		selectGradePop = new SelectGradePop(this, selectGradeClick);
		selectGradePop.showAtLocation((View) findViewById(R.id.lltParent), 88,
				0, 0);
		selectGradePop.setOnDismissListener(new poponDismissListener());
	}

	// 选择科目
	private OnClickListener selectClassClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The popup closes on any click routed here; an id not in the list leaves tvClass
			// unchanged, yet its current text is still recoloured and stored as the subject.
			selectClassPop.dismiss();
			switch (v.getId()) {
				case R.id.tvYuwen:// 语文
					tvClass.setText("语文");
					break;
				case R.id.tvShuxue:// 数学
					tvClass.setText("数学");
					break;
				case R.id.tvYingyu:// 英语
					tvClass.setText("英语");
					break;
				case R.id.tvWuli:// 物理
					tvClass.setText("物理");
					break;
				case R.id.tvHuaxue:// 化学
					tvClass.setText("化学");
					break;
				case R.id.tvShengwu:// 生物
					tvClass.setText("生物");
					break;
				case R.id.tvDili:// 地理
					tvClass.setText("地理");
					break;
				case R.id.tvLishi:// 历史
					tvClass.setText("历史");
					break;
				case R.id.tvZhengzhi:// 政治
					tvClass.setText("政治");
					break;
			}
			tvClass.setTextColor(getResources().getColor(R.color.text_title_light_dark));
			teacher.setSubject(tvClass.getText().toString());
		}

	};

	// 选择性别
	private OnClickListener mySexPopuWindowClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the two sex options dismiss the popup and set isWomen; the lltBoy and lltGirl
			// selection states are not updated here.
			switch (v.getId()) {
				case R.id.sex_male_tv: // Male
					mySexPopuWindow.dismiss();
					isWomen = false;
					break;
				case R.id.sex_female_tv: //Female
					mySexPopuWindow.dismiss();
					isWomen = true;
					break;
			}
		}
	};

	// 选择年级
	private OnClickListener selectGradeClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// As with subjects, the popup closes first; the chosen label, e.g. "初一" for tvChuyi,
			// is stored in teacher as the grade, and an unlisted id stores whatever tvLevel
			// already shows.
			selectGradePop.dismiss();
			switch (v.getId()) {
				case R.id.tvYi:// 小学一年级
					tvLevel.setText("一年级");
					break;
				case R.id.tvEr: // 小学二年级
					tvLevel.setText("二年级");
					break;
				case R.id.tvSan: // 小学三年级
					tvLevel.setText("三年级");
					break;
				case R.id.tvSi: // 小学四年级
					tvLevel.setText("四年级");
					break;
				case R.id.tvWu: // 小学五年级
					tvLevel.setText("五年级");
					break;
				case R.id.tvLiu: // 小学六年级
					tvLevel.setText("六年级");
					break;
				case R.id.tvChuyi: // 初中一年级
					tvLevel.setText("初一");
					break;
				case R.id.tvChuer: // 初中二年级
					tvLevel.setText("初二");
					break;
				case R.id.tvChusan: // 初中三年级
					tvLevel.setText("初三");
					break;
				case R.id.grade_gaoyi_tv: // 高中一年级
					tvLevel.setText("高一");
					break;
				case R.id.grade_gaoer_tv: // 高中二年级
					tvLevel.setText("高二");
					break;
				case R.id.grade_gaosan_tv: // 高中三年级
					tvLevel.setText("高三");
					break;
			}
			tvLevel.setTextColor(getResources().getColor(R.color.text_title_light_dark));
			teacher.setGrade(tvLevel.getText().toString());
		}

	};


	/**
	 * Attached to every popup; dismissing one triggers no extra work.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {

		}
	}
	//检查是否被注册
	@Override
	public void OnIsMemberExistSuccess(String Result) {
		// "0" means the phone is not yet a member and starts the SMS request; null or "404" means
		// the query failed; any other value is treated as already registered. The null test comes
		// first so equals is never called on null.
		if(Result!=null&&Result.equals("0")){
			MSM_reques(edtPhone);//获取验证码
		}else if (Result==null||Result.equals("404")) {
			//提示网络异常
			AppEDU.showToast(getResources().getString(R.string.net_state_fail),Toast.LENGTH_SHORT);
		}else{
			//已注册
			AppEDU.showToast(getResources().getString(R.string.user_resgister_phone_has_been_register), Toast.LENGTH_SHORT);
		}
	}

	private void MSM_reques(EditText phone) {
		//用户注册前需要先去获取验证码
		VerificationCodeRequest verCodeRequest=new VerificationCodeRequest(phone.getText().toString());
		verCodeRequest.setOnVerificationCodeListener(this);
		// The countdown starts right away without waiting for the SMS reply; GetCodeCountTimer
		// gets 60 000 ms in total with 1 000 ms ticks and the button to update.
		verCodeRequest.startRequest("");
		//倒计时60秒
		GetCodeCountTimer myCodeCountTimer=new GetCodeCountTimer(60*1000, 1000, btnGetCode);
		myCodeCountTimer.start();
	}

	@Override
	public void onGetVerificationCodeSuccess(String success) {
		// A null or "0" reply is shown as a failure in a centred long toast; any other reply shows
		// nothing.
		if(success==null || success.equals("0")){
			//获取验证码失败
			Toast toast= Toast.makeText(RegistTeacherActivity.this, getResources().getString(R.string.user_register_message_failure), Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER,0,0);
			toast.show();
		}
	}
	@Override
	public void OnRegisterByPhoneSuccess() {
		AppEDU.showToast(
				getResources().getString(R.string.user_register_sucess),
				Toast.LENGTH_SHORT);
		//注册成功
		BaseTools.writeShared(RegistTeacherActivity.this, "user",edtPhone.getText().toString());
		BaseTools.writeShared(RegistTeacherActivity.this, "password",edtPass.getText().toString());
		sendStickyBroadcast(new Intent(AppConsts.LOCAL_MSG_FILTER.UPDATAUI.toString()));
		sendStickyBroadcast(new Intent(AppConsts.LOCAL_MSG_FILTER.UPDATABUYSTATE.toString()));
		teachTips();
	}

	public void networkStateError(String e){
		// Any error text containing "TimeoutError" gets the slow-network message; every other text
		// gets the general network message.
		if(e.contains("TimeoutError")){
			//网速过慢，请稍后重试
			AppEDU.showToast(getResources().getString(R.string.user_register_fail_netlow), Toast.LENGTH_SHORT);
		}else {
			//当前网络不给力，请稍后再试
			AppEDU.showToast(getResources().getString(R.string.user_register_fail_net), Toast.LENGTH_SHORT);
		}
	}
	@Override
	public void OnRegisterByPhoneFailed(String result) {
		// result must be a decimal integer string, since Integer.parseInt throws
		// NumberFormatException otherwise; only 0, 10, 404 and 3 give feedback, and other codes
		// are ignored.
		int results=Integer.parseInt(result);
		switch (results) {
			case 0:
				// 注册失败
				AppEDU.showToast("注册失败", Toast.LENGTH_SHORT);
				break;
			case 10:// 验证码错误
				// Code 10 clears the code field and shows the error as a coloured hint so the user
				// retypes it; code 3 does the same on the phone field.
				edtCode.setText("");
				edtCode.setHint(getResources().getString(R.string.user_register_code_error));
				edtCode.setHintTextColor(Color.parseColor("#FF4070"));
				break;
			case 404:// 反馈网络异常
				AppEDU.showToast(getResources().getString(R.string.net_state_fail), Toast.LENGTH_SHORT);
				break;
			case 3:// 手机号已存在
				edtPhone.setText("");
				edtPhone.setHint(getResources().getString(R.string.user_resgister_phone_has_been_register));
				edtPhone.setHintTextColor(Color.parseColor("#FF4070"));
				break;
		}
	}

	@Override
	public void onLoginSuccess() {
		BaseTools.writeShared(RegistTeacherActivity.this, "user",edtPhone.getText().toString());
		BaseTools.writeShared(RegistTeacherActivity.this, "password",edtPass.getText().toString());
		sendStickyBroadcast(new Intent(AppConsts.LOCAL_MSG_FILTER.UPDATAUI.toString()));
		sendStickyBroadcast(new Intent(AppConsts.LOCAL_MSG_FILTER.UPDATABUYSTATE.toString()));
		teachTips();
	}

	/**
	 * One of three step flags combined by initAllFinish: isInitVip for the MyProductRequest reply
	 * (type 0), initJYVipFinished for the ProductRequest reply (type 1), isInitPhoto for any other
	 * type.
	 */
	private boolean isInitVip=false;
	/**
	 * 获取VIP信息
	 */
	public void getVipInfo() {

		MyProductRequest myProductRequest=new MyProductRequest();
		myProductRequest.setOnGetMyProductListener(this);
		myProductRequest.startRequest();

	}

	private boolean initJYVipFinished=false;

	/**
	 * 获取教研VIP信息
	 */
	public void getJYVipinfo(){
		ProductRequest productRequest=new ProductRequest();
		productRequest.setOnGetProductListener(this);
		productRequest.startRequest();
	}


	@Override
	public void onLoginFailed(int result) {
		AppEDU.showToast(getResources().getString(R.string.user_login_fail), Toast.LENGTH_SHORT);
		// Also closes the dialog held by getDialogInstance.
		getDialogInstance().cancelDialog();
	}
	@Override
	public void MemberDetaileListenerSuccess(MemberDetaileInfo myDetaileInfo) {
		// A missing audit value is stored as an empty string, so the AUDIT_VALUE key is written on
		// every reply.
		if (myDetaileInfo.getAudit() != null)
			BaseTools.writeShared(getApplicationContext(),"AUDIT_VALUE", myDetaileInfo.getAudit());
		else
			BaseTools.writeShared(getApplicationContext(),"AUDIT_VALUE", "");
		teachTips();
	}


	@Override
	public void onGetMyProductSuccess(List<Product> products) {

		// Matches a product named "vip" ignoring case and marks the member VIP on a match; type 0
		// is reported to initAllFinish on every path, including a null list or no match.
		if (products!=null){
			Iterator<Product> iterator = products.iterator();
			while (iterator.hasNext()){
				Product product = iterator.next();
				if ("vip".equalsIgnoreCase(product.getName())){
					AppEDU.member.setVip(true);
					initAllFinish(0,isInitVip,initJYVipFinished,isInitPhoto);
					return;
				}
			}
			initAllFinish(0,isInitVip,initJYVipFinished,isInitPhoto);
		}else{
			initAllFinish(0,isInitVip,initJYVipFinished,isInitPhoto);
		}
	}

	private boolean isInitPhoto=false;


	/**
	 * When both other steps have finished (oneInit and twoInit true), it shows the tips dialog
	 * without setting this step's flag; otherwise it records this step as done: type 0 sets
	 * isInitVip, 1 sets initJYVipFinished, and anything else sets isInitPhoto. For example, the
	 * ProductRequest reply passes isInitVip and isInitPhoto, and with true and false it only sets
	 * initJYVipFinished.
	 */
	public void initAllFinish(int type,boolean finished,boolean oneInit,boolean twoInit){
		if (oneInit&&twoInit){
			teachTips();
		}else{
			if (type==0){
				this.isInitVip=true;
			}else if(type==1){
				this.initJYVipFinished=true;
			}else{
				this.isInitPhoto=true;
			}
		}
	}

	/**
	 * Reached from registration success, login success, member details and initAllFinish, and
	 * builds a new dialog each time. The cancel button is hidden and outside touches do not close
	 * it, leaving confirm as the only visible button. Confirm closes the dialog, sends a local
	 * "LOGIN" broadcast, returns RESULT_OK to the caller and finishes.
	 */
	public void teachTips() {
		myVipDialog = new CommNetDialog(RegistTeacherActivity.this,
				getResources().getString(R.string.user_register_teacher_tips),
				getResources().getString(R.string.pwd_sure), "关闭");
		myVipDialog.show();
		myVipDialog.setCanceledOnTouchOutside(false);
		myVipDialog.dialog_cancel.setVisibility(View.GONE);
		myVipDialog.dialog_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				myVipDialog.cancel();
				LocalBroadcastManager.getInstance(RegistTeacherActivity.this).sendBroadcast(new Intent("LOGIN"));
				setResult(RESULT_OK);
				finish();
			}
		});
		myVipDialog.show();
	}
	private void toUserCenter() {
		// Opens PersonInfoActvity through startAct and closes this screen.
		Intent intent=new Intent(RegistTeacherActivity.this,PersonInfoActvity.class);
		startAct(intent);
		finish();
	}

	private TextView tvAgree;
	@Override
	public void onGetProductSuccess(List<Product> products) {
		// Looks for a product named exactly "教研套餐" (case-sensitive); a match marks the member VIP
		// and sets BaseTools.isJYVip, and type 1 is reported to initAllFinish on every path.
		if (products!=null){
			Iterator<Product> iterator = products.iterator();
			while (iterator.hasNext()){
				Product product = iterator.next();
				if ("教研套餐".equals(product.getName())){
					AppEDU.member.setVip(true);
					BaseTools.isJYVip = true;
					initAllFinish(1,this.initJYVipFinished,isInitVip,isInitPhoto);
					return;
				}
			}
			initAllFinish(1,this.initJYVipFinished,isInitVip,isInitPhoto);
		}else{
			initAllFinish(1,this.initJYVipFinished,isInitVip,isInitPhoto);
		}
	}



}
