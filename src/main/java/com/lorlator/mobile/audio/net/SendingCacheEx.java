/*
 * Holds copies of the last 25 audio frames in a ring so a frame can be rebuilt for resend by its
 * sequence id. put copies both frame buffers into the next slot, and get marks the slot it finds
 * as held. put waits while its slot is held, so a caller of get must clear isHold once it has
 * copied the frame, or a later put on that slot never finishes.
 */
package com.lorlator.mobile.audio.net;

import com.lorlator.mobile.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

public class SendingCacheEx {
	
	/**
	 * Per-slot copy of the arguments of one put; these slot objects are reused by every put until
	 * clear replaces them.
	 */
	public static class SendingFrameEx {
		byte data1[] = null;
		int b1Len = 0;
		byte data2[] = null;
		int b2Len = 0;
		int codec = 0;
		int quality = 0;
		int seq_id = 0;
		boolean silence = false;
		int capTime = 0;
		
		// 该frame是否待resend，避免cache覆盖和同步问题
		AtomicBoolean isHold = new AtomicBoolean(false);
	}
	
	private static final int CAPACITY = 25;

	/*
	 * sequence id queue
	 */
	private int[] mSeqQueue = new int[CAPACITY];
	private SendingFrameEx[] mPacketCache = new SendingFrameEx[CAPACITY];
	
	private int position = 0;

	public SendingCacheEx()
	{
		for (int i = 0; i < CAPACITY; i++) {
			mPacketCache[i] = new SendingFrameEx();
		}
		position = 0;
	}
	
	public synchronized void put(int seq, byte[] data1, int b1Len, byte[] data2,
			int b2Len, int codec, int quality, boolean silence, int capTime) {
		/*
		 * 因为cache存放以轮询方式，当cache满时直接更新cache，可能会导致重传时
		 * cache中的数据已经更新为后面的audio数据，造成重传的数据其实并不是要重传
		 * 的数据。对此状况，引入frame hold重传机制：只有frame处于非hold状态才能够
		 * 被覆盖和更新
		 */
		while (mPacketCache[position].isHold.get() == true) {
			Log.e("yy-audio", "## send cache ex: can't put:"+seq);
		}
		
		mSeqQueue[position] = seq;
		
		mPacketCache[position].seq_id = seq;
		mPacketCache[position].data1 = new byte[b1Len];
		System.arraycopy(data1, 0, mPacketCache[position].data1, 0, b1Len);
		mPacketCache[position].b1Len = b1Len;
		
		// data2 must be non-null even for a single frame, since System.arraycopy rejects a null
		// source; a b2Len of 0 copies nothing.
		mPacketCache[position].data2 = new byte[b2Len];
		System.arraycopy(data2, 0, mPacketCache[position].data2, 0, b2Len);
		mPacketCache[position].b2Len = b2Len;
		
		mPacketCache[position].codec = codec;
		mPacketCache[position].quality = quality;
		
		mPacketCache[position].silence = silence;
		mPacketCache[position].capTime = capTime;
		
		position = (position + 1) % CAPACITY;
	}

	/**
	 * 在cache中查找指定seq重传的frame数据，为避免frame在对其数据进行重传处理拷贝的过程中
	 * 其它线程更新该frame的cache数据，引入了frame hold机制(isHold=true)来保护该段cache
	 * 不被覆盖，frame需要在处理完毕之后静置(isHold=false)。
	 * 如果frame的cache已经被更新或不能够被找到，则返回null值。
	 * @param seq sequence id of the frame to look up
	 * @return the held frame, or null
	 */
	public synchronized SendingFrameEx get(int seq) {
		int idx = (position - 1 + CAPACITY) % CAPACITY;
		
		// Steps back (newest - seq) / 2 slots, so ids are taken to rise by 2 per put: with newest
		// 100 in slot 4, seq 96 lands in slot 2, and the id check then rejects a slot that has
		// since been overwritten.
		if (((mSeqQueue[idx] - seq) / 2) < CAPACITY) {
			
			idx = (idx - ((mSeqQueue[idx] - seq) / 2) + CAPACITY) % CAPACITY;
			
			if (mSeqQueue[idx] == seq) {
				SendingFrameEx frame = mPacketCache[idx];
				frame.isHold.set(true);
				
				return frame;
			}
		}

		return null;
	}

	public synchronized void clear() {
		position = 0;
		for (int i = 0; i < CAPACITY; i++) {
			mSeqQueue[i] = 0;
			// Fresh frame objects drop every hold flag, so a put after clear never waits on a slot
			// that was held before.
			mPacketCache[i] = new SendingFrameEx();
		}
	}
}
