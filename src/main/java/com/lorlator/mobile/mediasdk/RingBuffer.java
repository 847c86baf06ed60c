/*
 * Fixed-capacity byte FIFO: mHead marks the oldest byte and mRealDataSize counts stored bytes, so
 * new data goes at (mHead + mRealDataSize) mod capacity. push overwrites the oldest bytes when
 * full, and pop removes only whole requests. It has no locking of its own; callers synchronize on
 * the instance.
 */
package com.lorlator.mobile.mediasdk;

public class RingBuffer {
	byte[] mData = null;
	int mHead = 0;
	int mRealDataSize = 0;
	int mDataSize = 0;
	
	public RingBuffer(int dataSize) {
		mDataSize = dataSize;
		mData = new byte[mDataSize];
	}
	
	/**
	 * Copies across the wrap point in two pieces and returns the position just after the last
	 * byte; an end exactly at capacity gives a tail of 0, which wraps to index 0.
	 */
	private int copyDataIn(byte[] inData, int startPos, int dataLen) {
		int endPos = startPos + dataLen;
		if (endPos >= mDataSize) {
			//copy head
			int headDataLen = mDataSize - startPos;
			System.arraycopy(inData, 0, mData, startPos, headDataLen);
			//copy tail
			int tailDataLen = dataLen - headDataLen;
			System.arraycopy(inData, headDataLen, mData, 0, tailDataLen);
			return tailDataLen;
		} else {
			System.arraycopy(inData, 0, mData, startPos, dataLen);
			return endPos;
		}
	}
	
	/**
	 * Same split, reading instead: with capacity 3200, start 3000 and length 320, 200 bytes come
	 * from the end and 120 from the front, returning 120 as the new head.
	 */
	private int copyDataOut(byte[] outData, int startPos, int dataLen) {
		int endPos = startPos + dataLen;
		if (endPos >= mDataSize) {
			//copy head
			int headDataLen = mDataSize - startPos;
			System.arraycopy(mData, startPos, outData, 0, headDataLen);
			//copy tail
			int tailDataLen = dataLen - headDataLen;
			System.arraycopy(mData, 0, outData, headDataLen, tailDataLen);
			return tailDataLen;
		} else {
			System.arraycopy(mData, startPos, outData, 0, dataLen);
			return endPos;
		}
	}
	
	public void clear() {
		mHead = 0;
		mRealDataSize = 0;
		mData = new byte[mDataSize];
	}
	
	//return pop size
	public int pop(int desireLen, byte[] outData) {
		int realDataLen = mRealDataSize;
		// All or nothing: if fewer than desireLen bytes are stored, nothing is removed and 0 is
		// returned.
		if (desireLen <= 0 || realDataLen < desireLen) {
			return 0;
		}
		
		mHead = copyDataOut(outData, mHead, desireLen);
		mRealDataSize -= desireLen;
		return desireLen;
	}
	
	//return push size
	public int push(byte[] inData, int inDataLen, byte[] outData) {
		if (inDataLen <= 0) {
			return 0;
		}
		
		int realDataLen = mRealDataSize;
		int overLen = 0;
		
		// Returns the number of oldest bytes discarded, not the pushed length; outData must hold
		// at least that many, since they are copied into it.
		if (realDataLen + inDataLen > mDataSize) {//full, drop some old data
			overLen = realDataLen + inDataLen - mDataSize;
			//copy to, and drop them
			mHead = copyDataOut(outData, mHead, overLen);
			mRealDataSize -= overLen;
		}
		
		int endPos = (mHead + mRealDataSize) % mDataSize;
		copyDataIn(inData, endPos, inDataLen);
		mRealDataSize += inDataLen;
		return overLen;
	}
}
