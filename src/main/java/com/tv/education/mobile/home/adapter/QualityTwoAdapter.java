/*
 * Shows a numbered list of lessons in a RecyclerView and builds a Channel for each row at bind
 * time from its QualityDetailClass and that item's Mlink links. SetData replaces the whole list
 * and stores the column, grade, purchase, Guide_Class and channel values that binding and the
 * click handlers read later. guide_class is set only in SetData, so SetData must run before a
 * watch button is tapped. Tapping the watch button passes the row's Channel to
 * Guide_Class.updatePlayHis when its cdn url names an .mp4 file. Tapping the row opens
 * VideoPlayerDetail with the row data and the adapter-level values as extras.
 */
package com.tv.education.mobile.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarilin.lib.entity.Channel;
import com.drarilin.lib.entity.Link;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.activity.Guide_Class;
import com.tv.education.mobile.home.adapter.viewholder.HolderQualityTwo;
import com.tv.education.mobile.home.model.Mlink;
import com.tv.education.mobile.home.model.QualityDetailClass;
import com.tv.education.mobile.playernew.VideoPlayerDetail;
import com.tv.education.mobile.tools.BaseTools;

import java.util.ArrayList;
import java.util.List;

public class QualityTwoAdapter extends RecyclerView.Adapter<HolderQualityTwo> {
    /**
     * The adapter's own list, filled by addAll, so clearing it in SetData leaves the caller's list
     * unchanged.
     */
    ArrayList<QualityDetailClass> contents = new ArrayList<>();
    Context context;
    String subject;
    String url;
    Guide_Class guide_class;
    String ColumnId;
    /**
     * Scratch value, written and read only inside onBindViewHolder for the row number.
     */
    int Number;
    public String columnId;
    private String grade;
    private String  isbuyall;
    private int buyCloum;
    /**
     * Channel passed in through SetData. It is sent as the "mChannel" extra and is separate from
     * the per-row Channel built in onBindViewHolder.
     */
    private Channel mChannel;
    private String isPastLive;

    /**
     * Sets only the list and context; the other values stay null or zero until SetData runs.
     */
    public QualityTwoAdapter(Context context, ArrayList<QualityDetailClass> qualityCommonClass) {
        this.contents.addAll(qualityCommonClass);
        this.context = context;
    }

    /**
     * Clears before adding, so each call replaces the rows instead of appending to them; the
     * emptiness check only skips clearing a list that is already empty.
     */
    public void SetData(ArrayList<QualityDetailClass> qualityCommonClass, String Subject, Guide_Class guide_Class, String url, String ColumnId, String grade, String isbuyall, int buyCloum,Channel mChannel,String isPastLive) {
        if (this.contents != null && !this.contents.isEmpty())
            this.contents.clear();
        this.contents.addAll(qualityCommonClass);
        this.guide_class = guide_Class;
        this.url = url;
        this.subject = Subject;
        this.ColumnId = ColumnId;
        this.grade = grade;
        this.isbuyall = isbuyall;
        this.buyCloum = buyCloum;
        this.mChannel = mChannel;
        this.isPastLive=isPastLive;
        // Every row is rebound, so each Channel is rebuilt from the new list and the new column
        // and grade.
        notifyDataSetChanged();
    }

