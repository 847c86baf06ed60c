/*
 * Inline video controller that builds the small-screen control bar and switches it between small
 * and full-screen looks. Layout lookups happen in initView and click, seek and volume wiring in
 * initListener, and both forward actions to the inherited mPresenter. A FullScreenGestureView is
 * created lazily and receives touches only while full screen; its start and finish callbacks pause
 * and restart the presenter's delayed runnable. The volume listener lives only while the view is
 * attached to a window.
 */
package com.xiaomi.mirec.video.custom_view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.xiaomi.mirec.R;
import com.xiaomi.mirec.settings.CommonPref;
import com.xiaomi.mirec.utils.DisplayUtil;
import com.xiaomi.mirec.utils.VolumeUtil;
import com.xiaomi.mirec.videoplayer.core.FullScreenGesturePlayInterface;
import com.xiaomi.mirec.videoplayer.core.FullScreenGestureStateListener;
import com.xiaomi.mirec.videoplayer.core.FullScreenGestureView;
import com.xiaomi.mirec.videoplayer.core.PlayParam;
import com.xiaomi.mirec.videoplayer.core.controller.PlayerControllerViewBase;
import com.xiaomi.mirec.videoplayer.util.PlayerViewUtil;
import com.xiaomi.mirec.videoplayer.util.ViewUtils;

public class CustomPlayerControllerView extends PlayerControllerViewBase implements FullScreenGestureStateListener {
    private static final String TAG = "CustomPlayerControllerView";

    //全屏手势进度条index位置
    public static final int FULLSCREEN_GESTURE_VIEW_INDEX = 1;

    private SeekBar mSeekBar;
    private RelativeLayout mToFullLayout;
    private ImageView mToFullImage;
    private TextView mPlayTime;
    private TextView mPlayDuration;
    private ImageView mPlayPauseImg;
    private RelativeLayout mBottomTopView;
    /**
     * Thin bottom bar that can stay visible alone; kept separate from mSeekBar and driven by
     * setProgressBarValue.
     */
    protected ProgressBar mProgressBar;
    protected FullScreenGestureView mFullScreenGestureView;
    protected ImageView mSoundSwitch;
    /**
     * Written by updateControllerView and read by onGestureTouch to drop gestures outside full
     * screen.
     */
    private boolean isFullScreen;
    /**
     * Created in initListener; null until then, and that value is what onAttachedToWindow
     * registers.
     */
    private VolumeUtil.VolumeChangeListener mVolumeChangeListener;
    private TextView mTitle;
    private View mBack;
    /**
     * Set from PlayParam in setViewData so that leaving full screen can restore the small-screen
     * title visibility.
     */
    private boolean showTitleInSmallView;

    public CustomPlayerControllerView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected View getAnimationView() {
        return mBottomTopView;
    }

    @Override
    protected void initView() {
        inflate(getContext(), R.layout.custom_player_small_screen, this);
        mSeekBar = findViewById(R.id.player_small_screen_seekBar);
        mToFullImage = findViewById(R.id.player_change_screen_imge);
        mToFullLayout = findViewById(R.id.player_change_screen_layout);
        mPlayTime = findViewById(R.id.player_time);
        mPlayDuration = findViewById(R.id.player_duration);
        mPlayPauseImg = findViewById(R.id.movie_play_pause_image);
        mProgressBar = findViewById(R.id.player_bottom_seekBar);
        mSoundSwitch = findViewById(R.id.iv_video_sound_switch);
        // Must follow the mSoundSwitch lookup because setSoundState writes that view's image.
        setSoundState(CommonPref.isVideoSilence());
        mBack = findViewById(R.id.img_player_back);
        mTitle = findViewById(R.id.player_name);
        mBottomTopView = findViewById(R.id.bottom_top_view);
        // Back is hidden at start and shown only by updateControllerView in full screen.
        mBack.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        mToFullLayout.setOnClickListener(mClickListener);
        mSeekBar.setOnClickListener(mClickListener);
        mPlayPauseImg.setOnClickListener(mClickListener);
        // Flips the stored silence preference: the icon, the saved pref and the player are all set
        // to the same new value, then the presenter's delayed runnable is posted again 3000 ms
        // out.
        mSoundSwitch.setOnClickListener(view -> {
            boolean silence = CommonPref.isVideoSilence();
            setSoundState(!silence);
            CommonPref.setVideoSilence(!silence);
            mPresenter.setPlayerSilence(!silence);
            mPresenter.postRunnable(3000);
        });
        // Seek bar drags go straight to the presenter's listener rather than through this view.
        mSeekBar.setOnSeekBarChangeListener(mPresenter.getOnSeekBarChangeListener());
        mBack.setOnClickListener(v -> {
            if (getContext() instanceof Activity)
                ((Activity) getContext()).onBackPressed();
        });
        // A volume of exactly 0 shows the silent icon; any other volume shows the sound icon,
        // whatever the saved preference says.
        mVolumeChangeListener = info -> setSoundState(info.getVolume() == 0);
    }

