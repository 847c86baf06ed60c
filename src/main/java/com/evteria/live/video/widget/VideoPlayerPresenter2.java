/*
 * Drives one engine player on behalf of a view. openVideo creates the player lazily and wires six
 * listener objects, which write back into this class's package-visible fields. Playback is tracked
 * in the integer state, using the codes listed at that field. Surfaces reach the player either as
 * a Surface or as a SurfaceTexture. setSurface, onSurfaceTextureAvailable and onSurfaceDestroyed
 * branch on interruptMode to decide whether to reopen, resume, pause or release. Volume, IP lists
 * and gravity are kept in fields so they can be applied when a player is created later. release is
 * the only path that drops the player and the URI together.
 */
package com.evteria.live.video.widget;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Surface;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.ChannelConfig;
import com.base.utils.display.ScreenUtils2;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.network.PacketSender;
import com.mi.live.engine.config.ProxyConfig;
import com.mi.live.engine.exoplayer.ExoMediaPlayer;
import com.mi.live.engine.media.player.IVideoPlayer;
import com.mi.live.engine.media.player.PlayerSampler;
import com.mi.live.engine.player.SurfacePlayer;
import com.mi.live.engine.player2.GalileoPlayer;
import com.mi.live.engine.player2.MediaPlayerWrapper;
import com.mi.live.engine.player2.PlayerControl;
import com.evteria.live.common.CommonModels;
import com.evteria.live.proxy.ProxyUrlUtils;
import com.xiaomi.player.Player;
import com.xiaomi.player.enums.PlayerWorkingMode;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;

public class VideoPlayerPresenter2 implements VideoPlayerPresenter {

    /**
     * The constructor appends this instance's hash code, so log lines from several presenters can
     * be told apart; all the listeners log under this same tag.
     */
    String tag = "VideoPlayerPresenter";

    /*业务逻辑相关*/
    private String baseUrl;

    /**
     * Passed to every prepareAsyncFlagged call, both in openVideo and in start's error recovery.
     */
    private boolean hardwareDecode;

    /**
     * Static, so release holds one lock shared by all presenters and teardowns never overlap.
     */
    public static final Object LOCK = new Object();

    /**
     * Selects how surface creation and destruction affect playback; see setSurface,
     * onSurfaceTextureAvailable and onSurfaceDestroyed.
     */
    private int interruptMode = INTERRUPT_MODE_DEFAULT;

    private static final int INTERRUPT_MODE_DEFAULT = -1;
    private static final int INTERRUPT_MODE_RELEASE_CREATE = 0;
    private static final int INTERRUPT_MODE_PAUSE_RESUME = 1;
    private static final int INTERRUPT_MODE_FINISH_OR_ERROR = 2;
    private static final int INTERRUPT_MODE_ESPORT_PAUSE_RESUME = 3;

    public Uri uri;
    private String headers;

    /**
     * setIpList stores the lists here only while no player exists; openVideo passes them to the
     * new player when both are non-null.
     */
    List<String> ipListHttp;
    List<String> ipListLocal;

    /**
     * May be null; every use, here and in the listeners, checks for null first.
     */
    VideoPlayerCallBack callback;

    /**
     * Package-visible so VideoSizeListener can ask it to re-layout. It may be null, but
     * attachSurface needs it whenever no SurfaceTexture is set.
     */
    PlayerView2 surfaceView;
    /**
     * The Surface currently given to the player. setSurface, onSurfaceDestroyed and
     * onSurfaceTextureAvailable release the previous one; replaceSurface does not.
     */
    private Surface displaySurface;
    /**
     * When non-null, attachSurface uses it in preference to the view's SurfaceHolder.
     */
    private SurfaceTexture surfaceTexture;
    /**
     * Null until openVideo creates it and again after release; most methods return early or do
     * nothing while it is null.
     */
    private PlayerControl player;
    private PlayerSampler sampler;
    private IVideoPlayer.OnVideoSizeChangedListener videoSizeListener;
    private IVideoPlayer.OnPreparedListener preparedListener;
    private IVideoPlayer.OnCompletionListener completionListener;
    private IVideoPlayer.OnErrorListener errorListener;
    private final IVideoPlayer.OnInfoListener infoListener;
    private final IVideoPlayer.OnSeekCompleteListener seekCompleteListener;

