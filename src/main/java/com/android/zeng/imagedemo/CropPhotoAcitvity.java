/*
 * Loads a picked photo, lets the user frame part of it in a PhotoFrameView, and returns the framed
 * part as a JPEG file. onCreate decodes the intent's Uri through loadBitmap, which also records
 * the photo's rotation in the orientation field so the frame view can be turned to match. The
 * right title button passes the view's cropped bitmap to startCropTask, which shows a spinner and
 * runs CropTask in the background. CropTask scales and writes the file, sets cropFailed on
 * out-of-memory, and posts UiUpdateTask back to the UI thread. The caller must supply the output
 * path as EXTRA_OUTPUT_FILE, because the result Uri is built from it.
 */
package com.android.zeng.imagedemo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.controls.ImageViewer.InputStreamLoader;
import com.xiaomi.channel.common.namecard.image_helper.ImageUtil;
import com.xiaomi.channel.common.titlebar.TextTitleBar;

import java.io.File;

public class CropPhotoAcitvity extends Activity {

    private ImageView imageView;
    /**
     * Target width in pixels of the saved crop; scaleBitmap scales to exactly this width whatever
     * the crop's size, so narrower crops are enlarged.
     */
    private static final int MAX_SIZE = 720;

    /**
     * Clockwise rotation in degrees found by loadBitmap, taken from the media store's orientation
     * column or the file's EXIF tag; 0 means onCreate applies no turn.
     */
    private int orientation = 0;



    /**
     * Only the three pure rotations are recognised, so normal, mirrored, transposed or unknown
     * tags, including the ORIENTATION_NORMAL default, all give 0.
     */
    public static int exifToRotation(int exifOrientation) {
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90: {
                return 90;
            }

            case ExifInterface.ORIENTATION_ROTATE_180: {
                return 180;
            }

            case ExifInterface.ORIENTATION_ROTATE_270: {
                return 270;
            }
        }

