/*
 * Shows and edits the signed-in member's profile: on creation it loads a local avatar and requests
 * the member details from the server, and the success callback fills the cached profile fields and
 * their labels. Nickname, school, ID card and phone are edited in child activities whose result
 * codes are handled in onActivityResult. Sex and grade are picked in popups. Every change except
 * the phone calls updateMemberInfo, which resends the whole cached profile;
 * onUpdatePayDetailsSuccess then refreshes the labels from the same fields. The avatar goes camera
 * or gallery, then crop, then UpAndSavePhoto. Signing out logs in as a guest and clears local
 * state in onLoginSuccess.
 */
package com.tv.education.mobile.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.entity.MemberDetaileInfo;
import com.drarilin.lib.entity.MemberInfo;
import com.drarilin.lib.request.LoginRequest;
import com.drarilin.lib.request.MemberDetaileRequest;
import com.drarilin.lib.request.UpdatePayDetailsRequest;
import com.tv.education.mobile.ActSwipeBack;
import com.tv.education.mobile.AppConsts;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.tools.Lg;
import com.tv.education.mobile.tools.UpAndSavePhoto;
import com.tv.education.mobile.view.SelectGradePop;
import com.tv.education.mobile.view.SelectPhotoPop;
import com.tv.education.mobile.view.SelectSexPop;

import java.io.File;
import java.util.Set;

public class UserCenterActivity extends ActSwipeBack implements View.OnClickListener, LoginRequest.OnLoginListener, UpdatePayDetailsRequest.OnUpdatePayDetailsListener, MemberDetaileRequest.onMemberDetaileListener {
	private static final String TAG = "UserCenterActivity";
	/* 头像文件 */
	private static final String PHOTO_FILE_NAME = "vip_photo.jpg";
	/**
	 * Request codes for the avatar flow; onActivityResult tells these apart from the text-edit
	 * request codes (111, 222, 333, 666) by requestCode, while text edits are recognised by
	 * resultCode.
	 */
	private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 结果

	private TextView userName, sex_tv, grade, school, id, phone_tv;
	private LinearLayout sign_out;
	private RelativeLayout photo_layout, name_layout, sex_layout, phone_layout, id_layout, school_layout, password_layout, grade_layout;
	private ImageView photo, iv_back;

	/**
	 * Set only when a camera shot is cropped, so the crop branch can delete the stored shot once
	 * the bitmap has been received.
	 */
	private File tempFile;
	/**
	 * Holds the full, unmasked number; the label only ever shows a masked form, and this value is
	 * sent with every profile update.
	 */
	private String phoneValue = "";

	private MemberInfo mMenberInfo = null;
	private SelectSexPop mySexPopuWindow;
	private SelectGradePop myGradePopuWindow;
	private SelectPhotoPop myPhotoPopuWindow;

	private String nickname = "";
	private String idValue = "";// 身份证号
	private String gradeValue = "";// 年级
	private String schoolValue = "";// 学校
	/**
	 * Every update request needs all profile fields, so values from the detail response are kept
	 * and sent back unchanged.
	 */
	private String teacherNo = "", years = "", area = "", subject = "", mail = "";// 本页不修改的项，保存时原样送回
	/**
	 * Starts at 2, which matches neither label branch, so the sex label keeps its layout text
	 * until the detail response sets 0 or 1.
	 */
	private int sextemp = 2;// 性别

	/**
	 * When true, the network avatar is not downloaded in MemberDetaileListenerSuccess, so a
	 * locally stored photo takes priority.
	 */
	private boolean isFilePhoto = false;// 判断文件中是否有头像

	private Intent broadcastIntent = null;

