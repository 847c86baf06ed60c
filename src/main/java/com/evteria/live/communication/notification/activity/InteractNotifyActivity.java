/*
 * Shows interactive notifications with paging, a clear-all action and an empty state. onCreate
 * reads the optional show size from the intent, builds the views, creates and registers the
 * presenter, then starts two loads. Loaded notifications are filtered to the interactive type,
 * converted to list items and posted to the main thread, while marking them read runs on io. Page
 * results go through showList, which either appends to a cached list or replaces the adapter data,
 * and then toggles the clear button and the empty layout. Clearing wipes several local stores on
 * io and switches the screen to its empty state at once.
 */
package com.evteria.live.communication.notification.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.base.activity.BaseActivity;
import com.base.dialog.MyAlertDialog;
import com.base.view.BackTitleBar;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.event.Events;
import com.evteria.live.communication.notification.UnreadCountManager;
import com.evteria.live.communication.notification.NotificationCloud;
import com.evteria.live.communication.notification.adapter.InteractNotifyAdapter;
import com.evteria.live.communication.notification.manager.DiscussNotifyStore;
import com.evteria.live.communication.notification.manager.InteractNotifyRepository;
import com.evteria.live.communication.notification.manager.SysNotificationManager;
import com.evteria.live.communication.notification.model.BaseNotifyItem;
import com.evteria.live.communication.notification.presenter.InteractNotifyPresenter;
import com.evteria.live.dao.NotificationItem;
import com.evteria.live.proto.Notification.MiliaoNotification;
import com.evteria.live.proto.Notification.MiliaoNotificationType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.schedulers.Schedulers;

public class InteractNotifyActivity extends BaseActivity implements InteractNotifyPresenter.InteractNotifyView {

    private BackTitleBar titleBar;
    private RecyclerView recyclerView;
    private RelativeLayout emptyLayout;
    private InteractNotifyPresenter presenter;
    private MyAlertDialog confirmDialog;
    /**
     * Intent extra key written by start and read by readIntent.
     */
    public static String EXTRA_SHOW_SIZE = "extras_show_size";
    /**
     * -1 when the extra is missing or start(Activity) is used; any value of zero or less turns off
     * the accumulating mode in showList.
     */
    private int showSize;

    InteractNotifyAdapter adapter;
    /**
     * Grows across pages while accumulating mode applies; created on the first page that
     * qualifies.
     */
    List<BaseNotifyItem> cachedList;

    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this comes before
        // super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interact_notify);

        readIntent();

        initView();
        initPresenter();

