package com.lorlator.mobile.mediasdk.fec;

import com.lorlator.mobile.mediasdk.MediaProto$VoiceFecData;
import com.lorlator.mobile.mediasdk.MediaProto;

import java.util.Date;
import java.util.List;

/**
 *
 * fec receiver has a queue of blocks
 *
 */

public class FecReceiverQueue
{
    private FecReceiverBlock[] blocks;
    private int rowCount;                   //row count for fec block
    private int colCount;                   //col count for fec block
    private int blocksCount;                //the number of fec blocks in the queue
    private long lastPackageTime;

    public long getLastPackageTime()
    {
        return lastPackageTime;
    }

    public void setLastPackageTime(long lastPackageTime)
    {
        this.lastPackageTime = lastPackageTime;
    }

    public static final int DEFAULT_BLOCK_COUNT = 3;

    public FecReceiverQueue()
    {

    }

    /**
     *  find the block index of this packet
     *  call the block to find the packet index and try to recover
     */
    public List<byte[]> onVoicePacket(boolean isCompact , byte[] data, int sequence)
    {
        lastPackageTime = new Date().getTime() / 1000L;
        int uplinkSeq = sequence / 2;
        FecReceiverBlock block = getBlock(uplinkSeq);
        List<byte[]> recoveredPackets = block.onVoicePacket(isCompact , data, uplinkSeq);
        return recoveredPackets;
    }

    /*
    return the fec block or create a new one
    the blockStartSequence of the block is (sequence - sequence % (rowCount * colCount))
    if the fec block with this startSequence exists , return this block
    if there are free fec blocks in the queue, create a new block with the startSequence and add to queue
    if the queue is full, find the block with the min blockStartSequence , and use it for this packet
     */
    private FecReceiverBlock getBlock(int sequence)
    {

        int startSequence = sequence - sequence % (rowCount * colCount);
        int emptyBlockIndex = -1;
        int oldestBlockIndex = -1;
        int oldestSequence = Integer.MAX_VALUE;
        for (int i = 0; i < blocksCount; i++)
        {
            if (blocks[i] != null)
            {
                if (blocks[i].getBlockStartSequence() == startSequence)
                {
                    return blocks[i];
                }
                if (blocks[i].getBlockStartSequence() < oldestSequence)
                {
                    oldestSequence = blocks[i].getBlockStartSequence();
                    oldestBlockIndex = i;
                }
            }
            else if (emptyBlockIndex == -1)
            {
                emptyBlockIndex = i;
            }
        }
        if (emptyBlockIndex != -1)
        {
            blocks[emptyBlockIndex] = new FecReceiverBlock(rowCount, colCount , startSequence);
            return blocks[emptyBlockIndex];
        }
        else
        {
            blocks[oldestBlockIndex].reset(startSequence);
            return blocks[oldestBlockIndex];
        }
    }

    /*
    clear all the blocks
     */
    public void clear()
    {
        for (int i = 0; i < blocks.length; i++)
        {
            blocks[i] = null;
        }
    }

    /*
    reset the queue , reset all the blocks to null
     */
    public void reset(int rowCount, int colCount, int blockCount)
    {
        this.rowCount = rowCount;
        this.colCount = colCount;
        this.blocksCount = blockCount;
        blocks = new FecReceiverBlock[blockCount];
    }

    /*
    reset the queue , reset all the blocks to null
     */
    public void reset(int rowCount, int colCount)
    {
        reset(rowCount , colCount  , DEFAULT_BLOCK_COUNT);
    }

    /*
    find the block index of this packet
    call the block to find the packet index and try to recover
     */
    public List<byte[]> onFecData(MediaProto$VoiceFecData fecData)
    {
        lastPackageTime = new Date().getTime() / 1000L;
        int uplinkSequence = fecData.seq  /2;
        FecReceiverBlock block = getBlock(uplinkSequence);
        List<byte[]> recoveredPackets = block.onFecData(fecData);
        return recoveredPackets;
    }
}
