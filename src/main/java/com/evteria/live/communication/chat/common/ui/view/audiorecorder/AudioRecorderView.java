/*
 * Shows a hold-to-record voice button with three pulsing circles and connects it to a recorder
 * controller, a message handler and a progress line. The constructor inflates the layout and
 * creates a VoiceRecorder, passing it this view as callback and the shared RecordHandler. It also
 * installs RecordTouchListener on the button. The callback methods drive each cycle: onStop starts
 * the pulse animation, onResult starts the handler's polling, hint and progress loops, and onStart
 * clears them again. setHintView and setColorProcessLine must be called before the first touch,
 * because the touch and handler code use those views without null checks.
 */
package com.evteria.live.communication.chat.common.ui.view.audiorecorder;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils2;
import com.evteria.live.common.player.AudioRecorder;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.ui.chatmessage.VoiceRecorder;
import com.evteria.live.communication.chat.common.ui.view.AudioPlayCallback;
import com.evteria.live.communication.chat.common.ui.view.ChatInputBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat  record view
 */
public class AudioRecorderView extends LinearLayout implements AudioPlayCallback {

    /**
     * Message codes shared with RecordHandler: MSG_START_RECORDER polls the controller,
     * MSG_UPDATE_HINT refreshes the elapsed-time text and MSG_UPDATE_PROGRESS grows the progress
     * line.
     */
    public static final int MSG_START_RECORDER = 10;
    public static final int MSG_UPDATE_HINT = 13;
    public static final int MSG_UPDATE_PROGRESS = 14;
    public final String TAG = "AudioRecorderView";

    /**
     * Recording limit in seconds; it is also the numerator term of tickInterval and the max passed
     * to the progress line.
     */
    public static final int MAX_RECORDE_TIME = 60;
    /**
     * Milliseconds between progress ticks, recomputed in the constructor with integer division: on
     * a 1080-pixel short side it is 60000 / 1080 = 55, so the line reaches full width after about
     * 59.4 seconds.
     */
    int tickInterval = 50;
    private boolean recording = false; // record status
    /**
     * Set by RecordHandler when the rounded duration reaches MAX_RECORDE_TIME; RecordTouchListener
     * reads it on release, and onStart and onStop clear it.
     */
    boolean reachedLimit = false; // record time arrive limit time

    ImageView recordButton;
    TextView hintView;
    TextView bottomHint;
    AudioRecorder audioRecorder;
    VoiceRecorder recordController;
    /**
     * Created during field initialisation so it already exists when the constructor hands it to
     * VoiceRecorder; it keeps a reference back to this view.
     */
    Handler handler = new RecordHandler(this);
    private ChatInputBar.ChatInputBarListener listener;
    /**
     * Returned by getStatusNormal; onFinished writes it and updateRecordStatus can only lower it
     * to false.
     */
    private boolean statusNormal = true;
    private boolean cancelByUser = false;
    private AnimatorSet animatorSet;
    private View circleLarge;
    private View circleMiddle;
    private View circleSmall;
    ColorProcessLine processLine;

