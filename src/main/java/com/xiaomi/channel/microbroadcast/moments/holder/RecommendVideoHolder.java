/*
 * Shows a video feed item as a sized cover with play and mute buttons, and plays it inline through
 * a SmallVideoPlayerView and its VideoPlayerPresenter. bindFeedContent sizes the frame and cover
 * from the video's width and height, resets mute and the presenter, and stores the URL that play()
 * later passes through the application proxy when one exists. Playback position lives in two
 * places: the FeedInfo's own progress and the WatchProgressHelper history keyed by feed id. Pause,
 * completion and lifecycle callbacks write these, and play and onResume read them back to seek.
 * The constructor registers the holder with EventBus for TimedEntry events and only destroy
 * unregisters it.
 */
package com.xiaomi.channel.microbroadcast.moments.holder;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.base.image.fresco.request.UriImageRequest;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.display.ScreenUtils2;
import com.base.utils.network.NetworkUtils3;
import com.base.view.CornerLayout;
import com.mi.live.data.repository.model.VideoContent;
import com.evteria.live.common.CommonModels;
import com.evteria.live.common.video.MessageVideoFragment;
import com.evteria.live.main.R;
import com.evteria.live.video.widget.VideoPlayerPresenter;
import com.xiaomi.channel.base.LiveApplication;
import com.xiaomi.channel.community.substation.module.BriefFeedContent;
import com.xiaomi.channel.community.substation.module.FeedInfo;
import com.xiaomi.channel.community.substation.module.MixFeedContent;
import com.xiaomi.channel.community.substation.view.FeedsSeekBar;
import com.xiaomi.channel.mitalkchannel.holder.IVideoHolder;
import com.xiaomi.channel.video.SmallVideoPlayerView;
import com.xiaomi.channel.video.WatchProgressHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * video holder:
 * cover + play button
 */
public class RecommendVideoHolder extends RecommendPhotoHolder implements IVideoHolder {
    /**
     * Cover image; during playback it is hidden by alpha, but bindFeedContent sets it GONE when
     * the item has no video.
     */
    private BaseImageView mCenterCoverIv;
    SmallVideoPlayerView mVideoPlayerView;
    private ImageView mMuteBtn;
    private RelativeLayout mPlayBtn;

    private CornerLayout mVideoRoot;
    private String mVideoUrl;

    /**
     * Position taken by the last pause(); a cover click while not playing hands it to the
     * full-screen player as the start position.
     */
    private long pausePosition;

    /**
     * Starts true so a new holder is silent, and bindFeedContent sets it back to true on every
     * bind.
     */
    private boolean mMute = true;

    private VideoPlayerPresenter mVideoPlayerPresenter;

    private WatchProgressHelper mProgressHelper; // 记录上次播放的进度的Handler

    /**
     * Short screen side in pixels, read once when the class loads; setParams subtracts two 13.33dp
     * margins from it to get the largest edge a video box may take.
     */
    private static final int SIZE = ScreenUtils2.getScreenShortSide();

