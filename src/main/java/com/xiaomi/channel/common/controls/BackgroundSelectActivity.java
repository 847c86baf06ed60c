/*
 * Lets the user choose a background image from a local grid or a paged online grid, and keeps
 * process-wide state for the chosen background. Static lists, bitmap caches and the listener list
 * are shared by every instance and by the static helpers. onResume rebuilds the local list from
 * the storage directory plus six presets, and the online tab fills its list page by page through
 * LoadPageTask. Taps open a preview under request code 0. Camera (1) and gallery (2) results go
 * through cropImage, whose result (3) stores the cropped file path in preferences and, for WW,
 * rebuilds the cached bitmaps and notifies listeners.
 */
package com.xiaomi.channel.common.controls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.base.network.NetworkState;
import com.base.log.MyLog;
import com.base.utils.network.NetworkUtils3;
import com.xiaomi.channel.base.preference.PrefUtils;
import com.xiaomi.channel.common.ColorIds;
import com.xiaomi.channel.common.DrawableResIds;
import com.xiaomi.channel.common.LayoutIds;
import com.xiaomi.channel.common.ResIds;
import com.xiaomi.channel.common.ResourceIds;
import com.xiaomi.channel.common.StringIds;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.controls.ImageViewer.ImageLoader;
import com.xiaomi.channel.common.controls.ImageViewer.InputStreamLoader;
import com.base.global.AppContext;
import com.xiaomi.channel.common.image.ImageCacheFactory;
import com.xiaomi.channel.common.image.ImageLoader2;
import com.xiaomi.channel.common.namecard.image_helper.ImageUtil;
import com.xiaomi.channel.common.network.HttpClientUtils;
import com.xiaomi.channel.common.network.NetworkUrls;
import com.xiaomi.channel.common.network.StoragePaths;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.CommonUtils.TitleAndListBitmaps;
import com.xiaomi.channel.common.utils.StatisticUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackgroundSelectActivity extends Activity implements AbsListView.OnScrollListener {
    public static final String EXTRA_CURRENT_USED_PATH = "extra_background_current_used_path";
    public static final String EXTRA_SIZE_TYPE = "extra_background_size_type";
    public static final String CURRENT_ME_BACK_ID = "curr_me_back_id";
    public static final int SIZE_TYPE_DEFAULT = 0;
    /**
     * SIZE_TYPE_THUMBNAIL and SIZE_TYPE_WW share the value 1, so a comparison with either one
     * matches the same values.
     */
    public static final int SIZE_TYPE_THUMBNAIL = 1;
    public static final int SIZE_TYPE_WW = 1;
    public static final int SIZE_TYPE_WH = 2;
    public static final int SIZE_TYPE_CUSTOM = 3;
    /**
     * Height-to-width ratio of a grid cell for WH backgrounds; onCreate multiplies itemWidth by
     * it.
     */
    private static final double ASPECT_RATIO = 1.625;
    private TextView onlineTab;
    private TextView localTab;
    private TextView actionButton;
    private View localPanel;
    GridView gridView;
    ImageGridAdapter localAdapter;
    ImageGridAdapter onlineAdapter;
    /**
     * 0 is the local tab and FIRST_INDEX the online tab; onScroll only tracks the list end while
     * this is FIRST_INDEX.
     */
    int tabIndex = 0;
    private static final int DEFAULT_INDEX = 0;
    private static final int FIRST_INDEX = 1;
    private static final int SECOND_INDEX = 2;
    String currentPath;
    /**
     * Replaced in onCreate by the EXTRA_SIZE_TYPE extra, which itself defaults to SIZE_TYPE_WH
     * when absent.
     */
    int sizeType = SIZE_TYPE_WH;
    int itemWidth;
    int itemHeight;
    private int screenWidth = 480;
    protected ImageLoader2 imageLoader;
    /**
     * Where the camera is asked to write its photo; read back in onActivityResult under request
     * code 1.
     */
    private String pendingCameraPath;
    /**
     * Target file of the crop. onSaveInstanceState saves it and onCreate restores it, so a crop
     * result that arrives after the activity was recreated still finds the path.
     */
    private File cropOutputFile;
    View loadingView;
    View headerView;
    /**
     * Number of entries asked for in each online page request.
     */
    private static final int PAGE_LIMIT = 18;
    /**
     * Set by onScroll when the last row is visible on the online tab, and reset on each tab
     * switch.
     */
    private boolean scrolledToEnd = false;
    boolean hasMore = true;
    /**
     * True while a LoadPageTask runs; both load triggers check it, so only one page request is in
     * flight.
     */
    boolean loading = false;
    /**
     * Built once at class load from the external storage root; the static block creates these
     * directories.
     */
    public static final String WW_DIR = Environment.getExternalStorageDirectory() + "/miliao/background/ww";
    public static final String WH_DIR = Environment.getExternalStorageDirectory() + "/miliao/background/wh";
    public static final String THUMBNAIL_DIR = Environment.getExternalStorageDirectory() + "/miliao/background/thumbnail";
    public static String DEFAULT_WH_PATH = WH_DIR + "/default_wh.jpg";
    public static String DEFAULT_WW_PATH = WW_DIR + "/default_ww.jpg";
    /**
     * add and remove take listLock; reloadBitmaps walks the list to call each listener after a
     * rebuild.
     */
    public static List<BackgroundSelectActivity$OnBackgroundChangeListener> listeners = new ArrayList();
    public static Object listLock = new Object();
    /**
     * Both bitmaps come from one source image in reloadBitmaps, the list bitmap here and the title
     * bitmap in cachedWhBitmap; clearCache drops both.
     */
    private static Bitmap cachedWwBitmap;
    private static Bitmap cachedWhBitmap;
    /**
     * Shared by all instances. The grid adapters wrap these same list objects, so clearing or
     * filling them changes what the grids show once notifyDataSetChanged runs.
     */
    public static List<BackgroundSelectActivity$BkgImgObj> localImages = new ArrayList();
    public static List<BackgroundSelectActivity$BkgImgObj> onlineImages = new ArrayList();
    /**
     * Read by index in getBackgroundPath and downloadBackground, which use the bundled default for
     * index 0 or less, so entry 0 of each list is not read there.
     */
    public static List<String> whUrls = new ArrayList();
    public static List<String> wwUrls = new ArrayList();
    /**
     * Preset colours chosen by a digits-only id in setBackgroundByIndex: six entries for ids 0 to
     * 5.
     */
    private static int[] colorResIds = new int[]{ResourceIds.background_preset_0, ResourceIds.background_preset_1, ResourceIds.background_preset_2, ResourceIds.background_preset_3, ResourceIds.background_preset_4, ResourceIds.background_preset_5};
    private static File wwDirFile;
    private static File whDirFile;
    private static File thumbnailDirFile;

    /**
     * Returns the cached list bitmap and builds both cached bitmaps on first use. It can still
     * return null when the rebuild ran out of memory, because reloadBitmaps then leaves the caches
     * as they were.
     */
    public static Bitmap getWwBitmap(Activity activity) {
        if(cachedWwBitmap == null) {
            reloadBitmaps(activity);
        }

        return cachedWwBitmap;
    }

    public static Bitmap loadBitmap(String path, Activity activity) {
        return loadBitmapOfType(path, activity, SIZE_TYPE_WH);
    }

    /**
     * Decodes the file at path, passing width times height of the screen to ImageLoader.getBitmap
     * (1080 x 1920 gives 2073600). A missing file gives the bundled default of the size type, and
     * any type other than SIZE_TYPE_WH gets the WW default.
     */
    public static Bitmap loadBitmapOfType(String path, Activity activity, int sizeType) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Bitmap result = null;
        if(new File(path).exists()) {
            result = ImageLoader.getBitmap(path, metrics.widthPixels * metrics.heightPixels);
        } else if(sizeType == SIZE_TYPE_WH) {
            result = BitmapFactory.decodeStream(activity.getResources().openRawResource(DrawableResIds.default_wh));
        } else {
            result = BitmapFactory.decodeStream(activity.getResources().openRawResource(DrawableResIds.default_ww));
        }

        return result;
    }

    /**
     * Maps an index into wwUrls or whUrls to its cache path, where index 0 or less means the
     * default file. A positive index must be below the list size, or List.get throws. When the
     * chosen file does not exist yet, the bundled default is copied out (only if absent) and its
     * path is returned, so callers always get a path to a file.
     */
    public static String getBackgroundPath(int index, int sizeType, Context context) {
        String result = null;
        String defaultPath = null;
        if(sizeType == SIZE_TYPE_WW) {
            defaultPath = DEFAULT_WW_PATH;
            result = defaultPath;
            if(index > 0) {
                result = buildCachePath(wwUrls.get(index), SIZE_TYPE_WW);
            }
        } else if(sizeType == SIZE_TYPE_WH) {
            defaultPath = DEFAULT_WH_PATH;
            result = defaultPath;
            if(index > 0) {
                result = buildCachePath(whUrls.get(index), SIZE_TYPE_WH);
            }
        }

        // Example: index 3 for WW with no download yet returns DEFAULT_WW_PATH, not the cache path
        // of wwUrls.get(3).
        if(!(new File(result)).isFile()) {
            if(sizeType == SIZE_TYPE_WW) {
                copyRawResource(DrawableResIds.default_ww, DEFAULT_WW_PATH, context);
            } else if(sizeType == SIZE_TYPE_WH) {
                copyRawResource(DrawableResIds.default_wh, DEFAULT_WH_PATH, context);
            }

            result = defaultPath;
        }

        return result;
    }

    /**
     * Uses the same naming as the BkgImgObj URL constructor and the same directory choice as
     * getLocalPath, so both give one path for one URL and size type. An empty url gives an empty
     * string.
     */
    public static String buildCachePath(String url, int sizeType) {
        String result = "";
        if(!TextUtils.isEmpty(url)) {
            String fileName = url.substring(0, url.lastIndexOf(".")).replaceAll("[.:/,%?&=]", "+") + url.substring(url.lastIndexOf("."));
            if(!TextUtils.isEmpty(fileName)) {
                if(sizeType == SIZE_TYPE_WH) {
                    result = WH_DIR + "/" + fileName;
                } else {
                    result = WW_DIR + "/" + fileName;
                }
            }
        }

        return result;
    }

    /**
     * Requests one page of backgrounds of a size type after lastOrder for the current account's
     * uuid. It returns null on a network or JSON error, a non-zero code or an empty response, and
     * an empty list when the server list is empty. Otherwise it returns the parsed entries, whose
     * downloaded flags reflect files already in the cache.
     */
    public static List<BackgroundSelectActivity$BkgImgObj> fetchBackgroundList(int type, int lastOrder, int limit, Context context) {
        List resultList = null;
        List list = new ArrayList();
        String jid = XiaoMiJID.getInstance(context).getUuid();
        ArrayList params = new ArrayList();
        params.add(new BasicNameValuePair("type", String.valueOf(type)));
        params.add(new BasicNameValuePair("limit", String.valueOf(limit)));
        params.add(new BasicNameValuePair("lastorder", String.valueOf(lastOrder)));
        params.add(new BasicNameValuePair("uuid", jid));
        String url = String.format("http://" + NetworkUrls.apiHost + "/backyard/v3/user/%s/face/bglist", new Object[]{jid});

        try {
            String response = HttpClientUtils.doGet(url, params);
            if(!TextUtils.isEmpty(response)) {
                JSONObject json = new JSONObject(response);
                int code = json.getInt("code");
                if(code == 0) {
                    JSONObject data = json.getJSONObject("data");
                    JSONArray array = data.getJSONArray("list");
                    if(array == null || array.length() <= 0) {
                        return list;
                    }

                    list = parseBackgroundList(array, type, context);
                    resultList = list;
                }
            }
        } catch (MalformedURLException e) {
            MyLog.logException(e);
        } catch (IOException e) {
            MyLog.logException(e);
        } catch (JSONException e) {
            MyLog.logException(e);
        }

        return resultList;
    }

    /**
     * Each element must carry url, thumbPic and itemOrder. A missing key throws JSONException,
     * which fetchBackgroundList catches, so the whole page comes back as null.
     */
    public static List<BackgroundSelectActivity$BkgImgObj> parseBackgroundList(JSONArray array, int type, Context context) throws JSONException {
        ArrayList list = new ArrayList();

        for(int i = 0; i < array.length(); ++i) {
            JSONObject obj = array.getJSONObject(i);
            String url = obj.getString("url");
            String thumbUrl = obj.getString("thumbPic");
            int order = obj.getInt("itemOrder");
            BackgroundSelectActivity$BkgImgObj bkgImg = new BackgroundSelectActivity$BkgImgObj(url, thumbUrl, type, order);
            list.add(bkgImg);
        }

        return list;
    }

    /**
     * The next getWwBitmap or getWhBitmap call rebuilds both caches and then notifies listeners.
     */
    public static void clearCache() {
        cachedWwBitmap = null;
        cachedWhBitmap = null;
    }

    /**
     * Callers check loading before calling, so only one page loads at a time.
     */
    private void startLoadTask(int type, int lastOrder, int limit) {
        LoadPageTask task = new LoadPageTask(this, type, lastOrder, limit);
        task.execute(new Void[0]);
    }

    /**
     * Copies a raw resource to a path only when the file is absent, so an existing file is never
     * overwritten. On an error the partly written file is removed, so a later copy can retry.
     */
    public static void copyRawResource(int resId, String path, Context context) {
        FileOutputStream fos = null;
        InputStream is = null;

        try {
            File file = new File(path);
            int len;
            if(!file.exists()) {
                is = context.getResources().openRawResource(resId);
                fos = new FileOutputStream(path);
                byte[] buffer = new byte[8192];

                while((len = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, len);
                }
            }
        } catch (Exception e) {
            MyLog.e(e);
            // fos is set only once the output file has been opened, so the delete only removes a
            // file this call began writing.
            if(fos != null) {
                new File(path).delete();
            }
        } finally {
            try {
                if(fos != null) {
                    fos.close();
                }

                if(is != null) {
                    is.close();
                }
            } catch (Exception e) {
                ;
            }

        }

    }

    /**
     * Starts a system crop of uri sized to the screen, writing to a new timestamped file in the WH
     * or WW directory. When no crop activity resolves, or the first match is excluded by package
     * name or device model, the image is scaled here instead. That result is then passed to
     * onActivityResult as if the crop had returned.
     */
    private void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if(this.sizeType == SIZE_TYPE_WH) {
            // For WH, the aspect and output use the screen's short side by its long side, so a
            // 1920 x 1080 landscape display still asks for a 1080 by 1920 portrait crop. WW asks
            // for a square the width of the screen.
            intent.putExtra("aspectX", Math.min(metrics.widthPixels, metrics.heightPixels));
            intent.putExtra("aspectY", Math.max(metrics.widthPixels, metrics.heightPixels));
            intent.putExtra("outputX", Math.min(metrics.widthPixels, metrics.heightPixels));
            intent.putExtra("outputY", Math.max(metrics.widthPixels, metrics.heightPixels));
            // A millisecond timestamp gives each crop a new file, so an earlier custom background
            // is not overwritten.
            this.cropOutputFile = new File(WH_DIR + "/" + System.currentTimeMillis() + ".jpg");
        } else {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", metrics.widthPixels);
            intent.putExtra("outputY", metrics.widthPixels);
            this.cropOutputFile = new File(WW_DIR + "/" + System.currentTimeMillis() + ".jpg");
        }

        intent.putExtra("output", Uri.fromFile(this.cropOutputFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("scale", true);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", false);
        List<ResolveInfo> resolveInfos = this.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        boolean cropStarted = false;
        if(!resolveInfos.isEmpty()) {
            String packageName = resolveInfos.get(0).activityInfo.packageName;
            String model = Build.MODEL;
            // Only the first resolved activity is checked. A listed package or model skips the
            // crop intent and falls through to the manual scaling below.
            if(!packageName.contains("motorola") && !packageName.contains("digitalaria") && !model.equalsIgnoreCase("Galaxy Nexus")) {
                this.startActivityForResult(intent, 3);
                cropStarted = true;
            }
        }

        // no usable crop activity: scale the picked image ourselves
        if(!cropStarted) {
            Cursor cursor = null;

            try {
                String path;
                if(uri.getScheme().equals("content")) {
                    // A content URI is resolved to a file path through its _data column. If that
                    // column is missing, getColumnIndexOrThrow throws IllegalArgumentException,
                    // which is caught below and reported as a cancelled crop.
                    cursor = this.getContentResolver().query(uri, null, null, null, null);
                    if(cursor == null) {
                        throw new IOException("no cursor for " + uri);
                    }
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndexOrThrow("_data");
                    path = cursor.getString(columnIndex);
                } else {
                    path = (new File(new URI(uri.toString()))).getPath();
                }

                if(this.sizeType == SIZE_TYPE_WH) {
                    // WH scales to the screen size in its current orientation; WW passes 720 as
                    // the maximum size to saveImageWithMaxSize.
                    ImageUtil.saveScaledImage(new InputStreamLoader(path), this.cropOutputFile.getPath(), metrics.widthPixels, metrics.heightPixels);
                } else {
                    CommonUtils.saveImageWithMaxSize(path, this.cropOutputFile, 720);
                }

                // -1 and 0 are RESULT_OK and RESULT_CANCELED. OK stores cropOutputFile's path and
                // finishes the screen, while cancelled changes nothing.
                this.onActivityResult(3, -1, null);
            } catch (IOException | IllegalArgumentException | OutOfMemoryError e) {
                MyLog.logException(e);
                this.onActivityResult(3, 0, null);
            } catch (URISyntaxException e) {
                MyLog.logException(e);
            } finally {
                if(cursor != null) {
                    cursor.close();
                }

            }
        }
    }

    /**
     * A listener already in the list is not added again, so repeated registration still gives one
     * callback per change.
     */
    public static void addOnBackgroundChangeListener(BackgroundSelectActivity$OnBackgroundChangeListener listener) {
        synchronized(listLock) {
            if(!listeners.contains(listener)) {
                listeners.add(listener);
            }

        }
    }

    /**
     * Sets one of the six preset colours as the background of v. A non-numeric id or one outside 0
     * to 5 falls back to preset 0, so "7" and "x" both give background_preset_0, while "05" parses
     * to 5.
     */
    public static void setBackgroundByIndex(String backgroundId, View v) {
        int startColorId;
        try {
            startColorId = Integer.parseInt(backgroundId);
        } catch (NumberFormatException e) {
            startColorId = 0;
            MyLog.logWarning(e.getMessage());
        }

        if(startColorId >= colorResIds.length || startColorId < 0) {
            startColorId = 0;
        }

        int resId = colorResIds[startColorId];
        v.setBackgroundResource(resId);
    }

    /**
     * Uploads the file at imageUrl for account and logs progress through UploadProgressListener.
     * When the network is unavailable or busy it returns false without trying; otherwise it
     * returns the result of uploadFile.
     */
    public static boolean uploadBackground(Context context, String account, String imageUrl) {
        if(!NetworkState.isUnavailable() && !NetworkState.isBusy()) {
            File file = new File(imageUrl);
            UploadProgressListener listener = new UploadProgressListener(imageUrl);
            return HttpClientUtils.uploadFile(context, "", account, file, listener, false, false);
        } else {
            return false;
        }
    }

    /**
     * True only when img is marked downloaded and some local entry has the same file name under
     * BkgImgObj.equals. An entry not marked downloaded never matches, even if its name is in the
     * list.
     */
    private boolean isInLocalList(BackgroundSelectActivity$BkgImgObj img) {
        Iterator<BackgroundSelectActivity$BkgImgObj> iterator = localImages.iterator();

        BackgroundSelectActivity$BkgImgObj item;
        do {
            if(!iterator.hasNext()) {
                return false;
            }

            item = iterator.next();
        } while(!img.downloaded || !item.equals(img));

        return true;
    }

    /**
     * Digits-only names such as "00" mark the built-in presets rather than files on disk.
     */
    public static boolean isNumericName(String url) {
        return TextUtils.isDigitsOnly(url);
    }

    /**
     * Same lazy rebuild as getWwBitmap, returning the title bitmap.
     */
    public static Bitmap getWhBitmap(Activity activity) {
        if(cachedWhBitmap == null) {
            reloadBitmaps(activity);
        }

        return cachedWhBitmap;
    }

    /**
     * Makes sure the background at index exists locally. For index above 0 it starts a
     * DownloadBackgroundTask only if the cache file is missing; for 0 or less it copies the
     * bundled default. The download is asynchronous, so the file may still be missing when this
     * returns.
     */
    public static void downloadBackground(int index, int type, Context context) {
        String imageUrl = null;
        String cachePath = null;
        if(index > 0) {
            if(type == SIZE_TYPE_WW) {
                imageUrl = wwUrls.get(index);
                cachePath = buildCachePath(imageUrl, SIZE_TYPE_WW);
            } else if(type == SIZE_TYPE_WH) {
                imageUrl = whUrls.get(index);
                cachePath = buildCachePath(imageUrl, SIZE_TYPE_WH);
            }

            if(!(new File(cachePath)).isFile()) {
                DownloadBackgroundTask task = new DownloadBackgroundTask(context, type);
                task.execute(new String[]{imageUrl, cachePath});
            }
        } else if(type == SIZE_TYPE_WW) {
            copyRawResource(DrawableResIds.default_ww, DEFAULT_WW_PATH, context);
        } else if(type == SIZE_TYPE_WH) {
            copyRawResource(DrawableResIds.default_wh, DEFAULT_WH_PATH, context);
        }

    }

    public static void removeOnBackgroundChangeListener(BackgroundSelectActivity$OnBackgroundChangeListener listener) {
        synchronized(listLock) {
            listeners.remove(listener);
        }
    }

    final void takePhoto() {
        // The event id depends only on whether sizeType is 2, that is SIZE_TYPE_WH.
        StatisticUtils.recordEvent(this, this.sizeType == 2 ? 2657 : 2660);
        Intent photoIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        CharSequence format = DateFormat.format("yyyyMMdd", System.currentTimeMillis());
        // The output file is named by the current day in yyyyMMdd form, eight digits plus .jpg, so
        // photos taken on the same day share this path. The camera's answer arrives under request
        // code 1.
        this.pendingCameraPath = CommonUtils.joinPath(StoragePaths.getDir(2), format.toString() + ".jpg");
        photoIntent.putExtra("output", Uri.fromFile(new File(this.pendingCameraPath)));
        if(!CommonUtils.isIntentAvailable(this.getBaseContext(), photoIntent)) {
            Toast.makeText(this.getBaseContext(), StringIds.no_app_to_handle_intent, Toast.LENGTH_SHORT).show();
        } else {
            this.startActivityForResult(photoIntent, 1);
        }

    }

    /**
     * Picks an image through a chooser; the answer arrives under request code 2 and goes to
     * cropImage.
     */
    final void pickPhoto() {
        StatisticUtils.recordEvent(this, this.sizeType == 2 ? 2658 : 2661);
        Intent pickIntent = new Intent("android.intent.action.PICK");
        pickIntent.setType("image/*");
        if(!CommonUtils.isIntentAvailable(this.getBaseContext(), pickIntent)) {
            Toast.makeText(this.getBaseContext(), StringIds.no_app_to_handle_intent, Toast.LENGTH_SHORT).show();
        } else {
            Intent chooserIntent = Intent.createChooser(pickIntent, this.getString(StringIds.choose_image));
            this.startActivityForResult(chooserIntent, 2);
        }

    }

    /**
     * Rebuilds both cached bitmaps from the current WW background and then calls every listener.
     * The source is the stored WW path preference; when that is empty, the saved
     * CURRENT_ME_BACK_ID index picks a path through getBackgroundPath, which may copy out the
     * default. A file that fails to decode is replaced by the bundled WW default. Out of memory
     * shows a toast and leaves the old caches untouched.
     */
    private static void reloadBitmaps(Activity activity) {
        try {
            Bitmap oldWwBitmap = cachedWwBitmap;
            Bitmap oldWhBitmap = cachedWhBitmap;
            String examineUrl = PrefUtils.getString(AppContext.getContext(), "pref_current_ww_background_path", "");
            if(TextUtils.isEmpty(examineUrl)) {
                int cachedIndex = PrefUtils.getInt(AppContext.getContext(), CURRENT_ME_BACK_ID, 0);
                // Example: a saved index of 15 with 11 URLs becomes 0, the default background.
                if(cachedIndex < 0 || cachedIndex >= wwUrls.size()) {
                    cachedIndex = 0;
                }

                examineUrl = getBackgroundPath(cachedIndex, SIZE_TYPE_WW, activity);
            }

            Bitmap background = BitmapFactory.decodeFile(examineUrl);
            if(background == null) {
                background = BitmapFactory.decodeStream(activity.getResources().openRawResource(DrawableResIds.default_ww));
            }

            CommonUtils.TitleAndListBitmaps bitmaps = CommonUtils.createTitleAndListBitmaps(activity, background);
            cachedWwBitmap = bitmaps.getListBitmap();
            cachedWhBitmap = bitmaps.getTitleBitmap();
            // Listeners run only after both caches are assigned, so they read the new bitmaps.
            Iterator<BackgroundSelectActivity$OnBackgroundChangeListener> iterator = listeners.iterator();

            while(iterator.hasNext()) {
                BackgroundSelectActivity$OnBackgroundChangeListener l = iterator.next();
                l.onBackgroundChanged();
            }
        } catch (OutOfMemoryError e) {
            Toast.makeText(activity, activity.getString(StringIds.out_of_memory), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The selected tab is disabled so it cannot be clicked again and takes the selected text
     * colour. The local panel shows only on the local tab, and any other tabIndex value changes
     * nothing.
     */
    final void updateTabs() {
        if(this.tabIndex == 0) {
            this.localTab.setEnabled(false);
            this.onlineTab.setEnabled(true);
            this.localTab.setTextColor(this.getResources().getColor(ColorIds.tab_text_selected));
            this.onlineTab.setTextColor(this.getResources().getColor(ColorIds.tab_text_normal));
            this.localPanel.setVisibility(View.VISIBLE);
        } else if(this.tabIndex == FIRST_INDEX) {
            this.localTab.setEnabled(true);
            this.onlineTab.setEnabled(false);
            this.localTab.setTextColor(this.getResources().getColor(ColorIds.tab_text_normal));
            this.onlineTab.setTextColor(this.getResources().getColor(ColorIds.tab_text_selected));
            this.localPanel.setVisibility(View.GONE);
        }

    }

    /**
     * Rebuilds the shared localImages from the files in the directory of the current size type,
     * plus six preset entries, then sorts them. It runs on every onResume, so a crop saved
     * meanwhile appears when the screen returns.
     */
    private void refreshImageList() {
        // clear the local image list
        localImages.clear();
        File[] fileArray = null;
        if (sizeType == SIZE_TYPE_WW) {
            fileArray = wwDirFile.listFiles();
            if (fileArray != null) {
                for (File file : fileArray) {
                    // Each file entry keeps its own lastModified for the sort, has no URL and
                    // counts as downloaded.
                    BackgroundSelectActivity$BkgImgObj bkgImgObj = new BackgroundSelectActivity$BkgImgObj(file.getName(), "", file.lastModified(), SIZE_TYPE_WW);
                    localImages.add(bkgImgObj);
                }
            }
        }
        else {
            fileArray = whDirFile.listFiles();
            if (fileArray != null) {
                for (File file : fileArray) {
                    BackgroundSelectActivity$BkgImgObj bkgImgObj = new BackgroundSelectActivity$BkgImgObj(file.getName(), "", file.lastModified(), SIZE_TYPE_WH);
                    localImages.add(bkgImgObj);
                }
            }
        }

        // Presets are added with SIZE_TYPE_WH for either size type. Their digits-only names make
        // getLocalPath return the name itself, so the type does not affect their path.
        BackgroundSelectActivity$BkgImgObj bkgImgObj0 = new BackgroundSelectActivity$BkgImgObj("00", "", Long.MAX_VALUE, SIZE_TYPE_WH);
        localImages.add(bkgImgObj0);
        BackgroundSelectActivity$BkgImgObj bkgImgObj1 = new BackgroundSelectActivity$BkgImgObj("01", "", Long.MAX_VALUE, SIZE_TYPE_WH);
        localImages.add(bkgImgObj1);
        BackgroundSelectActivity$BkgImgObj bkgImgObj2 = new BackgroundSelectActivity$BkgImgObj("02", "", Long.MAX_VALUE, SIZE_TYPE_WH);
        localImages.add(bkgImgObj2);
        BackgroundSelectActivity$BkgImgObj bkgImgObj3 = new BackgroundSelectActivity$BkgImgObj("03", "", Long.MAX_VALUE, SIZE_TYPE_WH);
        localImages.add(bkgImgObj3);
        BackgroundSelectActivity$BkgImgObj bkgImgObj4 = new BackgroundSelectActivity$BkgImgObj("04", "", Long.MAX_VALUE, SIZE_TYPE_WH);
        localImages.add(bkgImgObj4);
        BackgroundSelectActivity$BkgImgObj bkgImgObj5 = new BackgroundSelectActivity$BkgImgObj("05", "", Long.MAX_VALUE, SIZE_TYPE_WH);
        localImages.add(bkgImgObj5);

        // Collections.sort is stable, so the six presets, which compare equal, stay in the order
        // 00 to 05.
        Collections.sort(localImages, new ModifiedTimeComparator(this));
    }

    /**
     * Dispatches by request code: 0 is the preview, 1 the camera, 2 the gallery, and 3 the crop,
     * which cropImage also calls directly. Any result other than RESULT_OK is ignored, so a
     * cancelled step leaves the screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK) {
            if(requestCode == 0) {
                // A confirmed preview tells the caller RESULT_OK; for WW it also rebuilds the
                // cached bitmaps and notifies listeners before closing.
                this.setResult(Activity.RESULT_OK);
                if(this.sizeType == SIZE_TYPE_WW) {
                    reloadBitmaps(this);
                }

                this.finish();
            } else if(requestCode == 1) {
                if(!TextUtils.isEmpty(this.pendingCameraPath)) {
                    File capturedFile = new File(this.pendingCameraPath);
                    // Some camera apps ignore the output extra, so the returned data URI is used
                    // when no file was written, if there is one; data can be null in that case.
                    if(capturedFile.isFile()) {
                        this.cropImage(Uri.fromFile(capturedFile));
                    } else if(data != null && data.getData() != null) {
                        this.cropImage(data.getData());
                    }
                }
            } else if(requestCode == 2) {
                // The picked image URI goes straight to cropImage.
                this.cropImage(data.getData());
            } else if(requestCode == 3) {
                // The WH path is only stored. The WW path also rebuilds the cached bitmaps, since
                // both caches are made from the WW background.
                if(this.sizeType == SIZE_TYPE_WH) {
                    PrefUtils.putString(this, "pref_current_wh_background_path", this.cropOutputFile.getPath());
                } else {
                    PrefUtils.putString(this, "pref_current_ww_background_path", this.cropOutputFile.getPath());
                    reloadBitmaps(this);
                }

                this.setResult(Activity.RESULT_OK);
                this.finish();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState != null && savedInstanceState.getString("extra_crop_file_path") != null) {
            this.cropOutputFile = new File(savedInstanceState.getString("extra_crop_file_path"));
        }
        // Without a usable network the screen closes at once, and the early return skips all setup
        // below. onResume, which uses those fields, does not run for an activity finished in
        // onCreate.
        if(NetworkState.isUnavailable() || NetworkState.isBusy()) {
            Toast.makeText(this.getApplicationContext(), this.getString(StringIds.background_unavailable), Toast.LENGTH_SHORT).show();
            this.finish();
            return;
        }
        imageLoader = new ImageLoader2(this);
        imageLoader.setImageCache(ImageCacheFactory.create(this, "common_image_cache"));
        this.sizeType = this.getIntent().getIntExtra(EXTRA_SIZE_TYPE, SIZE_TYPE_WH);
        this.currentPath = this.getIntent().getStringExtra(EXTRA_CURRENT_USED_PATH);
        this.setContentView(LayoutIds.background_select);
        this.screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        // Three columns from the screen width minus 96 pixels. For example, 480 px gives (480 -
        // 96) / 3 = 128 wide, and a WH cell is then (int)(128 x 1.625) = 208 high.
        this.itemWidth = (this.screenWidth - 50 - 46) / 3;
        this.itemHeight = this.sizeType == SIZE_TYPE_WW ? this.itemWidth : (int) (this.itemWidth * ASPECT_RATIO);
        View backButton = this.findViewById(ResIds.back_button);
        backButton.setOnClickListener(new BackButtonListener(this));
        TextView title = (TextView)this.findViewById(ResIds.title_text);
        title.setText(StringIds.select_background_title);
        this.localTab = (TextView)this.findViewById(ResIds.local_tab);
        this.onlineTab = (TextView)this.findViewById(ResIds.online_tab);
        this.actionButton = (TextView)this.findViewById(ResIds.action_button);
        this.localPanel = this.findViewById(ResIds.local_panel);
        this.gridView = (GridView)this.findViewById(ResIds.grid_view);
        this.loadingView = this.findViewById(ResIds.loading_view);
        this.headerView = this.findViewById(ResIds.header_view);
        this.loadingView.setVisibility(View.GONE);
        // Both adapters wrap the static lists, so any change to localImages or onlineImages shows
        // after notifyDataSetChanged.
        this.localAdapter = new ImageGridAdapter(this, localImages);
        this.onlineAdapter = new ImageGridAdapter(this, onlineImages);
        this.gridView.setAdapter(this.localAdapter);
        this.gridView.setOnScrollListener(this);
        this.gridView.setOnItemClickListener(new ItemClickListener(this));
        this.localTab.setOnClickListener(new LocalTabListener(this));
        this.onlineTab.setOnClickListener(new OnlineTabListener(this));
        this.actionButton.setOnClickListener(new BottomTabListener(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(this.cropOutputFile != null) {
            outState.putString("extra_crop_file_path", this.cropOutputFile.getPath());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The lists are static, so clearing them here also empties them for any other instance.
        localImages.clear();
        onlineImages.clear();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.imageLoader.pause();
    }

    /**
     * Each resume rebuilds the local list and redraws both grids. notifyDataSetChanged is needed
     * because the adapters hold the same list object that was just cleared and refilled.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.imageLoader.resume();
        this.updateTabs();
        this.refreshImageList();
        this.localAdapter.notifyDataSetChanged();
        this.onlineAdapter.notifyDataSetChanged();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if(this.tabIndex == FIRST_INDEX) {
            // Example: items 0 to 17 visible out of 18 gives 0 + 18 >= 18, so the end is reached.
            if(firstVisibleItem + visibleItemCount >= totalItemCount) {
                this.scrolledToEnd = true;
            } else {
                this.scrolledToEnd = false;
            }
        }

    }

    /**
     * Image loading pauses during a fling and resumes otherwise. A new page starts only when the
     * end was reached, scrolling has stopped, more pages may exist, no load is running, a first
     * page is already loaded and Wi-Fi is connected; without Wi-Fi a toast is shown instead.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            this.imageLoader.pause();
        } else {
            this.imageLoader.resume();
        }

        if(this.scrolledToEnd && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && this.hasMore && !this.loading && onlineImages.size() != 0) {
            boolean isWifi = NetworkUtils3.isWifi(this);
            if(isWifi) {
                // The next page continues after the order of the last loaded entry.
                BackgroundSelectActivity$BkgImgObj lastImg = onlineImages.get(onlineImages.size() - 1);
                this.startLoadTask(this.sizeType, lastImg.order, PAGE_LIMIT);
            } else {
                Toast.makeText(this, StringIds.wifi_not_connected, Toast.LENGTH_SHORT).show();
            }
        }

    }

    static {
        // Creates the three storage directories at class load, so later writes find them. mkdirs
        // does nothing when they already exist and reports no failure here.
        wwDirFile = new File(WW_DIR);
        wwDirFile.mkdirs();
        whDirFile = new File(WH_DIR);
        whDirFile.mkdirs();
        thumbnailDirFile = new File(THUMBNAIL_DIR);
        thumbnailDirFile.mkdirs();
        // Two lists of 11 URLs, one per size type, addressed by index in getBackgroundPath and
        // downloadBackground.
        whUrls.add("http://media.example/background/wh_01.jpg");
        whUrls.add("http://media.example/background/wh_02.jpg");
        whUrls.add("http://media.example/background/wh_03.jpg");
        whUrls.add("http://media.example/background/wh_04.jpg");
        whUrls.add("http://media.example/background/wh_05.jpg");
        whUrls.add("http://media.example/background/wh_06.jpg");
        whUrls.add("http://media.example/background/wh_07.jpg");
        whUrls.add("http://media.example/background/wh_08.jpg");
        whUrls.add("http://media.example/background/wh_09.jpg");
        whUrls.add("http://media.example/background/wh_10.jpg");
        whUrls.add("http://media.example/background/wh_11.jpg");
        wwUrls.add("http://media.example/background/ww_01.jpg");
        wwUrls.add("http://media.example/background/ww_02.jpg");
        wwUrls.add("http://media.example/background/ww_03.jpg");
        wwUrls.add("http://media.example/background/ww_04.jpg");
        wwUrls.add("http://media.example/background/ww_05.jpg");
        wwUrls.add("http://media.example/background/ww_06.jpg");
        wwUrls.add("http://media.example/background/ww_07.jpg");
        wwUrls.add("http://media.example/background/ww_08.jpg");
        wwUrls.add("http://media.example/background/ww_09.jpg");
        wwUrls.add("http://media.example/background/ww_10.jpg");
        wwUrls.add("http://media.example/background/ww_11.jpg");
    }

    /**
     * Newest first by lastModified; the bundled defaults carry Long.MAX_VALUE and so stay on top
     * (the twin background/activity/BackgroundSelectActivity sorts its list the same way).
     */
    static class ModifiedTimeComparator implements Comparator<BackgroundSelectActivity$BkgImgObj> {
        private final BackgroundSelectActivity activity;

        ModifiedTimeComparator(BackgroundSelectActivity activity) {
            this.activity = activity;
        }

        @Override
        public int compare(BackgroundSelectActivity$BkgImgObj lhs, BackgroundSelectActivity$BkgImgObj rhs) {
            // For lastModified 5 and 9, compare(5, 9) gives 1, so the entry at 9 sorts first.
            // Comparing instead of subtracting stays correct next to Long.MAX_VALUE.
            return (lhs.lastModified > rhs.lastModified) ? -1 : ((lhs.lastModified == rhs.lastModified) ? 0 : 1);
        }
    }

    /**
     * A tapped background opens in the preview pager of its tab at the same position; the preview
     * answers under request code 0, which onActivityResult handles. This is how the twin
     * background/activity/BackgroundSelectActivity opens its preview.
     */
    static class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {
        private final BackgroundSelectActivity activity;

        ItemClickListener(BackgroundSelectActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(activity, PreviewBackgroundActivity.class);
            // The position indexes the list of the current tab, which is the list the grid adapter
            // shows.
            intent.putExtra(PreviewBackgroundActivity.EXTRA_CURRENT_TAB, activity.tabIndex);
            intent.putExtra(PreviewBackgroundActivity.EXTRA_CURRENT_INDEX, position);
            intent.putExtra(PreviewBackgroundActivity.EXTRA_CURRENT_SIZE_TYPE, activity.sizeType);
            intent.putExtra(PreviewBackgroundActivity.EXTRA_CURRENT_BKG_PATH, activity.currentPath);
            activity.startActivityForResult(intent, 0);
        }
    }

    /** The local tab shows the local grid, and paging stops, as when the twin selects its local tab. */
    static class LocalTabListener implements View.OnClickListener {
        private final BackgroundSelectActivity activity;

        LocalTabListener(BackgroundSelectActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Resetting scrolledToEnd keeps an end-of-list state left over from the online tab
            // from starting a page load, since onScrollStateChanged does not check the tab.
            activity.tabIndex = 0;
            activity.scrolledToEnd = false;
            activity.updateTabs();
            activity.gridView.setAdapter(activity.localAdapter);
        }
    }

    /**
     * The online tab shows the online grid. Its first page loads when the tab opens with an empty
     * list; later pages load by scrolling (onScrollStateChanged), as in the twin.
     */
    static class OnlineTabListener implements View.OnClickListener {
        private final BackgroundSelectActivity activity;

        OnlineTabListener(BackgroundSelectActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.tabIndex = FIRST_INDEX;
            activity.scrolledToEnd = false;
            activity.updateTabs();
            activity.gridView.setAdapter(activity.onlineAdapter);
            if (onlineImages.isEmpty() && !activity.loading) {
                activity.startLoadTask(activity.sizeType, 0, PAGE_LIMIT);
            }
        }
    }

    /**
     * The action button offers a new picture from the camera or the gallery (takePhoto and
     * pickPhoto), as the add button of the twin's local tab does.
     */
    static class BottomTabListener implements View.OnClickListener {
        private final BackgroundSelectActivity activity;

        BottomTabListener(BackgroundSelectActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            new com.xiaomi.channel.common.dialog.AlertDialogBuilder(activity).setItems(
                    com.xiaomi.channel.R.array.pickture_choices, new PictureChoiceListener(activity)).show();
        }
    }

    /** Item 0 takes a photo, item 1 picks one from the gallery. */
    static class PictureChoiceListener implements android.content.DialogInterface.OnClickListener {
        private final BackgroundSelectActivity activity;

        PictureChoiceListener(BackgroundSelectActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            if (which == 0) {
                activity.takePhoto();
            } else if (which == 1) {
                activity.pickPhoto();
            }
        }
    }

    /**
     * Loads one page of the online list after lastOrder (fetchBackgroundList) and adds it to the
     * online grid. A short or missing page ends the paging, as in the twin's remote list load.
     * The loading view shows while the page loads.
     */
    static class LoadPageTask extends android.os.AsyncTask<Void, Void, List<BackgroundSelectActivity$BkgImgObj>> {
        private final BackgroundSelectActivity activity;
        private final int type;
        private final int lastOrder;
        private final int limit;

        LoadPageTask(BackgroundSelectActivity activity, int type, int lastOrder, int limit) {
            this.activity = activity;
            this.type = type;
            this.lastOrder = lastOrder;
            this.limit = limit;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set on the main thread before the work starts, so a scroll event cannot start a
            // second load meanwhile.
            activity.loading = true;
            activity.loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<BackgroundSelectActivity$BkgImgObj> doInBackground(Void... params) {
            return fetchBackgroundList(type, lastOrder, limit, activity);
        }

        @Override
        protected void onPostExecute(List<BackgroundSelectActivity$BkgImgObj> result) {
            super.onPostExecute(result);
            activity.loading = false;
            // onDestroy has already run and cleared the shared list; nothing is added to it.
            if (activity.isDestroyed()) {
                return;
            }
            activity.loadingView.setVisibility(View.GONE);
            // Example: with limit 18, a page of 18 keeps paging on, while 17 entries or null stops
            // it.
            activity.hasMore = result != null && result.size() >= limit;
            if (result != null && result.size() > 0) {
                onlineImages.addAll(result);
            }
            activity.onlineAdapter.notifyDataSetChanged();
        }
    }

    /** The back button closes the screen. */
    static class BackButtonListener implements View.OnClickListener {
        private final BackgroundSelectActivity activity;

        BackButtonListener(BackgroundSelectActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    /**
     * Downloads a chosen background (url, cache path) into its cache file. A failed download
     * leaves no partial file, so the next downloadBackground tries again; a list background (WW)
     * that arrives rebuilds the cached bitmaps when an activity started the download.
     */
    static class DownloadBackgroundTask extends android.os.AsyncTask<String, Void, Boolean> {
        private final Context context;
        private final int type;

        DownloadBackgroundTask(Context context, int type) {
            this.context = context;
            this.type = type;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            String url = params[0];
            String path = params[1];
            boolean success = false;
            FileOutputStream out = null;
            try {
                File file = new File(path);
                // The parent directory is created when missing before the file is opened.
                if(file.getParentFile() != null && !file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                out = new FileOutputStream(file);
                // success comes only from downloadToStream; an IOException leaves it false, so the
                // partial file is deleted below.
                success = NetworkUtils3.downloadToStream(url, out);
            } catch (IOException e) {
                MyLog.logException(e);
            } finally {
                if(out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        MyLog.logException(e);
                    }
                }
            }
            if(!success) {
                new File(path).delete();
            }
            return success;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Only WW downloads rebuild, since both caches are made from the WW background, and
            // reloadBitmaps needs an Activity.
            if(success && type == SIZE_TYPE_WW && context instanceof Activity) {
                reloadBitmaps((Activity) context);
            }
        }
    }

    /**
     * One grid of backgrounds (the local list or the online list), in cells of itemWidth by
     * itemHeight, bound as the twin ui/BackgroundSelectActivity binds its BackgroundAdapter rows:
     * a preset shows its colour, a local file is decoded at the cell size, an online entry shows
     * its thumbnail. The indicator marks the background in use (local) or one already downloaded
     * (online).
     */
    static class ImageGridAdapter extends android.widget.BaseAdapter {
        private final BackgroundSelectActivity activity;
        private final List<BackgroundSelectActivity$BkgImgObj> images;

        ImageGridAdapter(BackgroundSelectActivity activity, List<BackgroundSelectActivity$BkgImgObj> images) {
            this.activity = activity;
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, android.view.ViewGroup parent) {
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(com.xiaomi.channel.R.layout.background_selection_item, null);
            }
            // Layout params are set on every bind, so recycled cells take the current cell size.
            convertView.setLayoutParams(new AbsListView.LayoutParams(activity.itemWidth, activity.itemHeight));

            android.widget.ImageView image = (android.widget.ImageView) convertView.findViewById(com.xiaomi.channel.R.id.ori_image);
            image.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
            TextView indicator = (TextView) convertView.findViewById(com.xiaomi.channel.R.id.indicator);
            // A recycled cell may still show the indicator or picture of another row.
            indicator.setVisibility(View.GONE);
            image.setImageDrawable(null);
            image.setBackgroundDrawable(null);

            BackgroundSelectActivity$BkgImgObj img = images.get(position);
            // An identity comparison tells which static list this adapter wraps. The local adapter
            // marks the background in use and draws presets as colours.
            if (images == localImages) {
                String path = img.getLocalPath();
                // Only an exact string match with the path the screen was started with gets the
                // mark.
                if (path != null && path.equals(activity.currentPath)) {
                    indicator.setBackgroundColor(activity.getResources().getColor(com.xiaomi.channel.R.color.login_text_color));
                    indicator.setCompoundDrawablesWithIntrinsicBounds(0, com.xiaomi.channel.R.drawable.all_checkbox_radio_2, 0, 0);
                    indicator.setText("");
                    indicator.setVisibility(View.VISIBLE);
                }
                // Presets draw one of colorResIds through setBackgroundByIndex, so "03" parses to
                // 3. Other entries are decoded from their file at cell size.
                if (isNumericName(img.fileName)) {
                    setBackgroundByIndex(img.fileName, image);
                } else {
                    activity.imageLoader.loadImage(new com.xiaomi.channel.image.FileImage(path, activity.itemWidth, activity.itemHeight), image);
                }
            } else {
                // isInLocalList matches by cache file name, so an online entry whose file already
                // exists locally shows the downloaded label.
                if (activity.isInLocalList(img)) {
                    indicator.setBackgroundColor(activity.getResources().getColor(com.xiaomi.channel.R.color.color_black_tran_30));
                    indicator.setText(com.xiaomi.channel.R.string.background_downloaded);
                    indicator.setVisibility(View.VISIBLE);
                }
                // The placeholder shows until the thumbnail arrives.
                image.setImageResource(com.xiaomi.channel.R.drawable.default_bg_icon_150);
                activity.imageLoader.loadImage(new com.xiaomi.channel.common.imagecache.image.HttpImage(img.thumbUrl), image);
            }
            return convertView;
        }
    }

    /**
     * Follows the upload of one background picture (uploadBackground) and logs its start,
     * progress, end or cancel under the picture's path.
     */
    static class UploadProgressListener implements com.xiaomi.channel.common.network.TransferListener {
        private final String imageUrl;

        UploadProgressListener(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        @Override
        public void onStarted() {
            MyLog.v("background upload started: " + imageUrl);
        }

        @Override
        public void onProgress(long rangeStart, long rangeEnd) {
            MyLog.v("background upload " + imageUrl + ": " + rangeStart + "-" + rangeEnd);
        }

        @Override
        public void onCompleted(String path) {
            MyLog.v("background upload completed: " + imageUrl + " -> " + path);
        }

        @Override
        public void onCancelled() {
            MyLog.v("background upload cancelled: " + imageUrl);
        }
    }
}
