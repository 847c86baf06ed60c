/*
 * Holds one chat message as a Serializable record. It can be built from a database row whose
 * columns follow a fixed positional order, from explicit fields for a new message, or from a short
 * set of fields for batch sending. The first two generate a fresh id through
 * ChannelApplication.generateNewId, while the third takes the id as given.
 */
package com.xiaomi.channel.data;

import android.database.Cursor;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.caches.BuddyCache;
import com.base.app.GlobalData;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MessageData implements Serializable {
    /**
     * A fixed serialVersionUID keeps previously serialized instances readable as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 5183393765685091758L;
    protected long id;
    public String body;
    public boolean isInbound;
    public boolean isRead;
    public int outboundStatus;
    public long sentTime;
    public long receivedTime;
    public long senderId;
    public long multiSenderId;
    public String senderSmsId;
    public String senderDeviceId;
    public int type;
    public long openAppId;
    public long remindId;
    public String seq;
    public String fseq;
    public Attachment attachment;
    public int sourceType;
    public String ext;
    public String buddyAccount;
    public boolean isBatchMsg = false;
    public int sendSuccessNum = 0;
    /**
     * Wrapped by Collections.synchronizedSet, so single add or remove calls from several threads
     * are serialized; iterating still needs a lock on the set.
     */
    public Set<String> sendMember =  Collections.synchronizedSet(new HashSet<String>());

    public MessageData(Cursor cursor) {
        // Columns are read by position, 0 to 7 and 9 to 19, so the query's projection must keep
        // this order. Column 8 is not read, and the id is generated afresh instead.
        this.body = cursor.getString(0);
        // Any non-zero int counts as true, for isInbound and isRead alike.
        this.isInbound = cursor.getInt(1) !=0 ? true : false;
        this.isRead = cursor.getInt(2) !=0 ? true : false;
        this.outboundStatus = cursor.getInt(3);
        this.receivedTime = cursor.getLong(4);
        this.senderId = cursor.getLong(5);
        this.sentTime = cursor.getLong(6);
        this.multiSenderId = cursor.getLong(7);
        this.id = ChannelApplication.generateNewId(GlobalData.app());
        this.type = cursor.getInt(9);
        this.openAppId = cursor.getLong(10);
        this.remindId = cursor.getLong(11);
        this.seq = cursor.getString(12);
        this.senderSmsId = cursor.getString(13);
        this.ext = cursor.getString(14);
        this.senderDeviceId = cursor.getString(15);
        this.fseq = cursor.getString(16);
        // The attachment is rebuilt from its stored string form by
        // Attachment.getAttachmentFromString.
        this.attachment = Attachment.getAttachmentFromString(cursor.getString(17));
        this.sourceType = cursor.getInt(18);
        this.buddyAccount = cursor.getString(19);
    }

    public MessageData(String body, boolean isInbound, boolean isRead, int outboundStatus, long sentTime,
                       long receivedTime, long senderId, String senderSmsId, long multiSenderId, int type, Attachment attachment,
                       long openAppId, long remindId, String senderDeviceId, String ext, String buddyAccount) {
        this.id = ChannelApplication.generateNewId(GlobalData.app());
        this.body = body;
        this.isInbound = isInbound;
        this.isRead = isRead;
        this.outboundStatus = outboundStatus;
        this.sentTime = sentTime;
        this.receivedTime = receivedTime;
        this.senderId = senderId;
        this.senderSmsId =senderSmsId;
        this.multiSenderId = multiSenderId;
        this.type = type;
        this.attachment = attachment;
        this.openAppId = openAppId;
        this.remindId = remindId;
        this.senderDeviceId = senderDeviceId;
        this.ext = ext;
        this.buddyAccount = buddyAccount;
        // A new message gets seq "9223372036854775807", the string of Long.MAX_VALUE; fseq is left
        // null.
        this.seq = String.valueOf(Long.MAX_VALUE);

        // sourceType becomes 2 when BuddyCache marks the sender as VIP; otherwise it keeps its
        // default of 0.
        if (BuddyCache.isVip(senderId)) {
            this.sourceType = 2;
        }
    }

    // 构造函数
    public MessageData(String msgBody,long id, Attachment attachment,int msgType,String batchId) {
        // The id is taken as given, not generated, and batchId is kept in senderDeviceId; every
        // other field keeps its default.
        this.id = id;
        this.body = msgBody;
        this.type = msgType;
        this.senderDeviceId = batchId;
        this.attachment = attachment;
    }


    public long getId() { return this.id;}

}
