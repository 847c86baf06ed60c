package com.mi.milink.sdk.client;

import com.mi.milink.sdk.aidl.PacketData;

import java.util.ArrayList;

/**
 * Receives the packets that the server pushes, in the order they arrive.
 */
public interface IPacketListener {
    void onReceive(ArrayList<PacketData> packetDatas);
}
