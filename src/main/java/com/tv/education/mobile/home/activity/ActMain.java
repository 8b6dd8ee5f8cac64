/*
 * Hosts the app's five main tabs in one fragment container and keeps two alternative toolbars in
 * step with whichever tab is showing. onCreate makes the status bar transparent, initializes
 * Fresco and wires the tabs, then runs an upgrade check, asks for any denied permissions and may
 * open the login promo screen. changeFragmentMethod creates each tab fragment on first use and
 * only hides or shows it afterwards. Shared fields carry state between callbacks: the static
 * currentIndex gates the toolbar logic to the home tab, currentGrade feeds every fragment refresh,
 * and allHeight against alphaHeight sets the home toolbar's fade. Local broadcasts change the
 * grade, jump between tabs and refresh the unread-activity badge.
 */
package com.tv.education.mobile.home.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.PermissionChecker;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.drarilin.lib.entity.ActivityEntity;
import com.drarilin.lib.request.ActivityRequest;
import com.drarilin.lib.request.UpgradeRequest;
import com.tv.education.mobile.ActBase;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.fragment.FragmentPageFamousTeahcerNew;
import com.tv.education.mobile.home.fragment.FragmentPageMain;
import com.tv.education.mobile.home.fragment.FragmentPageMineMain;
import com.tv.education.mobile.home.fragment.FragmentPageQualityClassNew;
import com.tv.education.mobile.home.fragment.FragmentPageSynClassNew;
import com.tv.education.mobile.home.util.ClickUtil;
import com.tv.education.mobile.home.util.DisplayUtils;
import com.tv.education.mobile.home.util.TimeDelayHelper;
import com.tv.education.mobile.home.widget.FragmentBase;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.tools.MD5FileUtil;
import com.tv.education.mobile.tools.WuUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class ActMain extends ActBase implements OnClickListener {
    /**
     * Request code sent with the runtime permission request in onCheckRights.
     */
    private static final int REQUEST_CHECK_RIGHTS = 0x01;

    /**
     * Tab index 0 to 4 of the fragment now shown. It is static, so it outlives this instance.
     * onResume, setToolBarVisiable and the scroll and refresh callbacks read it so they act only
     * on the home tab (0). MoreClickPage also writes it directly.
     */
    public static int currentIndex = 0;
    /**
     * One flag per tab, set the first time changeFragmentMethod selects that tab. The first visit
     * does one-time wiring such as the delayed refresh or start callbacks, and later visits take
     * the direct path. onTrimMemory clears the flag for any fragment it removes.
     */
    private boolean[] isFirstTimes = new boolean[5];

    private LinearLayout contentView;
    /**
     * Children of contentView in layout order. A view's position in this list is the tab index
     * passed to changeFragment, so the child order must match the cases in newFragment.
     */
    private List<View> tabItems;

    /**
     * fragmentState[i] becomes true once fragments[i] has been added to the fragment manager, and
     * it decides between add and show.
     */
    boolean[] fragmentState;

    /**
     * Tab fragments by index. Each stays null until its tab is first chosen, and returns to null
     * after onTrimMemory removes it.
     */
    private Fragment[] fragments;
    private Fragment currentFragment;
    private TextView tvTitle;
    private TextView tvTitle2;
    private TextView tvGrade;
    private TextView tvGrade2;
    private View iconContainer; // 搜索入口
    private LinearLayout gradeChoice;
    private GradeOptionSelectReceiver registerReceiver; // 选择年级注册器
    private LocalBroadcastManager broadcastManager;
    private MoreClickPage moreClickPageReceiver;
    /**
     * Index into GRADES, 0 to 14. It is persisted under "gradeSelect" and passed to every
     * fragment's autoRefresh.
     */
    private int currentGrade;
    private View container1;
    private View tabLayout;
    private View container2;

    /**
     * Tags used when adding fragments, so onTrimMemory can find them with findFragmentByTag. The
     * order matches the tab indices.
     */
    private String[] strTags = {"ONE", "TWO", "THREE", "FOUR", "FIVE"};
    /**
     * Fifteen grade labels in three groups of a heading followed by its grades: indices 0–3, 4–7
     * and 8–14. MoreClickPage collapses a grade to its group's heading (0, 4 or 8).
     */
    private String[] GRADES = {"高中", "高一", "高二", "高三",
            "初中", "初一", "初二", "初三",
            "小学", "一年级", "二年级", "三年级",
            "四年级", "五年级", "六年级"};
    private View statusBar;
    private ImageView ivIcon;
    /**
     * At 1 a search icon opens ActSearch; any other value opens ActivityCommon with fragType 5.
     */
    private int onclickType = 1; // 1为搜索
    private View statusBar2;
    private View toolBarBg;
    private TextView messageCount;
    private ActivityRequest activityRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to run before setContentView, because a window feature cannot be
        // requested once content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // On API 21 and above the layout extends under a transparent status bar. The statusBar
        // views, sized in init, then paint that strip.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            //透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        // Fresco is initialized before the layout is inflated, since Fresco's views need the
        // pipeline ready. Downsampling lets large images decode at a reduced size.
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(ActMain.this)
                .setDownsampleEnabled(true)
                .build();
        Fresco.initialize(this, config);
        setContentView(R.layout.activity_main_new);
        // initTab runs first, so contentView and tabItems exist before init schedules the first
        // changeFragment(0).
        initTab();
        init();
        // Scroll distance over which the home toolbar fades in. It is one quarter of
        // getFullScreenSize(this)[1]; for example, 1920 gives 480. It is set after init, while the
        // first tab switch is still waiting on its 100 ms delay.
        alphaHeight = DisplayUtils.getFullScreenSize(this)[1] / 4;
        getUpdate();
        onCheckRights();
        showLoginSpring();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (currentIndex == 4) {
            statusBar.setVisibility(View.GONE);
            statusBar2.setVisibility(View.GONE);
            container2.setVisibility(View.GONE);
            container1.setVisibility(View.GONE);
        } else if (currentIndex == 0) {
            statusBar.setVisibility(View.VISIBLE);
            statusBar2.setVisibility(View.GONE);
            container2.setVisibility(View.GONE);
            container1.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        broadcastManager.unregisterReceiver(registerReceiver);
        broadcastManager.unregisterReceiver(moreClickPageReceiver);
        super.onDestroy();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Running total of vertical scroll on the home list. onScrolled adds to it, and tab switches,
     * refresh starts and MoreClickPage reset it.
     */
    float allHeight;
    float alphaHeight;

    private void getUpdate() {
        UpgradeRequest upreq = new UpgradeRequest() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        };
        upreq.setUpgradeListener(new UpgradeRequest.OnUpgradeListener() {
            @Override
            public void onUpgradeSuccess(String response) {
                System.out.println("response" + response);
                Log.e("onUpgradeSuccess", "-------" + response);
                if (!response.equals("")) {
                    final String[] pz = response.split("\r\n"); //拆分网页语句，得到里面的关键信息，例如版本号，地址等
                    System.out.println("response" + pz.length);
                    if (pz.length > 8) {
                        int vercode = BaseTools.getVerCode(getApplicationContext());
                        final int sversion = Integer.parseInt(pz[7].split("=")[1]);
                        System.out.println("sversion" + sversion);
                        System.out.println("vercode" + vercode);
                        System.out.println("UpdateMD5" + UpdateMD5);
                        if (pz[6].equals("[androidphone]")) {
                            if (vercode < sversion) {
                                //更新目录不存在时创建
                                UpdatePath = getApplicationContext().getExternalFilesDir(null) + "/update";
                                if (!BaseTools.isFileExist(UpdatePath)) {
                                    BaseTools.creatDir(UpdatePath);
                                }
                                //弹出更新对话框
                                show(pz, sversion);
                            }
                        }
                    }
                }
            }

            @Override
            public void onUpgradeError() {
            }
        });
        upreq.startRequest();
    }

    /**
     * Upgrade dialog state shared by show, its download callbacks and installApp.
     */
    private AlertDialog mDialog = null;
    private ProgressBar loadingproBar = null;
    private TextView dialog_submit = null;
    private String UpdatePath = "";
    private String UpdateMD5 = "";

    public void show(final String[] pz, final int sversion) {
        mDialog = new AlertDialog.Builder(this).create();
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(true);
        // Content is replaced after show() because AlertDialog installs its own layout while being
        // shown, which would overwrite a view set earlier. The findViewById calls below therefore
        // also depend on this order.
        mDialog.setContentView(R.layout.dialog_upgrade);
        // The back key is consumed while the dialog is showing, so back cannot cancel it. A touch
        // outside still can, because of setCanceledOnTouchOutside(true).
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && mDialog.isShowing()) {
                    return true;
                }
                return false;
            }
        });
        loadingproBar = (ProgressBar) mDialog.findViewById(R.id.loadingprogressBar);
        loadingproBar.setMax(100);
        dialog_submit = (TextView) mDialog.findViewById(R.id.dialog_submit);
        dialog_submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    //开始下载
                    dialog_submit.setVisibility(View.GONE);
                    loadingproBar.setVisibility(View.VISIBLE);
                    BaseTools.delAllDateFile(UpdatePath);//删除目前APK文件
                    //下载新的APP版本
                    FinalHttp fh = new FinalHttp();
                    fh.download(pz[8].split("=")[1].trim(), UpdatePath + "/" + sversion, new AjaxCallBack<File>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onLoading(long count, long current) {
                            super.onLoading(count, current);
                            // Progress is current/count as a float percentage; for example,
                            // 3,000,000 of 12,000,000 bytes gives 25.
                            System.out.println((int) (((float) current / count) * 100));
                            loadingproBar.setProgress((int) (((float) current / count) * 100));
                        }

                        @Override
                        public void onSuccess(File t) {
                            super.onSuccess(t);
                            try {
                                // The MD5 result is not kept here. The call's effect is that an
                                // IOException from reading the file sends control to the cleanup
                                // branch instead of installing.
                                MD5FileUtil.getFileMD5String(new File(UpdatePath + "/" + sversion));
                                installApp(UpdatePath + "/" + sversion);   //下载成功安装应用
                            } catch (IOException e) {
                                mDialog.dismiss();
                                BaseTools.delAllDateFile(UpdatePath);//删除目前APK文件
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Throwable t, String strMsg) {
                            super.onFailure(t, strMsg);
                            mDialog.dismiss();
                            BaseTools.delAllDateFile(UpdatePath);//删除目前APK文件
                        }
                    });
                } catch (Exception e) {
                    Toast.makeText(ActMain.this, "下载失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Closes the dialog and hands the downloaded file to the package installer through an
     * ACTION_VIEW intent with a file Uri and the APK MIME type. If the file is gone, it logs and
     * empties the update folder.
     */
    private void installApp(String url) {
        mDialog.dismiss();
        File file = new File(url);
        if (file.exists()) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            startActivity(i);
        } else {
            Log.e("mv", "安装失败");
            BaseTools.delAllDateFile(UpdatePath);//删除目前APK文件
        }
    }

    /**
     * Marks only the tab view at position as selected and clears the rest. The loop bound is
     * contentView's child count, which equals the size of tabItems because initTab adds one entry
     * per child. A position out of range leaves every tab unselected.
     */
    public void setSelected(int position) {
        for (int i = 0; i < contentView.getChildCount(); i++) {
            if (!tabItems.isEmpty()) {
                if (i == position) {
                    tabItems.get(i).setSelected(true);
                } else {
                    tabItems.get(i).setSelected(false);
                }
            }
        }
    }

    /**
     * Hides the unread badge when the activity request fails.
     */
    Response.ErrorListener activityError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            messageCount.setVisibility(View.GONE);
        }
    };


    /**
     * Counts entities whose getClicked() is "0" and shows that count on the badge, capped at "99".
     * A null list or a count of 0 hides the badge. For example, 3 unclicked gives "3" and 150
     * gives "99".
     */
    ActivityRequest.OnActivityEntityGet onActivityEntityGet = new ActivityRequest.OnActivityEntityGet() {
        @Override
        public void OnActivityGet(List<ActivityEntity> activityEntities) {
            int count = 0;
            if (activityEntities == null) {
                messageCount.setVisibility(View.GONE);
            } else {
                for (ActivityEntity entity : activityEntities) {
                    if ("0".equals(entity.getClicked())) {
                        count++;
                    }
                }
                messageCount.setVisibility(View.VISIBLE);
                if (count < 99) {
                    messageCount.setText(String.valueOf(count));
                } else {
                    messageCount.setText("99");
                }
                if (count == 0) {
                    messageCount.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Finds the clicked view's index by identity in tabItems and switches to that tab.
     */
    private OnClickListener onTabClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            for (int i = 0; i < contentView.getChildCount(); i++) {
                if (tabItems.get(i) == v) {
                    changeFragment(i);
                    break;
                }
            }
        }
    };

    /**
     * Builds the tab list from contentView's children, prepares the activity request that feeds
     * the badge, selects tab 0 and registers the receiver that re-runs the request.
     */
    private void initTab() {
        tabItems = new ArrayList<>();
        activityRequest = new ActivityRequest();
        activityRequest.setOnActivityEntityGet(onActivityEntityGet);
        activityRequest.setErrorListener(activityError);
        contentView = (LinearLayout) findViewById(R.id.container);
        messageCount = (TextView) contentView.findViewById(R.id.message_count);

        for (int i = 0; i < contentView.getChildCount(); i++) {
            View view = contentView.getChildAt(i);
            view.setOnClickListener(onTabClickListener);
            tabItems.add(view);
        }
        setSelected(0);
        // The unread count is requested only when member detail info exists, meaning a user is
        // logged in. Otherwise the badge stays hidden.
        if (AppEDU.getApplication().getMemberDetailInfo() != null) {
            activityRequest.startRequest(AppEDU.loginInfo.getUserName(), AppEDU.authorizedKey);
        } else {
            messageCount.setVisibility(View.GONE);
        }
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(messageNumReceiver, new IntentFilter("VIEWPAGERTAB_MESSAGE_NUM"));
    }

    /**
     * Reads the platform's status_bar_height dimension and returns 0 when the resource cannot be
     * found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Starts the upgrade service by its action name. setPackage makes the intent explicit, which
     * startService needs on newer Android versions. need_show is passed as true.
     */
    private void checkUpdate() {
        Intent intent = new Intent("com.tv.education.mobile.upgradeservice");
        intent.setPackage(getPackageName());
        intent.putExtra("need_show", true);
        startService(intent);
    }

    /**
     * Maps a tab index to a new fragment of its type. Any index outside 0 to 4 returns null.
     */
    public Fragment newFragment(int index) {
        Fragment fragment;
        switch (index) {
            case 0:
                fragment = new FragmentPageMain();
                break;
            case 1:
                fragment = new FragmentPageSynClassNew();
                break;
            case 2:
                fragment = new FragmentPageFamousTeahcerNew();
                break;
            case 3:
                fragment = new FragmentPageQualityClassNew();
                break;
            case 4:
                fragment = new FragmentPageMineMain();
                break;
            default:
                fragment = null;
                break;
        }
        return fragment;
    }

    /**
     * Lets the home fragment tell the activity when a pull-to-refresh starts and stops, so the
     * home toolbar can hide and fade back.
     */
    public static interface ToolBarRefreshControl {
        void onRefreshStart();

        void onRefreshStop();
    }

    /**
     * -1 means no specific page inside the live-class tab was requested.
     */
    public void changeFragment(int index) {
        changeFragmentMethod(index, -1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded only to the mine fragment, and only while it is the fragment on
        // screen.
        if (currentFragment instanceof FragmentPageMineMain) {
            ((FragmentPageMineMain) currentFragment).onActivityResult(requestCode, resultCode, data);
        }
    }

    private void changeFragmentMethod(int index, final int viewPagerIndex) {
        // currentIndex is updated first, so callbacks gated on it already see the new tab.
        currentIndex = index;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // If the fragment was already added, the current one is hidden and the target shown.
        // Otherwise the target is created, tagged and added, hiding the previous fragment when
        // there is one. commitAllowingStateLoss lets the first add go through even after state has
        // been saved.
        if (fragmentState[index]) {
            ft.hide(currentFragment).show(fragments[index]).commit();
        } else {
            fragmentState[index] = true;
            fragments[index] = newFragment(index);
            if (currentFragment != null) {
                ft.hide(currentFragment).add(R.id.fragment_container, fragments[index], strTags[index]).commitAllowingStateLoss();
            } else {
                ft.add(R.id.fragment_container, fragments[index], strTags[index]).commitAllowingStateLoss();
            }
        }
        currentFragment = fragments[index];
        setSelected(index);
        switch (index) {
            case 0:
                // On the first home visit a 200 ms delayed task resets the scroll total, refreshes
                // with the current grade, animates the status bar and toolbar background from
                // opaque to transparent over 500 ms, and only then attaches the scroll listener
                // and refresh control.
                if (!isFirstTimes[0]) {
                    isFirstTimes[0] = true;

                    TimeDelayHelper.getInstance().delayAsyn(new TimeDelayHelper.Run() {
                        @Override
                        public void run() {
                            allHeight = 0;
                            ((FragmentPageMain) fragments[0]).autoRefresh(currentGrade);
                            ValueAnimator valueAnimator = ValueAnimator.ofFloat(1);
                            valueAnimator.setDuration(500);
                            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    statusBar.setAlpha(1 - (float) animation.getAnimatedValue());
                                    toolBarBg.setAlpha(1 - (float)animation.getAnimatedValue());
                                }
                            });
                            valueAnimator.start();
                            ((FragmentPageMain) fragments[0]).setOnScrollChangeListener(onScrollListener);
                            ((FragmentPageMain) fragments[0]).setToolBarRefreshControl(toolBarRefreshControl);
                        }
                    }, 200);
                } else {
                    // Later home visits reapply the fade that matches the scroll total left from
                    // before.
                    toolBarAndStatusAlpha();
                }
                tvTitle.setText("师出有名");
                tvTitle2.setText("师出有名");
                statusBar.setVisibility(View.VISIBLE);
                statusBar2.setVisibility(View.GONE);
                container2.setVisibility(View.GONE);
                container1.setVisibility(View.VISIBLE);
                // The login promo check runs again on every visit to the home tab.
                showLoginSpring();
                break;
            case 1:
                ((FragmentPageSynClassNew) fragments[1]).setStartCallBack(new FragmentBase.StartCallBack() {
                    @Override
                    public void onStart() {
                        ((FragmentPageSynClassNew) fragments[1]).autoRefresh(currentGrade, viewPagerIndex == -1 ? 0 : viewPagerIndex);
                        statusBar.setVisibility(View.GONE);
                        statusBar2.setVisibility(View.VISIBLE);
                        container2.setVisibility(View.VISIBLE);
                        container1.setVisibility(View.GONE);
                    }
                });
                // The first visit relies only on the start callback above. Later visits switch the
                // toolbar at once, then either re-check data or refresh straight to the requested
                // page.
                if (!isFirstTimes[1]) {
                    isFirstTimes[1] = true;
                } else {
                    statusBar.setVisibility(View.GONE);
                    statusBar2.setVisibility(View.VISIBLE);
                    container2.setVisibility(View.VISIBLE);
                    container1.setVisibility(View.GONE);
                    if (viewPagerIndex == -1) {
                        ((FragmentPageSynClassNew) fragments[1]).checkData();
                    } else {
                        ((FragmentPageSynClassNew) fragments[1]).autoRefresh(currentGrade, viewPagerIndex);
                    }
                }
                tvTitle.setText("直播课");
                tvTitle2.setText("直播课");
                break;
            case 2:
                // Both branches install the same start callback. On revisits the toolbar is also
                // switched immediately and checkData is called, since the fragment may not start
                // again.
                if (!isFirstTimes[2]) {
                    isFirstTimes[2] = true;
                    ((FragmentPageFamousTeahcerNew) fragments[2]).setStartCallBack(new FragmentBase.StartCallBack() {
                        @Override
                        public void onStart() {
                            ((FragmentPageFamousTeahcerNew) fragments[2]).autoRefresh(currentGrade);
                            statusBar.setVisibility(View.GONE);
                            statusBar2.setVisibility(View.VISIBLE);
                            container2.setVisibility(View.VISIBLE);
                            container1.setVisibility(View.GONE);
                        }
                    });
                } else {
                    ((FragmentPageFamousTeahcerNew) fragments[2]).setStartCallBack(new FragmentBase.StartCallBack() {
                        @Override
                        public void onStart() {
                            ((FragmentPageFamousTeahcerNew) fragments[2]).autoRefresh(currentGrade);
                            statusBar.setVisibility(View.GONE);
                            statusBar2.setVisibility(View.VISIBLE);
                            container2.setVisibility(View.VISIBLE);
                            container1.setVisibility(View.GONE);
                        }
                    });
                    statusBar.setVisibility(View.GONE);
                    statusBar2.setVisibility(View.VISIBLE);
                    container2.setVisibility(View.VISIBLE);
                    container1.setVisibility(View.GONE);
                    ((FragmentPageFamousTeahcerNew) fragments[2]).checkData();
                }

                tvTitle.setText("名师");
                tvTitle2.setText("名师");
                break;
            case 3:
                // Same pattern as the teacher tab: the first visit waits for onStart, and later
                // visits switch the toolbar now and call checkData.
                if (!isFirstTimes[3]) {
                    isFirstTimes[3] = true;
                    ((FragmentPageQualityClassNew) fragments[3]).setStartCallBack(new FragmentBase.StartCallBack() {
                        @Override
                        public void onStart() {
                            ((FragmentPageQualityClassNew) fragments[3]).autoRefresh(currentGrade);
                            statusBar.setVisibility(View.GONE);
                            statusBar2.setVisibility(View.VISIBLE);
                            container2.setVisibility(View.VISIBLE);
                            container1.setVisibility(View.GONE);
                        }
                    });
                } else {
                    statusBar.setVisibility(View.GONE);
                    statusBar2.setVisibility(View.VISIBLE);
                    container2.setVisibility(View.VISIBLE);
                    container1.setVisibility(View.GONE);
                    ((FragmentPageQualityClassNew) fragments[3]).setStartCallBack(new FragmentBase.StartCallBack() {
                        @Override
                        public void onStart() {
                            ((FragmentPageQualityClassNew) fragments[3]).autoRefresh(currentGrade);
                            statusBar.setVisibility(View.GONE);
                            statusBar2.setVisibility(View.VISIBLE);
                            container2.setVisibility(View.VISIBLE);
                            container1.setVisibility(View.GONE);
                        }
                    });
                    ((FragmentPageQualityClassNew) fragments[3]).checkData();
                }
                tvTitle.setText("精品课");
                tvTitle2.setText("精品课");
                break;
            case 4:
                // The mine tab hides both toolbars and both status bar strips. On the first visit
                // the change waits 200 ms and is posted back through runOnUiThread.
                if (!isFirstTimes[4]) {
                    isFirstTimes[4] = true;
                    TimeDelayHelper.getInstance().delay(new TimeDelayHelper.Run() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    statusBar.setVisibility(View.GONE);
                                    statusBar2.setVisibility(View.GONE);
                                    container2.setVisibility(View.GONE);
                                    container1.setVisibility(View.GONE);
                                }
                            });
                        }
                    }, 200);

                } else {
                    statusBar.setVisibility(View.GONE);
                    statusBar2.setVisibility(View.GONE);
                    container2.setVisibility(View.GONE);
                    container1.setVisibility(View.GONE);
                }
                tvTitle.setText("");
                tvTitle2.setText("");
                // Every visit to the mine tab sends REFRESH_MINE with NO_REFRESH_ING set to 1.
                Intent intent = new Intent("REFRESH_MINE");
                intent.putExtra("NO_REFRESH_ING", 1);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                break;
        }
    }


    /**
     * Acts only on the home tab. State 1 switches to the second toolbar. State 10 sets the scroll
     * total just past alphaHeight, so the fade is fully opaque. State 5 resets it to fully
     * transparent. Any other value shows the first toolbar.
     */
    public void setToolBarVisiable(int state) {
        if (currentIndex == 0) {
            if (state == 1) {
                statusBar.setVisibility(View.GONE);
                statusBar2.setVisibility(View.VISIBLE);
                container2.setVisibility(View.VISIBLE);
                container1.setVisibility(View.GONE);
            } else if (state == 10) {
                allHeight = alphaHeight + 1;
                toolBarAndStatusAlpha();
            } else if (state == 5) {
                allHeight = 0f;
                toolBarAndStatusAlpha();
            } else {
                statusBar.setVisibility(View.VISIBLE);
                statusBar2.setVisibility(View.GONE);
                container2.setVisibility(View.GONE);
                container1.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Alpha is allHeight/alphaHeight, clamped at 1. With alphaHeight 480, a scroll total of 120
     * gives 0.25 and 600 gives 1. The null check guards statusBar only; toolBarBg is used
     * unchecked.
     */
    private void toolBarAndStatusAlpha() {
        if (allHeight <= alphaHeight) {
            toolBarBg.setAlpha((allHeight / alphaHeight));
            if (statusBar != null) {
                statusBar.setAlpha(allHeight / alphaHeight);
            }

        } else {
            toolBarBg.setAlpha(1f);
            if (statusBar != null) {
                statusBar.setAlpha(1f);
            }
        }
    }

    /**
     * Fade-in used after a refresh. It is created on first use and then reused, which lets
     * onRefreshStart cancel it.
     */
    ObjectAnimator toolBarAlphaAnimation;
    ToolBarRefreshControl toolBarRefreshControl = new ToolBarRefreshControl() {
        @Override
        public void onRefreshStart() {
            // A refresh start on the home tab makes the toolbar background transparent, hides
            // container1 at once and stops any fade still running.
            if (currentIndex == 0) {
                allHeight = 0f;
                toolBarAndStatusAlpha();
                container1.setAlpha(0f);
                if (toolBarAlphaAnimation != null) {
                    toolBarAlphaAnimation.cancel();
                }

            }
        }

        @Override
        public void onRefreshStop() {
            // When the refresh ends, container1 fades from alpha 0 to 1 over 500 ms.
            if (currentIndex == 0) {
                if (toolBarAlphaAnimation == null) {
                    toolBarAlphaAnimation = ObjectAnimator.ofFloat(container1, "alpha", 0f, 1f);
                    toolBarAlphaAnimation.setDuration(500);
                }
                toolBarAlphaAnimation.start();
            }
        }
    };

    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // dy is added on every scroll whatever tab is shown, but the fade is repainted only on
            // the home tab.
            allHeight = allHeight + dy;
            if (currentIndex == 0) {
                toolBarAndStatusAlpha();
            }
        }

    };

    /**
     * Binds the toolbar views and click handlers, sizes the status bar strips, registers the grade
     * and more-page receivers, sets the starting grade and schedules the first tab switch.
     */
    private void init() {
        gradeChoice = (LinearLayout) findViewById(R.id.grade_choice);
        toolBarBg = findViewById(R.id.tool_bar_gb);
        // Both arrays have 5 slots, matching the cases in newFragment and the entries in strTags.
        fragmentState = new boolean[5];
        container1 = findViewById(R.id.container1);
        container2 = findViewById(R.id.container2);
        iconContainer = findViewById(R.id.activity_actionbar_icon_container);
        findViewById(R.id.activity_actionbar_icon_container2).setOnClickListener(this);
        findViewById(R.id.grade_choice2).setOnClickListener(this);
        iconContainer.setOnClickListener(this);
        tabLayout = findViewById(R.id.tab_layout);
        tvTitle = (TextView) findViewById(R.id.activity_actionbar_title);
        tvTitle2 = (TextView) findViewById(R.id.activity_actionbar_title2);
        tvGrade = (TextView) findViewById(R.id.toolbar_grade);
        tvGrade2 = (TextView) findViewById(R.id.toolbar_grade2);
        findViewById(R.id.grade_choice).setOnClickListener(this);
        fragments = new Fragment[5];
        broadcastManager = LocalBroadcastManager.getInstance(ActMain.this);
        registerReceiver = new GradeOptionSelectReceiver();
        // GRADE_ACTION carries a new grade, and MoreClickPage asks for a tab jump. Both are
        // unregistered in onDestroy.
        broadcastManager.registerReceiver(registerReceiver, new IntentFilter("GRADE_ACTION"));
        moreClickPageReceiver = new MoreClickPage();
        broadcastManager.registerReceiver(moreClickPageReceiver, new IntentFilter("MoreClickPage"));
        statusBar = findViewById(R.id.status_bar);
        statusBar2 = findViewById(R.id.status_bar2);
        if (Build.VERSION.SDK_INT >= 21) {
            // Both status bar strips receive one shared LayoutParams object set to the system
            // status bar height, so statusBar2 also has to sit in a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBar.getLayoutParams();
            layoutParams.height = getStatusBarHeight();
            statusBar.setLayoutParams(layoutParams);
            statusBar2.setLayoutParams(layoutParams);
        }
        // The grade comes from the launch intent. A missing extra (-1) uses the saved
        // "gradeSelect" value, with a default of "0". The values 0, 4 and 8 are taken directly.
        // Any other value leaves currentGrade at 0 and the labels unset.
        int grade = getIntent().getIntExtra("grade", -1);
        if (grade == -1) {
            String gradeStr = BaseTools.readShared(this, "gradeSelect", "0");

            currentGrade = Integer.parseInt(gradeStr);
            tvGrade.setText(GRADES[currentGrade]);
            tvGrade2.setText(GRADES[currentGrade]);
        } else if (grade == 0) {
            currentGrade = 0;
            tvGrade.setText(GRADES[currentGrade]);
            tvGrade2.setText(GRADES[currentGrade]);
        } else if (grade == 8) {
            currentGrade = 8;
            tvGrade.setText(GRADES[currentGrade]);
            tvGrade2.setText(GRADES[currentGrade]);
        } else if (grade == 4) {
            currentGrade = 4;
            tvGrade.setText(GRADES[currentGrade]);
            tvGrade2.setText(GRADES[currentGrade]);
        }
        // The home tab is shown after a 100 ms delay rather than during onCreate.
        TimeDelayHelper.delayAsyn(new TimeDelayHelper.Run() {
                                      @Override
                                      public void run() {
                                          changeFragment(0);
                                      }
                                  }, 100
        );
    }

    /**
     * Checks each listed permission and requests only those now denied, in a single call. Nothing
     * is requested when all are granted.
     */
    private void onCheckRights() {
        List<String> rights = new ArrayList<>();
        int cameraPermission = PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA);
        int recordAudioPermission = PermissionChecker.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        int PhoneState = PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        int WriteExSt = PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int ActiState = PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE);//网络状态
        int Access = PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_WIFI_STATE);//WIFI状态
        int Lock = PermissionChecker.checkSelfPermission(this, Manifest.permission.WAKE_LOCK);   //唤醒锁
        int Phone = PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);   //电话状态
        if (cameraPermission == PermissionChecker.PERMISSION_DENIED) {
            rights.add(Manifest.permission.CAMERA);
        }

        if (recordAudioPermission == PermissionChecker.PERMISSION_DENIED) {
            rights.add(Manifest.permission.RECORD_AUDIO);
        }
        if (PhoneState == PermissionChecker.PERMISSION_DENIED) {
            rights.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (WriteExSt == PermissionChecker.PERMISSION_DENIED) {
            rights.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ActiState == PermissionChecker.PERMISSION_DENIED) {
            rights.add(Manifest.permission.ACCESS_NETWORK_STATE);
        }

        if (Access == PermissionChecker.PERMISSION_DENIED) {
            rights.add(Manifest.permission.ACCESS_WIFI_STATE);
        }
        if (Lock == PermissionChecker.PERMISSION_DENIED) {
            rights.add(Manifest.permission.WAKE_LOCK);
        }
        if (Phone == PermissionChecker.PERMISSION_DENIED) {
            rights.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (!rights.isEmpty()) {
            String[] ss = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.WAKE_LOCK, Manifest.permission.READ_PHONE_STATE};
            ActivityCompat.requestPermissions(this, rights.toArray(new String[rights.size()]), REQUEST_CHECK_RIGHTS);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.grade_choice2://选择年级
                startActivity(new Intent(this, GradeSelect.class));
                break;
            case R.id.activity_actionbar_icon_container2:
                // Search opens only when ClickUtil.checkClickOneTime() returns true, so rapid
                // repeat taps are dropped.
                if (ClickUtil.getInstance().checkClickOneTime()) {
                    if (onclickType == 1) {
                        startActivity(new Intent(this, ActSearch.class));
                    } else {
                        Intent intentCommon2 = new Intent(this, ActivityCommon.class);
                        intentCommon2.putExtra("fragType", 5);
                        startActivity(intentCommon2);
                    }
                }
                break;
            case R.id.grade_choice:
                WuUtil.getChannelName(getApplicationContext());
                //点击选择年级
                startActivity(new Intent(this, GradeSelect.class));
                break;
            case R.id.activity_actionbar_icon_container:
                if (ClickUtil.getInstance().checkClickOneTime()) {
                    if (onclickType == 1) {
                        startActivity(new Intent(this, ActSearch.class));
                    } else {
                        Intent intentCommon = new Intent(this, ActivityCommon.class);
                        intentCommon.putExtra("fragType", 5);
                        startActivity(intentCommon);
                    }
                }
                break;
        }
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();

    }

    @Override
    public void onTrimMemory(int level) {
        Log.e("onTrimMemory", "onTrimMemory  " + level);
        // For each fragment that is not on screen and is a FragmentPageMineMain still found under
        // its tag, it removes the fragment and clears its three state entries. The next visit then
        // rebuilds it as a first visit. Null slots fail the instanceof test and are skipped.
        for (int i = 0; i < 5; i++) {
            if (fragments[i] == currentFragment) {

            } else {
                if (fragments[i] instanceof FragmentPageMineMain) {
                    if (getSupportFragmentManager().findFragmentByTag(strTags[i]) != null) {
                        getSupportFragmentManager().
                                beginTransaction().
                                remove(fragments[i]).commitAllowingStateLoss();
                        fragmentState[i] = false;
                        fragments[i] = null;
                        isFirstTimes[i] = false;
                    }
                } else {

                }
            }
        }
        super.onTrimMemory(level);
    }

    @Override
    public void finish() {
        // Delegates to ActBase.normalFinish rather than calling super.finish directly.
        super.normalFinish();
    }

    long lastTime;

    @Override
    public void onBackPressed() {
        // Exits only on a second back press within 1000 ms of the previous one. lastTime is
        // updated on every press. For example, presses at 5000 ms and 5600 ms exit, while a press
        // at 6800 ms after one at 5000 ms only shows the prompt again.
        if (System.currentTimeMillis() - lastTime < 1000) {
            //主界面在finish的地方执行父类相应方法

            super.onBackPressed();
        } else {
            BaseTools.show(this, "你确定要退出吗？");
        }
        lastTime = System.currentTimeMillis();

    }

    /**
     * Handles GRADE_ACTION. It stores the GRADE extra as currentGrade, updates both grade labels
     * and persists the value under "gradeSelect". A value outside 0 to 14 leaves the labels
     * unchanged but is still stored.
     */
    class GradeOptionSelectReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int grade = intent.getIntExtra("GRADE", -1);
            currentGrade = grade;
            switch (grade) {
                case 0:
                    tvGrade.setText("高中");
                    tvGrade2.setText("高中");
                    break;
                case 1:
                    tvGrade.setText(getResources().getText(R.string.grade_high_first));
                    tvGrade2.setText(getResources().getText(R.string.grade_high_first));
                    break;
                case 2:
                    tvGrade.setText(getResources().getText(R.string.grade_high_second));
                    tvGrade2.setText(getResources().getText(R.string.grade_high_second));
                    break;
                case 3:
                    tvGrade.setText(getResources().getText(R.string.grade_high_third));
                    tvGrade2.setText(getResources().getText(R.string.grade_high_third));
                    break;
                case 4:
                    tvGrade.setText("初中");
                    tvGrade2.setText("初中");
                    break;
                case 5:
                    tvGrade.setText(getResources().getText(R.string.grade_middle_first));
                    tvGrade2.setText(getResources().getText(R.string.grade_middle_first));
                    break;
                case 6:
                    tvGrade.setText(getResources().getText(R.string.grade_middle_second));
                    tvGrade2.setText(getResources().getText(R.string.grade_middle_second));
                    break;
                case 7:
                    tvGrade.setText(getResources().getText(R.string.grade_middle_third));
                    tvGrade2.setText(getResources().getText(R.string.grade_middle_third));
                    break;
                case 8:
                    tvGrade.setText("小学");
                    tvGrade2.setText("小学");
                    break;
                case 9:
                    tvGrade.setText(getResources().getText(R.string.grade_low_first));
                    tvGrade2.setText(getResources().getText(R.string.grade_low_first));
                    break;
                case 10:
                    tvGrade.setText(getResources().getText(R.string.grade_low_second));
                    tvGrade2.setText(getResources().getText(R.string.grade_low_second));
                    break;
                case 11:
                    tvGrade.setText(getResources().getText(R.string.grade_low_third));
                    tvGrade2.setText(getResources().getText(R.string.grade_low_third));
                    break;
                case 12:
                    tvGrade.setText(getResources().getText(R.string.grade_low_fourth));
                    tvGrade2.setText(getResources().getText(R.string.grade_low_fourth));
                    break;
                case 13:
                    tvGrade.setText(getResources().getText(R.string.grade_low_fifth));
                    tvGrade2.setText(getResources().getText(R.string.grade_low_fifth));
                    break;
                case 14:
                    tvGrade.setText(getResources().getText(R.string.grade_low_sixth));
                    tvGrade2.setText(getResources().getText(R.string.grade_low_sixth));
                    break;
            }
            BaseTools.writeShared(ActMain.this, "gradeSelect", currentGrade + "");
        }
    }

    /**
     * Handles a "more" jump. An extra of -1 opens the live-class tab at page WhichClass, limited
     * by the grade. Any other value is a tab index: the grade is collapsed to its group heading
     * and broadcast, and then the tab is opened.
     */
    class MoreClickPage extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The scroll total is reset, so the home fade starts from transparent.
            allHeight = 0f;
            if (intent.getIntExtra("MoreClickPage", 1) == -1) {//点击直播课中的更多
                // 按年级限制直播课页签下标
                int viewPagerIndex = intent.getIntExtra("WhichClass", 0);
                // Page limits by grade: for grades 8 to 14 any index above 2 becomes 3, grade 5
                // caps at 7, grade 6 at 8 and grade 7 at 9. Other grades pass through unchanged.
                // For example, WhichClass 5 with grade 10 opens page 3.
                if (currentGrade >= 8 && currentGrade <= 14) {
                    if (viewPagerIndex > 2) {
                        viewPagerIndex = 3;
                    }
                } else if (currentGrade == 5) {
                    if (viewPagerIndex > 7) {
                        viewPagerIndex = 7;
                    }
                } else if (currentGrade == 6) {
                    if (viewPagerIndex > 8) {
                        viewPagerIndex = 8;
                    }
                } else if (currentGrade == 7) {
                    if (viewPagerIndex > 9) {
                        viewPagerIndex = 9;
                    }
                }
                changeFragmentMethod(1, viewPagerIndex);
            } else {
                currentIndex = intent.getIntExtra("MoreClickPage", 1);
                Intent intentSelect = new Intent("GRADE_ACTION");
                // LocalBroadcastManager.sendBroadcast delivers later, so currentGrade is also set
                // here before changeFragment reads it. The receiver then updates the labels and
                // the saved value.
                if (currentGrade >= 0 && currentGrade <= 3) {
                    intentSelect.putExtra("GRADE", 0);
                    currentGrade = 0;
                    LocalBroadcastManager.getInstance(ActMain.this).sendBroadcast(intentSelect);
                } else if (8 <= currentGrade && currentGrade <= 14) {
                    intentSelect.putExtra("GRADE", 8);
                    currentGrade = 8;
                    LocalBroadcastManager.getInstance(ActMain.this).sendBroadcast(intentSelect);
                } else if (4 <= currentGrade && currentGrade <= 7) {
                    intentSelect.putExtra("GRADE", 4);
                    currentGrade = 4;
                    LocalBroadcastManager.getInstance(ActMain.this).sendBroadcast(intentSelect);
                }
                changeFragment(intent.getIntExtra("MoreClickPage", 1));
            }
        }
    }


    /**
     * Re-runs the unread-activity request on VIEWPAGERTAB_MESSAGE_NUM when a user is logged in,
     * and otherwise hides the badge.
     */
    BroadcastReceiver messageNumReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AppEDU.getApplication().getMemberDetailInfo() != null) {
                activityRequest.startRequest(AppEDU.loginInfo.getUserName(), AppEDU.authorizedKey);
            } else {
                messageCount.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Opens LoginSpringAct when a user is logged in and "isShow" in the "loginSpring" preferences
     * is false or absent. This class does not set that flag, so the screen keeps opening on each
     * home visit until something else sets it.
     */
    private void showLoginSpring() {
        Log.d("TAG", "null? = " + String.valueOf(AppEDU.getApplication().getMemberDetailInfo() != null));
        if (AppEDU.getApplication().getMemberDetailInfo() != null
                && !getSharedPreferences("loginSpring", MODE_PRIVATE).getBoolean("isShow", false)) {
            startActivity(new Intent(this, LoginSpringAct.class));
        }
    }
}
