/*
 * Records a voice reminder while the user holds the hint view, or opens a text input screen, and
 * hands the result to RemindSetTimeActivity. RecordTouchListener passes touches to audioRecorder,
 * a RecordController. As the finger moves, it updates the cancel hint, and it turns a release
 * inside recordPanel into a cancel. While recording, RecordHandler polls the amplitude every 100
 * ms for recordRing. When recording finishes, openSetTimeScreen checks the length and starts
 * RemindSetTimeActivity with the audio path and length. Text typed in FloatInputActivity comes
 * back through onActivityResult with request code 0 and is passed on the same way.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.evteria.live.image.MediaFiles;
import com.xiaomi.channel.common.audio.TouchableXMAudioRecord;
import com.xiaomi.channel.common.controls.TitleBarCommon;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.control.AudioRecorderRing;

import java.io.File;

/**
 * 提醒的第一个界面，可以选择按文字或语音录制提醒消息
 * 按住中间的按钮，可以录制一段录音，最长一分钟
 * 
 */
public class RemindActivity extends Activity {

    /**
     * Recordings shorter than this many milliseconds are dropped. openSetTimeScreen also compares
     * the file's byte length with this value.
     */
    private static final int MIN_AUDIO_MILLIS = 1000;
    /**
     * Cap in seconds. It is multiplied by 1000 for the recorder's limit and for clamping the
     * length sent on.
     */
    private static final int MAX_AUDIO_SECONDS = 60;
    private static final int MAX_AUDIO_PERCENT = 100;

    private static final int TOUCH_SLOP_DP = 5;

    private static final int STATE_IDLE = 0;
    private static final int STATE_RECORDING = 1;
    private static final int STATE_INIT = STATE_IDLE;

    private TitleBarCommon titleBar;
    // 以文字方式提醒
    private TextView textModeButton;

    // 按下说话
    TextView recordHint;

    // 录音波动曲线
    AudioRecorderRing recordRing;

    // "手指上滑，取消发送"
    TextView recordLabel;

    // 上滑动取消后显示的面板
    View cancelPanel;

    // 上划到取消区域的时候提示消息
    ImageView cancelHintIcon;

    // 录音按钮面板
    View recordPanel;

    // 上滑动取消录音
    private ImageView cancelIcon;

    /**
     * Created last in onCreate, because its constructor takes touchHandler for the amplitude
     * updates.
     */
    TouchableXMAudioRecord audioRecorder;

    // 延时模拟按钮的触摸事件
    Handler touchHandler;

    // 提醒的内容的类型，0表示文字，1表示语音，2表示其它
    public static final String EXTRA_CONTENT_TYPE = "remind_content_type";
    public static final int CONTENT_TYPE_TEXT = 0;
    public static final int CONTENT_TYPE_AUDIO = 1;
    public static final int CONTENT_TYPE_OTHER = 2;
    public static final int CONTENT_TYPE_MAX = 3;

    public static final String EXTRA_AUDIO_PATH = "remind_audio_path";
    public static final String EXTRA_AUDIO_LENGTH = "remind_audio_time_length";
    public static final String EXTRA_TEXT_CONTENT = "remind_text_content";

    public static final String EXTRA_SHOW_RECIPIENT = "is_show_recipient_activity";

    public static final String EXTRA_TARGET_ACCOUNT = "target_account_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_message_remind_activity);
        titleBar = (TitleBarCommon) findViewById(R.id.title_bar_common);
        textModeButton = (TextView) findViewById(R.id.text_mode);
        recordHint = (TextView) findViewById(R.id.text_record_hint);
        // cancelIcon is the text-mode icon from the layout; the text button itself gets the click
        // listener below.
        cancelIcon = (ImageView) findViewById(R.id.text_mode_icon);

        recordPanel = findViewById(R.id.audio_record_panel);
        cancelHintIcon = (ImageView) findViewById(R.id.cancel_record_hint_icon);
        cancelPanel = recordPanel.findViewById(R.id.cancel_remind_layout);
        
        recordRing = (AudioRecorderRing) recordPanel.findViewById(R.id.remind_round_recorder);
        recordLabel = (TextView) recordPanel.findViewById(R.id.audio_record_hint);

        // recordRing is given its two inner view ids before any amplitude update arrives.
        recordRing.init(R.id.audio_round, R.id.audio_in_round);
        titleBar.setIconClickListener(new TitleBarBackListener(this));
        textModeButton.setOnClickListener(new CancelClickListener(this));

        touchHandler = new RecordHandler(this);

        recordHint.setOnTouchListener(new RecordTouchListener(this));

