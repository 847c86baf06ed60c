package com.lorlator.mobile.video.mem;

import java.nio.ByteBuffer;

/**
 * Obtains, references and recycles ByteBuffers, and resets the whole allocator.
 */
public interface IAllocator {
	void reset();
	ByteBuffer obtain();
	ByteBuffer reference(ByteBuffer buf);
	boolean recycle(ByteBuffer buf);
}
