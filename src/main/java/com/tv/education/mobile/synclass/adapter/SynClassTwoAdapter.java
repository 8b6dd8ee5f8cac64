/*
 * Fills a RecyclerView with lesson channels, showing each row's number, name, coloured start date
 * and state, plus an action button whose label and click behaviour depend on the start and end
 * distances and on the channel state. Live play opens VideoPlayerDetail at once. Replay starts a
 * background request through QualityDetailObservable; its notification reaches update, which posts
 * to a Handler that matches the result by lesson name and opens the player with a rebuilt Channel.
 * Trial buttons first report to ForceStatistic, whose OnPlayEvent callback either continues in the
 * same way or asks BuyIn to offer a purchase. The fields mChannel, name, isPlast and isBackWatch
 * carry the last clicked row's data into these later callbacks.
 */
package com.tv.education.mobile.synclass.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarilin.lib.entity.Channel;
import com.drarilin.lib.entity.Link;
import com.drarilin.statistic.ForceStatistic;
import com.drarilin.statistic.ForceStatisticEvent;
import com.drarilin.statistic.OnForceStatisticListener;
import com.tv.education.mobile.ActSwipeBack;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.data.QualityDetailObservable;
import com.tv.education.mobile.home.model.Mlink;
import com.tv.education.mobile.home.model.QualityDetailClass;
import com.tv.education.mobile.playernew.VideoPlayerDetail;
import com.tv.education.mobile.synclass.adapter.viewholder.HolderSynClassTwo;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.tools.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 同步课堂adapter
 */

public class SynClassTwoAdapter extends RecyclerView.Adapter<HolderSynClassTwo> implements OnForceStatisticListener,Observer {
    /**
     * Used to inflate rows, start the player, check isGuest and obtain the ForceStatistic
     * instance.
     */
    ActSwipeBack context;
    /**
     * Holds the adapter's own list: the constructor and SetData copy references into it, so later
     * edits to the caller's list are not shown until SetData is called again.
     */
    ArrayList<Channel> contents = new ArrayList<>();

    /**
     * Set on each click from the clicked channel's getIsPastLive, then copied onto the Channel the
     * Handler builds for replay.
     */
    private String isPlast = "0";
    /**
     * Set only by the trial buttons. It is true for an ended lesson, so OnPlayEvent fetches the
     * replay list, and false for a running one, so it opens the live player.
     */
    private boolean isBackWatch;
    /**
     * 回放请求返回的课程列表
     */
    private ArrayList<QualityDetailClass> qualityDetailClass;
    /**
     * Runs the replay request, fills qualityDetailClass and notifies its observers, which include
     * this adapter.
     */
    private QualityDetailObservable qualityDetailObservable;

    /**
     * Registering as an observer here is what lets a finished replay request reach update and then
     * the Handler.
     */
    public SynClassTwoAdapter(ActSwipeBack context, ArrayList<Channel> contents) {
        this.contents.addAll(contents);
        this.context = context;

        qualityDetailClass = new ArrayList<>();
        qualityDetailObservable = new QualityDetailObservable();
        qualityDetailObservable.addObserver(this);
    }

    /**
     * Replaces all rows and redraws the whole list. The old rows are cleared only when there are
     * some; an empty argument leaves the list empty.
     */
    public void SetData(ArrayList<Channel> contents) {
        if (this.contents != null && !this.contents.isEmpty()) {
            this.contents.clear();
        }
        this.contents.addAll(contents);
        notifyDataSetChanged();
    }

    @Override
    public HolderSynClassTwo onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_synclass_detail, parent, false);
        return new HolderSynClassTwo(view);
    }
/**
 * One-based row number rewritten on every bind, so position 0 shows "1".
 */
