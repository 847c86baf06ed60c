/*
 * Receives a page from NotifyRepository for NotificationLoader, passes it to the loader's
 * listener, then updates the loader's paging state. The flag given at construction is the
 * loadPrevious value of NotificationLoader.load and is passed on as the third argument of
 * onObtain.
 */
package com.evteria.live.communication.notification.presenter;

import com.base.callback.ResultCallback;
import com.evteria.live.communication.notification.model.BunnyNotifyModel;

import java.util.List;

class PageLoadCallback implements ResultCallback {
    final NotificationLoader loader;
    final boolean isRefresh;

    PageLoadCallback(NotificationLoader loader, boolean isRefresh) {
        this.loader = loader;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onObtain(Object data) {
        this.onPageLoaded((List) data);
    }

    @Override
    public void onFailed(String msg) {

    }

    public void onPageLoaded(List<BunnyNotifyModel> notifies) {


        if (loader.callback == null) {
            return;
        }

        loader.callback.onObtain(null, notifies, isRefresh);
        // Example: with pageSize 30, a page of 12 items sets hasMore to false, while a full page
        // of 30 leaves it unchanged. The next cursor is the getNotifyId() of the page's last item.
        final int size = notifies.size();
        if (size < loader.pageSize) {
            loader.hasMore = false;
        }

        if (size > 0) {
            loader.lastTimestamp = notifies.get(size - 1).getNotifyId();
        }
    }

}
