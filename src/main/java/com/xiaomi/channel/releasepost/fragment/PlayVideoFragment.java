/*
 * Shows a full-screen preview of a local video that the user can play, pause and seek before
 * confirming it. bindView reads the path, duration and reselect flag from the arguments, puts a
 * texture player view into the container and sets a presenter callback that hides the cover and
 * centre play button once playback is ready. A one-second Timer posts updatePlayProgress to the UI
 * thread so the seek bar follows the player; dragging the bar shows the target time and seeks on
 * release. Tapping the video toggles the overlay controls, and they hide again three seconds after
 * the latest tap. Confirming sets the activity result only in the reselect flow, and destroy
 * releases the player, stops the timer and clears full screen.
 */
package com.xiaomi.channel.releasepost.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.keyboard.KeyboardUtils;
import com.base.image.fresco.BaseImageView;
import com.base.log.MyLog;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.mi.live.data.network.PacketSender;
import com.evteria.live.common.listener.FragmentResultListener;
import com.evteria.live.communication.clipboard.ChatTimeFormatter;
import com.evteria.live.main.R;
import com.evteria.live.video.widget.HotSpotSeekBar;
import com.evteria.live.video.widget.RotatedSeekBar;
import com.evteria.live.video.widget.VideoPlayerCallBack;
import com.evteria.live.video.widget.VideoPlayerPresenter;
import com.evteria.live.video.widget.VideoPlayerTextureView;
import com.xiaomi.channel.base.fragment.BaseFragment;
import com.xiaomi.channel.community.zone.module.ZoneItem;
import com.xiaomi.channel.releasepost.model.PostChannel;
import com.xiaomi.channel.utils.FragmentNaviUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class PlayVideoFragment extends BaseFragment implements View.OnClickListener {

    public static final String VIDEO_LOCAL_PATH = "local_url";
    public static final String COVER_URL = "cover_url";
    public static final String VIDEO_DURATION = "video_duration";
    public static final String VIDEO_JUMP_FROM_EDIT = "video_jump_from_edit";
    public static final String VIDEO_DATA_OF_FROM_EDIT = "video_key_of_from_edit";
    /**
     * Taken once when the class loads; openFragment registers the result listener under this code.
     */
    public static final int REQUEST_CODE_PLAY_VIDEO = GlobalData.nextSequence();

    private BackTitleBar mTitleBar;
    private RelativeLayout mContainer;
    private RelativeLayout mOverlayControlLayer;
    private ImageView mCloceBtn;

    private String mCoverUrl;
    BaseImageView mCoverIv;
    ImageView mCenterPlayBtn;

    VideoPlayerPresenter mVideoPlayerPresenter;
    private VideoPlayerTextureView mPlayerView;

    private String mLocalPath;
    /**
     * Duration as passed in the arguments; it is only returned in the result, while the on-screen
     * times use the player's own duration.
     */
    private long mDuration;
    /**
     * True only when the arguments carry is_from_reselect_video_fragment; it decides whether the
     * confirm button returns a result and finishes the activity.
     */
    private boolean mIsReSelect;

    TextView mVideoTimeTv;
    TextView mVideoTotalTime;
    protected HotSpotSeekBar mSeekBar;

    private ImageView mBottomPlayBtn;
    /**
     * Last state given to updateBottomPlayButtonStatus, so it may lag the player until the next
     * sync.
     */
    private boolean mIsPlaying = false;
    protected Timer mTimer;
    private final int TIMER_TICK_PERIOD = 1000;

    private Subscription mSeekBarCountDownSubscription;

    @Override
    public int getRequestCode() {
        return mRequestCode;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_play_vidoe, container, false);
    }

    @Override
    protected void bindView() {
        // Full screen is set here and cleared in destroy, so the two must stay paired or the host
        // activity keeps the flag.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mTitleBar = (BackTitleBar) mRootView.findViewById(R.id.title_bar);
        mCenterPlayBtn = (ImageView) mRootView.findViewById(R.id.play_button);
        mCoverIv = (BaseImageView) mRootView.findViewById(R.id.image_cover);

        mContainer = (RelativeLayout) mRootView.findViewById(R.id.message_video);

        mOverlayControlLayer = (RelativeLayout) mRootView.findViewById(R.id.overlay_control_layer);
        mBottomPlayBtn = (ImageView) mRootView.findViewById(R.id.bottom_play_btn);
        mVideoTimeTv = (TextView) mRootView.findViewById(R.id.video_time_tv);
        mVideoTotalTime = (TextView) mRootView.findViewById(R.id.video_time_total_time);
        mSeekBar = (HotSpotSeekBar) mRootView.findViewById(R.id.video_seek_bar);
        mCloceBtn = (ImageView) mRootView.findViewById(R.id.close_button);

        mTitleBar.getRightTextBtn().setText(R.string.confirm);
        mTitleBar.getRightTextBtn().setTextColor(
                GlobalData.getApplication().getResources().getColor(R.color.skin_primary_color));
        mTitleBar.setBackgroundResource(R.color.color_991d1d1d);
        mTitleBar.setTitle(R.string.sv_cover_editor_back);

        mTitleBar.getBackBtn().setOnClickListener(this);
        mTitleBar.getRightTextBtn().setOnClickListener(this);
        mCenterPlayBtn.setOnClickListener(this);
        mCloceBtn.setOnClickListener(this);

        RelativeLayout.LayoutParams textureviewLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        textureviewLp.addRule(RelativeLayout.CENTER_VERTICAL);

        // Inflated without a parent because it is added by hand below with its own match-parent,
        // vertically centred layout params.
        mPlayerView = (VideoPlayerTextureView) LayoutInflater.from(getActivity())
                .inflate(R.layout.viewstub_video_player_texture_view_layout2, null);
        // A tap on the video toggles the overlay and restarts the three-second hide countdown, so
        // the controls stay up while the user keeps tapping.
        mPlayerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateControlAndCloseImage(false);
                seekBarCountDown();
            }
        });
        // Index 0 puts the player under the container's other children, so the cover, buttons and
        // overlay are drawn on top of it.
        mContainer.addView(mPlayerView, 0, textureviewLp);

        // The arguments must be set before this runs, because these reads assume a non-null
        // bundle.
        mLocalPath = getArguments().getString(VIDEO_LOCAL_PATH);
        mDuration = getArguments().getLong(VIDEO_DURATION);
        mIsReSelect = getArguments().getBoolean("is_from_reselect_video_fragment");

        mVideoPlayerPresenter = mPlayerView.getPlayerPresenter();
        mVideoPlayerPresenter.setMode(0);
        mVideoPlayerPresenter.setPlayMode(1);
        mVideoPlayerPresenter.setIsWatch(true);
        mVideoPlayerPresenter.setVideoPlayerCallBack(new VideoPlayerCallBack() {
            @Override
            public void onPrepared() {
                MyLog.infoWithTag(TAG, " onPrepared");
                // The total time is filled in only when the player is prepared, because the
                // presenter's duration is read from the loaded video.
                mVideoTotalTime.setText(String.valueOf(ChatTimeFormatter.formatDuration(mVideoPlayerPresenter.getDuration())));
                mCoverIv.setVisibility(View.GONE);
                mCenterPlayBtn.setVisibility(View.GONE);
                updateBottomPlayButtonStatus(true);
            }

            @Override
            public void onCompletion() {
                MyLog.infoWithTag(TAG, " onCompletion");
                updateBottomPlayButtonStatus(false);
                mCenterPlayBtn.setVisibility(View.VISIBLE);
                // Setting the bar to 1 and then to 0 leaves it at the start, ready for a replay
                // from the centre button.
                mSeekBar.setPercent(1.0f);
                mSeekBar.setPercent(0.0f);
            }

            @Override
            public void onError(int what) {
                MyLog.infoWithTag(TAG, " onError :" + what);
                updateBottomPlayButtonStatus(false);
                mCenterPlayBtn.setVisibility(View.VISIBLE);
                mSeekBar.setPercent(0.0f);
            }

            @Override
            public void onInfo(Message msg) {
            }

            @Override
            public void onReleased() {
            }

            @Override
            public void onLoad() {
                MyLog.infoWithTag(TAG, " onLoad");
            }

            public void onBufferingUpdate(int percent) {
                MyLog.infoWithTag(TAG, " onLoad");
            }

            public void onInfo(int what) {
                MyLog.infoWithTag(TAG, " onInfo");
            }

            @Override
            public void onSeekComplete() {
                // When a seek completes, the bar is set to the real position and the icon is
                // synced to the player's real state.
                updatePlayProgress();
                updateBottomPlayButtonStatus(isPlaying());
            }

            @Override
            public void requestOrientation(int orientation) {
            }

        });
        mVideoPlayerPresenter.setVideoPath(mLocalPath, PacketSender.getInstance().getVideoHost());
        mBottomPlayBtn.setOnClickListener(this);
        mSeekBar.setPlayerPresenter(mVideoPlayerPresenter);
        mSeekBar.setOnRotatedSeekBarChangeListener(new RotatedSeekBar.OnRotatedSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(RotatedSeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(RotatedSeekBar seekBar, float progress, boolean fromUser) {
                float percent = seekBar.getPercent();
                float maxPercent = seekBar.getMaxPercent();
                // Only positions inside the bar's allowed range are shown; for example a 60000
                // duration at 0.5 shows the time for 30000.
                if (percent >= 0 && percent <= maxPercent) {
                    // The display only changes here while dragging; the actual seek waits for
                    // onStopTrackingTouch, so the player is not sought on every move.
                    int target = (int) (mVideoPlayerPresenter.getDuration() * percent);
                    mVideoTimeTv.setText(ChatTimeFormatter.formatDuration(target));
                }
            }

            @Override
            public void onStopTrackingTouch(RotatedSeekBar seekBar) {
                float percent = seekBar.getPercent();
                float maxPercent = seekBar.getMaxPercent();
                if (percent >= 0 && percent <= maxPercent) {
                    int target = (int) (mVideoPlayerPresenter.getDuration() * percent);
                    // After this seek, onSeekComplete moves the bar to the real position and
                    // resyncs the icon.
                    mVideoPlayerPresenter.seekTo(target);
                }
            }
        });

        // Started last, once the presenter and seek bar are set up, because each tick reads both.
        startTimer();
    }

    /**
     * Passing true always hides the overlay, which the countdown uses; passing false toggles it,
     * which a tap uses.
     */
    final void updateControlAndCloseImage(boolean gone) {
        if (gone) {
            mOverlayControlLayer.setVisibility(View.GONE);
        } else {
            if (mOverlayControlLayer.getVisibility() == View.VISIBLE) {
                mOverlayControlLayer.setVisibility(View.GONE);
            } else {
                mOverlayControlLayer.setVisibility(View.VISIBLE);
            }
        }
    }

    final void seekBarCountDown() {
        // The earlier timer is cancelled so that only the latest tap's three-second delay hides
        // the overlay.
        if (mSeekBarCountDownSubscription != null) {
            mSeekBarCountDownSubscription.unsubscribe();
        }

        mSeekBarCountDownSubscription = Observable
                .timer(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        updateControlAndCloseImage(true);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    /**
     * Stores the state and picks the icon: the suspend image while playing, and the play image
     * otherwise.
     */
    final void updateBottomPlayButtonStatus(boolean isPlaying) {
        mIsPlaying = isPlaying;
        if (mIsPlaying) {
            mBottomPlayBtn.setImageResource(R.drawable.message_chat_video_suspend_bg);
        } else {
            mBottomPlayBtn.setImageResource(R.drawable.chat_message_video_check);
        }
    }

    private void startTimer() {
        // The null check keeps repeated calls from starting a second Timer; destroy sets it back
        // to null after cancelling.
        if (mTimer == null) {
            mTimer = new Timer();
            // First tick at once, then every 1000 ms, on the Timer's own background thread.
            mTimer.schedule(new TickTimerTask(), 0, TIMER_TICK_PERIOD);
        }
    }

    protected void updatePlayProgress() {
        if (mSeekBar == null) {
            return;
        }
        long currentProcess = mVideoPlayerPresenter.getCurrentPosition();
        long duration = mVideoPlayerPresenter.getDuration();
        // Needs a known positive duration and a position within it; for example position 15000 of
        // 60000 gives 0.25, and the percent is checked again to stay in 0 to 1.
        if (duration > 0 && currentProcess <= duration) {
            float percent = currentProcess / (duration * 1.0f);
            if (percent >= 0 && percent <= 1) {
                mSeekBar.setPercent(percent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.play_button) {
            // Replays from the start; the icon is shown as playing at once and then corrected by
            // onSeekComplete from the player's real state.
            mVideoPlayerPresenter.seekTo(0);
            mCenterPlayBtn.setVisibility(View.GONE);
            updateBottomPlayButtonStatus(true);

        } else if (v.getId() == R.id.back_iv) {
            FragmentNaviUtils.popFragmentFromStack(getActivity());

        } else if (v.getId() == R.id.bottom_play_btn) {
            // Three cases: pause if playing; if the centre button is showing (not started,
            // finished or failed), reuse its restart-from-zero path; otherwise resume where
            // playback stopped.
            if (isPlaying()) {
                mVideoPlayerPresenter.pause();
            } else if (mCenterPlayBtn.getVisibility() == View.VISIBLE) {
                mCenterPlayBtn.performClick();
            } else {
                mVideoPlayerPresenter.start();
                mCenterPlayBtn.setVisibility(View.GONE);
            }
            // The icon is set from the player's state after the action instead of being guessed
            // from the branch taken.
            updateBottomPlayButtonStatus(isPlaying());

        } else if (v.getId() == R.id.right_text_btn) {
            // The toast shows in every case, but the result is set and the activity finishes only
            // in the reselect flow; otherwise the screen stays open.
            ToastHelper2.showResIdLegacy(getActivity(), R.string.select_vidio_success);
            ZoneItem zone = (ZoneItem) getArguments().getSerializable("zone_key");
            PostChannel postChannel = (PostChannel) getArguments().getSerializable("channel_key");
            // Defaults to true when the key is absent and is always copied into the result, while
            // zone and channel are added only when present.
            boolean canChooseZone = getArguments().getBoolean("can_choose_zone_key", true);
            if (mIsReSelect) {
                Intent data = new Intent();
                data.putExtra(VIDEO_LOCAL_PATH, mLocalPath);
                data.putExtra(VIDEO_DURATION, mDuration);
                data.putExtra("can_choose_zone_key", canChooseZone);

                if (zone != null) {
                    data.putExtra("zone_key", zone);
                }
                if (postChannel != null) {
                    data.putExtra("channel_key", postChannel);
                }
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        } else if (v.getId() == R.id.close_button) {
            FragmentNaviUtils.popFragmentFromStack(getActivity());
        }
    }

    /**
     * Uses popFragment, while the back and close buttons use popFragmentFromStack.
     */
    private void finish() {
        FragmentNaviUtils.popFragment(getActivity());
    }

    public boolean isPlaying() {
        return mVideoPlayerPresenter.isPlaying();
    }

    public void pausePlay() {
        mVideoPlayerPresenter.pause();
    }

    public void resumePlay() {
        mVideoPlayerPresenter.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops while the fragment is not visible, and onResume starts it again through
        // the presenter.
        pausePlay();
        KeyboardUtils.hideKeyboardDelayed(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        resumePlay();
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mVideoPlayerPresenter != null) {
            // The player is reset before release; both are skipped when bindView never created the
            // presenter.
            mVideoPlayerPresenter.reset();
            mVideoPlayerPresenter.release();
        }
        if (mTimer != null) {
            // Cancelling stops further ticks, and nulling the field lets startTimer create a new
            // one.
            mTimer.cancel();
            mTimer = null;
        }
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void openFragment(BaseActivity activity, int containerId,
                                    FragmentResultListener listener, Bundle bundle) {
        // The bundle must be non-null, because it is read directly below.
        BaseFragment fragment = FragmentNaviUtils.addFragment(activity, containerId, PlayVideoFragment.class, bundle,
                true, false, null, true);
        // Only the reselect flow registers the listener under REQUEST_CODE_PLAY_VIDEO, matching
        // the confirm button, which sets a result only in that flow.
        if (bundle.getBoolean("is_from_reselect_video_fragment")) {
            fragment.initDataResult(REQUEST_CODE_PLAY_VIDEO, listener);
        }
        fragment.setArguments(bundle);
    }

    /**
     * Runs on the Timer thread and hands each tick to the UI thread, because updatePlayProgress
     * changes the seek bar view.
     */
    class TickTimerTask extends TimerTask {
        @Override
        public void run() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updatePlayProgress();
                }
            });
        }
    }
}
