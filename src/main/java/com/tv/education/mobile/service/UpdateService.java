/*
 * Asks a server whether a newer build of this app exists, and if so shows a system-level dialog
 * that downloads, verifies and hands the package to the installer. onStartCommand reads need_show
 * into isShow and calls EPGUpdate. EPGUpdate creates the update directory and sends an
 * UpgradeRequest. Its listener parses a four-line reply, keeps the expected MD5 in UpdateMD5 and
 * calls show when the server version is higher. The dialog's submit button downloads into
 * UpdatePath, and both the hash check and hasSameSignature must pass before installApp runs. A
 * failed download or verification dismisses the dialog and empties the update directory.
 */
package com.tv.education.mobile.service;

import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.drarilin.lib.request.UpgradeRequest;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.tools.Lg;
import com.tv.education.mobile.tools.MD5FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class UpdateService extends Service {
	private static final String TAG = "UpdateService";

	private String UpdatePath = "";
	private String UpdateMD5 = "";

	/**
	 * Result toasts appear only when this is true. It is overwritten on each start from the
	 * need_show extra, which defaults to false.
	 */
	private boolean isShow = true;
	private  ProgressBar loadingproBar = null;
	private  TextView dialog_submit = null;
	private AlertDialog mDialog = null;

	@Override
	public void onCreate() {
		Lg.i(TAG, "onCreate");
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A sticky restart can deliver a null intent. Then no check runs, but the delayed stop
		// below is still scheduled.
		if (intent != null) {
			Lg.i(TAG, "onStartCommand");
			isShow = intent.getBooleanExtra("need_show", false);
			Lg.i(TAG, "isShow" + isShow);
			EPGUpdate(intent, flags, startId);
		}
		// stop the service after ten minutes
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				stopSelf();
				Lg.i(TAG, "stopSelf");
			}
		}, 10 * 60 * 1000);
		return START_STICKY_COMPATIBILITY;
	}

	public void EPGUpdate(Intent intent, int flags, int startId) {


		// Files go in the app-specific external directory under "update". show and installApp
		// reuse this path, so it must be set before the dialog appears.
		UpdatePath = getApplicationContext().getExternalFilesDir(null)
				+ "/update";

		if (!BaseTools.isFileExist(UpdatePath)) {
			BaseTools.creatDir(UpdatePath);
		}
		System.out.println("UpdatePath" + UpdatePath);
		UpgradeRequest epgRequest = new UpgradeRequest() {

			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				if(isShow){
					AppEDU.showToast("已经是最新版本", Toast.LENGTH_SHORT);
				}
			}
		};
		epgRequest.setUpgradeListener(new UpgradeRequest.OnUpgradeListener() {

			@Override
			public void onUpgradeSuccess(String response) {
				System.out.println("response" + response);
				if (!response.equals("")) {
					// expected lines: [androidphone], version=, md5=, url=
					final String[]  split = response.split("\r\n");
					System.out.println("response" + split.length);
					// Any reply without exactly four lines is treated as no update. For a reply of
					// "[androidphone]", "version=12", "md5=…", "url=…" and an installed version
					// code of 11, sversion is 12 and the dialog opens; with a version code of 12
					// or higher only the toast shows. The MD5 is kept in a field because the
					// download callback compares against it later.
					if(split.length==4){
						final int vercode = BaseTools.getVerCode(getApplicationContext());
						final int sversion = Integer.parseInt(split[1].split("=")[1]);
						UpdateMD5 = split[2].split("=")[1];
						System.out.println("sversion"+sversion);
						System.out.println("vercode"+vercode);
						System.out.println("UpdateMD5"+UpdateMD5);
						if(!split[0].equals("[androidphone]")||vercode>=sversion){
							if(isShow){
								AppEDU.showToast("已经是最新版本", Toast.LENGTH_SHORT);
							}
						}else {
							show(split, sversion);
						}
					}else{

						if(isShow){
							AppEDU.showToast("已经是最新版本", Toast.LENGTH_SHORT);
						}
					}
				}else{
					if(isShow){
						AppEDU.showToast("已经是最新版本", Toast.LENGTH_SHORT);
					}
				}

			}

			@Override
			public void onUpgradeError() {
				if(isShow){
					AppEDU.showToast("已经是最新版本", Toast.LENGTH_SHORT);
				}
				// Unlike the other no-update paths, an error here stops the service at once
				// instead of waiting for the timed stop.
				stopSelf();
			}
		});
		epgRequest.startRequest();
	}



	@Override
	public IBinder onBind(Intent intent) {
		Lg.i(TAG, "onBind");
		return null;
	}

	@Override
	public void onDestroy() {
		Lg.i(TAG, "onDestroy");
		super.onDestroy();
	}

	public void show(final String[] sourcestr, final int version) {
		mDialog = new AlertDialog.Builder(UpdateService.this)
		.create();
		// A Service has no activity window, so the dialog needs a system alert window type to be
		// shown at all.
		mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		mDialog.show();
		mDialog.setCanceledOnTouchOutside(false);
		// The custom layout is set after show(), and the progress bar and button below are looked
		// up in that window, so this order must stay.
		mDialog.getWindow().setContentView(R.layout.dialog_upgrade);
		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Swallowing Back while the dialog is showing, together with disabling outside
				// taps, leaves the submit button or a download result as the way out.
				if((keyCode == KeyEvent.KEYCODE_BACK)&&mDialog.isShowing()){
					return true;
				}
				return false;
			}
		});
		loadingproBar = (ProgressBar) mDialog
				.getWindow().findViewById(R.id.loadingprogressBar);
		loadingproBar.setMax(100);
		dialog_submit = (TextView) mDialog
				.getWindow().findViewById(R.id.dialog_submit);
		dialog_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog_submit.setVisibility(View.GONE);
				loadingproBar.setVisibility(View.VISIBLE);

				// Earlier downloads are cleared first, so the directory holds only this version's
				// file, named by its version number; the URL is the trimmed text after '=' on the
				// fourth reply line.
				BaseTools.delAllDateFile(UpdatePath);
				FinalHttp fh = new FinalHttp();
				fh.download(sourcestr[3].split("=")[1].trim(), UpdatePath+"/"+version, new AjaxCallBack<File>() {

					@Override
					public void onStart() {
						super.onStart();
						Lg.i(TAG, "开始下载");
					}

					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
						System.out.println((int)((float)current/(float)count*100));
						// This is the percent of bytes received: 512 of 2048 gives 25, which
						// matches the bar's maximum of 100.
						loadingproBar.setProgress((int)((float)current/(float)count*100));
					}


					@Override
					public void onSuccess(File t) {
						super.onSuccess(t);
						Lg.i(TAG, "下载成功");
						try {
							String localMD5 = MD5FileUtil.getFileMD5String(new File(UpdatePath+"/"+version));
							// The hash, compared ignoring case, and the signing certificates must
							// both match before installing; otherwise the file is deleted.
							if(UpdateMD5.equalsIgnoreCase(localMD5)
									&& hasSameSignature(UpdatePath+"/"+version)){
								installApp(UpdatePath+"/"+version);
							}else {
								Lg.i(TAG, "md5校验失败");
								mDialog.dismiss();
								BaseTools.delAllDateFile(UpdatePath);
							}
						} catch (IOException e) {
							mDialog.dismiss();
							BaseTools.delAllDateFile(UpdatePath);
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						Lg.i(TAG, "下载失败");
						mDialog.dismiss();
						BaseTools.delAllDateFile(UpdatePath);
					}


				});
			}
		});
	}
	/**
	 * Returns true only when the archive parses, carries at least one signature and declares this
	 * app's package name, and when its signature array equals the installed package's element by
	 * element, in order.
	 */
	private boolean hasSameSignature(String path) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private void installApp(String path) {

		mDialog.dismiss();
		File file = new File(path);
		if (file.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// Starting an activity from a Service context requires FLAG_ACTIVITY_NEW_TASK; the
			// file Uri with the APK MIME type routes it to the package installer.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			startActivity(intent);
		} else {
			Log.e("mv", "安装失败");
			BaseTools.delAllDateFile(UpdatePath);
			stopSelf();
		}
	}
}
