/*
 * Channel tab fragment that fills an inherited MomentsView and styles it from the ChannelInfo
 * passed in through setChannelInfo. Because bindView reads mChannelInfo, the info has to be set
 * before the view is bound for the channel style to apply. The fragment registers itself on the
 * default EventBus when its view is created, and the list first loads two seconds after binding.
 */
package com.xiaomi.channel.microbroadcast.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.log.MyLog;
import com.evteria.live.main.R;
import com.xiaomi.channel.microbroadcast.moments.MomentsView;
import com.xiaomi.channel.mitalkchannel.IChannelFragment;
import com.xiaomi.channel.mitalkchannel.model.ChannelInfo;
import com.xiaomi.channel.utils.FragmentNaviUtils;

import org.greenrobot.eventbus.EventBus;

public class MicroBroadcastFragment extends BaseBroadcastFragment implements IChannelFragment {

    private ChannelInfo mChannelInfo;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // The check keeps a repeated createView from registering the same subscriber twice, which
        // EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return inflater.inflate(R.layout.fragment_broadcast_list, container, false);
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }


    @Override
    protected void bindView() {
        MyLog.infoWithTag(TAG, "bindView" + " mChannelInfo" + mChannelInfo);
        momentsView = (MomentsView) mRootView.findViewById(R.id.moments_view);
        // At most one style flag is turned on, picked by UI type. With no info, or any other type,
        // both the note and recommend styles are switched off.
        if (mChannelInfo != null && mChannelInfo.getChannelUiType() == ChannelInfo.CHANNEL_UI_TYPE_RECOMMEND) {
            momentsView.setRecommendStyle(true);
        } else if (mChannelInfo != null && mChannelInfo.getChannelUiType() == ChannelInfo.CHANNEL_UI_TYPE_NOTE) {
            momentsView.setNoteStyle(true);
        } else if (mChannelInfo != null && mChannelInfo.getChannelUiType() == ChannelInfo.CHANNEL_UI_TYPE_TWIN_VIDEO) {
            momentsView.setTwinStyle(true);
        } else {
            momentsView.setNoteStyle(false);
            momentsView.setRecommendStyle(false);
        }
        // The follow channel also gets mode 6 and fake entries, whichever style was picked above.
        if (mChannelInfo != null && mChannelInfo.getChannelId() == ChannelInfo.CHANNEL_ID_FOLLOW) {
            momentsView.setMode(6);
            momentsView.setNeedFake(true);
        }
        momentsView.setChannelInfo(mChannelInfo);
        // The first refresh runs 2000 ms after binding rather than at once.
        momentsView.postDelayed(new Runnable() {
            @Override
            public void run() {
                momentsView.doRefresh();
            }
        }, 2000L);
    }

    public static void openFragment(FragmentActivity activity) {
        FragmentNaviUtils.addFragment(activity, android.R.id.content,
                MicroBroadcastFragment.class, null, true, true, true);
    }

    @Override
    public void setChannelInfo(ChannelInfo channelInfo) {
        this.mChannelInfo = channelInfo;
    }

    @Override
    public ChannelInfo getChannelInfo() {
        return mChannelInfo;
    }
}
