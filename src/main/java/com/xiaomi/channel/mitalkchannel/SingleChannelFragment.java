/*
 * Fragment that shows one channel through an AbsChannelView found in its inflated layout. The
 * ChannelInfo can arrive in three ways: the arguments bundle under EXTRA_CHANNEL, a call to
 * setChannelInfo, or the saved instance state. Whichever path sets it last is pushed into the
 * view, and in bindView and onActivityCreated the view refreshes only while it has no content.
 * Visibility changes pause and resume the view, destroy tears it down, and a login event of type 2
 * reloads it. Every log call uses formatTag, so the channel id is attached to each message.
 */
package com.xiaomi.channel.mitalkchannel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.event.AccountEvents;
import com.base.log.MyLog;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.fragment.BaseFragment;
import com.xiaomi.channel.mitalkchannel.model.ChannelInfo;
import com.xiaomi.channel.mitalkchannel.view.AbsChannelView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SingleChannelFragment extends BaseFragment implements IChannelFragment {

    /**
     * Bundle key used by both the arguments and the saved state, each storing the ChannelInfo as a
     * Serializable.
     */
    public static final String EXTRA_CHANNEL = "channel";

    /**
     * Set in bindView and null before that, so the methods below check it before delegating.
     */
    protected AbsChannelView mChannelView;
    protected ChannelInfo mChannelInfo;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_channel, container, false);
    }

    @Override
    protected void bindView() {
        MyLog.d(formatTag(), " bindView");

        mChannelView = (AbsChannelView) mRootView.findViewById(R.id.channel_view);

        // Arguments replace mChannelInfo only when they carry a channel, so info set earlier
        // through setChannelInfo survives a missing argument.
        if (getArguments() != null && getArguments().getSerializable(EXTRA_CHANNEL) != null) {
            mChannelInfo = (ChannelInfo) getArguments().getSerializable(EXTRA_CHANNEL);
            MyLog.d(formatTag(), " bindView getArguments "  + mChannelInfo.getChannelId());
        }

        if (mChannelInfo != null) {
            mChannelView.setChannelInfo(mChannelInfo);
            // Refreshes only when the view holds nothing yet, so rebinding a view that already has
            // items does not reload it.
            if (mChannelView.isEmpty()) {
                mChannelView.doRefresh();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing is saved without a channel, so a later onActivityCreated with that bundle reads
        // null and sets mChannelInfo to null.
        if (mChannelInfo != null) {
            MyLog.c(formatTag(), " onSaveInstanceState " + mChannelInfo.getChannelId());
            outState.putSerializable(EXTRA_CHANNEL, mChannelInfo);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On a fresh start, whatever bindView or setChannelInfo set is kept.
        if(savedInstanceState == null) {
            return;
        }
        // A restored channel replaces the current one, and the view is updated only if it has
        // already been bound.
        mChannelInfo = (ChannelInfo) savedInstanceState.getSerializable(EXTRA_CHANNEL);
        if (mChannelInfo != null) {
            MyLog.d(formatTag(), " onActivityCreated " + mChannelInfo.getChannelId());
            if (mChannelView != null) {
                mChannelView.setChannelInfo(mChannelInfo);
                if (mChannelView.isEmpty()) {
                    mChannelView.doRefresh();
                }
            }
        }
    }

    public AbsChannelView getChannelView() {
        return mChannelView;
    }

    /**
     * Returns 0 when no channel has been set.
     */
    public long getChannelId() {
        return mChannelInfo != null ? mChannelInfo.getChannelId() : 0;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void destroy() {
        // Base teardown runs first, then the channel view is released.
        super.destroy();
        MyLog.c(formatTag(), " destroy");
        if (mChannelView != null) {
            mChannelView.destroy();
        } else {
            MyLog.c(formatTag(), " channelView is null");
        }
    }


    @Override
    protected void onFragmentVisible() {
        // Resumes the channel view whenever the fragment becomes visible; onFragmentInvisible
        // pauses it, so the two stay paired.
        super.onFragmentVisible();
        MyLog.c(formatTag(), " onFragmentVisible");
        if (mChannelView != null) {
            mChannelView.resume();
        } else {
            MyLog.c(formatTag(), " channelView is null");
        }
    }

    @Override
    protected void onFragmentInvisible() {
        super.onFragmentInvisible();
        MyLog.c(formatTag(), " onFragmentInvisible");
        if (mChannelView != null) {
            mChannelView.pause();
        } else {
            MyLog.c(formatTag(), " channelView is null");
        }
    }

    public void doRefresh() {
        MyLog.d(formatTag(), " doRefresh ");
        if (mChannelView != null) {
            mChannelView.doRefresh();
        } else {
            MyLog.d(formatTag(), " channelView is null");
        }
    }

    public void scrollToTop() {
        if (mChannelView != null) {
            mChannelView.scrollToTop();
        }
    }

    @Override
    public int getRequestCode() {
        // Always 0.
        return 0;
    }

    @Override
    public void setChannelInfo(ChannelInfo channelInfo) {
        // Null is ignored, so an existing channel is never cleared. Unlike bindView, this does not
        // refresh an empty view.
        if (channelInfo == null) {
            return;
        }
        MyLog.d(formatTag(), " setChannelInfo " + channelInfo.getChannelId()
                + " type: " + channelInfo.getChannelDataType());
        mChannelInfo = channelInfo;
        if (mChannelView != null) {
            mChannelView.setChannelInfo(mChannelInfo);
        } else {
            MyLog.d(formatTag(), " setChannelInfo is null");
        }
    }

    @Override
    public ChannelInfo getChannelInfo() {
        return mChannelInfo;
    }

    private String formatTag() {
        // Builds the log tag from the inherited TAG plus the channel id. For example, channel 42
        // gives TAG + "@42", and no channel gives TAG + "@".
        return TAG + "@" + (mChannelInfo != null ? mChannelInfo.getChannelId() : "");
    }

    /**
     * EventBus delivers this on the main thread, so the view can be touched directly. Only event
     * type 2 triggers doRefresh; other types are just logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccountEvents.LoginEvent event) {
        if (event == null) {
            MyLog.d(formatTag(), "LoginEvent is null");
            return;
        }
        MyLog.d(formatTag(), "onEventMainThread LoginEvent " + event.getEventType());
        if (event.getEventType() == 2) {
            doRefresh();
        }
    }
}
