package com.xiaomi.channel.common.network;

/**
 * What a "send to chat" carries: for a wall item the text, its author (jid and name), the item id
 * and, for an attachment, a local path or the image / audio url; for a message sent again
 * (PPLComposeActivity's resend dialog) the label the user picked.
 */
public class SendOptions {
    /** 1 is a wall item. */
    public int type;
    public String content;
    /** Jid and display name of the item's author. */
    public String jid;
    public String name;
    /** Id of the wall item (the main wall list). */
    public String wallId;
    /** Id of the wall item (the personal wall list). */
    public String id;
    public String localPath;
    public String imageUrl;
    public String audioUrl;
    /** The label picked for the message (from send_text_message_label). */
    public String label;
}
