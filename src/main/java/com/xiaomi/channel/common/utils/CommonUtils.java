package com.xiaomi.channel.common.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.KeyguardManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.Process;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.commonutils.network.Network;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Helpers of the common layer: checks of text, network, storage and device, text highlighting,
 * files and bitmaps.
 */
public class CommonUtils {

    /**
     * Where the app keeps the files it copies out of its assets.
     */
    public static final String ASSETS_ROOT = new File(Environment.getExternalStorageDirectory(),
            "channel/assets").getPath();

    /**
     * The links that the secretary writes into a message: "miid:…", "msgto:…", "puttxt:…".
     */
    public static final Pattern MIID_PATTERN = Pattern.compile("miid:[^\\s\"<>]+");
    public static final Pattern MSGTO_PATTERN = Pattern.compile("msgto:[^\\s\"<>]+");
    public static final Pattern PUTTEXT_PATTERN = Pattern.compile("puttxt:[^\\s\"<>]+");

    /**
     * The request code of the usage-access settings screen, and whether the user was sent there.
     */
    public static final int OPEN_PERMISSON_REQUEST_CODE = 10086;
    public static boolean toOpenPermisson = false;

    private static final long FAST_CLICK_INTERVAL = 500;
    private static long sLastClickTime = 0;
    private static boolean sScreenLocked = false;

    //---------------------------------- checks ----------------------------------

    public static void DebugAssert(boolean condition) {
        if (!condition) {
            MyLog.e("assertion failed\n" + getCurrentCallstack());
        }
    }

    public static void debugAssert(boolean condition) {
        DebugAssert(condition);
    }

    public static void assertTrue(boolean condition) {
        DebugAssert(condition);
    }

    public static void check(boolean condition) {
        DebugAssert(condition);
    }

    public static void checkArgument(boolean condition) {
        DebugAssert(condition);
    }

    public static void checkState(boolean condition) {
        DebugAssert(condition);
    }

