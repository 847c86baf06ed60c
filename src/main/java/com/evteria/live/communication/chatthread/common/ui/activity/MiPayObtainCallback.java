/*
 * Adapts the generic DataObtainListener to MiPayNotifyActivity. onObtain casts the entry and
 * forwards the list, which is appended to the activity's adapter; the entry and the hasMore flag
 * are not used, and failures produce no action.
 */
package com.evteria.live.communication.chatthread.common.ui.activity;

import com.base.callback.DataObtainListener;
import com.evteria.live.communication.chat.redbag.model.RedBagRefundInfo;

import java.util.List;

class MiPayObtainCallback implements DataObtainListener {
    final MiPayNotifyActivity activity;
    MiPayObtainCallback(final MiPayNotifyActivity activity) {
        this.activity = activity;
    }

    public void onRedBagObtained(RedBagRefundInfo redBagInfo, List<RedBagRefundInfo> dataList, boolean hasMore) {
        if(activity.adapter != null) {
            activity.adapter.appendItems(dataList);
        }
    }

    @Override
    public void onFailed(String msg) {

    }

    @Override
    public void onObtain(Object entry, List list, boolean hasMore) {
        onRedBagObtained((RedBagRefundInfo) entry, list, hasMore);
    }

}
