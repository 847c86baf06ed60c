/*
 * Runs a QR code scanner screen: once the surface exists, the camera is opened on a background
 * task, turned for portrait display, given a preview size and started, then an autofocus loop
 * hands one preview frame at a time to a background decode task. Results from the camera or from a
 * picked gallery image follow the same path: group codes may trigger a network join request, user
 * and group ids open a profile or group screen, links on the listed hosts open in the in-app web
 * view, and other text or links go to a confirmation dialog. The camera, the decode tasks and the
 * reader are shared state across these steps. Tasks are cancelled on pause, and the camera is
 * released when the surface goes away or the activity is destroyed.
 */
package com.xiaomi.channel.barcodescanner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.biz.MucInfoBiz;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.imagecache.reader.BitmapReader;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.ui.muc.MucSettingActivity;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.namecard.NewVipProfileActivity;
import com.xiaomi.channel.namecard.utils.PhotoController;
import com.xiaomi.channel.namecard.utils.UserProfileUtils;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.pojo.MucInfo;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.basev6.DoudouViewV6;
import com.xiaomi.channel.utils.MucInfoUtils;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.webview.activity.MLWebViewActivity;
import com.xiaomi.network.HttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the surface callback in onResume, so surfaceCreated starts the camera and
 * surfaceDestroyed releases it.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {

    private static final String TAG = "CaptureActivity";

    /**
     * Bounds, as width times height, on the preview sizes adjustCameraPreviewSize prefers; a size
     * equal to either bound is accepted.
     */
    private static final int MIN_PREVIEW_PIXELS = 240 * 320; // small screen
    private static final int MAX_PREVIEW_PIXELS = 800 * 480; // large/HD screen
    /**
     * Overlay that plays the scan-line animation from onResume until onDestroy clears it.
     */
    private ImageView mScanIv;

    private Animation mAnimationScan;

    private TextView mTitle;

    private DoudouViewV6 mMyBarCodeBtn;
    private DoudouViewV6 mGalleryBtn;

    /**
     * Opens the local photo picker; onActivityResult reads the picked path from the selected_photo
     * extra.
     */
    public PhotoController photoController;

    
    /**
     *  The Camera instance.
     */
    protected Camera mCamera = null;

    /**
     * 用于显示视频.
     */
    SurfaceView mSurfaceView = null;

    /**
     * The width of preview returned by Camera.
     */
    protected int mCameraWidth = -1;

    /**
     * The height of preview returned by Camera.
     */
    protected int mCameraHeight = -1;

    /**
     * The width of screen.
     */
    protected int mScreenWidth = -1;
    
    /**
     * The height of screen.
     */
    protected int mScreenHeight = -1;

    /**
     * Opens the camera off the main thread; kept so onPause can cancel it while it runs.
     */
    AsyncTask<SurfaceHolder, Void, Camera> initCameraTask = null;

    /**
     * Decodes one camera frame; replaced on every frame and dropped by stopDecodingTask.
     */
    protected AsyncTask<Void, Void, Pair<String, String>> mDecodingTask = null;

    /**
     * Decodes one picked image; replaced on each pick and dropped by stopGalleryDecodingTask.
     */
    protected AsyncTask<Void, Void, Pair<String, String>> mGalleryDecodingTask = null;

    /**
     * Releases the camera off the main thread. A new instance is made on each onResume, and
     * releaseCamera runs it only while it is still pending, so one instance releases at most once.
     */
    protected AsyncTask<Void, Void, Void> mReleaseCameraTask = null;
    
    /**
     * Created lazily and shared by the camera and gallery decoders; onCreate sets its hints, and
     * it is reset after each camera decode and on each resume.
     */
    private MultiFormatReader mMultiFormatReader = null;
    protected MultiFormatReader getMultiFormatReader() {
        if (mMultiFormatReader == null) {
            mMultiFormatReader = new MultiFormatReader();
        }
        return mMultiFormatReader;
    }
    
    /**
     * Decode hints built in onCreate: only QR codes, with bytes read as ISO-8859-1.
     */
    private Map<DecodeHintType, Object> hints;
    private ArrayList<BarcodeFormat> formats;

    /**
     * Called when a preview frame is available.
     * The frame is decoded in a background task.
     */
    final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        // Runs for the single frame armed by setOneShotPreviewCallback. Any earlier decode task is
        // dropped before the frame bytes go to a new background task.
        public void onPreviewFrame(byte[] data, Camera camera) {
            final byte[] buffer = data;
            stopDecodingTask();
            mDecodingTask = new AsyncTask<Void, Void, Pair<String, String>>() {
                // Set when a failed group join has already shown its own message, so the generic
                // not-found toast is skipped.
                boolean isAlreadyToast = false;
                
                @Override
                protected Pair<String, String> doInBackground(Void... params) {
                    // Raw frames keep the sensor's landscape layout, and the swapped fields hold
                    // the preview width and height in that order: for a 640x480 preview
                    // mCameraHeight is 640 and mCameraWidth is 480, so decode gets 640 by 480.
                    Pair<String, String> result = decode(buffer, mCameraHeight, mCameraWidth);
                    // A first part ending in .group marks a group code whose second part carries
                    // the group details. Such a result survives only if the details parse to a
                    // group id and the user is already a member or the join request succeeds;
                    // otherwise it becomes null.
                    if (result != null && !TextUtils.isEmpty(result.first) && result.first.endsWith(".group")) {
                        if (TextUtils.isEmpty(result.second)) {
                            result = null;
                        } else {
                            String groupInfo = result.second;
                            // When the id appears in the details, its '#'-prefixed form is
                            // stripped before parsing.
                            if (groupInfo.contains(result.first)) {
                                groupInfo = groupInfo.replace("#"+result.first, "");
                            }
                            GenerateBarcodeTask.GroupBarcodeInfo groupBarcodeInfo = GenerateBarcodeTask.GroupBarcodeInfo.parseGroupBarcodeInfo(groupInfo);
                            if (groupBarcodeInfo != null && !TextUtils.isEmpty(groupBarcodeInfo.groupId)) {
                                MucInfo mucInfo = MucInfoBiz.queryMucInfo(groupBarcodeInfo.groupId);
                                // The join request is sent only when the group is unknown locally
                                // or the user is not in it; it blocks, and runs here on the
                                // background thread.
                                if (mucInfo == null || !MucInfoUtils.isMeInMuc(mucInfo)) {
                                    String mUuid = MLAccount.getInstance().getUUID();
                                    boolean joinGroupResult = joinGroupFromBarcode(CaptureActivity.this,
                                             mUuid, groupBarcodeInfo.groupId, groupBarcodeInfo.qrcode);
                                    if (!joinGroupResult) {
                                        isAlreadyToast = true;
                                        result = null;
                                    }
                                }
                            } else {
                                result = null;
                            }
                        }
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(Pair<String, String> result) {
                    // A null result restarts autofocus, whose success callback arms the next
                    // frame, so scanning goes on until something decodes.
                    if (result == null) {
                        if (mCamera != null) {
							mCamera.autoFocus(autoFocusCallback);
						}
                        if(!isAlreadyToast) {
                            ToastUtils.showToast(CaptureActivity.this, R.string.barcode_not_found);
                        }
                    } else {
                        String uuid = result.first;
                        String encodedText = result.second;
                        // A non-empty id wins over the text: it opens a profile or group screen
                        // and closes the scanner.
                        if (!TextUtils.isEmpty(uuid)) {
                            jumpToNamecard(uuid);
                            finish();
                        } else if (!TextUtils.isEmpty(encodedText)) {
                            // Links on the listed hosts open directly; anything else asks the user
                            // first.
                            if (!autoOpenUrl(encodedText)) {
                                showOpenConfirmDialog(encodedText);
                            }
                        } else if (mCamera != null) {
							mCamera.autoFocus(autoFocusCallback);
						}
                    }
                }
            };
            AsyncTaskUtils.exeNetWorkTask(mDecodingTask);
        }
    };
    
    /**
     * Drives the scan loop: a successful focus arms one preview frame for previewCallback, and a
     * failed focus retries. Nothing happens once mCamera is null, which ends the loop after
     * release.
     */
    final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        public void onAutoFocus(boolean success, Camera camera) {
            if (mCamera != null) {
                if (success) {
                    // decode here
                    mCamera.setOneShotPreviewCallback(previewCallback);
                } else {
                    // retry auto focus
                    mCamera.autoFocus(autoFocusCallback);
                }
            }
        }
    };

    /**
     * Cancels the frame decode only while it runs; a pending or finished task is just dropped.
     * Clearing the field lets the next frame start a fresh task.
     */
    protected void stopDecodingTask() {
        if (mDecodingTask != null) {
            AsyncTask.Status status = mDecodingTask.getStatus();
            if (AsyncTask.Status.RUNNING == status) {
                mDecodingTask.cancel(true);
            }
            mDecodingTask = null;
        }
    }

    /**
     * Same rule as stopDecodingTask, for the gallery decode.
     */
    protected void stopGalleryDecodingTask() {
        if (mGalleryDecodingTask != null) {
            AsyncTask.Status status = mGalleryDecodingTask.getStatus();
            if (AsyncTask.Status.RUNNING == status) {
                mGalleryDecodingTask.cancel(true);
            }
            mGalleryDecodingTask = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.barcode_capture);

        // Both a camera and autofocus are needed, since the scan loop waits on focus callbacks.
        // Without either, a message is shown and the method returns before hints, views and
        // buttons are set up.
        boolean notSupported = false;
        notSupported |= (false == getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA));
        notSupported |= (false == getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS));
        
        if (notSupported) {
            Toast.makeText(this, R.string.gif_not_support_camera_msg, Toast.LENGTH_SHORT).show();
            return;
        }
        
        // The reader will look only for QR codes and read their bytes as ISO-8859-1.
        hints = new HashMap<DecodeHintType, Object>();
    	formats = new ArrayList<BarcodeFormat>();
    	formats.add(BarcodeFormat.QR_CODE);
    	hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
    	hints.put(DecodeHintType.CHARACTER_SET, "ISO-8859-1");
    	getMultiFormatReader().setHints(hints);
        
        MiliaoStatistic.recordAction(this, 4108);
        
        View backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        mScanIv = (ImageView) findViewById(R.id.barcode_scanning_iv);
        mAnimationScan = AnimationUtils.loadAnimation(this, R.anim.anim_scan_barcode);
        mTitle = (TextView) findViewById(R.id.titlebar_title);
        // Text size tables are initialised before they are indexed by the current font size.
        TextSizeUtils.initCurrentTextSizeFromSp(GlobalData.app());
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                TextSizeUtils.sMainTabTextSize[TextSizeUtils.sCurrentFontSize]);

        mMyBarCodeBtn = (DoudouViewV6) this.findViewById(R.id.my_barcode);
        // Both buttons keep their colour when pressed and show white labels.
        mMyBarCodeBtn.isChangeColorPressed = false;
        mMyBarCodeBtn.getDoudouNameTv().setTextColor(getResources().getColor(R.color.white));
        mMyBarCodeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Intent intent = new Intent();
                // Opens the barcode generator for the signed-in user, whose account id is parsed
                // as a long.
                Buddy buddy = new Buddy(0, Long.valueOf(MLAccount.getInstance().getUUID()));
                intent.putExtra("extra_be", buddy);
                intent.setClass(CaptureActivity.this, GenBarcodeActivity.class);
                startActivity(intent);
            }
        });
        
        this.photoController = new PhotoController(this);
        
        mGalleryBtn = (DoudouViewV6) this.findViewById(R.id.my_gallery);
        mGalleryBtn.isChangeColorPressed = false;
        mGalleryBtn.getDoudouNameTv().setTextColor(getResources().getColor(R.color.white));
        mGalleryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The picked image is decoded later in onActivityResult.
                photoController.pickLocalPhoto();
            }
        });
    }

    @Override
    protected boolean isDoSetStausBar() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyLog.v(TAG + " onResume ");

        // A fresh release task each resume, since an AsyncTask runs only once; releaseCamera
        // checks that it is still pending.
        mReleaseCameraTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                if (mCamera != null) {
                    mCamera.release();
                    mCamera = null;
                }
                return null;
            }

        };
        
        // The surface view is built once. On first build mScreenWidth and mScreenHeight are still
        // -1, which as layout sizes means match parent, so it fills the root until
        // adjustCameraPreviewSize resizes it.
        if (mSurfaceView == null) {
            mSurfaceView = new SurfaceView(this);
            mSurfaceView.setMinimumWidth(mScreenWidth);
            mSurfaceView.setMinimumHeight(mScreenHeight);
            FrameLayout root = (FrameLayout) findViewById(R.id.root);
            root.addView(mSurfaceView, mScreenWidth, mScreenHeight);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mSurfaceView.getLayoutParams();
            params.gravity = Gravity.CENTER;
            mSurfaceView.setLayoutParams(params);
            // Adjust the z-order of two views.
            View viewFinder = findViewById(R.id.viewfinder);
            // Keeps the viewfinder overlay above the newly added surface.
            root.bringChildToFront(viewFinder);

            SurfaceHolder surfaceHolder = mSurfaceView.getHolder();
            surfaceHolder.addCallback(this);
            // Push buffers is the surface type older Android versions need for camera preview.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);            
        }
        // Clears any state left in the reader by earlier decodes.
        getMultiFormatReader().reset();
		if (mScanIv != null) {
			mScanIv.setImageResource(R.drawable.barcode_caputre_viewfinder_scanning);
			if (mAnimationScan != null) {
				mScanIv.startAnimation(mAnimationScan);
			}
		}
   }
    
    /**
     * Blocks on the request; both callers run it from a background task. Returns true when the
     * reply has result ok or code 0. Any other reply shows its reason, or else its description, as
     * a toast; an empty reply or invalid JSON gives false.
     */
    public boolean joinGroupFromBarcode(Context context, String uuid, String gid, String barcode) {
		boolean joinResult = false;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uuid", uuid));
		params.add(new BasicNameValuePair("gid", gid));
		params.add(new BasicNameValuePair("code", barcode));
        try {
			// The uuid and gid go into the URL template and also into the posted form, along with
			// the code.
			String url = String.format(XMConstants.JOIN_GROUP_FORM_BARCODE, uuid, gid);
			String res = HttpHelper.httpRequest(
					GlobalData.app(),url,
					params, new HttpV3PostProcessorMilink(), true);
			if (TextUtils.isEmpty(res)) {
				return joinResult;
			}
			JSONObject resObj = new JSONObject(res);
			if (resObj.optString("result").equalsIgnoreCase("ok")
				|| resObj.optInt("code") == 0) {
				joinResult = true;
			} else {
				String reason = resObj.optString("reason");
				if (TextUtils.isEmpty(reason)) {
					reason = resObj.optString("description");
				}
				if (!TextUtils.isEmpty(reason)) {
					ToastUtils.showToast(context, reason);
				}
			}
		} catch (JSONException e) {
			MyLog.e(e);
		}
		return joinResult;
	}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            ArrayList<String> selectedSet = data.getStringArrayListExtra("selected_photo");
            // Only a single picked image is decoded; other counts are ignored.
            if(selectedSet.size() == 1) { // 只处理一张
                final String imagePath = selectedSet.get(0);
                stopGalleryDecodingTask();
                mGalleryDecodingTask = new AsyncTask<Void, Void, Pair<String, String>>() {
                    // Same role as in the camera task: skips the generic toast after a failed join
                    // has shown its own.
                    boolean isAlreadyToast = false;
                    
                    @Override
                    protected Pair<String, String> doInBackground(Void... params) {
                        
                        // A bounds-only pass reads the image size without loading pixels, to pick
                        // a sample size.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(imagePath, options);
                        options.inJustDecodeBounds = false;
                        
                        // Aims for a decoded height near 200 pixels: a 1000-pixel-high image gives
                        // 1000 / 200 = 5, while heights under 200 give 0, raised to 1 for no
                        // scaling.
                        int scale = (int) (options.outHeight / (float) 200);
                        if (scale <= 0) {
                            scale = 1;
                        }
                        options.inSampleSize = scale;
                        
                        Bitmap bMap = BitmapReader.decodeBmpFromFile(imagePath, options);
                        if (bMap == null) {
                            return null;
                        }
                        
                        Result rawResult = null;

                        // ARGB pixels feed an RGB luminance source, unlike camera frames, which
                        // are already YUV.
                        int[] intArray = new int[bMap.getWidth()*bMap.getHeight()];  
                        bMap.getPixels(intArray, 0, bMap.getWidth(), 0, 0, bMap.getWidth(), bMap.getHeight());
                        LuminanceSource source = new RGBLuminanceSource(bMap.getWidth(), bMap.getHeight(), intArray);
                        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));

                        try{
                        // A not-found failure leaves rawResult null, which is then passed on to
                        // extractUuidFromRawResult.
                        rawResult = getMultiFormatReader().decodeWithState(binaryBitmap);
                        } catch (NotFoundException e) {
                            ToastUtils.showToast(CaptureActivity.this, R.string.barcode_not_found);
                        }
                        Pair<String, String> result = BarCodeUtils.extractUuidFromRawResult(rawResult);
                        // Same group handling as the camera path, including the blocking join
                        // request.
                        if (result != null && !TextUtils.isEmpty(result.first) && result.first.endsWith(".group")) {
                            if (TextUtils.isEmpty(result.second)) {
                                result = null;
                            } else {
                                String groupInfo = result.second;
                                if(groupInfo.contains(result.first)) {
                                    groupInfo = groupInfo.replace("#"+result.first, "");
                                }
                                
                                GenerateBarcodeTask.GroupBarcodeInfo groupBarcodeInfo = GenerateBarcodeTask.GroupBarcodeInfo.parseGroupBarcodeInfo(groupInfo);
                                if (groupBarcodeInfo != null && !TextUtils.isEmpty(groupBarcodeInfo.groupId)) {
                                    MucInfo mucInfo = MucInfoBiz.queryMucInfo(groupBarcodeInfo.groupId);
                                    if(mucInfo == null || !MucInfoUtils.isMeInMuc(mucInfo)) {
                                        String mUuid = MLAccount.getInstance().getUUID();
                                        boolean joinGroupResult = joinGroupFromBarcode(CaptureActivity.this, mUuid, groupBarcodeInfo.groupId,
                                                groupBarcodeInfo.qrcode);
                                        if (!joinGroupResult) {
                                            isAlreadyToast = true;
                                            result = null;
                                        }
                                    }
                                } else {
                                    result = null;
                                }
                            }
                        }
                        
                        return result;
                    }

                    @Override
                    protected void onPostExecute(Pair<String, String> result) {
                        // Unlike the camera path, a failure here does not restart autofocus.
                        if (result == null) {
                            if(!isAlreadyToast) {
                                ToastUtils.showToast(CaptureActivity.this, R.string.barcode_not_found);
                            }
                        } else {
                            String uuid = result.first;
                            String encodedText = result.second;
                            if (!TextUtils.isEmpty(uuid)) {
                                jumpToNamecard(uuid);
                                finish();
                            } else if (!TextUtils.isEmpty(encodedText)) {
                                if (!autoOpenUrl(encodedText)) {
                                    showOpenConfirmDialog(encodedText);
                                }
                            } 
                        }
                    }
                };
                AsyncTaskUtils.exeNetWorkTask(mGalleryDecodingTask);
            }
        }
    }

    
    @Override
    protected void onPause() {
        super.onPause();
        // Stops camera opening while it runs, then both decode tasks.
        if(initCameraTask != null) {
            AsyncTask.Status status = initCameraTask.getStatus();
            if (AsyncTask.Status.RUNNING == status) {
                initCameraTask.cancel(true);
            }        
            initCameraTask = null;    
        }
        stopDecodingTask();
        stopGalleryDecodingTask();
    }

    @Override
    protected void onDestroy() {
        // The camera is released here as well as in surfaceDestroyed; the pending check in
        // releaseCamera keeps a second call from running the task again.
        super.onDestroy();
        if (mScanIv != null) {
            mScanIv.clearAnimation();
        }
        releaseCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Opens the camera only if none is held, using the activity's own surface holder.
        if (mCamera == null) {
            initCamera(mSurfaceView.getHolder());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Drops the frame decode and releases the camera whenever the surface goes away.
        stopDecodingTask();
        releaseCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
        // Nothing to do here.
    }

    @SuppressLint("NewApi")
    protected void adjustCamera4PortraitDisplay() {
        // API level 8 and up rotates the preview by 90 degrees for portrait, ignoring failures;
        // older versions set the portrait orientation parameter instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            try {
                mCamera.setDisplayOrientation(90);
            } catch (Exception e) {
                // ignore
            }
        }
        else {
            Camera.Parameters p = mCamera.getParameters();
            p.set("orientation", "portrait");
            mCamera.setParameters(p);
        }
    }

    protected void adjustCameraPreviewSize() {
        Camera.Parameters p = mCamera.getParameters();
        List<Camera.Size> supportedSizes = p.getSupportedPreviewSizes();
        
        // Choose the biggest preview size whose pixels are between MIN and MAX.
        int maxPixels = MIN_PREVIEW_PIXELS - 1;
        // Tracking starts one below the minimum, so the first size in range always replaces this
        // default; if none is in range, the first supported size is kept. Example: with 1280x720,
        // 800x480, 640x480 and 320x240 supported, 1280x720 (921600 pixels) is over the cap and
        // 800x480 (384000) is the largest in range, so it is chosen.
        Camera.Size optimalSize = supportedSizes.get(0);
        for (Camera.Size s : supportedSizes) {
            int pixels = s.width * s.height;
            if (pixels >= MIN_PREVIEW_PIXELS && pixels <= MAX_PREVIEW_PIXELS) {
                if (pixels > maxPixels) {
                    maxPixels = pixels;
                    optimalSize = s;
                }
            }
        }
        p.setPreviewSize(optimalSize.width, optimalSize.height);
        mCamera.setParameters(p);
        
        // Fit the size of SurfaceView to the aspect ratio of preview image.
        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        float ratio = (float) screenWidth / screenHeight;
        
        // Preview sizes are landscape while the screen is portrait, so width and height swap here:
        // an 800x480 preview gives mCameraWidth 480 and mCameraHeight 800.
        mCameraWidth = optimalSize.height;
        mCameraHeight = optimalSize.width;
        float cameraRatio = (float) mCameraWidth / mCameraHeight;
        // Fits the surface inside the screen at the preview's ratio. Example: a 1080x1920 screen
        // has ratio 0.5625 and a 480/800 preview 0.6, which is not smaller, so the width stays
        // 1080 and the height becomes 1080 / 0.6 = 1800.
        if (cameraRatio < ratio) {
            mScreenHeight = screenHeight;
            mScreenWidth = (int) (mScreenHeight * cameraRatio);
        } else {
            mScreenWidth = screenWidth;
            mScreenHeight = (int) (mScreenWidth / cameraRatio);
        }
        // Resizes the surface if it exists; onResume also uses these sizes when it builds the
        // surface.
        if (mSurfaceView != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mSurfaceView.getLayoutParams();
            params.width = mScreenWidth;
            params.height = mScreenHeight;
            mSurfaceView.setLayoutParams(params);
        }
    }
    
    /**
     * Body of decoding logic.
     * @param yuv420sp         The byte array of yuv420sp format preview image.
     * @param width            The width of preview image.
     * @param height           The height of preview image.
     * @return                 The decoding result.
     */
    protected Pair<String, String> decode(byte[] yuv420sp, int width, int height) {
        Pair<String, String> uuid = null;
        // The whole frame is the crop area with no horizontal flip, and the leading width times
        // height bytes are read as luminance.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(yuv420sp,
               width, height, 0, 0, width, height, false);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        
        Result rawResult = null;
       
        try{
            // Any reader failure leaves rawResult null; the reader is reset either way so no state
            // carries into the next frame.
            rawResult = getMultiFormatReader().decodeWithState(bitmap);
        }catch (ReaderException re) {
            // continue
        }finally {
            getMultiFormatReader().reset();             
        }
        uuid = BarCodeUtils.extractUuidFromRawResult(rawResult);
        return uuid;
    }

    private void releaseCamera() {
        // Runs only when a camera is held and this resume's release task has not started. The
        // preview callback is cleared and the preview stopped on this thread, while release and
        // clearing mCamera happen in the background task.
        if (mCamera != null && mReleaseCameraTask.getStatus() == AsyncTask.Status.PENDING) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            // Release the camera in a background task.
            AsyncTaskUtils.exe(0, mReleaseCameraTask);
        }
    }

    private void copyToClipboard(CharSequence str) {
        CommonUtils.copyToClipboard(str, false);
    }

    /**
     * Returns true only for a valid URL whose host ends with one of the listed domain suffixes, in
     * all-lower or all-upper case; such a link opens in the in-app web view with no prompt.
     */
    private boolean autoOpenUrl(final String encodedText) {
        boolean hasOpened = false;
        if (CommonUtils.isValidUrl(encodedText)) {
            Uri uri = Uri.parse(encodedText);
            String host = uri.getHost();
            if (!TextUtils.isEmpty(host) 
                    && (host.endsWith(".xiaomi.com") || host.endsWith(".XIAOMI.COM") 
                    || host.endsWith(".mi.com") || host.endsWith(".MI.COM"))) {
                MLWebViewActivity.openNewWindowUrl(GlobalData.app(), encodedText);
                hasOpened = true;
            }
        }
        return hasOpened;
    }

    /**
     * Valid URLs get an open-link dialog whose OK views the link through an external intent; other
     * text gets a dialog whose OK copies it. Either OK closes the scanner.
     */
    private void showOpenConfirmDialog(final String encodeText) {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        DialogInterface.OnClickListener okBtnClickListener = null;
        int okBtnStringId = R.string.ok_button;
        if (CommonUtils.isValidUrl(encodeText)) {
            builder.setTitle(R.string.open_url_dialog_title);
            builder.setMessage(getString(R.string.open_url_dialog_content, encodeText));
            okBtnClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MiliaoStatistic.recordAction(CaptureActivity.this, 4109);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(encodeText));
                    startActivity(intent);
                    finish();
                }
            };
        } else {
            builder.setTitle(R.string.open_text_dialog_title);
            builder.setMessage(getString(R.string.open_text_dialog_content, encodeText));
            okBtnClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MiliaoStatistic.recordAction(CaptureActivity.this, 4110);
                    copyToClipboard(encodeText);
                    finish();
                }
            };
            okBtnStringId = R.string.open_text_dialog_ok_btn;
        }

        // Dismissal restarts preview and autofocus, resuming the scan loop halted below.
        builder.setDismissCallback(new MyAlertDialog.DismissCallback() {
            @Override
            public void beforeDismissCallBack() {
            }

            @Override
            public void afterDismissCallBack() {
                if (mCamera != null) {
                    mCamera.startPreview();
                    mCamera.autoFocus(autoFocusCallback);
                }
            }
        });

        builder.setPositiveButton(okBtnStringId, okBtnClickListener);
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
        // Preview stops once the dialog is up, halting scanning while the user decides.
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    /**
     * Shown when no camera could be opened; OK closes the scanner.
     */
    private void showOpenCameraExceptionDialog() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setTitle(R.string.open_camera_exception_dialog_title);
        builder.setMessage(R.string.open_camera_exception_dialog_content);
        builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.show();
    }

    /**
     * Camera.open runs on a background task, and the result is set up on the main thread in order:
     * orientation, then preview size, then preview start, so the size is set before the preview
     * runs.
     */
    private void initCamera(SurfaceHolder holder) {
        initCameraTask = new AsyncTask<SurfaceHolder, Void, Camera>() {
            SurfaceHolder holder;
            
            @Override
            protected Camera doInBackground(SurfaceHolder... params) {
                // Releases any camera still held before opening a new one.
                if (mCamera != null) {
                    mCamera.release();
                    mCamera = null;
                }
                this.holder = params[0];
                try {
                    // An open failure is logged and leaves mCamera null, which leads to the error
                    // dialog.
                    mCamera = Camera.open();
                } catch (Exception e) {
                    MyLog.e(e);
                }
                return mCamera;
            }
            
            @Override
            protected void onPostExecute(Camera result) {
                if (result != null) {
                    adjustCamera4PortraitDisplay();
                    adjustCameraPreviewSize();
                    startCamera(holder);
                } else {
                    showOpenCameraExceptionDialog();
                }
            }
        };
        AsyncTaskUtils.exe(0, initCameraTask, holder);
    }

    /**
     * Binds the preview to the surface, starts it and fires the first autofocus, which begins the
     * scan loop. A missing camera or a failure while binding or starting closes the activity.
     */
    protected void startCamera(SurfaceHolder holder) {
        try {
            if (mCamera != null) {
                mCamera.setPreviewDisplay(holder);
                mCamera.startPreview();
                mCamera.autoFocus(autoFocusCallback);
            } else {
                MyLog.v("mCamera is null.");
                finish();
            }
        } catch (IOException e) {
            MyLog.e("Init camera failed.", e);
            finish();
        } catch (RuntimeException e) {
            MyLog.e("Start camera failed.", e);
            finish();
        }
    }
    
    /**
     * True for a numeric id in the fixed values and ranges here, otherwise the answer comes from
     * UserProfileUtils.isVipId; a non-numeric id is logged and gives false.
     */
    public static boolean isVipUuid(String uuid) {
        boolean bret = false;
        try {
            long id = Long.valueOf(uuid);
            //see UserProfileUtils.isVipId()
            if (id==114 || id==117 || id==200 || id==201 || id==202 || id==203 ||  id==300 ||id==911 || id==999
                    || (id >= 800200 && id <= 800799) || (id >= 800801 && id <= 800999)) {
                bret = true;
            } else {
                bret = false;
            }
            if (!bret) {
                bret = UserProfileUtils.isVipId(id);
            }
        } catch (NumberFormatException e) {
            MyLog.e(e);
        }
        return bret;
    }
    
    /**
     * Ids ending in .muc or .group open group settings, with the mucType extra true only for
     * .group. Other ids open the vip profile when isVipUuid says so, else the normal user profile.
     * An empty id does nothing.
     */
    private void jumpToNamecard(String uuid) {
        if (!TextUtils.isEmpty(uuid)) {
            if (uuid.endsWith(".muc") || uuid.endsWith(".group")) {
                MiliaoStatistic.recordAction(CaptureActivity.this, 4180);
                Intent intent = new Intent();
                intent.setClass(CaptureActivity.this, MucSettingActivity.class);
                intent.putExtra("group_Id", uuid);
                intent.putExtra("mucType", uuid.endsWith(".group"));
                intent.putExtra("code", "Union_qrcode");
                startActivity(intent);
            } else {
                if (CaptureActivity.isVipUuid(uuid)) {
                    Intent intent = new Intent(CaptureActivity.this, NewVipProfileActivity.class);
                    intent.putExtra("account", uuid);
                    intent.putExtra("nickname", JIDUtils.getFullSmtpName(uuid));
                    intent.putExtra("extra_avatar_url", "");
                    intent.putExtra("vip_refer", "Vip_qrcode");
					intent.putExtra("account_type", 2);
                    // Clears activities above an existing profile screen and starts it in a new
                    // task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {    
                    MiliaoStatistic.recordAction(CaptureActivity.this, 4181);
                    UserProfileFactory.startUserProfile(CaptureActivity.this, JIDUtils.getFullSmtpName(uuid), "sch_qr2");
                }
            }
        }
    }
}
