/*
 * Shows encrypted-bunny notifications in a list with paged loading, and keeps a static foreground
 * flag for other code to read. onCreate builds the list, creates a NotificationLoader that reports
 * through a callback held in a field, starts a load and marks the matching chat thread read. An
 * insert event delivered on the main thread starts the same kind of load again. sendMessage
 * rewrites that chat thread's summary, but only when bunny notifications are switched off.
 */
package com.evteria.live.communication.notification.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.base.activity.BaseActivity;
import com.base.callback.DataObtainListener;
import com.base.view.BackTitleBar;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.notification.BunnyNotifyHelper;
import com.evteria.live.communication.notification.adapter.BunnyNotificationAdapter;
import com.evteria.live.communication.notification.event.BunnyNotifyInsertEvent;
import com.evteria.live.communication.notification.model.BunnyNotifyModel;
import com.evteria.live.communication.notification.presenter.NotificationLoader;
import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EncryptBunnyNotifyActivity extends BaseActivity {

    private BackTitleBar titleBar;
    private RecyclerView recyclerView;
    /**
     * Static flag that is set in onCreate and onResume and cleared in onPause. After a pause it
     * stays false until this activity resumes.
     */
    public static boolean isForeground = false;
    BunnyNotificationAdapter adapter;
    NotificationLoader presenter;
    List<BunnyNotifyModel> notifyList = new ArrayList<>();
    LinearLayoutManager layoutManager;
    /**
     * Created by the field initializer before onCreate runs, so it already exists when the loader
     * is constructed with it.
     */
    private DataObtainListener<BunnyNotifyModel> listener = new NotifyLoadCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_encrypt_bunny_notify);
        initView();
        // Set here as well as in onResume, so the flag is true as soon as the activity is created.
        isForeground = true;
        presenter = new NotificationLoader(listener);
        // A load with false is also what the insert-event handler issues, so both paths fetch the
        // same way.
        presenter.load(false);
        markAsRead();
    }

    private void markAsRead() {
        // The thread is looked up by the same fixed key as in sendMessage; if it is not cached, no
        // read is posted.
        ChatThreadItem item = ChatThreadItemCache.getInstance().getItem(105L, 105);
        if (item != null) {
            ChatMessageAndThreadProcessor.getInstance().postThreadRead(item);
        }
    }

    void sendMessage(BunnyNotifyModel model) {
        // The thread summary is rewritten only when bunny notifications are disabled; otherwise
        // the method does nothing.
        if (!BunnyNotifyHelper.isBunnyNotifyEnabled()) {
            ChatThreadItem item = ChatThreadItemCache.getInstance().getItem(105L, 105);
            if (item != null) {
                item.setSendTime(model.getTimestamp());
                // The model builds the content from its own bidder and belonger values.
                item.setContent(model.formatMessage(model.getBidder(), model.getBelonger()));
                // The unread count is zeroed before posting, so the rewritten thread is posted
                // with no unread messages.
                item.setUnreadCount(0);
                ChatMessageAndThreadProcessor.getInstance().postThreadSpecial(item);
            }
        }
    }

    private void initView() {
        titleBar = (BackTitleBar) findViewById(R.id.back_title_bar);
        titleBar.getBackBtn().setText(R.string.new_info_of_encrypt_bunny);
        titleBar.getBackBtn().setOnClickListener(this::onBackClicked);
        recyclerView = (RecyclerView) findViewById(R.id.notify_view);
        adapter = new BunnyNotificationAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new NotifyLinkClickListener(this));
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }


    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBunnyNotifyInsert(BunnyNotifyInsertEvent event) {
        // Both fields are set in onCreate, so an event that arrives before they exist is ignored
        // instead of dereferencing null.
        if (adapter != null && presenter != null) {
            presenter.load(false);
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, EncryptBunnyNotifyActivity.class));
    }
}
