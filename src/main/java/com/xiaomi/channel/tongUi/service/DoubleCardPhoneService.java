/*
 * Works with dual-SIM phones through MediaTek telephony classes reached by reflection: it lists
 * inserted SIMs, reads a slot's operator code and SMS service center, and sends a registration SMS
 * from a chosen slot. The public sendSms first resolves the destination number on a background
 * task. In test builds that is a fixed number; otherwise it is a per-operator number from a remote
 * configuration, with built-in defaults. It then sends "bd" + uuid + "/" + device id on the main
 * thread. Each reflective call catches and logs its exceptions, so unsupported devices get an
 * empty list, null or an empty operator string, and send nothing.
 */
package com.xiaomi.channel.tongUi.service;

import android.app.PendingIntent;
import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.xiaomi.channel.common.network.HttpV1GetProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.channel.MLBuildSettings;
import com.base.log.MyLog;
import com.xiaomi.network.HttpHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取双卡手机相关
 */

public class DoubleCardPhoneService {
    /**
     * 从指定卡槽发送短信
     */
    public static void sendSms(final Context context, final int slotId, final String uuid) {
        // The number lookup may make a network request, so it runs in doInBackground rather than
        // on the caller's thread.
        AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                String phoneNum = getPhoneNum(context, slotId);
                return phoneNum;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // The extra String argument selects the private four-argument overload, not a
                // recursive call to this method.
                sendSms(context, slotId, uuid, result);
            }
        });

    }

    /**
     * 根据app更新下来的手机号码进行发送短信
     */
    private static void sendSms(final Context context, final int slotId, final String uuid, final String phoneNum) {
        try {
            //获取发送短信的类
            Class clazz = Class.forName("android.telephony.gemini.GeminiSmsManager");
            //获取短信发送函数类型
            Method method = clazz.getMethod("sendTextMessageGemini",
                    new Class[]{String.class, String.class, String.class, int.class, PendingIntent.class,
                            PendingIntent.class});
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The catch below also swallows a failure to read the device id, in which case no SMS
            // is sent.
            String imei = tm.getDeviceId();
            // For example, uuid "abc" and device id "123" give the text "bdabc/123".
            String content = String.format("bd%s/%s", uuid, imei);
            // The method is static, so the class object stands in as the receiver. The null
            // PendingIntents mean there are no sent or delivery callbacks. The service center may
            // be null if its lookup failed.
            method.invoke(clazz, phoneNum, getServiceCenterNumber(context, slotId), content, slotId, null, null);// simId==slot
        } catch (Exception e) {
            MyLog.e(e);
        }
    }

    /**
     * Returns one SimInfo per inserted SIM record. A reflection failure stops filling the list, so
     * it may come back empty or partial.
     */
    public static List<SimInfo> getInsertedSimInfoList(Context context) {
        List<SimInfo> list = new ArrayList<SimInfo>();

        try {

            Class clazz = Class.forName("android.provider.Telephony$SIMInfo");
            Method method = clazz.getMethod("getInsertedSIMList",
                    new Class[]{Context.class});
            @SuppressWarnings("unchecked")
            List<Object> listObject = (List<Object>) method.invoke(clazz, context);
            Field dpName = clazz.getField("mDisplayName");
            Field dpSlot = clazz.getField("mSlot");
            Field dpSimId = clazz.getField("mSimId");
            Field dpNumber = clazz.getField("mNumber");
            for (Object obj : listObject) {
                String displayName = (String) dpName.get(obj);
                // The reflected fields come back boxed and are unboxed here, so they must hold an
                // int and a long.
                int slot = (Integer) dpSlot.get(obj);
                long simId = (Long) dpSimId.get(obj);
                String number = (String) dpNumber.get(obj);
                SimInfo info = new SimInfo(displayName, slot, simId, number);
                list.add(info);
            }

        } catch (Exception e) {
            MyLog.e(e);
        }

        return list;
    }

    /**
     * Returns null when the MediaTek class or method is unavailable or the call fails.
     */
    public static String getServiceCenterNumber(Context context, int slot) {
        String center = null;
        try {
            Class clazz = Class.forName("com.mediatek.telephony.TelephonyManagerEx");
            Method method = clazz.getMethod("getScAddress", new Class[]{int.class});
            Constructor c = clazz.getConstructor(Context.class);
            // getScAddress is an instance method, so a TelephonyManagerEx is built on the context
            // first.
            Object obj = c.newInstance(context);
            center = (String) method.invoke(obj, slot);
        } catch (Exception e) {
            MyLog.e(e);
        }
        return center;
    }

    /**
     * Picks the SMS destination. Test builds use a fixed number. Otherwise the remote
     * configuration may override the three operator defaults, and the slot's operator then picks
     * one of them.
     */
    private static String getPhoneNum(Context context, int slotId) {
        String registryPhone;
        if (MLBuildSettings.IsTestBuild) {
            registryPhone = XMConstants.REGISTRY_PHONE_NUM_T;
        } else {
            String chinaMobilePhone = "10690000000";
            String chinaUnicomPhone = "950000000000";
            String telcomPhone = "950000000000";
            try {
                String registryFetch = HttpHelper.httpRequest(GlobalData.app(), "https://api.account.example/pass/configuration", null, new HttpV1GetProcessorMilink(null));
                if (!TextUtils.isEmpty(registryFetch)) {
                    JSONObject registryFetchObj = new JSONObject(registryFetch);
                    // A missing "result" key throws JSONException, which is caught below, and the
                    // defaults are kept.
                    if (registryFetchObj.getString("result").equalsIgnoreCase("ok")) {
                        JSONObject dataJson = registryFetchObj.getJSONObject("data");
                        JSONArray uploadPhoneArray = dataJson.getJSONArray("uploadPhone");
                        // Each entry sets at most one operator, checked in the order mobile,
                        // unicom, telecom, and later entries overwrite earlier ones. For example,
                        // [{"chinaMobile":"A"},{"chinaUnicom":"B"}] sets mobile to A and unicom to
                        // B, and leaves telecom at its default.
                        for (int i = 0; i < uploadPhoneArray.length(); i++) {
                            JSONObject uploadPhoneJson = (JSONObject) uploadPhoneArray.get(i);
                            if (!TextUtils.isEmpty(uploadPhoneJson.optString("chinaMobile"))) {
                                chinaMobilePhone = uploadPhoneJson.optString("chinaMobile");
                                MyLog.v("china mobile phone number:" + chinaMobilePhone);
                            } else if (!TextUtils.isEmpty(uploadPhoneJson.optString("chinaUnicom"))) {
                                chinaUnicomPhone = uploadPhoneJson.optString("chinaUnicom");
                                MyLog.v("china unicom phone number:" + chinaUnicomPhone);
                            } else if (!TextUtils.isEmpty(uploadPhoneJson.optString("chinaTelcom"))) {
                                telcomPhone = uploadPhoneJson.optString("chinaTelcom");
                                MyLog.v("china telcom phone number:" + telcomPhone);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                MyLog.e(e);
            }
            // An empty or unrecognised operator code falls through to the telecom number.
            String networkOperator = getNetworkOperatorBySlotId(context, slotId);
            if (isChinaMobile(networkOperator)) {
                registryPhone = chinaMobilePhone;
            } else if (isChinaUnicom(networkOperator)) {
                registryPhone = chinaUnicomPhone;
            } else {
                registryPhone = telcomPhone;
            }
        }

        return registryPhone;
    }

    public static boolean isChineseSimCard(Context context, int slotId) {
        final String networkOperator = getNetworkOperatorBySlotId(context, slotId);
        return isChinaMobile(networkOperator) || isChinaUnicom(networkOperator) || isChinaTelecom(networkOperator);
    }

    public static boolean isChinaMobile(String networkOperator) {
        // Compares the slot's MCC+MNC string exactly; null or empty input never matches.
        return "46000".equals(networkOperator) || "46002".equals(networkOperator) || "46007".equals(networkOperator);
    }

    public static boolean isChinaUnicom(String networkOperator) {
        return "46001".equals(networkOperator);
    }

    public static boolean isChinaTelecom(String networkOperator) {
        return "46003".equals(networkOperator);
    }

    /**
     * 根据卡槽，返回运营商，仅对MTK平台有效
     */
    public static String getNetworkOperatorBySlotId(Context context, int slotId) {
        // Stays empty on failure, which none of the operator checks match.
        String networkOperator = "";
        try {
            Class clazz = Class.forName("com.mediatek.telephony.TelephonyManagerEx");
            Method method = clazz.getMethod("getNetworkOperator", new Class[]{int.class});
            Constructor c = clazz.getConstructor(Context.class);
            Object obj = c.newInstance(context);
            networkOperator = (String) method.invoke(obj, slotId);
        } catch (Exception e) {
            MyLog.e(e);
        }

        return networkOperator;
    }

    /**
     * The no-argument constructor leaves slot -1 and empty strings. The four-argument one copies
     * the reflected values, which may include null strings.
     */
    public static class SimInfo {
        public String mDisplayName = "";
        public int mSlot = -1;
        public String mNumber = "";
        public long mSimId;

        public SimInfo() {
        }

        public SimInfo(String displayName, int slot, long simId, String number) {
            mDisplayName = displayName;
            mSlot = slot;
            mSimId = simId;
            mNumber = number;
        }

    }
}
