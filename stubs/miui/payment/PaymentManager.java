package miui.payment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the phone maker's system payment manager (miui.payment), written from its callers.
 * No payment service is present: every order and balance query is answered as failed (unpaid),
 * and the pages it would open do not exist.
 */
public class PaymentManager {

    public static final int ERROR_CODE_SERVICE_UNAVAILABLE = 1;

    public interface PaymentListener {
        void onSuccess(String paymentOrderNum, Bundle extra);

        void onFailed(String paymentOrderNum, int code, String msg, Bundle extra);
    }

    private PaymentManager() {
    }

    public static PaymentManager get(Context context) {
        return new PaymentManager();
    }

    public void payForOrder(Activity activity, String paymentOrderNum, String data, Bundle extra,
            PaymentListener listener) {
        listener.onFailed(paymentOrderNum, ERROR_CODE_SERVICE_UNAVAILABLE, "payment service unavailable", extra);
    }

    public void getMiliBalance(Activity activity, String paymentOrderNum, String serviceId, String fuid,
            PaymentListener listener) {
        listener.onFailed(paymentOrderNum, ERROR_CODE_SERVICE_UNAVAILABLE, "payment service unavailable", null);
    }

    public void recharge(Activity activity, String serviceId, String arg1, String arg2) {
    }

    public void gotoMiliCenter(Activity activity) {
    }

    public void gotoRechargeRecord(Activity activity, String serviceId, String fuid) {
    }

    public void gotoPayRecord(Activity activity, String serviceId, String fuid) {
    }
}
