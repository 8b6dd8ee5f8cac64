/*
 * A view holder for a looping horizontal banner carousel, with page-indicator dots, an automatic
 * page advance, a side-page shrink effect and a scrolling notice strip. The constructor wires the
 * pager, its touch, scroll, target and layout listeners, and both adapters once. updateData then
 * refills bannerItems in place, rebuilds the dots when the count changes, starts the advance task
 * if none is pending, and restarts the notice animation. A touch on the pager cancels the advance
 * task and stops the refresh layout from taking the gesture; releasing reverses both. Tapping a
 * banner opens ActDetailActivity for that item.
 */
package com.tv.education.mobile.home.adapter.viewholder;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.drarilin.lib.entity.ItemBanner;
import com.drarilin.lib.entity.ItemNotify;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.act.ActDetailActivity;
import com.tv.education.mobile.home.adapter.recyclerbase.CommonRecyclerAdapter;
import com.tv.education.mobile.home.adapter.recyclerbase.CommonRecyclerViewHolder;
import com.tv.education.mobile.home.fragment.FragmentPageMain;
import com.tv.education.mobile.home.util.DisplayUtils;
import com.tv.education.mobile.home.util.FrescoDisplay;
import com.tv.education.mobile.home.util.TimeDelayHelper;
import com.tv.education.mobile.home.widget.OnTouchCallBack;
import com.tv.education.mobile.home.widget.RecycleManager;
import com.tv.education.mobile.home.widget.bannernew.LoopRecyclerViewPager;
import com.tv.education.mobile.home.widget.bannernew.RecyclerViewPager;
import com.tv.education.mobile.tools.UniversalImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * banner  item ui
 */

public class HolderBannerNew extends RecyclerView.ViewHolder {

    /**
     * The looping pager; the constructor sets it up only when the view is found in the layout.
     */
    private LoopRecyclerViewPager mRecyclerView;
    private LinearLayout indicator;//指示图片盒子
    /**
     * One dot per banner item, rebuilt by updateData when the count changes, and indexed by the
     * target position modulo the item count.
     */
    private ImageView[] indicatorItems;//指示图片

    private Context mContext;
    /**
     * One Timer serves both scheduling sites; a null timerTask means no advance task is pending.
     */
    private Timer timer = new Timer();

    /**
     * The list object is passed to bannerItemAdapter and changed in place by updateData; each
     * item's isSelect marks the current page.
     */
    private List<ItemBanner.Item> bannerItems;
    private CommonRecyclerAdapter<ItemBanner.Item> bannerItemAdapter;
    private CommonRecyclerAdapter<ItemNotify.Item> recyclerAdapter;
    private RecyclerView rvNotify;//通知列表
    private ItemNotify itemNotify;//通知
    private HorizontalScrollView horizontalScrollView;

    private LinearLayoutManager linearLayoutManager;
    private ValueAnimator valueAnimator;

