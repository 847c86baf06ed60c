package com.lorlator.mobile.conn;

import com.lorlator.mobile.video.network.ChannelBase;

/**
 * Told when a media channel breaks, so the connection can be rebuilt.
 */
public interface ConnectionMonitor {
    void onConnBreak(ChannelBase channel);
}
