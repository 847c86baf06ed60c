/*
 * Receives a fetched id on the observing thread, which the card holder sets to the main thread,
 * and writes it into the holder's detailText. The countdown styling is reapplied after onNext and
 * again on completion. Errors leave the text unchanged.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import com.base.app.GlobalData;
import com.evteria.live.communication.R;

import rx.Subscriber;

class XiaomiIdSubscriber2 extends Subscriber {

    final CardChatMessageSendViewHolder holder;

    XiaomiIdSubscriber2(CardChatMessageSendViewHolder viewholder1) {
        holder = viewholder1;
    }

    @Override
    public void onNext(Object obj) {

        showUserId((Long) obj);
    }

    @Override
    public void onCompleted() {

        holder.updateCountDownVisibility();
    }

    @Override
    public void onError(Throwable throwable) {

    }

    public void showUserId(Long userid) {
        // A positive id is formatted into the id string; zero or a negative value shows the
        // not-bound string.
        if (userid > 0L) {
            holder.detailText.setText(GlobalData.getApplication().getString(R.string.xiaomi_ID, (new StringBuilder()).append("").append(userid).toString()));
        } else {
            holder.detailText.setText(GlobalData.getApplication().getString(R.string.xiaomi_id_not_bind));
        }

        holder.updateCountDownVisibility();
    }
}
