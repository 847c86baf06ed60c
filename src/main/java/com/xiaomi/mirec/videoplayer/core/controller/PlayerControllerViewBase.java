package com.xiaomi.mirec.videoplayer.core.controller;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.xiaomi.mirec.R;
import com.xiaomi.mirec.video.custom_view.CustomPlayerControllerView;
import com.xiaomi.mirec.videoplayer.FullScreenController;
import com.xiaomi.mirec.videoplayer.base.SdkContext;
import com.xiaomi.mirec.videoplayer.core.IPlayerControl;
import com.xiaomi.mirec.videoplayer.core.PlayParam;
import com.xiaomi.mirec.videoplayer.listener.PlayerClickListenerManager;
import com.xiaomi.mirec.videoplayer.listener.PlayerListenerManager;
import com.xiaomi.mirec.videoplayer.listener.TouchListenerManager;

/**
 * The controls laid over the video (play / pause, seek bar, times, full screen). A subclass
 * builds its views in initView and wires them in initListener; the presenter keeps them in step
 * with the player. The class shown is the one registered with SdkContext.registerControllerView.
 */
public abstract class PlayerControllerViewBase extends RelativeLayout {
    private static final int CONTROLLER_VIEW_KEY = 6;

    protected PlayerControllerPresenter mPresenter;
    protected FullScreenController mFullScreenController;

    protected View.OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.player_change_screen_layout) {
                PlayerClickListenerManager.getInstance().onChangeScreenClick();
            } else if (id == R.id.movie_play_pause_image) {
                mPresenter.playOrPause();
            }
            mPresenter.postRunnable(3000);
        }
    };

    private final TouchListenerManager.TouchListener mTouchListener = ev -> onGestureTouch(ev);

    public PlayerControllerViewBase(Context context) {
        super(context);
        mPresenter = new PlayerControllerPresenter(this);
        initView();
        initListener();
        setOnClickListener(v -> {
            PlayerClickListenerManager.getInstance().onControllerViewClick();
            mPresenter.toggleControllerView();
        });
    }

    /**
     * Builds the registered controller class (a public (Context) constructor); the app's own
     * controller when none is registered or it cannot be built.
     */
    public static PlayerControllerViewBase create(Context context) {
        String className = SdkContext.getInstance().getMap().get(CONTROLLER_VIEW_KEY);
        if (!TextUtils.isEmpty(className)) {
            try {
                return (PlayerControllerViewBase) Class.forName(className).getConstructor(Context.class).newInstance(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new CustomPlayerControllerView(context);
    }

    public void setPlayer(IPlayerControl player) {
        mPresenter.setPlayer(player);
    }

    public void setCollectState(boolean isCollected) {
        setCollectImage(isCollected);
    }

    public void setFullScreenController(FullScreenController fullScreenController) {
        mFullScreenController = fullScreenController;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        PlayerListenerManager.getInstance().register(mPresenter);
        TouchListenerManager.getInstance().registerTouchListener(mTouchListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PlayerListenerManager.getInstance().unRegister(mPresenter);
        TouchListenerManager.getInstance().unRegisterTouchListener(mTouchListener);
        mPresenter.release();
    }

    /**
     * The part of the controls that shows and hides.
     */
    protected abstract View getAnimationView();

    protected abstract void initView();

    protected abstract void initListener();

    public abstract void setCollectImage(boolean isCollected);

    protected abstract void setPlayTimeContent(String time, String duration);

    /**
     * @param value progress in percent
     */
    public abstract void setSeekBar(int value);

    public abstract void setViewData(PlayParam playParam);

    public abstract void showBottomProgressBar();

    public abstract void hideBottomProgressBar();

    public abstract void initFullScreenGestureView();

    public abstract void updateControllerView(boolean fullScreen);

    public abstract void setPlayImage(boolean playing);

    public abstract void onGestureTouch(MotionEvent event);

    public abstract void updatePlayTime(String position);

    public abstract void setProgressBarValue(int progress, int secondaryProgress);
}