    @Override
    public HolderQualityTwo onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_quality_two, parent, false);
        HolderQualityTwo holderQualityTwo = new HolderQualityTwo(view);
        return holderQualityTwo;
    }

    @Override
    public void onBindViewHolder(HolderQualityTwo holder, final int position) {
        // Row numbers count from 1, so position 0 shows "1".
        Number = position + 1;
        holder.NumberTv.setText("" + Number);
        // A new Channel for each bind hides the mChannel field; the click listeners capture this
        // local one, so every row plays its own lesson.
        final Channel mChannel = new Channel();


        if (contents != null) {
            final QualityDetailClass qualityDetailClass = contents.get(position);

            mChannel.setChannelId(qualityDetailClass.getChannelId());
            mChannel.setChannelPrice(qualityDetailClass.getPrice());
            mChannel.setColumnId(ColumnId);//这个ColumnId是哪一门课的ID
            mChannel.setGrade(grade);
            mChannel.setChannelName(qualityDetailClass.getName());
            mChannel.setPlaytime(qualityDetailClass.getTotaltime());
            mChannel.setChannelServer(qualityDetailClass.getServer());
            mChannel.setIsPastLive(qualityDetailClass.getIsPastLive());
            mChannel.setFavorite(qualityDetailClass.getFavorite());
            mChannel.setPlay(qualityDetailClass.getPlaysize());
            mChannel.setChannelState(qualityDetailClass.getState());
            // The cdn url comes only from the first link. If that link is null or has no cdn url,
            // the Channel's cdn url stays null and the row later shows the alternate button.
            if (qualityDetailClass.getLinks() != null && qualityDetailClass.getLinks().size() > 0) {
                if (qualityDetailClass.getLinks().get(0) != null) {
                    if (((Mlink) qualityDetailClass.getLinks().get(0)).getCdnurl() != null)
                        mChannel.setCdnurl(((Mlink) qualityDetailClass.getLinks().get(0)).getCdnurl());
                }
            }
            mChannel.setChannelImg(qualityDetailClass.getImg());
            List<Link> links = new ArrayList<Link>();
            // Each Mlink is copied into a library Link; a null link list gives an empty list, not
            // null.
            for (int i = 0; qualityDetailClass.getLinks() != null && i < qualityDetailClass.getLinks().size(); i++) {
                Link link = new Link();
                link.setFilmId(((Mlink) qualityDetailClass.getLinks().get(i)).getFilmid());
                link.setFilmName(((Mlink) qualityDetailClass.getLinks().get(i)).getFilmname());
                link.setFilmFormat(((Mlink) qualityDetailClass.getLinks().get(i)).getFormat());
                link.setFilmId(((Mlink) qualityDetailClass.getLinks().get(i)).getVodid());
                links.add(link);
            }
            mChannel.setLinks(links);

            if (qualityDetailClass.getName() != null) {
                holder.classsname.setText(qualityDetailClass.getName());
            }
            if (qualityDetailClass.getState() != null) {
                // State "0" plays at once when the cdn url contains ".mp4". A guest with any other
                // state gets no response. Other users see the not-online message when reservation
                // is "1"; otherwise playback starts if the url is an .mp4. For example, state "2",
                // not a guest, reservation null, cdn url "a.mp4" calls updatePlayHis.
                holder.ToWatchBt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (qualityDetailClass.getState().equals("0")) {
                            if (mChannel.getCdnurl() != null && !"".equals(mChannel.getCdnurl()) && mChannel.getCdnurl().contains(".mp4")) {
                                guide_class.updatePlayHis(mChannel);
                            } else {
                                BaseTools.show(context, "课程暂未上线");
                            }
                        } else if(guide_class.isGuest()||qualityDetailClass.getState().equals("0")){
                            return;
                        }else {
                            if (mChannel.getChannelState().equals("2")) {
                                if (qualityDetailClass.getReservation() != null) {
                                    if (qualityDetailClass.getReservation().equals("1")) {
                                        BaseTools.show(context, "课程暂未上线");
                                    } else {
                                        if (mChannel.getCdnurl() != null && !"".equals(mChannel.getCdnurl()) && mChannel.getCdnurl().contains(".mp4")) {
                                            guide_class.updatePlayHis(mChannel);
                                        } else {
                                            BaseTools.show(context, "课程暂未上线");
                                        }
                                    }
                                } else {
                                    if (mChannel.getCdnurl() != null && !"".equals(mChannel.getCdnurl()) && mChannel.getCdnurl().contains(".mp4")) {
                                        guide_class.updatePlayHis(mChannel);
                                    } else {
                                        BaseTools.show(context, "课程暂未上线");
                                    }
                                }

                            } else {
                                if (qualityDetailClass.getReservation() != null) {
                                    if (qualityDetailClass.getReservation().equals("1")) {
                                        BaseTools.show(context, "课程暂未上线");
                                    } else {
                                        if (mChannel.getCdnurl() != null && !"".equals(mChannel.getCdnurl()) && mChannel.getCdnurl().contains(".mp4")) {
                                            guide_class.updatePlayHis(mChannel);
                                        } else {
                                            BaseTools.show(context, "课程暂未上线");
                                        }
                                    }
                                } else {
                                    if (mChannel.getCdnurl() != null && !"".equals(mChannel.getCdnurl()) && mChannel.getCdnurl().contains(".mp4")) {
                                        guide_class.updatePlayHis(mChannel);
                                    } else {
                                        BaseTools.show(context, "课程暂未上线");
                                    }
                                }
                            }
                        }
                    }
                });
                // State "2" gets the trial label and background; every other state gets the watch
                // label.
                if (qualityDetailClass.getState().equals("2")) {//试看

                    holder.ToWatchBt.setText("试看");
                    holder.ToWatchBt.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_synclass_try));
                } else {
                    holder.ToWatchBt.setText("观看");
                    holder.ToWatchBt.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_synclass_bogang));

                }
                // Only a null cdn url hides the watch button. An empty url still shows it and lets
                // a row tap open the player, but tapping the button then shows the not-online
                // message because the url is empty.
                if (mChannel.getCdnurl() == null) {
                    holder.ToWatchBt.setVisibility(View.INVISIBLE);
                    holder.noBt.setVisibility(View.VISIBLE);
                    // Without a cdn url, a row tap only shows the not-online message.
                    holder.quality_two_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BaseTools.show(context, "课程暂未上线");
                        }
                    });
                } else {
                    holder.ToWatchBt.setVisibility(View.VISIBLE);
                    holder.noBt.setVisibility(View.INVISIBLE);
                    holder.quality_two_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, VideoPlayerDetail.class);
                            intent.putExtra("tCloumnId", qualityDetailClass.getId());
                            // The adapter position is sent so the player knows which row was
                            // opened.
                            intent.putExtra("channelPos", position);
                            intent.putExtra("teadetail", false);
                            // "channel" carries this row's Channel, while "mChannel" below carries
                            // the one given to SetData.
                            intent.putExtra("channel", mChannel);
                            intent.putExtra("url", url);
                            intent.putExtra("subject", subject);
                            intent.putExtra("GetType", "Video");
                            intent.putExtra("mtype", "3");
                            intent.putExtra("isbuyall", isbuyall);
                            intent.putExtra("VIDEO_TYPE_FLAG", "VIDEO_TYPE_VOD");
                            intent.putExtra("buyCloum", buyCloum);
                            intent.putExtra("mChannel", QualityTwoAdapter.this.mChannel);
                            intent.putExtra("qualityDetailClass", qualityDetailClass);
                            intent.putExtra("isPastLive",isPastLive);
                            // Lets startActivity work even when context is not an Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    });
                }
            } else {
                // Holders are recycled, so listeners from an earlier row are removed; otherwise a
                // row with no state would still react to taps.
                holder.ToWatchBt.setOnClickListener(null);
                holder.quality_two_layout.setOnClickListener(null);
                holder.ToWatchBt.setVisibility(View.INVISIBLE);
                holder.noBt.setVisibility(View.VISIBLE);
            }
        }


    }


    @Override
    public int getItemCount() {
        // One row per copied lesson; empty until the constructor or SetData supplies items.
        return contents.size();
    }
}
