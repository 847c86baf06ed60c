/*
 * Implements the push service client on top of the MiLinkPushService singleton. Open and
 * forced-reconnect calls register the callbacks and forward user, token and attribute data, with
 * attribute lists flattened by joinAttributes. Send calls first check for a network, convert the
 * packet to a Bundle and pass it on with the current session and the app's package name. The
 * session is a static value shared by every call; it starts at SESSION_NAME and can be replaced
 * through setSession.
 */
package com.xiaomi.channel.milinkclient.push;

import android.os.Bundle;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.push.service.AbstractServiceClient;
import com.xiaomi.push.service.PushConstants;
import com.xiaomi.push.service.aidl.IConnectionCallback;
import com.xiaomi.push.service.aidl.IPacketCallback;
import com.xiaomi.channel.chat.xmppmessages.profile.MessageProfiling;
import com.xiaomi.smack.packet.CommonPacketExtension;
import com.xiaomi.smack.packet.IQ;
import com.xiaomi.smack.packet.Message;
import com.xiaomi.smack.packet.Presence;

import java.util.List;

import org.apache.http.NameValuePair;

public class ServiceClient extends AbstractServiceClient {

    /**
     * Default session string handed to MiLinkPushService until setSession replaces it.
     */
    public static final String SESSION_NAME = "666666";



    /**
     * Created lazily by getInstance; because the constructor is private, this is the only instance
     * this class makes.
     */
    private static ServiceClient sInstance = null;

    /**
     * Read on every open and send call, so a change through setSession only affects later calls.
     */
    private static String sSession = SESSION_NAME;

    public static ServiceClient getInstance() {
        if (sInstance == null) {
            sInstance = new ServiceClient();
        }
        return sInstance;
    }

    private ServiceClient() {
        super();
    }

    /**
     * Registers the packet and connection callbacks before opening, so events from the open reach
     * them. Attribute lists become comma-joined "name:value" strings. Always returns 0; this
     * method does not report a failure from the push service.
     */
    @Override
    public int openChannel(String userId, String chid, String token, String authMethod, String security,
                           boolean kick, List<NameValuePair> clientAttrs, List<NameValuePair> cloudAttrs,
                           IPacketCallback callback, IConnectionCallback cCallback) {
        String cont = GlobalData.app().getPackageName();

        MiLinkPushService.getInstance().setCallback(callback, cCallback);
        MiLinkPushService.getInstance().openChannel(userId, chid, token, authMethod, security, kick,
                joinAttributes(clientAttrs), joinAttributes(cloudAttrs), sSession, cont);

        return 0;
    }

    /**
     * Runs exactly the same steps as openChannel, so a forced reconnection is simply a fresh open
     * with the given parameters. It always reports true.
     */
    @Override
    public boolean forceReconnection(String userId, String chid, String token, String authMethod, String security,
                           boolean kick, List<NameValuePair> clientAttrs, List<NameValuePair> cloudAttrs,
                           IPacketCallback callback, IConnectionCallback cCallback) {
        String cont = GlobalData.app().getPackageName();

        MiLinkPushService.getInstance().setCallback(callback, cCallback);
        MiLinkPushService.getInstance().openChannel(userId, chid, token, authMethod, security, kick,
                joinAttributes(clientAttrs), joinAttributes(cloudAttrs), sSession, cont);

        return true;
    }

