package com.lorlator.mobile.video.jitter;

import com.lorlator.mobile.video.codec.VideoFrame;

import java.util.LinkedList;

public interface IVideoJitterBuffer {
    /**
     * Push a video frame to this jitter buffer, with check
     *
     * @param video - video frame packet to be saved
     * @return weather the frame is added to the buffer
     */
    boolean push(final VideoFrame video);

    /**
     * Retrieves, but does not remove, the head of this buffer with
     * void of block
     *
     * @return the head of this buffer, or null if this list is empty
     */
    VideoJitterBuffer.Data poll();

    /**
     * Retrieves all of the elements in this buffer and put them into
     * the collection specified by the given {@code data} parameter.
     * The elements will be ordered by frame sequence number.
     *
     * @param collection the collection can hold all the elements in
     *                   this jitter buffer, if fail to provide, an
     *                   runtime exception will throw out.
     *                   To avoid useless extend the size of the
     *                   collection, caller need to call {@size}
     *                   method to make sure the space is enough.
     */
    void poll(LinkedList<VideoJitterBuffer.Data> collection);

    /**
     * setup a frame-drop listener
     */
    void setOnFrameDropListener(VideoJitterBuffer.OnFrameDropListener onFrameDrop);

    /**
     * return the current size of the buffer
     * @return the number of entities in the buffer
     */
    int size();

    /**
     * get discard frames count
     */
    int getDiscardCount();

    /**
     * calculate the current jitter length, seperates from above statistics
     * @return current jitter delay in milliseconds
     */
    int jitterLen();

    /**
     * data available notification
     */
    void setOnDataAvailableListener(VideoJitterBuffer.OnDataAvailable notify);

    /**
     * reset the last frame sequence number
     */
    void resetSeq();

    /**
     * get last accessed frame sequence number
     * @return last frame sequence number
     */
    int lastPlaySeq();

    /**
     * get average stuck millisecond from initialized
     * @return get average stuck millisecond
     */
    int getAvgStuckTime();
}
