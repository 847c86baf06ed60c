package com.evteria.live.common.crop;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import com.evteria.live.common.crop.ui.activity.CropImageActivity;

/**
 * Entry point of the crop screen: build the options with {@link #activity(Uri)}, start it, and read the
 * result back with {@link #getActivityResult(Intent)}.
 */
public final class CropImage {

    /** Request code of the crop screen; callers check it in onActivityResult. */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    /** Result code of a crop that failed. */
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    public static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    public static final String CROP_IMAGE_EXTRA_OPTIONS = "CROP_IMAGE_EXTRA_OPTIONS";
    public static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    private CropImage() {
    }

    /** Starts building a crop of the given image. */
    public static Builder activity(Uri uri) {
        return new Builder(uri);
    }

    /** The crop result carried by the crop screen's result intent, or null. */
    public static ActivityResult getActivityResult(Intent data) {
        return data != null ? (ActivityResult) data.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT) : null;
    }

    /** The image picked by a pick/capture intent: the data uri, or null when there is none. */
    public static Uri getPickImageResultUri(Context context, Intent data) {
        return data != null ? data.getData() : null;
    }

    /** True when the uri is a content uri and read-external-storage has not been granted yet. */
    public static boolean isReadExternalStoragePermissionsRequired(Context context, Uri uri) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && uri != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
                && !isUriReadable(context, uri);
    }

    private static boolean isUriReadable(Context context, Uri uri) {
        try {
            java.io.InputStream stream = context.getContentResolver().openInputStream(uri);
            if (stream != null) {
                stream.close();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Builds the options of the crop screen and starts it. */
    public static final class Builder {
        private final Uri mSource;
        private final CropImageOptions mOptions;

        private Builder(Uri source) {
            mSource = source;
            mOptions = new CropImageOptions();
        }

        public Intent getIntent(Context context) {
            mOptions.validate();
            Intent intent = new Intent(context, CropImageActivity.class);
            intent.putExtra(CROP_IMAGE_EXTRA_SOURCE, mSource);
            intent.putExtra(CROP_IMAGE_EXTRA_OPTIONS, mOptions);
            return intent;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(getIntent(activity), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }

        public void start(Fragment fragment) {
            fragment.startActivityForResult(getIntent(fragment.getContext()), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }

        public Builder setGuidelines(CropImageView.Guidelines guidelines) {
            mOptions.guidelines = guidelines;
            return this;
        }

        public Builder setCropShape(CropImageView.CropShape cropShape) {
            mOptions.cropShape = cropShape;
            return this;
        }

        public Builder setFixAspectRatio(boolean fixAspectRatio) {
            mOptions.fixAspectRatio = fixAspectRatio;
            return this;
        }

        /** Sets the aspect ratio and fixes it. */
        public Builder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            mOptions.aspectRatioX = aspectRatioX;
            mOptions.aspectRatioY = aspectRatioY;
            mOptions.fixAspectRatio = true;
            return this;
        }

        public Builder setAutoZoomEnabled(boolean autoZoomEnabled) {
            mOptions.autoZoomEnabled = autoZoomEnabled;
            return this;
        }

        public Builder setMultiTouchEnabled(boolean multiTouchEnabled) {
            mOptions.multiTouchEnabled = multiTouchEnabled;
            return this;
        }

        public Builder setOutputUri(Uri outputUri) {
            mOptions.outputUri = outputUri;
            return this;
        }

        public Builder setOutputCompressFormat(Bitmap.CompressFormat format) {
            mOptions.outputCompressFormat = format;
            return this;
        }

        public Builder setOutputCompressQuality(int quality) {
            mOptions.outputCompressQuality = quality;
            return this;
        }

        public Builder setRequestedSize(int reqWidth, int reqHeight, CropImageView.RequestSizeOptions options) {
            mOptions.outputRequestWidth = reqWidth;
            mOptions.outputRequestHeight = reqHeight;
            mOptions.outputRequestSizeOptions = options;
            return this;
        }

        public Builder setInitialCropWindowRectangle(Rect rect) {
            mOptions.initialCropWindowRectangle = rect;
            return this;
        }

        public Builder setInitialRotation(int rotation) {
            mOptions.initialRotation = (rotation % 360 + 360) % 360;
            return this;
        }

        public Builder setNoOutputImage(boolean noOutputImage) {
            mOptions.noOutputImage = noOutputImage;
            return this;
        }
    }

    /** The result of the crop screen, put in its result intent. */
    public static final class ActivityResult extends CropImageView.CropResult implements Parcelable {

        public ActivityResult(Uri originalUri, Uri uri, Exception error, float[] cropPoints, Rect cropRect,
                              int rotation, int sampleSize) {
            super(originalUri, uri, error, cropPoints, cropRect, rotation, sampleSize);
        }

        protected ActivityResult(Parcel in) {
            super((Uri) in.readParcelable(Uri.class.getClassLoader()),
                    (Uri) in.readParcelable(Uri.class.getClassLoader()),
                    (Exception) in.readSerializable(),
                    in.createFloatArray(),
                    (Rect) in.readParcelable(Rect.class.getClassLoader()),
                    in.readInt(), in.readInt());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(getOriginalUri(), flags);
            dest.writeParcelable(getUri(), flags);
            dest.writeSerializable(getError());
            dest.writeFloatArray(getCropPoints());
            dest.writeParcelable(getCropRect(), flags);
            dest.writeInt(getRotation());
            dest.writeInt(getSampleSize());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
            @Override
            public ActivityResult createFromParcel(Parcel in) {
                return new ActivityResult(in);
            }

            @Override
            public ActivityResult[] newArray(int size) {
                return new ActivityResult[size];
            }
        };
    }
}
