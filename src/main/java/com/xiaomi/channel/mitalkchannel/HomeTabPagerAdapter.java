/*
 * Supplies one child fragment per channel. Comic channels are matched by command, the home area by
 * id, and all others get a micro-broadcast page. Fragments are kept in mLayoutCacheMap by channel
 * id, so a channel gets back the same fragment object. setChannelList clears that cache when the
 * list changes. getItemId returns the channel id, so FragmentPagerAdapter tags and finds fragments
 * by channel rather than by position. getItemPosition returns POSITION_NONE, so every page is
 * rebuilt after a list change. setPrimaryItem records the page on screen for the host.
 */
package com.xiaomi.channel.mitalkchannel;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.LongSparseArray;
import android.view.ViewGroup;

import com.base.log.MyLog;
import com.xiaomi.channel.comic.comicchannel.ComicChannelFragment;
import com.xiaomi.channel.microbroadcast.fragment.MicroBroadcastFragment;
import com.xiaomi.channel.mitalkchannel.model.ChannelInfo;

import java.util.List;

public class HomeTabPagerAdapter extends FragmentPagerAdapter {
    private static final String TAG = "HomeTabPagerAdapter";
    public static final String CHILD_TAG = "channel:";
    /**
     * Maps channel id to the fragment last used for it; getItem reads it and destroyItem refills
     * it.
     */
    private LongSparseArray<Fragment> mLayoutCacheMap = new LongSparseArray<>();

    private List<ChannelInfo> mChannelList;
    private Fragment mCurrentFragment;
    /**
     * True only while notifyDataSetChanged runs inside setChannelList. During that call
     * destroyItem already sees the new list, and would otherwise file old fragments under the new
     * channels' ids.
     */
    private boolean mResetting;

    public HomeTabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public boolean setChannelList(List<ChannelInfo> channelList) {
        // A null or empty list is ignored and the current list stays.
        if (channelList == null || channelList.isEmpty()) {
            return false;
        }
        MyLog.d(TAG," setChannelList "+ channelList.size());
        // Lists are compared element by element in order. For example, old [A, B, C] and new [A,
        // B, D] differ at index 2, so the cache is cleared and the adapter resets. Any difference
        // in size also resets the adapter. The first list always resets, without clearing the
        // cache.
        boolean shouldReset = false;
        if (mChannelList != null) {
            if (mChannelList.size() == channelList.size()) {
                for (int i = 0; i < mChannelList.size(); i++) {
                    if (!mChannelList.get(i).equals(channelList.get(i))) {
                        shouldReset = true;
                        mLayoutCacheMap.clear();
                        break;
                    }
                }
            } else {
                shouldReset = true;
                mLayoutCacheMap.clear();
            }
        } else {
            shouldReset = true;
        }

        if (!shouldReset) {
            return false;
        }

        MyLog.d(TAG,  " setChannelList reset");

        // The caller's list object is stored, not a copy of it.
        mChannelList = channelList;
        mResetting = true;
        notifyDataSetChanged();
        mResetting = false;
        return true;
    }

    @Override
    public int getCount() {
        return mChannelList == null ? 0 : mChannelList.size();
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter builds each fragment's tag from this id.
        return mChannelList.get(position).getChannelId();
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is dropped and instantiated again when the data set changes.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super may return a fragment it already holds without calling getItem, so the channel
        // info is pushed here as well.
        Object item = super.instantiateItem(container, position);
        if (item instanceof IChannelFragment) {
            ((IChannelFragment) item).setChannelInfo(mChannelList.get(position));
        }
        return item;
    }

    @Override
    public Fragment getItem(int position) {
        ChannelInfo channel = mChannelList.get(position);

        Fragment oldFragment = getViewFromMap(channel.getChannelId());
        MyLog.d(TAG, "instantiateItem  Item " + channel.getChannelId() + " uiType: " + channel.getChannelUiType() + " pos: " + position);

        // The comic command is checked before the id, so a comic command wins even for the
        // home-area id.
        if ("miliao.comic.recommendcomiclist".equals(channel.getCmd())) {
            if (oldFragment instanceof ComicChannelFragment) {
                MyLog.i(TAG, "instantiateItem ComicChannelFragment  from cache ");
            } else {
                oldFragment = new ComicChannelFragment();
                cacheViewToMap(channel.getChannelId(), oldFragment);
            }
        } else if (channel.getChannelId() == ChannelInfo.CHANNEL_ID_HOME_AREA) {
            if (oldFragment instanceof HomeAreaFragment) {
                MyLog.i(TAG, "instantiateItem HomeAreaFragment  from cache ");
            } else {
                oldFragment = new HomeAreaFragment();
                cacheViewToMap(channel.getChannelId(), oldFragment);
            }
        } else { // 复用微广播的
            if (oldFragment instanceof MicroBroadcastFragment) {
                MyLog.i(TAG, "instantiateItem MicroBroadcastFragment  from cache ");
            } else {
                oldFragment = new MicroBroadcastFragment();
                cacheViewToMap(channel.getChannelId(), oldFragment);
            }
        }

        // Set for both cached and new fragments, so the fragment always carries the channel
        // currently at this position.
        if (oldFragment instanceof IChannelFragment) {
            IChannelFragment channelFragment = (IChannelFragment) oldFragment;
            channelFragment.setChannelInfo(channel);
        }

        return oldFragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);

        MyLog.d(TAG, "destroyItem   " + position);
        // After the detach, the fragment is cached under its channel id so getItem can return the
        // same instance later. This is skipped during a reset or when the position is beyond the
        // list.
        if (!mResetting && mChannelList != null && position < mChannelList.size()) {
            ChannelInfo channelInfo = mChannelList.get(position);
            cacheViewToMap(channelInfo.getChannelId(), (Fragment) object);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Whatever object the pager marks as primary becomes the page returned by
        // getCurrentFragment.
        mCurrentFragment = (Fragment) object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mChannelList.get(position).getChannelName();
    }

    private void cacheViewToMap(long channel, Fragment view) {
        if (mLayoutCacheMap != null) {
            mLayoutCacheMap.put(channel, view);
        }
    }

    private Fragment getViewFromMap(long channelId) {
        if (mLayoutCacheMap != null) {
            return mLayoutCacheMap.get(channelId);
        } else {
            return null;
        }
    }

    /**
     * Joins CHILD_TAG with the position, e.g. position 2 gives "channel:2".
     */
    public static String getViewTag(int position) {
        return CHILD_TAG + position;
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }
}
