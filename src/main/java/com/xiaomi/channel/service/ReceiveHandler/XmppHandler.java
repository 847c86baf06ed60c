package com.xiaomi.channel.service.ReceiveHandler;

import com.xiaomi.channel.commonutils.misc.SerializedAsyncTaskProcessor;
import com.xiaomi.smack.packet.Packet;

/**
 * Base of the handlers of received packets (messages: XmppMessageHandler, IQs: XmppIQHanlder). Each
 * handler does its work as serialized tasks on its own {@link #mTaskProcessor}, so its packets are
 * handled one at a time and in order.
 */
public abstract class XmppHandler {

    protected final SerializedAsyncTaskProcessor mTaskProcessor = new SerializedAsyncTaskProcessor();

    /**
     * Takes one received packet.
     *
     * @return whether the packet was taken
     */
    public abstract boolean handle(Packet packet);

    /** Stops the handler's task thread; tasks not yet started are dropped. */
    public void destory() {
        mTaskProcessor.destroy();
    }
}
