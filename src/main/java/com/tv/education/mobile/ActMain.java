/*
 * Runs the home screen: a horizontal tab strip built from the application's column list plus one
 * trailing live-course tab, paired with a ViewPager holding one fragment per tab, under a
 * draggable side menu with account and navigation entries. Tab clicks and page swipes both go
 * through selectTab, which scrolls the strip and marks one tab selected. onCreate starts three
 * background services (stopped again in onDestroy), loads the head photo and syncs play history
 * for signed-in users. Local-message receivers are registered in onResume and removed in onPause.
 * An UPDATAUI message refetches the "vod" columns, whose result rebuilds tabs and fragments in
 * onGetEpgCloumnSuccess, and resyncs play history, whose result replaces the stored play records
 * in onPlayhisSuccess.
 */
package com.tv.education.mobile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.VolleyError;
import com.drarilin.android.ForceTV;
import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.entity.Channel;
import com.drarilin.lib.entity.MemberDetaileInfo;
import com.drarilin.lib.entity.VodEpgColumn;
import com.drarilin.lib.entity.WatchHistoryInfo;
import com.drarilin.lib.request.MemberDetaileRequest;
import com.drarilin.lib.request.PlayhistoryRequest;
import com.drarilin.lib.request.VodCloumnRequest;
import com.drarilin.lib.request.VodCloumnRequest.OnGetEpgCloumnListener;
import com.nineoldandroids.view.ViewHelper;
import com.tv.education.mobile.act.ActActivity;
import com.tv.education.mobile.adapter.ActHomePagerAdapter;
import com.tv.education.mobile.dal.PlayRecordHelpler;
import com.tv.education.mobile.fragment.FragmentCourse;
import com.tv.education.mobile.fragment.FragmentLive;
import com.tv.education.mobile.fragment.FragmentTeacher;
import com.tv.education.mobile.set.SetActivity;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.tools.Lg;
import com.tv.education.mobile.tools.UpAndSavePhoto;
import com.tv.education.mobile.user.SelectRegiterRoleActivity;
import com.tv.education.mobile.user.UserCenterActivity;
import com.tv.education.mobile.user.UserLoginActivity;
import com.tv.education.mobile.view.ColumnHorizontalScrollView;
import com.tv.education.mobile.view.DragLayout;
import com.tv.education.mobile.view.DragLayout.Status;
import com.tv.education.mobile.view.DragRelativeLayout;
import com.tv.education.mobile.view.RoundedImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as its own listener for view clicks, member-detail results, column results and
 * play-history results, so every network reply for this screen lands in a method of this class on
 * this instance.
 */
