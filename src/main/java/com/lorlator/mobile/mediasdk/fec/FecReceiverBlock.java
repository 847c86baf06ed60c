/*
 * Holds one rows-by-columns grid of received voice packets plus one XOR parity payload per row and
 * per column, and rebuilds a single lost packet in any row or column whose parity has arrived.
 * onVoicePacket and onFecData drop their input into the grid, then call recoverPacketInRow and
 * recoverPacketInCol. Those two call each other, so a packet rebuilt from a row can complete its
 * column and the reverse. xorData strips each known packet out of the parity in place, and
 * getRecoveredPacket reads the length prefix left behind to cut out the lost packet. Slots are
 * addressed as index = sequence - blockStartSequence, laid out row by row, so slot = row *
 * colCount + col.
 */
package com.lorlator.mobile.mediasdk.fec;

import com.lorlator.mobile.mediasdk.MediaProto$VoiceFecData;
import com.lorlator.mobile.mediasdk.MediaProto;
import com.lorlator.mobile.mediasdk.protocol.MediaDataUtils;
import com.lorlator.mobile.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * The block has a list of encoded voice data and uses fec data to recover voice packet loss
 *
 */

public class FecReceiverBlock
{
    /**
     * Shared by xorData and getRecoveredPacket; in non-compact mode these first two bytes of the
     * parity carry the lost packet's length ahead of its data.
     */
    private static final int HEADER_SIZE = 2;                               //size of the length prefix in fec data

    private int blockStartSequence;                                         //the seq of the first packet in this block
    private int rowCount;                                                   //row count of the fec block
    private int colCount;                                                   //col count of the fec block
    /**
     * Slot row * colCount + col holds the packet for sequence blockStartSequence + slot; null
     * means neither received nor rebuilt, and a row or column can be repaired only when it has
     * exactly one null.
     */
    private byte[][] voicePacketsData = null;                               //encoded voice data used to recover
    /**
     * Entries are the FEC message payload arrays, kept by reference; the recover methods XOR them
     * in place, so after a recovery they no longer hold the original parity.
     */
    private byte[][] rowFecData = null;                                     //the fec packet data for every row
    private byte[][] colFecData = null;                                     //the fec packet data for every col
    /**
     * Set from the most recent non-compact voice packet and written into bytes 4..7 of every
     * non-compact packet this block rebuilds.
     */
    private int uri;
    /**
     * xorData leaves the last extraFieldLength bytes of each known packet out of the XOR, and
     * getRecoveredPacket adds this many bytes to the rebuilt packet.
     */
    private int extraFieldLength = 4;

    public FecReceiverBlock(int rowCount, int colCount , int blockStartSequence)
    {
        this.rowCount = rowCount;
        this.colCount = colCount;
        this.blockStartSequence = blockStartSequence;
        // One slot per uplink sequence covered by the block, rowCount * colCount in all.
        voicePacketsData = new byte[rowCount * colCount][];
        rowFecData = new byte[rowCount][];
        colFecData = new byte[colCount][];
    }

    public int getBlockStartSequence()
    {
        return blockStartSequence;
    }

    /**
     * Drops all packets and parity so the object can serve another block; rowCount and colCount
     * stay as built.
     */
    public void reset(int newStartSequence)
    {
        voicePacketsData = new byte[rowCount * colCount][];
        rowFecData = new byte[rowCount][];
        colFecData = new byte[colCount][];
        blockStartSequence = newStartSequence;
    }

    /*
    find the index of the packet in this block and try to recover
     */
    public List<byte[]> onVoicePacket(boolean isCompact , byte[] data, int sequence)
    {
        // In compact mode uri is not touched and keeps whatever the last non-compact packet set.
        if (!isCompact)
        {
            uri = MediaDataUtils.pickUri(data);
        }
        List<byte[]> result = new ArrayList<>();
        // Precondition: sequence is an uplink sequence (wire sequence / 2) inside this block, 0 <=
        // index < rowCount * colCount, or the array access throws. Example: wire sequence 26 gives
        // 13, the queue picks block start 12, so index 1, row 0, column 1.
        int index = sequence - blockStartSequence;
        // A packet already held, received or rebuilt, is ignored and yields an empty list.
        if (voicePacketsData[index] == null)
        {
            voicePacketsData[index] = data;
            // Each call may chain into further recoveries; every rebuilt packet ends up in the one
            // list returned.
            result.addAll(recoverPacketInRow(isCompact , index / colCount));
            result.addAll(recoverPacketInCol(isCompact , index % colCount));
        }
        return result;
    }

