/*
 * Shows one teacher's profile and course chapters, and lets the user play or download lessons. The
 * column passed in the starting intent fills the header, and its id drives a JSON request. The
 * success callback parses the reply into chapter groups of channels in groupList, which the
 * expandable list adapter shares. Child clicks open the player, and group download clicks open a
 * selection popup. Both look up a group's channels with getChannels. A local broadcast, registered
 * only between onResume and onPause, triggers a fresh request after the user returns.
 */
package com.tv.education.mobile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.drarilin.lib.entity.Channel;
import com.drarilin.lib.entity.Link;
import com.drarilin.lib.entity.VodEpgColumn;
import com.drarilin.lib.request.EDUTeaClumnJsonRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tv.education.mobile.adapter.ActTeacherDetailsAdapter;
import com.tv.education.mobile.player.VideoPlayerActivity;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.tools.UniversalImageLoader;
import com.tv.education.mobile.view.ScrollListView;
import com.tv.education.mobile.view.SelectDownloadPop;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActTeacherDetails extends ActSwipeBack implements
		ExpandableListView.OnChildClickListener, View.OnClickListener,
		EDUTeaClumnJsonRequest.OnGetEDUTeaClumnJsonListener {

	private ActTeacherDetailsAdapter expListAdapter;
	private ScrollListView expandableListView;
	/**
	 * The adapter holds this same list from initListView on, so the response handler mutates it in
	 * place and then notifies the adapter.
	 */
	private ArrayList<VodEpgColumn> groupList = new ArrayList<VodEpgColumn>();
	private ImageView back,iv_search;

	// 老师档案
	private TextView det_tea_name;
	private TextView det_tea_level;
	private TextView det_tea_year;
	private TextView det_tea_area;
	private TextView det_num;
	private RatingBar det_rating;
	private TextView det_tea_desc;
	private ImageView det_tea_more_img;
	private TextView det_play;
	private RelativeLayout det_tea_more_ll;
	private ImageView det_head_img;
	private VodEpgColumn column;
	private ImageLoader imageLoader;
	private SelectDownloadPop loadPop;
	/**
	 * Makes the relogin dialog appear at most once per activity instance, even if several
	 * responses report success "0".
	 */
	private boolean isShowRelogin = true;
	/**
	 * Gate for the purchase-state receiver. It starts false in onCreate, so a broadcast delivered
	 * before the first pause only arms the flag and doesn't reload. onPause sets it true so later
	 * broadcasts trigger a refresh.
	 */
	private boolean canUpdataList = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teach_det);
		canUpdataList = false;
		// The order matters: initData must run before initView, because initView reads column and
		// imageLoader, which initData assigns.
		initListView();
		initData();
		initView();
	}

	private void initView() {
		// 搜索
        iv_search = (ImageView) findViewById(R.id.iv_search);
		iv_search.setOnClickListener(this);
		back = (ImageView) findViewById(R.id.iv_back);
		back.setOnClickListener(this);

		det_tea_name = (TextView) findViewById(R.id.det_tea_name);
		det_tea_level = (TextView) findViewById(R.id.det_tea_level);
		det_tea_year = (TextView) findViewById(R.id.det_tea_year);
		det_num = (TextView) findViewById(R.id.det_num);
		det_rating = (RatingBar) findViewById(R.id.det_rating);
		det_tea_desc = (TextView) findViewById(R.id.det_tea_desc);
		det_tea_more_img = (ImageView) findViewById(R.id.det_tea_more_img);
		det_play = (TextView) findViewById(R.id.det_play);
		det_tea_area = (TextView) findViewById(R.id.det_tea_area);
		det_tea_more_ll = (RelativeLayout) findViewById(R.id.det_tea_more_ll);
		det_tea_more_ll.setOnClickListener(this);

		det_head_img = (ImageView) findViewById(R.id.head_img);

		det_tea_name.setText(column.getColumnName());
		det_tea_area.setText(column.getColumnArea() + " " + column.getColumnSubject());
		det_tea_level.setText(column.getColumnTeacherGrade());
		det_tea_year.setText(column.getColumnYear() + "年教龄");
		det_tea_desc.setText(getResources().getString(R.string.space) + column.getColumnDesc());
		imageLoader.displayImage(
				"http://edu-images.example:8080/vod" + column.getColumnImage(),
				det_head_img, UniversalImageLoader.getOptions());
	}

	private void initListView() {
		expandableListView = (ScrollListView) findViewById(R.id.det_teacher_list);
		// The group download callback does nothing for guests. Otherwise it checks free storage,
		// then opens the popup with the chapter's channels; getChannels may return null, which
		// selectPop ignores.
		expListAdapter = new ActTeacherDetailsAdapter(this,new ActTeacherDetailsAdapter.GroupDownListener() {
			
			@Override
			public void onClick(String columnid) {
				if(isGuest()){
					return;
				}
				if(_checkAvailableSize()){
					selectPop(getChannels(columnid));
				}else{
					AppEDU.showToast(getResources().getString(R.string.player_down_no_size), Toast.LENGTH_LONG);
				}
			}
		});
		expListAdapter.setData(groupList);
		expandableListView.setAdapter(expListAdapter);
		expandableListView.setOnChildClickListener(this);
	}
	
	private void selectPop(List<Channel> channels) {
		// An unknown column id or an empty chapter yields nothing to offer, so no popup is shown.
		if (channels == null || channels.isEmpty()) {
			return;
		}
		// Clears leftover checkbox state from an earlier popup session, so every channel starts
		// unselected.
		for (Channel channel : channels) {
			channel.isclickCheckBox=false;
		}
		// The popup is created lazily once and reused; setDate refreshes its contents on each
		// call.
		if (loadPop == null) {
			loadPop = new SelectDownloadPop(this);
		}
		loadPop.setDate(channels, column.getColumnSubject(),column.getColumnName());
		loadPop.showAtLocation((View) findViewById(R.id.teacher_det_rl), Gravity.BOTTOM
				| Gravity.CLIP_HORIZONTAL, 0, 0);
	}
	
	@Override
	protected void onResume() {
		// The receiver is registered here and removed in onPause, so broadcasts are only handled
		// while the activity is in the foreground.
		_regUpdataByState();
		// A download popup left open when the user returns is closed, so its selection isn't
		// reused.
		if(loadPop!=null&&loadPop.isShowing()){
			loadPop.dismiss();
		}
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		canUpdataList = true;
		_unUpdataByState();
		super.onPause();
	}
	
	void initData() {
		imageLoader = ImageLoader.getInstance();
		getDialogInstance().showDialog();
		// Precondition: the starting intent must carry a VodEpgColumn under "column". Both the
		// request id and the header fields come from it.
		column = (VodEpgColumn) getIntent().getSerializableExtra("column");
		
		EDUTeaClumnJsonRequest req = new EDUTeaClumnJsonRequest(column.getColumnId()){
			// On failure only the progress dialog is closed here. On success,
			// onGetEDUTeaClumnJsonSuccess closes it.
			@Override
			public void onErrorResponse(VolleyError error) {
				getDialogInstance().cancelDialog();
				super.onErrorResponse(error);
			}
		};
		req.setOnGetEDUTeaClumnJsonListener(this);
		req.startRequest();
	}
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		Intent intent = new Intent(this, VideoPlayerActivity.class);
		// If the group's id matches no entry, getChannels returns null and the click is ignored.
		if(getChannels(groupList.get(groupPosition).getColumnId())!=null){
			List<Channel> channels = getChannels(groupList.get(groupPosition).getColumnId());
			// State "2" marks a lesson that must be bought: registered users get the pay prompt,
			// guests get nothing, and the player is not opened.
			if(channels.get(childPosition).getChannelState().equals("2")){
				if(!isGuest()){
					needPay();
				}
			}else{
				intent.putExtra("channelPos", childPosition);
				intent.putExtra("tName", column.getColumnName());
				intent.putExtra("cName", column.getColumnSubject());
				intent.putExtra("teadetail", true);
				intent.putExtra("tCloumnId", getChannels(groupList.get(groupPosition).getColumnId()).get(childPosition).getColumnId());
				intent.putExtra("VIDEO_TYPE_FLAG", "VIDEO_TYPE_VOD");
				// The player receives the whole chapter's channel list plus childPosition, so it
				// can start at the tapped lesson and move through the rest.
				intent.putExtra(
						"list",
						(ArrayList<Channel>) getChannels(groupList.get(groupPosition)
								.getColumnId()));
				startAct(intent);
			}
		}
		// Returning false tells the list the click was not consumed.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_search:
			startAct(new Intent(this, ActSearch.class));
			break;
		case R.id.det_tea_more_ll:
			// Toggles the description: the icon shows spread when the text is collapsed and packup
			// when it is expanded.
			if (det_tea_desc.isShown()) {
				det_tea_more_img.setBackgroundResource(R.drawable.icon_spread);
				det_tea_desc.setVisibility(View.GONE);
			} else {
				det_tea_more_img.setBackgroundResource(R.drawable.icon_packup);
				det_tea_desc.setVisibility(View.VISIBLE);
			}
			break;
		}
	}
	
	@Override
	public void onGetEDUTeaClumnJsonSuccess(String result) {
		getDialogInstance().cancelDialog();
		// Stale rows are removed and the adapter is notified before parsing, so a failed or empty
		// reply leaves an empty list rather than old data.
		groupList.clear();
		expListAdapter.setData(groupList);
		expListAdapter.notifyDataSetChanged();
		try {
			JSONObject jsonObject = new JSONObject(result);
			// A success value of "0" is treated as a login problem: only the relogin dialog is
			// shown and nothing is parsed.
			if("0".equals(jsonObject.optString("success", ""))){
				if(isShowRelogin){
					userLoginedDialog(getResources().getString(R.string.user_logined_content), getResources().getString(R.string.user_logined_exit), getResources().getString(R.string.user_logined_relogin));
					isShowRelogin = false;
				}
			}else{
				det_num.setText(jsonObject.optString("coursesize", ""));
				
				// 评分，评分条显示一半
				String score = jsonObject.optString("score", "");
				if (score.equals("")) {
					score = "0";
				}
				float scoref = Float.parseFloat(score);
				// The server score is halved for the rating bar; for example "8" shows 4 stars,
				// and a missing score becomes "0", showing none.
				det_rating.setRating(scoref / 2);
				
				det_play.setText(BaseTools.numberToWan(jsonObject.optString("playsize", "")));
				
				// Only the first grade and its first subject are read. An empty gradelist or
				// subjectlist array makes get(0) throw JSONException, which the catch turns into
				// the load-failure toast.
				JSONArray json0 = jsonObject.optJSONArray("gradelist");
				if(json0 == null)
					return;
				else{
					JSONArray json1 = ((JSONObject)json0.get(0)).optJSONArray("subjectlist");
					if(json1 == null)
						return;
					else{
						JSONArray json2 = ((JSONObject)json1.get(0)).optJSONArray("chapterlist");
						if(json2 == null)
							return;
						else{
							// Each chapter becomes one group, keyed by its columnid and titled by
							// its chapter name.
							for(int i=0;i<json2.length();i++){
								JSONObject json3 = (JSONObject) json2.get(i);
								VodEpgColumn group = new VodEpgColumn();
								group.setColumnId(json3.optString("columnid", ""));
								group.setColumnName(json3.optString("chapter", ""));
								JSONArray json4 = json3.optJSONArray("channellist");
								// A chapter without a channellist is skipped entirely and never
								// added to groupList.
								if(json4 == null)
									continue;
								else{
									List<Channel> channels = new ArrayList<Channel>();
									for(int j=0;j<json4.length();j++){
										JSONObject json5 = (JSONObject) json4.get(j);
										Channel channel = new Channel();
										channel.setChannelId(json5.optString("id", ""));
										channel.setChannelName(json5.optString("name", ""));
										channel.setChannelPrice(json5.optString("price", ""));
										// Each channel takes the chapter's columnid, so it can be
										// traced back to its group.
										channel.setColumnId(json3.optString("columnid", ""));
										channel.setChannelServer(json5.optString("Server", ""));
										channel.setScore(json5.optString("score", ""));
										channel.setPraise(json5.optString("praise", ""));
										channel.setChannelState(json5.optString("state", ""));
										channel.setFavorite(json5.optString("favorite", ""));
										channel.setPlay(json5.optString("playsize", ""));
										channel.setShare(json5.optString("share", ""));

										JSONArray json6 = json5.optJSONArray("links");
										List<Link> links = new ArrayList<Link>();
										// A channel without a links array gets an empty list
										// rather than null.
										for(int k=0;json6!=null&&k<json6.length();k++){
											JSONObject json7 = (JSONObject) json6.get(k);
											Link link = new Link();
											link.setLinkId(json7.optString("vodid", ""));
											link.setServerType(json7.optString("servertype", ""));
											link.setFilmName(json7.optString("filmname", ""));
											link.setFilmId(json7.optString("filmid", ""));
											link.setFilmFormat(json7.optString("format", ""));
											link.setLinkType(json7.optString("type", ""));
											links.add(link);
										}
										channel.setLinks(links);
										channels.add(channel);
										// This re-attaches the same list object on every pass.
										// With an empty channellist the loop never runs, and the
										// group is added with no channels set.
										group.setChannels(channels);
									}
									groupList.add(group);
								}
							}
							// With no groups the adapter keeps the emptied list and nothing is expanded.
							if(!groupList.isEmpty()){
								expListAdapter.setData(groupList);
								expListAdapter.notifyDataSetChanged();
								// Every group is expanded, so all lessons are visible without
								// tapping chapter headers.
								for (int i = 0, count = groupList.size(); i < count; i++) {
									expandableListView.expandGroup(i);
								}
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			// Any JSON structure error, including a missing array element, ends parsing and leaves
			// whatever groups were added before it, without refreshing the adapter.
			AppEDU.showToast(getResources().getString(R.string.data_load_fail), Toast.LENGTH_SHORT);
			e.printStackTrace();
		}
	}

	/**
	 * Linear search of groupList by column id. The first match wins when ids repeat, and null is
	 * returned when nothing matches or the list is empty.
	 */
	public List<Channel> getChannels(String columnid) {
		List<Channel> channels = null;
		Iterator<VodEpgColumn> iterator = groupList.iterator();
		while (iterator.hasNext()) {
			VodEpgColumn column = iterator.next();
			if (column.getColumnId().equals(columnid)) {
				channels = column.getChannels();
				break;
			}
		}
		return channels;
	}
	
	private void _regUpdataByState(){
		registerLocalMsgReceiver(new ActBase.LocalMsgListener() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				// The sticky broadcast is removed on receipt, so it isn't delivered again when the
				// receiver is registered on a later resume.
				context.removeStickyBroadcast(intent);
				// The reload repeats initData's request, but on error it also shows the
				// load-failure toast. Its success path goes through the same handler, which clears
				// and rebuilds groupList.
				if(canUpdataList){
					getDialogInstance().showDialog();
					EDUTeaClumnJsonRequest req = new EDUTeaClumnJsonRequest(column.getColumnId()){
						@Override
						public void onErrorResponse(VolleyError error) {
							getDialogInstance().cancelDialog();
							AppEDU.showToast(getResources().getString(R.string.data_load_fail), Toast.LENGTH_SHORT);
							super.onErrorResponse(error);
						}
					};
					req.setOnGetEDUTeaClumnJsonListener(ActTeacherDetails.this);
					req.startRequest();
				}
				// The flag is set true after every broadcast, so the first broadcast after
				// creation only arms the refresh path.
				canUpdataList = true;
			}
		}, AppConsts.LOCAL_MSG_FILTER.UPDATABUYSTATE);
	}
	
	private void _unUpdataByState(){
		// Called from onPause, pairing with the registration in onResume.
		unregisterLocalMsgReceiver(AppConsts.LOCAL_MSG_FILTER.UPDATABUYSTATE);
	}
	
}
