/*
 * A RecyclerView holder that previews one video: a Fresco cover and a play button sit over a small
 * inline player, and the row is sized from the screen's short side. The constructor makes the row
 * 4:3, wires the cover, play and delete buttons, and sets up the player. The player callback hides
 * the cover once playback is prepared and shows it again on completion. bindData reads mVideoType
 * to decide whether the delete button shows, so setmVideoType takes effect at the next bind. pause
 * records that this holder paused playback, and resume acts only on that record.
 */
package com.xiaomi.channel.microbroadcast.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.base.image.fresco.BaseImageView;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.FileUri;
import com.base.image.fresco.request.ImageRequest;
import com.base.image.fresco.request.UriImageRequest;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.display.ScreenUtils2;
import com.evteria.live.main.R;
import com.evteria.live.video.widget.VideoPlayerPresenter;
import com.xiaomi.channel.microbroadcast.listener.OnItemClickListener;
import com.xiaomi.channel.releasepost.model.PictureItemData;
import com.xiaomi.channel.releasepost.model.VideoItemData;
import com.xiaomi.channel.video.SmallVideoPlayerView;

import org.greenrobot.eventbus.EventBus;

import com.xiaomi.channel.eventbus.EventClass;

public class VideoPreViewHolder extends RecyclerView.ViewHolder {
    private static final int SIZE = ScreenUtils2.getScreenShortSide();
    /**
     * TYPE_BAR hides the delete button in bindData; any other value shows it.
     */
    public static final int TYPE_BAR = 0;
    public static final int TYPE_BROAD_CAST = 1;
    String TAG = getClass().getSimpleName();
    SmallVideoPlayerView mVideoPlayerView;
    private BaseImageView mCover;
    private ImageView mPlayBtn;
    private ImageView mDeleteBtn;
    private VideoPlayerPresenter mVideoPlayerPresenter;
    private VideoItemData mVideoItemData;
    private boolean mIsPost;
    private int mVideoType;
    /**
     * Set only by pause when a video was actually playing, and cleared by resume, so resume does
     * nothing unless pause has run since the last resume.
     */
    private boolean mPausedByHolder;

