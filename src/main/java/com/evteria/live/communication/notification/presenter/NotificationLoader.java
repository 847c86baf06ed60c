/*
 * Keeps paging state for loading notifications page by page through NotifyRepository.
 * lastTimestamp is the cursor and pageSize is the page length. PageLoadCallback updates the cursor
 * and hasMore after each page.
 */
package com.evteria.live.communication.notification.presenter;

import com.base.callback.DataObtainListener;
import com.evteria.live.communication.notification.manager.NotifyRepository;
import com.evteria.live.communication.notification.model.BunnyNotifyModel;

public class NotificationLoader {

    DataObtainListener<BunnyNotifyModel> callback;

    long lastTimestamp;
    boolean hasMore = true;
    int pageSize = 30;

    public NotificationLoader(DataObtainListener<BunnyNotifyModel> callback) {
        this.callback = callback;
    }


    /**
     * load(false) restarts from Long.MAX_VALUE, the newest end; load(true) continues from the
     * cursor that the previous page left.
     */
    public void load(boolean loadPrevious) {
        lastTimestamp = loadPrevious ? lastTimestamp : Long.MAX_VALUE;
        NotifyRepository.getInstance().loadNotifiesAsync(lastTimestamp, pageSize,
                new PageLoadCallback(this, loadPrevious));
    }

    public boolean hasMore() {
        return hasMore;
    }


}
