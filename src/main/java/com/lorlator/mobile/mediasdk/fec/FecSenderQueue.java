package com.lorlator.mobile.mediasdk.fec;

import com.lorlator.mobile.mediasdk.MediaProto$VoiceFecData;
import com.lorlator.mobile.mediasdk.MediaProto;

import java.util.List;

/**
 * FecSenderQueue has a queue of FecSenderBlock
 * it has a list of FecSenderBlock
 * the block number is blocksCount
 */

public class FecSenderQueue
{
    private FecSenderBlock[] blocks;
    private int rowCount;            //row count for fec block
    private int colCount;            //col count for fec block
    private int blocksCount;                //the number of fec blocks in the queue


    public FecSenderQueue()
    {

    }

    public static final int DEFAULT_BLOCK_COUNT = 3;

    /**
     * reset the block queue, with room for blockCount fec blocks
     */
    public void reset(int rowCount, int colCount, int blockCount)
    {
        this.rowCount = rowCount;
        this.colCount = colCount;
        this.blocksCount = blockCount;
        blocks = new FecSenderBlock[blockCount];
    }

    /**
     * reset the block queue , with room for DEFAULT_BLOCK_COUNT fec blocks
     */
    public void reset(int rowCount, int colCount)
    {
        reset(rowCount , colCount , DEFAULT_BLOCK_COUNT);
    }


    /**
     * find its block and let the block handle it
     * return the fec packets if there are any
     */
    public List<MediaProto$VoiceFecData> onVoicePacketSent(boolean isCompact , byte[] rawPacket, int uid, int sequence)
    {
        FecSenderBlock block = getBlock(sequence / 2);
        List<MediaProto$VoiceFecData> result = block.onVoicePacketSent(isCompact , rawPacket, uid, sequence);

        return result;
    }

    /*
    return the fec block or create a new one
    the blockStartSequence of the block is (sequence - sequence % (rowCount * colCount))
    if the fec block with this startSequence exists , return this block
    if there are empty fec blocks in the queue, create a new block with the startSequence and add to queue
    if no empty fec block , find the block with the min blockStartSequence , and use it for this packet
     */
    private FecSenderBlock getBlock(int sequence)
    {

        int startSequence = sequence - sequence % (rowCount * colCount);
        int emptyBlockIndex = -1;
        int oldestBlockIndex = -1;
        int oldestSequence = Integer.MAX_VALUE;
        for (int i = 0; i < blocks.length; i++)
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
            blocks[emptyBlockIndex] = new FecSenderBlock(rowCount, colCount , startSequence);
            return blocks[emptyBlockIndex];
        }
        else
        {
            blocks[oldestBlockIndex].reset(startSequence);
            return blocks[oldestBlockIndex];
        }
    }

    /*
    delete all the blocks
     */
    public void clear()
    {
        for (int i = 0; i < blocks.length; i++)
        {
            blocks[i] = null;
        }
    }
}
