package com.evteria.live.communication.notification.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.base.activity.BaseActivity;
import com.base.log.MyLog;
import com.base.view.BackTitleBar;
import com.evteria.live.communication.R;
import com.evteria.live.communication.notification.NotificationCloud;
import com.evteria.live.communication.notification.adapter.SystemNotifyAdapter;
import com.evteria.live.communication.notification.manager.SysNotificationManager;
import com.evteria.live.proto.Notification.MiliaoNotification;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The system notifications list opened from the chats tab. Stored notifications show first; the
 * screen then clears the system unread count and pulls new pages from the server
 * (SystemNotifyClearAction), stores each page (SystemNotifyMarkReadAction) and shows the stored
 * list again.
 */
public class SystemNotifyActivity extends BaseActivity implements NotificationCloud.NotificationPageCallback {
    SystemNotifyAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, SystemNotifyActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discuss);
        BackTitleBar titleBar = (BackTitleBar) findViewById(R.id.title_bar);
        titleBar.getBackBtn().setText(R.string.system_message);
        titleBar.setOnClickListener(new FinishOnClickListener(this));
        RecyclerView list = (RecyclerView) findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SystemNotifyAdapter();
        list.setAdapter(adapter);

        showStoredNotifications();
        Observable.just(0)
                .subscribeOn(Schedulers.io())
                .subscribe(new SystemNotifyClearAction(this), e -> MyLog.e(TAG, "fetch system notifications failed " + e));
    }

    private void showStoredNotifications() {
        Observable.fromCallable(SysNotificationManager::getAllNotifications)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent())
                .subscribe(items -> adapter.setItems(items), e -> MyLog.e(TAG, "load system notifications failed " + e));
    }

    @Override
    public void onPageReceived(List<MiliaoNotification> notifications) {
        if (notifications == null || notifications.isEmpty()) {
            return;
        }
        Observable.just(0)
                .subscribeOn(Schedulers.io())
                .subscribe(new SystemNotifyMarkReadAction(this, notifications),
                        e -> MyLog.e(TAG, "store system notifications failed " + e),
                        this::showStoredNotifications);
    }
}
