/*
 * Widens a voice-message bubble while its audio plays or downloads and shrinks it back when
 * playback stops. A tap goes through onClickScaleableLayout to operateOnAttachment, which toggles
 * playback on the shared AudioTalkMediaPlayer or starts a download. Player events come back
 * through a lazily created MediaPlayerObserver whose Handler passes each PlayerStatus to
 * updateStatus. updateStatus sets the icons and progress bars and calls startAnimation, which
 * resizes the layout width between INIT_WIDTH and mWidth. On newer platforms it uses a
 * ValueAnimator; otherwise a Handler changes the width in CHANGE_STEPS increments. init must run
 * before any other call, because it finds the child views, creates that Handler and computes the
 * step sizes.
 */
package com.xiaomi.channel.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.audio.AudioTalkMediaPlayer;
import com.xiaomi.channel.common.audio.MediaPlayerObserver;
import com.xiaomi.channel.common.audio.PlayerStatus;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.network.AttachmentUtils;
import com.xiaomi.channel.common.network.Utils;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.providers.MessageDatabase;
import com.xiaomi.channel.ui.fragments.ConversationFragment;
import com.xiaomi.channel.util.AttachmentManagerUtils;
import com.xiaomi.channel.webservice.AttachmentManager;

/**
 * The inflated layout must contain children with the ids play_status, play_progress,
 * download_progress and audio_len, which init looks up once.
 */
public class ScaleableAudioPlayLayout extends LinearLayout {
    private static final int MESSAGE_TO_SMALL = 0;
    private static final int MESSAGE_TO_LARGE = 1;
    /**
     * Number of width increments the Handler-based resize uses for a full grow or shrink.
     */
    private static final int CHANGE_STEPS = 5;
    /**
     * Both widths come from dimension resources: INIT_WIDTH is the collapsed width and MAX_WIDTH
     * is the upper bound for the expanded width.
     */
    private final int MAX_WIDTH;
    private final int INIT_WIDTH;

    private Context mContext;
    private boolean mIsStartAnimation = true;
    /**
     * Set while either resize path is in progress; startAnimation and operateOnAttachment do
     * nothing while it is true, so taps and status changes cannot start a second resize.
     */
    private boolean mIsAnimationRunning = false; // is the animation running now
    private Attachment mAudioAttachment;

    private int mMessageType;

    private ImageView mPlayStatus;
    private ProgressBar mPlayProgress;
    private ProgressBar mDownloadProgress;
    private TextView mLen;
    private AudioTalkMediaPlayer mPlayer = null;

    private OnPlayProgress mCallBack;
    private Handler mScaleAnimationHandler = null;
    private int mPlayStatusDrawable = R.drawable.all_phonetics_play; // default;
    private int mStopStatusDrawable = R.drawable.all_phonetics_stop; // default;
    private MediaPlayerObserver mMediaPlayerObserver;

    /**
     * mStep runs from 1 to CHANGE_STEPS while a Handler resize is in progress, and is reset to 1
     * when the resize completes or initStatus runs.
     */
    private int mChangeStep, mChangeRemainder, mStep = 1;
    private int mWidth; // the exact max width, clamped in init(Attachment audioAtt, int maxWidth)
    private ValueAnimator mAnimator;

    public ScaleableAudioPlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        // get all the dimensions
        MAX_WIDTH = context.getResources().getDimensionPixelSize(
                R.dimen.scaleable_audio_play_layout_max_width);
        INIT_WIDTH = context.getResources().getDimensionPixelSize(
                R.dimen.scaleable_audio_play_layout_init_width);

