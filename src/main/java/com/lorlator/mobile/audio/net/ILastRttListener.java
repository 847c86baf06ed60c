/*
 * Callback interface taking a MediaLink and an int round-trip time.
 */
package com.lorlator.mobile.audio.net;

import com.lorlator.mobile.conn.MediaLink;

public interface ILastRttListener {
    void onLatestRtt(MediaLink p2p, int rtt);
}
