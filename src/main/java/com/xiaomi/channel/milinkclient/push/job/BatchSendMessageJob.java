/*
 * A job that sends each message of a batch to MiLink, making one PacketSendToMiLinkHandle.send
 * call per message, in array order.
 */
package com.xiaomi.channel.milinkclient.push.job;

import com.xiaomi.channel.milinkclient.push.milinkobserver.PacketSendToMiLinkHandle;
import com.xiaomi.smack.packet.Message;
import com.xiaomi.smack.packet.Packet;

public class BatchSendMessageJob extends Job {
    private Message[] mMessages = null;

    public BatchSendMessageJob(Message[] messages) {
        // Passes 4 to Job, the same value SendMessageJob uses.
        super(4);
        mMessages = messages;
    }

    @Override
    public void process() {
        // A null array makes the job do nothing.
        if (mMessages != null) {
            for (Packet p : mMessages) {
                PacketSendToMiLinkHandle.send(p);
            }
        }
    }

    @Override
    public String getDesc() {
        return "batch send message.";
    }
}
