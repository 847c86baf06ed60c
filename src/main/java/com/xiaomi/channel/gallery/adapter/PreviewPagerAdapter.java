/*
 * Pages through media items, one PreviewView per page, and recycles views between pages.
 * destroyItem detaches a page's view and caches it. instantiateItem takes a cached view before
 * creating a new one, then binds it to the item at that position.
 */
package com.xiaomi.channel.gallery.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.channel.gallery.model.MediaItem;
import com.xiaomi.channel.gallery.view.PreviewView;

import java.util.ArrayList;
import java.util.List;

public class PreviewPagerAdapter extends PagerAdapter {

    private static final String TAG = "PreviewPagerAdapter";

    private List<MediaItem> mItemList;
    private List<PreviewView> mCachedViewList = new ArrayList<>();

    public PreviewPagerAdapter(List<MediaItem> list) {
        mItemList = list;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PreviewView view;
        if (mCachedViewList.size() > 0) {
            // Any cached view can serve any page because it is rebound to the new item before it
            // is attached.
            view = mCachedViewList.remove(0);
        } else {
            view = new PreviewView(container.getContext());
        }
        view.bindMediaItem(mItemList.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        PreviewView view = (PreviewView)object;
        container.removeView(view);
        // Cached views are reused by later instantiateItem calls instead of inflating new ones.
        mCachedViewList.add(view);
    }

    @Override
    public int getCount() {
        if (mItemList != null) {
            return mItemList.size();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the view itself, so an identity comparison is
        // enough.
        return view == object;
    }

}
