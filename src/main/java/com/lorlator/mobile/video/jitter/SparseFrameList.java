/*
 * Keeps video frames sorted by frame sequence in a linked list, allowing gaps, and bounds it by
 * comparing the frame count plus a new frame's sequence gap against the capacity. Frames inside
 * the current range are inserted in order or replace one with the same sequence, earlier frames
 * are taken only if they fit, and later frames evict from the head. Every frame removed other than
 * by poll goes to the drop listener when one is set, and a count of type-1 frames is kept in step.
 * The class has no locking of its own.
 */
package com.lorlator.mobile.video.jitter;

import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.video.codec.VideoFrame;

import java.util.LinkedList;

public class SparseFrameList implements IFrameList {

    private final int kCapacity;
    private final LinkedList<VideoFrame> mFrameTable;
    private int mIFrameCount;

    /**
     * Sequences of the head and tail frames; put compares each new frame against this range.
     */
    private int mSeqStart;
    private int mSeqEnd;

    private VideoJitterBuffer.OnFrameDropListener mOnFrameDropListener;

    public SparseFrameList(final int capacity) {
        kCapacity = capacity;
        mFrameTable = new LinkedList<VideoFrame>();
        mOnFrameDropListener = null;
        mSeqStart = mSeqEnd;
        mIFrameCount = 0;
    }

    @Override
    public boolean put(VideoFrame frame) {
        boolean insert = true;
        final int len = mFrameTable.size();
        if (len == 0) {
            mFrameTable.add(frame);
            mSeqStart = mSeqEnd = frame.frameSeq;
            if (frame.frameType == 1) {
                mIFrameCount++;
            }
        } else {
            final int newSeq = frame.frameSeq;
            if (newSeq >= mSeqStart && newSeq <= mSeqEnd) {
                int t = findSeqIndex(newSeq);
                putAt(t, frame);
            } else if (newSeq < mSeqStart) {
                final int de = mSeqStart - newSeq;
                if (len + de > kCapacity) {
                    insert = false;
                    if (mOnFrameDropListener != null) {
                        mOnFrameDropListener.onDrop(frame);
                    }
                } else {
                    putAt(0, frame);
                    mSeqStart = newSeq;
                }
            } else if (newSeq > mSeqEnd) {
                final int ie = newSeq - mSeqEnd;
                if (len + ie > kCapacity) {
                    if (ie > kCapacity) {
                        reset();
                    } else {
                        final int total = len + ie;
                        final int drop = total - kCapacity;
                        final int seqEdge = mSeqStart + drop;
                        // Evicts from the head, reporting each frame, and stops early after
                        // removing one whose sequence is beyond mSeqStart + drop (13 in the
                        // example).
                        for (int i = 0; i < drop; i++) {
                            final VideoFrame remove = mFrameTable.removeFirst();
                            final int removeSeq = remove.frameSeq;
                            if (mOnFrameDropListener != null) {
                                mOnFrameDropListener.onDrop(remove);
                            }
                            if (remove.frameType == 1) {
                                mIFrameCount--;
                            }
                            if (removeSeq > seqEdge) {
                                break;
                            }
                        }
                    }
                }
                mFrameTable.add(frame);
                // The head may have changed through eviction or reset, so mSeqStart is re-read.
                mSeqStart = mFrameTable.getFirst().frameSeq;
                mSeqEnd = frame.frameSeq;
                if (frame.frameType == 1) {
                    mIFrameCount++;
                }
            } else {
                insert = false;
            }
        }
        return insert;
    }

    @Override
    public VideoFrame poll(boolean remove) {
        if (!remove) {
            return mFrameTable.peek();
        }
        final VideoFrame frame = mFrameTable.poll();
        if (frame != null && frame.frameType == 1) {
            mIFrameCount--;
        }
        if (!mFrameTable.isEmpty()) {
            mSeqStart = mFrameTable.getFirst().frameSeq;
        }
        return frame;
    }

    @Override
    public int getEffSize() {
        return mFrameTable.size();
    }

    @Override
    public void setOnFrameDropListener(final VideoJitterBuffer.OnFrameDropListener onFrameDrop) {
        mOnFrameDropListener = onFrameDrop;
    }

    @Override
    public int getIFrameCount() {
        return mIFrameCount;
    }

    @Override
    public VideoFrame peekToIFrame() {
        assert (mIFrameCount > 0);
        VideoFrame frame = mFrameTable.peek();
        while (frame != null && frame.frameType != 1) {
            if (frame != null && mOnFrameDropListener != null) {
                mOnFrameDropListener.onDrop(frame);
            }
            mFrameTable.removeFirst();
            frame = mFrameTable.peek();
        }
        if (frame != null) {
            mSeqStart = frame.frameSeq;
        }
        Log.i("yy-jitter", "jump to IFrame frameseq " + frame.frameSeq);
        return frame;
    }

    @Override
    public VideoFrame tail() {
        return !mFrameTable.isEmpty() ? mFrameTable.getLast() : null;
    }

    @Override
    public VideoFrame getNextPlayFrame(int index) {
        if (index >= 0 && index < mFrameTable.size()) {
            return mFrameTable.get(index);
        }
        return null;
    }

    /**
     * Linear scan for the first frame whose sequence is at or above seq; -1 if there is none.
     */
    private int findSeqIndex(int seq) {
        int index = -1;
        int s = mFrameTable.size();
        for (int i = 0; i < s; ++i) {
            final VideoFrame f = mFrameTable.get(i);
            if (f.frameSeq >= seq) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * A frame with the same sequence at t is replaced, reported and taken off the type-1 count;
     * otherwise the new frame is inserted before t, keeping sequence order.
     */
    private void putAt(int t, VideoFrame frame) {
        VideoFrame dropFrame = mFrameTable.get(t);
        if (dropFrame.frameSeq == frame.frameSeq) {
            if (mOnFrameDropListener != null) {
                mOnFrameDropListener.onDrop(dropFrame);
            }

            if (dropFrame.frameType == 1) {
                mIFrameCount--;
            }
            mFrameTable.set(t, frame);
        } else {
            mFrameTable.add(t, frame);
        }
        if (frame.frameType == 1) {
            mIFrameCount++;
        }
    }

    /**
     * Reports every held frame as dropped before clearing.
     */
    private void reset() {
        if (mOnFrameDropListener != null) {
            for (VideoFrame frame : mFrameTable) {
                mOnFrameDropListener.onDrop(frame);
            }
        }
        mFrameTable.clear();
        mIFrameCount = 0;
        mSeqEnd = mSeqStart = 0;
    }

}
