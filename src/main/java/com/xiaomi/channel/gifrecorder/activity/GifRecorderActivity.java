/*
 * Runs a two-mode screen for making a GIF from camera frames: in record mode, holding the record
 * button resumes frame capture in the camera preview view, and in preview mode the captured frames
 * loop as an animation and the user picks which ones to keep. Frames, the selection, the play
 * order and the frame delay all live in the shared GIFDataModel singleton, so the encoding screen
 * started from here reads the same state. Each captured frame triggers refresh on the main thread,
 * which updates the counter and switches to preview at the frame limit. Playback is a
 * self-rescheduling Runnable on mHandler that onDestroy cancels. The camera is opened in onResume
 * and released in onPause.
 */
package com.xiaomi.channel.gifrecorder.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.controls.gif_record.GIFDataModel;
import com.xiaomi.channel.common.controls.gif_record.XMCameraPreview;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.basev6.DoudouViewV6;
import com.xiaomi.channel.ui.view.AlphaAnimatedImageView;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 
 * 录制GIF界面 触摸录制GIF，完成后可以点击预览选择帧。再点击“完成”，进行GIF编码。
 *
 */
public class GifRecorderActivity extends BaseActivity {

    /**
     * Created on the main thread in onCreate; it runs the playback task and per-frame refreshes,
     * and is also handed to the data model's preview thread.
     */
    private Handler mHandler;
    private XMCameraPreview mPreview;

    private ImageView mPreviewImg;
    private TextView mGifSizeView;
    private ImageView mRecordBtn;
    private DoudouViewV6 mCancelBtn;
    private DoudouViewV6 mOkBtn;
    private TextView mRecordingDescTextView;
    private ImageView mRecordingFlagImageView;
    private AlphaAnimatedImageView mLeftTopBtn;
    private FrameLayout mPreviewArea;
    private HorizontalScrollView mGifPreviewArea;
    private LinearLayout mPreviewGallery;
    private SeekBar mSeekBar;

    private MLProgressDialog mProgressDialog;
    private MediaPlayer mVoicePlayer;

    /**
     * Shared singleton, so its data outlives this activity; onCreate and finishActivity clear it
     * so that each session starts empty.
     */
    private final GIFDataModel mDataModel = GIFDataModel.getInstance();

    private int mScreenWidth;
    /**
     * Holds either MODE_RECORD_GIF or MODE_PREVIEW_GIF and is set only by switchMode; the back,
     * cancel, ok and top-left buttons all branch on it.
     */
    private int mCurrentMode;
    private static final int MODE_RECORD_GIF = 1;
    private static final int MODE_PREVIEW_GIF = 2;
    /**
     * Set when the frame limit is reached before every bitmap is ready; mHandler's handleMessage
     * then finishes the move to preview once the bitmap list catches up.
     */
    private boolean mIsWaitingForExit = false;
    private int mNumberOfCameras;
    /**
     * Index passed to Camera.open when the back camera is not in use; it is 0 until swithCamera
     * picks a camera.
     */
    private int mCameraCurrentlyLockedIndex;
    private int mDefaultCameraId;

    private Animation mAnimRotate;
    private Animation mAnimRotateBack;

    /**
     * LongPressed marks that the capture sound has already played during the current press, so
     * refresh plays it at most once per press.
     */
    private enum RecordBtnStatus {
        Pressed, Released, LongPressed, 
    }