    public HolderBannerNew(View itemView, Context context, final FragmentPageMain.RefreshLayoutDispatchControl refreshLayout) {
        super(itemView);
        // Below API 21 the item height and the banner container's top margin are set from fixed
        // dimensions.
        if (Build.VERSION.SDK_INT < 21) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.layout_size_210);
            itemView.setLayoutParams(layoutParams);
            View bannerContainer = itemView.findViewById(R.id.banner_container);
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) bannerContainer.getLayoutParams();
            layoutParams2.topMargin = context.getResources().getDimensionPixelSize(R.dimen.layout_size_44);
            bannerContainer.setLayoutParams(layoutParams2);
        }
        mContext = context;

        bannerItems = new ArrayList<>();
        indicator = (LinearLayout) itemView.findViewById(R.id.indicator);
        mRecyclerView = (LoopRecyclerViewPager) itemView.findViewById(R.id.viewpager);
        LinearLayoutManager layout = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        // All wiring below, including the notice strip, happens only when the pager view exists.
        if (mRecyclerView != null) {
            mRecyclerView.setLayoutManager(layout);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLongClickable(true);
            // Paging feel passed to the pager: a 0.05 trigger offset, a 0.15 fling factor,
            // single-page flings and a fling-times value of 3.
            mRecyclerView.setTriggerOffset(0.05F);
            mRecyclerView.setFlingFactor(0.15F);
            mRecyclerView.setSinglePageFling(true);
            mRecyclerView.setFlingTimes(3);

            bannerItemAdapter = inItBannerAdapter();
            mRecyclerView.setAdapter(bannerItemAdapter);

            mRecyclerView.setOnTouchCallBack(new OnTouchCallBack() {
                @Override
                public void actionDown() {
                    // A finger down takes the gesture away from the refresh layout and cancels the
                    // advance task, so the timer does not scroll the pager under the finger.
                    refreshLayout.setDispatch(false);
                    if (timerTask != null) {
                        timerTask.cancel();
                        timerTask = null;
                    }
                }

                @Override
                public void actionMove() {
                    refreshLayout.setDispatch(false);
                }

                @Override
                public void actionMoveCancel() {
                    refreshLayout.setDispatch(true);

                }

                @Override
                public void actionCancel() {
                    refreshLayout.setDispatch(true);

                    // Reschedules only when no task is pending; after a touch the first step comes
                    // after 5 s and then every 5 s, not the 7 s used by updateData.
                    if (timerTask == null) {
                        timerTask = getTimeTask();
                        timer.schedule(timerTask, (long) 5 * 1000, (long) 5 * 1000);
                    }
                }
            });

            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Side pages shrink vertically by up to 20% as they leave the centre slot.
                    int childCount = mRecyclerView.getChildCount();

                    int width = mRecyclerView.getChildAt(0).getWidth();

                    // Padding is the space on each side of one centred child, e.g. pager 1080 and
                    // child 900 give (1080 - 900) / 2 = 90.
                    int padding = (mRecyclerView.getWidth() - width) / 2;

                    for (int j = 0; j < childCount; j++) {
                        View v = recyclerView.getChildAt(j);
                        //往左 从padding 到 - padding
                        float rate = 0;
                        // A child at or left of the centre slot: rate grows from 0 at left ==
                        // padding to 1 at left == padding - width. With width 900 and padding 90,
                        // left -360 gives rate 0.5 and scaleY 0.9; further left, the rate is
                        // capped at 1 and scaleY at 0.8.
                        if (v.getLeft() <= padding) {
                            if (v.getLeft() >= padding - v.getWidth()) {
                                rate = (padding - v.getLeft()) * 1f / v.getWidth();
                            } else {
                                rate = 1;
                            }
                            v.setScaleY(1 - rate * 0.2f);

                        } else {
                            // A child right of the slot grows as it enters: in a 1080 pager, left
                            // 540 gives (1080 - 90 - 540) / 900 = 0.5 and scaleY 0.9. A child
                            // starting beyond width - padding keeps rate 0 and scaleY 0.8.
                            if (v.getLeft() <= recyclerView.getWidth() - padding) {
                                rate = (recyclerView.getWidth() - padding - v.getLeft()) * 1f / v.getWidth();
                            }
                            v.setScaleY(0.8f + rate * 0.2f);
                        }
                    }
                }
            });

            mRecyclerView.setOnMoveToTargetListener(new RecyclerViewPager.OnMoveToTargetListener() {
                @Override
                public void onMoveToTargetPosition(int targetPosition) {
                    // The looping pager's target can exceed the list size; the modulo maps it
                    // back, e.g. 4 items and target 9 give index 1.
                    final int position = targetPosition % bannerItems.size();
                    Iterator<ItemBanner.Item> iterator = bannerItems.iterator();
                    while (iterator.hasNext()) {
                        iterator.next().isSelect = false;
                    }
                    bannerItems.get(position).isSelect = true;
                    // The dot update runs through TimeDelayHelper with a delay argument of 10
                    // instead of directly in this callback.
                    TimeDelayHelper.delayAsyn(new TimeDelayHelper.Run() {
                        @Override
                        public void run() {
                            for (ImageView imageItem : indicatorItems) {
                                imageItem.setSelected(false);
                            }
                            indicatorItems[position].setSelected(true);

                        }
                    }, 10);
                }
            });

            mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left1, int top1, int right1, int bottom1, int left, int top, int right, int bottom) {
                    Log.e("onLayoutChange", "onLayoutChangeonLayoutChange");
                    // Layout changes do not call onScrolled, so side pages are shrunk again here.
                    // With fewer than three children, the non-current one of the first two is
                    // shrunk. With three or more, the first and third are shrunk and the middle
                    // keeps full scale.
                    if (mRecyclerView.getChildCount() < 3) {
                        if (mRecyclerView.getChildAt(1) != null) {
                            if (mRecyclerView.getCurrentPosition() == 0) {
                                mRecyclerView.getChildAt(1).setScaleY(0.8f);
                            } else {
                                mRecyclerView.getChildAt(0).setScaleY(0.8f);
                            }
                        }
                    } else {
                        if (mRecyclerView.getChildAt(0) != null) {
                            mRecyclerView.getChildAt(0).setScaleY(0.8f);
                        }
                        if (mRecyclerView.getChildAt(2) != null) {
                            mRecyclerView.getChildAt(2).setScaleY(0.8f);
                        }
                    }
                }
            });

            rvNotify = (RecyclerView) itemView.findViewById(R.id.pager_main_notify_rv);
            rvNotify.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            horizontalScrollView = (HorizontalScrollView) itemView.findViewById(R.id.notify_container);
            // Returning true consumes every touch, so the user cannot scroll the notice strip;
            // only the animator below moves it.
            horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            // Hidden until updateData receives at least one notice.
            horizontalScrollView.setVisibility(View.GONE);
            linearLayoutManager = new RecycleManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvNotify.setLayoutManager(linearLayoutManager);
            itemNotify = new ItemNotify();
            recyclerAdapter = inItRecyclerAdapter();
            rvNotify.setAdapter(recyclerAdapter);
        }

    }

    public void updateData(ItemBanner itemBanners) {

        // Clearing and adding, rather than assigning a new list, keeps the object
        // bannerItemAdapter was given.
        bannerItems.clear();
        bannerItems.addAll(itemBanners.getUrl());
        // The pager's actual current position is reduced by the list size; an empty list selects nothing.
        if (!bannerItems.isEmpty()) {
            bannerItems.get(mRecyclerView.getActualCurrentPosition() % bannerItems.size()).isSelect = true;
        }
        bannerItemAdapter.notifyDataSetChanged();
        recyclerAdapter.notifyDataSetChanged();
        // Dots are rebuilt only when the count differs; with the same count, the existing dots and
        // their selection stay.
        if (indicator.getChildCount() != bannerItems.size()) {
            indicator.removeAllViews();
            indicatorItems = new ImageView[bannerItems.size()];
            for (int i = 0; i < bannerItems.size(); i++) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.pager_main_banner_new_indicator, null);
                indicatorItems[i] = (ImageView) view.findViewById(R.id.indicator_img);
                indicator.addView(view);
            }
            // A rebuild selects the first dot; an empty list gives a zero-length array and no
            // selection.
            if (indicatorItems.length > 0) {
                indicatorItems[0].setSelected(true);
            }
        }
        // The first update schedules the advance at 7 s intervals; later updates leave a pending
        // task alone.
        if (timerTask == null) {
            timerTask = getTimeTask();
            timer.schedule(timerTask, 7 * 1000, 7 * 1000);
        }


        //通知信息处理
        itemNotify.setItems(itemBanners.getItemNotify() != null ? itemBanners.getItemNotify() : null);
        // The strip is shown and animated only when there are notices; otherwise it is hidden.
        if (itemNotify.getSize() > 0) {
            horizontalScrollView.setVisibility(View.VISIBLE);
            // Runs 100 ms later; the duration and offsets below read rvNotify's measured width at
            // that moment.
            horizontalScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Cancelling the previous animator keeps repeated updates from leaving two
                    // animators moving the same view.
                    if (valueAnimator != null) {
                        valueAnimator.cancel();
                    }
                    valueAnimator = ValueAnimator.ofFloat(1);
                    // The duration grows with the distance travelled: (strip width + screen width)
                    // / screen width × 6000 ms, so a 2160 px strip on a 1080 px screen takes 3 ×
                    // 6000 = 18000 ms per pass.
                    float time = (float) (rvNotify.getMeasuredWidth() + DisplayUtils.getFullScreenSize(rvNotify.getContext())[0]) / DisplayUtils.getFullScreenSize(rvNotify.getContext())[0] * 6000;

                    valueAnimator.setDuration((long) time);
                    // Loops forever, restarting from the start value each time.
                    valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    valueAnimator.setInterpolator(new LinearInterpolator());

                    valueAnimator.setRepeatMode(ValueAnimator.RESTART);
                    recyclerAdapter.notifyDataSetChanged();
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float tempWidth = (float) animation.getAnimatedValue() * (rvNotify.getMeasuredWidth() + DisplayUtils.getFullScreenSize(rvNotify.getContext())[0]);
                            // A value of 0 puts the strip's left edge at the screen's right edge;
                            // a value of 1 moves it left by strip width + screen width, so its
                            // right edge reaches the screen's left edge.
                            rvNotify.setX(DisplayUtils.getFullScreenSize(rvNotify.getContext())[0] - (int) tempWidth);
                        }
                    });
                    valueAnimator.start();
                }
            }, 100);

        } else {
            horizontalScrollView.setVisibility(View.GONE);

        }


    }

    /**
     * 通知recycler adapter
     */
    private CommonRecyclerAdapter<ItemNotify.Item> inItRecyclerAdapter() {

        // Each notice row shows its ward text and its image, with head_teacher as the placeholder.
        return new CommonRecyclerAdapter<ItemNotify.Item>(R.layout.pager_main_notify_item, itemNotify.getItems()) {
            @Override
            protected void onBindData(CommonRecyclerViewHolder commonRecyclerViewHolder, int i, ItemNotify.Item item) {
                commonRecyclerViewHolder.setText(R.id.page_main_notify_ward, item.getWard());
                AppEDU.getApplication().getImageLoader().displayImage(item.getUrl(), (ImageView) commonRecyclerViewHolder.findViewById(R.id.page_main_notify_img), UniversalImageLoader.getCustomImgOptions(R.drawable.head_teacher));
            }
        };

    }


    private CommonRecyclerAdapter<ItemBanner.Item> inItBannerAdapter() {
        return new CommonRecyclerAdapter<ItemBanner.Item>(R.layout.pager_main_banner_new_item, bannerItems) {

            @Override
            protected void onBindData(CommonRecyclerViewHolder commonRecyclerViewHolder, int i, ItemBanner.Item item) {
                View imgView = commonRecyclerViewHolder.findViewById(R.id.img);
                FrescoDisplay.display(mContext, ((SimpleDraweeView) imgView), item.img, R.drawable.banner_demo_item, 3);
                // The bound position is stored as a tag so the shared click listener can find the
                // item in bannerItems.
                imgView.setTag(i);
                commonRecyclerViewHolder.setOnClickListener(R.id.img, onClickListener);
            }
        };
    }

    private TimerTask timerTask;

    /**
     * A new task is built on each call because java.util.Timer rejects a cancelled TimerTask.
     */
    private TimerTask getTimeTask() {
        return new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's background thread, so the scroll is posted to the
                // pager's thread.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Advances one page from the current position.
                        mRecyclerView.smoothScrollToPosition(mRecyclerView.getCurrentPosition() + 1);
                    }
                });
            }
        };
    }


    /**
     * Starts ActDetailActivity with the url, sharUrl and title extras, but only when the tapped
     * item and its url are non-null; otherwise the tap does nothing.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            int p = (int) view.getTag();

            Intent _intent = new Intent(mContext, ActDetailActivity.class);
            if (bannerItems.get(p) != null) {
                if (bannerItems.get(p).url != null) {
                    _intent.putExtra("url", bannerItems.get(p).url);
                    _intent.putExtra("sharUrl", bannerItems.get(p).shareUrl);
                    _intent.putExtra("title", bannerItems.get(p).name);
                    mContext.startActivity(_intent);
                }
            }
        }
    };


}
