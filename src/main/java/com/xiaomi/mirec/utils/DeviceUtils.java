/*
 * Reads app and device facts: app version, SIM operators, locale, region, Android ID, app version
 * codes and status bar height. initialize must run before getAppVersionName, getAppVersionCode,
 * getCarrierOperator and getStatusBarHeight, since they read sApplicationContext. getAndroidId and
 * getVersionCode take their context from ApplicationStatus instead. Version strings and the
 * operator are computed on first request and kept in plain static fields with no locking, so two
 * threads may both compute them.
 */
package com.xiaomi.mirec.utils;

import android.os.SystemProperties;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Locale;

public class DeviceUtils {

    /**
     * Placeholder written for any SIM slot or operator lookup that returns nothing usable.
     */
    private static final String UNKNOWN = "unknown";
    /**
     * Stores the application context rather than the passed one, so this static field does not
     * keep an activity alive; it is null until initialize runs.
     */
    private static Context sApplicationContext;
    private static String sVersionCode;
    private static String sVersionName;
    private static String sCarrierOperator;

    public static void initialize(Context context) {
        sApplicationContext = context.getApplicationContext();
    }

    /**
     * If the package reports a null versionName, the cache stays null and every call repeats the
     * package lookup.
     */
    public static String getAppVersionName() {
        if (sVersionName == null) {
            initVersionInfo();
        }
        return sVersionName;
    }

    public static String getAppVersionCode() {
        if (sVersionCode == null) {
            initVersionInfo();
        }
        return sVersionCode;
    }

    /**
     * The finally block stores results even when the lookup throws, so a missing package leaves
     * the defaults "1" and "1.0" cached for good.
     */
    private static void initVersionInfo() {
        String versionCode = "1";
        String versionName = "1.0";

        try {
            PackageInfo packageInfo = sApplicationContext.getPackageManager()
                    .getPackageInfo(sApplicationContext.getPackageName(), 0);
            versionCode = String.valueOf(packageInfo.versionCode);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        } finally {
            sVersionCode = versionCode;
            sVersionName = versionName;
        }
    }

    /**
     * Returns one operator string, or two joined by a comma when the dual-slot method exists. The
     * first result, even "unknown", is cached and never refreshed.
     */
    public static String getCarrierOperator() {
        // 提前取好运营商
        if (sCarrierOperator != null) {
            return sCarrierOperator;
        }

        StringBuilder mobileNumBuilder = new StringBuilder();
        TelephonyManager phoneMgr = (TelephonyManager) sApplicationContext.getSystemService(Context.TELEPHONY_SERVICE);
        Object op0;
        Object op1;

        try {
            // If getSimOperatorGemini(int) is absent, getMethod throws and the catch falls back to
            // the single-slot getSimOperator.
            Method method = TelephonyManager.class.getMethod("getSimOperatorGemini", int.class);
            op0 = method.invoke(phoneMgr, 0);
            op1 = method.invoke(phoneMgr, 1);
        } catch (Exception e) {
            String operator = phoneMgr.getSimOperator();
            sCarrierOperator = TextUtils.isEmpty(operator) ? UNKNOWN : operator;
            return sCarrierOperator;
        }

        // A null return from the reflective call is treated as an empty slot, since only exceptions
        // from the lookup and invoke are caught above.
        if (op0 == null || TextUtils.isEmpty(op0.toString())) {
            // For example, slot 0 returning "A" and slot 1 returning an empty string gives
            // "A,unknown"; both empty gives "unknown,unknown".
            mobileNumBuilder.append(UNKNOWN).append(",");
        } else {
            mobileNumBuilder.append(op0.toString()).append(",");
        }
        if (op1 == null || TextUtils.isEmpty(op1.toString())) {
            mobileNumBuilder.append(UNKNOWN);
        } else {
            mobileNumBuilder.append(op1.toString());
        }
        sCarrierOperator = mobileNumBuilder.toString();
        return sCarrierOperator;
    }

    /**
     * Locale.toString gives text such as language_COUNTRY; "zh_CN" is returned only when no
     * default locale comes back.
     */
    public static String getLocale() {
        if (Locale.getDefault() != null)
            return Locale.getDefault().toString();
        else
            return "zh_CN";
    }

    /**
     * Tries three system properties in order, keeps the first non-empty one, then falls back to
     * the default locale's country; the result can still be empty.
     */
    public static String getRegion() {
        String region = SystemProperties.get("ro.miui.region", "");
        if (TextUtils.isEmpty(region)) {
            region = SystemProperties.get("ro.product.locale.region", "");
        }
        if (TextUtils.isEmpty(region)) {
            region = SystemProperties.get("persist.sys.country", "");
        }
        if (TextUtils.isEmpty(region)) {
            region = Locale.getDefault().getCountry();
        }
        return region;
    }

    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

    /**
     * Needs an exact, case-sensitive manufacturer match and at least one of the three properties
     * to be non-empty; failing either check returns false.
     */
    public static boolean isMIUI() {
        if (!android.os.Build.MANUFACTURER.equals("Xiaomi")) {
            return false;
        }
        if (!TextUtils.isEmpty(SystemProperties.get(KEY_MIUI_VERSION_CODE))
                || !TextUtils.isEmpty(SystemProperties.get(KEY_MIUI_VERSION_NAME))
                || !TextUtils.isEmpty(SystemProperties.get(KEY_MIUI_INTERNAL_STORAGE))) {
            return true;
        }
        return false;
    }

    /**
     * Reads the ANDROID_ID key through Settings.System using ApplicationStatus's context, so it
     * does not depend on initialize. Non-empty values are lower-cased, while null or empty values
     * are returned unchanged.
     */
    public static String getAndroidId() {
        String androidId = Settings.System.getString(ApplicationStatus.getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            androidId = androidId.toLowerCase();
        }
        return androidId;
    }

    /**
     * Returns the named package's versionCode, or -1 when it is not installed; the stack trace is
     * printed and nothing is thrown.
     */
    public static int getVersionCode(String packageName) {
        Context context = ApplicationStatus.getApplicationContext();
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(packageName, 0);
            return pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 获取状态栏高度
     *
     * @param defaultValue 默认最小高度
     * @return 该设备状态的实际高度，或者默认值
     */
    public static int getStatusBarHeight(int defaultValue) {
        int result = defaultValue;
        // getIdentifier returns 0 when the framework defines no such dimension, which keeps
        // defaultValue; otherwise the size is returned in whole pixels.
        int resourceId = sApplicationContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = sApplicationContext.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
