/*
 * Shows a course detail screen: it copies course and teacher fields from the launching Intent and
 * builds a tab pager of lesson list, description, teacher and (with a start time) comment
 * fragments. It fetches two data sets on background threads. Each fetch reports back through
 * update(), which posts to the UI thread to fill the fragments, sum the lesson prices and set up
 * the buy button. Buying goes straight to payment with the lessons in state "2", or through a
 * popup offering whole-course or per-lesson payment. A local broadcast marks the course bought and
 * refetches; the class also handles sharing, teacher follow requests and trial-play statistics.
 */
package com.tv.education.mobile.home.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.drarilin.lib.entity.Channel;
import com.drarilin.lib.entity.CommentEntity;
import com.drarilin.lib.entity.ItemFamousTeacher;
import com.drarilin.lib.entity.Root;
import com.drarilin.lib.request.AddFavoriteRequest;
import com.drarilin.lib.request.CancelFavoriteRequest;
import com.drarilin.lib.request.CancelFavoriteRequest.OnCancelFavListener;
import com.drarilin.lib.request.CommentsRequest;
import com.drarilin.lib.request.CommentsRequest.OnGetCommentsListener;
import com.drarilin.statistic.ForceStatistic;
import com.drarilin.statistic.ForceStatisticEvent;
import com.drarilin.statistic.OnForceStatisticListener;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.tencent.tauth.Tencent;
import com.tv.education.mobile.ActSwipeBack;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.adapter.QualityPopMenuAdapter;
import com.tv.education.mobile.home.data.QualityClassThreeObervable;
import com.tv.education.mobile.home.data.QualityDetailObservable;
import com.tv.education.mobile.home.fragment.FragmentItemQualityThreeNew;
import com.tv.education.mobile.home.fragment.FragmentItemQualityTwo;
import com.tv.education.mobile.home.fragment.FragmentItemQulityOne;
import com.tv.education.mobile.home.fragment.FragmentVideoPlayThree;
import com.tv.education.mobile.home.model.QualityDetailClass;
import com.tv.education.mobile.home.model.QualityThreeClass;
import com.tv.education.mobile.home.widget.CommonPopup;
import com.tv.education.mobile.home.widget.MpopuMenu;
import com.tv.education.mobile.playernew.VideoPlayerDetail;
import com.tv.education.mobile.synclass.activity.SynClassPayActivity;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.tools.UserThirdLogin;
import com.tv.education.mobile.view.SelectSharePopMain;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.TimerTask;

/**
 * Observer ties the activity to the two observables made in addObservable; the listener interfaces
 * route comment, follow, share and play-statistic results back into it.
 */
public class Guide_Class extends ActSwipeBack implements Observer, OnClickListener,Guide_Class_Im,OnForceStatisticListener,OnCancelFavListener, AddFavoriteRequest.OnAddFavoriteListener, IWeiboHandler.Response,OnGetCommentsListener {
	private String grade="";
	private ImageView backImg,shareImg;
	private String[] tabTitleArray = {"课程目录", "课程介绍  ", "老师介绍", "学生评价"};
	private ArrayList<Fragment> fragments;
	private ViewPager viewpager;
	private TabLayout tabLayout;
	private MyViewPagerManager myViewPagerManager;
	private FragmentItemQulityOne fragmentItemQulityOne;
	private FragmentItemQualityTwo fragmentItemQualityTwo;
	private QualityDetailObservable qualityDetailObservable;
	private QualityClassThreeObervable qualityClassThreeObervable;
	private FragmentVideoPlayThree fragmentSynClassFour;
	private ArrayList<QualityDetailClass> qualityDetailClasses;
	private FragmentItemQualityThreeNew fragmentItemQualityThreeNew;
	private QualityThreeClass qualityThreeClass;
	private Button buyBt;
	String url;
	private String subject = "";
	private String dec;
	private String teacherName;
	private String className;
	private String teacherHead;
	private String teacherYear;
	private String Area;
	private String isbuyall;
	private String starttime;
	private String teacherGrade;
	private String classNum;
	private String playSize;
	private String teacherScore;
	private TextView classname;
	private TextView classtime;
	private TextView tvPrice;
	private TextView buyNum;
	private TextView left;
	private String columnId;
	private String price="";
	private String buyCount;
	private CancelFavoriteRequest cancelFavoriteRequest;
	private AddFavoriteRequest addFavoriteRequest;
	private String atention;
	private String isMonthLesson;
	private String isPastLive;
	private String docid;
	private LocalBroadcastManager payBroadcastManager;
	private PaySucceseReceiver PayReceiver;
	private SelectSharePopMain mySharePopuWindow;
	private TextView ifNewClass;
	QualityPopMenuAdapter qualityPopMenuAdapter;
	private Bundle savedInstanceState;
	/**
	 * Built on the main thread along with the activity, so message 0 is handled there even when a
	 * worker thread sends it; the runOnUiThread inside then runs initData at once.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					runOnUiThread(new Runnable() {

						@Override
						public void run() {

							initData();
						}
					});


					break;
				default:

					break;
			}
			super.handleMessage(msg);
		}
	};
	TextView NowPayTv;
	TextView allSeclectTv;
	RecyclerView payRecucleview;
	/**
	 * Running total for the checked rows of the selection popup, kept as text; ToSetPrice rebuilds
	 * it from "0" on every call.
	 */
	String mtvPrice = "0";
	MpopuMenu popupWindow;
	View contentView;
	TextView ifButTv;
	/**
	 * Sum of lesson prices built up in update(). It is not cleared inside update();
	 * PaySucceseReceiver zeroes it before refetching.
	 */
	private float allPrice;
	private String discount;
	/**
	 * One entry per lesson, rebuilt in update(); the whole-course buy paths replace it with only
	 * the lessons whose state is "2".
	 */
	ArrayList<Channel> channels;
	/**
	 * Selection flags for the popup rows, new on every ShowSelectPop and passed by reference to
	 * its adapter; the pay label reads the same list, and index i matches lesson i.
	 */
	ArrayList<Boolean> isChecked;
	int i = 0;
	private CommentEntity commentEntity;

