/*
 * Records a short portrait video from the device camera and returns its file path and length to
 * the caller. After a 50 ms delay, surfaceCreated sizes the preview and opens a camera through
 * setCamera, which starts the preview and then unlocks the camera. Unlocking lets start() give the
 * camera to a MediaRecorder that writes a 640x480 3GP file of at most 30 seconds. stop(), called
 * by the record button, the duration limit or onPause, releases the recorder and camera and sets
 * hasRecorded. doEndRecord then plays the file back in the VideoPlayView until the user sends or
 * cancels.
 */
package com.xiaomi.channel.ui.video;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.basev6.DoudouViewV6;
import com.xiaomi.channel.utils.AttachmentUtils;
import com.xiaomi.channel.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 录视频的Activity
 */
public class MLCameraActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback, View.OnTouchListener, VideoPlayView.OnVideoReadyListener {

    /**
     * Extra keys of the result Intent built by doSend: the recorded file path and the length in
     * the unit given by getDuration.
     */
    public static final String RESULT_OUTPUT_FILE_PATH = "output_file_path";
    public static final String RESULT_VIDEO_DURATION = "video_duration";

    /**
     * The portrait frame is 480 wide and 640 high. Camera and recorder sizes are passed as
     * (VIDEO_HEIGHT, VIDEO_WIDTH), i.e. 640x480 in sensor orientation, and the 90 degree display
     * and orientation hints turn that upright.
     */
    public static final float VIDEO_WIDTH = 480;
    public static final float VIDEO_HEIGHT = 640;

    private DoudouViewV6 cancelBtn;
    private DoudouViewV6 sendBtn;
    private ImageView recordBtn;
    private SurfaceView previewView;
    private TextView timeView;
    private ImageView redPoint;
    private VideoPlayView videoView;

    private MediaRecorder mediaRecorder;
    private Camera camera;

    /**
     * isRecording is true only while a MediaRecorder is running. hasRecorded becomes true once a
     * take has ended and is never cleared, which blocks new recordings, focus changes and camera
     * reopening for the rest of this activity.
     */
    private boolean isRecording = false;
    private boolean hasRecorded = false;

    /**
     * Holds the Camera.open id. switchCamera toggles it between 0 (back) and 1 (front), and
     * setOrientationHint treats 1 as the front camera.
     */
    private int currentCamera = Camera.CameraInfo.CAMERA_FACING_BACK;
    private DoudouViewV6 switchBtn;
    private Animation recordAnim;
    private CountDownTimer recordTimer;
    private View timeContainer;
    /**
     * Wall-clock time right after MediaRecorder.start(); the countdown ticks subtract it to show
     * elapsed seconds.
     */
    private long startTime = 0;
    /**
     * Output path of the current take, set in start() and later read by getDurationMS, doEndRecord
     * and doSend.
     */
    private String filePath;
    private long endTime = 0;
    private TextView fileSizeView;

