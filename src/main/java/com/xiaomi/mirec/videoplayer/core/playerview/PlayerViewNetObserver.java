/*
 * Listens for connectivity broadcasts and decides whether playback may continue on the current
 * network. init registers the receiver and destroy removes it. After the first broadcast, each
 * change pauses playback on a mobile network unless the configured OnNetStrategy allows it,
 * resumes or restarts playback on any other good network, and ignores bad-network events.
 * isPauseIn3GNet and isPauseInNetBad are immediate checks used by PlayerViewImpl's play and
 * resume; they pause the video and notify PlayerListenerManager as a side effect.
 */
package com.xiaomi.mirec.videoplayer.core.playerview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.xiaomi.mirec.videoplayer.base.SdkContext;
import com.xiaomi.mirec.videoplayer.core.videoview.PlayerVideoView;
import com.xiaomi.mirec.videoplayer.listener.OnNetStrategy;
import com.xiaomi.mirec.videoplayer.listener.PlayerListenerManager;
import com.xiaomi.mirec.videoplayer.util.NetworkUtils;

public class PlayerViewNetObserver {
    private PlayerViewImpl mPlayerViewImpl;
    private PlayerVideoView mVideoView;

    public PlayerViewNetObserver(PlayerViewImpl playerViewImpl) {
        mPlayerViewImpl = playerViewImpl;
        // Child 0 is captured once; after a reset the host view builds a new observer that picks
        // up the new video view.
        mVideoView = (PlayerVideoView) playerViewImpl.getChildAt(0);
    }

    public void init(Context context) {
        registerNetReceiver(context);
    }

    public void destroy(Context context) {
        unRegisterReceiver(context);
    }

    BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast delivered right after registering is skipped
            if (isFirst || NetworkUtils.isNetBad(context)) {
                isFirst = false;
                return;
            } else if (NetworkUtils.is3GNet(context)) {

                pauseOn3G();
            } else {

                resumeOnWiFi();
            }
            isFirst = false;

        }
    };

    /**
     * Set true on registration and cleared by the next broadcast of any kind.
     */
    boolean isFirst = false;

    private void registerNetReceiver(Context context) {
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(netReceiver, iFilter);
        isFirst = true;
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, which is
     * swallowed here, so destroy can run more than once.
     */
    public void unRegisterReceiver(Context context) {
        try {
            if (netReceiver != null) {
                context.unregisterReceiver(netReceiver);
            }
        } catch (Exception e) {

        }

    }


    final void resumeOnWiFi() {
        if (isFirst) return;
        // Acts only when the host view has not been paused, so a screen-off pause is not undone by
        // a network change.
        if (mPlayerViewImpl.isResumed()) {
            // Uses play when the position is still 0 or the player state is 1, and otherwise
            // onResume to continue from the current position.
            if (mVideoView.getCurrentPosition() == 0 || mVideoView.getPlayerState() == 1) {
                mVideoView.play();
                return;
            } else {
                mVideoView.onResume();
            }
        }
    }

    final void pauseOn3G() {
        if (isEnablePlay()) {
            return;
        }
        if (mVideoView != null) {
            // At position 0 nothing has started yet, so only the listener is notified.
            if (mVideoView.getCurrentPosition() > 0) {
                mVideoView.onPause();
            }
        }
        PlayerListenerManager.getInstance().onMobileNet();

    }

    private void pauseOnNetBad() {
        if (mVideoView != null) {
            // Pauses only when playing, but onError is reported in either case.
            if (mVideoView.isPlaying()) {
                mVideoView.onPause();
            }
        }
        PlayerListenerManager.getInstance().onError();
    }


    public boolean isPauseIn3GNet(Context context) {

        if (!NetworkUtils.is3GNet(context)) {
            return false;
        }
        // Mobile playback that the strategy permits is not blocked and sends no notification.
        if (isEnablePlay()) {
            return false;
        }
        pauseOn3G();
        return true;
    }

    public boolean isPauseInNetBad(Context context) {
        if (!NetworkUtils.isNetBad(context)) {
            return false;
        }
        pauseOnNetBad();
        return true;
    }

    private boolean isEnablePlay() {
        // The configured OnNetStrategy class decides whether mobile-network playback is allowed
        String strategy = SdkContext.getInstance().getMap().get(8);
        boolean enabled = false;
        try {
            Class<?> clazz = Class.forName(strategy);
            OnNetStrategy strategyClazz = (OnNetStrategy) clazz.newInstance();
            enabled = strategyClazz.isMobileNetPlay();
        } catch (Exception e) {
        }
        return enabled;
    }

}
