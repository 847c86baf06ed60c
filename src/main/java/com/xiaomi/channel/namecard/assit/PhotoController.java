/*
 * Drives a single-photo pipeline: a photo comes from the camera or a picker, goes through a square
 * crop and then a filter screen, and the resulting path is handed to a listener. Each step starts
 * with startActivityForResult under its own request code. The host activity must forward its
 * results to acceptActivityResult, which dispatches on that code to start the next step. The
 * captured-photo path and the crop output path are static, so every instance shares them and they
 * outlive the instance that set them. BindImageTask compresses the crop output off the main
 * thread, then loads a compressed file into an ImageView or shows an SD card message.
 */
package com.xiaomi.channel.namecard.assit;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.ImageView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.image.FileImage;
import com.xiaomi.channel.common.network.AttachmentUtils;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.imagefilter.CropImageActivity;
import com.xiaomi.channel.imagefilter.ImageFilterActivity;
import com.xiaomi.channel.namecard.fragment.IActivityResult;
import com.xiaomi.channel.namecard.utils.OnLoadedListener;
import com.xiaomi.channel.namecard.utils.ProfileUtils;
import com.xiaomi.channel.namecard.utils.UserProfileGobalData;
import com.xiaomi.channel.ui.PhotoPickerActivity;
import com.xiaomi.channel.utils.PhotoUtil;

import java.io.File;
import java.util.ArrayList;

public class PhotoController implements IActivityResult {

    /**
     * Each code comes from CommonApplication.getRequestCode(); acceptActivityResult tells the
     * pipeline steps apart only by comparing against these four values.
     */
    public static final int REQUEST_FILTER_CODE = CommonApplication.getRequestCode();
    public static final int REQUEST_CODE_PICK_IMAGE = CommonApplication.getRequestCode();
    public static final int REQUEST_CODE_TAKE_IMAGE = CommonApplication.getRequestCode();
    public static final int REQUEST_CODE_CROP = CommonApplication.getRequestCode();

    private Activity mActivity = null;
    private ImageWorker mImageWorker = null;
    /**
     * Set just before the camera is launched and read again when its result arrives, so it must
     * not be reset in between.
     */
    private static String mCapturedImagePath;
    /**
     * Crop output path, assigned anew by each startCropImageActivity call; the crop result, the
     * filter result and BindImageTask all read it.
     */
    private static String mCurrentSavePath;
    private final int aspectX = 1;
    private final int aspectY = 1;
    public int mCurrentOpIndex = -1;
    private FileImage mFileImage;
    private OnLoadedListener<String> mOnLoadedListener;

    public PhotoController(Activity ac, ImageWorker worker) {
        mActivity = ac;
        mImageWorker = worker;

    }

    public void setLoadedListener(OnLoadedListener<String> listener) {
        mOnLoadedListener = listener;
    }

