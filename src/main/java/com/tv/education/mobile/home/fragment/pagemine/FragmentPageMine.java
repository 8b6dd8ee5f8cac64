/*
 * Builds the "mine" tab, which shows a phone/password login form with QQ, Weibo and WeChat buttons
 * while the application holds no member detail, and a profile area with a grid of shortcut rows
 * once it does. The fragment is the view side of FragmentPageMinePresenter: it calls the
 * presenter's onCreate, goLogin, startActivityRequestRequest and onDestroy, and exposes getters
 * and setters for the form fields that the presenter works with. isLoginLayoutShow switches
 * between the two layouts and adapts the rows to the teacher or student identity. It runs when the
 * view is created, after a third-party login that returns type 1, and whenever a local broadcast
 * with the action "GOSHIT" arrives. Third-party login results come back through onActivityResult
 * and then through the UserThirdLogin and LoginOtherRequest callbacks.
 */
package com.tv.education.mobile.home.fragment.pagemine;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.entity.MemberDetaileInfo;
import com.drarilin.lib.entity.MemberInfo;
import com.drarilin.lib.request.LoginOtherRequest;
import com.drarilin.lib.request.MemberDetaileRequest;
import com.tencent.tauth.Tencent;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.act.ActActivity;
import com.tv.education.mobile.home.activity.ActivityCommon;
import com.tv.education.mobile.home.activity.FaceToFaceActivity;
import com.tv.education.mobile.home.util.ClickUtil;
import com.tv.education.mobile.home.util.DisplayUtils;
import com.tv.education.mobile.home.util.FrescoDisplay;
import com.tv.education.mobile.home.widget.CommonPopup;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.tools.UserThirdLogin;
import com.tv.education.mobile.tools.WuUtil;
import com.tv.education.mobile.usernew.activity.DownloadActivity;
import com.tv.education.mobile.usernew.activity.FamousTeacherActvity;
import com.tv.education.mobile.usernew.activity.MyCourseActivity;
import com.tv.education.mobile.usernew.activity.MyCourseActivityNew;
import com.tv.education.mobile.usernew.activity.MyMsgListActvity;
import com.tv.education.mobile.usernew.activity.PersonInfoActvity;
import com.tv.education.mobile.usernew.activity.RegistTeacherActivity;
import com.tv.education.mobile.usernew.activity.SetCodeActivity;
import com.tv.education.mobile.usernew.activity.StudyCardInfoAct;
import com.tv.education.mobile.usernew.activity.UserFindPwdActivity;
import com.tv.education.mobile.usernew.activity.UserRegisterActivity;
import com.tv.education.mobile.usernew.activity.UserThridReigsterActivity;
import com.tv.education.mobile.view.LoadingDialog;

import java.util.HashMap;

/**
 * 我的
 */

public class FragmentPageMine extends Fragment implements View.OnClickListener, IFragmentPageMine, UserThirdLogin.OnUserThirdLoginListener, LoginOtherRequest.OnLoginOtherListener, MemberDetaileRequest.onMemberDetaileListener {
    /**
     * Parcelable callback holder that the fragment receives under the "ACT_LOGIN" argument. Its
     * onFormActClick is run by doClickLitenner. writeToParcel writes nothing and the parcel
     * constructor reads nothing. So once the arguments have gone through a parcel, the rebuilt
     * instance is a plain OnFromActClick whose onFormActClick does nothing, even if a subclass was
     * stored.
     */
    public static class OnFromActClick implements Parcelable{
        /**
         * The Parcelable contract requires this creator so that Bundle.getParcelable can rebuild
         * the object after the arguments have been parceled.
         */
        public static final Creator<OnFromActClick> CREATOR = new Creator<OnFromActClick>() {
            @Override
            public OnFromActClick createFromParcel(Parcel source) {
                return new OnFromActClick(source);
            }

            @Override
            public OnFromActClick[] newArray(int size) {
                return new OnFromActClick[size];
            }
        };

        /**
         * Empty hook; only an overriding subclass gives it behaviour.
         */
        public void onFormActClick(){

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }

        public OnFromActClick() {
        }

