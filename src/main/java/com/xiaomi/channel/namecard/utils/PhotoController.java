/*
 * Runs a single-photo selection flow. The host activity starts either a camera capture or a
 * one-item picker, then passes each activity result to acceptActivityResult. That method chains a
 * square 720x720 crop and then a filter screen, each launched for result from the same activity.
 * The capture path and the crop output path are static fields, shared by all instances, and each
 * is set before the activity that writes to it is launched. When the filter step returns, the crop
 * output path is reported to the registered listener.
 */
package com.xiaomi.channel.namecard.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.base.log.MyLog;
import com.xiaomi.channel.common.utils.FileUtils;
import com.xiaomi.channel.image.FileImage;
import com.xiaomi.channel.imagefilter.CropImageActivity;
import com.xiaomi.channel.mucinfo.activity.PhotoPickerActivity;
import com.xiaomi.channel.namecard.interfaces.IActivityResult;
import com.xiaomi.channel.namecard.interfaces.OnLoadedListener;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.ui.activity.ImageFilterActivity;
import com.xiaomi.channel.utils.AttachmentUtils;
import com.xiaomi.channel.utils.PhotoUtil;

import java.io.File;
import java.util.ArrayList;

public class PhotoController implements IActivityResult {

    private static final String TAG = "PhotoController";

    /**
     * Each request code comes from Utils.getRequestCode when the class loads. acceptActivityResult
     * uses these codes to tell which step a result belongs to.
     */
    public static final int REQUEST_FILTER_CODE = Utils.getRequestCode();
    public static final int REQUEST_CODE_PICK_IMAGE = Utils.getRequestCode();
    public static final int REQUEST_CODE_TAKE_IMAGE = Utils.getRequestCode();
    public static final int REQUEST_CODE_CROP = Utils.getRequestCode();

    private Activity mActivity = null;
    private OnLoadedListener<String> mOnLoadedListener;
    private FileImage mFileImage;

    /**
     * Holds the file the camera is told to write to. It is read back when the capture result
     * arrives.
     */
    private static String mCapturedImagePath;
    /**
     * Holds the crop output file, set in startCropImageActivity. Both the crop branch and the
     * filter branch read it.
     */
    private static String mCurrentSavePath;

    public int mCurrentOpIndex = -1;

    private final int aspectY;
    private final int aspectX;

    public PhotoController(Activity activity) {
        aspectX = 1;// 选取图片的宽高比例
        aspectY = 1;
        mActivity = activity;
    }

    public void setLoadedListener(OnLoadedListener<String> loadedListener) {
        this.mOnLoadedListener = loadedListener;
    }

    public void takeCameraPhoto() {
        // Builds a yyyyMMdd-based .jpg name in the directory from makeDirsIfNeeded(2), and
        // FileUtils.getUniqueFileName keeps it from clashing with an existing file.
        mCapturedImagePath = FileUtils.getUniqueFileName(AttachmentUtils.makeDirsIfNeeded(2),
                DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString() + ".jpg");
        PhotoUtil.startTakePhotoActivity(mActivity, mCapturedImagePath, REQUEST_CODE_TAKE_IMAGE);
    }