    /**
     * Start as the constructor size and are then overwritten by the prepared and size-change
     * listeners; updateGravity compares them to choose fill or fit.
     */
    int videoWidth;
    int videoHeight;

    private Player.SurfaceGravity surfaceGravity;
    /**
     * When either is non-zero, updateGravity leaves gravity alone; setSurfaceGravity sets them.
     */
    private int gravityWidth;
    private int gravityHeight;
    /**
     * setVideoPath rewrites the URL only when this and proxyEnabled are both true.
     */
    private boolean isWatch;
    /**
     * Read once, at construction; later changes to the proxy config's enabled flag do not reach
     * this presenter.
     */
    private boolean proxyEnabled = ProxyConfig.getInstance().isProxyEnabled();
    /**
     * VideoSizeListener sets 0 for wider-than-tall frames and 1 for taller-than-wide frames;
     * setPlayMode can also overwrite it.
     */
    int playMode;
    /* 0:空闲 1:准备中 2:已准备 3:播放中 4:暂停 5:播放完成 -1:出错 */
    int state;
    /**
     * Chooses the engine class in openVideo. The constructor and setMode both set 3, which selects
     * ExoMediaPlayer with playerType 1.
     */
    private int playerKind;
    private int playerType;

    // setting
    private boolean reopenOnCreate;
    private boolean retryEnabled;
    private PlayerWorkingMode workingMode;
    private boolean autoLoop;
    private long bufferDuration;
    private int bufferSize;

    private String serverInfo;
    private String resolutionInfo;
    private String decodeInfo;
    private String networkInfo;
    private String infoText;

    /**
     * Caches the duration for getDuration; -1 means nothing is cached. openVideo resets it, and so
     * does getDuration when the player is inactive.
     */
    private long savedPosition;

    private Paint clearPaint;

    private long prepareTime;
    private long pauseTime;
    private long seekTime;
    /**
     * Total milliseconds spent paused. For example, pausing at t=10000 and calling start at
     * t=13500 adds 3500.
     */
    private long pausedDuration;
    private boolean lastStopped;
    private boolean pendingSeek;

    boolean landscape;

    private String serverIp;
    private boolean reconnect;
    /**
     * Kept so openVideo can apply them to a newly created player; each defaults to 1.0.
     */
    private float volumeLeft;
    private float volumeRight;
    private boolean pendingStop;
    private Subscription bitRateSubscription;

    /**
     * Sets defaults, creates the six listener objects bound to this presenter, and stores the
     * given size and decode flag. The player itself is not created until openVideo.
     */
    public VideoPlayerPresenter2(int width, int height, boolean isHardwareDecode) {
        playerType = 1;
        reopenOnCreate = true;
        retryEnabled = true;
        playerKind = 3;
        workingMode = PlayerWorkingMode.PlayerWorkingLipSyncMode;
        videoWidth = 0;
        videoHeight = 0;
        playMode = 0;
        pausedDuration = 0;
        prepareTime = 0;
        pauseTime = 0;
        seekTime = 0;
        lastStopped = false;
        pendingStop = false;
        pendingSeek = false;
        gravityWidth = 0;
        gravityHeight = 0;
        videoSizeListener = new VideoSizeListener(this);
        preparedListener = new PreparedListener(this);
        completionListener = new CompletionListener(this);
        errorListener = new ErrorListener(this);
        infoListener = new InfoListener(this);
        seekCompleteListener = new SeekCompleteListener(this);
        infoText = "";
        player = null;
        volumeLeft = 1.0f;
        volumeRight = 1.0f;
        surfaceTexture = null;
        landscape = false;
        reconnect = true;
        state = 0;
        initialize(width, height, isHardwareDecode);
        tag = tag + hashCode();
    }


    /**
     * Sets playerKind to 3 whatever the argument, so openVideo takes the ExoMediaPlayer branch.
     */
    @Override
    public void setMode(int i) {
        playerKind = 3;
    }

