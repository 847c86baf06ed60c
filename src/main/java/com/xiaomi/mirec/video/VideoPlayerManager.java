/*
 * Keeps one shared video player for the whole process and moves it between host views, full screen
 * and back. play() builds a new player inside a parent view and first releases any earlier one;
 * releaseCurrentPlayer() detaches and destroys it, remembering the playback position per URL.
 * Full-screen switching moves the same view into the activity's content view and back to the
 * parent recorded in originParent, then tells registered listeners. An inner listener forwards
 * player events to O2OStatProxy and tallies the time actually played.
 */
package com.xiaomi.mirec.video;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.xiaomi.mirec.activity.VideoDetailActivity;
import com.xiaomi.mirec.settings.CommonPref;
import com.xiaomi.mirec.settings.NewsSettings;
import com.xiaomi.mirec.statis.O2OStatHelper;
import com.xiaomi.mirec.statis.O2OStatProxy;
import com.xiaomi.mirec.utils.ApplicationStatus;
import com.xiaomi.mirec.utils.BarUtils;
import com.xiaomi.mirec.utils.NetworkUtil;
import com.xiaomi.mirec.video.custom_view.CustomNetStrategy;
import com.xiaomi.mirec.video.custom_view.CustomPlayerComplete;
import com.xiaomi.mirec.video.custom_view.CustomPlayerControllerView;
import com.xiaomi.mirec.video.custom_view.CustomPlayerError;
import com.xiaomi.mirec.video.custom_view.CustomPlayerNetTip;
import com.xiaomi.mirec.video.custom_view.PlayerFirstLoading;
import com.xiaomi.mirec.videoplayer.base.SdkContext;
import com.xiaomi.mirec.videoplayer.core.PlayParam;
import com.xiaomi.mirec.videoplayer.core.playerview.PlayerViewImpl;
import com.xiaomi.mirec.videoplayer.listener.PlayerClickListenerManager;
import com.xiaomi.mirec.videoplayer.listener.PlayerListenerManager;
import com.xiaomi.mirec.videoplayer.listener.SimplePlayerClick;
import com.xiaomi.mirec.videoplayer.listener.SimplePlayerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class VideoPlayerManager {

    /**
     * The holder class creates the instance on the first getInstance() call, so the SDK view
     * registration in the constructor runs once per process.
     */
    private static class Holder {
        private static VideoPlayerManager instance = new VideoPlayerManager();
    }

    /**
     * 缓存的进度  容量20
     */
    private LruCache<String, Long> lastPositionCache = new LruCache<>(20);

    /**
     * 全屏播放代码的原始父view
     */
    private ViewGroup originParent;

    /**
     * 主播放view
     */
    private PlayerViewImpl playerView;

    /**
     * 视频播放任务，包括视频埋点
     */
    private VideoTask videoTask;

    Activity activity;

    private PlayParam lastPlayParam;

    private boolean isFullScreen = false;

    private List<OnFullScreenChangeListener> onFullScreenChangeListenerList;

    /**
     * Click handler registered once in the constructor, so it serves every player that is created.
     */
    private SimplePlayerClick simplePlayerClick = new SimplePlayerClick() {
        @Override
        public void onChangeScreenClick() {
            // The activity is null whenever no player exists, because releaseCurrentPlayer()
            // clears it.
            if (activity == null) {
                return;
            }
            if (!isFullScreen()) {
                toFullScreen();
            } else {
                toSmallScreen();
            }
        }


        @Override
        public void onNetTipClick(int viewResId) {
            // Once the tip has been clicked and the alert setting is 0, the net strategy is marked
            // as already alerted.
            if (NewsSettings.getNoWifiVideoAlertInt() == 0) {
                CustomNetStrategy.hasAlerted = true;
            }
        }

        @Override
        public void onCompleteClick(int viewResId) {
        }
    };

    private SimplePlayerListener simplePlayerListener = new SimplePlayerListener() {
        @Override
        public void onComplete() {
            // Continuous play needs network type 0 and the auto-play preference, which defaults to
            // true when unset; otherwise a full-screen player returns to its small view instead.
            boolean isWifi = NetworkUtil.getNetworkType() == 0;
            boolean wifiAutoPlay = CommonPref.getBoolean("wifi_auto_play_switch_status", true);
            boolean shouldContinuous = isWifi && wifiAutoPlay;
            if (shouldContinuous) {
                complete();
            } else {
                if (isFullScreen()) {
                    toSmallScreen();
                }
            }
        }
    };

    private ApplicationStatus.ActivityStateListener activityStateListener = new ApplicationStatus.ActivityStateListener() {
        @Override
        public void onActivityStateChange(Activity activity, int newState) {
            // Both state codes checked here lead to the same full release, which leaves full
            // screen first.
            if (newState == 4) {
                releaseVideo();
            } else if (newState == 5) {
                releaseVideo();
            }
        }
    };

    private VideoPlayerManager() {
        //控制器
        SdkContext.getInstance().registerControllerView(CustomPlayerControllerView.class.getName());
        //完成View
        SdkContext.getInstance().registerComplete(CustomPlayerComplete.class.getName());
        //开始加载视图
        SdkContext.getInstance().registerFirstLoadingView(PlayerFirstLoading.class.getName());
        //错误view
        SdkContext.getInstance().registerErrorView(CustomPlayerError.class.getName());
        //无网提示
        SdkContext.getInstance().registerNetTipView(CustomPlayerNetTip.class.getName());
        //无网策略，流量判断策略等
        SdkContext.getInstance().registerNetStrategy(CustomNetStrategy.class.getName());

        PlayerListenerManager.getInstance().register(simplePlayerListener);
        PlayerClickListenerManager.getInstance().register(simplePlayerClick);
    }

    /**
     * 全屏状态切换接口
     */
    public interface OnFullScreenChangeListener {
        void onFullScreenChanged(boolean fullScreen);
    }

    public static VideoPlayerManager getInstance() {
        return Holder.instance;
    }

    /**
     * Any existing player is destroyed first, so only one player lives at a time. The full-screen
     * flag survives that release, so a call made while in full screen puts the new player straight
     * into full screen.
     */
    public void play(Activity activity, PlayParam play, ViewGroup parentView, boolean userClick, String reportUrl) {
        if (playerView != null) {
            releaseCurrentPlayer();
        }
        this.activity = activity;
        playerView = new PlayerViewImpl(activity);
        //安装activity状态监听
        ApplicationStatus.registerStateListenerForActivity(activityStateListener, activity);
        playerView.setBackgroundColor(0xFF000000);

        if (isFullScreen) {
            // 如果是全屏状态下点击的，则直接切换
            toFullScreen();
            // This assignment must follow toFullScreen(): the new view has no parent yet, so
            // toFullScreen() stores null in originParent, and this line replaces it with the real
            // parent for toSmallScreen() to return to.
            this.originParent = parentView;
        } else {
            parentView.addView(playerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        playerView.play(play);
        playerView.setCollectImage(play.isCollected());
        playerView.setVideoSilence(CommonPref.isVideoSilence());
        boolean shouldDot = true;
        boolean shouldDotSession = true;
        if (activity instanceof VideoDetailActivity) {
            VideoDetailActivity videoDetailActivity = (VideoDetailActivity) activity;
            shouldDot = videoDetailActivity.shouldDot();
            shouldDotSession = videoDetailActivity.shouldDotSession();
        }
        // VideoTask is bound to this play only. It is registered with the listener manager here
        // and unregistered on release, so statistics never mix two videos.
        videoTask = new VideoTask(activity, play.getDocId(), play.getVideoUrl(), reportUrl, play.getSavePosition(), shouldDot, shouldDotSession, userClick);

        PlayerListenerManager.getInstance().register(videoTask);
    }

    /**
     * Only updates the collect icon when the given URL is the one playing, so a stale callback for
     * another video has no effect; Objects.equals also accepts null URLs.
     */
    public void updateCollect(boolean collect, String videoUrl) {
        if (playerView == null) {
            return;
        }
        String currentVideoUrl = playerView.getVideoUrl();
        if (Objects.equals(currentVideoUrl, videoUrl)) {
            playerView.setCollectImage(collect);
        }
    }

    public void setVideoSilence(boolean silence) {
        // A player that is not attached to any parent is left unchanged.
        if (playerView == null || playerView.getParent() == null) {
            return;
        }
        playerView.setVideoSilence(silence);
    }

    /**
     * Returns an empty string rather than null when no player exists.
     */
    public String getCurrentPlayUrl() {
        if (playerView != null) {
            return playerView.getVideoUrl();
        }
        return "";
    }

    private void releaseVideo() {
        // Full screen is left before release so the original parent, status bar and navigation bar
        // are restored while the activity is still known.
        if (isFullScreen) {
            toSmallScreen();
        }

        releaseCurrentPlayer();
    }

    /**
     * 释放当前的player, 将当前的播放记录在cache中
     */
    public void releaseCurrentPlayer() {
        if (playerView == null) {
            return;
        }
        long position = playerView.getCurrentPosition();
        long duration = playerView.getDuration();
        // Positions are only saved mid-video: for example, 30000 of 60000 is stored, but 0 or a
        // position equal to the duration is not, so a finished video starts again from the
        // beginning.
        if (position != 0 && (position < duration)) {
            lastPositionCache.put(playerView.getVideoUrl(), position);
        }
        if (playerView.getParent() != null) {
            ((ViewGroup) (playerView.getParent())).removeView(playerView);
        }
        if (videoTask != null) {
            PlayerListenerManager.getInstance().unRegister(videoTask);
            videoTask = null;
        }

        // The order of steps matters: the view is detached and the stats task unregistered before
        // the player is destroyed, and the references are cleared last so later calls see no
        // player.
        ApplicationStatus.unregisterActivityStateListener(activityStateListener);
        playerView.destroy();
        playerView = null;
        activity = null;
        activity = null;
        originParent = null;
    }

    /**
     * Releases only when this parent currently holds the player, so a caller cannot destroy a
     * player that has moved to another view.
     */
    public void releasePlayer(ViewGroup parent) {
        if (playerView == null || parent == null) {
            return;
        }
        if (parent == playerView.getParent()) {
            releaseCurrentPlayer();
        }
    }

    /**
     * Releases only when the given URL matches the playing video; an empty URL is ignored.
     */
    public void releasePlayer(String videoUrl) {
        if (playerView == null || TextUtils.isEmpty(videoUrl)) {
            return;
        }

        if (videoUrl.equals(playerView.getVideoUrl())) {
            releaseCurrentPlayer();
        }
    }

    public void restart() {
        if (playerView != null) {
            playerView.restart();
        }
    }

    public void complete() {
        // In small view the player's own parent is the CompositeVideoLayout; in full screen the
        // player sits in the content view, so the callback is taken from originParent instead.
        if (playerView.getParent() != null && playerView.getParent() instanceof CompositeVideoLayout) {
            CompositeVideoLayout.PlayCallback callback = ((CompositeVideoLayout) playerView.getParent()).getPlayCallback();
            if (callback != null) {
                callback.onComplete();
            }
        } else if (originParent != null && originParent instanceof CompositeVideoLayout) {
            CompositeVideoLayout.PlayCallback callback = ((CompositeVideoLayout) originParent).getPlayCallback();
            if (callback != null) {
                callback.onComplete();
            }
        }
    }

    /**
     * Used when continuous play fails, so the user is not left in a full-screen player with
     * nothing to show.
     */
    public void continuousPlayError() {
        if (isFullScreen()) {
            toSmallScreen();
        }
    }

    /**
     * 换成小屏
     */
    final void toSmallScreen() {
        // Acts only when originParent is set, that is after toFullScreen(); it clears originParent
        // at the end, so a second call does nothing.
        if (activity == null) {
            return;
        }
        if (originParent != null) {
            isFullScreen = false;
            playerView.updateParent(originParent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT), false);

            //显示状态栏
            BarUtils.setStatusBarVisibility(activity, true);
            // VideoDetailActivity gets a transparent status bar with light icons, while other
            // activities only restore a stable layout flag.
            if (activity instanceof VideoDetailActivity) {
                BarUtils.setStatusBarAlpha(activity, 0, true);
                BarUtils.setStatusBarDarkMode(activity, false);
            } else {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
            //显示虚拟按键
            BarUtils.setNavBarVisibility(activity, true);
            originParent = null;
            notifyFullScreenChanged(isFullScreen);
        }
    }

    /**
     * 换成全屏
     */
    final void toFullScreen() {
        // The current parent is recorded before the view moves to the activity's content view, so
        // toSmallScreen() can put it back with match-parent size.
        if (activity == null) {
            return;
        }
        isFullScreen = true;
        originParent = (ViewGroup) playerView.getParent();
        playerView.updateParent((ViewGroup) activity.findViewById(android.R.id.content), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT), true);

        playerView.initFullScreenGestureView();
        //隐藏状态栏
        //隐藏挂件虚拟按键
        BarUtils.setStatusBarVisibility(activity, false);
        BarUtils.setNavBarImmersive(activity);
        O2OStatHelper.eventTrack("视频", "全屏播放", (activity instanceof VideoDetailActivity) ? "详情页" : "列表页", null);
        notifyFullScreenChanged(isFullScreen);
    }

    /**
     * Moves the player without changing the full-screen state or originParent, and returns the
     * previous parent, or null when no player exists.
     */
    public ViewGroup updateParent(ViewGroup parent) {
        if (playerView != null) {
            ViewGroup originParent = (ViewGroup) playerView.getParent();
            playerView.updateParent(parent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT), false);
            return originParent;
        }
        return null;
    }

    @NonNull
    public boolean isFullScreen() {
        return isFullScreen;
    }

    public void pauseCurrentVideo() {
        if (playerView == null) {
            return;
        }
        playerView.pause();
    }

    public void resumeCurrentVideo() {
        if (playerView == null) {
            return;
        }
        playerView.resume();
    }

    /**
     * Saves the state now so getLastPlayParam() can hand it over once later.
     */
    public void saveCurrentPlayStatus() {
        if (playerView == null) {
            return;
        }
        lastPlayParam = playerView.takePlayerParam();
    }

    public PlayParam getLastPlayParam() {
        // One-shot read: the saved state is cleared, so a second call returns null until
        // saveCurrentPlayStatus() runs again.
        PlayParam ret = lastPlayParam;
        lastPlayParam = null;
        return ret;
    }

    public boolean canGoBack() {
        return isFullScreen();
    }

    /**
     * Back is consumed only to leave full screen; canGoBack() tells the caller whether that will
     * happen.
     */
    public void goBack() {
        if (canGoBack()) {
            toSmallScreen();
        }
    }

    /**
     * An empty URL or one with no entry gives 0; a hit is removed, so the saved position is used
     * for a single resume only.
     */
    public long getCacheProgress(String url) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        Long progress = lastPositionCache.get(url);
        if (progress != null) {
            lastPositionCache.remove(url);
            return progress;
        }
        return 0;
    }

    public void registerFullScreenListener(OnFullScreenChangeListener listener) {
        // The list is created on first registration, and a listener that is already present is not
        // added again.
        if (onFullScreenChangeListenerList == null) {
            onFullScreenChangeListenerList = new ArrayList<>();
        }
        if (!onFullScreenChangeListenerList.contains(listener)) {
            onFullScreenChangeListenerList.add(listener);
        }
    }

    public void unregisterFullScreenListener(OnFullScreenChangeListener listener) {
        if (onFullScreenChangeListenerList != null) {
            onFullScreenChangeListenerList.remove(listener);
        }
    }

    private void notifyFullScreenChanged(boolean fullScreen) {
        if (onFullScreenChangeListenerList != null) {
            for (OnFullScreenChangeListener listener : onFullScreenChangeListenerList) {
                listener.onFullScreenChanged(fullScreen);
            }
        }
    }

    /**
     * Per-play statistics listener. Each event is reported under the review id (the reportUrl
     * passed to play()) when it is non-empty, otherwise under the docId, and only when shouldDot
     * is set.
     */
    private static class VideoTask extends SimplePlayerListener {
        private Context context;
        private long duration;
        private long lastPosition;
        private long sum;
        private String docId;
        private String videoUrl;
        private String reviewId;
        private boolean userClick;
        private boolean shouldDot;
        private boolean shouldDotSession;

        private boolean isSendTask = false;
        private int videoTaskTime;

        public VideoTask(Context context, String docId, String videoUrl, String reviewId, long lastPosition, boolean shouldDot, boolean shouldDotSession, boolean userClick) {
            this.context = context;
            this.lastPosition = lastPosition;
            this.docId = docId;
            this.videoUrl = videoUrl;
            this.reviewId = reviewId;
            this.sum = 0;
            this.shouldDot = shouldDot;
            this.shouldDotSession = shouldDotSession;
            this.userClick = userClick;
            // The preference value is multiplied by 1000 so it can be compared with the positions
            // that onProgress adds up in sum.
            videoTaskTime = CommonPref.getVideoTaskTime() * 1000;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int currentProgress = seekBar.getProgress();
            // Moves the baseline to the seek target, so the jump is not counted as watched time:
            // with a duration of 60000 and progress at 25%, lastPosition becomes 15000.
            this.lastPosition = (this.duration * currentProgress) / 100L;
        }


        @Override
        public void onProgress(long position, long duration, int bufferPercentage, int speed) {
            if (position == 0) {
                return;
            }
            // The duration is only taken from the first non-zero progress event; before that a
            // seek leaves the baseline at 0.
            if (this.duration == 0) {
                this.duration = duration;
            }
            // Only forward playback adds to the total: going from 1000 to 1500 adds 500, while a
            // backward jump adds 0 and just resets the baseline.
            sum += Math.max(0, position - this.lastPosition);
            this.lastPosition = position;
            if (!isSendTask && sum > videoTaskTime) {
                isSendTask = true;
            }
        }

        @Override
        public void onRemove() {
            if (shouldDot) {

                if (TextUtils.isEmpty(reviewId)) {
                    O2OStatProxy.getInstance().onPause(docId, shouldDotSession);
                } else {
                    O2OStatProxy.getInstance().onPause(reviewId, shouldDotSession);
                }
            }
        }

        @Override
        public void onComplete() {
            if (shouldDot) {
                if (TextUtils.isEmpty(reviewId)) {
                    O2OStatProxy.getInstance().onComplete(docId, shouldDotSession);
                } else {
                    O2OStatProxy.getInstance().onComplete(reviewId, shouldDotSession);
                }
                // In every case a completion is also reported under docId after the branch above.
                O2OStatProxy.getInstance().onComplete(docId, shouldDotSession);
            }
        }

        @Override
        public void onStart() {
            // The base listener's onStart runs before statistics are reported.
            super.onStart();
            if (shouldDot) {
                if (TextUtils.isEmpty(reviewId)) {
                    O2OStatProxy.getInstance().onStart(docId, shouldDotSession, userClick);
                } else {
                    O2OStatProxy.getInstance().onStart(reviewId, shouldDotSession, userClick);
                }
            }
        }

        @Override
        public void onPause() {
            if (shouldDot) {
                if (TextUtils.isEmpty(reviewId)) {
                    O2OStatProxy.getInstance().onPause(docId, shouldDotSession);
                } else {
                    O2OStatProxy.getInstance().onPause(reviewId, shouldDotSession);
                }
            }
        }

        @Override
        public void onResume() {
            if (shouldDot) {
                if (TextUtils.isEmpty(reviewId)) {
                    O2OStatProxy.getInstance().onResume(docId, shouldDotSession);
                } else {
                    O2OStatProxy.getInstance().onResume(reviewId, shouldDotSession);
                }
            }
        }

        @Override
        public void onRestart() {
            if (shouldDot) {
                if (TextUtils.isEmpty(reviewId)) {
                    O2OStatProxy.getInstance().onRestart(docId, shouldDotSession);
                } else {
                    O2OStatProxy.getInstance().onRestart(reviewId, shouldDotSession);
                }
            }
        }
    }

}