    public static String getCurrentCallstack() {
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
            sb.append(e.toString()).append('\n');
        }
        return sb.toString();
    }

    public static boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - sLastClickTime < FAST_CLICK_INTERVAL;
        sLastClickTime = now;
        return fast;
    }

    //---------------------------------- text ----------------------------------

    public static boolean isValidUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public static boolean isValidText(String text) {
        return !TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim());
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public static boolean isValidEmailAddress(String email) {
        return isValidEmail(email);
    }

    /**
     * @return 0 for a name that can be used, else the string resource that says why not
     */
    public static int isValidUserName(String name) {
        return isValidText(name) ? 0 : R.string.group_setting_nickname_invalid_tips;
    }

    /**
     * @return 0 for a password of 6 to 16 letters, digits or signs, else the string resource that
     *         says what it must be
     */
    public static int isValidUserPassword(String password) {
        if (password == null || password.length() < 6 || password.length() > 16) {
            return R.string.register_input_password_tips;
        }
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (c <= ' ' || c > '~') {
                return R.string.register_input_password_tips;
            }
        }
        return 0;
    }

    public static boolean isChineseJapaneseKorea(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HIRAGANA
                || block == Character.UnicodeBlock.KATAKANA
                || block == Character.UnicodeBlock.HANGUL_SYLLABLES
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }

    public static boolean isLetterOrDigit(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9');
    }

    public static boolean isNumeric(String s) {
        return !TextUtils.isEmpty(s) && TextUtils.isDigitsOnly(s);
    }

    public static boolean isHanziStr(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (Character.UnicodeBlock.of(s.charAt(i)) != Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS) {
                return false;
            }
        }
        return true;
    }

    /**
     * Words of the trimmed text: each CJK character is a word, and so is each run of letters and
     * digits.
     */
    public static int getWordCount(String text) {
        if (text == null) {
            return 0;
        }
        String s = text.trim();
        int count = 0;
        boolean inWord = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (isChineseJapaneseKorea(c)) {
                count++;
                inWord = false;
            } else if (Character.isLetterOrDigit(c)) {
                if (!inWord) {
                    count++;
                }
                inWord = true;
            } else {
                inWord = false;
            }
        }
        return count;
    }

    /**
     * The md5 of a contact's phone number ("PH", digits and a leading + only) or e-mail address
     * ("EM", trimmed and in lower case), as hex.
     */
    public static String getMD5(String value, String type) {
        if (value == null) {
            return null;
        }
        String normalized = "PH".equals(type) ? value.replaceAll("[^0-9+]", "")
                : value.trim().toLowerCase(Locale.US);
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(normalized.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            MyLog.e(e);
            return null;
        }
    }

    public static String getMiIDFromAccountName(String accountName) {
        return JIDUtils.getSmtpLocalPart(accountName);
    }

    public static boolean isMale(String sex) {
        return "M".equalsIgnoreCase(sex == null ? null : sex.trim());
    }

    public static boolean isFemale(String sex) {
        return "F".equalsIgnoreCase(sex == null ? null : sex.trim());
    }

    public static <T> T[] toArray(Class<T> type, List<T> list) {
        @SuppressWarnings("unchecked")
        T[] array = (T[]) Array.newInstance(type, list == null ? 0 : list.size());
        return list == null ? array : list.toArray(array);
    }

    //---------------------------------- highlight ----------------------------------

    /**
     * Shows text in the view with the first match of keyword (ignoring case) in colour.
     */
    public static void highlightKeyword(TextView view, String text, String keyword, int color) {
        highlightKeyword(view, text, new String[] { keyword }, color, true);
    }

    /**
     * Shows text in the view with the first match of each keyword in colour; spans the text already
     * carries (a message bubble's smileys and links) are kept.
     */
    public static void highlightKeyword(TextView view, CharSequence text, CharSequence[] keywords, int color,
            boolean ignoreCase) {
        if (view != null) {
            view.setText(highlight(text, keywords, color, ignoreCase));
        }
    }

    /**
     * The text with the match in the colour of the resource colorRes.
     */
    public static CharSequence highlightKeyWord(String text, String match, int colorRes) {
        return highlight(text, new String[] { match }, GlobalData.app().getResources().getColor(colorRes), true);
    }

    public static CharSequence highlightKeywordMatchPinyin(String text, String[] keywords, int colorRes,
            boolean ignoreCase) {
        return highlight(text, keywords, GlobalData.app().getResources().getColor(colorRes), ignoreCase);
    }

    public static void highlightText(TextView view, String text, String keyword, int color) {
        highlightKeyword(view, text, keyword, color);
    }

    /**
     * Shows text in the view with keyword in a fainter colour and a smaller size.
     */
    public static void fadeKeyword(TextView view, String text, String keyword, int color, int textSize) {
        if (view == null || text == null) {
            return;
        }
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        int start = TextUtils.isEmpty(keyword) ? -1 : text.lastIndexOf(keyword);
        if (start >= 0) {
            int end = start + keyword.length();
            sb.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new AbsoluteSizeSpan(textSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(sb);
    }

    private static SpannableStringBuilder highlight(CharSequence text, CharSequence[] keywords, int color,
            boolean ignoreCase) {
        SpannableStringBuilder sb = new SpannableStringBuilder(text == null ? "" : text);
        if (text == null || keywords == null) {
            return sb;
        }
        String haystack = ignoreCase ? text.toString().toLowerCase() : text.toString();
        for (CharSequence keyword : keywords) {
            if (TextUtils.isEmpty(keyword)) {
                continue;
            }
            String needle = ignoreCase ? keyword.toString().toLowerCase() : keyword.toString();
            int start = haystack.indexOf(needle);
            if (start >= 0) {
                sb.setSpan(new ForegroundColorSpan(color), start, start + needle.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return sb;
    }

    /** Same as addClickableSpan(text, keyword, listener, underline, colorRes). */
    public static CharSequence buildClickableText(CharSequence text, String keyword,
            View.OnClickListener listener, boolean underline, int colorRes) {
        return addClickableSpan(text, keyword, listener, underline, colorRes);
    }

    /**
     * 0 when the nickname can be used (empty keeps the current one); else the id of the string
     * that says what is wrong: blank, or longer than 20 characters.
     */
    public static int checkNickname(String nickname) {
        if (nickname == null || nickname.length() == 0) {
            return 0;
        }
        if (nickname.trim().length() == 0) {
            return R.string.invalid_nickname_error;
        }
        if (nickname.length() > 20) {
            return R.string.nick_name_error;
        }
        return 0;
    }

    /**
     * The text with keyword made a link that calls listener.
     */
    public static CharSequence addClickableSpan(CharSequence text, String keyword, final View.OnClickListener listener) {
        SpannableStringBuilder sb = new SpannableStringBuilder(text == null ? "" : text);
        int start = TextUtils.isEmpty(keyword) ? -1 : sb.toString().indexOf(keyword);
        if (start >= 0) {
            sb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onClick(widget);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            }, start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }

    /**
     * The text with keyword made a link in the colour of colorRes that calls listener (which may
     * be null: then the keyword is only coloured).
     */
    public static CharSequence addClickableSpan(CharSequence text, String keyword,
            final View.OnClickListener listener, final boolean underline, int colorRes) {
        SpannableStringBuilder sb = new SpannableStringBuilder(text == null ? "" : text);
        int start = TextUtils.isEmpty(keyword) ? -1 : sb.toString().toLowerCase().indexOf(keyword.toLowerCase());
        if (start >= 0) {
            final int color = GlobalData.app().getResources().getColor(colorRes);
            sb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onClick(widget);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(underline);
                }
            }, start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }

    //---------------------------------- ui ----------------------------------

    public static void copyToClipboard(CharSequence text, boolean showToast) {
        Context context = GlobalData.app();
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
        if (showToast) {
            Toast.makeText(context, R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showGlobalToast(String text, int duration) {
        Toast.makeText(GlobalData.app(), text, duration).show();
    }

    public static void showToast(String text, Context context) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void alert(String message, Activity activity) {
        alert(message, activity, null, null);
    }

    /**
     * Like {@link #alert(String, Activity)}; OK runs okAction, and a cancel button that runs
     * cancelAction is added when one is given (either may be null).
     */
    public static void alert(String message, Activity activity, final Runnable okAction, final Runnable cancelAction) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (okAction != null) {
                            okAction.run();
                        }
                    }
                });
        if (cancelAction != null) {
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cancelAction.run();
                }
            });
        }
        builder.show();
    }

    public static int getStatusBarHeight() {
        Context context = GlobalData.app();
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void disableRotation(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static boolean isTablet() {
        return (GlobalData.app().getResources().getConfiguration().screenLayout
                & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK)
                >= android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    //---------------------------------- locale and sim ----------------------------------

    public static boolean isChineseLocale() {
        return Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage());
    }

    public static boolean isChineseLocale(Context context) {
        return isChineseLocale();
    }

    /**
     * Mainland, Hong Kong, Macao and Taiwan.
     */
    public static boolean isGreatChinaLocale() {
        String country = Locale.getDefault().getCountry();
        return "CN".equals(country) || "HK".equals(country) || "MO".equals(country) || "TW".equals(country);
    }

    /**
     * The upper-case country of the SIM card, else of the network, else of the locale.
     */
    public static String getCountryISOFromSimCard(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = tm == null ? null : tm.getSimCountryIso();
        if (TextUtils.isEmpty(iso) && tm != null) {
            iso = tm.getNetworkCountryIso();
        }
        if (TextUtils.isEmpty(iso)) {
            iso = Locale.getDefault().getCountry();
        }
        return iso == null ? "" : iso.toUpperCase(Locale.US);
    }

    public static String getCountryISO(Context context) {
        return getCountryISOFromSimCard(context);
    }

    public static String getCountryIso(Context context) {
        return getCountryISOFromSimCard(context);
    }

    public static String getDeviceCountryIso(Context context) {
        return getCountryISOFromSimCard(context);
    }

    public static boolean isChineseSimCard(Context context) {
        return "CN".equals(getCountryISOFromSimCard(context));
    }

    public static boolean isInChina(Context context) {
        return isChineseSimCard(context);
    }

    /**
     * Logging off checks that the account has contact info to sign in again (a verified mainland
     * phone or email) only for users in China; elsewhere the check is skipped.
     */
    public static boolean shouldSkipContactCheck(Context context) {
        return !isInChina(context);
    }

    /** The special help entry of the help screen is shown for Chinese locales only. */
    public static boolean shouldShowSpecialHelp(Context context) {
        return isChineseLocale(context);
    }

    /**
     * @return 0 for a phone number in global form (digits, an optional leading "+"), else the
     *         string resource that says it is invalid
     */
    public static int validatePhone(String phone) {
        if (TextUtils.isEmpty(phone) || !android.telephony.PhoneNumberUtils.isGlobalPhoneNumber(phone)) {
            return R.string.phone_invalid_error;
        }
        return 0;
    }

    /** @return 0 for a valid account name, else the string resource of the error (as isValidUserName). */
    public static int validateAccount(String account) {
        return isValidUserName(account);
    }

    /** The sign-up account is the phone number: 0 when valid, else the string resource of the error. */
    public static int checkAccount(String account) {
        return validatePhone(account);
    }

    /**
     * Asks the user to confirm message: OK runs confirmListener; Cancel, back or a touch outside
     * cancels the dialog, which runs cancelListener.
     */
    public static void showConfirmDialog(String message, Activity activity,
            DialogInterface.OnClickListener confirmListener, DialogInterface.OnCancelListener cancelListener) {
        new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(R.string.ok, confirmListener)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(cancelListener)
                .show();
    }

    /** text with its clickablePart made clickable by span, as addClickableSpan does for a listener. */
    public static CharSequence createClickableText(String text, String clickablePart,
            final ClickableSpan span, boolean underline, int colorResId) {
        return addClickableSpan(text, clickablePart, new View.OnClickListener() {
            @Override
            public void onClick(View widget) {
                span.onClick(widget);
            }
        }, underline, colorResId);
    }

    public static boolean isPhoneAvailable(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    //---------------------------------- device and apps ----------------------------------

    public static boolean isMIUIRom(Context context) {
        return com.xiaomi.channel.common.ui.BaseActivity.isMIUIV6;
    }

    public static boolean isXMPhone() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isStupidLephone() {
        return !TextUtils.isEmpty(Build.PRODUCT) && Build.PRODUCT.contains("lephone");
    }

    public static boolean isNetworkAvailable(Context context) {
        return Network.hasNetwork(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return Network.hasNetwork(context);
    }

    public static boolean isMobileNetwork(Context context) {
        return Network.hasNetwork(context) && !Network.isWIFIConnected(context);
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return getPackageInfo(context, packageName) != null;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return isPackageInstalled(context, packageName);
    }

    public static long getPackageInstalledTime(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info == null ? 0 : info.firstInstallTime;
    }

    public static int getCurrentVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context, context.getPackageName());
        return info == null ? 0 : info.versionCode;
    }

    public static int getVersionCode(Context context) {
        return getCurrentVersionCode(context);
    }

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Whether one of this app's processes is in the foreground.
     */
    public static boolean isApplicationForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            if (p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && p.processName != null && p.processName.startsWith(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the activity in front of this app's task is the one named className.
     */
    public static boolean isApplicationForeground(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(1);
        return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
                && tasks.get(0).topActivity.getClassName().equals(className);
    }

    public static boolean isAppForeground(Context context) {
        return isApplicationForeground(context);
    }

    /**
     * CRC32 checksum of the whole file's content, as the upload server checks it.
     */
    public static int getCheckSumCRC32(java.io.File file) throws java.io.IOException {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        java.io.InputStream in = new java.io.FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                crc.update(buffer, 0, read);
            }
        } finally {
            in.close();
        }
        return (int) crc.getValue();
    }

    public static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isInteractive();
    }

    public static void initScreenLock() {
        KeyguardManager km = (KeyguardManager) GlobalData.app().getSystemService(Context.KEYGUARD_SERVICE);
        sScreenLocked = km != null && km.isKeyguardLocked();
    }

    /**
     * Set from the screen on/off broadcasts.
     */
    public static void setScreenLocker(boolean locked) {
        sScreenLocked = locked;
    }

    public static boolean isScreenLocked() {
        return sScreenLocked;
    }

    public static boolean checkHasReadContactsPermission(Context context) {
        return context.checkPermission(Manifest.permission.READ_CONTACTS, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkHasRecordAudioPermission(Context context) {
        return context.checkPermission(Manifest.permission.RECORD_AUDIO, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Whether the app still needs the user's leave to read which app is in front (Android 5 on).
     */
    public static boolean needUsageStatsPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return ops == null || ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName()) != AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Opens this app's page of the system settings, where its permissions are granted.
     */
    public static void startPermissionManager(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    //---------------------------------- storage ----------------------------------

    public static boolean isSdCardUnmounted() {
        return !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isSdCardBusy() {
        return Environment.MEDIA_SHARED.equals(Environment.getExternalStorageState());
    }

    /**
     * Less than 1 MB is left on the external storage.
     */
    public static boolean isSdCardFull() {
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return stat.getAvailableBytes() < 1024 * 1024;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isSdCardUnavailable() {
        return isSdCardUnmounted() || isSdCardBusy() || isSdCardFull();
    }

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                // closing only
            }
        }
    }

    public static String joinPath(String dir, String name) {
        return new File(dir, name).getPath();
    }

    public static String joinPath(File dir, String name) {
        return new File(dir, name).getPath();
    }

    public static String buildFilePath(File dir, String name) {
        return joinPath(dir, name);
    }

    public static String buildFilePath(String dir, String name) {
        return joinPath(dir, name);
    }

    public static String getFilePath(File dir, String name) {
        return joinPath(dir, name);
    }

    public static String getFilePath(String dir, String name) {
        return joinPath(dir, name);
    }

    /**
     * A path in dir for name that no file holds yet: "a.jpg", else "a_1.jpg", "a_2.jpg" …
     */
    public static String getUniqueFileName(File dir, String name) {
        File file = new File(dir, name);
        if (!file.exists()) {
            return file.getPath();
        }
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int i = 1;; i++) {
            file = new File(dir, base + "_" + i + ext);
            if (!file.exists()) {
                return file.getPath();
            }
        }
    }

    public static String getUniqueFileName(String dir, String name) {
        return getUniqueFileName(new File(dir), name);
    }

    public static String getUniqueFilePath(File dir, String name) {
        return getUniqueFileName(dir, name);
    }

    public static void createDirForNewFile(String path) {
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    /**
     * Makes the folder of path and removes any file that stands there.
     */
    public static void prepareFile(String path) {
        createDirForNewFile(path);
        deleteFile(path);
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.exists() && file.delete();
    }

    public static boolean writeToFile(String content, String dir, String name) {
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(new File(folder, name));
            out.write(content == null ? new byte[0] : content.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            MyLog.e(e);
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    public static boolean copyAssetToFile(Context context, String assetName, String dir, String name) {
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(assetName);
            out = new FileOutputStream(new File(folder, name));
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            MyLog.e(e);
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    public static String getFromAssets(Context context, String assetName, String encoding) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetName);
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString(encoding);
        } catch (IOException e) {
            MyLog.e(e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Tells the media store about a new file, so the gallery shows it.
     */
    public static void scanMediaFile(Context context, String path) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    public static void createTable(SQLiteDatabase db, String table, String[] columns) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(columns[i]);
        }
        db.execSQL(sql.append(')').toString());
    }

    //---------------------------------- bitmaps ----------------------------------

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        return saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG, 90);
    }

    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return false;
        }
        createDirForNewFile(path);
        OutputStream out = null;
        try {
            out = new FileOutputStream(path);
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            MyLog.e(e);
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * The image at path, read at the largest power-of-two reduction that still covers width by
     * height.
     */
    public static Bitmap decodeSampledBitmap(String path, int width, int height) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width
                && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            MyLog.e("decode " + path + " out of memory");
            return null;
        }
    }

    /**
     * The bitmap turned upright as the EXIF data of the file at path says.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, String path) {
        return com.xiaomi.channel.common.image.ImageUtils.rotateBitmap(bitmap, path);
    }

    /**
     * Draws top over base, scaled to base's size.
     */
    public static Bitmap drawBitmap(Bitmap base, Bitmap top) {
        return com.xiaomi.channel.common.image.ImageUtils.mergeBitmap(base, top);
    }

    /**
     * Draws top over base, scaled to base's size, with the given paint (its transfer mode decides how
     * the two are combined).
     */
    public static Bitmap drawBitmapWithPaint(Bitmap base, Bitmap top, android.graphics.Paint paint) {
        if (base == null || top == null) {
            return base;
        }
        android.graphics.Canvas canvas = new android.graphics.Canvas(base);
        canvas.drawBitmap(top, null, new android.graphics.RectF(0, 0, base.getWidth(), base.getHeight()), paint);
        return base;
    }

    /**
     * Scales the image file at path to width by height and writes it back over the file (as JPEG,
     * like saveBitmap); an image that can't be read is left as it is.
     */
    public static void scaleImage(String path, int width, int height) {
        Bitmap bitmap = decodeSampledBitmap(path, width, height);
        if (bitmap == null) {
            return;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        saveBitmap(scaled, path);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        scaled.recycle();
    }

    public static Bitmap decodeFile(String path, int width, int height) {
        return decodeSampledBitmap(path, width, height);
    }

    public static Bitmap decodeFile(String path, int width, int height, boolean unused) {
        return decodeSampledBitmap(path, width, height);
    }

    public static Bitmap decodeFile2(String path, int width, int height) throws java.io.IOException {
        return decodeSampledBitmap(path, width, height);
    }

    public static Bitmap decodeBitmap(String path, int width, int height) {
        return decodeSampledBitmap(path, width, height);
    }

    /**
     * The name a stranger known only by an account address is shown with: the address's local part
     * (the account id).
     */
    public static String getStrangerDisplayName(String localPart) {
        return localPart;
    }

    /** Tells the user that the WAP access point fails the request and another one should be chosen. */
    public static void changeMobileNetworkTips() {
        Toast.makeText(GlobalData.app(), R.string.change_mobile_network_tips, Toast.LENGTH_LONG).show();
    }

    /**
     * The file path and mime type of a picked image: { path, mimeType }. A file uri gives its own
     * path; a content uri is looked up in the media store. Entries are null when unknown.
     */
    public static String[] getImageInfo(Context context, Uri uri) {
        String[] info = new String[2];
        if (uri == null) {
            return info;
        }
        if ("file".equals(uri.getScheme())) {
            info[0] = uri.getPath();
            return info;
        }
        android.database.Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[] {
                    android.provider.MediaStore.Images.ImageColumns.DATA,
                    android.provider.MediaStore.Images.ImageColumns.MIME_TYPE
            }, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                info[0] = cursor.getString(0);
                info[1] = cursor.getString(1);
            }
        } catch (Exception e) {
            MyLog.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return info;
    }

    /**
     * Closes the pulled-down notification panel (StatusBarManager's collapse, reached by
     * reflection; it needs android.permission.EXPAND_STATUS_BAR). Failures are only logged.
     */
    public static void collapseStatusBar(Context context) {
        try {
            Object statusBar = context.getSystemService("statusbar");
            if (statusBar == null) {
                return;
            }
            java.lang.reflect.Method collapse;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                collapse = statusBar.getClass().getMethod("collapsePanels");
            } else {
                collapse = statusBar.getClass().getMethod("collapse");
            }
            collapse.invoke(statusBar);
        } catch (Exception e) {
            MyLog.e(e);
        }
    }

    /**
     * The MAC address of the wifi interface, "" when it cannot be read.
     */
    public static String getCurrentWifiMacAddress(Context context) {
        try {
            android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context
                    .getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            android.net.wifi.WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            MyLog.e(e);
            return "";
        }
    }

    /**
     * Saves the image at path into file, scaled down so that neither side exceeds maxSize (an
     * image already within it keeps its size), in the image's own PNG or JPEG form. An image that
     * cannot be read or saved throws IOException.
     */
    public static void saveImageWithMaxSize(String path, File file, int maxSize) throws IOException {
        com.xiaomi.channel.common.controls.ImageViewer.InputStreamLoader loader =
                new com.xiaomi.channel.common.controls.ImageViewer.InputStreamLoader(path);
        android.graphics.BitmapFactory.Options opts =
                com.xiaomi.channel.common.namecard.image_helper.ImageUtil.readImageBounds(loader);
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            throw new IOException("cannot read image " + path);
        }
        int width = opts.outWidth;
        int height = opts.outHeight;
        int longest = Math.max(width, height);
        if (longest > maxSize) {
            width = Math.max(1, width * maxSize / longest);
            height = Math.max(1, height * maxSize / longest);
        }
        if (!com.xiaomi.channel.common.namecard.image_helper.ImageUtil.saveScaledImage(loader, file.getPath(), width, height)) {
            throw new IOException("cannot save image " + file.getPath());
        }
    }

    /**
     * The separator between phone numbers in one recipients string, the ";" with which the
     * invite screen joins the numbers it hands to the SMS app (sendSMSByMessageActivity).
     */
    public static String getRecipientSeparator() {
        return ";";
    }

    //---------------------------------- members of the chat and main screens ----------------------------------

    /**
     * Told on the bus (EventBus) whenever a screen reports that the app's UI is running (true)
     * or has stopped (false); the main screen and the chat screens report true on resume.
     */
    public static class RunningStatusChangeEvent {
        public final boolean running;

        public RunningStatusChangeEvent(boolean running) {
            this.running = running;
        }
    }

    public static void callRunningStatusChangeHandler(boolean running) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new RunningStatusChangeEvent(running));
    }

    /**
     * A chat background cut in two for the screens that show it (NameCardActivity): the strip
     * behind the title bar and the rest, behind the list.
     */
    public static class TitleAndListBitmaps {
        private final Bitmap titleBitmap;
        private final Bitmap listBitmap;

        public TitleAndListBitmaps(Bitmap titleBitmap, Bitmap listBitmap) {
            this.titleBitmap = titleBitmap;
            this.listBitmap = listBitmap;
        }

        public Bitmap getTitleBitmap() {
            return titleBitmap;
        }

        public Bitmap getListBitmap() {
            return listBitmap;
        }
    }

    /**
     * Scales the background to the screen's width and cuts it under the title bar
     * (R.dimen.title_bar_height): the top strip is the title bar's background, the rest the
     * list's. A background no taller than the title bar gives the whole picture to both.
     */
    public static TitleAndListBitmaps createTitleAndListBitmaps(Activity activity, Bitmap background) {
        android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = Math.max(1, (int) ((long) background.getHeight() * width / background.getWidth()));
        Bitmap scaled = Bitmap.createScaledBitmap(background, width, height, true);
        int titleHeight = activity.getResources().getDimensionPixelSize(R.dimen.title_bar_height);
        if (height <= titleHeight) {
            return new TitleAndListBitmaps(scaled, scaled);
        }
        Bitmap title = Bitmap.createBitmap(scaled, 0, 0, width, titleHeight);
        Bitmap list = Bitmap.createBitmap(scaled, 0, titleHeight, width, height - titleHeight);
        return new TitleAndListBitmaps(title, list);
    }

    /**
     * Whether voice can not be played through an ear piece on this device (no telephony, as on
     * most tablets), so the chat menu offers no switch between ear piece and speaker.
     */
    public static boolean isAudioVoiceCallDisabled() {
        return !GlobalData.app().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /**
     * Whether the nearby screens offer choosing a place by hand (lbs/NearbyLocationListActivity),
     * whose city and place lists are those of mainland China: only where isInChina holds.
     */
    public static boolean isLocationSelectable() {
        return isInChina(GlobalData.app());
    }

    /**
     * Whether a card can be shared out of the group chat: some app on the device takes a shared
     * text.
     */
    public static boolean isCardShareEnabled(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        return isIntentAvailable(context, intent);
    }

    /**
     * A buddy with an account that neither side has blocked (types 14 and 15 of
     * data.BuddyEntry: TYPE_BLOCK, TYPE_BE_BLOCKED).
     */
    public static boolean isValidBuddy(com.xiaomi.channel.common.data.BuddyEntry buddy) {
        return buddy != null && !TextUtils.isEmpty(buddy.accountName)
                && buddy.type != com.xiaomi.channel.common.data.BuddyEntry.TYPE_14
                && buddy.type != com.xiaomi.channel.common.data.BuddyEntry.TYPE_15;
    }

    /**
     * A valid buddy that the lists show: not one only suggested (type 2, TYPE_MAY_KNOWN), a
     * stranger (type 5) or known only as a member of a group (type 9).
     */
    public static boolean isVisibleBuddy(com.xiaomi.channel.common.data.BuddyEntry buddy) {
        return isValidBuddy(buddy)
                && buddy.type != com.xiaomi.channel.common.data.BuddyEntry.TYPE_2
                && buddy.type != com.xiaomi.channel.common.data.BuddyEntry.TYPE_5
                && buddy.type != com.xiaomi.channel.common.data.BuddyEntry.TYPE_9;
    }

    /**
     * Opens a file sent in a chat in an app that shows its type, once it is wholly on the device
     * (as the chat rows open theirs, FileOpenUtils). Otherwise, or when no app opens it, the
     * file's name, sender, size and message are shown.
     */
    public static void openAttachment(Activity activity, String path, String fileName, String senderName,
                                      String body, long fileSize) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.isFile() && file.length() >= fileSize && com.base.utils.FileOpenUtils.openFile(path)) {
                return;
            }
        }
        StringBuilder info = new StringBuilder();
        info.append(fileName).append("\n").append(senderName).append("\n")
                .append(android.text.format.Formatter.formatFileSize(activity, fileSize));
        if (!TextUtils.isEmpty(body)) {
            info.append("\n").append(body);
        }
        alert(info.toString(), activity);
    }

    /**
     * Name of the running process with that pid (for an app's main process, its package name),
     * or null when no such process is found. Used by AccountProvider for the calling process.
     */
    public static String getAppNameByPID(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            if (p.pid == pid) {
                return p.processName;
            }
        }
        return null;
    }

    /**
     * Public key of the certificate the package pkgName is signed with, as text, or null when the
     * package or its signature cannot be read. Used by AccountProvider for the calling app.
     */
    public static String getPubKey(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return null;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return null;
            }
            java.security.cert.CertificateFactory factory = java.security.cert.CertificateFactory.getInstance("X.509");
            java.security.cert.X509Certificate cert = (java.security.cert.X509Certificate) factory.generateCertificate(
                    new java.io.ByteArrayInputStream(info.signatures[0].toByteArray()));
            return cert.getPublicKey().toString();
        } catch (PackageManager.NameNotFoundException | java.security.cert.CertificateException e) {
            MyLog.e(e);
            return null;
        }
    }

    /**
     * Draws mask over bitmap (which must be mutable), stretched to bitmap's size, with paint: with
     * a DST_IN transfer mode, as the filter screen's thumbnails use, bitmap keeps only the pixels
     * where mask is opaque.
     */
    public static void mergeBitmap(Bitmap bitmap, Bitmap mask, android.graphics.Paint paint) {
        if (bitmap == null || mask == null) {
            return;
        }
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        canvas.drawBitmap(mask, null, new android.graphics.Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
    }

    /** An account that is set up on this device but has no usable password (no service). */
    public static boolean isGuestAccount(Context context) {
        return com.xiaomi.channel.common.account.XiaoMiJID.hasAccount(context)
                && !com.xiaomi.channel.common.account.XiaoMiJID.hasXMAccountAndPassword(context);
    }

}
