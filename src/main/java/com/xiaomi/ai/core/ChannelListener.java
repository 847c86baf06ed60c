package com.xiaomi.ai.core;

import com.xiaomi.ai.api.common.Instruction;

/**
 * ChannelListener
 *
 * <p>ChannelListener接口为AIVS Channel消息下发接口集合 <br> 客户端如果需要获得Channel下发的消息需要实现此接口
 *
 */
public interface ChannelListener {
    /**
     * Channel连接状态
     *
     */
    enum ConnState {
        CONNECTED, //连接成功
        DISCONNECTED, //连接丢失
        RECONNECTED //重连成功
    }

    /**
     * 消息指令回调
     *
     * @param instruction 指令
     */
    void onInstruction(Instruction instruction);

    /**
     * audio-out二进制数据回调
     *
     * @param data 二进制数据
     */
    void onBinaryMessage(byte[] data);

    /**
     * Channel状态回调
     *
     * @param state ConnState类型的枚举，比如DISCONNECTED，RECONNECTED等等
     */
    void onConnStateChanged(ConnState state);
}
