package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.widget.CursorAdapter;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.audio.AudioTalkMediaPlayer;
import com.xiaomi.channel.common.audio.MediaPlayerObserver;
import com.xiaomi.channel.common.audio.PlayerStatus;

/**
 * Base of the chat and group-chat message list adapters (MessageListAdapter, MucMsgListAdapter):
 * a CursorAdapter over the message rows that keeps the activity showing them, which the rows
 * (BaseMessageListItem) reach through it.
 */
public abstract class BaseMsgListAdapter extends CursorAdapter {

    /** The activity the list is shown in. */
    public Activity mActivity;

    public BaseMsgListAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    /** Whether the rows are group (muc) messages. */
    public abstract boolean isGroupMessage();

    /**
     * Handler of the rows (they post their UI work to it) and of the voice player's states: a failed
     * or finished clip goes on to the next queued voice message, and the rows are rebound so their
     * play buttons show the new state.
     */
    protected final Handler mMsgListItemHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj instanceof PlayerStatus) {
                PlayerStatus playerStatus = (PlayerStatus) msg.obj;
                // Type 0 is a playback error, type 3 the end of the clip.
                if (playerStatus.type == 0 && mActivity != null) {
                    Toast.makeText(mActivity, R.string.play_error, Toast.LENGTH_SHORT).show();
                }
                if (playerStatus.type == 0 || playerStatus.type == 3) {
                    if (hasNext()) {
                        playNext();
                    }
                }
                notifyDataSetChanged();
            }
        }
    };

    /** Observer handed to the voice player for this list's clips; the subclasses create it on mMsgListItemHandler. */
    protected MediaPlayerObserver mMediaPlayerObserver;

    public final MediaPlayerObserver getMediaPlayerObserver() {
        return mMediaPlayerObserver;
    }

    /** Queues a voice message; filePath may be null while the clip is still downloading. */
    public final void addToPlayList(long msgId, long attId, int messageType, String filePath,
            String targetAccount, boolean markAsHeard) {
        AudioTalkMediaPlayer.getInstance(mContext).addToPlayList(msgId, attId, messageType, filePath,
                targetAccount, mMediaPlayerObserver, markAsHeard);
    }

    public final void removeFromPlayList(long msgId) {
        AudioTalkMediaPlayer.getInstance(mContext).removeFromPlayList(msgId);
    }

    public final void clearPlayList() {
        AudioTalkMediaPlayer.getInstance(mContext).clearPlayList();
    }

    public final boolean hasNext() {
        return AudioTalkMediaPlayer.getInstance(mContext).hasNext();
    }

    public final void playNext() {
        AudioTalkMediaPlayer.getInstance(mContext).playNext();
    }

    public final void pausePlay() {
        AudioTalkMediaPlayer.getInstance(mContext).pause();
    }

    public final void resume() {
        AudioTalkMediaPlayer.getInstance(mContext).resume();
    }

    /** Called when the chat screen goes away: its queued voice messages are dropped. */
    public void onDestroy() {
        mMsgListItemHandler.removeCallbacksAndMessages(null);
        clearPlayList();
    }

    /** The kept bubble views of this list's rows, whose animated emojis the chat screen stops and resumes. */
    private final MessageViewCache mMessageViewCache = new MessageViewCache();

    public MessageViewCache getMessageViewCache() {
        return mMessageViewCache;
    }
}
