package com.xiaomi.channel.ppl;

import com.xiaomi.channel.data.Attachment;

/**
 * One message row of the ppl chat (PPLComposeListItemLL.bind), read by MessageListAdapter from a
 * cursor over WifiMessage.Sms.PROJECTION.
 */
public class ComposeMessageEvent {

    /** The message's _id. */
    public long messageId;
    /** The message type (23 voice, 25 text, 26 tap text, 28 opening audio). */
    public int type;
    public String text;
    /** received_time. */
    public long time;
    /** "1" received, "0" sent, "2" a tip of neither side. */
    public String direction;
    /** outbound_status. */
    public int status;
    /** The buddy (sender_id). */
    public long buddyId;
    /** The opening audio (type 28), played as a wall audio. */
    public boolean isWall;
    /** Whether the row shows its time (more than five minutes after the row above). */
    public boolean showTime;
    /** Loaded on demand (MessageDatabase.getAttachment) when null. */
    public Attachment attachment;
}
