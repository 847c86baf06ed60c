/*
 * Adapts the V5 platform payment manager, miui.net.PaymentManager, to the IPayment interface.
 * PaymentManager creates it only when system payment is available and the MIUI version code is
 * anything other than 4. Each method passes its arguments unchanged, in the same order, to the
 * platform manager obtained once in the constructor. For payForOrder and getMiliBalance, each call
 * wraps the caller's IPaymentListener in a new PaymentListenerWrapper. The platform's callbacks
 * therefore reach the caller with the same order number, code, message and Bundle.
 */
package com.xiaomi.mibi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

class SystemV5PaymentAdapter implements IPayment {
    private miui.net.PaymentManager mPaymentManager;

    public SystemV5PaymentAdapter(Context context) {
        // PaymentManager builds at most one adapter per instance, and its singleton is built once,
        // so this lookup runs once per process.
        mPaymentManager = miui.net.PaymentManager.get(context);
    }

    @Override
    public void payForOrder(Activity activity,String paymentOrderNum, String orderJson, Bundle extras, final IPaymentListener listener) {
        mPaymentManager.payForOrder(activity,paymentOrderNum, orderJson, extras, new PaymentListenerWrapper(listener));
    }

    @Override
    public void recharge(Activity activity,String serviceId, String amount, String fuid) {
        mPaymentManager.recharge( activity,serviceId, amount, fuid);
    }

    @Override
    public void gotoMiliCenter(Activity activity) {
        mPaymentManager.gotoMiliCenter( activity);
    }

    @Override
    public void gotoRechargeRecord(Activity activity, String serviceId, String fuid) {
        mPaymentManager.gotoRechargeRecord(activity,serviceId, fuid);
    }

    @Override
    public void gotoPayRecord(Activity activity,String serviceId, String fuid) {
        mPaymentManager.gotoPayRecord(activity, serviceId, fuid);
    }

    @Override
    public void getMiliBalance(Activity activity, String paymentOrderNum,String serviceId, String fuid, IPaymentListener listener) {
        mPaymentManager.getMiliBalance(activity, paymentOrderNum, serviceId, fuid, new PaymentListenerWrapper(listener));
    }

    /**
     * Turns the platform listener type into IPaymentListener by forwarding both callbacks one to
     * one. Its only state is the wrapped listener.
     */
    private class PaymentListenerWrapper implements miui.net.PaymentManager.PaymentListener{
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
