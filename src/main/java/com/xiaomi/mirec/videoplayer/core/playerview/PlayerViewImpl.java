/*
 * A FrameLayout that stacks a video view, a controller overlay and a cover layer, and wires them
 * to a status controller, a screen-state presenter and a network observer. Construction runs init,
 * and reset runs destroy followed by init, which rebuilds the children and the helpers.
 * play(param) fully resets the view when SdkContext holds a different PlayParam object. It then
 * passes the param to the video and controller views and reports the cover for first loading.
 * Playback starts only if the network observer does not block it. pause and resume keep an
 * isResumed flag that the network observer reads, and destroy releases the helpers and removes all
 * children.
 */
package com.xiaomi.mirec.videoplayer.core.playerview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.mirec.videoplayer.FullScreenController;
import com.xiaomi.mirec.videoplayer.base.SdkContext;
import com.xiaomi.mirec.videoplayer.core.PlayParam;
import com.xiaomi.mirec.videoplayer.core.PlayerView;
import com.xiaomi.mirec.videoplayer.core.ScreenStateMonitor;
import com.xiaomi.mirec.videoplayer.core.controller.PlayerControllerViewBase;
import com.xiaomi.mirec.videoplayer.core.videoview.PlayerVideoView;
import com.xiaomi.mirec.videoplayer.listener.PlayerListenerManager;
import com.xiaomi.mirec.videoplayer.state.PlayerStatusController;
import com.xiaomi.mirec.videoplayer.statistic.PlayerStatistic;

public class PlayerViewImpl extends PlayerView {
    private static final String TAG = "PlayerViewImpl";
    /**
     * Starts true, is cleared by pause and set by resume, and is read by the network observer so
     * that a connectivity change does not restart a paused view.
     */
    private boolean isResumed = true;

    private PlayerVideoView mVideoView;
    private PlayerControllerViewBase mControllerView;
    private FrameLayout mCoverView;
    private PlayerStatusController mStatusController;
    private PlayerViewPresenter mPresenter;
    private PlayerViewNetObserver mNetObserver;

    private PlayParam mParam = null;

    @SuppressLint("NewApi")
    public PlayerViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public PlayerViewImpl(Context pContext) {
        this(pContext, null);
    }

    public PlayerViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Runs from the constructor and again from reset; initView must run before initData because
     * the controller, status controller and net observer all use the children it creates.
     */
    private void init(Context context) {
        PlayerStatistic.getInstance().onCreate();
        SdkContext.getInstance().init(context);
        initView(context);
        initData(context);
    }

    private void initData(Context context) {
        // The controller overlay drives the video view underneath it.
        mControllerView.setPlayer(mVideoView);
        // The status controller works on the cover layer, the topmost child.
        mStatusController = new PlayerStatusController(mCoverView);
        mStatusController.onCreate();
        mPresenter = new PlayerViewPresenter(context, this);
        mPresenter.bind(context);
        // The observer reads child 0 as the video view, so it must be built after initView has
        // added mVideoView first.
        mNetObserver = new PlayerViewNetObserver(this);
        mNetObserver.init(getContext());
    }


