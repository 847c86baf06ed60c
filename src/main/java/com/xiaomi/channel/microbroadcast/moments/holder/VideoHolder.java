/*
 * Shows a feed item's video inline in a list. It sizes the frame from the video's aspect ratio,
 * shows a cover image with a play button, and plays the video in a SmallVideoPlayerView, muted by
 * default. Playback starts from the play button or cover, with a confirmation dialog off Wi-Fi.
 * The position is kept on the FeedInfo in memory and, at completion, on lifecycle pause or when
 * the history copy is needed, in WatchProgressHelper keyed by feed id; play seeks to it. The
 * holder registers itself on EventBus when built and unregisters in destroy. TimedEntry events
 * carrying the same video URL update the progress and then resume or pause playback.
 */
package com.xiaomi.channel.microbroadcast.moments.holder;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.dialog.MyAlertDialog;
import com.base.image.fresco.BaseImageView;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.FileUri;
import com.base.image.fresco.request.ImageRequest;
import com.base.image.fresco.request.ResourceUri;
import com.base.image.fresco.request.UriImageRequest;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.display.ScreenUtils2;
import com.base.utils.network.NetworkUtils;
import com.base.view.CornerLayout;
import com.base.view.ListItemPopup;
import com.facebook.drawee.drawable.ScalingUtils;
import com.mi.live.data.repository.model.VideoContent;
import com.evteria.live.common.CommonModels;
import com.evteria.live.common.video.PlayVideoMessageActivity;
import com.evteria.live.main.R;
import com.evteria.live.video.widget.VideoPlayerPresenter;
import com.xiaomi.channel.base.LiveApplication;
import com.xiaomi.channel.community.substation.module.BriefFeedContent;
import com.xiaomi.channel.community.substation.module.FeedInfo;
import com.xiaomi.channel.community.substation.module.MixFeedContent;
import com.xiaomi.channel.community.substation.view.FeedsSeekBar;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.mitalkchannel.holder.IVideoHolder;
import com.xiaomi.channel.video.SmallVideoPlayerView;
import com.xiaomi.channel.video.WatchProgressHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频展示的holder
 */
public class VideoHolder extends PhotoHolder implements IVideoHolder {
    public static final float DEFAULT_RATIO = 0.5625f;
    /**
     * Screen short side, read once when the class loads; setParams derives every frame size from
     * it.
     */
    private static final int SIZE = ScreenUtils2.getScreenShortSide();
    CornerLayout mVideoRoot;
    BaseImageView mCenterCoverIv;
    SmallVideoPlayerView mVideoPlayerView;
    RelativeLayout mPlayBtn;
    ImageView mMuteBtn;

    /**
     * Set on each bind; play() uses it as the source, and updateProgressAndPlay compares incoming
     * events with it.
     */
    String mVideoUrl;
    VideoPlayerPresenter mVideoPlayerPresenter;
    private float x, y;
    private WatchProgressHelper mProgressHelper;

    private long pausePosition;

    /**
     * Starts muted; each bind sets it back to true, and only the mute button toggles it.
     */
    private boolean mMute = true;

    /**
     * Reused by getVisibleVideoPercent so that no new Rect is created on each call.
     */
    private Rect mCurrentViewRect = new Rect();

