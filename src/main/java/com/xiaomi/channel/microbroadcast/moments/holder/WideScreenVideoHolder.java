/*
 * Plays a feed's video inline in a fixed 16:9 box with a cover, play/pause button, mute toggle and
 * seek bar, and opens the full playback screen at the current position from an expand button.
 * Binding stops the old video, resizes the box and stores the video URL. The first play request is
 * posted as a VideoPlayEvent on EventBus, and later clicks pause or resume directly. The first
 * onPrepared sets mHasLoaded and starts a one-second Timer that updates the seek bar; completion,
 * error and resetInfo stop it. The watch position is kept on the FeedInfo and optionally in
 * WatchProgressHelper history, and destroy() is needed to release the player, stop the timer and
 * unregister from EventBus.
 */
package com.xiaomi.channel.microbroadcast.moments.holder;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.dialog.MyAlertDialog;
import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.FileUri;
import com.base.image.fresco.request.ImageRequest;
import com.base.image.fresco.request.UriImageRequest;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.display.ScreenUtils2;
import com.base.utils.network.NetworkUtils3;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mi.live.data.util.TimeFormatter;
import com.mi.live.data.profile.UserProfile;
import com.mi.live.data.repository.model.VideoContent;
import com.evteria.live.common.CommonModels;
import com.evteria.live.common.video.PlayVideoMessageActivity;
import com.evteria.live.main.R;
import com.evteria.live.video.widget.HotSpotSeekBar;
import com.evteria.live.video.widget.RotatedSeekBar;
import com.evteria.live.video.widget.VideoPlayerPresenter;
import com.xiaomi.channel.base.LiveApplication;
import com.xiaomi.channel.community.substation.module.BaseFeedData;
import com.xiaomi.channel.community.substation.module.BriefFeedContent;
import com.xiaomi.channel.community.substation.module.FeedInfo;
import com.xiaomi.channel.community.substation.module.MixFeedContent;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.microbroadcast.activity.BoardListActivity;
import com.xiaomi.channel.microbroadcast.moments.MomentsJumpListener;
import com.xiaomi.channel.mitalkchannel.holder.IVideoHolder;
import com.xiaomi.channel.video.SmallVideoPlayerView;
import com.xiaomi.channel.video.WatchProgressHelper;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/***
 * 横屏视频样式
 */
public class WideScreenVideoHolder extends PhotoHolder implements com.xiaomi.channel.mitalkchannel.holder.IVideoHolder {
    /**
     * Non-null only while the progress timer runs; startTimer checks it so at most one timer ticks
     * at a time.
     */
    protected Timer mTimer;
    VideoContent mVideo;
    String mVideoUrl;
    /**
     * Position captured in pause(); the expand button uses it when the video is not playing, so
     * the full screen continues from where the user stopped.
     */
    long pausePosition;
    /**
     * Starts muted to match setSoundsEnable(!mMute) in the constructor, but every bindFeedContent
     * with a video sets it back to false.
     */
    private boolean mMute = true;
    // 记录view的位置，用于滑动过程中判断是否还在外面
    private Rect mCurrentViewRect = new Rect();
    /**
     * True from the first onPrepared until resetInfo; play-button and cover clicks use it to
     * choose between pause/resume and posting a new VideoPlayEvent.
     */
    boolean mHasLoaded = false;
    private boolean mShowOperationView = false; //是否显示中间的播放按钮
    /**
     * Reassigned to 12 or 11 in bindFeedContent in the same pass that sets mVideo, so the expand
     * button (which needs mVideo) passes one of those two values.
     */
    int mOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    /**
     * Computed once when the class loads; setParams uses it as the width of the video box.
     */
    private final static int SIZE = ScreenUtils2.getScreenShortSide();

    RelativeLayout mVideoRoot;
    BaseImageView mCenterCoverIv;
    BaseImageView mCoverImage;
    SmallVideoPlayerView mVideoPlayerView;
    RelativeLayout mPlayBtn;
    ImageView mMuteBtn;
    TextView videoTitle;
    TextView videoPlayCount;
    SimpleDraweeView bottomAvatar;
    ImageView followBtn;
    TextView videoTag;
    TextView duration;
    ImageView imagePlay;
    VideoPlayerPresenter mVideoPlayerPresenter;
    View seekBarRoot;
    TextView textViewCurrentTime;
    TextView textViewTotalTime;
    HotSpotSeekBar mSeekBar;
    private WatchProgressHelper mProgressHelper;
    /**
     * Height-to-width ratio of 9:16, the same ratio setParams applies with integer math.
     */
    public static final float DEFAULT_RATIO = 9f / 16f;

