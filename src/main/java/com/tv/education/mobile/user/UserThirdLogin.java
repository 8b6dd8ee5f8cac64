/*
 * Drives QQ, Weibo and WeChat sign-in and sharing for the app, turning each platform's login
 * result into one map of userPhone, userPassword, nickName and userPhoto that is handed to an
 * OnUserThirdLoginListener. QQ and Weibo logins run in two stages: authorization first, then a
 * profile request whose callback builds the map; WeChat login only sends an authorization request.
 * Context, the Tencent and Weibo share objects and the current share channel ID are static, so
 * every instance sees what the last Context-taking constructor and share call stored. This
 * includes the instances getBaseUiListener creates with the no-arg constructor. A completed QQ or
 * Qzone share reaches addZan, which posts a score request and broadcasts success.
 */
package com.tv.education.mobile.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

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
import com.tv.education.mobile.tools.Lg;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the score-request callback so addZan can register this instance and be told when the
 * request succeeds.
 */
public class UserThirdLogin implements AddScoreRequest.OnAddScoreoriteListener {
	private static final String TAG = "UserThirdLogin";
	/**
	 * QQ登录和分享需要使用
	 */
	private static Tencent mTencent = null;
	private final String QQAppid = "YOUR_QQ_APP_ID";
	private final String QQID = "openid";
	private UserInfo mInfo;
	/**
	 * 微博登录和分享需要使用
	 */
	private AuthInfo mAuthInfo;
	/** 封装了 "access_token"，"expires_in"，"refresh_token"，并提供了他们的管理功能 */
	private Oauth2AccessToken mAccessToken;
	private SsoHandler mSsoHandler;

	private UsersAPI mUsersAPI;
	/**
	 * 微博分享需要用到此对象
	 */
	private static IWeiboShareAPI mWeiboShareAPI = null;

	/**
	 * 登录返回信息转为Map
	 */
	private HashMap<String, String> loginInfo = null;
	/**
	 * userPhone 用户手机号(第三方登录选为用户QQ号openId作为手机号)
	 */
	private String userPhone;
	/**
	 * userPassword 用户登录密码
	 */
	private String userPassword;
	/**
	 * nickName 用户昵称
	 */
	private String nickName = "";
	/**
	 * userPhoto 用户头像
	 */
	private String userPhoto;
	/**
	 * shareChannelId 分享的频道ID
	 */
	private static String shareChannelId = "";
	/**
	 * Holds the most recent listener from getBaseUiListener; each call replaces it.
	 */
	private static BaseUiListener baseUiListener;

	private static final String WeiBoAPP_KEY = "YOUR_WEIBO_APP_KEY";
	private static final String WeiBoREDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
	private static final String WeiBoSCOPE = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";
	/**
	 * Weibo authorization code from the last SSO result, kept only to append to the failure toast
	 * when the token is invalid.
	 */
	private String valuesCode = "";
	/**
	 * Static, so it is set by the Context constructor and read by instances made with the no-arg
	 * constructor; the code casts it to Activity and ActBase, so it must be an ActBase activity.
	 */
	private static Context context;
	private static final String WeiXinAppID = "YOUR_WECHAT_APP_ID";
	/**
	 * Created in loginByWX, or lazily by shareToWeiXin if still null.
	 */
	public IWXAPI api;

	/**
	 * Leaves the static context unchanged; getBaseUiListener relies on this.
	 */
	public UserThirdLogin() {
	}

	public UserThirdLogin(Context mcontext) {
		context = mcontext;
	}

	/**
	 * 1、 QQ登陆接口
	 */
	public void QQLogin() {
		Lg.i(TAG, "QQLogin");
		// Created once and reused across later logins and shares.
		if (mTencent == null) {
			mTencent = Tencent.createInstance(QQAppid, context);
		}
		// An existing valid session is logged out first, so each call runs a fresh QQ login and
		// loginListener receives new openid and token values.
		if (!mTencent.isSessionValid()) {
			mTencent.login((Activity) context, "all", loginListener);
		} else {
			mTencent.logout(context);
			mTencent.login((Activity) context, "all", loginListener);
		}
	}

	/**
	 * QQ登录回调
	 */
	private IUiListener loginListener = new BaseUiListener() {
		@Override
		protected void doComplete(JSONObject values) {
			// 返回内容含有access_token，不写入日志
			Lg.i(TAG, "登录完成");
			try {
				// The QQ openid serves as the account number and its MD5 digest as the password.
				userPhone = values.getString(QQID);
				userPassword = ForceApplication.getMD5().getEncryptStr(userPhone);
			} catch (JSONException e) {
				((ActBase) context).getDialogInstance().cancelDialog();
				AppEDU.showToast("QQ授权失败",0);
				Lg.i(TAG, "第三方登录完成解析错误");
				e.printStackTrace();
			}
			// Token and openid must be stored on mTencent before updateUserInfo, whose
			// isSessionValid check and QQ token depend on them; execution reaches these calls even
			// after a JSONException above.
			initOpenidAndToken(values);
			updateUserInfo();
		}
	};

