/*
 * Shows a confirmation screen for a scanned QR code and, once the user confirms, sends the code to
 * the server through QrLoginApi. onCreate reads the code and a mode string from the launching
 * intent. initView then shows either the login panel or the bind panel and fills it with the
 * current account's avatar, nickname and uid. Tapping either confirm button runs confirmLogin,
 * which makes the network call on an IO thread and handles the result on the main thread. A
 * confirmed bind swaps to the success panel, while a confirmed login closes the screen.
 */
package com.xiaomi.channel.barcode.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.image.fresco.BaseImageView;
import com.base.log.MyLog;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.account.QrLoginApi;
import com.mi.live.data.account.UserAccountManager;
import com.trello.rxlifecycle.ActivityEvent;
import com.evteria.live.main.R;
import com.evteria.live.proto.Account.ConfirmLoginByQrCodeRsp;
import com.xiaomi.channel.base.BaseAppActivity;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OAuthActivity extends BaseAppActivity implements View.OnClickListener {
    private static final String TAG = "OAuthActivity";

    /**
     * Intent extra keys for the scanned text and the mode. "key_barcode" is the same key that
     * PcLoginActivity and TextScanResultActivity read.
     */
    public static final String KEY_QR_CODE = "key_barcode";
    public static final String KEY_QR_TYPE = "key_type";

    /**
     * mQRCode is sent unchanged to confirmLoginByText. mType selects the panel: only "login" and
     * "bind" set panel visibility and title, and any other value leaves both panels at their
     * layout defaults.
     */
    String mQRCode;
    String mType;

    BackTitleBar mBackTitleBar;
    LinearLayout mBindLayout;
    LinearLayout mBindSuccessLayout;
    private LinearLayout mLoginLayout;
    private TextView mBindBtn;
    private TextView mLoginBtn;
    private BaseImageView mLoginAvatar;
    private TextView mLoginName;
    private TextView mLoginID;
    private BaseImageView mBindAvatar;
    private TextView mBindName;
    private TextView mBindID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oauth);

        Intent intent = getIntent();
        if (intent != null) {
            mQRCode = intent.getStringExtra(KEY_QR_CODE);
            mType = intent.getStringExtra(KEY_QR_TYPE);
        }
        initView();
    }

    private void initView() {
        mBackTitleBar = (BackTitleBar) findViewById(R.id.title_bar);
        mBindLayout = (LinearLayout) findViewById(R.id.bind_ll);
        mBindSuccessLayout = (LinearLayout) findViewById(R.id.bind_success_ll);
        mLoginLayout = (LinearLayout) findViewById(R.id.login_ll);

        mBindBtn = (TextView) findViewById(R.id.bind_tv);
        mLoginBtn = (TextView) findViewById(R.id.login_tv);
        mLoginAvatar = (BaseImageView) findViewById(R.id.login_avatar_iv);
        mLoginName = (TextView) findViewById(R.id.login_name_tv);
        mLoginID = (TextView) findViewById(R.id.login_id_tv);

        mBindAvatar = (BaseImageView) findViewById(R.id.bind_avatar_iv);
        mBindName = (TextView) findViewById(R.id.bind_name_tv);
        mBindID = (TextView) findViewById(R.id.bind_id_tv);

        // The success panel starts hidden; only a confirmed bind in onNext shows it.
        mBindSuccessLayout.setVisibility(View.GONE);

        // Both branches show the same account data (uid, nickname and avatar of the logged-in
        // user). They differ only in which panel is visible and which title is set.
        if (mType.equals("login")) {
            mBindLayout.setVisibility(View.GONE);
            mLoginLayout.setVisibility(View.VISIBLE);
            mBackTitleBar.setTitle(R.string.confirm_login);
            AvatarLoader.loadAvatar(mLoginAvatar, AvatarLoader.buildAvatarUrl(UserAccountManager.getInstance().getUid(), 0L), true);
            mLoginName.setText(UserAccountManager.getInstance().getNickname());
            mLoginID.setText(String.valueOf(UserAccountManager.getInstance().getUid()));
        } else if (mType.equals("bind")) {
            mBindLayout.setVisibility(View.VISIBLE);
            mLoginLayout.setVisibility(View.GONE);
            mBackTitleBar.setTitle(R.string.bind_confirm);
            AvatarLoader.loadAvatar(mBindAvatar, AvatarLoader.buildAvatarUrl(UserAccountManager.getInstance().getUid(), 0L), true);
            mBindName.setText(UserAccountManager.getInstance().getNickname());
            mBindID.setText(String.valueOf(UserAccountManager.getInstance().getUid()));
        }
        // All three listeners are registered whatever the mode. onClick tells them apart by view
        // id.
        mBackTitleBar.getBackBtn().setOnClickListener(this);
        mBindBtn.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The title bar's back button is matched by R.id.back_iv, so closing relies on
        // getBackBtn() returning the view with that id.
        if (id == R.id.back_iv) {
            finish();
        } else if (id == R.id.bind_tv || id == R.id.login_tv) {
            confirmLogin();
        }
    }

    /**
     * Emits true only when the server answers with retCode 0. A null response, any other retCode,
     * or an exception from the call all go to onError, which the subscriber shows as the generic
     * unknown-error toast.
     */
    public void confirmLogin() {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    ConfirmLoginByQrCodeRsp rsp = QrLoginApi.confirmLoginByText(mQRCode);
                    if (rsp == null) {
                        subscriber.onError(new Throwable("confirmLogin error: resp == null "));
                    } else {
                        // For example, retCode 0 emits true and completes. A retCode of 5012
                        // instead raises "confirmLogin error: 5012", which is logged and shown as
                        // unknown_error.
                        if (rsp.getRetCode() == 0) {
                            subscriber.onNext(true);
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new Throwable("confirmLogin error: " + rsp.getRetCode()));
                        }
                    }
                } catch (Exception e) {
                    subscriber.onError(e);
                    MyLog.logThrowable(e);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        MyLog.e(TAG, " confirmLogin onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyLog.e(TAG, " confirmLogin onError :" + e);
                        ToastHelper2.showResId(R.string.unknown_error);
                    }

                    @Override
                    public void onNext(Boolean result) {
                        MyLog.e(TAG, " confirmLogin onNext result : " + result);
                        // On success a bind keeps the screen open to show the success panel, while
                        // a login shows a toast and closes.
                        if (result) {
                            if (mType.equals("bind")) {
                                mBindLayout.setVisibility(View.GONE);
                                mBindSuccessLayout.setVisibility(View.VISIBLE);
                                mBackTitleBar.setTitle(R.string.bind_confirm);
                                ToastHelper2.showResId(R.string.auth_success);
                            } else if (mType.equals("login")) {
                                ToastHelper2.showResId(R.string.login_success);
                                finish();
                            }
                        } else {
                            if (mType.equals("bind")) {
                                ToastHelper2.showResId(R.string.auth_failed);
                            } else if (mType.equals("login")) {
                                ToastHelper2.showResId(R.string.login_failed);
                                finish();
                            }
                        }
                    }
                });
    }

}
