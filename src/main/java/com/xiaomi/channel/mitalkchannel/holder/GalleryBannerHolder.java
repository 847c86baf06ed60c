/*
 * Drives an endlessly scrolling gallery banner on a ViewPager. When models exist, the adapter
 * reports Integer.MAX_VALUE pages and maps each page to a model by position modulo the list size.
 * Page views removed by destroyItem go into mCacheList and are reused by instantiateItem.
 * bindMiTalkChannelModel swaps the model list, resets the adapter, jumps to a page far from both
 * ends, and rebinds pages still attached. Taps on any page come back through clickBanner and are
 * forwarded to jumpItem.
 */
package com.xiaomi.channel.mitalkchannel.holder;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils2;
import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.model.BaseItem;
import com.xiaomi.channel.mitalkchannel.view.AbsSingleBannerView;
import com.xiaomi.channel.mitalkchannel.view.GallerySingleView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 专门为画廊效果实现的holder
 */
public class GalleryBannerHolder extends BaseChannelHolder implements AbsSingleBannerView.BannerClickListener {

    /**
     * This is the smallest vertical scale a page reaches when it is off-centre.
     */
    private static final float MIN_SCALE = 0.85f;

    /**
     * The adapter reads this list on every page request. bindMiTalkChannelModel replaces it as a
     * whole rather than editing it.
     */
    List<BaseItem> mBannerModels = new ArrayList<>();
    /**
     * Holds detached page views waiting for reuse. destroyItem adds to it and instantiateItem
     * takes from the front.
     */
    List<View> mCacheList = new LinkedList<>();

    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;

    public GalleryBannerHolder(View convertView) {
        super(convertView);
    }

    @Override
    protected void initView() {
        // A height-to-width ratio of 9/16 gives 16:9 banners.
        mHeightRadio = 9f / 16f;

        mSingleItemWidth = (float) (ScreenUtils2.getScreenShortSide()) - MARGIN_LEFT * 2;
        mViewPager = (ViewPager) getView(R.id.viewpager);
        mContentRl = mViewPager;
        mPagerAdapter = new PagerAdapter() {

            @Override
            public int getCount() {
                // Returning 0 for a null or empty list means instantiateItem is never asked for a
                // page, which avoids the modulo by zero there.
                return mBannerModels != null && !mBannerModels.isEmpty() ? Integer.MAX_VALUE : 0;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                MyLog.infoWithTag(TAG, "destroyItem " + position);
                View view = (View) object;
                container.removeView(view);
                // The removed view is kept for reuse instead of being discarded.
                mCacheList.add(view);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = null;
                if (!mCacheList.isEmpty()) {
                    view = mCacheList.remove(0);
                }
                // For example, with 3 models, page 301 shows model 301 % 3 = 1.
                BaseItem model = mBannerModels.get(position % mBannerModels.size());
                MyLog.infoWithTag(TAG, "instantiateItem " + position + " item: " + model.getText1());

                // New views are created only when the cache is empty. The click listener is set
                // once here and stays on the view when it is reused.
                if (view == null) {
                    view = new GallerySingleView(container.getContext());
                    ((GallerySingleView) view).setBannerClickListener(GalleryBannerHolder.this);
                    MyLog.infoWithTag(TAG, "instantiateItem new View" + position);
                }
                // addView throws IllegalStateException for a child that already has a parent, so
                // any leftover parent is detached first.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                // The absolute page position is stored so bindMiTalkChannelModel can later work
                // out which model this view shows.
                view.setTag(position);
                ((GallerySingleView) view).setBanner(model);

                container.addView(view);
                return view;
            }

        };
        mViewPager.setAdapter(mPagerAdapter);
        // Pages are separated by 20 px, and three pages on each side of the current one stay
        // attached.
        mViewPager.setPageMargin(20);
        mViewPager.setOffscreenPageLimit(3);

        mViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // The centre page (position 0) keeps scale 1. A page 0.1 away gets 0.9, and
                // anything 0.15 or more away is clamped to 0.85. Only the height is scaled.
                float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
                page.setScaleY(scale);
            }
        });
    }

    @Override
    protected void bindMiTalkChannelModel(List<BaseItem> model2s) {
        // A null view model or list leaves the current banners unchanged.
        if (mViewModel == null || model2s == null) {
            return;
        }
        MyLog.infoWithTag(TAG, " bindMiTalkChannelModel childCount: " + mViewPager.getChildCount() + " current: " + mViewPager.getCurrentItem());
        mBannerModels = model2s;
        // Setting the adapter again makes the pager rebuild its pages against the new list and
        // count.
        mViewPager.setAdapter(mPagerAdapter);
        // Starting at size * 100 leaves many pages to scroll in both directions and lands on model
        // 0. For example, 5 models start at page 500, which shows model 0.
        mViewPager.setCurrentItem(mBannerModels.size() * 100);
        // Pages that are still attached are re-pointed at the new list using their stored position
        // tag, so they do not keep showing stale models.
        for (int i = 0; i < mViewPager.getChildCount(); i++) {
            View view = mViewPager.getChildAt(i);
            if (view.getTag() instanceof Integer && view instanceof GallerySingleView) {
                int pos = (int) view.getTag() % mBannerModels.size();
                if (pos >= 0 && pos < mBannerModels.size()) {
                    ((GallerySingleView) view).setBanner(mBannerModels.get(pos));
                    MyLog.infoWithTag(TAG, " bindMiTalkChannelModel pos : " + view.getTag() + " title: " + mBannerModels.get(pos).getText1());
                }
            }
        }

    }

    @Override
    public void clickBanner(BaseItem model) {
        jumpItem(model);
    }
}
