package com.evteria.live.communication.notification.viewholder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evteria.live.communication.R;
import com.evteria.live.communication.notification.NotificationCloud;
import com.evteria.live.communication.notification.UnreadCountManager;
import com.evteria.live.communication.notification.activity.DiscussNotifyActivity;
import com.evteria.live.communication.notification.manager.DiscussNotifyStore;
import com.evteria.live.dao.DiscussNotification2;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Head row of the interaction notices leading to the discussion notices: the newest of them and
 * how many are unread.
 */
public class DiscussNotifyViewHolder extends RecyclerView.ViewHolder {

    private TextView contentView;
    private TextView newMsgNumView;

    public DiscussNotifyViewHolder(View itemView) {
        super(itemView);
        contentView = (TextView) itemView.findViewById(R.id.content_tv);
        newMsgNumView = (TextView) itemView.findViewById(R.id.new_msg_num);
        itemView.setOnClickListener(v -> {
            if (v.getContext() instanceof Activity) {
                DiscussNotifyActivity.start((Activity) v.getContext());
            }
        });
    }

    /**
     * Reads the newest notice and the unread count off the main thread.
     */
    public void loadData() {
        Observable.fromCallable(DiscussNotifyStore::getLatestNotify)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::show, throwable -> show(null));
    }

    private void show(DiscussNotification2 latest) {
        contentView.setText(latest == null || latest.getTitle() == null ? "" : latest.getTitle());
        int unread = UnreadCountManager.getUnreadCount(NotificationCloud.discussType);
        newMsgNumView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        newMsgNumView.setText(String.valueOf(unread));
    }
}
