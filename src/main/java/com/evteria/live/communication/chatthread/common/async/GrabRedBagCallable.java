/*
 * Background task behind RedBagPresenter.grabRedBag. It posts a comment to a red packet as the
 * current user and returns the API's Boolean result.
 */
package com.evteria.live.communication.chatthread.common.async;

import com.mi.live.data.account.UserAccountManager;
import com.evteria.live.communication.chat.redbag.RedPacketApi;

import java.util.concurrent.Callable;

class GrabRedBagCallable implements Callable {

    final RedBagPresenter presenter;
    final long threadId;
    final String text;

    GrabRedBagCallable(RedBagPresenter pres, long threadId, String text){
        presenter = pres;
        this.threadId = threadId;
        this.text = text;
    }

    @Override
    public Object call() {
        return grab();
    }

    /**
     * grabRedBag passes its sessionId as threadId and its ticket as text. This runs on the io
     * scheduler that the chain subscribes on.
     */
    public Boolean grab() {
        return RedPacketApi.commentRedPacket(threadId, UserAccountManager.getInstance().getUuid(), text);
    }
}
