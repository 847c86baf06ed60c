/*
 * Lets the user crop an image passed as the intent data and writes the result to the file named by
 * EXTRA_OUTPUT_FILE. onCreate loads the bitmap through getBitmap, which also works out the
 * rotation from the media store or from EXIF data, and gives both to PhotoFrameView. The confirm
 * button asks the view for the cropped bitmap, and savePhoto writes it on a background thread
 * before finishActivity returns the output file's URI with RESULT_OK. The cancel button finishes
 * without setting a result.
 */
package com.xiaomi.channel.imagefilter;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.MediaColumns;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.zeng.imagedemo.PhotoFrameView;
import com.xiaomi.channel.common.controls.ImageViewer.ImageUtil;
import com.xiaomi.channel.common.controls.ImageViewer.InputStreamLoader;
import com.xiaomi.channel.common.titlebar.TextTitleBar;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.StatisticUtils;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.base.log.MyLog;

import java.io.File;
import java.io.IOException;

public class CropPhotoAcitvity extends BaseActivity {
	/**
	 * Target width in pixels for the scaled copy that is saved when the crop did not come from the
	 * large original.
	 */
	private static final int THUMBNAIL_PHOTO_SIZE = 720;
	
    public static final String ANIMATE = "animate";

    public static final String EXTRA_OUTPUT_FILE = "extra_output_file";

    private ImageView mAnimateView;
    private PhotoFrameView mPhoto;
    private TextTitleBar mTextTitleBar;
    private String mFileName;

    private MLProgressDialog mDialog;

    private Bitmap mBitmap;
    
