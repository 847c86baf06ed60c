/*
 * A process-wide pool of raw frame buffers passed between a decoder and a display consumer. The
 * decoder takes an empty buffer with getBufferForDecoding, fills it and hands it on with
 * putBufferForDisplaying, which marks it dirty. The display takes a dirty buffer with
 * getBufferForDisplaying and returns it with putBufferForDecoding, which marks it empty again.
 * Returned buffers are matched to their pool entry by their backing array.
 */
package com.lorlator.mobile.videosdk;

import com.lorlator.mobile.video.codec.CodecBufferManager;

import java.nio.ByteBuffer;

public class RawVideoMemory {

    private CodecBufferManager codecBufMgr;

    ////////////////////  部分变量用于客户端解码  /////////////////////////////////////////////
    private static final int BUF_COUNT = 3;

    /**
     * Created eagerly and reached through inst().
     */
    private static final RawVideoMemory gBuffer = new RawVideoMemory();

    private RawVideoMemory() {
        codecBufMgr = new CodecBufferManager();
        codecBufMgr.enableDebug(false);
    }

    // decoding use
    public synchronized ByteBuffer getBufferForDecoding(int bufSize) {
        // Any change in the requested size reallocates all BUF_COUNT buffers at the new size.
        if ( codecBufMgr.getBufferSize() != bufSize ) {
            codecBufMgr.initBuffers(BUF_COUNT, bufSize);
        }
        CodecBufferManager.CodecBuffer codecBuf = codecBufMgr.forceGetEmptyBuffer();
        if ( codecBuf == null ) {
            // 没有可用的buffer
            return null;
        }
        return codecBuf.byteBuffer();
    }

    // decoding use
    public synchronized void putBufferForDisplaying(ByteBuffer buf) {
        // The buffer must expose a backing array; a buffer the manager does not own is ignored.
        CodecBufferManager.CodecBuffer codecBuf = codecBufMgr.getOwner(buf.array());
        if ( codecBuf != null ) {
            codecBufMgr.putDirtyBuffer(codecBuf);
        }
    }

    // display use, 此方法没有加锁
    public ByteBuffer getBufferForDisplaying() {
        CodecBufferManager.CodecBuffer codecBuf = codecBufMgr.getDirtyBuffer();
        if ( codecBuf == null ) {
            return null;
        }
        return codecBuf.byteBuffer();
    }

    // display use
    // 这个函数可能会被多个线程调用，保护一下
    public synchronized void putBufferForDecoding(ByteBuffer buf) {
        CodecBufferManager.CodecBuffer codecBuf = codecBufMgr.getOwner(buf.array());
        if ( codecBuf != null ) {
            codecBufMgr.putEmptyBuffer(codecBuf);
        }
    }

    public static RawVideoMemory inst() {
        return gBuffer;
    }

    /**
     * Frees the pooled buffers; the singleton itself stays in place for later use.
     */
    public void release() {
        codecBufMgr.releaseBuffers();
    }
}
