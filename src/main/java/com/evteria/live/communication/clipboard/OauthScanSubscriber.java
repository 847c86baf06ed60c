/*
 * Receives the outcome of the chain built by confirmScanLogin. ScanQrCodeOnSubscribe emits true
 * when the server accepts the code, and onNext then opens the OAuth confirm page with the scanned
 * code and its login or bind type. Errors, including a nonzero server return code, only log and
 * show a generic toast.
 */
package com.evteria.live.communication.clipboard;

import android.content.Intent;

import com.base.log.MyLog;
import com.base.utils.toast.ToastHelper2;
import com.evteria.live.communication.R;

import rx.Subscriber;

/**
 * 不管是 Login 还是 Bind，都会进入到这里
 */
class OauthScanSubscriber extends Subscriber {
    final QRCodeProcessor processor;
    final String barcode;
    final String type;

    OauthScanSubscriber(QRCodeProcessor p, String c, String t) {
        processor = p;
        barcode = c;
        type = t;
    }

    @Override
    public void onNext(Object o) {
        openOauthPage((Boolean) o);
    }

    @Override
    public void onCompleted() {
        MyLog.errorWithTag("QRCodeProcessor", " scan onCompleted");
    }

    @Override
    public void onError(Throwable e) {
        MyLog.errorWithTag("QRCodeProcessor", " scan onError :" + e);
        ToastHelper2.showResId(R.string.unknown_error);
    }

    public void openOauthPage(Boolean b) {
        MyLog.errorWithTag("QRCodeProcessor", " scan onNext result : " + b);
        // A false value does nothing beyond the log line above.
        if (b) {
            Intent intent = new Intent();
            intent.setAction("com.evteria.live.main.rqoauth");
            intent.putExtra("key_barcode", barcode);
            intent.putExtra("key_type", type);
            processor.mActivity.startActivity(intent);
        }
    }
}
