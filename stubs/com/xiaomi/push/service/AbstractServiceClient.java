/*
 * Stand-in for the push SDK's client base class (stand-in, not the real SDK): the calls an app makes on its push
 * channel. The app's own channel client (com.xiaomi.channel.milinkclient.push.ServiceClient) implements them over
 * its long connection.
 */
package com.xiaomi.push.service;

import com.xiaomi.push.service.aidl.IConnectionCallback;
import com.xiaomi.push.service.aidl.IPacketCallback;
import com.xiaomi.smack.packet.IQ;
import com.xiaomi.smack.packet.Message;
import com.xiaomi.smack.packet.Presence;

import java.util.List;

import org.apache.http.NameValuePair;

public abstract class AbstractServiceClient {

    public abstract int openChannel(String userId, String chid, String token, String authMethod, String security,
                                    boolean kick, List<NameValuePair> clientAttrs, List<NameValuePair> cloudAttrs,
                                    IPacketCallback callback, IConnectionCallback cCallback);

    public abstract boolean forceReconnection(String userId, String chid, String token, String authMethod,
                                              String security, boolean kick, List<NameValuePair> clientAttrs,
                                              List<NameValuePair> cloudAttrs, IPacketCallback callback,
                                              IConnectionCallback cCallback);

    public abstract boolean sendMessage(Message msg, boolean safeMode);

    public abstract boolean batchSendMessage(Message[] msgs, boolean safeMode);

    public abstract boolean sendIQ(IQ iq);

    public abstract boolean sendPresence(Presence pres);

    public abstract boolean closeChannel();

    public abstract void updateChannelInfo(String cont, List<NameValuePair> clientAttrs, List<NameValuePair> cloudAttrs);

    public abstract void checkAlive();

    /** Whether the phone's system push service carries the channel; there is none here. */
    public boolean isMiuiPushServiceEnabled() {
        return false;
    }
}
