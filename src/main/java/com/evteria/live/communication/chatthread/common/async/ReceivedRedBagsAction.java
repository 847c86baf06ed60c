/*
 * Success handler for RedBagPresenter.loadReceivedRedBags. It wraps each RedBagNotifyDb row in a
 * RedBagRefundInfo, keeping the input order, and hands the new list to the DataObtainListener.
 */
package com.evteria.live.communication.chatthread.common.async;

import com.base.callback.DataObtainListener;
import com.evteria.live.communication.chat.redbag.model.RedBagRefundInfo;
import com.xiaomi.channel.dao.RedBagNotifyDb;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

class ReceivedRedBagsAction implements Action1 {

    final RedBagPresenter presenter;
    final DataObtainListener callback;

    ReceivedRedBagsAction(RedBagPresenter pres, DataObtainListener callback) {
        presenter = pres;
        this.callback = callback;
    }

    @Override
    public void call(Object o) {
        onReceived((List<RedBagNotifyDb>) o);
    }

    public void onReceived(List<RedBagNotifyDb> redBagNotifyDbs) {
        // Nothing is delivered if either the list or the callback is null, but an empty list still
        // produces an empty delivery.
        if (null != redBagNotifyDbs && null != callback) {
            List<RedBagRefundInfo> redBagInfos = new ArrayList<>();
            for (RedBagNotifyDb db : redBagNotifyDbs) {
                redBagInfos.add(new RedBagRefundInfo(db));
            }
            // The callback receives null as its first argument and false as its third.
            callback.onObtain(null, redBagInfos, false);
        }
    }
}
