package com.evteria.live.communication.chat.redbag;

import com.mi.live.data.account.UserAccountManager;
import com.evteria.live.communication.chat.redbag.model.RedBagInfo;

import java.util.concurrent.Callable;

class OpenRedbagCallable implements Callable<RedBagInfo> {
    final OpenRedbagClickListener owner;

    OpenRedbagCallable(OpenRedbagClickListener owner) {
        this.owner = owner;
    }

    @Override
    public RedBagInfo call() {
        return this.fetchRedbagResult();
    }

    /**
     * Maps the chat target type to the source type sent to the server: 2 becomes 0, 3 becomes 5,
     * and anything else becomes 1.
     */
    public RedBagInfo fetchRedbagResult() {
        if ((this.owner.activity.target != null) && (this.owner.activity.target.getTargetType() == 2)) {
            return RedPacketApi.openRedPacket(owner.activity.redbag.packetId, this.owner.activity.redbag.senderId,
                    UserAccountManager.getInstance().getUid(), this.owner.activity.target.getTargetId(), 0, this.owner.activity.msgSeq);
        } else if ((this.owner.activity.target != null) && (this.owner.activity.target.getTargetType() == 3)) {
            return RedPacketApi.openRedPacket(owner.activity.redbag.packetId, this.owner.activity.redbag.senderId,
                    UserAccountManager.getInstance().getUid(), this.owner.activity.target.getTargetId(), 5, this.owner.activity.msgSeq);
        } else {
            return RedPacketApi.openRedPacket(owner.activity.redbag.packetId, this.owner.activity.redbag.senderId,
                    UserAccountManager.getInstance().getUid(), this.owner.activity.target.getTargetId(), 1, this.owner.activity.msgSeq);
        }
    }
}
