/*
 * Decodes a picked JPEG or PNG under a pixel cap, builds a square masked thumbnail from it, and
 * runs that thumbnail through each effect string of the native image SDK to make one preview
 * bitmap per effect. onCreate verifies the SDK, reads the save path and extra from the intent,
 * sets up the title bar and thumbnail size, then starts LoadImageTask through AsyncTaskUtils.
 * loadSourceImage fills srcImage, displayImage, thumbSource, effectNames, effectParams and
 * effectBitmaps. setupViews builds one clickable view per thumbnail adapter item, and
 * setupNavigator attaches the full image gallery. Error toasts are posted through runOnUiThread,
 * so loadSourceImage can report errors even when it runs off the main thread.
 */
package com.android.zeng.imagedemo;

import Pinguo.Android.SDK.Image360JNI;

import android.app.Activity;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.controls.ImageViewer.ImageNavigatorView;
import com.xiaomi.channel.common.titlebar.TextTitleBar;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.debug.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FilterImageActivity extends Activity {


    /**
     * Upper bound on the source bitmap's pixel count, one million; loadSourceImage samples while
     * decoding and then rescales to stay at or under it.
     */
    public static final int MAX_PIXELS = 1000*1000;

    private static final String VERIFY_KEY = "YOUR_IMAGE360_SDK_KEY";
    /**
     * Thumbnail edge in pixels, THUMB_SIZE_DP times the screen density, set in onCreate before
     * loading starts; at density 2 this is 112.
     */
    private int thumbSize;

    public static final String TEXT_MESSAGE = "text_message";

    public static final String EXTRA_SAVE_FILE_PATH = "extra_save_file_path";
    public static final String EXTRA_EXTRA = "extra_extra";
    public static final String IMAGE_PATH = "image_path";

    public static final int THUMB_SIZE_DP = 56;

    public static final String RESULT_FILE_PATH = "result_file_path";
    public static final String RESULT_SELECT_POSITION = "result_select_position";


    /**
     * Read once when the class is initialised, so every instance shares the same value.
     */
    public static final int appSetting = CommonApplication.getAppSetting();
    int position = 0;
    TextTitleBar titleBar;

    /**
     * Creates the adapter and its observer, and registers the observer so onDestroy can unregister
     * it, before filling the container.
     */
    final void setupViews() {
        thumbnailContainer = (LinearLayout) findViewById(R.id.effect_item_container);
        thumbAdapter = new ThumbnailAdapter(this);
        observer = new ThumbnailObserver(this);
        thumbAdapter.registerDataSetObserver(observer);

        populateThumbnails(thumbAdapter);

    }

    LinearLayout thumbnailContainer;
    private DataSetObserver observer;
    ThumbnailAdapter thumbAdapter;

    /**
     * Rebuilds the container from scratch: old views are removed first, so repeated calls do not
     * duplicate thumbnails. Each view is made with no convertView and no parent and gets a
     * listener carrying its index. A null adapter leaves the container empty.
     */
    private void populateThumbnails(BaseAdapter adapter) {

        thumbnailContainer.removeAllViews();

        if (adapter != null) {

            for (int i = 0; i < adapter.getCount(); i++) {

                View thumb = adapter.getView(i, null, null);
                thumb.setOnClickListener(new ThumbnailClickListener(this,i));
                thumbnailContainer.addView(thumb);
            }
        }
    }


    Image360JNI sdk;

    private void initSdk() {

        sdk = new Image360JNI();

        // The verification result is only logged, not stored.
        if (sdk.Verify(VERIFY_KEY))
            Logger.info("Image360 SDK Verify OK");
        else
            Logger.info("Image360 SDK Verify Fail");

        Logger.info("Image360 value:"+ Integer.toString(sdk.test(10)));


    }
    /**
     * Decoded source capped at MAX_PIXELS; displayImage starts out as this same object.
     */
    Bitmap srcImage;

    Bitmap displayImage;

    ImageNavigatorView navigatorView;
    String[] effectNames;
    String[] effectParams;
    /**
     * One preview per entry of effectNames, each produced by the effectParams string at the same
     * index.
     */
    Bitmap[] effectBitmaps;
    /**
     * Square, masked thumbnail whose pixels are handed to the SDK before the effects run.
     */
    Bitmap thumbSource;

    final void setupNavigator() {

        navigatorView = (ImageNavigatorView) findViewById(R.id.full_image_gallery);

        navigatorView.setAdapter(new NavigatorAdapter(this, this));
        navigatorView.setSelection(0);
    }



    String imagePath;

    /**
     * Returns true only when the image decodes, the thumbnail is built and every effect preview
     * succeeds; an early false can leave some of the fields already set.
     */
    final boolean loadSourceImage() {
        // resolveImagePath dereferences the Uri, so the intent must carry data.
        imagePath = resolveImagePath(getIntent().getData());
        if (TextUtils.isEmpty(imagePath)) {

            return false;
        }

        String lcPath = imagePath.toLowerCase();

        // The type check uses only the file extension, ignoring case through the lower-cased copy;
        // any other name is rejected with a toast.
        if (!lcPath.endsWith(".jpg") && !lcPath.endsWith(".jpeg") && !lcPath.endsWith(".png")) {
            runOnUiThread(new ToastRunnable(this));
            return false;
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, opts);

        int width = opts.outWidth;
        int height = opts.outHeight;
        int scale = 0;

        // Halve the dimensions until the image fits within the pixel limit
        while ((width * height) > MAX_PIXELS) {
            width /= 2;
            height /= 2;
            scale++;
        }

        try {
            // This steps back one halving, so the decode uses half the sample size the loop found
            // and usually comes out above the cap. In the example scale becomes 1 and width and
            // height return to 2000x1500.
            if (scale > 0) {
                scale--;
                width *= 2;
                height *= 2;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            // A power of two, as inSampleSize expects: scale 1 gives a sample size of 2.
            int sampleSize = (int) Math.pow(2, scale);
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);

            if (bitmap == null)
                return false;




            Logger.info("width = " + bitmap.getWidth() + " height = " + bitmap.getHeight());
            // The square root turns the area ratio into a per-side factor, so the area lands near
            // MAX_PIXELS: 3,000,000 pixels give sqrt(1/3), about 0.577, and roughly 1155x866.
            if (bitmap.getWidth() * bitmap.getHeight() > MAX_PIXELS) {

                double ratio = Math.pow(MAX_PIXELS / (double)(bitmap.getWidth() * bitmap.getHeight()), 0.5);

                Matrix matrix = new Matrix();
                matrix.postScale((float)ratio, (float)ratio);

                srcImage = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
            }
            else {

                srcImage = bitmap;
            }



            displayImage = srcImage;
            Logger.info("mSrcImage pixels = " + srcImage.getWidth() * srcImage.getHeight());

            Bitmap bitmapIn = srcImage;

            // The starting size comes from the sampled width and height, not from srcImage, and is
            // halved when it is at least twice thumbSize. In the example, min(2000, 1500) is 1500,
            // which is halved to 750 for a thumbSize of 112.
            int sixe = width <= height ?width:height;

            sixe = (sixe >= thumbSize*2)?sixe/2:sixe;

            // The ratio maps srcImage's shorter side onto that size: 750 over 866 is about 0.866,
            // so the square thumbnail comes out about 750 pixels wide.
            float ratio =(float) sixe/(bitmapIn.getWidth()<bitmapIn.getHeight()?bitmapIn.getWidth():bitmapIn.getHeight());

            Matrix matrix = new Matrix();
            matrix.postScale((float)ratio,(float)ratio);

            int x=0,y=0,size = 0;

            // Take the centered square of the image for the thumbnail
            if (bitmapIn.getWidth() > bitmapIn.getHeight()) {
                // A landscape source is trimmed left and right, while a portrait or square one is
                // trimmed top and bottom; for 1155x866 this gives x = 144 and size = 866.
                x = (bitmapIn.getWidth() - bitmapIn.getHeight())/2;
                size = bitmapIn.getHeight();
            }
            else {

                y = (bitmapIn.getHeight() - bitmapIn.getWidth())/2;
                size = bitmapIn.getWidth();
            }

            thumbSource = Bitmap.createBitmap(srcImage,x,y,size,size,matrix,true);


            effectNames = getResources().getStringArray(R.array.effect_name);
            effectParams =  getResources().getStringArray(R.array.effect_str);
            effectBitmaps = new Bitmap[effectNames.length];


            Bitmap maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mask_pic_filter);

            // Sized before the copy below; that copy keeps the width and height, so the length
            // still matches.
            int[] pixelsArray = new int[thumbSource.getWidth() * thumbSource.getHeight()];

            // A mutable ARGB_8888 copy, so the mask can be drawn onto it.
            thumbSource = thumbSource.copy(Bitmap.Config.ARGB_8888,true);

            Paint paint = new Paint();
            // Under DST_IN, destination pixels keep only as much alpha as the drawn source has
            // where they overlap, so the mask shapes the thumbnail.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            CommonUtils.drawBitmapWithPaint(thumbSource, maskBitmap, paint);


            // Pixels are read after masking, so the SDK receives the masked thumbnail.
            thumbSource.getPixels(pixelsArray, 0, thumbSource.getWidth(), 0, 0,
                    thumbSource.getWidth(), thumbSource.getHeight());


            // Every effect in the loop below is run against the image set here.
            boolean retVal = sdk.SetImageFromRgbaIntArray(pixelsArray, pixelsArray.length,
                    thumbSource.getWidth(), thumbSource.getHeight());

            if (retVal) {
                // effectParams is indexed by effectNames' positions, so the effect_str array needs
                // at least as many entries as effect_name.
                for (int i = 0; i < effectNames.length; i++) {

                    // A single null result abandons the whole load and returns false, even if
                    // earlier previews were already built.
                    int[] result = sdk.ProcessEffectImage(effectParams[i], false);
                    if (result == null) {
                        Logger.error("ProcessEffectImage error not OK!!! effectStr = " + effectParams[i] );
                        return false;
                    }

                    effectBitmaps[i] = Bitmap.createBitmap(result, thumbSource.getWidth(),
                            thumbSource.getHeight(), Bitmap.Config.ARGB_8888);
                    // Copied to a mutable bitmap so the mask can be drawn on the effect output as
                    // well.
                    effectBitmaps[i] = effectBitmaps[i].copy(Bitmap.Config.ARGB_8888,true);
                    CommonUtils.drawBitmapWithPaint(effectBitmaps[i], maskBitmap, paint);
                }
            }
            else {
                Logger.error("SetImageFromRgbaIntArray error not OK!!!");
                return false;
            }




            return true;
        } catch (OutOfMemoryError error) {

            Logger.logError("OOM error",error);

            runOnUiThread(new OomToastRunnable(this));
            return false;
        }
    }


    /**
     * File Uris, matched without regard to case, give their path directly; any other scheme is
     * looked up in the DATA column through the content resolver. The result is null when the query
     * gives no cursor or no rows. A Uri with no scheme throws at getScheme().equalsIgnoreCase.
     */
    public String resolveImagePath(Uri uri) {
        String result = null;

        if (uri.getScheme().equalsIgnoreCase("file")) result = uri.getPath();
        else {
            Cursor cursor = null;
            try {
                String[] scheme = {
                        MediaStore.Images.ImageColumns.DATA,
                        MediaStore.Images.ImageColumns.MIME_TYPE
                };
                cursor = getContentResolver().query(uri, scheme, null, null, null);

                // getString(0) reads DATA because it is listed first in the projection.
                if ((cursor != null) && cursor.moveToFirst()) return cursor.getString(0);
                return result;
            } finally {
                // Closed in finally, so the early return inside try still releases the cursor.
                if (cursor != null) cursor.close();
            }
        }
        return result;
    }
    String saveFilePath;

    /**
     * Replaces any existing file and writes a PNG; the quality value 100 has no effect for PNG. If
     * compress throws, the stream is still closed.
     */
    public void saveBitmap(Bitmap bm,String filePath) throws IOException {

        File file = new File(filePath);
        if(file.exists())
        {
            file.delete();
        }

        file.createNewFile();
        FileOutputStream ostream = new FileOutputStream(file);

        try {
            bm.compress(Bitmap.CompressFormat.PNG, 100, ostream);
            ostream.flush();
        } finally {
            ostream.close();
        }
    }

    String extraExtra;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initSdk runs before the load task starts, because loadSourceImage calls into sdk.
        initSdk();

        extraExtra = getIntent().getStringExtra(EXTRA_EXTRA);
        saveFilePath= getIntent().getStringExtra(EXTRA_SAVE_FILE_PATH);

        getWindow().setFormat(PixelFormat.RGBA_8888);

        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.filter_image_layout);

        titleBar = (TextTitleBar) findViewById(R.id.titlebar);
        titleBar.setRightButtonText(R.string.gif_complete);
        titleBar.setTitleText(R.string.filter_title);
        titleBar.setLeftButtonText(R.string.cancel);


        // Set before the task starts, because loadSourceImage uses thumbSize to size the
        // thumbnail.
        thumbSize = (int) (getResources().getDisplayMetrics().density * THUMB_SIZE_DP);

        AsyncTaskUtils.execute(1,new LoadImageTask(this), new Void[0]);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Both fields are set only in setupViews, so this check skips unregistering when the views
        // were never built.
        if (thumbAdapter != null && observer != null)
            thumbAdapter.unregisterDataSetObserver(observer);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
    }

    /** Tells the user the picked file is not a supported image type. */
    static class ToastRunnable implements Runnable {
        private final FilterImageActivity activity;

        ToastRunnable(FilterImageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            Toast.makeText(activity, R.string.select_useful_image, Toast.LENGTH_SHORT).show();
        }
    }

    /** Tells the user the filters could not be applied for lack of memory. */
    static class OomToastRunnable implements Runnable {
        private final FilterImageActivity activity;

        OomToastRunnable(FilterImageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            Toast.makeText(activity, R.string.filter_error, Toast.LENGTH_SHORT).show();
        }
    }
}
