package com.xiaomi.channel.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.base.log.MyLog;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.milink.MiLinkClientAdapter;
import com.mi.live.data.milink.dispatch.PacketDispatcher;
import com.mi.milink.sdk.aidl.PacketData;

import java.util.ArrayList;

/**
 * Takes the packets that the link broadcasts (MiLinkBroadcastReceiver) to the app's packet
 * handlers; on an auto-launch it brings the link up for the stored account.
 */
public class PacketProcessService extends IntentService {
    private static final String TAG = "PacketProcessService";

    private static final String EXTRA_IS_LAUNCH = "extra_is_launch";
    private static final String EXTRA_PACKET_DATAS = "extra_packet_datas";

    public PacketProcessService() {
        super(TAG);
    }

    /**
     * @param isLaunch true when started by an auto-launch broadcast, to log the link in
     * @param packetDatas the received PacketData list, or null
     */
    public static void startPacketProcessService(Context context, boolean isLaunch, ArrayList packetDatas) {
        Intent intent = new Intent(context, PacketProcessService.class);
        intent.putExtra(EXTRA_IS_LAUNCH, isLaunch);
        if (packetDatas != null) {
            intent.putParcelableArrayListExtra(EXTRA_PACKET_DATAS, packetDatas);
        }
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.getBooleanExtra(EXTRA_IS_LAUNCH, false)) {
            UserAccountManager accountManager = UserAccountManager.getInstance();
            if (!accountManager.isAccountLoaded()) {
                // Loading the stored account logs the link in with it.
                accountManager.loadAccount(TAG);
            } else if (accountManager.isLoggedIn() && !MiLinkClientAdapter.getsInstance().isMiLinkLogined()) {
                MiLinkClientAdapter.getsInstance().login(String.valueOf(accountManager.getUuid()),
                        accountManager.getServiceToken(), accountManager.getSecurityKey());
            }
        }
        ArrayList<PacketData> packetDatas = intent.getParcelableArrayListExtra(EXTRA_PACKET_DATAS);
        if (packetDatas != null && !packetDatas.isEmpty()) {
            MyLog.d(TAG, "dispatch packets size=" + packetDatas.size());
            PacketDispatcher.getInstance().dispatchPacketData(packetDatas);
        }
    }
}
