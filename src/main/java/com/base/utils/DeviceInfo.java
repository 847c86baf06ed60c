/*
 * Collects device identity strings through static helpers. It reads the SIM or network operator
 * code through a lazily fetched TelephonyManager. It also builds a pipe-separated user agent from
 * build properties read through the hidden android.os.SystemProperties class. The telephony
 * service, model, device name and finished user agent are cached in static fields once found, so
 * later calls skip the lookups. Failures are logged and become empty strings rather than
 * exceptions.
 */
package com.base.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;

public class DeviceInfo {
    private static TelephonyManager telephonyManager;

    public static void initTelephonyManager(Context context) {
        if (context == null)
            return;

        if (telephonyManager == null) {
            try {
                // Taking the service from the application context means the static field holds
                // nothing tied to the caller's own context.
                telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            } catch (Exception e) {
                Log.w("", "", e);
            }
        }
    }

    private static boolean simReady;

    private static boolean networkReady;

    public static String getOperator(Context context) {
        // A null context leaves the manager unset unless an earlier call stored it, and then an
        // empty string is returned.
        initTelephonyManager(context);
        if (telephonyManager == null)
            return "";
        String operator = "";
        try {
            operator = telephonyManager.getSimOperator();
            // The SIM operator is preferred; the registered network's operator is used only when
            // the SIM reports nothing.
            if(TextUtils.isEmpty(operator)){
                operator = telephonyManager.getNetworkOperator();
            }
        } catch (Exception e) {
            Log.w("", "", e);
        }
        return operator;
    }

    private static String userAgent;

    private static String model = null;
    private static String device = null;

    public static String getUserAgent() {
        if (userAgent == null) {
            StringBuffer ua = new StringBuffer();
            // Fields are manufacturer, model, display build id, SDK level and device, joined by
            // '|', e.g. a|b|c|d|e. A failed property read leaves that field empty but keeps its
            // separator.
            ua.append(getSystemProperty("ro.product.manufacturer")).append("|").append(getModel()).append("|").append(getSystemProperty("ro.build.display.id")).append("|").append(getSystemProperty("ro.build.version.sdk")).append("|");
            if (device == null)
                device = getSystemProperty("ro.product.device");
            ua.append(device);
            userAgent = ua.toString();
        }
        return userAgent;
    }

    public static String getModel() {
        if (model == null) {
            try {
                model = Build.MODEL;
            } catch (Exception e) {
                Log.w("", "", e);
            } catch (NoClassDefFoundError e) {
                Log.e("", "", e);
            } catch (NoSuchFieldError e) {
                Log.e("", "", e);
            } catch (NoSuchMethodError e) {
                Log.e("", "", e);
            }
            // Covers an empty Build.MODEL, and also the case where one of the errors above left
            // model null.
            if (TextUtils.isEmpty(model))
                model = getSystemProperty("ro.product.model");
        }
        return model;
    }

    public static String getSystemProperty(String propertyName) {
        String propertyValue = "";
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method getString = clazz.getMethod("get", String.class);
            propertyValue = (String) getString.invoke(null, propertyName);
        } catch (Exception e) {
            Log.w("", "", e);
        }
        return propertyValue;
    }
}
