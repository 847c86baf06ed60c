package com.base.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.speech.SpeechRecognizer;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 通用工具: 防连点, 资源, 剪贴板, 文件与 md5, 字符判断, 设备与应用状态.
 */
public class ClickUtils {
    private static final String TAG = "ClickUtils";

    /**
     * Clicks closer together than this are dropped.
     */
    private static final long FAST_CLICK_INTERVAL = 500;
    private static final long FAST_DOUBLE_CLICK_INTERVAL = 800;

    private static long sLastClickTime = 0;
    private static long sLastDoubleClickTime = 0;

    private static final Pattern PHONE_PATTERN = Pattern.compile("^\\+?\\d[\\d\\s-]{5,19}$");
    private static final String SPECIAL_CHARS = "`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？";

    private static final String MARKET_PACKAGE_NAME = "com.xiaomi.market";
    private static final String SYSTEM_ACCOUNT_TYPE = "com.xiaomi";

    /**
     * Context of the screen that last asked to open a chat, when there is one; callers fall back to
     * the application.
     */
    public static ContextWrapper context;


    //---------------------------------- clicks ----------------------------------

    /**
     * @return true when this click came within {@link #FAST_CLICK_INTERVAL} of the last one
     */
    public static boolean isFastClick() {
        return isFastClick(FAST_CLICK_INTERVAL);
    }

    public static boolean isFastClick(Context context) {
        return isFastClick(FAST_CLICK_INTERVAL);
    }

