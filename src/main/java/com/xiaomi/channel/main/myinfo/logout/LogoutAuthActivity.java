/*
 * Checks the user's identity and then asks the server to delete the account, reporting the outcome
 * through LogoutResultActivity. Tapping the auth button starts verification through
 * NiceMiAccountManager. The id it returns is compared with the current user's room id, as a
 * string. A match calls logout(), which sends an UnregisterReq on an IO thread and maps the reply
 * to success or failure on the main thread. Every path that reaches a result opens the result
 * screen and finishes this one.
 */
package com.xiaomi.channel.main.myinfo.logout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.base.log.MyLog;
import com.base.view.BackTitleBar;
import com.mi.live.data.account.UserInfoManager2;
import com.evteria.live.main.R;
import com.evteria.live.proto.Account.UnregisterReq;
import com.evteria.live.proto.Account.UnregisterRsp;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.channel.account.NiceMiAccountManager;
import com.xiaomi.channel.base.BaseAppActivity;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LogoutAuthActivity extends BaseAppActivity {
    static final String TAG = "LogoutAuthActivity";

    private BackTitleBar titleBar;
    private ProgressBar progressBar;
    private TextView logoutAuthTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_logout_auth);
        titleBar = (BackTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.logout_auth);
        titleBar.getBackBtn().setOnClickListener(v -> LogoutAuthActivity.this.finish());

        progressBar = (ProgressBar) findViewById(R.id.loading_bar);
        // The loading bar stays hidden until logout() actually starts a request.
        progressBar.setVisibility(View.GONE);
        logoutAuthTv = (TextView) findViewById(R.id.logout_auth);
        logoutAuthTv.setOnClickListener(v -> {
            MyLog.infoWithTag(TAG, "click logout auth");
            NiceMiAccountManager.getInstance().verify(LogoutAuthActivity.this, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String id) {
                    // An empty or null id means verification gave no answer; the user stays here
                    // and can tap again.
                    if (TextUtils.isEmpty(id)) {
                        MyLog.warnWithTag(TAG, "verify account, id is empty");

                        return;
                    }

                    MyLog.warnWithTag(TAG, "verify account, id is " + id);
                    // Compares the string forms, so a room id of 12345 matches only the id
                    // "12345".
                    if (id.equals(String.valueOf(UserInfoManager2.getInstance().getRoomId()))) {
                        logout();
                    } else {
                        // The ids differ, so the result screen shows the "different account"
                        // failure (success false, diff true) without any server call.
                        LogoutResultActivity.openActivity(LogoutAuthActivity.this, false, true);
                        finish();
                    }
                }
            }, false);
        });
    }

    /**
     * Runs the unregister request and routes its outcome to the result screen. Nothing happens
     * unless the current uid is positive.
     */
    final void logout() {
        if (UserInfoManager2.getInstance().getUid() <= 0) {
            MyLog.warnWithTag(TAG, "logout failed, uid invalid");

            return;
        }

        // A zero-delay timer observed on the main thread posts the progress bar change to the UI
        // thread, whatever thread called logout().
        Observable.timer(0, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> progressBar.setVisibility(View.VISIBLE));

        // Emits 1 when the server accepts the request and -1 when it fails. Each branch calls
        // onNext exactly once and then onCompleted, so the subscriber below receives a single
        // value.
        Observable.create(subscriber -> {
            UnregisterReq unregisterReq = new UnregisterReq.Builder().setUuid(UserInfoManager2.getInstance().getUid()).build();
            // A blocking request, which is why the chain subscribes on Schedulers.io().
            UnregisterRsp unregisterRsp = ProtoRequestSender.sendRequest(unregisterReq, "miliao.account.unregister", UnregisterRsp.ADAPTER);
            if (unregisterRsp == null) {
                MyLog.warnWithTag(TAG, "logout failed, rsp == null");
                subscriber.onNext(-1);
                subscriber.onCompleted();

                return ;
            }

            // Any nonzero retCode counts as failure, for example a retCode of 3 leads to -1.
            if (unregisterRsp.getRetCode() != 0) {
                MyLog.warnWithTag(TAG, "logout failed, rsp return " + unregisterRsp.getRetCode());

                subscriber.onNext(-1);
                subscriber.onCompleted();

                return;
            }

            MyLog.warnWithTag(TAG, "logout success");
            subscriber.onNext(1);
            subscriber.onCompleted();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(msg -> {
                    progressBar.setVisibility(View.GONE);
                    // The value 1 becomes success true; -1 becomes false. Diff is false in both
                    // cases because the ids have already matched.
                    LogoutResultActivity.openActivity(LogoutAuthActivity.this, (int) msg > 0, false);
                    finish();
                }, e -> {
                    progressBar.setVisibility(View.GONE);
                    LogoutResultActivity.openActivity(LogoutAuthActivity.this, false, false);
                    finish();
                });
    }

    public static void openActivity(Activity activity) {
        activity.startActivity(new Intent(activity, LogoutAuthActivity.class));
    }
}
