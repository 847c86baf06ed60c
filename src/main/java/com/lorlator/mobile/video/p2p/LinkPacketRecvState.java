/*
 * Tracks recent 16-bit sequence numbers in a 64-bit map where bit k means mLastSeq minus k
 * arrived.
 */
package com.lorlator.mobile.video.p2p;

public class LinkPacketRecvState
{
	private short mLastSeq;
	private long mBitMap;
	private boolean mInited;
	
	private static final int SEQ_ROLL_BACK_NUM = 0x10000;
	private static final int SEQ_ROLL_BACK_MASK = SEQ_ROLL_BACK_NUM - 1; 
	private static final int MAX_SEQ_DIFF = 1000;
	private static final int PACKET_SEQ_INCREMENT = 1;
	
	public LinkPacketRecvState()
	{
		mLastSeq = 0;
		mBitMap = 0;
		mInited = false;
	}
	
	public void push(short seq)
	{
		if(!mInited)
		{
			mLastSeq = seq;
			mBitMap = 1;
			mInited = true;
		}else
		{
			// Backward distance modulo 65536; up to 1000 means seq is mLastSeq or older, larger
			// means newer.
			int gap = getGap(mLastSeq, seq);
			if(gap <= MAX_SEQ_DIFF)
			{
				gap /= PACKET_SEQ_INCREMENT;
				if(gap < 64)
				{
					mBitMap |= (1L << gap);
				}
			}else
			{
				gap = getGap(seq, mLastSeq);
				gap /= PACKET_SEQ_INCREMENT;
				if(gap >= 64)
				{
					mBitMap = 1;
				}else
				{
					// Realigns old bits to the new newest sequence.
					mBitMap <<= gap;
					mBitMap |= 1L;
				}
				mLastSeq = seq;
			}
		}
	}
	
	public byte getRecvStatus(short seq)
	{
		int gap = getGap(mLastSeq, seq);
		gap /= PACKET_SEQ_INCREMENT;
		byte status = 0;
		if((gap <= MAX_SEQ_DIFF) && (gap < 63))
		{
			// Bit i of the result is seq-1-i, e.g. mLastSeq=100, seq=100 report 99 down to 92;
			// newer or distant seq gives 0.
			long map = mBitMap >>> (gap + 1);
			status = (byte)(map & 0xff);
		}
		return status;
	}
	
	private int getGap(short base, short newer)
	{
		return (base - newer + SEQ_ROLL_BACK_NUM) & SEQ_ROLL_BACK_MASK;
	}
}