    /*
    find the index of the packet in this block and try to recover
     */
    public List<byte[]> onFecData(MediaProto$VoiceFecData fecData)
    {
        List<byte[]> result = new ArrayList<>();
        // Halving the wire sequence gives an uplink slot whose row (for ROW) or column (for COL)
        // picks the parity slot; the sender stamps parity with the sequence of the last packet it
        // covers.
        int index = fecData.seq / 2 - blockStartSequence;
        // Parity along a dimension of size 1 is ignored and returns an empty list, matching the
        // early returns in the recover methods.
        if (fecData.type == FecDataType.ROW && colCount > 1)
        {
            int row = index / colCount;
            // A second parity for the same row keeps the first and only logs; recovery is still
            // tried.
            if (rowFecData[row] == null)
            {
                rowFecData[row] = fecData.payload;
            }
            else
            {
                Log.w("yy-fec", String.format("[Fec Receiver] received another fec packet with sequence: %d", fecData.seq));
            }
            result.addAll(recoverPacketInRow(fecData.isCompact , row));
        }
        else if (fecData.type == FecDataType.COL && rowCount > 1)
        {
            int col = index % colCount;
            if (colFecData[col] == null)
            {
                colFecData[col] = fecData.payload;
            }
            else
            {
                Log.w("yy-fec", String.format("[Fec Receiver] received another fec packet with sequence: %d", fecData.seq));
            }
            result.addAll(recoverPacketInCol(fecData.isCompact , col));
        }
        return result;
    }

    /*
    recover the packet in the index row by using the fec block of the row if possible
     */
    private List<byte[]> recoverPacketInRow(boolean isCompact , int row)
    {
        List<byte[]> result = new ArrayList<>();
        if (colCount < 2)
        {
            return result;
        }

        if (rowFecData[row] == null)
        {
            return result;        //no fec data for this row
        }

        // -1 means no gap seen yet; the scan gives up at a second gap because one XOR parity can
        // rebuild only one packet.
        int missingPacketIndexInRow  = -1;
        for (int i = 0; i < colCount; i++)
        {
            if (voicePacketsData[colCount * row + i] == null)
            {
                if (missingPacketIndexInRow == -1)
                {
                    missingPacketIndexInRow = i;
                }
                else
                {
                    //2 packets are missing, cannot be recovered
                    return result;
                }
            }
        }
        // With no gap the row is already complete, nothing is returned and the parity stays
        // unused.
        if (missingPacketIndexInRow != -1)
        {
            Log.d("yy-fec", String.format("[Fec Receiver] ready to recover packet with sequence %d in row", (colCount * row + missingPacketIndexInRow + blockStartSequence)* 2));
            // Alias, not a copy: the loop below rewrites rowFecData[row] in place.
            byte[] recoveredRawPacketWithLength = rowFecData[row];
            Log.v("yy-fec" , "recovered row PacketWithLength:"+recoveredRawPacketWithLength.length);
            // XORing the parity with every other packet of the row cancels them out and leaves the
            // missing packet (with its length prefix in non-compact mode). Example with colCount
            // 2: parity P = A ^ B, so P ^ A = B.
            for (int i = 0; i < colCount; i++)
            {
                if (i != missingPacketIndexInRow)
                {
                    Log.v("yy-fec" , "seq :"+ ((blockStartSequence + colCount * row + i) * 2) + " length: "+voicePacketsData[colCount * row + i].length);
                    xorData(isCompact , recoveredRawPacketWithLength, voicePacketsData[colCount * row + i]);
                }
            }
            byte[] rawPacket = getRecoveredPacket(isCompact , recoveredRawPacketWithLength);
            if (rawPacket == null)
            {
                Log.w("yy-fec", "[Fec Receiver] invalid length in row fec data");
                return result;
            }
            // Storing before recursing keeps the chain finite: each step fills one null slot, so
            // it ends after at most rowCount * colCount recoveries.
            voicePacketsData[colCount * row + missingPacketIndexInRow] = rawPacket;
            result.add(rawPacket);

            // The rebuilt packet may have been the last gap in its column, so that column's parity
            // is tried too.
            List<byte[]> recoveredPackets = recoverPacketInCol(isCompact ,missingPacketIndexInRow);
            result.addAll(recoveredPackets);
        }
        return result;
    }

