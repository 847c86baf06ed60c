/*
 * Performs the blocking scan-confirmation call for confirmScanLogin on the IO scheduler. It turns
 * the server's return code into an Rx signal for OauthScanSubscriber: true for code 0, an error
 * otherwise.
 */
package com.evteria.live.communication.clipboard;

import com.base.log.MyLog;
import com.mi.live.data.account.QrLoginApi;
import com.evteria.live.proto.Account.ScanQrCodeRsp;

import rx.Observable;
import rx.Subscriber;

class ScanQrCodeOnSubscribe implements Observable.OnSubscribe {
    final QRCodeProcessor processor;
    final String qrCode;

    ScanQrCodeOnSubscribe(QRCodeProcessor p, String c) {
        processor = p;
        qrCode = c;
    }


    @Override
    public void call(Object o) {
        Subscriber subscriber = (Subscriber) o;
        queryScanResult(subscriber);
    }

    public void queryScanResult(Subscriber subscriber) {
        try {
            ScanQrCodeRsp respone = QrLoginApi.scanQrCodeByText(qrCode);
            //发送确定扫描请求
            MyLog.errorWithTag("QRCodeProcessor", "scan retcode: " + respone.getRetCode());
            // A null response or return code throws NullPointerException here, which the catch
            // passes on as an error.
            if (respone.getRetCode().intValue() == 0) {
                subscriber.onNext(true);
            } else {
                subscriber.onError(new Throwable("scan error:" + respone.getRetCode()));
            }

        } catch (Exception e) {
            subscriber.onError(e);
            MyLog.logThrowable(e);
        }
        // Called after either outcome, including after onError.
        subscriber.onCompleted();
    }
}
