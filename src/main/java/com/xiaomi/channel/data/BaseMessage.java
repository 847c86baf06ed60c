package com.xiaomi.channel.data;

public abstract class BaseMessage {

    /**
     * Inbound and outbound messages keep separate status values; read the one matching
     * isInbound().
     */
    public abstract String getBody();
    public abstract long getMsgId();

    public abstract int getMessageType();

    /**
     * Get the status for outbound messages.
     */
    public abstract int getOutboundStatus();

    /**
     * Marks whether the message is received(inbound)
     * or sent(outbound)
     * @return true if the message is inbound, false if the message is outbound
     */
    public abstract boolean isInbound();

     /**
      * Get the status of the inbound message
      */
    public abstract int getInBoundStatus();

    /**
     * Set the status of the inbound message
     */
    public abstract void setInBoundStatus(int status);

    public abstract boolean isLongSubscribeMessage();
}
