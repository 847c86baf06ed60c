/*
 * Main-thread result handler for BCPermissionPresenter.addToShareList that turns the integer code
 * from the privacy call into an EventBus post and a callback. A code of 0 builds an ItemEntry from
 * the first id in the share list, or an empty ItemEntry when the list is null or empty. It then
 * posts that entry and reports 0 to the listener. Any other code calls onFailed with an empty
 * string.
 */
package com.xiaomi.channel.microbroadcast.presenter;

import com.base.callback.ResultCallback;
import com.base.log.MyLog;
import com.mi.live.data.model.EntryContainer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

class AddShareResultAction implements Action1<Integer> {

    final BCPermissionPresenter presenter;
    final int type;
    final List shareList;
    final boolean isEnable;
    final ResultCallback<Integer> listener;

    AddShareResultAction(BCPermissionPresenter presenter, int type, List shareList, boolean isEnable, ResultCallback<Integer> listener) {
        this.presenter = presenter;
        this.type = type;
        this.shareList = shareList;
        this.isEnable = isEnable;
        this.listener = listener;
    }

    @Override
    public void call(Integer errorCode) {
        MyLog.infoWithTag("BCPermissionPresenter", "addToShareList result : " + errorCode + " type : " + this.type);
        if (errorCode == 0) {
            EntryContainer.ItemEntry entry;
            if (shareList != null && shareList.size() > 0) {
                // Only the first id is used, and elements are read as Long to match the List<Long>
                // that the presenter passes in.
                entry = new EntryContainer.ItemEntry(((Long) this.shareList.get(0))
                        .longValue(), this.type, this.isEnable);
            } else {
                entry = new EntryContainer.ItemEntry();
            }

            MyLog.infoWithTag("BCPermissionPresenter", "post FeedPermissionEvent");
            EventBus.getDefault().post(entry);
            if (this.listener != null) {
                listener.onObtain(0);
            }
        } else {
            if (this.listener != null) {
                listener.onFailed("");
            }
        }
    }
}
