package com.base.utils.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;

import com.base.app.GlobalData;
import com.base.log.MyLog;

/**
 * 电话相关的设备信息, 从系统 TelephonyManager 读取; 没有权限或读取失败时为空.
 */
public class DeviceUtils {
    private static final String TAG = "DeviceUtils";

    private static TelephonyManager telephony() {
        return (TelephonyManager) GlobalData.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * @return IMEI/MEID, 读不到时为空串
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId() {
        try {
            String id = telephony().getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            MyLog.w(TAG, "getDeviceId " + e);
            return "";
        }
    }

    /**
     * @return IMSI, 读不到时为空串
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSubscriberId() {
        try {
            String id = telephony().getSubscriberId();
            return id == null ? "" : id;
        } catch (Exception e) {
            MyLog.w(TAG, "getSubscriberId " + e);
            return "";
        }
    }

    /**
     * @return 运营商代码 (MCC+MNC)
     */
    public static String getNetworkOperator() {
        try {
            return telephony().getNetworkOperator();
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("MissingPermission")
    public static CellLocation getCellLocation() {
        try {
            return telephony().getCellLocation();
        } catch (Exception e) {
            MyLog.w(TAG, "getCellLocation " + e);
            return null;
        }
    }

    /**
     * @return TelephonyManager.CALL_STATE_*
     */
    public static int getCallState() {
        try {
            return telephony().getCallState();
        } catch (Exception e) {
            return TelephonyManager.CALL_STATE_IDLE;
        }
    }
}
