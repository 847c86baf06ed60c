/*
 * Records GIF frames from the camera while the record button is held, then hands the shared data
 * model to GIFPreviewActivity. XMCameraPreview reports each captured frame through
 * PreviewFrameCallback, which redraws progress on the main thread via updateProgress, while the
 * model's preview-handling thread messages RecorderHandler as frames become bitmaps. Capture ends
 * through the finish button or when the frame limit is hit. The preview opens only once the bitmap
 * count has caught up with the frame count. The camera is opened in onResume and released in
 * onPause, and an OK result from the preview clears the model and ends this screen with OK.
 */
package com.xiaomi.channel.common.controls.gif_record;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.common.DrawableResIds;
import com.xiaomi.channel.common.LayoutIds;
import com.xiaomi.channel.common.ResIds;
import com.xiaomi.channel.common.ResourceIds;
import com.xiaomi.channel.common.StringIds;
import com.base.log.MyLog;

import java.lang.reflect.Method;

public class XMGIFRecorderActivity extends Activity {

    private static final int REQUEST_CODE = 100;
    final GIFDataModel dataModel = GIFDataModel.getInstance();
    /**
     * Set by finishCapture and cleared by onResume and by cancelling the wait dialog;
     * RecorderHandler opens the preview only while it is true.
     */
    boolean recordingFinished = false;

    private ImageButton recordButton;
    private Button finishButton;
    private ProgressBar progressBar;
    private TextView countText;
    private ImageView recordingIcon;
    private ImageButton switchCameraButton;
    private Context context;
    ProgressDialog progressDialog;
    private MediaPlayer startSound;
    /**
     * Released until the button goes down; LongPressed marks that the start sound has already
     * played for this press.
     */
    private RecordState state = RecordState.Released;

    /** Where the record button is: released, pressed, or held long enough to start recording. */
    enum RecordState {
        Released, Pressed, LongPressed
    }

    XMCameraPreview cameraPreview;
    Camera camera;
    /**
     * Camera chosen by switchCamera and opened by the switch button; onResume does not read it and
     * opens the default camera instead.
     */
    int cameraId;
    /**
     * Number of cameras on the device.
     */
    int cameraCount;

    /**
     * Id of the last rear-facing camera found.
     */
    private int backCameraId;

    Handler handler;
    
    final void releaseCamera() {
        // The null check lets onPause and onDestroy both call this; the second call does nothing.
        if (camera != null) {
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
            cameraPreview.setCamera((Camera) null);
        }
    }

    private void updateProgress(boolean recording) {
        final int frameCount = dataModel.mTakedFrameCnt;

        // Multiplying before dividing keeps small counts from truncating to 0: with a bar max of
        // 100 and a limit of 30, one frame gives 100/30 = 3.
        progressBar.setProgress(progressBar.getMax() * frameCount / GIFDataModel.MAX_ALLOWED_FRAME_SIZE);
        countText.setText(context.getString(StringIds.gif_frames_left_format, GIFDataModel.MAX_ALLOWED_FRAME_SIZE - frameCount));

        if (frameCount >= 2) {
            finishButton.setEnabled(true);
        } else {
            finishButton.setEnabled(false);
        }
        // Plays the start sound once per press. The first frame reported while recording moves the
        // state from Pressed to LongPressed, and later frames skip this until startRecording sets
        // Pressed again. If the sound failed to load, the state never reaches LongPressed.
        if (frameCount > 0 && recording && state != RecordState.LongPressed && startSound != null) {
            startSound.start();
            state = RecordState.LongPressed;
        }
        // recording is false when onResume calls this, so coming back with a full count does not
        // reopen the preview; only a frame report can trigger the automatic finish.
        if (frameCount == GIFDataModel.MAX_ALLOWED_FRAME_SIZE && recording) {
            MyLog.debug("GIF: go to preview activity because we take enough frames.");
            cameraPreview.pauseRecord();
            finishCapture();
        }
    }

    private void bindViews() {
        recordButton = (ImageButton) findViewById(ResIds.record_button);
        recordButton.setOnTouchListener(new RecordTouchListener(this));

        final Button cancelButton = (Button) findViewById(ResIds.cancel_button);
        cancelButton.setOnClickListener(new FinishClickListener(this));

        finishButton = (Button) findViewById(ResIds.finish_button);
        finishButton.setOnClickListener(new SaveClickListener(this));

        progressBar = (ProgressBar) findViewById(ResIds.record_progress);
        countText = (TextView) findViewById(ResIds.count_text);
        // Before any frame is taken, the counter shows the whole limit as frames left.
        countText.setText(context.getString(StringIds.gif_frames_left_format, GIFDataModel.MAX_ALLOWED_FRAME_SIZE));
        finishButton = (Button) findViewById(ResIds.finish_button);
        recordingIcon = (ImageView) findViewById(ResIds.recording_icon);

        switchCameraButton = (ImageButton)findViewById(ResIds.switch_camera_button);
        switchCameraButton.setOnClickListener(new SwitchCameraClickListener(this));
    }

