/*
 * Receives the outcome of a payment or balance request, keyed by order number.
 */
package com.xiaomi.mibi;

import android.os.Bundle;

/**
 * @hide
 */
public interface IPaymentListener {

    void onSuccess(String paymentOrderNum, Bundle extra);

    void onFailed(String paymentOrderNum, int code, String msg, Bundle extra);
}
