/*
 * Chooses which overlay the cover frame shows by reacting to player events. onCreate registers an
 * internal listener with PlayerListenerManager, and onDestroy unregisters it and drops cached
 * factories, so the pair brackets the controller's active life. The listener tracks position, seek
 * progress, playing flag, last state and cover URL, turning error, completion, mobile-network and
 * qualifying buffering events into showStatusView calls, while start clears the frame. Each
 * overlay class name comes from the SdkContext map by state code and is built by reflection,
 * falling back to the built-in view on any exception.
 */
package com.xiaomi.mirec.videoplayer.state;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.xiaomi.mirec.videoplayer.base.SdkContext;
import com.xiaomi.mirec.videoplayer.listener.PlayerListenerManager;
import com.xiaomi.mirec.videoplayer.listener.SimplePlayerListener;

import java.util.concurrent.ConcurrentHashMap;

public class PlayerStatusController {

    private static final String TAG = "PlayerStatusController";


    /**
     * Per-controller cache keyed by state code; only error, net-tip and complete factories are
     * stored here.
     */
    private ConcurrentHashMap<Integer, IStatusViewFactory> mStatusViewFactoryMap = new ConcurrentHashMap<>();

    private SimplePlayerListener mSimplePlayerListener = new SimplePlayerListener() {

        // State kept across callbacks. mLastState starts at -1, which matches no state code, and
        // mCurrentProgress starts at -1, which passes the below-100 check in onBuffering.
        private long mCurrentPosition = 0;
        private String mCoverUrl;
        private boolean mIsPlaying;
        private int mLastState = -1;
        private int mCurrentProgress = -1;

        @Override
        public void onError() {
            super.onError();
            showStatusView(PlayerState.STATE_ERROR, mCoverUrl);

        }

        @Override
        public void onComplete() {
            super.onComplete();
            showStatusView(PlayerState.STATE_COMPLETE, mCoverUrl);
        }

        @Override
        public void onBuffering() {
            super.onBuffering();
            // While the last reported state is loading or net-tip, buffering adds no overlay.
            if (mLastState == PlayerState.STATE_LOADING || mLastState == PlayerState.STATE_NET_TIP)
                return;
            // Loading appears only when playing, past position 0 and with seek progress below 100;
            // for example, playing at 5000 with progress 40 shows it, while progress 100 or
            // position 0 does not.
            if (mIsPlaying) {
                if (mCurrentPosition > 0) {
                    if (mCurrentProgress < 100)
                        showStatusView(PlayerState.STATE_LOADING, mCoverUrl);
                }
            }
        }

        @Override
        public void onMobileNet() {
            super.onMobileNet();
            showStatusView(PlayerState.STATE_NET_TIP, mCoverUrl);
        }

        @Override
        public void onStart() {
            super.onStart();
            removeAllCoverView();
        }

        @Override
        public void onProgress(long currentPosition, long duration, int bufferedPosition, int bufferedDuration) {
            super.onProgress(currentPosition, duration, bufferedPosition, bufferedDuration);
            // Stored for onBuffering; values arrive already clamped to 0 or more by
            // PlayerListenerManager.
            mCurrentPosition = currentPosition;
        }

        @Override
        public void onFirstLoading(String coverUrl, Bitmap bitmap) {
            super.onFirstLoading(coverUrl, bitmap);
            showFirstLoadingView(coverUrl, bitmap);
            // Kept so later showStatusView calls pass the same cover URL, which only the complete
            // overlay uses.
            mCoverUrl = coverUrl;
        }

        @Override
        public void onPlayerState(boolean isPlaying, int lastState) {
            super.onPlayerState(isPlaying, lastState);
            mLastState = lastState;
            mIsPlaying = isPlaying;
            // Playing again after an error clears the error overlay.
            if (mIsPlaying && mLastState == PlayerState.STATE_ERROR) {
                removeAllCoverView();
            }
        }

        @Override
        public void onSeekBarChanged(SeekBar seekBar, int progress, boolean fromUser) {
            super.onSeekBarChanged(seekBar, progress, fromUser);
            // Last seek-bar progress, read by onBuffering to hold back the loading overlay at 100.
            mCurrentProgress = progress;
        }
    };
    private FrameLayout mCoverView;

    public PlayerStatusController(FrameLayout coverView) {
        this.mCoverView = coverView;
    }


    public void onCreate() {
        PlayerListenerManager.getInstance().register(mSimplePlayerListener);
    }

    public void onDestroy() {
        PlayerListenerManager.getInstance().unRegister(mSimplePlayerListener);
        // Clearing the cache means a later onCreate builds fresh factories.
        this.mStatusViewFactoryMap.clear();
    }

    final void removeAllCoverView() {
        if (mCoverView != null) {
            mCoverView.removeAllViews();
        }
    }

