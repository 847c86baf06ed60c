/*
 * Plays one inline feed video inside a list item and keeps its watch position across pauses,
 * completion, rebinds and outside events. Binding a MixFeedContent stores the video URL, sizes the
 * player area and loads a cover image. Clicks, onResume or an EventBus event then start playback
 * through play(), which may go through the application proxy and then seeks to the last known
 * position. Each pause or completion writes the position both to the bound FeedInfo and to the
 * shared WatchProgressHelper under the feed id, and seekToLastProgress reads it back from there.
 * The constructor registers the holder with EventBus, and destroy() must be called to unregister
 * it.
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
import com.base.image.fresco.request.ResourceUri;
import com.base.image.fresco.request.UriImageRequest;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.display.ScreenUtils2;
import com.base.utils.network.NetworkUtils3;
import com.facebook.drawee.drawable.ScalingUtils;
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
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.mitalkchannel.holder.IVideoHolder;
import com.xiaomi.channel.video.SmallVideoPlayerView;
import com.xiaomi.channel.video.WatchProgressHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NoteVideoHolder extends NotePhotoHolder implements IVideoHolder {
    private final static String TAG = "NoteVideoHolder";
    /**
     * Read once when the class loads. setParams and loadCover size views and image requests from
     * it.
     */
    private final static int SCREEN_WIDTH = ScreenUtils2.getScreenWidth();

    SmallVideoPlayerView videoPlayerView;
    private BaseImageView centerCover;
    private RelativeLayout videoRoot;
    private RelativeLayout playBtn;
    private ImageView muteBtn;
    private VideoPlayerPresenter videoPlayerPresenter;
    /**
     * Reused by getVisibleVideoPercent on each call, so no new Rect is allocated per measurement.
     */
    private Rect mCurrentViewRect = new Rect();
    /**
     * Starts muted. Each bind of new content sets it back to true, and the mute button toggles it.
     */
    private boolean mMute = true;
    private long pausePosition;
    private String videoUrl;
    private WatchProgressHelper mProgressHelper;//历史进度管理

    public NoteVideoHolder(View itemView) {
        super(itemView);
        videoRoot = (RelativeLayout) itemView.findViewById(R.id.video_rl);
        centerCover = (BaseImageView) itemView.findViewById(R.id.image);
        centerCover.setOnClickListener(this);
        videoPlayerView = (SmallVideoPlayerView) itemView.findViewById(R.id.player);
        playBtn = (RelativeLayout) itemView.findViewById(R.id.play_btn);
        playBtn.setOnClickListener(this);
        muteBtn = (ImageView) itemView.findViewById(R.id.mute_btn);
        muteBtn.setOnClickListener(this);

        videoPlayerPresenter = videoPlayerView.getVideoPlayerPresenter();
        // Configures the presenter before any content is bound. The sound state right after this
        // comes from mMute, so a new holder starts silent.
        videoPlayerPresenter.setPlayMode(0);
        videoPlayerPresenter.setIsWatch(true);
        videoPlayerPresenter.setMode(0);
        videoPlayerView.setSeekBarHideDelay(4000L);
        videoPlayerView.setTransMode(1);

        videoPlayerView.setSoundsEnable(!mMute);
        videoPlayerView.setShowLoadingAnim(true);
        videoPlayerView.setPlayerCallBack(new SmallVideoPlayerView.PlayerCallBack() {
            @Override
            public void onPrepared() {
                MyLog.infoWithTag(TAG, "videoPlayView onPrepared");
                // Hides the cover and play button only once the player reports it is prepared, so
                // the cover stays visible while loading.
                setVideoCoverVisible(false);
            }

            @Override
            public void onLoad() {
                MyLog.infoWithTag(TAG, "videoPlayView onLoad");
            }

            @Override
            public void onCompleted() {
                MyLog.infoWithTag(TAG, "videoPlayView onCompleted");
                setVideoCoverVisible(true);
                // Stores progress 0 so the next play of this feed starts from the beginning rather
                // than at the end.
                saveProgress(0, true);
                videoPlayerView.stop();
            }

            @Override
            public void onError(int err) {
                videoPlayerView.stop();
            }
        });

        // Adds a seek bar pinned to the bottom of the player view and hands it to the player for
        // control.
        FeedsSeekBar feedsSeekBar = new FeedsSeekBar(itemView.getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        feedsSeekBar.setLayoutParams(params);
        videoPlayerView.addView(feedsSeekBar);
        videoPlayerView.setVideoPlayBaseSeekBar(feedsSeekBar);

        mProgressHelper = WatchProgressHelper.getInstance();


        // Guarded because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public boolean isPlaying() {
        return videoPlayerPresenter.isPlaying();
    }

    @Override
    public void pause() {
        // Pausing saves the current position and shows the cover again. It does not just halt the
        // player.
        onPause();
    }

    @Override
    public void onPause() {
        MyLog.warnWithTag(TAG, "onPause : " + mPosition + " progress: " + videoPlayerView.getCurrentPosition());
        // Saves the position before stop() is called, while the player still reports it.
        saveProgress(videoPlayerView.getCurrentPosition(), false);
        pausePosition = videoPlayerView.getCurrentPosition();
        videoPlayerView.stop();
        setVideoCoverVisible(true);

    }

    @Override
    public void play() {
        // Already playing: returns at once, so repeated triggers do not restart the video.
        if (isPlaying()) {
            return;
        }
        // With no network, a VideoPlayEvent carrying this holder is posted, and playback is still
        // attempted below.
        if (!NetworkUtils3.isNetworkAvailable(GlobalData.getApplication())) {
            EventBus.getDefault().post(new EventClass.VideoPlayEvent(this));
        }

        MyLog.warnWithTag(TAG, "play " + mPosition);
        // Local copy, so replacing it with the proxy URL does not overwrite the bound URL field.
        // updateProgressAndPlay compares events against that field.
        String videoUrl = this.videoUrl;
        if (!TextUtils.isEmpty(videoUrl)) {
            if (LiveApplication.getProxy() != null) {
                String localVideoUrl = LiveApplication.getProxy().getProxyUrl(videoUrl);
                MyLog.warnWithTag(TAG, "getProxyUrl videoUrl : " + videoUrl + "  localVideoUrl : " + localVideoUrl);
                videoUrl = localVideoUrl;
            }
            videoPlayerView.play(videoUrl, false);
            // Seeks right after play() is called. seekToLastProgress therefore allows a seek even
            // while the duration is still unknown.
            seekToLastProgress();
        } else {
            MyLog.error("play video but url is empty!");
        }
    }

    @Override
    public void onResume() {
        // Starts playback first and then seeks to the stored history progress. The seek only
        // happens when the progress is positive and less than the current duration.
        resume();
        if (mViewModel instanceof FeedInfo) {
            //取出当条数据的视频历史进度
            String feedId = ((FeedInfo) mViewModel).getFeedId();
            long progress = mProgressHelper.getHistoryProgress(feedId);
            if (progress > 0 && progress < videoPlayerPresenter.getDuration()) {
                videoPlayerView.seekTo(progress);
            }
            MyLog.infoWithTag(TAG, " onResume get id : " + feedId + " progress: " + progress);
            return;
        }

    }

    @Override
    public int getVisibleVideoPercent() {
        // Fills the reused rect with the player's visible part in its own coordinates. The
        // variable named width actually holds the view height.
        videoPlayerView.getLocalVisibleRect(mCurrentViewRect);
        int width = videoPlayerView.getHeight();
        int percent = 100;

        // Example with height 600: top 150 gives (600-150)*100/600 = 75, and bottom 300 with the
        // top hidden gives 300*100/600 = 50.
        if (viewIsPartiallyHiddenTop()) {
            // view is partially hidden behind the top edge of the screen
            percent = (width - mCurrentViewRect.top) * 100 / width;
        } else if (viewIsPartiallyHiddenBottom(width)) {
            percent = mCurrentViewRect.bottom * 100 / width;
        } else if (mCurrentViewRect.bottom < 0 && mCurrentViewRect.top < 0) {
            percent = 0;
        }

        return percent;
    }

    @Override
    public void destroy() {
        MyLog.warnWithTag(TAG, "destroy pos : " + mPosition);
        // Releases the player and unregisters from EventBus. The holder should not be reused after
        // this.
        videoPlayerView.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Drops rapid repeat taps before any handling, including the base class click handling.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        super.onClick(v);
        if (v.getId() == R.id.image) {
            if (isPlaying()) {
                if (mViewModel instanceof FeedInfo) {
                    BriefFeedContent briefFeedContent = ((FeedInfo) mViewModel).getFeedContent();
                    if (briefFeedContent instanceof MixFeedContent) {
                        VideoContent videoContent = ((MixFeedContent) briefFeedContent).getVideo();
                        if (videoContent != null) {
                            // Reads the position before pause(), because pause() stops the player.
                            // The full-screen fragment then starts from the same point.
                            long currentPosition = videoPlayerPresenter.getCurrentPosition();
                            pause();
                            Bundle bundle = new Bundle();
                            bundle.putString("video_url", videoContent.getVideoUrl());
                            bundle.putString("cover_url", videoContent.getCoverUrl());
                            bundle.putInt("key_video_width", videoContent.getWidth());
                            bundle.putInt("key_video_height", videoContent.getHeight());
                            bundle.putLong("init_position", currentPosition);
                            // The cast requires the item's context to be a BaseActivity. The
                            // fragment is placed in the activity's content container.
                            MessageVideoFragment.launch((BaseActivity) itemView.getContext(), android.R.id.content, null, bundle);
                        }
                    }
                }
            } else {
                // On Wi-Fi playback starts at once. On other connections a dialog asks for
                // confirmation, and only its positive button calls play().
                if (NetworkUtils3.isWifiConnected(GlobalData.getApplication())) {
                    play();
                } else {
                    new MyAlertDialog.Builder(v.getContext())
                            .setMessageRes(R.string.play_video_tip_title)
                            .setPositiveButtonRes(R.string.confirm, (dialog, which) -> play())
                            .setNegativeButtonRes(R.string.no, (dialog, which) -> dialog.dismiss())
                            .create()
                            .show();
                }
            }

        } else if (v.getId() == R.id.play_btn) {
            if (NetworkUtils3.isWifiConnected(GlobalData.getApplication())) {
                play();
            } else {
                new MyAlertDialog.Builder(v.getContext())
                        .setMessageRes(R.string.play_video_tip_title)
                        .setPositiveButtonRes(R.string.confirm, (dialog, which) -> play())
                        .setNegativeButtonRes(R.string.no, (dialog, which) -> dialog.dismiss())
                        .create()
                        .show();
            }
        } else if (v.getId() == R.id.mute_btn) {
            MyLog.infoWithTag(TAG, " ONCLICK mute btn : " + mMute);
            // Flips the flag and applies it to the player volume and the button icon together.
            mMute = !mMute;
            setMuteState(mMute);
        }
    }


    @Override
    protected void bindFeedContent(BriefFeedContent content) {
        // Only MixFeedContent has a video. Other content hides both the cover and the text.
        if (content instanceof MixFeedContent) {
            MixFeedContent mixFeedContent = (MixFeedContent) content;
            VideoContent videoContent = mixFeedContent.getVideo();
            // Without video data only the cover is hidden. videoUrl keeps whatever the previous
            // bind set.
            if (videoContent == null) {
                centerCover.setVisibility(View.GONE);
                return;
            }
            int width = videoContent.getWidth();
            int height = videoContent.getHeight();
            setParams(videoRoot, width, height);
            setParams(centerCover, width, height);
            loadCover(videoContent.getCoverUrl());
            bindContent(mixFeedContent);
            // Each newly bound item starts muted, whatever state the previously bound item was in.
            mMute = true;
            setMuteState(mMute);

            videoUrl = videoContent.getVideoUrl();
            setVideoCoverVisible(true);
            // Resets the presenter so playback state from the previously bound item does not carry
            // over. The cover and play button are shown again first.
            videoPlayerPresenter.reset();
            this.content.setMaxLines(1);
        } else {
            centerCover.setVisibility(View.GONE);
            this.content.setVisibility(View.GONE);
        }
    }

    /**
     * The passed width and height are not read. The view always takes the full screen width and a
     * 16:9 height, so 1080 gives 1080*9/16 = 607.
     */
    private void setParams(View view, int width, int height) {
        ViewGroup.LayoutParams param = view.getLayoutParams();
        param.width = SCREEN_WIDTH;
        param.height = SCREEN_WIDTH * 9 / 16;
        view.setLayoutParams(param);
    }

    private void loadCover(String coverUrl) {
        centerCover.setVisibility(View.VISIBLE);
        ImageRequest imageRequest;
        // Chooses the request type from the URL. Empty uses the default drawable, anything
        // starting with "http" (https included) loads remotely, and anything else is treated as a
        // local file path.
        if (TextUtils.isEmpty(coverUrl)) {
            imageRequest = new ResourceUri(R.drawable.system_bg_default);
        } else if (coverUrl.startsWith("http")) {
            imageRequest = new UriImageRequest(coverUrl);
        } else {
            imageRequest = new FileUri(coverUrl);
        }
        if (centerCover != null) {
            imageRequest.setLocalOnly(false);
            // Requests a square decode of half the screen width, with the default drawable as both
            // placeholder and failure image.
            imageRequest.setWidth(SCREEN_WIDTH / 2);
            imageRequest.setHeight(SCREEN_WIDTH / 2);
            imageRequest.setPlaceholderScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            imageRequest.setFailureScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            imageRequest.setFailureImage(ClickUtils.getDrawable(R.drawable.system_bg_default));
            imageRequest.setPlaceholder(ClickUtils.getDrawable(R.drawable.system_bg_default));
            FrescoImageLoader.loadImage(centerCover, imageRequest);
        }

    }

    /**
     * The cover and the play button are always shown or hidden together.
     */
    final void setVideoCoverVisible(boolean visible) {
        centerCover.setVisibility(visible ? View.VISIBLE : View.GONE);
        playBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void resume() {
        MyLog.warnWithTag(TAG, "resume pos : " + mPosition);
        play();
    }


    private void setMuteState(boolean isMute) {
        // Muting disables sound on the view and also sets the presenter volume to 0 on both
        // channels. Unmuting sets it to 1.0.
        videoPlayerView.setSoundsEnable(!isMute);
        if (isMute) {
            muteBtn.setBackground(GlobalData.getApplication().getResources().getDrawable(R.drawable.mitalk_channel_essence_video_icon_sound_closed_normal));
            videoPlayerPresenter.setVolume(0, 0);
        } else {
            muteBtn.setBackground(GlobalData.getApplication().getResources().getDrawable(R.drawable.mitalk_channel_essence_video_icon_sound_open_normal));
            videoPlayerPresenter.setVolume(1.0f, 1.0f);
        }
    }

    private void seekToLastProgress() {
        //拿到传下来的现在已经观看到的进度
        if (mViewModel instanceof FeedInfo) {
            // Progress already held on the FeedInfo wins. The shared history store is only
            // consulted when that value is 0 or less.
            long progress = ((FeedInfo) mViewModel).getProgress();
            //如果进度为0 需要取出保存的历史进度
            if (progress <= 0) {
                String feedId = ((FeedInfo) mViewModel).getFeedId();
                progress = mProgressHelper.getHistoryProgress(feedId);
            }
            MyLog.infoWithTag(TAG, " play seekToLastProgress : " + progress + "  duration : " + videoPlayerPresenter.getDuration());
            // Seeks when progress is positive and either the duration is not yet known (0 or less)
            // or the progress is below it. For example, with a duration of 60000, progress 60000
            // is skipped.
            if (progress > 0 && (videoPlayerPresenter.getDuration() <= 0 || videoPlayerPresenter.getDuration() > 0
                    && progress < videoPlayerPresenter.getDuration())) {
                videoPlayerView.seekTo(progress);
            }
        }
    }

    final void saveProgress(long progress, boolean force) {
        MyLog.warnWithTag(TAG, "saveProgress :  +  progress: " + progress);
        // Negative positions are ignored. Zero is stored, which is how completion resets the saved
        // progress.
        if (progress < 0) {
            return;
        }
        if (mViewModel instanceof FeedInfo) {
            ((FeedInfo) mViewModel).setProgress(progress);
            String feedId = ((FeedInfo) mViewModel).getFeedId();
            // Also written to the shared helper, so another holder bound to the same feed id can
            // pick up the position.
            mProgressHelper.putHistoryProgress(feedId, progress);
        }
    }

    private boolean viewIsPartiallyHiddenBottom(int height) {
        // True when the bottom edge of the visible rect lies strictly inside the view, meaning
        // part of the view is cut off below.
        return mCurrentViewRect.bottom > 0 && mCurrentViewRect.bottom < height;
    }

    private boolean viewIsPartiallyHiddenTop() {
        // A positive visible top means part of the view above it is off-screen.
        return mCurrentViewRect.top > 0;
    }


    /**
     * Runs on the main thread, so it may touch views directly. Events are matched to this holder
     * by comparing the event name with the bound video URL.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateProgressAndPlay(CommonModels.TimedEntry event) {
        //去更新当前视频播放的进度
        if (event != null && event.name.equals(videoUrl)) {
            // The event's duration value is stored as the watch progress. onResume then seeks to
            // it from the history store.
            saveProgress(event.duration, false);
            if (event.enabled) {
                //如果当前是启动状态就调用此方法去播放视频
                onResume();
            } else if (isPlaying()) {
                //否则暂停
                pause();
            }
        }


    }
}
