/*
 * Hosts an inflated video player above a comment list in a SwipeRefreshLayout, and turns vertical
 * drags and flings into shrink or enlarge steps on the video view. Callers must run addVideoView
 * before setPlayUrl, which picks a local file or the remote url and hands it to the controller.
 * When the player reports onPrepared, the cover is hidden, the start position is applied, playback
 * starts on Wi-Fi or after the user agrees on mobile data, and a one-second Timer keeps the seek
 * bar in step. Touch handling is split between onInterceptTouchEvent, onTouchEvent, two
 * GestureDetectors and the RxJava interval in continueScale. The view registers on EventBus in
 * init and unregisters in destroy, and updateProgressAndPlay follows position events whose name
 * matches playUrl.
 */
package com.xiaomi.channel.micommunity.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.VelocityTrackerCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.dialog.MyAlertDialog;
import com.base.lifecycle.Lifecycle;
import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils2;
import com.base.utils.network.NetworkUtils3;
import com.base.view.BackTitleBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mi.live.data.util.TimeFormatter;
import com.mi.live.data.network.PacketSender;
import com.evteria.live.common.CommonModels;
import com.evteria.live.common.video.PlayVideoMessageActivity;
import com.evteria.live.common.video.VideoFileUtils;
import com.evteria.live.main.R;
import com.evteria.live.video.widget.HotSpotSeekBar;
import com.evteria.live.video.widget.RotatedSeekBar;
import com.evteria.live.video.widget.VideoPlayerCallBack;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.micommunity.video.AdaptiveVideoView;
import com.xiaomi.channel.micommunity.video.VideoController;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class AutoAdaptiveVideoLayout extends FrameLayout implements Lifecycle {
    /**
     * Screen short side, read once when the class loads; every cover width is set to it.
     */
    private static final int SIZE = ScreenUtils2.getScreenShortSide();

    /**
     * Pointer id recorded on ACTION_DOWN so the release velocity is read for that same finger.
     */
    int mScrollPointerId;
    AdaptiveVideoView videoView;
    VideoController controller;

    ImageView imagePlay;
    LinearLayoutManager layoutManager;
    ImageView loadingIv;
    SimpleDraweeView mCoverImage;
    /**
     * Running fling animation from continueScale; checked so that only one interval runs at a
     * time, and cancelled in pause.
     */
    Subscription subscription;

    TextView currentTime;
    TextView totalTime;
    String TAG = "AutoAdaptiveVideoLayout";
    /**
     * Start position from setPlayUrl; onPrepared uses it once, then sets it to 0 so a later
     * prepare does not seek again.
     */
    long initPosition;

    /**
     * Becomes true once the user agrees to play off Wi-Fi; after that neither the play button nor
     * onPrepared asks again.
     */
    boolean hasPermission = false;

    private RecyclerView commentRv;
    private RelativeLayout container;
    private HotSpotSeekBar seekBar;
    private GestureDetector gestureDetector;
    private int mLastInterceptX;
    private int mLastInterceptY;
    private int mInterceptDownX;
    private SwipeRefreshLayout refreshLayout;
    private String url;
    /**
     * Stays false until addVideoView; while false, onInterceptTouchEvent never takes touches, so
     * children get every event.
     */
    private boolean hasVideo = false;
    private VelocityTracker mVelocityTracker;
    /**
     * Checked first by tryToPlayLocalCacheVideo, and used only when it is non-empty and the file
     * exists.
     */
    private String localPath;

    /**
     * Starts as the remote url but may be replaced by a local path. Both event matching and the
     * landscape player use this final value.
     */
    String playUrl;  // 最终传给播放器的地址
    String mCoverUrl = "";


    public AutoAdaptiveVideoLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public AutoAdaptiveVideoLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AutoAdaptiveVideoLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public boolean isHasVideo() {
        return hasVideo;
    }


    /**
     * The isRegistered guard matters because EventBus throws when the same subscriber registers
     * twice.
     */
    private void init(Context context) {
        inflate(context, R.layout.auto_adaptive_video_view, this);
        initGestureDetector();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        container = (RelativeLayout) findViewById(R.id.video_container);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);

        // The 150 px bottom margin leaves room under the list. addVideoView replaces these params
        // with ones that also place the list below the video.
        RelativeLayout.LayoutParams relativeLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLp.setMargins(0, 0, 0, 150);
        refreshLayout.setLayoutParams(relativeLp);
        commentRv = (RecyclerView) findViewById(R.id.comment_rv_a);
        // Comment-list touches also go to recyclerDetector, so a fling on the list can carry on
        // scaling the video. The detector's fling callback returns false, so the list keeps its
        // own scrolling.
        commentRv.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return recyclerDetector.onTouchEvent(event);
            }
        });

        initRecycler();

    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Throws unless addVideoView has already created videoView and controller. The position is
     * stored first and applied later in onPrepared.
     */
    public void setPlayUrl(String url, int playPosition) {
        this.initPosition = playPosition;
        if (videoView == null) {
            throw new IllegalStateException("please invoke addVideoView() before setPlayUrl(String url)");
        }

        this.url = url;
        this.playUrl = url;
        tryToPlayLocalCacheVideo();
    }

    /**
     * Source order is the explicit localPath if its file exists, then a downloaded copy of url,
     * then the remote url itself. Whichever wins becomes playUrl through setPathOrUrl.
     */
    private void tryToPlayLocalCacheVideo() {
        MyLog.debugWithTag(TAG, "  tryToPlayLocalCacheVideo  ");
        String path = "";
        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            path = localPath;
            setPathOrUrl(path);
        } else {
            String downloadedFilePath = VideoFileUtils.findDownloadedFile(url);
            if (!TextUtils.isEmpty(downloadedFilePath)) {
                path = downloadedFilePath;
                setPathOrUrl(path);
            } else {
                setPathOrUrl(playUrl);
            }
        }
    }

    private void setPathOrUrl(String pathOrUrl) {
        playUrl = pathOrUrl;
        MyLog.infoWithTag(TAG, "setVideoPath ： " + pathOrUrl);
        // The retry count passed to the controller comes from PacketSender's maximum retry
        // setting.
        controller.setVideoPath(pathOrUrl, PacketSender.getInstance().getMaxRetry());
    }


    /**
     * Decides per move step, comparing with the previous position rather than the down point. An
     * upward step is taken when the video can still shrink. A downward step is taken when the list
     * is at its top.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!hasVideo) {
            return false;
        }

        boolean intercepted = false;
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                intercepted = false;
                mLastInterceptX = mInterceptDownX = x;
                mLastInterceptY = y;
                // The down event is passed to the detector, even though this view does not
                // intercept it, so the detector has a start event once a later move is
                // intercepted.
                gestureDetector.onTouchEvent(ev);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int deltaX = x - mLastInterceptX;
                int deltaY = y - mLastInterceptY;

                // A negative deltaY means the finger moved up.
                if (deltaY < 0 && videoView != null && videoView.narrowAble()) {
                    // 缩小
                    intercepted = true;
                } else if (deltaY > 0) {
                    // 放大
                    if (layoutManager != null && layoutManager.findFirstCompletelyVisibleItemPosition() <= 0) {
                        intercepted = true;
                    }
                }
                mLastInterceptX = x;
                mLastInterceptY = y;
                break;
            }
            case MotionEvent.ACTION_UP: {
                mLastInterceptX = mLastInterceptY = mInterceptDownX = 0;
                break;
            }
            default:
                break;
        }

        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;

        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        boolean initVelocityTrackerIfNotExists = true;
        MotionEvent vtev = MotionEvent.obtain(event);


        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mScrollPointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_UP:
                mVelocityTracker.addMovement(vtev);
                initVelocityTrackerIfNotExists = false;
                // Velocity is in pixels per second, capped at the system fling maximum. It is
                // negated so that an upward flick gives a positive value, matching the sign rule
                // in continueScale.
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                float vScrollY = -VelocityTrackerCompat.getYVelocity(mVelocityTracker, mScrollPointerId);

                continueScale(vScrollY);

                resetTouch();
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                resetTouch();
                break;
        }
        if (initVelocityTrackerIfNotExists) {
            mVelocityTracker.addMovement(vtev);
        }

        vtev.recycle();

        // onDown returns true, so the down event is reported as handled and the rest of the
        // gesture keeps coming to this view.
        if (videoView != null) {
            handled = gestureDetector.onTouchEvent(event);
        }
        return handled;
    }

    private void resetTouch() {
        if (mVelocityTracker != null) {
            mVelocityTracker.clear();
        }
    }

    /**
     * Initialised after the FrameLayout super constructor has returned, so getContext() already
     * gives the context.
     */
    float mMaxFlingVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
    /**
     * Steps left in the fling animation. It is shared between calls, so a new fling during a
     * running animation only resets this count.
     */
    int countDown = 0;

    /**
     * Ignores speeds under 1500 px/s. Otherwise it sets countDown to |v|/300+10: for 3000 that is
     * 20. Every 10 ms it lowers countDown and moves the video by the new count, so the steps
     * shrink as 19, 18 … 1, 190 px in total. A positive velocity gives negative distances.
     */
    final void continueScale(final float velocity) {
        if (Math.abs(velocity) < 1500) {
            return;
        }
        countDown = (int) (Math.abs(velocity)) / 300 + 10;
        // An animation is already running; the refreshed countDown lengthens it instead of
        // starting a second interval.
        if (subscription != null && !subscription.isUnsubscribed()) {
            return;
        }
        subscription = Observable.interval(10, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .takeUntil(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long aLong) {
                        return countDown == 0;
                    }
                })
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // countDown only goes down while the video can still narrow or zoom.
                        if (videoView != null && (videoView.narrowAble() || videoView.zoomable())) {
                            countDown--;
                            if (countDown <= 0) {
                                subscription.unsubscribe();
                                return;
                            }
                            videoView.setScrollDistance(velocity > 0 ? -countDown : countDown);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        MyLog.infoWithTag(TAG, "onScroll throwable： " + throwable.toString());
                    }
                });
    }

    /**
     * This listener is fed by both onInterceptTouchEvent and onTouchEvent. Only onScroll acts; it
     * always returns false.
     */
    private void initGestureDetector() {
        gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }


            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                int absY = (int) (Math.abs(distanceY));
                int absX = (int) (Math.abs(distanceX));

                // Mostly horizontal steps are left alone.
                if (absX > absY) {
                    return false;
                }

                // An upward step while the finger is still below its start point is ignored.
                if (e2 != null && e1 != null && e2.getY() > e1.getY() && distanceY > 0) {
                    return false;
                }

                // Single steps over 450 px are dropped as jumps.
                if (absY > 450) {
                    return false;
                }

                // Steps over 50 px are split into 40 px chunks plus a remainder. For example, absY
                // 130 gives three calls of ±40 and one of ±10. A positive distanceY (finger moving
                // up) gives negative distances.
                if (videoView != null && (videoView.narrowAble() || videoView.zoomable())) {
                    if (absY > 50) {
                        for (int index = 0; index < absY / 40; index++) {
                            videoView.setScrollDistance(distanceY > 0 ? -40 : 40);
                        }
                        videoView.setScrollDistance(distanceY > 0 ? -absY % 40 : absY % 40);
                    } else {
                        videoView.setScrollDistance(distanceY > 0 ? -absY : absY);
                    }
                }

                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                MyLog.debugWithTag(TAG, "onScroll ：velocityY " + velocityY);
                return false;
            }
        });
    }

    /**
     * Sizes the cover from the image dimensions. A portrait or square image with no zero side
     * keeps its ratio: SIZE 1080 with 720x1280 gives 1080x1920. Any other image uses 16:9:
     * 1080x607. It then inflates the player, gets the controller and sets up the seek bar, and
     * setPlayUrl relies on all of these.
     */
    public void addVideoView(String coverUrl, int imageH, int imageW, boolean clickable) {
        hasVideo = true;
        mCoverUrl = coverUrl;
        findCoverImage(clickable);
        loadingIv = (ImageView) findViewById(R.id.loading_iv_1);
        mCoverImage.setVisibility(View.VISIBLE);
        mCoverImage.setImageURI(coverUrl);

        RelativeLayout.LayoutParams coverLp = (RelativeLayout.LayoutParams) mCoverImage.getLayoutParams();
        if (imageW <= imageH && imageW != 0 && imageH != 0) {
            coverLp.width = SIZE;
            coverLp.height = SIZE * imageH / imageW;
        } else {
            coverLp.width = SIZE;
            coverLp.height = SIZE * 9 / 16;
        }

        loadingIv.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        View video = LayoutInflater.from(getContext()).inflate(R.layout.viewstub_video_player_adaptive, null);
        videoView = (AdaptiveVideoView) video.findViewById(R.id.adaptive_video);
        imagePlay = (ImageView) video.findViewById(R.id.seekbar_video_play);
        View rotateView = video.findViewById(R.id.video_landscape);
        // Wide images get the landscape button, and the same test puts the video view in fixed
        // mode.
        rotateView.setVisibility(imageW > imageH ? View.VISIBLE : View.GONE);
        rotateView.setOnClickListener(clickListener);
        imagePlay.setVisibility(View.VISIBLE);
        imagePlay.setOnClickListener(clickListener);

        // Inserted at index 0 so the player sits below the container's other children.
        container.addView(video, 0, lp);

        controller = videoView.getController();
        videoView.setScrollDistance(0);
        videoView.setIsFixedMode(imageW > imageH);
        controller.setVideoPlayerCallBack(callBack);
        // The list is now laid out below the video layout, again with the 150 px bottom margin.
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.BELOW, R.id.adaptive_video_lay);
        lp.setMargins(0, 0, 0, 150);
        refreshLayout.setLayoutParams(lp);
        initVideoSeekBar(video);
        BackTitleBar titleBar = (BackTitleBar) video.findViewById(R.id.adaptive_video_title);
        titleBar.setBackgroundTrans();
        titleBar.getTitleTv().setOnClickListener(clickListener);
        Drawable drawable = GlobalData.app().getResources().getDrawable(com.evteria.live.communication.R.drawable.caricature_details_omnibus_topbar_icon_back_white_normal);
        drawable.setBounds(0, 0, ScreenUtils2.dpToPx(22f), ScreenUtils2.dpToPx(22f));
        titleBar.getTitleTv().setCompoundDrawables(drawable, null, null, null);
        titleBar.getRightImageBtn().setBackgroundResource(R.drawable.top_bar_more);
        titleBar.getRightImageBtn().setOnClickListener(clickListener);
        if (clickable) {
            // Clickable layouts scale from a 16:9 height, and integer division runs first: width
            // 1280 gives 720, and width 1000 gives 62*9 = 558.
            int imageH2 = imageW / 16 * 9;
            videoView.initScale(imageH2, imageW, clickable);
        } else {
            videoView.initScale(imageH, imageW, clickable);
        }

    }

    /**
     * Back and more clicks go to viewClickCallback when one is set. The play button toggles
     * playback, asking before the first play off Wi-Fi. The landscape button opens the full-screen
     * player at the current or last paused position.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.back_iv) {
                if (viewClickCallback != null) {
                    viewClickCallback.onClick(v);
                }
            } else if (v.getId() == R.id.right_image_btn) {
                if (viewClickCallback != null) {
                    viewClickCallback.onClick(v);
                }
            } else if (v.getId() == R.id.seekbar_video_play) {
                if (controller.isPlaying()) {
                    controller.pause();
                    imagePlay.setBackgroundResource(R.drawable.video_chat_message_frame_play_normal);
                } else {
                    if (NetworkUtils3.isWifiConnected(GlobalData.app()) || hasPermission) {
                        playVideo();

                    } else {
                        new MyAlertDialog.Builder(getContext())
                                .setMessageRes(R.string.play_video_tip_title)
                                .setPositiveButtonRes(R.string.confirm, (dialogInterface, i) -> {
                                    hasPermission = true;
                                    playVideo();
                                })
                                .setNegativeButtonRes(R.string.no, (dialogInterface, i) -> dialogInterface.dismiss())
                                .create().show();
                    }
                }
            } else if (v.getId() == R.id.video_landscape) {
                // When the video is not playing, the position saved by the last pause is used.
                // When it is playing, the current position is read and playback is paused before
                // the full-screen player opens.
                long pos = mPausePosition;
                if (controller.isPlaying()) {
                    pos = controller.getCurrentPosition();
                    pause();
                }
                // Assumes the hosting context is a BaseActivity; the full-screen player gets the
                // final playUrl and the cover url.
                PlayVideoMessageActivity.startVideoPlayback((BaseActivity) getContext(), playUrl, mCoverUrl, 12, pos, true);
            }
        }
    };

    /**
     * Flings on the comment list carry on scaling only while the first visible item is 0 or 1. The
     * velocity is negated so that an upward fling is positive, as in onTouchEvent.
     */
    GestureDetector recyclerDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (layoutManager != null) {
                if (layoutManager.findFirstVisibleItemPosition() <= 1) {
                    continueScale(-velocityY);
                }
            }
            return false;
        }
    });

    /**
     * Clickable and non-clickable layouts each use their own cover view.
     */
    private void findCoverImage(boolean clickable) {
        if (clickable) {
            mCoverImage = (SimpleDraweeView) findViewById(R.id.video_cover_);
        } else {
            mCoverImage = (SimpleDraweeView) findViewById(R.id.adaptive_video_cover);
        }
    }

    public void setClickCallback(OnClickListener viewClickCallback) {
        this.viewClickCallback = viewClickCallback;
    }

    OnClickListener viewClickCallback;

    /**
     * Dragging only updates the current-time label. Letting go seeks and resumes at percent times
     * duration: 0.25 of 60000 ms gives 15000. Pager scrolling is turned off for the length of the
     * drag through EventBus events.
     */
    private void initVideoSeekBar(View video) {
        seekBar = (HotSpotSeekBar) video.findViewById(R.id.video_seek_bar);
        currentTime = (TextView) video.findViewById(R.id.video_time_tv);
        totalTime = (TextView) video.findViewById(R.id.video_time_total_time);
        seekBar.setPlayerPresenter(controller);
        seekBar.setOnRotatedSeekBarChangeListener(new RotatedSeekBar.OnRotatedSeekBarChangeListener() {
            @Override
            public void onProgressChanged(RotatedSeekBar seekBar, float progress, boolean fromUser) {
                float percent = seekBar.getPercent();
                float maxPercent = seekBar.getMaxPercent();
                if (percent >= 0 && percent <= maxPercent) {
                    int time = (int) (controller.getDuration() * percent);
                    currentTime.setText(TimeFormatter.formatDuration(time));
                }
            }

            @Override
            public void onStartTrackingTouch(RotatedSeekBar seekBar) {
                EventBus.getDefault().post(new EventClass.ViewPagerCanScroll(false));
            }

            @Override
            public void onStopTrackingTouch(RotatedSeekBar seekBar) {
                EventBus.getDefault().post(new EventClass.ViewPagerCanScroll(true));
                float percent = seekBar.getPercent();
                float maxPercent = seekBar.getMaxPercent();
                if (percent >= 0 && percent <= maxPercent) {
                    int time = (int) (controller.getDuration() * percent);
                    controller.seekTo(time);
                    controller.resumeTo(time);
                    imagePlay.setBackgroundResource(R.drawable.wide_video_play_pause);
                }

            }
        });

    }

    public RecyclerView getRecycler() {
        return commentRv;
    }

    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }


    /**
     * onPrepared pauses at once, so playback only starts under the network rules below. Mobile
     * data without permission shows a dialog, Wi-Fi starts at once, and any other network type
     * stays paused. The progress timer starts in every case.
     */
    VideoPlayerCallBack callBack = new VideoPlayerCallBack() {
        @Override
        public void requestOrientation(int orientation) {
        }

        @Override
        public void onPrepared() {
            mCoverImage.setVisibility(View.GONE);
            loadingIv.setVisibility(View.GONE);
            totalTime.setText(String.valueOf(TimeFormatter.formatDuration(controller
                    .getDuration())));
            controller.pause();

            if (initPosition > 0) {
                controller.seekTo(initPosition);
                initPosition = 0;
            }

            if (NetworkUtils3.getNetworkType(GlobalData.app()) == ConnectivityManager.TYPE_MOBILE && !hasPermission) {
                new MyAlertDialog.Builder(getContext())
                        .setMessageRes(R.string.play_video_tip_title)
                        .setPositiveButtonRes(R.string.confirm, (dialogInterface, i) -> {
                            hasPermission = true;
                            imagePlay.setBackgroundResource(R.drawable.wide_video_play_pause);
                            controller.start();
                        })
                        .setNegativeButtonRes(R.string.no, (dialogInterface, i) -> {
                            imagePlay.setBackgroundResource(R.drawable.video_chat_message_frame_play_normal);
                            dialogInterface.dismiss();
                        })
                        .create().show();
            } else {
                if (NetworkUtils3.getNetworkType(GlobalData.app()) == ConnectivityManager.TYPE_WIFI) {
                    imagePlay.setBackgroundResource(R.drawable.wide_video_play_pause);
                    controller.start();
                }
            }
            startTimer();
        }

        @Override
        public void onLoad() {
        }

        @Override
        public void onInfo(Message msg) {
        }

        public void onInfo(int info) {
        }

        @Override
        public void onCompletion() {
        }

        @Override
        public void onError(int errorType) {
        }

        public void onBufferingUpdate(int percent) {
        }

        @Override
        public void onReleased() {
        }

        @Override
        public void onSeekComplete() {
        }
    };

    /**
     * Saved by pause and read by the landscape button when the video is not playing.
     */
    long mPausePosition;

    @Override
    public void start() {

    }

    /**
     * Also stops any running fling animation. The progress timer keeps ticking.
     */
    @Override
    public void pause() {
        if (controller != null) {
            mPausePosition = controller.getCurrentPosition();
            controller.pause();
            imagePlay.setBackgroundResource(R.drawable.video_chat_message_frame_play_normal);
        }

        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Unlike pause, this also cancels the progress timer.
     */
    @Override
    public void stop() {
        if (controller != null) {
            controller.pause();
            stopTimer();
        }
    }

    @Override
    public void resume() {

    }

    /**
     * Destroys and releases the controller, then unregisters from EventBus.
     */
    @Override
    public void destroy() {
        if (controller != null) {
            controller.destroy();
            controller.release();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    protected Timer mTimer;

    /**
     * Ticks every second, starting at once. When a Timer already exists, another task is added to
     * it, so each call adds one more ticking task.
     */
    final void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(new TickTimerTask(), 0, 1000);
        } else {
            mTimer.schedule(new TickTimerTask(), 0, 1000);
        }
    }

    /**
     * A cancelled Timer cannot schedule again, so the field is cleared and the next startTimer
     * creates a new one.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Runs on the Timer's background thread and posts each update to the view's handler, so the
     * seek bar changes on the main thread. The tick is skipped while the view is detached and has
     * no handler.
     */
    class TickTimerTask extends TimerTask {

        private TickTimerTask() {
        }

        @Override
        public void run() {
            if (getHandler() == null) {
                return;
            }
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    updatePlayProgress();
                }
            });
        }
    }

    /**
     * Skips the update while the seek bar is missing, the duration is not yet known (zero or
     * less), or the position is past the end. Otherwise 15000 of 60000 ms sets the bar to 0.25.
     */
    protected void updatePlayProgress() {
        if (seekBar == null) {
            return;
        }

        long position = controller.getCurrentPosition();
        long duration = controller.getDuration();
        if (duration <= 0) {
            return;
        }
        if (position > duration) {
            return;
        }
        float percent = position / (duration * 1.0f);
        if (percent >= 0 && percent <= 1) {
            seekBar.setPercent(percent);
        }
    }


    /**
     * Used by the play button, directly or after the mobile-data dialog; starts playback and the
     * progress timer together.
     */
    final void playVideo() {
        controller.start();
        startTimer();
        imagePlay.setBackgroundResource(R.drawable.wide_video_play_pause);
    }

    private void initRecycler() {
    }

    /**
     * Handles events whose name equals playUrl, so a local file is matched by its path. An enabled
     * entry seeks and resumes; a disabled one seeks and pauses. The seek bar is then refreshed at
     * once instead of waiting for the next tick.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateProgressAndPlay(CommonModels.TimedEntry timedEntry) {
        if (timedEntry != null && timedEntry.name.equals(playUrl)) {
            if (timedEntry.enabled) {
                controller.seekTo(timedEntry.duration);
                controller.resumeTo(timedEntry.duration);
                imagePlay.setBackgroundResource(R.drawable.wide_video_play_pause);
            } else {
                controller.seekTo(timedEntry.duration);
                pause();
                imagePlay.setBackgroundResource(R.drawable.video_chat_message_frame_play_normal);
            }

            updatePlayProgress();
        }
    }

}