	private void updateUserInfo() {
		Lg.i(TAG, "updateUserInfo");
		// Without a valid session no profile request is made and the login listener is not
		// notified.
		if (mTencent != null && mTencent.isSessionValid()) {
			Lg.i(TAG, "mTencent.isSessionValid()");
			IUiListener listener = new IUiListener() {
				@Override
				public void onError(UiError e) {
					Lg.i(TAG, "onError:" + e.toString());
				}

				@Override
				public void onComplete(final Object response) {
					Lg.i(TAG, "获取成功：" + ((JSONObject) response).toString());
					try {
						// Both nickname and figureurl_qq_2 must be present; if either is missing,
						// getString throws, the catch runs and no map is delivered.
						nickName = ((JSONObject) response).getString("nickname");
						userPhoto = ((JSONObject) response).getString("figureurl_qq_2");
						loginInfo = new HashMap<String, String>();
						loginInfo.put("userPhone", userPhone);
						loginInfo.put("userPassword", userPassword);
						loginInfo.put("nickName", nickName);
						loginInfo.put("userPhoto", userPhoto);
						if (onThirdLoginListener != null) {
							onThirdLoginListener.addThirdLoginListenerSuccess(loginInfo);
						}
					} catch (JSONException e) {
						((ActBase) context).getDialogInstance().cancelDialog();
						AppEDU.showToast("QQ授权失败",0);
						Lg.i(TAG, "JSONException");
						e.printStackTrace();
					}
				}

				@Override
				public void onCancel() {
					Lg.i(TAG, "授权取消");
				}
			};
			mInfo = new UserInfo(context, mTencent.getQQToken());
			mInfo.getUserInfo(listener);
		} else {
			Lg.i(TAG, "updateUserInfo获取信息失败");
		}
	}

