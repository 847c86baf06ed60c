/*
 * Holds one slot per listener type and routes a subclass's playback events to whichever listeners
 * are registered. Callers register listeners through the final setters, and subclasses report
 * events through the protected notify methods. Each notify method does nothing, or returns false,
 * when its listener is null. reset() clears every slot, so events raised after it reach no one
 * until listeners are set again.
 */
package com.mi.live.engine.player3;

public abstract class BasePlayer implements MediaPlayer {

    private MediaPlayer.PreparedListener preparedListener;

    private MediaPlayer.CompletionListener completionListener;

    private MediaPlayer.PlaybackMarker playbackMarker;

    private MediaPlayer.SeekCompleteListener seekCompleteListener;

    private MediaPlayer.VideoSizeListener videoSizeListener;

    private MediaPlayer.ErrorListener errorListener;

    private MediaPlayer.InfoListener infoListener;

    public final void setPreparedListener(PreparedListener listener) {
        this.preparedListener = listener;
    }

    public final void setCompletionListener(CompletionListener listener) {
        this.completionListener = listener;
    }

    public final void setSeekCompleteListener(SeekCompleteListener listener) {
        this.seekCompleteListener = listener;
    }

    public final void setVideoSizeListener(VideoSizeListener listener) {
        this.videoSizeListener = listener;
    }

    public final void setErrorListener(ErrorListener listener) {
        this.errorListener = listener;
    }

    public final void setInfoListener(InfoListener listener) {
        this.infoListener = listener;
    }

    /**
     * Subclasses that override reset should call this as well, or the old listeners stay attached
     * and keep receiving events.
     */
    public void reset() {
        preparedListener = null;

        playbackMarker = null;

        completionListener = null;

        seekCompleteListener = null;

        videoSizeListener = null;

        errorListener = null;

        infoListener = null;
    }

    protected final void notifyPrepared() {
        if (preparedListener != null) {
            preparedListener.onPrepared(this);
        }
    }

    protected final void notifyCompletion() {
        if (completionListener != null) {
            completionListener.onCompletion(this);
        }
    }

    protected final void notifySeekComplete() {
        if (seekCompleteListener != null) {
            seekCompleteListener.onSeekComplete(this);
        }
    }

    protected final void notifyVideoSizeChanged(int width, int height, int sar_num, int sar_den) {
        if (videoSizeListener != null) {
            videoSizeListener.onVideoSizeChanged(this, width, height, sar_num, sar_den);
        }
    }

    /**
     * Short-circuits, so the result is false with no listener registered and otherwise whatever
     * the listener returns; notifyInfo below works the same way.
     */
    protected final boolean notifyError(int what, int extra) {
        return errorListener != null && errorListener.onError(this, what, extra);
    }

    protected final boolean notifyInfo(int what, int extra) {
        return infoListener != null && infoListener.onInfo(this, what, extra);
    }
}
