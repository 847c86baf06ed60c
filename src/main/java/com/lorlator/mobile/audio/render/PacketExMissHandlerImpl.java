package com.lorlator.mobile.audio.render;

import com.lorlator.mobile.mediasdk.MediaProto;
import com.lorlator.mobile.mediasdk.MissingPacketRequester;

import java.nio.ByteBuffer;

/**
 * Asks, through the play unit's data source, for a missing extended voice packet (conference-ex
 * mode) to be sent again: one packet, from the given sender to this user.
 */
class PacketExMissHandlerImpl implements MissingPacketRequester {
    final AudioPlayUnit unit;

    PacketExMissHandlerImpl(AudioPlayUnit unit) {
        this.unit = unit;
    }

    @Override
    public void onReq(int seq, int uid) {
        if (unit.mDataSource != null && unit.mDataSource.isConnected()) {
            unit.mDataSource.send(ByteBuffer.wrap(MediaProto.toResendVoiceExPacket(uid, unit.mUid, seq, 1)));
        }
    }
}
