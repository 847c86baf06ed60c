/*
 * Builds XOR parity for one rows-by-columns grid of sent voice packets. onVoicePacketSent stores
 * each packet in slot sequence / 2 - blockStartSequence. As soon as every slot of that packet's
 * row or column is filled, it returns a ROW or COL VoiceFecData whose payload is the XOR of those
 * packets, each zero-padded to the longest. createCommon fills the grid fields shared by both
 * kinds, and toBigEndianArray supplies the two-byte length prefix used outside compact mode.
 */
package com.lorlator.mobile.mediasdk.fec;

import com.lorlator.mobile.mediasdk.MediaProto$VoiceFecData;
import com.lorlator.mobile.mediasdk.MediaProto;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * FecSenderBlock can handle the voice packet and returns the fec voice packet if needed
 */

public class FecSenderBlock
{
    private static final int HEADER_SIZE = 2;   //size of the length prefix in fec data

    private int rowCount;        //row count for fec block
    private int colCount;        //col count for fec block

    private int blockStartSequence;      //the seq of the first packet in this block
    /**
     * Slot row * colCount + col, null until that packet is sent; packets are kept by reference.
     */
    private byte[][] voicePackets;      //encoded voice data used to send fec data


    public FecSenderBlock(int rowCount, int colCount ,  int blockStartSequence)
    {
        this.rowCount = rowCount;
        this.colCount = colCount;
        this.blockStartSequence = blockStartSequence;
        voicePackets = new byte[rowCount * colCount][];
    }

    /**
     * get the start sequenece of this fec block
     */
    public int getBlockStartSequence()
    {
        return blockStartSequence;
    }

    /**
     * Reuses the block for a new start sequence, dropping every stored packet.
     */
    public void reset(int newStartSequence)
    {
        blockStartSequence = newStartSequence;
        voicePackets = new byte[rowCount * colCount][];
    }

    /**
     * save the voice data in the block , and return the fec packets if there are
     */
    public List<MediaProto$VoiceFecData> onVoicePacketSent(boolean isCompact , byte[] rawPacket, int uid, int sequence)
    {
        List<MediaProto$VoiceFecData> result = new ArrayList<>();
        // Precondition: sequence / 2 falls within this block's rowCount * colCount slots, or the
        // array access throws. A packet already stored is ignored and yields an empty list.
        int index = sequence / 2 - blockStartSequence;
        if (voicePackets[index] == null)
        {
            voicePackets[index] = rawPacket;
            // A row of one packet has no row parity.
            if (colCount > 1)
            {
                int row = index / colCount;
                int i = 0;
                int length = 0;
                // The scan breaks at the first empty slot, so i reaches colCount only when the
                // whole row is present, whichever packet arrived last; row parity is therefore
                // produced once, when the row completes.
                for (; i < colCount; i++)
                {
                    if (voicePackets[colCount * row + i] != null)
                    {
                        length = Math.max(length, voicePackets[colCount * row + i].length);
                    }
                    else
                    {
                        break;
                    }
                }
                if (i == colCount)
                {
                    byte[] fecPayload;
                    if (isCompact)
                    {
                        fecPayload = new byte[length];
                    }
                    else
                    {
                        // Non-compact payload: two bytes holding the XOR of the big-endian packet
                        // lengths, then the XOR of the packet bodies. Example: lengths 60 and 50
                        // give 0x00 0x3C ^ 0x00 0x32 = 0x00 0x0E in a 62-byte payload.
                        fecPayload = new byte[length + HEADER_SIZE];
                    }

                    for (i = 0; i < colCount; i++)
                    {
                        int index2 = colCount * row + i;
                        int offset = 0;
                        if (!isCompact)
                        {
                            byte[] packetLen = toBigEndianArray(voicePackets[index2].length);
                            fecPayload[0] ^= packetLen[0];
                            fecPayload[1] ^= packetLen[1];
                            offset = HEADER_SIZE;
                        }
                        // A shorter packet stops early, so its missing tail acts as zeros in the
                        // XOR.
                        for (int j = 0; j < voicePackets[index2].length; j++)
                        {
                            fecPayload[offset + j] ^= voicePackets[index2][j];
                        }
                    }
                    MediaProto$VoiceFecData fecData = createCommon();
                    fecData.payload = fecPayload;
                    // Wire sequence of the row's last packet. Example: start 12, colCount 2, row 1
                    // gives (12 + 2 + 1) * 2 = 30.
                    fecData.seq = (blockStartSequence + colCount * row + colCount - 1) * 2;
                    fecData.fromUid = uid;
                    fecData.type = FecDataType.ROW;
                    fecData.isCompact = isCompact;
                    result.add(fecData);
                }
            }

            // Same check down the column with stride colCount, run even when row parity was just
            // produced, so one packet can yield two FEC messages.
            if (rowCount > 1)
            {
                int col = index % colCount;
                int i = 0;
                int length = 0;
                for (; i < rowCount; i++)
                {
                    if (voicePackets[colCount * i + col] != null)
                    {
                        length = Math.max(length, voicePackets[colCount * i + col].length);
                    }
                    else
                    {
                        break;
                    }
                }
                if (i == rowCount)
                {
                    byte[] fecPayload;
                    if (isCompact)
                    {
                        fecPayload = new byte[length];
                    }
                    else
                    {
                        fecPayload = new byte[length + HEADER_SIZE];
                    }
                    for (i = 0; i < rowCount; i++)
                    {
                        int index2 = colCount * i + col;
                        int offset = 0;
                        if(!isCompact)
                        {
                            byte[] packetLen = toBigEndianArray(voicePackets[index2].length);
                            fecPayload[0] ^= packetLen[0];
                            fecPayload[1] ^= packetLen[1];
                            offset = HEADER_SIZE;
                        }
                        for (int j = 0; j < voicePackets[index2].length; j++)
                        {
                            fecPayload[offset + j] ^= voicePackets[index2][j];
                        }
                    }
                    MediaProto$VoiceFecData fecData = createCommon();
                    fecData.payload = fecPayload;
                    // Wire sequence of the column's bottom-row packet. Example: start 12, rowCount
                    // 2, colCount 2, col 0 gives (12 + 2 + 0) * 2 = 28.
                    fecData.seq = (blockStartSequence + (rowCount - 1) * colCount + col) * 2;
                    fecData.fromUid = uid;
                    fecData.type = FecDataType.COL;
                    fecData.isCompact = isCompact;
                    result.add(fecData);
                }
            }
        }
        return result;
    }

    /**
     * resetFlag is always false here; payload, seq, fromUid, type and isCompact are set by the
     * caller.
     */
    private MediaProto$VoiceFecData createCommon()
    {
        MediaProto$VoiceFecData fecData = new MediaProto$VoiceFecData();
        fecData.rowCount = rowCount;
        fecData.colCount = colCount;
        fecData.resetFlag = false;

        return fecData;
    }

    /**
     * Keeps only the low 16 bits of length, high byte first.
     */
    private byte[] toBigEndianArray(int length)
    {
        ByteBuffer bb = ByteBuffer.allocate(HEADER_SIZE);
        bb.putShort((short) length);
        bb.order(ByteOrder.BIG_ENDIAN);
        return bb.array();
    }
}
