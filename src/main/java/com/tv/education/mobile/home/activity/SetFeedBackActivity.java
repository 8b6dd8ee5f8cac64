/*
 * Collects a feedback question and a contact string from two text fields, checks them, and sends
 * them with AddFeedBackRequest. This activity is registered as the request's result listener. A
 * commit tap runs the checks in order and stops at the first failure with a toast. Only a filtered
 * question of at most 200 characters, with a contact accepted as mail, QQ or phone number, is
 * sent. onFeedBackSuccess reads the server's Root: a relogin flag opens the login dialog, and
 * otherwise success needs both fields equal to "1".
 */
package com.tv.education.mobile.home.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.drarilin.lib.entity.Root;
import com.drarilin.lib.request.AddFeedBackRequest;
import com.tv.education.mobile.ActSwipeBack;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.tools.BaseTools;

public class SetFeedBackActivity extends ActSwipeBack implements View.OnClickListener,AddFeedBackRequest.OnFeedBackListener {
    private TextView commit;
    private ImageView iv_back;
    private EditText feedback_quetion, contact;
    /**
     * Holds the trimmed, filtered question from the latest commit; onFeedBackSuccess copies it
     * into lastQustionVlaue, so it must not change between sending and the reply.
     */
    private String qustionVlaue = "";
    private String contactVlaue = "";
    /**
     * Question last confirmed by the server, compared case-insensitively at commit so the same
     * text is not sent again.
     */
    private String lastQustionVlaue = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_feedback);
        initView();
    }

    private void initView() {
        iv_back= (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        feedback_quetion= (EditText) findViewById(R.id.feedback_quetion);
        contact = (EditText) findViewById(R.id.contact);
        commit= (TextView) findViewById(R.id.commit);
        commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.commit:
                // isGuest is inherited; for a guest the commit tap does nothing in this method.
                if(!isGuest()) {
                    qustionVlaue = feedback_quetion.getText().toString().trim();
                    contactVlaue = contact.getText().toString().trim();

                    if (TextUtils.isEmpty(qustionVlaue)) {
                        AppEDU.showToast(getResources().getString(R.string.set_feed_question_empty), Toast.LENGTH_SHORT);
                        // break leaves the switch, so the first failed check ends the commit with
                        // only its toast.
                        break;
                    }

                    // The length limit applies after BaseTools.stringFilter, so a 205-character
                    // input that filters down to 198 characters passes.
                    qustionVlaue = BaseTools.stringFilter(qustionVlaue);

                    if (qustionVlaue.length() > 200) {
                        AppEDU.showToast(getResources().getString(R.string.set_feed_question_long), Toast.LENGTH_SHORT);
                        break;
                    }

                    if (TextUtils.isEmpty(contactVlaue)) {
                        AppEDU.showToast(getResources().getString(R.string.set_feed_error), Toast.LENGTH_SHORT);
                        break;
                    }

                    // The contact is rejected only when all three format checks fail; passing any
                    // one of mail, QQ or phone number is enough.
                    if (!BaseTools.isMail(contactVlaue) && !BaseTools.isQQ(contactVlaue) && !BaseTools.isPhoneNumber(contactVlaue)) {
                        AppEDU.showToast(getResources().getString(R.string.set_feed_error), Toast.LENGTH_SHORT);
                        break;
                    }

                    // A case-insensitive match with the last accepted question, such as "Help"
                    // after "help", skips the network call and just shows the success toast and
                    // closes.
                    if (!lastQustionVlaue.equalsIgnoreCase(qustionVlaue)) {
                        AddFeedBackRequest feedBackRequest = new AddFeedBackRequest(qustionVlaue, contactVlaue) {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                super.onErrorResponse(error);
                            }
                        };
                        // Results come back through onFeedBackSuccess on this activity; the
                        // anonymous subclass only passes errors on to the base handler, so a
                        // failed request shows no toast here.
                        feedBackRequest.setOnFeedBackListener(this);
                        feedBackRequest.startRequest();
                    } else {
                        AppEDU.showToast(getResources().getString(R.string.set_feed_sucess), Toast.LENGTH_SHORT);
                        finish();
                    }

                }
                break;
        }
    }

    @Override
    public void onFeedBackSuccess(Root root) {
        if (root.isRelogin()) {
            userLoginedDialog(getResources().getString(R.string.user_logined_content),
                    getResources().getString(R.string.user_logined_exit),getResources().getString(R.string.user_logined_relogin));
        }else {
            // Both success and result must be the string "1"; any other value, including null,
            // falls to the error toast.
            if ("1".equals(root.getSuccess()) && "1".equals(root.getResult())) {
                AppEDU.showToast(getResources().getString(R.string.set_feed_sucess), Toast.LENGTH_LONG);
                // Recorded only on server success, so a rejected question can be resent unchanged.
                lastQustionVlaue = qustionVlaue;
                finish();
            } else {
                AppEDU.showToast(getResources().getString(R.string.set_feed_error), Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is routed through ActSwipeBack's scrollToFinishActivity instead of the default
        // finish.
        scrollToFinishActivity();
    }
}
