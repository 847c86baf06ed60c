/*
 * Receives id values from an Rx stream and writes each one into the owning send-card holder's
 * detail text. Errors and completion are ignored.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import com.base.app.GlobalData;
import com.evteria.live.communication.R;

import rx.Subscriber;

class XiaomiIdSubscriber extends Subscriber<Long> {
    final SendCardChatMessageViewHolder owner;

    XiaomiIdSubscriber(SendCardChatMessageViewHolder holder) {
        owner = holder;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(Long xiaomiId) {
        showXiaomiId(xiaomiId);
    }

    public void showXiaomiId(Long xiaomiId) {
        // Positive ids are formatted into the xiaomi_ID string, and zero or negative ids show
        // xiaomi_id_not_bind.
        if (xiaomiId > 0L) {
            owner.cardDetailView.setText(GlobalData.getApplication().getString(R.string.xiaomi_ID, xiaomiId + ""));
        } else {
            owner.cardDetailView.setText(GlobalData.getApplication().getString(R.string.xiaomi_id_not_bind));
        }
    }
}
