/*
 * Signs users in through QQ, Weibo or WeChat and posts share messages to QQ, Qzone, WeChat and
 * Weibo, all through one Context kept in a static field set by the one-argument constructor. QQ
 * and Weibo logins run as a chain of SDK callbacks: the authorization callback keeps the platform
 * user id and derives a password from it with the MD5 helper, a profile request fills in nickname
 * and photo, and the result goes into loginInfo and then to the registered
 * OnUserThirdLoginListener. WeChat login only sends an authorization request; no code here
 * receives its answer. QQ and Qzone shares pass a fresh BaseUiListener whose success path calls
 * addZan, which sends a score request for the stored share channel id and, on success, sends a
 * sticky broadcast. The Tencent instance, Weibo share API, context, channel id and last
 * BaseUiListener are static, so every instance shares them, including the throwaway instances made
 * in getBaseUiListener.
 */
package com.tv.education.mobile.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.entity.Root;
import com.drarilin.lib.request.AddScoreRequest;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.openapi.models.User;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tv.education.mobile.ActBase;
import com.tv.education.mobile.AppConsts;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserThirdLogin implements AddScoreRequest.OnAddScoreoriteListener {

	private static final String TAG = "UserThirdLogin";
	// 登录
	private String userPhone;
	/**
	 * MD5 digest of the platform user id, made with ForceApplication's MD5 helper, so repeated
	 * logins of one account give the same value.
	 */
	private String userPassword;
	/**
	 * Starts as an empty string, so a Weibo login whose profile response is empty still puts ""
	 * rather than null into loginInfo; userPhoto has no such default and can stay null.
	 */
	private String nickName = "";// 用户昵称
	private String userPhoto;
	/** 保存用户登录信息 */
	private HashMap<String, String> loginInfo = null;
	private final String QQAppid = "YOUR_QQ_APP_ID";
	/**
	 * Key of the openid in the QQ login JSON; its value becomes userPhone.
	 */
	private final String QQID = "openid";
	/** 回调 */
	private static BaseUiListener baseUiListener;
	// 新浪微博
	private final String WeiBoAPP_KEY = "YOUR_WEIBO_APP_KEY";
	private final String WeiBoREDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
	/**
	 * Comma-separated permission list handed to AuthInfo together with the app key and redirect
	 * URL.
	 */
	private final String WeiBoSCOPE = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";
	private UsersAPI mUsersAPI;/* 用户信息接口 */
	/**
	 * Set in AuthListener.onComplete and read later by mListener, so the Weibo profile callback
	 * depends on authorization having completed first.
	 */
	private Oauth2AccessToken mAccessToken;
	private SsoHandler mSsoHandler;
	private AuthInfo mAuthInfo;// 授权信息
	/**
	 * Raw "code" value from the Weibo authorization bundle; it is only used to extend the failure
	 * toast in mListener.
	 */
	private String valuesCode = "";
	// QQ开放平台实例
	private static Tencent mTencent = null;
	private UserInfo mInfo;

	// 新浪微博分享
	private static IWeiboShareAPI mWeiboShareAPI = null;
	// 微信登录
	private final String WeiXinAppID = "YOUR_WEIXIN_APP_ID";
	// 微信登录
	public IWXAPI api;

	/**
	 * Shared by all instances and assigned only by the one-argument constructor, so instances made
	 * with the no-argument constructor still use the last Activity passed in. Most methods cast it
	 * to Activity, so it must be one.
	 */
	private static Context context;

	/**
	 * Leaves the static context as it is; getBaseUiListener relies on this to build listeners
	 * without replacing it.
	 */
	public UserThirdLogin() {

	}

	public UserThirdLogin(Context mcontext) {
		super();
		context = mcontext;
		Log.e(TAG,"---------------->"+mcontext);
	}

	// QQ登录回调监听
	private IUiListener loginListener = new BaseUiListener() {
		// Overrides the base doComplete, so a QQ login result never reaches addZan. The base
		// onComplete has already rejected a null or empty response before this runs.
		protected void doComplete(JSONObject values) {
			// 返回内容含有access_token，不写入日志
			Lg.i(TAG, "登录完成");
			try {
				userPhone = values.getString(QQID);
				// If the openid key is missing, the catch shows a toast, but the token setup and
				// profile request below still run, and userPhone keeps its previous value.
				userPassword = ForceApplication.getMD5().getEncryptStr(userPhone);

			} catch (JSONException e) {
				AppEDU.showToast("QQ授权失败", Toast.LENGTH_SHORT);
				Lg.i(TAG, "第三方登录完成解析错误");
				e.printStackTrace();
			}
			// 初始化OpenID、accessToken
			initOpenidAndToken(values);
			// 获取用户信息
			updateUserInfo();
		}
	};

	/**
	 * Starts QQ authorization with the "all" scope; the result arrives in loginListener. The
	 * Tencent instance is created once and kept in a static field for all later QQ calls.
	 */
	public void QQLogin() {
		Lg.i(TAG, "QQLogin");
		if (mTencent == null)
			mTencent = Tencent.createInstance(QQAppid, context);
		// A valid session is logged out first, so every call asks the user to authorize again
		// rather than reusing the old session.
		if (mTencent.isSessionValid()) {
			mTencent.logout(context);
			mTencent.login((Activity) context, "all", loginListener);
		} else {
			mTencent.login((Activity) context, "all",
					loginListener);
		}
	}

	/** 获取用户信息 */
	private void updateUserInfo() {
		Lg.i(TAG, "updateUserInfo");
		// The session is valid only after initOpenidAndToken has stored the token and openid;
		// otherwise the profile request is skipped and only a log line is written.
		if (mTencent != null && mTencent.isSessionValid()) {
			Lg.i(TAG, "mTencent.isSessionValid()");
			IUiListener listener = new IUiListener() {

				@Override
				public void onError(UiError e) {
					Lg.i(TAG, "onError:" + e.toString());
				}

				@Override
				public void onComplete(Object response) {
					Lg.i(TAG, "获取成功 " + response.toString());
					try {
						// getString throws JSONException when either key is absent, so a profile
						// without nickname or figureurl_qq_2 takes the failure path and the
						// listener is not called.
						nickName = ((JSONObject) response).getString("nickname");
						userPhoto = ((JSONObject) response)
								.getString("figureurl_qq_2");

						// A new map is built for each login, so getLoginInfo returns the latest
						// result; "loginWay" tells the receiver which platform produced it.
						loginInfo = new HashMap<String, String>();
						loginInfo.put("loginWay", "qq");
						loginInfo.put("userPhone", userPhone);
						loginInfo.put("userPassword", userPassword);
						loginInfo.put("nickName", nickName);
						loginInfo.put("userPhoto", userPhoto);

						if (onThirdLoginListener != null)
							onThirdLoginListener
									.addThirdLoginListenerSuccess(loginInfo);
					} catch (JSONException e) {
						// Closes the caller's progress dialog only when the context is an ActBase;
						// the success path leaves closing it to the listener.
						if (context instanceof ActBase)
							((ActBase) context).getDialogInstance().cancelDialog();
						AppEDU.showToast("QQ授权失败", Toast.LENGTH_SHORT);
						Lg.i(TAG, "JSONException");
						e.printStackTrace();
					}
				}

				@Override
				public void onCancel() {
					Lg.i(TAG, "授权取消");

				}
			};
			// Built from the token just set on the shared Tencent instance; the answer arrives in
			// the anonymous listener above.
			mInfo = new UserInfo(context, mTencent.getQQToken());
			mInfo.getUserInfo(listener);
		} else {
			Lg.i(TAG, "updateUserInfo获取信息失败");
		}

	}

	/**
	 * Stores the token only when access_token, expires_in and openid are all present and
	 * non-empty. A missing key throws, and the empty catch leaves the session invalid.
	 */
	private void initOpenidAndToken(JSONObject jsonObject) {
		try {
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			String openId = jsonObject.getString("openid");
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(openId);
			}
		} catch (Exception e) {
		}
	}

	/** 第三方登录完成监听 */
	OnUserThirdLoginListener onThirdLoginListener = null;

	/**
	 * Receives the finished loginInfo map from the QQ and Weibo login paths; it is called at most
	 * once per successful profile request.
	 */
	public interface OnUserThirdLoginListener {
		public void addThirdLoginListenerSuccess(
				HashMap<String, String> loginInfo);
	}

	/**
	 * Authorizes through the installed Weibo client; the result goes to a new AuthListener. The
	 * handler is kept so callers can reach it through getmSsoHandler.
	 */
	public void WeiBoLogin() {
		// 创建微博授权类
		mAuthInfo = new AuthInfo(context, WeiBoAPP_KEY,
				WeiBoREDIRECT_URL, WeiBoSCOPE);
		// 创建微博API的实例
		mSsoHandler = new SsoHandler((Activity) context, mAuthInfo);
		// 通过客户端授权
		mSsoHandler.authorizeClientSso(new AuthListener());

	}

	// 微信登录
	public void loginByWX() {
		// A new API object is made on every login call, replacing one that an earlier share may
		// have created.
		api = WXAPIFactory.createWXAPI(context, WeiXinAppID,
				false);
		// Without the WeChat app installed, the method shows a toast and returns before
		// registering or sending anything.
		if (!api.isWXAppInstalled()) {
			AppEDU.showToast("您还未安装微信客户端",
					Toast.LENGTH_LONG);
			return;
		}

		// The app id is registered before sendReq; the share methods follow the same order.
		api.registerApp(WeiXinAppID);

		final SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		// The state value is sent along with the scope and comes back unchanged with the
		// authorization result.
		req.state = "wechat_sdk_demo_test";
		api.sendReq(req);
	}

	public void setOnUserThirdLoginListener(OnUserThirdLoginListener loginAct) {
		this.onThirdLoginListener = loginAct;
	}

	/**
	 * Stays null until a QQ or Weibo login has completed its profile step.
	 */
	public HashMap<String, String> getLoginInfo() {
		return loginInfo;
	}

	public static Tencent getmTencent() {
		return mTencent;
	}

	/**
	 * Returns the same QQ login listener that QQLogin passes to the SDK, so callers can route
	 * results to it.
	 */
	public IUiListener getLoginListener() {
		return loginListener;
	}

	public SsoHandler getmSsoHandler() {
		return mSsoHandler;
	}

	// QQ分享
	public void shareToQQ(String sharebn) {
		// Uses a fixed target page and does not touch shareChannelId, so a later addZan uses
		// whatever channel id an earlier share stored.
		if (mTencent == null)
			mTencent = Tencent.createInstance(QQAppid, context);
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", "师出有名");
		params.putString("summary", sharebn);
		params.putString("targetUrl",
				"http://203.0.113.10/activitie/new_activity.html");
		params.putString("imageUrl",
				"http://www.app-share.example:8080/data/logo.png");
		mTencent.shareToQQ((Activity) context, params, getBaseUiListener());
	}

	// QQ分享-课程
	public void shareToQQ(String channelId, String sharebn) {
		if (mTencent == null)
			mTencent = Tencent.createInstance(QQAppid, context);
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", "师出有名");
		params.putString("summary", sharebn);
		params.putString("targetUrl",
				"http://www.app-share.example/app/index.html");
		params.putString("imageUrl",
				"http://www.app-share.example:8080/data/logo.png");
		// Stored before the share is sent, because BaseUiListener.doComplete reads it through
		// addZan when the share succeeds.
		shareChannelId = channelId;
		mTencent.shareToQQ((Activity) context, params, getBaseUiListener());
	}

	// QQ空间分享
	public void shareToQzone(String sharebn) {
		if (mTencent == null)
			mTencent = Tencent.createInstance(QQAppid, context);
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", "师出有名");
		params.putString("summary", sharebn);
		params.putString("targetUrl",
				"http://203.0.113.10/activitie/new_activity.html");
		// Qzone takes the image as a string list, whereas the QQ share methods use a single string
		// under the same key.
		ArrayList<String> arrayList = new ArrayList<String>();
		arrayList
				.add("http://www.app-share.example:8080/data/logo.png");
		params.putStringArrayList("imageUrl", arrayList);
		mTencent.shareToQzone((Activity) context, params, getBaseUiListener());
	}

	// 微信分享
	public void shareToWeiXin(int flag, String sharebn) {

		// Reuses an API object made by an earlier login or share; otherwise one is created here.
		if (api == null)
			api = WXAPIFactory.createWXAPI(context, WeiXinAppID,
					false);
		if (!api.isWXAppInstalled()) {
			AppEDU.showToast("您还未安装微信客户端",
					Toast.LENGTH_LONG);
			return;
		}
		api.registerApp(WeiXinAppID);// 注册到微信
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://203.0.113.10/activitie/new_activity.html";// ---------内容地址
		WXMediaMessage msg = new WXMediaMessage(webpage);
		// flag picks the layout: with 0 the title is fixed and sharebn becomes the description;
		// with any other value, such as 1, sharebn becomes the title and no description is set.
		if (flag == 0) {
			// --------分享标题
			msg.title = "师出有名";
			// --------分享简介
			msg.description = sharebn;
		} else {
			msg.title = sharebn;
		}
		// --------分享图标
		Bitmap thumb = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.logo);
		msg.setThumbImage(thumb);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as a transaction id, so two sends made in the
		// same millisecond would share one.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = flag;// 0：好友列表 1：朋友圈 2：收藏
		api.sendReq(req);
	}

	public void shareToWeiBo(String sharebn, String channal) {
		// The Weibo share API is created once into a static field and registered again on every
		// call before the message is sent.
		if (mWeiboShareAPI == null) {
			mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, WeiBoAPP_KEY);
		}
		mWeiboShareAPI.registerApp();
		sendMultiMessage(sharebn, channal);

	}

	/**
	 * Sends sharebn as text and the bundled logo as the image; the logo is the same whatever
	 * channal holds.
	 */
	private void sendMultiMessage(String sharebn, String channal) {
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();// 初始化微博的分享消息
		weiboMessage.textObject = getTextObj(sharebn);
		weiboMessage.imageObject = getImageObject(channal);
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		mWeiboShareAPI.sendRequest((Activity) context, request);
	}

	private ImageObject getImageObject(String channal) {
		ImageObject imageObject = new ImageObject();

		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.logo);
		imageObject.setImageObject(bmp);
		return imageObject;

	}

	/** 分享课程 */
	// QQ分享
	public void shareToQQ(String channelId, String sharebn, String SHAREURL) {
		if (mTencent == null)
			mTencent = Tencent.createInstance(QQAppid, context);
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", "师出有名");
		params.putString("summary", sharebn);
		params.putString("targetUrl", SHAREURL);
		params.putString("imageUrl",
				"http://www.app-share.example:8080/data/logo.png");
		shareChannelId = channelId;
		mTencent.shareToQQ((Activity) context, params, getBaseUiListener());
	}

	// QQ空间分享
	public void shareToQzone(String channelId, String sharebn) {
		// Qzone share for a channel; it stores the channel id so a successful share scores against
		// it in addZan.
		if (mTencent == null)
			mTencent = Tencent.createInstance(QQAppid, context);
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", "师出有名");
		params.putString("summary", sharebn);
		params.putString("targetUrl",
				"http://www.app-share.example/app/index.html");
		ArrayList<String> arrayList = new ArrayList<String>();
		arrayList
				.add("http://www.app-share.example:8080/data/logo.png");
		params.putStringArrayList("imageUrl", arrayList);
		shareChannelId = channelId;
		mTencent.shareToQzone((Activity) context, params, getBaseUiListener());
	}

	// QQ空间分享-指定地址
	public void shareToQzone(String channelId, String sharebn, String SHAREURL) {
		if (mTencent == null)
			mTencent = Tencent.createInstance(QQAppid, context);
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", "师出有名");
		params.putString("summary", sharebn);
		params.putString("targetUrl", SHAREURL);
		ArrayList<String> arrayList = new ArrayList<String>();
		arrayList
				.add("http://www.app-share.example:8080/data/logo.png");
		params.putStringArrayList("imageUrl", arrayList);
		shareChannelId = channelId;
		mTencent.shareToQzone((Activity) context, params, getBaseUiListener());
	}

	// 微信分享
	public void shareToWeiXin(int flag, String channelId, String sharebn) {

		// Same flow as the two-argument WeChat share but with the course page URL; it also stores
		// the channel id, although this path does not use BaseUiListener.
		if (api == null)
			api = WXAPIFactory.createWXAPI(context, WeiXinAppID,
					false);
		if (!api.isWXAppInstalled()) {
			AppEDU.showToast("您还未安装微信客户端",
					Toast.LENGTH_LONG);
			return;
		}

		api.registerApp(WeiXinAppID);
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://www.app-share.example/app/index.html";

		WXMediaMessage msg = new WXMediaMessage(webpage);
		if (flag == 0) {
			// 分享title
			msg.title = "师出有名";
			// 分享description
			msg.description = sharebn;
		} else {
			// 朋友圈title为description
			msg.title = sharebn;
		}
		Bitmap thumb = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.logo);
		msg.setThumbImage(thumb);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = flag;// 0：好友列表 1：朋友圈 2：收藏
		shareChannelId = channelId;
		api.sendReq(req);
	}

	// 微信分享-指定地址
	public void shareToWeiXin(int flag, String channelId, String sharebn, String SHAREURL) {

		if (api == null)
			api = WXAPIFactory.createWXAPI(context, WeiXinAppID,
					false);
		if (!api.isWXAppInstalled()) {
			AppEDU.showToast("您还未安装微信客户端",
					Toast.LENGTH_LONG);
			return;
		}

		api.registerApp(WeiXinAppID);
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = SHAREURL;

		WXMediaMessage msg = new WXMediaMessage(webpage);
		if (flag == 0) {
			// 分享title
			msg.title = "师出有名";
			// 分享description
			msg.description = sharebn;
		} else {
			// 朋友圈title为description
			msg.title = sharebn;
		}
		Bitmap thumb = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.logo);
		msg.setThumbImage(thumb);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = flag;// 0：好友列表 1：朋友圈 2：收藏
		shareChannelId = channelId;
		api.sendReq(req);
	}

	/**
	 * Sends a Weibo message with the share text and the bundled logo; channel id is not stored.
	 */
	public void shareToWeiBo(String sharebn) {
		if (mWeiboShareAPI == null) {
			mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, WeiBoAPP_KEY);
		}
		mWeiboShareAPI.registerApp();
		sendMultiMessage(sharebn);

	}

	private TextObject getTextObj(String sharebn) {
		TextObject textObject = new TextObject();
		textObject.text = sharebn;
		return textObject;
	}

	private ImageObject getImageObject() {
		ImageObject imageObject = new ImageObject();
		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.logo);
		imageObject.setImageObject(bmp);
		return imageObject;

	}

	/**
	 * Builds a Weibo message with a text part and the logo image and sends it through the cast
	 * Activity; the Weibo client reports the result back to that Activity.
	 */
	private void sendMultiMessage(String sharebn) {
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();// 初始化微博的分享消息
		weiboMessage.textObject = getTextObj(sharebn);
		weiboMessage.imageObject = getImageObject();
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		mWeiboShareAPI.sendRequest((Activity) context, request);
	}

	public static IWeiboShareAPI getmWeiboShareAPI() {
		return mWeiboShareAPI;
	}

	public static Context getContext() {
		return context;
	}

	/**
	 * Starts empty; the channel-aware QQ, Qzone and WeChat share methods overwrite it, and addZan
	 * reads it.
	 */
	private static String shareChannelId = "";

	public static String getShareChannelId() {
		return shareChannelId;
	}

	/**
	 * Inner class, so each instance is tied to the UserThirdLogin that created it; addZan and its
	 * score callback run on that outer instance.
	 */
	public class BaseUiListener implements IUiListener {

		BaseUiListener() {
		}

		@Override
		public void onComplete(Object response) {
			JSONObject obj = (JSONObject) response;
			// 返回内容可能含有access_token，不写入日志
			Lg.i(TAG, "response received");
			// Rejects a null response and an empty JSON object alike; only a non-empty result
			// reaches doComplete.
			if (null == response || obj == null || obj.length() == 0) {
				Lg.i(TAG, "onComplete->>>返回的长度为0,登录失败");
				return;
			}
			doComplete((JSONObject) response);
		}

		/**
		 * On a successful QQ or Qzone share, posts a score for the stored channel through addZan.
		 */
		protected void doComplete(JSONObject values) {
			Lg.i(TAG, "123doComplete:" + values.toString());
			addZan();
		}

		@Override
		public void onError(UiError e) {
			Lg.i(TAG, "onError: " + e.errorDetail);
		}

		@Override
		public void onCancel() {
			Lg.i(TAG, "onCancel()");
		}

	}

	/**
	 * Builds a new listener on a throwaway UserThirdLogin each call and overwrites the static
	 * field; this works because that instance reads the static context and channel id.
	 */
	public static BaseUiListener getBaseUiListener() {
		baseUiListener = (new UserThirdLogin()).new BaseUiListener();
		return baseUiListener;
	}

	/**
	 * Handles the Weibo authorization result and, on success, starts the profile request whose
	 * answer goes to mListener.
	 */
	class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			valuesCode = values.getString("code");
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);// 从这里获取权限
			// A token with an expired session or an empty uid ends the login here: the dialog is
			// closed and a failure toast is shown.
			if (!mAccessToken.isSessionValid() || TextUtils.isEmpty(mAccessToken.getUid())) {
				if (context instanceof ActBase)
					((ActBase) context).getDialogInstance().cancelDialog();
				AppEDU.showToast(context.getString(R.string.weibo_login_auth_failed), Toast.LENGTH_LONG);
				return;
			}
			mUsersAPI = new UsersAPI(context,
					WeiBoAPP_KEY, mAccessToken);
			// The uid string is parsed to a long because UsersAPI.show takes a numeric id; the
			// profile result arrives in mListener.
			long uid = Long.parseLong(mAccessToken.getUid());// 得到用户信息
			mUsersAPI.show(uid, mListener);

		}

		@Override
		public void onWeiboException(WeiboException e) {
			AppEDU.showToast(context.getString(R.string.weibo_login_auth_failed), Toast.LENGTH_LONG);
		}

		@Override
		public void onCancel() {
			AppEDU.showToast("授权取消", Toast.LENGTH_LONG);
		}
	}

	/** 微博 Web 接口结果的异步回调 */
	private RequestListener mListener = new RequestListener() {

		@Override
		public void onComplete(String response) {
			Log.e("response","---------------->"+response);
			// An empty response skips parsing, so nickName and userPhoto keep their earlier values
			// and the login still goes on with the uid.
			if (!TextUtils.isEmpty(response)) {
				// 填充用户信息
				User user = User.parse(response);
				nickName = user.screen_name;
				userPhoto = user.avatar_large;
			}
			// Checks the token kept by AuthListener again; only a valid session builds loginInfo
			// and notifies the listener.
			if (mAccessToken.isSessionValid()) {
				// 登陆拼接参数
				//非真实的电子邮箱，纯属uid。
				userPhone = mAccessToken.getUid();
				// Same derivation as the QQ path: the uid becomes userPhone and its MD5 digest
				// becomes userPassword.
				userPassword = ForceApplication.getMD5().getEncryptStr(userPhone);
				loginInfo = new HashMap<String, String>();
				loginInfo.put("loginWay", "xinlang");
				loginInfo.put("userPhone", userPhone);
				loginInfo.put("userPassword", userPassword);
				loginInfo.put("nickName", nickName);
				loginInfo.put("userPhoto", userPhoto);

				if (onThirdLoginListener != null)
					onThirdLoginListener
							.addThirdLoginListenerSuccess(loginInfo);
			} else {
				// 以下几种情况，您会收到 Code：
				// 1. 当您未在平台上注册的应用程序的包名与签名时；
				// 2. 当您注册的应用程序包名与签名不正确时；
				// 3. 当您在平台上注册的包名和签名与您当前测试的应用的包名和签名不匹配时。
				String code = context.getString(R.string.weibo_login_auth_failed);
				// The raw authorization code, if any, is added on a new line of the failure toast.
				if (!TextUtils.isEmpty(valuesCode)) {
					code = code + "\nObtained the code: " + valuesCode;
				}
				AppEDU.showToast(code, Toast.LENGTH_LONG);
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			// A profile request failure closes the dialog when the context is an ActBase, then
			// shows the failure toast.
			if (context instanceof ActBase)
				((ActBase) context).getDialogInstance().cancelDialog();
			AppEDU.showToast(context.getString(R.string.weibo_login_auth_failed), Toast.LENGTH_LONG);
		}

	};

	/**
	 * Sends a score request keyed by the stored channel id, with an empty second argument and "3"
	 * as the third. This object is registered for the result, so addScoreListenerSuccess runs
	 * here.
	 */
	private void addZan() {
		AddScoreRequest addScoreRequest = new AddScoreRequest(getShareChannelId(), "", "3");
		addScoreRequest.setOnAddScoreListener(this);
		addScoreRequest.starRequest();
	}

	/**
	 * On success, sends a sticky broadcast with the share-success action through the static
	 * context cast to Activity, so receivers registered later still get it.
	 */
	@Override
	public void addScoreListenerSuccess(String type, Root root) {
		((Activity)context).sendStickyBroadcast(new Intent(
				AppConsts.LOCAL_MSG_FILTER.UPDATASHARESUCCESS.toString()));
	}

}