	public void SetSavedInstanceState(Bundle savedInstanceState) {
		this.savedInstanceState = savedInstanceState;
	}

	/**
	 * init() must come first so the views and fragments exist before initData touches them.
	 * initData is then posted from a worker thread: at once when restoring saved state, or after a
	 * one-second sleep on a fresh start.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide__class);
		init();
		if (savedInstanceState != null) {
			new Thread(new Runnable() {
				public void run() {
					try {
						SetSavedInstanceState(savedInstanceState);
						Looper.prepare();
						myHandler.sendEmptyMessage(0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		} else {
			new Thread(new TimerTask() {
				public void run() {
					try {
						Thread.sleep(1000);
						SetSavedInstanceState(savedInstanceState);
						Looper.prepare();
						myHandler.sendEmptyMessage(0);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}


	/**
	 * The receiver is only unregistered if update() got far enough to register it; a screen closed
	 * before the lesson list arrived has nothing to remove.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (payBroadcastManager != null && PayReceiver != null) {
			payBroadcastManager.unregisterReceiver(PayReceiver);
		}
	}

	/**
	 * Finds the views and creates all four fragments. The comments fragment's refresh callback
	 * passes its page as the start offset and its teacher id as the last argument of reqQuestion.
	 */
	public void init() {
		ifNewClass = (TextView) findViewById(R.id.ifNewClass);
		classname = (TextView) findViewById(R.id.classname);
		classtime = (TextView) findViewById(R.id.classtime);
		tvPrice = (TextView) findViewById(R.id.price);
		buyNum = (TextView) findViewById(R.id.buyNum);
		left = (TextView) findViewById(R.id.left);
		backImg = (ImageView) findViewById(R.id.backImg);
		shareImg = (ImageView) findViewById(R.id.shareImg);
		tabLayout = (TabLayout) findViewById(R.id.synclass_TabLayout);
		viewpager = (ViewPager) findViewById(R.id.synclass_Viewpager);
		buyBt = (Button) findViewById(R.id.buyBt);
		fragmentItemQulityOne = new FragmentItemQulityOne();
		fragmentItemQualityTwo = new FragmentItemQualityTwo();
		fragmentItemQualityThreeNew = new FragmentItemQualityThreeNew();
		fragmentSynClassFour = new FragmentVideoPlayThree();
		fragmentSynClassFour.setRefreshComment(new FragmentVideoPlayThree.RefreshComment() {
			@Override
			public void onRefresh(String teacherid, int page) {
				reqQuestion(page, teacherid);
			}
		});
	}

