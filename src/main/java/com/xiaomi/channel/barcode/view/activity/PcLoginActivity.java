/*
 * Lets the user confirm a login of another client from a scanned code, or log that client out,
 * with the server work done by PcLoginPresenter. bindView wires the buttons, creates the presenter
 * and reads the split code and an int type from the intent extras. Type 1 reports the scan to the
 * presenter at once and offers login or cancel. Type 2 offers logout of the client named by
 * OnlineStatusManager. The presenter reports back through the LoginScanResultListener callbacks,
 * and the activity's lifecycle calls are forwarded to it.
 */
package com.xiaomi.channel.barcode.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.dialog.MyAlertDialog;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.mi.live.data.network.PacketSender;
import com.mi.live.data.status.OnlineStatusManager;
import com.evteria.live.main.R;
import com.xiaomi.channel.barcode.presenter.PcLoginPresenter;
import com.xiaomi.channel.base.BaseAppActivity;

/**
 * 扫码登录确认页
 */
public class PcLoginActivity extends BaseAppActivity implements PcLoginPresenter.LoginScanResultListener {
    private static final String TAG = "PcLoginActivity";
    /**
     * These codes are searched for as text inside the failure message, not compared as numbers.
     */
    private static int QR_LOGIN_TIMEOUT_ERROR = 5012;
    private static int QR_ALREADY_LOGGED_ERROR = 5002;
    BackTitleBar mTitleBar;

    TextView mImgTipTv;

    TextView login;

    TextView cancelLogin;

    TextView logout;

    ImageView icon;

    private PcLoginPresenter mPcLoginPresenter;
    private String mSplitCode;
    /**
     * 1 means confirm a login and 2 means a client is already logged in. With no extras it stays
     * 0, and a bundle without the key gives -1; in both cases neither branch runs and the layout
     * defaults remain.
     */
    private int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_scan_result_fragment);
        bindView();
    }

    protected void bindView() {
        mTitleBar = (BackTitleBar) findViewById(R.id.back_title_bar);
        mTitleBar.setBackgroundTrans();
        mImgTipTv = (TextView) findViewById(R.id.img_tip);
        login = (TextView) findViewById(R.id.login_btn);
        cancelLogin = (TextView) findViewById(R.id.cancel_btn);
        logout = (TextView) findViewById(R.id.logout_btn);
        icon = (ImageView) findViewById(R.id.icon);

        // The alias lets the lambdas below reach the activity for the dialog builder and its
        // resources.
        PcLoginActivity activity = this;
        login.setOnClickListener(v -> {
            // Rapid repeated taps are dropped so only one confirm request is sent.
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            // Connectivity is checked first, so an offline user gets a toast instead of a request
            // that cannot be sent.
            if (!PacketSender.getInstance().isConnected()) {
                ToastHelper2.showResId(R.string.network_offline_warning);
                return;
            }
            mPcLoginPresenter.confirmLogin(mSplitCode);
        });

        cancelLogin.setOnClickListener(v -> {
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            finish();
        });

        logout.setOnClickListener(v -> {
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            if (!PacketSender.getInstance().isConnected()) {
                ToastHelper2.showResId(R.string.network_offline_warning);
                return;
            }
            // Logout needs a second confirmation in a bottom dialog naming the client. Only the
            // positive button calls the presenter, and the result comes back through onLogout.
            new MyAlertDialog.Builder(activity)
                    .setTitle2(activity.getResources().getString(R.string.pc_logout_confirm, OnlineStatusManager.currentClientName()))
                    .setPositiveButtonRes(R.string.ok, (dlg, which) -> {
                        dlg.dismiss();
                        mPcLoginPresenter.logout();
                    })
                    .setNegativeButtonRes(R.string.cancel, (dlg, which) -> dlg.dismiss())
                    .showBottom();
        });
        mTitleBar.setBackImg(R.drawable.pc_login_close);

        mTitleBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Created before the extras are read and before onStart forwards to it. The click lambdas
        // read the field only at click time, so it only has to exist by then.
        mPcLoginPresenter = new PcLoginPresenter(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing code becomes an empty string, which is passed unchanged to notifyScan and
            // confirmLogin.
            mSplitCode = bundle.getString("key_barcode", "");
            type = bundle.getInt("key_type", -1);
        }

        if (type == 1) {
            // The scan is reported as soon as the screen opens, before the user taps login.
            mPcLoginPresenter.notifyScan(mSplitCode);
            login.setVisibility(View.VISIBLE);
            cancelLogin.setVisibility(View.VISIBLE);
            logout.setVisibility(View.GONE);
            mImgTipTv.setText(getResources().getString(R.string.pc_login_confirm, OnlineStatusManager.currentClientName()));
            icon.setImageResource(R.drawable.pc_login_confirm);
        } else if (type == 2) {
            logout.setVisibility(View.VISIBLE);
            login.setVisibility(View.GONE);
            cancelLogin.setVisibility(View.GONE);
            logout.setText(getResources().getString(R.string.pc_logout, OnlineStatusManager.currentClientName()));
            mImgTipTv.setText(getResources().getString(R.string.pc_login_notify, OnlineStatusManager.currentClientName()));
            icon.setImageResource(R.drawable.pc_logged_in);
        }
    }

    /**
     * Lifecycle events are forwarded in pairs (start/stop, resume/pause), and destroy() hooks the
     * base class's teardown.
     */
    @Override
    public void onStart() {
        super.onStart();
        mPcLoginPresenter.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        mPcLoginPresenter.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPcLoginPresenter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPcLoginPresenter.pause();
    }

    @Override
    public void destroy() {
        super.destroy();
        mPcLoginPresenter.destroy();
    }

    @Override
    public void onScanSuccess() {
    }

    @Override
    public void onLoginScanSucess() {
        finish();
    }

    @Override
    public void onLoginScanFailed(String msg) {
        MyLog.d(TAG, "onLoginScanFailed msg=" + msg);

        // For example, a message containing "5012" shows the timeout toast; any other message
        // shows the generic login_failed toast.
        if (msg.contains(String.valueOf(QR_LOGIN_TIMEOUT_ERROR))) {
            ToastHelper2.showResId(R.string.qr_login_timeout);
        } else {
            ToastHelper2.showResId(R.string.login_failed);
        }
    }

    @Override
    public void onScanError(String msg) {
        MyLog.d(TAG, "onScanError msg=" + msg);
    }

    @Override
    public void onLogout(boolean success) {
        if (success) {
            finish();
        } else {
            ToastHelper2.showResId(R.string.unknown_error);
        }
    }
}