    public VideoPreViewHolder(final View view, final OnItemClickListener listener, boolean isPost) {
        super(view);
        mVideoPlayerView = (SmallVideoPlayerView) view.findViewById(R.id.player);
        mCover = ((BaseImageView) view.findViewById(R.id.cover));
        mPlayBtn = (ImageView) view.findViewById(R.id.play_btn);
        mDeleteBtn = (ImageView) view.findViewById(R.id.delete_btn);
        mIsPost = isPost;

        // Default 4:3 row, e.g. 1080 gives 1080x810; bindData replaces it in post mode.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = SIZE;
        params.height = 3 * SIZE / 4;
        view.setLayoutParams(params);

        mCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped.
                if (ClickUtils.isFastClick()) return;
                // Inline playback is stopped and the cover restored before the listener gets the
                // click.
                if (mVideoPlayerView.isPlaying()) {
                    mVideoPlayerView.setPlayBtnSelected(false);
                    setVideoCoverVisible(true);
                    mVideoPlayerView.stop();
                }
                listener.onItemClick(getLayoutPosition(), view);
            }
        });
        mDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) return;
                mVideoPlayerView.stop();
                // The event is built with no arguments; subscribers decide what to remove.
                EventBus.getDefault().post(new EventClass.VideoDelete());
            }
        });
        // Like the cover, this button does not start inline playback; only play(url) does.
        mPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) return;
                if (mVideoPlayerView.isPlaying()) {
                    mVideoPlayerView.setPlayBtnSelected(false);
                    setVideoCoverVisible(true);
                    mVideoPlayerView.stop();
                }
                listener.onItemClick(getLayoutPosition(), view);
            }
        });
        mVideoPlayerPresenter = mVideoPlayerView.getVideoPlayerPresenter();
        mVideoPlayerPresenter.setPlayMode(0);
        mVideoPlayerPresenter.setIsWatch(true);
        mVideoPlayerPresenter.setMode(0);
        mVideoPlayerView.setSeekBarHideDelay(4000);
        mVideoPlayerView.setType(2);
        mVideoPlayerView.setTransMode(0);
        //允许声音
        mVideoPlayerView.setSoundsEnable(true);
        mVideoPlayerView.setPlayerCallBack(new SmallVideoPlayerView.PlayerCallBack() {
            @Override
            public void onPrepared() {
                MyLog.infoWithTag(TAG, "mVideoPlayView onPrepared");
                //播放后隐藏封面和播放按钮
                setVideoCoverVisible(false);
            }

            @Override
            public void onLoad() {
                MyLog.infoWithTag(TAG, "mVideoPlayView onLoad");
            }

            @Override
            public void onCompleted() {
                MyLog.infoWithTag(TAG, "mVideoPlayView onCompleted");
                // Cover and play button come back and the player is stopped, returning the row to
                // how it looked before playing.
                setVideoCoverVisible(true);
                mVideoPlayerView.stop();
            }

            @Override
            public void onError(int msgType) {
                // An error only stops the player; the cover keeps whatever visibility it had.
                mVideoPlayerView.stop();
            }
        });
    }

    public void setmVideoType(int videoType) {
        mVideoType = videoType;
    }

    /**
     * The cover uses the 0-255 integer alpha, so when hidden it stays in the layout and still gets
     * clicks, while the play button leaves the layout with GONE.
     */
    final void setVideoCoverVisible(boolean cover) {
        if (cover) {
            mCover.setAlpha(0xff);
        } else {
            mCover.setAlpha(0);
        }
        mPlayBtn.setVisibility(cover ? View.VISIBLE : View.GONE);
    }

    public void bindData(VideoItemData videoItemData) {
        mVideoItemData = videoItemData;
        if (mIsPost) {
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            // Base edge of 400/1080 of the short side, e.g. 1080 gives 400.
            int size = SIZE * 400 / 1080;
            int oriWidth = mVideoItemData.getWidth();
            int oriHeight = mVideoItemData.getHeight();
            int width;
            int height;
            // With size 400: 1920x1080 gives 711x400, 1000x800 gives 500x400, 1080x1920 gives
            // 400x711, and 500x2000 is clamped to 400x711. With non-negative sizes, a zero width
            // or zero height reaches a branch without division, so nothing divides by zero.
            if (oriWidth * 9 >= oriHeight * 16) {
                height = size;
                width = size * 16 / 9;
            } else {
                if (oriWidth < oriHeight) {
                    if ((oriWidth * 16) >= oriHeight * 9) {
                        width = size;
                        height = oriHeight * size / oriWidth;
                    } else {
                        width = size;
                        height = size * 16 / 9;
                    }
                } else {
                    height = size;
                    width = size * oriWidth / oriHeight;
                }
            }
            params.width = width;
            params.height = height;
            itemView.setLayoutParams(params);
        }
        // With no cover, a recycled row keeps the previous cover image.
        if (mVideoItemData.getVideoCover() != null) {
            loadCover(mVideoItemData.getVideoCover());
        }
        if (mVideoType == TYPE_BAR) {
            mDeleteBtn.setVisibility(View.GONE);
        } else {
            mDeleteBtn.setVisibility(View.VISIBLE);
        }
    }

    private void loadCover(PictureItemData pictureItemData) {
        ImageRequest imageRequest = null;
        if (!TextUtils.isEmpty(pictureItemData.getmPath())) {
            imageRequest = new FileUri(pictureItemData.getmPath());
        } else if (!TextUtils.isEmpty(pictureItemData.getUrl())) {
            // The URL is used as given, without the UrlAppendUtils step that the picture holder
            // applies.
            imageRequest = new UriImageRequest(pictureItemData.getUrl());
        }
        if (imageRequest != null) {
            imageRequest.setLocalOnly(false);
            // The decode size is the cover's own pixel size, not the row size, and no failure
            // image is set.
            imageRequest.setWidth(pictureItemData.getWidth());
            imageRequest.setHeight(pictureItemData.getHeight());
            FrescoImageLoader.display(mCover, imageRequest);
        }
    }

    public boolean isPlaying() {
        return mVideoPlayerView.getVideoPlayerPresenter().isPlaying();
    }

    public void play(String url) {
        // A call while a video is already playing is ignored, so a new URL does not replace it; an
        // empty URL is only logged.
        if (isPlaying()) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            mVideoPlayerView.play(url, false);
        } else {
            MyLog.error("play video but url is empty!");
        }
    }

    public void pause() {
        // The flag is set only when playback was really running, so resume will not start a video
        // that was idle.
        if (isPlaying()) {
            mVideoPlayerView.pause();
            mPausedByHolder = true;
        }
    }

    /**
     * Restarts only the playback that pause stopped.
     */
    public void resume() {
        if (mPausedByHolder) {
            mPausedByHolder = false;
            mVideoPlayerView.start();
        }
    }
}
