/*
 * Screen where a user enters a six-character listening code to bind, or skips the step. The next
 * button's label doubles as state: text-change callbacks switch it between testing and jump, and a
 * click either sends the code through CodeHttp or leaves. The server's reply comes back through
 * resultToChangeUi, which shows a toast and then relabels, clears the field or leaves.
 */
package com.tv.education.mobile.user;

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

public class SetCodeActivity extends ActSwipeBack{
    private ImageView iv_back;
    private EditText user_edit_code;
    private LinearLayout ll_code_next;
    private TextView code_next;
    /**
     * Labels compared with code_next's text on click; resultToChangeUi sets retry and done as
     * literals equal to resume and complete.
     */
    private String testing = "验证";
    private String resume = "重试";
    private String complete = "完成";
    private String jump = "跳过";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_code);
        initView();
    }

    private void initView(){
        iv_back = (ImageView) findViewById(R.id.iv_back);
        user_edit_code = (EditText) findViewById(R.id.user_edit_code);
        ll_code_next = (LinearLayout) findViewById(R.id.ll_code_next);
        code_next = (TextView) findViewById(R.id.code_next);

        iv_back.setOnClickListener(listener);
        ll_code_next.setOnClickListener(listener);
        user_edit_code.addTextChangedListener(watcher);
    }

    /**
     * A null code, or one not exactly six characters long once trimmed, gets the six-character hint
     * and sends nothing. A wrong length also clears the field.
     */
    private void testCode(String code){
        if(code == null){
            user_edit_code.setHint("请输入6位数字和字母的听课码");
            return;
        }else if(code.trim().length()!= 6){
            user_edit_code.setText("");
            user_edit_code.setHint("请输入6位数字和字母的听课码");
            return;
        }
        CodeHttp codeHttp = new CodeHttp();
        // Only the trimmed length is checked; the untrimmed text is what gets sent.
        codeHttp.startGetCode(code, new CodeHttp.OnBuyChannelListener() {
            @Override
            public void onBuyChannelSuccess(String result) {
                resultToChangeUi(result);
                Log.e("www", "..............code:"+result);

            }
        });
    }

    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //输入前，输入后的字数量在变化
            if(count>0){
                code_next.setText(testing);
            }
            if(count==0){
                code_next.setText(jump);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //在输入前的文字变化前调用
        }

        @Override
        public void afterTextChanged(Editable s) {
            //在输入后调用
            String code = s.toString();
            if(code!=null && !code.isEmpty()){
                code_next.setText(testing);
            }
            if(code==null || code.isEmpty()){
                code_next.setText(jump);
            }
        }
    };

    private void resultToChangeUi(final String result){
        // The updates are posted to a Handler on the current thread's looper, so they run after
        // this callback returns.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Server codes: 0 offers retry, 1 leaves, 2 clears the field and offers retry, and
                // 3 sets done so the next click leaves. Any other string, such as exception text
                // from CodeHttp, is only logged.
                if(result.equals("0")) {
                    Toast.makeText(SetCodeActivity.this, "绑定听课码失败！", Toast.LENGTH_LONG).show();
                    code_next.setText("重试");
                } else if(result.equals("1")){
                    Toast.makeText(SetCodeActivity.this, "绑定听课码成功！", Toast.LENGTH_LONG).show();
                    finishActivity();
                }else if(result.equals("2")){
                    Toast.makeText(SetCodeActivity.this, "听课码错误！", Toast.LENGTH_LONG).show();
                    user_edit_code.setText("");
                    code_next.setText("重试");
                }else if(result.equals("3")){
                    Toast.makeText(SetCodeActivity.this, "已经绑定听课码！", Toast.LENGTH_LONG).show();
                    code_next.setText("完成");
                }else {
                    Log.e("www", "............."+result);
                }
            }
        });
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int vienId = view.getId();
            switch (vienId) {
                case R.id.iv_back:
                    finishActivity();
                    break;
                case R.id.ll_code_next:
                    String next = code_next.getText().toString();
                    // The label picks the action: testing or retry sends the code, and jump or
                    // done leaves. For example, after result 2 the label reads retry, so this
                    // click validates again.
                    if(next.equals(testing)||next.equals(resume)){
                        Editable edt_code = user_edit_code.getText();
                        String code = edt_code.toString();
                        Log.e("www", "....................code:"+code);
                        testCode(code);
                    }else{
                        finishActivity();
                    }
                    break;
            }
        }
    };

    private void finishActivity(){
        // If isLoginOther is set, a toast shows and the user center opens; otherwise the screen
        // closes, after a stop broadcast when otherLogin is weChat.
        if (AppEDU.loginInfo.isLoginOther()) {
            AppEDU.showToast(getResources().getString(R.string.user_login_other_sucess), Toast.LENGTH_SHORT);
            toUserCenter();
        }else{
            if (ForceApplication.otherLogin.equals("weChat")) {
                _sendLocalMsg();
            }
            finish();
        }
    }

    private void _sendLocalMsg() {
        // Because it is sticky, a receiver registered after this call still gets the stop intent.
        Intent intent = new Intent("stop");
        sendStickyBroadcast(intent);
    }

    private void toUserCenter() {
        Intent intent = new Intent(this, UserCenterActivity.class);
        startAct(intent);
        if (ForceApplication.otherLogin.equals("weChat")) {
            _sendLocalMsg();
        }
        finish();
    }
}
