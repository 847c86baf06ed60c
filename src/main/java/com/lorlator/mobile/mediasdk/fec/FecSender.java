package com.lorlator.mobile.mediasdk.fec;

import com.lorlator.mobile.mediasdk.MediaProto$VoiceFecData;
import android.util.SparseArray;

import com.lorlator.mobile.audio.IDataSource;
import com.lorlator.mobile.mediasdk.MediaProto;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;

public class FecSender
{
    private IDataSource mDataSender;                                        //use to send the fec packets
    private int mSid;

    private int rowCount;
    private int colCount;
    private SparseArray<FecSenderQueue> uidSenderQueues;
    public static final int DEFAULT_ROW_COUNT = 2;    //default row count for fec block
    public static final int DEFAULT_COL_COUNT = 2;    //default col count for fec block


    public FecSender()
    {
        rowCount = DEFAULT_ROW_COUNT;
        colCount = DEFAULT_COL_COUNT;
        uidSenderQueues = new SparseArray<>();
    }

    public void setDataSource(IDataSource sender)
    {
        this.mDataSender = sender;
    }

    public void setSid(int sid)
    {
        this.mSid = sid;
    }

    /*
    create FecSenderQueue for different uid
    call the sender's FecSenderQueue to handle
    send the fec packets if there are any
     */
    public void onVoicePacketSent(boolean isCompact , byte[] rawPacket, int uid, int sequence)
    {
        int index = uidSenderQueues.indexOfKey(uid);
        if (index < 0)
        {
            FecSenderQueue queue = new FecSenderQueue();
            queue.reset(rowCount, colCount);
            uidSenderQueues.put(uid, queue);
            index = uidSenderQueues.indexOfKey(uid);
        }
        FecSenderQueue queue = uidSenderQueues.valueAt(index);
        List<MediaProto$VoiceFecData> result = queue.onVoicePacketSent(isCompact , rawPacket, uid, sequence);
        if (mDataSender != null)
        {
            for (MediaProto$VoiceFecData fecData : result)
            {
                fecData.sid = mSid;
                byte[] data = MediaProto.toVoiceFecDataPacket(fecData.isCompact , fecData.rowCount, fecData.colCount, fecData.fromUid,
                        fecData.seq ,fecData.sid , fecData.type, fecData.resetFlag, fecData.payload);

                mDataSender.send(ByteBuffer.wrap(data));
            }
        }
    }

    /**
     * packet layout:
     * uint16 total length, uint8 0, uint8 fnum,
     * uint32 seq, uint32 timestamp, uint32 from,
     * uint8 ssrc, uint8 type, uint32 fidx,
     * then for each FEC record: uint8 foff, uint16 payload length, payload
     * (the second record is written only when fnum > 1)
     */
    public static byte[] toChatQualityVoiceExFEC(byte fnum,
                                                 int seq,
                                                 int timestamp,
                                                 int from,
                                                 byte ssrc,
                                                 byte type,
                                                 int fidx, // red forward index
                                                 byte foff1, byte[] payload1, int payload1Len,
                                                 byte foff2, byte[] payload2, int payload2Len)
    {
        int fecPos = 19;
        int packetLen = fecPos +
                ((payload1Len > 0 ? payload1Len + 3 : 0) + (payload2Len > 0 && fnum > 1 ? payload2Len + 3 : 0)) + 3;
        ByteBuffer bb = ByteBuffer.allocate(packetLen);
        bb.putShort((short) packetLen);
        bb.put((byte) 0);
        bb.put(fnum);
        bb.putInt(seq);
        bb.putInt(timestamp);
        bb.putInt(from);
        bb.put(ssrc);
        bb.put(type);
        bb.putInt(fidx);
        if (payload1Len > 0)
        {
            bb.put(foff1);
            bb.putShort((short) payload1Len);
            bb.put(payload1, 0, payload1Len);
        }
        if (payload2Len > 0 && fnum > 1)
        {
            bb.put(foff2);
            bb.putShort((short) payload2Len);
            bb.put(payload2, 0, payload2Len);
        }
        ((Buffer) bb).rewind();

        return bb.array();
    }
}
