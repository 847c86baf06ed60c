/*
 * Keeps the latest raw video frame in a pair of byte arrays shared process-wide through inst().
 * pushData copies each frame into one slot and makes it the readable one. popData returns that
 * slot's own array and marks it in use until finishedReading clears the mark, so later pushes
 * write around it.
 */
package com.duowan.mobile.xiaomi.videosdk;

import com.duowan.mobile.util.Logger;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class RawVideoMemory {

    private int mBufSize;
    private byte[][] mRawBuffer;
    private static final int BUF_COUNT = 2;
    private int mReadIndex;
    private int mWriteIndex;
    /**
     * Volatile because finishedReading clears it without the lock that pushData holds when reading
     * it.
     */
    private volatile int mLastReadIndex;
  private static final RawVideoMemory gBuffer;

    static {
      gBuffer = new RawVideoMemory();
    }

    private RawVideoMemory() {
        reset();
    }

    public static RawVideoMemory inst() {
        return gBuffer;
    }

    public void finishedReading() {
        mLastReadIndex = -1;
    }
    
    public synchronized byte[] popData() {
        byte[] buf;
        // The index is -1 before the first push and after release, so null is returned.
        if (mReadIndex >= 0 && mReadIndex < BUF_COUNT) {
            mLastReadIndex = mReadIndex;
          buf = mRawBuffer[mReadIndex];
        } else {
          buf = null;
        }
        return buf;
    }

    public synchronized void pushData(ByteBuffer byteBuffer) {
        // A size of -1 from reset or release never equals a limit, so the first push after either
        // always allocates.
        if (byteBuffer.limit() != mBufSize) {
            Logger.info("yy-memory",
                    "[RawVideoMemory]size changed: new=" + byteBuffer.limit() + ", old=" + mBufSize);
          mBufSize = byteBuffer.limit();
          mRawBuffer = new byte[BUF_COUNT][mBufSize];
        }

        // do not overwrite the buffer that is still being read
        if (mWriteIndex == mLastReadIndex) {
          // With two slots this picks the other one: writing slot 1 while slot 1 is read gives
          // (1+2-1)%2 = 0.
          mWriteIndex = (mWriteIndex + BUF_COUNT - 1) % BUF_COUNT;
        }

        ((Buffer) byteBuffer).rewind();
        byteBuffer.get(mRawBuffer[mWriteIndex]);

        mReadIndex = mWriteIndex;
        mWriteIndex = (mWriteIndex + 1) % BUF_COUNT;

    }

    public synchronized void release() {
      mBufSize = -1;
      mRawBuffer = null;
      mReadIndex = -1;
    }

    public void reset() {
      mBufSize = -1;
        if (mRawBuffer != null) {
            for (byte[] buf : mRawBuffer) {
                Arrays.fill(buf, (byte) 0);
            }
        }
        mReadIndex = -1;
        mWriteIndex = 0;
        mLastReadIndex = -1;
    }
}