    public AudioRecorderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.view_chat_input_bar_audio_record_layout, this);

        recordController = new VoiceRecorder(getContext(), this, handler);

        recordButton = (ImageView) findViewById(R.id.record_btn);
        bottomHint = (TextView) findViewById(R.id.bottom_hint);
        circleLarge = findViewById(R.id.circle_large);
        circleMiddle = findViewById(R.id.circle_middle);
        circleSmall = findViewById(R.id.circle_small);
        // The progress line grows one pixel per tick, filling the screen's short side over the max record time
        tickInterval = MAX_RECORDE_TIME * 1000 / ScreenUtils2.getScreenShortSide();

        // init event
        recordButton.setOnTouchListener(new RecordTouchListener(this));

        // The circles start hidden and become visible only while startAnimation runs.
        setAinmViewStatus(true);
    }

    public void setHintView(TextView t) {
        hintView = t;
    }

    /**
     * A true argument hides all three circles; false shows them.
     */
    private void setAinmViewStatus(boolean status) {
        circleLarge.setVisibility(status ? INVISIBLE : VISIBLE);
        circleMiddle.setVisibility(status ? INVISIBLE : VISIBLE);
        circleSmall.setVisibility(status ? INVISIBLE : VISIBLE);
    }

    public void setListener(ChatInputBar.ChatInputBarListener listener) {
        this.listener = listener;
    }


    /**
     * Called with false when the time limit is hit: the flag goes to setCancelByUser unchanged,
     * recording is switched off, and the local statusNormal is only ever lowered here, never
     * raised; only onFinished can set it back to true.
     */
    public void updateRecordStatus(boolean statusNormal) {
        recordController.setCancelByUser(statusNormal);
        recordController.setRecordState(false);
        if (!statusNormal) {
            this.statusNormal = statusNormal;
        }
    }

    /**
     * Ends a cycle on the UI side: it clears both flags, zeroes the line and stops the circles.
     * Removing every pending handler message is what breaks the self-rescheduling poll and
     * progress loops. processLine must already be set.
     */
    @Override
    public void onStart() {
        MyLog.infoWithTag(TAG, "onEndingRecord");

        recording = false;
        reachedLimit = false;

        processLine.reset();
        resetAnimation();
        handler.removeMessages(AudioRecorderView.MSG_START_RECORDER);
        handler.removeMessages(AudioRecorderView.MSG_UPDATE_HINT);
        handler.removeMessages(AudioRecorderView.MSG_UPDATE_PROGRESS);
    }

    @Override
    public void onProgress(int budiId, String path) {
        // The id and path are forwarded unchanged; without a listener nothing happens.
        if (listener != null) {
            listener.onMenuItemClicked(budiId, path);
        }
    }

    @Override
    public void onStop() {
        MyLog.infoWithTag(TAG, "onRecordStart");
        // Marks recording active and restarts the pulse animation before the listener is told.
        recording = true;
        reachedLimit = false;
        startAnimation();
        if (listener != null) {
            listener.onCameraOpened();
        }
    }

    @Override
    public void onPlayingChanged(boolean isCancelByUser) {
        MyLog.infoWithTag(TAG, "updateCancalByUser isCancelByUser=" + isCancelByUser);
        this.cancelByUser = isCancelByUser;
    }

    @Override
    public void onFinished(boolean statusNormal) {
        MyLog.infoWithTag(TAG, "updateStatusNormal mStatusNormal=" + statusNormal);
        this.statusNormal = statusNormal;
    }

    /**
     * These getters return whatever onFinished and onPlayingChanged last stored, logging each
     * read.
     */
    @Override
    public boolean getStatusNormal() {
        MyLog.infoWithTag(TAG, "getStatusNormal");
        return statusNormal;
    }

    @Override
    public boolean getCancelByUser() {
        MyLog.infoWithTag(TAG, "getCancelByUser");
        return cancelByUser;
    }

    @Override
    public void onResult(AudioRecorder pRecorder) {
        MyLog.infoWithTag(TAG, "onRecordInitializationSucceed audioRecorder=" + pRecorder);
        // The polling loop starts right away; the hint and progress loops follow below.
        handler.sendEmptyMessage(MSG_START_RECORDER);
        audioRecorder = pRecorder;
        Message msg = Message.obtain();
        // Adds 500 ms before dividing so the duration rounds to the nearest second: 1499 ms gives
        // 1999 / 1000 = 1, while 1500 ms gives 2. The handler only logs msg.obj and recomputes the
        // time itself.
        msg.obj = (int) (audioRecorder.getRecordDuration() + 500L) / 1000;
        msg.what = MSG_UPDATE_HINT;
        handler.sendMessage(msg);
        // The first progress tick waits one interval; RecordHandler chains every later tick.
        handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, tickInterval);
    }

    public void setColorProcessLine(ColorProcessLine colorProcessLine) {
        this.processLine = colorProcessLine;
    }

    public boolean isRecording() {
        return recording;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    private void resetAnimation() {
        // Listeners are removed before cancel, so cancelling does not notify
        // RecordAnimatorListener. The scales are then zeroed and the circles hidden.
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            if (animatorSet.isStarted()) {
                animatorSet.cancel();
            }
            animatorSet = null;
        }
        circleLarge.setScaleX(0);
        circleLarge.setScaleY(0);

        circleMiddle.setScaleX(0);
        circleMiddle.setScaleY(0);

        circleSmall.setScaleX(0);
        circleSmall.setScaleY(0);
        setAinmViewStatus(true);
    }

    public void startAnimation() {
        resetAnimation();
        setAinmViewStatus(false);
        List<Animator> aniList = new ArrayList<>();

        // One pulse lasting 1800 ms with evenly spaced keyframes: the large circle reaches full
        // size at 1350 ms and holds, while the middle and small circles reach it only at the end.
        AnimatorSet animatorGroup1 = new AnimatorSet();
        animatorGroup1.play(ObjectAnimator.ofFloat(circleLarge, "scaleX", 0F, 0.5F, 0.8F, 1F, 1F))
                .with(ObjectAnimator.ofFloat(circleLarge, "scaleY", 0F, 0.5F, 0.8F, 1F, 1F))
                .with(ObjectAnimator.ofFloat(circleMiddle, "scaleX", 0F, 0.3F, 0.6F, 0.8F, 1F))
                .with(ObjectAnimator.ofFloat(circleMiddle, "scaleY", 0F, 0.3F, 0.6F, 0.8F, 1F))
                .with(ObjectAnimator.ofFloat(circleSmall, "scaleX", 0F, 0.35F, 0.7F, 1F))
                .with(ObjectAnimator.ofFloat(circleSmall, "scaleY", 0F, 0.35F, 0.7F, 1F));
        animatorGroup1.setDuration(1800);
        aniList.add(animatorGroup1);

        // A 1 ms step snaps all three circles back to zero, so the pulse ends collapsed.
        AnimatorSet animatorGroup2 = new AnimatorSet();
        animatorGroup2.play(ObjectAnimator.ofFloat(circleLarge, "scaleX", 0F))
                .with(ObjectAnimator.ofFloat(circleLarge, "scaleY", 0F))
                .with(ObjectAnimator.ofFloat(circleMiddle, "scaleX", 0F))
                .with(ObjectAnimator.ofFloat(circleMiddle, "scaleY", 0F))
                .with(ObjectAnimator.ofFloat(circleSmall, "scaleX", 0F))
                .with(ObjectAnimator.ofFloat(circleSmall, "scaleY", 0F));
        animatorGroup2.setDuration(1);
        aniList.add(animatorGroup2);

        animatorSet = new AnimatorSet();
        // The grow group and the snap group play one after the other, and RecordAnimatorListener
        // receives this combined set's events.
        animatorSet.playSequentially(aniList);
        animatorSet.addListener(new RecordAnimatorListener(this));
        animatorSet.start();
    }

    public void resetBackgrounds() {
        // Each view is null-checked before its drawable is reapplied from resources.
        if (recordButton != null) {
            recordButton.setBackground(getResources().getDrawable(R.drawable.mitalk_shanliao_conversation_toolfence_voice_input));
        }

        if (circleLarge != null) {
            circleLarge.setBackground(getResources().getDrawable(R.drawable.circle_636363));
        }
        if (circleMiddle != null) {
            circleMiddle.setBackground(getResources().getDrawable(R.drawable.circle_636363));
        }
        if (circleSmall != null) {
            circleSmall.setBackground(getResources().getDrawable(R.drawable.circle_636363));
        }
    }
}