    /**
     * @return true when this click came within interval ms of the last one
     */
    public static synchronized boolean isFastClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (now - sLastClickTime < interval) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }

    /**
     * @return true when this click came within {@link #FAST_DOUBLE_CLICK_INTERVAL} of the last one
     */
    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(FAST_DOUBLE_CLICK_INTERVAL);
    }

    public static synchronized boolean isFastDoubleClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (now - sLastDoubleClickTime < interval) {
            return true;
        }
        sLastDoubleClickTime = now;
        return false;
    }

    public static synchronized void resetClickState() {
        sLastClickTime = 0;
        sLastDoubleClickTime = 0;
    }

    public static int generateViewId() {
        return View.generateViewId();
    }

    public static int generateId() {
        return generateViewId();
    }

    //---------------------------------- resources ----------------------------------

    public static Context getContext() {
        return GlobalData.getApplication();
    }

    public static Resources getResources() {
        return GlobalData.getApplication().getResources();
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(GlobalData.getApplication(), resId);
    }

    public static Drawable getDrawableById(int resId) {
        return getDrawable(resId);
    }

    /**
     * Writes the image resource to a png in the cache folder (once) and returns its path.
     */
    public static String getResourceImagePath(String name, int resId) {
        File file = new File(GlobalData.getApplication().getCacheDir(), name + ".png");
        if (!file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
            if (bitmap == null) {
                return null;
            }
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                MyLog.e(TAG, "getResourceImagePath", e);
                return null;
            }
        }
        return file.getAbsolutePath();
    }

    public static String getIconPath(String name, int resId) {
        return getResourceImagePath(name, resId);
    }

    //---------------------------------- clipboard ----------------------------------

    public static void copyToClipboard(String text, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    /**
     * Copies and shows the toast text.
     */
    public static void copyToClipboard(String text, Context context, String toast) {
        copyToClipboard(text, context);
        if (!TextUtils.isEmpty(toast)) {
            Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
        }
    }

    public static void copyText(String text, Context context) {
        copyToClipboard(text, context);
    }

    //---------------------------------- files ----------------------------------

    public static String joinPath(File dir, String name) {
        return new File(dir, name).getAbsolutePath();
    }

    public static String buildPath(File dir, String name) {
        return joinPath(dir, name);
    }

    public static String buildFilePath(File dir, String name) {
        return joinPath(dir, name);
    }

    public static String getFilePath(File dir, String name) {
        return joinPath(dir, name);
    }

    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        int index = path.lastIndexOf('/');
        String name = index >= 0 ? path.substring(index + 1) : path;
        int query = name.indexOf('?');
        return query >= 0 ? name.substring(0, query) : name;
    }

    /**
     * @return 文件内容的 md5 (小写十六进制), 读不了时为空串
     */
    public static String computeMd5(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            MyLog.e(TAG, "computeMd5", e);
            return "";
        }
    }

    public static String computeMd5(String path) {
        return TextUtils.isEmpty(path) ? "" : computeMd5(new File(path));
    }

    public static String getFileMd5(String path) {
        return computeMd5(path);
    }

    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /**
     * Downloads the image into the cache folder.
     *
     * @return 本地路径, 失败时为 null
     */
    public static String downloadImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        File dir = new File(GlobalData.getApplication().getCacheDir(), "images");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, Integer.toHexString(url.hashCode()) + "_" + getFileName(url));
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            MyLog.e(TAG, "downloadImage " + url, e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * @return the address itself when it is a web address, else null
     */
    public static String getAvatarUrlByToken(String avatarUrl) {
        if (avatarUrl != null && (avatarUrl.startsWith("http://") || avatarUrl.startsWith("https://"))) {
            return avatarUrl;
        }
        return null;
    }

    /**
     * The image server serves one size, so the address is used as it is.
     */
    public static String getSizedUrl(String url, int size) {
        return url;
    }

    //---------------------------------- media ----------------------------------

    public static long getVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return TextUtils.isEmpty(duration) ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            MyLog.e(TAG, "getVideoDuration " + path, e);
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * @return 视频旋转了 90 或 270 度 (宽高要互换) 时为 true
     */
    public static boolean isVideoRotated(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            return "90".equals(rotation) || "270".equals(rotation);
        } catch (Exception e) {
            MyLog.e(TAG, "isVideoRotated " + path, e);
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * @return 图片的 exif 方向是 90 或 270 度时为 true
     */
    public static boolean isRotated(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            return orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Stack blur is used where RenderScript is not available.
     */
    public static boolean useStackBlur() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    //---------------------------------- text ----------------------------------

    public static String formatNumber(long number) {
        return formatNumber(number, null);
    }

    /**
     * @param unit 万位的单位, 为空时用 "w"; 如 12345 为 1.2w
     */
    public static String formatNumber(long number, String unit) {
        if (number < 10000) {
            return String.valueOf(number);
        }
        String suffix = TextUtils.isEmpty(unit) ? "w" : unit;
        return String.format(Locale.US, "%.1f", number / 10000.0) + suffix;
    }

    public static boolean isMatch(String a, String b) {
        return a != null && b != null && a.equalsIgnoreCase(b);
    }

    public static boolean isLetter(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    public static boolean isChineseChar(char c) {
        return c >= 0x4E00 && c <= 0x9FA5;
    }

    public static boolean containsChinese(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (isChineseChar(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return 系统语言为中文时为 true
     */
    public static boolean isChinese() {
        return Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage());
    }

    /**
     * @return true for a char that is part of an emoji (surrogates and the symbol blocks)
     */
    public static boolean isEmojiChar(char c) {
        return Character.isSurrogate(c)
                || (c >= 0x2600 && c <= 0x27BF)
                || (c >= 0x2300 && c <= 0x23FF)
                || (c >= 0x2B00 && c <= 0x2BFF)
                || c == 0x200D || c == 0xFE0F || c == 0x20E3;
    }

    public static boolean isEmoji(char c) {
        return isEmojiChar(c);
    }

    public static boolean isSpecialChar(char c) {
        return SPECIAL_CHARS.indexOf(c) >= 0;
    }

    public static boolean isPhoneNumber(String text) {
        return text != null && PHONE_PATTERN.matcher(text.trim()).matches();
    }

    //---------------------------------- app and device ----------------------------------

    public static boolean isContextValid(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
        }
        return true;
    }

    public static boolean isViewVisible(View view) {
        return view != null && view.isShown() && view.getWindowVisibility() == View.VISIBLE;
    }

    public static boolean canResolveIntent(Context context, Intent intent) {
        return context != null && intent != null
                && !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    public static boolean canHandleIntent(Context context, Intent intent) {
        return canResolveIntent(context, intent);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * @return 本应用有进程在前台时为 true
     */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.processName != null && info.processName.startsWith(packageName)
                    && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAppForeground(Context context) {
        return isAppOnForeground(context);
    }

    public static boolean isScreenOff() {
        PowerManager pm = (PowerManager) GlobalData.getApplication().getSystemService(Context.POWER_SERVICE);
        return pm != null && !pm.isScreenOn();
    }

    public static boolean isLowEndDevice() {
        ActivityManager am = (ActivityManager) GlobalData.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && am.isLowRamDevice();
    }

    /**
     * Web views are not pooled on low-end devices.
     */
    public static boolean needResetWebViewCount() {
        return isLowEndDevice();
    }

    public static boolean isProximityUnsupported() {
        SensorManager sm = (SensorManager) GlobalData.getApplication().getSystemService(Context.SENSOR_SERVICE);
        return sm == null || sm.getDefaultSensor(Sensor.TYPE_PROXIMITY) == null;
    }

    /**
     * @return 设备没有听筒 (不能打电话) 时为 true
     */
    public static boolean isEarpieceUnsupported() {
        return !GlobalData.getApplication().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    public static boolean isSpeechToTextSupported() {
        return SpeechRecognizer.isRecognitionAvailable(GlobalData.getApplication());
    }

    public static boolean isQuickGameEnabled() {
        return true;
    }

    /**
     * Rating needs the app market.
     */
    public static boolean isRateAppEnabled() {
        return isAppInstalled(GlobalData.getApplication(), MARKET_PACKAGE_NAME);
    }

    public static String getMarketPackageName() {
        return MARKET_PACKAGE_NAME;
    }

    public static boolean isMiuiRom() {
        return RomUtils.isMiui();
    }

    public static boolean isMiui() {
        return isMiuiRom();
    }

    /**
     * @return 窗口支持厂商的额外标志 (如刘海区域显示) 时为 true
     */
    public static boolean supportsExtraFlags() {
        return isMiuiRom();
    }

    //---------------------------------- system account ----------------------------------

    public static boolean isSystemAccountSupported() {
        return isMiuiRom();
    }

    /**
     * @return 系统账号的名字, 没有时为 null
     */
    public static String getSystemAccountName() {
        try {
            Account[] accounts = AccountManager.get(GlobalData.getApplication()).getAccountsByType(SYSTEM_ACCOUNT_TYPE);
            return accounts.length > 0 ? accounts[0].name : null;
        } catch (SecurityException e) {
            MyLog.w(TAG, e);
            return null;
        }
    }

    public static String getLoginAccount() {
        return getSystemAccountName();
    }

    /**
     * Drops the login state kept here: the click throttle and the chat context.
     */
    public static void clearLoginData() {
        context = null;
        resetClickState();
    }

    /**
     * Deletes the cached images of the signed-out account.
     */
    public static void clearLoginCache() {
        File dir = new File(GlobalData.getApplication().getCacheDir(), "images");
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    //---------------------------------- usage records ----------------------------------

    public static void beginCall() {
        MyLog.d(TAG, "call begin");
    }

    public static void endCall() {
        MyLog.d(TAG, "call end");
    }

    public static void onPlayerActive() {
        MyLog.d(TAG, "player active");
    }

    public static void onPlayerInactive() {
        MyLog.d(TAG, "player inactive");
    }

    public static void onAudioPlayStart() {
        MyLog.d(TAG, "audio play start");
    }

    public static void onAudioPlayEnd() {
        MyLog.d(TAG, "audio play end");
    }

    public static void onCallViewClosed() {
        MyLog.d(TAG, "call view closed");
    }

    public static void onFileClick(Context context, String fileName) {
        MyLog.d(TAG, "file click " + fileName);
    }

    public static void onFileSelected(Context context, String fileName) {
        MyLog.d(TAG, "file selected " + fileName);
    }

    public static void recordFileName(Context context, String fileName) {
        MyLog.d(TAG, "file chosen " + fileName);
    }

    public static void recordShareClick() {
        MyLog.d(TAG, "share to broadcast click");
    }

    public static void onShareToBroadcast() {
        MyLog.d(TAG, "share to broadcast");
    }

    public static void onPostReleased() {
        MyLog.d(TAG, "post released");
    }
}
