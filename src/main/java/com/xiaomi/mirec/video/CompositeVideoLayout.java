/*
 * Builds a video card from a title, poster, play button, duration label and gradient overlay, and
 * fills it from a VideoVoData. A click on the poster or play button notifies the PlayCallback,
 * then builds a PlayParam from that data plus any cached resume position and hands it to the
 * VideoPlayerManager singleton, with this view as the container. setVideoVoData or
 * setVideoVoDataWithRoundPoster must run before the playVideo(boolean) overloads, which return
 * early otherwise. A next-video tip, inflated on first use, shows the next title with a progress
 * bar driven by an RxJava interval, whose one subscription is disposed on replay, on a restarted
 * tip and on detach.
 */
package com.xiaomi.mirec.video;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.xiaomi.mirec.R;
import com.xiaomi.mirec.utils.TimeUtil;
import com.xiaomi.mirec.videoplayer.core.PlayParam;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

/**
 * 针对所有视频播放箭头、封面、时长、标题、黑色遮罩背景合成的video布局
 */
public class CompositeVideoLayout extends FrameLayout {
    private TextView mTitle;
    private ImageView mPoster;
    private View mPlayBtn;
    private TextView mDuration;
    private View mGradientBackground;
    private ViewGroup mRootView;
    private PlayCallback playCallback;
    /**
     * Null until setVideoVoData or setVideoVoDataWithRoundPoster runs, so both playVideo(boolean
     * ...) overloads do nothing before then.
     */
    private VideoVoData videoVoData;

    // 播放下一个视频提示
    private ViewStub nextVideoTipStub;
    /**
     * Stays null until inflateNextVideoTipStub runs; callers test it because a ViewStub can be
     * inflated only once.
     */
    private View nextVideoTipLayout;
    private TextView nextVideoTv;
    private ProgressBar progressBar;
    private TextView replayTv;
    /**
     * The running progress-tick subscription, set to null whenever it is disposed so that later
     * checks can tell whether ticks are still active.
     */
    private Disposable subscribe;


    public CompositeVideoLayout(@NonNull Context context) {
        this(context, null);
    }

    public CompositeVideoLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors delegate here, so the children are inflated however the view is
     * created.
     */
    public CompositeVideoLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // With attachToRoot true, inflate returns this layout itself, so the cast below stores
        // this FrameLayout as mRootView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.composite_video_layout, this, true);
        mTitle = view.findViewById(R.id.video_item_title);
        mPoster = view.findViewById(R.id.video_item_poster);
        mPlayBtn = view.findViewById(R.id.video_item_play_btn);
        mDuration = view.findViewById(R.id.video_item_duration);
        mGradientBackground = view.findViewById(R.id.video_item_background);

        // Both default listeners lead to clickPlay; setPlayBtnClickListener and
        // setPosterClickListener replace them.
        mPlayBtn.setOnClickListener(v -> clickPlay());
        mPoster.setOnClickListener(v -> clickPlay());
        mRootView = (ViewGroup) view;