    /**
     * Rotation in degrees found while loading; it is passed to the view only when non-zero.
     */
    private int mRotation = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.crop_photo_layout);

        mAnimateView = (ImageView) findViewById(R.id.animate);
        mPhoto = (PhotoFrameView) findViewById(R.id.photo);
        mTextTitleBar = (TextTitleBar) findViewById(R.id.title_bar);
        mTextTitleBar.setRightText(R.string.ok_button);
        mTextTitleBar.setLeftText(R.string.cancel);
        mTextTitleBar.setTitle(R.string.crop_title);
        mTextTitleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticUtils.recordAction(CropPhotoAcitvity.this, 5048);
                finish();
            }
        });
        mTextTitleBar.setRightBtnOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatisticUtils.recordAction(CropPhotoAcitvity.this, 5047);
                try {
                    // An unavailable or busy SD card stops the save before any cropping; an
                    // IOException while cropping shows the generic access error toast.
                    if (SDCardUtils.isSDCardUnavailable() || SDCardUtils.isSDCardBusy()) {
                        Toast.makeText(CropPhotoAcitvity.this, R.string.sd_absent, Toast.LENGTH_SHORT).show();
                    } else {
                        Bitmap bitmap = mPhoto.generateCropedPhoto();
                        savePhoto(bitmap);
                    }
                } catch (IOException e) {
                    MyLog.e(e);
                    showFailedMsg();
                }
            }
        });


        Uri uri = getIntent().getData();
        // getBitmap must run before the rotation check below, because it is what sets mRotation.
        mBitmap = getBitmap(uri);

        if (mBitmap == null) {
            finish();
        }

        mFileName = getIntent().getStringExtra(EXTRA_OUTPUT_FILE);

        mPhoto.setBitmap(mBitmap);
        if (mRotation != 0) {
            mPhoto.setRotation(mRotation, true);
        }
    }

    private Bitmap getBitmap(Uri uri) {
        Bitmap bitmap = null;
        if (uri != null) {
            // Anything but a file URI is queried as a media store row: its DATA column gives a
            // file path to load from, and its ORIENTATION column gives the rotation.
            if(!TextUtils.equals(uri.getScheme(), "file")) {
            	ContentResolver cr = getContentResolver();
                Cursor c = cr.query(uri, null, null, null, null);
                if (c != null) {
                    try {
                        if (c.moveToFirst()) {
                            int dataIndex = c.getColumnIndex(MediaColumns.DATA);
                            int orientationIndex = c.getColumnIndex(Images.ImageColumns.ORIENTATION);
                            String photoTemp = dataIndex >= 0 ? c.getString(dataIndex) : null;
                            if (orientationIndex >= 0) {
                                mRotation = c.getInt(orientationIndex) % 360;
                            }
                            if (photoTemp != null) {
                                // When the row has no path, the original URI is kept and loaded as
                                // it is.
                                uri = Uri.fromFile(new File(photoTemp));
                            }
                        }
                    } finally {
                        c.close();
                    }
                }
            }else {
            	// For file URIs the rotation comes from EXIF; any failure while reading it leaves
            	// mRotation unchanged, which is 0 on first load.
            	try {
                    mRotation = exifOrientationToDegrees(new ExifInterface(uri.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
                } catch (Exception e) {
                }
            }
            bitmap = ImageUtil.getBitmap(new InputStreamLoader(this, uri));
        }
        return bitmap;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPhoto != null) {
            // The view's bitmaps are released here; the cropped bitmap from the save path is
            // recycled in its own task.
            mPhoto.recycleBitmaps();
        }
    }

    public void finishActivity() {
        Intent intent = new Intent();
        // The returned data is a file URI built from mFileName, so callers read the crop back from
        // that path.
        intent.setData(Uri.fromFile(new File(mFileName)));
        setResult(RESULT_OK, intent);
        finish();
    }

    private Bitmap getScaledBitmap(Bitmap source) {   
        // Scales both sides by the same factor so the width becomes 720: a 1440 by 1080 source
        // gives scale 0.5 and a 720 by 540 result.
        float scale = (float)THUMBNAIL_PHOTO_SIZE / source.getWidth();
    	Matrix m = new Matrix();
    	m.setScale(scale, scale);
    	return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, false);
    }
    
    /**
     * Saves in the background and then finishes with RESULT_OK, or without a result when saving ran
     * out of memory; a save attempt that fails otherwise still gives RESULT_OK.
     */
    private void savePhoto(final Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        if (mDialog == null) {
            mDialog = new MLProgressDialog(this, 0);
            mDialog.setMessage(getString(R.string.festival_msg_loading));
        }
        mDialog.show();
        new AsyncTask<Void, Void, Void>() {
            // Set on the worker thread and read in onPostExecute to choose between finishing
            // without a result and returning the file.
            boolean failed;

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // The scaled copy is computed before the loop even when the full-size crop is
                    // the one that gets saved.
                    Bitmap scaledBitmap = getScaledBitmap(bitmap);
                    // Up to three attempts; a non-empty path from SaveBitmap counts as success and
                    // ends the loop.
                    for (int i = 0; i < 3; i++) {
                        if (mPhoto.photoCropedFromLarge()) {// 返回原图质量圖片為原圖裁剪的圖片
                            if (!TextUtils.isEmpty(ImageUtil.SaveBitmap(bitmap, mFileName))) {
                                break;
                            }
                        } else {
                            if (!TextUtils.isEmpty(ImageUtil.SaveBitmap(scaledBitmap, mFileName))) {
                                break;
                            }
                        }
                    }
                } catch (OutOfMemoryError ex) {
                    ex.printStackTrace();
                    failed = true;
                    showFailedMsg();
                } finally {
                    // The cropped bitmap is recycled whatever happened, so it must not be used
                    // once this task has run.
                    bitmap.recycle();
                    if (mDialog != null) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (failed) {
                    finish();
                } else {
                    finishActivity();
                }
            }

        }.execute();
    }

    private void showFailedMsg() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(CropPhotoAcitvity.this, R.string.access_error, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Maps EXIF orientation tags to degrees; mirrored and undefined tags all give 0, so only pure
     * rotations are applied.
     */
    public static int exifOrientationToDegrees(int exifOrientation) {
        int degrees;
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degrees = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degrees = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
                break;
        }
        return degrees;
    }
}
