package com.lorlator.mobile.audio.render;

import com.lorlator.mobile.mediasdk.MediaProto;
import com.lorlator.mobile.mediasdk.MissingPacketRequester;

import java.nio.ByteBuffer;

/**
 * Asks, through the play unit's data source, for a voice packet that a player is missing to be
 * sent again (plain voice packets).
 */
class PacketMissHandlerImpl implements MissingPacketRequester {
    final AudioPlayUnit unit;

    PacketMissHandlerImpl(AudioPlayUnit unit) {
        this.unit = unit;
    }

    @Override
    public void onReq(int seq, int uid) {
        if (unit.mDataSource != null && unit.mDataSource.isConnected()) {
            unit.mDataSource.send(ByteBuffer.wrap(MediaProto.toResendVoicePacket(uid, seq)));
        }
    }
}
