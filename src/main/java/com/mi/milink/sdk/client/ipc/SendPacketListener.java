/*
 * Callback reporting a sent packet's response data, or an error code and message.
 */
package com.mi.milink.sdk.client.ipc;

import com.mi.milink.sdk.aidl.PacketData;

/**
 * 发送到服务端的回调接口
 */
public interface SendPacketListener {

    void onResponse(PacketData data);

    void onFailed(int errCode, String errMsg);
}
