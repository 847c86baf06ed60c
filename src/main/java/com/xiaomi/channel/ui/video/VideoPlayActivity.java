/*
 * Plays one video attachment full screen, with share, save, delete and info buttons. If the
 * attachment's local file exists, the file goes straight to VideoPlayView. Otherwise a
 * screen-sized thumbnail is shown and a ContentObserver on the download provider tracks progress
 * until the download stops. The observer then re-reads the attachment by message id and starts
 * playback. After the first onVideoReady, a Timer thread samples the position every 500 units and
 * posts to mHandler, which updates the time labels and seek bar on the main thread. Share and
 * delete hand their outcome back to the caller as a result Intent and finish.
 */
package com.xiaomi.channel.ui.video;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.facebook.drawee.drawable.ScalingUtils.ScaleType;
import com.facebook.imagepipeline.image.ImageInfo;
import com.xiaomi.channel.R;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.image.BaseImage.OnPostProcessImageInfoListener;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.BuddyPair;
import com.xiaomi.channel.image.VideoThumbnailImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.activity.RecipientsSelectActivity;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6.OperationViewData;
import com.xiaomi.channel.ui.view.MLActionBar;
import com.xiaomi.channel.ui.view.ProgressView;
import com.xiaomi.channel.utils.AttachmentDownloadProvider;
import com.xiaomi.channel.utils.AttachmentUtils;
import com.xiaomi.channel.utils.ToastUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the callback target for VideoPlayView readiness and start/pause events, for MLActionBar
 * show/hide events, and for the back button click.
 */
