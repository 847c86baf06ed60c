package com.lorlator.mobile.mediasdk;

/**
 * The app's listener of media connection status codes (e.g. 909 peer connected, 912 recorder
 * error, 920 new media server list wanted, and the audio client's connection events).
 */
public interface MediaReadyListener {
    void onMediaConnectionStatusChange(int status);
}