    /**
     * Clears the frame first, so only the newly inflated overlay remains; any state other than
     * complete, net-tip or loading, such as STATE_ERROR, gets the error view.
     */
    final void showStatusView(int state, String coverUrl) {
        removeAllCoverView();
        IStatusViewFactory factory;
        if (state == PlayerState.STATE_COMPLETE) {
            factory = getCompeteView(coverUrl, null);
        } else if (state == PlayerState.STATE_NET_TIP) {
            factory = getNetTipView();
        } else if (state == PlayerState.STATE_LOADING) {
            factory = getLoadingView();
        } else {
            factory = getErrorView();
        }

        factory.createView(this.mCoverView);
    }

    /**
     * With neither a cover URL (null or empty) nor a bitmap, PlayerLoading is used; otherwise the
     * class named under PLAYER_FIRST_LOADING is built, and any failure, including a failed cast,
     * also falls back to PlayerLoading.
     */
    final void showFirstLoadingView(String coverUrl, Bitmap bitmap) {
        removeAllCoverView();
        String firstLoadingViewClass = SdkContext.getInstance().getMap().get(PlayerState.PLAYER_FIRST_LOADING);
        PlayerStatusViewBase result;
        try {
            if (TextUtils.isEmpty(coverUrl) && bitmap == null) {
                result = new PlayerLoading();
            } else {
                Class<?> cls = Class.forName(firstLoadingViewClass);
                result = (PlayerStatusViewBase) cls.newInstance();
            }
        } catch (Exception e) {
            result = new PlayerLoading();
        }
        result.createView(this.mCoverView);
        result.loadCoverUrl(coverUrl, bitmap);
    }


    /**
     * Built once per controller: the first call creates the class named under STATE_ERROR, or
     * PlayerError on any exception, and caches it.
     */
    private IStatusViewFactory getErrorView() {
        if (mStatusViewFactoryMap.get(PlayerState.STATE_ERROR) != null) {
            return mStatusViewFactoryMap.get(PlayerState.STATE_ERROR);
        } else {
            IStatusViewFactory result;
            String playerErrorViewClass = SdkContext.getInstance().getMap().get(PlayerState.STATE_ERROR);
            try {
                Class<?> cls = Class.forName(playerErrorViewClass);
                result = (IStatusViewFactory) cls.newInstance();
            } catch (Exception e) {
                result = new PlayerError();
            }
            mStatusViewFactoryMap.put(PlayerState.STATE_ERROR, result);
            return result;
        }
    }

    /**
     * Not cached, so each loading display creates a new instance.
     */
    private IStatusViewFactory getLoadingView() {
        IStatusViewFactory loadingView;
        String playerLoadingViewClass = SdkContext.getInstance().getMap().get(PlayerState.STATE_LOADING);
        try {
            Class<?> cls = Class.forName(playerLoadingViewClass);
            loadingView = (IStatusViewFactory) cls.newInstance();
        } catch (Exception e) {
            loadingView = new PlayerLoading();
        }
        return loadingView;
    }

    /**
     * Same caching as getErrorView, defaulting to PlayerNetTip, so its constructor runs once per
     * cache fill.
     */
    private IStatusViewFactory getNetTipView() {
        if (mStatusViewFactoryMap.get(PlayerState.STATE_NET_TIP) != null) {
            return mStatusViewFactoryMap.get(PlayerState.STATE_NET_TIP);
        } else {
            IStatusViewFactory netTipView;
            String playerNetTipViewClass = SdkContext.getInstance().getMap().get(PlayerState.STATE_NET_TIP);
            try {
                Class<?> cls = Class.forName(playerNetTipViewClass);
                netTipView = (IStatusViewFactory) cls.newInstance();
            } catch (Exception e) {
                netTipView = new PlayerNetTip();
            }
            mStatusViewFactoryMap.put(PlayerState.STATE_NET_TIP, netTipView);
            return netTipView;
        }
    }

    /**
     * The cached instance is reused, but its cover is set again on every call. The custom class
     * must extend PlayerStatusViewBase, or the cast fails and PlayerComplete is used;
     * showStatusView passes a null bitmap.
     */
    private IStatusViewFactory getCompeteView(String coverUrl, Bitmap bitmap) {
        if (mStatusViewFactoryMap.get(PlayerState.STATE_COMPLETE) != null) {
            PlayerStatusViewBase result = (PlayerStatusViewBase) mStatusViewFactoryMap.get(PlayerState.STATE_COMPLETE);
            result.loadCoverUrl(coverUrl, bitmap);
            return result;
        } else {
            PlayerStatusViewBase result;
            String playerCompleteViewClass = SdkContext.getInstance().getMap().get(PlayerState.STATE_COMPLETE);
            try {
                Class<?> cls = Class.forName(playerCompleteViewClass);
                result = (PlayerStatusViewBase) cls.newInstance();
            } catch (Exception e) {
                result = new PlayerComplete();
            }
            result.loadCoverUrl(coverUrl, bitmap);
            mStatusViewFactoryMap.put(PlayerState.STATE_COMPLETE, result);
            return result;
        }
    }


}
