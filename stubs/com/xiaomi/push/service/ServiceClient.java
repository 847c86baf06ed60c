/*
 * Stand-in for the push SDK's own channel client (stand-in, not the real SDK). There is no system push service on
 * this machine: the channel never opens, so every call reports failure and the app keeps to its own long connection
 * (com.xiaomi.channel.milinkclient.push.ServiceClient).
 */
package com.xiaomi.push.service;

import android.content.Context;

import com.xiaomi.push.service.aidl.IConnectionCallback;
import com.xiaomi.push.service.aidl.IPacketCallback;
import com.xiaomi.smack.packet.IQ;
import com.xiaomi.smack.packet.Message;
import com.xiaomi.smack.packet.Presence;

import java.util.List;

import org.apache.http.NameValuePair;

public class ServiceClient extends AbstractServiceClient {
    private static ServiceClient sInstance;

    private ServiceClient() {
    }

    public static synchronized ServiceClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ServiceClient();
        }
        return sInstance;
    }

    @Override
    public int openChannel(String userId, String chid, String token, String authMethod, String security,
                           boolean kick, List<NameValuePair> clientAttrs, List<NameValuePair> cloudAttrs,
                           IPacketCallback callback, IConnectionCallback cCallback) {
        return -1;
    }

    @Override
    public boolean forceReconnection(String userId, String chid, String token, String authMethod, String security,
                                     boolean kick, List<NameValuePair> clientAttrs, List<NameValuePair> cloudAttrs,
                                     IPacketCallback callback, IConnectionCallback cCallback) {
        return false;
    }

    @Override
    public boolean sendMessage(Message msg, boolean safeMode) {
        return false;
    }

    @Override
    public boolean batchSendMessage(Message[] msgs, boolean safeMode) {
        return false;
    }

    @Override
    public boolean sendIQ(IQ iq) {
        return false;
    }

    @Override
    public boolean sendPresence(Presence pres) {
        return false;
    }

    @Override
    public boolean closeChannel() {
        return true;
    }

    @Override
    public void updateChannelInfo(String cont, List<NameValuePair> clientAttrs, List<NameValuePair> cloudAttrs) {
    }

    @Override
    public void checkAlive() {
    }
}