    private void setSoundState(boolean silence) {
        if (silence) {
            mSoundSwitch.setImageResource(R.drawable.ic_video_silence);
        } else {
            mSoundSwitch.setImageResource(R.drawable.ic_video_sound);
        }
    }

    /**
     * Left empty because this bar has no collect icon; subclasses that have one override it.
     */
    @Override
    public void setCollectImage(boolean isCollected) {
    }

    @Override
    protected void setPlayTimeContent(String time, String duration) {
        mPlayTime.setText(time);
        mPlayDuration.setText(duration);
    }

    @Override
    public void setSeekBar(int value) {
        mSeekBar.setProgress(value);
    }

    @Override
    public void setViewData(PlayParam playParam) {
        PlayerViewUtil.setTextContent(mTitle, playParam.getTitle());
        showTitleInSmallView = playParam.isShowTitleInSmallView();
        mTitle.setVisibility(showTitleInSmallView ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showBottomProgressBar() {
        PlayerViewUtil.setViewVisibility(mProgressBar, true);
    }

    @Override
    public void hideBottomProgressBar() {
        PlayerViewUtil.setViewVisibility(mProgressBar, false);
    }

    @Override
    public void initFullScreenGestureView() {
        // Only the first call builds the view; later calls return at once, so it is never added
        // twice.
        if (mFullScreenGestureView != null) {
            return;
        }

        mFullScreenGestureView = new FullScreenGestureView(getContext(), new FullScreenGesturePlayInterface() {
            @Override
            public long getCurrentPosition() {
                return mPresenter.getCurrentPosition();
            }

            @Override
            public void seekTo(int position) {
                mPresenter.seekTo(position);
                setSeekBar(position);
                mPresenter.setPlayTime(mPresenter.getCurrentPosition(), mPresenter.getDuration());
            }
        });

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Inserted as child 1, so it draws above child 0 and below the controls added later in the
        // layout.
        addView(mFullScreenGestureView, FULLSCREEN_GESTURE_VIEW_INDEX, lp);
    }

    @Override
    public void updateControllerView(boolean fullScreen) {
        this.isFullScreen = fullScreen;
        // Full screen always shows back and title and puts the title at 21dp from the top; small
        // screen uses 13dp, hides back, and shows the title only if setViewData asked for it.
        if (fullScreen) {
            mToFullImage.setImageResource(R.drawable.custom_inline_to_small_screen);
            mBack.setVisibility(View.VISIBLE);
            mTitle.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, DisplayUtil.dip2px(21), layoutParams.rightMargin, layoutParams.bottomMargin);
        } else {
            mToFullImage.setImageResource(R.drawable.custom_inline_to_full_screen);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, DisplayUtil.dip2px(13), layoutParams.rightMargin, layoutParams.bottomMargin);
            mBack.setVisibility(View.GONE);
            mTitle.setVisibility(showTitleInSmallView ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setPlayImage(boolean playing) {
        if (playing) {
            mPlayPauseImg.setImageResource(R.drawable.custom_player_pause);
        } else {
            mPlayPauseImg.setImageResource(R.drawable.custom_player_play);
        }
    }

    @Override
    public void onGestureTouch(MotionEvent event) {
        // Touches are ignored in small screen, and also before initFullScreenGestureView has
        // created the gesture view.
        if (!isFullScreen) {
            return;
        }

        if (mFullScreenGestureView != null) {
            mFullScreenGestureView.onTouch(event, this, mPresenter.getDuration(),
                    mPresenter.getCurrentState());
        }
    }

    @Override
    public void updatePlayTime(String position) {
        mPlayTime.setText(position);
    }

    @Override
    public void setProgressBarValue(int progress, int secondaryProgress) {
        // A negative value means leave that part unchanged; for example (-1, 40) updates only the
        // secondary progress to 40.
        if (progress >= 0) {
            mProgressBar.setProgress(progress);
        }

        if (secondaryProgress >= 0) {
            mProgressBar.setSecondaryProgress(secondaryProgress);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Register before super and unregister on detach, so volume changes reach the icon only
        // while the view is on screen.
        VolumeUtil.registerVolumeChangeListener(mVolumeChangeListener);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        VolumeUtil.unregisterVolumeChangeListener(mVolumeChangeListener);
        super.onDetachedFromWindow();
    }

    @Override
    public void onFullScreenGestureStart() {
        // Removes the pending runnable so the controls are not affected mid-gesture, and hides the
        // play/pause button while dragging.
        mPresenter.removeRunnable();
        ViewUtils.hideViewIfNeed(mPlayPauseImg);
    }

    @Override
    public void onFullScreenGestureFinish() {
        // Reposts the runnable 3000 ms out, restores the play/pause button and shows the
        // controller again.
        mPresenter.postRunnable(3000);
        ViewUtils.showViewIfNeed(mPlayPauseImg);
        mPresenter.showControllerView();
    }

}
