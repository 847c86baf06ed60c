/*
 * Single-method interface that returns a latest round-trip time as an int.
 */
package com.lorlator.mobile.audio.net;

public interface IRttProvider {
    int getLatestRttMS();
}
