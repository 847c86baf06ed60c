package com.mi.live.data.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.milink.MiLinkClientAdapter;
import com.mi.milink.sdk.aidl.PacketData;
import com.mi.milink.sdk.base.Global;
import com.mi.milink.sdk.client.MiLinkClient;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The app's way to the server: sends request packets over the link and returns their answers,
 * and tells whether the link and the network are up.
 */
public class PacketSender {

    private static final String TAG = "PacketSender";
    private static final int DEFAULT_TIMEOUT = 10000;

    private static class Holder {
        private static final PacketSender INSTANCE = new PacketSender();
    }

    public static PacketSender getInstance() {
        return Holder.INSTANCE;
    }

    /** Packets sent without an answer wanted while the link was down; sent again by flush. */
    private final ConcurrentLinkedQueue<PacketData> mPending = new ConcurrentLinkedQueue<>();

    private PacketSender() {
    }

    private MiLinkClient client() {
        return MiLinkClientAdapter.getsInstance().getMilinkclient();
    }

    /**
     * Sends the packet and waits up to timeout ms (0 means the default) for its answer; null when
     * there is no connection, no answer, or an answer without a body (the server could not handle
     * the command).
     */
    public PacketData sendSync(PacketData packetData, int timeout) {
        if (packetData == null) {
            return null;
        }
        PacketData response = client().sendSync(packetData, timeout > 0 ? timeout : DEFAULT_TIMEOUT);
        if (response == null || response.getData() == null) {
            MyLog.w(TAG + " no response for " + packetData.getCommand()
                    + (response == null ? "" : ", code " + response.getMnsCode()));
            return null;
        }
        return response;
    }

    public PacketData send(PacketData packetData, int timeout) {
        return sendSync(packetData, timeout);
    }

    public PacketData sendDataSync(PacketData packetData, int timeout) {
        return sendSync(packetData, timeout);
    }

    public PacketData sendPacket(PacketData packetData, int timeout) {
        return sendSync(packetData, timeout);
    }

    /**
     * Sends without waiting; a packet that finds no connection is kept for flush.
     */
    public void sendAsync(PacketData packetData) {
        sendWithTimeout(packetData, DEFAULT_TIMEOUT);
    }

    public void send(PacketData packetData) {
        sendWithTimeout(packetData, DEFAULT_TIMEOUT);
    }

    public void sendWithTimeout(final PacketData packetData, int timeout) {
        if (packetData == null) {
            return;
        }
        if (!client().connect()) {
            mPending.add(packetData);
            return;
        }
        client().sendAsync(packetData, timeout);
    }

    /**
     * Sends the packets kept while the link was down.
     */
    public void flush() {
        if (!client().connect()) {
            return;
        }
        PacketData packetData;
        while ((packetData = mPending.poll()) != null) {
            client().sendAsync(packetData, DEFAULT_TIMEOUT);
        }
    }

    public void reconnect() {
        client().forceReconnet();
    }

    /**
     * Gets a new service token with the pass token and logs the link in again with it.
     */
    public void refreshServiceToken() {
        UserAccountManager.getInstance().refreshServiceToken();
    }

    public boolean isNetworkAvailable() {
        Context context = GlobalData.getApplication();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isNetworkConnected() {
        return isNetworkAvailable();
    }

    /**
     * True while the link to the server is up; with the network up and the link down, connects
     * first.
     */
    public boolean isConnected() {
        if (client().getMiLinkConnectState() == 2) {
            return true;
        }
        return isNetworkAvailable() && client().connect();
    }

    public boolean isOnline() {
        return isNetworkAvailable() && isConnected();
    }

    public boolean isReady() {
        return MiLinkClientAdapter.getsInstance().getStatusObserver().isServerReady();
    }

    public boolean isLoggedIn() {
        return client().isMiLinkLogined();
    }

    public boolean isLoggedOut() {
        return !UserAccountManager.getInstance().hasAccount();
    }

    public boolean isTourist() {
        return !UserAccountManager.getInstance().hasAccount();
    }

    public boolean isTouristMode() {
        return isTourist();
    }

    /**
     * Host of the server the link talks to; players are handed it with their source.
     */
    public String getConnectionInfo() {
        return Global.getServerHost();
    }

    public String getHeaders() {
        return getConnectionInfo();
    }

    public String getVideoHost() {
        return getConnectionInfo();
    }

    public String getMaxRetry() {
        return getConnectionInfo();
    }

    /**
     * Called when the user cleared the app's notifications; the link keeps no notification state.
     */
    public void onAllNotificationsRemoved() {
        MyLog.d(TAG + " all notifications removed");
    }
}
