package com.xiaomi.channel.commonutils.android;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Which mainland carrier the SIM card belongs to, by its operator code (country 460 and network).
 */
public class TelephonyUtils {

    public static boolean isChinaMobile(Context context) {
        return isOperator(context, "46000", "46002", "46004", "46007", "46008");
    }

    public static boolean isChinaUnicom(Context context) {
        return isOperator(context, "46001", "46006", "46009");
    }

    public static boolean isChinaTelecom(Context context) {
        return isOperator(context, "46003", "46005", "46011");
    }

    private static boolean isOperator(Context context, String... codes) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        if (operator == null) {
            return false;
        }
        for (String code : codes) {
            if (code.equals(operator)) {
                return true;
            }
        }
        return false;
    }
}