    public int getPlayerType() {
        return playerType;
    }


    /**
     * Does nothing before openVideo; the size is not remembered for a later player.
     */
    public void setVideoSize(int width, int height) {
        if (player == null) {
            return;
        }
        player.setLayout(width, height);
    }

    private void initialize(int width, int height, boolean isHardwareDecode) {
        videoHeight = height;
        videoWidth = width;
        hardwareDecode = isHardwareDecode;

        clearPaint = new Paint();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    public void setIsWatch(boolean isWatch) {
        this.isWatch = isWatch;
    }

    @Override
    public void enableReconnect(boolean reconnect) {
        this.reconnect = reconnect;
    }

    /**
     * Does nothing without a player; the value is not stored for later.
     */
    @Override
    public void setBufferTimeMax(int speed) {
        if (player == null) {
            return;
        }
        player.setPlaybackRate(speed);
    }

    public void setViewCallback(PlayerView2 view) {
        surfaceView = view;
    }


    @Override
    public void setPlayMode(int pMode) {
        playMode = pMode;
    }

    @Override
    public int getPlayMode() {
        return playMode;
    }

    /**
     * When watching with the proxy enabled, a configured play URL replaces the given URL outright;
     * failing that, a configured proxy host wraps the given URL. An empty result returns early and
     * leaves the current URI and player untouched.
     */
    @Override
    public void setVideoPath(String videoUrl, String headers) {
        String newPath = videoUrl;
        if (isWatch && proxyEnabled) {
            if (!TextUtils.isEmpty(ProxyConfig.getInstance().getPlayUrl())) {
                newPath = ProxyConfig.getInstance().getPlayUrl();
            } else if (!TextUtils.isEmpty(ProxyConfig.getInstance().getProxyHost())) {
                newPath = ProxyUrlUtils.buildProxyUrl(videoUrl, ProxyConfig.getInstance().getProxyHost());
            }
        }

        if (TextUtils.isEmpty(newPath)) {
            return;
        }

        uri = Uri.parse(newPath);

        extractBaseUrl(newPath);

        setTmpVideoURI(Uri.parse(newPath), headers);

        if (surfaceView != null) {
            surfaceView.onVideoPathSet();
        }

        MyLog.debugWithTag(tag, "setVideoURI over");

    }

    /**
     * Keeps everything before the last ".flv"; for example, "a/b.flv?x" gives "a/b". A path
     * without ".flv" leaves the earlier baseUrl in place.
     */
    private void extractBaseUrl(String newPath) {
        if (!newPath.isEmpty() && newPath.contains(".flv")) {
            baseUrl = newPath.substring(0, newPath.lastIndexOf(".flv"));
        }
    }


    /**
     * Opens right away. An existing player is reused through setDataSource rather than being
     * replaced.
     */
    private void setTmpVideoURI(Uri uri, String headers) {
        this.uri = uri;
        this.headers = headers;

        openVideo();
    }


    /**
     * A held SurfaceTexture wins over the view's holder. The Surface built from it is created
     * once, then reused until onSurfaceDestroyed or onSurfaceTextureAvailable releases it. With
     * neither a texture nor a holder, the player gets no output.
     */
    private void attachSurface() {
        if (player == null) {
            return;
        }

        if (surfaceTexture != null) {
            if (displaySurface == null) {
                displaySurface = new Surface(surfaceTexture);
            }
            player.setSurface(displaySurface);

        } else if (surfaceView.getSurfaceHolder() != null) {
            player.setDisplay(surfaceView.getSurfaceHolder());
            MyLog.debugWithTag(tag, "setDisplay");
        }
    }

    /**
     * Each call sets the data source, surface and gravity, then starts asynchronous preparation;
     * the first call also builds and wires the player. The state becomes 1 only if every step
     * succeeds, and any exception sets it to -1 instead.
     */
    public void openVideo() {
        MyLog.debugWithTag(tag, "openVideo");

        if (uri == null) {
            MyLog.infoWithTag(tag, "url or mSurfaceHolder is null return");
            return;
        }

        try {
            // Clears the cached duration so getDuration queries the new source.
            savedPosition = -1;
            sampler = null;

            // Config, volume and listeners are applied only when the player is created. A reused
            // player keeps them, and release clears the listeners before dropping the player.
            if (player == null) {
                // playerType becomes 1 only for ExoMediaPlayer; every other engine sets it to 0.
                if (playerKind == 1) {
                    playerType = 0;
                    player = new MediaPlayerWrapper();
                } else if (playerKind == 2) {
                    playerType = 0;
                    player = new SurfacePlayer(GlobalData.getApplication(), workingMode, bufferDuration, String.valueOf(UserAccountManager.getInstance().getUserId()), PacketSender.getInstance().getConnectionInfo());
                } else if (playerKind == 3) {
                    playerType = 1;
                    player = new ExoMediaPlayer();
                } else {
                    playerType = 0;
                    player = new GalileoPlayer(GlobalData.getApplication(), workingMode, bufferDuration, String.valueOf(UserAccountManager.getInstance().getUserId()), PacketSender.getInstance().getConnectionInfo());
                }

                player.setConfig(ChannelConfig.PLAYER_CONFIG);
                player.setVolume(volumeLeft, volumeRight);

                player.setOnPreparedListener(preparedListener);
                player.setOnVideoSizeChangedListener(videoSizeListener);
                player.setOnCompletionListener(completionListener);
                player.setOnErrorListener(errorListener);
                player.setOnInfoListener(infoListener);
                player.setOnSeekCompleteListener(seekCompleteListener);
            }

            player.setDataSource(uri.toString(), headers);
            // Applies IP lists that setIpList stored before a player existed; both lists must be
            // non-null.
            if (null != ipListHttp && null != ipListLocal) player.setIpList(ipListHttp, ipListLocal);

            if (surfaceView != null) {
                attachSurface();
                surfaceView.adjustVideoSize(landscape);
            }

            //set surface gravity
            if (gravityWidth > 0 && gravityHeight > 0 && surfaceGravity != null) {
                // A gravity given to setSurfaceGravity with both sizes positive takes precedence;
                // otherwise updateGravity chooses one from the screen and video shape.
                player.setSurfaceGravity(surfaceGravity, gravityWidth, gravityHeight);
            } else {
                updateGravity();
            }


            player.setScreenOnWhilePlaying(true);
            // Preparation finishes later: PreparedListener then calls onVideoPrepared, which moves
            // the state to 2 unless the presenter is paused.
            player.prepareAsyncFlagged(hardwareDecode);

            if (callback != null) {
                callback.onLoad();
            }

            state = 1;//执行到这里，才是真正开始开始加载，所以做下标记
            MyLog.debugWithTag(tag, "openVideo 10");
        } catch (IOException ex) {
            MyLog.verboseWithTagAndThrowable(tag, "Unable to open content: " + uri, ex);
            state = -1;
        } catch (IllegalArgumentException ex) {
            MyLog.verboseWithTagAndThrowable(tag, "Unable to open content: " + uri, ex);
            state = -1;
        } catch (Exception e) {
            state = -1;
            MyLog.logThrowable(e);
        }
    }

    /**
     * Returns early when no player exists or an explicit gravity size is set. Otherwise it picks
     * fill when the video's orientation matches the layout and the screen is not exactly 9:16, and
     * fit in every other case. Example in portrait, short side 1080: a screen height of 2340 gives
     * 17280 against 21060, so a 720x1280 video fills; a height of 1920 gives 17280 against 17280,
     * so it fits.
     */
    final void updateGravity() {
        if (player == null || gravityWidth != 0 || gravityHeight != 0) {
            return;
        }
        int w = ScreenUtils2.getScreenShortSide();
        int h = ScreenUtils2.getScreenHeight();
        // 屏幕是否为 9:16
        int n = w * 16;
        MyLog.debugWithTag(tag, "setGravity mIsLandscape=" + landscape);
        // In landscape, the screen's long side is passed as the width and the short side as the
        // height.
        if (landscape) {
            if (videoWidth > videoHeight && n != h * 9) {
                player.setSurfaceGravity(Player.SurfaceGravity.SurfaceGravityResizeAspectFill, h, w);
            } else {
                player.setSurfaceGravity(Player.SurfaceGravity.SurfaceGravityResizeAspectFit, h, w);
            }
        } else {
            if (videoWidth < videoHeight && n != h * 9) {
                player.setSurfaceGravity(Player.SurfaceGravity.SurfaceGravityResizeAspectFill, w, h);
            } else {
                player.setSurfaceGravity(Player.SurfaceGravity.SurfaceGravityResizeAspectFit, w, h);
            }
        }
    }


    /**
     * Marks the state as prepared, records the prepare time, and builds infoText from the data
     * source and the resolution.
     */
    void onVideoPrepared() {
        MyLog.debugWithTag(tag, "onVideoPrepared");
        state = 2;

        if (player != null) {
            MyLog.debugWithTag(tag, String.format("onPrepared : ( %d x %d )", player.getVideoWidth(), player.getVideoHeight()));
            prepareTime = System.currentTimeMillis();

            serverIp = player.getDataSource();
            serverInfo = "ServerIP: " + serverIp + "\n";
            resolutionInfo = "Resolution: " + player.getVideoWidth() + "x" + player.getVideoHeight() + "\n";
            infoText = serverInfo + resolutionInfo + decodeInfo + networkInfo;
        }

        // PreparedListener stores the player's size in videoWidth and videoHeight just before this
        // call, so the gravity choice uses the real frame shape.
        updateGravity();

    }

    @Override
    public void setVideoPlayerCallBack(VideoPlayerCallBack callback) {
        this.callback = callback;
    }


    /**
     * The stored values survive a reopen. openVideo reapplies them when both sizes are positive,
     * and any non-zero size stops updateGravity from overriding them.
     */
    public void setSurfaceGravity(Player.SurfaceGravity gravity, int width, int height) {
        surfaceGravity = gravity;
        gravityWidth = width;
        gravityHeight = height;

        if (player != null) {
            player.setSurfaceGravity(gravity, width, height);
        }
    }

    /**
     * Seek to the specified msec and flush the player.
     */
    @Override
    public void resumeTo(long msec) {
        if (player == null) {
            return;
        }
        MyLog.debugWithTag(tag, "seekTo " + msec);
        // Zero or negative positions are ignored. seekTo also requires an active player, and flush
        // follows the seek request.
        if (msec > 0) {
            try {
                seekTo(msec);
                player.flush();
            } catch (IllegalStateException e) {
                MyLog.logThrowable(e);
            }
        }
    }

    /**
     * With a player, the lists go straight to it and are not kept; without one, they are stored
     * for openVideo.
     */
    @Override
    public void setIpList(List<String> ipListHttp, List<String> ipListLocal) {
        if (player != null) {
            MyLog.debugWithTag(tag, "mPlayer != null  。setIpList httpIpList=" + ipListHttp + ", localIpList=" + ipListLocal);
            player.setIpList(ipListHttp, ipListLocal);
        } else {
            MyLog.debugWithTag(tag, "mPlayer == null  。setIpList httpIpList=" + ipListHttp + ", localIpList=" + ipListLocal);
            this.ipListHttp = ipListHttp;
            this.ipListLocal = ipListLocal;
        }
    }

    /**
     * In any active state it starts the player and sets state 3. In the error state it resets and
     * re-prepares the same URI instead. State stays -1 there until a later listener changes it.
     */
    @Override
    public void start() {
        MyLog.debugWithTag(tag, "start " + isPlayerActive() + " , mCurrentState = " + state);
        if (isPlayerActive()) {
            player.start();
            state = 3;

            // A pauseTime of 0 means there is no pause to add; it is cleared after adding so one
            // pause is counted only once.
            if (pauseTime != 0) {
                pausedDuration += System.currentTimeMillis() - pauseTime;
            }

            pauseTime = 0;
        } else if (isInError()) {
            // Error recovery reuses the same source, headers and hardware flag as openVideo;
            // failures are only logged.
            player.reset();
            try {
                player.setDataSource(uri.toString(), headers);
                player.prepareAsyncFlagged(hardwareDecode);
                attachSurface();
            } catch (Exception e) {
                MyLog.infoWithThrowable(tag, e);
            }
        }
    }

    /**
     * Resets the engine player but leaves state and listeners unchanged.
     */
    @Override
    public void reset() {
        if (player != null) {
            MyLog.debugWithTag(tag, "reset");
            player.reset();
        }
    }

    /**
     * Pause the playback.
     */
    @Override
    public void pause() {
        // Acts only in an active state. It records the pause time for start's paused-duration sum
        // and stops bit-rate sampling.
        MyLog.debugWithTag(tag, "pause" + state);
        if (player == null) {
            return;
        }

        if (isPlayerActive()) {
            player.pause();
            savedPosition = player.getDuration();
            state = 4;
            pauseTime = System.currentTimeMillis();
            stopBitRateSampling();
        }
    }

    /**
     * release the media player in any state
     */
    @Override
    public void release() {
        // Under the shared LOCK it detaches all six listeners and the surface, releases the
        // engine, and returns to idle with no URI and reconnect turned off. A second call finds no
        // player and does nothing, and onReleased is not sent again.
        MyLog.debugWithTag(tag, "release");
        long ts = System.currentTimeMillis();
        stopBitRateSampling();
        synchronized (LOCK) {
            if (player != null) {
                player.reset();
                player.stop();
                player.setOnPreparedListener(null);
                player.setOnVideoSizeChangedListener(null);
                player.setOnCompletionListener(null);
                player.setOnErrorListener(null);
                player.setOnInfoListener(null);
                player.setOnSeekCompleteListener(null);
                player.setSurface(null);
                player.release2();
                // uri is cleared as well, so setVideoPath must run again before openVideo can
                // create a new player.
                player = null;
                uri = null;
                reconnect = false;
                state = 0;
                if (callback != null) {
                    callback.onReleased();
                }
                MyLog.errorWithTag(tag, "release cost : " + String.valueOf(System.currentTimeMillis() - ts));
            }
        }
    }

    /**
     * Stop the media player if it is not idle.
     */
    @Override
    public void destroy() {
        // Unlike release, keeps the player and its listeners; it only stops the player and marks
        // the state idle, so isPlayerActive is false until openVideo runs again.
        if (player != null) {
            if (state != 0) {
                player.stop();
            }
        }
        state = 0;
    }

    @Override
    public void destroyAndClearResource() {
        // release runs before callback is cleared, so onReleased still reaches the callback.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        release();
        surfaceView = null;
        callback = null;
    }

    /**
     * Get the duration of the movie.
     */
    @Override
    public long getDuration() {
        // Returns -1 without a player or when inactive. Otherwise the first positive duration is
        // cached and returned on later calls until openVideo, or an inactive call, resets the
        // cache. A duration of 0 is not cached and is queried again next time.
        if (player == null) {
            MyLog.debugWithTag(tag, "mPlayer is null");
            return -1;
        }

        if (isPlayerActive()) {
            if (savedPosition > 0) {
                return savedPosition;
            }

            savedPosition = player.getDuration();
            return savedPosition;
        }

        savedPosition = -1;
        return savedPosition;
    }

    /**
     * Once the subscription is unsubscribed and cleared, further calls only log.
     */
    public void stopBitRateSampling() {
        MyLog.infoWithTag(tag, "stopBitRateSampling");
        if (bitRateSubscription != null && !bitRateSubscription.isUnsubscribed()) {
            bitRateSubscription.unsubscribe();
            bitRateSubscription = null;
        }
    }

    /**
     * Get current playing duration.
     */
    @Override
    public long getCurrentPosition() {
        // Returns 0 whenever the player is missing, idle or in error.
        if (isPlayerActive()) {
            return player.getCurrentPosition() - 0;
        }

        return 0;
    }

    /**
     * Get cache position.
     *
     * @return cache position
     */
    @Override
    public long getCurrentCachePosition() {
        if (isPlayerActive()) {
            return player.getBufferedPosition();
        }

        return 0;
    }


    /**
     * Get the position to resume from.
     */
    @Override
    public long getResumePosition() {
        // Unlike getCurrentPosition, asks the player even when the presenter is idle or in error,
        // as long as a player exists.
        if (player != null) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Seek to the position.
     */
    @Override
    public void seekTo(long msec) {
        MyLog.debugWithTag(tag, "seekTo " + msec);

        // Negative positions and inactive players are ignored. Each accepted seek posts a
        // FlagCount event on the default EventBus.
        if (isPlayerActive() && msec >= 0) {
            player.seekTo(msec);
            EventBus.getDefault().post(new CommonModels.FlagCount(false, 1001));
        }
    }


    /**
     * Whether the video is playing.
     */
    @Override
    public boolean isPlaying() {
        // Counts prepared (2) as well as playing (3).
        return state == 2 || state == 3;
    }


    @Override
    public boolean isPaused() {
        return state == 4;
    }

    @Override
    public boolean isPreparing() {
        return state == 1;
    }

    /**
     * Whether player can do some ops.
     */
    private boolean isPlayerActive() {
        // Preparing, prepared, playing, paused and completed all count as active; most playback
        // operations check this first.
        return player != null && state != -1 && state != 0;
    }

    public boolean isInError() {
        return player != null && state == -1;
    }

    public boolean isPlayerReleased() {
        return player == null;
    }

    /**
     * Detaches the player from its output first, then releases the Surface and texture held here,
     * so the next texture gets a fresh Surface. interruptMode then decides whether to release the
     * player, pause it while remembering whether it was playing, or leave it as is.
     */
    public void onSurfaceDestroyed() {
        MyLog.infoWithTag(tag, "onSurfaceDestroyed");

        if (player != null) {
            player.setSurface(null);
        }

        if (displaySurface != null) {
            displaySurface.release();
            displaySurface = null;
        }

        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }

        // Default mode and mode 3 have no case here, so the player is neither paused nor released.
        switch (interruptMode) {
            case INTERRUPT_MODE_RELEASE_CREATE:
                MyLog.infoWithTag(tag, "INTERRUPT_MODE_RELEASE_CREATE");
                release();
                break;
            case INTERRUPT_MODE_PAUSE_RESUME:
                MyLog.infoWithTag(tag, "INTERRUPT_MODE_PAUSE_RESUME");
                // True unless the state was playing, so the surface callbacks restart playback
                // only if it was playing before.
                lastStopped = state != 3;
                pause();
                break;
            case INTERRUPT_MODE_FINISH_OR_ERROR:
                MyLog.infoWithTag(tag, "INTERRUPT_MODE_FINISH_OR_ERROR");
                break;
        }
    }

    /**
     * Releases the previous Surface before adopting the new one, unless it is the same object
     * passed in again.
     */
    public void setSurface(Surface surface) {
        if (displaySurface != null && displaySurface != surface) {
            displaySurface.release();
        }

        displaySurface = surface;

        // interruptMode decides what follows: reopen when reopenOnCreate is set; reattach and
        // restart only if it was playing before; just reattach; reopen with aspect gravity from
        // the stored video size; or, by default, reattach, or open when no player exists.
        switch (interruptMode) {
            case INTERRUPT_MODE_RELEASE_CREATE:
                MyLog.infoWithTag(tag, "INTERRUPT_MODE_RELEASE_CREATE");
                if (reopenOnCreate) {
                    openVideo();
                }
                break;
            case INTERRUPT_MODE_PAUSE_RESUME:
                MyLog.infoWithTag(tag, "INTERRUPT_MODE_PAUSE_RESUME mKsyMediaPlayer is null = " + isPlayerReleased() + " , mLastStopped = " + lastStopped);
                if (!isPlayerReleased()) {
                    player.setSurface(displaySurface);
                    if (!lastStopped) {
                        start();
                    }
                } else {
                    openVideo();
                }
                break;
            case INTERRUPT_MODE_FINISH_OR_ERROR:
                MyLog.infoWithTag(tag, "INTERRUPT_MODE_FINISH_OR_ERROR");
                if (player != null) {
                    player.setSurface(displaySurface);
                }
                break;
            case INTERRUPT_MODE_ESPORT_PAUSE_RESUME:
                MyLog.debugWithTag(tag, "INTERRUPT_MODE_ESPORT_PAUSE_RESUME");
                openVideo();
                MyLog.error("mVideoWidth=" + videoWidth + ",mVideoHeight=" + videoHeight);
                // An explicit gravity with a non-zero size stops later updateGravity calls from
                // replacing it.
                setSurfaceGravity(Player.SurfaceGravity.SurfaceGravityResizeAspect, videoWidth, videoHeight);
                break;
            case INTERRUPT_MODE_DEFAULT:
                MyLog.debugWithTag(tag, "INTERRUPT_MODE_DEFAULT");
                if (player != null) {
                    player.setSurface(displaySurface);
                } else {
                    openVideo();
                }
                break;
        }

    }

    /**
     * Unlike setSurface, it never releases the previous Surface and never opens or restarts
     * playback.
     */
    public void replaceSurface(Surface surface) {
        displaySurface = surface;
        if (player != null) {
            player.setSurface(displaySurface);
        }
    }

    /**
     * attachSurface builds a Surface from the texture only when none is held;
     * onSurfaceTextureAvailable clears the held one first, so its texture is the one used.
     */
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
        attachSurface();
    }

