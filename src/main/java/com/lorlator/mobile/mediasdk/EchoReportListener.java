package com.lorlator.mobile.mediasdk;

/**
 * Told by AudioEchoDetector when it hears the played sound come back through the microphone.
 */
public interface EchoReportListener {
    /** @param delay the echo delay found (ms); positive when echo was heard */
    void reportEcho(int delay);
}
