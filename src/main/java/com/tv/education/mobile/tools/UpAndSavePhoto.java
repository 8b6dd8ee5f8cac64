/*
 * Loads, stores and uploads a user's avatar. A download tries the app server first and, on
 * failure, a non-empty third-party URL. Each successful download overwrites one avatar file shared
 * by all instances and posts the decoded bitmap, or what = -1, to the handler. The handler shows
 * the image, or in a third-party flow saves it and also uploads it when it came from the third
 * party. The completion listener is static too, so whichever instance saves next fires and clears
 * it.
 */
package com.tv.education.mobile.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.entity.Root;
import com.drarilin.lib.parser.FavParser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.tv.education.mobile.AppConsts;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import cz.msebera.android.httpclient.Header;

/**
 * 保存和上传头像
 * 
 */
@SuppressLint("HandlerLeak")
public class UpAndSavePhoto {
	private static final String TAG = "UpAndSavePhoto";
	/**
	 * Only readPhotoByNetFromThr sets this true; then upload toasts are suppressed and the handler
	 * saves the downloaded image instead of showing it.
	 */
	private boolean isThirdPhoto = false;
	private Context context;
	private ImageView imageView;
	private Bitmap bitmap;
	/** 是否有头像文件 */
	private boolean hasFilePhoto = false;
	/** 真实头像文件 */
	private static File realFile = new File(AppEDU.getApplication().getApplicationContext().getFilesDir().getAbsolutePath(), "vip_photo.jpg");

	/** 是否是本地服务器的头像，true是,false不是 */
	private boolean isNativeServer = false;

	/**
	 * Static, so setting it from any instance replaces it for all; savePhoto calls it once and
	 * resets it to null.
	 */
	private static OnUpAndSavePhotoListener onUpAndSavePhotoListener = null;


	public UpAndSavePhoto(Context context) {

		this.context = context;

	}

	/**
	 * For a caller that already holds a new bitmap to save and upload through saveAndPushBitmap.
	 */
	public UpAndSavePhoto(Context context, ImageView imageView, Bitmap mBitmap) {
		this(context, imageView);
		this.bitmap = mBitmap;
		isThirdPhoto = false;
	}

	public UpAndSavePhoto(Context context, ImageView imageView) {
		this(context);
		this.imageView = imageView;
	}

	public void setOnUpAndSavePhotoListener(
			OnUpAndSavePhotoListener onUpAndSavePhotoListener) {
		UpAndSavePhoto.onUpAndSavePhotoListener = onUpAndSavePhotoListener;
	}