    private void initView(Context context) {
        // Clears children left by an earlier init when reset rebuilds the view.
        removeAllViews();
        mVideoView = new PlayerVideoView(context);
        mControllerView = PlayerControllerViewBase.create(context);
        mCoverView = new FrameLayout(context);
        // Add order sets stacking: video at the bottom, the controller above it and the cover on
        // top; the video view must stay child 0.
        addView(mVideoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        addView(mControllerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        addView(mCoverView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    @Override
    public void play(PlayParam param) {
        if (param == null) {
            return;
        }
        PlayParam currentParam = SdkContext.getInstance().getPlayParam();
        // This compares object identity, so a new PlayParam object with equal contents still
        // triggers a full reset, while passing the same object again only replays; reset clears
        // mParam before it is set just below.
        if (currentParam != null && currentParam != param) {
            reset();
        }
        mParam = param;
        if (mVideoView != null) {
            mVideoView.initViewData(param);
        }
        if (mControllerView != null) {
            mControllerView.setViewData(param);
        }
        // The cover is reported before the network checks, so a start that gets blocked still
        // shows the first frame.
        loadFirstFrame(param);
        // Both checks have side effects: the mobile-network check pauses the video and notifies
        // onMobileNet, and the bad-network check pauses and notifies onError; if the first returns
        // true the second is not run.
        if (mNetObserver.isPauseIn3GNet(getContext()) || mNetObserver.isPauseInNetBad(getContext())) {
            return;
        }
        play();
    }

    public void setVideoSilence(boolean silence) {
        if (mVideoView != null) {
            mVideoView.setVideoSilence(silence);
        }
    }

    public void setCollectImage(boolean isCollect) {
        mControllerView.setCollectState(isCollect);
    }

    @Override
    public PlayParam takePlayerParam() {
        if (mParam == null) {
            return null;
        }
        // The current position is stored in mParam before the handoff so that playback can
        // continue from it; if the video view returns null, the stored param is returned.
        this.mParam.setSavePosition(this.getCurrentPosition());
        PlayParam param = null;
        if (mVideoView != null) {
            param = mVideoView.takePlayer(mParam);
        }
        return param != null ? param : this.mParam;
    }

    private void loadFirstFrame(PlayParam param) {
        PlayerListenerManager.getInstance().onFirstLoading(param.getCoverUrl(), param.getCoverBitmap());
    }

    public void play() {
        if (mVideoView != null) {
            mVideoView.play();
        }
    }

    @Override
    public void pause() {
        // The flag is cleared even when the video view is already gone.
        isResumed = false;
        if (mVideoView != null) {
            mVideoView.onPause();
        }
    }

    @Override
    public void resume() {
        isResumed = true;
        // isResumed is set even when the video is not resumed here, so later network or
        // screen-state callbacks can still resume playback.
        if (mNetObserver.isPauseIn3GNet(getContext()) || mNetObserver.isPauseInNetBad(getContext())) {
            return;
        }
        if (ScreenStateMonitor.ScreenStateUtils.isScreenLocked(getContext())) {
            return;
        }
        if (mVideoView != null) {
            mVideoView.onResume();
        }
    }

    public void restart() {
        mVideoView.restart();
    }

    @Override
    public void setFullScreenController(FullScreenController fullScreenController) {
        mControllerView.setFullScreenController(fullScreenController);
    }


    @Override
    public void updateParent(ViewGroup pNewParent, ViewGroup.LayoutParams pLayoutParams, boolean pIsFullScreen) {
        // Moving to the same parent does nothing; otherwise the video view is temporarily
        // detached, this view moves to pNewParent with the given params, and the controller is
        // updated for the pIsFullScreen mode.
        if (pNewParent == getParent()) {
            return;
        }
        mVideoView.tempDetachWindow();
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        pNewParent.addView(this, pLayoutParams);
        mControllerView.updateControllerView(pIsFullScreen);
    }

    public void initFullScreenGestureView() {
        mControllerView.initFullScreenGestureView();
    }

    @Override
    public void destroy() {
        // Any Throwable during teardown is swallowed, so destroy never throws to its caller.
        try {
            clearData();
            removeAllViews();
            PlayerStatistic.getInstance().destory();
        } catch (Throwable e) {
        }

    }

    private void clearData() {
        if ((getContext() != null) && (mPresenter != null)) {
            mPresenter.unBind(getContext());
        }
        if (getContext() != null && mNetObserver != null) {
            mNetObserver.destroy(getContext());
        }
        // mVideoView is nulled so the getters below return 0 or an empty string after destroy.
        if (mVideoView != null) {
            mVideoView.destroy();
            mVideoView = null;
        }
        if (mStatusController != null) {
            mStatusController.onDestroy();
        }
    }

    private void reset() {
        // Rebuilds all children and helpers on the same context; play assigns the new param right
        // after this.
        destroy();
        init(getContext());
        mParam = null;
    }

    public boolean isResumed() {
        return isResumed;
    }

    /**
     * Returns 0 when there is no video view, for example after destroy.
     */
    public long getCurrentPosition() {
        if (mVideoView != null) {
            return mVideoView.getCurrentPosition();
        } else {
            return 0;
        }
    }

    public long getDuration() {
        if (mVideoView != null) {
            return mVideoView.getDuration();
        } else {
            return 0;
        }
    }

    public String getVideoUrl() {
        if (mVideoView != null) {
            return mVideoView.getVideoUrl();
        } else {
            return "";
        }
    }


}
