/*
 * Receives loaded pages of bunny notifications and merges them into the activity's notifyList. It
 * then pushes that list to the adapter and sends the first item through the activity. The loader's
 * done flag is passed on as the append flag. Failures are ignored.
 */
package com.evteria.live.communication.notification.activity;

import com.base.callback.DataObtainListener;
import com.evteria.live.communication.notification.model.BunnyNotifyModel;

import java.util.List;

class NotifyLoadCallback implements DataObtainListener {

    final EncryptBunnyNotifyActivity activity;

    NotifyLoadCallback(EncryptBunnyNotifyActivity act) {
        this.activity = act;
    }

    @Override
    public void onObtain(Object who, List dataList, boolean isDone) {
        // The first argument is cast to BunnyNotifyModel, and the flag from the loader chooses
        // between replace and append.
        this.refreshNotifies((BunnyNotifyModel) who, dataList, isDone);
    }

    @Override
    public void onFailed(String errorInfo) {

    }

    public void refreshNotifies(BunnyNotifyModel lastObj, List<BunnyNotifyModel> data, boolean isAppend) {
        // An empty or null page returns early, leaving the list and adapter unchanged and sending
        // no message.
        if (data == null || data.size() == 0) {
            return;
        }
        if (!isAppend) {
            // Replacing keeps a reference to the loader's own list, so later appends add to that
            // same list object.
            activity.notifyList = data;
        } else {
            for (BunnyNotifyModel item : data) {
                // Appending needs activity.notifyList to be non-null and mutable.
                activity.notifyList.add(item);
            }
        }
        if (activity.adapter != null) {
            activity.adapter.setItems(activity.notifyList);
            activity.adapter.notifyDataSetChanged();
        }

        // Sends element 0 of the merged list. After an append this is still the first item of the
        // list, not the first item of the new page.
        activity.sendMessage(activity.notifyList.get(0));
    }
}
