package com.xiaomi.channel.audio;

import android.content.Context;
import android.os.Handler;

import com.xiaomi.channel.common.audio.TouchableXMAudioRecord;
import com.xiaomi.channel.data.BuddyEntry;

/**
 * Press-to-talk voice note recorder of the private-message (sixin) chat screen, built on the app's
 * TouchableXMAudioRecord: the screen hands it its touch events, answers the recorder callbacks in its
 * subclass and sends the finished file itself. Written from its caller
 * com.xiaomi.channel.sixin.SixinComposeActivity (its nested SixinMessageAudioRecord, the constructor
 * with the chat partner, onRecordInitializationSucceed and setCancelled) and from the sibling
 * recorders MLAudioRecord and AudioRecordController (time limit, cancel flag).
 */
public abstract class SixinAudioRecord extends TouchableXMAudioRecord {
    /** One minute, as in MLAudioRecord. */
    private static final int DEFAULT_TIME_LIMIT = 60 * 1000;

    /** The chat partner the recording is for. */
    protected final BuddyEntry mBuddyEntry;

    private boolean mIsCancelled = false;

    public SixinAudioRecord(Context context, Handler handler, BuddyEntry buddyEntry) {
        super(context, DEFAULT_TIME_LIMIT, handler);
        mBuddyEntry = buddyEntry;
    }

    /** A new recording has started: it is not cancelled until the finger is let go in the cancel area. */
    @Override
    public void onRecordInitializationSucceed() {
        mIsCancelled = false;
    }

    /** Whether the recording, when it ends, is dropped (the finger was let go in the cancel area). */
    public void setCancelled(boolean isCancelled) {
        mIsCancelled = isCancelled;
    }

    /** Ends a running recording; it is dropped when asked to or when set cancelled, else kept. */
    @Override
    public void endRecord(boolean cancel) {
        super.endRecord(cancel || mIsCancelled);
    }
}
