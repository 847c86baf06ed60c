/*
 * Keeps the last 25 sent packets in a ring so one can be found again by its sequence id; put
 * overwrites the oldest slot and get counts back from the newest.
 */
package com.lorlator.mobile.audio.net;

import java.nio.ByteBuffer;

public class SendingCache {
	private static final int CAPACITY = 25;
	private int[] mSeqQueue = new int[CAPACITY];
	private ByteBuffer[] mPacketCache = new ByteBuffer[CAPACITY];

	private int position = 0;

	public synchronized void put(int seq, ByteBuffer packet) {
		mSeqQueue[position] = seq;
		mPacketCache[position] = packet;
		position = (position + 1) % CAPACITY;
	}

	public synchronized ByteBuffer get(int seq) {
		int idx = (position - 1 + CAPACITY) % CAPACITY;
		// Ids are taken to rise by 2 per put: with newest 100, seq 96 steps back (100 - 96) / 2 =
		// 2 slots, and the id check rejects an overwritten slot.
		if (((mSeqQueue[idx] - seq) / 2) < CAPACITY) {
			idx = (idx - ((mSeqQueue[idx] - seq) / 2) + CAPACITY) % CAPACITY;
			if (mSeqQueue[idx] == seq)
				return mPacketCache[idx];
		}

		return null;
	}

	public synchronized void clear() {
		position = 0;
		for (int i = 0; i < CAPACITY; i++) {
			mSeqQueue[i] = 0;
			mPacketCache[i] = null;
		}
	}
}