    private RecordBtnStatus mRecordBtnStatus = RecordBtnStatus.Released;
    private Camera mCamera;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gif_record_activity);

        // Used only to centre the preview area in setPreviewAreaPadding.
        mScreenWidth = getWindowManager().getDefaultDisplay()
                .getWidth();

        // Create our Preview view and add it to the camera preview container.
        mPreview = new XMCameraPreview(this);

        FrameLayout preview = (FrameLayout) findViewById(R.id.cameraPreview);
        preview.addView(mPreview);
        // The listener posts refresh to mHandler for each captured frame.
        mPreview.setRecordingProgressListener(new OnRecordingProgress());

        mPreviewArea = (FrameLayout) findViewById(R.id.preview_area);

        mHandler = new Handler()
        {
            // Ignores the message contents and only checks whether the preview bitmaps have caught
            // up with the number of frames taken, for example 24 of 24, before showing the
            // preview.
            public void handleMessage(Message msg)
            {
                if (mIsWaitingForExit
                        && mDataModel.mBitmapItems.size() == mDataModel.mTakedFrameCnt) {
                    // We've got all the frames, it's time to transfer to the preview activity.
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    MyLog.v("GIF: go to preview activity because we have generated enough bitmap for preview.");
                    mIsWaitingForExit = false;
                    forwardToPreviewMode();
                }
            }
        };

        // The two 100 ms rotations animate the play-order toggle; each one's end listener swaps in
        // the icon for the new order.
        mAnimRotate = AnimationUtils.loadAnimation(this, R.anim.rotate_180);
        mAnimRotate.setDuration(100);
        mAnimRotate.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mLeftTopBtn.setImageResource(R.drawable.chat_add_gif_icon_order_b);
            }
        });
        mAnimRotateBack = AnimationUtils.loadAnimation(this, R.anim.rotate_back_180);
        mAnimRotateBack.setDuration(100);
        mAnimRotateBack.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mLeftTopBtn.setImageResource(R.drawable.chat_add_gif_icon_order);
            }
        });
        // Clear the existed data
        mDataModel.clearData();
        // Gives the data model's preview thread this handler, which onDestroy clears again so the
        // singleton does not keep it.
        mDataModel.mPreviewHandleThread.mMainThreadHander = mHandler;
        setupEventListener();
        // Short capture sound played from refresh; it may be null, and refresh checks for that
        // before playing.
        mVoicePlayer = MediaPlayer.create(this, R.raw.gif_take_voice);
        
        // Camera counting needs API 9; on older devices mNumberOfCameras stays 0, so switchMode
        // disables the camera switch button.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            mNumberOfCameras = Camera.getNumberOfCameras();
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            for (int i = 0; i < mNumberOfCameras; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                // When there are several back-facing cameras, the last one found wins.
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    mDefaultCameraId = i;
                }
            }
        }
        
        // Must run after setupEventListener, because switchMode uses the views found there.
        switchMode(MODE_RECORD_GIF);
    }

    @Override
    protected boolean isDoSetStausBar() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Remove pending tasks
        mHandler.removeCallbacks(mUpdateTimeTask);
        mDataModel.mPreviewHandleThread.mMainThreadHander = null;
        if (mVoicePlayer != null) {
            mVoicePlayer.release();
        }
        recycleResouce();
        mAnimRotate = null;
        mAnimRotateBack = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When the activity is paused, release the camera immediately.
        stopRecord();
        recycleResouce();
    }

    /**
     * Clears the preview callback before release so no frame arrives for a released camera, and
     * nulls mCamera so a second call, from onDestroy after onPause, does nothing.
     */
    private void recycleResouce() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
            mPreview.setCamera(null);
        }
    }

    @Override
    public void onBackPressed() {
        if (mCurrentMode == MODE_RECORD_GIF) {
            finishActivity();
        } else if (mCurrentMode == MODE_PREVIEW_GIF) {
            backToRecordMode();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the activity is resumed, we take this opportunity to setup the various elements.

        mIsWaitingForExit = false;
        // Passing false only redraws the counter and ok button; it never plays the sound or jumps
        // to preview.
        refresh(false);

        // Check that the device has a camera.
        if (!getApplicationContext().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA)) {
            // If the device does not have a camera, alert the user and then close our activity.
            Toast.makeText(getApplicationContext(), R.string.failed_open_camera_broken,
                    Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // Create an instance of the Camera, and check if it can be opened.
            try {
                // The no-argument Camera.open opens the first back-facing camera; otherwise the
                // index chosen by swithCamera is used.
                mCamera = mDataModel.mIsUsingBackCamera ? Camera.open()
                        : Camera.open(mCameraCurrentlyLockedIndex);
            } catch (RuntimeException re) {
                Toast.makeText(getApplicationContext(), R.string.failed_open_camera,
                        Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            // Camera.open can return null as well as throw, so both cases close the activity.
            if (mCamera == null) {
                // If the camera can not be opened, an error is shown and the activity closed.
                Toast.makeText(getApplicationContext(), R.string.failed_open_camera_broken,
                        Toast.LENGTH_SHORT).show();
                finish();
            } else {
                // If the camera is opened successfully, set the orientation, feed it to our preview
                // view, and setup our UI.
                setDisplayOrientation(mCamera, 90);
                mPreview.switchCamera(mCamera);
                setPreviewAreaPadding();
            }
        }
    }

    private void setPreviewAreaPadding() {
        // Short side over long side of the preview size; for 640x480 the ratio is 0.75.
        double ratio = Math.min(mPreview.getPreviewSize().width,
                mPreview.getPreviewSize().height)
                * 1.0
                / Math.max(mPreview.getPreviewSize().width,
                        mPreview.getPreviewSize().height);
        // With a 1080-pixel screen and ratio 0.75 this is (int)(1080 * 0.25) / 2 = 135 pixels on
        // each side, which narrows the area to the preview's aspect.
        int leftPadding = (int) (mScreenWidth * (1 - ratio)) / 2;
        mPreviewArea.setPadding(leftPadding, 0, leftPadding, 0);
    }

    /** Changes the camera orientation, falling back to the "orientation" parameter. */
    protected void setDisplayOrientation(Camera camera, int angle) {
        Method downPolymorphic;
        try {
            // Looked up by reflection so the call still compiles and runs on devices whose Camera
            // lacks setDisplayOrientation(int); if the lookup or the call throws, the parameter
            // fallback below is used.
            downPolymorphic = camera.getClass().getMethod("setDisplayOrientation", new Class[] {
                    int.class
            });
            if (downPolymorphic != null)
                downPolymorphic.invoke(camera, new Object[] {
                        angle
                });
        } catch (Exception e1) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.set("orientation", "portrait");
            camera.setParameters(parameters);
        }
    }

    private void setupEventListener() {
        mPreviewImg = (ImageView) findViewById(R.id.previewImage);
        mGifSizeView = (TextView) findViewById(R.id.size_tv);
        mGifPreviewArea = (HorizontalScrollView) findViewById(R.id.gif_preview_area);
        mGifPreviewArea.setHorizontalFadingEdgeEnabled(false);
        mPreviewGallery = (LinearLayout) findViewById(R.id.gif_preview_gallery);

        mSeekBar = (SeekBar) findViewById(R.id.speedSeekBar);
        // Inverse of the mapping in onProgressChanged: a 100 ms delay gives progress (1000 - 100)
        // / 9 = 100.
        mSeekBar.setProgress((1000 - mDataModel.mDelayTime) / 9);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Larger progress means faster playback: progress 0 gives 1000 ms per frame and
                // progress 100 gives 100 ms. The running playback task reads the new delay when it
                // next reschedules.
                mDataModel.mDelayTime = 1000 - progress * 9;
            }
        });

        mRecordBtn = (ImageView) findViewById(R.id.record_btn);
        mRecordBtn.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Capture runs only while the finger is down; returning true consumes the touch so
                // the matching ACTION_UP reaches this listener.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    stopRecord();
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startRecord();
                }
                
                return true;
            }
            
        });

        mCancelBtn = (DoudouViewV6) findViewById(R.id.cancel_btn);
        mCancelBtn.getDoudouNameTv().setTextColor(getResources().getColor(R.color.white_70_transparent));
        mCancelBtn.getDoudouNameTv().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.33f);
        mCancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCurrentMode == MODE_RECORD_GIF) {
                    finishActivity();
                } else if (mCurrentMode == MODE_PREVIEW_GIF) {
                    backToRecordMode();
                }
            }
        });

        mOkBtn = (DoudouViewV6) findViewById(R.id.ok_btn);
        mOkBtn.getDoudouNameTv().setTextColor(getResources().getColor(R.color.white_70_transparent));
        mOkBtn.getDoudouNameTv().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.33f);
        mOkBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In record mode the button is enabled only after refresh has counted at least two
                // frames.
                if (mCurrentMode == MODE_RECORD_GIF) {
                    forwardToPreviewMode();
                } else if (mCurrentMode == MODE_PREVIEW_GIF) {
                    // At least two selected frames are needed to start encoding; otherwise a hint
                    // naming the minimum of 2 is shown.
                    if (mDataModel.mSelectedBitmapsNumber >= 2) {
                        Intent intent = new Intent(GifRecorderActivity.this,
                                GIFEncodingActivity.class);
                        startActivityForResult(intent, REQUEST_CODE);
                    } else {
                        Toast.makeText(
                                mContext,
                                mContext
                                        .getString(
                                                R.string.gif_select_minimal_frame_hint,
                                                2),
                                Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }
        });

        mRecordingDescTextView = (TextView) findViewById(R.id.frame_number_textview);
        // Initial text shows the maximum frame count; switchMode and refresh replace it with the
        // taken/24 counter.
        mRecordingDescTextView.setText(mContext.getResources().getQuantityString(
                R.plurals.gif_left_frame_number_plurals, GIFDataModel.MAX_ALLOWED_FRAME_SIZE,
                GIFDataModel.MAX_ALLOWED_FRAME_SIZE));
        mRecordingFlagImageView = (ImageView) findViewById(R.id.gif_taking_flag_imageview);

        mLeftTopBtn = (AlphaAnimatedImageView) findViewById(R.id.left_top_btn);
        mLeftTopBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In record mode this button switches cameras; in preview mode it flips the play
                // order.
                if (mCurrentMode == MODE_RECORD_GIF) {
                    CommonUtils.DebugAssert(mNumberOfCameras >= 2);
                    // The current camera must be released before another one can be opened.
                    recycleResouce();
                    
                    swithCamera();
                    try {
                        mCamera = Camera.open(mCameraCurrentlyLockedIndex);
                    } catch (RuntimeException re) {
                        Toast.makeText(getApplicationContext(), R.string.failed_open_camera,
                                Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }
                    
                    setDisplayOrientation(mCamera, 90);
                    mPreview.switchCamera(mCamera);
                    setPreviewAreaPadding();
                    
                } else if (mCurrentMode == MODE_PREVIEW_GIF) {
                    // Flips the play order that the playback task reads on each tick;
                    // clearAnimation cancels any rotation still running so the new one starts
                    // cleanly.
                    if (!mDataModel.mIsNormalOrder) {
                        mDataModel.mIsNormalOrder = true;
                        mLeftTopBtn.clearAnimation();
                        mLeftTopBtn.startAnimation(mAnimRotateBack);
                    } else {
                        mDataModel.mIsNormalOrder = false;
                        mLeftTopBtn.clearAnimation();
                        mLeftTopBtn.startAnimation(mAnimRotate);
                    }
                }
            }
        });
    }

    private void switchMode(int mode) {
        mCurrentMode = mode;
        // Restarts playback from the first frame each time the mode changes.
        mPreviewIndex = 0;
        
        if (mCurrentMode == MODE_RECORD_GIF) {
            findViewById(R.id.seekbar_area).setVisibility(View.GONE);
            mPreviewImg.setVisibility(View.GONE);
            mGifSizeView.setVisibility(View.GONE);
            mGifPreviewArea.setVisibility(View.GONE);
            mRecordBtn.setVisibility(View.VISIBLE);
            mRecordingDescTextView.setVisibility(View.VISIBLE);
            mCancelBtn.getDoudouNameTv().setText(R.string.cancel);
            mLeftTopBtn.setImageResource(R.drawable.chat_add_video_icon_switchover);
            
            // Switching cameras is offered only when there are at least two; the click handler
            // asserts the same.
            if (mNumberOfCameras >= 2) {
                mLeftTopBtn.setEnabled(true);
            } else {
                mLeftTopBtn.setEnabled(false);
            }
            
            // Shows frames taken against the limit of 24, for example "5/24".
            mRecordingDescTextView.setText(mDataModel.mTakedFrameCnt + "/" + "24");
        } else if (mCurrentMode == MODE_PREVIEW_GIF) {
            findViewById(R.id.seekbar_area).setVisibility(View.VISIBLE);
            mPreviewImg.setVisibility(View.VISIBLE);
            mGifSizeView.setVisibility(View.VISIBLE);
            mGifPreviewArea.setVisibility(View.VISIBLE);
            mRecordBtn.setVisibility(View.GONE);
            mRecordingDescTextView.setVisibility(View.GONE);
            mCancelBtn.getDoudouNameTv().setText(R.string.vote_back);
            mLeftTopBtn.setEnabled(true);
            // The icon matches the stored play order, which persists in the data model across mode
            // switches.
            if (mDataModel.mIsNormalOrder) {
                mLeftTopBtn.setImageResource(R.drawable.chat_add_gif_icon_order);
            } else {
                mLeftTopBtn.setImageResource(R.drawable.chat_add_gif_icon_order_b);
            }
        }
    }

    private void forwardToPreviewMode() {
        switchMode(MODE_PREVIEW_GIF);
        // At the frame limit every taken frame counts as selected; otherwise the count is however
        // many bitmaps have been generated so far.
        if (mDataModel.mTakedFrameCnt == GIFDataModel.MAX_ALLOWED_FRAME_SIZE) {
            // Select all bitmaps if we have taken all the required frames.
            mDataModel.mSelectedBitmapsNumber = mDataModel.mTakedFrameCnt;
        } else {
            // Select the generated frames.
            mDataModel.mSelectedBitmapsNumber = mDataModel.mBitmapItems.size();
        }
        setPreviewGallery();
        // The size estimate is 60 per selected frame, so 10 frames show 600.
        mGifSizeView.setText(mContext.getString(R.string.gif_size_estimation_msg,
                mDataModel.mSelectedBitmapsNumber * 60));
        
        // Keep a single playback loop running
        mHandler.removeCallbacks(mUpdateTimeTask);
        mHandler.postDelayed(mUpdateTimeTask, mDataModel.mDelayTime);
    }
    
    private void backToRecordMode() {
        // Fewer selected than generated means some frames were deselected, so the user chooses
        // between deleting those frames and reselecting all of them before recording continues.
        if (mDataModel.mSelectedBitmapsNumber < mDataModel.mBitmapItems.size()) {
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
            builder.setPositiveButton(getString(R.string.gif_delete_selected_bmp),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mDataModel.removeUnselectedBmps();
                            switchMode(MODE_RECORD_GIF);
                        }
                    }).setNegativeButton(getString(R.string.gif_retain_selected_bmp),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mDataModel.selectAllBmps();
                            switchMode(MODE_RECORD_GIF);
                        }
                    });
            builder.setMessage(getString(R.string.gif_reminder_delete_bmp_msg));
            builder.show();
        } else {
            switchMode(MODE_RECORD_GIF);
        }
    }

    /**
     * Toggles the camera flag, then stores the index of the first camera facing the new way; if
     * none matches, the index is left unchanged.
     */
    private void swithCamera() {
        // It assumes that there will be at most 2 cameras.
        mDataModel.mIsUsingBackCamera = !mDataModel.mIsUsingBackCamera;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < mNumberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (mDataModel.mIsUsingBackCamera) {
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    mCameraCurrentlyLockedIndex = i;
                    return;
                }
            } else {
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    mCameraCurrentlyLockedIndex = i;
                    return;
                }
            }
        }
    }

    /**
     * Clearing the shared model before finishing keeps the singleton from carrying frames into the
     * next session.
     */
    private void finishActivity() {
        mDataModel.clearData();
        finish();
    }

    private void stopRecord() {
        // Resetting to Released also clears LongPressed, so the next press can play the capture
        // sound again.
        mRecordBtnStatus = RecordBtnStatus.Released;
        mPreview.pauseRecord();
    }

    private void startRecord() {
        // Pressed lets the next captured frame play the sound in refresh.
        mRecordBtnStatus = RecordBtnStatus.Pressed;
        mPreview.resumeRecord();
    }

    private int mPreviewIndex = 0;
    /**
     * Request code for the encoding activity, checked in onActivityResult.
     */
    private final static int REQUEST_CODE = 0;

    // Shows the next selected frame in the current play order, then reschedules itself.
    private final Runnable mUpdateTimeTask = new Runnable()
    {
        // Scans at most one full cycle from mPreviewIndex for the next selected frame, shows it,
        // and moves mPreviewIndex past it. With 4 frames where only 0 and 2 are selected and the
        // index at 1, normal order skips 1, shows 2 and moves to 3. Reverse order steps down,
        // wrapping through + bmpsLen. If nothing is selected or the list is empty, the image stays
        // unchanged, but the task still reschedules itself.
        public void run()
        {
            final ArrayList<GIFDataModel.GIFBitmapItem> gifItems = GIFDataModel.getInstance().mBitmapItems;
            int bmpsLen = gifItems.size();
            for (int i = 0; i < bmpsLen; i++) {
                if (mDataModel.mIsNormalOrder) {
                    int nextFrameIndex = (mPreviewIndex + i) % bmpsLen;
                    if (gifItems.get(nextFrameIndex).isSelected) {
                        mPreviewImg.setImageBitmap(gifItems.get(nextFrameIndex).bitmap);
                        // Wraps to 0 after the last frame so the next tick starts the scan at the
                        // beginning.
                        mPreviewIndex = nextFrameIndex + 1;
                        if (mPreviewIndex >= bmpsLen) {
                            mPreviewIndex = 0;
                        }
                        break;
                    }
                } else {
                    int nextFrameIndex = (mPreviewIndex - i + bmpsLen) % bmpsLen;
                    if (gifItems.get(nextFrameIndex).isSelected) {
                        mPreviewImg.setImageBitmap(gifItems.get(nextFrameIndex).bitmap);
                        // Wraps to the last index after frame 0, so reverse playback cycles.
                        mPreviewIndex = nextFrameIndex - 1;
                        if (mPreviewIndex < 0) {
                            mPreviewIndex = bmpsLen - 1;
                        }
                        break;
                    }
                }
            }
            // Rescheduling with the current delay makes seek bar changes take effect on the next
            // frame; the loop stops only when removeCallbacks is called.
            mHandler.postDelayed(this, mDataModel.mDelayTime);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful encode passes its result data on to this screen's caller through
        // setResultByEventBus, then ends the session.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            setResultByEventBus(RESULT_OK, data);
            finishActivity();
        }
    }

    /**
     * Used for the per-frame callback, where a data change can play the sound and move to preview.
     */
    private void refresh() {
        refresh(true);
    }

    private void refresh(boolean isTriggerByDataChange) {
        int frameSize = mDataModel.mTakedFrameCnt;
        mRecordingDescTextView.setText(frameSize + "/" + "24");
        // Two frames are the minimum that the ok button accepts, matching the selection check done
        // before encoding.
        if (frameSize >= 2) {
            mOkBtn.setEnabled(true);
        } else {
            mOkBtn.setEnabled(false);
        }

        // The sound plays on the first frame of a press; setting LongPressed keeps later frames of
        // the same press silent.
        if (frameSize > 0 && isTriggerByDataChange
                && mRecordBtnStatus != RecordBtnStatus.LongPressed && mVoicePlayer != null) {
            mVoicePlayer.start();
            mRecordBtnStatus = RecordBtnStatus.LongPressed;
        }

        // At the limit capture is paused; if bitmaps are still being generated, the jump to
        // preview is left to mHandler's handleMessage.
        if (frameSize == GIFDataModel.MAX_ALLOWED_FRAME_SIZE && isTriggerByDataChange) {
            MyLog.v("GIF: go to preview activity because we take enough frames.");
            mPreview.pauseRecord();
            if (mDataModel.mBitmapItems.size() < frameSize) {
                mIsWaitingForExit = true;
            } else {
                forwardToPreviewMode();
            }

        }
    }

    private class OnRecordingProgress implements XMCameraPreview.IOnRecordingProgress {

        @Override
        public void onRecordingOneFrame() {
            // The callback is marshalled onto mHandler so that refresh touches views on the main
            // thread where the handler was created.
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    refresh();
                }
            });
        }
    }

    /**
     * Rebuilds one 60 dp square thumbnail per bitmap item. Selected frames get a 4-pixel white
     * padding that shows as a border and full opacity; unselected frames get no padding and half
     * opacity (127 of 255).
     */
    private void setPreviewGallery() {
        mPreviewGallery.removeAllViews();
        for (int i = 0; i < GIFDataModel.getInstance().mBitmapItems.size(); i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setImageBitmap(mDataModel.mBitmapItems.get(i).bitmap);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            int width = DisplayUtils.dip2px(60f);
            int height = width;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width
                    , height);
            lp.setMargins(DisplayUtils.dip2px(3.33f), 0, DisplayUtils.dip2px(3.33f), 0);
            imageView.setLayoutParams(lp);
            mPreviewGallery.addView(imageView);
            if (mDataModel.mBitmapItems.get(i).isSelected) {
                imageView.setPadding(4, 4, 4, 4);
                imageView.setBackgroundColor(Color.WHITE);
                imageView.setAlpha(255);
            } else {
                imageView.setPadding(0, 0, 0, 0);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    imageView.setBackgroundDrawable(null);
                } else {
                    imageView.setBackground(null);
                }
                imageView.setAlpha(127);
            }
            // The tag stores the list position, so a click maps back to its bitmap item; this
            // holds as long as the gallery is rebuilt whenever the list changes.
            imageView.setTag(i);
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int position = (Integer) v.getTag();
                    ImageView imageView = (ImageView) v;
                    // Toggling a frame adjusts the selected count by one in step with the flag,
                    // which keeps the size estimate and the two-frame check correct.
                    mDataModel.mBitmapItems.get(position).isSelected = !mDataModel.mBitmapItems
                            .get(position).isSelected;
                    if (mDataModel.mBitmapItems.get(position).isSelected) {
                        ++mDataModel.mSelectedBitmapsNumber;
                    } else {
                        --mDataModel.mSelectedBitmapsNumber;
                    }
                    mGifSizeView.setText(mContext.getString(R.string.gif_size_estimation_msg,
                            mDataModel.mSelectedBitmapsNumber * 60));
                    
                    if (mDataModel.mBitmapItems.get(position).isSelected) {
                        imageView.setPadding(4, 4, 4, 4);
                        imageView.setBackgroundColor(Color.WHITE);
                        imageView.setAlpha(255);
                    } else {
                        imageView.setPadding(0, 0, 0, 0);
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            imageView.setBackgroundDrawable(null);
                        } else {
                            imageView.setBackground(null);
                        }
                        imageView.setAlpha(127);
                    }
                    // Redraws the thumbnail with its new selection style right away.
                    imageView.invalidate();
                }
            });
        }
    }
}