        protected OnFromActClick(Parcel in) {
        }
    }
    /**
     * containers, tvS, icons and goIcons are parallel arrays indexed by grid row position: 0
     * cache, 1 myteacher, 2 activity, 3 message, 4 record, 5 service, 6 yhq, 7 money, 8 mdm
     * (containers only).
     */
    private View[] containers;
    private Dialog dialog;
    private TextView[] tvS;
    private ImageView[] icons;
    private ImageView[] goIcons;
    /**
     * Non-null only when the arguments carried "ACT_LOGIN"; isFromActLogin reports exactly this.
     */
    private OnFromActClick onFromActClick;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Registered in onViewCreated and unregistered, then set to null, in onDestroyView.
     */
    private GoShitReceiver registerReceiver;
    private EditText phonenumber;
    private EditText login_password;
    private TextView forget_password;
    private TextView tvName;
    private ImageView tvIdentity;
    /**
     * Set by isLoginLayoutShow from the member type. It decides which PersonInfoActvity type is
     * opened and what grid rows 3 and 6 do.
     */
    private int identity = 2; //默认学生身份, 1 老师身份  2学生身份
    private ScrollView scrollView;
    private TextView tvLogin;
    private TextView fSSOrClass;
    private TextView fSSOrClassNum;
    private TextView teacherNum;
    private FragmentPageMinePresenter pageMinePresenter;
    private View mainUserContainer;
    private View loginContainer;
    private View mainContainer;
    private View teacherFamousTeacher;
    private ImageView renzhenState;
    private View tkmLine;
    private CommonPopup commonPopup;
    private View goMotify;
    private View studentTeacherHYQPart;
    private int screenHeight = 0;//屏幕高度
    private int keyHeight = 0;//软件盘弹起后所占的高度
    private View activityRootView;
    private boolean isInputShow = false;
    private SimpleDraweeView roundedImageView;
    private UserThirdLogin userThirdLogin;
    /**
     * loginWay through userPhoto hold the last third-party login result from
     * addThirdLoginListenerSuccess. onLoginOtherSuccess type 3 reuses them to fill the third-party
     * registration intent.
     */
    private String loginWay;
    private String userPhone;
    private String userPassword;
    private String nickName; //用户昵称
    private String userPhoto;
    private LoadingDialog loadingDialog;
    private TextView activityText;
    private TextView tvRegist;
    private ImageView imgTeahcer, imgUser;
    private LinearLayout user, teacher;
    /**
     * Suppresses the "REFRESH_MINE" broadcast on the first onResume, so only later returns to the
     * fragment send it.
     */
    private boolean ifFirst=true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent and kept in mainContainer because initPop anchors the
        // CommonPopup to this view.
        mainContainer = inflater.inflate(R.layout.fragment_page_mine, null);
        return mainContainer;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first: it binds every view and creates the presenter that the lines below use.
        initNormal(view);
        OnFromActClick actLoginClick = null;
        if (null != getArguments()) actLoginClick = getArguments().getParcelable("ACT_LOGIN");
        if (null != actLoginClick) {
            onFromActClick = actLoginClick;
        }