    @TargetApi(11)
    public void pickLocalPhoto() {
        Intent intent = new Intent(mActivity, PhotoPickerActivity.class);
        // The picker is limited to one selection, and the result branch only reads the first
        // returned path.
        intent.putExtra("max_selected_count", 1);
        intent.putExtra("gif_size_limit", true);
        intent.putExtra("extra_single_selected", true);
        mActivity.startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    @Override
    public void acceptActivityResult(int requestCode, int resultCode, Intent data) {

        MyLog.v(TAG + " resultCode == " + resultCode + " requestCode == " + requestCode);

        // Any result other than RESULT_OK, such as a cancel, is ignored at every step, so the
        // chain stops and the listener is never called.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_PICK_IMAGE) {// 从图库选择照片
                if (data != null) {
                    ArrayList<String> mImagePaths = data.getStringArrayListExtra("selected_photo");
                    if (mImagePaths != null && mImagePaths.size() > 0) {
                        String path = mImagePaths.get(0);
                        if (!TextUtils.isEmpty(path)) {
                            File file = new File(path);
                            // Only an existing regular file goes on to cropping. An empty list, an
                            // empty path or a missing file ends the flow without notice.
                            if (file != null && file.isFile()) {
                                startCropImageActivity(Uri.fromFile(file));
                            }
                        }
                    }
                }
            } else if (requestCode == REQUEST_CODE_TAKE_IMAGE) {// 照相
                if (!TextUtils.isEmpty(mCapturedImagePath)) {
                    File outFile = new File(mCapturedImagePath);
                    // If the camera did not write to the expected path, the Uri returned in the
                    // intent data is cropped instead.
                    if (outFile != null && outFile.isFile()) {
                        startCropImageActivity(Uri.fromFile(outFile));
                    } else {
                        if (data != null) {
                            startCropImageActivity(data.getData());
                        }
                    }
                }
            } else if (requestCode == REQUEST_CODE_CROP) {// 一次性处理剪切和FILTER
                File file = new File(mCurrentSavePath);
                // The filter screen opens only if the crop activity actually produced the output
                // file.
                if (file.exists()) {
                    startFilterImageActivity(Uri.fromFile(file));
                }
            } else if (requestCode == REQUEST_FILTER_CODE) {// FILTER
                // The reported path is the crop output file whose Uri was handed to the filter
                // screen; nothing is read from data here.
                if (mOnLoadedListener != null)
                    mOnLoadedListener.loaded(mCurrentSavePath);
            }
        }
    }

    private void startCropImageActivity(Uri uri) {
        // When the activity is finishing, no crop is started and mCurrentSavePath keeps its
        // previous value.
        if (!mActivity.isFinishing()) {
            // A new timestamped path is made for each crop, so repeated crops do not reuse one
            // temp file.
            mCurrentSavePath = createUniquneFileName(UserProfileGobalData.sCropTempFile);
            // The parent directory must exist before the crop activity writes its output there.
            FileUtils.createDirForNewFile(mCurrentSavePath);
            File cropTempFile = new File(mCurrentSavePath);
            Intent intent = new Intent(mActivity, CropImageActivity.class);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("aspectX", aspectX);
            intent.putExtra("aspectY", aspectY);
            intent.putExtra("outputX", 720);
            intent.putExtra("outputY", 720);
            intent.putExtra("output", Uri.fromFile(cropTempFile));
            mActivity.startActivityForResult(intent, REQUEST_CODE_CROP);
            MyLog.v("at SetMucAvatar.showCropActivity(), mCurrentSavePath is: " + mCurrentSavePath);
        }
    }

    /**
     * Inserts the current milliseconds before the last dot and forces a .jpg extension. For
     * example, "/a/crop.png" at time 1700000000000 becomes "/a/crop1700000000000.jpg". The path
     * must contain a dot, because lastIndexOf returns -1 otherwise and substring throws.
     */
    public static String createUniquneFileName(String path) {
        long time = System.currentTimeMillis();
        int index = path.lastIndexOf(".");
        String path_temp = path.substring(0, index);
        String unique_path = path_temp.concat(String.valueOf(time)).concat(".jpg");
        return unique_path;
    }

    public void startFilterImageActivity(Uri uri) {
        Intent intent = new Intent(mActivity, ImageFilterActivity.class);
        intent.setData(uri);
        // Hides the filter screen's delete button, so the flow can only end by confirming or
        // leaving.
        intent.putExtra("extra_show_delete_btn", false);
        mActivity.startActivityForResult(intent, REQUEST_FILTER_CODE);
        MyLog.v("at PhotoController.startFileterActivity(Uri) is: " + uri.toString());
    }

}
