/*
 * Abstract base for objects that build an IQ from a key list, carrying public retry-count and
 * reconnect-on-failure settings.
 */
package com.xiaomi.channel.chat.xmppmessages;

import com.xiaomi.smack.packet.IQ;

import java.util.List;

/**
 * iqBuilder is used to build IQ
 */
public abstract class IQBuilder {
    public List<Object> keyList;
    public int retryTimes = 0;
    public boolean isReconnectIfFailed = false;

    public abstract IQ buildIq(List<Object> keyS);
}
