/*
 * Plays a post's video inline in the detail list and hands it to the full-screen player when the
 * cover is tapped. bindView sizes the player from the video's dimensions, shows the cover, and
 * starts playback when on Wi-Fi. play() toggles between playing and pausing. pause() stores the
 * position in mPlayProgress, which onResume and the cover tap use to continue. Activity lifecycle
 * callbacks and TimedEntry events matched by URL drive pause, resume and destroy. The cover's
 * alpha and the play icon show whether playback is running.
 */
package com.xiaomi.channel.microbroadcast.detail.holder;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.dialog.MyAlertDialog;
import com.base.event2.EventBus2;
import com.base.lifecycle.OnActivityDestroy;
import com.base.lifecycle.OnActivityPause;
import com.base.lifecycle.OnActivityResume;
import com.base.image.fresco.BaseImageView;
import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils2;
import com.base.utils.ClickUtils;
import com.base.utils.network.NetworkUtils;
import com.base.view.CornerLayout;
import com.evteria.live.common.CommonModels;
import com.evteria.live.common.video.PlayVideoMessageActivity;
import com.evteria.live.main.R;
import com.evteria.live.video.widget.VideoPlayerPresenter;
import com.xiaomi.channel.base.LiveApplication;
import com.xiaomi.channel.microbroadcast.detail.assist.DetailPicBindHelper;
import com.xiaomi.channel.microbroadcast.detail.model.DetailVideoModel;
import com.xiaomi.channel.mitalkchannel.holder.IVideoHolder;
import com.xiaomi.channel.video.SmallVideoPlayerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailVideoHolder extends BaseDetailHolder<DetailVideoModel> implements IVideoHolder {
    private static final String TAG = "DetailVideoHolder";
    /**
     * Screen short side in pixels, read once when the class loads. Every player width is set to
     * it, and the heights are derived from it.
     */
    private static final int SIZE = ScreenUtils2.getScreenShortSide();

    private CornerLayout mVideoRoot;
    private BaseImageView mCoverIv;
    private ImageView mPlayIv;
    SmallVideoPlayerView mVideoPlayerView;
    VideoPlayerPresenter mVideoPlayerPresenter;
    private String mVideoUrl;
    private Rect mCurrentViewRect = new Rect();
    /**
     * Last known playback position. pause and onPause write it; onResume reads it, and so does the
     * cover tap when no video is playing.
     */
    long mPlayProgress;

    public DetailVideoHolder(View view) {
        super(view);
        EventBus2.getInstance().register(this);
    }

    @Override
    protected void initView() {
        mVideoRoot = (CornerLayout) itemView.findViewById(R.id.video_rl);
        // Rounds the video area with the same 2dp value in all eight radius slots.
        mVideoRoot.setRadii(new float[]{ScreenUtils2.dpToPx(2f), ScreenUtils2.dpToPx(2f), ScreenUtils2.dpToPx(2f), ScreenUtils2.dpToPx(2f)
                , ScreenUtils2.dpToPx(2f), ScreenUtils2.dpToPx(2f), ScreenUtils2.dpToPx(2f), ScreenUtils2.dpToPx(2f)});
        mCoverIv = (BaseImageView) itemView.findViewById(R.id.cover_iv);
        mPlayIv = (ImageView) itemView.findViewById(R.id.play_iv);
        // 创建播放器
        mVideoPlayerView = (SmallVideoPlayerView) itemView.findViewById(R.id.player);
        mVideoPlayerPresenter = mVideoPlayerView.getVideoPlayerPresenter();
        // 设置播放器参数
        mVideoPlayerPresenter.setPlayMode(0);
        mVideoPlayerPresenter.setIsWatch(true);
        mVideoPlayerPresenter.setMode(0);
        mVideoPlayerView.setTransMode(0);
        mVideoPlayerView.setSoundsEnable(true);
        mVideoPlayerView.setShowLoadingAnim(true);
        mVideoPlayerView.setPlayerCallBack(new SmallVideoPlayerView.PlayerCallBack() {
            @Override
            public void onPrepared() {
                MyLog.infoWithTag(TAG, "mVideoPlayView onPrepared");
                // Once the player is prepared, the cover turns transparent and the play icon is
                // hidden so the video can be seen.
                setVideoCoverVisible(false);
            }

            @Override
            public void onLoad() {
                MyLog.infoWithTag(TAG, "mVideoPlayView onLoad");
            }

            @Override
            public void onCompleted() {
                MyLog.infoWithTag(TAG, "mVideoPlayView onCompleted");
                // At the end the cover and play icon return and the player is stopped, so the next
                // tap on the play icon starts again through play().
                setVideoCoverVisible(true);
                mVideoPlayerView.stop();
            }

            @Override
            public void onError(int errorCode) {
                mVideoPlayerView.stop();
            }
        });

        mCoverIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                long videoCurrentProgress;
                // When playing, the live position is read before pause() stops the player.
                // Otherwise the position saved by the last pause is used, so the full-screen
                // player opens where inline playback left off.
                if (isPlaying()) {
                    videoCurrentProgress = mVideoPlayerPresenter.getCurrentPosition();
                    pause();
                } else {
                    videoCurrentProgress = mPlayProgress;
                }
                // The duration is cast to int and then divided by 1000, so it is passed in whole
                // seconds; for example, 65400 ms gives 65.
                PlayVideoMessageActivity.startVideoPlaybackDetailed((BaseActivity) itemView.getContext(),
                        mViewModel.getVideoUrl(), mViewModel.getCoverUrl(), 11,
                        videoCurrentProgress, true, true, true, "video/",
                        mViewModel.getVideoDataModel().getWidth(), mViewModel.getVideoDataModel().getHeight(),
                        (int) mViewModel.getVideoDataModel().getFileSize(), mViewModel.getVideoDataModel().getCodec(),
                        "", (int) mViewModel.getVideoDataModel().getDurationMs() / 1000, "", false);
            }
        });

        mPlayIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击太快
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // Without Wi-Fi, the user must confirm in a dialog before play() runs; with Wi-Fi,
                // it runs at once.
                if (!NetworkUtils.isWifiAvailable(GlobalData.getApplication())) {
                    new MyAlertDialog.Builder(v.getContext())
                            .setTitleRes(R.string.play_video_tip_title)
                            .setPositiveButtonRes(R.string.confirm, (dialog, which) ->
                                    play()
                            ).setNegativeButtonRes(R.string.no,
                            (dialog, which) -> dialog.dismiss())
                            .create()
                            .show();
                } else {
                    play();
                }

            }
        });
        // The guard stops a second initView call on the same holder from registering twice, which
        // the default EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void bindView() {
        int width = mViewModel.getWidth();
        int height = mViewModel.getHeight();
        DetailPicBindHelper.bindImage(mCoverIv, mViewModel.getCoverUrl(),
                mViewModel.getDisplayWidth(), mViewModel.getDisplayHeight(), width, height, false);
        ViewGroup.LayoutParams lp = mVideoPlayerView.getLayoutParams();
        // The player width is always SIZE and the height follows the video's shape. Missing
        // dimensions give a square, and extreme shapes are clamped to 2:1 either way. For example,
        // 100x150 reaches the last branch and gets height SIZE*150/100, 1.5 times the width, while
        // 100x250 is clamped to SIZE*2.
        if (width == 0 || height == 0) {
            lp.width = SIZE;
            lp.height = SIZE;
        } else if (width * 2 <= height) {
            lp.width = SIZE;
            lp.height = SIZE * 2;
        } else if (width >= height * 2) {
            lp.width = SIZE;
            lp.height = SIZE / 2;
        } else {
            lp.width = SIZE;
            // SIZE is multiplied first so that integer division does not drop the fraction of
            // height/width.
            lp.height = SIZE * height / width;
        }

        mVideoUrl = mViewModel.getVideoUrl();
        // A video that is already playing is left alone. Otherwise the cover is shown and the
        // player reset, and playback starts automatically only when Wi-Fi is connected.
        if (!mVideoPlayerPresenter.isPlaying()) {
            setVideoCoverVisible(true);
            mVideoPlayerPresenter.reset();
            if (NetworkUtils.isWifiConnected(GlobalData.getApplication())) {
                play();
            }
        }
    }

    final void setVideoCoverVisible(boolean visible) {
        // The cover is hidden through alpha rather than visibility, so it stays in place and still
        // receives taps that open the full-screen player while the video plays.
        mCoverIv.setAlpha(visible ? 255 : 0);
        mPlayIv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isPlaying() {
        return mVideoPlayerPresenter.isPlaying();
    }

    @Override
    public int getVisibleVideoPercent() {
        // getLocalVisibleRect fills the rect in the player's own coordinates. A positive top means
        // the upper part is clipped, and a bottom below the height means the lower part is. For
        // example, with height 400, top 100 gives (400-100)*100/400 = 75, and bottom 300 also
        // gives 75.
        mVideoPlayerView.getLocalVisibleRect(mCurrentViewRect);
        int height = mVideoPlayerView.getHeight();
        int visiblePercentage;
        if (viewIsPartiallyHiddenTop()) {
            visiblePercentage = (height - mCurrentViewRect.top) * 100 / height;
        } else if (viewIsPartiallyHiddenBottom(height)) {
            visiblePercentage = mCurrentViewRect.bottom * 100 / height;
        } else if (mCurrentViewRect.bottom < 0 && mCurrentViewRect.top < 0) {
            visiblePercentage = 0;
        } else {
            visiblePercentage = 100;
        }
        return visiblePercentage;
    }

    private boolean viewIsPartiallyHiddenBottom(int height) {
        return mCurrentViewRect.bottom > 0 && mCurrentViewRect.bottom < height;
    }

    private boolean viewIsPartiallyHiddenTop() {
        return mCurrentViewRect.top > 0;
    }

    @Override
    public void onResume() {
        MyLog.d(TAG, "resume " + mPlayProgress);
        // Because play() toggles, calling onResume while the video is already playing pauses it
        // instead.
        play();
        // Seeks only to a saved position strictly between zero and the duration, so a zero
        // position or one at or past the end is not restored.
        if (mPlayProgress > 0 && mPlayProgress < mVideoPlayerPresenter.getDuration()) {
            mVideoPlayerView.seekTo(mPlayProgress);
        }
    }

    @Override
    public void onPause() {
        mPlayProgress = mVideoPlayerView.getCurrentPosition();
        pause();
    }

    @Override
    public void pause() {
        MyLog.d(TAG, "pause : " + mPlayProgress + " progress: " + mVideoPlayerView.getCurrentPosition());
        // The position is captured before stop(), so it still reflects where playback was.
        mPlayProgress = mVideoPlayerView.getCurrentPosition();
        mVideoPlayerView.stop();
        setVideoCoverVisible(true);
    }

    @OnActivityPause
    public void onActivityPause() {
        MyLog.infoWithTag(TAG, "onActivityPause");
        pause();
    }

    @OnActivityDestroy
    public void onActivityDestroy() {
        MyLog.infoWithTag(TAG, "onActivityDestroy");
        destroy();
    }

    @OnActivityResume
    public void onActivityResume() {
        MyLog.infoWithTag(TAG, "onActivityResume");
        onResume();
    }

    @Override
    public void play() {
        // 已经在播放
        if (isPlaying()) {
            // play() acts as a toggle: when the video is already playing, onPause saves the
            // position and stops it.
            onPause();
            return;
        }
        MyLog.d(TAG, "play " + mPlayProgress);
        String videoUrl = mVideoUrl;
        if (TextUtils.isEmpty(videoUrl)) {
            MyLog.e("play video but url is empty!");
            return;
        }
        // When the app's proxy exists, the player uses the URL the proxy returns for the remote
        // video URL instead of the remote one.
        if (LiveApplication.getProxy() != null) {
            String localVideoUrl = LiveApplication.getProxy().getProxyUrl(videoUrl);
            MyLog.d(TAG, "getProxyUrl videoUrl=" + videoUrl + ",localVideoUrl=" + localVideoUrl);
            videoUrl = localVideoUrl;
        }
        mVideoPlayerView.play(videoUrl, false);
    }

    @Override
    public void destroy() {
        MyLog.d(TAG, "destroy " + mPlayProgress);
        mVideoPlayerView.onDestroy();
        // The guard avoids unregistering a subscriber that is not registered, for example when
        // destroy runs twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateProgressAndPlay(CommonModels.TimedEntry event) {
        // Only events whose name equals the currently bound video URL act on this holder. An
        // enabled event resumes from the saved position, and a disabled one pauses.
        if (event != null && event.name.equals(mVideoUrl)) {
            if (event.enabled) {
                onResume();
            } else {
                pause();
            }
        }
    }
}