public class VideoPlayActivity extends BaseActivity implements VideoPlayView.OnVideoReadyListener,
        VideoPlayView.onStartPauseListener, MLActionBar.OnHideListener, MLActionBar.OnShowListener, OnClickListener {

    /**
     * Intent extra keys the caller must supply: the serialized Attachment is required, and a
     * missing message id reads as 0.
     */
    public static final String EXTRA_ATTACHMENT = "mAttachment";
    public static final String EXTRA_MSG_ID = "msg_id";
    /**
     * Result Intent keys: the operation code, plus, for shares, the first chosen recipient.
     */
    public static final String RESULT_OPERATION = "operation";
    public static final String RESULT_OPERATION_EXTRA_DATA = "data";
    /**
     * These codes are also used as request codes for the recipient picker, so onShareResult can
     * tell which share flow returned.
     */
    public static final int OPERATION_SHARE_TO_FRIEND = 0;
    public static final int OPERATION_SHARE_TO_MUC = 1;
    public static final int OPERATION_DELETE = 2;

    /**
     * Tags passed to each OperationViewData created in initBottomBar.
     */
    private static final String TAG_SHARE = "share";
    private static final String TAG_SAVE = "save";
    private static final String TAG_DELETE = "delete";
    private static final String TAG_INFO = "info";

    private ViewGroup mTitleContainer;
    private ViewGroup mBottomContainer;

    private View mTitleBar;
    private BottomOperationViewV6 mBottomBar;

    private OperationViewData mShareBtn;
    private OperationViewData mSaveBtn;
    private OperationViewData mDeleteBtn;
    private OperationViewData mInfoBtn;

    private MLActionBar mActionBar;
    private VideoPlayView mVideoView;
    private ProgressBar mLoadingPb;
    private MLDraweeView mImageView;
    private ProgressView mProgress;
    /**
     * Non-null only while this activity waits for a download to finish; it is cleared on
     * unregistering so later notifications and onDestroy skip it.
     */
    private ContentObserver mVideoDownloadObserver = null;
    private Attachment mAttachment;
    /**
     * Zero means no id was passed; the attachment is then not re-read after a download.
     */
    private long mMsgId = 0;
    private ViewGroup mBottomBarContainer;
    private TextView mCurTime;
    private TextView mTotalTime;
    private SeekBar mSeekBar;
    /**
     * Created only when an attachment is present, and scheduled once, on the first onVideoReady.
     */
    private Timer mTimer;
    private TimerTask mTask;
    /**
     * True while the user drags the seek bar, so the timer task stops overwriting mCur with the
     * playback position.
     */
    private boolean mSeekBarUserTouch = false;
    /**
     * Set by onVideoPause and cleared by onVideoStart; while true, handleMessage leaves the seek
     * bar where it is.
     */
    private boolean mUserClickPause = false;

    /**
     * Written by the timer thread and by the seek bar listener, and read on the main thread in
     * handleMessage.
     */
    private long mTotal;
    private long mCur;
    /**
     * True until the first onVideoReady, which starts the timer; later ready events restore the
     * position instead.
     */
    private boolean mFirstPrepared = true;
    /**
     * Stays null until onVideoReady builds it, so the info dialog has an empty message before
     * then.
     */
    private String mInfoStr;

    @Override
    protected boolean isDoSetStausBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_play_activity);

        mTitleContainer = (ViewGroup) findViewById(R.id.title_container);
        mBottomContainer = (ViewGroup) findViewById(R.id.bottom_container);

        mBottomBarContainer = (ViewGroup) findViewById(R.id.seek_bar_container);
        // The seek bar row stays hidden until playback is paused or the controls are toggled on.
        mBottomBarContainer.setVisibility(View.GONE);

        mLoadingPb = (ProgressBar) findViewById(R.id.loading_pb);

        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.findViewById(R.id.back_btn).setOnClickListener(this);
        mBottomBar = (BottomOperationViewV6) findViewById(R.id.bottom_bar);

        initBottomBar();

        mTitleBar.setVisibility(View.GONE);
        mTitleBar.setVisibility(View.GONE);

        // MLActionBar animates the title and bottom containers; its show/hide callbacks below set
        // the bars' own visibility.
        mActionBar = new MLActionBar(mTitleContainer, mBottomContainer);
        mActionBar.init(mTitleBar, mBottomBar);
        mActionBar.setOnHideListener(this);
        mActionBar.setOnShowListener(this);
        
        // Both values come from the launching Intent; with no attachment the activity shows an
        // error and finishes at once.
        mAttachment = (Attachment) getIntent().getSerializableExtra(EXTRA_ATTACHMENT);
        mMsgId = getIntent().getLongExtra(EXTRA_MSG_ID, 0);

        mVideoView = (VideoPlayView) findViewById(R.id.video_play_view);
        mImageView = (MLDraweeView) findViewById(R.id.thumb_image);
        mProgress = (ProgressView) findViewById(R.id.progress);
        // The download observer feeds this view a percentage, so its maximum is 100.
        mProgress.setfMax(100);
        mProgress.setStep(3);
        
        mCurTime = (TextView) findViewById(R.id.cur_duration);
        mTotalTime = (TextView) findViewById(R.id.total_duration);
        mSeekBar = (SeekBar) findViewById(R.id.seek_bar);
        
        if (mAttachment == null) {
            ToastUtils.showToast(this, R.string.error_to_load_video);
            finish();
        } else {
            // A non-empty path that exists on disk is played immediately; otherwise the video must
            // first be downloaded.
            if (!TextUtils.isEmpty(mAttachment.localPath) && new File(mAttachment.localPath).exists()) {
                mVideoView.setVisibility(View.VISIBLE);
                mVideoView.initVideo(mAttachment.localPath, true, this, this);
            } else {
                // Download path: the ring progress stays hidden until the observer sees a running
                // download, and the spinner shows until the first notification.
                mProgress.setVisibility(View.GONE);
                mImageView.setVisibility(View.VISIBLE);
                mLoadingPb.setVisibility(View.VISIBLE);
                
                // The thumbnail is requested at screen size, and the listener below re-sizes the
                // view to the image's aspect ratio once its info arrives.
                VideoThumbnailImage videoThumbnailImage = new VideoThumbnailImage(null, null, mAttachment.thumbnailUrl);
                videoThumbnailImage.width = GlobalData.getScreenWidth();
                videoThumbnailImage.height = GlobalData.getScreenHeight();
                videoThumbnailImage.setOnPostImageInfoListener(new OnPostProcessImageInfoListener() {

                    @Override
                    public void processImageInfo(ImageInfo bm) {
                        float sw = GlobalData.getScreenWidth();
                        float sh = GlobalData.getScreenHeight();
                        if (bm != null) {
                            // Fits the image inside the screen. Example: screen 1080x1920, image
                            // 1280x720. 1920/1080 ≈ 1.78 > 720/1280 = 0.5625, so width is 1080,
                            // height is 1080*720/1280 = 607, and the top margin is (1920-607)/2 =
                            // 656.
                            if (sh / sw > (float) bm.getHeight() / bm.getWidth()) {
                                int dw = (int) sw;
                                int dh = (int) (sw * bm.getHeight() / bm.getWidth());

                                LayoutParams params = new LayoutParams(dw, dh);
                                int top = (int) (sh - dh) / 2;
                                params.setMargins(0, top, 0, 0);

                                mImageView.setLayoutParams(params);
                            } else {
                                // The image is relatively taller than the screen: it fills the
                                // height and is centered horizontally with a left margin.
                                int dh = (int) sh;
                                int dw = (int) (sh * bm.getWidth() / bm.getHeight());

                                LayoutParams params = new LayoutParams(dw, dh);
                                int start = (int) (sw - dw) / 2;
                                params.setMargins(start, 0, 0, 0);

                                mImageView.setLayoutParams(params);
                            }
                        }
                    }
                });
                FrescoImageWorker.loadImage(videoThumbnailImage, mImageView, ScaleType.FIT_CENTER);
                
                // The Handler is created on the main thread, so onChange runs there and may touch
                // views directly.
                mVideoDownloadObserver = new ContentObserver(new Handler()) {
                    @Override
                    public void onChange(boolean selfChange) {
                        super.onChange(selfChange);
                        if (mLoadingPb.getVisibility() == View.VISIBLE) {
                            mLoadingPb.setVisibility(View.GONE);
                        }
                        if (mAttachment == null) {
                            ToastUtils.showToast(VideoPlayActivity.this, R.string.error_to_load_video);
                            finish();
                            return;
                        }
                        // While downloading, progress is bytes so far over fileSize as a
                        // percentage. Example: 2,500,000 of 10,000,000 bytes gives 25. A zero or
                        // negative byte count leaves the ring unchanged.
                        if (AttachmentUtils.isResourceDownloading(mAttachment.resourceId)) {
                            long Progress = AttachmentUtils.getResourceDownloadingProgress(mAttachment.resourceId);
                            if (Progress > 0) {
                                float p = (float)Progress / (float)mAttachment.fileSize * 100;
                                mProgress.setProgress(p);
                            }
                            if (mProgress.getVisibility() == View.GONE) {
                                mProgress.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // The download is no longer running and this observer is still registered.
                            // The observer is removed first so later notifications do nothing. The
                            // attachment is then re-read by message id to pick up the path the
                            // download wrote.
                            if (mVideoDownloadObserver != null) {
                                // The observer is cleared only when a ContentResolver is
                                // available; otherwise it stays set and the next notification
                                // repeats this branch.
                                if (getContentResolver() != null) {
                                    getContentResolver().unregisterContentObserver(mVideoDownloadObserver);
                                    mVideoDownloadObserver = null;
                                }
                                if (mMsgId > 0) {
                                    mAttachment = AttachmentUtils.getAttachment(mMsgId);
                                }
                                if (mAttachment == null) {
                                    ToastUtils.showToast(VideoPlayActivity.this, R.string.error_to_load_video);
                                    finish();
                                } else {
                                    // Playback starts from the path in the re-read attachment, and
                                    // the thumbnail and progress ring are removed.
                                    mVideoView.setVisibility(View.VISIBLE);
                                    mVideoView.initVideo(mAttachment.localPath, true, VideoPlayActivity.this, VideoPlayActivity.this);
                                    mImageView.setVisibility(View.GONE);
                                    mProgress.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                };
                // Registered with notifyForDescendants true, so changes under any child Uri of the
                // provider also trigger onChange.
                getContentResolver().registerContentObserver(AttachmentDownloadProvider.CONTENT_URI, true, mVideoDownloadObserver); 
            }
            
            // The timer thread is named after the activity and is cancelled in onDestroy.
            mTimer = new Timer("VideoPlayActivity");
            
            mTask = new TimerTask() {

                @Override
                public void run() {
                    // Skipping while the user drags keeps mCur at the value the seek bar listener
                    // computed, which onStopTrackingTouch then seeks to.
                    if (mSeekBarUserTouch) {
                        return;
                    }
                    mCur = mVideoView.getCurDuration();
                    mTotal = mVideoView.getTotalDuration();
                    // The sampled position is clamped to the duration, so the progress computed in
                    // handleMessage never exceeds 100.
                    if (mCur > mTotal) {
                        mCur = mTotal;
                    }
                    // A message is posted only when the duration is positive, which keeps
                    // handleMessage from dividing by zero.
                    if (mTotal > 0 && mCur >= 0) {
                        mHandler.sendEmptyMessage(0);
                    }
                }
                
            };
            
            mSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (mTotal > 0 && fromUser) {
                        // The seek bar value is treated as a percentage of the total. Example:
                        // mTotal 200000 and progress 25 give mCur 50000, shown immediately in the
                        // current-time label.
                        mCur = mTotal * seekBar.getProgress() / 100;
                        mCurTime.setText("" + VideoPlayView.getdisplayTimeMS(mCur));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    mSeekBarUserTouch = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The seek happens only when the finger lifts, using the last mCur from
                    // onProgressChanged; the flag is then cleared so polling resumes.
                    mVideoView.setSeekTo((int)mCur);
                    mSeekBarUserTouch = false;
                }
            });
        }
    }
    
    @Override
    protected void onDestroy() {
        // Teardown: stop observing downloads, drop any download still running for this attachment,
        // and stop the polling timer.
        super.onDestroy();
        if (mVideoDownloadObserver != null) {
            getContentResolver().unregisterContentObserver(mVideoDownloadObserver);
            mVideoDownloadObserver = null;
        }
        // A download left running for this attachment is removed when the screen closes.
        if (mAttachment != null && AttachmentUtils.isResourceDownloading(mAttachment.resourceId)) {
            AttachmentUtils.removeDownloadingResource(this, mAttachment.resourceId);
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
    }
    
    /**
     * Adds four buttons in a fixed order: share, save, delete, info. The index-based styling below
     * relies on that order, so indexes 0 to 3 map to these buttons.
     */
    private void initBottomBar() {
        
        mShareBtn = new OperationViewData(R.drawable.action_button_relay_preseed_light, R.string.transmit_message,
                R.drawable.white_round_btn, TAG_SHARE, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onClickShare(VideoPlayActivity.this.mAttachment.localPath, VideoPlayActivity.this);
                    }
                });
        mSaveBtn = new OperationViewData(R.drawable.action_button_save_preseed_light, R.string.save_image,
                R.drawable.white_round_btn, TAG_SAVE, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onClickSave();
                    }
                });
        mDeleteBtn = new OperationViewData(R.drawable.action_button_delete_pressed_light, R.string.delete,
                R.drawable.white_round_btn, TAG_DELETE, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onClickDelete();
                    }
                });
        mInfoBtn = new OperationViewData(R.drawable.action_button_info_preseed_light, R.string.game_detail_title,
                R.drawable.white_round_btn, TAG_INFO, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onClickInfo();
                    }
                });

        mBottomBar.addOperationView(mShareBtn);
        mBottomBar.addOperationView(mSaveBtn);
        mBottomBar.addOperationView(mDeleteBtn);
        mBottomBar.addOperationView(mInfoBtn);

        // The loop bound matches the four views added above; each one turns off pressed-color
        // changes and gets the class_A label color.
        for (int i = 0; i < 4; i++) {
            mBottomBar.getOperationView(i).isChangeColorPressed = false;
        }
        mBottomBar.getOperationView(0).getDoudouNameTv().setTextColor(getResources().getColor(R.color.class_A));
        mBottomBar.getOperationView(1).getDoudouNameTv().setTextColor(getResources().getColor(R.color.class_A));
        mBottomBar.getOperationView(2).getDoudouNameTv().setTextColor(getResources().getColor(R.color.class_A));
        mBottomBar.getOperationView(3).getDoudouNameTv().setTextColor(getResources().getColor(R.color.class_A));

        mBottomBar.setOperationViewNameTvVisibility(View.VISIBLE);

    }
    
    /**
     * 转发操作
     */
    public static void onClickShare(final String filePath, final Activity act) {

        // Static so other activities can reuse it. It offers two choices, friend or group. Index 0
        // maps to OPERATION_SHARE_TO_FRIEND and 1 to OPERATION_SHARE_TO_MUC. Choosing an item with
        // an empty path does nothing.
        String shareFileToFriend = act.getString(R.string.transmit_message_to_friends);
        String shareFileToGroup = act.getString(R.string.transmit_message_to_groups);
        String[] item = {
                shareFileToFriend, shareFileToGroup
        };
        final MyAlertDialog.Builder bulider = new MyAlertDialog.Builder(act);
        bulider.setItems(item, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (TextUtils.isEmpty(filePath)) {
                    return;
                }
                Uri fileUri = Uri.fromFile(new File(filePath));
                if (which == 0) {
                    shareToMiliao(act, fileUri, VideoPlayActivity.OPERATION_SHARE_TO_FRIEND);
                } else if (1 == which) {
                    shareToMiliao(act, fileUri, VideoPlayActivity.OPERATION_SHARE_TO_MUC);
                }
            }
        }).show();
    }

    /**
     * Opens the recipient picker with the operation code as its request code; the file Uri
     * argument is not added to the Intent.
     */
    private static void shareToMiliao(Activity act, Uri mFileUri, int type) {
        Intent it = new Intent(act, RecipientsSelectActivity.class);
        switch (type) {
            case OPERATION_SHARE_TO_FRIEND:
                // These picker extras are passed through unchanged; their meaning is defined by
                // RecipientsSelectActivity.
                it.putExtra("extra_selected_types", 2);
                it.putExtra("extra_is_show_private_muc_item", true);
                it.putExtra("extra_is_multi_select_private_muc", false);
                it.putExtra("extra_selected_mode", 0);
                break;

            case OPERATION_SHARE_TO_MUC:
                it.putExtra("extra_selected_types", 11);
                it.putExtra("extra_selected_mode", 0);
                break;

            default:
                break;
        }
        // Because the code is the request code, onShareResult receives 0 or 1 back, and the share
        // type stays intact.
        act.startActivityForResult(it, type);
    }

    /**
     * Only share request codes are handled. The picked recipients come from the ext_sel_recips
     * array, and only the first is returned. If no recipient parses, the activity stays open with
     * no result set.
     */
    public static void onShareResult(int requestCode, int resultCode, Intent data, Activity act) {
        if (requestCode == OPERATION_SHARE_TO_FRIEND || requestCode == OPERATION_SHARE_TO_MUC) {
            Parcelable[] parcels = data.getParcelableArrayExtra("ext_sel_recips");
            BuddyPair[] accounts = BuddyPair.parseBuddyPairArray(parcels);
            if (accounts != null && accounts.length > 0) {
                Intent it = new Intent();
                it.putExtra(VideoPlayActivity.RESULT_OPERATION, requestCode);
                it.putExtra(VideoPlayActivity.RESULT_OPERATION_EXTRA_DATA, accounts[0]);
                // BaseActivity callers deliver the result through their event bus; other
                // activities use the standard setResult.
                if (act instanceof BaseActivity) {
                    ((BaseActivity)act).setResultByEventBus(RESULT_OK, it);
                } else {
                    act.setResult(RESULT_OK, it);
                }
                act.finish();
            }
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful picker results are forwarded; a cancelled picker leaves the player open.
        if (resultCode == RESULT_OK) {
            onShareResult(requestCode, resultCode, data, this);
        }
    }
    
    /**
     * 保存操作
     **/
    private void onClickSave() {
        // Saves from the attachment's local path, so it relies on the file having been downloaded.
        AttachmentUtils.saveMultimedia(mAttachment.localPath, mAttachment.filename, mAttachment.mimeType);
    }
    
    /**
     * 删除操作
     **/
    private void onClickDelete() {
        // Deletion itself is left to the caller: on confirmation this only returns
        // OPERATION_DELETE as the result and finishes.
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setMessage(R.string.video_delete_confirm_msg);
        builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent data = new Intent();
                data.putExtra(RESULT_OPERATION, OPERATION_DELETE);
                setResultByEventBus(RESULT_OK, data);
                finish();
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }
    
    /**
     * 显示信息
     **/
    private void onClickInfo() {
        // Shows the details string built in onVideoReady.
        MyAlertDialog.Builder detailBuilder = new MyAlertDialog.Builder(this);
        detailBuilder.setMessage(mInfoStr);
        detailBuilder.setPositiveButton(R.string.ok_button, null);
        detailBuilder.show();
    }

    @Override
    public void onVideoReady(int w, int h, int duration, long fileSize) {
        // Sizing and setup run only when the screen and video sizes are all positive; otherwise
        // the event is only logged.
        if (GlobalData.getScreenWidth() > 0 && GlobalData.getScreenHeight() > 0 && w > 0 && h > 0) {

            float sw = GlobalData.getScreenWidth();
            float sh = GlobalData.getScreenHeight();
            // Same fit rule as the thumbnail. Example: screen 1080x1920, video 720x1280. 1.78 is
            // not greater than 1280/720 ≈ 1.78, so height is 1920, width is 1920*720/1280 = 1080,
            // and the left margin is 0.
            if (sh / sw > (float) h / w) {
                int dw = (int) sw;
                int dh = (int) (sw * h / w);

                LayoutParams params = new LayoutParams(dw, dh);
                int top = (int) (sh - dh) / 2;
                params.setMargins(0, top, 0, 0);

                mVideoView.setLayoutParams(params);
            } else {
                int dh = (int) sh;
                int dw = (int) (sh * w / h);

                LayoutParams params = new LayoutParams(dw, dh);
                int start = (int) (sw - dw) / 2;
                params.setMargins(start, 0, 0, 0);

                mVideoView.setLayoutParams(params);
            }
            
            StringBuilder detailInfo= new StringBuilder();
            // File size is shown in megabytes. Example: 5,242,880 bytes / 1024 / 1024 = 5.0.
            detailInfo.append(getString(R.string.video_view_size, h, w)).append("\n")
                    .append(getString(R.string.video_size, fileSize/1024f/1024f)).append("\n")
                    .append(getString(R.string.video_duration, duration)).append("\n")
                    .append(getString(R.string.video_path, mAttachment.localPath));
            
            mInfoStr = detailInfo.toString();
            
            // On later ready events, playback resumes at the seek bar's percentage of the new
            // total. If the bar is at 0 or the total is unknown, it seeks to 30 instead.
            if (!mFirstPrepared) {
                long t = mVideoView.getTotalDuration();
                if (mSeekBar.getProgress() > 0 && t > 0) {
                    mVideoView.setSeekTo((int)(mSeekBar.getProgress() * t / 100));
                } else {
                    mVideoView.setSeekTo(30);
                }
            } else {
                mFirstPrepared = false;
                // A TimerTask can be scheduled only once, so the first-ready flag keeps this call
                // from running again.
                mTimer.schedule(mTask, 0, 500);
            }

        } else {
            MyLog.v("VideoPlayActivity onVideoReady params wrong. w == " + w + " h == " + h);
        }
        
    }

    @Override
    public void onVideoCompletion() {
        // Resetting the bar to 0 makes a later ready event take the seek-to-30 path rather than
        // resuming at the end.
        mSeekBar.setProgress(0);
    }
    
    @Override
    public void onVideoStart() {
        mUserClickPause = false;
    }
    
    @Override
    public void onVideoPause() {
        // A pause reveals the seek row and action bar if they are hidden, and stops handleMessage
        // from moving the seek bar.
        mUserClickPause = true;
        if (mBottomBarContainer.getVisibility() != View.VISIBLE) {
            mBottomBarContainer.setVisibility(View.VISIBLE);
            mActionBar.show();
        }
    }
    
    @Override
    public void onPauseShowOption(boolean show) {
        // Shows or hides the action bars and the seek row together; hiding uses INVISIBLE rather
        // than GONE for the seek row.
        if (show) {
            mActionBar.show();
            mBottomBarContainer.setVisibility(View.VISIBLE);
        } else {
            mActionBar.hide();
            mBottomBarContainer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onShowStart() {
        // The bars are made visible before the show animation runs, and set to GONE only after the
        // hide animation ends.
        mTitleBar.setVisibility(View.VISIBLE);
        mBottomBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onShowFinished() {
    }

    @Override
    public void onHideStart() {

    }

    @Override
    public void onHideFinished() {
        mTitleBar.setVisibility(View.GONE);
        mBottomBar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's back button is registered with this listener.
        switch (v.getId()) {
        case R.id.back_btn:
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * Created during activity construction on the main thread, so its messages run there; every
     * message is treated as a progress refresh.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // The fields are copied first because the timer thread can change them mid-update. The
            // total was positive when the message was posted, so the percentage is well defined.
            long mc = mCur;
            long mt = mTotal;
            mCurTime.setText(VideoPlayView.getdisplayTimeMS(mc));
            mTotalTime.setText(VideoPlayView.getdisplayTimeMS(mt));
            // While paused by the user, only the time labels refresh; the seek bar stays put so a
            // manual position is not overwritten.
            if (!mUserClickPause) {
                mSeekBar.setProgress((int)(mc * 100.0 / mt));
            }
        }
    };
}
