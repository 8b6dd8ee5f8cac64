/*
 * Lets the user bind a lesson code (听课码). initView shows only an already-bound notice when the
 * login info holds a code; otherwise it shows an input box and a bind button. Pressing the button
 * sends the typed text to testCode, which checks its length and then submits it through CodeHttp.
 * The reply string goes to resultToChangeUi, which posts the UI update and, on success, stores the
 * code in the shared login info. Back, the back key and most outcomes leave through
 * finishActivity, which acts on the other-device login flag and the from extra.
 */
package com.tv.education.mobile.usernew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarilin.lib.ForceApplication;
import com.tv.education.mobile.ActSwipeBack;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.usernew.data.CodeHttp;

/**
 * Description :设置听课码
 */
public class SetCodeActivity extends ActSwipeBack{
	
	private ImageView iv_back;
	private LinearLayout ll_code_next;
	private EditText user_edit_code;
	private TextView code_next,tvTitle,txt_banded;
	/**
	 * Last code sent to the server; resultToChangeUi copies it into the login info when the reply
	 * is "1".
	 */
	private String code;
	private String testing="绑定";
	private String resume="绑定";
	/**
	 * Taken from the "from" intent extra; when it is null and the account is logged in elsewhere,
	 * finishActivity keeps the screen open.
	 */
	private String from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_code);
		
		initView();
	}

	private void initView() {
		iv_back=(ImageView) findViewById(R.id.iv_back);
		user_edit_code=(EditText) findViewById(R.id.user_edit_code);
		ll_code_next=(LinearLayout) findViewById(R.id.ll_code_next);
		code_next=(TextView) findViewById(R.id.code_next);
		txt_banded = (TextView)findViewById(R.id.txt_banded);

		tvTitle = (TextView)findViewById(R.id.tvTitle);
		tvTitle.setText("绑定听课码");
		
		iv_back.setOnClickListener(listener);
		ll_code_next.setOnClickListener(listener);
		if(getIntent()!=null){
			from=getIntent().getStringExtra("from");
		}
		user_edit_code.addTextChangedListener(watcher);

		// An empty stored code means nothing is bound yet, so the input and button are shown;
		// otherwise only the bound notice is visible.
		if(!AppEDU.loginInfo.getCode().isEmpty()){
			txt_banded.setVisibility(View.VISIBLE);
			user_edit_code.setVisibility(View.GONE);
			ll_code_next.setVisibility(View.GONE);
		}else{
			txt_banded.setVisibility(View.GONE);
			user_edit_code.setVisibility(View.VISIBLE);
			ll_code_next.setVisibility(View.VISIBLE);
		}
		
	}
	
	//监听事件
	private View.OnClickListener listener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				finishActivity();
				break;
			case R.id.ll_code_next:
				String next=code_next.getText().toString();
				// The text watcher and the failure branches set the label to "绑定", so a matching
				// label submits the typed code; any other label just leaves the screen.
				if(next.equals(testing) || next.equals(resume)){
					Editable edt_code = user_edit_code.getText();
					final String code=edt_code.toString();
					Log.e("www", "....................code:"+code);
					testCode(code);
				}else{
					finishActivity();
				}
				break;
			default:
				break;
			}
		}
	};
	
	
	//监听用户输入的听课码
	private TextWatcher watcher=new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			code_next.setText(testing);
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			code_next.setText(testing);
		}
	};
	
	
	//判断听课码是否符合要求
	private void testCode(String code){
		if(code==null){
			user_edit_code.setHint("请输入至少6位数字和字母的听课码");
		}else{
			// Length is measured after trimming, so " ab12 " counts as 4 and is cleared with a
			// hint, while "ab12cd" goes to the server.
			if(code.trim().length()<6){
				user_edit_code.setText("");
				user_edit_code.setHint("请输入至少6位数字和字母的听课码");
			}else{
				//此处为联网接口，查询听课码是否存在且与用户本人匹配
				this.code = code;
				CodeHttp codeHttp=new CodeHttp();
				codeHttp.startGetCode(code, new CodeHttp.OnBuyChannelListener() {
					@Override
					public void onBuyChannelSuccess(String result) {
						resultToChangeUi(result);
						Log.e("www", "..............code:"+result);
					}
				});
			}
		}
	}

	
	//实体返回键
	@Override
	public void onBackPressed() {
		finishActivity();
	}
	/**
	 * The Handler is created on the thread that calls this method, and the runnable posted to it
	 * runs on that thread's looper.
	 */
	private void resultToChangeUi(final String result){
		Handler handler=new Handler();
		Runnable runnable =new Runnable() {
			@Override
			public void run() {
				// Reply codes: "0" bind failed, "1" bound, "2" wrong code, "3" already bound; any
				// other reply is only logged.
				if(result.equals("0")){//绑定听课码失败
					Toast.makeText(SetCodeActivity.this, "绑定听课码失败！", Toast.LENGTH_LONG).show();
					code_next.setText("绑定");
				}else if(result.equals("1")){//绑定听课码成功
					AppEDU.loginInfo.setCode(code);
					Toast.makeText(SetCodeActivity.this, "绑定听课码成功！", Toast.LENGTH_LONG).show();
					finishActivity();
				}else if(result.equals("2")){//听课码错误
					Toast.makeText(SetCodeActivity.this, "听课码错误！", Toast.LENGTH_LONG).show();
					user_edit_code.setText("");
					code_next.setText("绑定");
				}else if(result.equals("3")){//已经绑定
					finishActivity();
					Toast.makeText(SetCodeActivity.this, "已经绑定听课码！", Toast.LENGTH_LONG).show();
				}else{
					Log.e("www", "............."+result);
				}
			}
		};
		handler.post(runnable);
		
	}
	private void finishActivity(){
		// When logged in elsewhere and no "from" extra was given, only a toast is shown and the
		// activity stays open.
		if(AppEDU.loginInfo.isLoginOther()){//他处登录
			if(from==null){
				AppEDU.showToast(SetCodeActivity.this.getResources().getString(R.string.user_login_other_sucess), 0);
			}else{
				finish();
			}
		}else {//正常登录
			// The WeChat login path also sends a sticky "stop" broadcast before finishing.
			if(ForceApplication.otherLogin.equals("weChat")){
				_sendLocalMsg();
			}
			finish();
		}
	}

	private void _sendLocalMsg() {
		Intent intentStop = new Intent("stop");
		this.sendStickyBroadcast(intentStop);
	}

}