int Number;
    @Override
    public void onBindViewHolder(final HolderSynClassTwo holder, final int position) {
        Number = position+1;
        holder.tvItemNumber.setText(Number + "");
        if (null != contents) {
            final Channel channel = contents.get(position);

            if (null != channel.getChannelName()) {
                holder.tvItemName.setText(channel.getChannelName());
            }

            if (null != channel.getStarttime()) {
                // Only a start time containing a space is shown. The date part is split on
                // hyphens, and its second and third pieces are shown as month and day. These are
                // followed by the weekday from BaseTools, the time part and the play time in
                // minutes, with the numbers coloured through Html.fromHtml.
                String starts[] = channel.getStarttime().split(" ");
                if (starts.length > 1) {//日期与时间以空格分隔
                    String text[] = starts[0].split("-");
                    holder.tvItemProperty.setText(Html.fromHtml("<font color='#ffa019'>" + text[1] + "</font>月<font color='#ffa019'>"
                            + text[2] + "</font>日  " + BaseTools.transformDateToWeek(starts[0]) + " <font color='#ffa019'>"
                            + starts[1] + "</font> " + channel.getPlaytime() + "分钟"));
                }
            }

            // A non-null distance to start means the lesson has not begun. INVISIBLE hides the
            // button but keeps its space in the layout.
            if (channel.getDistancestartttime() != null) {
                holder.tvActioinTo.setVisibility(View.INVISIBLE);
                holder.tvItemState.setText("未开始");
            } else {
                // An end distance of "0" means the lesson has ended. Any other value, including
                // null, falls to the running branch.
                if ("0".equals(channel.getDistanceendttime())) {
                    holder.tvActioinTo.setVisibility(View.VISIBLE);
                    // States "0" and "1" get a replay button; every other state gets a trial
                    // button.
                    if (channel.getChannelState().equals("1") || channel.getChannelState().equals("0")) {
                        holder.tvActioinTo.setText("回放");
                        holder.tvActioinTo.setBackgroundResource(R.drawable.btn_synclass_huifang);
                        holder.tvActioinTo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The name is stored so the Handler can find this lesson in the
                                // replay result.
                                name = SynClassTwoAdapter.this.contents.get(position).getChannelName();
                                String state = channel.getChannelState();
                                isPlast = channel.getIsPastLive();
                                // State "0" replays for anyone, while state "1" replays only for
                                // users who are not guests. A guest click on a state-"1" row does
                                // nothing.
                                if (state.equals("0")) {
                                    toPlay(position, true);
                                } else if ("1".equals(state)) {
                                    if (!context.isGuest()) {
                                        toPlay(position, true);
                                    }
                                }
                            }
                        });
                    } else {
                        // Trial of an ended lesson. Only users who are not guests are recorded,
                        // and isBackWatch is set to true so that a successful statistic result
                        // leads to the replay request.
                        holder.tvActioinTo.setText("试看");
                        holder.tvActioinTo.setBackgroundResource(R.drawable.btn_synclass_try);
                        holder.tvActioinTo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!context.isGuest()) {
                                    name = SynClassTwoAdapter.this.contents.get(position).getChannelName();
                                    updatePlayHis(position);
                                    isPlast = channel.getIsPastLive();
                                    isBackWatch = true;
                                }
                            }
                        });
                    }
                    holder.tvItemState.setText("已结束");
                } else {
                    holder.tvActioinTo.setVisibility(View.VISIBLE);
                    if (channel.getChannelState().equals("0") || channel.getChannelState().equals("1")) {
                        // Running lesson in state "0" or "1": no guest check is made, and toPlay
                        // opens the live player directly.
                        holder.tvActioinTo.setText("播放");
                        holder.tvActioinTo.setBackgroundResource(R.drawable.btn_synclass_bogang);
                        holder.tvActioinTo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                name = SynClassTwoAdapter.this.contents.get(position).getChannelName();
                                String state = channel.getChannelState();
                                isPlast = channel.getIsPastLive();
                                toPlay(position, false);
                            }
                        });
                    } else {
                        // Trial of a running lesson. isBackWatch is false, so a successful
                        // statistic result opens the live player.
                        holder.tvActioinTo.setText("试看");
                        holder.tvActioinTo.setBackgroundResource(R.drawable.btn_synclass_try);
                        holder.tvActioinTo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!context.isGuest()) {
                                    name = SynClassTwoAdapter.this.contents.get(position).getChannelName();
                                    isBackWatch = false;
                                    isPlast = channel.getIsPastLive();
                                    updatePlayHis(position);
                                }
                            }
                        });
                    }
                    holder.tvItemState.setText("正在上课中");
                }
            }
        }
    }

    /**
     * The last row chosen by toPlay or updatePlayHis, read later by the worker thread, OnPlayEvent
     * and the Handler.
     */
    private Channel mChannel;

    /**
     * The replay path does the network request on a new thread, because the request throws
     * IOException and its result comes back through the observer. A failure is only printed, with
     * no message to the user. The live path starts the player in a new task.
     */
    private void toPlay(int pos, boolean isBackWatch) {
        mChannel = contents.get(pos);
        if (isBackWatch) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The column id is sent with a leading "/". The month-lesson argument is
                        // fixed at "0" here, whereas OnPlayEvent passes the channel's own value.
                        qualityDetailObservable.QualityClassRequest(qualityDetailClass, "/" + mChannel.getColumnId(),
                                mChannel.getChannelId(), "0", "1");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            Intent intent = new Intent(context, VideoPlayerDetail.class);
            intent.putExtra("channel", mChannel);
            intent.putExtra("tCloumnId", mChannel.getColumnId());
            intent.putExtra("GetType", "Live");
            intent.putExtra("mtype", "1");
            intent.putExtra("VIDEO_TYPE_FLAG", "VIDEO_TYPE_LIVE");
            intent.putExtra("isBackWatch", false);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public ForceStatistic bplay = null;
    /**
     * Creates the instance once and re-registers this adapter as listener on every call, so the
     * result of piloteClass arrives in OnPlayEvent.
     */
    public ForceStatistic getForceStatistic() {
        if (null == bplay) {
            bplay = ForceStatistic.getInstance(context);
        }
        bplay.setOnBangTvPlayListener(this);
        return bplay;
    }

    /**
     * Records a trial view for the logged-in user. It reads the first link's film id, so the
     * channel needs at least one link.
     */
    private void updatePlayHis(int pos) {
        mChannel = contents.get(pos);
        Log.d("TAG123",mChannel.toString());
        getForceStatistic().piloteClass(AppEDU.loginInfo.getUserName(), mChannel.getLinks().get(0).getFilmId()
                , mChannel.getChannelName(), mChannel.getColumnId(), mChannel.getChannelId()
                , mChannel.getColumnName(), 0L, "2");

    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    /**
     * A result of 2 continues to playback as chosen by isBackWatch; any other result shows the
     * purchase prompt when BuyIn has been set. Unlike toPlay, the live path here adds isbuyall and
     * uses startActivityForResult with request code 23 instead of the new-task flag.
     */
    @Override
    public void OnPlayEvent(ForceStatisticEvent forceStatisticEvent) {
        if (forceStatisticEvent.getResult() == 2) {
            if (isBackWatch) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            qualityDetailObservable.QualityClassRequest(qualityDetailClass, "/" + mChannel.getColumnId(), mChannel.getChannelId(), mChannel.getIsMonthLesson(), "1");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } else {
                Intent intent = new Intent(context, VideoPlayerDetail.class);
                intent.putExtra("channel", mChannel);
                intent.putExtra("tCloumnId", mChannel.getColumnId());
                intent.putExtra("GetType", "Live");
                intent.putExtra("mtype", "1");
                intent.putExtra("isbuyall", isbuyall);
                intent.putExtra("VIDEO_TYPE_FLAG", "VIDEO_TYPE_LIVE");
                intent.putExtra("isBackWatch", false);
                context.startActivityForResult(intent, 23);//跳转到播放界面
            }
        } else {
            if (buyIn != null) {
                buyIn.show("您已经试看", "购买", "取消", false);
            }
        }
    }

    /**
     * Built with the Looper of the thread that constructs the adapter, so messages sent from the
     * worker thread's update call run there. A null or empty result shows 获取信息失败.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (qualityDetailClass == null || qualityDetailClass.size() == 0) {
                ToastUtils.show(context, "获取信息失败");
            } else {
                int cloumnIndex = -1;
                // 按课程名找到对应的回放条目
                for (int i = 0; i < qualityDetailClass.size() && cloumnIndex == -1; i++) {
                    if (qualityDetailClass.get(i).getName().equals(name)) {
                        cloumnIndex = i;
                    }
                }
                if (cloumnIndex != -1) {
                    Channel selectedChannel = new Channel();//刚建立这个channel没有附带信息
                    // Only the first link of the matched item is used, and the player opens only
                    // when that link has a CDN url. Subject and grade are taken from mChannel
                    // because the replay item does not supply them.
                    if (qualityDetailClass.get(cloumnIndex).getLinks().get(0).getCdnurl() != null) {
                        selectedChannel.setCdnurl(qualityDetailClass.get(cloumnIndex).getLinks().get(0).getCdnurl());
                        selectedChannel.setColumnId(qualityDetailClass.get(cloumnIndex).getId());
                        selectedChannel.setTeaName(qualityDetailClass.get(cloumnIndex).getLinks().get(0).getFilmname());
                        selectedChannel.setChannelServer(qualityDetailClass.get(cloumnIndex).getServer());
                        selectedChannel.setColumnName(qualityDetailClass.get(cloumnIndex).getName());
                        selectedChannel.setChannelState(qualityDetailClass.get(cloumnIndex).getState());
                        selectedChannel.setPlay(qualityDetailClass.get(cloumnIndex).getPlaysize());
                        selectedChannel.setChannelImg(qualityDetailClass.get(cloumnIndex).getImg());
                        selectedChannel.setSubject(mChannel.getSubject());
                        selectedChannel.setGrade(mChannel.getGrade());
                        selectedChannel.setChannelPrice(qualityDetailClass.get(cloumnIndex).getPrice());
                        selectedChannel.setChannelId(qualityDetailClass.get(cloumnIndex).getChannelId());
                        selectedChannel.setChannelName(qualityDetailClass.get(cloumnIndex).getName());
                        selectedChannel.setIsPastLive(isPlast);
                        List<Link> linkList = new ArrayList<>();
                        Link link = new Link();
                        link.setFilmId(qualityDetailClass.get(cloumnIndex).getLinks().get(0).getVodid());
                        link.setFilmName(qualityDetailClass.get(cloumnIndex).getLinks().get(0).getFilmname());
                        link.setFilmFormat(qualityDetailClass.get(cloumnIndex).getLinks().get(0).getFormat());
                        link.setServerType(qualityDetailClass.get(cloumnIndex).getLinks().get(0).getServertype());
                        link.setCdnurl(qualityDetailClass.get(cloumnIndex).getLinks().get(0).getCdnurl());
                        linkList.add(link);
                        selectedChannel.setLinks(linkList);
                        Intent intent = new Intent(context, VideoPlayerDetail.class);
                        intent.putExtra("channel", selectedChannel);
                        // Uses the column id given to setBuyIn rather than the channel's own id,
                        // so it is null if setBuyIn was never called.
                        intent.putExtra("tCloumnId", columnID);
                        intent.putExtra("GetType", "!Live");
                        intent.putExtra("mtype", "1");
                        intent.putExtra("VIDEO_TYPE_FLAG", "VIDEO_TYPE_LIVE");
                        intent.putExtra("isBackWatch", true);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);//跳转到播放界面
                    }
                }
            }
            // Returning false lets the Handler's own handleMessage also run after this callback.
            return false;
        }
    });

    /**
     * Name of the last clicked lesson, compared with each replay item's name.
     */
    private String name = "";

    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof QualityDetailObservable) {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Receives the purchase prompt when a trial result is not 2.
     */
    private BuyIn buyIn;
    private String isbuyall;
    private String columnID;

    /**
     * Supplies the prompt callback, the isbuyall extra for the live player and the column id for
     * the replay player. It should be called before any trial is clicked.
     */
    public void setBuyIn(BuyIn buyIn, String isbuyall,String columnID) {
        this.buyIn = buyIn;
        this.isbuyall = isbuyall;
        this.columnID = columnID;
    }

    /**
     * Implemented by the host. The adapter calls show with the prompt text, the buy and cancel
     * labels, and false.
     */
    public interface BuyIn {
        void show(String s, String str1, String s1, boolean b);
    }

}
