/*
 * Callable that reads the stored red-bag notifications from the RedBagNotifyManager singleton when
 * executed. It returns the list unchanged, on whichever thread runs it.
 */
package com.evteria.live.communication.chatthread.common.async;

import com.evteria.live.communication.chatthread.notify.RedBagNotifyManager;
import com.xiaomi.channel.dao.RedBagNotifyDb;

import java.util.List;
import java.util.concurrent.Callable;

class RedBagNotifyListCallable implements Callable {
    final RedBagPresenter presenter;

    RedBagNotifyListCallable(final RedBagPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Object call() {
        return loadRedBagNotifies();
    }

    public List<RedBagNotifyDb> loadRedBagNotifies() {
        return RedBagNotifyManager.getInstance().loadRedBagNotifies();
    }
}
