/*
 * Base for fragments that host a MomentsView feed. It pauses and resumes the feed from both the
 * fragment visibility callbacks and the activity lifecycle callbacks. When the fragment comes back
 * it runs a pending refresh once, and when the view is torn down it destroys the feed and leaves
 * the default EventBus. Two main-thread EventBus handlers react to a red-dot event and to a feed
 * entry event.
 */
package com.xiaomi.channel.microbroadcast.fragment;

import com.base.log.MyLog;
import com.mi.live.data.model.EntryContainer;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.base.fragment.BaseFragment;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.microbroadcast.moments.MomentsView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseBroadcastFragment extends BaseFragment {
    /**
     * Set by subclasses. Every use in this class except the entry event handler checks it for null
     * first.
     */
    protected MomentsView momentsView;
    /**
     * Pending refresh flag. Whichever of onFragmentVisible or onResume runs first with a feed
     * present refreshes and clears it, so the refresh happens only once.
     */
    private boolean mNeedRefresh;

    @Override
    public int getRequestCode() {
        return 0;
    }

    @Override
    protected void onFragmentInvisible() {
        super.onFragmentInvisible();
        if (momentsView != null) {
            momentsView.pause();
        }
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        MyLog.infoWithTag(TAG, "onFragmentVisible showUpdateHint: " + mNeedRefresh);
        if (mNeedRefresh && momentsView != null) {
            momentsView.doRefresh();
            mNeedRefresh = false;
        }
        if (momentsView != null) {
            momentsView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (momentsView != null) {
            momentsView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mNeedRefresh && momentsView != null) {
            momentsView.doRefresh();
            mNeedRefresh = false;
        }
        if (momentsView != null) {
            momentsView.resume();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The isRegistered check lets this run whether or not this fragment was ever registered as
        // a subscriber.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (momentsView != null) {
            momentsView.destroy();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClass.ShowRedDotEvent event) {
        if (event == null) {
            return;
        }
        // updateUnReadBroadcastCast is called with false whatever event.show holds.
        MyLog.warnWithTag(TAG, "onEventMainThread ShowRedDotEvent " + event.show);
        ((MiTalkMainActivity) getContext()).updateUnReadBroadcastCast(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EntryContainer.ItemEntry event) {
        if (event == null) {
            MyLog.warnWithTag(TAG, "onEventMainThread FeedPermissionEvent event is null");
            return;
        }
        MyLog.infoWithTag(TAG, "onEventMainThread FeedPermissionEvent ");
        // Any non-null entry event reloads the feed.
        momentsView.doRefresh();
    }

    public void scrollToTop() {
        MyLog.infoWithTag(TAG, "scrollToTop ");
        // Runs only when hasData is false, which with a non-null feed means its list is null.
        if (!hasData() && momentsView != null) {
            momentsView.scrollToTop();
        }
    }

    public boolean hasData() {
        return momentsView != null && momentsView.getFeedInfoList() != null;
    }

    /**
     * Only scrolls the feed to the top; it does not call the feed's own doRefresh.
     */
    public void doRefresh() {
        if (momentsView != null) {
            momentsView.scrollToTop();
        }
    }
}
