/*
 * RecyclerView adapter that shows message entries (MsgInfo) as rows and picks the icon, title and
 * body text by message type: "actmsg", "sysmsg", or anything else as a course reminder. Tapping a
 * row hides its unread marker and reports the message as read on a new thread through a
 * MessageCmsObservable that the adapter creates and observes. The tap then either opens a detail
 * screen or shows a MsgTipsDialog. When the observable notifies, update sends a local "ACTIVITY"
 * broadcast and may hide the last tapped marker on the UI thread, which requires the context to be
 * a MyMsgListActvity.
 */
package com.tv.education.mobile.usernew.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarilin.lib.entity.Channel;
import com.drarilin.lib.entity.MsgInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.act.ActDetailActivity;
import com.tv.education.mobile.home.data.MessageCmsObservable;
import com.tv.education.mobile.synclass.activity.SynClaseDetailsActivity;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.usernew.activity.MyMsgListActvity;
import com.tv.education.mobile.usernew.adapter.viewholder.HolderMsg;
import com.tv.education.mobile.view.MsgTipsDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

public class MyMsgAdapter extends RecyclerView.Adapter<HolderMsg> implements Observer {
	private int ClickType =1;
	/**
	 * Created once by the constructor through addObservable and shared by the click handlers of
	 * every row to send the read report.
	 */
	private MessageCmsObservable messageCmsObservable;
	private LocalBroadcastManager localBroadcastManager;
	/**
	 * The unread marker of the most recently tapped row, whichever type it was; update hides this
	 * one view, so earlier taps are not revisited.
	 */
	private TextView textView;

	/**
	 * Replaces the shown items with the given ones and redraws all rows; the field list is never
	 * null because it is initialized at declaration.
	 */
	public void setData(ArrayList<MsgInfo> contents) {

		if (this.contents != null && !this.contents.isEmpty()) {
			this.contents.clear();
		}
		this.contents.addAll(contents);
		Log.e("FamousTcAdapter", contents.size() + "");
		notifyDataSetChanged();
	}

	/**
	 * The adapter's own list; the constructor and setData copy element references into it, so
	 * later changes to the caller's list show only after setData.
	 */
	ArrayList<MsgInfo> contents = new ArrayList<MsgInfo>();
	Context context;
	private AttentionListener attentionListener;

	public interface AttentionListener {
		public void action(String contentId, int i);
	}
	ImageLoader imgloader;

	String deviceid;

	/**
	 * Registers the adapter as observer before any row exists, so every click already has an
	 * observable to report to; deviceid goes with each read report.
	 */
	public MyMsgAdapter(Context context, ArrayList<MsgInfo> contents,
					   AttentionListener attentionListener,String deviceid) {
		this.contents.addAll(contents);
		this.context = context;
		this.deviceid = deviceid;
		imgloader = AppEDU.getApplication().getImageLoader();
		this.attentionListener = attentionListener;
		addObservable();

		localBroadcastManager = LocalBroadcastManager.getInstance(context);
	}

