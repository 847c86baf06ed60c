package com.evteria.live.common.crop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Image view with a crop window over the image. The image is loaded from a uri on a background thread,
 * the window can be moved and resized by touch, and the cropped part is saved to a uri on a background
 * thread. Inside the crop screen the view takes its options from the screen's intent.
 */
public class CropImageView extends ImageView {

    /** Largest side of the bitmap kept in memory; bigger images are sampled down on load. */
    private static final int MAX_DECODE_SIDE = 2048;
    private static final float TOUCH_SLOP_DP = 24f;

    public enum CropShape {RECTANGLE, OVAL}

    public enum Guidelines {OFF, ON_TOUCH, ON}

    /** How the saved image is sized against the requested width and height. */
    public enum RequestSizeOptions {NONE, SAMPLING, RESIZE_INSIDE, RESIZE_FIT, RESIZE_EXACT}

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /** The result of one crop. */
    public static class CropResult {
        private final Uri mOriginalUri;
        private final Uri mUri;
        private final Exception mError;
        private final float[] mCropPoints;
        private final Rect mCropRect;
        private final int mRotation;
        private final int mSampleSize;

        public CropResult(Uri originalUri, Uri uri, Exception error, float[] cropPoints, Rect cropRect,
                          int rotation, int sampleSize) {
            mOriginalUri = originalUri;
            mUri = uri;
            mError = error;
            mCropPoints = cropPoints;
            mCropRect = cropRect;
            mRotation = rotation;
            mSampleSize = sampleSize;
        }

        public Uri getOriginalUri() {
            return mOriginalUri;
        }

        /** The uri the cropped image was saved to. */
        public Uri getUri() {
            return mUri;
        }

        public Exception getError() {
            return mError;
        }

        public boolean isSuccessful() {
            return mError == null;
        }

        public float[] getCropPoints() {
            return mCropPoints;
        }

        public Rect getCropRect() {
            return mCropRect;
        }

        public int getRotation() {
            return mRotation;
        }

        public int getSampleSize() {
            return mSampleSize;
        }
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGuidelinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBackgroundPaint = new Paint();

    private CropImageOptions mOptions = new CropImageOptions();
    private OnSetImageUriCompleteListener mOnSetImageUriCompleteListener;
    private OnCropImageCompleteListener mOnCropImageCompleteListener;

    private Uri mImageUri;
    private Bitmap mBitmap;
    private int mLoadedSampleSize = 1;
    private int mDegreesRotated;
    /** The crop window in bitmap coordinates. */
    private final RectF mCropWindow = new RectF();

