/*
 * A per-process singleton that picks one platform payment backend and forwards each IPayment call
 * to it. The constructor first checks for a service handling the payment action and for the
 * payment permission. Only when both hold does it choose the V6 or the V5 adapter, according to
 * the MIUI version code read from system properties. Without a backend, mPaymentAdapter stays null
 * and every forwarding method returns without doing anything or calling the listener, so callers
 * should check canUsePayment first.
 */
package com.xiaomi.mibi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import java.lang.reflect.Method;
import java.util.List;

public class PaymentManager implements IPayment {
    /**
     * isMiuiV6 compares these against the parsed ro.miui.ui.version.code value, and only a match
     * with CODE_V6 yields true.
     */
    private static final int CODE_V5 = 3;
    private static final int CODE_V6 = 4;
    /**
     * It is volatile so that the double-checked locking in get publishes a fully constructed
     * instance to other threads.
     */
    private static volatile PaymentManager sThis;
    private final Context mContext;
    private boolean mIsMiuiV6 = true;
    private boolean mCanUseSystemPayment = false;
    private static final String ACTION_PAYMENT = "com.xiaomi.xmsf.action.PAYMENT";
    private static final String PERMISSION_PAYMENT = "com.xiaomi.xmsf.permission.PAYMENT";
    private SystemV5PaymentAdapter mSystemV5PaymentAdapter;
    private SystemV6PaymentAdapter mSystemV6PaymentAdapter;
    private IPayment mPaymentAdapter;

    public static final int ERROR_CODE_EXCEPTION = 1;
    public static final int ERROR_CODE_INVALID_PARAMS = 2;
    public static final int ERROR_CODE_NETWORK_ERROR = 3;
    public static final int ERROR_CODE_CANCELED = 4;
    public static final int ERROR_CODE_AUTHENTICATION_ERROR = 5;
    public static final int ERROR_CODE_SERVER_ERROR = 6;
    public static final int ERROR_CODE_DUPLICATE_PURCHASE = 7;

    public static final int ERROR_CODE_USER_ID_MISMATCH = 8;
    public static final int ERROR_CODE_ACCOUNT_FROZEN = 9;

    public static final int ERROR_CODE_ACCOUNT_CHANGED = 10;
    public static final int ERROR_CODE_THIRD_PARTY = 11;
    public static final int ERROR_CODE_CALLER_INVALID = 12;
    public static final int ERROR_CODE_ORDER_ERROR = 13;
    public static final int ERROR_CODE_CALL_TOO_FAST = 14;


    public static final String PAYMENT_KEY_PAYMENT_RESULT = "payment_payment_result";
    public static final String PAYMENT_KEY_QUICK= "payment_quick";
    public static final String PAYMENT_KEY_TRADE_BALANCE = "payment_trade_balance";


    private PaymentManager(Context context) {
        // Keeping the application context means the singleton does not hold on to an Activity
        // passed to get.
        mContext = context.getApplicationContext();
        mIsMiuiV6 = isMiuiV6(context);
        mCanUseSystemPayment = canUseSystemPayment(context);
        // Detection runs only here, and the singleton is never rebuilt, so when system payment is
        // unavailable mPaymentAdapter stays null for the life of the process.
        if(mCanUseSystemPayment) {
            setUpPaymentAdapter();
        }
    }

    public boolean canUsePayment(){
        return  mCanUseSystemPayment;
    }

    /**
     * Creates at most one adapter of the chosen kind and points mPaymentAdapter at it. A version
     * code of 4 picks V6. Any other code, including a missing or unparsable property, falls to V5.
     */
    private void setUpPaymentAdapter() {
        if(mIsMiuiV6){
            if (mSystemV6PaymentAdapter == null) {
                mSystemV6PaymentAdapter = new SystemV6PaymentAdapter(mContext);
            }
            mPaymentAdapter = mSystemV6PaymentAdapter;
        }else{
            if (mSystemV5PaymentAdapter == null) {
                mSystemV5PaymentAdapter = new SystemV5PaymentAdapter(mContext);
            }
            mPaymentAdapter = mSystemV5PaymentAdapter;
        }


    }

    // Reads the MIUI UI version code from system properties; only V6 counts as true
    private boolean isMiuiV6(Context context) {
        // This stays 0 if reflection fails or the property is not numeric, and 0 then gives false.
        int currentCode = 0;
        try {
            // SystemProperties is not in the public SDK, so it is reached by reflection. invoke
            // passes the class object as the receiver, which a static method ignores.
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method getMethod = systemPropertiesClass.getMethod("get", String.class, String.class);
            // The default "0" covers an unset property and parses to 0.
            String codeString = (String) getMethod.invoke(systemPropertiesClass, "ro.miui.ui.version.code", "0");
            currentCode = Integer.parseInt(codeString);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Example: a code of 4 returns true, while 3, 0 or 5 return false.
        if (currentCode == CODE_V5) return false;
        else if (currentCode == CODE_V6) return true;
        else return false;
    }

    private boolean canUseSystemPayment(Context context){
        Intent intent = new Intent(ACTION_PAYMENT);
        // With flags 0, an empty list means no service on the device handles ACTION_PAYMENT.
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentServices(intent, 0);
        // Both conditions must hold: a service resolves, and the payment permission is not denied
        // to the caller or to this process.
        return !resolveInfos.isEmpty()&&context.checkCallingOrSelfPermission(PERMISSION_PAYMENT) != PackageManager.PERMISSION_DENIED;
    }

    /**
     * Double-checked locking. The first call builds the instance from its context. Later calls
     * return that instance and ignore their own context argument, so detection happens once per
     * process.
     */
    public static PaymentManager get(Context context) {
        // A null context is rejected even after the singleton exists.
        if (null == context) {
            throw new IllegalArgumentException("context is null");
        }

        if (sThis == null) {
            synchronized (PaymentManager.class) {
                if(sThis==null){
                    sThis = new PaymentManager(context);
                }
            }
        }
        return sThis;
    }

    @Override
    public void payForOrder(Activity activity,final String paymentOrderNum, final String orderJson, final Bundle extrasData, final IPaymentListener listener) {
        // Without an adapter the call is dropped and the listener is never called.
        if (mPaymentAdapter != null) {
            mPaymentAdapter.payForOrder(activity,paymentOrderNum, orderJson, extrasData, listener);
        }
    }

    @Override
    public void recharge(Activity activity, String cpOrderId, String amount, String fuid) {
        if (mPaymentAdapter != null) {
            mPaymentAdapter.recharge(activity,cpOrderId, amount, fuid);
        }
    }

    @Override
    public void gotoMiliCenter(Activity activity) {
        if (mPaymentAdapter != null) {
            mPaymentAdapter.gotoMiliCenter(activity);
        }
    }

    @Override
    public void gotoRechargeRecord( Activity activity,final String serviceId, final String fuid) {
        if (mPaymentAdapter != null) {
            mPaymentAdapter.gotoRechargeRecord(activity,serviceId, fuid);
        }
    }

    @Override
    public void gotoPayRecord(Activity activity,String serviceId, String fuid) {
        if (mPaymentAdapter != null) {
            mPaymentAdapter.gotoPayRecord(activity,serviceId, fuid);
        }
    }

    @Override
    public void getMiliBalance(final Activity activity,String paymentOrderNum, String serviceId, String fuid,
            IPaymentListener listener) {
        // The same null-adapter rule applies here, so no callback arrives when system payment is
        // unavailable.
        if (mPaymentAdapter != null) {
            mPaymentAdapter.getMiliBalance(activity, paymentOrderNum, serviceId, fuid, listener);
        }
    }


}