	/**
	 * 保存access_token和openid
	 */
	private void initOpenidAndToken(JSONObject jsonObject) {
		try {
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			String openId = jsonObject.getString(QQID);
			// Values are stored only when all three are non-empty; otherwise mTencent keeps its
			// previous token, and updateUserInfo decides by that.
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(openId);
			}
		} catch (Exception e) {
			((ActBase) context).getDialogInstance().cancelDialog();
		}
	}

	/**
	 * 2、微博登陆接口
	 */
	public void WeiBoLogin() {
		mAuthInfo = new AuthInfo(context, WeiBoAPP_KEY, WeiBoREDIRECT_URL, WeiBoSCOPE);
		mSsoHandler = new SsoHandler((Activity) context, mAuthInfo);
		// Authorization results arrive in AuthListener.onComplete, onCancel or onWeiboException.
		mSsoHandler.authorizeClientSso(new AuthListener());
	}

	class AuthListener implements WeiboAuthListener {
		@Override
		public void onComplete(Bundle values) {
			valuesCode = values.getString("code");
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			// An invalid token or an empty uid ends the flow here with a toast, before any profile
			// request.
			if (!mAccessToken.isSessionValid() || TextUtils.isEmpty(mAccessToken.getUid())) {
				((ActBase) context).getDialogInstance().cancelDialog();
				AppEDU.showToast(context.getString(R.string.weibo_login_auth_failed),1);
				return;
			}
			mUsersAPI = new UsersAPI(context, WeiBoAPP_KEY, mAccessToken);
			// The uid is the numeric Weibo user id from the token; show fetches that user's
			// profile into mListener.
			long uid = Long.parseLong(mAccessToken.getUid());
			mUsersAPI.show(uid, mListener);
		}

		@Override
		public void onCancel() {
			// Unlike the failure paths, cancel does not close the dialog.
			AppEDU.showToast("授权取消",1);
		}

		@Override
		public void onWeiboException(WeiboException e) {
			((ActBase) context).getDialogInstance().cancelDialog();
			AppEDU.showToast(context.getString(R.string.weibo_login_auth_failed),1);
		}

		private RequestListener mListener = new RequestListener() {
			@Override
			public void onComplete(String response) {
				// An empty response leaves nickName and userPhoto as they were (nickName starts as
				// ""), but login still proceeds.
				if (!TextUtils.isEmpty(response)) {
					// 调用 User#parse 将JSON串解析成User对象
					User user = User.parse(response);
					nickName = user.screen_name;
					userPhoto = user.avatar_large;
				}
				if (mAccessToken.isSessionValid()) {
					// As with QQ, the Weibo uid stands in as account number and its MD5 digest as
					// password.
					userPhone = mAccessToken.getUid();
					userPassword = ForceApplication.getMD5().getEncryptStr(userPhone);

					loginInfo = new HashMap<String, String>();
					loginInfo.put("userPhone", userPhone);
					loginInfo.put("userPassword", userPassword);
					loginInfo.put("nickName", nickName);
					loginInfo.put("userPhoto", userPhoto);
					if (onThirdLoginListener != null) {
						onThirdLoginListener.addThirdLoginListenerSuccess(loginInfo);
					}
				} else {
					String code = context.getString(R.string.weibo_login_auth_failed);
					if (!TextUtils.isEmpty(valuesCode)) {
						// For example, when a code was received the toast reads the failure text,
						// then a new line with "Obtained the code: " and that code.
						code = code + "\nObtained the code: " + valuesCode;
					}
					AppEDU.showToast(code, 1);
				}
			}

			@Override
			public void onWeiboException(WeiboException e) {
				((ActBase) context).getDialogInstance().cancelDialog();
				AppEDU.showToast(context.getString(R.string.weibo_login_auth_failed),1);
			}
		};
	}

	/**
	 * 3、微信登录
	 */
	public void loginByWX() {
		// A new api object is created on each login call.
		api = WXAPIFactory.createWXAPI(context, WeiXinAppID, false);

		// Without the WeChat app installed, the dialog is closed and no request is sent.
		if (!api.isWXAppInstalled()) {
			((ActBase) context).getDialogInstance().cancelDialog();
			AppEDU.showToast("您还未安装微信客户端",1);
		} else {
			// 将该app注册到微信
			api.registerApp(WeiXinAppID);

			final SendAuth.Req req = new SendAuth.Req();
			// The snsapi_userinfo scope asks WeChat for permission to read the user's profile; no
			// reply to this request is handled in this class.
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_demo_test";
			api.sendReq(req);
		}
	}

	/**
	 * 4、第三方登录的接口和接口类
	 */
	public interface OnUserThirdLoginListener {
		public void addThirdLoginListenerSuccess(HashMap<String, String> loginInfo);
	}

	/**
	 * Null until set; every success path checks it, so a login with no listener only fills
	 * loginInfo.
	 */
	OnUserThirdLoginListener onThirdLoginListener = null;

	public void setOnUserThirdLoginListener(OnUserThirdLoginListener listener) {
		this.onThirdLoginListener = listener;
	}

	/**
	 * 获取登录的用户相关信息
	 * 
	 * @return
	 */
	public HashMap<String, String> getLoginInfo() {
		// Null until a QQ or Weibo profile callback has built the map.
		return loginInfo;
	}

	/**
	 * 5、获取QQ的Tencent对象
	 */
	public static Tencent getmTencent() {
		return mTencent;
	}

	/**
	 * 6、获取QQ登录回调
	 */
	public IUiListener getLoginListener() {
		return loginListener;
	}

	/**
	 * 7、获取微博SSO登录处理对象
	 */
	public SsoHandler getmSsoHandler() {
		return mSsoHandler;
	}

	/**
	 * QQ分享
	 * 
	 * @param channelId
	 * @param shareContent
	 */
	public void shareToQQ(String channelId, String shareContent) {
		if (mTencent == null) {
			mTencent = Tencent.createInstance(QQAppid, context);
		}
		Bundle params = new Bundle();
		// A req_type of 1 with title, summary, targetUrl and imageUrl describes a link share.
		params.putInt("req_type", 1);
		params.putString("title", "师出有名");
		params.putString("summary", shareContent);
		params.putString("targetUrl", "http://www.edu-share.example:8080/mobile.html");
		params.putString("imageUrl", "http://www.edu-share.example:8080/drarilin/data/logo.png");
		// Stored statically before sharing so addZan, running on a different instance, reads this
		// channel when the share completes.
		shareChannelId = channelId;
		mTencent.shareToQQ((Activity) context, params, getBaseUiListener());
	}

	/**
	 * QQ空间分享
	 * 
	 * @param channelId
	 * @param shareContent
	 */
	public void shareToQzone(String channelId, String shareContent) {
		if (mTencent == null) {
			mTencent = Tencent.createInstance(QQAppid, context);
		}
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", "师出有名");
		params.putString("summary", shareContent);
		params.putString("targetUrl", "http://www.edu-share.example:8080/mobile.html");
		ArrayList<String> arrayList = new ArrayList<String>();
		arrayList.add("http://www.edu-share.example:8080/drarilin/data/logo.png");
		// Qzone takes image URLs as a list, unlike shareToQQ's single string.
		params.putStringArrayList("imageUrl", arrayList);
		shareChannelId = channelId;
		mTencent.shareToQzone((Activity) context, params, getBaseUiListener());
	}

	/**
	 * 微信分享
	 * 
	 * @param flag
	 *            (0 代表发送给朋友; 1 代表发送到朋友圈)
	 * @param channelId
	 * @param shareContent
	 */
	public void shareToWeiXin(int flag, String channelId, String shareContent) {
		if (api == null) {
			api = WXAPIFactory.createWXAPI(context, WeiXinAppID, false);
		}
		if (!api.isWXAppInstalled()) {
			((ActBase) context).getDialogInstance().cancelDialog();
			AppEDU.showToast("您还未安装微信客户端",1);
		} else {
			// 将该app注册到微信
			api.registerApp(WeiXinAppID);

			final WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = "http://www.edu-share.example:8080/mobile.html";
			WXMediaMessage msg = new WXMediaMessage(webpage);
			// For example, flag 0 gives a friend message titled 师出有名 with shareContent as its
			// description; flag 1 puts shareContent in the title for Moments.
			if (flag == 0) {
				msg.title = "师出有名";
				msg.description = shareContent;
			} else {
				msg.title = shareContent;
			}
			Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);
			msg.setThumbImage(thumb);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The millisecond time gives each request its own transaction string.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			// The flag is passed straight through as the scene, so it must be 0 or 1 as documented
			// above.
			req.scene = flag;
			shareChannelId = channelId;
			api.sendReq(req);
		}
	}

	/**
	 * 微博分享
	 * 
	 * @param shareContent
	 */
	public void shareToWeiBo(String shareContent) {
		if (mWeiboShareAPI == null) {
			mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, UserThirdLogin.WeiBoAPP_KEY);
		}
		// registerApp runs before every send, not only when the API object is first created.
		mWeiboShareAPI.registerApp(); // 将应用注册到微博客户端
		sendMultiMessage(shareContent); // 发送文本和图片消息
	}

	private TextObject getTextObj(String str) {
		TextObject textObject = new TextObject();
		textObject.text = str;
		return textObject;
	}

	private ImageObject getImageObject() {
		ImageObject imageObject = new ImageObject();
		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);
		imageObject.setImageObject(bmp);
		return imageObject;
	}

	private void sendMultiMessage(String text) {
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		weiboMessage.textObject = getTextObj(text);
		weiboMessage.imageObject = getImageObject();

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		// The text and the logo bitmap are sent together as one multi-message.
		mWeiboShareAPI.sendRequest((Activity) context, request);
	}

	public class BaseUiListener implements IUiListener {
		BaseUiListener() {
		}

		@Override
		public void onComplete(Object response) {
			JSONObject jsonResponse = (JSONObject) response;
			// 登录返回内容含有access_token，不写入日志
			Lg.i(TAG, "response received");
			// Null or empty responses close the dialog and skip doComplete, so overrides only see
			// non-empty JSON.
			if (null != jsonResponse && jsonResponse.length() != 0) {
				doComplete(jsonResponse);
			} else {
				((ActBase) context).getDialogInstance().cancelDialog();
				Lg.i(TAG, "onComplete->>>返回的长度为0,登录失败");
			}
		}

		/**
		 * Default path for share callbacks, where a completed share triggers addZan; loginListener
		 * overrides this for login.
		 */
		protected void doComplete(JSONObject values) {
			Lg.i(TAG, "123doComplete:" + values.toString());
			addZan();
		}

		@Override
		public void onError(UiError e) {
			((ActBase) context).getDialogInstance().cancelDialog();
			Lg.i(TAG, "onError: " + e.errorDetail);
		}

		@Override
		public void onCancel() {
			((ActBase) context).getDialogInstance().cancelDialog();
			Lg.i(TAG, "onCancel()");
		}
	}

	public static IWeiboShareAPI getmWeiboShareAPI() {
		return mWeiboShareAPI;
	}

	public static Context getContext() {
		return context;
	}

	public static String getShareChannelId() {
		return shareChannelId;
	}

	public static BaseUiListener getBaseUiListener() {
		// A fresh outer instance is built each time, so addZan runs on an instance that shares
		// only static state, such as context and shareChannelId, with the caller.
		baseUiListener = new UserThirdLogin().new BaseUiListener();
		return baseUiListener;
	}

	/**
	 * 添加点赞
	 */
	private void addZan() {
		// Uses the channel from the last share call, an empty second argument and type "3".
		AddScoreRequest addScoreRequest = new AddScoreRequest(UserThirdLogin.getShareChannelId(), "", "3");
		addScoreRequest.setOnAddScoreListener(this);
		addScoreRequest.starRequest();
	}

	/**
	 * Runs only when the score request succeeds; it sends a sticky broadcast with the
	 * share-success action, so receivers registered later still get it.
	 */
	@Override
	public void addScoreListenerSuccess(String type, Root root) {
		((Activity) context).sendStickyBroadcast(new Intent(AppConsts.LOCAL_MSG_FILTER.UPDATASHARESUCCESS.toString()));
	}

}