        // The layout editor has no player, so the singleton is only fetched at run time.
        if (!isInEditMode()) {
            mPlayer = AudioTalkMediaPlayer.getInstance(getContext());
        }
    }

    private void resetStep() {
        mStep = 1;
    }

    /**
     * Created once and reused for every tap, so all playback this view starts reports to the same
     * Handler; that Handler runs each status through updateStatus and redraws the play progress
     * bar.
     */
    private MediaPlayerObserver getMediaPlayerObserver() {
        if (mMediaPlayerObserver == null) {
            mMediaPlayerObserver = new MediaPlayerObserver(new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    updateStatus((PlayerStatus) msg.obj);
                    mPlayProgress.invalidate();
                }

            });
        }
        return mMediaPlayerObserver;
    }

    public void setPlayStatusDrawable(int play) {
        mPlayStatusDrawable = play;
    }

    public void setStopStatusDrawable(int stop) {
        mStopStatusDrawable = stop;
    }

    public void setOnPlayProgressCallback(OnPlayProgress callback) {
        mCallBack = callback;
    }

    public Attachment getAttachment() {
        return mAudioAttachment;
    }

    /**
     * A null attachment clears the binding; a non-audio attachment is only logged, and the
     * previously bound attachment and type stay unchanged.
     */
    public void setAttachment(Attachment attachment) {
        if (attachment == null) {
            mAudioAttachment = null;
            mMessageType = 0;
        } else {
            int msgType = AttachmentUtils.getMessageTypeFromMimeType(attachment.mimeType);
            if (!MessageType.isAudio(msgType)) {
                try {
                    throw new IllegalArgumentException("the attachment is not of audio type");
                } catch (IllegalArgumentException e) {
                    MyLog.e(e);
                }
            } else {
                this.mAudioAttachment = attachment;
                this.mMessageType = msgType;
                // The play time is shown followed by a double quote, so a playTime of 12 is shown
                // as 12".
                mLen.setText(String.format("%d\"", mAudioAttachment.playTime));
            }
        }
    }

    /**
     * Cancelling before a new animator is built stops two animators from writing the width at the
     * same time.
     */
    private void cancelAnimation() {
        if (null != mAnimator) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    /**
     * Animates the width from INIT_WIDTH up to mWidth over 100 ms at a constant rate, setting the
     * layout params on every frame.
     */
    private void toLargeAnimation() {
        cancelAnimation();
        mAnimator = ValueAnimator.ofFloat(INIT_WIDTH, mWidth);
        // Add a listener to update the progress of view
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams ls = getLayoutParams();
                // The animated float is truncated to whole pixels, so an intermediate value of
                // 187.6 becomes a width of 187.
                ls.width = (int) Float.parseFloat(animation.getAnimatedValue().toString());
                setLayoutParams(ls);
            }
        });

        mAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                mIsAnimationRunning = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mIsAnimationRunning = false;
            }
        });

        mAnimator.setInterpolator(new LinearInterpolator());
        // set the duration
        mAnimator.setDuration(100);
        mAnimator.start();
    }

    private void toSmallAnimation() {
        cancelAnimation();
        mAnimator = ValueAnimator.ofFloat(mWidth, INIT_WIDTH);
        // Add a listener to update the progress of view
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams ls = getLayoutParams();
                ls.width = (int) Float.parseFloat(animation.getAnimatedValue().toString());
                setLayoutParams(ls);
            }
        });

        mAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                mIsAnimationRunning = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mIsAnimationRunning = false;
            }
        });

        mAnimator.setInterpolator(new LinearInterpolator());
        // set the duration
        mAnimator.setDuration(100);
        mAnimator.start();
    }

    public void init(final Attachment audioAtt) {
        init(audioAtt, MAX_WIDTH);
    }

    /**
     * maxWidth is kept only if it lies above INIT_WIDTH and at most MAX_WIDTH; anything outside
     * that range becomes MAX_WIDTH. With INIT 100 and MAX 300, a request of 250 stays 250, while
     * 400 and 80 both become 300.
     */
    public void init(final Attachment audioAtt, int maxWidth) {
        if (maxWidth > MAX_WIDTH) {
            maxWidth = MAX_WIDTH;
        } else if (maxWidth <= INIT_WIDTH) {
            maxWidth = MAX_WIDTH;
        }
        mWidth = maxWidth;

        mPlayStatus = (ImageView) findViewById(R.id.play_status);
        mPlayProgress = (ProgressBar) findViewById(R.id.play_progress);
        mDownloadProgress = (ProgressBar) findViewById(R.id.download_progress);
        mLen = (TextView) findViewById(R.id.audio_len);

        if (mScaleAnimationHandler != null) {
            mScaleAnimationHandler = null;
        }
        // step-wise resizing used where ValueAnimator is not available
        mScaleAnimationHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MESSAGE_TO_SMALL:
                        if (mStep <= CHANGE_STEPS) {
                            mIsAnimationRunning = true;
                            ViewGroup.LayoutParams layoutParams = getLayoutParams();

                            // The shrink subtracts the remainder on its first step and the grow
                            // adds it on its last step, so the total change equals the full width
                            // gap. With a gap of 152, the shrink steps are 32, 30, 30, 30 and 30.
                            if (mStep == 1) {
                                layoutParams.width = layoutParams.width - mChangeStep
                                        - mChangeRemainder;
                                setLayoutParams(layoutParams);

                            } else {
                                layoutParams.width -= mChangeStep;
                                setLayoutParams(layoutParams);
                            }

                            mStep++;

                            // The resize changes the current width rather than targeting a fixed
                            // value, so it ends exactly at the target only if it starts at the
                            // opposite end.
                            this.sendEmptyMessageDelayed(MESSAGE_TO_SMALL, 2);

                        } else {
                            // The extra message after the last step resets the counter and clears
                            // the running flag, so a resize takes CHANGE_STEPS + 1 messages.
                            resetStep();
                            mIsAnimationRunning = false;
                        }
                        break;

                    case MESSAGE_TO_LARGE:
                        if (mStep <= CHANGE_STEPS) {
                            mIsAnimationRunning = true;
                            ViewGroup.LayoutParams layoutParams = getLayoutParams();

                            if (mStep == CHANGE_STEPS) {
                                layoutParams.width = layoutParams.width + mChangeStep
                                        + mChangeRemainder;
                                setLayoutParams(layoutParams);

                            } else {
                                layoutParams.width += mChangeStep;
                                setLayoutParams(layoutParams);
                            }

                            mStep++;

                            this.sendEmptyMessageDelayed(MESSAGE_TO_LARGE, 2);

                        } else {
                            resetStep();
                            mIsAnimationRunning = false;
                        }
                        break;
                }
            }
        };

        // Integer division splits the gap into equal whole-pixel steps. A width of 252 with INIT
        // 100 gives a step of 30 and a remainder of 2.
        mChangeStep = (mWidth - INIT_WIDTH) / CHANGE_STEPS;
        // The remainder is what CHANGE_STEPS whole steps leave of the width gap.
        mChangeRemainder = (mWidth - INIT_WIDTH) % CHANGE_STEPS;

        setAttachment(audioAtt);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickScaleableLayout();
            }
        });
    }

    /**
     * A tap on a clip with no local path that has a database id re-reads the attachment by id, so
     * a path saved since binding is used and no download is repeated.
     */
    private void onClickScaleableLayout() {
        if (mAudioAttachment != null) {
            if (TextUtils.isEmpty(mAudioAttachment.localPath) && mAudioAttachment.attId > 0) {
                mAudioAttachment = MessageDatabase.getAttachmentById(mAudioAttachment.attId,
                        mContext);
            }
            // Taps from the view pass msgId 0 and no target account, and do not mark the message
            // as read.
            operateOnAttachment(0, mAudioAttachment, getMediaPlayerObserver(), null, false);
        }
    }

    /**
     * Status types 0 and 3 shrink the view and 1, 2, 5 and 100 grow it. Each resize is skipped
     * when the width is already at its target or a resize is already in progress.
     */
    private void startAnimation(PlayerStatus status) {
        ViewGroup.LayoutParams lp = this.getLayoutParams();
        switch (status.type) {
            case 0:
            case 3:
                // shrink back to the initial width
                if (lp.width != INIT_WIDTH && !mIsAnimationRunning) {
                    // The ValueAnimator path is used on Honeycomb and later, and the stepped
                    // Handler path on earlier releases.
                    if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
                        toSmallAnimation();
                    } else {
                        mScaleAnimationHandler.sendEmptyMessage(MESSAGE_TO_SMALL);
                    }
                }
                break;
            case 1:
            case 2:
            case 5:
            case 100:
                // grow to the full width
                if (lp.width != mWidth && !mIsAnimationRunning) {
                    if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
                        toLargeAnimation();
                    } else {
                        // On the stepped path, only type 2 triggers the grow.
                        if( status.type == 2 ) {
                            mScaleAnimationHandler.sendEmptyMessage(MESSAGE_TO_LARGE);    
                        }
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Normally called on the observer's Handler with the player's latest status; a null status is
     * ignored. The play progress bar and the length label are made visible again here because
     * initStatus hides them.
     */
    public void updateStatus(PlayerStatus status) {
        if (status == null) {
            return;
        }
        mPlayProgress.setVisibility(View.VISIBLE);
        mLen.setVisibility(View.VISIBLE);

        switch (status.type) {
            case 0:
                mPlayProgress.setIndeterminate(false);
                mPlayProgress.setProgress(0);
                mPlayStatus.setImageResource(mPlayStatusDrawable);
                mPlayStatus.setVisibility(View.VISIBLE);
                mDownloadProgress.setVisibility(View.GONE);
                startAnimation(status);
                if (mCallBack != null) {
                    mCallBack.onStop();
                }
                break;
            case 1:
                mPlayProgress.setIndeterminate(false);
                mPlayStatus.setImageResource(mStopStatusDrawable);
                mPlayStatus.setVisibility(View.VISIBLE);
                mDownloadProgress.setVisibility(View.GONE);
                startAnimation(status);
                break;
            case 2:
                mPlayProgress.setIndeterminate(false);
                mPlayProgress.setProgress(0);
                mPlayStatus.setImageResource(mStopStatusDrawable);
                mPlayStatus.setVisibility(View.VISIBLE);
                mDownloadProgress.setVisibility(View.GONE);
                startAnimation(status);
                if (mCallBack != null) {
                    mCallBack.onStarted();
                }
                break;
            case 3:
                updateStopStatus();
                startAnimation(status);
                if (mCallBack != null) {
                    mCallBack.onStop();
                }
                break;
            // Type 4 is a progress tick. It is only applied while the player reports this
            // attachment's file as playing; otherwise the view returns to the stopped look. It
            // reads mAudioAttachment.localPath, so an attachment must be bound.
            case 4:
                boolean isPlaying = AudioTalkMediaPlayer.getInstance(
                        mContext.getApplicationContext()).isPlaying(mAudioAttachment.localPath);
                if (isPlaying) {
                    mPlayProgress.setIndeterminate(false);
                    mPlayStatus.setImageResource(mStopStatusDrawable);
                    mPlayStatus.setVisibility(View.VISIBLE);
                    mDownloadProgress.setVisibility(View.GONE);
                    // A zero duration skips the update, which avoids dividing by zero. With a max
                    // of 100, progress 3000 and duration 12000, the bar shows 25.
                    if (status.duration != 0) {
                        mPlayProgress.setProgress(mPlayProgress.getMax()
                                * status.progress / status.duration);
                    }
                } else {
                    updateStopStatus();
                }
                break;
            case 5:
                mPlayProgress.setIndeterminate(false);
                mPlayStatus.setImageResource(mStopStatusDrawable);
                mPlayStatus.setVisibility(View.VISIBLE);
                mDownloadProgress.setVisibility(View.GONE);
                startAnimation(status);
                break;
            case 100:
                mPlayProgress.setIndeterminate(false);
                mPlayStatus.setVisibility(View.GONE);
                mDownloadProgress.setVisibility(View.VISIBLE);
                startAnimation(status);

                break;
            default:
                break;
        }
    }

    /**
     * Restores the idle look: the play icon, an empty progress bar and the download spinner
     * hidden. The width is left unchanged.
     */
    private void updateStopStatus() {
        mPlayProgress.setIndeterminate(false);
        mPlayProgress.setProgress(0);
        mPlayStatus.setImageResource(mPlayStatusDrawable);
        mPlayStatus.setVisibility(View.VISIBLE);
        mDownloadProgress.setVisibility(View.GONE);
    }

    /**
     * The early returns run in order: null attachment, SD card unavailable, SD card busy, and a
     * resource already being downloaded. Each card or download problem shows a toast and does
     * nothing else.
     */
    public void operateOnAttachment(final long msgId, final Attachment audioAtt,
            final MediaPlayerObserver playObserver, final String targetAccount,
            final boolean markAsRead) {

        MyLog.info("ScaleableAudioPlayLayout's operateOnAttachment is called. ");

        if (audioAtt == null) {
            MyLog.info("the attachment is null.");
            return;
        }

        if (SDCardUtils.isSDCardUnavailable()) {
            // no sdcard
            Toast.makeText(getContext(), R.string.sdcard_unavailable, Toast.LENGTH_SHORT).show();
            return;
        }

        if (SDCardUtils.isSDCardBusy()) {
            Toast.makeText(getContext(), R.string.sdcard_unmounted_download_disabled,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // already downloading
        if (AttachmentManagerUtils.mDownloadingResources.containsKey(audioAtt.resourceId)) {
            Toast.makeText(getContext(), R.string.wait_for_downloading, Toast.LENGTH_SHORT).show();
            return;
        }

        // Taps that arrive during a resize are ignored, so the width state and the playback state
        // do not diverge.
        if (!mIsAnimationRunning) {
            // A local path means the file is on disk and can be played straight away; otherwise it
            // must be downloaded first.
            if (!TextUtils.isEmpty(audioAtt.localPath)) {
                // audioAtt is downloaded.
                MyLog.info("path:" + audioAtt.localPath);
                // clear playlist
                mPlayer.clearPlayList();
                // is playing
                if (mPlayer.isPlaying(audioAtt.localPath)) {
                    // Tapping the clip that is already playing stops it, so the view works as a
                    // play/stop toggle.
                    mPlayer.stop();
                } else {
                    // Any other clip is stopped first, then this file is queued alone on the
                    // cleared playlist and started.
                    if (mPlayer.isPlaying()) {
                        mPlayer.stop();
                    }
                    mPlayer.resume();
                    mPlayer.addToPlayList(msgId, audioAtt.attId, mMessageType,
                            audioAtt.localPath, targetAccount, playObserver, markAsRead);
                    mPlayer.playNext();
                }
            } else {
                // download audioAtt
                final Utils.OnDownloadProgress callback = new Utils.OnDownloadProgress() {

                    @Override
                    public void onCanceled() {

                    }

                    @Override
                    public void onDownloaded(long downloaded, long totalLength) {
                    }

                    // The finished file plays only if nothing else started meanwhile; it uses
                    // audioAtt, even if the view was rebound since.
                    @Override
                    public void onCompleted(String path) {
                        if (!mPlayer.isPlaying()) {
                            mPlayer.addToPlayList(msgId, audioAtt.attId,
                                    AttachmentUtils.getMessageTypeFromMimeType(audioAtt.mimeType),
                                    path, targetAccount, playObserver, markAsRead);
                            mPlayer.playNext();
                        }
                    }

                    @Override
                    public void onFailed() {
                        // The failure is only reported when there is no network. The callback may
                        // run off the UI thread, so the reset and toast are posted to the
                        // Activity, which requires the view's context to be an Activity.
                        if (!Network.hasNetwork(getContext())) {
                            ((Activity) getContext()).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    initStatus();
                                    Toast.makeText(getContext(), R.string.reconnection_notification,
                                            Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                };

                // A full card stops the download before it starts; otherwise the download is
                // queued and the user is told to wait.
                if (SDCardUtils.isSDCardFull()) {
                    // sdcard is full
                    Toast.makeText(getContext(), R.string.sdcard_is_full, Toast.LENGTH_SHORT)
                            .show();
                    return;
                } else {
                    MyLog.info("begin to download the audio");
                    AttachmentManager.downloadResource(getContext(), audioAtt, msgId, mMessageType,
                            callback);
                    Toast.makeText(getContext(), R.string.wait_for_downloading, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }

    }

    /**
     * Returns the view to its collapsed, idle state. It resets the width directly to INIT_WIDTH,
     * hides the progress bar and length label, and drops any pending stepped-resize messages.
     */
    public void initStatus() {
        mPlayStatus.setImageResource(mPlayStatusDrawable);
        mPlayStatus.setVisibility(View.VISIBLE);
        mDownloadProgress.setVisibility(View.GONE);
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = INIT_WIDTH;
        setLayoutParams(lp);

        // make it visible when it is displayed the next time
        mPlayProgress.setVisibility(View.GONE);
        mLen.setVisibility(View.GONE);

        resetStep();
        // Removing both message types stops a half-finished stepped resize from continuing to
        // change the width after the reset.
        mScaleAnimationHandler.removeMessages(MESSAGE_TO_SMALL);
        mScaleAnimationHandler.removeMessages(MESSAGE_TO_LARGE);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // When the view is hidden while the conversation is in the foreground, playback of this
        // clip is stopped and the view is reset, so audio does not keep playing for a view that is
        // off screen.
        if (visibility != View.VISIBLE && mAudioAttachment != null
                && ConversationFragment.isForground()) {
            if (mPlayer.isPlaying(mAudioAttachment.localPath)) {
                mPlayer.stop();
            }
            initStatus();
        }
    }

    /**
     * updateStatus calls onStarted for status type 2, and onStop for types 0 and 3.
     */
    public interface OnPlayProgress {
        public void onStarted();
        
        public void onStop();
    }
}