    @Override
    protected boolean isDoSetStausBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity);
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen ends a running take, which moves the activity to playback mode, or
        // else just frees the camera for other apps.
        stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A camera released in onPause is reopened here when the surface survived the pause.
        if (!hasRecorded && camera == null && previewView.getHolder().getSurface().isValid()) {
            setCamera(currentCamera);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("NewApi")
    private void initViews() {

        switchBtn = (DoudouViewV6) findViewById(R.id.switch_btn);
        switchBtn.getDoudouNameTv().setTextColor(getResources().getColor(R.color.white));
        // With no camera the activity closes at once. With exactly one camera the switch button is
        // hidden, so switchCamera can only be reached with two or more.
        int cameraCount = Camera.getNumberOfCameras();
        if (cameraCount <= 0) {
            ToastUtils.showToast(this, R.string.video_no_camera);
            finish();
            return;
        } else if (cameraCount == 1) {
            switchBtn.setVisibility(View.GONE);
        }

        recordBtn = (ImageView) findViewById(R.id.record_btn);
        recordBtn.setOnClickListener(this);
        switchBtn.setOnClickListener(this);

        sendBtn = (DoudouViewV6) findViewById(R.id.send_btn);
        sendBtn.getDoudouNameTv().setTextColor(getResources().getColor(R.color.white));
        sendBtn.setOnClickListener(this);

        cancelBtn = (DoudouViewV6) findViewById(R.id.cancel);
        cancelBtn.getDoudouNameTv().setTextColor(getResources().getColor(R.color.white));
        cancelBtn.setOnClickListener(this);

        previewView = (SurfaceView) findViewById(R.id.sv_view);
        videoView = (VideoPlayView) findViewById(R.id.video_play_view);

        timeView = (TextView) findViewById(R.id.time);
        redPoint = (ImageView) findViewById(R.id.red_point);
        timeContainer = findViewById(R.id.time_container);

        fileSizeView = (TextView) findViewById(R.id.file_size_view);

        previewView.getHolder().addCallback(this);

    }

    /**
     * Takes the camera back with lock() before stopping and releasing it, because setCamera leaves
     * it unlocked for MediaRecorder. Any exception on the way is swallowed.
     */
    private void releaseCamera() {
        if (camera != null) {
            try {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.lock();
                camera.release();
                camera = null;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Converts a touch rectangle in view pixels to the camera's focus space of -1000..1000 on each
     * axis and starts an auto-focus there. It does nothing after a take, below API 14, without a
     * camera, or when the device reports no focus areas.
     */
    @SuppressLint("NewApi")
    private void submitFocusAreaRect(Rect touchRect) {
        if (hasRecorded) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return;
        }
        if (camera == null) {
            return;
        } else {
            // setCamera leaves the camera unlocked, so it has to be locked again before
            // getParameters and setParameters are allowed from this process.
            camera.lock();
        }
        try {
            Camera.Parameters cameraParameters = camera.getParameters();
            // 判断手机是否支持区域对焦
            if (cameraParameters.getMaxNumFocusAreas() == 0) {
                return;
            }

            Rect focusArea = new Rect();
            // Scaling example for a view 1080 pixels wide: a left edge at 540 maps to
            // 540*2000/1080-1000 = 0 (center), and a left edge of -10 gives -1018, which
            // clampFocus pulls to -1000. Integer division truncates toward zero.
            focusArea.set(clampFocus(touchRect.left * 2000 / previewView.getWidth() - 1000), clampFocus(touchRect.top * 2000 / previewView.getHeight() - 1000), clampFocus(touchRect.right * 2000 / previewView.getWidth() - 1000), clampFocus(touchRect.bottom * 2000 / previewView.getHeight() - 1000));

            ArrayList<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
            // A single area with weight 1000, the highest weight, covers the whole focus request.
            focusAreas.add(new Camera.Area(focusArea, 1000));

            cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            MyLog.v("!+++++++antiband:" + cameraParameters.getAntibanding());
            cameraParameters.setAntibanding(Camera.Parameters.ANTIBANDING_50HZ);
            cameraParameters.setFocusAreas(focusAreas);
            camera.setParameters(cameraParameters);
            camera.autoFocus(null);
        } catch (RuntimeException e) {
            MyLog.e(e);
        } finally {
            // While recording, the camera stays locked after the focus change. When idle it is
            // unlocked again, also when focus areas are unsupported, so a later start() can hand
            // it to MediaRecorder.
            if (!isRecording) {
                camera.unlock();
            }
        }
    }

    /**
     * Keeps a mapped coordinate inside the camera's -1000..1000 range, because touch rectangles
     * can extend past the view edges.
     */
    private static int clampFocus(int value) {
        return Math.max(-1000, Math.min(1000, value));
    }

    @Override
    public void onBackPressed() {
        doCancel();
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the first finger-down triggers focusing; moves and ups are ignored.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Now we do focus.
            // Calculate touch area in view coordinates
            float x = event.getX();
            float y = event.getY();
            float touchMajor = event.getTouchMajor();
            float touchMinor = event.getTouchMinor();

            // Builds a rectangle centered on the touch point, touchMajor wide and touchMinor high.
            // Example: x=100, major=40 gives left 80 and right 120.
            Rect touchRect = new Rect((int) (x - touchMajor / 2), (int) (y - touchMinor / 2), (int) (x + touchMajor / 2), (int) (y + touchMinor / 2));
            // Focus on the touched area.
            submitFocusAreaRect(touchRect);
        }
        // Returning false leaves the event unconsumed.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        case R.id.cancel:
            doCancel();
            break;
        // Switching is only possible before recording, because start() disables the switch button
        // and doEndRecord hides it.
        case R.id.switch_btn:// 前后摄像头切换
            switchCamera();
            break;
        case R.id.record_btn:// 录像或停止
            if (isRecording) {
                stop();
            } else {
                start();
            }
            break;
        case R.id.send_btn:
            doSend();
            break;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {

        // After a take the surface is no longer used for preview, so a recreated surface must not
        // reopen the camera.
        if (hasRecorded || isRecording) {
            return;
        }
        // 稍作延迟后再设置预览尺寸和监听
        previewView.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Fits a 3:4 preview into the screen. A 1080x1920 screen (ratio 1.78 > 1.33) gives
                // 1080x1440, filling the width. A 1536x2048 screen (ratio exactly 1.33) takes the
                // else branch and gives 2048*480/640 = 1536x2048, filling the height.
                float width = GlobalData.getScreenWidth();
                float height = GlobalData.getScreenHeight();

                int previewWidth;
                int previewHeight;
                float screenRatio = height / width;
                if (screenRatio > 4f / 3f) {
                    previewWidth = (int) width;
                    previewHeight = (int) (width * VIDEO_HEIGHT / VIDEO_WIDTH);
                } else {
                    previewHeight = (int) height;
                    previewWidth = (int) (height * VIDEO_WIDTH / VIDEO_HEIGHT);
                }

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(previewWidth, previewHeight);
                params.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.title_bar_height) + CommonUtils.getStatusBarHeight(), 0, 0);
                previewView.setLayoutParams(params);
                // The surface buffer matches the 640x480 camera preview size, and the view scales
                // it to the laid-out size.
                previewView.getHolder().setFixedSize((int) VIDEO_HEIGHT, (int) VIDEO_WIDTH);

                previewView.setOnTouchListener(MLCameraActivity.this);

                videoView.setLayoutParams(params);

                // The camera opens only after the surface has been sized, because setCamera binds
                // the preview to this holder.
                setCamera(currentCamera);
            }
        }, 50);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * 开始录制
     */
    @SuppressLint("NewApi")
    private void start() {
        // A session records one take only, so repeated calls after a finished take are ignored.
        if (isRecording || hasRecorded) {
            return;
        }
        try {
            // button做防抖动处理
            recordBtn.setEnabled(false);
            // The button is disabled for 1.5 seconds so a quick second tap cannot stop a take that
            // has barely started.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    recordBtn.setEnabled(true);
                }
            }, 1500);

            // MediaRecorder needs its setters in this order: camera, sources, output format,
            // encoders and their parameters, output file, then prepare() and start().
            mediaRecorder = new MediaRecorder();
            mediaRecorder.reset();
            mediaRecorder.setCamera(camera);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Screens of 320 dpi or less use the 480P profile and others use 720P. The profile
            // supplies only the video codec and frame rate, while the size and bitrate are fixed
            // below.
            int sensity = CamcorderProfile.QUALITY_720P;
            if (dm.densityDpi <= 320) {
                sensity = CamcorderProfile.QUALITY_480P;
            }
            CamcorderProfile mProfile = CamcorderProfile.get(sensity);
            mediaRecorder.setAudioChannels(1);
            mediaRecorder.setAudioEncodingBitRate(12200);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setVideoEncoder(mProfile.videoCodec);

            mediaRecorder.setAudioSamplingRate(8000);
            mediaRecorder.setVideoEncodingBitRate(2000000);
            mediaRecorder.setVideoFrameRate(mProfile.videoFrameRate);
            // When 30000 ms are reached the recorder reports MAX_DURATION_REACHED, and the info
            // listener then calls stop().
            mediaRecorder.setMaxDuration(30000);
            mediaRecorder.setVideoSize((int) VIDEO_HEIGHT, (int) VIDEO_WIDTH);// 使用640x480
            setOrientationHint();

            // Every take gets a new file path, and doSend hands that path back.
            filePath = AttachmentUtils.newVideoFilePath();

            mediaRecorder.setOutputFile(filePath);
            mediaRecorder.setPreviewDisplay(previewView.getHolder().getSurface());

            mediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {

                // Any recorder error releases the recorder, clears the recording flag and closes
                // the activity.
                @Override
                public void onError(MediaRecorder mr, int what, int extra) {
                    if (mediaRecorder != null) {
                        mediaRecorder.release();
                    }
                    mediaRecorder = null;
                    isRecording = false;
                    ToastUtils.showToast(MLCameraActivity.this, R.string.video_record_wrong);
                    finish();
                }
            });
            mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {

                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        stop();
                        ToastUtils.showToast(MLCameraActivity.this, R.string.video_record_max);
                    }
                }
            });
            setTime(0);
            // The 32 second countdown slightly outlasts the 30 second recorder limit. Each 1000 ms
            // tick shows whole elapsed seconds, e.g. 12.7 s after start shows 12, and onFinish
            // pins the display at 30.
            recordTimer = new CountDownTimer(32000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    setTime((int) ((System.currentTimeMillis() - startTime) / 1000));
                }

                @Override
                public void onFinish() {
                    setTime(30);
                }

            };
            // startTime and the timer are set only after start() succeeds, so a failed prepare
            // leaves no running timer.
            mediaRecorder.prepare();
            mediaRecorder.start();
            startTime = System.currentTimeMillis();
            recordTimer.start();
            isRecording = true;
            recordBtn.setImageDrawable(getResources().getDrawable((R.drawable.chat_add_video_btn_icon_stop)));
            switchBtn.setEnabled(false);
            timeContainer.setVisibility(View.VISIBLE);

            recordAnim = AnimationUtils.loadAnimation(this, R.anim.video_recording);
            // The red-dot blink repeats 30 times as a recording cue, and doEndRecord cancels it.
            recordAnim.setRepeatCount(30);
            redPoint.startAnimation(recordAnim);

        } catch (Exception e) {
            e.printStackTrace();
            // On a setup failure the half-built recorder is released. The camera stays open and
            // unlocked, and the flags are unchanged, so the user can try again.
            if (mediaRecorder != null) {
                mediaRecorder.release();
                mediaRecorder = null;
            }
            ToastUtils.showToast(MLCameraActivity.this, R.string.video_record_wrong);
        }
    }

    /**
     * Fills the time label with the elapsed seconds and the 30 second maximum.
     */
    private void setTime(int time) {
        timeView.setText(getResources().getString(R.string.video_record_time, time, 30));
    }

    /**
     * 停止录制 视频
     */
    private void stop() {
        // When not recording, the only work is releasing the camera, as happens in onPause before
        // any take.
        if (isRecording) {
            try {
                // MediaRecorder.stop() throws when no valid data was written, e.g. after a very
                // short take; the activity then reports the take as too short and closes.
                mediaRecorder.stop();
            } catch (Exception e) {
                ToastUtils.showToast(MLCameraActivity.this, R.string.video_record_to_short);
                finish();
            } finally {
                mediaRecorder.release();
                mediaRecorder = null;
                isRecording = false;
                // The finally block runs even after a failed stop, so the take always counts as
                // finished and the camera is freed.
                hasRecorded = true;
                endTime = System.currentTimeMillis();
                doEndRecord();
                releaseCamera();
            }
        } else {
            releaseCamera();
        }
    }

    /**
     * 当前摄像头切换
     */
    private void switchCamera() {
        // Toggles between camera ids 0 and 1. Any other value is left as is and reopened.
        switch (currentCamera) {
        case 1:
            currentCamera = 0;
            break;
        case 0:
            currentCamera = 1;
            break;
        default:
        }

        setCamera(currentCamera);
    }

    /**
     * The back camera is tagged 90 degrees and the front camera 270. Devices matched by
     * isHtcDevice get 90 for the front camera as well.
     */
    @SuppressLint("NewApi")
    private void setOrientationHint() {
        if (isHtcDevice() && currentCamera == 1) {
            mediaRecorder.setOrientationHint(90);
        } else {
            mediaRecorder.setOrientationHint(currentCamera == 1 ? 270 : 90);
        }
    }

    /**
     * Returns true only when the lower-cased manufacturer is "htc" and the lower-cased model is
     * not in the exception list, which currently holds one model.
     */
    private static boolean isHtcDevice() {
        String brand = android.os.Build.MANUFACTURER.toLowerCase();
        String model = android.os.Build.MODEL.toLowerCase();
        String[] exCase = { "htc 802t" };
        boolean isExop = false;
        for (String item : exCase) {
            if (item.equals(model)) {
                isExop = true;
                break;
            }
        }
        if (isExop || !"htc".equals(brand)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Reopens the given camera with a 640x480 preview, 50 Hz antibanding and a 90 degree display
     * rotation. It finally unlocks the camera so start() can hand it to MediaRecorder. On failure
     * the camera is released and an error toast is shown.
     */
    @SuppressLint("NewApi")
    private void setCamera(int which) {
        releaseCamera();
        try {
            camera = Camera.open(which);
            Camera.Parameters cameraParameters = camera.getParameters();
            cameraParameters.setPreviewSize((int) VIDEO_HEIGHT, (int) VIDEO_WIDTH);
            MyLog.v("!++++antiband:" + cameraParameters.getAntibanding());
            cameraParameters.setAntibanding(Camera.Parameters.ANTIBANDING_50HZ);
            camera.setParameters(cameraParameters);
            // The preview display is rotated 90 degrees to show the sensor's landscape frames
            // upright in the portrait layout.
            camera.setDisplayOrientation(90);
            try {
                camera.setPreviewDisplay(previewView.getHolder());
            } catch (IOException e) {
                e.printStackTrace();
            }
            camera.startPreview();
            camera.autoFocus(null);
            camera.unlock();
        } catch (Exception e) {
            e.printStackTrace();
            releaseCamera();
            ToastUtils.showToast(MLCameraActivity.this, R.string.video_record_wrong);
        }
    }

    /**
     * @return 返回视频时长 毫秒
     */
    public int getDurationMS() {
        // Reads the length in milliseconds from the saved file's metadata. It returns 0 if the
        // value is missing or empty, or if reading or parsing throws a runtime exception. The
        // retriever is always released.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            String durationRawData = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return TextUtils.isEmpty(durationRawData) ? 0 : Integer.valueOf(durationRawData);
        } catch (RuntimeException e) {
            MyLog.e(e);
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
    }

    /**
     * @return 返回视频时长 秒s
     */
    public int getDuration() {
        // Converts the millisecond length to the unit VideoPlayView.getDuration produces, which is
        // what the result Intent carries.
        return VideoPlayView.getDuration(getDurationMS());
    }

    private void doCancel() {
        // Nothing to lose before any take, so the activity cancels at once. Otherwise a
        // confirmation dialog guards the recorded or running take.
        if (!isRecording && !hasRecorded) {
            setResult(RESULT_CANCELED);
            finish();
        } else {

            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
            builder.setMessage(R.string.video_cancel_confirm_msg);
            builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
            builder.setNegativeButton(R.string.cancel, null);
            builder.show();
        }
    }

    /**
     * Returns the file path and duration with RESULT_OK, then closes. It is reached through the
     * send button, which doEndRecord shows only after a take of at least 100 ms.
     */
    private void doSend() {
        Intent data = new Intent();
        data.putExtra(RESULT_OUTPUT_FILE_PATH, filePath);
        data.putExtra(RESULT_VIDEO_DURATION, getDuration());
        setResultByEventBus(RESULT_OK, data);
        finish();
    }

    @SuppressLint("NewApi")
    private void doEndRecord() {
        if (recordAnim != null) {
            recordAnim.cancel();
            recordAnim = null;
        }
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
        timeContainer.setVisibility(View.GONE);
        recordBtn.setImageDrawable(getResources().getDrawable((R.drawable.video_record_start_btn)));
        // The record button stays disabled for good, since hasRecorded forbids another take. A
        // file shorter than 100 ms, including the value 0 when its metadata can't be read, closes
        // the activity instead of playing it.
        recordBtn.setEnabled(false);
        // 播放视频前，先判断视频时长
        // 为了防止点击太快，视频体检过短
        if (this.getDurationMS() < 100) {
            ToastUtils.showToast(MLCameraActivity.this, R.string.video_record_to_short);
            finish();
        } else {
            switchBtn.setVisibility(View.GONE);
            sendBtn.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.VISIBLE);
            videoView.initVideo(filePath, false, this);
        }
    }

    @Override
    public void onVideoReady(int width, int height, int duration, long fileSize) {
        // Shows the size in megabytes, e.g. 3145728 bytes / 1024 / 1024 = 3.0. The camera preview
        // is hidden once playback is ready.
        fileSizeView.setText(getString(R.string.video_size, fileSize / 1024f / 1024f));
        fileSizeView.setVisibility(View.VISIBLE);
        previewView.setVisibility(View.GONE);
    }

}
