/*
 * Pools a fixed set of equal-sized heap ByteBuffers for codec work and tracks each one as empty or
 * dirty in a single LinkedList. Empty buffers are taken from and returned to the head, while dirty
 * ones are appended to and taken from the tail, so getDirtyBuffer yields the newest dirty buffer.
 * A map keyed by each buffer's backing array lets getOwner find a CodecBuffer from a raw byte[].
 * The put methods accept only buffers found that way. The usual cycle is to take a buffer with
 * getEmptyBuffer or forceGetEmptyBuffer, fill it, queue it with putDirtyBuffer, then take it with
 * getDirtyBuffer and return it with putEmptyBuffer. The list and map are only touched inside
 * methods synchronized on the manager.
 */
package com.lorlator.mobile.video.codec;

import android.util.Log;

import java.nio.ByteBuffer;
import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * 应用该类_必须_通过此处提供的方法进行存取操作，否则行为未定义
 */
public class CodecBufferManager {
	public static final String TAG = "CodecBufferManager";
	
	boolean debug = false;
	
	/**
	 * Leaves the list and map null, so initBuffers must run before any get, put, has, clear or
	 * discard method, because those dereference the list.
	 */
	public CodecBufferManager() {
		bufSize = 0;
		bufCount = 0;
	}
	
	public CodecBufferManager(int bufferCount, int bufferSize) {
		/* 初始化 */
		this.initBuffers(bufferCount, bufferSize);
	}
	
	public void enableDebug(boolean enable) {
		debug = enable;
	}
	
	/** { 属于编解码的数据缓存 */
	private int bufSize;			
	private int bufCount;
	
	public static class CodecBuffer {
		ByteBuffer bytebuf;
		boolean dirty;
		
		private CodecBuffer() {}
		
		/**
		 * @return 内部持有的ByteBuffer对象，
		 * 其为通过{@link CodecBufferManager#initBuffers(int, int)}传入BufferSize参数构建。
		 */
		public ByteBuffer byteBuffer() {
			return bytebuf;
		}
		
		public byte[] byteBufferArray() {
			// This works because initBuffers creates the buffer with ByteBuffer.allocate, which
			// gives an array-backed buffer; the returned array is also this buffer's key in
			// bufMap.
			return bytebuf.array();
		}
		
		/**
		 * @return 该CodecBuffer是否为脏buffer，是返回true，空闲时返回false。
		 */
		public boolean isDirty() {
			return dirty;
		}
	}
	
	/**
	 * 用以实现[最新Buffer]刷新策略的LRU链表
	 * 脏buffer置于链尾;
	 * 空buffer置于链头;
	 */
	private LinkedList<CodecBuffer> bufList;
	
	/**
	 * 使用Map获得byte[]与CodecBuffer的索引关系，通过该Map进行查找的时间复杂度为O(1),
	 * 通过链表進行查找的複雜度为O(N)
	 */
    private Map<byte[], CodecBuffer> bufMap;
	
	/** 属于编解码的数据缓存 } */
	
    /**
	 * 对缓存进行初始化操作。
	 * @param bufferCount 设置缓存区数量
	 * @param bufSize 设置缓存区大小
	 */
    public synchronized void initBuffers(int bufferCount, int bufSize) {
        /* 每次初始化都应该先尝试释放内存 */
    	releaseBuffers();
    	
    	logd(String.format("initBuffers %d %d", bufferCount, bufSize));
    	
    	this.bufList = new LinkedList<CodecBuffer>();
        // Arrays do not override equals or hashCode, so this map matches byte[] keys by identity:
        // only the exact array a buffer owns finds it.
        this.bufMap = new HashMap<byte[], CodecBuffer>();
		for (int i = 0; i < bufferCount; ++i) {
			CodecBuffer buf = new CodecBuffer();
			buf.dirty = false;
			buf.bytebuf = ByteBuffer.allocate(bufSize); //申请内存其实在初始化的时候就搞了几个，一共使用的时候让id交错使用而已
			this.bufMap.put(buf.bytebuf.array(), buf);
			this.bufList.add(buf);
        }
		
		this.bufSize = bufSize;
		this.bufCount = bufferCount;
    }
	
