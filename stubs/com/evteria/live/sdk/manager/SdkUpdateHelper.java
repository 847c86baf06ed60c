package com.evteria.live.sdk.manager;

/**
 * Stand-in for the live-assistant SDK's updater, which checks for, downloads and installs the
 * assistant app. There is no update server here: a check reports that it failed, and with nothing
 * downloaded there is nothing to install.
 */
public class SdkUpdateHelper {
    private final IMiLiveSdk.IUpdateListener mListener;

    public SdkUpdateHelper(IMiLiveSdk.IUpdateListener listener) {
        mListener = listener;
    }

    public void checkUpdate() {
        if (mListener != null) {
            mListener.onCheckVersionFailed();
        }
    }

    public void downUpdate() {
        if (mListener != null) {
            mListener.onDownloadFailed(-1);
        }
    }

    /** Installs what downUpdate fetched; downUpdate never fetches anything here, so nothing is installed. */
    public void installUpdate() {
    }
}
