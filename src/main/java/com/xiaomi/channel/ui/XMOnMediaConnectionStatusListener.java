package com.xiaomi.channel.ui;

import com.base.log.MyLog;

/**
 * Handles only status 901 (connected) and 904 (connect failed). Any other status is ignored. The
 * work is posted to the controller's UI thread.
 */
public class XMOnMediaConnectionStatusListener implements com.lorlator.mobile.mediasdk.MediaReadyListener {
    
    final VoIPGroupViewController controller;

    public XMOnMediaConnectionStatusListener(VoIPGroupViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onMediaConnectionStatusChange(int status) {
        switch (status) {
            case 901:
                MyLog.info("GVOIP: connect with the YY media server.");
                controller.activity.runOnUiThread(new MediaConnectedRunnable(this));
                break;
            case 904:
                MyLog.info("GVOIP: Failed to connect with the YY media server.");
                controller.activity.runOnUiThread(new MediaConnectFailedRunnable(this));
                break;
        }
    }

    /** 901 on the UI thread: the media server is reached, the group call becomes connected. */
    static class MediaConnectedRunnable implements Runnable {
        private final XMOnMediaConnectionStatusListener listener;

        MediaConnectedRunnable(XMOnMediaConnectionStatusListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            listener.controller.onCallConnected();
        }
    }

    /** 904 on the UI thread: the media server can't be reached, so the group call is dropped (as when the relay gives no channel). */
    static class MediaConnectFailedRunnable implements Runnable {
        private final XMOnMediaConnectionStatusListener listener;

        MediaConnectFailedRunnable(XMOnMediaConnectionStatusListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            listener.controller.dropCall();
        }
    }

}