	/**
	 * 释放所有缓存。
	 */
	public synchronized void releaseBuffers() {
		logd(String.format("releaseBuffers"));
		
		if (this.bufList != null) {
			// Buffers still held by callers drop out of the pool here; afterwards getOwner returns
			// null for them, so putting them back is silently ignored.
			this.bufList.clear();
		}
		
		if (this.bufMap != null) {
			this.bufMap.clear();
		}
		this.bufSize = 0;
		this.bufCount = 0;
	}
    
    /**
     * 将所有缓存清空，这会导致所有脏Buffer释放，开始干净的Buffer循环
     */
    public synchronized void clear() {
   		logd("clear");
    	
    	// Only the flags are reset and the list order is kept; buffers currently held by callers
    	// are not in the list and are unaffected.
    	for (CodecBuffer buf : this.bufList) {
    		buf.dirty = false;
    	}
    }
    
    /**
     * @return 最近刚使用的buffer，如果返回null说明没有脏buffer
     */
    public synchronized CodecBuffer getDirtyBuffer() {
		CodecBuffer dirty;
		dirty = this.bufList.peekLast();
		
		// Only the tail is checked, since dirty buffers are appended there. For example, with the
		// list [E, E, D1, D2] this pops D2, the buffer queued most recently.
		if (dirty != null && dirty.dirty) {
			/* 最后一个缓存是脏的，应该从链尾弹出
			 * 这里在确保有值的情况下使用pollLast, 避免每次都需要异常处理*/
			this.bufList.pollLast();
			logd("getDirtyBuffer returns " + dirty);
		}
		else {
			/* 最后一个缓存不是脏的，说明没有脏buffer*/
			logd("getDirtyBuffer returns null");
			dirty = null;
		}
    	
    	return dirty;
    }
    
    public synchronized void putEmptyBuffer(CodecBuffer buf) throws InvalidParameterException {
		logd("putEmptyBuffer " + buf);
    	if (buf == null) {
    		throw new InvalidParameterException();
    	}
   		// A buffer that this manager did not create, or one created before the last initBuffers or
   		// releaseBuffers, is ignored without error. The list accepts duplicates, so each buffer
   		// should be put back only once per take.
   		if (this.getOwner(buf.byteBuffer().array()) != null) {
   			buf.dirty = false;
   			this.bufList.addFirst(buf);
   		}
    }
    
    public synchronized CodecBuffer getEmptyBuffer() {
    	CodecBuffer buf;
		buf = this.bufList.peekFirst();
		
		// Only the head is checked, mirroring the tail check in getDirtyBuffer.
		if (buf != null && buf.dirty == false) {
			/* 第一个缓存没有脏标记，说明是空的，将其从链头弹出
			 * 这里在确保有值的情况下使用pollFirst, 避免每次都需要异常处理*/
			this.bufList.pollFirst();
			logd("getEmptyBuffer returns " + buf);
		}
		else {
			/* 第一个缓存有脏标记，说明没有空的buffer返回null */
			logd("getEmptyBuffer returns null");
			buf = null;
		}
    	
    	return buf;
    }
    
    public synchronized void putDirtyBuffer(CodecBuffer buf) throws InvalidParameterException {
		logd("putDirtyBuffer " + buf);
    	if (buf == null) {
    		throw new InvalidParameterException();
    	}
   		// The same ownership check as putEmptyBuffer; only known buffers are marked dirty and
   		// appended at the tail.
   		if (this.getOwner(buf.byteBuffer().array()) != null) {
   			buf.dirty = true;
   			this.bufList.addLast(buf);
   		}
    }
    
