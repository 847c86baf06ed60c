/*
 * Shows one image file full screen and lets the user apply one of a row of preset filters before
 * saving. The adapter loads the Intent's image through Fresco, and its decode callback hands the
 * pixels to the Image360JNI instance; each later tap on a filter runs that SDK on a background
 * task and builds a new bitmap from its output. currentPostion, srcBitmap and effectBitmap are
 * shared by the tap handler, the adapter and the save task. Done writes effectBitmap as PNG and
 * returns RESULT_OK, delete returns RESULT_IS_DELETED true, and cancel returns RESULT_CANCELED.
 */
package com.xiaomi.channel.ui.activity;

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

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.ImageInfo;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.image.BaseImage;
import com.xiaomi.channel.common.statistic.StatisticUtils;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.SystemUtils;
import com.xiaomi.channel.image.FileImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.gifimage.MultiTouchView;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.common.controls.ImageViewer.ImageNavigatorView;
import com.xiaomi.channel.common.titlebar.TextTitleBar;
import com.xiaomi.channel.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageFilterActivity extends BaseActivity {

    private static final String TAG = "ImageFilterActivity";
    /**
     * Path of the Intent's data Uri; while it is empty the adapter reports no items.
     */
    private String imagePath;

    private ImageNavigatorView fullImageGallery;
    private FullImageAdapter fullImageAdapter;
    private ImageView deleteBtn;
    private ImageView filterBtn;
    private View deleteContainer;
    public static final String EXTRA_THUMBNAIL_KEY = "extra_thumbnail_key";
    private View filterView;
    /**
     * Tracks whether the effect strip is visible, so one button can toggle between showFilter and
     * hideFilter.
     */
    private boolean isFilterShown = false;
    private LinearLayout effectContainer;
    /**
     * Index of the selected strip item: 0 is the original image and i ≥ 1 maps to effectStr[i -
     * 1]; the save task writes nothing while it is 0.
     */
    private int currentPostion = 0;
    /**
     * Becomes true once the decoded bitmap has been passed to the SDK; before that getView starts
     * a Fresco load, after it getView just shows effectBitmap.
     */
    private boolean inited = false;
    private TextTitleBar titleBar;
    /**
     * Result extra: true when the user tapped delete, false when Done saved successfully.
     */
    public static final String RESULT_IS_DELETED = "result_is_deleted";
    public static final String EXTRA_SHOW_DELETE_BTN = "extra_show_delete_btn";
    /**
     * Optional destination for the filtered image; when it is empty the file at imagePath is
     * overwritten instead.
     */
    public static final String EXTRA_SAVE_FILE_PATH = "extra_save_file_path";
    private String saveFilePath;
    /**
     * nameArr, effectStr and effectThumbResIds are all read with the same index k for strip
     * position k + 1.
     */
    private String[] nameArr;
    private String[] effectStr;
    private int[] effectThumbResIds;
    /**
     * Bitmap under the Fresco image; it also gives the width and height of every filtered bitmap.
     */
    private Bitmap srcBitmap;
    private int srcThumbResId;
    private String srcName;
    private Image360JNI imageSDK;
    private static final int MAX_BITMAP_SIZE = 200000;
    private static final String IMAGE360SDK_KEY = "YOUR_IMAGE360_SDK_KEY";
    /**
     * Bitmap shown and saved: the same object as srcBitmap at position 0, otherwise one built from
     * SDK output, which is recycled when a newer filter result replaces it.
     */
    private Bitmap effectBitmap;
    /**
     * Defaults to true; init overwrites it from EXTRA_SHOW_DELETE_BTN only when the path has a
     * supported image extension.
     */
    private boolean showDeleteBtn = true;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests a garbage collection after teardown; the runtime is free to ignore it.
        System.gc();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK object has to exist before the adapter's decode callback calls
        // SetImageFromRgbaIntArray on it.
        initJNI();
        nameArr = getResources().getStringArray(R.array.effect_name);
        effectStr = getResources().getStringArray(R.array.effect_str);
        // Thumbnails for strip positions 1 onward; position 0 uses srcThumbResId and srcName
        // instead.
        effectThumbResIds = new int[]{R.drawable.filter_2, R.drawable.filter_3, R.drawable.filter_4, R.drawable.filter_5,
                R.drawable.filter_6, R.drawable.filter_7, R.drawable.filter_8, R.drawable.filter_9};
        srcName = getString(R.string.source_pic);
        srcThumbResId = R.drawable.filter_1;
        setContentView(R.layout.image_filter_activity);
        fullImageGallery = (ImageNavigatorView) findViewById(R.id.full_image_gallery);
        fullImageAdapter = new FullImageAdapter(this);
        fullImageGallery.setAdapter(fullImageAdapter);
        deleteBtn = (ImageView) findViewById(R.id.btn_delete);
        filterBtn = (ImageView) findViewById(R.id.btn_filter);
        deleteContainer = findViewById(R.id.delete_container);
        filterView = findViewById(R.id.filter_area);
        effectContainer = (LinearLayout) findViewById(R.id.effect_item_container);
        // init runs before the showDeleteBtn check below because it is what reads that flag from
        // the Intent; refreshFilter then builds the strip with position 0 selected.
        init();
        refreshFilter();
        if (!showDeleteBtn) {
            deleteContainer.setVisibility(View.GONE);
        } else {
            // Delete leaves the file alone; it only reports RESULT_IS_DELETED true to the caller
            // and closes.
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
                StatisticUtils.recordAction(ImageFilterActivity.this, 5049);
                if (isFilterShown) {
                    hideFilter();
                } else {
                    showFilter();
                }
            }
        });
        // Stays disabled until the decode callback has given the pixels to the SDK, so no filter
        // can be requested before source data exists.
        filterBtn.setEnabled(false);
        titleBar = (TextTitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle(R.string.filter_title);
        titleBar.setLeftText(R.string.cancel);
        titleBar.setRightText(R.string.gif_complete);
        titleBar.setRightBtnOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatisticUtils.recordAction(ImageFilterActivity.this, 5051);
                // EXTRA_SAVE_FILE_PATH wins when given; otherwise the original file at imagePath
                // is the target and gets replaced.
                final String savePath;
                if (!TextUtils.isEmpty(saveFilePath)) {
                    savePath = saveFilePath;
                } else {
                    savePath = imagePath;
                }
                // Saving runs off the UI thread behind a progress dialog that can be neither
                // cancelled nor dismissed by touching outside it.
                AsyncTaskUtils.exe(0, new AsyncTask<Void, Void, Boolean>() {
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
                        // The dialog is dismissed only while the activity is not already
                        // finishing.
                        if (!isFinishing()) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                        // On success the caller gets RESULT_OK with RESULT_IS_DELETED false; after
                        // an IOException the activity stays open and shows save_error.
                        if (result) {
                            Intent resultData = new Intent();
                            resultData.putExtra(RESULT_IS_DELETED, false);
                            setResult(RESULT_OK, resultData);
                            finish();
                        } else {
                            ToastUtils.showToast(R.string.save_error);
                        }
                    }

                    @Override
                    protected Boolean doInBackground(Void... params) {
                        try {
                            // At position 0 nothing is written and true is still returned, so the
                            // caller gets RESULT_OK with the file unchanged.
                            if (currentPostion != 0) {
                                saveMyBitmap(effectBitmap, savePath);
                            }
                        } catch (IOException e) {
                            MyLog.e(e);
                            return false;
                        }
                        return true;
                    }
                });
            }
        });
        titleBar.setLeftOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatisticUtils.recordAction(ImageFilterActivity.this, 5052);
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        // 设置是否显示状态栏
        BaseActivity.setStatusBarOfProfile(ImageFilterActivity.this);
        // 自绘状态栏的高度
        View titleHead = findViewById(R.id.image_filter_title_head);
        // On MIUI V6 the title head view is shown and sized to screen width by status bar height,
        // keeping the content below the status bar area.
        if (BaseActivity.isMIUIV6) {
            titleHead.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(GlobalData.getScreenWidth(), SystemUtils.getStatusBarHeight());
            titleHead.setLayoutParams(lp);
        }
    }

    /**
     * Returns false; this activity sets up its status bar itself in onCreate through
     * setStatusBarOfProfile.
     */
    @Override
    protected boolean isDoSetStausBar() {
        return false;
    }

    /**
     * Creates the SDK object and checks the key; a failed check is only logged and onCreate
     * carries on, and the test(10) result is likewise only logged.
     */
    private void initJNI() {
        //初始化
        imageSDK = new Image360JNI();
        //设置KEY
        boolean bOK = imageSDK.Verify(IMAGE360SDK_KEY);
        if (bOK == true) {
            MyLog.v("Image360 SDK Verify OK");
        } else {
            MyLog.v("Image360 SDK Verify Fail");
        }
        int iValue = imageSDK.test(10);
        MyLog.v("Image360 value:" + Integer.toString(iValue));
    }

    /**
     * Reads the image path from the Intent's data Uri plus the optional save path, then refreshes
     * the adapter so getCount returns 1 for a non-empty path. A path not ending in .jpg, .jpeg,
     * .png or .bmp in any letter case gets a toast, but the activity stays open and showDeleteBtn
     * keeps its default.
     */
    private void init() {
        imagePath = getIntent().getData().getPath();
        saveFilePath = getIntent().getStringExtra(EXTRA_SAVE_FILE_PATH);

        if (!TextUtils.isEmpty(imagePath)) {
            String lowerFilePath = imagePath.toLowerCase();
            fullImageAdapter.notifyDataSetChanged();

            if (!lowerFilePath.endsWith(".jpg") && !lowerFilePath.endsWith(".jpeg") && !lowerFilePath.endsWith(".png")
                    && !lowerFilePath.endsWith(".bmp")) {
                Toast.makeText(ImageFilterActivity.this, R.string.select_useful_image, Toast.LENGTH_SHORT).show();
            } else {
                showDeleteBtn = getIntent().getBooleanExtra(EXTRA_SHOW_DELETE_BTN, true);
            }
        }
    }

    /**
     * Rebuilds the whole strip on every selection so only the item at currentPostion has its mask
     * shown; each item view's tag carries its position for the click handler.
     */
    private void refreshFilter() {
        effectContainer.removeAllViews();
        // Position 0 is the original and positions 1..nameArr.length are filters; with 8 names,
        // for example, the loop inflates 9 items.
        for (int i = 0; i <= nameArr.length; i++) {
            View view = getLayoutInflater().inflate(R.layout.gallery_effect_item, null);
            ImageView effectImage = (ImageView) view.findViewById(R.id.effect_image);
            TextView effectNameTV = (TextView) view.findViewById(R.id.effect_name);
            View selectMask = view.findViewById(R.id.effect_select_mask);
            view.setTag(Integer.valueOf(i));
            if (i == 0) {
                effectImage.setImageDrawable(getResources().getDrawable(srcThumbResId));
                effectNameTV.setText(srcName);
            } else {
                effectImage.setImageDrawable(getResources().getDrawable(effectThumbResIds[i - 1]));
                effectNameTV.setText(nameArr[i - 1]);
            }
            if (i == currentPostion) {
                selectMask.setVisibility(View.VISIBLE);
            }
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    StatisticUtils.recordAction(ImageFilterActivity.this, 5050);

                    int position = ((Integer) v.getTag()).intValue();
                    // The old selection is kept so a failed filter can restore it.
                    final int previousPosition = currentPostion;
                    currentPostion = position;
                    // The strip is redrawn with the new selection before the filter result is
                    // known.
                    refreshFilter();
                    // The original needs no SDK call: effectBitmap just points back to srcBitmap.
                    if (position == 0) {
                        effectBitmap = srcBitmap;
                        fullImageAdapter.notifyDataSetChanged();
                    } else {
                        final int index = position - 1;
                        AsyncTaskUtils.exe(0, new AsyncTask<Void, Void, Boolean>() {

                            MLProgressDialog progressDialog;
                            int[] effectData;

                            protected void onPreExecute() {
                                progressDialog = new MLProgressDialog(ImageFilterActivity.this);
                                progressDialog.setMessage(getString(R.string.doing_please_wait));
                                progressDialog.setCanceledOnTouchOutside(false);
                                progressDialog.setCancelable(false);
                                progressDialog.show();
                            }

                            @Override
                            protected void onPostExecute(Boolean result) {
                                if (ImageFilterActivity.this != null && !ImageFilterActivity.this.isFinishing()) {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                }

                                try {
                                    // Builds an ARGB_8888 bitmap of the source size from the
                                    // returned pixels; the previous filtered bitmap is recycled
                                    // only after the adapter has been told about the new one, and
                                    // oldBitmap stays null when effectBitmap was srcBitmap, so the
                                    // source is never recycled here.
                                    if (effectData != null) {
                                        Bitmap oldBitmap = null;
                                        if (effectBitmap != srcBitmap) {
                                            oldBitmap = effectBitmap;
                                        }
                                        effectBitmap = Bitmap.createBitmap(effectData, srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                                        if (effectBitmap != null) {
                                            fullImageAdapter.notifyDataSetChanged();
                                            if (oldBitmap != null) {
                                                oldBitmap.recycle();
                                            }
                                        }
                                    } else {
                                        // A null pixel array puts the old selection back and
                                        // redraws the strip.
                                        currentPostion = previousPosition;
                                        refreshFilter();
                                        ToastUtils.showToast(R.string.filter_error);
                                    }
                                } catch (OutOfMemoryError e) {
                                    MyLog.e("OOM error", e);
                                    currentPostion = previousPosition;
                                    refreshFilter();
                                    ToastUtils.showToast(R.string.filter_error);
                                }
                            }

                            @Override
                            protected Boolean doInBackground(Void... params) {
                                // Runs on the background thread; ProcessEffectImage is called with
                                // the effect string for this position and false, and its array is
                                // read in onPostExecute.
                                effectData = imageSDK.ProcessEffectImage(effectStr[index], false);
                                if (effectData != null) {
                                    return true;
                                }
                                return false;
                            }

                        });
                    }
                }
            });
            effectContainer.addView(view);
        }
    }

    /**
     * Slides the effect strip in, marks it shown and switches the filter button to its orange
     * highlighted look; the animation callbacks are empty.
     */
    private void showFilter() {
        Animation bottomShowAnim = AnimationUtils.loadAnimation(GlobalData.app(),
                R.anim.move_in);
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
     * Reverse of showFilter: slides the strip out, hides it and puts back the button's normal
     * background and icon.
     */
    private void hideFilter() {
        Animation bottomShowAnim = AnimationUtils.loadAnimation(GlobalData.app(),
                R.anim.move_out);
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

    //保存一个bitmap对象到指定路径的文件中，传入的参数bitmap为一个bitmap对象，filePath为文件路径名
    private void saveMyBitmap(Bitmap bitmap, String filePath) throws IOException {
        // An existing file is deleted and recreated before writing, and the data is always PNG at
        // quality 100 whatever extension the path has.
        File f = new File(filePath);
        if (f.exists()) {
            f.delete();
        }
        f.createNewFile();
        FileOutputStream fOut = new FileOutputStream(f);
        try {
            // A false return from compress becomes an IOException, so the save task reports
            // failure.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut)) {
                throw new IOException("Bitmap compress failed");
            }
            fOut.flush();
        } finally {
            // The stream is closed even when compress or flush throws.
            fOut.close();
        }
    }

    /**
     * Single-item adapter for the gallery: it has one item while imagePath is non-empty and none
     * otherwise.
     */
    private class FullImageAdapter extends BaseAdapter {
        private final Context mContext;

        public FullImageAdapter(Context c) {
            mContext = c;
        }

        @Override
        public int getCount() {
            return (TextUtils.isEmpty(imagePath)) ? 0 : 1;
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
            // Reuses the view the gallery passes in when there is one.
            MultiTouchView i = (convertView == null ? new MultiTouchView(mContext) : (MultiTouchView) convertView);
            i.setLayoutParams(new Gallery.LayoutParams(
                    Gallery.LayoutParams.MATCH_PARENT,
                    Gallery.LayoutParams.MATCH_PARENT));
            // First pass: starts a Fresco load sized to the screen, and the post-process callback
            // captures the decoded bitmap.
            if (!inited) {
                FileImage image = new FileImage(imagePath);
                image.width = GlobalData.getScreenWidth();
                image.height = GlobalData.getScreenHeight();
                image.setOnPostImageInfoListener(new BaseImage.OnPostProcessImageInfoListener() {
                    @Override
                    public void processImageInfo(ImageInfo imageInfo) {
                        MyLog.v("ImageFilterActivity FullImageAdapter getView processImageInfo begin at : " + System.currentTimeMillis());
                        // Both fields start as the same bitmap, matching position 0.
                        if (imageInfo != null && imageInfo instanceof CloseableStaticBitmap) {
                            srcBitmap = ((CloseableStaticBitmap) imageInfo).getUnderlyingBitmap();
                            effectBitmap = ((CloseableStaticBitmap) imageInfo).getUnderlyingBitmap();
                        }
                        if (srcBitmap != null && effectBitmap != null) {
                            //转化bitmap的数据到int数组，宽高设为与bitmap尺寸一致
                            int[] myPicData = new int[srcBitmap.getWidth() * srcBitmap.getHeight()];
                            srcBitmap.getPixels(myPicData, 0, srcBitmap.getWidth(), 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight());

                            //设置图片数据
                            boolean bOK = imageSDK.SetImageFromRgbaIntArray(myPicData, myPicData.length, srcBitmap.getWidth(), srcBitmap.getHeight());
                            if (bOK != true) {
                                MyLog.v("ImageFilterActivity 设置正式图片error SetImageFromRgbaIntArray");
                                finish();
                            }

                            //if load bitmap is success
                            filterBtn.setEnabled(true);
                            // Setting inited before the refresh makes the next getView take the
                            // else branch and show effectBitmap instead of loading again.
                            inited = true;
                            fullImageAdapter.notifyDataSetChanged();
                            MyLog.v("ImageFilterActivity FullImageAdapter getView processImageInfo end at : " + System.currentTimeMillis());
                        }
                    }
                });
                FrescoImageWorker.loadImage(image, i, ScalingUtils.ScaleType.CENTER_CROP);
            } else {
                i.setImageBitmap(effectBitmap);
            }
            return i;
        }
    }
}
