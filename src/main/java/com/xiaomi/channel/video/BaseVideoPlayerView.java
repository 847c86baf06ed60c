/*
 * Hosts a video surface and an optional progress bar in a RelativeLayout, and turns player
 * callbacks, EventBus events and touches into playback control and seek-bar updates. onCreate
 * inflates the surface (a plain player view on KITKAT and older, a texture view otherwise), takes
 * its presenter and registers this view as the callback. play() sets the path and starts a 500 ms
 * polling runnable that copies position and duration into the seek bar while mIsActivate stays
 * true. Shared flags such as mIsAlreadyPrepared, mIsPlaying and mPreSeekTo tie play, onPrepared,
 * seekTo and the bar's click and drag handlers together. A buffering start arms a 3 s message;
 * unless buffering ends first, it re-selects the stream through the IP helper and resumes at the
 * saved position.
 */
package com.xiaomi.channel.video;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.toast.ToastHelper2;
import com.evteria.live.common.CommonModels;
import com.evteria.live.main.R;
import com.evteria.live.video.widget.VideoPlayerCallBack;
import com.evteria.live.video.widget.VideoPlayerPresenter;
import com.evteria.live.video.widget.VideoPlayerPresenter2;
import com.evteria.live.video.widget.VideoPlayerTextureView;
import com.evteria.live.video.widget.VideoPlayerView;
import com.evteria.live.video.widget.VideoPlayerViewBase;
import com.xiaomi.channel.dns.BaseIpSelectionHelper;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.receiver.NetworkReceiver;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 简单的播放器组件，负责播放过程中的UI显示和时间标识
 */