	@Override
	public HolderMsg onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_msg, parent, false);

		HolderMsg holder = new HolderMsg(view);

		return holder;
	}

	@Override
	public void onBindViewHolder(final HolderMsg holder, final int position) {
		// Final so the touch and click listeners below capture this row's message.
		final MsgInfo channel = contents.get(position);

		// Press feedback only: gray on down, white on up or cancel; returning false lets the event
		// go on to the click listener.
		holder.MessageLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if(event.getAction() == MotionEvent.ACTION_DOWN){
					holder.MessageLayout.setBackgroundColor(context.getResources().getColor(R.color.gray));
				}else if (event.getAction() == MotionEvent.ACTION_UP){
					holder.MessageLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
				}else if (event.getAction() == MotionEvent.ACTION_CANCEL){
					holder.MessageLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
				}
				return false;
			}
		});

		// Only the value "0" shows the marker; null or any other value hides it, and INVISIBLE
		// keeps the marker's space in the layout.
		if (channel.getIsClicked() != null) {
			if (channel.getIsClicked().equals("0")){
				holder.isClicked.setVisibility(View.VISIBLE);
			}else{
				holder.isClicked.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.isClicked.setVisibility(View.INVISIBLE);
		}

		holder.tvMsgContent.setText(channel.getDesc());
		// createTime must be a numeric millisecond string, or stampToDate throws.
		holder.tvMsgTime.setText(stampToDate(channel.getCreateTime()));

		// The message type must not be null here; any type other than the two named falls to the
		// reminder branch.
		if (channel.getMessageType().equals("actmsg")) {
			holder.tvMsgIcon.setImageResource(R.drawable.icon_gite);
			holder.tvMsgTitle.setText("活动通知");

			holder.MessageLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Kept so update can hide the marker again after the read report is answered.
					textView = holder.isClicked;
					textView.setVisibility(View.INVISIBLE);

					// The report runs off the main thread; update switches back to the UI thread
					// before touching any view.
					new Thread(new Runnable() {
						@Override
						public void run() {
							messageCmsObservable.MessageCmsQuest(channel.getId(),"1",deviceid);
						}
					}).start();

					// Reads the item again by the bound position; the same content field serves as
					// both page and share address.
					Intent intent = new Intent(context, ActDetailActivity.class);
					intent.putExtra("title", contents.get(position).getTitle());
					intent.putExtra("url", contents.get(position).getContentDesc());
					intent.putExtra("sharUrl", contents.get(position).getContentDesc());
					// Lets startActivity work even when the context is not an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});

		} else if(channel.getMessageType().equals("sysmsg")){
			holder.tvMsgIcon.setImageResource(R.drawable.icon_messages);
			holder.tvMsgTitle.setText("系统消息");
			// A non-empty start time marks a booking and is put before the teacher name; otherwise
			// the purchase wording is used.
			if (channel.getStarttime() != null && !channel.getStarttime().isEmpty()){
				holder.tvMsgContent.setText("您已经成功预约了“" +channel.getStarttime() + channel.getTeachername() + "老师的《" + channel.getDesc() + "》”不要忘记准时上课哟~~");
			}else{
				holder.tvMsgContent.setText("您已经成功购买了“" +channel.getTeachername() + "老师的《" + channel.getDesc() + "》”不要忘记上课哟~~");
			}
			holder.MessageLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					textView = holder.isClicked;
					textView.setVisibility(View.INVISIBLE);

					new Thread(new Runnable() {
						@Override
						public void run() {
							messageCmsObservable.MessageCmsQuest(channel.getId(),"1",deviceid);
						}
					}).start();

					// The dialog repeats the row text; passing true makes its confirm button only
					// close the dialog.
					if (channel.getStarttime() != null && !channel.getStarttime().isEmpty()){

						showTips("您已经成功预约了“" +channel.getStarttime() + channel.getTeachername() + "老师的《" + channel.getDesc() + "》”不要忘记准时上课哟~~",
								"", "确定", channel, true);

					}else{

						showTips("您已经成功购买了“" +channel.getTeachername() + "老师的《" + channel.getDesc() + "》”不要忘记上课哟~~",
								"", "确定", channel, true);

					}

				}
			});

		}else
		{
			holder.tvMsgIcon.setImageResource(R.drawable.icon_tixing);
			holder.tvMsgTitle.setText("课程提醒");
			// The value is seconds until start. Integer division decides the unit: 5400/3600 is 1,
			// not above 1, so the row shows 90 minutes instead of hours. A non-numeric value
			// throws NumberFormatException.
			if (channel.getDistancestartttime() != null && !channel.getDistancestartttime().equals("")){

				if (Integer.valueOf(channel.getDistancestartttime())/3600 > 1){
					holder.tvMsgContent.setText("您预约的“" +channel.getStarttime() + channel.getTeachername() + "老师的《" + channel.getDesc() + "》”将在" + Integer.valueOf(channel.getDistancestartttime())/3600 +"小时后开课，不要忘记准时上课哟~~");

				}else {
					holder.tvMsgContent.setText("您预约的“" +channel.getStarttime() + channel.getTeachername() + "老师的《" + channel.getDesc() + "》”将在" + Integer.valueOf(channel.getDistancestartttime())/60 +"分钟后开课，不要忘记准时上课哟~~");

				}
			} else if (channel.getDistanceendttime() != null){
				if (channel.getDistanceendttime().equals("0")){
					holder.tvMsgContent.setText("您预约的“" +channel.getStarttime() + channel.getTeachername() + "老师的《" + channel.getDesc() + "》”已经结束了~~");
				}else{
					holder.tvMsgContent.setText("您预约的“" +channel.getStarttime() + channel.getTeachername() + "老师的《" + channel.getDesc() + "》”正在上课中~~");
				}

			}

			holder.MessageLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					textView = holder.isClicked;
					textView.setVisibility(View.INVISIBLE);

					new Thread(new Runnable() {
						@Override
						public void run() {
							messageCmsObservable.MessageCmsQuest(channel.getId(),"1",deviceid);
						}
					}).start();

					// The end distance is checked before the start distance here, the reverse of
					// the row text above, so when both are set the tap follows the end distance.
					if (channel.getDistanceendttime() != null){
						if (channel.getDistanceendttime().equals("0")){
							BaseTools.showLong(context, "课程已经结束了~~");
						} else{
							showTips("您预约的“" + channel.getTeachername() + "老师的《" + channel.getDesc() + "》”正在上课中~~",
									"", "前往", channel, false);
						}
					} else if (channel.getDistancestartttime() != null && !channel.getDistancestartttime().equals("")){
						// Read in seconds, as the row does. For example, 7200 gives 2 hours and 300
						// gives 5 minutes. Anything up to 1 hour, or up to 1 minute, falls through
						// to the next, shorter wording.
						if (Integer.valueOf(channel.getDistancestartttime())/3600 > 1) {

							showTips("您预约的“"+ channel.getTeachername() + "老师的《" + channel.getDesc() + "》”将在" + Integer.valueOf(channel.getDistancestartttime())/3600 + "小时后开课，不要忘记准时上课哟~~",
									"", "前往", channel, false);

						}else if (Integer.valueOf(channel.getDistancestartttime())/60 > 1){

							showTips("您预约的“"+ channel.getTeachername() + "老师的《" + channel.getDesc() + "》”将在" + Integer.valueOf(channel.getDistancestartttime())/60 + "分钟后开课，不要忘记准时上课哟~~",
									"", "前往", channel, false);

						}else{
							// For example 100 seconds gives 100/60 = 1, not above 1, so the
							// wording says the class starts soon.
							showTips("您预约的“"+ channel.getTeachername() + "老师的《" + channel.getDesc() + "》”即将开始~~",
									"", "前往", channel, false);
						}
					}else{
						// Neither distance is set, so the course is treated as ended.
						BaseTools.showLong(context, "课程已经结束了~~");
					}
				}
			});

		}

	}

	@Override
	public int getItemCount() {
		return contents.size();
	}

	/**
	 * Each call makes a new observable and registers this adapter on it; the constructor calls it
	 * once.
	 */
	public void addObservable() {
		messageCmsObservable = new MessageCmsObservable();
		messageCmsObservable.addObserver(this);
	}

	@Override
	public void update(Observable observable, Object data) {
		// Every notification from the message observable sends the "ACTIVITY" broadcast, whatever
		// the data.
		if (observable instanceof MessageCmsObservable) {

			Intent intent = new Intent("ACTIVITY");
			localBroadcastManager.sendBroadcast(intent);

			// data must be a non-null Integer for the unboxing; only 1 hides the marker.
			if (((Integer) data == 1) && textView != null){
				((MyMsgListActvity) context).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						textView.setVisibility(View.INVISIBLE);
					}
				});
			}
		}
	}

	/**
	 * Formats in the device's default time zone; s must parse as a long, so null or non-numeric
	 * text throws NumberFormatException. For example "0" gives 1970-01-01 00:00:00 when that zone
	 * is UTC.
	 */
	public static String stampToDate(String s){
		String res;
		//设置想要转换成的日期格式
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		//要转换的时间戳
		long lt = new Long(s);
		//时间戳单位为毫秒
		Date date = new Date(lt);
		//使用format方法，将上述传入的毫秒值转换为字符串类型
		res = simpleDateFormat.format(date);
		return res;
	}

	/**
	 * isClass true gives a notice whose confirm button only closes; false makes confirm open the
	 * live class detail screen for this message.
	 */
	private void showTips(String content,String title, String cancel, final MsgInfo channel, final boolean isClass) {
		final MsgTipsDialog myDialog = new MsgTipsDialog(context, content, cancel, cancel);
		myDialog.show();
		myDialog.setCanceledOnTouchOutside(false);
		myDialog.dialog_submit
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						myDialog.cancel();
						// Only reminder messages reach here with isClass false.
						if (!isClass){
							Intent intent = new Intent(context,
									SynClaseDetailsActivity.class);
							// The Channel is filled from the message and sent along with the
							// separate extras; its file size is always "1".
							Channel mChannel = new Channel();
							mChannel.setColumnId(channel.getColumid());
							mChannel.setChannelId(channel.getContentId());
							mChannel.setCdnurl(channel.getCdnurl());
							mChannel.setTeaName(channel.getTeachername());
							mChannel.setTeacherDes(channel.getTeacherdesc());
							mChannel.setTeachergrade(channel.getTeachergrade());
							mChannel.setFileSize("1");
							mChannel.setChannelState(channel.getState());
							mChannel.setDistancestartttime(channel.getDistancestartttime());
							mChannel.setDistanceendttime(channel.getDistanceendttime());
							mChannel.setChannelName(channel.getContentName());
							mChannel.setChannelPrice(channel.getPrice());
							mChannel.setChannelState(channel.getState());
							mChannel.setPlay(channel.getPlaysize());
							mChannel.setScore(channel.getScore());
							mChannel.setVcode(channel.getVodId());
							mChannel.setYear(channel.getStarttime());
							mChannel.setDescription(channel.getDesc());
							intent.putExtra("columnid", channel.getColumid());
							intent.putExtra("plays", channel.getPlaysize());
							// A null content id is sent as a single space, so the "docid" extra is
							// never null.
							if (channel.getContentId() == null){
								intent.putExtra("docid", " ");
							}else{
								intent.putExtra("docid", channel.getContentId());
							}
							intent.putExtra("type", "live");
							intent.putExtra("cdnurl", channel.getCdnurl());
							intent.putExtra("teachergrade", channel.getTeachergrade());
							intent.putExtra("teacherdesc", channel.getTeacherdesc());
							intent.putExtra("state", channel.getState());
							intent.putExtra("channel", mChannel);
							intent.putExtra("Score", channel.getScore());
							// Needed for the same reason as in the activity branch, since context
							// may not be an Activity.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}

					}
				});
		// Replaces the false set before, so the dialog closes on an outside touch.
		myDialog.setCanceledOnTouchOutside(true);
		myDialog.dialog_cancel
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Closes the dialog with no other action.
						myDialog.cancel();
					}
				});
	}

}
