/*
 * Adapts the V6 platform payment manager, miui.payment.PaymentManager, to the IPayment interface.
 * PaymentManager chooses it only when system payment is available and the MIUI version code read
 * from system properties is exactly 4. Each method forwards its arguments unchanged, in the order
 * given, to the platform manager obtained once in the constructor. For payForOrder and
 * getMiliBalance, each call wraps the caller's IPaymentListener in a fresh PaymentListenerWrapper.
 * Success and failure from the platform therefore reach the caller with the original order number,
 * code, message and Bundle.
 */
package com.xiaomi.mibi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

class SystemV6PaymentAdapter implements IPayment {

    private miui.payment.PaymentManager mPaymentManager;

    public SystemV6PaymentAdapter(Context context) {
        // Since PaymentManager keeps a single adapter inside its singleton, this lookup happens at
        // most once per process.
        mPaymentManager = miui.payment.PaymentManager.get(context);
    }

    @Override
    public void payForOrder(Activity activity, String paymentOrderNum, String data, Bundle extra,
            final IPaymentListener listener) {
        mPaymentManager.payForOrder(activity, paymentOrderNum, data, extra, new PaymentListenerWrapper(listener));
    }

    @Override
    public void recharge(Activity activity,String serviceId, String fuid, String cookies) {
        mPaymentManager.recharge(activity, serviceId, fuid, cookies);
    }

    @Override
    public void gotoMiliCenter(Activity activity) {
        mPaymentManager.gotoMiliCenter(activity);
    }

    @Override
    public void gotoRechargeRecord(Activity activity, String serviceId, String fuid) {
        mPaymentManager.gotoRechargeRecord(activity, serviceId, fuid);
    }

    @Override
    public void getMiliBalance(Activity activity,String paymentOrderNum, final String serviceId, String fuid, IPaymentListener listener) {
        mPaymentManager.getMiliBalance(activity, paymentOrderNum, serviceId, fuid, new PaymentListenerWrapper(listener));
    }

    @Override
    public void gotoPayRecord(Activity activity,String serviceId, String fuid) {
        mPaymentManager.gotoPayRecord(activity,serviceId, fuid);
    }

    /**
     * Bridges the platform listener type to IPaymentListener. Each callback is passed straight to
     * the wrapped listener with its arguments untouched.
     */
    private class PaymentListenerWrapper implements miui.payment.PaymentManager.PaymentListener{
        private IPaymentListener mWrapper;

        public PaymentListenerWrapper(IPaymentListener waitToWrap) {
            mWrapper = waitToWrap;
        }

        @Override
        public void onSuccess(String paymentOrderNum, Bundle extra) {
            mWrapper.onSuccess(paymentOrderNum, extra);
        }

        @Override
        public void onFailed(String paymentOrderNum, int code, String msg, Bundle extra) {
            mWrapper.onFailed(paymentOrderNum, code, msg, extra);
        }
    }
}
