/*
 * Declares the payment operations that PaymentManager exposes and that the V5 and V6 adapters
 * forward to the platform payment managers; paying and balance queries report back through
 * IPaymentListener.
 */
package com.xiaomi.mibi;

import android.app.Activity;
import android.os.Bundle;

/**
 * @hide
 */
public interface IPayment {

    void payForOrder(Activity activity, String paymentId, String data, Bundle extra,
            IPaymentListener listener);

    void recharge(Activity activity, String serviceId, String fuid, String cookies);

    void gotoMiliCenter(Activity activity);

    void gotoRechargeRecord(Activity activity, String serviceId, String fuid);

    void gotoPayRecord(Activity activity, String serviceId, String fuid);

    void getMiliBalance(final Activity activity, String paymentId, String serviceId, String fuid, IPaymentListener listener);
}