    /**
     * 如果有空的直接返回，否则丢弃最老的脏buffer后再取空buffer
     */
    public synchronized CodecBuffer forceGetEmptyBuffer() {
    	CodecBuffer buf;
    	buf = this.getEmptyBuffer();
    	if (buf == null) {
    		// discardOldestDirtyBuffer moves a dirty buffer to the head as clean, so the retry can
    		// fail only when the list is empty, meaning every buffer is out with callers.
    		this.discardOldestDirtyBuffer();
    		buf = this.getEmptyBuffer();
    	}
    	
    	return buf;
    }
    
    /**
     * 检查当前链尾节点是否为脏的
     * @return 有脏值返回true
     */
    public synchronized boolean hasDirtyBuffer() {
    	CodecBuffer buf;
		buf = this.bufList.peekLast();
		
		if (buf != null && buf.dirty) {
			/* 最后一个缓存是脏的 */
			return true;
		}
		else {
			/* 最后一个缓存不是脏的，说明没有脏buffer */
			return false;
		}
    }
    
    /**
     * 检查当前链头节点是否为空的
     * @return 有空值返回true
     */
    public synchronized boolean hasEmptyBuffer() {
    	CodecBuffer buf;
		buf = this.bufList.peekFirst();
		
		if (buf != null && buf.dirty == false) {
			/* 有第一个缓存没有脏标记，说明是空的于链头 */
			return true;
		}
		else {
			/* 第一个缓存有脏标记，说明没有空的buffer*/
			return false;
		}
    }
    
    /**
     * 将所有缓存链从头到尾扫一遍，将找到的第一个脏buffer标记为空
     * （并移动到链头），如果遍历完还未找到则，什么都不做。
     */
    public synchronized void discardOldestDirtyBuffer() {
    	CodecBuffer buf = null;
    	// Scanning from the head finds the dirty buffer queued earliest. For example, [E, D1, D2]
    	// becomes [D1, E, D2] with D1 marked clean.
    	for (Iterator<CodecBuffer> it = this.bufList.iterator(); it.hasNext(); ) {
    		CodecBuffer cur = it.next();
    		if (cur.dirty) {
    			buf = cur;
    			logd("discardOldestDirtyBuffer " + buf);
    			it.remove();
    			break;
    		}
    	}
    	
    	if (buf != null) {
    		buf.dirty = false;
    		this.bufList.addFirst(buf);
    	}
    }
    
    public synchronized int getBufferSize() {
    	return this.bufSize;
    }
    
    public synchronized int getBufferCount() {
    	return this.bufCount;
    }
    
    /**
     * 通过encodeInputBuffer所返回的ByteBuffer查找其所属的CodecBuffer
     * @param byteArr 通过MediaCodec.getInputBuffers()获得的ByteBuffer中的Byte数组
     */
    public synchronized CodecBuffer getOwner(byte[] byteArr) {
    	CodecBuffer buf;
    	if (this.bufMap == null) {
    		buf = null;
    	}
    	else {
    		// A different array with equal contents still returns null, because the lookup matches
    		// by identity.
    		buf = this.bufMap.get(byteArr);
    		if (buf == null) {
    			// logd drops these messages unless debug is on, but the dump loops below still run
    			// on every miss.
    			logd("getOwner returns null, byteArr="+ byteArr);
       			
    			logd("++++++++++++ Codec Buffers +++++++++++");
    			for (Map.Entry<byte[], CodecBuffer> e : this.bufMap.entrySet()) {
    				logd(String.format("cb=%s,byte[]=%s, dirty=%s", e.getValue().toString(), e.getValue().bytebuf.array(), e.getValue().dirty));
    			}
    			for (CodecBuffer cb : this.bufList) {
    				logd(String.format("cb=%s", cb));
    			}
    			logd("-------------------------------------");
    		}
    	}
        return buf;
    }
    
    /**
     * Messages reach Logcat only after enableDebug(true).
     */
    void logd(String msg) {
    	if (debug) {
    		Log.d(TAG, msg);
    	}
    }
}