        // Both loads go through the presenter field, so they are started only after initPresenter
        // has set it.
        presenter.loadInteractNotify();
        presenter.loadInitial();
    }

    private void readIntent() {
        showSize = getIntent().getIntExtra(EXTRA_SHOW_SIZE, -1);
    }

    private void initView() {
        this.titleBar = (BackTitleBar) findViewById(R.id.back_title_bar);
        this.titleBar.getBackBtn().setText(R.string.my_notice);
        this.titleBar.getRightTextBtn().setText(R.string.clear_text);
        this.titleBar.getRightTextBtn().setOnClickListener(this::onClearClicked);
        this.titleBar.getBackBtn().setOnClickListener(this::onBackClicked);

        this.emptyLayout = (RelativeLayout) findViewById(R.id.empty_rl);
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InteractNotifyAdapter();
        this.recyclerView.setAdapter(adapter);

        adapter.setLoadMoreListener(new InteractRefreshListener(this));
    }

    private void onClearClicked(View view) {
        showClearDialog();
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void showClearDialog() {
        // The dialog is built once and reused on later clicks.
        if (confirmDialog == null) {
            confirmDialog = new MyAlertDialog.Builder(this)
                    .setTitleRes(R.string.clear_notification_confirm)
                    .setPositiveButtonRes(R.string.confirm, this::onClearConfirmed)
                    .setNegativeButtonRes(R.string.cancel, this::onClearCancelled)
                    .create();
        }

        confirmDialog.show();
    }

    private void onClearConfirmed(DialogInterface dialog, int which) {
        clearAllNotifications();
    }

    private void onClearCancelled(DialogInterface dialog, int which) {
        this.confirmDialog.dismiss();
    }

    /**
     * 清空该页面对应的通知
     */
    private void clearAllNotifications() {
        // Deletion runs on an io thread, while the adapter refresh and empty state below happen
        // straight away without waiting for it to finish.
        Observable.just(0).observeOn(Schedulers.io())
                .subscribe(InteractNotifyActivity::clearLocalData);
        adapter.notifyDataChangedDelayed();

        showEmptyState();
    }


    /**
     * Resets the interactive unread count to zero and deletes interactive, system and discussion
     * notifications, so clearing this page empties all three stores.
     */
    private static void clearLocalData(Integer integer) {
        // 重置计数
        UnreadCountManager.setUnreadCount(NotificationCloud.interactiveType, 0);
        InteractNotifyRepository.deleteAllInteractNotifies();
        SysNotificationManager.clearAllNotifications();
        DiscussNotifyStore.deleteAllNotifies();
    }

    private void showEmptyState() {
        emptyLayout.setVisibility(View.VISIBLE);
        // Greying and disabling the clear button stops a second clear on an already empty page;
        // showList re-enables it when the adapter has items.
        titleBar.getRightTextBtn().setTextColor(getResources().getColor(R.color.black_50_transparent));
        titleBar.getRightTextBtn().setClickable(false);
    }

    private void initPresenter() {
        this.presenter = new InteractNotifyPresenter(this, this);
        addPresent(presenter);
    }

    @Override
    public void onLoaded(List<MiliaoNotification> data) {
        // A null or empty delivery changes nothing: no list is posted and nothing is marked read.
        if (data == null || data.size() <= 0) {
            return;
        }

        List<BaseNotifyItem> list = new ArrayList<>();
        for (MiliaoNotification notification : data) {
            // Notifications of any other type are left out of the displayed list, though the full
            // data list is still handed to the mark-read action.
            if (notification.getType() == MiliaoNotificationType.INTERACTIVE.getValue()) {
                NotificationItem item = new NotificationItem(notification);
                BaseNotifyItem itemModel = new BaseNotifyItem(item);
                list.add(itemModel);
            }
        }

        // The converted list is posted to the main looper, so it reaches the view on the UI
        // thread.
        handler.post(new InteractListRunnable(this, list));

        // Marking read runs on io and receives the unfiltered data.
        Observable.just(0).subscribeOn(Schedulers.io())
                .subscribe(new InteractMarkReadAction(this, data));
    }

    @Override
    public void onEmpty() {
        // Even when nothing is loaded, the presenter marks read and a NotifyReadEvent is posted on
        // the default bus.
        presenter.markRead();
        EventBus.getDefault().post(new Events.NotifyReadEvent());
    }

    @Override
    public void onPageLoaded(List<BaseNotifyItem> items) {
        showList(items);
    }

    final void showList(List<BaseNotifyItem> items) {
        // Example: with showSize 20, a page of 25 items is appended to cachedList and shown with
        // limit 20; a page of 10 items replaces the adapter data with limit 0 and is not cached.
        if (showSize > 0 && items.size() >= showSize) {
            if (cachedList == null) {
                cachedList = new ArrayList<>();
            }

            cachedList.addAll(items);
            adapter.setData(cachedList, false, showSize);
        } else {
            adapter.setData(items, false, 0);
        }

        // The empty check reads the adapter after setData, not the incoming list.
        if (adapter.isEmpty()) {
            showEmptyState();
        } else {
            titleBar.getRightTextBtn().setClickable(true);
            titleBar.getRightTextBtn().setTextColor(getResources().getColor(R.color.skin_common_titlebar_text_color));
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadFailed() {
        // A failed load is shown as an empty list, which goes through the same empty check as a
        // real page.
        showList(new ArrayList<>());
    }


    public static void start(final Activity context, int size) {
        Intent intent = new Intent(context, InteractNotifyActivity.class);
        intent.putExtra(EXTRA_SHOW_SIZE, size);
        context.startActivity(intent);
    }

    public static void start(final Activity context) {
        start(context, -1);
    }
}
