package com.lorlator.mobile.video.network.tcpfriendly.modified;

import com.lorlator.mobile.util.Log;

/**
 * 
 * LinkPacketRingBuffer class
 * This class saves packet information after a packet is sent,
 * in a ring buffer, so that it can be looked up by link sequence
 * and used to check whether a run of packets was sent at full speed.
 *
 */
public class LinkPacketRingBuffer {
    /**
     * Holds at most RING_BUFFER_SIZE-1 entries, since head equal to tail means empty.
     */
    public static int RING_BUFFER_SIZE = 10000;
    
    private SendWindowTcpFriendly.LinkSendInfo[] mRingBuffer = new SendWindowTcpFriendly.LinkSendInfo[RING_BUFFER_SIZE];
    
    private int mHead = 0;
    private int mTail = 0;
    private short mLastSeq = 0;
    
    private int next(int i) {
        return (i + 1) % RING_BUFFER_SIZE;
    }
    
    /**
     * Drops all entries by moving tail onto head.
     */
    private void clear() {
        mTail = mHead;
        mLastSeq = 0;
    }
    
    public void put(SendWindowTcpFriendly.LinkSendInfo sentInfo) {
        short newLinkSeq = sentInfo.sendSeq;
        
        // buffer not empty and sequence not contiguous: start over
        if (mHead != mTail) {
            // A gap or repeat in the 16-bit sequence empties the buffer, so stored entries are
            // always consecutive and index lookup by distance works.
            if ((newLinkSeq - mLastSeq + 65536) % 65536 != 1) {
                clear();
            }
        }
        
        mRingBuffer[mTail] = sentInfo;
        mTail = next(mTail);
        
        mLastSeq = sentInfo.sendSeq;
        // When full the oldest entry is overwritten by moving head forward.
        if (mTail == mHead) {
            mHead = next(mHead); // cover oldest
        }
        
        Log.d("yy-tcpfriendly", "put head=" + mHead + ",tail=" + mTail + ",seq=" + sentInfo.sendSeq);
    }
    
    public SendWindowTcpFriendly.LinkSendInfo getTail() {
        // mTail indexes the next free slot, so the newest entry is the one before it.
        return mHead == mTail ? null : mRingBuffer[(mTail - 1 + RING_BUFFER_SIZE) % RING_BUFFER_SIZE];
    }
    
    private int getIndex(int linkSeq) {
        // The casts to short match sendSeq, so sequences above 32767 compare as negative and both
        // sides wrap the same way.
        final int targetLinkSeq = (short)linkSeq;
        
        final int headLinkSeq = mRingBuffer[mHead].sendSeq;
        
        int maxResultIndex = (mTail - mHead + RING_BUFFER_SIZE) % RING_BUFFER_SIZE;
        int resultIndex = -1;
        
        // Distance from head, modulo 65536; it must be below the stored count to be found.
        int distance = (targetLinkSeq - headLinkSeq + 65536) % 65536;
        if (distance >= maxResultIndex) {
            Log.e("yy-tcpfriendly", "not found mHead=" + mHead + ",mTail=" + mTail
                    + ",headLinkSeq=" + headLinkSeq
                    + ",targetLinkSeq=" + targetLinkSeq);
        } else {
            // headLinkSeq + distance == targetLinkSeq
            resultIndex = (mHead + distance + RING_BUFFER_SIZE) % RING_BUFFER_SIZE;
        }
        return resultIndex;
    }
    
    /**
     * Both sequences must be stored; endSeq is expected at or after beginSeq, otherwise the loop
     * wraps past the tail.
     */
    public boolean isSendInFullSpeed(int beginSeq, int endSeq) {
        boolean canSendInFull = false;
        if (mHead == mTail) {
            // empty
        } else {
            int beginIndex = getIndex(beginSeq);
            int endIndex = getIndex(endSeq);
            if (beginIndex == -1 || endIndex == -1) {
                
            } else {
                int waitToSend = 0;
                
                // add beginIndex ~ (endIndex - 1)
                for (int i = beginIndex; i != endIndex; i = next(i)) {
                    waitToSend += mRingBuffer[i].waitToSend;
                }
                
                // add endIndex
                waitToSend += mRingBuffer[endIndex].waitToSend;
                
                // full speed if the time between the first and last send is no more than the summed wait times
                int timeInterval = (int)(mRingBuffer[endIndex].sendTime - mRingBuffer[beginIndex].sendTime);
                
                Log.d("yy-tcpfriendly", "isSendInFullSpeed interval=" + timeInterval
                        + ",sum=" + waitToSend + ",beginSeq=" + beginSeq
                        + ",endSeq=" + endSeq);
                
                // Full speed if the sends spanned no more time than the summed wait times.
                if (timeInterval <= waitToSend) {
                    canSendInFull = true;
                }
            }
        }
        
        return canSendInFull;
    }

    public SendWindowTcpFriendly.LinkSendInfo get(int linkSendSeq) {
        SendWindowTcpFriendly.LinkSendInfo result = null;
        if (mHead == mTail) {
            // empty
            Log.d("yy-tcpfriendly", "empty!!!");
        } else {
            int resultIndex = getIndex(linkSendSeq);
            if (resultIndex != -1) {
                result = mRingBuffer[resultIndex];
            }
        }
        return result;
    }
}