    /**
     * Returns false without sending when there is no network or the message yields a null Bundle.
     * A non-empty profiling string is attached as a "pf" extension with a "sent" child holding the
     * text. This happens before toBundle, so the tag travels with the packet.
     */
    @Override
    public boolean sendMessage(Message msg, boolean safeMode) {
        if (!Network.hasNetwork(GlobalData.app())) {
            return false;
        }

        String prefString = MessageProfiling.getPrefString();

        if (!TextUtils.isEmpty(prefString)) {
            CommonPacketExtension root = new CommonPacketExtension("pf",
                    null, (String[]) null, (String[]) null);
            CommonPacketExtension sent = new CommonPacketExtension("sent",
                    null, (String[]) null, (String[]) null);
            sent.setText(prefString);
            root.appendChild(sent);
            msg.addExtension(root);
        }

        Bundle bundle = msg.toBundle();

        if (bundle != null) {
            MyLog.v("SEND:" + msg.toXML());
            String cont = GlobalData.app().getPackageName();
            MiLinkPushService.getInstance().sendData(bundle, sSession, cont, PushConstants.PACKET_TYPE_MESSAGE,
                    safeMode);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Tags each message the same way sendMessage does, reading the profiling string again for
     * every message. Null Bundles are not filtered out here. Any non-empty array is sent as one
     * batch; an empty array returns false.
     */
    @Override
    public boolean batchSendMessage(Message[] msgs, boolean safeMode) {
        if (!Network.hasNetwork(GlobalData.app())) {
            return false;
        }

        Bundle[] bundles = new Bundle[msgs.length];
        for (int i = 0; i < msgs.length; i++) {
            String prefString = MessageProfiling.getPrefString();

            if (!TextUtils.isEmpty(prefString)) {
                CommonPacketExtension root = new CommonPacketExtension("pf",
                        null, (String[]) null, (String[]) null);
                CommonPacketExtension sent = new CommonPacketExtension("sent",
                        null, (String[]) null, (String[]) null);
                sent.setText(prefString);
                root.appendChild(sent);
                msgs[i].addExtension(root);
            }
            MyLog.v("SEND:" + msgs[i].toXML());
            bundles[i] = msgs[i].toBundle();
        }

        if (bundles.length > 0) {
            String cont = GlobalData.app().getPackageName();

            MiLinkPushService.getInstance().batchSendData(bundles, sSession, cont, safeMode);
        } else {
            return false;
        }

        return true;
    }

    /**
     * Follows the same flow as sendMessage but adds no profiling tag; IQs are always sent with
     * safeMode false.
     */
    @Override
    public boolean sendIQ(IQ iq) {
        if (!Network.hasNetwork(GlobalData.app())) {
            return false;
        }

        boolean safeMode = false;
        Bundle bundle = iq.toBundle();

        if (bundle != null) {
            MyLog.v("SEND:" + iq.toXML());

            String cont = GlobalData.app().getPackageName();
            MiLinkPushService.getInstance().sendData(bundle, sSession, cont, PushConstants.PACKET_TYPE_IQ, safeMode);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Follows the same flow as sendIQ, but for presence packets; always sent with safeMode false.
     */
    @Override
    public boolean sendPresence(Presence pres) {
        if (!Network.hasNetwork(GlobalData.app())) {
            return false;
        }

        boolean safeMode = false;

        Bundle bundle = pres.toBundle();

        if (bundle != null) {
            MyLog.v("SEND:" + pres.toXML());

            String cont = GlobalData.app().getPackageName();

            MiLinkPushService.getInstance().sendData(bundle, sSession, cont, PushConstants.PACKET_TYPE_PRESENCE,
                    safeMode);

            return true;
        } else {
            return false;
        }
    }

    /**
     * Sends an unavailable presence before closing. That send is silently skipped when there is no
     * network, but the channel is closed either way, and the method always returns true.
     */
    @Override
    public boolean closeChannel() {
        Presence pres = new Presence(Presence.Type.unavailable);
        sendPresence(pres);
        MiLinkPushService.getInstance().closeChannel();

        return true;
    }

    @Override
    public void updateChannelInfo(String cont, List<NameValuePair> clientAttrs, List<NameValuePair> cloudAttrs) {
        MiLinkPushService.getInstance().updateClientInfo(joinAttributes(clientAttrs), joinAttributes(cloudAttrs));
    }

    /**
     * Flattens pairs into "name:value" entries joined by commas, with no trailing comma. For
     * example, [(a,1),(b,2)] gives "a:1,b:2", an empty list gives "", and null gives null. The
     * counter starts at 1, so the separator follows every entry except the last.
     */
    public static String joinAttributes(List<NameValuePair> attributes) {
        if (attributes == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        int i = 1;
        for (NameValuePair attribute : attributes) {
            sb.append(attribute.getName()).append(":").append(attribute.getValue());

            if (i < attributes.size()) {
                sb.append(",");
            }

            i++;
        }

        return sb.toString();
    }

    /**
     * Only logs; no liveness probe is made through MiLinkPushService.
     */
    @Override
    public void checkAlive() {
        MyLog.v("ServiceClient checkAlive");
    }


	@Override
	public boolean isMiuiPushServiceEnabled() {
		return super.isMiuiPushServiceEnabled();
	}

    public static String getSession() {
        return sSession;
    }

    /**
     * Not synchronized; the new value applies to subsequent open and send calls.
     */
    public static void setSession(String session) {
        sSession = session;
    }
}
