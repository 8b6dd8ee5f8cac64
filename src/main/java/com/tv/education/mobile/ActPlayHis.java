/*
 * Shows locally stored watch history, replays an entry, and lets the user select and delete
 * entries. History is reloaded from PlayRecordHelpler on every onResume. The row taps, the select
 * toggle, the select-all toggle and the delete button all read and write the same playHiss objects
 * through their isshowCheckBox and isclickCheckBox flags, and the adapter is then notified to
 * redraw. Selection mode is entered by long press or the select button (showDeleteView) and left
 * through hideDeleteView; isShowCheckBox decides whether a row tap toggles its check or starts
 * playback.
 */
package com.tv.education.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.entity.Channel;
import com.drarilin.lib.entity.Link;
import com.drarilin.lib.entity.WatchHistoryInfo;
import com.drarilin.statistic.ForceStatistic;
import com.tv.education.mobile.adapter.ActPlayHisAdapter;
import com.tv.education.mobile.dal.PlayRecordHelpler;
import com.tv.education.mobile.player.VideoPlayerActivity;

import java.util.ArrayList;
import java.util.List;

public class ActPlayHis extends ActSwipeBack implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, View.OnClickListener {
	/**
	 * Created lazily by getForceStatistic on the first deletion that has to be reported to the
	 * server.
	 */
	public ForceStatistic bplay = null;
	private ImageView iv_back;
	private ListView show_his_list;
	private ImageView show_his_null;
	private TextView his_select; // 管理逻辑
	private LinearLayout his_delete_rl; // 删除界面
	private TextView his_delete; // 删除按钮
	private TextView his_select_all; // 全选按钮
	private ArrayList<WatchHistoryInfo> playHiss = null; // 查询到的数据,数据不为空时显示List
														// ,为空时显示缺省界面
	private ArrayList<WatchHistoryInfo> playHissDelete = null; // 待删除的数据
	private boolean isShowCheckBox = false; // checkBox是否显示(默认不显示)
	private ActPlayHisAdapter playHisAdapter = null;
	private PlayRecordHelpler mplayHelper = null;
	/**
	 * Index 0 holds the text shown outside selection mode and index 1 the cancel text. onClick
	 * compares the button's current text with index 0 to decide which way to toggle, so initData
	 * must fill both arrays before any click.
	 */
	private String[] selectOrCancel = new String[2];
	private String[] selectAllOrCancel = new String[2];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playhis);
		mplayHelper = new PlayRecordHelpler();
		initView(); // 初始化布局
		initData(); // 初始化数据
	}

	@Override
	protected void onResume() {
		// Reloading here, not only in onCreate, picks up history recorded while another screen,
		// such as the player, was in front.
		initListview();
		super.onResume();
	}

	private void initData() {
		selectOrCancel[0] = getResources().getString(R.string.his_select);
		selectOrCancel[1] = getResources().getString(R.string.his_cancel);
		selectAllOrCancel[0] = getResources()
				.getString(R.string.his_select_all);
		selectAllOrCancel[1] = getResources().getString(
				R.string.his_select_all_cancel);
		playHissDelete = new ArrayList<WatchHistoryInfo>();
		his_select.setText(selectOrCancel[0]);

		playHisAdapter = new ActPlayHisAdapter(this);
		show_his_list.setAdapter(playHisAdapter);
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		his_select = (TextView) findViewById(R.id.his_select);
		show_his_list = (ListView) findViewById(R.id.show_his_list);
		show_his_null = (ImageView) findViewById(R.id.show_his_null);
		his_delete_rl = (LinearLayout) findViewById(R.id.his_delete_rl);
		his_delete = (TextView) findViewById(R.id.his_delete);
		his_select_all = (TextView) findViewById(R.id.his_select_all);

		iv_back.setOnClickListener(this);
		his_select.setOnClickListener(this);
		show_his_list.setOnItemClickListener(this);
		show_his_list.setOnItemLongClickListener(this);
		his_delete.setOnClickListener(this);
		his_select_all.setOnClickListener(this);
	}

	private void initListview() {
		playHiss = mplayHelper.queryAllPlayRecord();
		show_his_null.setVisibility(View.GONE);
		show_his_list.setVisibility(View.VISIBLE);
		// An empty result also drops selection mode and hides the select button, since there is
		// nothing to manage.
		if (playHiss == null || playHiss.isEmpty()) {
			his_select.setVisibility(View.GONE);
			isShowCheckBox = false;
			show_his_null.setVisibility(View.VISIBLE);
			show_his_list.setVisibility(View.GONE);
		} else {
			show_his_null.setVisibility(View.GONE);
			// playHiss itself is handed to the adapter, so later flag changes or removals on its
			// items show up after notifyDataSetChanged without another setData.
			playHisAdapter.setData(playHiss);
			playHisAdapter.notifyDataSetChanged(); // 这个通知会加载数据到list
		}
	}

	/**
	 * @param position
	 *            : ListView的Item点击事件: 若出现checkBox,点击勾选; 若未出现checkBox,点击播放
	 */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
            long arg3) {
        if (isShowCheckBox) {
            // In selection mode a tap flips that row's check, then all rows are recounted. For
            // example, with 3 entries all checked, select-all offers cancel and the delete button
            // reads its label plus "（3）".
            playHiss.get(position).isclickCheckBox = !playHiss.get(position).isclickCheckBox;
            int numbers = 0;
            for (int i = 0; i < playHiss.size(); i++) {
                if (playHiss.get(i).isclickCheckBox) {
                    numbers++;
                }
            }
            if (numbers == playHiss.size())
                his_select_all.setText(getResources().getString(
                        R.string.his_select_all_cancel));
            else
                his_select_all.setText(getResources().getString(
                        R.string.his_select_all));
            his_delete.setText(getResources()
                    .getString(R.string.his_delete)
                    + ("（" + numbers + "）"));
            playHisAdapter.notifyDataSetChanged();
        } else {
        	// Rebuilds a Channel with a single Link from the stored record so the player can open
        	// it as an on-demand item.
        	WatchHistoryInfo myWatchHistoryInfo = playHiss.get(position);
            
            Channel channel=new Channel();
            List<Link> links=new ArrayList<Link>();
            Link myLink=new Link();
            myLink.setFilmId(myWatchHistoryInfo.getFilmId());
            myLink.setLinkId(myWatchHistoryInfo.getVodid());
            
            channel.setChannelId(myWatchHistoryInfo.getChannelid());
            channel.setChannelImg(myWatchHistoryInfo.getPictrue());
            channel.setChannelName(myWatchHistoryInfo.getName());
            channel.setChannelServer(myWatchHistoryInfo.getServer());
            channel.setColumnId(myWatchHistoryInfo.getColumnid());
            links.add(myLink);
            channel.setLinks(links);
            
            Intent intent = new Intent(ActPlayHis.this,
            		VideoPlayerActivity.class);
            intent.putExtra("cName", myWatchHistoryInfo.getColumnname());
            intent.putExtra("tName", myWatchHistoryInfo.getTeachername());
            intent.putExtra("VIDEO_TYPE_FLAG", "VIDEO_TYPE_VOD");
            intent.putExtra("channel", channel);
            startAct(intent);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View v, int position,
			long id) {
		showDeleteView();
		// Returning true consumes the long press so it is not also handled as an item click.
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.his_select:
			// The label equals selectOrCancel[0] only outside selection mode, so the text itself
			// tells which way to switch.
			if (his_select.getText().equals(selectOrCancel[0])) {
				if (playHiss != null && !playHiss.isEmpty())
					showDeleteView();
			} else {
				hideDeleteView();
			}
			break;
		case R.id.his_delete:
			// The delete set is rebuilt from the current check flags each time. The channel ids
			// are collected as a comma-separated string with a trailing comma, e.g. "12,15,".
			playHissDelete.clear();
			StringBuffer docids = new StringBuffer();
			for (int i = 0; i < playHiss.size(); i++) {
				if (playHiss.get(i).isclickCheckBox) {
					playHissDelete.add(playHiss.get(i));
					WatchHistoryInfo info = playHiss.get(i);
					docids.append(info.getChannelid() + ",");
				}
			}
			// 判断有无选中
			if (playHissDelete.isEmpty()) {
				AppEDU.showToast(
						getResources().getString(R.string.his_select_pls),
						Toast.LENGTH_SHORT);
			} else {
				// Records are removed from local storage first; the server is told only when a
				// logged-in user other than "guest" is present.
				mplayHelper.deletePlayRecord(playHissDelete);
				System.out.println("!!!!" + docids.toString());
				if (ForceApplication.loginInfo != null
						&& !"guest".equals(ForceApplication.loginInfo
								.getUserName())) {
					getForceStatistic().delPlayHistory(
							AppEDU.loginInfo.getUserName(), docids.toString());
				}
				// removeAll works because the very same objects were added to playHissDelete
				// above.
				playHiss.removeAll(playHissDelete);
				playHisAdapter.notifyDataSetChanged();
			}
			his_delete
					.setText(getResources().getString(R.string.his_delete)
							+ "（0）");
			// When nothing is left, the empty image is shown, selection mode is closed and the
			// select-all label is reset.
			if (playHiss.isEmpty()) {
				show_his_null.setVisibility(View.VISIBLE);
				hideDeleteView();
				his_select_all.setText(selectAllOrCancel[0]);
			}

			break;
		case R.id.his_select_all:
			// 执行全选
			if (his_select_all.getText().equals(selectAllOrCancel[0])) {
				his_select_all.setText(selectAllOrCancel[1]);
				for (int i = 0; i < playHiss.size(); i++) {
					playHiss.get(i).isclickCheckBox = true;
				}
				his_delete.setText(getResources().getString(
						R.string.his_delete)
						+ ("（" + playHiss.size() + "）"));
				playHisAdapter.notifyDataSetChanged();
			} else { // 全选取消
				his_select_all.setText(selectAllOrCancel[0]);
				for (int i = 0; i < playHiss.size(); i++) {
					playHiss.get(i).isclickCheckBox = false;
				}
				his_delete
						.setText(getResources().getString(R.string.his_delete)
								+ "（0）");
				playHisAdapter.notifyDataSetChanged();
			}
			break;
		}
	}

	// 显示界面
	private void showDeleteView() {
		// Entering selection mode starts with the count at zero and select-all offered. The check
		// flags are not touched here; hideDeleteView clears them on exit.
		his_delete
				.setText(getResources().getString(R.string.his_delete)
						+ "（0）");
		his_select_all.setText(selectAllOrCancel[0]);
		his_select.setText(selectOrCancel[1]);
		isShowCheckBox = true;
		his_delete_rl.setVisibility(View.VISIBLE);
		for (int i = 0; i < playHiss.size(); i++) {
			playHiss.get(i).isshowCheckBox = true;
		}
		playHisAdapter.notifyDataSetChanged();
	}

	// 隐藏界面
	private void hideDeleteView() {
		his_select.setText(selectOrCancel[0]);
		isShowCheckBox = false;
		his_delete_rl.setVisibility(View.GONE);
		// Guarded because this can run when no history was loaded or after a delete emptied the
		// list.
		if (playHiss != null && !playHiss.isEmpty())
			for (int i = 0; i < playHiss.size(); i++) {
				playHiss.get(i).isclickCheckBox = false;
				playHiss.get(i).isshowCheckBox = false;
			}
		playHisAdapter.notifyDataSetChanged();
		playHissDelete.clear();
	}

	/**
	 * Caches the statistics instance in bplay after the first call.
	 */
	public ForceStatistic getForceStatistic() {
		if (bplay == null)
			bplay = ForceStatistic.getInstance(ActPlayHis.this);
		return bplay;
	}

}