        audioRecorder = new RecordController(this, this, touchHandler);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen during a recording ends that recording, so it does not keep running
        // in the background.
        if (audioRecorder.isRecording()) {
            audioRecorder.endRecord(true);
        }
    }

    // 判断手指是否在指定区域内, 可以取消发送
    final boolean isInsideRecordArea(int x, int y) {
        // The touch point is in screen pixels (getRawX/getRawY), so the panel is measured by its
        // on-screen location, with inclusive edges. Example: a panel at (0, 800) that is 1080 by
        // 400 contains y = 900 but not y = 1300.
        int rectWidth = recordPanel.getWidth();
        int rectHeight = recordPanel.getHeight();

        int location[] = new int[2];
        recordPanel.getLocationOnScreen(location);

        return x >= location[0] && x <= (rectWidth + location[0])
                && y >= location[1] && y <= (location[1] + rectHeight);
    }

    // 更新录音状态，
    final void updateRecordState(int x, int y) {
        // 取消发送
        if (isInsideRecordArea(x, y)) {
            recordRing.setVisibility(View.GONE);
            cancelHintIcon.setVisibility(View.VISIBLE);
            recordLabel.setText(R.string.text_record_hint_cancel);
        } else {
            // 可以发送
            recordRing.setVisibility(View.VISIBLE);
            cancelHintIcon.setVisibility(View.GONE);
            recordLabel.setText(R.string.text_record_hint);
        }
    }

    // 打开设置提醒时间界面
    final void openSetTimeScreen() {
        // Example of the checks: 700 ms is deleted with no toast. A file under 1000 bytes is
        // deleted, with a toast only when it is not empty. A 75000 ms recording is clamped to
        // 60000 and sent as 60500.
        int audioMillis = (int)audioRecorder.getRecordTime();
        // 在语音播放太短的时候，不发语音
        if (audioMillis < MIN_AUDIO_MILLIS) {
            deleteRecording();
        } else {
            File audioFile = new File(audioRecorder.getAudioPath());
            // 在语音播放太短的时候，不发语音
            if (audioFile.length() < MIN_AUDIO_MILLIS) {
                if (audioFile.length() > 0) {
                    Toast.makeText(RemindActivity.this, R.string.warning_send_audio_message_too_shot, Toast.LENGTH_SHORT)
                            .show();
                }
                audioFile.delete();
            } else {
                // 只取最大的一分钟
                if (audioMillis > MAX_AUDIO_SECONDS * 1000) {
                    audioMillis = MAX_AUDIO_SECONDS * 1000;
                }

                Intent remindIntent = new Intent(this, RemindSetTimeActivity.class);
                // 增加一个上划的时间，覆盖最后一段录音没录完就果断手指上滑的场景
                remindIntent.putExtra(EXTRA_CONTENT_TYPE, CONTENT_TYPE_AUDIO);
                remindIntent.putExtra(EXTRA_AUDIO_LENGTH, audioMillis + 500);
                remindIntent.putExtra(EXTRA_AUDIO_PATH, audioRecorder.getAudioPath());
                // Both extras are passed on from this screen's own intent; EXTRA_SHOW_RECIPIENT
                // defaults to true when it is missing.
                remindIntent.putExtra(EXTRA_SHOW_RECIPIENT, getIntent().getBooleanExtra(EXTRA_SHOW_RECIPIENT, true));
                remindIntent.putExtra(EXTRA_TARGET_ACCOUNT, getIntent().getStringExtra(EXTRA_TARGET_ACCOUNT));
                startActivity(remindIntent);
            }
        }
    }

    // 删除录音
    final void deleteRecording() {
        // With no audio path there is nothing to delete.
        if (!TextUtils.isEmpty(audioRecorder.getAudioPath())) {
            File audioFile = new File(audioRecorder.getAudioPath());
            audioFile.delete();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            // Request code 0 is the text input started by CancelClickListener. The typed text
            // arrives under "result_text" and is passed on as a text reminder.
            if (requestCode == 0) {
                Intent remindIntent = new Intent(this, RemindSetTimeActivity.class);
                remindIntent.putExtra(EXTRA_CONTENT_TYPE, CONTENT_TYPE_TEXT);
                remindIntent.putExtra(EXTRA_TEXT_CONTENT, intent.getStringExtra("result_text"));
                remindIntent.putExtra(EXTRA_SHOW_RECIPIENT, getIntent().getBooleanExtra(EXTRA_SHOW_RECIPIENT, true));
                remindIntent.putExtra(EXTRA_TARGET_ACCOUNT, getIntent().getStringExtra(EXTRA_TARGET_ACCOUNT));
                startActivity(remindIntent);
            }
        }
    }

    // 标题栏返回
    static class TitleBarBackListener implements View.OnClickListener {
        private final RemindActivity activity;

        TitleBarBackListener(RemindActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    // 录音时定时刷新录音波动曲线
    static class RecordHandler extends Handler {
        static final int MSG_UPDATE_AMP = 1;
        static final int UPDATE_AMP_INTERVAL = 100;

        private final RemindActivity activity;

        RecordHandler(RemindActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            // Each handled message schedules the next one 100 ms later. Polling stops once the
            // activity is finishing or the recorder no longer records.
            if (msg.what == MSG_UPDATE_AMP && !activity.isFinishing() && activity.audioRecorder != null
                    && activity.audioRecorder.isRecording()) {
                activity.recordRing.update(activity.audioRecorder.getPCMAmplitude());
                sendEmptyMessageDelayed(MSG_UPDATE_AMP, UPDATE_AMP_INTERVAL);
            }
        }
    }

    // 按下开始录音，上滑到取消区域松开则取消发送
    static class RecordTouchListener implements View.OnTouchListener {
        private final RemindActivity activity;

        RecordTouchListener(RemindActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    activity.updateRecordState(x, y);
                    // DOWN is passed to the recorder, and its return value becomes this listener's
                    // result.
                    return activity.audioRecorder.onTouch(v, event);
                case MotionEvent.ACTION_MOVE:
                    // MOVE only updates the hint and is consumed here without reaching the
                    // recorder.
                    activity.updateRecordState(x, y);
                    return true;
                case MotionEvent.ACTION_UP:
                    if (activity.isInsideRecordArea(x, y)) {
                        // A release inside the panel is passed on as a copy with ACTION_CANCEL.
                        // The copy is recycled after use; the original event is left to the
                        // framework.
                        MotionEvent cancel = MotionEvent.obtain(event);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        activity.audioRecorder.onTouch(v, cancel);
                        cancel.recycle();
                        return true;
                    }
                    return activity.audioRecorder.onTouch(v, event);
                default:
                    return activity.audioRecorder.onTouch(v, event);
            }
        }
    }

    // 录音，最长一分钟，录完后打开设置提醒时间界面
    static class RecordController extends TouchableXMAudioRecord {
        private final RemindActivity activity;

        RecordController(Context context, RemindActivity activity, Handler handler) {
            // The base recorder gets the 60000 ms limit and the handler that its callbacks below
            // use as mHandler.
            super(context, MAX_AUDIO_SECONDS * 1000, handler);
            this.activity = activity;
        }

        @Override
        public void onRecordStart() {
        }

        @Override
        public void onRecordInitializationSucceed() {
            // The amplitude loop starts only after the recorder has initialized, so a failed start
            // shows the toast and never polls.
            mHandler.sendEmptyMessage(RecordHandler.MSG_UPDATE_AMP);
        }

        @Override
        public void onRecordInitializationFailed() {
            Toast.makeText(activity, R.string.recording_error, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onRecordInitializationCancelled() {
        }

        @Override
        public void onRecordFinished() {
            // A finished recording goes through the length checks before the time screen opens.
            activity.openSetTimeScreen();
        }

        @Override
        public void onRecordFailed() {
            Toast.makeText(activity, R.string.recording_error, Toast.LENGTH_SHORT).show();
            // A failed recording has its file deleted, so no partial audio is left behind.
            activity.deleteRecording();
        }

        @Override
        public void onEndingRecord() {
            // Removing pending updates stops the polling loop, and the ring and cancel icon are
            // reset for the next press.
            mHandler.removeMessages(RecordHandler.MSG_UPDATE_AMP);
            activity.recordRing.setVisibility(View.VISIBLE);
            activity.cancelHintIcon.setVisibility(View.GONE);
        }

        @Override
        public String creatAudioPath() {
            // The file name is the current date with the .spx extension, made unique within
            // MediaFiles.getMediaDir(3).
            return CommonUtils.getUniqueFileName(MediaFiles.getMediaDir(3),
                    DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString() + ".spx");
        }
    }

    // 以文字方式提醒：打开文字输入界面，输入的文字在onActivityResult中返回
    static class CancelClickListener implements View.OnClickListener {
        private final RemindActivity activity;

        CancelClickListener(RemindActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Request code 0 matches the branch in onActivityResult that forwards the typed text.
            activity.startActivityForResult(new Intent(activity, FloatInputActivity.class), 0);
        }
    }
}