public class BaseVideoPlayerView extends RelativeLayout
        implements VideoPlayerCallBack,
        VideoPlayBaseSeekBar.VideoPlaySeekBarListener {
    protected static final String TAG = "BaseVideoPlayerView";

    /**
     * Incremented on every startReconnect call and only written to the log.
     */
    private int mBufferingCount = 0;
    /**
     * What code of the handler's reload message, sent 3000 ms after a buffering-start info and
     * removed on buffering end or when startReconnect runs.
     */
    public static final int MSG_RELOAD_VIDEO = 100;
    /**
     * When true, play leaves mIsAlreadyPrepared true and shows no loading view, and resume() does
     * not call start() on the presenter.
     */
    protected boolean isPreload = false;

    /**
     * Bound to the main looper, so posted runnables run on the UI thread; onDestroy sets it to
     * null, which is why every use below checks for null first.
     */
    protected Handler mHandler = new MyBaseUIHandler(this);
    /**
     * Static and holding only a WeakReference, so a queued delayed message does not keep the view
     * reachable after it is discarded.
     */
    protected static class MyBaseUIHandler extends Handler {
        private final WeakReference<BaseVideoPlayerView> mBaseVideoPlayerView;

        public MyBaseUIHandler(BaseVideoPlayerView baseVideoPlayerView) {
            // Uses the main looper no matter which thread builds the view.
            super(Looper.getMainLooper());
            mBaseVideoPlayerView = new WeakReference<BaseVideoPlayerView>(baseVideoPlayerView);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseVideoPlayerView baseVideoPlayerView = mBaseVideoPlayerView.get();
            // The view was already collected, so the message is dropped.
            if (baseVideoPlayerView == null) {
                return;
            }

            if(msg.what == MSG_RELOAD_VIDEO){
                MyLog.warnWithTag(TAG,"MSG_RELOAD_VIDEO");
                // The channel id argument is not read by startReconnect.
                baseVideoPlayerView.startReconnect(0);
            }
        }
    }

    protected boolean mIsActivate = false;          // 视图是否激活（进度条是否显示由该变量决定）
    /**
     * Gates three things: whether seekTo applies at once, whether the seek bar may become visible,
     * and whether play-button clicks are accepted. It is false between a non-preload play and
     * onPrepared.
     */
    protected boolean mIsAlreadyPrepared = false;
    /**
     * Set once in onCompletion so repeated completion callbacks post only one event; while set,
     * startReconnect returns early. play resets it.
     */
    protected boolean mIsCompletion = false;

    protected boolean mIsFullScreen = false;
    protected boolean mIsPlaying = false;              // 视频是否正在播放
    protected boolean mIsShowSeekBar = true;           // 进度条是否显示（如果非激活状态该参数设置无效）
    protected boolean mIsSeekBarEnable = true;         // 是否允许进度条显示   不等同于状态栏的显示，有些情况进度条可能要隐藏并且不可显示

    protected boolean mSeekBarUserTouch = false;       // 进度条是否被用户拖动

    protected boolean mSoundsEnable = true;         // 是否允许播放时有声音
    protected boolean mIsPlayLocal = false;            // 是否播放本地的视频

    protected boolean mIsPrePause = false;          // 播放时是否立刻暂停（ONPREPARED回调里 立刻调用pause() ）

    protected int mEventId = 0;

    public long mPlayedTime = 0;                    // 视频的播放时间
    protected long mTotalTime = 0;                     // 视频的总时间
    /**
     * Pending seek target kept when seekTo arrives before preparation; onPrepared applies it only
     * if it is positive, then clears it.
     */
    protected long mPreSeekTo = 0;					   // play,resume前都先要进行seek
    protected long mSeekBarHideDelay = 0;              // 进度条隐藏延时时间

    protected int mTransMode = 0;                   // 视频显示模式（铺满 全屏静比例拉伸 居中等）

    protected Context mContext;
    protected Animation mAnime;
    protected View mLoadingView;
    protected VideoPlayBaseSeekBar mSeekBar;
    protected RelativeLayout mSeekBarContainer;
    protected boolean showLoadingAnim;
    protected VideoPlayerViewBase mVideoView;

    /**
     * Consumes every touch on the seek bar container so the touch does not fall through to the
     * views underneath.
     */
    protected View.OnTouchListener mSeekBarOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // 拦截触摸到进度条container上的事件
            return true;
        }
    };

    /**
     * May stay null; startReconnect and onInfo then skip stream re-selection, and reconnect uses
     * the same path.
     */
    protected BaseIpSelectionHelper mIpSelectionHelper;
    protected VideoPlayerPresenter mVideoPlayerPresenter;

    public BaseVideoPlayerView(Context context) {
        this(context, null);
    }

    public BaseVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        // Runs from the superclass constructor, so subclass overrides of onCreate or createView
        // execute before the subclass's own field initializers.
        onCreate();
        // EventBus throws if an object is registered twice, hence the check.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void onCreate() {
        // Must come first: mVideoView and the findViewById lookups below depend on the inflated
        // layout.
        createView();

        mLoadingView = findViewById(R.id.loading_iv);
        mSeekBarContainer = (RelativeLayout) findViewById(R.id.seek_bar_container);
        mSeekBarContainer.setOnTouchListener(mSeekBarOnTouchListener);

        // 初始化VideoView
        mVideoPlayerPresenter = mVideoView.getPlayerPresenter();
        mVideoPlayerPresenter.setVideoPlayerCallBack(this);
        // Buffer settings are applied once per view, not per video.
        mVideoPlayerPresenter.setBufferSize(500);
        mVideoPlayerPresenter.setBufferTimeMax(5000);
        // Loaded once from the application context and reused by every showLoading call.
        mAnime = AnimationUtils.loadAnimation(GlobalData.getApplication(), R.anim.ml_loading_animation);

        mPlayedTime = 0;
        mTotalTime = 0;
    }

    public void onDestroy() {
        MyLog.warnWithTag(TAG,"destroy");
        // stop runs before the handler is nulled, so its message removal still takes effect.
        stop();

        if (mIpSelectionHelper != null) {
            mIpSelectionHelper.destroy();
            mIpSelectionHelper = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // From here on every handler use is skipped by the null checks, so the polling runnable
        // stops rescheduling itself.
        mHandler = null;
        mContext = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The presenter is released last; the view should not be played again after this.
        mVideoPlayerPresenter.destroyAndClearResource();
    }

    protected View createView() {
        // View.inflate with this as root attaches the layout and returns this view, so view refers
        // to the same object as this.
        View view = inflate(mContext, R.layout.base_video_player_view, this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // API 19 and older get VideoPlayerView, newer releases the texture view. Both are added at
        // index 0, so they draw beneath the loading view and the seek bar container.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
            // Inflated without a parent, so the match-parent params are supplied by addView.
            mVideoView = (VideoPlayerView) LayoutInflater.from(getContext()).inflate(R.layout.viewstub_video_player_view_layout, null);
            ((ViewGroup)view).addView((VideoPlayerView)mVideoView, 0, params);
        } else {
            mVideoView = (VideoPlayerTextureView) LayoutInflater.from(getContext()).inflate(R.layout.viewstub_video_player_texture_view_layout, null);
            ((ViewGroup)view).addView((VideoPlayerTextureView)mVideoView, 0, params);
        }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {

    }

    public void onStop() {
    }

    /**
     * Returning true consumes every touch that reaches this view, so it never propagates to the
     * parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    // 播放
    public void play(String videoPath, boolean isPreload) {
        MyLog.warnWithTag(TAG,"play");

        if (!TextUtils.isEmpty(videoPath)) {
            // 注意：这里切换视频的过程中会调用resume()方法，造成暂停后又立即播放了
            mPreSeekTo = 0;
            this.isPreload = isPreload;
            // Assumed prepared for a preload; reset just below for a normal play.
            mIsAlreadyPrepared = true;
            mIsPrePause = false;
            mIsCompletion = false;

            if (!isPreload) {
                mIsAlreadyPrepared = false;
                setSeekBarContainerVisible(false);
                showLoading();
            }

            mVideoPlayerPresenter.setVideoPath(videoPath, null);
            MyLog.verbose("BaseVideoPlayerView play videoPath == " + videoPath);
            // The callback is reattached on every play.
            mVideoPlayerPresenter.setVideoPlayerCallBack(this);
            // Volume is either 1 or 0 on both channels, taken from mSoundsEnable, so
            // setSoundsEnable only takes effect at the next play.
            mVideoPlayerPresenter.setVolume(mSoundsEnable ? 1f : 0f, mSoundsEnable ? 1f : 0f);

            // 设置屏幕比例
            setTransMode(mTransMode);

            mPlayedTime = 0;
            mTotalTime = 0;
            if (mSeekBar != null) {
                // The bar is reset to 0 of 0 until the new duration is known.
                mSeekBar.setProgress(mPlayedTime, mTotalTime, true);
            }

            // Runs even for a preload, which marks the button as playing and posts the resume
            // event without starting the player.
            resume();
        }
        // Set even for an empty path, so the polling below keeps running.
        mIsActivate = true;
        if (mHandler != null) {
            // Removing before posting keeps a single polling chain when play is called repeatedly.
            mHandler.removeCallbacks(mOnSeekProgressRunnable);
            mHandler.postDelayed(mOnSeekProgressRunnable, 500);
        }
    }

    /**
     * Marks the button and mIsPlaying as playing whether or not the presenter was started.
     */
    public void resume() {
        MyLog.warnWithTag(TAG, "resume");
        if (!isPreload) {
            mVideoPlayerPresenter.start();
        }
        setPlayBtnSelected(true);
        // Across this class, the second FlagCount argument tells subscribers what happened: 1
        // resume, 2 pause, 3 completion, 4 full-screen click, 5 prepared.
        EventBus.getDefault().post(new CommonModels.FlagCount(false, 1));
    }

    public void pause() {
        MyLog.warnWithTag(TAG, "pause ");
        mVideoPlayerPresenter.pause();
        setPlayBtnSelected(false);
        EventBus.getDefault().post(new CommonModels.FlagCount(false, 2));
    }

    /**
     * Pauses rather than releases the player. Clearing all messages drops polling, auto-hide and
     * any pending reload, and mIsActivate false stops polling from restarting.
     */
    public void stop() {
        MyLog.warnWithTag(TAG, "stop");
        mVideoPlayerPresenter.pause();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        hideLoading();
        setPlayBtnSelected(false);

        mIsActivate = false;
    }

    /**
     * Negative times clamp to 0. Before preparation the value is only stored; for example
     * seekTo(-5) stores 0, which onPrepared skips because it is not positive. After preparation
     * seekTo(12000) goes straight to the presenter and the pending value is cleared.
     */
    public void seekTo(long seekTime) {
        mPreSeekTo = (seekTime < 0) ? 0 : seekTime;
        if (mIsAlreadyPrepared && mPreSeekTo >= 0) {
            mVideoPlayerPresenter.seekTo(mPreSeekTo);
            mPreSeekTo = 0;
        }
    }

    /**
     * Resumes from the presenter's saved position, but only while mIsPlaying (the button state) is
     * true.
     */
    public void reconnect() {
        long resumeTimer  = mVideoPlayerPresenter.getResumePosition();
        MyLog.warnWithTag(TAG,"reconnect, resumeTime= "+resumeTimer);
        if (isPlaying()) {
            mVideoPlayerPresenter.resumeTo(resumeTimer);
        }
    }


    // 设置事件ID
    public void setEventId(int eventId) {
        mEventId = eventId;
    }

    // 设置视频宽高比
    public void setTransMode(int transMode) {
        // Stored so that play reapplies it to each new video.
        mTransMode = transMode;
        mVideoView.setVideoTransMode(mTransMode);
    }

    // setShowLoadingAnim 只能在play前调用，否则无效
    public void setShowLoadingAnim(boolean showLoadingAnim) {
        this.showLoadingAnim = showLoadingAnim;
    }

    // 播放模式为0时是横屏
    public boolean isStreamLandscape() {
        int playMode = mVideoPlayerPresenter.getPlayMode();
        return playMode == 0;
    }

    public boolean isDisplayLandscape() {
        return false;
    }

    /**
     * A delay of 0 or less disables auto-hiding, because delayHideSeekBar only schedules positive
     * delays.
     */
    public void setSeekBarHideDelay(long delay) {
        mSeekBarHideDelay = delay;
    }

    // 控制全屏按钮的显示
    public void setSeekBarFullScreenBtnVisible(boolean isVisible) {
        if(mSeekBar != null) {
            mSeekBar.showOrHideFullScreenBtn(isVisible);
        }
    }

    // 控制播放按钮的显示
    public void setSeekBarPlayBtnVisible(boolean isVisible) {
        if(mSeekBar != null) {
            mSeekBar.showOrHidePlayBtn(isVisible);
        }
    }

    // 设置自定义的进度条
    public void addVideoPlayBaseSeekBar(VideoPlayBaseSeekBar customSB) {
        // seekbarcontainer中只允许有一个seekbar存在
        if (mSeekBarContainer != null && mSeekBarContainer.getChildCount() > 0 && mSeekBar != null) {
            // The old bar is removed only when one was set and the container is not empty, which
            // keeps at most one bar inside.
            mSeekBarContainer.removeView(mSeekBar);
        }

        // Unlike setVideoPlayBaseSeekBar, this version also adds the bar to the container.
        mSeekBar = customSB;
        if (mSeekBar != null && mSeekBarContainer != null) {
            mSeekBarContainer.addView(mSeekBar);
            mSeekBar.setVideoPlaySeekBarListener(this);
            // The new bar's button is synced with mIsPlaying.
            mSeekBar.setPlayBtnSelected(isPlaying());
            mSeekBarContainer.requestLayout();

            // Starts the auto-hide countdown for the new bar.
            delayHideSeekBar(mSeekBarHideDelay);
        }
    }


    // 设置自定义的进度条 避免多次重复添加
    public void setVideoPlayBaseSeekBar(VideoPlayBaseSeekBar customSB) {
        // seekbarcontainer中只允许有一个seekbar存在
        if (mSeekBarContainer != null && mSeekBarContainer.getChildCount() > 0 && mSeekBar != null) {
            mSeekBarContainer.removeView(mSeekBar);
        }

        // The bar is not added to the container here, so the caller places it in the layout.
        mSeekBar = customSB;
        if (mSeekBar != null) {
            mSeekBar.setVideoPlaySeekBarListener(this);
            mSeekBar.setPlayBtnSelected(isPlaying());
            delayHideSeekBar(mSeekBarHideDelay);

        }
    }

    // 设置是否显示进度条（不是隐藏）
    public void setSeekBarEnable(boolean seekBarEnable) {
        mIsSeekBarEnable = seekBarEnable;
    }

    // 设置进度条的状态，显示或隐藏
    public void setSeekBarContainerVisible(boolean visible) {
        // Show is requested only if seek bars are enabled; for example visible=true with
        // mIsSeekBarEnable=false yields false.
        boolean newStatus = visible && !mIsSeekBarEnable ? false : visible;
        // Any pending auto-hide is cancelled first; a new one is scheduled below only if the bar
        // ends up shown.
        if (mSeekBarHideDelay > 0 && mHandler != null) {
            // 如果要延时隐藏状态则取消隐藏
            mHandler.removeCallbacks(mHideSeekBarRunnable);
        }

        if(mSeekBar != null) {
            // Before onPrepared sets mIsAlreadyPrepared, the bar stays GONE even when asked to
            // show.
            mSeekBar.setVisibility((newStatus && mIsAlreadyPrepared) ? View.VISIBLE : View.GONE);
        }

        if (newStatus && mIsAlreadyPrepared) {
            // 如果要显示则继续延时隐藏
            delayHideSeekBar(mSeekBarHideDelay);
        }
    }

    public boolean isSeekBarContainerVisible() {
        // Without a bar this reports not visible.
        return mSeekBar != null && mSeekBar.getVisibility() == View.VISIBLE;
    }

    // 设置是否全屏(点击全屏按钮，进入或退出全屏的状态  该方法不会切换屏幕方向)
    public void setFullScreen(boolean mode) {
        mIsFullScreen = mode;
    }

    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    // 要看视图是否激活，必须要看进度条是否显示
    public boolean isActivate() {
        return mIsActivate;
    }

    public boolean isPlaying() {
        return mIsPlaying;
    }


    public long getCurrentPosition() {
        return mVideoPlayerPresenter != null ? mVideoPlayerPresenter.getCurrentPosition() : 0;
    }

    public long getResumePosition() {
        return mVideoPlayerPresenter != null ? mVideoPlayerPresenter.getResumePosition() : 0;
    }

    public void setSoundsEnable(boolean enable) {
        mSoundsEnable = enable;
    }

    public void setPlayBtnSelected(boolean selected) {
        if (mSeekBar != null) {
            mSeekBar.setPlayBtnSelected(selected);
        }
        // mIsPlaying mirrors the button state, not the presenter, and isPlaying() returns this
        // flag.
        mIsPlaying = selected;
    }

    // 延时设置隐藏进度条
    protected void delayHideSeekBar(long delay) {
        // Removing before reposting restarts the countdown, so each interaction pushes the hide
        // back by the full delay.
        if (delay > 0 && mHandler != null) {
            mHandler.removeCallbacks(mHideSeekBarRunnable);
            // 如果要显示则继续延时隐藏
            mHandler.postDelayed(mHideSeekBarRunnable, delay);
        }
    }

    protected void showLoading() {
        // Only shown when setShowLoadingAnim(true) was called before play.
        if (mLoadingView != null && mAnime != null && showLoadingAnim) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.startAnimation(mAnime);
        }
    }

    protected void hideLoading() {
        if (mLoadingView != null) {
            // The animation is cleared before hiding so it stops running.
            mLoadingView.clearAnimation();
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the helper's current stream URL, host and both IP lists into the presenter;
     * mIpSelectionHelper must be non-null here.
     */
    protected void onNewVideoPath(String guid) {
        mVideoPlayerPresenter.setVideoPath(mIpSelectionHelper.getStreamUrl(), mIpSelectionHelper.getStreamHost());
        mVideoPlayerPresenter.setIpList(mIpSelectionHelper.getSelectedHttpIpList(), mIpSelectionHelper.getSelectedLocalIpList());
    }

    /**
     * 进度条container上的触摸处理，移动距离小于30时视为点击
     */
    private void onSeekBarContainerTouch(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getRawX();
                mLastY = ev.getRawY();
                mIsClick = true;
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getRawX();
                float y = ev.getRawY();
                double distance = Math.sqrt((x - mLastX) * (x - mLastX) + (y - mLastY) * (y - mLastY));
                if (distance > 30) {
                    mIsClick = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                x = ev.getRawX();
                y = ev.getRawY();
                distance = Math.sqrt((x - mLastX) * (x - mLastX) + (y - mLastY) * (y - mLastY));
                if (mIsClick && distance < 30) {
                    onSeekBarContainerClick(BaseVideoPlayerView.this);
                }
                mIsClick = false;
                break;
            // Cancel clears the tap and then falls through to the empty default.
            case MotionEvent.ACTION_CANCEL:
                mIsClick = false;
            default:
                break;
        }
    }

    /**
     * Raw coordinates of the last down event; -1 until the first one.
     */
    float mLastX = -1;
    float mLastY = -1;
    boolean mIsClick = false;

    // 显示或隐藏的时进度条
    protected void onSeekBarContainerClick(View v) {
        // A fast second tap is ignored, so the bar does not flicker.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        if(isSeekBarContainerVisible()) {
            setSeekBarContainerVisible(false);
        } else {
            setSeekBarContainerVisible(true);
        }
    }

    protected void wifiTo4g() {
        // The toast appears only while the view is active and the button state says playing.
        if (isActivate() && isPlaying()) {
            //正在播放时，网络切换需要提示
            ToastHelper2.showResId(R.string.feeds_detail_wifi_2_4g_hint);
        }
    }

    // RUNNABLE
    // 这里不是主动触发的方法
    Runnable mOnSeekProgressRunnable = new Runnable() {
        // Polls every 500 ms. It copies position and duration into the bar while not dragging and
        // playing, updates cache progress every time, and reschedules itself while mIsActivate is
        // true.
        @Override
        public void run() {
            if (mVideoPlayerPresenter != null) {
                // While the user drags, position updates are skipped so the dragged value in
                // mPlayedTime is not overwritten.
                if (!mSeekBarUserTouch && isPlaying()) {
                    mPlayedTime = mVideoPlayerPresenter.getCurrentPosition();
                    mTotalTime = mVideoPlayerPresenter.getDuration();
                    // Position is clamped to the duration; for example 10200 against 10000 becomes
                    // 10000.
                    if (mPlayedTime > mTotalTime) {
                        mPlayedTime = mTotalTime;
                    }

                    if (mSeekBar != null) {
                        mSeekBar.setProgress(mPlayedTime, mTotalTime, true);
                    }
                }

                if (mSeekBar != null) {
                    mSeekBar.setCacheProgress(mVideoPlayerPresenter.getCurrentCachePosition(), mVideoPlayerPresenter.getDuration());
                }

                // The chain ends once stop() clears mIsActivate or onDestroy nulls the handler.
                if (mIsActivate && mHandler != null) {
                    mHandler.removeCallbacks(mOnSeekProgressRunnable);
                    mHandler.postDelayed(mOnSeekProgressRunnable, 500);
                }
            }
        }
    };

    /**
     * Posted by delayHideSeekBar and cancelled whenever the bar is shown again or dragged.
     */
    protected Runnable mHideSeekBarRunnable = new Runnable() {
        public void run() {
            setSeekBarContainerVisible(false);
        }
    };

    // EVENTS

    /**
     * 网络状态的分发函数
     * @param event 网络状态变化事件
     */
    @Subscribe(threadMode =  ThreadMode.MAIN)
    public void onEventMainThread(EventClass.NetWorkChangeEvent event) {
        // Null events and NET_NO are ignored; only the 2G, 3G and 4G states trigger the hint.
        if (event != null) {
            NetworkReceiver.NetState netGear = event.getNetState();
            //2g 3g 4g notify
            if (netGear != NetworkReceiver.NetState.NET_NO) {
                if (netGear == NetworkReceiver.NetState.NET_2G
                        || netGear == NetworkReceiver.NetState.NET_3G
                        || netGear == NetworkReceiver.NetState.NET_4G
                        ) {
                    wifiTo4g();
                }
            }
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClass.SystemEvent event) {
        // Types 1 and 2 disable reconnecting and pause the presenter, and type 3 re-enables it and
        // starts playback. These go to the presenter directly, so mIsPlaying and the play button
        // are not updated.
        switch (event.type) {
            case 1: {
                mVideoPlayerPresenter.enableReconnect(false);
                mVideoPlayerPresenter.pause();
            }
                break;
            case 2: {
                mVideoPlayerPresenter.enableReconnect(false);
                mVideoPlayerPresenter.pause();
            }
            break;

            case 3: {
                mVideoPlayerPresenter.enableReconnect(true);
                mVideoPlayerPresenter.start();
            }
            break;
            default:
                break;

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClass.ReleasePlayerEvent event){

    }



    // PLAYER CALLBACKS

    // 在视频停止后，释放了之前的关联资源后，该回调触发
    @Override
    public void onReleased() {
        MyLog.debugWithTag(TAG, " onReleased");
    }

    @Override
    public void requestOrientation(int playMode) {
        MyLog.debugWithTag(TAG, " playMode " + playMode);
    }

    @Override
    public void onError(int i) {
        MyLog.debugWithTag(TAG, " onError "+i);
        // Going through pause() also updates the button and posts event 2.
        pause();
    }



    @Override
    public void onLoad() {
        MyLog.debugWithTag(TAG, " onLoad");
    }

    @Override
    public void onPrepared() {
        MyLog.debugWithTag(TAG, " onPrepared");
        if (mVideoPlayerPresenter != null) {
            hideLoading();
            EventBus.getDefault().post(new CommonModels.FlagCount(false, 5));
            // From now on seekTo applies immediately, the bar may show and play clicks are
            // accepted.
            mIsAlreadyPrepared = true;

            mPlayedTime = 0;
            mTotalTime = mVideoPlayerPresenter.getDuration();
            // Applies a seek requested before preparation.
            if (mPreSeekTo > 0) {
                mVideoPlayerPresenter.seekTo(mPreSeekTo);
                mPreSeekTo = 0;
            }

            // mIsShowSeekBar sets the initial visibility, still filtered by mIsSeekBarEnable.
            setSeekBarContainerVisible(mIsShowSeekBar);

            // 如果在prepare过程中调用了pause 则再次进行后台暂停视频处理
            if (mIsPrePause) {
                MyLog.debugWithTag(TAG, " onPrepared mIsPrePause true");
                // The flag is cleared so the pause after preparation happens only once.
                mVideoPlayerPresenter.pause();
                mIsPrePause = false;
            }
        }
    }

    public void onBufferingUpdate(int percent) {
        MyLog.debugWithTag(TAG, " onBufferingUpdate "+percent);
    }

    @Override
    public void onCompletion() {
        MyLog.debugWithTag(TAG, " onCompletion");

        // One-shot guard; play resets it for the next video.
        if (!mIsCompletion) {
            mIsCompletion = true;
            mPlayedTime = mTotalTime;
            if (mSeekBar != null) {
                // The bar is drawn at 0 while mPlayedTime holds the full duration.
                mSeekBar.setProgress(0, mTotalTime, true);
            }
            setPlayBtnSelected(false);
            EventBus.getDefault().post(new CommonModels.FlagCount(false, 3));
        }
    }

    public void onInfo(int i) {
        MyLog.verbose("BaseVideoPlayerView onInfo int " + i);
        // Codes 3 and 702 both hide the loading view; 702 is also handled as buffering end below.
        if(i == 3 || i == 702) {
            hideLoading();
        }
    }

    @Override
    public void onInfo(Message msg) {
        // The int overload runs first so the loading view is handled before buffering logic.
        onInfo(msg.what);

        switch (msg.what) {
            case 701:
                MyLog.warnWithTag(TAG, "MEDIA_INFO_BUFFERING_START");
                if (mIpSelectionHelper != null) {
                    // The helper is told that stuttering has started.
                    mIpSelectionHelper.isStuttering();
                    mIpSelectionHelper.updateStutterStatus(true);
                }
                //开始缓冲，如果3s内没有END_BUFFERING，进行重新选流
                if(mHandler != null) {
                    // Removing before arming keeps a single pending reload. Buffering that starts
                    // at t=0 with no end triggers a reload at t=3000, while an end at t=2000
                    // cancels it.
                    mHandler.removeMessages(MSG_RELOAD_VIDEO);
                    mHandler.sendEmptyMessageDelayed(MSG_RELOAD_VIDEO, 3000);
                }

                break;

            case 702:
                MyLog.warnWithTag(TAG, "MEDIA_INFO_BUFFERING_END");
                if(mIpSelectionHelper != null) {
                    mIpSelectionHelper.isStuttering();
                    mIpSelectionHelper.updateStutterStatus(false);
                }

                //取消MSG_RELOAD_VIDEO消息
                if(mHandler != null) {
                    // Buffering ended in time, so no reload happens.
                    mHandler.removeMessages(MSG_RELOAD_VIDEO);
                }

                break;

            default:
                break;
        }

        MyLog.debugWithTag(TAG, " onInfo " + msg.toString());
    }

    @Override
    public void onSeekComplete() {
        MyLog.debugWithTag(TAG, " onSeekComplete");
    }

    /**
     * Delegates to the helper, which must be non-null.
     */
    public boolean ipSelect(){ return mIpSelectionHelper.ipSelect();}

    /**
     * Clears any pending reload and returns after completion. With a helper, it re-selects the
     * stream and pushes the new URL, host and IP lists before reconnect resumes at the saved
     * position, which it does only if playing.
     */
    public void startReconnect(int channelId){
        mBufferingCount++;
        MyLog.warnWithTag(TAG,"startReconnect, mBufferingCount="+mBufferingCount);
        if(mHandler != null) {
            mHandler.removeMessages(MSG_RELOAD_VIDEO);
        }

        if (mIsCompletion) {
            return;
        }
        if(null != mIpSelectionHelper) {
            // 重新选流后更新播放地址和ip列表
            ipSelect();
            mVideoPlayerPresenter.setVideoPath(mIpSelectionHelper.getStreamUrl(), mIpSelectionHelper.getStreamHost());
            mVideoPlayerPresenter.setIpList(mIpSelectionHelper.getSelectedHttpIpList(), mIpSelectionHelper.getSelectedLocalIpList());
        }
        reconnect();
    }

    // VIDEOVIEW CALLBACKS

    @Override
    public void onClickFullScreenBtn(boolean isFullScreenBtnChecked) {
        // The hide countdown is restarted even for a click that is then ignored.
        delayHideSeekBar(mSeekBarHideDelay);
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }

        EventBus.getDefault().post(new CommonModels.FlagCount(false, 4));
    }

    @Override
    public void onClickPlayBtn() {
        delayHideSeekBar(mSeekBarHideDelay);

        // Clicks before preparation are ignored.
        if (ClickUtils.isFastDoubleClick() || !mIsAlreadyPrepared) {
            return;
        }

        if (mVideoPlayerPresenter instanceof VideoPlayerPresenter2) {
            ((VideoPlayerPresenter2) mVideoPlayerPresenter).uri.toString();
        }

        // Toggles based on the presenter's real state rather than mIsPlaying.
        if (mVideoPlayerPresenter.isPlaying()) {
            pause();
        } else {
            resume();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar arg0) {
        // Stops polling from overwriting the dragged position.
        mSeekBarUserTouch = true;
        if (mSeekBarHideDelay > 0 && mHandler != null) {
            // 拖动时取消延时隐藏
            mHandler.removeCallbacks(mHideSeekBarRunnable);
        }
    }

    /**
     * Shows loading, starts playback if it was paused, and seeks to mPlayedTime, the value
     * onProgressChanged computed during the drag.
     */
    @Override
    public void onStopTrackingTouch(SeekBar arg0) {
        showLoading();

        if (mVideoPlayerPresenter != null) {
            if (mPlayedTime < 0) {
                mPlayedTime = 0;
            }

            if (!mVideoPlayerPresenter.isPlaying()) {
                mVideoPlayerPresenter.start();
                setPlayBtnSelected(true);
            }

            mVideoPlayerPresenter.seekTo(mPlayedTime);
            MyLog.debugWithTag(TAG, "onStopTrackingTouch " + mVideoPlayerPresenter.isPlaying() + " " + mVideoPlayerPresenter.isPaused());
        }

        mSeekBarUserTouch = false;
        delayHideSeekBar(mSeekBarHideDelay);
    }

    @Override
    public void onProgressChanged(SeekBar arg0, int progress, boolean fromUser) {
        if (mTotalTime > 0 && fromUser) {
            // Maps bar progress to time: progress 250 of max 1000 with a total of 60000 gives
            // 15000. The product is formed as a long, and the 1.0 makes the division floating
            // point before the result is truncated.
            mPlayedTime = (long) (progress * mTotalTime * 1.0 / mSeekBar.getMax());
            if (mSeekBar != null) {
                mSeekBar.setProgress(mPlayedTime, mTotalTime, false);
            }
        }
    }

    public boolean getCurrentState(){
        // Reports the presenter's state, which can differ from isPlaying(), the button flag.
        return mVideoPlayerPresenter.isPlaying();
    }

    public void setType(int type) {
        mVideoView.setType(type);
    }

    public VideoPlayerPresenter getVideoPlayerPresenter() {
        return mVideoPlayerPresenter;
    }

    public void orientLandscape(){}
    public void orientPortrait(){}

}