    /*
    recover the packet in the index col by using the fec block of the col if possible
     */
    private List<byte[]> recoverPacketInCol(boolean isCompact , int col)
    {
        List<byte[]> result = new ArrayList<>();
        // A single-row block has no column parity.
        if (rowCount < 2)
        {
            return result;
        }

        if (colFecData[col] == null)
        {
            return result;        //no fec data for this col
        }

        // Same single-gap rule as the row case, walking the column with stride colCount.
        int missingPacketIndexInCol = -1;
        for (int i = 0; i < rowCount; i++)
        {
            if (voicePacketsData[colCount * i + col] == null)
            {
                if (missingPacketIndexInCol == -1)
                {
                    missingPacketIndexInCol = i;
                }
                else
                {
                    //2 or more packets are missing, cannot be recovered
                    return result;
                }
            }
        }
        if (missingPacketIndexInCol != -1)
        {
            Log.d("yy-fec", String.format("[Fec Receiver] ready to recover packet with sequence %d in col", (colCount * missingPacketIndexInCol + col  + blockStartSequence)* 2));

            // Alias of colFecData[col], rewritten in place by the XOR loop.
            byte[] recoveredRawPacketWithLength = colFecData[col];
            Log.v("yy-fec" , "recovered col PacketWithLength:"+recoveredRawPacketWithLength.length);
            for (int i = 0; i < rowCount; i++)
            {
                if (i != missingPacketIndexInCol)
                {
                    Log.v("yy-fec" , "seq :"+ ((blockStartSequence + colCount * i + col) * 2) + " length: "+voicePacketsData[colCount * i + col].length);
                    xorData(isCompact , recoveredRawPacketWithLength, voicePacketsData[colCount * i + col]);
                }
            }
            byte[] rawPacket = getRecoveredPacket(isCompact , recoveredRawPacketWithLength);
            if (rawPacket == null)
            {
                Log.w("yy-fec", "[Fec Receiver] invalid length in col fec data");
                return result;
            }
            voicePacketsData[colCount * missingPacketIndexInCol + col] = rawPacket;
            result.add(rawPacket);

            // The rebuilt packet may have been the last gap in its row, so that row's parity is
            // tried too.
            List<byte[]> recoveredPackets = recoverPacketInRow(isCompact , missingPacketIndexInCol);
            result.addAll(recoveredPackets);
        }
        return result;
    }

    /**
     * Compact mode XORs the packet into the parity byte for byte from offset 0. Non-compact mode
     * XORs a two-byte big-endian length (packet length minus extraFieldLength) into the header,
     * then that many packet bytes from offset HEADER_SIZE. Both loops stop at the end of the
     * shorter array.
     */
    private void xorData(boolean isCompact , byte[] fecData, byte[] voiceRawData)
    {
        if(isCompact)
        {
            for (int i = 0, size = Math.min(voiceRawData.length, fecData.length); i < size; i++)
            {
                fecData[i] = (byte) (fecData[i] ^ voiceRawData[i]);
            }
        }
        else
        {
            // Example: a 60-byte packet with extraFieldLength 4 gives length 56, so header bytes
            // 0x00 0x38 and its first 56 bytes go into the XOR.
            int length = voiceRawData.length - extraFieldLength;

            ByteBuffer bb = ByteBuffer.allocate(HEADER_SIZE);
            bb.putShort((short) length);
            bb.order(ByteOrder.BIG_ENDIAN);
            byte[] lengthBytes = bb.array();

            for (int i = 0; i < HEADER_SIZE && i < fecData.length; i++)
            {
                fecData[i] = (byte) (fecData[i] ^ lengthBytes[i]);
            }

            for (int i = 0; i < length && HEADER_SIZE + i < fecData.length; i++)
            {
                fecData[HEADER_SIZE + i] = (byte) (fecData[HEADER_SIZE + i] ^ voiceRawData[i]);
            }
        }
    }

    /**
     * Reads the first two bytes as a signed 16-bit length, big-endian in both modes since that is
     * ByteBuffer's default order, and returns null when that length does not fit the buffer.
     */
    private byte[] getRecoveredPacket(boolean isCompact , byte[] recoveredRawPacketWithLength)
    {
        if (recoveredRawPacketWithLength.length < HEADER_SIZE)
        {
            return null;
        }
        ByteBuffer bb = ByteBuffer.allocate(HEADER_SIZE);
        if (!isCompact)
        {
            bb.order(ByteOrder.BIG_ENDIAN);
        }
        bb.put(recoveredRawPacketWithLength, 0 , HEADER_SIZE);
        ((Buffer) bb).position(0);
        // getShort is signed, so a stored value of 32768 or more reads negative and is rejected
        // below.
        int length = bb.getShort();
        byte[] rawPacket;
        if (isCompact)
        {
            // In compact mode the length counts from offset 0, so the copied bytes include the two
            // length bytes themselves.
            if (length < 0 || length > recoveredRawPacketWithLength.length)
            {
                return null;
            }
            rawPacket = new byte[length];
            System.arraycopy(recoveredRawPacketWithLength, 0, rawPacket, 0, length);

        }
        else
        {
            // Non-compact mode needs HEADER_SIZE + length bytes present and a result of at least 8
            // bytes, so that offsets 4..7 exist for the uri.
            if (length < 0 || HEADER_SIZE + length > recoveredRawPacketWithLength.length
                    || length + extraFieldLength < 4 + 4)
            {
                return null;
            }
            // The last extraFieldLength bytes stay zero.
            rawPacket = new byte[length + extraFieldLength];
            System.arraycopy(recoveredRawPacketWithLength, HEADER_SIZE, rawPacket, 0, length);

            ByteBuffer uriBuffer = ByteBuffer.allocate(4);
            uriBuffer.order(ByteOrder.LITTLE_ENDIAN);
            uriBuffer.putInt(uri);
            byte[] uriArray = uriBuffer.array();

            // Bytes 4..7 get uri in little-endian order, overwriting what the XOR produced there.
            System.arraycopy(uriArray, 0, rawPacket, 4, 4);
        }
        return rawPacket;
    }
}
