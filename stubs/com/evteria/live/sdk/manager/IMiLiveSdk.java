package com.evteria.live.sdk.manager;

import com.evteria.live.watchsdk.ipc.service.ShareInfo;

/**
 * Stand-in for the live-assistant SDK's callback interfaces (the SDK that drives the separate
 * live-assistant app). Only the callbacks the app implements.
 */
public interface IMiLiveSdk {

    /** Reports from the SDK's link to the assistant app. */
    interface ICallback {
        void notifyServiceNull(int errorCode);

        void notifyAidlFailure(int errorCode);

        void notifyLogin(int errorCode);

        void notifyLogoff(int errorCode);

        void notifyWantLogin();

        void notifyVerifyFailure(int errorCode);

        void notifyOtherAppActive();

        void notifyWantShare(ShareInfo shareInfo);
    }

    /** Reports about the assistant app itself. */
    interface IAssistantCallback {
        void notifyVersionLow();

        void notifyNotInstall();
    }

    /** Progress of an update check and download of the assistant app. */
    interface IUpdateListener {
        void onNewVersionAvail(boolean isTips);

        void onNoNewerVersion();

        void onCheckVersionFailed();

        void onDuplicatedRequest();

        void onDownloadStart();

        void onDownloadProgress(int progress);

        void onDownloadSuccess(String path);

        void onDownloadFailed(int errorCode);
    }
}
