package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.widget.CursorAdapter;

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
}
