/*
 * Collects device, OS, app, screen and network facts into a JSON string, and also supplies a
 * per-install random identifier kept in shared preferences. getDeviceInfo drives the other
 * helpers. Screen metrics are read once and cached in a static field for the rest of the process,
 * while network state is queried again on every call. Every lookup goes through the application
 * context returned by ApplicationStatus.
 */
package com.xiaomi.mirec.utils;

import android.os.SystemProperties;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.google.gson.JsonObject;
import com.xiaomi.mirec.SystemInfo;
import com.xiaomi.mirec.statis.utils.Util;

import java.util.UUID;

public class DeviceWrapperUtils {

    /**
     * Shared-preferences key under which the generated identifier is stored.
     */
    private static final String RANDOM_UUID = "random_uuid";

    /**
     * Lazily filled cache shared by all getMetrics calls.
     */
    private static DisplayMetrics sMetrics;

    public static String getImeiMd5() {
        return Util.getImeiMd5();
    }

    public static String getDeviceVersion() {
        String miuiVersion = SystemProperties.get("ro.miui.ui.version.name");
        // Without the MIUI version property, the plain Android release is reported; otherwise the
        // MIUI name and the incremental build are joined with a dot.
        if (TextUtils.isEmpty(miuiVersion)) {
            return Build.VERSION.RELEASE;
        } else {
            return miuiVersion + "." + Build.VERSION.INCREMENTAL;
        }
    }

    public static String getRandomUuid() {
        String randomUuid = SharePrefUtils.getString(ApplicationStatus.getApplicationContext(), RANDOM_UUID, "");
        // An empty stored value means no identifier exists yet, so one is created and saved; later
        // calls read the saved one back.
        if (TextUtils.isEmpty(randomUuid)) {
            randomUuid = UUID.randomUUID().toString();
            SharePrefUtils.putString(ApplicationStatus.getApplicationContext(), RANDOM_UUID, randomUuid);
        }
        return randomUuid;
    }

    public static String getDeviceInfo() {

        JsonObject json = new JsonObject();
        // Any Throwable makes the method return an empty string, so callers never receive
        // partially built JSON.
        try {
            json.addProperty("device", Build.DEVICE);
            json.addProperty("model", Build.MODEL);
            json.addProperty("product", Build.PRODUCT);
            json.addProperty("version_release", Build.VERSION.RELEASE);
            json.addProperty("version_incremental", Build.VERSION.INCREMENTAL);
            json.addProperty("os_version", getDeviceVersion());
            json.addProperty("version_name", DeviceUtils.getAppVersionName());
            json.addProperty("version_code", DeviceUtils.getAppVersionCode());
            json.addProperty("package_name", ApplicationStatus.getApplicationContext().getPackageName());
            json.addProperty("channel", SystemInfo.getAppChannel());
            // Screen figures are stored as strings, not JSON numbers.
            json.addProperty("screen_width", String.valueOf(getMetrics().widthPixels));
            json.addProperty("screen_height", String.valueOf(getMetrics().heightPixels));
            json.addProperty("screen_density", String.valueOf(getMetrics().densityDpi));
            json.addProperty("operator", DeviceUtils.getCarrierOperator());
            json.addProperty("device_hash", getImeiMd5());

            NetworkInfo networkInfo = getNetworkInfo();
            // With no active network, the nt and snt keys are left out of the JSON.
            if (null != networkInfo) {
                json.addProperty("nt", networkInfo.getTypeName());
                json.addProperty("snt", networkInfo.getSubtypeName());
            }
            return json.toString();
        } catch (Throwable t) {
            t.printStackTrace();
            return "";
        }
    }

    private static DisplayMetrics getMetrics() {
        // The first reading is kept, so later calls return the display metrics measured at that
        // moment.
        if (null == sMetrics) {
            sMetrics = new DisplayMetrics();
            ((WindowManager)ApplicationStatus.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).
                    getDefaultDisplay().getMetrics(sMetrics);
        }
        return sMetrics;
    }

    private static NetworkInfo getNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager)
                ApplicationStatus.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null result here is treated by getDeviceInfo the same as having no active network.
        if (null == manager) {
            return null;
        }
        return manager.getActiveNetworkInfo();
    }

    public static boolean isMIUI() {
        return MiuiEnvUtil.isMiui();
    }

}
