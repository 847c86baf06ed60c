/*
 * Background task that OpenRedbagClickListener runs on the io scheduler. call delegates to
 * fetchRedbagResult, which opens the activity's mRedbag through RedPacketApi.openRedPacket for the
 * uid from UserAccountManager and returns the resulting RedBagInfo or null.
 */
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
     * The target's getBuddyUid picks the source type. A value of 2 sends 0, 3 sends 5, and
     * anything else sends 1; a null mTarget also sends 1, together with a target id of 0. In every
     * other case the pair time serves as the target id.
     */
    public RedBagInfo fetchRedbagResult() {
        if ((this.owner.activity.mTarget != null) && (this.owner.activity.mTarget.getBuddyUid() == 2)) {
            return RedPacketApi.openRedPacket(owner.activity.mRedbag.packetId, this.owner.activity.mRedbag.senderId,
                    UserAccountManager.getInstance().getUid(), this.owner.activity.mTarget.getPairTime(), 0, this.owner.activity.mMsgSeq);
        } else if ((this.owner.activity.mTarget != null) && (this.owner.activity.mTarget.getBuddyUid() == 3)) {
            return RedPacketApi.openRedPacket(owner.activity.mRedbag.packetId, this.owner.activity.mRedbag.senderId,
                    UserAccountManager.getInstance().getUid(), this.owner.activity.mTarget.getPairTime(), 5, this.owner.activity.mMsgSeq);
        } else {
            return RedPacketApi.openRedPacket(owner.activity.mRedbag.packetId, this.owner.activity.mRedbag.senderId,
                    UserAccountManager.getInstance().getUid(),
                    this.owner.activity.mTarget != null ? this.owner.activity.mTarget.getPairTime() : 0, 1, this.owner.activity.mMsgSeq);
        }
    }
}