    public RecommendVideoHolder(View itemView) {
        super(itemView);
        mVideoRoot = (CornerLayout) itemView.findViewById(R.id.video_rl);
        // Eight values because each of the four corners takes an x and a y radius, all 2dp here.
        mVideoRoot.setRadii(new float[]{ScreenUtils2.dpToPx(2.0f), ScreenUtils2.dpToPx(2.0f),
                ScreenUtils2.dpToPx(2.0f), ScreenUtils2.dpToPx(2.0f),
                ScreenUtils2.dpToPx(2.0f), ScreenUtils2.dpToPx(2.0f),
                ScreenUtils2.dpToPx(2.0f), ScreenUtils2.dpToPx(2.0f)});

        mCenterCoverIv = (BaseImageView) itemView.findViewById(R.id.image);
        // Cover clicks reach onClick, which opens the full-screen player.
        mCenterCoverIv.setOnClickListener(this);

        // video
        mVideoPlayerView = (SmallVideoPlayerView) itemView.findViewById(R.id.player);
        mPlayBtn = (RelativeLayout) itemView.findViewById(R.id.play_btn);
        mPlayBtn.setOnClickListener(this);

        mMuteBtn = (ImageView) itemView.findViewById(R.id.mute_btn);
        mMuteBtn.setOnClickListener(this);

        mVideoPlayerPresenter = mVideoPlayerView.getVideoPlayerPresenter();
        mVideoPlayerPresenter.setPlayMode(0);
        mVideoPlayerPresenter.setIsWatch(true);
        mVideoPlayerPresenter.setMode(0);

        mVideoPlayerView.setSeekBarHideDelay(4000L);
        mVideoPlayerView.setTransMode(0);
        // Applies the initial muted state to the player before anything is bound.
        mVideoPlayerView.setSoundsEnable(!mMute);
        mVideoPlayerView.setShowLoadingAnim(true);
        mVideoPlayerView.setPlayerCallBack(new SmallVideoPlayerView.PlayerCallBack() {
            @Override
            public void onPrepared() {
                MyLog.infoWithTag(TAG, "mVideoPlayView onPrepared");
                // Cover and play button stay up until the player is prepared, then both are hidden
                // so the video shows in their place.
                setVideoCoverVisible(false);
            }

            @Override
            public void onLoad() {
                MyLog.infoWithTag(TAG, "mVideoPlayView onLoad");
            }

            @Override
            public void onCompleted() {
                MyLog.infoWithTag(TAG, "mVideoPlayView onCompleted");
                setVideoCoverVisible(true);
                // Completion writes 0 to both the FeedInfo and the history, so the next play
                // starts from the beginning rather than at the end.
                saveProgress(0L, true);
                mVideoPlayerView.stop();
            }

            @Override
            public void onError(int error) {
                // On error the player is only stopped; cover and play button keep their current
                // visibility.
                mVideoPlayerView.stop();
            }
        });

        // Seek bar is built in code, pinned to the bottom of the player view and handed to the
        // player as the one it drives.
        FeedsSeekBar baseVideoSeekBar = new FeedsSeekBar(itemView.getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        baseVideoSeekBar.setLayoutParams(layoutParams);
        mVideoPlayerView.addView(baseVideoSeekBar);
        mVideoPlayerView.setVideoPlayBaseSeekBar(baseVideoSeekBar);

        //进度保存的操作
        mProgressHelper = WatchProgressHelper.getInstance();

        // EventBus throws when the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void bindFeedContent(BriefFeedContent feedContent) {
        if (feedContent instanceof MixFeedContent) {
            MixFeedContent spark = (MixFeedContent) feedContent;
            VideoContent videoContent = spark.getVideo();
            // A missing video gives a size of 0 x 0 here; the null check below then hides the cover.
            int width = videoContent != null ? videoContent.getWidth() : 0;
            int height = videoContent != null ? videoContent.getHeight() : 0;

            // The frame is sized even without a video; with 0 x 0 setParams takes its first branch
            // (0 >= 0) and gives the full-width 16:9 box.
            setParams(mVideoRoot, width, height);

            if (videoContent != null) {
                setParams(mCenterCoverIv, width, height);
                loadCover(videoContent.getCoverUrl());
                mCenterCoverIv.setVisibility(View.VISIBLE);
            } else {
                mCenterCoverIv.setVisibility(View.GONE);
            }

            bindTextFromData(spark);

            // Holders are reused across items, so mute, cover state, URL and presenter are reset
            // here to drop the previous item's playback state.
            mMute = true;
            setMuteState(mMute);
            mVideoUrl = videoContent != null ? videoContent.getVideoUrl() : null;
            setVideoCoverVisible(true);
            mVideoPlayerPresenter.reset();
        } else {
            mCenterCoverIv.setVisibility(View.GONE);
            mContentTv.setVisibility(View.GONE);
        }
    }

    /**
     * 按视频宽高比计算 view 的尺寸
     */
    private void setParams(View view, int width, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        // With M = SIZE minus both margins: wider than 16:9 gives M wide at 16:9; 1:1 to 16:9
        // fixes height at M*9/16; 9:16 to 1:1 fixes width at M*9/16; taller gives M high at 9:16.
        // E.g. M = 1000 and 800x600: 7200 < 9600, 800 >= 600, so height 562 and width 562*800/600
        // = 749. A zero height always lands here, and a zero width with positive height lands in
        // the last branch, so no division by zero for non-negative sizes.
        if (width * 9 >= height * 16) {
            layoutParams.width = SIZE - ScreenUtils2.dpToPx(13.33f) * 2;
            layoutParams.height = layoutParams.width * 9 / 16;
        } else if (width >= height) {
            layoutParams.height = (SIZE - ScreenUtils2.dpToPx(13.33f) * 2) * 9 / 16;
            layoutParams.width = layoutParams.height * width / height;
        } else if (width * 16 >= height * 9) {
            layoutParams.width = (SIZE - ScreenUtils2.dpToPx(13.33f) * 2) * 9 / 16;
            layoutParams.height = layoutParams.width * height / width;
        } else {
            layoutParams.height = SIZE - ScreenUtils2.dpToPx(13.33f) * 2;
            layoutParams.width = layoutParams.height * 9 / 16;
        }

        view.setLayoutParams(layoutParams);
    }

    private void loadCover(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageRequest request;
        // Anything starting with "http" (https too) is a remote URI; any other string is taken as
        // a local file path.
        if (url.startsWith("http")) {
            request = new UriImageRequest(url);
        } else {
            request = new FileUri(url);
        }
        request.setLocalOnly(false);
        // Requested size is the view's current size, which Android reports as 0 before the first
        // layout.
        request.setWidth(mCenterCoverIv.getWidth());
        request.setHeight(mCenterCoverIv.getHeight());
        FrescoImageLoader.loadImage(mCenterCoverIv, request);
    }

    @Override
    public void onClick(View v) {
        // Repeated fast clicks are dropped before the parent sees them.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Parent handles the click first; then this holder checks its own view ids.
        super.onClick(v);
        if (v.getId() == R.id.image) {
            if (mViewModel instanceof FeedInfo && ((FeedInfo) mViewModel).getFeedContent() instanceof MixFeedContent) {
                MixFeedContent spark = (MixFeedContent) ((FeedInfo) mViewModel).getFeedContent();
                VideoContent videoContent = spark.getVideo();
                if (videoContent != null) {
                    // If the inline video is playing, its live position is taken and it is paused;
                    // otherwise the last pause position is used, so the full-screen player starts
                    // where the inline one stopped.
                    long pausePosition = this.pausePosition;
                    if (isPlaying()) {
                        pausePosition = mVideoPlayerPresenter.getCurrentPosition();
                        pause();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("video_url", videoContent.getVideoUrl());
                    bundle.putString("cover_url", videoContent.getCoverUrl());
                    bundle.putLong("init_position", pausePosition);
                    bundle.putInt("key_video_width", videoContent.getWidth());
                    bundle.putInt("key_video_height", videoContent.getHeight());

                    // The item context is cast to BaseActivity and the fragment goes into the
                    // activity's content container.
                    MessageVideoFragment.launch((BaseActivity) itemView.getContext(), android.R.id.content, null, bundle);
                }
            }
        } else if (v.getId() == R.id.play_btn) {
            // click video
            if (!NetworkUtils3.isWifiConnected(GlobalData.getApplication())) {
                // Off Wi-Fi, playback waits for the user to confirm in a dialog; on Wi-Fi it
                // starts at once.
                new MyAlertDialog.Builder(v.getContext())
                        .setMessageRes(R.string.play_video_tip_title)
                        .setPositiveButtonRes(R.string.confirm, (dialog, which) -> play())
                        .setNegativeButtonRes(R.string.no, (dialog, which) -> dialog.dismiss())
                        .create()
                        .show();
            } else {
                play();
            }
        } else if (v.getId() == R.id.mute_btn) {
            MyLog.infoWithTag(TAG, " ONCLICK mute btn : " + mMute);
            mMute = !mMute;
            setMuteState(mMute);
        }
    }

    final void setVideoCoverVisible(boolean visible) {
        // Cover hidden by alpha so it keeps its place in the layout, while the play button is
        // removed with GONE.
        mCenterCoverIv.setAlpha(visible ? 255 : 0);
        mPlayBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setMuteState(boolean isMute) {
        // Sound flag, button icon and presenter volume are always set together so they cannot
        // disagree.
        mVideoPlayerView.setSoundsEnable(!isMute);
        if (isMute) {
            mMuteBtn.setBackground(GlobalData.getApplication().getResources().getDrawable(
                    R.drawable.mitalk_channel_essence_video_icon_sound_closed_normal));
            mVideoPlayerPresenter.setVolume(0.0f, 0.0f);
        } else {
            mMuteBtn.setBackground(GlobalData.getApplication().getResources().getDrawable(
                    R.drawable.mitalk_channel_essence_video_icon_sound_open_normal));
            mVideoPlayerPresenter.setVolume(1.0f, 1.0f);
        }
    }

    @Override
    public void play() {
        // A no-op while playing, so repeated resume events do not restart the video.
        if (isPlaying()) {
            return;
        }
        MyLog.warnWithTag(TAG, "play " + this.mPosition);

        String videoUrl = mVideoUrl;
        if (!TextUtils.isEmpty(videoUrl)) {
            // When a proxy exists, the player gets the proxy's URL for the video instead of the
            // original.
            if (LiveApplication.getProxy() != null) {
                String localVideoUrl = LiveApplication.getProxy().getProxyUrl(videoUrl);
                MyLog.warnWithTag(TAG, "getProxyUrl videoUrl=" + videoUrl + ",localVideoUrl=" + localVideoUrl);
                videoUrl = localVideoUrl;
            }
            mVideoPlayerView.play(videoUrl, false);
            // Seeks right after starting, to the FeedInfo progress or, failing that, the history
            // entry.
            seekToLastProgress();
        } else {
            MyLog.error("play video but url is empty!");
        }
    }

    @Override
    public void pause() {
        MyLog.warnWithTag(TAG, "pause : " + this.mPosition + " progress: " + this.mVideoPlayerView.getCurrentPosition());
        // pause writes only the FeedInfo progress (clear is false); the history is written by
        // completion, onPause and nothing else here.
        saveProgress(mVideoPlayerView.getCurrentPosition(), false);
        pausePosition = mVideoPlayerView.getCurrentPosition();
        mVideoPlayerView.stop();
        setVideoCoverVisible(true);
    }

    private void resume() {
        MyLog.warnWithTag(TAG, "resume " + this.mPosition);
        play();
    }

    /***
     * 保存播放进度
     * @param progress
     */
    final void saveProgress(long progress, boolean clear) {
        if (mViewModel instanceof FeedInfo) {
            ((FeedInfo) mViewModel).setProgress(progress);
            if (clear) {
                String key = ((FeedInfo) mViewModel).getFeedId();
                mProgressHelper.putHistoryProgress(key, progress);
            }
        }
    }

    /**
     * 返回浏览界面重新播放时需要 seek到的地方
     */
    private void seekToLastProgress() {
        if (mViewModel instanceof FeedInfo) {
            long progress = ((FeedInfo) mViewModel).getProgress();
            String key = "";
            // The FeedInfo progress wins; the history is read only when it is 0 or less.
            if (progress <= 0) {
                key = ((FeedInfo) mViewModel).getFeedId();
                progress = mProgressHelper.getHistoryProgress(key);
            }
            MyLog.infoWithTag(TAG, " play seekToLastProgress " + progress + " duration: " + mVideoPlayerPresenter.getDuration());
            if (progress > 0) {
                // Seeks when the duration is not yet known (0 or less), or when the progress lies
                // before it. E.g. progress 5000: duration 0 seeks, 8000 seeks, 4000 does not.
                if (mVideoPlayerPresenter.getDuration() <= 0 || (mVideoPlayerPresenter.getDuration() > 0 && progress < mVideoPlayerPresenter.getDuration())) {
                    mVideoPlayerView.seekTo(progress);
                }
            }
        }
    }

    @Override
    public void destroy() {
        MyLog.warnWithTag(TAG, "destroy " + this.mPosition);
        // Releases the player and drops the EventBus registration made in the constructor.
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
        // Writes the position to both stores first; pause() then writes the FeedInfo progress
        // again and keeps pausePosition.
        saveProgress(mVideoPlayerView.getCurrentPosition(), true);
        pause();
    }

    @Override
    public void onResume() {
        // play() already seeks; this second seek uses only the history and, unlike
        // seekToLastProgress, needs a known duration greater than the progress.
        resume();

        if (mViewModel instanceof FeedInfo) {
            String key = ((FeedInfo) mViewModel).getFeedId();
            long progress = mProgressHelper.getHistoryProgress(key);
            if (progress > 0 && progress < mVideoPlayerPresenter.getDuration()) {
                mVideoPlayerView.seekTo(progress);
            }
            MyLog.infoWithTag(TAG, " onResume get id : " + key + " progress: " + progress);
        }
    }

    /*下面是判断播放的部分*/
    private Rect mCurrentViewRect = new Rect();

    @Override
    public int getVisibleVideoPercent() {
        // Fills the rect with the visible part in the view's own coordinates, so a top above 0
        // means the top is clipped.
        mVideoPlayerView.getLocalVisibleRect(mCurrentViewRect);
        int height = mVideoPlayerView.getHeight();

        int visibleHeight;
        if (viewIsPartiallyHiddenTop()) {
            // view is partially hidden behind the top edge
            visibleHeight = height - mCurrentViewRect.top;
            // E.g. height 400 and top 100: 300 pixels show, giving 75.
            return visibleHeight * 100 / height;
        }

        if (viewIsPartiallyHiddenBottom(height)) {
            visibleHeight = mCurrentViewRect.bottom;
            // E.g. height 400 and bottom 100: 100 pixels show, giving 25.
            return visibleHeight * 100 / height;
        }

        // Both edges negative counts as off screen; any other case, including fully visible, gives
        // 100.
        if (mCurrentViewRect.bottom < 0 && mCurrentViewRect.top < 0) {
            return 0;
        }
        return 100;
    }

    private boolean viewIsPartiallyHiddenBottom(int height) {
        return mCurrentViewRect.bottom > 0 && mCurrentViewRect.bottom < height;
    }

    private boolean viewIsPartiallyHiddenTop() {
        return mCurrentViewRect.top > 0;
    }

    /**
     * @param entry entry.name=videoUrl string
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateProgressAndPlay(CommonModels.TimedEntry entry) {
        // Only the holder whose current URL equals the entry name reacts; all other holders ignore
        // the event.
        if (entry != null && entry.name.equals(mVideoUrl)) {
            // The entry's time becomes the FeedInfo progress, so the play started below seeks to
            // it.
            saveProgress(entry.duration, false);
            // A valid entry resumes playback; any other entry pauses it if it is playing. Either
            // way the position is stored first.
            if (entry.enabled) {
                onResume();
            } else if (isPlaying()) {
                pause();
            }
        }
    }
}