	/**
	 * 存放临时上传头像
	 */
	private Bitmap bitmap;
	private UpAndSavePhoto upAndSavePhoto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_center);
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		photo_layout = (RelativeLayout) findViewById(R.id.photo_layout);
		photo_layout.setOnClickListener(this);
		photo = (ImageView) findViewById(R.id.photo);
		photo.setOnClickListener(this);
		name_layout = (RelativeLayout) findViewById(R.id.name_layout);
		name_layout.setOnClickListener(this);
		sex_layout = (RelativeLayout) findViewById(R.id.sex_layout);
		sex_layout.setOnClickListener(this);
		id_layout = (RelativeLayout) findViewById(R.id.id_layout);
		id_layout.setOnClickListener(this);
		school_layout = (RelativeLayout) findViewById(R.id.school_layout);
		school_layout.setOnClickListener(this);
		grade_layout = (RelativeLayout) findViewById(R.id.grade_layout);
		grade_layout.setOnClickListener(this);
		phone_layout = (RelativeLayout) findViewById(R.id.phone_layout);
		phone_layout.setOnClickListener(this);
		password_layout = (RelativeLayout) findViewById(R.id.password_layout);
		password_layout.setOnClickListener(this);
		sign_out = (LinearLayout) findViewById(R.id.sign_out);
		sign_out.setOnClickListener(this);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);

		userName = (TextView) findViewById(R.id.userName);
		sex_tv = (TextView) findViewById(R.id.sex_tv);
		id = (TextView) findViewById(R.id.id);
		school = (TextView) findViewById(R.id.school);
		phone_tv = (TextView) findViewById(R.id.phone);
		grade = (TextView) findViewById(R.id.grade);

		// 读取本地图片
		upAndSavePhoto = new UpAndSavePhoto(UserCenterActivity.this, photo);
		// Tries the avatar saved on the device first; the result decides later whether the
		// server's head URL must be fetched.
		if (upAndSavePhoto.readPhotoByFile()) {
			isFilePhoto = true;
			Lg.i(TAG, "本地读取图片成功");
		} else {
			Lg.i(TAG, "本地读取图片失败");
			isFilePhoto = false;
		}
		// The details request fills the cached profile fields asynchronously in
		// MemberDetaileListenerSuccess.
		MemberDetaileRequest myDetaileRequest = new MemberDetaileRequest();
		myDetaileRequest.starRequest();
		myDetaileRequest.setMemberDetaileListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on each resume so a member cleared elsewhere closes this screen; the stored
		// object's truename is also updated after edits, so the name survives a return here.
		mMenberInfo = AppEDU.member;
		if (mMenberInfo != null) {
			// 性别：1为女2为保密0为男
			if ((mMenberInfo.getTruename() != null) && (mMenberInfo.getTruename().length() != 0)) {
				userName.setText(mMenberInfo.getTruename().trim());
			}
			// On the first resume the detail response may not have arrived yet, so these fields
			// can still hold their empty defaults and leave the labels unchanged.
			if (sextemp == 0) {
				sex_tv.setText(getResources().getString(R.string.select_male));
			} else if (sextemp == 1) {
				sex_tv.setText(getResources().getString(R.string.select_female));
			}

			// Third-party logins have no password here, and their phone comes from the detail
			// response instead of the member name.
			if (AppEDU.loginInfo.isLoginOther()) {
				password_layout.setVisibility(View.GONE);
			} else {
				phoneValue = ForceApplication.member.getMemberName();
				if (BaseTools.isPhoneNumber(phoneValue)) {

					// Masks the middle digits, e.g. 12345678901 becomes 123****8901; the substring
					// indexes assume the 11 characters accepted by isPhoneNumber.
					phone_tv.setText(phoneValue.substring(0, 3) + "****" + phoneValue.substring(7, 11));
				}
			}
			if ((gradeValue != null) && (gradeValue.length() != 0)) {
				grade.setText(gradeValue);
			}
			if ((schoolValue != null) && (schoolValue.length() != 0)) {
				school.setText(schoolValue);
			}
			if ((idValue != null) && (idValue.trim().length() != 0)) {
				id.setText(showID(idValue));
			}
		} else {
			finish();
		}

	}

	private void _sendLocalMsg() {
		Intent intent = new Intent("stop");
		sendStickyBroadcast(intent);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.photo_layout:
			postPhoto();
			break;
		case R.id.photo:
			postPhoto();
			break;
		case R.id.name_layout:
			// Nickname, ID, school and phone openings are gated by
			// BaseTools.isFastDoubleClick(1000), so a repeat tap within that interval does not
			// start a second editor.
			if (BaseTools.isFastDoubleClick(1000)) {
				changeName();
			}
			break;
		case R.id.sex_layout:
			selectSex();
			break;
		case R.id.id_layout:
			if (BaseTools.isFastDoubleClick(1000)) {
				editIdCard();
			}
			break;
		case R.id.school_layout:
			if (BaseTools.isFastDoubleClick(1000)) {
				editSchool();
			}
			break;
		case R.id.grade_layout:
			selectGrade();
			break;
		case R.id.phone_layout:
			if (BaseTools.isFastDoubleClick(1000)) {
				showPhoneNumber();
			}
			break;
		case R.id.password_layout:
			Intent changePassword = new Intent(UserCenterActivity.this, UserCgPwdActivity.class);
			startAct(changePassword);
			break;
		case R.id.sign_out:
			exitLogin();
			break;
		default:
			break;
		}

	}

	// 修改身份证
	private void editIdCard() {
		Intent changeIdcard = new Intent(UserCenterActivity.this, UserCgIDActivity.class);
		// The request code is only passed through; the ID editor's answer is recognised by result
		// code 13 in onActivityResult.
		startActivityForResult(changeIdcard, 222);
	}

	// 修改学校
	private void editSchool() {
		Intent changeSchool = new Intent(UserCenterActivity.this, UserCgSchoolActivity.class);
		startActivityForResult(changeSchool, 333);
	}

	// 修改昵称
	private void changeName() {
		Intent changeNickname = new Intent(UserCenterActivity.this, UserCgNameActivity.class);
		// 设置传值
		changeNickname.putExtra("Nickname", this.userName.getText().toString());
		startActivityForResult(changeNickname, 111);
	}

	// 修改电话号码
	private void showPhoneNumber() {
		Intent showPhoneNumber = new Intent(UserCenterActivity.this, UserCgPhoneActivity.class);
		// Passes the unmasked number held in phoneValue, not the masked label text.
		showPhoneNumber.putExtra("phonenumber", phoneValue);
		startActivityForResult(showPhoneNumber, 666);
	}

	private void selectSex() {
		mySexPopuWindow = new SelectSexPop(UserCenterActivity.this, mySexPopuWindowClick);
		mySexPopuWindow.showAtLocation((View) findViewById(R.id.personal_data_main), 88, 0, 0);
		mySexPopuWindow.setOnDismissListener(new poponDismissListener());
	}

	private void selectGrade() {
		myGradePopuWindow = new SelectGradePop(UserCenterActivity.this, myGradePopuWindowClick);
		myGradePopuWindow.showAtLocation((View) findViewById(R.id.personal_data_main), 88, 0, 0);
		myGradePopuWindow.setOnDismissListener(new poponDismissListener());
	}

	// 退出时设为游客身份登录
	private void exitLogin() {
		// Signing out is done by logging in as the guest account; local cleanup happens only in
		// onLoginSuccess, so a failed request leaves the user signed in.
		LoginRequest login = new LoginRequest("guest", "123456");
		login.setOnLoginListener(UserCenterActivity.this);
		login.startRequest();
	}

	// 提交会员信息更新请求
	private void updateMemberInfo(String nickname, int sextemp, String idValue, String gradeValue, String schoolValue) {
		// Sends the whole profile with an empty second argument, the untouched fields and the
		// current phoneValue; the dialog is closed by whichever update callback fires.
		UpdatePayDetailsRequest myDetailsRequest = new UpdatePayDetailsRequest(nickname, "", sextemp, idValue, teacherNo, years, area, schoolValue, gradeValue, subject, mail, phoneValue, getApplication());
		myDetailsRequest.startRequest();
		myDetailsRequest.setUpdatePayDetailsListener(this);
		getDialogInstance().showDialog();
	}

	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
		}
	}

	/**
	 * 点击跳出弹窗显示内容
	 */
	private View.OnClickListener mySexPopuWindowClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.sex_male_tv:
				// Each choice closes the popup, stores 0 or 1 and submits at once; the label
				// changes only when the update succeeds.
				mySexPopuWindow.dismiss();
				sextemp = 0;
				updateMemberInfo(nickname, sextemp, idValue, gradeValue, schoolValue);
				break;

			case R.id.sex_female_tv:
				mySexPopuWindow.dismiss();
				sextemp = 1;
				updateMemberInfo(nickname, sextemp, idValue, gradeValue, schoolValue);
				break;

			default:
				break;
			}

		}
	};

	private View.OnClickListener myGradePopuWindowClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.grade_gaoyi_tv:
				gradeValue = "高一";
				break;

			case R.id.grade_gaoer_tv:
				gradeValue = "高二";
				break;
			case R.id.grade_gaosan_tv:
				gradeValue = "高三";
				break;

			default:
				break;
			}
			// Any click reaching this listener closes the popup and submits; a click outside the
			// three grade views leaves gradeValue as it was.
			myGradePopuWindow.dismiss();
			updateMemberInfo(nickname, sextemp, idValue, gradeValue, schoolValue);
		}
	};
	private View.OnClickListener myPhotoPopuWindowClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.select_photo_camera:
				// The popup is dismissed before the camera or gallery activity starts.
				myPhotoPopuWindow.dismiss();
				camera();
				break;

			case R.id.select_photo_album:
				myPhotoPopuWindow.dismiss();
				gallery();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 退出登录成功后清除本地缓存并跳转登录页
	 */
	public void onLoginSuccess() {

		// Clears local preferences and deletes the avatar copy in the app's files directory, so
		// the next user does not see this avatar.
		BaseTools.clearShared(this);
		File realFile = new File(getApplicationContext().getFilesDir().getAbsolutePath(), PHOTO_FILE_NAME);
		if (realFile.exists()) {
			realFile.delete();
		}
		if (UserThirdLogin.getmTencent() != null) {
			UserThirdLogin.getmTencent().logout(getApplication());
		}
		if (broadcastIntent != null) {
			removeStickyBroadcast(broadcastIntent);
		}
		// Sticky broadcasts stay available to receivers registered later, so other screens can
		// refresh their UI and purchase state after this activity finishes.
		Intent intent = new Intent(AppConsts.LOCAL_MSG_FILTER.UPDATAUI.toString());
		sendStickyBroadcast(intent);

		Intent intent_buy_state = new Intent(AppConsts.LOCAL_MSG_FILTER.UPDATABUYSTATE.toString());
		sendStickyBroadcast(intent_buy_state);

		AppEDU.showToast(getResources().getString(R.string.user_sign_out_sucess), Toast.LENGTH_SHORT);
		//JPush设为游客登陆
			JPushInterface.setAliasAndTags(getApplicationContext(), "guest", null, new TagAliasCallback() {

				@Override
				public void gotResult(int responseCode, String logs, Set<String> s) {

					Log.i("JPush", "Jpush Tagstatus: " + responseCode);
				}
			});
		
		// Opens the login screen and closes this one, so back does not return to the old profile.
		Intent intent_sign_out = new Intent();
		intent_sign_out.setClass(UserCenterActivity.this, UserLoginActivity.class);
		startActivity(intent_sign_out);
		finish();
	}

	public void onLoginFailed(int arg0) {

		AppEDU.showToast(getResources().getString(R.string.user_sign_out_fail), Toast.LENGTH_SHORT);
	}

	public void onUpdatePayDetailsSuccess() {
		getDialogInstance().cancelDialog();
		// A sextemp of 2 leaves the sex label unchanged.
		if (sextemp == 0) {
			sex_tv.setText(getResources().getString(R.string.select_male));
		} else if (sextemp == 1) {
			sex_tv.setText(getResources().getString(R.string.select_female));
		}
		// 设置
		if ((nickname != null) && (nickname.length() != 0)) {
			Lg.i(TAG, "Suce:  nickname" + nickname);
			userName.setText(nickname);
		}
		if ((gradeValue != null) && (gradeValue.length() != 0)) {
			grade.setText(gradeValue);
		}
		if ((schoolValue != null) && (schoolValue.length() != 0)) {
			school.setText(schoolValue);
		}
		if ((idValue != null) && (idValue.trim().length() != 0)) {
			id.setText(showID(idValue));
		}
		if (mMenberInfo != null) {
			// Keeps the shared member's name in step, so onResume shows the new nickname.
			mMenberInfo.setTruename(nickname);
		}
		AppEDU.showToast(getResources().getString(R.string.user_save_sucess), Toast.LENGTH_SHORT);
	}

	public void onUpdatePayDetailsFaild(boolean reLogin) {
		getDialogInstance().cancelDialog();
		// On a reLogin failure the dialog is shown and the failure toast still appears.
		if (reLogin) {
			userLoginedDialog(getResources().getString(R.string.user_logined_content), getResources().getString(R.string.user_logined_exit),
					getResources().getString(R.string.user_logined_relogin));
		}
		AppEDU.showToast(getResources().getString(R.string.user_save_fail), Toast.LENGTH_SHORT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Lg.i(TAG, "请求码：  " + requestCode + "  结果码 ：——>>>>" + resultCode);
		// The gallery branch checks only for data, not resultCode; a cancel that returns no intent
		// simply skips the crop.
		if (requestCode == PHOTO_REQUEST_GALLERY) {

			if (data != null) {
				// 得到图片的全路径
				Uri uri = data.getData();
				crop(uri);
			}

		} else if (requestCode == PHOTO_REQUEST_CAMERA && resultCode == RESULT_OK) {
			if (hasSdcard()) {
				// Uses the same external file that camera() gave the camera app as its output, so
				// the captured shot is read back from there.
				tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
				crop(Uri.fromFile(tempFile));
			} else {
				AppEDU.showToast("未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT);
			}
		} else if (requestCode == PHOTO_REQUEST_CUT) {
			try {
				// The cropper was asked for return-data, so the image arrives as a bitmap extra;
				// if data is null, the exception is caught and the avatar stays as it was.
				bitmap = data.getParcelableExtra("data");
				if (tempFile != null) {
					tempFile.delete();
				}
				upAndSavePhoto = new UpAndSavePhoto(this, photo, bitmap);
				upAndSavePhoto.saveAndPushBitmap();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 修改昵称返回信息
		if (resultCode == 11) {
			nickname = data.getStringExtra("11");
			Lg.i(TAG, "nickname->>>" + nickname);
			updateMemberInfo(nickname, sextemp, idValue, gradeValue, schoolValue);
			// 修改学校返回信息
		} else if (resultCode == 12) {
			schoolValue = data.getStringExtra("12");
			updateMemberInfo(nickname, sextemp, idValue, gradeValue, schoolValue);
			// 修改身份证返回信息
		} else if (resultCode == 13) {
			idValue = data.getStringExtra("13");
			updateMemberInfo(nickname, sextemp, idValue, gradeValue, schoolValue);
		} else if (resultCode == 16) {
			// The phone editor's result updates only the field and label; no profile update is
			// sent from here.
			phoneValue = data.getStringExtra("16");
			Lg.i(TAG, "resultCode == 16   " + phoneValue);
			if (BaseTools.isPhoneNumber(phoneValue)) {
				phone_tv.setText(phoneValue.substring(0, 3) + "****" + phoneValue.substring(7, 11));
			}
		}
	}

	@Override
	public void MemberDetaileListenerSuccess(MemberDetaileInfo myDetaileInfo) {
		Lg.i(TAG, "MemberDetaileListenerSuccess");
		getDialogInstance().cancelDialog();
		// A reLogin response only shows the re-login dialog; none of the cached fields are filled.
		if (myDetaileInfo.isReLogin()) {
			userLoginedDialog(getResources().getString(R.string.user_logined_content), getResources().getString(R.string.user_logined_exit),
					getResources().getString(R.string.user_logined_relogin));
		} else {
			if (myDetaileInfo.getSuccess() != null && myDetaileInfo.getSuccess().equals("1")) {
				Lg.i(TAG, myDetaileInfo.toString());
				// 设置
				nickname = myDetaileInfo.getTruename().toString().trim();
				gradeValue = myDetaileInfo.getGrade().toString().trim();
				schoolValue = myDetaileInfo.getSchool().toString().trim();
				idValue = myDetaileInfo.getIdCard().toString().trim();
				teacherNo = myDetaileInfo.getTeacherNo();
				years = myDetaileInfo.getSeniority();
				area = myDetaileInfo.getArea();
				subject = myDetaileInfo.getSubject();
				mail = myDetaileInfo.getEmail();
				// For normal logins phoneValue already holds the member name set in onResume, so
				// the server phone is used only for third-party logins.
				if (AppEDU.loginInfo.isLoginOther()) {
					phoneValue = myDetaileInfo.getPhone().toString().trim();
				}

				// 设置头像
				if (myDetaileInfo.getHead() != null) {
					String url = myDetaileInfo.getHead().toString().trim();
					AppEDU.member.setHeadUrl(url);
					// Downloads the avatar only when no local copy was read in initView.
					if (!isFilePhoto && (upAndSavePhoto != null)) {
						upAndSavePhoto.readPhotoByNetFromTel(url);
					}
				}
				// 设置
				if ((nickname != null) && (nickname.length() != 0)) {
					userName.setText(nickname);
				}
				// A sex of "0" or the text "null" shows male, "1" shows female; any other value
				// leaves the label as it is.
				if (myDetaileInfo.getSex().equals("0") || myDetaileInfo.getSex().equals("null")) {
					sex_tv.setText(getResources().getString(R.string.select_male));
				} else if (myDetaileInfo.getSex().equals("1")) {
					sex_tv.setText(getResources().getString(R.string.select_female));
				}
				if ((gradeValue != null) && (gradeValue.length() != 0)) {
					grade.setText(gradeValue);
				}
				if ((schoolValue != null) && (schoolValue.length() != 0)) {
					school.setText(schoolValue);
				}
				if ((idValue != null) && (idValue.trim().length() != 0)) {
					id.setText(showID(idValue));
				}
				if ((phoneValue != null) && (phoneValue.trim().length() != 0) && BaseTools.isPhoneNumber(phoneValue)) {
					phone_tv.setText(phoneValue.substring(0, 3) + "****" + phoneValue.substring(7, 11));
				}

			// 性别为"null"时按男处理
			String sex = myDetaileInfo.getSex().trim();
			// Maps "null" to 0 and parses the rest, e.g. "1" gives 1; a non-numeric value would
			// throw from parseInt.
			sextemp = sex.equals("null") ? 0 : Integer.parseInt(sex);
			if (mMenberInfo != null) {
				mMenberInfo.setTruename(nickname);
			}
			}
		}

	}

	private void postPhoto() {
		myPhotoPopuWindow = new SelectPhotoPop(UserCenterActivity.this, myPhotoPopuWindowClick);
		myPhotoPopuWindow.showAtLocation((View) findViewById(R.id.personal_data_main), 88, 0, 0);
		myPhotoPopuWindow.setOnDismissListener(new poponDismissListener());
	}

	private void gallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	private void camera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (hasSdcard()) {
			// Without mounted storage no output file is given, and onActivityResult then shows a
			// toast instead of cropping.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
		}
		startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
	}

	private void crop(final Uri uri) {
		// Asks for a square crop scaled to 250 by 250 and returned inline as a bitmap, which the
		// PHOTO_REQUEST_CUT branch reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * 检查是否有存储卡
	 *
	 * @return
	 */
	private boolean hasSdcard() {
		// Storage counts as present only in the MEDIA_MOUNTED state.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 身份证显示格式前3后4，中间用*号代替
	 */
	public String showID(String id) {

		// For 18 characters keeps the first 3 and last 4 with 11 stars, e.g. 18 characters stay 18
		// long; any other length keeps characters 0–2 and 11–14 with 8 stars, so the input must
		// have at least 15 characters.
		return id.length() == 18 ? (id.substring(0, 3) + "***********" + id.substring(14, 18)) : (id.substring(0, 3) + "********" + id.substring(11, 15));
	}
}
