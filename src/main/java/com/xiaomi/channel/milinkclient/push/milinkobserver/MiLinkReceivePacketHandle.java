/*
 * Receives packet batches from the MiLink SDK through a binder callback and forwards every
 * non-empty batch to the push service's packet receiver. The first such batch also sets the client
 * adapter's init flag.
 */
package com.xiaomi.channel.milinkclient.push.milinkobserver;

import com.mi.milink.sdk.aidl.IPacketCallback;
import com.mi.milink.sdk.aidl.PacketData;
import com.base.log.MyLog;
import com.xiaomi.channel.milinkclient.MiLinkClientAdapter;
import com.xiaomi.channel.milinkclient.push.MiLinkPushService;

import java.util.List;

public class MiLinkReceivePacketHandle extends IPacketCallback.Stub {

    public final static String TAG = "MiLinkPacketHandle ";

    @Override
    public boolean onReceive(List<PacketData> data) {
        boolean isSuccess = true;
        // A null or empty batch returns false and leaves the init flag unchanged.
        if (data == null || data.size() == 0) {
            MyLog.warn(TAG + "收到空数据");
            isSuccess = false;
            return isSuccess;
        }
        if (!MiLinkClientAdapter.getInstance().milinkInitState) {
            MiLinkClientAdapter.getInstance().milinkInitState = true;
        }
        MiLinkPushService.getInstance().getPacketReciver().dispatcherPacket(data);
        return true;
    }

}
