package com.xiaomi.channel.mitalkchannel.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.base.image.fresco.BaseImageView;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.ImageRequestBuilder;
import com.xiaomi.channel.mitalkchannel.model.BaseItem;
import com.xiaomi.channel.mitalkchannel.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A channel's banner: its pictures side by side, turned every few seconds once auto scroll is
 * started; a tap hands the item to the click listener.
 */
public class ChannelBannerView extends ViewPager {
    private static final long AUTO_SCROLL_INTERVAL = 4000;

    private final List<BaseItem> mItems = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AbsSingleBannerView.BannerClickListener mBannerClickListener;
    private boolean mAutoScroll;

    private final Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (mAutoScroll && mItems.size() > 1) {
                setCurrentItem((getCurrentItem() + 1) % mItems.size(), true);
                mHandler.postDelayed(this, AUTO_SCROLL_INTERVAL);
            }
        }
    };

    public ChannelBannerView(Context context) {
        this(context, null);
    }

    public ChannelBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new BannerAdapter());
    }

    public void setData(List<BaseItem> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        getAdapter().notifyDataSetChanged();
    }

    public void setBannerClickListener(AbsSingleBannerView.BannerClickListener bannerClickListener) {
        mBannerClickListener = bannerClickListener;
    }

    public void startBannerAutoScroll() {
        mHandler.removeCallbacks(mScrollRunnable);
        mAutoScroll = true;
        mHandler.postDelayed(mScrollRunnable, AUTO_SCROLL_INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mAutoScroll = false;
        mHandler.removeCallbacks(mScrollRunnable);
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final BaseItem item = mItems.get(position);
            BaseImageView imageView = new BaseImageView(container.getContext());
            if (item instanceof ImageItem) {
                FrescoImageLoader.display(imageView, ImageRequestBuilder.fromFilePath(((ImageItem) item).getPicUrl()).build());
            }
            imageView.setOnClickListener(v -> {
                if (mBannerClickListener != null) {
                    mBannerClickListener.clickBanner(item);
                }
            });
            container.addView(imageView, new LayoutParams());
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