    /**
     * The texture counterpart of setSurface: it drops the old Surface and stores the texture. With
     * no view set, it returns before attaching or opening anything.
     */
    public void onSurfaceTextureAvailable(SurfaceTexture texture) {
        if (displaySurface != null) {
            displaySurface.release();
            displaySurface = null;
        }

        surfaceTexture = texture;

        if (surfaceView == null) {
            return;
        }

        switch (interruptMode) {
            case INTERRUPT_MODE_RELEASE_CREATE:
                MyLog.infoWithTag(tag, "INTERRUPT_MODE_RELEASE_CREATE");
                if (reopenOnCreate) {
                    openVideo();
                }
                break;
            case INTERRUPT_MODE_PAUSE_RESUME:
                MyLog.infoWithTag(tag, "INTERRUPT_MODE_PAUSE_RESUME mPlayer is null = " + isPlayerReleased() + " , mLastStopped = " + lastStopped);
                if (!isPlayerReleased()) {
                    attachSurface();
                    if (!lastStopped) {
                        start();
                    }
                } else {
                    openVideo();
                }
                break;
            case INTERRUPT_MODE_FINISH_OR_ERROR:
                MyLog.infoWithTag(tag, "INTERRUPT_MODE_FINISH_OR_ERROR");
                attachSurface();
                break;
            case INTERRUPT_MODE_ESPORT_PAUSE_RESUME:
                MyLog.debugWithTag(tag, "INTERRUPT_MODE_ESPORT_PAUSE_RESUME");
                openVideo();
                setSurfaceGravity(Player.SurfaceGravity.SurfaceGravityResizeAspect, videoWidth, videoHeight);
                break;
            case INTERRUPT_MODE_DEFAULT:
                MyLog.debugWithTag(tag, "INTERRUPT_MODE_DEFAULT");
                if (player != null) {
                    attachSurface();
                } else {
                    openVideo();
                }
                break;
        }
    }

    /**
     * Reads the engine's size rather than the videoWidth field that the listeners update; returns
     * 0 without a player.
     */
    public int getVideoWidth() {
        return player != null ? player.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return player != null ? player.getVideoHeight() : 0;
    }

    @Override
    public void setVolume(float left, float right) {
        MyLog.infoWithTag(tag, "setVolume");
        volumeLeft = left;
        volumeRight = right;

        if (player != null) {
            player.setVolume(volumeLeft, volumeRight);
        }
    }

    /**
     * openVideo does not apply the stored value, so it takes effect only when a player already
     * exists.
     */
    @Override
    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
        if (player != null) {
            player.setBufferingMode(bufferSize);
        }
    }

    @Override
    public boolean isIdle() {
        return state == 0;
    }

    public void setBufferProgress(float progress) {

    }
}
