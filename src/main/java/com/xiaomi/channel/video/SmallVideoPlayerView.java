/*
 * Wraps the base video player view so that load, prepare, completion and error events are
 * forwarded to one optional PlayerCallBack after the base class handles each. start, pause and
 * stop drive the inherited mVideoPlayerPresenter directly, and completion also clears the play
 * button's selected state.
 */
package com.xiaomi.channel.video;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;

import com.base.log.MyLog;

public class SmallVideoPlayerView extends BaseVideoPlayerView {
    /**
     * Single listener that setPlayerCallBack replaces; null means no forwarding, and each
     * forwarding method checks for null first.
     */
    PlayerCallBack mCallBack;

    public SmallVideoPlayerView(Context context) {
        this(context, null);
    }

    public SmallVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface PlayerCallBack{
         void onLoad();
         void onPrepared();
         void onCompleted();
         void onError(int errorCode);
    }
    public void setPlayerCallBack(PlayerCallBack cb){
        mCallBack = cb;
    }

    @Override
    public void onLoad() {
        super.onLoad();
        if(mCallBack != null){
            mCallBack.onLoad();
        }
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        if(mCallBack != null){
            mCallBack.onPrepared();
        }
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        // Runs before the callback, so the listener sees the play button already deselected.
        setPlayBtnSelected(false);
        if(mCallBack != null){
            mCallBack.onCompleted();
        }
    }

    @Override
    public void onError(int errorCode) {
        super.onError(errorCode);
        if(mCallBack != null){
            mCallBack.onError(errorCode);
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        super.onBufferingUpdate(percent);
    }

    @Override
    public void onInfo(int percent) {
        super.onInfo(percent);
    }
    @Override
    public void onInfo(Message msg) {
        super.onInfo(msg);
    }

    @Override
    public void onSeekComplete() {
        super.onSeekComplete();
    }

    @Override
    public void requestOrientation(int orientation) {
        super.requestOrientation(orientation);
    }

    public void start(){
        mVideoPlayerPresenter.start();
    }
    @Override
    public void pause() {
        MyLog.d("BaseVideoPlayerView", "pause "+ mVideoPlayerPresenter.isIdle());
        // The idle flag is read before pause() is called, so mIsPrePause holds the presenter state
        // from before this pause.
        mIsPrePause = mVideoPlayerPresenter.isIdle();
        mVideoPlayerPresenter.pause();
    }

    @Override
        public void stop(){
        MyLog.d("BaseVideoPlayerView", "destroy");
        // Stopping destroys the presenter instead of pausing it.
        mVideoPlayerPresenter.destroy();
    }

    /**
     * Empty body, so any call to hide the seek bar after a delay does nothing in this view.
     */
    @Override
    protected void delayHideSeekBar(long duration) {
    }
}
