/*
 * Lets the user preview color effects on one image file and optionally save the result, returning
 * a result code to the caller. onCreate verifies the Image360 SDK, loads the effect names and
 * codes, and sets up the single-page image view and the effect strip. It also wires up the title
 * bar and buttons. The adapter's first getView loads the image into srcBitmap and hands its pixels
 * to the SDK, and only then is the filter button enabled. Tapping a strip item runs the SDK in the
 * background for that effect and swaps effectBitmap, which the adapter draws on refresh, while the
 * done button writes effectBitmap to disk off the main thread before finishing.
 */
package com.xiaomi.channel.imagefilter;

import Pinguo.Android.SDK.Image360JNI;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.common.controls.ImageViewer.ImageNavigatorView;
import com.xiaomi.channel.image.gifimage.MultiTouchView;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.imagecache.image.ThumbnailImage;
import com.xiaomi.channel.common.titlebar.TextTitleBar;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.StatisticUtils;
import com.xiaomi.channel.common.utils.SystemUtils;
import com.base.log.MyLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageFilterActivity extends BaseActivity {

    /**
     * Keys read from the launching intent: a memory-cache key for a placeholder thumbnail, an
     * optional output path that replaces the source path when saving, and whether the delete
     * button appears (default true). The source path itself comes from the intent's data URI.
     */
    public static final String EXTRA_THUMBNAIL_KEY = "extra_thumbnail_key";
    public static final String EXTRA_SAVE_FILE_PATH = "extra_save_file_path";
    public static final String EXTRA_SHOW_DELETE_BTN = "extra_show_delete_btn";

    /**
     * Result extra: true when the user pressed delete, false when they pressed done; cancel
     * returns RESULT_CANCELED with no data.
     */
    public static final String RESULT_IS_DELETED = "result_is_deleted";

    private FullImageAdapter fullImageAdapter;

    private ImageNavigatorView fullImageGallery;

    private boolean isFilterShown = false;

    private ImageView filterBtn;
    private ImageView deleteBtn;

    private TextTitleBar titleBar;

    private Image360JNI imageSDK;
    private Bitmap srcBitmap;
    /**
     * Bitmap currently shown. While the original is selected it is the same object as srcBitmap;
     * otherwise it is a separate bitmap built from SDK output, recycled when the next effect
     * replaces it.
     */
    private Bitmap effectBitmap;
    private String imagePath;
    private String saveFilePath;

    private LinearLayout effectContainer;
    /**
     * Parallel arrays for the effect strip: strip item k (k of 1 or more) uses nameArr[k-1],
     * effectStr[k-1] as the SDK effect code and effectThumbResIds[k-1]. Item 0 is the original,
     * drawn with srcName and srcThumbResId.
     */
    private String[] effectStr;
    private String[] nameArr;
    private int[] effectThumbResIds;

    private String srcName;
    private int srcThumbResId;

    private Bitmap thumbnailBitmap;

    /**
     * Index of the selected strip item, 0 meaning the original image; it also decides whether
     * anything is written on save.
     */
    private int currentPostion = 0;

    /**
     * Becomes true only in the load callback, after srcBitmap is set and handed to the SDK; from
     * then on the adapter draws effectBitmap instead of starting a load.
     */
    private boolean inited = false;

    private ImageWorker imageWorker;

    private View deleteContainer;

    private View filterView;

    private boolean showDeleteBtn = true;

    private static final String IMAGE360SDK_KEY = "YOUR_IMAGE360_SDK_KEY";

    private static final int MAX_BITMAP_SIZE = 1000000;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the image worker so pending loads do not keep running against the finished
        // activity.
        imageWorker.stop();
    }

    @Override
    protected boolean isDoSetStausBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The SDK object must exist before any effect click or adapter callback uses imageSDK.
        initJNI();

        nameArr = getResources().getStringArray(R.array.effect_name);
        effectStr = getResources().getStringArray(R.array.effect_str);
        effectThumbResIds = new int[] {R.drawable.filter_2, R.drawable.filter_3,
                R.drawable.filter_4,
                R.drawable.filter_5, R.drawable.filter_6,
                R.drawable.filter_7, R.drawable.filter_8, R.drawable.filter_9};

        srcName = getString(R.string.source_pic);
        srcThumbResId = R.drawable.filter_1;

        setContentView(R.layout.image_filter_activity);
        fullImageGallery = (ImageNavigatorView) findViewById(
                R.id.full_image_gallery);
        // The adapter is created before init() because init() calls notifyDataSetChanged on it.
        fullImageAdapter = new FullImageAdapter(this);
        fullImageGallery.setAdapter(fullImageAdapter);

        deleteBtn = (ImageView) findViewById(R.id.btn_delete);
        filterBtn = (ImageView) findViewById(R.id.btn_filter);
        deleteContainer = findViewById(R.id.delete_container);
        filterView = findViewById(R.id.filter_area);
        effectContainer = (LinearLayout) findViewById(R.id.effect_item_container);

        // The worker and its cache must be ready before init(), which reads the placeholder
        // thumbnail from that cache.
        imageWorker = new ImageWorker(this);
        imageWorker.setImageFadeIn(false);
        imageWorker.setImageCache(
                ImageCacheManager.get(getBaseContext(), "common_image_cache_2"));

        // init() sets showDeleteBtn, so it has to run before the visibility check below.
        init();

        refreshFilter();

        if (!showDeleteBtn) {
            deleteContainer.setVisibility(View.GONE);
        } else {
            deleteBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent resultData = new Intent();
                    resultData.putExtra(RESULT_IS_DELETED, true);
                    setResult(RESULT_OK, resultData);
                    finish();
                }
            });
        }

        filterBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatisticUtils.recordAction(ImageFilterActivity.this,
                        5049);

                if (isFilterShown) {
                    hideFilter();
                } else {
                    showFilter();
                }

            }
        });
        // Stays disabled until the adapter's load callback has handed the source pixels to the
        // SDK, so no effect can be requested before the SDK holds an image.
        filterBtn.setEnabled(false);

        titleBar = (TextTitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle(R.string.filter_title);
        titleBar.setLeftText(R.string.cancel);
        titleBar.setRightText(R.string.gif_complete);
        titleBar.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticUtils.recordAction(ImageFilterActivity.this,
                        5051);

                // With no output path given, the processed image overwrites the source file.
                String savePath = !TextUtils.isEmpty(saveFilePath)
                                  ? saveFilePath : imagePath;

                AsyncTask<Void, Void, Boolean> asyncTask = new AsyncTask<Void, Void, Boolean>() {

                    MLProgressDialog progressDialog;

                    @Override
                    protected void onPreExecute() {

                        progressDialog = new MLProgressDialog(ImageFilterActivity.this);
                        progressDialog.setMessage(getString(R.string.doing_please_wait));
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        if(!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        if (result) {
                            Intent resultData = new Intent();
                            resultData.putExtra(RESULT_IS_DELETED, false);
                            setResult(RESULT_OK, resultData);
                            finish();
                        } else {
                            Toast.makeText(ImageFilterActivity.this, R.string.save_error, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    protected Boolean doInBackground(Void... params) {

                        // result stays true unless writing throws. With the original selected
                        // (currentPostion 0) nothing is written, so done still returns RESULT_OK
                        // with RESULT_IS_DELETED false.
                        boolean result = true;
                        try {
                            // 这里只保存了处理后的图片,没有保存原图
                            if (currentPostion != 0) {
                                saveMyBitmap(effectBitmap, savePath);
                            }
                        } catch (IOException e) {
                            MyLog.e(e);
                            result = false;
                        }

                        return result;
                    }
                };
                AsyncTaskUtils.exe(1, asyncTask);
            }
        });

        titleBar.setLeftOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatisticUtils.recordAction(ImageFilterActivity.this,
                        5052);
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        BaseActivity.setStatusBarOfProfile(this);

        View titleHead = findViewById(R.id.image_filter_title_head);
        // Only when BaseActivity.isMIUIV6 is set, the spacer view above the title is shown and
        // sized to the full screen width by the status bar height.
        if (BaseActivity.isMIUIV6) {
            titleHead.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(GlobalData.SCREEN_WIDTH,
                    SystemUtils.getStatusBarHeight());
            titleHead.setLayoutParams(lp);
        }
    }


    private void initJNI() {

        imageSDK = new Image360JNI();

        // A failed verification is only logged; setup continues either way.
        boolean bOK = imageSDK.Verify(IMAGE360SDK_KEY);

        if (bOK){
            MyLog.v("Image360 SDK Verify OK");
        }
        else {
            MyLog.v("Image360 SDK Verify Fail");
        }

        // The value returned by the test call is only written to the log.
        int iValue = imageSDK.test(10);
        MyLog.v("Image360 value:" + Integer.toString(iValue));
    }

    private void init() {

        // getData() is read without a null check, so the intent must carry a data URI.
        imagePath = getIntent().getData().getPath();
        saveFilePath = getIntent().getStringExtra(EXTRA_SAVE_FILE_PATH);

        if (!TextUtils.isEmpty(imagePath)) {
            // Lower-casing lets the extension check accept upper-case names, for example "IMG.JPG"
            // matches ".jpg".
            final String lowerFilePath = imagePath.toLowerCase();

            if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_THUMBNAIL_KEY))) {
                thumbnailBitmap = imageWorker.getImageCache()
                        .getBitmapFromMemCache(getIntent().getStringExtra(EXTRA_THUMBNAIL_KEY));
            }
            // Refreshes the gallery now that imagePath is known, since getCount returns 1 only for
            // a non-empty path.
            fullImageAdapter.notifyDataSetChanged();

            // For any other extension a toast is shown and showDeleteBtn keeps its default of
            // true. The delete-button extra is read only for .jpg, .jpeg, .png or .bmp files.
            if (!lowerFilePath.endsWith(".jpg") && !lowerFilePath.endsWith(".jpeg")
                    && !lowerFilePath.endsWith(".png")
                    && !lowerFilePath.endsWith(".bmp")) {
                Toast.makeText(this, R.string.select_useful_image, Toast.LENGTH_SHORT).show();
            } else {
                showDeleteBtn = getIntent().getBooleanExtra(EXTRA_SHOW_DELETE_BTN, true);
            }
        }
    }

    private void refreshFilter() {
        // The strip is rebuilt from scratch on every call, which is how the selection mask moves
        // to currentPostion.
        effectContainer.removeAllViews();
        // Builds nameArr.length + 1 items: item 0 for the original, then one for each effect name.
        for (int i = 0; i <= nameArr.length; i++) {
            View view = getLayoutInflater().inflate(R.layout.gallery_effect_item,
                    null);
            ImageView effectImage = (ImageView) view.findViewById(R.id.effect_image);
            TextView effectNameTV = (TextView) view.findViewById(R.id.effect_name);
            View selectMask = view.findViewById(R.id.effect_select_mask);

            // The tag carries the strip index to the shared click handler.
            view.setTag(i);

            if (i == 0) {
                effectImage.setImageDrawable(getResources().getDrawable(srcThumbResId));
                effectNameTV.setText(srcName);
            } else {
                effectImage.setImageDrawable(
                        getResources().getDrawable(effectThumbResIds[i - 1]));
                effectNameTV.setText(nameArr[i - 1]);
            }

            if (i == currentPostion) {
                selectMask.setVisibility(View.VISIBLE);
            }

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    StatisticUtils.recordAction(ImageFilterActivity.this,
                            5050);

                    int position = (Integer) v.getTag();

                    // Keeping the old index lets a failed effect restore the previous selection.
                    final int previousPosition = currentPostion;
                    currentPostion = position;

                    // Redraws the strip at once so the highlight moves before the effect has been
                    // computed.
                    refreshFilter();

                    // Choosing the original needs no SDK call: effectBitmap is pointed back at
                    // srcBitmap and the adapter redraws.
                    if (position == 0) {
                        effectBitmap = srcBitmap;
                        fullImageAdapter.notifyDataSetChanged();
                    } else {
                        AsyncTask<Void, Void, Boolean> asyncTask = new AsyncTask<Void, Void, Boolean>() {

                            int[] effectData;
                            MLProgressDialog progressDialog;

                            @Override
                            protected void onPreExecute() {

                                progressDialog = new MLProgressDialog(ImageFilterActivity.this);
                                progressDialog.setMessage(getString(R.string.doing_please_wait));
                                progressDialog.setCanceledOnTouchOutside(false);
                                progressDialog.setCancelable(false);
                                progressDialog.show();
                            }

                            @Override
                            protected Boolean doInBackground(Void... params) {
                                // index is a field initializer, so it already holds position - 1
                                // when the task is constructed, before this runs on the background
                                // thread; tapping strip item 3 applies effectStr[2]. A null result
                                // from the SDK counts as failure.
                                effectData = imageSDK.ProcessEffectImage(effectStr[index],false);
                                if (effectData != null) {
                                    return true;
                                }

                                return false;
                            }

                            // index 0 of the list is the original picture, so effects start at 1
                            private int index = position - 1;

                            @Override
                            protected void onPostExecute(Boolean result) {
                                if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }

                                try {
                                    if (effectData != null) {
                                        // The original is never recycled because it is still
                                        // needed when the user goes back to item 0.
                                        if (effectBitmap != srcBitmap) {
                                            effectBitmap.recycle();
                                        }

                                        // The SDK output is read as one ARGB int per pixel at the
                                        // source size, so an 800x600 source needs 480,000 values.
                                        effectBitmap = Bitmap
                                                .createBitmap(effectData, srcBitmap.getWidth(),
                                                        srcBitmap.getHeight(),
                                                        Bitmap.Config.ARGB_8888);
                                    } else {
                                        // On SDK failure the selection and strip revert to the
                                        // previous item, and effectBitmap is left unchanged.
                                        currentPostion = previousPosition;
                                        refreshFilter();
                                        Toast.makeText(ImageFilterActivity.this, R.string.filter_error, Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                    fullImageAdapter.notifyDataSetChanged();
                                } catch (OutOfMemoryError e) {
                                    // Building a full-size bitmap can run out of memory; that
                                    // error is caught here and only reported with a toast.
                                    MyLog.e("OOM error", e);
                                    Toast.makeText(ImageFilterActivity.this, R.string.filter_error, Toast.LENGTH_SHORT)
                                            .show();
                                }
                            }
                        };
                        AsyncTaskUtils.exe(1, asyncTask);
                    }

                }
            });

            effectContainer.addView(view);
        }
    }

    /**
     * Slides the effect panel in and marks it shown. The button switches to its orange, reversed
     * look, so the same button now closes the panel.
     */
    private void showFilter() {
        Animation bottomShowAnim = AnimationUtils.loadAnimation(GlobalData.app(), R.anim.move_in);
        bottomShowAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        filterView.startAnimation(bottomShowAnim);
        filterView.setVisibility(View.VISIBLE);

        isFilterShown = true;
        filterBtn.setBackgroundResource(R.drawable.action_button_bg_orange);
        filterBtn.setImageResource(R.drawable.action_button_filter_reverse);
    }

    /**
     * Reverse of showFilter: slides the panel out, hides it and restores the button's normal look.
     */
    private void hideFilter() {
        Animation bottomShowAnim = AnimationUtils.loadAnimation(GlobalData.app(), R.anim.move_out);
        bottomShowAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        filterView.startAnimation(bottomShowAnim);
        filterView.setVisibility(View.GONE);

        isFilterShown = false;
        filterBtn.setBackgroundResource(R.drawable.white_round_btn);
        filterBtn.setImageResource(R.drawable.action_button_filter_normal_night);
    }

    /**
     * Adapter for the full-size view with at most one page. Its MultiTouchView either triggers the
     * one-time load of the source image or shows the current effectBitmap.
     */
    private class FullImageAdapter extends BaseAdapter {

        private final Context mContext;

        public FullImageAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            // One page when a source path exists, none otherwise.
            return TextUtils.isEmpty(imagePath) ? 0 : 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled view when given one; this adapter only ever hands MultiTouchView
            // instances to the gallery.
            MultiTouchView i = (MultiTouchView) (convertView == null
                                                 ? new MultiTouchView(mContext) : convertView);
            i.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,
                    Gallery.LayoutParams.MATCH_PARENT));
            if (!inited) {
                // Until inited, each call starts an asynchronous load of imagePath through the
                // image worker, with MAX_BITMAP_SIZE passed as the size argument.
                ThumbnailImage image =
                        new ThumbnailImage(imagePath, MAX_BITMAP_SIZE);
                image.setCompletedListener(new ThumbnailImage.CompletedListener() {

                    @Override
                    public void onComplete(ImageView imageView, Bitmap bitmap) {

                        srcBitmap = bitmap;
                        effectBitmap = srcBitmap;

                        // Copies every pixel into an int array of width*height entries, with the
                        // row stride equal to the width; an 800x600 bitmap gives 480,000 entries.
                        int myPicData[] = new int[srcBitmap.getWidth() * srcBitmap.getHeight()];
                        srcBitmap.getPixels(myPicData, 0, srcBitmap.getWidth(), 0, 0,
                                srcBitmap.getWidth(), srcBitmap.getHeight());

                        // The SDK keeps this image as the source for every later
                        // ProcessEffectImage call.
                        boolean bOK = imageSDK.SetImageFromRgbaIntArray(myPicData,
                                myPicData.length, srcBitmap.getWidth(), srcBitmap.getHeight());
                        // If the SDK rejects the pixels, the activity is finished.
                        if (!bOK){
                            MyLog.v("设置正式图片error SetImageFromRgbaIntArray");
                            finish();
                        }

                        filterBtn.setEnabled(true);

                        inited = true;
                    }
                });
                // The cached thumbnail, if any, is shown while the full image loads.
                image.loadingImage = thumbnailBitmap;
                imageWorker.loadImage(image, i);
            } else {
                // Later redraws, triggered by notifyDataSetChanged after a strip tap, show
                // whichever bitmap is current.
                i.setImageBitmap(effectBitmap);
            }

            return i;
        }
    }

    /**
     * Replaces any existing file at filePath with a PNG encoding of bitmap. A failed compress
     * becomes an IOException, which the save task reports as failure, and the stream is closed in
     * finally even when compress throws. PNG is lossless, so the quality value 100 has no effect.
     */
    private void saveMyBitmap(Bitmap bitmap, String filePath) throws IOException {
        File f = new File(filePath);
        if (f.exists()) {
            f.delete();
        }
        f.createNewFile();
        FileOutputStream fOut = new FileOutputStream(f);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut)) {
                throw new IOException("Bitmap compress failed");
            }
            fOut.flush();
        } finally {
            fOut.close();
        }
    }
}
