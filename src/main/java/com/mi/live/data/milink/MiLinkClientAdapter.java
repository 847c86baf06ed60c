package com.mi.live.data.milink;

import com.base.event.AccountHelper;
import com.base.log.MyLog;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.milink.dispatch.PacketDispatcher;
import com.mi.live.data.network.PacketSender;
import com.mi.live.data.status2.MiLinkStatusObserver;
import com.mi.milink.sdk.aidl.PacketData;
import com.mi.milink.sdk.client.IEventListener;
import com.mi.milink.sdk.client.IPacketListener;
import com.mi.milink.sdk.client.MiLinkClient;
import com.mi.milink.sdk.client.ipc.MiLinkClientIpc;

import java.util.ArrayList;

/**
 * Joins the link to the app: its state goes to MiLinkStatusObserver, pushed packets to
 * PacketDispatcher (whose handlers the app registers), its token and kick events to the account.
 */
public class MiLinkClientAdapter {

    private static final String TAG = "MiLinkClientAdapter";

    private static class Holder {
        private static final MiLinkClientAdapter INSTANCE = new MiLinkClientAdapter();
    }

    public static MiLinkClientAdapter getsInstance() {
        return Holder.INSTANCE;
    }

    public static MiLinkClientAdapter getInstance() {
        return Holder.INSTANCE;
    }

    private final MiLinkStatusObserver mStatusObserver = new MiLinkStatusObserver();

    private MiLinkClientAdapter() {
        MiLinkClientIpc.setMilinkStateObserver(mStatusObserver);
        MiLinkClientIpc.setPacketListener(mPacketListener);
        MiLinkClientIpc.setEventListener(mEventListener);
    }

    /**
     * The signed-in account's user id as text, or "" when no account is signed in; never null.
     */
    public static String getUserIdBySafe() {
        long uuid = UserAccountManager.getInstance().getUuid();
        return uuid > 0 ? String.valueOf(uuid) : "";
    }

    public MiLinkClient getMilinkclient() {
        return MiLinkClientIpc.getClient();
    }

    public MiLinkStatusObserver getStatusObserver() {
        return mStatusObserver;
    }

    /**
     * Logs the link in with the account's uuid and tokens.
     */
    public void login(String uuid, String serviceToken, String securityKey) {
        MyLog.w(TAG + " login uuid=" + uuid);
        MiLinkClientIpc.init(uuid, serviceToken, securityKey, null, true);
    }

    public void logoff() {
        MiLinkClientIpc.logoff();
    }

    public boolean isMiLinkLogined() {
        return MiLinkClientIpc.isMiLinkLogined();
    }

    public PacketData sendSync(PacketData packetData, int timeout) {
        return MiLinkClientIpc.sendSync(packetData, timeout);
    }

    public void sendAsync(PacketData packetData) {
        MiLinkClientIpc.sendAsync(packetData);
    }

    public void sendAsync(PacketData packetData, int timeout) {
        MiLinkClientIpc.sendAsync(packetData, timeout);
    }

    private final IPacketListener mPacketListener = new IPacketListener() {
        @Override
        public void onReceive(ArrayList<PacketData> packetDatas) {
            if (packetDatas == null || packetDatas.isEmpty()) {
                return;
            }
            PacketDispatcher.getInstance().dispatchPacketData(packetDatas);
        }
    };

    private final IEventListener mEventListener = new IEventListener() {
        @Override
        public void onEventGetServiceToken() {
            PacketSender.getInstance().refreshServiceToken();
        }

        @Override
        public void onEventServiceTokenExpired() {
            PacketSender.getInstance().refreshServiceToken();
        }

        @Override
        public void onEventShouldCheckUpdate() {
        }

        @Override
        public void onEventInvalidPacket() {
            MyLog.w(TAG + " invalid packet");
        }

        @Override
        public void onEventKickedByServer(int status, long time, String allInfor) {
            MyLog.w(TAG + " kicked by server: " + allInfor);
            UserAccountManager.getInstance().kickOff();
            AccountHelper.logout(2);
        }
    };
}
