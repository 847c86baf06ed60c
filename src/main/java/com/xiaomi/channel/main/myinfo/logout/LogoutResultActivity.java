/*
 * Shows the outcome of a deletion attempt and, on success, clears the local account data.
 * openActivity passes two flags as intent extras. onCreate reads them to choose exactly one of
 * three panels: success, account mismatch or other failure. On success, the back button, the
 * confirm button and onDestroy all call unRegister(), which runs
 * ClearAccountDataProxy.unRegisterAccount on an IO thread. On failure, those buttons only close
 * the screen.
 */
package com.xiaomi.channel.main.myinfo.logout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.base.log.MyLog;
import com.base.view.BackTitleBar;
import com.zalleria.app.proxy.ClearAccountDataProxy;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.BaseAppActivity;

import rx.Observable;
import rx.schedulers.Schedulers;

public class LogoutResultActivity extends BaseAppActivity {
    private static final String TAG = "LogoutResultActivity";

    /**
     * Both keys are private, so openActivity is the only way these extras get set; a missing extra
     * reads as false.
     */
    private static final String LOGOUT_RESULT_KEY = "logout_result_key";
    private static final String LOGOUT_FAILED_RESULT_KEY = "logout_failed_result_key";

    private boolean isSuccess;
    private boolean isAccountDiff;
    /**
     * Set only after unRegisterAccount returns on the IO thread; unRegister() checks it to skip
     * clearing again.
     */
    private boolean isUnRegistered = false;
    private BackTitleBar titleBar;
    private View logoutSuccessView;
    private View logoutFailedAccountDiffView;
    private View logoutFailedOtherView;
    private TextView sureTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_logout_result);
        Intent intent = getIntent();
        isSuccess = intent.getBooleanExtra(LOGOUT_RESULT_KEY, false);
        isAccountDiff = intent.getBooleanExtra(LOGOUT_FAILED_RESULT_KEY, false);
        titleBar = (BackTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.account_logout);
        titleBar.getBackBtn().setOnClickListener(v -> {
            // On success Back does not finish the activity here; it only starts the account
            // clearing.
            if (isSuccess) {
                unRegister();
            } else {
                LogoutResultActivity.this.finish();
            }
        });

        logoutSuccessView = findViewById(R.id.logout_success);
        logoutSuccessView.setVisibility(isSuccess ? View.VISIBLE : View.GONE);
        logoutFailedAccountDiffView = findViewById(R.id.logout_failed_account_diff);
        logoutFailedOtherView = findViewById(R.id.logout_failed_other);
        // Exactly one panel ends up visible: (true, any) shows success; (false, true) shows the
        // mismatch panel; (false, false) shows the other-failure panel.
        logoutFailedAccountDiffView.setVisibility(!isSuccess && isAccountDiff ? View.VISIBLE : View.GONE);
        logoutFailedOtherView.setVisibility(isSuccess || isAccountDiff ? View.GONE : View.VISIBLE);
        sureTv = (TextView) findViewById(R.id.sure);
        // The confirm button says OK after a success and "get back" after a failure.
        sureTv.setText(isSuccess ? R.string.ok : R.string.get_back);
        sureTv.setOnClickListener(v -> {
            MyLog.infoWithTag(TAG, "click sure， success = " + isSuccess);
            if (isSuccess) {
                unRegister();
            } else {
                LogoutResultActivity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        MyLog.infoWithTag(TAG, "logout destroy, success = " + isSuccess);
        // Covers leaving the screen without tapping either button, so a successful deletion still
        // clears local data.
        if (isSuccess) {
            unRegister();
        }
    }

    /**
     * Posts the clearing to Schedulers.io(); any error is logged and leaves isUnRegistered false.
     */
    private void unRegister() {
        if (isUnRegistered) {
            return;
        }

        Observable.just(0).observeOn(Schedulers.io()).subscribe(integer -> {
            ClearAccountDataProxy.getInstance().unRegisterAccount();
            isUnRegistered = true;
        }, e -> MyLog.warnWithTag(TAG, e.getMessage()));
    }

    /**
     * success selects the success panel; diff only matters when success is false, and it picks the
     * mismatch panel over the general failure panel.
     */
    public static void openActivity(Activity activity, boolean success, boolean diff) {
        Intent intent = new Intent(activity, LogoutResultActivity.class);
        MyLog.infoWithTag(TAG, "1111 = " + success + ", 2222 = " + diff);
        intent.putExtra(LOGOUT_RESULT_KEY, success);
        intent.putExtra(LOGOUT_FAILED_RESULT_KEY, diff);
        activity.startActivity(intent);
    }
}
