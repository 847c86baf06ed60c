package com.xiaomi.channel.mitalkchannel;

/**
 * The feeds tab's channel page (ChannelInfo.CHANNEL_ID_HOME_AREA): the home-page channel list of
 * zones and topics, shown like any single channel, that the tab can scroll back to its top.
 */
public class HomeAreaFragment extends SingleChannelFragment {

    public void scrollToTop() {
        if (mChannelView != null) {
            mChannelView.scrollToTop();
        }
    }
}
