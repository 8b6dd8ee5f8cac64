/*
 * Keeps its own copy of the URL list, the tips list the caller passes in, and a private
 * PagerAdapter built from both. setData replaces them and notifies the adapter. Because
 * getItemPosition returns POSITION_NONE, every existing page is destroyed and rebuilt on each
 * notification, so no page keeps a stale URL. Each page is a centre-cropped ImageView loaded
 * through Universal Image Loader's shared instance.
 */
package com.tv.education.mobile.home.widget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Image banner: one page per image URL (with an optional tip as its description); a tap on a page
 * is passed to the OnItemClickListener with the page's URL as model.
 */
public class BGABanner extends ViewPager {

    public interface OnItemClickListener {
        void onBannerItemClick(BGABanner banner, View itemView, Object model, int position);
    }

    /**
     * Copied rather than aliased, so later changes to the caller's list do not reach the adapter
     * until setData runs again; tips, by contrast, is kept by reference.
     */
    private final List<String> urls = new ArrayList<>();
    private List<String> tips;
    private OnItemClickListener onItemClickListener;

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The adapter is set once here and reused; setData only changes the lists behind it.
        setAdapter(new BannerAdapter());
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setData(List<String> imageUrls, List<String> tips) {
        urls.clear();
        if (imageUrls != null) {
            urls.addAll(imageUrls);
        }
        this.tips = tips;
        // Must come after the list update: ViewPager compares getCount with the count it last saw
        // and throws if contents changed without a notification.
        getAdapter().notifyDataSetChanged();
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Tips may be null or shorter than the URL list; pages past its end get no
            // description.
            if (tips != null && position < tips.size()) {
                imageView.setContentDescription(tips.get(position));
            }
            ImageLoader.getInstance().displayImage(urls.get(position), imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so a listener set after the pages were
                    // built still hears the taps.
                    if (onItemClickListener != null) {
                        onItemClickListener.onBannerItemClick(BGABanner.this, imageView, urls.get(position), position);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
