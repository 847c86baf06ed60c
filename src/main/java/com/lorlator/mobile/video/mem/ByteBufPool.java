/*
 * Keeps a pool of direct ByteBuffers of one fixed capacity for reuse. Free buffers live in a
 * SparseArray keyed by identity hash, and a FIFO list of those keys gives the borrow order;
 * locking m_freeIds guards both. mTotalAlloc counts buffers created, and when expansion is off
 * borrow returns null once a new buffer would exceed mMaxCount.
 */
package com.lorlator.mobile.video.mem;

import android.util.SparseArray;

import com.lorlator.mobile.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

/************************
 * 可重用的定长直接内存ByteBuffer池
 *
 */
public class ByteBufPool {
	
	private SparseArray<ByteBuffer> m_freeBufs = new SparseArray<ByteBuffer>();
	private LinkedList<Integer> m_freeIds = new LinkedList<Integer>();
	private int mItemSize, mMaxCount;
	private boolean mAllowExpand = true;
	private AtomicInteger mTotalAlloc = new AtomicInteger();
	
	public ByteBufPool(int size, int maxCount) {
	    this(size, maxCount, true);
	}
	
	public ByteBufPool(int size, int maxCount, boolean allowExpand) {
	    mItemSize = size;
	    mMaxCount = maxCount;
	    mAllowExpand = allowExpand;
	}
	
	/**
	 * Reports the larger of pooled free buffers and buffers still allowed to be created, not their
	 * sum.
	 */
	public int freeSize() {
	    int freeSize = 0;
	    synchronized (m_freeIds) {
	        freeSize = m_freeIds.size();
	    }
	    int noAllocSize = mMaxCount - mTotalAlloc.intValue();
	    if (freeSize > noAllocSize) {
	        return freeSize;
	    } else {
	        return noAllocSize;
	    }
	}

	
	public ByteBuffer borrow() {

		Integer buffId = 0;
		ByteBuffer bytes = null;
		
		synchronized(m_freeIds) {
			buffId = m_freeIds.poll();
			if (buffId != null) {
				bytes = m_freeBufs.get(buffId);
				m_freeBufs.remove(buffId);
			}
		}
		
		if (bytes != null) {
			((Buffer) bytes).clear();
		}
		else if (mTotalAlloc.incrementAndGet() > mMaxCount && !mAllowExpand) {
		    mTotalAlloc.decrementAndGet();
		    bytes = null;
            Log.v("yy-memory", "borrow return null because limit exceeded");
		}
		else {
			// With expansion allowed, buffers keep being created past mMaxCount and the count
			// keeps rising.
			bytes = ByteBuffer.allocateDirect(mItemSize);
			Log.d("yy-memory", "borrow: buf empty, create new: " 
					+ ", id=" + System.identityHashCode(bytes)
					+ ", len=" + bytes.capacity());
		}
		return bytes;
	}
	
	public boolean giveBack(ByteBuffer buf) {
		
		if (buf == null) {
			Log.e("yy-memory", "giveBack: cannot give back null buf");
			return false;
		}
		
		((Buffer) buf).clear();
		((Buffer) buf).limit(0);


		if (!buf.isDirect()) {
			return false;
		}
		else if (buf.capacity() != mItemSize) {
			Log.w("yy-memory", "giveBack: size mismatch: "
					+ "capcaticy(" + buf.capacity() + ") != mItemSize(" + mItemSize + ")");
			return false;
		}
		else if (m_freeIds.size() >= mMaxCount) {
			Log.w("yy-memory", "giveBack: exceed limit: mMaxCount = " + mMaxCount);
			return false;
		}
		
		// The identity hash is the key, so giving back the same object twice is rejected.
		int buffId = System.identityHashCode(buf);
		synchronized (m_freeIds) {
			if (m_freeBufs.indexOfKey(buffId) >= 0) {
				Log.w("yy-memory", "giveBack: duplicate giveBack for id: " + buffId);
				return false;
			}
			m_freeBufs.put(buffId, buf);
			m_freeIds.add(buffId);
		}
		
		return true;
	}

	/**
	 * Forgets free buffers and zeroes the count, and buffers still borrowed can be given back
	 * afterwards.
	 */
	public void reset() {
		Log.i("yy-memory", "## ByteBufPool->reset: " + this);
		synchronized(m_freeIds) {
			m_freeIds.clear();
			m_freeBufs.clear();
			mTotalAlloc.set(0);
		}
	}
	
	
}