        // 停留提示
        nextVideoTipStub = findViewById(R.id.view_stub_play_next_video_tips);
    }

    // 初始化视频播放下一个提示
    private void inflateNextVideoTipStub() {
        // The tip's children are looked up only after inflation, because they join the hierarchy
        // only then.
        nextVideoTipLayout = nextVideoTipStub.inflate();
        nextVideoTv = findViewById(R.id.tv_next_video);
        replayTv = findViewById(R.id.tv_replay);
        progressBar = findViewById(R.id.progress_bar);
        replayTv.setOnClickListener(view -> replayVideo());
    }

    /**
     * The callback hears of the click before playback is requested, and playback is always asked
     * to start at once.
     */
    public void clickPlay() {
        if (playCallback != null) {
            playCallback.onClickPlay();
        }
        playVideo(true);
    }

    public void playVideo(boolean isPlayImmediately) {
        if(videoVoData == null) {
            return;
        }
        long lastprogress = 0;
        // The resume position is looked up only for a non-empty URL; otherwise playback starts
        // from 0.
        if (!TextUtils.isEmpty(videoVoData.getVideoUrl())) {
            lastprogress = VideoPlayerManager.getInstance().getCacheProgress(videoVoData.getVideoUrl());
        }
        PlayParam param = new PlayParam.Builder(videoVoData.getVideoUrl())
                .docId(videoVoData.getDocId())
                .coverUrl(videoVoData.getCoverUrl())
                .lastprogress(lastprogress)
                .name(videoVoData.getTitle())
                .collected(videoVoData.isCollected())
                .videoDuration(videoVoData.getDuration())
                .showTitleInSmallView(videoVoData.isShowTitleInSmallView())
                .cp(videoVoData.getCp())
                .builder();
        // The context must be an Activity or the cast throws; this view is passed as the player's
        // container, with no video path.
        VideoPlayerManager.getInstance().play((Activity) getContext(), param, this, isPlayImmediately, null);
    }

    /**
     * Same as playVideo(boolean), except that videoPath is forwarded to the manager.
     */
    public void playVideo(boolean isPlayImmediately, String videoPath) {
        if(videoVoData == null) {
            return;
        }
        long lastprogress = 0;
        if (!TextUtils.isEmpty(videoVoData.getVideoUrl())) {
            lastprogress = VideoPlayerManager.getInstance().getCacheProgress(videoVoData.getVideoUrl());
        }
        PlayParam param = new PlayParam.Builder(videoVoData.getVideoUrl())
                .docId(videoVoData.getDocId())
                .coverUrl(videoVoData.getCoverUrl())
                .lastprogress(lastprogress)
                .name(videoVoData.getTitle())
                .collected(videoVoData.isCollected())
                .videoDuration(videoVoData.getDuration())
                .showTitleInSmallView(videoVoData.isShowTitleInSmallView())
                .cp(videoVoData.getCp())
                .builder();
        VideoPlayerManager.getInstance().play((Activity) getContext(), param, this, isPlayImmediately, videoPath);
    }

    public void setPlayBtnClickListener(View.OnClickListener listener) {
        if (mPlayBtn != null) {
            mPlayBtn.setOnClickListener(listener);
        }
    }

    public void setPosterClickListener(View.OnClickListener listener) {
        if (mPoster != null) {
            mPoster.setOnClickListener(listener);
        }
    }

    public void setPlayCallback(PlayCallback playCallback) {
        this.playCallback = playCallback;
    }

    public PlayCallback getPlayCallback() {
        return playCallback;
    }

    public void setTitleVisibility(int visibility) {
        // Skips setVisibility when the state already matches.
        if (mTitle.getVisibility() != visibility) {
            mTitle.setVisibility(visibility);
        }
    }

    public void setPlayButtonVisibility(int visibility) {
        if (mPlayBtn != null) {
            mPlayBtn.setVisibility(visibility);
        }
    }

    /**
     * After removal the field is set to null, so repeated calls return early.
     */
    public void removeBackgroundGradient() {
        if (mRootView == null || mGradientBackground == null) {
            return;
        }
        mRootView.removeView(mGradientBackground);
        mGradientBackground = null;
    }

    public void setVideoVoData(VideoVoData videoVoData) {
        this.videoVoData = videoVoData;
        // The argument is dereferenced at once, so it must be non-null.
        mDuration.setText(TimeUtil.formatTime(videoVoData.getDuration()));
        mTitle.setText(videoVoData.getTitle());
        mTitle.setVisibility(videoVoData.isShowTitleInSmallView()?VISIBLE:GONE);
        Glide.with(getContext())
                .load(videoVoData.getCoverUrl())
                .apply(RequestOptions.placeholderOf(R.drawable.news_cover_default_big))
                .into(mPoster);
    }

    public boolean hasVideoVoData() {
        return videoVoData!= null;
    }

    private void replayVideo() {
        // Restarts the current video, hides the tip, notifies the callback, then stops the ticks
        // so they no longer advance the hidden bar.
        VideoPlayerManager.getInstance().restart();
        if (nextVideoTipLayout != null) {
            nextVideoTipLayout.setVisibility(GONE);
        }
        if (playCallback != null) {
            playCallback.onReplay();
        }
        if (subscribe != null) {
            subscribe.dispose();
            subscribe = null;
        }
    }

    /**
     * Same as setVideoVoData, but the caller picks the placeholder drawable shown while the cover
     * loads.
     */
    public void setVideoVoDataWithRoundPoster(VideoVoData videoVoData, int placeholderId) {
        this.videoVoData = videoVoData;
        mDuration.setText(TimeUtil.formatTime(videoVoData.getDuration()));
        mTitle.setText(videoVoData.getTitle());
        mTitle.setVisibility(videoVoData.isShowTitleInSmallView()?VISIBLE:GONE);

        Glide.with(getContext())
                .load(videoVoData.getCoverUrl())
                .apply(RequestOptions.placeholderOf(placeholderId))
                .into(mPoster);
    }

    /**
     * Fills the views straight from the PlayParam and leaves videoVoData untouched, so
     * hasVideoVoData does not change; playback is requested with isPlayImmediately false.
     */
    public void playVideo(PlayParam playParam) {
        mDuration.setText(TimeUtil.formatTime(playParam.getVideoDuration()));
        mTitle.setText((playParam.getTitle()));
        mTitle.setVisibility(playParam.isShowTitleInSmallView()?VISIBLE:GONE);
        Glide.with(getContext()).load(playParam.getCoverUrl()).into(mPoster);
        VideoPlayerManager.getInstance().play((Activity) getContext(), playParam, this, false, null);
    }

    // 如果播放视频时，需要继续播放下一个，则需要预先提示
    public void startNextVideoTip(String nextTitle) {
        // The poster is raised first and the tip after it, so the tip ends up on top, above the
        // poster.
        mPoster.bringToFront();
        if (nextVideoTipLayout == null) {
            inflateNextVideoTipStub();
        }
        // If this method is called again while a tick sequence is running, the earlier
        // subscription is disposed here before a new one is started.
        if (subscribe != null) {
            subscribe.dispose();
            subscribe = null;
        }
        nextVideoTipLayout.setVisibility(VISIBLE);
        nextVideoTipLayout.bringToFront();
        nextVideoTv.setText(nextTitle);
        // Resets the bar so that a restarted tip counts from empty.
        progressBar.setProgress(0);
        // 每50毫秒推进一次进度，2000毫秒后结束
        subscribe = Observable.interval(50, 50, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(aLong -> aLong * 50)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        // Index 40 maps to 2000, so disposal happens on the 41st tick, about 2050
                        // ms after the start; the progress update below still runs in that same
                        // call.
                        if (aLong >= 2000 && subscribe != null) {
                            subscribe.dispose();
                            subscribe = null;
                        }
                        // Tick values trace as 0 → (0+50)*100/2000 = 2, and 1950 → 100.
                        progressBar.setProgress((int) ((aLong + 50)  * 100 / 2000));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Errors are only printed, and the subscription field is left as it is.
                        throwable.printStackTrace();
                    }
                });

    }

    /**
     * Shows or hides the tip without starting the progress ticks.
     */
    public void setNextVideoTipShow(boolean isShow) {
        if (isShow) {
            if (nextVideoTipLayout == null) {
                inflateNextVideoTipStub();
            }
            nextVideoTipLayout.setVisibility(VISIBLE);
        } else if (nextVideoTipLayout != null) {
            nextVideoTipLayout.setVisibility(GONE);
        }
        if (!isShow) {
            // 将封面移回最底层
            ViewGroup parent = (ViewGroup) mPoster.getParent();
            if (parent != null) {
                parent.removeView(mPoster);
                parent.addView(mPoster, 0);
            }
        }
    }

    /**
     * onClickPlay is fired by clickPlay before playback starts, and onReplay by the tip's replay
     * button.
     */
    public interface PlayCallback {
        void onClickPlay();
        void onComplete();
        void onReplay();
    }

    /**
     * Empty implementations, so a caller overrides only the events it needs.
     */
    public static class PlayCallBackAdapter implements PlayCallback {
        @Override
        public void onClickPlay() {
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onReplay() {

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the interval so that it no longer updates views once this layout leaves the
        // window.
        if (subscribe != null) {
            subscribe.dispose();
            subscribe = null;
        }
        super.onDetachedFromWindow();
    }
}
