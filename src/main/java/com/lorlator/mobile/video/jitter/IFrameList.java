package com.lorlator.mobile.video.jitter;

import com.lorlator.mobile.video.codec.VideoFrame;

/**
 *
 * imp assumed one play-loop will consume some frames in order to drop them,
 * and push will be invoke from another thread, that's mean, a synchronization
 * is required,so only one of them can access the inner method at any time
 *
 */
public interface IFrameList {
    /**
     * try to push a frame into list
     *
     * @param frame to be push into list
     * @return weather push this one successfully
     */
    boolean put(final VideoFrame frame);

    /**
     * Retrieve and removes the head of this queue,
     * or returns null if this queue is empty.
     *
     * @param remove remove the frame after poll from list
     * @return according the parameter {@code remove}, this method
     * will remove the head of the list.
     */
    VideoFrame poll(boolean remove);

    /**
     * get current effective video frame in the list, make sure this method
     * is thread safe with other read-only method
     *
     * @return an integer represent the number of frames in the list
     */
    int getEffSize();

    /**
     * setup a frame-drop listener
     */
    void setOnFrameDropListener(VideoJitterBuffer.OnFrameDropListener onFrameDrop);

    /**
     * get the I-Frame count in the list, make sure it's thread safe with other read-only method
     *
     * @return number of I-Frame in the list
     */
    int getIFrameCount();

    /**
     * jump to the top-most I-frame and return the frame
     */
    VideoFrame peekToIFrame();

    /**
     * get current tail of the list
     * @return tail of the list or null if contains no items
     */
    VideoFrame tail();

    /**
     * visit Nth frame(0 base) in this list without changing the list storage
     * @return nth frame (if there is)
     * else still return null, make sure the method is thread-safe
     */
    VideoFrame getNextPlayFrame(int index);
}