	/**
	 * Chooses which id the comment request carries. A past live with isMonthLesson "1", or
	 * anything not a past live, sends columnId with an empty docid. Any other past live sends
	 * docid with an empty column id, so isPastLive "1" with isMonthLesson "0" sends docid only.
	 * Each page holds 15 comments, and results arrive in onGetCommentsSuccess.
	 */
	private void reqQuestion(int start, String score) {
		String mdocid = "";
		String mcloumnid = "";
		if ("1".equals(isPastLive)) {
			if ("1".equals(isMonthLesson)) {
				mcloumnid = columnId;
			} else {
				mdocid = docid;
			}
		} else {
			mcloumnid = columnId;
		}
		CommentsRequest commentsReq = new CommentsRequest(mdocid, mcloumnid, start, 15, "0", score) {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				super.onErrorResponse(volleyError);
			}
		};
		commentsReq.setOnGetCommentsListener(this);
		commentsReq.startRequest();
	}

	/**
	 * Wires the header buttons and tabs, copies every course field out of the Intent, then builds
	 * the pager and starts the data fetch. Extras that are absent stay null, which is why later
	 * code guards them with TextUtils.isEmpty or null checks.
	 */
	public void initData() {

		backImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});


		shareImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectShare();
			}
		});


		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				viewpager.setCurrentItem(tab.getPosition());

			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});

		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		dec = intent.getStringExtra("descc");
		teacherName = intent.getStringExtra("teacherName");
		className = intent.getStringExtra("className");

		teacherHead = intent.getStringExtra("teacherHead");
		teacherYear = intent.getStringExtra("teacherYear");
		Area = intent.getStringExtra("Area");
		isbuyall = intent.getStringExtra("isbuyall");

		starttime = intent.getStringExtra("starttime");


		subject = intent.getStringExtra("subject");

		teacherGrade = intent.getStringExtra("teacherGrade");
		classNum = intent.getStringExtra("classNum");
		playSize = intent.getStringExtra("playSize");
		teacherScore = intent.getStringExtra("teacherScore");

		columnId = intent.getStringExtra("columnId");

		grade = intent.getStringExtra("grade");
		price = intent.getStringExtra("price");
		isMonthLesson = intent.getStringExtra("isMonthLesson");
		isPastLive = intent.getStringExtra("isPastLive");
		docid = intent.getStringExtra("docid");
		discount = intent.getStringExtra("discount");
		Log.d("TAG", "discount : " + discount);

		// A missing extra keeps the previous value instead of overwriting it with null.
		if (intent.getStringExtra("atention") != null) {
			atention = intent.getStringExtra("atention");
		}
		if (url == null || url.isEmpty()) {
			finish();
		}
		buyCount = intent.getStringExtra("buyCount");


		// Pages go in the order lesson list, description, teacher, comments. The comments page is
		// added only when starttime is non-empty, but the loop below adds all four tab titles.
		fragments = new ArrayList<Fragment>();
		fragments.add(0, fragmentItemQualityTwo);
		fragments.add(1, fragmentItemQulityOne);
		fragments.add(2, fragmentItemQualityThreeNew);
		if (starttime != null && !TextUtils.isEmpty(starttime)) {
			fragments.add(3, fragmentSynClassFour);
		}
		for (int i = 0; i < tabTitleArray.length; i++) {
			tabLayout.addTab(tabLayout.newTab().setText(tabTitleArray[i]));
		}
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
		myViewPagerManager = new MyViewPagerManager(getSupportFragmentManager(), this, fragments, tabTitleArray);
		// With at most four pages, a limit of 3 keeps every fragment alive, so update() can call
		// SetData on any of them whichever tab is showing.
		viewpager.setOffscreenPageLimit(3);
		viewpager.setAdapter(myViewPagerManager);
		tabLayout.setupWithViewPager(viewpager);

		// Both follow requests are built once here from the course url and teacher name; the
		// attention methods below only attach listeners and start them.
		addFavoriteRequest = new AddFavoriteRequest(url, teacherName, "1");
		cancelFavoriteRequest = new CancelFavoriteRequest(url, teacherName, "1");
		// Observers are registered before ReqData starts, so a fast response cannot notify an
		// observable that has no observer yet.
		addObservable();
		ReqData(url);
		fragmentItemQualityThreeNew.GetGuide_class(this);
	}

	public void addObservable() {
		qualityDetailObservable = new QualityDetailObservable();
		qualityClassThreeObervable = new QualityClassThreeObervable();
		qualityClassThreeObervable.addObserver(this);
		qualityDetailObservable.addObserver(this);
	}

	/**
	 * Replaces the lesson list with a new empty one and runs both fetches on separate threads,
	 * which may finish in either order. update() reads lessons from the qualityDetailClasses
	 * field, not from its data argument, so the list handed to QualityClassRequest is the one the
	 * UI later shows.
	 */
	public void ReqData(final String url) {
		qualityDetailClasses = new ArrayList<>();

		new Thread(new Runnable() {
			public void run() {
				try {
					Log.e("QualityDetailObservable", "ReqData");

					qualityDetailObservable.QualityClassRequest(qualityDetailClasses, url, docid, isMonthLesson, isPastLive);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

		new Thread(new Runnable() {
			public void run() {
				qualityThreeClass = new QualityThreeClass();
				try {
					qualityClassThreeObervable.QualityClassThreeRequest(qualityThreeClass, columnId);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	/**
	 * Passes each page of comments to the comments fragment, which init always creates even when
	 * its tab is not added.
	 */
	@Override
	public void onGetCommentsSuccess(CommentEntity comments) {
		fragmentSynClassFour.SetData(comments);
	}

	/**
	 * Both fetches run off the UI thread, so every view change here is posted with runOnUiThread.
	 * A "logOut" payload shows the re-login dialog and then still falls through to the branch
	 * picked by the observable's type. The lesson-list observable rebuilds the header and buy
	 * button; any other observable's payload is treated as the teacher data.
	 */
	@Override
	public void update(Observable observable, final Object data) {
		if (data != null) {
			if (data.equals("logOut")) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						userLoginedDialog(getResources().getString(R.string.user_logined_content), getResources().getString(R.string.user_logined_exit), getResources().getString(R.string.user_logined_relogin));
					}
				});
			}
		}
		if (observable instanceof QualityDetailObservable) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					buyBt.setVisibility(View.VISIBLE);

					// The receiver is registered once, on the first lesson-list update. onDestroy
					// unregisters the one held in PayReceiver.
					if (PayReceiver == null) {
						payBroadcastManager = LocalBroadcastManager.getInstance(getBaseContext());
						PayReceiver = new PaySucceseReceiver();
						payBroadcastManager.registerReceiver(PayReceiver, new IntentFilter("REFRESH"));
					}

					// Every lesson gets the teacher picture and the past-live flag before the list
					// reaches the lesson fragment.
					for (int i = 0; i < qualityDetailClasses.size(); i++) {
						qualityDetailClasses.get(i).setImg(teacherHead);
						qualityDetailClasses.get(i).setIsPastLive(isPastLive);
					}


					// Is 1 only when isbuyall is "1"; it is passed on to the lesson fragment.
					int buyCloum = 0;
					if (isbuyall != null && isbuyall.equals("1")) {
						buyCloum = 1;
					}
					boolean canBuy = false;//判断是否有可以点击购买的标志

					// 累加所有课时的价格，只要有一个课时状态为 "2" 就可以购买
					if (qualityDetailClasses != null && qualityDetailClasses.size() > 0) {
						// Lessons with a null state add nothing. Otherwise the discount price wins
						// over the list price, so a lesson at discount "9.9" and one at price
						// "19.9" with no discount add up to 29.8. Price text that is not a number
						// makes parseFloat throw.
						for (int i = 0; i < qualityDetailClasses.size(); i++) {
							if (qualityDetailClasses.get(i).getState() != null) {
								if (qualityDetailClasses.get(i).getDiscountprice() != null) {
									allPrice = add(allPrice, Float.parseFloat(qualityDetailClasses.get(i).getDiscountprice()));
								} else {
									if (qualityDetailClasses.get(i).getPrice() != null) {
										allPrice = add(allPrice, Float.parseFloat(qualityDetailClasses.get(i).getPrice()));
									}
								}
							}
							if ("2".equals(qualityDetailClasses.get(i).getState())) {
								canBuy = true;
							}
						}
					}
					// Summary channel for the whole course. A discount other than empty, "0", "10"
					// or the text "null" shows the price extra; otherwise the summed allPrice is
					// shown. So discount "8" uses price, while discount "10" uses the sum.
					Channel channel = new Channel();
					channel.setChannelName(className);
					channel.setYear(starttime + " 00:00");
					if (!TextUtils.isEmpty(discount) && !discount.equals("0") && !discount.equals("10") && !discount.equals("null")){
						channel.setChannelPrice(price);
					} else {
						channel.setChannelPrice(String.valueOf(allPrice));
					}
					fragmentItemQualityTwo.SetData(qualityDetailClasses, subject, Guide_Class.this, url, columnId, grade, isbuyall, buyCloum, channel, isPastLive);
					fragmentItemQulityOne.SetData(dec);

					// grade and subject may be null after initData, so each becomes an empty
					// string before being put in front of the class name in blue.
					classname.setText(Html.fromHtml("<font color='#278dff'>"
							+ (TextUtils.isEmpty(grade) ? "" : grade) + " " + (TextUtils.isEmpty(subject) ? "" : subject) + "</font>" + className));


					tvPrice.setText("" + price);

					// There are three button states. Any lesson in state "2" makes it buyable.
					// Otherwise an empty or "0" price gives the free label and any other price
					// gives the bought label. Both of those disable the button and hide the price,
					// the left label and the buyer count.
					if (canBuy) {
						buyBt.setText("立即购买");
						buyBt.setBackgroundDrawable(getResources().getDrawable(R.drawable.mshape));
					} else {
						if (TextUtils.isEmpty(price) || "0".equalsIgnoreCase(price))//当价格为0 的时候
						{
							buyBt.setText("免费");
							buyBt.setBackgroundDrawable(getResources().getDrawable(R.drawable.mshapetwo));
							buyBt.setEnabled(false);
							tvPrice.setVisibility(View.INVISIBLE);
							left.setVisibility(View.INVISIBLE);
							buyNum.setVisibility(View.INVISIBLE);
						} else {
							buyBt.setText("已购买");
							buyBt.setBackgroundDrawable(getResources().getDrawable(R.drawable.mshapetwo));
							tvPrice.setVisibility(View.INVISIBLE);
							left.setVisibility(View.INVISIBLE);
							buyNum.setVisibility(View.INVISIBLE);
							buyBt.setEnabled(false);
						}

					}


					// The literal text "null" is treated the same as a missing value.
					if (classNum == null || classNum.equals("null") || classNum.isEmpty()) {
						classtime.setVisibility(View.INVISIBLE);
					} else {
						if (starttime != null && !starttime.equals("null") && !starttime.isEmpty()) {
							// starttime is split at the first space and the date part at dashes,
							// so a year-month-day date gives month t[1] and day t[2]. A date part
							// with fewer than three pieces would throw.
							String[] tr = starttime.split(" ");
							String[] t = tr[0].split("-");
							classtime.setText(Html.fromHtml("<font color='#ffa019'>" + t[1] + "</font>月<font color='#ffa019'>" + t[2] + "</font>日起  <font color='#ffa019'>" + classNum + "</font>课时"));
						} else {
							classtime.setText(Html.fromHtml("<font color='#ffa019'>" + classNum + "</font>课时"));
						}
					}
					if (buyCount == null) {
						buyNum.setVisibility(View.INVISIBLE);
					} else {
						buyNum.setText(Html.fromHtml("<font color='#ffa019'>" + buyCount + "</font>人已经购买"));
					}
					ItemFamousTeacher itemFamousTeacher = new ItemFamousTeacher();
					itemFamousTeacher.setName(teacherName);
					itemFamousTeacher.setId(columnId);
					itemFamousTeacher.setSubject(subject);
					itemFamousTeacher.setImgUrl(teacherHead);
					itemFamousTeacher.setArea(Area);
					itemFamousTeacher.setYear(teacherYear + "年教龄");
					itemFamousTeacher.setTeachergrade(teacherGrade);
					itemFamousTeacher.setClassNum(classNum);
					itemFamousTeacher.setPlaysize(playSize);
					itemFamousTeacher.setScore(teacherScore);
					itemFamousTeacher.setUrl(url);
					// The listener is attached only after the first lesson-list update, so the
					// button does nothing before data arrives.
					buyBt.setOnClickListener(Guide_Class.this);


					// Rebuilt in lesson order on each update, so popup rows and ToSetPrice indices
					// line up with qualityDetailClasses.
					channels = new ArrayList<>();

					for (int i = 0; i < qualityDetailClasses.size(); i++) {
						Channel c = new Channel();
						QualityDetailClass qualityDetailClass = qualityDetailClasses.get(i);
						c.setChannelName(qualityDetailClass.getName());
						c.setChannelId(qualityDetailClass.getId());
						c.setChannelPrice(qualityDetailClasses.get(i).getPrice());
						c.setChannelState(qualityDetailClass.getState());
						channels.add(c);
					}

				}
			});
		} else {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// The payload itself is the teacher data. Once it is shown, the first page of
					// comments is requested at offset 0 with an empty last argument.
					qualityThreeClass = (QualityThreeClass) data;
					Log.e("QualityDetailObseable2", "------>success" + qualityThreeClass.getTeacheres().size() + "---" + ((QualityThreeClass) data).getTeacheres().size());
					fragmentItemQualityThreeNew.SetData(qualityThreeClass);
					reqQuestion(0, "");
				}
			});
		}

	}

	/**
	 * Adds the two. Each float goes through its decimal string, so 0.1f and 0.2f
	 * become exactly 0.3 before converting back to a float.
	 */
	public float add(float d1, float d2) { // 两数相加，避免浮点误差
		BigDecimal bd1 = new BigDecimal(Float.toString(d1));
		BigDecimal bd2 = new BigDecimal(Float.toString(d2));
		return bd1.add(bd2).floatValue();
	}


	/**
	 * Recomputes the popup total from zero over the checked flags, which must line up index for
	 * index with channels. Each checked price is also written into tvPrice, so the last checked
	 * one stays there. With flags true, false, true and prices "10", "20", "5.5", the pay label
	 * shows 15.5 and tvPrice shows 5.5.
	 */
	public void ToSetPrice(ArrayList<Boolean> isChcked) {
		mtvPrice = "0";
		for (int i = 0; i < isChcked.size(); i++) {
			if (isChcked.get(i)) {
				float mPrice = Float.parseFloat(mtvPrice);
				mtvPrice = mPrice + Float.parseFloat(channels.get(i).getChannelPrice()) + "";
				tvPrice.setText(channels.get(i).getChannelPrice());
			}
		}
		NowPayTv.setText("立即支付" + "  (" + "¥ " + mtvPrice + ")");
	}

	/**
	 * Builds a full-screen selection popup over the lesson channels with a fresh isChecked list, a
	 * select-all toggle and a pay label that starts at zero.
	 */
	public void ShowSelectPop(View v) {
		isChecked = new ArrayList<>();
		i = 0;
		contentView = LayoutInflater.from(getBaseContext()).inflate(
				R.layout.quality_class_pop, null);
		payRecucleview = (RecyclerView) contentView.findViewById(R.id.mRecycle);
		allSeclectTv = (TextView) contentView.findViewById(R.id.allSeclectTv);
		NowPayTv = (TextView) contentView.findViewById(R.id.NowPayTv);
		NowPayTv.setText("立即支付" + "  (" + "¥ " + "0.0" + ")");
		qualityPopMenuAdapter = new QualityPopMenuAdapter(this, channels, isChecked);
		payRecucleview.setLayoutManager(new LinearLayoutManager(getBaseContext()));
		payRecucleview.setAdapter(qualityPopMenuAdapter);
		popupWindow = new MpopuMenu(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);


		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		//为了触发事件的下传
		contentView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The listener sits on the root content view, so touches that land on it close the
				// popup; returning false leaves the event unconsumed.
				if (v != payRecucleview && v != buyBt && v != NowPayTv) {
					popupWindow.dismiss();
				}
				return false;

			}
		});


		// 点击非PopupWindow的区域dismiss
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));

		// 解决点击按钮穿透
		popupWindow.setTouchable(true);
		payRecucleview.setClickable(true);
		popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);


		allSeclectTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// i is reset each time the popup opens. 0
				// means the next tap selects all.
				if (i == 0) {
					qualityPopMenuAdapter.SetAllSelect();
					allSeclectTv.setText("取消全选");
					i++;
				} else {
					qualityPopMenuAdapter.CancelAllSelect();
					allSeclectTv.setText("全选");
					i--;
				}
			}
		});

		NowPayTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// With no row checked, a toast asks for a selection and nothing else happens.
				// Otherwise each checked lesson becomes a Channel whose fileSize is the total
				// checked count, so three checked rows give three channels that each carry "3".
				// Lessons are read from qualityDetailClasses by the same index as isChecked. The
				// local list shadows the field, so the field still holds every lesson.
				boolean isSelected = false;
				for (int i = 0; i < isChecked.size(); i++) {
					if (isChecked.get(i)) {
						isSelected = true;
					}
				}
				if (isSelected) {
					ArrayList<Channel> channels = new ArrayList<>();
					int fileSize = 0;
					for (int i = 0; i < isChecked.size(); i++) {
						if (isChecked.get(i)) {
							fileSize++;
						}
					}
					int m = 0;
					for (int i = 0; i < isChecked.size(); i++) {
						if (isChecked.get(i)) {
							Channel channel = new Channel();
							channel.setColumnId(columnId);
							channel.setColumnName(qualityDetailClasses.get(i).getName());
							channel.setChannelPrice(qualityDetailClasses.get(i).getPrice());
							channel.setChannelName(qualityDetailClasses.get(i).getName());
							channel.setChannelId(qualityDetailClasses.get(i).getChannelId());
							channel.setChannelState(qualityDetailClasses.get(i).getState());
							channel.setChannelServer(qualityDetailClasses.get(i).getServer());
							// Teacher name and CDN url are copied only when the first link exists.
							if (qualityDetailClasses.get(i).getLinks() != null && qualityDetailClasses.get(i).getLinks().size() != 0
									&& qualityDetailClasses.get(i).getLinks().get(0) != null) {
								channel.setTeaName(qualityDetailClasses.get(i).getLinks().get(0).getFilmname());
							}
							channel.setDescription(qualityDetailClasses.get(i).getDescription());
							if (qualityDetailClasses.get(i).getLinks() != null && qualityDetailClasses.get(i).getLinks().size() != 0
									&& qualityDetailClasses.get(i).getLinks().get(0) != null) {
								channel.setCdnurl(qualityDetailClasses.get(i).getLinks().get(0).getCdnurl());
							}
							channel.setIsPastLive(isPastLive);
							channel.setFileSize(fileSize + "");
							channels.add(m, channel);
							m++;
						}
					}
					Intent intent = new Intent(Guide_Class.this, ActPay.class);
					intent.putExtra("type", "course");
					intent.putExtra("columnId", columnId);
					intent.putExtra("list", channels);
					intent.putExtra("isQualitCardOrLiveCard",2);
					startActivity(intent);
				} else {
					BaseTools.show(getBaseContext(), "请先选择购买项");
				}

			}
		});
	}


	/**
	 * Sets the window alpha, where 1 is fully opaque; the share popup's dismiss listener uses it
	 * to restore full opacity.
	 */
	private void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		getWindow().setAttributes(lp);
	}


	/**
	 * The share popup is built once and reused; its click and dismiss listeners are set again on
	 * every show.
	 */
	private void selectShare() {
		if (mySharePopuWindow == null) {
			mySharePopuWindow = new SelectSharePopMain(this);
		}
		//设置监听器
		mySharePopuWindow.setOnClickListener(mySharePopuWindowClick);
		mySharePopuWindow.showAtLocation((View) findViewById(R.id.guid_classLyout), 88, 0, 0);
		mySharePopuWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
	}


	private boolean isClickWXShare = false;

	/**
	 * Closes the share popup first, then builds one message from the teacher and class names and
	 * sends it to the chosen target. Only the wechat_share target sets isClickWXShare and
	 * BaseTools.isShareSuccessToWX. Weibo needs its client installed, and QQ and Qzone need either
	 * of two QQ client packages; otherwise a toast is shown and nothing is shared.
	 */
	private OnClickListener mySharePopuWindowClick = new OnClickListener() {

		private UserThirdLogin userThirdLogin = new UserThirdLogin(Guide_Class.this);
		private String message;

		@Override
		public void onClick(View v) {
			mySharePopuWindow.dismiss();

			message = "我正在使用优学课堂观看特级教师" + teacherName + "的<<" + className + ">>课，发现好的老师一定要分享给大家，一起来看看吧！"
					+ "http://www.edu-app.example/app/index.html";
			switch (v.getId()) {
				case R.id.wechat_fri_share:
					isClickWXShare = false;
					userThirdLogin.shareToWeiXin(1, columnId, message);
					break;
				case R.id.wechat_share:
					isClickWXShare = true;
					BaseTools.isShareSuccessToWX = true;
					userThirdLogin.shareToWeiXin(0, columnId, message);
					break;
				case R.id.sina_share:
					isClickWXShare = false;
					if (BaseTools.checkApkExist(Guide_Class.this, "com.sina.weibo")) {
						userThirdLogin.shareToWeiBo(message);
					} else {
						AppEDU.showToast(getResources().getString(R.string.player_weibo_client_uninstall), Toast.LENGTH_LONG);
					}

					break;
				case R.id.qqkj_share:
					isClickWXShare = false;

					if (!BaseTools.checkApkExist(Guide_Class.this, "com.tencent.mobileqq") && !BaseTools.checkApkExist(Guide_Class.this, "com.tencent.mqq")) {
						AppEDU.showToast(getResources().getString(R.string.player_qqzone_client_uninstall), Toast.LENGTH_LONG);
					} else {
						userThirdLogin.shareToQzone(columnId, message);
					}
					break;
				case R.id.qq_share:
					isClickWXShare = false;

					if (!BaseTools.checkApkExist(Guide_Class.this, "com.tencent.mobileqq") && !BaseTools.checkApkExist(Guide_Class.this, "com.tencent.mqq")) {
						AppEDU.showToast(getResources().getString(R.string.player_qq_client_uninstall), Toast.LENGTH_LONG);
					} else {
						userThirdLogin.shareToQQ(columnId, message);
					}
					break;

				default:
					break;
			}
		}
	};
	private CommonPopup popup;

	/**
	 * Handles the buy button and the three views of the pay-choice popup, whose listeners viewInit
	 * points back to this activity.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.buyBt:

				// A course with isbuyall "1" goes straight to payment unless isGuest() is true.
				// Every lesson in state "2" becomes a Channel with fileSize "1", and a summary
				// channel is priced by the same discount rule as update().
				if (isbuyall != null && isbuyall.equals("1")) {
					if (!isGuest()) {
						channels = new ArrayList<>();
						for (int i = 0; i < qualityDetailClasses.size(); i++) {
							if ("2".equals(qualityDetailClasses.get(i).getState())) {
								Channel channel = new Channel();
								channel.setColumnId(columnId);
								channel.setColumnName(qualityDetailClasses.get(i).getName());
								channel.setChannelPrice(qualityDetailClasses.get(i).getPrice());
								if (qualityDetailClasses.get(i).getDiscountprice() != null) {
									channel.setDiscountprice(qualityDetailClasses.get(i).getDiscountprice());
								}
								channel.setChannelName(qualityDetailClasses.get(i).getName());
								channel.setChannelId(qualityDetailClasses.get(i).getChannelId());
								channel.setChannelState(qualityDetailClasses.get(i).getState());
								channel.setChannelServer(qualityDetailClasses.get(i).getServer());
								channel.setIsPastLive(isPastLive);
								// Teacher name and CDN url are copied from the first link only
								// when that value is non-empty.
								if (qualityDetailClasses.get(i).getLinks() != null && qualityDetailClasses.get(i).getLinks().size() != 0
										&& qualityDetailClasses.get(i).getLinks().get(0) != null
										&& qualityDetailClasses.get(i).getLinks().get(0).getFilmname() != null
										&& !qualityDetailClasses.get(i).getLinks().get(0).getFilmname().isEmpty()) {
									channel.setTeaName(qualityDetailClasses.get(i).getLinks().get(0).getFilmname());
								}
								channel.setDescription(qualityDetailClasses.get(i).getDescription());
								if (qualityDetailClasses.get(i).getLinks() != null && qualityDetailClasses.get(i).getLinks().size() != 0
										&& qualityDetailClasses.get(i).getLinks().get(0) != null
										&& qualityDetailClasses.get(i).getLinks().get(0).getCdnurl() != null
										&& !qualityDetailClasses.get(i).getLinks().get(0).getCdnurl().isEmpty()) {
									channel.setCdnurl(qualityDetailClasses.get(i).getLinks().get(0).getCdnurl());
								}
								channel.setFileSize("1");
								channels.add(channel);
							}
						}
						Intent intent = new Intent(this, ActPay.class);
						intent.putExtra("type", "course");
						intent.putExtra("columnId", columnId);
						intent.putExtra("list", channels);
						intent.putExtra("isQualitCardOrLiveCard", 2);
						Channel channel = new Channel();
						channel.setChannelName(className);
						channel.setYear(starttime + " 00:00");
						if (!TextUtils.isEmpty(discount) && !discount.equals("0") && !discount.equals("10") && !discount.equals("null")){
							channel.setChannelPrice(price);
						} else {
							channel.setChannelPrice(String.valueOf(allPrice));
						}
						intent.putExtra("mChannel", channel);
						intent.putExtra("buyCloum", 1);
						startActivity(intent);
					}
				} else {
					// Other courses get a choice popup. Its message shows the discount unless the
					// discount is empty, "0", "10" or "null", in which case it just asks for a
					// purchase method.
					popup = new CommonPopup(findViewById(R.id.guid_classLyout), R.layout.pop_all_pay) {
						@Override
						public void viewInit() {
							TextView mMessageText = (TextView) findViewById(R.id.content);
							if (!TextUtils.isEmpty(discount) && !discount.equals("10") && !discount.equals("0") && !discount.equals("null")) {
								mMessageText.setText(Html.fromHtml("全部购买可享 <font color='#ff5908'>" + discount + "</font> 折优惠"));
							} else {
								mMessageText.setText("请选择购买方式");
							}

							setOnClickListener(R.id.dialog_mine_container, Guide_Class.this);
							setOnClickListener(R.id.dialog_pay_exit, Guide_Class.this);
							setOnClickListener(R.id.dialog_pay_continue, Guide_Class.this);
						}
					};
					popup.show();
				}
				break;

			// Tapping the popup container only closes it.
			case R.id.dialog_mine_container:
				popup.dismiss();
				break;
			//全部订购的具体付款
			case R.id.dialog_pay_exit:
				// Builds the same list and summary as the isbuyall path above, but without the
				// guest check.
				popup.dismiss();
				channels = new ArrayList<>();
				for (int i = 0; i < qualityDetailClasses.size(); i++) {
					if ("2".equals(qualityDetailClasses.get(i).getState())) {
						Channel channel = new Channel();
						channel.setColumnId(columnId);
						channel.setColumnName(qualityDetailClasses.get(i).getName());
						channel.setChannelPrice(qualityDetailClasses.get(i).getPrice());
						if (qualityDetailClasses.get(i).getDiscountprice() != null) {
							channel.setDiscountprice(qualityDetailClasses.get(i).getDiscountprice());
						}
						channel.setChannelName(qualityDetailClasses.get(i).getName());
						channel.setChannelId(qualityDetailClasses.get(i).getChannelId());
						channel.setChannelState(qualityDetailClasses.get(i).getState());
						channel.setChannelServer(qualityDetailClasses.get(i).getServer());
						channel.setIsPastLive(isPastLive);
						if (qualityDetailClasses.get(i).getLinks() != null && qualityDetailClasses.get(i).getLinks().size() != 0
								&& qualityDetailClasses.get(i).getLinks().get(0) != null
								&& qualityDetailClasses.get(i).getLinks().get(0).getFilmname() != null
								&& !qualityDetailClasses.get(i).getLinks().get(0).getFilmname().isEmpty()) {
							channel.setTeaName(qualityDetailClasses.get(i).getLinks().get(0).getFilmname());
						}
						channel.setDescription(qualityDetailClasses.get(i).getDescription());
						if (qualityDetailClasses.get(i).getLinks() != null && qualityDetailClasses.get(i).getLinks().size() != 0
								&& qualityDetailClasses.get(i).getLinks().get(0) != null
								&& qualityDetailClasses.get(i).getLinks().get(0).getCdnurl() != null
								&& !qualityDetailClasses.get(i).getLinks().get(0).getCdnurl().isEmpty()) {
							channel.setCdnurl(qualityDetailClasses.get(i).getLinks().get(0).getCdnurl());
						}
						channel.setFileSize("1");
						channels.add(channel);
					}
				}
				Intent intent = new Intent(this, ActPay.class);
				intent.putExtra("type", "course");
				intent.putExtra("columnId", columnId);
				intent.putExtra("list", channels);
				intent.putExtra("isQualitCardOrLiveCard", 2);
				intent.putExtra("buyCloum", 1);
				Channel channel = new Channel();
				channel.setChannelName(className);
				channel.setYear(starttime + " 00:00");
				if (!TextUtils.isEmpty(discount) && !discount.equals("0") && !discount.equals("10") && !discount.equals("null")){
					channel.setChannelPrice(price);
				} else {
					channel.setChannelPrice(String.valueOf(allPrice));
				}
				intent.putExtra("mChannel", channel);
				startActivity(intent);
				break;
			// Per-lesson purchase hands the full lesson list, whatever each lesson's state, to the
			// class payment screen.
			case R.id.dialog_pay_continue:
				popup.dismiss();
				Intent intent1 = new Intent(this, SynClassPayActivity.class);
				intent1.putExtra("type", 1);
				intent1.putExtra("list", qualityDetailClasses);
				intent1.putExtra("isPastLive", isPastLive);
				startActivity(intent1);
				break;
			default:
				break;
		}
	}

	/**
	 * A null atention leaves the label unchanged; "1" shows the unfollow label and any other value
	 * shows the follow label.
	 */
	public void initAtention(TextView atentionTv, String atention) {
		if (atention != null) {
			if (atention.equals("1")) {
				atentionTv.setText("取消关注");
			} else {
				atentionTv.setText("关注老师");
			}
		}
	}

	/**
	 * Starts the unfollow request by teacher name and sets the follow label right away, before any
	 * result. onCancelFavListenerSuccess later updates atention and the teacher fragment.
	 */
	public void cancelAttention(TextView atentionTv, String atention) {
		if (atention != null) {

			cancelFavoriteRequest.setOnCancelFavoriteListener(this);
			cancelFavoriteRequest.starRequest("", teacherName);
			if ("0".equals("1")) {
				atentionTv.setText("取消关注");
			} else {
				atentionTv.setText("关注老师");
			}
		}

	}

	/**
	 * Starts the follow request and sets the unfollow label right away, before any result;
	 * addFavListenerSuccess later updates atention and the teacher fragment.
	 */
	public void addAttention(TextView atentionTv, String atention) {
		if (atention != null) {
			addFavoriteRequest.setOnAddFavoriteListener(this);
			addFavoriteRequest.starRequest("");
			if ("1".equals("1")) {
				atentionTv.setText("取消关注");
			} else {
				atentionTv.setText("关注老师");
			}
		}

	}

	/**
	 * Name-based variants that change no label; their results arrive in the same callbacks as the
	 * methods above.
	 */
	public void addAttentionNew(String teacherName) {
		addFavoriteRequest.setOnAddFavoriteListener(this);
		addFavoriteRequest.starRequestNewByName(teacherName);
	}

	public void cancelAttentionNew(String teacherName) {

		cancelFavoriteRequest.setOnCancelFavoriteListener(this);
		cancelFavoriteRequest.starRequestNewByName(teacherName);
	}

	/**
	 * Result "1" means the unfollow succeeded: atention becomes "0" and the teacher fragment is
	 * told 0. Any other result puts atention back to "1" and leaves the fragment alone.
	 */
	@Override
	public void onCancelFavListenerSuccess(Root root) {
		Log.e("RootRoot", root.getResult());
		if ("1".equals(root.getResult())) {
			atention = "0";
			BaseTools.show(getBaseContext(), "取消关注成功");
			fragmentItemQualityThreeNew.GetAtentionView(0);
		} else {
			atention = "1";
			BaseTools.show(getBaseContext(), "取消关注失败");
		}
	}


	/**
	 * Mirrors the unfollow callback: "1" sets atention to "1" and tells the fragment 1, and
	 * anything else sets atention to "0".
	 */
	@Override
	public void addFavListenerSuccess(Root root) {
		Log.e("RootRoot2", root.getResult());
		if ("1".equals(root.getResult())) {
			atention = "1";
			fragmentItemQualityThreeNew.GetAtentionView(1);
			BaseTools.show(getBaseContext(), "关注成功");
		} else {
			BaseTools.show(getBaseContext(), "关注失败");
			atention = "0";
		}
	}

	/**
	 * Required by Guide_Class_Im; this screen does nothing with it.
	 */
	@Override
	public void SetChannelId(String teacherid) {
	}


	public ForceStatistic bplay = null;

	/**
	 * Creates the statistic client on first use and caches it in bplay.
	 */
	public ForceStatistic getForceStatistic() {
		if (bplay == null) {
			bplay = ForceStatistic.getInstance(this);
		}
		return bplay;
	}

	/**
	 * Stores the channel for OnPlayEvent, then reports a trial play for the logged-in user.
	 * onPause detaches this activity as the play listener.
	 */
	public void updatePlayHis(Channel mChannel) {
		this.mChannel = mChannel;
		getForceStatistic();
		bplay.setOnBangTvPlayListener(this);
		bplay.piloteClass(AppEDU.loginInfo.getUserName(), mChannel.getCdnurl(), mChannel.getChannelName(), mChannel.getColumnId(), mChannel.getChannelId(), mChannel.getColumnName(), 0, "2");
	}


	@Override
	protected void onPause() {
		if (bplay != null) {
			bplay.setOnBangTvPlayListener(null);
		}
		super.onPause();
	}

	Channel mChannel;

	/**
	 * Result 2 opens the video player for mChannel with request code 12, and any other result
	 * shows the already-previewed toast. mChannel must already have been set by updatePlayHis.
	 */
	@Override
	public void OnPlayEvent(final ForceStatisticEvent event) {
		Log.e("OnPlayEvent", "---------------" + event.getResult());
		if (event.getResult() == 2) {
			Intent intent = new Intent(this, VideoPlayerDetail.class);
			intent.putExtra("channel", mChannel);
			intent.putExtra("tCloumnId", mChannel.getColumnId());
			intent.putExtra("url", url);
			intent.putExtra("GetType", "Video");
			intent.putExtra("isbuyall", isbuyall);
			intent.putExtra("mtype", "3");
			intent.putExtra("VIDEO_TYPE_FLAG", "VIDEO_TYPE_VOD");
			startActivityForResult(intent, 12);
			Log.i("getFileSize", "------------------->" + mChannel.getColumnId());
		} else {
			runOnUiThread(new TimerTask() {
				public void run() {
					try {
						BaseTools.show(Guide_Class.this, "您已经试看");
					} catch (ExceptionInInitializerError e) {
						e.printStackTrace();
					}
				}
			});
		}
	}


	/**
	 * Share replies from Weibo arrive as a new intent and are passed to its API, with this
	 * activity as the handler that gets onResponse.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (UserThirdLogin.getmWeiboShareAPI() != null) {
			UserThirdLogin.getmWeiboShareAPI().handleWeiboResponse(intent, this);
		}

	}


	/**
	 * Codes 1 and 2 show the cancel and failure toasts; every other code, success included, shows
	 * nothing.
	 */
	@Override
	public void onResponse(BaseResponse baseResp) {
		switch (baseResp.errCode) {
			case 1:
				AppEDU.showToast(getResources().getString(R.string.player_share_cancel), Toast.LENGTH_SHORT);
				break;
			case 2:
				AppEDU.showToast(getResources().getString(R.string.player_share_fail), Toast.LENGTH_SHORT);
				break;
			default:
				break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//获取QQ分享回调结果
		if (resultCode == 21) {
			buyBt.performClick();
		} else {
			Tencent.onActivityResultData(requestCode, resultCode, data, UserThirdLogin.getBaseUiListener());
		}
	}

	/**
	 * Registered in update() for the local "REFRESH" action, it acts only when the intent has a
	 * "pay" extra. It marks the course bought at once, then refetches so update() redraws from
	 * fresh data.
	 */
	class PaySucceseReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getStringExtra("pay") != null) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				BaseTools.show(getBaseContext(), "支付成功");
				buyBt.setText("已购买");
				buyBt.setBackgroundDrawable(getResources().getDrawable(R.drawable.mshapetwo));
				buyBt.setEnabled(false);
				// A missing count counts as 0, so null becomes "1", while a non-numeric count
				// would throw. allPrice is zeroed so the refetched lessons are summed from
				// scratch.
				buyCount = (Integer.parseInt(buyCount != null ? buyCount : "0") + 1) + "";
				allPrice = 0;

				// ReqData starts its own threads; this extra thread only moves the call off the
				// receiver.
				new Thread(new Runnable() {
					public void run() {
						ReqData(url);
					}
				}).start();
			}
		}
	}


}