    public VideoHolder(View view) {
        super(view);
        mVideoRoot = (CornerLayout) view.findViewById(R.id.video_rl);
        // The same 2 dp radius is passed eight times, as an x/y pair for each of the four corners.
        mVideoRoot.setRadii(new float[]{ScreenUtils2.dpToPx(2.0f), ScreenUtils2.dpToPx(2.0f), ScreenUtils2.dpToPx(2.0f), ScreenUtils2.dpToPx(2.0f), ScreenUtils2.dpToPx(2.0f), ScreenUtils2.dpToPx(2.0f), ScreenUtils2.dpToPx(2.0f), ScreenUtils2.dpToPx(2.0f)});
        mCenterCoverIv = (BaseImageView) view.findViewById(R.id.image);
        mCenterCoverIv.setOnClickListener(this);
        mVideoPlayerView = (SmallVideoPlayerView) view.findViewById(R.id.player);
        mPlayBtn = (RelativeLayout) view.findViewById(R.id.play_btn);
        mPlayBtn.setOnClickListener(this);
        mMuteBtn = (ImageView) view.findViewById(R.id.mute_btn);
        mMuteBtn.setOnClickListener(this);

        mVideoPlayerPresenter = mVideoPlayerView.getVideoPlayerPresenter();
        mVideoPlayerPresenter.setPlayMode(0);
        mVideoPlayerPresenter.setIsWatch(true);
        mVideoPlayerPresenter.setMode(0);

        mVideoPlayerView.setSeekBarHideDelay(4 * 1000);
        mVideoPlayerView.setTransMode(0);
        mVideoPlayerView.setSoundsEnable(!mMute);
        mVideoPlayerView.setShowLoadingAnim(true);
        mVideoPlayerView.setPlayerCallBack(new SmallVideoPlayerView.PlayerCallBack() {
            @Override
            public void onPrepared() {
                MyLog.info(TAG, "mVideoPlayView onPrepared");
                // Once the player is prepared, the cover and play button make way for the video
                // frames.
                setVideoCoverVisible(false);
            }

            @Override
            public void onLoad() {
                MyLog.info(TAG, "mVideoPlayView onLoad");
            }

            @Override
            public void onCompleted() {
                MyLog.info(TAG, "mVideoPlayView onCompleted");
                setVideoCoverVisible(true);
                // On completion the progress is saved as 0 in memory and in the history, so the
                // next play starts from the beginning.
                saveProgress(0, true);
                mVideoPlayerView.stop();
            }

            @Override
            public void onError(int error) {
                // On error the player is stopped; the cover is not shown again here.
                mVideoPlayerView.stop();
            }
        });
        // The seek bar is created in code and pinned to the bottom of the player at full width.
        FeedsSeekBar seekBar = new FeedsSeekBar(view.getContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        seekBar.setLayoutParams(lp);
        mVideoPlayerView.addView(seekBar);
        mVideoPlayerView.setVideoPlayBaseSeekBar(seekBar);

        mProgressHelper = WatchProgressHelper.getInstance();
        // Registration is guarded so the holder is never registered twice on the default bus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private View.OnLongClickListener onLongClickListener = v -> {
        CharSequence[] itemTitle = {GlobalData.app().getResources().getString(R.string.mute_play)};

        ListItemPopup pop = new ListItemPopup(v.getContext());
        pop.setParentView(v);
        pop.setOffset(x, y);
        pop.setItems(itemTitle, (parent, childView, position, id) -> {
            if (position == 0) {
                if (mViewModel instanceof FeedInfo && ((FeedInfo) mViewModel).getFeedContent() instanceof MixFeedContent) {
                    VideoContent video = ((MixFeedContent) ((FeedInfo) mViewModel).getFeedContent()).getVideo();
                    if (video != null) {
                        long progress = mVideoPlayerPresenter.getCurrentPosition();
                        pause();
                        PlayVideoMessageActivity.startVideoPlaybackDetailed(((BaseActivity) itemView.getContext()), video.getVideoUrl(),
                                video.getCoverUrl(), 11,
                                progress, true, true,
                                true, "video/", video.getWidth()
                                , video.getHeight(), video.getRotation(), video.getTitle(), "", (int) video.getDuration() / 1000, "", true);
                    }
                }
            }
        });
        pop.show();
        return true;
    };

    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            x = event.getRawX();
            y = event.getRawY();

            return false;
        }
    };

    @Override
    protected void bindFeedContent(BriefFeedContent content) {
        if (content instanceof MixFeedContent) {
            MixFeedContent mixFeedContent = ((MixFeedContent) content);
            VideoContent video = mixFeedContent.getVideo();
            // Without video data the method returns before touching any view.
            if (video == null) {
                return;
            }
            int videoWidth = video.getWidth();
            int videoHeight = video.getHeight();
            // The frame and the cover get the same computed size, so the cover fills the frame.
            setParams(mVideoRoot, videoWidth, videoHeight);
            if (video != null) {
                setParams(mCenterCoverIv, videoWidth, videoHeight);
                loadCover(video.getCoverUrl());
            } else {
                mCenterCoverIv.setVisibility(View.GONE);
            }
            bindTextFromData(mixFeedContent);
            // 默认静音
            setMuteState(mMute = true);
            mVideoUrl = video.getVideoUrl();
            setVideoCoverVisible(true);
            mVideoPlayerPresenter.reset();
        } else {
            mCenterCoverIv.setVisibility(View.GONE);
            mContentTv.setVisibility(View.GONE);
        }
    }

    private void setParams(View v, int width, int height) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        // The frame fits inside base = SIZE minus 13.33 dp on each side. With base 1000: a 16:9 or
        // wider video gets 1000 x 562; a 4:3 video (1440x1080) gets height 562 and width
        // 562*1440/1080 = 749; a 3:4 video gets 562 x 749; a video narrower than 9:16 (720x1600)
        // gets 562 x 1000. Non-negative sizes never divide by zero, since a zero height or width
        // lands in the first branch.
        if (width * 9 >= height * 16) {
            // 宽高比不小于16:9
            lp.width = SIZE - ScreenUtils2.dpToPx(13.33f) * 2;
            lp.height = lp.width * 9 / 16;
        } else if (width >= height) {
            lp.height = ((SIZE - ScreenUtils2.dpToPx(13.33f) * 2) * 9 / 16);
            lp.width = lp.height * width / height;
        } else if (width * 16 >= height * 9) {
            lp.width = ((SIZE - ScreenUtils2.dpToPx(13.33f) * 2) * 9 / 16);
            lp.height = lp.width * height / width;
        } else {
            lp.height = SIZE - ScreenUtils2.dpToPx(13.33f) * 2;
            lp.width = lp.height * 9 / 16;
        }
        v.setLayoutParams(lp);
    }

    private void loadCover(String url) {

        mCenterCoverIv.setVisibility(View.VISIBLE);

        ImageRequest imageRequest;

        // An empty URL shows the default drawable, a URL starting with "http" (so "https" as well)
        // loads over the network, and anything else is taken as a local file path.
        if (TextUtils.isEmpty(url)) {
            imageRequest = new ResourceUri(R.drawable.system_bg_default);
        } else if (url.startsWith("http")) {
            imageRequest = new UriImageRequest(url);
        } else {
            imageRequest = new FileUri(url);
        }

        imageRequest.setLocalOnly(false);
        // The request size is the view's current width and height.
        imageRequest.setWidth(mCenterCoverIv.getWidth());
        imageRequest.setHeight(mCenterCoverIv.getHeight());
        imageRequest.setPlaceholderScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        imageRequest.setFailureScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        imageRequest.setFailureImage(ClickUtils.getDrawable(R.drawable.system_bg_default));
        imageRequest.setPlaceholder(ClickUtils.getDrawable(R.drawable.system_bg_default));
        FrescoImageLoader.display(mCenterCoverIv, imageRequest);
    }

    @Override
    public void onClick(View v) {
        // Quick repeated taps are dropped before the parent class handles the click.
        if (ClickUtils.isFastClick()) {
            return;
        }
        super.onClick(v);
        if (v.getId() == R.id.image) {
            // Tapping the cover while the video plays stops it here and opens the detailed
            // playback screen at the same position.
            if (isPlaying()) {
                if (mViewModel instanceof FeedInfo && ((FeedInfo) mViewModel).getFeedContent() instanceof MixFeedContent) {
                    VideoContent video = ((MixFeedContent) ((FeedInfo) mViewModel).getFeedContent()).getVideo();
                    if (video != null) {
                        long progress = mVideoPlayerPresenter.getCurrentPosition();
                        pause();
                        PlayVideoMessageActivity.startVideoPlaybackDetailed(((BaseActivity) itemView.getContext()), video.getVideoUrl(),
                                video.getCoverUrl(), 11,
                                progress, true, true,
                                true, "video/", video.getWidth()
                                , video.getHeight(), video.getRotation(), video.getTitle(), "", (int) video.getDuration() / 1000, "", false);
                    }

                }
            } else {
                // When not on Wi-Fi, play() runs only after the user confirms in the dialog.
                if (!NetworkUtils.isWifi(GlobalData.app())) {
                    new MyAlertDialog.Builder(v.getContext())
                            .setMessageRes(R.string.play_video_tip_title)
                            .setPositiveButtonRes(R.string.confirm,
                                    (dialog, which) -> play())
                            .setNegativeButtonRes(R.string.no, (dialog, which) -> dialog.dismiss())
                            .create().show();
                } else {
                    play();
                }
            }
        } else if (v.getId() == R.id.play_btn) {
            if (!NetworkUtils.isWifi(GlobalData.app())) {
                new MyAlertDialog.Builder(v.getContext())
                        .setMessageRes(R.string.play_video_tip_title)
                        .setPositiveButtonRes(R.string.confirm,
                                (dialog, which) -> play())
                        .setNegativeButtonRes(R.string.no, (dialog, which) -> dialog.dismiss())
                        .create().show();
            } else {
                play();
            }
        } else if (v.getId() == R.id.mute_btn) {
            MyLog.info(TAG, " ONCLICK mute btn : " + mMute);
            // The mute button flips the flag, and setMuteState applies it to the player.
            mMute = !mMute;
            setMuteState(mMute);
        }
    }

    final void setVideoCoverVisible(boolean visible) {
        // The cover is hidden by alpha rather than visibility, so it keeps its place in the
        // layout.
        mCenterCoverIv.setAlpha(visible ? 255 : 0);
        mPlayBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Both the sound flag and the player volume are set, and the button icon follows the state.
     */
    private void setMuteState(boolean mute) {
        mMute = mute;
        mVideoPlayerView.setSoundsEnable(!mute);
        if (mute) {
            mMuteBtn.setBackground(GlobalData.app().getResources().getDrawable(R.drawable.mitalk_channel_essence_video_icon_sound_closed_normal));
            mVideoPlayerPresenter.setVolume(0, 0);
        } else {
            mMuteBtn.setBackground(GlobalData.app().getResources().getDrawable(R.drawable.mitalk_channel_essence_video_icon_sound_open_normal));
            mVideoPlayerPresenter.setVolume(1, 1);
        }
    }

    @Override
    public void play() {
        // A second play while the video is playing does nothing, so it does not restart.
        if (isPlaying()) {
            return;
        }
        // With no network a VideoPlayEvent is posted, but the method still goes on to try
        // playback.
        if (!NetworkUtils.isNetworkConnected(GlobalData.app())) {
            EventBus.getDefault().post(new EventClass.VideoPlayEvent(this));
        }
        MyLog.d(TAG, "play " + mPosition);
        String url = mVideoUrl;
        if (!TextUtils.isEmpty(url)) {
            // When the application has a proxy, the URL is swapped for the proxied one before
            // playing.
            if (LiveApplication.getProxy() != null) {
                url = LiveApplication.getProxy().getProxyUrl(url);
            }
            mVideoPlayerView.play(url, false);
            // The seek to the saved progress is issued right after play is called.
            seekToLastProgress();
        } else {
            MyLog.e("play video but url is empty!");
        }
    }

    @Override
    public void pause() {
        MyLog.d(TAG, "pause : " + mPosition + " progress: " + mVideoPlayerView.getCurrentPosition());
        // Pausing saves the position on the FeedInfo only, not in the history.
        saveProgress(mVideoPlayerView.getCurrentPosition(), false);
        pausePosition = mVideoPlayerView.getCurrentPosition();
        mVideoPlayerView.stop();
        setVideoCoverVisible(true);
    }

    private void resume() {
        MyLog.d(TAG, "resume " + mPosition);
        play();
    }

    // 更新视频的进度 保存缓存
    final void saveProgress(long progress, boolean needSave) {
        // The progress always goes onto the FeedInfo; it is written to the history keyed by feed
        // id only when needSave is true.
        if (mViewModel instanceof FeedInfo) {
            ((FeedInfo) mViewModel).setProgress(progress);
            if (needSave) {
                String id = ((FeedInfo) mViewModel).getFeedId();
                mProgressHelper.putHistoryProgress(id, progress);
            }
        }
    }

    /**
     * seek到上次的播放进度
     */
    private void seekToLastProgress() {
        if (mViewModel instanceof FeedInfo) {
            long progress = ((FeedInfo) mViewModel).getProgress();
            // An in-memory progress of 0 or less falls back to the history value for this feed id.
            if (progress <= 0) {
                // 从缓存获取
                String id = ((FeedInfo) mViewModel).getFeedId();
                progress = mProgressHelper.getHistoryProgress(id);
            }
            MyLog.info(TAG, " play seekToLastProgress " + progress + " duration: " + mVideoPlayerPresenter.getDuration());
            // The seek needs a positive progress that is below the duration, or any positive
            // progress while the duration is not yet known: progress 5000 with duration 4000 is
            // skipped, and with duration 0 it seeks.
            if (progress > 0 && (mVideoPlayerPresenter.getDuration() <= 0 || (mVideoPlayerPresenter.getDuration() > 0 && progress < mVideoPlayerPresenter.getDuration()))) {
                mVideoPlayerView.seekTo(progress);
            }
        }
    }

    @Override
    public void destroy() {
        MyLog.d(TAG, "destroy " + mPosition);
        mVideoPlayerView.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean isPlaying() {
        return mVideoPlayerPresenter.isPlaying();
    }

    @Override
    public void onPause() {
        // The lifecycle pause writes the progress to the history first; pause() then saves it
        // again in memory only and stops the player.
        saveProgress(mVideoPlayerView.getCurrentPosition(), true);
        pause();
    }

    @Override
    public void onResume() {
        // resume() already seeks to the last progress; this second seek uses the history value and
        // needs a known duration larger than it.
        resume();
        if (mViewModel instanceof FeedInfo) {
            String id = ((FeedInfo) mViewModel).getFeedId();
            long progress = mProgressHelper.getHistoryProgress(id);
            if (progress > 0 && progress < mVideoPlayerPresenter.getDuration()) {
                mVideoPlayerView.seekTo(progress);
            }
            MyLog.info(TAG, " onResume get id : " + id + " progress: " + progress);
        }
    }

    // 计算视频可见部分的百分比
    @Override
    public int getVisibleVideoPercent() {
        // The percent comes from the player's local visible rect. With height 400, a top of 100
        // gives (400-100)*100/400 = 75 and a bottom of 300 gives 75. When the top and bottom are
        // both negative it returns 0; any other case counts as 100.
        int percent = 100;
        mVideoPlayerView.getLocalVisibleRect(mCurrentViewRect);
        int height = mVideoPlayerView.getHeight();
        if (viewIsPartiallyHiddenTop()) {
            percent = (height - mCurrentViewRect.top) * 100 / height;
        } else if (viewIsPartiallyHiddenBottom(height)) {
            percent = mCurrentViewRect.bottom * 100 / height;
        } else if (mCurrentViewRect.bottom < 0 && mCurrentViewRect.top < 0) {
            // 视频划出屏幕之外
            percent = 0;
        }
        return percent;
    }

    private boolean viewIsPartiallyHiddenBottom(int height) {
        // True when the bottom edge falls inside the view, meaning its lower part is cut off.
        return mCurrentViewRect.bottom > 0 && mCurrentViewRect.bottom < height;
    }

    private boolean viewIsPartiallyHiddenTop() {
        // A positive visible top means the upper part of the view is cut off.
        return mCurrentViewRect.top > 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateProgressAndPlay(CommonModels.TimedEntry entry) {
        // Only entries whose name equals this holder's video URL apply; their duration field is
        // stored as the in-memory progress before playback resumes or pauses.
        if (entry != null && entry.name.equals(mVideoUrl)) {
            saveProgress(entry.duration, false);
            if (entry.enabled) {
                onResume();
            } else if (isPlaying()) {
                pause();
            }
        }
    }

}