        return 0;
    }

    /**
     * Uniform scale to a width of MAX_SIZE: a 1440x1080 crop gives ratio 0.5 and a 720x540 result,
     * while a 360x360 crop gives ratio 2 and a 720x720 result. The false argument turns off
     * bilinear filtering.
     */
    private Bitmap scaleBitmap(Bitmap src) {
        float ratio = MAX_SIZE / (float) (src.getWidth());
        Matrix matrix = new Matrix();
        matrix.setScale(ratio, ratio);

        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix,
                false);

    }

    /**
     * Has a side effect: sets orientation. Non-file Uris are queried through the content resolver
     * for a file path and stored orientation, while file Uris have their EXIF read directly. A
     * null Uri gives null; otherwise the result is whatever ImageUtil.decodeScaled returns.
     */
    private Bitmap loadBitmap(Uri in) {

        // uri is replaced by a file Uri only when the provider supplies a path, so a provider
        // without a DATA column is still decoded from the original content Uri.
        Uri uri = in;
        Bitmap inBitmap = null;
        if (in != null) {

            // Any scheme other than file, including a null scheme, takes the resolver query path.
            if (!TextUtils.equals(in.getScheme(), ContentResolver.SCHEME_FILE)) {
                Cursor cursor = getContentResolver().query(in, null, null, null, null);
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            // Resolve the file path and the stored orientation from the content provider
                            int dataIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                            int orientationIndex = cursor
                                    .getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION);
                            String path = dataIndex >= 0 ? cursor.getString(dataIndex) : null;

                            if (orientationIndex >= 0) {
                                // The modulo folds values of 360 or more back into range, so 450
                                // becomes 90.
                                this.orientation = cursor.getInt(orientationIndex) % 360;
                            }

                            if (path != null) {
                                uri = Uri.fromFile(new File(path));
                            }

                        }

                    } finally {
                        // Closed in finally so the cursor is released even if a column read
                        // throws.
                        cursor.close();
                    }
                }

            }
            else {
                 // A missing file or unreadable EXIF is swallowed and leaves orientation
                 // unchanged.
                 try {
                     ExifInterface exif = new ExifInterface(uri.getPath());
                     orientation = exifToRotation(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                             ExifInterface.ORIENTATION_NORMAL));
                 } catch (Exception e) {

                 }

            }

             // Decoding uses the resolved uri, so a content Uri that yielded a path is read as a
             // file; the rotation is not applied to the pixels here but later through the frame
             // view.
             inBitmap = ImageUtil.decodeScaled(new InputStreamLoader(this, uri));

        }

        return inBitmap;

    }


    /**
     * Called from CropTask's background thread; runOnUiThread moves the dialog and finish work
     * onto the main thread.
     */
    final void postUiUpdate() {
        this.runOnUiThread(new UiUpdateTask(this));
    }

    /**
     * A null crop does nothing at all: no dialog and no task. The dialog is built on the first
     * crop and reused on later taps.
     */
    final void startCropTask(Bitmap bitmap) {
        if (bitmap != null) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this, 0);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage(getString(R.string.festival_msg_loading));
            }
            progressDialog.show();
            CropTask task = new CropTask(this, bitmap);
            task.execute();
        }
    }
    /**
     * The result data is a file Uri for outputFilePath, so that path must be non-null, since the
     * File constructor throws on a null path.
     */
    public void returnCroppedFile() {

        Intent result = new Intent();

        result.setData(Uri.fromFile(new File(outputFilePath)));
        setResult(RESULT_OK, result);

        this.finish();


    }

    /**
     * Intent extra holding the path the JPEG is written to; onCreate copies it into
     * outputFilePath.
     */
    public static final String EXTRA_OUTPUT_FILE = "extra_output_file";
    public static final String ANIMATE = "animate";
    PhotoFrameView photoFrameView;

    private TextTitleBar titleBar;
    private Bitmap sourceBitmap;
    String outputFilePath;

    ProgressDialog progressDialog;

    /**
     * Written by CropTask on the background thread and read by UiUpdateTask on the UI thread;
     * volatile makes the write visible there.
     */
    volatile boolean cropFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.crop_photo_layout);

        imageView = (ImageView) findViewById(R.id.animate);
        photoFrameView = (PhotoFrameView) findViewById(R.id.photo);

        titleBar = (TextTitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftButtonText(R.string.cancel);
        titleBar.setTitleText(R.string.crop_title);
        titleBar.setRightButtonText(R.string.ok_button);

        titleBar.setLeftButtonClickListener(new BackClickListener(this));
        titleBar.setRightButtonClickListener(new CloseMenuListener(this));

        // loadBitmap must run before the rotation check below, because it is what sets
        // orientation.
        sourceBitmap = loadBitmap(getIntent().getData());

        if (sourceBitmap == null) {
            this.finish();
        }

        outputFilePath = getIntent().getStringExtra(EXTRA_OUTPUT_FILE);
        photoFrameView.setBitmap(sourceBitmap);

        // Rotation is pushed to the frame view only when loadBitmap found a non-zero value.
        if (orientation != 0) {
            photoFrameView.setRotation(orientation, true);

        }



    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (photoFrameView != null) {
            // Releases the bitmaps held by the frame view; the null check covers a destroy that
            // happens before onCreate assigned it.
            photoFrameView.recycleBitmaps();
        }
    }

    /** The left title button leaves without a result. */
    static class BackClickListener implements View.OnClickListener {
        private final CropPhotoAcitvity activity;

        BackClickListener(CropPhotoAcitvity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    /** The right title button crops the framed part of the photo and saves it. */
    static class CloseMenuListener implements View.OnClickListener {
        private final CropPhotoAcitvity activity;

        CloseMenuListener(CropPhotoAcitvity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // startCropTask ignores a null crop, so a tap with nothing to crop has no effect.
            activity.startCropTask(activity.photoFrameView.getCroppedBitmap());
        }
    }

    /**
     * Saves the crop, scaled to MAX_SIZE wide, to outputFilePath off the UI thread; the crop bitmap
     * is recycled afterwards.
     */
    static class CropTask extends AsyncTask<Void, Void, Void> {
        private final CropPhotoAcitvity activity;
        private final Bitmap bitmap;

        CropTask(CropPhotoAcitvity activity, Bitmap bitmap) {
            this.activity = activity;
            this.bitmap = bitmap;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // scaleBitmap builds a separate bitmap at MAX_SIZE width for the save, and the
                // crop passed in is recycled in finally.
                ImageUtil.saveJpegToFile(activity.scaleBitmap(bitmap), activity.outputFilePath);
            } catch (OutOfMemoryError e) {
                // Only out-of-memory is turned into the failure flag that UiUpdateTask checks.
                activity.cropFailed = true;
            } finally {
                bitmap.recycle();
                // In finally, so the UI thread is told even after out-of-memory. cropFailed is
                // always set before this post, so UiUpdateTask sees the final outcome.
                activity.postUiUpdate();
            }
            return null;
        }
    }

    /** Closes the progress dialog and returns the saved file, or leaves without a result if saving failed. */
    static class UiUpdateTask implements Runnable {
        private final CropPhotoAcitvity activity;

        UiUpdateTask(CropPhotoAcitvity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
            if (activity.cropFailed) {
                activity.finish();
            } else {
                activity.returnCroppedFile();
            }
        }
    }
}
