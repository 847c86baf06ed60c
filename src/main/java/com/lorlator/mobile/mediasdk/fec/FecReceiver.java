/*
 * Recovers lost voice packets with forward error correction, using one FecReceiverQueue per sender
 * uid, and passes each recovered packet to the registered voice data handler. Only FEC data
 * creates a sender's queue, so plain voice packets feed a queue only after that sender's first FEC
 * data. Both entry points synchronize on the single shared receiver, and the handler is called
 * while that lock is held. Queues whose last package time is more than 300 seconds old are
 * removed, but only when a new sender's queue is created.
 */
package com.lorlator.mobile.mediasdk.fec;

import com.lorlator.mobile.mediasdk.MediaProto$VoiceFecData;
import com.lorlator.mobile.mediasdk.MediaProto$ChatQualityVoiceRes;
import com.lorlator.mobile.mediasdk.MediaProto$ChatVoice;
import com.lorlator.mobile.mediasdk.MediaProto$ChatQualityVoiceExRes;

import android.util.SparseArray;

import com.lorlator.mobile.audio.AudioIntefaces;
import com.lorlator.mobile.mediasdk.MediaProto;
import com.lorlator.mobile.mediasdk.VoiceFrame;
import com.lorlator.mobile.mediasdk.protocol.MediaDataUtils;
import com.lorlator.mobile.util.Log;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Date;
import java.util.List;

public class FecReceiver {

    /**
     * Keyed by sender uid. Positions shift when entries are added or removed, so indexes are only
     * valid until the next change.
     */
    private SparseArray<FecReceiverQueue> uidFecQueues = new SparseArray<>();
    private AudioIntefaces.IVoiceDataHandler voiceDataHandler;
    private static FecReceiver instance;

    private FecReceiver() {
    }

    public static synchronized FecReceiver getInstance() {
        if (instance == null) {
            instance = new FecReceiver();
        }
        return instance;
    }

    public void setVoiceDataHandler(AudioIntefaces.IVoiceDataHandler voiceDataHandler) {
        this.voiceDataHandler = voiceDataHandler;
    }

    /**
     * Packets from a uid with no queue are ignored. Otherwise, each byte array the queue returns
     * is sent on as a recovered packet.
     */
    public synchronized void onVoicePacket(boolean isCompact, byte[] packet, int seq,  int uid) {
        int index = uidFecQueues.indexOfKey(uid);
        if (index >= 0) {
            List<byte[]> buffList = uidFecQueues.valueAt(index).onVoicePacket(isCompact, packet, seq);
            for (byte[] buff : buffList) {
                sendRecoveredPacketBack(isCompact, buff);
            }
        }
    }

