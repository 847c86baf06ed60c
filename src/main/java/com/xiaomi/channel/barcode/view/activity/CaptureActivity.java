package com.xiaomi.channel.barcode.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.base.log.MyLog;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.evteria.live.main.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.xiaomi.channel.barcode.view.component.ScannerMaskView;
import com.xiaomi.channel.base.BaseAppActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 扫一扫：相机预览帧或相册图片交给 ZXing 识别，识别出的内容以 key_bar_code_content 返回给调用方
 */
public class CaptureActivity extends BaseAppActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "CaptureActivity";

    public static final String KEY_BAR_CODE_CONTENT = "key_bar_code_content";

    private static final int REQUEST_CODE_PICK_IMAGE = 1301;

    private SurfaceView mPreviewView;
    private ScannerMaskView mScannerMaskView;
    private Camera mCamera;
    private boolean mSurfaceReady;
    private boolean mDecoding;
    private boolean mFinished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        BackTitleBar titleBar = $(R.id.title_bar);
        titleBar.getBackBtn().setText(R.string.scan_qr_code);
        titleBar.getBackBtn().setOnClickListener(v -> finish());
        titleBar.getRightTextBtn().setText(R.string.select_photo_from_phone);
        titleBar.getRightTextBtn().setOnClickListener(v -> pickImage());

        mPreviewView = $(R.id.preview_view);
        mPreviewView.getHolder().addCallback(this);
        mScannerMaskView = $(R.id.scanner_mask_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mScannerMaskView != null) {
            mScannerMaskView.destroy();
        }
    }

    private void openCamera() {
        if (mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            MyLog.warnWithTag(TAG, "open camera failed " + e);
        }
        if (mCamera == null) {
            ToastHelper2.showResId(R.string.camera_open_failed);
            return;
        }
        startPreview();
    }

    private void startPreview() {
        if (mCamera == null || !mSurfaceReady) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(mPreviewView.getHolder());
            mCamera.startPreview();
            mCamera.setOneShotPreviewCallback(this);
        } catch (IOException e) {
            MyLog.warnWithTag(TAG, "start preview failed " + e);
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
    }

    /**
     * 每次只解一帧，解不出再要下一帧
     */
    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {
        if (mDecoding || mFinished || data == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        mDecoding = true;
        Observable.fromCallable(() -> decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<String>bindUntilEvent())
                .subscribe(this::onDecoded, throwable -> {
                    mDecoding = false;
                    if (mCamera != null) {
                        mCamera.setOneShotPreviewCallback(this);
                    }
                });
    }

    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        final Uri uri = data.getData();
        Observable.fromCallable(() -> {
            Bitmap bitmap;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int maxSide = Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= maxSide) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                throw new IOException("not an image " + uri);
            }
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            return decode(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels));
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<String>bindUntilEvent())
                .subscribe(this::onDecoded, throwable -> {
                    MyLog.warnWithTag(TAG, "decode image failed " + throwable);
                    ToastHelper2.showResId(R.string.scan_code_failed);
                });
    }

    private void onDecoded(String content) {
        if (mFinished) {
            return;
        }
        mFinished = true;
        MyLog.infoWithTag(TAG, "decoded " + content);
        Intent intent = new Intent();
        intent.putExtra(KEY_BAR_CODE_CONTENT, content);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * @throws ReaderException 图中没有可识别的码
     */
    static String decode(LuminanceSource source) throws ReaderException {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        return result.getText();
    }
}
