/*
 * Pages group notification messages with a sequence cursor. loadNotifications runs
 * NotifyLoadOnSubscribe on the io scheduler and delivers each page through NotifyLoadSubscriber to
 * the ObtainListener on the main thread. NotifyLoadOnSubscribe reads cursor and pageSize and
 * writes lastSeq and hasMore back into this object. loadMore moves the cursor to lastSeq before it
 * fetches the next page.
 */
package com.evteria.live.communication.chatthread.common.async;

import java.util.List;

import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupNotifyPresenter {

    ObtainListener callback;

    /**
     * Sequence number of the last item in the most recent non-empty page.
     */
    long lastSeq;

    int pageSize = 20;
    /**
     * Starts at Long.MAX_VALUE for the first page; only loadMore changes it.
     */
    long cursor = Long.MAX_VALUE;
    /**
     * Cleared when a page has fewer than pageSize items or none at all. Nothing here sets it back
     * to true.
     */
    boolean hasMore = true;

    public GroupNotifyPresenter(ObtainListener listener){
        callback = listener;
    }

    /**
     * append is handed to the listener as the second argument of onObtain.
     */
    public void loadNotifications(boolean append) {
        Observable.create(new NotifyLoadOnSubscribe(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NotifyLoadSubscriber(this, append));
    }

    public void loadMore(){
        if (!hasMore) {
            return;
        }
        cursor = lastSeq;
        loadNotifications(true);
    }

    public boolean hasMore() {
        return hasMore;
    }

    public interface ObtainListener {
        void onObtain(List<AbsChatMessageItem> data, boolean hasMore);
    }
}
