package com.lorlator.mobile.mediasdk;

/**
 * Told when YYMedia's media service is bound and its API can be used.
 */
public interface YYMediaAPIListener {
    void onMediaServiceBound();
}
