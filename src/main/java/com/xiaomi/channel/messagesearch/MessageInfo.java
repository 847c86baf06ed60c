/*
 * Extends MessageData with a multiSenderId read from cursor column 7, marking a message as
 * multi-send by that id.
 */
package com.xiaomi.channel.messagesearch;

import android.database.Cursor;
import android.text.TextUtils;

import com.xiaomi.channel.data.MessageData;

import java.io.Serializable;

public class MessageInfo extends MessageData implements Serializable {
    private static final long serialVersionUID = 6364397700762333153L;

    public String multiSenderId;

    public MessageInfo(final Cursor cursor) {
        super(cursor);
        multiSenderId = cursor.getString(7);
    }

    public boolean isMultiSend() {
        // Null, empty or "0" (after trimming) mean not multi-send; " 0 " gives false, "12" gives
        // true.
        if (multiSenderId == null || TextUtils.isEmpty(multiSenderId) || multiSenderId.trim().equals("0")) {
            return false;
        }
        return true;
    }
}