    public void takeCameraPhoto() {
        // Builds a yyyyMMdd-plus-.jpg name in the directory returned by makeDirsIfNeeded(2), and
        // lets CommonUtils make it unique there.
        mCapturedImagePath = CommonUtils.getUniqueFileName(
                AttachmentUtils.makeDirsIfNeeded(2),
                DateFormat.format("yyyyMMdd", System.currentTimeMillis())
                        .toString() + ".jpg");

        PhotoUtil.startTakePhotoActivity(mActivity, mCapturedImagePath, REQUEST_CODE_TAKE_IMAGE);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void pickLocalPhoto() {
        Intent intent = new Intent(mActivity, PhotoPickerActivity.class);
        // Asks the picker for exactly one image in single-select mode, with its gif size limit
        // turned on.
        intent.putExtra("max_selected_count", 1);
        intent.putExtra("gif_size_limit", true);
        intent.putExtra("extra_single_selected", true);
        mActivity.startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    @Override
    public void acceptActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code, such as a cancel, is ignored, and the pipeline simply stops at
        // that step.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                if (data != null) {
                    ArrayList<String> mImagePaths = data
                            .getStringArrayListExtra("selected_photo");
                    // Only the first selected path is used; an empty path or one that is not a
                    // regular file starts no crop.
                    if (mImagePaths != null && mImagePaths.size() > 0) {
                        String path = mImagePaths.get(0);
                        if (TextUtils.isEmpty(path)) {
                            return;
                        }
                        File file = new File(path);
                        if (file != null && file.isFile()) {
                            startCropImageActivity(Uri.fromFile(file));
                        }
                    }
                }
            } else if (requestCode == REQUEST_CODE_TAKE_IMAGE) {
                // Prefers the file the camera was told to write; if it is missing, falls back to
                // the URI returned in the intent, if any.
                if (!TextUtils.isEmpty(mCapturedImagePath)) {
                    File outFile = new File(mCapturedImagePath);

                    if (outFile != null && outFile.isFile()) {
                        startCropImageActivity(Uri.fromFile(outFile));
                    } else {
                        if (data != null) {
                            startCropImageActivity(data.getData());
                        }
                    }
                }
            } else if (requestCode == REQUEST_CODE_CROP) {
                // The filter step starts only if the crop actually produced its output file.
                File file = new File(mCurrentSavePath);
                if (file.exists()) {
                    startFilterImageActivity(Uri.fromFile(file));
                }
            } else if (requestCode == REQUEST_FILTER_CODE) {
                // The listener receives the crop output path, the same path that was handed to the
                // filter screen.
                if (mOnLoadedListener != null) {
                    mOnLoadedListener.loaded(mCurrentSavePath);
                }
            }
        }
    }

    private void startCropImageActivity(Uri uri) {
        // No crop is started once the host activity is finishing.
        if (mActivity.isFinishing()) {
            return;
        }
        // A fresh timestamped name per crop, so a new crop never writes over the file of an
        // earlier one.
        mCurrentSavePath = createUniquneFileName(UserProfileGobalData.sCropTempFile);
        CommonUtils.createDirForNewFile(mCurrentSavePath);
        File cropTempFile = new File(mCurrentSavePath);
        Intent it = new Intent(mActivity, CropImageActivity.class);
        it.setDataAndType(uri, "image/*");
        // Requests a 1:1 crop scaled to 720 by 720, written to the new file through the "output"
        // extra.
        it.putExtra("aspectX", 1);
        it.putExtra("aspectY", 1);
        it.putExtra("outputX", 720);
        it.putExtra("outputY", 720);
        it.putExtra("output", Uri.fromFile(cropTempFile));
        mActivity.startActivityForResult(it, REQUEST_CODE_CROP);
        MyLog.v("at SetMucAvatar.showCropActivity(), mCurrentSavePath is: " + mCurrentSavePath);
    }

    /**
     * Cuts the name at its last dot, then appends the current milliseconds and ".jpg", so
     * "crop.png" at time 1000 becomes "crop1000.jpg". The name must contain a dot; otherwise
     * lastIndexOf gives -1 and substring throws.
     */
    public static String createUniquneFileName(String filename) {
        long time = System.currentTimeMillis();
        int index = filename.lastIndexOf(".");
        String subString = filename.substring(0, index);
        String uniqueName = subString.concat(String.valueOf(time)).concat(".jpg");
        return uniqueName;
    }

    public void startFilterImageActivity(Uri uri) {
        Intent i = new Intent(mActivity, ImageFilterActivity.class);
        i.setData(uri);
        // Starts the filter screen with its delete button hidden.
        i.putExtra("extra_show_delete_btn", false);
        mActivity.startActivityForResult(i, REQUEST_FILTER_CODE);
        MyLog.v("at PhotoController.startFileterActivity(Uri) is: " + uri.toString());
    }

    /**
     * Size is used as both width and height of the loaded image.
     */
    public void exeBindImageTask(int Size, ImageView imageView) {
        BindImageTask task = new BindImageTask(imageView, Size, mActivity);
        AsyncTaskUtils.exe(1, task, new Void[] {});
    }

    public class BindImageTask extends AsyncTask<Void, Void, Boolean> {
        public ImageView mImageView;
        public Activity mAc;
        public int mSize;

        public BindImageTask(ImageView imageView, int size, Activity ac) {
            mImageView = imageView;
            mAc = ac;
            mSize = size;
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            // Reads mCurrentSavePath when the task runs, not when it was created; the result tells
            // onPostExecute whether to load or to report.
            return ProfileUtils.compress(mCurrentSavePath);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                // Loads UserProfileGobalData.sCompressTempFile, not the crop output, as a
                // mSize-by-mSize image.
                mFileImage = new FileImage(UserProfileGobalData.sCompressTempFile, mSize, mSize);
                mImageWorker.loadImage(mFileImage, mImageView);
            } else {
                // The SD card states are checked in this order and only the first match shows a
                // toast; if none matches, the failure is silent.
                if (SDCardUtils.isSDCardBusy()) {
                    Toast.makeText(mActivity, R.string.sd_absent, Toast.LENGTH_SHORT).show();
                } else if (SDCardUtils.isSDCardUnavailable()) {
                    Toast.makeText(mActivity, R.string.sdcard_unavailable, Toast.LENGTH_SHORT)
                            .show();
                } else if (SDCardUtils.isSDCardFull()) {
                    Toast.makeText(mActivity, R.string.save_image_failed, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }

    }
}
