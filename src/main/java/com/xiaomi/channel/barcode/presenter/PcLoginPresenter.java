package com.xiaomi.channel.barcode.presenter;

import com.base.log.MyLog;
import com.base.presenter.BasePresenter;
import com.evteria.live.proto.Account.ConfirmLoginByQrCodeRsp;
import com.evteria.live.proto.Account.ScanQrCodeRsp;
import com.mi.live.data.account.QrLoginApi;
import com.mi.live.data.status.OnlineStatusManager;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 扫码登录电脑端：通知服务器已扫码、确认登录、退出电脑端登录。请求在io线程执行，结果回到主线程
 */
public class PcLoginPresenter extends BasePresenter {
    private static final String TAG = "PcLoginPresenter";

    private final WeakReference<LoginScanResultListener> mListenerRef;

    public PcLoginPresenter(LoginScanResultListener listener) {
        mListenerRef = new WeakReference<>(listener);
    }

    /**
     * 告诉服务器二维码已被扫描，电脑端据此显示“请在手机上确认”
     */
    public void notifyScan(final String qrCode) {
        Observable.fromCallable(() -> {
            ScanQrCodeRsp rsp = QrLoginApi.scanQrCodeByText(qrCode);
            if (rsp == null) {
                throw new IllegalStateException("scan qrcode no response");
            }
            if (rsp.getRetCode() != 0) {
                throw new IllegalStateException(rsp.getRetCode() + " " + rsp.getErrMsg());
            }
            return rsp;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<ScanQrCodeRsp>bindUntilEvent())
                .subscribe(rsp -> {
                    LoginScanResultListener listener = mListenerRef.get();
                    if (listener != null) {
                        listener.onScanSuccess();
                    }
                }, throwable -> {
                    MyLog.w(TAG, "notifyScan error " + throwable);
                    LoginScanResultListener listener = mListenerRef.get();
                    if (listener != null) {
                        listener.onScanError(String.valueOf(throwable.getMessage()));
                    }
                });
    }

    public void confirmLogin(final String qrCode) {
        Observable.fromCallable(() -> {
            ConfirmLoginByQrCodeRsp rsp = QrLoginApi.confirmLoginByText(qrCode);
            if (rsp == null) {
                throw new IllegalStateException("confirm qrcode no response");
            }
            if (rsp.getRetCode() != 0) {
                throw new IllegalStateException(rsp.getRetCode() + " " + rsp.getErrMsg());
            }
            return rsp;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<ConfirmLoginByQrCodeRsp>bindUntilEvent())
                .subscribe(rsp -> {
                    LoginScanResultListener listener = mListenerRef.get();
                    if (listener != null) {
                        listener.onLoginScanSucess();
                    }
                }, throwable -> {
                    MyLog.w(TAG, "confirmLogin error " + throwable);
                    LoginScanResultListener listener = mListenerRef.get();
                    if (listener != null) {
                        listener.onLoginScanFailed(String.valueOf(throwable.getMessage()));
                    }
                });
    }

    /**
     * 退出电脑端登录
     */
    public void logout() {
        Observable.fromCallable(OnlineStatusManager::logoutPc)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Boolean>bindUntilEvent())
                .subscribe(success -> {
                    LoginScanResultListener listener = mListenerRef.get();
                    if (listener != null) {
                        listener.onLogout(success);
                    }
                }, throwable -> {
                    MyLog.w(TAG, "logout error " + throwable);
                    LoginScanResultListener listener = mListenerRef.get();
                    if (listener != null) {
                        listener.onLogout(false);
                    }
                });
    }

    public interface LoginScanResultListener {
        void onScanSuccess();

        void onLoginScanSucess();

        /**
         * @param msg 含服务器返回码
         */
        void onLoginScanFailed(String msg);

        void onScanError(String msg);

        void onLogout(boolean success);
    }
}