    public WideScreenVideoHolder(View v) {
        super(v);
        currentHolderWideVideo = true;

        mVideoRoot = (RelativeLayout) v.findViewById(R.id.video_rl);
        mCenterCoverIv = (BaseImageView) v.findViewById(R.id.image);
        mCoverImage = (BaseImageView) v.findViewById(R.id.image_cover);
        // Cover clicks go to the R.id.image branch of onClick: request playback before loading,
        // toggle the overlay after.
        mCenterCoverIv.setOnClickListener(this);
        mVideoPlayerView = (SmallVideoPlayerView) v.findViewById(R.id.player);
        mPlayBtn = (RelativeLayout) v.findViewById(R.id.play_btn);
        mPlayBtn.setOnClickListener(this);
        mMuteBtn = (ImageView) v.findViewById(R.id.mute_btn);
        mMuteBtn.setOnClickListener(this);
        videoTitle = (TextView) v.findViewById(R.id.video_title);
        videoPlayCount = (TextView) v.findViewById(R.id.video_play_count);
        // imgAvatar and txtName are reassigned to this layout's avatar and author views; both open
        // the owner's personal page.
        imgAvatar = v.findViewById(R.id.bottom_avatar);
        imgAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToPersonalPage();
            }
        });
        txtName = v.findViewById(R.id.author);
        txtName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToPersonalPage();
            }
        });
        followBtn = v.findViewById(R.id.wide_bottom_follow);
        followBtn.setOnClickListener(this);
        videoTag = v.findViewById(R.id.video_tag);

        duration = v.findViewById(R.id.wide_video_duration);
        imagePlay = v.findViewById(R.id.image_play);
        View video_landscape = v.findViewById(R.id.video_landscape);
        video_landscape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mVideo != null) {
                    long pos = 0;
                    // Reads the live position and pauses the inline player when playing; pause()
                    // also stores that position on the FeedInfo.
                    if (isPlaying()) {
                        pos = mVideoPlayerPresenter.getCurrentPosition();
                        pause();
                    } else {
                        pos = pausePosition;
                    }
                    //跳转详情页
                    PlayVideoMessageActivity.startVideoPlayback((BaseActivity) v.getContext(), mVideo.getUrl(), mVideo.getCoverUrl(), mOrientation, pos, true);

                }
            }
        });

        // The presenter is shared by the seek bar, progress updates and play-state checks, so it
        // is taken once here from the player view.
        mVideoPlayerPresenter = mVideoPlayerView.getVideoPlayerPresenter();
        mVideoPlayerPresenter.setPlayMode(0);
        mVideoPlayerPresenter.setIsWatch(true);
        mVideoPlayerPresenter.setMode(0);

        // Four-second hide delay for the player's own seek bar; play() lowers it to three seconds
        // when that container is hidden.
        mVideoPlayerView.setSeekBarHideDelay(4000);
        mVideoPlayerView.setTransMode(1);
        mVideoPlayerView.setSoundsEnable(!mMute);
        mVideoPlayerView.setShowLoadingAnim(true);

        mVideoPlayerView.setPlayerCallBack(new SmallVideoPlayerView.PlayerCallBack() {
            @Override
            public void onPrepared() {
                // Guarded by mHasLoaded so the cover, title, tag and duration are hidden and the
                // timer is started only once per load.
                if (!mHasLoaded) {
                    MyLog.infoWithTag(TAG, "mVideoPlayView onPrepared");
                    setVideoCoverVisible(false);
                    videoTitle.setVisibility(View.GONE);
                    videoTag.setVisibility(View.GONE);
                    duration.setVisibility(View.GONE);
                    mCoverImage.setVisibility(View.GONE);
                    // textViewTotalTime is assigned further down this constructor, which is fine
                    // because the callback only fires once playback has begun.
                    textViewTotalTime.setText(String.valueOf(TimeFormatter.format(mVideoPlayerPresenter.getDuration())));
                    imagePlay.setBackgroundResource(R.drawable.wide_video_play_pause);
                    startTimer();
                    mHasLoaded = true;
                }
            }

            @Override
            public void onLoad() {
                MyLog.infoWithTag(TAG, "mVideoPlayView onLoad");
            }

            @Override
            public void onCompleted() {
                MyLog.infoWithTag(TAG, "mVideoPlayView onCompleted");
                // Completion and error both restore the cover UI and write progress 0 with
                // history, so the next play starts from the beginning because seekToLastProgress
                // ignores 0.
                resetInfo();
                saveProgress(0, true);
            }

            @Override
            public void onError(int what) {
                resetInfo();
                saveProgress(0, true);
            }
        });


        seekBarRoot = v.findViewById(R.id.seekbar_root);
        seekBarRoot.setVisibility(View.INVISIBLE);
        textViewCurrentTime = (TextView) v.findViewById(com.live.module.common.R.id.video_time_tv);
        textViewTotalTime = (TextView) v.findViewById(com.live.module.common.R.id.video_time_total_time);
        mSeekBar = (HotSpotSeekBar) v.findViewById(com.live.module.common.R.id.video_seek_bar);
        mSeekBar.setPlayerPresenter(mVideoPlayerPresenter);
        mSeekBar.setOnRotatedSeekBarChangeListener(new RotatedSeekBar.OnRotatedSeekBarChangeListener() {
            @Override
            public void onProgressChanged(RotatedSeekBar seekBar, float progress, boolean fromUser) {
                float percent = seekBar.getPercent();
                float maxPercent = seekBar.getMaxPercent();
                // Converts the bar fraction to milliseconds for the time label, e.g. a 120000 ms
                // video at percent 0.25 shows 30000 ms; values above maxPercent or below 0 leave
                // the label unchanged.
                if (percent >= 0) {
                    if (percent <= maxPercent) {
                        int time = (int) (mVideoPlayerPresenter.getDuration() * percent);
                        textViewCurrentTime.setText(TimeFormatter.format(time));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(RotatedSeekBar seekBar) {
                // Stops the pager from scrolling while the thumb is dragged; onStopTrackingTouch
                // enables it again.
                EventBus.getDefault().post(new EventClass.ViewPagerCanScroll(false));
            }

            @Override
            public void onStopTrackingTouch(RotatedSeekBar seekBar) {
                EventBus.getDefault().post(new EventClass.ViewPagerCanScroll(true));
                float percent = seekBar.getPercent();
                float maxPercent = seekBar.getMaxPercent();
                if (percent >= 0) {
                    if (percent <= maxPercent) {
                        // Seeks to the released fraction of the duration, then resume() restarts
                        // playback and schedules the overlay to hide after three seconds.
                        int time = (int) (mVideoPlayerPresenter.getDuration() * percent);
                        mVideoPlayerView.seekTo(time);
                        resume();

                    }
                }
            }
        });
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped; a model that is not a FeedInfo is passed on as
                // null.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (mJumpListener != null) {
                    FeedInfo feedInfo = mViewModel instanceof FeedInfo ? (FeedInfo) mViewModel : null;
                    ((MomentsJumpListener) mJumpListener).onNoteItemClick(feedInfo);
                }
            }
        });

        mProgressHelper = WatchProgressHelper.getInstance();

        // The guard avoids a second registration, which EventBus rejects; destroy() unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void bindView() {
        super.bindView();
    }

    @Override
    protected void bindFeedContent(BriefFeedContent briefFeedContent) {
        // When mIsFollowRefresh is set, the rebind is skipped entirely, so any current playback
        // and UI are left as they are.
        if (mIsFollowRefresh)
            return;
        // Stops any video left from a previous binding of this recycled holder before new data is
        // applied.
        resetInfo();
        if (briefFeedContent instanceof MixFeedContent) {
            MixFeedContent mixFeedContent = (MixFeedContent) briefFeedContent;
            VideoContent videoContent = mixFeedContent.getVideo();
            // With no video, clearing mVideo and mVideoUrl makes the expand button do nothing and
            // play() log an empty URL; this early return also leaves mContentTv and userInfoRl as
            // they were.
            if (videoContent == null){
                mVideo = null;
                mVideoUrl = null;
                return;
            }
            duration.setText(String.valueOf(TimeFormatter.format(videoContent.getDuration())));
            mVideo = videoContent;
            int videoWidth = videoContent.getWidth();
            int videoHeight = videoContent.getHeight();
            // 12 and 11 are the playback screen's modes, not ActivityInfo constants:
            // MessageVideoFragment forces landscape for 12, so wider-than-tall videos open in
            // landscape and square or taller ones (11) are not rotated.
            mOrientation = videoWidth > videoHeight ? 12 : 11;
            videoTitle.setText(briefFeedContent.getText());
            // The box size ignores the video's own dimensions: width is always SIZE and height
            // SIZE*9/16, e.g. 1080 gives 607.
            setParams(mVideoRoot, videoWidth, videoHeight);
            if (videoContent != null) {
                setParams(mCenterCoverIv, videoWidth, videoHeight);
                loadCover(videoContent.getCoverUrl());
            } else {
                mCenterCoverIv.setVisibility(View.GONE);
            }
            bindTextFromData((MixFeedContent) briefFeedContent);
            // Each newly bound video starts with sound on, whatever the previous item's mute state
            // was.
            mMute = false;
            setMuteState(mMute);
            mVideoUrl = videoContent.getUrl();
            setVideoCoverVisible(true);
            // Resets the presenter so state from the previous video does not carry into this one.
            mVideoPlayerPresenter.reset();
        } else {
            mCenterCoverIv.setVisibility(View.GONE);
        }
        // The plain text and user-info row of the base layout are hidden for this video style.
        mContentTv.setVisibility(View.GONE);
        userInfoRl.setVisibility(View.GONE);
    }

    @Override
    protected void bindFeedInfo(FeedInfo feedInfo) {
        super.bindFeedInfo(feedInfo);
        // The first category names the tag and makes it clickable; onClick opens that category's
        // board list.
        if (videoTag != null && feedInfo.getCategory() != null && feedInfo.getCategory().size() > 0) {
            videoTag.setText(feedInfo.getCategory().get(0).getName());
            videoTag.setOnClickListener(this);
        }
        // A non-empty feed title replaces the text set from the content in bindFeedContent.
        if (videoTitle != null && !TextUtils.isEmpty(feedInfo.getFeedTitle())) {
            videoTitle.setText(feedInfo.getFeedTitle());
        }
    }

    /**
     * Returns the holder to its pre-play state and clears mHasLoaded, so the next click posts a
     * VideoPlayEvent instead of resuming.
     */
    final void resetInfo() {
        mVideoPlayerView.stop();
        mSeekBar.setPercent(0);
        stopTimer();
        setVideoCoverVisible(true);
        // This hides the seek bar, title, play button and cover image; the lines below make the
        // last three visible again, so only the seek bar stays hidden.
        showOperationView(false);
        duration.setVisibility(View.VISIBLE);
        mPlayBtn.setVisibility(View.VISIBLE);
        videoTitle.setVisibility(View.VISIBLE);
        mCoverImage.setVisibility(View.VISIBLE);
        videoTag.setVisibility(View.VISIBLE);
        mHasLoaded = false;
    }

    private void setParams(View mediaContainer, int width, int height) {
        ViewGroup.LayoutParams params = mediaContainer.getLayoutParams();
        params.width = SIZE;
        params.height = params.width * 9 / 16;
        mediaContainer.setLayoutParams(params);
    }

    private void loadCover(String url) {
        // An empty URL clears the cover rather than keeping the previous item's image.
        if (TextUtils.isEmpty(url)) {
            mCenterCoverIv.setImageDrawable(null);
            return;
        }
        ImageRequest request;
        // URLs starting with "http" (which includes https) load as remote URIs, anything else as a
        // local file path.
        if (url.startsWith("http")) {
            request = new UriImageRequest(url);
        } else {
            request = new FileUri(url);
        }

        request.setLocalOnly(false);
        // Requests the cover at the view's current size.
        request.setWidth(mCenterCoverIv.getWidth());
        request.setHeight(mCenterCoverIv.getHeight());
        FrescoImageLoader.load(mCenterCoverIv, request);
    }

    final void showOperationView(boolean isShow) {
        // Cancels any pending auto-hide so an earlier delayed hide cannot close an overlay just
        // shown again.
        itemView.removeCallbacks(mHideOperationViewRunnable);
        mShowOperationView = isShow;
        seekBarRoot.setVisibility(isShow ? View.VISIBLE : View.GONE);
        videoTitle.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mPlayBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mCoverImage.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private Runnable mHideOperationViewRunnable = new Runnable() {
        @Override
        public void run() {
            showOperationView(false);
        }
    };

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Before the video has loaded, a cover tap requests playback; afterwards it toggles the
        // overlay, which hides itself after three seconds only while playing.
        if (view.getId() == R.id.image) {
            if (mVideo != null) {
                if (mHasLoaded) {
                    if (mShowOperationView) {
                        showOperationView(false);
                    } else {
                        showOperationView(true);
                        if (isPlaying()) {
                            itemView.postDelayed(mHideOperationViewRunnable, 3000);
                        }
                    }
                } else {
                    EventBus.getDefault().post(new EventClass.VideoPlayEvent(this));
                }
            }
        } else if (view.getId() == R.id.play_btn) {
            // When offline and not playing, a confirm dialog runs playVideo only if the user
            // agrees; otherwise the click toggles playback at once.
            if (!NetworkUtils3.isNetworkAvailable(GlobalData.getApplication()) && !isPlaying()) {
                new MyAlertDialog.Builder(view.getContext())
                        .setMessageRes(R.string.play_video_tip_title)
                        .setPositiveButtonRes(R.string.confirm, (dialog, which) -> playVideo())
                        .setNegativeButtonRes(R.string.no, (dialog, which) -> dialog.dismiss())
                        .create().show();
            } else {
                playVideo();
            }
        } else if (view.getId() == R.id.mute_btn) {
            MyLog.infoWithTag(TAG, " ONCLICK mute btn : " + mMute);
            // Flips the mute flag; setMuteState applies it to the player and the icon.
            mMute = !mMute;
            setMuteState(mMute);
        } else if (view.getId() == R.id.wide_bottom_follow) {
            if (this.mViewModel != null && (this.mViewModel instanceof FeedInfo)) {
                FeedInfo feedInfo = (FeedInfo) this.mViewModel;
                // Follow is forwarded only to a MomentsJumpListener and only when the feed has an
                // owner.
                if(mJumpListener instanceof MomentsJumpListener && feedInfo.getFeedOwner() != null) {
                    ((MomentsJumpListener) mJumpListener).onClickFollow(feedInfo.getFeedOwner());
                }
            }
        } else if (view.getId() == R.id.video_tag) {
            if (this.mViewModel != null && (this.mViewModel instanceof FeedInfo)) {
                FeedInfo feedInfo = (FeedInfo) this.mViewModel;
                if (feedInfo.getCategory() != null && feedInfo.getCategory().size() > 0) {
                    BoardListActivity.openActivity((Activity) view.getContext(), feedInfo.getCategory().get(0).getId(), feedInfo.getCategory().get(0).getName());
                }
            }
        }
    }

    final void setVideoCoverVisible(boolean isVisible) {
        // The cover is made transparent rather than hidden, so it keeps its space and still takes
        // the taps that toggle the overlay during playback.
        mCenterCoverIv.setAlpha(isVisible ? 255 : 0);
        mPlayBtn.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        // The play icon is switched only when showing the cover; onPrepared and resume set the
        // pause icon themselves.
        if (isVisible)
            imagePlay.setBackgroundResource(R.drawable.video_chat_message_frame_play_normal);
    }

    private void setMuteState(boolean mMute) {
        // Muting both disables sound on the view and sets presenter volume to zero, and the icon
        // matches the state.
        mVideoPlayerView.setSoundsEnable(!mMute);
        if (mMute) {
            mMuteBtn.setBackground(GlobalData.getApplication().getResources().getDrawable(
                    R.drawable.mitalk_channel_essence_video_icon_sound_closed_normal));
            mVideoPlayerPresenter.setVolume(0.0f, 0.0f);
        } else {
            mMuteBtn.setBackground(GlobalData.getApplication().getResources().getDrawable(
                    R.drawable.mitalk_channel_essence_video_icon_sound_open_normal));
            mVideoPlayerPresenter.setVolume(1.0f, 1.0f);
        }
    }

    final void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
            // First tick at once, then every 1000 ms; each tick posts a seek-bar update to the UI
            // thread.
            mTimer.schedule(new TickTimerTask(), 0, 1000);
        }
    }

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            // A cancelled Timer cannot be scheduled again, so the field is cleared and startTimer
            // creates a new one.
            mTimer = null;
        }
    }

    protected void updatePlayProgress() {
        if (mSeekBar == null) {
            return;
        }
        long position = mVideoPlayerPresenter.getCurrentPosition();
        long duration = mVideoPlayerPresenter.getDuration();
        // Skipped until the duration is positive, which also avoids dividing by zero; e.g.
        // position 45000 of 180000 ms sets the bar to 0.25.
        if (duration > 0 && position <= duration) {
            float percent = ((float) position) / ((float) duration);
            if (percent >= 0 && percent <= 1)
                mSeekBar.setPercent(percent);
        }
    }

    @Override
    public void play() {
        // Repeated play requests while playing or preparing are ignored, so a second
        // VideoPlayEvent does not restart the video.
        if (isPlaying()) {
            return;
        }
        if (isPreparing()) {
            return;
        }
        MyLog.warnWithTag(TAG, "play " + mPosition);

        String videoUrl = mVideoUrl;
        if (!TextUtils.isEmpty(videoUrl)) {
            // When a proxy is present, the player gets the proxy URL; mVideoUrl keeps the
            // original, which updateProgressAndPlay matches against.
            if (LiveApplication.getProxy() != null) {
                String localVideoUrl = LiveApplication.getProxy().getProxyUrl(videoUrl);
                MyLog.debugWithTag(TAG, "getProxyUrl videoUrl=" + videoUrl + ",localVideoUrl=" + localVideoUrl);
                videoUrl = localVideoUrl;
            }
            mVideoPlayerView.play(videoUrl, false);

            // Seeks right after starting, to the saved position if one is valid.
            seekToLastProgress();
            if (!mVideoPlayerView.isSeekBarContainerVisible()) {
                mVideoPlayerView.setSeekBarPlayBtnVisible(true);
                mVideoPlayerView.setSeekBarHideDelay(3000);
            }
        } else {
            MyLog.error("play video but url is empty!");
        }
    }

    @Override
    public void pause() {
        itemView.removeCallbacks(mHideOperationViewRunnable);
        MyLog.warnWithTag(TAG, "pause : " + mPosition + " progress: " + mVideoPlayerView.getCurrentPosition());
        // Progress is saved on the FeedInfo only, not in the history.
        saveProgress(mVideoPlayerView.getCurrentPosition(), false);
        pausePosition = mVideoPlayerView.getCurrentPosition();
        mVideoPlayerView.pause();
        imagePlay.setBackgroundResource(R.drawable.video_chat_message_frame_play_normal);

    }

    final void resume() {
        itemView.removeCallbacks(mHideOperationViewRunnable);
        // Resuming restarts the three-second timer that hides the overlay.
        itemView.postDelayed(mHideOperationViewRunnable, 3000);
        MyLog.warnWithTag(TAG, "resume " + mPosition);
        mVideoPlayerView.resume();
        imagePlay.setBackgroundResource(R.drawable.wide_video_play_pause);
    }

    final void saveProgress(long position, boolean removeHistory) {
        // The FeedInfo always gets the position; with removeHistory true it is also written to the
        // helper's history under the feed id, as completion and error do with 0.
        if (mViewModel instanceof FeedInfo) {
            ((FeedInfo) mViewModel).setProgress(position);
            if (removeHistory) {
                String id = ((FeedInfo) mViewModel).getFeedId();
                mProgressHelper.putHistoryProgress(id, position);
            }
        }
    }

    private void seekToLastProgress() {
        if (mViewModel instanceof FeedInfo) {
            // The FeedInfo's own progress comes first, with the helper history as fallback when it
            // is 0 or less.
            long progress = ((FeedInfo) mViewModel).getProgress();
            if (progress <= 0) {
                String id = ((FeedInfo) mViewModel).getFeedId();
                progress = mProgressHelper.getHistoryProgress(id);
            }
            MyLog.infoWithTag(TAG, " play seekToLastProgress " + progress + " duration: " + mVideoPlayerPresenter.getDuration());
            // 如果无效进度
            if (progress <= 0) {
                return;
            } else {
                // 进度 过大
                if (mVideoPlayerPresenter.getDuration() > 0 && progress >= mVideoPlayerPresenter.getDuration()) {
                    return;
                }
            }
            mVideoPlayerView.seekTo(progress);
        }
    }

    @Override
    public void destroy() {
        MyLog.warnWithTag(TAG, "destroy " + mPosition);
        // Releases the player, cancels a pending overlay hide, stops the timer and unregisters,
        // since the constructor registered with EventBus.
        mVideoPlayerView.onDestroy();
        itemView.removeCallbacks(mHideOperationViewRunnable);
        stopTimer();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean isPlaying() {
        return mVideoPlayerPresenter.isPlaying();
    }

    private boolean isPreparing() {
        return mVideoPlayerPresenter.isPreparing();
    }

    @Override
    public void onPause() {
        // Only a loaded video saves its position and is fully stopped, so onResume has to load it
        // again through play().
        if (mHasLoaded) {
            saveProgress(mVideoPlayerView.getCurrentPosition(), false);
            resetInfo();
        }
    }

    @Override
    public void onResume() {
        play();
        if (mViewModel instanceof FeedInfo) {
            String id = ((FeedInfo) mViewModel).getFeedId();
            long progress = mProgressHelper.getHistoryProgress(id);
            // Seeks to the history position only when it lies within the duration; a duration that
            // is not yet positive skips the seek.
            if (progress > 0 && progress < mVideoPlayerPresenter.getDuration()) {
                mVideoPlayerView.seekTo(progress);
            }
            MyLog.infoWithTag(TAG, " onResume get id : " + id + " progress: " + progress);
        }
    }

    @Override
    public int getVisibleVideoPercent() {
        // The local visible rect shows how much of the player is clipped: top above 0 means the
        // top is off-screen, e.g. height 400 and top 100 give 75.
        mVideoPlayerView.getLocalVisibleRect(mCurrentViewRect);
        int videoHeight = mVideoPlayerView.getHeight();
        int fullViewPercent = 100;
        if (viewIsPartiallyHiddenTop()) {
            // view is partial hidden
            fullViewPercent = (videoHeight - mCurrentViewRect.top) * 100 / videoHeight;
        } else if (viewIsPartiallyHiddenBottom(videoHeight)) {
            // Only the bottom is clipped: bottom 300 of height 400 gives 75; fully visible gives
            // 100.
            fullViewPercent = (mCurrentViewRect.bottom) * 100 / videoHeight;
        } else if (mCurrentViewRect.bottom < 0 && mCurrentViewRect.top < 0) {
            // A rect with negative top and bottom is treated as fully out of view.
            fullViewPercent = 0;
        }
        return fullViewPercent;
    }

    /**
     * Runs on the Timer's background thread and posts each update to the view so the seek bar
     * changes on the UI thread.
     */
    class TickTimerTask extends TimerTask {
        private TickTimerTask() {
        }

        @Override
        public void run() {
            mVideoRoot.post(new Runnable() {
                @Override
                public void run() {
                    updatePlayProgress();
                }
            });
        }
    }

    private boolean viewIsPartiallyHiddenBottom(int videoHeight) {
        return mCurrentViewRect.bottom > 0 && mCurrentViewRect.bottom < videoHeight;
    }

    private boolean viewIsPartiallyHiddenTop() {
        return mCurrentViewRect.top > 0;
    }

    final void jumpToPersonalPage() {
        if (mJumpListener != null) {
            // Only a FeedInfo model has an owner to open; other models are ignored.
            FeedInfo feedInfo = mViewModel instanceof FeedInfo ? (FeedInfo) mViewModel : null;
            if (feedInfo == null)
                return;
            UserProfile user = ((BaseFeedData) mViewModel).getFeedOwner();
            mJumpListener.onJumpPersonPage(user);
        }
    }

    private void playVideo() {
        // Once loaded, the button toggles pause and resume; before that, playback is requested
        // through a VideoPlayEvent.
        if (mHasLoaded) {
            if (isPlaying()) {
                pause();
            } else {
                resume();
            }
        } else {
            EventBus.getDefault().post(new EventClass.VideoPlayEvent(this));
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateProgressAndPlay(CommonModels.TimedEntry entry) {
        // Applies only to the entry whose name equals this holder's original video URL; its
        // duration field is stored as the FeedInfo position, so the play() inside onResume seeks
        // there.
        if (entry != null && entry.name.equals(mVideoUrl)) {
            saveProgress(entry.duration, false);
            // An enabled entry resumes playback from that position; a disabled one pauses only if
            // the video is playing.
            if (entry.enabled) {
                onResume();
            } else if (isPlaying()) {
                pause();
            }
        }
    }
}