        // pageMinePresenter is assigned only in setPresenter, so this call relies on the presenter
        // built in initNormal having registered itself through setPresenter.
        pageMinePresenter.onCreate();
        // -1 is any value other than 1, so the avatar is loaded as well.
        isLoginLayoutShow(-1);
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        registerReceiver = new GoShitReceiver();
        // Registered only after the views exist, because the receiver calls isLoginLayoutShow,
        // which writes to them.
        localBroadcastManager.registerReceiver(registerReceiver, new IntentFilter("GOSHIT"));
    }


    public void onResume() {
        super.onResume();
        // On every resume after the first, "REFRESH_MINE" goes out through the local broadcast
        // manager so its listeners can reload data.
        if(!ifFirst){
            LocalBroadcastManager.getInstance(getActivity().getBaseContext()).sendBroadcast(new Intent("REFRESH_MINE"));
        }
        ifFirst=false;
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The presenter is torn down before the receiver goes away. Nulling registerReceiver makes
        // a repeated onDestroyView skip the second unregister.
        pageMinePresenter.onDestroy();
        if (localBroadcastManager != null && registerReceiver != null) {
            localBroadcastManager.unregisterReceiver(registerReceiver);
            registerReceiver = null;
        }
        super.onDestroyView();
    }

    /**
     * Factory that stores the callback under "ACT_LOGIN", where onViewCreated reads it back.
     * Passing null leaves isFromActLogin false.
     */
    public static FragmentPageMine get(OnFromActClick onFromActClick) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("ACT_LOGIN", onFromActClick);
        FragmentPageMine fragmentPageMine = new FragmentPageMine();
        fragmentPageMine.setArguments(bundle);
        return fragmentPageMine;
    }

    /**
     * Looks up all views and wires their click listeners. It also creates the loading dialog, the
     * popup, the third-party login helper and finally the presenter.
     */
    private void initNormal(View view) {
        loadingDialog = new LoadingDialog(getContext());

        // Row positions 0 to 7 each get an icon, an arrow icon and a label. Position 8 exists only
        // in containers.
        icons = new ImageView[9];
        icons[0] = (ImageView) view.findViewById(R.id.icon_cache);
        icons[1] = (ImageView) view.findViewById(R.id.icon_myteacher);
        icons[2] = (ImageView) view.findViewById(R.id.icon_activity);
        icons[3] = (ImageView) view.findViewById(R.id.icon_message);
        icons[4] = (ImageView) view.findViewById(R.id.icon_record);
        icons[5] = (ImageView) view.findViewById(R.id.icon_service);
        icons[6] = (ImageView) view.findViewById(R.id.icon_yhq);
        icons[7] = (ImageView) view.findViewById(R.id.icon_money);

        goIcons = new ImageView[9];
        goIcons[0] = (ImageView) view.findViewById(R.id.icon_go_cache);
        goIcons[1] = (ImageView) view.findViewById(R.id.icon_go_myteacher);
        goIcons[2] = (ImageView) view.findViewById(R.id.icon_go_activity);
        goIcons[3] = (ImageView) view.findViewById(R.id.icon_go_message);
        goIcons[4] = (ImageView) view.findViewById(R.id.icon_go_record);
        goIcons[5] = (ImageView) view.findViewById(R.id.icon_go_service);
        goIcons[6] = (ImageView) view.findViewById(R.id.icon_go_yhq);
        goIcons[7] = (ImageView) view.findViewById(R.id.icon_go_money);

        tvS = new TextView[9];
        tvS[0] = (TextView) view.findViewById(R.id.tv_cache);
        tvS[1] = (TextView) view.findViewById(R.id.tv_myteacher);
        tvS[2] = (TextView) view.findViewById(R.id.tv_activiy);
        tvS[3] = (TextView) view.findViewById(R.id.tv_message);
        tvS[4] = (TextView) view.findViewById(R.id.tv_record);
        tvS[5] = (TextView) view.findViewById(R.id.tv_service);
        tvS[6] = (TextView) view.findViewById(R.id.tv_yhq);
        tvS[7] = (TextView) view.findViewById(R.id.tv_money);

        containers = new View[9];
        containers[0] = view.findViewById(R.id.cache_container);
        containers[1] = view.findViewById(R.id.myteacher_container);
        containers[2] = view.findViewById(R.id.activity_container);
        containers[3] = view.findViewById(R.id.message_container);
        containers[4] = view.findViewById(R.id.record_container);
        containers[5] = view.findViewById(R.id.service_container);
        containers[6] = view.findViewById(R.id.yhq_container);
        containers[7] = view.findViewById(R.id.moneylayout);
        containers[8] = view.findViewById(R.id.mdm_container);

        // All grid rows share onClickListener, which finds the clicked row by searching containers
        // for the clicked view.
        for (View container : containers) container.setOnClickListener(onClickListener);


        commonPopup = initPop();

        activityRootView = view.findViewById(R.id.fragment_page_mine_login_container);
        screenHeight = DisplayUtils.getFullScreenSize(getContext())[1];//获取屏幕高度
        keyHeight = screenHeight / 3;//弹起高度为屏幕高度的1/3

        tvIdentity = (ImageView) view.findViewById(R.id.fragment_page_mine_identity);
        goMotify = view.findViewById(R.id.fragment_page_mine_go_motify);
        goMotify.setOnClickListener(this);

        studentTeacherHYQPart = view.findViewById(R.id.fragment_page_mine_yhq_container);
        studentTeacherHYQPart.setOnClickListener(this);
        view.findViewById(R.id.fragment_page_mine_class_container).setOnClickListener(this);
        studentTeacherHYQPart.setOnClickListener(this);
        fSSOrClass = (TextView) view.findViewById(R.id.fragment_page_mine_fss_or_class);
        fSSOrClassNum = (TextView) view.findViewById(R.id.fragment_page_mine_fss_or_class_num);
        roundedImageView = (SimpleDraweeView) view.findViewById(R.id.pager_main_famous_rv_img);
        teacherNum = (TextView) view.findViewById(R.id.fragment_page_mine_student_teacher_num);
        activityText = (TextView) view.findViewById(R.id.activity_text);
        activityText.setVisibility(View.GONE);
        phonenumber = (EditText) view.findViewById(R.id.login_phone_number);
        login_password = (EditText) view.findViewById(R.id.login_password);
        forget_password = (TextView) view.findViewById(R.id.forget_password);
        forget_password.setOnClickListener(this);
        tvRegist = (TextView) view.findViewById(R.id.login_register);
        tvRegist.setOnClickListener(this);
        tvLogin = (TextView) view.findViewById(R.id.login_btn_login);
        tvLogin.setOnClickListener(this);
        view.findViewById(R.id.btn_service).setOnClickListener(this);

        tvName = (TextView) view.findViewById(R.id.tv_name);

        loginContainer = view.findViewById(R.id.fragment_page_mine_login_container);
        loginContainer.setOnClickListener(this);
        view.findViewById(R.id.click_container).setOnClickListener(this);
        mainUserContainer = view.findViewById(R.id.store_house_ptr_frame);
        // loginContainer is the same view as activityRootView and is used as the ScrollView, so
        // fragment_page_mine_login_container must be a ScrollView in the layout. scrollToBottom
        // scrolls this view.
        scrollView = (ScrollView) loginContainer;
        teacherFamousTeacher = view.findViewById(R.id.teacher_look_famous_teacher);
        teacherFamousTeacher.setOnClickListener(this);

        renzhenState = (ImageView) view.findViewById(R.id.renzhen_state);
        renzhenState.setVisibility(View.INVISIBLE);
        tkmLine = view.findViewById(R.id.tkm_line);
        // Built with the hosting activity; the QQ and Weibo branches of onClick attach this
        // fragment as its listener before each login.
        userThirdLogin = new UserThirdLogin(getActivity());
        view.findViewById(R.id.btn_qq).setOnClickListener(this);
        view.findViewById(R.id.btn_weibo).setOnClickListener(this);
        view.findViewById(R.id.btn_weixin).setOnClickListener(this);
        view.findViewById(R.id.person_info_container).setOnClickListener(this);
        // Created last so that all views exist by the time the presenter receives this view.
        new FragmentPageMinePresenter(this, getContext());
    }

    /**
     * The popup inflates dialog_mine on mainContainer and sends its three clickable ids to this
     * fragment's onClick. The container and close ids dismiss it there.
     */
    private CommonPopup initPop() {
        return new CommonPopup(mainContainer, R.layout.dialog_mine) {
            @Override
            public void viewInit() {
                setOnClickListener(R.id.dialog_mine_container, FragmentPageMine.this);
                setOnClickListener(R.id.dialog_mine_close, FragmentPageMine.this);
                setOnClickListener(R.id.dialog_mine_motify, FragmentPageMine.this);
            }
        };
    }

    /**
     * Dispatches clicks on fragment-level controls by view id. Grid rows do not come here; they go
     * through onClickListener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_mine_container:
            case R.id.dialog_mine_close:
                commonPopup.dismiss();
                break;
            case R.id.person_info_container:
                // Students (identity 2) open the profile as TYPE_USER; any other identity opens it
                // as TYPE_TEACHER. The fragment_page_mine_go_motify case below repeats this
                // choice.
                if (identity == 2) {
                    startActivity(new Intent(getContext(), PersonInfoActvity.class).putExtra("type", PersonInfoActvity.TYPE_USER));
                } else {
                    startActivity(new Intent(getContext(), PersonInfoActvity.class).putExtra("type", PersonInfoActvity.TYPE_TEACHER));
                }
                break;
            case R.id.btn_service:
                Intent intentMine = new Intent(getContext(), ActivityCommon.class);
                // ActivityCommon is opened with fragType 2 here, 5 from the service row and 7 from
                // the coupon part; the fragType value is the only difference between these
                // launches.
                intentMine.putExtra("fragType", 2);
                startActivity(intentMine);
                break;
            case R.id.fragment_page_mine_go_motify:
                if (identity == 2) {
                    startActivity(new Intent(getContext(), PersonInfoActvity.class).putExtra("type", PersonInfoActvity.TYPE_USER));
                } else {
                    startActivity(new Intent(getContext(), PersonInfoActvity.class).putExtra("type", PersonInfoActvity.TYPE_TEACHER));
                }
                break;

            case R.id.fragment_page_mine_class_container:
                startActivity(new Intent(getContext(), MyCourseActivityNew.class));
                break;
            case R.id.fragment_page_mine_yhq_container:
                Intent intent1 = new Intent(getContext(), ActivityCommon.class);
                intent1.putExtra("fragType", 7);
                intent1.putExtra("order_type", -2);  //订单请求时order_type 等于  -2
                intent1.putExtra("comeFromMine","1");
                startActivity(intent1);
                break;
            case R.id.teacher_look_famous_teacher:
                Intent intent = new Intent(getContext(), FamousTeacherActvity.class);
                startActivity(intent);
                break;
            case R.id.click_container:
                // The keyboard is toggled closed only when isInputShow is true, so a tap on the
                // background never opens it.
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (isInputShow)
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.login_btn_login:
                // Only a non-empty password shorter than 6 characters is rejected here. For
                // example, "12345" stops with the toast, while "" and "123456" both go on to the
                // presenter. The upper limit of 15 named in the message is not checked here.
                if (!TextUtils.isEmpty(login_password.getText()) && login_password.getText().toString().length() < 6) {
                    BaseTools.show(getContext(), "请输入6-15位字母、数字或组合的密码");
                    return;
                }
                pageMinePresenter.goLogin();
                break;
            //注册
            case R.id.login_register:
                // Opens the role choice dialog; the chosen role then decides which registration
                // screen starts.
                createRegistDialog();
                break;
            case R.id.forget_password:
                Intent findpassword = new Intent(getContext(), UserFindPwdActivity.class);
                // The typed phone number is passed along to prefill the password recovery screen.
                findpassword.putExtra("phone", phonenumber.getText().toString());
                startActivityForResult(findpassword, 111);
                break;
            case R.id.btn_qq:
                // The listener is attached before QQ and Weibo login so that their results reach
                // addThirdLoginListenerSuccess. The WeChat branch attaches none here.
                userThirdLogin.setOnUserThirdLoginListener(FragmentPageMine.this);
                userThirdLogin.QQLogin();
                break;
            case R.id.btn_weixin:
                userThirdLogin.loginByWX();
                break;
            case R.id.btn_weibo:
                userThirdLogin.setOnUserThirdLoginListener(FragmentPageMine.this);
                userThirdLogin.WeiBoLogin();
                break;
        }
    }

    /**
     * 控制 显示登录 或者 显示 登录之后的 界面
     */
    @Override
    public void isLoginLayoutShow(int refresh) {
        if (AppEDU.getApplication().getMemberDetailInfo() == null) {
            mainUserContainer.setVisibility(View.GONE);
            loginContainer.setVisibility(View.VISIBLE);
            getContext().getSharedPreferences("loginSpring", Context.MODE_PRIVATE).edit().clear().apply();
        } else {
            mainUserContainer.setVisibility(View.VISIBLE);
            loginContainer.setVisibility(View.GONE);

            if (AppEDU.getApplication().getMemberDetailInfo() != null) {
                // A non-blank true name is shown as is. Otherwise the login phone is masked,
                // keeping characters 0-2 and 7-10, so it assumes an 11-character number:
                // "13812345678" becomes "138****5678". Numbers of 7 or fewer characters leave the
                // name text unchanged.
                if (AppEDU.getApplication().getMemberDetailInfo().getTruename() != null && !AppEDU.getApplication().getMemberDetailInfo().getTruename().trim().equals("")) {
                    tvName.setText(AppEDU.getApplication().getMemberDetailInfo().getTruename());
                } else {
                    String phone = AppEDU.loginInfo.getPhone();
                    if (phone.length() > 7) {
                        tvName.setText(phone.substring(0, 3) + "****" + phone.substring(7, 11));
                    }
                }
                if (refresh != 1) {
                    // The avatar URL is ForceConstant.SERVER_PATH followed by the head path. It is
                    // drawn as a circle, with head_fensi as the placeholder.
                    FrescoDisplay.display(getContext(), roundedImageView, ForceConstant.SERVER_PATH + AppEDU.getApplication().getMemberDetailInfo().getHead(), R.drawable.head_fensi, FrescoDisplay.CIRCLE, 1, true);
                }
            }
            // The type is turned into a string with "" + before the comparison, so a numeric 1 and
            // the string "1" both select the teacher layout.
            if (AppEDU.getApplication().getMemberDetailInfo() != null && ("" + AppEDU.getApplication().getMemberDetailInfo().getType()).equals("1")) { // 老师身份
                identity = 1;
                tkmLine.setVisibility(View.GONE);
                renzhenState.setVisibility(View.VISIBLE);
                tvIdentity.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.tag_teacher));
                teacherFamousTeacher.setVisibility(View.VISIBLE);
                // An audit value of "2" shows icon_rengzhengz and "1" shows icon_rengzhengy.
                // Anything else, including null, shows icon_renzhengw.
                if (AppEDU.getApplication().getMemberDetailInfo() != null && ("" + AppEDU.getApplication().getMemberDetailInfo().getAudit()).equals("2")) {
                    renzhenState.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_rengzhengz));
                } else if (AppEDU.getApplication().getMemberDetailInfo() != null && "1".equals(AppEDU.getApplication().getMemberDetailInfo().getAudit())) {
                    renzhenState.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_rengzhengy));
                } else {
                    renzhenState.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_renzhengw));
                }
                fSSOrClass.setText("我的课程");
                // A null fans count is shown as "0".
                fSSOrClassNum.setText(AppEDU.getApplication().getMemberDetailInfo().getFansCount() == null ? "0" : AppEDU.getApplication().getMemberDetailInfo().getFansCount());
                // Teachers see row 6 relabelled 听课码 with its own icon, and rows 3 and 6 hidden
                // together with the coupon part. The student branch below restores all of these.
                tvS[6].setText("听课码");
                icons[6].setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.classnumber_icon2));
                containers[3].setVisibility(View.GONE);
                containers[6].setVisibility(View.GONE);
                studentTeacherHYQPart.setVisibility(View.GONE);
            } else {//学生身份
                identity = 2;
                studentTeacherHYQPart.setVisibility(View.VISIBLE);
                tkmLine.setVisibility(View.VISIBLE);
                containers[6].setVisibility(View.VISIBLE);
                containers[3].setVisibility(View.VISIBLE);
                renzhenState.setVisibility(View.INVISIBLE);
                teacherFamousTeacher.setVisibility(View.GONE);
                tvIdentity.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.tag_student));
                tvS[6].setText("关注名师");
                icons[6].setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.teahcer_icon2));
                fSSOrClass.setText("我的课程");
                fSSOrClassNum.setText("");
            }
        }
        pageMinePresenter.startActivityRequestRequest();
    }

    @Override
    public void scrollToBottom() {
        // Posting defers the scroll until pending layout has run, so fullScroll measures the
        // content as it is after the latest changes.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    @Override
    public void addThirdLoginListenerSuccess(HashMap<String, String> loginInfo) {
        // The login way is saved first, then every field is kept on the fragment because
        // onLoginOtherSuccess type 3 needs them again.
        WuUtil.saveOtherLoginWay(getContext(), loginInfo.get("loginWay"));
        loginWay = loginInfo.get("loginWay");
        userPhone = loginInfo.get("userPhone");
        userPassword = loginInfo.get("userPassword");
        nickName = loginInfo.get("nickName");
        userPhoto = loginInfo.get("userPhoto");
        loginByOther(loginWay, userPhone, userPassword, nickName, userPhoto);
    }

    /**
     * Sends the third-party credentials to the server, with this fragment as both login listener
     * and member detail listener. On success the SetMemberDetal callback stores the member and its
     * detail on the application; isLoginLayoutShow checks that detail to decide whether the user
     * is logged in.
     */
    public void loginByOther(String loginWay, String userPhone, String userPassword, String nickName, String photoImg) {
        LoginOtherRequest request = new LoginOtherRequest(loginWay, userPhone, userPassword, nickName, photoImg);
        request.setOnLoginOtherListener(this);
        request.setoMemberDetaileListener(this);
        request.setSetMemberDetal(new LoginOtherRequest.SetMemberDetal() {
            @Override
            public void setMemberDetal(MemberDetaileInfo memberDetal, MemberInfo myDetaileInfo) {
                AppEDU.member = myDetaileInfo;
                AppEDU.getApplication().setMemberDetailInfo(memberDetal);
            }
        });
        request.startRequest();
    }

    @Override
    public void onLoginOtherSuccess(int type, String loginWay, String otherLoginInfo) {
        switch (type) {
            case 1:
                BaseTools.show(getActivity(), "第三方登录成功");
                BaseTools.writeShared(getContext(), "user", "");
                BaseTools.writeShared(getContext(), "password", "");
                isLoginLayoutShow(-1);
                WuUtil.addHistory(getContext(), loginWay, otherLoginInfo);
                break;
            case 2:
                BaseTools.show(getActivity(), "第三方登录失败,请到后台绑定手机号");
                break;
            case 3:
                BaseTools.show(getActivity(), "第三方登录成功");
                Intent intent = new Intent(getActivity(), UserThridReigsterActivity.class);
                intent.putExtra("loginWay", loginWay);
                intent.putExtra("icon", userPhoto);
                intent.putExtra("name", nickName);
                intent.putExtra("token", userPhone);
                intent.putExtra("otherLoginInfo", otherLoginInfo);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoginOtherFailed(int result) {

    }

    @Override
    public void MemberDetaileListenerSuccess(MemberDetaileInfo myDetaileInfo) {

    }

    /**
     * Any value other than 17, including the default 19, makes DialogDissmissRunable open the
     * teacher registration.
     */
    private int UserOrTeacher = 19;// 17 学生身份, 18 老师身份, 默认 19

    /**
     * 注册弹框
     */
    private void createRegistDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_regist, null);
        final TextView tvUser = (TextView) view.findViewById(R.id.tvUser);
        final TextView tvTeacher = (TextView) view.findViewById(R.id.tvTeacher);
        imgTeahcer = (ImageView) view.findViewById(R.id.ImgTeacher);
        imgUser = (ImageView) view.findViewById(R.id.ImgUser);
        user = (LinearLayout) view.findViewById(R.id.User);
        teacher = (LinearLayout) view.findViewById(R.id.Teacher);
        user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps arriving after the dialog has closed do nothing.
                if (dialog == null || !dialog.isShowing()) {
                    return;
                } else {
                    imgUser.setImageDrawable(getResources().getDrawable(R.drawable.icon_dianed2));
                    tvUser.setTextColor(getResources().getColor(R.color.blue_normal));
                    UserOrTeacher = 17;

                    // The wait runs on a background thread so that the highlighted choice stays on
                    // screen for 150 ms without blocking the UI thread.
                    new Thread(new DialogDissmissRunable()).start();
                }
            }
        });
        teacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog == null || !dialog.isShowing()) {
                    return;
                } else {
                    imgTeahcer.setImageDrawable(getResources().getDrawable(R.drawable.icon_dianed2));
                    tvTeacher.setTextColor(getResources().getColor(R.color.blue_normal));
                    UserOrTeacher = 18;

                    new Thread(new DialogDissmissRunable()).start();
                }
            }
        });


        view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        // The dialog uses the ModifyDialog style, its decor padding is cleared and it is centred.
        dialog = new Dialog(getContext(), R.style.ModifyDialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.CENTER);
        dialog.show();
    }

    /**
     * Sleeps 150 ms off the UI thread, then on the UI thread dismisses the dialog and starts the
     * registration for the chosen role. If the fragment is detached by then, getActivity() returns
     * null; the resulting exception is caught and printed, and no screen starts.
     */
    public class DialogDissmissRunable implements Runnable {
        @Override
        public void run() {
            try {
                Thread.sleep(150);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        // 17 opens student registration; 18, or the untouched default 19, opens
                        // teacher registration.
                        if (17 == UserOrTeacher) {
                            startActivity(new Intent(getContext(), UserRegisterActivity.class));
                        } else {
                            startActivity(new Intent(getContext(), RegistTeacherActivity.class));
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void setPresenter(FragmentPageMinePresenter presenter) {
        // This is the only place pageMinePresenter is assigned; the presenter calls it through
        // IFragmentPageMine.
        this.pageMinePresenter = presenter;
    }

    @Override
    public void setPhoneNum(String phoneNum) {
        this.phonenumber.setText(phoneNum);
    }

    @Override
    public void setTeacherNum(String num) {
        teacherNum.setText(num);
    }

    @Override
    public void setFSSOrClassNum(String num) {
        fSSOrClassNum.setText(num);
    }

    @Override
    public void loginPasswordRequestFocus() {
        this.login_password.requestFocus();
    }

    @Override
    public void loginPasswordSetHintTextColor(int color) {
        this.login_password.setHintTextColor(color);
    }

    @Override
    public void loginPasswordSetHint(String text) {
        this.login_password.setHint(text);
    }

    @Override
    public void doClickLitenner() {
        // Forwards to the callback from the "ACT_LOGIN" argument, and does nothing when the
        // fragment was not opened with one.
        if (onFromActClick != null) onFromActClick.onFormActClick();
    }

    @Override
    public boolean isFromActLogin() {
        return onFromActClick != null;
    }


    @Override
    public void inputControlSet(int state) {
    }


    @Override
    public void setPassword(String password) {
        this.login_password.setText(password);
    }

    @Override
    public String getPassword() {
        // An empty field is reported as null rather than "", and getPhoneNum below follows the
        // same rule.
        return TextUtils.isEmpty(this.login_password.getText()) ? null : this.login_password.getText().toString();
    }

    @Override
    public String getPhoneNum() {
        return TextUtils.isEmpty(this.phonenumber.getText()) ? null : this.phonenumber.getText().toString();
    }

    @Override
    public void phoneNumberRequestFocus() {
        this.phonenumber.requestFocus();
    }

    @Override
    public void phoneNumberSetHintTextColor(int color) {
        this.phonenumber.setHintTextColor(color);
    }

    @Override
    public void phoneNumberSetHint(String hint) {
        this.phonenumber.setHint(hint);
    }

    @Override
    public void loadingShow() {
        // The check keeps repeated calls from opening a second loading dialog.
        if (loadingDialog != null && !loadingDialog.isShowing()) loadingDialog.showDialog();
    }

    @Override
    public void loadingCancel() {
        loadingDialog.cancelDialog();
    }

    @Override
    public void setActivityStr(String str) {
        activityText.setText(str);
    }

    @Override
    public void setActivityLayoutVisibility(int visibility) {
        activityText.setVisibility(visibility);
    }

    /**
     * 第三方登录回调的接口
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ 登录回调
        if (requestCode == 11101 && resultCode == Activity.RESULT_OK) {
            // For request code 11101, RESULT_OK hands the data to Tencent.onActivityResultData
            // with the helper's listener, but only if that listener exists. RESULT_CANCELED shows
            // a failure toast, and any other result code is ignored.
            if (userThirdLogin.getLoginListener() != null) {
                Tencent.onActivityResultData(requestCode, resultCode, data, userThirdLogin.getLoginListener());
            }
        } else if (requestCode == 11101 && resultCode == Activity.RESULT_CANCELED) {
            BaseTools.show(getActivity(), "qq登录失败");
        }
        // 微博登录回调
        if (requestCode == 32973 && resultCode == Activity.RESULT_OK) {
            // For request code 32973, RESULT_OK forwards to the helper's SSO handler if it exists.
            // Every other result code, not only a cancel, shows the Weibo failure toast.
            if (userThirdLogin.getmSsoHandler() != null) {
                userThirdLogin.getmSsoHandler().authorizeCallBack(requestCode, resultCode, data);
            }
        } else if (requestCode == 32973 && resultCode != Activity.RESULT_OK) {
            BaseTools.show(getActivity(), "微博登录失败");
        }
    }


    /**
     * Every intent matching the "GOSHIT" filter rebuilds the layout with -1, so the avatar is
     * reloaded too.
     */
    class GoShitReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            isLoginLayoutShow(-1);
        }
    }


    /**
     * Finds the clicked row's position by comparing the view against each entry of containers,
     * then launches the screen that belongs to that position.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < containers.length; i++) {
                if (v == containers[i]) {
                    switch (i) {
                        case 0:
                            Intent intent1 = new Intent(getContext(), DownloadActivity.class);
                            startActivity(intent1);
                            break;
                        case 1:
                            Intent actIntent = new Intent(getContext(), ActActivity.class);
                            startActivity(actIntent);
                            break;
                        case 2:
                            startActivity(new Intent(getContext(), MyMsgListActvity.class));
                            break;
                        case 3:
                            // Only students get a reaction from row 3; for teachers,
                            // isLoginLayoutShow hides this row.
                            if (identity == 2) {
                                Intent codeIntent = new Intent(getContext(), SetCodeActivity.class);
                                codeIntent.putExtra("from", "main");
                                startActivity(codeIntent);
                            }
                            break;
                        case 4:
                            startActivity(new Intent(getContext(), MyCourseActivity.class));
                            break;
                        case 5:
                            //服务中心
                            if (ClickUtil.getInstance().checkClickOneTime()) {
                                Intent intentMine = new Intent(getContext(), ActivityCommon.class);
                                intentMine.putExtra("fragType", 5);
                                startActivity(intentMine);
                            }
                            break;
                        case 6:
                            //学生是关注名师, 老师是听课码
                            if (identity == 2) {
                                // Only the student path is gated by checkClickOneTime; the teacher
                                // path below opens SetCodeActivity on every tap.
                                if (ClickUtil.getInstance().checkClickOneTime()) {
                                    Intent intent = new Intent(getContext(), FamousTeacherActvity.class);
                                    startActivity(intent);
                                }
                            } else {
                                Intent intent = new Intent(getContext(), SetCodeActivity.class);
                                intent.putExtra("from", "main");
                                startActivity(intent);
                            }
                            break;
                        case 7:
                            //我的学习卡
                            Intent intentStudyCard = new Intent(getContext(), StudyCardInfoAct.class);
                            startActivity(intentStudyCard);
                            break;

                        case 8:
                            Intent teacherIntent = new Intent(getActivity(), FaceToFaceActivity.class);
                            // The member detail must be set, which holds whenever the profile
                            // layout with this row is visible. A type of "1" passes "1" to
                            // FaceToFaceActivity; any other type passes "0".
                            if (("" + AppEDU.getApplication().getMemberDetailInfo().getType()).equals("1")) {
                                teacherIntent.putExtra("type", "1");
                                startActivity(teacherIntent);
                            } else {
                                teacherIntent.putExtra("type", "0");
                                startActivity(teacherIntent);
                            }
                            break;
                    }
                }
            }
        }
    };


    /**
     * On ACTION_DOWN it compares ids to find the touched row, marks that row's icon, label and
     * arrow as selected and clears the selection on every other row. It returns true, so it
     * consumes every event it receives.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
        public boolean onTouch(View v, MotionEvent ev) {
            final int action = ev.getActionMasked();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    for (int i = 0; i < containers.length; i++) {
                        if (containers[i].getId() == v.getId()) {
                            icons[i].setSelected(true);
                            tvS[i].setSelected(true);
                            goIcons[i].setSelected(true);
                        } else {
                            icons[i].setSelected(false);
                            goIcons[i].setSelected(false);
                            tvS[i].setSelected(false);
                        }
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    };
}
