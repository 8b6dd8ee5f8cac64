/*
 * Binds the home page's top row: an image banner and, below it, a notification strip that scrolls
 * right to left without stopping. updateData copies the banner entries into turnToUrl and passes
 * their image addresses to the banner, so a click at position n opens ActDetailActivity with entry
 * n's url, share url and name. It also fills the shared ItemNotify that the nested adapter reads.
 * When there are notifications, a looping ValueAnimator slides the nested RecyclerView from the
 * right edge of the screen until it is fully off the left edge. A local BANNER_SCROLL_CONTROL
 * receiver is registered when the holder is built, registered again on each attach, and removed on
 * each detach.
 */
package com.tv.education.mobile.home.adapter.viewholder;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.drarilin.lib.entity.ItemBanner;
import com.drarilin.lib.entity.ItemNotify;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.act.ActDetailActivity;
import com.tv.education.mobile.home.adapter.recyclerbase.CommonRecyclerAdapter;
import com.tv.education.mobile.home.adapter.recyclerbase.CommonRecyclerViewHolder;
import com.tv.education.mobile.home.util.DisplayUtils;
import com.tv.education.mobile.home.widget.RecycleManager;
import com.tv.education.mobile.home.widget.banner.BGABanner;
import com.tv.education.mobile.tools.UniversalImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HolderBanner extends RecyclerView.ViewHolder {

    public BGABanner banner;
    private ItemNotify itemNotify;
    private RecyclerView rvNotify;
    private CommonRecyclerAdapter<ItemNotify.Item> recyclerAdapter;
    private LinearLayoutManager linearLayoutManager;
    private ValueAnimator valueAnimator;
    private HorizontalScrollView horizontalScrollView;//notify_container
    /**
     * Holds the entries from the last updateData in display order, so a banner click position maps
     * directly to its entry.
     */
    private List<ItemBanner.Item> turnToUrl;
    private Context mContext;
    public ImageLoader imageLoader = AppEDU.getApplication().getImageLoader();

    public HolderBanner(View itemView, final Context context) {
        super(itemView);
        this.mContext = context;
        banner = (BGABanner) itemView.findViewById(R.id.pager_main_banner_ban);
        turnToUrl = new ArrayList<>();
        banner.setOnItemClickListener(onItemClickListener);
        LocalBroadcastManager.getInstance(context).registerReceiver(bannerScrollControl, new IntentFilter("BANNER_SCROLL_CONTROL"));
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                LocalBroadcastManager manager = LocalBroadcastManager.getInstance(mContext);
                // The constructor has already registered this receiver, so it is removed first to
                // keep it from being registered twice on the first attach.
                manager.unregisterReceiver(bannerScrollControl);
                manager.registerReceiver(bannerScrollControl, new IntentFilter("BANNER_SCROLL_CONTROL"));
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                LocalBroadcastManager.getInstance(mContext).unregisterReceiver(bannerScrollControl);
            }
        });
        rvNotify = (RecyclerView) itemView.findViewById(R.id.pager_main_notify_rv);
        horizontalScrollView = (HorizontalScrollView) itemView.findViewById(R.id.notify_container);
        // Every touch is consumed, so the user cannot scroll the strip by hand; only the animator
        // moves it.
        horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        horizontalScrollView.setVisibility(View.GONE);
        linearLayoutManager = new RecycleManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvNotify.setLayoutManager(linearLayoutManager);
        itemNotify = new ItemNotify();
        // itemNotify must be created first, because the adapter is built over
        // itemNotify.getItems().
        recyclerAdapter = inItRecyclerAdapter();
        rvNotify.setAdapter(recyclerAdapter);
    }

    public void updateData(ItemBanner itemBanners) {
        // Cleared first so that entries from an earlier bind do not linger when the new data is
        // shorter or null.
        turnToUrl.clear();
        if(itemBanners.getUrl()!=null){
            turnToUrl.addAll(itemBanners.getUrl());
        }
        // With no entries, the banner gets a single empty image address so it still shows one
        // page. turnToUrl stays empty, which the size check in the click listener relies on.
        if(itemBanners.getUrl()==null){
            List<String> strings=new ArrayList<>();
            strings.add("");
            banner.setData(strings,null);
        }else {
            List<String> imgs = new ArrayList<>();
            for (ItemBanner.Item item : itemBanners.getUrl()) imgs.add(item.img);
            banner.setData(imgs, null);
        }
        itemNotify.setItems(itemBanners.getItemNotify());

        if (itemNotify.getSize() > 0) {
            horizontalScrollView.setVisibility(View.VISIBLE);
            // The 100 ms delay lets rvNotify be laid out after it becomes visible, because the
            // duration and positions below read its measured width.
            horizontalScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Any animator from an earlier bind is cancelled, so two animators never move
                    // the strip at the same time.
                    if (valueAnimator != null) valueAnimator.cancel();
                    // Given one value, the animator runs from 0 up to 1 in each cycle, and
                    // INFINITE with RESTART jumps back to 0 each time.
                    valueAnimator = ValueAnimator.ofFloat(1f);

                    // The duration grows with the distance travelled, so the strip always moves
                    // one screen width every 4000 ms. For example, with a 1080-pixel screen and a
                    // 2160-pixel strip: (2160 + 1080) / 1080 * 4000 = 12000 ms.
                    float duration = ((float) (rvNotify.getMeasuredWidth() + DisplayUtils.getFullScreenSize(rvNotify.getContext())[0]) / ((float) DisplayUtils.getFullScreenSize(rvNotify.getContext())[0])) * 4000;

                    valueAnimator.setDuration((long) duration);
                    valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    valueAnimator.setInterpolator(new LinearInterpolator());
                    valueAnimator.setRepeatMode(ValueAnimator.RESTART);
                    // Refreshes the nested list so it shows the items just set on itemNotify.
                    recyclerAdapter.notifyDataSetChanged();
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            // At a value of 0 the strip's x equals the screen width, at its right
                            // edge. At 1 it equals minus the strip width, fully off the left. With
                            // a 1080-pixel screen and a 2160-pixel strip, a value of 0.5 gives
                            // 1080 - 1620 = -540.
                            float tempWidth = ((float) valueAnimator.getAnimatedValue()) * (rvNotify.getMeasuredWidth() + DisplayUtils.getFullScreenSize(rvNotify.getContext())[0]);
                            rvNotify.setX(DisplayUtils.getFullScreenSize(rvNotify.getContext())[0] - ((int) (tempWidth)));
                        }
                    });
                    valueAnimator.start();


                }
            }, 100);
        } else {
            // Stops any running scroll before hiding, so an earlier animator does not keep moving
            // a hidden strip.
            if (valueAnimator != null) valueAnimator.cancel();
            horizontalScrollView.setVisibility(View.GONE);
        }
    }

    private CommonRecyclerAdapter<ItemNotify.Item> inItRecyclerAdapter() {
        return new CommonRecyclerAdapter<ItemNotify.Item>(R.layout.pager_main_notify_item, itemNotify.getItems()) {
            @Override
            protected void onBindData(CommonRecyclerViewHolder viewHolder, int position, ItemNotify.Item item) {
                // Each row shows the item's getWard text and loads its image URL, passing
                // R.drawable.head_teacher to UniversalImageLoader.getCustomImgOptions.
                viewHolder.setText(R.id.page_main_notify_ward, item.getWard());
                AppEDU.getApplication().getImageLoader().displayImage(item.getUrl(), (ImageView) viewHolder.findViewById(R.id.page_main_notify_img),
                        UniversalImageLoader.getCustomImgOptions(R.drawable.head_teacher));
            }
        };
    }

    BGABanner.OnItemClickListener onItemClickListener = new BGABanner.OnItemClickListener() {
        @Override
        public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
            Intent intent = new Intent(mContext, ActDetailActivity.class);
            // the placeholder banner shown without data has no entry to open
            if (position < turnToUrl.size() && turnToUrl.get(position) != null) {
                intent.putExtra("url", turnToUrl.get(position).url);
                // The extra key is spelled sharUrl, so code reading it from the intent must use
                // that exact string.
                intent.putExtra("sharUrl", turnToUrl.get(position).shareUrl);
                intent.putExtra("title", turnToUrl.get(position).name);
                mContext.startActivity(intent);
            }
        }
    };

    BroadcastReceiver bannerScrollControl = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };
}