    private int mTouchMode;
    private float mLastX;
    private float mLastY;
    private boolean mTouching;

    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_MOVE = 1;
    private static final int TOUCH_CORNER_LT = 2;
    private static final int TOUCH_CORNER_RT = 3;
    private static final int TOUCH_CORNER_LB = 4;
    private static final int TOUCH_CORNER_RB = 5;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof Activity && ((Activity) context).getIntent() != null) {
            CropImageOptions options = ((Activity) context).getIntent().getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_OPTIONS);
            if (options != null) {
                mOptions = options;
            }
        }
        setScaleType(ScaleType.FIT_CENTER);
        float density = getResources().getDisplayMetrics().density;
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStrokeWidth(2 * density);
        mGuidelinePaint.setStyle(Paint.Style.STROKE);
        mGuidelinePaint.setColor(0xAAFFFFFF);
        mGuidelinePaint.setStrokeWidth(density);
        mBackgroundPaint.setColor(0x99000000);
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        mOnSetImageUriCompleteListener = listener;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        mOnCropImageCompleteListener = listener;
    }

    public Uri getImageUri() {
        return mImageUri;
    }

    public int getRotatedDegrees() {
        return mDegreesRotated;
    }

    /** Loads the image of the uri on a background thread and shows it with a fresh crop window. */
    public void setImageUriAsync(final Uri uri) {
        mImageUri = uri;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Exception error = null;
                int sampleSize = 1;
                try {
                    BitmapFactory.Options bounds = new BitmapFactory.Options();
                    bounds.inJustDecodeBounds = true;
                    decode(uri, bounds);
                    while (bounds.outWidth / sampleSize > MAX_DECODE_SIDE || bounds.outHeight / sampleSize > MAX_DECODE_SIDE) {
                        sampleSize *= 2;
                    }
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inSampleSize = sampleSize;
                    bitmap = decode(uri, opts);
                    if (bitmap == null) {
                        throw new RuntimeException("Failed to decode image: " + uri);
                    }
                } catch (Exception e) {
                    error = e;
                }
                final Bitmap result = bitmap;
                final Exception failure = error;
                final int loadedSampleSize = sampleSize;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (uri != mImageUri) {
                            return;
                        }
                        if (result != null) {
                            mLoadedSampleSize = loadedSampleSize;
                            mDegreesRotated = 0;
                            setBitmap(result);
                        }
                        if (mOnSetImageUriCompleteListener != null) {
                            mOnSetImageUriCompleteListener.onSetImageUriComplete(CropImageView.this, uri, failure);
                        }
                    }
                });
            }
        }).start();
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws Exception {
        InputStream stream = getContext().getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(stream, null, options);
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
    }

    private void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        setImageBitmap(bitmap);
        resetCropWindow();
    }

    /** Puts the crop window in the middle of the image, as large as the aspect ratio allows. */
    private void resetCropWindow() {
        if (mBitmap == null) {
            mCropWindow.setEmpty();
            return;
        }
        float w = mBitmap.getWidth();
        float h = mBitmap.getHeight();
        float cw = w;
        float ch = h;
        if (mOptions.fixAspectRatio) {
            float ratio = (float) mOptions.aspectRatioX / mOptions.aspectRatioY;
            if (w / h > ratio) {
                cw = h * ratio;
            } else {
                ch = w / ratio;
            }
        }
        mCropWindow.set((w - cw) / 2, (h - ch) / 2, (w + cw) / 2, (h + ch) / 2);
        invalidate();
    }

    /** The crop window in the coordinates of the original image. */
    public Rect getCropRect() {
        if (mBitmap == null) {
            return null;
        }
        return new Rect(Math.round(mCropWindow.left * mLoadedSampleSize), Math.round(mCropWindow.top * mLoadedSampleSize),
                Math.round(mCropWindow.right * mLoadedSampleSize), Math.round(mCropWindow.bottom * mLoadedSampleSize));
    }

    /** Sets the crop window, given in the coordinates of the original image. */
    public void setCropRect(Rect rect) {
        if (mBitmap == null || rect == null) {
            return;
        }
        mCropWindow.set(rect.left / (float) mLoadedSampleSize, rect.top / (float) mLoadedSampleSize,
                rect.right / (float) mLoadedSampleSize, rect.bottom / (float) mLoadedSampleSize);
        clampCropWindow();
        invalidate();
    }

    /** The four corners of the crop window (x, y pairs, clockwise from top left) in original image coordinates. */
    public float[] getCropPoints() {
        Rect rect = getCropRect();
        if (rect == null) {
            return null;
        }
        return new float[]{rect.left, rect.top, rect.right, rect.top, rect.right, rect.bottom, rect.left, rect.bottom};
    }

    /** Rotates the image to the given degrees (clockwise) and resets the crop window. */
    public void setRotatedDegrees(int degrees) {
        if (mBitmap == null) {
            return;
        }
        int delta = ((degrees - mDegreesRotated) % 360 + 360) % 360;
        if (delta != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(delta);
            Bitmap rotated = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
            mDegreesRotated = (mDegreesRotated + delta) % 360;
            setBitmap(rotated);
        }
    }

    /** Crops the image, sizes and compresses it and writes it to the uri on a background thread. */
    public void saveCroppedImageAsync(final Uri saveUri, final Bitmap.CompressFormat format, final int quality,
                                      final int reqWidth, final int reqHeight, final RequestSizeOptions options) {
        final Bitmap source = mBitmap;
        final RectF window = new RectF(mCropWindow);
        final float[] points = getCropPoints();
        final Rect cropRect = getCropRect();
        final int rotation = mDegreesRotated;
        final int sampleSize = mLoadedSampleSize;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Exception error = null;
                try {
                    if (source == null) {
                        throw new IllegalStateException("No image loaded");
                    }
                    Rect r = new Rect();
                    window.round(r);
                    r.intersect(0, 0, source.getWidth(), source.getHeight());
                    Bitmap cropped = Bitmap.createBitmap(source, r.left, r.top, Math.max(1, r.width()), Math.max(1, r.height()));
                    if (mOptions.cropShape == CropShape.OVAL) {
                        cropped = toOval(cropped);
                    }
                    cropped = resize(cropped, reqWidth, reqHeight, options);
                    OutputStream out = getContext().getContentResolver().openOutputStream(saveUri);
                    try {
                        cropped.compress(format, quality, out);
                    } finally {
                        if (out != null) {
                            out.close();
                        }
                    }
                } catch (Exception e) {
                    error = e;
                }
                final CropResult result = new CropResult(mImageUri, saveUri, error, points, cropRect, rotation, sampleSize);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnCropImageCompleteListener != null) {
                            mOnCropImageCompleteListener.onCropImageComplete(CropImageView.this, result);
                        }
                    }
                });
            }
        }).start();
    }

    private static Bitmap toOval(Bitmap bitmap) {
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawOval(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
        paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return out;
    }

    private static Bitmap resize(Bitmap bitmap, int reqWidth, int reqHeight, RequestSizeOptions options) {
        if (reqWidth <= 0 || reqHeight <= 0 || options == null
                || options == RequestSizeOptions.NONE || options == RequestSizeOptions.SAMPLING) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (options == RequestSizeOptions.RESIZE_EXACT) {
            return Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, true);
        }
        float scale = Math.min((float) reqWidth / w, (float) reqHeight / h);
        if (options == RequestSizeOptions.RESIZE_INSIDE && scale >= 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
    }

    /** The crop window in view coordinates. */
    private RectF windowOnView() {
        RectF rect = new RectF(mCropWindow);
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        matrix.mapRect(rect);
        return rect;
    }

    /** The factor from view pixels to bitmap pixels. */
    private float viewToBitmapScale() {
        float[] values = new float[9];
        getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X] != 0 ? 1f / values[Matrix.MSCALE_X] : 1f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || mCropWindow.isEmpty()) {
            return;
        }
        RectF rect = windowOnView();
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (mOptions.cropShape == CropShape.OVAL) {
            outside.addOval(rect, Path.Direction.CW);
        } else {
            outside.addRect(rect, Path.Direction.CW);
        }
        canvas.drawPath(outside, mBackgroundPaint);
        if (mOptions.cropShape == CropShape.OVAL) {
            canvas.drawOval(rect, mBorderPaint);
        } else {
            canvas.drawRect(rect, mBorderPaint);
        }
        if (mOptions.guidelines == Guidelines.ON || (mOptions.guidelines == Guidelines.ON_TOUCH && mTouching)) {
            float dx = rect.width() / 3;
            float dy = rect.height() / 3;
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(rect.left + dx * i, rect.top, rect.left + dx * i, rect.bottom, mGuidelinePaint);
                canvas.drawLine(rect.left, rect.top + dy * i, rect.right, rect.top + dy * i, mGuidelinePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchMode = hitTest(event.getX(), event.getY());
                mLastX = event.getX();
                mLastY = event.getY();
                mTouching = mTouchMode != TOUCH_NONE;
                if (mTouching) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    invalidate();
                }
                return mTouching;
            case MotionEvent.ACTION_MOVE:
                if (mTouchMode != TOUCH_NONE) {
                    float scale = viewToBitmapScale();
                    onDrag((event.getX() - mLastX) * scale, (event.getY() - mLastY) * scale);
                    mLastX = event.getX();
                    mLastY = event.getY();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchMode = TOUCH_NONE;
                mTouching = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private int hitTest(float x, float y) {
        RectF rect = windowOnView();
        float slop = TOUCH_SLOP_DP * getResources().getDisplayMetrics().density;
        boolean left = Math.abs(x - rect.left) < slop;
        boolean right = Math.abs(x - rect.right) < slop;
        boolean top = Math.abs(y - rect.top) < slop;
        boolean bottom = Math.abs(y - rect.bottom) < slop;
        if (left && top) {
            return TOUCH_CORNER_LT;
        } else if (right && top) {
            return TOUCH_CORNER_RT;
        } else if (left && bottom) {
            return TOUCH_CORNER_LB;
        } else if (right && bottom) {
            return TOUCH_CORNER_RB;
        } else if (rect.contains(x, y)) {
            return TOUCH_MOVE;
        }
        return TOUCH_NONE;
    }

    private void onDrag(float dx, float dy) {
        float minSide = Math.min(mBitmap.getWidth(), mBitmap.getHeight()) / 10f;
        RectF w = mCropWindow;
        switch (mTouchMode) {
            case TOUCH_MOVE:
                dx = Math.max(-w.left, Math.min(dx, mBitmap.getWidth() - w.right));
                dy = Math.max(-w.top, Math.min(dy, mBitmap.getHeight() - w.bottom));
                w.offset(dx, dy);
                return;
            case TOUCH_CORNER_LT:
                w.left = Math.min(w.left + dx, w.right - minSide);
                w.top = Math.min(w.top + dy, w.bottom - minSide);
                break;
            case TOUCH_CORNER_RT:
                w.right = Math.max(w.right + dx, w.left + minSide);
                w.top = Math.min(w.top + dy, w.bottom - minSide);
                break;
            case TOUCH_CORNER_LB:
                w.left = Math.min(w.left + dx, w.right - minSide);
                w.bottom = Math.max(w.bottom + dy, w.top + minSide);
                break;
            case TOUCH_CORNER_RB:
                w.right = Math.max(w.right + dx, w.left + minSide);
                w.bottom = Math.max(w.bottom + dy, w.top + minSide);
                break;
            default:
                return;
        }
        if (mOptions.fixAspectRatio) {
            // keep the ratio: the height follows the width, anchored at the corner opposite the dragged one
            float ratio = (float) mOptions.aspectRatioX / mOptions.aspectRatioY;
            float height = w.width() / ratio;
            if (mTouchMode == TOUCH_CORNER_LT || mTouchMode == TOUCH_CORNER_RT) {
                w.top = w.bottom - height;
            } else {
                w.bottom = w.top + height;
            }
        }
        clampCropWindow();
    }

    /** Keeps the crop window inside the image, shrinking it (with its ratio) when needed. */
    private void clampCropWindow() {
        RectF w = mCropWindow;
        float bw = mBitmap.getWidth();
        float bh = mBitmap.getHeight();
        if (w.width() > bw || w.height() > bh) {
            float scale = Math.min(bw / w.width(), bh / w.height());
            float cx = w.centerX();
            float cy = w.centerY();
            float hw = w.width() * scale / 2;
            float hh = w.height() * scale / 2;
            w.set(cx - hw, cy - hh, cx + hw, cy + hh);
        }
        if (w.left < 0) {
            w.offset(-w.left, 0);
        }
        if (w.top < 0) {
            w.offset(0, -w.top);
        }
        if (w.right > bw) {
            w.offset(bw - w.right, 0);
        }
        if (w.bottom > bh) {
            w.offset(0, bh - w.bottom);
        }
    }
}