    /**
     * The compact path decodes a fixed field layout. The other path picks the parser from the
     * packet's URI. Unknown URIs, and packets that fail to parse or validate, are dropped without
     * notice. The handler's second argument is true only for the VoiceEx forms.
     */
    private void sendRecoveredPacketBack(boolean isCompact, byte[] packet) {
        if (isCompact) {
            MediaProto$ChatQualityVoiceExRes queueVoiceEx;
            try {
                queueVoiceEx = parseChatQualityVoiceExFEC(packet);
            } catch (BufferUnderflowException e) {
                Log.d("yy-fec", "[FEC]recovered Compact packet truncated, dropped");
                return;
            }
            VoiceFrame queueRes = new VoiceFrame(queueVoiceEx);
            if (queueRes.validate()) {
                Log.d("yy-fec", "[FEC]recovered Compact PChatQualityVoiceRes:" + queueVoiceEx.seq);
                voiceDataHandler.onVoiceData(queueRes, true);
            }
        } else {
            // The URI read from the raw packet chooses which message type parses it.
            int uri = MediaDataUtils.pickUri(packet);
            switch (uri) {
                case 9730://PChatVoice.URI:
                    MediaProto$ChatVoice queueVoice = new MediaProto$ChatVoice();
                    if (queueVoice.parse(packet)) {
                        queueVoice.rawPacket = packet;
                        VoiceFrame queueRes = new VoiceFrame(queueVoice);
                        if (queueRes.validate()) {
                            Log.d("yy-fec", "[FEC]recovered PChatVoice:" + queueVoice.seq);
                            voiceDataHandler.onVoiceData(queueRes, false);
                        }
                    }
                    break;
                case 46082://PChatQualityVoiceRes.URI:
                    MediaProto$ChatQualityVoiceRes queueQualityVoice = new MediaProto$ChatQualityVoiceRes();
                    if (queueQualityVoice.parse(packet)) {
                        queueQualityVoice.rawPacket = packet;
                        VoiceFrame queueRes = new VoiceFrame(queueQualityVoice);
                        if (queueRes.validate()) {
                            Log.d("yy-fec", "[FEC]recovered PChatQualityVoiceRes:" + queueQualityVoice.seq);
                            voiceDataHandler.onVoiceData(queueRes, false);
                        }
                    }
                    break;
                case 71682://PChatQualityVoiceExRes.URI:
                    MediaProto$ChatQualityVoiceExRes queueQualityVoiceEx = new MediaProto$ChatQualityVoiceExRes();
                    if (queueQualityVoiceEx.parse(packet)) {
                        queueQualityVoiceEx.rawPacket = packet;
                        VoiceFrame queueRes = new VoiceFrame(queueQualityVoiceEx);
                        if (queueRes.validate()) {
                            Log.d("yy-fec", "[FEC]recovered PChatQualityVoiceExRes:" + queueQualityVoiceEx.seq);
                            voiceDataHandler.onVoiceData(queueRes, true);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * A new sender triggers cleanup and then gets a queue sized by the row and column counts
     * carried in this FEC data. For a known sender, resetFlag clears its queue before the data is
     * fed. The byte arrays that onFecData returns are sent on as recovered packets.
     */
    public synchronized void onFecData(MediaProto$VoiceFecData fecdata) {
        int index = uidFecQueues.indexOfKey(fecdata.fromUid);
        if (index < 0) {
            // Time is kept in whole seconds to match MAX_QUEUE_UNALIVE_TIME.
            long now = new Date().getTime() / 1000;
            cleanupOldQueues(now);
            FecReceiverQueue queue = new FecReceiverQueue();
            queue.reset(fecdata.rowCount, fecdata.colCount);
            queue.setLastPackageTime(now);
            uidFecQueues.put(fecdata.fromUid, queue);
            // The put can shift positions in the key-sorted array, and cleanup may have removed
            // entries, so the index is looked up again.
            index = uidFecQueues.indexOfKey(fecdata.fromUid);
        } else {
            if (fecdata.resetFlag) {
                uidFecQueues.valueAt(index).clear();
            }
        }
        List<byte[]> buffList = uidFecQueues.valueAt(index).onFecData(fecdata);
        for (byte[] buff : buffList) {
            sendRecoveredPacketBack(fecdata.isCompact, buff);
        }
    }

    /**
     * Example: a queue with last package time 1000 is removed at now 1301, because 1300 < 1301,
     * but kept at now 1300.
     */
    public final int MAX_QUEUE_UNALIVE_TIME = 300; //seconds

    private void cleanupOldQueues(long now) {
        // Walking backwards keeps the indexes not yet visited valid while entries are removed.
        for (int i = uidFecQueues.size() - 1; i >= 0; --i) {
            FecReceiverQueue queue = uidFecQueues.valueAt(i);
            if (queue.getLastPackageTime() + MAX_QUEUE_UNALIVE_TIME < now) {
                uidFecQueues.remove(uidFecQueues.keyAt(i));
            }
        }
    }

    /**
     * Reads, in ByteBuffer's default big-endian order: a length short, one skipped byte, fnum,
     * seq, stamp, from, ssrc, type, fidx, foff1, then an unsigned-short-prefixed payload1. That
     * header takes 25 bytes before payload1. A short array throws BufferUnderflowException, which
     * the caller catches.
     */
    public static MediaProto$ChatQualityVoiceExRes parseChatQualityVoiceExFEC(byte[] fecdata) {
        MediaProto$ChatQualityVoiceExRes queueQualityVoiceEx = new MediaProto$ChatQualityVoiceExRes();
        ByteBuffer byteBuffer = ByteBuffer.wrap(fecdata);
        // The total length is compared with the read position to decide whether a second frame
        // follows.
        int len = byteBuffer.getShort();
        byteBuffer.get();
        queueQualityVoiceEx.fnum = byteBuffer.get();
        queueQualityVoiceEx.seq = byteBuffer.getInt();
        queueQualityVoiceEx.stamp = byteBuffer.getInt();
        queueQualityVoiceEx.from = byteBuffer.getInt();
        queueQualityVoiceEx.ssrc = (byte) (byteBuffer.get() & 0xFF);
        queueQualityVoiceEx.type = (byte) (byteBuffer.get() & 0xFF);
        queueQualityVoiceEx.fidx = byteBuffer.getInt();
        queueQualityVoiceEx.foff1 = (byte) (byteBuffer.get() & 0xFF);
        queueQualityVoiceEx.flag |= 0xFFFFFF82;
        // Masking makes the length prefix unsigned, so a payload can be up to 65535 bytes.
        byte[] palyload1 = new byte[byteBuffer.getShort() & 0xFFFF];
        byteBuffer.get(palyload1);
        queueQualityVoiceEx.payload1 = palyload1;
        // Example: a 40-byte payload1 leaves the position at 65. With len 65 only one frame is
        // read; a larger len reads foff2 and payload2.
        if (len > byteBuffer.position()) {
            queueQualityVoiceEx.foff2 = (byte) (byteBuffer.get() & 0xFF);
            byte[] palyload2 = new byte[byteBuffer.getShort() & 0xFFFF];
            byteBuffer.get(palyload2);
            queueQualityVoiceEx.payload2 = palyload2;
        }
        return queueQualityVoiceEx;
    }
}
