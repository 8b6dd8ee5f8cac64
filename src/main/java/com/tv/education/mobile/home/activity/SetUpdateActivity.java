/*
 * Shows the installed version and asks the server for an upgrade description; when a newer phone
 * build is listed, it offers it in a dialog that downloads and opens the package. getUpdate runs
 * on create and from the check button, and splits its reply into CRLF lines: index 6 must be
 * "[androidphone]", index 7 holds the version code after "=", and index 8 holds the download URL
 * after "=". A newer code sets UpdatePath and opens the dialog built by show. That dialog's submit
 * button downloads with FinalHttp to UpdatePath/<version> and hands the file to installApp. On
 * create it also walks the non-system packages and requests their storage sizes through a
 * reflective PackageManager call.
 */
package com.tv.education.mobile.home.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.drarilin.lib.request.UpgradeRequest;
import com.tv.education.mobile.ActSwipeBack;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.tools.MD5FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class SetUpdateActivity extends ActSwipeBack implements View.OnClickListener{

    private ImageView iv_back;
    private LinearLayout linload;
    private TextView tvVname,tvVtips;
    /**
     * Reply lines from the last upgrade check; index 8 is reused by the download, so the dialog is
     * only reopened when more than 8 lines were stored.
     */
    private String[] upgradeLines;
    /**
     * Server version code parsed from index 7, also used as the downloaded file's name.
     */
    private int sversion;
    /**
     * Empty until a check finds a newer version; then it is the update folder under the app's
     * external files dir, and it also gates reopening the dialog.
     */
    private String UpdatePath = "";
    /**
     * Kept so finish() can dismiss a dialog that is still showing.
     */
    private AlertDialog mDialog = null;
    private ProgressBar loadingproBar = null;
    private TextView dialog_submit = null;
    private TextView btnCheck = null;
    private String lordUrl;
    private String UpdateMD5 = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_update);
        appInfoList = new ArrayList<AppInfo>();
        // The check starts before initView; its callbacks write tvVtips, which initView assigns
        // later in this method.
        getUpdate();
        initView();
        getInstallUserPackeage();
    }

    private void initView() {
        iv_back= (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tvVname= (TextView) findViewById(R.id.tvVname);
        tvVtips= (TextView) findViewById(R.id.tvVtips);
        linload=(LinearLayout) findViewById(R.id.linload);
        btnCheck=(TextView) findViewById(R.id.btn_check);
        linload.setOnClickListener(this);
        btnCheck.setOnClickListener(this);
        try {
            tvVname.setText("Android "+getVersionName());
            // The tip reads: current software version %s, latest version detected and available to
            // download; if getVersionName throws, both labels keep their layout text.
            tvVtips.setText(String.format("当前软件版本%s,检测到最新版本可以下载。", "Android" + getVersionName()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<AppInfo> appInfoList;
    private void getInstallUserPackeage() {
        PackageManager packageManager=getPackageManager();
        List<ApplicationInfo> installedApplications = packageManager.getInstalledApplications(0);
        for (ApplicationInfo ainfo : installedApplications) {
            // Skips every app flagged FLAG_SYSTEM.
            if ((ainfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                String appName = packageManager.getApplicationLabel(ainfo).toString();
                Drawable icon = packageManager.getApplicationIcon(ainfo);
                String packageName = ainfo.packageName;
                String sourceDir = ainfo.sourceDir;
                // Sizes start at 0 and are filled in later by SizeObserver when the size query
                // reports back.
                AppInfo appinfo = new AppInfo(appName, sourceDir, icon, packageName, 0L, 0L, 0L, 0L);
                try {
                    queryPacakgeSize(appinfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Holder for one package's label, path, icon and byte sizes; totalSize becomes the sum of
     * cache, data and code sizes once SizeObserver has run.
     */
    public class AppInfo {
        public String appName;
        public String sourceDir;
        public Drawable icon;
        public String packageName;
        public long cacheSize;
        public long dataSize;
        public long appSize;
        public long totalSize;

        public AppInfo(String appName, String sourceDir, Drawable icon, String packageName, long cacheSize, long dataSize, long appSize, long totalSize) {
            this.appName = appName;
            this.sourceDir = sourceDir;
            this.icon = icon;
            this.packageName = packageName;
            this.cacheSize = cacheSize;
            this.dataSize = dataSize;
            this.appSize = appSize;
            this.totalSize = totalSize;
        }
    }

    public void queryPacakgeSize(AppInfo appinfo) throws Exception {
        if (TextUtils.isEmpty(appinfo.packageName)) {
            return;
        } else {
            PackageManager pm = getPackageManager();
            // getPackageSizeInfo is looked up by name with getDeclaredMethod on the runtime
            // PackageManager class; a missing method or invocation error propagates to the caller.
            java.lang.reflect.Method getPackageSizeInfo = pm.getClass().getDeclaredMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            getPackageSizeInfo.invoke(pm, appinfo.packageName, new SizeObserver(appinfo));
        }
    }

    /**
     * Binder callback that receives the stats asynchronously and writes them into the AppInfo it
     * was built with.
     */
    private class SizeObserver extends IPackageStatsObserver.Stub {

        private AppInfo appInfo;

        public SizeObserver(AppInfo appInfo) {
            this.appInfo = appInfo;
        }

        @Override
        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
            appInfo.cacheSize = pStats.cacheSize;
            appInfo.dataSize = pStats.dataSize;
            appInfo.appSize = pStats.codeSize;
            // Example: cache 1,000, data 4,000 and code 20,000 bytes give totalSize 25,000.
            appInfo.totalSize = appInfo.cacheSize + appInfo.dataSize + appInfo.appSize;
        }
    }



    private String getVersionName() throws Exception {
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        return packInfo.versionName;
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_check:
                getUpdate();
                break;
            case R.id.linload:
                // Reopens the dialog from the last check only when it found a newer version, since
                // only then is UpdatePath set and index 8 present.
                if (upgradeLines != null && upgradeLines.length > 8 && !TextUtils.isEmpty(UpdatePath)) {
                    show(upgradeLines, sversion);
                }
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The dialog is dismissed as the activity finishes so it is not left attached to a closing
        // window.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void show(final String[] upgradeLines, final int sversion) {
        mDialog = new AlertDialog.Builder(SetUpdateActivity.this).create();
        mDialog.show();
        // Outside taps close the dialog, while the key listener below swallows Back.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setContentView(R.layout.dialog_upgrade);
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes Back while the dialog shows, so it closes only by an
                // outside tap or through the download flow.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && mDialog.isShowing()) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        loadingproBar = (ProgressBar) mDialog.findViewById(R.id.loadingprogressBar);
        loadingproBar.setMax(100);
        dialog_submit = (TextView) mDialog.findViewById(R.id.dialog_submit);
        dialog_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog_submit.setVisibility(View.GONE);
                    loadingproBar.setVisibility(View.VISIBLE);
                    // UpdatePath is passed to BaseTools.delAllDateFile before each download, and
                    // again after a failure.
                    BaseTools.delAllDateFile(UpdatePath);
                    FinalHttp fh = new FinalHttp();
                   // The URL is the second "="-separated field of index 8, trimmed; the file is
                   // saved as UpdatePath/<sversion>, e.g. .../update/25 for version code 25.
                   fh.download(upgradeLines[8].split("=")[1].trim(), UpdatePath + "/" + sversion, new AjaxCallBack<File>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                        }
                        @Override
                        public void onLoading(long count, long current) {
                            super.onLoading(count, current);
                            System.out.println((int) (((float) current / count) * 100));
                            // Percentage of bytes received: 512 of 2,048 gives 25.
                            loadingproBar.setProgress((int) (((float) current / count) * 100));
                        }
                        @Override
                        public void onSuccess(File t) {
                            super.onSuccess(t);

                            // An IOException from hashing the file dismisses the dialog and passes
                            // UpdatePath to delAllDateFile instead of installing.
                            try{
                                MD5FileUtil.getFileMD5String(new File(UpdatePath + "/" + sversion));

                                installApp( UpdatePath + "/" + sversion);
                            }catch (IOException e1){

                                mDialog.dismiss();
                                 BaseTools.delAllDateFile(UpdatePath);
                                 e1.printStackTrace();
                            }
                        }
                        @Override
                        public void onFailure(Throwable t, String strMsg) {
                            super.onFailure(t, strMsg);
                            mDialog.dismiss();
                            BaseTools.delAllDateFile(UpdatePath);
                        }
                    });
                } catch (Exception e1) {
                    // Synchronous errors while starting the download, such as index 8 lacking "=",
                    // show a "download failed" toast.
                    Toast.makeText(SetUpdateActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void installApp(String url) {
        // The dialog is dismissed first, whether or not the file is found.
        mDialog.dismiss();
        File file = new File(url);
        if (file.exists()) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setDataAndType(Uri.fromFile(file),  "application/vnd.android.package-archive");
            startActivity(i);
        } else {
            // A missing file only logs "install failed" and passes UpdatePath to delAllDateFile;
            // no message reaches the user.
            Log.e("mv", "安装失败");
            BaseTools.delAllDateFile(UpdatePath);
        }
    }
    /**
     * Starts the app's upgrade service by action, limited to this package by setPackage, with
     * need_show set to true.
     */
    private void _checkUpgrade() {
        Intent intent = new Intent("com.tv.education.mobile.upgradeservice");
        intent.setPackage(getPackageName());
        intent.putExtra("need_show", true);
        startService(intent);
    }


    private void getUpdate() {
        UpgradeRequest upreq = new UpgradeRequest() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // A request error is reported the same way as no update: an "already the latest
                // version" toast and tip text.
                BaseTools.show(SetUpdateActivity.this, "已经是最新版本");
                tvVtips.setText("已经是最新版本");
            }
        };
        upreq.setUpgradeListener(new UpgradeRequest.OnUpgradeListener() {
            @Override
            public void onUpgradeSuccess(String response) {
                try {
                    System.out.println("response"+response);
                    // An empty reply is treated as no update.
                    if (!response.equals("")) {
                        upgradeLines = response.split("\r\n");
                        System.out.println("response"+upgradeLines.length);
                        // Needs at least 9 lines so that indexes 6 to 8 exist.
                        if (upgradeLines.length > 8) {
                            int vercode = BaseTools.getVerCode(getApplicationContext());
                            // Parses the text after "=" on index 7, e.g. a line "x=25" gives 25; a
                            // non-number throws into the catch below.
                            sversion = Integer.parseInt(upgradeLines[7].split("=")[1]);
                            System.out.println("sversion"+sversion);
                            System.out.println("vercode"+vercode);
                            System.out.println("UpdateMD5"+UpdateMD5);
                            // Both conditions are needed: the section marker on index 6 and a
                            // server code above the installed one. For example, installed 24
                            // against 25 opens the dialog, but 25 against 25 does not.
                            if (upgradeLines[6].equals("[androidphone]") && (vercode < sversion)) {
                                // getExternalFilesDir(null) is concatenated as a File, giving its
                                // path plus "/update"; the folder is made with BaseTools.creatDir
                                // when isFileExist reports it missing.
                                UpdatePath = getApplicationContext().getExternalFilesDir(null) + "/update";
                                if (!BaseTools.isFileExist(UpdatePath)) {
                                    BaseTools.creatDir(UpdatePath);
                                }
                                show(upgradeLines, sversion);
                            } else {
                                AppEDU.showToast("已经是最新版本", Toast.LENGTH_SHORT);
                                tvVtips.setText("已经是最新版本");
                            }
                        } else {
                            AppEDU.showToast("已经是最新版本", Toast.LENGTH_SHORT);
                            tvVtips.setText("已经是最新版本");
                        }
                    } else {
                        AppEDU.showToast("已经是最新版本", Toast.LENGTH_SHORT);
                        tvVtips.setText("已经是最新版本");
                    }
                } catch (Exception e) {
                    // Any parse or indexing error while handling the reply shows a "download
                    // failed" toast.
                    Toast.makeText(SetUpdateActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onUpgradeError() {

            }
        });
        upreq.startRequest();
    }
}