public class ActMain extends ActBase
		implements
			OnClickListener,
			MemberDetaileRequest.onMemberDetaileListener,
			OnGetEpgCloumnListener,
			PlayhistoryRequest.OnPlayhisListListener {
	private static final String TAG = "ActMain";
	private ViewPager pager;
	/**
	 * Index of the selected tab, written by selectTab and read by initTabColumn so a rebuilt strip
	 * marks the same position selected.
	 */
	private int columnSelectIndex = 0;
	private ColumnHorizontalScrollView columnHorizontalScrollView;
	private LinearLayout cloumnGroup;
	/**
	 * Screen width in pixels, set in onCreate before initView because initTabColumn and selectTab
	 * both size and centre tabs from it.
	 */
	private int mScreenWidth = 0;
	private ActHomePagerAdapter adapter;
	private TextView act;
	private TextView reser;
	private TextView meal;
	private TextView login;
	private ImageView iv_menu, iv_search, bottom_search, bottom_set;
	private TextView register;
	private RoundedImageView headImageView;
	private TextView fav;
	/**
	 * Volatile because the Timer thread started in onBackPressed clears it while the UI thread
	 * reads it.
	 */
	private volatile boolean isExit = false;
	private LinearLayout login_register_layout;
	private TextView show_user;
	private TextView chche;
	private ImageView iv_play_his;

	private DragLayout dl;
	private DragRelativeLayout drag_rl;
	private FragmentLive livefragment;
	private FragmentTeacher teacherfragment;
	private FragmentCourse coursefragment;
	private String nickName;
	private UpAndSavePhoto upAndSavePhoto;
	/**
	 * True when the head photo came from the local file; MemberDetaileListenerSuccess then skips
	 * the network download.
	 */
	private boolean isFilePhoto = false;
	/**
	 * Cleared while onGetEpgCloumnSuccess rebuilds the tabs; tab click listeners act only while it
	 * is true.
	 */
	private boolean canClick = true;
	/**
	 * Created once in onCreate and reused by every syncPlayHistory call; its results arrive at
	 * onPlayhisSuccess.
	 */
	private PlayhistoryRequest plshis;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mScreenWidth = BaseTools.getWindowsWidth(this);
		initDragLayout();
		initView();

		// Built after initView because it needs headImageView already looked up.
		upAndSavePhoto = new UpAndSavePhoto(this, headImageView);
		getUserPhoto();
		// Each service is addressed by action name and limited to this package; onDestroy stops
		// the same three actions.
		Intent service = new Intent("com.tv.education.mobile.netservice");
		service.setPackage(getPackageName());
		startService(service);
		Intent mIntent = new Intent("com.tv.education.mobile.upgradeservice");
		mIntent.setPackage(getPackageName());
		// Passes need_show=false to the upgrade service when it is started from this screen.
		mIntent.putExtra("need_show", false);
		startService(mIntent);

		Intent in = new Intent("com.tv.education.mobile.DownloadService");
		in.setPackage(getPackageName());
		startService(in);

		// When launched with EXTRA_BUNDLE, the bundle is forwarded unchanged to
		// ActLiveTeacherDetails, which opens on top of this screen.
		if (getIntent().getBundleExtra("EXTRA_BUNDLE") != null) {
			Intent in2 = new Intent(this, ActLiveTeacherDetails.class);
			in2.putExtra("EXTRA_BUNDLE", this.getIntent().getBundleExtra("EXTRA_BUNDLE"));
			startActivity(in2);
		}
		plshis = new PlayhistoryRequest();
		plshis.setOnPlayhisListener(this);
		syncPlayHistory();

	}

	private void syncPlayHistory() {
		// Requests history only when login info exists and the user name is not "guest"; guests
		// keep whatever records are stored locally.
		if (ForceApplication.loginInfo != null && !"guest".equals(ForceApplication.loginInfo.getUserName())) {
			plshis.startRequest();
		}
	}

	private void initDragLayout() {
		dl = (DragLayout) findViewById(R.id.dl);
		drag_rl = (DragRelativeLayout) findViewById(R.id.drag_rl);
		drag_rl.setDragLayout(dl);
		dl.setOnLayoutDragingListener(new DragLayout.OnLayoutDragingListener() {

			@Override
			public void onOpen() {
			}

			@Override
			public void onDraging(float percent) {
				// Fades the menu icon as the drawer opens: percent 0 gives alpha 1, 0.5 gives 0.5,
				// fully open gives 0.
				ViewHelper.setAlpha(iv_menu, 1 - percent);
			}

			@Override
			public void onClose() {
			}
		});
	}

	/**
	 * 初始化控件
	 * */
	private void initView() {
		columnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		cloumnGroup = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		act = (TextView) findViewById(R.id.act);
		act.setOnClickListener(this);
		reser = (TextView) findViewById(R.id.reser);
		reser.setOnClickListener(this);
		chche = (TextView) findViewById(R.id.cache);
		chche.setOnClickListener(this);
		meal = (TextView) findViewById(R.id.meal);
		meal.setOnClickListener(this);
		login = (TextView) findViewById(R.id.login);
		login.setOnClickListener(this);
		iv_play_his = (ImageView) findViewById(R.id.iv_play_his);
		iv_play_his.setOnClickListener(this);
		iv_menu = (ImageView) findViewById(R.id.iv_menu);
		iv_menu.setOnClickListener(this);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		iv_search.setOnClickListener(this);
		bottom_search = (ImageView) findViewById(R.id.bottom_search);
		bottom_search.setOnClickListener(this);
		bottom_set = (ImageView) findViewById(R.id.bottom_set);
		bottom_set.setOnClickListener(this);
		register = (TextView) findViewById(R.id.register);
		register.setOnClickListener(this);
		headImageView = (RoundedImageView) findViewById(R.id.headImageView);
		headImageView.setOnClickListener(this);
		fav = (TextView) findViewById(R.id.fav);
		fav.setOnClickListener(this);
		pager = (ViewPager) findViewById(R.id.list_pager);
		// Keeps the tab strip and drag permission in step with swipes through pageListener.
		pager.setOnPageChangeListener(pageListener);
		login_register_layout = (LinearLayout) findViewById(R.id.login_register_layout);
		show_user = (TextView) findViewById(R.id.show_user);
		show_user.setOnClickListener(this);
		// Tabs must be built first, because initFragment creates one fragment per tab child;
		// selectTab(0) then marks the first tab.
		initTabColumn();
		initFragment();
		selectTab(0);
	}

	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		// These three receivers live only between onResume and onPause, so their messages are
		// handled only while this screen is in the foreground.
		_regUpdataByState();
		_regUpdataPhotoMsg();
		_regUpdataUI();

		String username = AppEDU.loginInfo.getUserName();

		// Signed-in users see their true name cut by BaseTools.subStringByBytes with limit 10, or
		// the member name when the true name is null or empty. Nothing changes if member is null.
		// Guests get the login/register links and the default icon.
		if (!"guest".equals(username)) {
			if (AppEDU.member != null) {

				nickName = AppEDU.member.getTruename();
				if (nickName == null || nickName.length() == 0) {

					login_register_layout.setVisibility(View.GONE);
					show_user.setVisibility(View.VISIBLE);
					show_user.setText(AppEDU.member.getMemberName());
				} else {
					String temName = BaseTools.subStringByBytes(nickName, 10);
					login_register_layout.setVisibility(View.GONE);
					show_user.setVisibility(View.VISIBLE);
					show_user.setText(temName);
				}
			}

		} else {
			show_user.setVisibility(View.GONE);
			login_register_layout.setVisibility(View.VISIBLE);
			headImageView.setImageResource(R.drawable.icon_photo);
		}
	}

	/** 得到头像信息 */
	private void getUserPhoto() {
		Lg.i(TAG, "getUserPhoto");
		// Guests get no photo lookup. Otherwise the locally saved photo is used if readPhotoByFile
		// succeeds; if not, a member-detail request is sent and MemberDetaileListenerSuccess
		// downloads the photo.
		if (!"guest".equals(AppEDU.loginInfo.getUserName())) {
			if (upAndSavePhoto.readPhotoByFile()) {
				isFilePhoto = true;
				Lg.i(TAG, "本地读取图片成功");
			} else {
				Lg.i(TAG, "本地读取图片失败");
				MemberDetaileRequest myDetaileRequest = new MemberDetaileRequest();
				myDetaileRequest.starRequest();
				myDetaileRequest.setMemberDetaileListener(this);
				isFilePhoto = false;
			}
		}
	}

	private void initFragment() {
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		// Maps tab index to fragment: the last tab gets the live fragment, the one before it the
		// teacher fragment, and all earlier ones a course fragment. With 4 columns there are 5
		// tabs: indices 0–2 are course pages, 3 is teacher and 4 is live.
		for (int i = 0; i < cloumnGroup.getChildCount(); i++) {

			if (i == cloumnGroup.getChildCount() - 1) {

				livefragment = FragmentLive.getInstance();
				fragments.add(livefragment);
			} else if (i == cloumnGroup.getChildCount() - 2) {
				teacherfragment = FragmentTeacher.getInstance();
				fragments.add(teacherfragment);
			} else {

				coursefragment = FragmentCourse.getInstance();
				Bundle mBundle = new Bundle();
				// The course fragment's EpgColumn argument is its tab index, which is also its
				// index in allColumnList.
				mBundle.putInt("EpgColumn", i);
				coursefragment.setArguments(mBundle);
				fragments.add(coursefragment);
			}

		}

		// The adapter is created once and reused; onGetEpgCloumnSuccess depends on it already
		// existing.
		if (adapter == null) {
			adapter = new ActHomePagerAdapter(getSupportFragmentManager());
		}
		adapter.setData(fragments);
		pager.setAdapter(adapter);
		adapter.setNotifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_search :
				this.startAct(new Intent(this, ActSearch.class));
				break;
			case R.id.headImageView : {
				showUserInfo();

			}
				break;
			case R.id.login : {
				Intent mIntent = new Intent(this, UserLoginActivity.class);
				startActivity(mIntent);
			}
				break;
			case R.id.register : {
				Intent intent = new Intent(this, SelectRegiterRoleActivity.class);
				startActivity(intent);

			}
				break;
			case R.id.show_user : {
				showUserInfo();
			}
				break;
			case R.id.act :
				this.startAct(new Intent(this, ActActivity.class));
				break;
			case R.id.fav :
				// Favourites, reservations and meals open only when isGuest() returns false; other
				// entries open for everyone.
				if (!isGuest()) {
					startAct(new Intent(this, ActFavorite.class));
				}
				break;
			case R.id.cache :
				this.startAct(new Intent(this, ActLoadManager.class));
				break;

			case R.id.reser :
				if (!isGuest()) {
					startAct(new Intent(this, ActReser.class));
				}
				break;

			case R.id.meal :
				if (!isGuest())
					startAct(new Intent(this, ActMeal.class));
				break;
			case R.id.bottom_search :
				this.startAct(new Intent(this, ActSearch.class));
				break;
			case R.id.bottom_set :
				this.startAct(new Intent(this, SetActivity.class));
				break;
			case R.id.iv_menu :
				// Opens the drawer only from the Close state; the icon does nothing while it is
				// open or dragging.
				if (dl.getStatus().equals(Status.Close))
					dl.open();

				break;
			case R.id.iv_play_his :
				this.startAct(new Intent(this, ActPlayHis.class));
				break;
			default :
				break;
		}
	}

	private void showUserInfo() {
		// Signed-in users go to the user center; guests are sent to login instead.
		if (!"guest".equals(AppEDU.loginInfo.getUserName())) {
			startAct(new Intent(this, UserCenterActivity.class));

		} else {
			this.startAct(new Intent(this, UserLoginActivity.class));
		}
	}

	public void onPause() {
		// Removes the same three receivers registered in onResume, so each pause/resume pair
		// leaves exactly one registration per filter.
		JPushInterface.onPause(this);
		_unUpdataPhotoMsg();
		_unUpdataUI();
		_unUpdataByState();
		super.onPause();

	}

	private void _unUpdataByState() {
		unregisterLocalMsgReceiver(AppConsts.LOCAL_MSG_FILTER.UPDATABUYSTATE);
	}

	private void _regUpdataByState() {
		registerLocalMsgReceiver(new ActBase.LocalMsgListener() {
			public void onReceive(android.content.Context context,
					android.content.Intent intent) {
				Lg.i(TAG, "onReceive");

				// Removes the sticky broadcast so it is not delivered again when the receiver is
				// re-registered on the next resume.
				context.removeStickyBroadcast(intent);
			}
		}, AppConsts.LOCAL_MSG_FILTER.UPDATABUYSTATE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the three services started in onCreate, matched by the same action and package.
		stopService(new Intent().setAction("com.tv.education.mobile.netservice").setPackage(getPackageName()));
		stopService(new Intent().setAction("com.tv.education.mobile.upgradeservice").setPackage(getPackageName()));
		stopService(new Intent().setAction("com.tv.education.mobile.DownloadService").setPackage(getPackageName()));
	}

	public void onBackPressed() {
		// Two back presses within 2000 ms exit: the first sets isExit, shows a toast and schedules
		// a Timer to clear the flag; a second press before then finishes the activity and calls
		// ForceTV.stop().
		if (isExit) {
			finish();
			ForceTV.stop();
		} else {
			isExit = true;
			AppEDU.showToast(getResources().getString(R.string.reclick_out),
					Toast.LENGTH_SHORT);
			new Timer().schedule(new TimerTask() {
				public void run() {
					isExit = false;
				}

			}, 2000);
		}
	}

	@Override
	public void MemberDetaileListenerSuccess(MemberDetaileInfo myDetaileInfo) {
		// Acts only on a non-null reply whose success is "1" and whose head is non-null. The head
		// URL is trimmed, stored on the member when present and downloaded only if the photo did
		// not already come from the local file.
		if (myDetaileInfo != null) {
			if (myDetaileInfo.getSuccess() != null) {
				if (myDetaileInfo.getSuccess().equals("1")) {
					Lg.i(TAG, "成员详细信息：" + myDetaileInfo.toString());
					if (myDetaileInfo.getHead() != null) {
						String url = myDetaileInfo.getHead().toString().trim();

						if (!isFilePhoto) {
							if (upAndSavePhoto != null) {
								if (AppEDU.member != null)
									AppEDU.member.setHeadUrl(url);
								upAndSavePhoto.readPhotoByNetFromTel(url);

							}
						}

					}

				}
			}
		} else {
			Lg.i(TAG, "成员详细信息为空");
		}
	}

	// 定义接收发送过来的消息。
	private void _unUpdataPhotoMsg() {
		unregisterLocalMsgReceiver(AppConsts.LOCAL_MSG_FILTER.ISUPDATAPHOTO);
	}

	private void _regUpdataPhotoMsg() {
		registerLocalMsgReceiver(new ActBase.LocalMsgListener() {

			public void onReceive(android.content.Context context,
					android.content.Intent intent) {
				// A photo-update message reruns the same file-then-network lookup used at startup.
				getUserPhoto();
			}
		}, AppConsts.LOCAL_MSG_FILTER.ISUPDATAPHOTO);
	}

	private void _regUpdataUI() {
		Lg.e(TAG, "_regUpdataUI_regUpdataUI_regUpdataUI_regUpdataUI");
		registerLocalMsgReceiver(new ActBase.LocalMsgListener() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Clears the sticky message, then requests the "vod" column tree; the reply goes
				// to onGetEpgCloumnSuccess, and play history is resynced as well.
				context.removeStickyBroadcast(intent);
				VodCloumnRequest ecloumRequest = new VodCloumnRequest("vod") {

					@Override
					public void onErrorResponse(VolleyError error) {
						super.onErrorResponse(error);
					}

				};
				ecloumRequest.setOnGetEpgCloumnListener(ActMain.this);
				ecloumRequest.startRequest();
				syncPlayHistory();
			}
		}, AppConsts.LOCAL_MSG_FILTER.UPDATAUI);
	}

	private void _unUpdataUI() {
		unregisterLocalMsgReceiver(AppConsts.LOCAL_MSG_FILTER.UPDATAUI);
	}

	private void selectTab(int tab_postion) {
		// An index past the end is clamped to the last tab, the live tab.
		if (tab_postion >= cloumnGroup.getChildCount())
			tab_postion = cloumnGroup.getChildCount() - 1;

		columnSelectIndex = tab_postion;
		for (int i = 0; i < cloumnGroup.getChildCount(); i++) {

			View checkView = cloumnGroup.getChildAt(tab_postion);
			int k = checkView.getMeasuredWidth();
			int l = checkView.getLeft();
			// 第一个参数为x坐标的偏移量
			// i2 为x坐标的滑向目标点，如0表示滑到最开始的地方，正数往右边滑动，负数往左边滑动
			int i2 = k / 2 + l - mScreenWidth / 2 + 80;
			// 平滑移动到目标坐标
			columnHorizontalScrollView.smoothScrollTo(i2, 0);
		}

		// 判断是否选中
		for (int j = 0; j < cloumnGroup.getChildCount(); j++) {
			View checkView = cloumnGroup.getChildAt(j);
			boolean ischeck;
			if (j == tab_postion) {
				ischeck = true;
			} else {
				ischeck = false;
			}
			// Exactly one tab, the one at tab_postion, ends up selected; all others are cleared.
			checkView.setSelected(ischeck);
		}
	}

	private OnPageChangeListener pageListener = new OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			selectTab(position);
			// Dragging the side menu is allowed only on the first page, so horizontal swipes on
			// other pages go to the pager.
			if (position == 0) {
				dl.setDrag(true);
			} else {
				dl.setDrag(false);
			}
		}
	};

	/** 初始化头部标题 */
	private void initTabColumn() {
		// Rebuilds the strip from scratch: one tab per entry in allColumnList plus a final live
		// tab, with each tab's view id set to its index.
		cloumnGroup.removeAllViews();
		int count = AppEDU.getApplication().allColumnList.size() + 1;
		for (int i = 0; i < count; i++) {
			TextView columnTextView = new TextView(this);
			columnTextView.setTextAppearance(this,
					R.style.top_category_scroll_view_item_text);
			columnTextView.setGravity(Gravity.CENTER);
			columnTextView.setPadding(20, 10, 15, 10);
			columnTextView.setId(i);
			columnTextView.setSingleLine(true);
			if (i == (count - 1)) {
				columnTextView.setText("直播课");
			} else {
				columnTextView.setText(AppEDU.getApplication().allColumnList
						.get(i).getColumnName());
			}
			columnTextView.setTextColor(getResources().getColorStateList(
					R.color.scroll_text_color));
			if (columnSelectIndex == i) {
				columnTextView.setSelected(true);
			}
			columnTextView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Finds the clicked tab's position by identity, then moves the pager and strip
					// there; the live tab also reloads through reqData("") and the teacher tab
					// through reLoadAllData.
					for (int i = 0; i < cloumnGroup.getChildCount(); i++) {
						View localView = cloumnGroup.getChildAt(i);
						if (canClick) {
							if (localView == v) {
								pager.setCurrentItem(i);
								selectTab(i);

								if (cloumnGroup.getChildCount() - i == 1) {
									if (livefragment != null) {
										livefragment.reqData("");
									}

								} else if (cloumnGroup.getChildCount() - i == 2) {
									if (teacherfragment != null) {
										teacherfragment.reLoadAllData();
									}

								}
							}
						}

					}
				}
			});
			int width = 0;
			// Tabs with more than two characters wrap their text; shorter ones get a fixed sixth
			// of the screen, for example 180 px on a 1080 px screen.
			if (columnTextView.length() > 2) {
				width = LayoutParams.WRAP_CONTENT;
			} else {
				width = mScreenWidth / 6;
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					width, LayoutParams.WRAP_CONTENT);
			params.leftMargin = 0;
			params.rightMargin = 0;
			cloumnGroup.addView(columnTextView, i, params);

		}
	}

	@Override
	public void onGetEpgCloumnSuccess(VodEpgColumn cloumnList) {
		// A reply with no child list or fewer than two children is ignored, and the current tabs
		// stay as they are.
		if (cloumnList.getLowerColumn() == null || cloumnList
				.getLowerColumn().size() < 2) {
			return;
		}
		canClick = false;
		// The first child is dropped when its own child list is empty or that list's first entry
		// has a null or empty URL.
		if (cloumnList
				.getLowerColumn().get(0).getLowerColumn().isEmpty()
				|| cloumnList
						.getLowerColumn().get(0).getLowerColumn().get(0)
						.getColumnUrl() == null
				|| cloumnList
						.getLowerColumn().get(0).getLowerColumn().get(0)
						.getColumnUrl().equals("")) {
			cloumnList.getLowerColumn().remove(0);
		}

		// The old list is cleared and then replaced by the reply's list, which initTabColumn and
		// the course fragments read by index.
		AppEDU.getApplication().allColumnList.clear();
		AppEDU.getApplication().allColumnList = cloumnList
				.getLowerColumn();
		initTabColumn();
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		// Rebuilds fragments with the same last-is-live, second-to-last-is-teacher mapping as
		// initFragment, then resets pager and strip to the first tab.
		for (int i = 0; i < cloumnGroup.getChildCount(); i++) {

			if (i == cloumnGroup.getChildCount() - 1) {

				livefragment = FragmentLive.getInstance();
				fragments.add(livefragment);
			} else if (i == cloumnGroup.getChildCount() - 2) {
				teacherfragment = FragmentTeacher.getInstance();
				fragments.add(teacherfragment);
			} else {
				coursefragment = FragmentCourse.getInstance();
				Bundle mBundle = new Bundle();
				mBundle.putInt("EpgColumn", i);
				coursefragment.setArguments(mBundle);
				fragments.add(coursefragment);
			}

		}
		adapter.setData(fragments);
		adapter.setNotifyDataSetChanged();
		pager.setCurrentItem(0);
		selectTab(0);
		canClick = true;

	}

	@Override
	public void onPlayhisSuccess(List<Channel> channels) {
		PlayRecordHelpler mplayHelper = new PlayRecordHelpler();
		// Deletes this user's stored records before inserting the server list, so local history
		// becomes a copy of the reply.
		mplayHelper.deletePlayRecordByUser();
		Lg.e(TAG, channels.size() + "++++++++++++++++++++++++++++++++++");
		for (int i = 0; i < channels.size(); i++) {
			WatchHistoryInfo minfo = new WatchHistoryInfo();
			minfo.setName(channels.get(i).getChannelName());
			minfo.setPictrue(channels.get(i).getChannelImg());
			minfo.setServer(channels.get(i).getChannelServer());
			minfo.setChannelid(channels.get(i).getChannelId());
			minfo.setColumnid(channels.get(i).getColumnId());
			minfo.setColumnname(channels.get(i).getColumnName());
			minfo.setTeachername(channels.get(i).getTeaName());
			minfo.setColumnid(channels.get(i).getColumnId());
			// Vod and film ids come from each channel's first link, and playtime is parsed as an
			// int of play position.
			minfo.setVodid(channels.get(i).getLinks().get(0).getLinkId());
			minfo.setFilmId(channels.get(i).getLinks().get(0).getFilmId());
			minfo.setPlayCurTime(Integer.parseInt(channels.get(i)
					.getPlaytime()));
			// Play date keeps only the text before the first space, and play time is that same
			// text converted to epoch milliseconds.
			minfo.setPlayDate(parseTime(channels.get(i).getData()));
			minfo.setPlayTime(getTime(channels.get(i).getData()));
			minfo.setUsername(AppEDU.loginInfo.getUserName());
			mplayHelper.insertPlayRecord(minfo);
		}

	}

	@SuppressLint("SimpleDateFormat")
	public static String getTime(String user_time) {
		String re_time = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date d;
		long l = 0;
		try {
			d = sdf.parse(user_time);
			l = d.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		re_time = String.valueOf(l);
		return re_time;
	}

	public static String parseTime(String user_time) {
		// Returns the text before the first space, the date part of a "yyyy-MM-dd HH:mm" value;
		// input without a space comes back whole.
		return user_time.split(" ")[0];
	}
}
