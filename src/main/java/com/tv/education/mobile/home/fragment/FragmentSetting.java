/*
 * Shows a settings screen that toggles two persisted switches, opens the feedback, update and
 * about screens, clears the cache through a popup, and logs the user out. onViewCreated restores
 * each switch's selected state from shared preferences and fills in the cache size. The single
 * onClickListener field then dispatches every tap by view id. Logging out clears app data and
 * starts a guest LoginRequest. Whichever of onLoginSuccess or onLoginFailed fires runs
 * exitLoginCommon, which stores the guest credentials, broadcasts refresh intents and finishes the
 * hosting ActivityCommon.
 */
package com.tv.education.mobile.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarilin.lib.request.LoginRequest;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.activity.ActivityCommon;
import com.tv.education.mobile.home.activity.SetFeedBackActivity;
import com.tv.education.mobile.home.activity.SetUpdateActivity;
import com.tv.education.mobile.home.util.ClickUtil;
import com.tv.education.mobile.home.util.DataCleanManager;
import com.tv.education.mobile.home.widget.CommonPopup;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.view.LoadingDialog;

/*
 *   设置fragment界面
 */

public class FragmentSetting extends Fragment implements LoginRequest.OnLoginListener {
    //获取推送状态
    public static final String PUSH_STATE = "SETTING_PUSH_STATE";
    //获取wifi状态
    public static final String WIFI_STATE = "SETTING_WIFI_STATE";
    //按钮开启状态
    public static final String PUSH_STATE_ON = "1";
    public static final String WIFI_STATE_ON = "1";
    //按钮关闭状态
    public static final String PUSH_STATE_OFF = "0";
    /**
     * A stored value counts as on only when equals matches the ON constant, so any value other
     * than "1" reads as off.
     */
    public static final String WIFI_STATE_OFF = "0";
    //退出登录后使用的游客账号
    String userName = "guest";
    /**
     * The guest LoginRequest is sent with these credentials, and after logout they are also
     * written to the "user" and "password" preferences.
     */
    String password = "123456";
    /**
     * Holds the total cache size set in onViewCreated, and is reset to "0MB" one second after a
     * clear.
     */
    private TextView cacheSize;
    private View mainContainer;
    /**
     * A new popup is built on every clear_cache tap, and its inner listeners dismiss it through
     * this field, so the field must be assigned before any of them runs.
     */
    private CommonPopup cacheSetting;
    /**
     * Assigned only in exitLogin and read by exitLoginCommon, so it stays null until a logout has
     * begun.
     */
    private Context appContext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {

        // The view is inflated with no parent, so the container's layout params are not applied to
        // the root.
        return inflater.inflate(R.layout.fragment_setting, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //推送与wifi开关点击监听

        view.findViewById(R.id.push_container).setOnClickListener(onClickListener);

        // Both switch rows share one listener, and each switch's state is kept in its row's
        // selected flag rather than in a field.
        view.findViewById(R.id.wifi_container).setOnClickListener(onClickListener);

        //返回主界面
        view.findViewById(R.id.about_back).setOnClickListener(onClickListener);

        //关于我们
        view.findViewById(R.id.setting_about).setOnClickListener(onClickListener);

        //意见反馈
        view.findViewById(R.id.setting_advice).setOnClickListener(onClickListener);

        //退出登录
        view.findViewById(R.id.setting_btn_logout).setOnClickListener(onClickListener);
        //检测更新
        view.findViewById(R.id.setting_check_update).setOnClickListener(onClickListener);

        //清除缓存
        view.findViewById(R.id.clear_cache).setOnClickListener(onClickListener);

        cacheSize = (TextView) view.findViewById(R.id.cache_size);

        // Push defaults to off and Wi-Fi to on when nothing is stored, so on a first launch push
        // shows unselected and Wi-Fi shows selected. mainContainer anchors the cache popup and
        // also posts the delayed reset after clearing.
        mainContainer = view.findViewById(R.id.main_container);

        //获取是否开启推送
        String statePush = BaseTools.readShared(getContext(), PUSH_STATE, PUSH_STATE_OFF);
        //判断是否开启推送
        view.findViewById(R.id.push_container).setSelected(statePush.equals(PUSH_STATE_ON) ? true : false);

        //获取是否开启wifi
        String stateWIFI = BaseTools.readShared(getContext(), WIFI_STATE, WIFI_STATE_ON);
        //判断wifi
        view.findViewById(R.id.wifi_container).setSelected(stateWIFI.equals(WIFI_STATE_ON) ? true : false);

        // 显示缓存大小
        try {
            // If measuring the cache throws, the trace is printed and the label keeps its layout
            // text.
            String totalCacheSize = DataCleanManager.getTotalCacheSize(getContext());
            cacheSize.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * One listener serves every clickable row, and it dispatches on view id, so ids not listed do
     * nothing.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.push_container:
                    // The row is toggled first and its new state then persisted, so the stored
                    // value matches what is shown. For example, an unselected row becomes selected
                    // and "1" is written.
                    v.setSelected(!v.isSelected());
                    BaseTools.writeShared(getContext(), PUSH_STATE, v.isSelected() ? PUSH_STATE_ON : PUSH_STATE_OFF + "");
                    //点击设置界面推送按钮推送开启关闭
                    if (v.isSelected()) {
                        // AppEDU.resumeJPush or AppEDU.CloseJpush is called with the hosting
                        // activity to match the new selection.
                        AppEDU.resumeJPush(getActivity());
                    } else {
                        AppEDU.CloseJpush(getActivity());
                    }
                    break;
                case R.id.wifi_container:
                    // The Wi-Fi choice is only stored here, and this listener does nothing else
                    // with it.
                    v.setSelected(!v.isSelected());
                    BaseTools.writeShared(getContext(), WIFI_STATE, v.isSelected() ? WIFI_STATE_ON : WIFI_STATE_OFF + "");
                    break;
                // The cast assumes the host is ActivityCommon, and any other host would throw
                // ClassCastException.
                case R.id.about_back:
                    ((ActivityCommon) getContext()).finish();
                    break;
                case R.id.setting_btn_logout:
                    //退出登录
                    exitLogin();
                    break;
                case R.id.setting_check_update:
                    //检测更新
                    startActivity(new Intent(getContext(), SetUpdateActivity.class));
                    break;
                case R.id.setting_advice:
                    //意见反馈
                    startActivity(new Intent(getContext(), SetFeedBackActivity.class));
                    break;
                case R.id.setting_about:
                    //关于我们
                    if (ClickUtil.getInstance().checkClickOneTime()) {
                        Intent intent = new Intent(getContext(), ActivityCommon.class);
                        intent.putExtra("fragType", 1);
                        startActivity(intent);
                    }
                    break;
                case R.id.clear_cache:

                    // The popup is anchored on mainContainer, and its viewInit fills the size
                    // label and wires both buttons.
                    cacheSetting = new CommonPopup(mainContainer, R.layout.pop_cache_clear) {
                        @Override
                        public void viewInit() {

                            try {
                                String totalCacheSize = DataCleanManager.getTotalCacheSize(FragmentSetting.this.getContext());
                                // The popup shows the size with a label prefix, while the
                                // fragment's own cacheSize shows the bare value.
                                setText(R.id.cache_size, "缓存大小：" + totalCacheSize);
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                            // Tapping the popup's outer container dismisses it without clearing
                            // anything.
                            setOnClickListener(R.id.dialog_mine_container, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    cacheSetting.dismiss();
                                }
                            });

                            setOnClickListener(R.id.btn_cache_clear, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The cache is cleared at once, and the loading dialog and
                                    // one-second delay only pace the UI. After the delay the label
                                    // is set to "0MB" rather than measured again.
                                    DataCleanManager.clearAllCache(FragmentSetting.this.getContext());
                                    final LoadingDialog loadingDialog = new LoadingDialog(FragmentSetting.this.getContext());
                                    loadingDialog.showDialog();
                                    mainContainer.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingDialog.cancelDialog();
                                            cacheSetting.dismiss();
                                            cacheSize.setText("0MB");
                                        }
                                    }, 1000);
                                }
                            });
                        }
                    };
                    cacheSetting.show();
                    break;
            }
        }
    };

    /**
     * 退出登录
     */
    private void exitLogin() {
        // The application context is captured before the request starts, so the login callbacks do
        // not depend on the fragment still being attached.
        appContext = getContext().getApplicationContext();
        LoginRequest login = new LoginRequest(userName, password);
        login.setOnLoginListener(this);
        // App data is cleared before the guest request starts, so it is gone however the request
        // ends.
        AppEDU.clearAllData();
        login.startRequest();
    }

    @Override
    public void onLoginSuccess() {
        // Success and failure both run exitLoginCommon, so logout completes even if the guest
        // login fails.
        exitLoginCommon();

    }

    private void exitLoginCommon() {
        // Cached member details are dropped, and the guest credentials are then stored for the
        // home screen to read.
        AppEDU.getApplication().setMemberDetailInfo(null);
        //更新首页用户信息
        BaseTools.writeShared(appContext, "user", userName);
        BaseTools.writeShared(appContext, "password", password);
        //首页刷新
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(
                new Intent("REFRESH_ACT_MAIN"));
        // Two separate local broadcasts ask the main screens to refresh.
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(
                new Intent("REFRESH_MAIN"));

        Intent intent = new Intent("REFRESH_MINE");
        // The mine screen gets its own intent with a clearUserInfo extra.
        intent.putExtra("clearUserInfo", "clearUserInfo");

        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);

        // getContext is checked because this can run after the fragment has left its activity, and
        // the cast is wrapped so that a different host cannot crash the logout.
        if (getContext() != null) {
            try {
                ((ActivityCommon) getContext()).finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onLoginFailed(int result) {
        exitLoginCommon();
    }
}
