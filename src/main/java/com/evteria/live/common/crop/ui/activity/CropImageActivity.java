package com.evteria.live.common.crop.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Toast;

import com.base.event.KeyboardEvent;
import com.base.log.MyLog;
import com.live.module.common.R;
import com.evteria.live.common.crop.CropImage;
import com.evteria.live.common.crop.CropImageOptions;
import com.evteria.live.common.crop.CropImageView;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The crop image activity that crops the image from the given source URI
 * according to the options provided and returns the result.<br>
 * For usage options see: {@link CropImageOptions} and {@link CropImageView}<br>
 */
public class CropImageActivity extends MonitoredActivity2 implements CropImageView.OnSetImageUriCompleteListener, CropImageView.OnCropImageCompleteListener, View.OnClickListener {

    /**
     * The crop image view library widget used in the activity
     */
    private CropImageView cropImageView;
    private Uri sourceUri;
    private CropImageOptions cropOptions;
    private Uri outputUri = null;

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.crop_image_activity);

        cropImageView = (CropImageView) findViewById(R.id.cropImageView);

        Intent intent = getIntent();
        sourceUri = intent.getParcelableExtra("CROP_IMAGE_EXTRA_SOURCE");
        cropOptions = intent.getParcelableExtra("CROP_IMAGE_EXTRA_OPTIONS");
        // The options extra must be present, because its outputUri is read here without a check.
        // That value may be null, and cropImage then fills it in.
        outputUri = cropOptions.outputUri;

        // Loading and permission requests start only on first creation. When the activity is
        // recreated with saved state, neither is started here.
        if (savedInstanceState == null) {
            if (sourceUri == null || sourceUri.equals(Uri.EMPTY)) {
                // no uri is given
                cancelCrop();
            } else if (CropImage.isReadExternalStoragePermissionsRequired(this, sourceUri)) {
                // Request code 201 must match the one checked in onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 201);
            } else {
                cropImageView.setImageUriAsync(sourceUri);
            }
        }

        findViewById(R.id.ok_btn).setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ok_btn) {
            cropImage();

        } else if (id == R.id.cancel_btn) {
            cancelCrop();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listeners are attached only between onStart and onStop. Load or crop completions that
        // arrive while the activity is stopped are not handled here.
        cropImageView.setOnSetImageUriCompleteListener(this);
        cropImageView.setOnCropImageCompleteListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        cropImageView.setOnSetImageUriCompleteListener(null);
        cropImageView.setOnCropImageCompleteListener(null);
    }

    /**
     * On back key pressed flag cancel result.
     */
    @Override
    public void onBackPressed() {
        // The default back handling finishes the activity, and the result is then marked
        // cancelled.
        super.onBackPressed();
        cancelCrop();
    }

    /**
     * Handle result in case the selected image was cancel on selection
     * activity(gallery/camera).
     */
    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 200 is the image pick. A result code other than OK or CANCELED is ignored
        // and the activity stays open.
        if (requestCode == 200) {
            if (resultCode == Activity.RESULT_CANCELED) {
                cancelCrop();
            }

            if (resultCode == Activity.RESULT_OK) {
                sourceUri = CropImage.getPickImageResultUri(this, data);

                // check whether permission to read external storage must be requested first
                if (CropImage.isReadExternalStoragePermissionsRequired(this, sourceUri)) {
                    // request permissions and handle the result in onRequestPermissionsResult()
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 201);
                } else {
                    // no permissions required or already granted, load the image
                    cropImageView.setImageUriAsync(sourceUri);
                }
            }
        }
    }

    /**
     * @param requestCode  Activity Code
     * @param permissions  permissions
     * @param grantResults Permission Grant Result
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 201) {
            // An empty grantResults array, such as from an interrupted request, is treated as a
            // denial. A null sourceUri also cancels.
            if (sourceUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // required permissions granted
                cropImageView.setImageUriAsync(sourceUri);
            } else {
                Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
                cancelCrop();
            }
        }
    }

    /**
     * @param view  CropImageView Layout
     * @param uri   Intent Uri
     * @param error Exception for Image
     */
    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        if (error == null) {
            // The initial crop window and rotation can only be applied after the image has loaded.
            // A rotation of -1 or lower leaves the loaded rotation unchanged.
            if (cropOptions.initialCropWindowRectangle != null) {
                cropImageView.setCropRect(cropOptions.initialCropWindowRectangle);
            }
            if (cropOptions.initialRotation > -1) {
                cropImageView.setRotatedDegrees(cropOptions.initialRotation);
            }
        } else {
            // A load failure finishes the activity with the error, no output uri and a sample size
            // of 1.
            finishWithResult(null, error, 1);
        }
    }

    /**
     * @param view   CropImageView Layout
     * @param result Crop result
     */
    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        finishWithResult(result.getUri(), result.getError(), result.getSampleSize());
    }

    /**
     * Execute crop image and save the result output image (only if set in the options).<br>
     */
    protected void cropImage() {
        // With noOutputImage nothing is saved, but the result still carries the crop points, rect
        // and rotation from buildResultIntent.
        if (cropOptions.noOutputImage) {
            finishWithResult(null, null, 1);
        } else if (outputUri == null || outputUri.equals(Uri.EMPTY)) {
            // The created uri is stored, so a later OK press saves to the same target.
            outputUri = createOutputUri();
            cropImageView.saveCroppedImageAsync(outputUri, cropOptions.outputCompressFormat, cropOptions.outputCompressQuality, cropOptions.outputRequestWidth, cropOptions.outputRequestHeight, cropOptions.outputRequestSizeOptions);
        } else {
            cropImageView.saveCroppedImageAsync(outputUri, cropOptions.outputCompressFormat, cropOptions.outputCompressQuality, cropOptions.outputRequestWidth, cropOptions.outputRequestHeight, cropOptions.outputRequestSizeOptions);
        }
    }

    /**
     * Create Uri for output Cropped Image
     *
     * @return instance of Uri
     */
    protected Uri createOutputUri() {
        Uri uri = cropOptions.outputUri;
        // An empty uri means a temp file is made in the cache dir. JPEG gets ".jpg", PNG gets
        // ".png" and any other format gets ".webp". For example, createTempFile with "cropped" and
        // ".png" gives "cropped" plus generated digits plus ".png".
        if (uri == null || uri.equals(Uri.EMPTY)) {
            try {
                String ext = cropOptions.outputCompressFormat == Bitmap.CompressFormat.JPEG ? ".jpg"
                        : cropOptions.outputCompressFormat == Bitmap.CompressFormat.PNG ? ".png" : ".webp";
                uri = Uri.fromFile(File.createTempFile("cropped", ext, getCacheDir()));
            } catch (IOException e) {
                // The checked IOException is rethrown unchecked, so the failure surfaces as a
                // crash and not as an activity result.
                throw new RuntimeException("Failed to create temp file for output image", e);
            }
        }
        return uri;
    }

    /**
     * Result with cropped image data or error if failed.<br>
     * Finish Crop Activity with specify Intent
     */
    protected void finishWithResult(Uri uri, Exception error, int sampleSize) {
        MyLog.logThrowable(error);
        Intent intent = buildResultIntent(uri, error, sampleSize);
        // Errors return result code 204, which is distinct from RESULT_OK (-1) and RESULT_CANCELED
        // (0). Callers must check for it explicitly.
        setResult(error == null ? RESULT_OK : 204, intent);
        finish();
    }

    /**
     * Cancel the crop operation.<br>
     */
    protected void cancelCrop() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Get intent instance to be used for the result of this activity.
     *
     * @param uri        Uri Instance
     * @param error      Exception if Failed to Load Image
     * @param sampleSize Image resize sample size
     * @return Instance of New Intent
     */
    protected Intent buildResultIntent(Uri uri, Exception error, int sampleSize) {
        // The result takes the image uri, crop points, rect and rotation from the view at the
        // moment of finishing, not from the options.
        CropImage.ActivityResult result = new CropImage.ActivityResult(
                cropImageView.getImageUri(), uri, error,
                cropImageView.getCropPoints(),
                cropImageView.getCropRect(),
                cropImageView.getRotatedDegrees(), sampleSize);
        Intent intent = new Intent();
        intent.putExtra("CROP_IMAGE_EXTRA_RESULT", result);
        return intent;
    }

    @Override
    public boolean isStatusBarWhiteBackground() {
        return false;
    }

    /**
     * Keyboard height events are received on the main thread and ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventKeyBoardHeightChange(KeyboardEvent event) {

    }
}