	/**
	 * 从文件中读取头像
	 * 
	 */
	public boolean readPhotoByFile() {
		// Needs imageView when the file decodes; returns true only if the file exists and decodes,
		// and an undecodable file gives false with the view unchanged.
		if (realFile.exists()) {
			Lg.i("UpAndSavePhoto", "头像文件存在");
			FileInputStream fis;
			try {
				fis = new FileInputStream(realFile);

				Bitmap temBitmap = BitmapFactory.decodeStream(fis);
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (temBitmap != null) {
					imageView.setBackgroundResource(R.drawable.icon_photo_bg);
					imageView.setImageBitmap(temBitmap);
					hasFilePhoto = true;
				} else {
					hasFilePhoto = false;
					System.out.println("temBitmap->>为空");
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				hasFilePhoto = false;
				return false;
			}
		} else {
			Lg.i("UpAndSavePhoto", "头像文件不存在");
			hasFilePhoto = false;
		}
		Lg.i("UpAndSavePhoto", "hasFilePhoto->>" + hasFilePhoto);
		return hasFilePhoto;
	}

	
	/**
	 * 从手机号的服务器上读取
	 * */
	public void readPhotoByNetFromTel(String url){
		// Null or empty paths do nothing; otherwise the path is appended to the server base with
		// no third-party fallback, so a failed download shows the default icon.
		if(url != null && url.length() != 0){
			url = "http://media.example:8080/api" + url;
			readPhoto(url, "");
		}
	}

	/**
	 * 文件上传
	 * 
	 * */
	public void upload(File file) {
		Lg.i("UpAndSavePhoto", "上传头像文件");
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.configTimeout(10 * 1000);
		AjaxParams params;
		try {

			params = new AjaxParams();
			params.put("file", file);
			// User name and key are read from the shared login state at call time, so login info
			// must be set before uploading.
			String url = "http://media.example:8080/api/uploadheadportrait?username="
					+ ForceApplication.loginInfo.getUserName() + "&key="
					+ ForceApplication.authorizedKey;

			finalHttp.post(url, params, new AjaxCallBack<String>() {
				@Override
				public void onStart() {
					super.onStart();
					if (!isThirdPhoto) {
						AppEDU.showToast("开始上传头像", Toast.LENGTH_SHORT);
					}
				}

				@Override
				public void onFailure(Throwable t, String strMsg) {
					super.onFailure(t, strMsg);
					if (!isThirdPhoto) {
						AppEDU.showToast("更换头像失败", Toast.LENGTH_SHORT);
					}
					Lg.i("UpAndSavePhoto", "上传头像文件失败，失败原因：" + strMsg);
				}

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					Lg.i("UpAndSavePhoto", "上传头像成功！" + t);
					if (!TextUtils.isEmpty(t)) {
						try {
							InputStream is = new ByteArrayInputStream(
									t.getBytes("UTF-8"));
							FavParser parser = new FavParser();

							Root root = parser.parse(is);

							// The avatar is shown and REFRESH broadcast only when success and
							// result both equal "1"; success "1" with another result does nothing,
							// and any other success value shows the failure toast.
							if (root.getSuccess().equals("1")) {
								if (root.getResult().equals("1")) {
									imageView
											.setBackgroundResource(R.drawable.icon_photo_bg);
									imageView.setImageBitmap(bitmap);
									LocalBroadcastManager.getInstance(context)
											.sendBroadcast(
													new Intent("REFRESH"));

									if (!isThirdPhoto) {
										AppEDU.showToast("更换头像成功",
												Toast.LENGTH_SHORT);
									}

								}
							} else {
								if (!isThirdPhoto) {
									AppEDU.showToast("更换头像失败",
											Toast.LENGTH_SHORT);
								}
							}

						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (Exception e) {

							e.printStackTrace();
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存和上传图片
	 * 
	 */
	public void saveAndPushBitmap() {
		// The file is written first, then that same file is uploaded.
		savePhoto();
		upload(realFile);// 上传到服务器
	}

	private void savePhoto() {
		Lg.i("UpAndSavePhoto", "开始保存头像");
		try {
			FileOutputStream out = new FileOutputStream(realFile);
			// PNG is lossless, so the quality value 90 has no effect here.
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			out.close();

			Lg.i("UpAndSavePhoto", "保存图片成功");
			Lg.i("UpAndSavePhoto", "发送广播");
			
			// The sticky broadcast stays available to receivers registered later; the cast
			// requires context to be an Activity.
			Intent intent = new Intent(
					AppConsts.LOCAL_MSG_FILTER.ISUPDATAPHOTO.toString());
			((Activity)context).sendStickyBroadcast(intent);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The listener fires once and is cleared, so a later save notifies only if one is set
		// again.
		if (onUpAndSavePhotoListener != null) {
			onUpAndSavePhotoListener.onUpAndSavePhotoSuccess();
			Lg.i("UpAndSavePhoto", "更新头像成功");
			onUpAndSavePhotoListener = null;
		}

	}

	/**
	 * download head image
	 * 
	 * @param thirdUrl
	 *            third-party image url, used when the server image is missing
	 * @param id
	 *            user id
	 */
	public void readPhotoByNetFromThr(String thirdUrl, String id) {

		// Set before the request so the handler saves the result rather than only displaying it.
		isThirdPhoto = true;
		String idUrl = "http://media.example:8080/api/data/img/" + id + ".jpg";
		readPhoto(idUrl, thirdUrl);
	}

	private AsyncHttpClient client;
	private void readPhoto(String idUrl, final String thirdUrl) {
		Lg.i("UpAndSavePhoto", "url->>>" + idUrl);
		this.client = new AsyncHttpClient();
		client.get(idUrl, new BinaryHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				Lg.i("UpAndSavePhoto", "读取本地服务器头像成功");
				// Records that the image came from the app server, so the handler saves it without
				// uploading it back.
				isNativeServer = true;
				if (realFile.exists()) {
					realFile.delete();
				}
				// Points the shared static file at the same fixed name in the app's files
				// directory before writing.
				realFile = new File(AppEDU.getApplication()
						.getApplicationContext().getFilesDir()
						.getAbsolutePath(), "vip_photo.jpg");
				FileOutputStream oStream = null;
				try {
					oStream = new FileOutputStream(realFile);
					oStream.write(arg2);
					oStream.flush();
					oStream.close();

					Message message = new Message();
					// A Message's what defaults to 0, which the handler treats as success and
					// reads obj; bytes that are not an image decode to null, which the handler
					// shows as the default icon.
					message.obj = BitmapFactory.decodeByteArray(arg2, 0,
							arg2.length);
					handler.sendMessage(message);

				} catch (Exception e) {
					Lg.i("UpAndSavePhoto", "网络头像转换为file失败");
					if (oStream != null) {
						try {
							oStream.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
					Message message = new Message();
					message.what = -1;
					handler.sendMessage(message);
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				Lg.i("UpAndSavePhoto", "读取头像失败");
				hasFilePhoto = false;
				// A non-empty third-party URL is tried next; otherwise the handler gets what = -1.
				if (thirdUrl != null && thirdUrl.length() != 0) {

					readThirdPhoto(thirdUrl);
				} else {
					Message message = new Message();
					message.what = -1;
					handler.sendMessage(message);
				}
			}
		});
	}

	/**
	 * 
	 * @Description: 处理头像下载结果
	 * 
	 */

	@SuppressLint({ "HandlerLeak", "ResourceAsColor" })
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			System.out.println("handleMessage---->" + msg.what);
			// -1 is the failure code set by both download paths.
			if (msg.what == -1) {
				if (imageView != null) {
					imageView.setImageResource(R.drawable.icon_photo);
				}
			} else {
				bitmap = (Bitmap) msg.obj;
				if (bitmap != null) {

					// A phone-number download (isThirdPhoto false) is shown directly; in a
					// third-party flow a server image is only saved, while one from the
					// third-party URL is saved and uploaded.
					if (!isThirdPhoto) {
						imageView.setBackgroundResource(R.drawable.icon_photo_bg);
						imageView.setImageBitmap(bitmap);

					} else {
						if (isNativeServer) {
							savePhoto();
						} else {
							saveAndPushBitmap();
						}
					}

				} else {
					Lg.i("UpAndSavePhoto", "tembitmap--为空-->");
					imageView.setImageResource(R.drawable.icon_photo);
				}
			}
		}
	};

	private void readThirdPhoto(String url) {
		Lg.i("UpAndSavePhoto", "第三方图片url:" + url);
		this.client = new AsyncHttpClient();
		client.get(url, new BinaryHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

				// Marks the image as not on the app server, so the handler saves and uploads it.
				isNativeServer = false;
				if (realFile.exists()) {
					realFile.delete();
				}
				// Unlike readPhoto, the path comes from the given context's application; both give
				// the same files directory.
				realFile = new File(context.getApplicationContext().getFilesDir()
						.getAbsolutePath(), "vip_photo.jpg");
				FileOutputStream oStream = null;
				try {
					oStream = new FileOutputStream(realFile);
					oStream.write(arg2);
					oStream.flush();
					oStream.close();

					Message message = new Message();
					message.obj = BitmapFactory.decodeByteArray(arg2, 0,
							arg2.length);
					handler.sendMessage(message);

				} catch (Exception e) {
					Lg.i("UpAndSavePhoto", "网络头像转换为file失败");
					if (oStream != null) {
						try {
							oStream.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
					Message message = new Message();
					message.what = -1;
					handler.sendMessage(message);
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				Lg.i("UpAndSavePhoto", "读取头像失败");
				// Both sources failed, so the view falls back to the default icon.
				hasFilePhoto = false;
				Message message = new Message();
				message.what = -1;
				handler.sendMessage(message);
			}
		});
	}

	/**
	 * 设置头像成功接口
	 * 
	 */
	public static interface OnUpAndSavePhotoListener {
		public void onUpAndSavePhotoSuccess();
	}

}