    final void switchCamera() {
        // Switch camera
        dataModel.mIsUsingBackCamera = !dataModel.mIsUsingBackCamera;

        // Get the new camera ID.
        Camera.CameraInfo info = new Camera.CameraInfo();
        // If no camera with the wanted facing is found, cameraId keeps its previous value.
        for (int i = 0; i < cameraCount; ++i) {
            Camera.getCameraInfo(i, info);
            if (!dataModel.mIsUsingBackCamera) {
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cameraId = i;
                    break;
                }
            } else {
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraId = i;
                    break;
                }
            }
        }
    }

    final void saveAndFinish() {
        // Empties the shared singleton model before closing; cancel, back and the preview's OK
        // result all come through here.
        dataModel.clearData();
        finish();
    }

    final void releaseRecording() {
        state = RecordState.Released;
        cameraPreview.pauseRecord();
        recordingIcon.setVisibility(View.INVISIBLE);
        recordButton.setImageResource(ResourceIds.record_button_icon);
        recordButton.setBackgroundResource(ResourceIds.record_button_background);
    }

    final void startRecording() {
        state = RecordState.Pressed;
        cameraPreview.resumeRecord();
        recordingIcon.setVisibility(View.VISIBLE);
        recordButton.setImageResource(ResourceIds.record_button_icon_pressed);
        recordButton.setBackgroundResource(ResourceIds.record_button_background_pressed);
    }

    final void finishCapture() {
        recordingFinished = true;
        // Bitmaps are produced after frames are counted, so the list can lag the count. In that
        // case a cancellable spinner is shown, and RecorderHandler opens the preview when the two
        // match. With 12 frames counted and 12 bitmaps ready, the preview opens at once.
        if (dataModel.mBitmapItems.size() < dataModel.mTakedFrameCnt) {
            progressDialog = ProgressDialog.show(context, "",
                    context.getString(StringIds.gif_loading_message), true);
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(new ProgressCancelListener(this));
        } else {
            startPreview();
        }
    }

    final void startPreview() {
        final Intent previewIntent = new Intent(context, GIFPreviewActivity.class);
        startActivityForResult(previewIntent, 0);
    }

    final void refreshProgress() {
        updateProgress(true);
    }

    protected void setCameraDisplayOrientation(Camera camera, int angle) {
        Method downPolymorphic;
        try {
            // Looked up by reflection, so the call is made only where the Camera class has this
            // method; if the lookup or the call throws, the fallback sets the orientation camera
            // parameter to portrait instead.
            downPolymorphic = camera.getClass().getMethod("setDisplayOrientation", new Class[] {int.class});
            if (downPolymorphic != null) {
                downPolymorphic.invoke(camera, new Object[] {angle});
            }
        } catch (Exception e) {
            Camera.Parameters params = camera.getParameters();
            params.set("orientation", "portrait");
            camera.setParameters(params);
        }
    }    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            // Forwards the preview's OK to whoever started the recorder, before clearing the model
            // and closing.
            this.setResult(Activity.RESULT_OK);
            saveAndFinish();

        }
    }
    
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity by default; saveAndFinish adds the reset of
        // the shared model.
        super.onBackPressed();
        saveAndFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Tall screens (width at most 0.6 of height) use their own layout.
        if ((float) displayMetrics.widthPixels - (float) displayMetrics.heightPixels * 0.6 <= Math.abs(1e-5)) {
            setContentView(LayoutIds.gif_recorder_tall);
        } else {
            setContentView(LayoutIds.gif_recorder);
        }
        cameraPreview = new XMCameraPreview(this);
        ((FrameLayout) findViewById(ResIds.camera_preview_container)).addView(cameraPreview);
        cameraPreview.setRecordingProgressListener(new PreviewFrameCallback(this));

        context = this;
        handler = new RecorderHandler(this);
        // A fresh recorder session always starts from an empty model.
        dataModel.clearData();
        // Lets the model's preview-handling thread message RecorderHandler as bitmaps become
        // ready; onDestroy clears it again.
        dataModel.mPreviewHandleThread.mMainThreadHander = handler;

         // Must come after context is set, since bindViews formats the counter text through
         // context.
         bindViews();
        // MediaPlayer.create returns null when the sound cannot be prepared; updateProgress checks
        // for that.
        startSound = MediaPlayer.create(this, DrawableResIds.record_start_sound);

        // Camera enumeration needs API 9; on older devices cameraCount stays 0 and the switch
        // button keeps its layout visibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {

            cameraCount = Camera.getNumberOfCameras();
            if (cameraCount >= 2) {
                switchCameraButton.setVisibility(View.VISIBLE);
            }

            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < cameraCount; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    backCameraId = i;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the model's thread from posting to this activity's handler once the activity is
        // gone.
        dataModel.mPreviewHandleThread.mMainThreadHander = null;
        if (startSound != null) {
            startSound.release();
        }
        releaseCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any recording first, then frees the camera so other apps can open it while this
        // screen is in the background; onResume opens it again.
        releaseRecording();
        releaseCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // RecorderHandler checks this flag, so clearing it on return keeps later bitmap messages
        // from opening the preview a second time.
        recordingFinished = false;
        // Redraws the bar and counter for frames kept from before the pause, without the start
        // sound or the automatic finish.
        updateProgress(false);
        // Open the default i.e. the first rear facing camera.
        try {
         // Camera.open() with no argument opens the first rear-facing camera. It throws when the
         // camera is busy or cannot be opened, and it returns null when the device has no rear
         // camera, which the check below covers.
         camera = Camera.open();
        } catch (RuntimeException e) {
            Toast.makeText(getApplicationContext(), StringIds.camera_open_failed, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        
        if (camera == null) {
            Toast.makeText(getApplicationContext(), StringIds.camera_open_failed, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // 90 degrees turns the sensor's landscape image upright for a portrait screen.
            setCameraDisplayOrientation(camera, 90);
            cameraPreview.setCamera(camera);
        }
    }


    /** Cancel leaves the recorder, resetting the shared model as back does. */
    static class FinishClickListener implements View.OnClickListener {
        private final XMGIFRecorderActivity activity;

        FinishClickListener(XMGIFRecorderActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.saveAndFinish();
        }
    }

    /**
     * Finish ends the capture and goes on to the preview, as updateProgress does when the frame
     * limit is reached ("as if the user had pressed finish").
     */
    static class SaveClickListener implements View.OnClickListener {
        private final XMGIFRecorderActivity activity;

        SaveClickListener(XMGIFRecorderActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.cameraPreview.pauseRecord();
            activity.finishCapture();
        }
    }

    /**
     * The switch button stops any recording, picks the other camera (switchCamera) and opens it in
     * place of the current one, the way onResume opens and hands over the first camera.
     */
    static class SwitchCameraClickListener implements View.OnClickListener {
        private final XMGIFRecorderActivity activity;

        SwitchCameraClickListener(XMGIFRecorderActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Recording stops before the camera is released, so no capture is running against the
            // old camera.
            activity.releaseRecording();
            activity.switchCamera();
            // The old camera is released before the new one is opened, since a device may not
            // allow two cameras to be open at once.
            activity.releaseCamera();
            try {
                activity.camera = Camera.open(activity.cameraId);
            } catch (RuntimeException e) {
                Toast.makeText(activity.getApplicationContext(), StringIds.camera_open_failed, Toast.LENGTH_SHORT).show();
                activity.finish();
                return;
            }
            activity.setCameraDisplayOrientation(activity.camera, 90);
            activity.cameraPreview.setCamera(activity.camera);
        }
    }

    /** Holding the record button records (state Pressed); letting go stops (state Released). */
    static class RecordTouchListener implements View.OnTouchListener {
        private final XMGIFRecorderActivity activity;

        RecordTouchListener(XMGIFRecorderActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    activity.startRecording();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    activity.releaseRecording();
                    break;
                default:
                    break;
            }
            // Consuming the event is required: returning false after ACTION_DOWN would keep the
            // later ACTION_UP and ACTION_CANCEL from reaching this listener, so recording would
            // never stop.
            return true;
        }
    }

    /**
     * Told by the camera preview of each frame taken, on the camera's thread; the progress is
     * redrawn on the main thread.
     */
    static class PreviewFrameCallback implements XMCameraPreview.IOnRecordingProgress {
        private final XMGIFRecorderActivity activity;

        PreviewFrameCallback(XMGIFRecorderActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onRecordingOneFrame() {
            // Posting moves the view update onto the main thread, where the progress views may be
            // touched.
            activity.handler.post(new Runnable() {

                @Override
                public void run() {
                    activity.refreshProgress();
                }
            });
        }
    }

    /**
     * Hears from the data model each time a frame has become a bitmap. Once capture is finished and
     * every counted frame is stored, the progress dialog is closed and the preview opens.
     */
    static class RecorderHandler extends Handler {
        private final XMGIFRecorderActivity activity;

        RecorderHandler(XMGIFRecorderActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            if (activity.recordingFinished
                    && activity.dataModel.mBitmapItems.size() == activity.dataModel.mTakedFrameCnt) {
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                MyLog.debug("GIF: go to preview activity because we have generated enough bitmap for preview.");
                activity.startPreview();
            }
        }
    }

    /** Cancelling the wait for the frames stays on the recorder. */
    static class ProgressCancelListener implements DialogInterface.OnCancelListener {
        private final XMGIFRecorderActivity activity;

        ProgressCancelListener(XMGIFRecorderActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // Back on the recorder with recording paused; later bitmap messages no longer open the
            // preview until the user finishes again.
            activity.recordingFinished = false;
        }
    }
}
