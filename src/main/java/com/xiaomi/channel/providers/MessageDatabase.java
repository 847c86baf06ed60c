/*
 * Static helpers that read and write chat messages through a content provider: message rows live
 * under CONTENT_URI and attachment rows under ATTACHMENT_URI. Writers turn MessageData or
 * MucMessage objects into ContentValues and insert or update rows. Readers query with
 * SMS_PROJECTION and rebuild objects by the fixed *_INDEX positions, or by column name for
 * attachments. Many writers then refresh shared state kept elsewhere: the thread summary
 * (WifiMessage.Threads), the conversation list cache, the buddy's last_send_message_ts, the
 * sending-message cache and the attachment cache. Outbound status only moves upward in the 0..4
 * range, and a sent_time of Long.MAX_VALUE is a placeholder that the first status change replaces.
 */
package com.xiaomi.channel.providers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.caches.SendingMsgCache;
import com.xiaomi.channel.client.MLServiceClient;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.base.log.MyLog;
import com.xiaomi.channel.dao.CardDao;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.MessageData;
import com.xiaomi.channel.common.data.MucMember;
import com.xiaomi.channel.data.MucMessage;
import com.xiaomi.channel.messagesearch.MessageInfo;
import com.xiaomi.channel.ui.MessageItem;
import com.xiaomi.channel.ui.muc.MucMemberCache;
import com.xiaomi.channel.ui.muc.MucMessageCache;
import com.xiaomi.channel.ui.muc.MucMessageProcessor;
import com.xiaomi.channel.util.AttachmentUtil;
import com.xiaomi.channel.webservice.AttachmentManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Every member is static, so the class is used without instances. It inherits the message column
 * holder from WifiMessage and implements its attachment column interface.
 */
public class MessageDatabase extends WifiMessage.SmsColumns implements WifiMessage.AttachmentColumns {

    private final static String TAG = "MessageDatabase";

    /**
     * Message table URI. Every query, insert, update and delete on messages in this class goes
     * through it.
     */
    public static final Uri CONTENT_URI = SmsContentProvider.SMS_CONTENT_URI;
    /**
     * Attachment table URI. Rows here are keyed by their own _id and point back to a message
     * through ext_id.
     */
    public static final Uri ATTACHMENT_URI = SmsContentProvider.ATTACHMENT_CONTENT_URI;

    /**
     * Column order is part of the contract: each *_INDEX constant below is a position in this
     * array. For example "_id" is the ninth entry, so ID_INDEX is 8. To add a column, append it
     * and add a matching index. Inserting one in the middle would shift every later index and
     * break each cursor reader here.
     */
    public static final String[] SMS_PROJECTION = new String[] {
            "body",
            "is_inbound",
            "is_read",
            "outbound_status",
            "received_time",
            "sender_id",
            "sent_time",
            "multi_sender_id",
            "_id",
            "type",
            "application_mes_id",
            "remind_mes_id",
            "server_seq",
            "sender_sms_id",
            "ext",
            "sender_device_id",
            "fseq",
            "attachment_ext",
            "source_type",
            "buddy_account"
    };

    public static final String[] READ_PROJECTION = new String[] {
        "_id",
        "is_read"
    };

    /**
     * These positions hold only for cursors queried with SMS_PROJECTION. Queries with their own
     * projection, such as getMessageStatus, read by their own column positions instead.
     */
    public static final int BODY_INDEX = 0;
    public static final int IS_INBOUND_INDEX = 1;
    public static final int IS_READ_INDEX = 2;
    public static final int OUTBOUND_STATUS_INDEX = 3;
    public static final int RECEIVED_TIME_INDEX = 4;

    /**
     * Although deprecated, this index is still read by both MUC cursor mappers to get the row's
     * sender_id.
     */
    @Deprecated
    public static final int SENDER_ID_INDEX = 5;
    public static final int SENT_TIME_INDEX = 6;
    public static final int MULTI_SENDER_ID_INDEX = 7;
    public static final int ID_INDEX = 8;
    public static final int TYPE_INDEX = 9;
    public static final int APP_MSG_INDEX = 10;
    public static final int REMIND_MES_ID_INDEX = 11;
    public static final int SERVER_SEQ_INDEX = 12;
    public static final int SENDER_SMS_ID_INDEX = 13;
    public static final int EXTENSION_INDEX = 14;
    public static final int SENDER_DEVICE_ID_INDEX = 15;
    public static final int FSEQ_INDEX = 16;
    public static final int ATTACHMENT_INDEX = 17;
    public static final int SOURCE_TYPE_INDEX = 18;
    public static final int BUDDY_ACCOUNT_INDEX = 19;

    /**
     * Values stored in is_read for incoming messages.
     */
    public static final int INBOUND_STATUS_UNREAD = 0;
    public static final int INBOUND_STATUS_READ = 1;

    /**
     * Outbound statuses are ordered. The status-change methods lean on that order and only move a
     * message forward within 0..4. Values above OUTBOUND_STATUS_READ (antispam, SIM statuses,
     * draft) skip that guard.
     */
    public static final int OUTBOUND_STATUS_NOT_SET = 0;
    public static final int OUTBOUND_STATUS_UNSENT = 1;
    public static final int OUTBOUND_STATUS_SENT = 2;
    public static final int OUTBOUND_STATUS_RECEIVED = 3;
    public static final int OUTBOUND_STATUS_READ = 4;
    public static final int OUTBOUND_STATUS_ANTISPAM = 6;
    /**
     * Draft rows carry this status. Most reader queries drop them with outbound_status<>100.
     */
    public static final int OUTBOUND_STATUS_DRAFT = 100;

    /*
     * outbound statuses of messages sent as SIM SMS
     */
    static final int OUTBOUND_STATUS_SIM_UNSENT = 11;
    /**
     * SIM statuses are package-private except the failure code, which is public.
     */
    static final int OUTBOUND_STATUS_SIM_RESEND = 12;
    static final int OUTBOUND_STATUS_SIM_SENT = 13;
    public static final int OUTBOUND_STATUS_SIM_FAILED = 14;

    /**
     * Maps a status to a localized label from resources. The switch has no case for NOT_SET,
     * ANTISPAM or any other unlisted value, so those return null and callers must handle null.
     */
    public static String getDeliveryStatusString(int status, Context context) {
        String retString = null;
        switch (status) {
            case OUTBOUND_STATUS_UNSENT:
                retString = context.getString(R.string.unsent);
                break;
            case OUTBOUND_STATUS_SENT:
                retString = context.getString(R.string.sent);
                break;
            case OUTBOUND_STATUS_RECEIVED:
                retString = context.getString(R.string.received);
                break;
            case OUTBOUND_STATUS_READ:
                retString = context.getString(R.string.read);
                break;
            case OUTBOUND_STATUS_SIM_UNSENT:
                retString = context.getString(R.string.sms_unsent);
                break;
            case OUTBOUND_STATUS_SIM_RESEND:
                retString = context.getString(R.string.sms_resend);
                break;
            case OUTBOUND_STATUS_SIM_SENT:
                retString = context.getString(R.string.sms_sent);
                break;
            case OUTBOUND_STATUS_SIM_FAILED:
                retString = context.getString(R.string.sms_fail);
                break;
            case OUTBOUND_STATUS_DRAFT:
                retString = context.getString(R.string.draft);
                break;
        }
        return retString;
    }

    /**
     * Matches rows with no server sequence, source_type 0, a sender_id different from
     * multi_sender_id, and a type in the listed code set.
     */
    public static final String HISTORY_MSG_SELECTION =
        "server_seq IS NULL  AND source_type=0 AND sender_id<>multi_sender_id AND type IN (1,2,3,4,6,10,12,17,18,19,36,33,34,35,45,46)";
    
    public static final String SMS_SELECTION_BY_BUDDY_ACCOUNT = "buddy_account=?";
    /**
     * All four ALL_MSG selections take the buddy account as their single argument and leave out
     * the type codes 23, 24, 25, 26 and 28. The EXCLUDE_UNSENT variants also drop rows still at
     * OUTBOUND_STATUS_UNSENT (1).
     */
    static final String ALL_MSG_SELECTION_GROUP =
            "buddy_account=? AND type <> 23 AND type <> 24 AND type <> 28 AND type <> 25 AND type <> 26";
    static final String ALL_MSG_EXCLUDE_UNSENT_SELECTION_GROUP =
            "buddy_account=? AND type <> 23 AND type <> 24 AND type <> 28 AND type <> 25 AND type <> 26 AND outbound_status <> 1";
    static final String ALL_MSG_SELECTION_NON_GROUP =
            "buddy_account=? AND type <> 23 AND type <> 24 AND type <> 28 AND type <> 25 AND type <> 26";
    static final String ALL_MSG_EXCLUDE_UNSENT_SELECTION_NON_GROUP =
            "buddy_account=? AND type <> 23 AND type <> 24 AND type <> 28 AND type <> 25 AND type <> 26 AND outbound_status <> 1";

    /**
     * Older selections keyed on sender_id and multi_sender_id rather than buddy_account. A
     * one-to-one row has multi_sender_id 0, and a group row carries the group in multi_sender_id.
     */
    @Deprecated
    private static final String SMS_SELECTION_FROM_BUDDY_ID =
            "(sender_id = ? AND multi_sender_id = 0 OR multi_sender_id = ?)";

    @Deprecated
    public static final String THREAD_STATUS_SELECTION_NON_GROUP =
        "(sender_id = ? AND multi_sender_id = 0)";

    @Deprecated
    public static final String THREAD_DRAFT_SELECTION_NON_GROUP =
        "(sender_id = ? AND multi_sender_id = 0 AND outbound_status=100)";

    /**
     * Leaves out draft rows, which use status 100.
     */
    public static final String THREAD_MESSAGES_SELECTION = "(outbound_status <> 100)";

    @Deprecated
    public static final String THREAD_STATUS_SELECTION_GROUP =
        "(multi_sender_id = ?)";

    @Deprecated
    public static final String THREAD_DRAFT_SELECTION_GROUP =
        "(multi_sender_id = ? AND outbound_status=100)";

    /**
     * Selects the draft row of one account. updateDraftSms, updateMucDraftSms, removeDraftSms and
     * removeMucDraftSms all pass the account or group id as its single argument.
     */
    public static final String THREAD_DRAFT_SELECTION =
        "(buddy_account=?  AND outbound_status=100)";

    /**
     * True only for an outgoing message still at OUTBOUND_STATUS_UNSENT. Those are the rows that
     * newSms and updateMessage register in SendingMsgCache.
     */
    private static boolean shouldRecordingSendingStatus(MessageData msg) {
        return !msg.isInbound && msg.outboundStatus == OUTBOUND_STATUS_UNSENT;
    }

    /**
     * Inserts one message row built from msg and returns the new row id. The id is parsed from the
     * second path segment of the URI the provider returns, so a URI whose path is /x/57 yields 57.
     */
    public static long newSms(MessageData msg, Context context) {
        ContentValues cvs = new ContentValues();

        // An explicit _id is written only when the message already has a positive local id.
        // Otherwise the provider assigns one. An unsent outgoing message with a local id gets a
        // SendingMsgCache entry keyed by that id with Long.MIN_VALUE as its value.
        if (msg.getId() > 0) {
            cvs.put("_id", msg.getId());

            // 如果仅有本地id且id大于零，那么表明该信息为进入等待发送队列的消息，需要记录其状态
            if (shouldRecordingSendingStatus(msg)) {
                SendingMsgCache.put(String.valueOf(msg.getId()), Long.MIN_VALUE);
            }
        }

        // An empty body is left out, so the column keeps whatever default the table gives it.
        if (!TextUtils.isEmpty(msg.body)) {
            cvs.put("body", msg.body);
        }
        cvs.put("is_inbound", msg.isInbound ? 1 : 0);
        cvs.put("is_read", msg.isRead ? 1 : 0);
        cvs.put("outbound_status", msg.outboundStatus);
        cvs.put("sent_time", msg.sentTime);
        cvs.put("received_time", msg.receivedTime);
        cvs.put("sender_id", msg.senderId);
        cvs.put("buddy_account", msg.buddyAccount);
        // With no sender sms id, the local id is stored instead (0 or less when none was set), so
        // the sender_sms_id lookups used by status updates still have a value to match.
        if (!TextUtils.isEmpty(msg.senderSmsId)) {
            cvs.put("sender_sms_id", msg.senderSmsId);
        } else {
            cvs.put("sender_sms_id", msg.getId());
        }
        cvs.put("multi_sender_id", msg.multiSenderId);
        cvs.put("type", msg.type);
        cvs.put("application_mes_id", msg.openAppId);
        cvs.put("remind_mes_id", msg.remindId);
        if (!TextUtils.isEmpty(msg.senderDeviceId)) {
            cvs.put("sender_device_id", msg.senderDeviceId);
        }
        if (!TextUtils.isEmpty(msg.ext)) {
            cvs.put("ext", msg.ext);
        }

        // An attachment id of 0 is replaced with a generated one on the caller's own Attachment
        // object before it is serialized. The caller therefore sees the same id that was stored in
        // attachment_ext.
        if (msg.attachment != null) {
            if (msg.attachment.attId == 0) {
                msg.attachment.attId = AttachmentUtil.generateAttachmentId();
            }
            String strAtt = msg.attachment.generateString();
            if (!TextUtils.isEmpty(strAtt)) {
                cvs.put("attachment_ext", strAtt);
            }
        }

        // server_seq stays NULL until the server assigns one. The min and max sequence queries
        // skip such rows with "server_seq NOT NULL".
        if (!TextUtils.isEmpty(msg.seq)) {
            cvs.put("server_seq", msg.seq);
        }

        cvs.put("source_type", msg.sourceType);

        Uri uri = context.getContentResolver().insert(CONTENT_URI, cvs);
        long id = Long.parseLong(uri.getPathSegments().get(1));
        // id>0,表示插入数据库成功
        if(id > 0 && !msg.isInbound && (msg.type < 38 || msg.type > 42)) {
            BuddyEntry be = msg.multiSenderId > 0 ? BuddyCache.getBuddyEntryFromId(msg.multiSenderId, context) 
                                                    : BuddyCache.getBuddyEntryFromId(msg.senderId, context);
            long now = System.currentTimeMillis();
            // The update happens only when now is later than the stored time, so the timestamp
            // never moves backwards. Here it is written as a string of the current millis.
            if (be != null && now > be.lastSendMessageTime) {
                ContentValues values = new ContentValues();
                values.put("last_send_message_ts", String.valueOf(now));
                WifiMessage.Buddy.updateBuddy(context, values, be.mBuddyId);
            }
        }
        return id;
    }

    /**
     * Returns the smallest server sequence for the account, ignoring unsent rows, the excluded
     * type codes, NULL sequences and rows holding Long.MAX_VALUE, which updateDraftSms writes for
     * VIP drafts. It returns 0 when nothing matches. CAST makes the ordering numeric, because as
     * text "10" would sort before "9".
     */
    public static long getMinSeqOfChatMsgExcludeUnsent(BuddyEntry be, Context context) {
        long result = 0;
        String where;
        if (be.type == 8) {
            where = "buddy_account=? AND type <> 23 AND type <> 24 AND type <> 28 AND type <> 25 AND type <> 26 AND outbound_status <> 1 AND server_seq NOT NULL AND server_seq<>"
                    + String.valueOf(Long.MAX_VALUE);
        } else {
            where = "buddy_account=? AND type <> 23 AND type <> 24 AND type <> 28 AND type <> 25 AND type <> 26 AND outbound_status <> 1 AND server_seq NOT NULL AND server_seq<>"
                    + String.valueOf(Long.MAX_VALUE);
        }

        MyLog.v("try to get chat msg min seq of " + be.accountName + " where=" + where);

        Cursor c = null;
        try {
            // LIMIT 1 is appended to the sort order, so the provider returns at most the single
            // smallest row.
            c = context.getContentResolver().query(CONTENT_URI, new String[]{"server_seq"}, where,
                    new String[]{String.valueOf(be.accountName)}, "CAST(server_seq AS INTEGER) ASC LIMIT 1");
            if (c != null && c.moveToFirst()) {
                result = c.getLong(0);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        MyLog.v("result: minSeq=" + result + ", chat= " + be.accountName);
        return result;
    }

    /**
     * Returns the largest server sequence lower than MaxSeq among non-group rows (multi_sender_id
     * 0), using numeric ordering and LIMIT 1. Any exception is logged and swallowed, and the
     * method returns 0, the same value as for no match.
     */
    public static long getMseq(Context mContext, Long MaxSeq) {
        long result = 0;
        String where = "multi_sender_id = 0 AND CAST(server_seq AS INTEGER) < ?";

        Cursor c = null;
        try {
            c = mContext.getContentResolver().query(CONTENT_URI, new String[] {
                    "server_seq"
            }, where, new String[] {
                "" + MaxSeq
            },
                    "CAST(server_seq AS INTEGER) DESC " + "LIMIT 1");
            if (c != null && c.moveToFirst()) {
                result = c.getLong(0);
            }
        } catch (Exception e) {
            MyLog.v("getMseq fail");
        } finally {
            if (c != null) {
                c.close();
            }
        }

        MyLog.v("getMseq:" + result);
        return result;
    }

    /**
     * Builds a map from sender_sms_id to sender_device_id over the VIP rows (source_type 2) of the
     * buddy, leaving out unsent rows and the excluded types. A null or empty device id is stored
     * as "". A repeated sender_sms_id keeps the last row read. A non-positive id returns an empty
     * map without querying.
     */
    public static HashMap<String, String> getAllSmsIdAndDeviceIdOfVipMsgExcludeUnsent(long vipBuddyId, Context context){
    	HashMap<String, String> result = new HashMap<String, String>();
    	if(vipBuddyId > 0){
    		String where = "buddy_account=? AND type <> 23 AND type <> 24 AND type <> 28 AND type <> 25 AND type <> 26 AND outbound_status <> 1 AND source_type=2";
            MyLog.v("try to all msg smsId and deviceId of " + vipBuddyId + " where=" + where);
    		Cursor c = null;
        	try {
        	    c = context.getContentResolver().query(CONTENT_URI, new String[] {"sender_sms_id", "sender_device_id"},
        	            where, new String[]{String.valueOf(vipBuddyId)}, null);
        		if(c !=null && c.moveToFirst()) {
            		do {
            			result.put(c.getString(0), !TextUtils.isEmpty(c.getString(1)) ? c.getString(1) : "");
            		} while(c.moveToNext()) ;
            	}
        	} finally {
        		if (c != null) {
        			c.close();
        		}
        	}
    	}
    	MyLog.v("result: map=" + result.toString() + ", vip= " + vipBuddyId);
    	return result;
    }
    
    /**
     * Smallest numeric server sequence among the VIP rows of the account. The Long.MAX_VALUE draft
     * placeholder and NULL sequences are excluded, and the method returns 0 when there is none.
     */
    public static long getMinSeqOfVipMsgExcludeUnsent(String vipBuddyAccount, Context context){
    	long result = 0;
    	String where = "buddy_account=? AND type <> 23 AND type <> 24 AND type <> 28 AND type <> 25 AND type <> 26 AND outbound_status <> 1 AND source_type=2 AND server_seq NOT NULL AND server_seq<>"
                + String.valueOf(Long.MAX_VALUE);

        MyLog.v("try to get vip msg min seq of " + vipBuddyAccount + " where=" + where);

        Cursor c = null;
        try {
            c = context.getContentResolver().query(CONTENT_URI, new String[]{"server_seq"}, where,
                    new String[]{vipBuddyAccount}, "CAST(server_seq AS INTEGER) ASC LIMIT 1");
            if (c != null && c.moveToFirst()) {
                result = c.getLong(0);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        MyLog.v("result: minSeq=" + result + ", vip= " + vipBuddyAccount);
        return result;
    }
    
    /**
     * Largest numeric server sequence among the VIP rows of the account. Leaving out the
     * Long.MAX_VALUE placeholder keeps a VIP draft from being reported as the newest message.
     * Returns 0 when there is none.
     */
    public static long getMaxSeqOfVipMsgExcludeUnsent(String vipBuddyAccount, Context context){
    	long result = 0;
    	String where = "buddy_account=? AND type <> 23 AND type <> 24 AND type <> 28 AND type <> 25 AND type <> 26 AND outbound_status <> 1 AND source_type=2 AND server_seq NOT NULL AND server_seq<>"
                + String.valueOf(Long.MAX_VALUE);

        MyLog.v("try to get vip msg max seq of " + vipBuddyAccount + " where=" + where);

        Cursor c = null;
        try {
            c = context.getContentResolver().query(CONTENT_URI, new String[]{"server_seq"}, where,
                    new String[]{vipBuddyAccount}, "CAST(server_seq AS INTEGER) DESC LIMIT 1");
            if (c != null && c.moveToFirst()) {
                result = c.getLong(0);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        MyLog.v("result: maxSeq=" + result + ", vip= " + vipBuddyAccount);
        return result;
    }
    
    /**
     * Deletes the account's VIP rows except unsent ones and the excluded types. Returns true only
     * when at least one row was removed.
     */
    public static boolean deleteAllMsgsOfVipExcludeUnsent(String buddyAccount, Context context){
    	boolean result = false;
    	String where = "buddy_account=? AND type <> 23 AND type <> 24 AND type <> 28 AND type <> 25 AND type <> 26 AND outbound_status <> 1 AND source_type=2";

        MyLog.v("try to delete vip messages of " + buddyAccount + " where=" + where);

        int count = context.getContentResolver().delete(CONTENT_URI, where,new String[] { buddyAccount });
        if (count > 0) {
        	MyLog.v("result : deleted " + count + " vip messages of " + buddyAccount);
        	result = true;
        }
        return result;
    }
    
    /**
     * Normalizes the group id with formatMucAccount, then deletes the group's rows except the
     * current user's own draft. A row survives only when sender_id equals the user's UUID and
     * outbound_status is 100. An empty group id deletes nothing and returns false.
     */
    public static boolean deleteAllMsgsOfMuc  (String groupId, Context context){
        boolean result = false;
        if (!TextUtils.isEmpty(groupId)) {
            groupId = JIDUtils.formatMucAccount(groupId);
            String meID = XiaoMiJID.getInstance().getUUID();
            String where = "multi_sender_id=? AND " + "(sender_id <> " + meID + " OR outbound_status<>100)";
            MyLog.v("try to delete Muc messages of "+groupId);
            int count = context.getContentResolver().delete(CONTENT_URI, where,
                    new String[] { groupId });
            if (count > 0) {
            	MyLog.v("delete " + count + " messages of bigGroup " + groupId
                        + ", where = " + where);
            	result = true;
            }
        }
        return result;
    }

    /**
     * Same as deleteAllMsgsOfMuc, but the user's own unsent rows (status 1) are kept as well as
     * drafts. An IllegalArgumentException from the provider is printed and the method returns
     * false.
     */
    public static boolean deleteAllMsgsOfMucExcludeUnsent(String groupId, Context context){
		boolean result = false;
		if (!TextUtils.isEmpty(groupId)) {
			groupId = JIDUtils.formatMucAccount(groupId);
			String meID = XiaoMiJID.getInstance().getUUID();
			String where = "multi_sender_id=? AND " + " (sender_id <> " + meID +
					" OR " + "(outbound_status" + "<>100 AND outbound_status<>1))";
			MyLog.v("try to delete Muc messages of "+groupId);
			try {
				int count = context.getContentResolver().delete(CONTENT_URI, where,
						new String[] { groupId });
				if (count > 0) {
	            	MyLog.v("delete " + count + " messages of bigGroup " + groupId
	                        + ", where = " + where);
	            	result = true;
	            }	
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
      
    /**
     * Adds a numeric upper bound to the rows deleteAllMsgsOfMucExcludeUnsent would remove. With
     * seq 100, a row at sequence 99 is deleted and one at 100 is kept. Rows with a NULL sequence
     * never satisfy the comparison and stay.
     */
    public static boolean deleteAllMsgsOfMucExcludeUnsentSmallThanSeq(String groupId, Context context,long seq){
        boolean result = false;
        if (!TextUtils.isEmpty(groupId)) {
            groupId = JIDUtils.formatMucAccount(groupId);
            String meID = XiaoMiJID.getInstance().getUUID();
            String where = "multi_sender_id=? AND " + "CAST(server_seq AS INTEGER)" + " < "
            		+ String.valueOf(seq) + " AND " + "(sender_id <> " + meID +
                    " OR " + "(outbound_status" + "<>100 AND outbound_status<>1))";
            MyLog.v("try to delete Muc messages of "+groupId);
            try {
                int count = context.getContentResolver().delete(CONTENT_URI, where,
                        new String[] { groupId });
                MyLog.v("delete " + count + " messages of bigGroup " + groupId
                        + ", where = " + where);
                if (count > 0) {
                    result = true;
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
  
    /**
     * Deletes one row by local id, and only if it belongs to the normalized group.
     */
    public static boolean deleteMucMsgWithId(String groupId, Context context, long id){
		boolean result = false;
		if (!TextUtils.isEmpty(groupId)) {
			groupId = JIDUtils.formatMucAccount(groupId);
			String where = "multi_sender_id=?" + " AND" + " _id=" + String.valueOf(id);
			MyLog.v("try to delete Muc messages of " + groupId);
			int count = context.getContentResolver().delete(CONTENT_URI, where,
					new String[] { groupId });
			MyLog.v("delete " + count + " messages of bigGroup " + groupId + ",where=" + where);
			if (count > 0) {
				result = true;
			}
		}
		return result;
	}
    
    /**
     * Deletes the group's row whose server_seq equals seq. Returns true when any row went.
     */
    public static boolean deleteMucMsgBySeq(String groupId, Context context, long seq){
		boolean result = false;
		if(!TextUtils.isEmpty(groupId)){
			groupId = JIDUtils.formatMucAccount(groupId);
			String where = "multi_sender_id=?" + " AND" + " server_seq=" + String.valueOf(seq);
			MyLog.v("try to delete Muc messages of " + groupId + ",seq=" + seq);
			int count = context.getContentResolver().delete(CONTENT_URI, where,
					new String[] { groupId });
			MyLog.v("delete " + count + " messages of bigGroup " + groupId +",where=" + where);
			if (count > 0) {
				result = true;
			}
		}
		return result;
	}
    
    /**
     * Inserts all group messages in one bulkInsert call and returns true when the provider reports
     * more than zero rows. A null or empty list returns false without touching the provider. Both
     * multi_sender_id and buddy_account are set to the group id, which is how the group readers
     * later find these rows.
     */
    public static boolean bulkInsertMucMsg(List<MucMessage> msgs, Context context){
    	boolean result = false;
    	if (msgs != null && msgs.size() > 0) {
    		ContentValues[] valuesArray = new ContentValues[msgs.size()];
    		int i = 0;
            for (MucMessage msg: msgs) {
            	valuesArray[i] = new ContentValues();
            	valuesArray[i].put("_id", msg.getMsgId());
            	valuesArray[i].put("sender_sms_id", msg.getSenderSmsId());
            	valuesArray[i].put("server_seq", msg.getMsgSeq());
                if(!TextUtils.isEmpty(msg.getBody())) {
                	valuesArray[i].put("body", msg.getBody());
                }
                valuesArray[i].put("is_inbound", msg.isInbound() ? 1 : 0);
                valuesArray[i].put("outbound_status", msg.getOutboundStatus());
                valuesArray[i].put("sent_time", msg.getSendTime());
                valuesArray[i].put("received_time", msg.getReceivedTime());
                valuesArray[i].put("sender_id", msg.getFromId());
                valuesArray[i].put("multi_sender_id", msg.getGroupId());
                valuesArray[i].put("buddy_account", msg.getGroupId());
                valuesArray[i].put("type", msg.getMessageType());
                valuesArray[i].put("application_mes_id", msg.getOpenAppId());
                valuesArray[i].put("remind_mes_id", msg.getRemindId());
                valuesArray[i].put("ext", msg.getExtraJson());
                // For group rows, is_read takes the message's inbound status value directly rather
                // than a boolean.
                valuesArray[i].put("is_read", msg.getInBoundStatus());
                if(msg.getAttachment() != null) {
                	valuesArray[i].put("attachment_ext", msg.getAttachment().generateString());
                }
                i++;
            }
            result =  context.getContentResolver().bulkInsert(CONTENT_URI, valuesArray) > 0;
            // Only after a successful insert, each outgoing message may raise the group's
            // last_send_message_ts to its own send time.
            if (result) {
            	for (MucMessage msg: msgs) {
            		// 更新群最后发送消息时间
            		if (!msg.isInbound()) {
            			BuddyEntry entry = BuddyCache.getBuddyEntryFromAccount(msg.getGroupId());
            			// The entry's time -1 and a send time of Long.MAX_VALUE (the unsent
            			// placeholder) are both skipped. Otherwise the time only moves forward: a
            			// stored 1000 is raised by a message sent at 1200 but not by one at 900.
            			if (entry != null && entry.lastSendMessageTime != -1
            					&& msg.getSendTime() != Long.MAX_VALUE
            					&& msg.getSendTime() > entry.lastSendMessageTime) {
            				ContentValues values = new ContentValues();
            				values.put("last_send_message_ts", msg.getSendTime());
            				WifiMessage.Buddy.updateBuddy(context, values, entry.mBuddyId);
            			}
            		}
            	}
            }
    	}
    	return result;
    }
    
    /**
     * Fetches one full row by local id and wraps it in a MessageItem for the given buddy. Returns
     * null when no row matches.
     */
    public static MessageItem getMessageItemById(long msgId, Context context, BuddyEntry be) {
        Cursor cursor = null;
        MessageItem msgItem = null;
        try {
            cursor = context.getContentResolver().query(CONTENT_URI, SMS_PROJECTION,
                    "_id = ?", new String[]{String.valueOf(msgId)}, null);
            if (cursor.moveToNext()) {
                msgItem = new MessageItem(context, cursor, be);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return msgItem;
    }
    
    /**
     * Rebuilds a MessageData holding only id, body, type, sender device id and the attachment
     * parsed from attachment_ext. Returns null when the id has no row.
     */
    public static MessageData getMessageDataById(String msgId, Context context) {
        Cursor cursor = null;
        MessageData msgData = null;
        try {
            cursor = context.getContentResolver().query(CONTENT_URI, SMS_PROJECTION,
                    "_id = ?", new String[]{msgId}, null);
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(ID_INDEX);
                String body = cursor.getString(BODY_INDEX);
                int type = cursor.getInt(TYPE_INDEX);
                String senderDeviceId = cursor.getString(SENDER_DEVICE_ID_INDEX);
                Attachment attachment = null;
                String strAtt = cursor.getString(ATTACHMENT_INDEX);
                if (!TextUtils.isEmpty(strAtt)) {
                    attachment = Attachment.getAttachmentFromString(strAtt);
                } 
                msgData = new MessageData(body, id, attachment, type, senderDeviceId);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return msgData;
    }
    
    /**
     * Full-text search over message bodies, newest first. An empty keyword returns null, not an
     * empty list. A limit of -1 adds no LIMIT clause.
     */
    public static List<MessageInfo> getMessageInfoListByKeyword(String keyword, Context context,
            int limit) {
        if (TextUtils.isEmpty(keyword))
            return null;
        List<MessageInfo> itemList = new ArrayList<MessageInfo>();
        Cursor cursor = null;
        StringBuilder sortOrder = new StringBuilder("sent_time desc");
        if (limit != -1) {
            sortOrder.append(" limit ").append(limit);
        }
        // The keyword is split on single spaces and each piece becomes its own "body like ?" term,
        // joined with AND. Slot 0 of the arguments is reserved for the type filter. For "hi there"
        // the selection is "type = ? and ( body like ?  and body like ? ) " with arguments "1",
        // "%hi%", "%there%". Two spaces in a row produce an empty piece, and "%%" matches any
        // body.
        String[] keys = keyword.split(" ");
        String[] conditions = new String[keys.length + 1];
        String where = "( ";
        for (int i = 0; i < keys.length; i++) {
            where = where + "body like ? ";
            if (i < keys.length - 1) {
                where = where + " and ";
            }
            conditions[i + 1] = "%" + keys[i] + "%";
        }
        where = where + ") ";
        // Binds type = 1, so only rows of that type are searched.
        conditions[0] = String.valueOf(1);
        try {
            cursor = context.getContentResolver().query(CONTENT_URI, SMS_PROJECTION,
                    "type = ? and " + where,
                    conditions, sortOrder.toString());
            if (cursor.moveToFirst()) {
                do {
                    MessageInfo data = new MessageInfo(cursor);
                    itemList.add(data);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return itemList;
    }
    
    /**
     * Deletes one row by local id and refreshes the thread summary of the account whether or not
     * anything was deleted. The attachment cache entry is cleared, and true is returned, only when
     * exactly one row went.
     */
    public static boolean deleteSms(Context context, long msgId, String account) {
        MyLog.v("try to delete " + msgId);
        boolean result = false;
        int count = context.getContentResolver().delete(CONTENT_URI, "_id=?",
                new String[]{String.valueOf(msgId)});
        WifiMessage.Threads.updateThreadStatus(context, account);
        if (count == 1) {
            AttachmentManager.clearAttachmentCache(msgId, context);
            result = true;
        }
        return result;
    }

    /**
     * Deletes the account's rows whose numeric server_seq is below seq. Rows with a NULL sequence
     * compare as NULL and are kept. The thread summary is refreshed only when something was
     * deleted. An empty account returns false.
     */
    public static boolean deleteAllSmsLessThanSeq(Context context, String account, long seq) {
        boolean result = false;
        if (!TextUtils.isEmpty(account)) {
            StringBuilder sb = new StringBuilder();
            sb.append("buddy_account=?");
            sb.append(" AND ");
            sb.append(" CAST(").append("server_seq").append(" AS INTEGER) ");
            sb.append(" < ").append(seq);
            MyLog.v("try to delete all sms less than seq:" + seq + ", account=" + account);
            int count = context.getContentResolver().delete(CONTENT_URI, sb.toString(),
                    new String[]{account});
            MyLog.v("delete " + count + " messages of account " + account + ",where=" + sb.toString());
            if (count > 0) {
                WifiMessage.Threads.updateThreadStatus(context, account);
                result = true;
            }
        }
        return result;
    }
    
    /**
     * Returns one page of image-type rows (the listed type codes) next to a pivot message, for
     * paging through a chat's pictures. With up set, it returns rows after the pivot in ascending
     * order. Otherwise it returns rows before the pivot in descending order. The caller owns the
     * returned cursor and must close it.
     */
    public static Cursor getImageCursor(String buddyAccount, long sentTime, long msgId, int columns, boolean up) {
        StringBuilder whereImage = new StringBuilder();

        whereImage.append("( ").append("type").append(" =").append(2)
                .append(" or ")
                .append("type").append(" =").append(9)
                .append(" or ")
                .append("type").append(" =").append(12)
                .append(" or ")
                .append("type").append(" =").append(17)
                .append(" or ")
                .append("type").append(" =").append(39)
                .append(" or ")
                .append("type").append(" =").append(42)
                .append(" )");
        // Ties on sent_time are broken by _id, so messages sharing a timestamp are neither skipped
        // nor repeated between pages. For example, with pivot (1000, 5) and up set, rows match
        // when sent_time > 1000, or sent_time = 1000 and _id > 5.
        StringBuilder where = new StringBuilder();
        where.append("buddy_account").append("=? ").append(" and (")
                .append("sent_time").append(up ? " > " : "< ").append(sentTime)
                .append(" or (").append("sent_time").append(" = ").append(sentTime).append(" and ")
                .append("_id").append(up ? " > " : "< ").append(msgId)
                .append("))")
                .append(" and ")
                .append(whereImage);

        StringBuilder orderBy = new StringBuilder();
        orderBy.append("sent_time")
                .append(up ? " ASC, " : " DESC, ")
                .append("_id").append(up ? " ASC " : " DESC ");
        // columns is the page size, appended as LIMIT after the sort order.
        orderBy.append(" limit ").append(columns);

        return GlobalData.app().getContentResolver().query(CONTENT_URI, SMS_PROJECTION,
                where.toString(), new String[]{buddyAccount}, orderBy.toString());
    }
    
    /**
     * Group version of getImageCursor that pages by numeric server_seq instead of sent_time, with
     * the same _id tie-break and the same ordering by direction. The caller must close the
     * returned cursor.
     */
    public static Cursor getMucImageCursor(String multiSenderId, long serverSeq, long msgId, int columns, boolean up) {
        StringBuilder whereImage = new StringBuilder();

        whereImage.append("( ").append("type").append(" =").append(2)
                .append(" or ")
                .append("type").append(" =").append(9)
                .append(" or ")
                .append("type").append(" =").append(12)
                .append(" or ")
                .append("type").append(" =").append(17)
                .append(" or ")
                .append("type").append(" =").append(39)
                .append(" or ")
                .append("type").append(" =").append(42)
                .append(" )");
        StringBuilder where = new StringBuilder();
        where.append("buddy_account").append(" = ?").append(" and (")
                .append(" CAST(").append("server_seq").append(" AS INTEGER) ").append(up ? " > " : "< ").append(serverSeq)
                .append(" or (").append("server_seq").append(" = ").append(serverSeq).append(" and ")
                .append("_id").append(up ? " > " : "< ").append(msgId)
                .append("))")
                .append(" and ")
                .append(whereImage);

        StringBuilder orderBy = new StringBuilder();
        orderBy.append("CAST(").append("server_seq").append(" AS INTEGER) ")
        .append(up ? " ASC, " : " DESC, ")
                .append("_id").append(up ? " ASC " : " DESC ")
        .append("limit ").append(columns);

        return GlobalData.app().getContentResolver().query(CONTENT_URI, SMS_PROJECTION,
                where.toString(), new String[]{multiSenderId}, orderBy.toString());
    }

    /**
     * With no ids to keep, the whole thread is deleted through Threads.deleteThread. If
     * sendClear2Pc is set, the service is first told to clear up to the thread's maximum sequence,
     * but only when one exists.
     */
    public static void deleteSmsByThread(String threadId, HashSet<Long> doNotDeleteItems, boolean sendClear2Pc, Context context) {
        if (doNotDeleteItems.isEmpty()) {
            if (sendClear2Pc) {
                String maxSeq = WifiMessage.Threads.getMaxSeqByThread(threadId);
                if (!TextUtils.isEmpty(maxSeq)) {
                    MLServiceClient.sendDeleteThreadMessage(threadId, maxSeq, true);
                }
            }
            WifiMessage.Threads.deleteThread(threadId, context);
        } else {
            // With ids to keep, the method deletes every other row of the thread, except the type
            // codes 23, 25, 26 and 28, which are never matched.
            Iterator<Long> iterator = doNotDeleteItems.iterator();
            StringBuilder tempQueryBuffer = new StringBuilder("buddy_account=?");

            String where;
            tempQueryBuffer.append(" and (type != 23 and type != 26 and type != 28 and type != 25)");
            tempQueryBuffer.append(" and ").append("_id").append(" not in (");
            while (iterator.hasNext()) {
                long id = iterator.next();
                // Ids are written as quoted literals followed by a comma. The last comma is then
                // overwritten with ')', so {3, 7} becomes "_id not in ('3','7')". The set is not
                // empty in this branch, so that last character is always a comma.
                tempQueryBuffer.append("'" + String.valueOf(id) + "',");
            }
            tempQueryBuffer.setCharAt(tempQueryBuffer.length() - 1, ')');
            where = tempQueryBuffer.toString();
            // When sendClear2Pc is set, each row about to be deleted is reported to the service
            // first. The query must run before the delete, because afterwards the rows and their
            // sequences are gone.
            if (sendClear2Pc) {
                Cursor cursor = null;
                String[] prog = { "sender_sms_id", "server_seq" };
                try {
                    cursor = context.getContentResolver().query(CONTENT_URI, prog, where,
                            new String[] { threadId }, null);
                    if (cursor.moveToFirst()) {
                        do {
                            String senderSmsId = cursor.getString(0);
                            String seq = cursor.getString(1);
                            MLServiceClient.sendDeleteMessage(threadId, senderSmsId, seq, true);
                        } while (cursor.moveToNext());
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            int count = context.getContentResolver().delete(CONTENT_URI, where,
                    new String[] { threadId });
            MyLog.v("batch delete" + count + "SMS succeed");
            // The thread summary is refreshed after the delete, and the whole attachment cache is
            // cleared rather than per message.
            WifiMessage.Threads.updateThreadStatus(context, threadId);
            AttachmentManager.clearAttachmentCache();
        }
    }
    
    /**
     * Deletes the given ids from the thread and, with sendClear2Pc, tells the service about each
     * deleted row first.
     * Returns false only for an empty set. Otherwise it returns true whatever the delete count.
     */
    public static boolean batchDeleteSMS(Context context, String threadId, HashSet<Long> deletedItems, boolean sendClear2Pc) {
        if (deletedItems.isEmpty()) {
            return false;
        } else {
            boolean result = false;
            Iterator<Long> iterator = deletedItems.iterator();

            StringBuilder tempQueryBuffer = new StringBuilder("buddy_account=?");
            tempQueryBuffer.append(" AND ").append("_id").append(" in (");
            while (iterator.hasNext()) {
                long id = iterator.next();
                tempQueryBuffer.append("'" + String.valueOf(id) + "',");
            }
            // Same closing trick as in deleteSmsByThread. The non-empty check above guarantees a
            // trailing comma to overwrite.
            tempQueryBuffer.setCharAt(tempQueryBuffer.length() - 1, ')');
            String where = tempQueryBuffer.toString();
            Cursor cursor = null;
            try {
                // The query always runs, but its rows are read only when sendClear2Pc is set.
                // Reporting happens before the delete for the same reason as in deleteSmsByThread.
                cursor = context.getContentResolver().query(CONTENT_URI, new String[]{"sender_sms_id", "server_seq"}, where, new String[]{threadId}, null);
                if (sendClear2Pc && cursor.moveToFirst()) {
                    do {
                        String senderSmsId = cursor.getString(0);
                        String seq = cursor.getString(1);
                        MLServiceClient.sendDeleteMessage(threadId, senderSmsId, seq, true);
                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            int count = context.getContentResolver().delete(CONTENT_URI, where, new String[]{threadId});
            MyLog.v("batch delete" + count + "SMS succeed");
            WifiMessage.Threads.updateThreadStatus(context, threadId);
            AttachmentManager.clearAttachmentCache();
            result = true;
            return result;
        }
    }

    /**
     * Inserts the prepared rows in one call and returns the provider's count. An empty list
     * returns 0 without calling the provider.
     */
    public static int bulkInsertSms(ArrayList<ContentValues> array, Context context) {
        int size = array.size();
        if (size == 0) {
            return 0;
        } else {
            ContentValues[] values = new ContentValues[size];
            array.toArray(values);
            return context.getContentResolver().bulkInsert(CONTENT_URI, values);
        }
    }
    
    /**
     * Writes the resource id to the attachment row, then re-reads that row so the attachment cache
     * holds the updated value.
     */
    public static void updateAttachmentResId(long attId, String resId, Context context) {
        ContentValues cvs = new ContentValues();
        cvs.put("resource_id", resId);
        context.getContentResolver().update(ATTACHMENT_URI, cvs, "_id = ?", new String[] { String.valueOf(attId) });

        updateAttachmentCache(attId, context);
    }
    
    /**
     * Writes the extension to the attachment row and, like updateAttachmentResId, re-reads it to
     * refresh the cache.
     */
    public static void updateAttachmentExtension(long attId, String extension, Context context) {
        ContentValues cvs = new ContentValues();
        cvs.put("extension", extension);
        context.getContentResolver().update(ATTACHMENT_URI, cvs, "_id = ?", new String[]{String.valueOf(attId)});

        updateAttachmentCache(attId, context);
    }
    
    /**
     * Looks first at the attachment string stored on the message row. If that gives no attachment,
     * it falls back to the attachment table, matching ext_id to the message id.
     */
    public static Attachment getAttachment(long messageId, Context context) {
        Attachment attachment = getAttachmentFromSmsTable(messageId, context);
        if (attachment == null) {
            attachment = getAttachmentFromAttachmentTable(messageId, context);
        }

        return attachment;
    }
    
    /**
     * Uses only the first attachment row whose ext_id matches. The parsed result is cached under
     * that message id. Returns null when there is no row.
     */
    private static Attachment getAttachmentFromAttachmentTable(long extId, Context context) {
        Attachment attachment = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ATTACHMENT_URI,
                    WifiMessage.AttachmentColumns.ATTACHMENT_PROJECTION, "ext_id = ?",
                    new String[]{String.valueOf(extId)}, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return attachment;
            }

            attachment = parseAttachmentFromCursor(cursor);
            AttachmentManager.updateAttachmentCache(extId, attachment);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return attachment;
    }

    /**
     * Reads attachment_ext from the message row (null when the row is missing) and leaves the
     * parsing to Attachment.getAttachmentFromString.
     */
    private static Attachment getAttachmentFromSmsTable(long smsId, Context context) {
        String strAtt = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CONTENT_URI, SMS_PROJECTION, "_id = ?",
                    new String[]{String.valueOf(smsId)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                strAtt = cursor.getString(ATTACHMENT_INDEX);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return Attachment.getAttachmentFromString(strAtt);
    }
    
    /**
     * Scans every attachment row of the message and returns the first whose mime type matches,
     * ignoring case. Returns null when none match. The early return inside the loop still closes
     * the cursor through finally.
     */
    public static Attachment getAttachment(long msgId, String mimeType, Context context) {
        Attachment attachment = null;
        Cursor cursor= null;
        try {
            cursor = context.getContentResolver().query(ATTACHMENT_URI,
                    WifiMessage.AttachmentColumns.ATTACHMENT_PROJECTION, "ext_id = ?",
                    new String[]{String.valueOf(msgId)}, null);
            if (cursor != null) {
                while (cursor.moveToNext() == true) {
                    attachment = parseAttachmentFromCursor(cursor);
                    if (attachment.mimeType.equalsIgnoreCase(mimeType)) {
                        return attachment;
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }
    
    /**
     * Returns the row's sent_time, or 0 when the id has no row. getMessageSentTime returns -1 for
     * the same case.
     */
    public static long getSmsSendTime(long msgId, Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CONTENT_URI, SMS_PROJECTION, "_id = ?",
                    new String[]{String.valueOf(msgId)}, null);
            return (cursor != null && cursor.moveToFirst()) ? cursor.getLong(SENT_TIME_INDEX) : 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    
    /**
     * Called only for its side effect: getAttachmentById stores the fresh row in
     * AttachmentManager's cache, and the returned object is ignored.
     */
    static void updateAttachmentCache(long attId, Context context) {
        getAttachmentById(attId, context);
    }
    
    /**
     * Loads an attachment by its own _id and puts it in the attachment cache. Returns null without
     * caching when the row is missing.
     */
    public static Attachment getAttachmentById(long attId, Context context) {
        Attachment attachment = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ATTACHMENT_URI,
                    WifiMessage.AttachmentColumns.ATTACHMENT_PROJECTION, "_id = ?",
                    new String[]{String.valueOf(attId)}, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return attachment;
            }

            attachment = parseAttachmentFromCursor(cursor);
            AttachmentManager.updateAttachmentCache(attachment);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return attachment;
    }
    
    /**
     * Looks columns up by name, so any cursor that has all nine attachment columns works
     * regardless of projection order.
     */
    public static Attachment parseAttachmentFromCursor(Cursor cursor) {
        int idIndex = cursor.getColumnIndex("_id");
        int mimeTypeIndex = cursor.getColumnIndex("mime_type");
        int fileNameIndex = cursor.getColumnIndex("filename");
        int resIdIndex = cursor.getColumnIndex("resource_id");
        int localPathIndex = cursor.getColumnIndex("local_path");
        int fileSizeIndex = cursor.getColumnIndex("file_size");
        int statusIndex = cursor.getColumnIndex("status");
        int audioLenIndex = cursor.getColumnIndex("audio_len");
        int extensionIndex = cursor.getColumnIndex("extension");

        return new Attachment(cursor.getLong(idIndex), cursor.getString(mimeTypeIndex),
                cursor.getString(fileNameIndex), cursor.getString(resIdIndex),
                cursor.getString(localPathIndex), cursor.getLong(fileSizeIndex),
                cursor.getInt(statusIndex), cursor.getInt(audioLenIndex), cursor.getString(extensionIndex));
    }
    
    /**
     * Returns the row's type, or 1 when the message is not found.
     */
    public static int getMessageType(long msgId, Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CONTENT_URI, new String[]{ "type" },
                    "_id = ?", new String[]{ String.valueOf(msgId) }, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return 1;
            }

            int typeIndex = cursor.getColumnIndex("type");
            return cursor.getInt(typeIndex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    
    /**
     * Returns the row's sent_time, or -1 when the message is not found.
     */
    public static long getMessageSentTime(long msgId, Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CONTENT_URI, new String[]{ "sent_time" },
                    "_id = ?", new String[]{ String.valueOf(msgId) }, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return -1;
            }

            int sentTimeIndex = cursor.getColumnIndex("sent_time");
            return cursor.getLong(sentTimeIndex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Turns message into the group draft: outgoing, status 100, send time now, sequence 0. These
     * fields are set on the caller's object too. It rewrites the group's existing draft row, or
     * inserts through bulkInsertMucMsg when none was updated. The thread summary is then updated
     * with the draft text.
     */
    public static void updateMucDraftSms(MucMessage message, long id, Context context, MucMessage tipMessage) {
        message.setInbound(false);
        message.setOutboundStatus(100);
        long currentTs = System.currentTimeMillis();
        message.setSendTime(currentTs);
        message.setMsgSeq(0L);

        // The thread preview reads "[" + draft label + "]" + the "me" label + ":" + body. With
        // body "hi" and labels D and M, it becomes "[D]M:hi".
        String msgBody = "[" + context.getString(R.string.draft_status) + "]"
                +
                context.getResources().getString(R.string.me) + ":" + message.getBody();

        ContentValues cvs = new ContentValues();
        cvs.put("_id", message.getMsgId());
        cvs.put("body", message.getBody());
        cvs.put("is_inbound", 0);
        cvs.put("outbound_status", OUTBOUND_STATUS_DRAFT);
        cvs.put("sent_time", currentTs);
        cvs.put("received_time", currentTs);
        cvs.put("sender_id", message.getFromId());
        cvs.put("multi_sender_id", message.getGroupId());
        cvs.put("buddy_account", message.getGroupId());
        cvs.put("ext", message.getExtraJson());

        int updated = context.getContentResolver().update(CONTENT_URI, cvs, THREAD_DRAFT_SELECTION, 
                new String[]{ message.getGroupId() });

        // When no draft row existed, the message is inserted as a new row. When one was rewritten
        // and a tip message is given, the thread is first updated with that tip's body before the
        // draft preview.
        if (updated <= 0) {
            List<MucMessage> msgs = new ArrayList<MucMessage>();
            msgs.add(message);
            MessageDatabase.bulkInsertMucMsg(msgs, context);
        } else if (tipMessage != null) {
            String body = MucMessageProcessor.getThreadTipsBody(tipMessage);
            WifiMessage.Threads.updateThreadOfMucMsg(id, context, body, false, tipMessage, true, false);
        }
        WifiMessage.Threads.updateThreadOfMucMsg(id, context, msgBody, false, message, true, true);
    }
    
    /**
     * Saves a one-to-one draft for the buddy. A null buddy or an empty body does nothing. The row
     * is updated first and inserted only when no draft row matched, so saving again rewrites the
     * same draft instead of adding rows. Each call generates a new local id, which also replaces
     * the _id of the existing draft on update.
     */
    public static void updateDraftSms(String msgBody, int msgType, String ext, BuddyEntry be, Context context) {
        if (be == null || TextUtils.isEmpty(msgBody)) {
            return;
        }

        ContentValues cvs = new ContentValues();
        cvs.put("_id", ChannelApplication.generateNewId(context));
        cvs.put("body", msgBody);
        cvs.put("is_inbound", 0);
        cvs.put("is_read", 1);
        cvs.put("outbound_status", OUTBOUND_STATUS_DRAFT);
        long currentTs = System.currentTimeMillis();
        cvs.put("sent_time", currentTs);
        cvs.put("received_time", currentTs);
        cvs.put("sender_id", be.mBuddyId);
        cvs.put("buddy_account", be.accountName);
        cvs.put("type", msgType);
        if (!TextUtils.isEmpty(ext)) {
            cvs.put("ext", ext);
        }
        
        // VIP drafts get source_type 2 and the Long.MAX_VALUE sequence that the VIP min and max
        // sequence queries filter out.
        if (be.isVipAccount()) {
            cvs.put("source_type", 2);
            cvs.put("server_seq", String.valueOf(Long.MAX_VALUE));
        }

        int updated = context.getContentResolver().update(CONTENT_URI, cvs, THREAD_DRAFT_SELECTION,
                new String[] { String.valueOf(be.accountName)});
        if (updated <= 0) {
            context.getContentResolver().insert(CONTENT_URI, cvs);
        }
        // The thread summary is refreshed after either path, so the conversation list shows the
        // draft.
        WifiMessage.Threads.updateThreadStatus(context, be.accountName);
    }
    
    /**
     * Removes the group's draft row if one exists. It then rebuilds the thread from the in-memory
     * message cache of the group. If the cache is empty, the thread row and its conversation-list
     * entry are deleted. Otherwise the thread shows the tip text of the last message after
     * sorting.
     */
    public static void removeMucDraftSms(String mucId, long userId, Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CONTENT_URI, null, THREAD_DRAFT_SELECTION, 
                    new String[] {mucId}, null);
            if (cursor != null && cursor.getCount() > 0) {
                context.getContentResolver().delete(CONTENT_URI, THREAD_DRAFT_SELECTION,new String[] {mucId});
            }
            
            MucMessageCache cache = MucMessageCache.getInstance();
            
            List<MucMessage> mucList = cache.getMucMsgCacheManager(mucId).getMsgList();
            if (mucList == null || mucList.size() <= 0) {
                String where = "buddy_account = ? ";
                context.getContentResolver().delete(WifiMessage.Threads.CONTENT_URI, where,new String[] {mucId});
                ConversationListDataProvider.getInstance().deleteConversationData(mucId);
            } else {
                int size = mucList.size();
                // The cached list is copied before sorting, so the cache keeps its own order.
                List<MucMessage> list = new ArrayList<MucMessage>(mucList);
                cache.sortListWithSeq(list);
                MucMessage lastTipMessage = null;
                if (size > 0) {
                    lastTipMessage = list.get(size - 1);
                    String tips = MucMessageProcessor.getThreadTipsBody(lastTipMessage);
                    WifiMessage.Threads.updateThreadOfMucMsg(userId, context, "", tips, 0, lastTipMessage);
                }
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }
    
    /**
     * Deletes the buddy's draft row when one exists. The thread summary is refreshed only if
     * needUpdateThread is set and a draft was actually found. A null buddy does nothing.
     */
    public static void removeDraftSms(BuddyEntry be, Context context, boolean needUpdateThread) {
        if (be != null) {
            Cursor c = null;
            try {
                c = context.getContentResolver().query(CONTENT_URI, null, THREAD_DRAFT_SELECTION,
                        new String[]{ be.accountName }, null);
                if (c != null && c.getCount() > 0) {
                    context.getContentResolver().delete(CONTENT_URI, THREAD_DRAFT_SELECTION,
                            new String[]{ be.accountName });
                    if (needUpdateThread) {
                        WifiMessage.Threads.updateThreadStatus(context, be.accountName);
                    }
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
    }
    
    /**
     * Returns the group's non-draft message with the given sequence, or null. Any Throwable is
     * logged and also yields null.
     */
    public static MucMessage getMucMessageBySeqAndGroupId(String mucAccount, String seq, Context context) {
        MucMessage msg = null;
        Cursor c = null;
        try {
            c = context.getContentResolver().query(CONTENT_URI, SMS_PROJECTION,
                    "multi_sender_id =? and server_seq =? and outbound_status<>100",
                    new String[]{mucAccount, seq}, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    msg = getMucMsgFromCursor(c, context);
                }
            }
        } catch (Throwable t) {
            MyLog.e("Sms.getMucMsgsOfGroup ", t);
        } finally {
            CommonUtils.closeQuietly(c);
        }
        return msg;
    }
    
    /**
     * Returns the group's newest non-draft message, ordered numerically by server_seq. The row
     * with serverSeq and rows of type 15 are left out, so after deleting that message this picks
     * the one now shown as latest. Returns null when nothing matches. Only a NullPointerException
     * is caught.
     */
    public static MucMessage getLatestAvailableMucMessageOnDeleteMucMsg(String mucId, String serverSeq, Context context) {
        Cursor c = null;
        try {
             c = context.getContentResolver().query(CONTENT_URI, SMS_PROJECTION,
                     "buddy_account=? AND server_seq!=? AND type !=? AND outbound_status<>100",
                     new String[] {mucId, String.valueOf(serverSeq), String.valueOf(15)},
                     "cast(server_seq AS long) DESC LIMIT 1");
             if (c != null && c.moveToFirst()) {
                 return getMucMsgFromCursor(c, context);
             }
        } catch (NullPointerException e) {
            MyLog.e(e);
        } finally {
            if (c != null && !c.isClosed())
                c.close();
        }
        return null;
    }

    /**
     * Loads a non-draft row by local id as a MucMessage. Returns null when the row is missing or
     * on any Throwable.
     */
    public static MucMessage getMucMessageById(String id, Context context) {
        Cursor c = null;
        MucMessage msg = null;
        try {
            
            c = context.getContentResolver().query(CONTENT_URI, SMS_PROJECTION,
                    "_id=? and outbound_status<>100",
                    new String[]{id}, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    msg = getMucMsgFromCursor(c, context);
                }
            }
            
        } catch (Throwable t) {
            MyLog.e("Sms.getMucMsgsOfGroup ", t);
        } finally {
            CommonUtils.closeQuietly(c);
        }
        return msg;
    }
    
   
	/**
	 * Returns up to 10 group messages with a numeric sequence above currentMinimumSeq, in
	 * ascending order. The mapper can drop rows, so fewer may come back. Returns null on any
	 * Throwable.
	 */
	public static List<MucMessage> getMucMsgOfGroupNewer(String groupId, Context context,
			long currentMinimumSeq) {
		List<MucMessage> res = null;
		Cursor c = null;
		try {
			
			c = context.getContentResolver().query(CONTENT_URI, SMS_PROJECTION,
					"multi_sender_id=? and CAST(server_seq AS INTEGER) > ? and outbound_status<>100",
					new String[] { groupId, String.valueOf(currentMinimumSeq) }, "CAST(server_seq AS INTEGER) ASC LIMIT 10");
			res = getMucMsgListFromCursor(c);

		} catch (Throwable t) {
			MyLog.e("Sms.getMucMsgsOfGroup ", t);
		} finally {
			CommonUtils.closeQuietly(c);
		}

		return res;
	}

	/**
	 * Returns up to 10 group messages with a sequence below currentMinimumMlSeq, newest first, for
	 * loading older history. Returns null on any Throwable.
	 */
	public static List<MucMessage> getMucMsgsOfGroupOlder(String groupId, Context context,
			long currentMinimumMlSeq) {
    	List<MucMessage> res = null;
    	Cursor c = null;
    	try {
            c = context.getContentResolver().query(CONTENT_URI, SMS_PROJECTION,
    				"multi_sender_id=? and CAST(server_seq AS INTEGER) < ? and outbound_status<>100",
                    new String[]{groupId, String.valueOf(currentMinimumMlSeq)}, "CAST(server_seq AS INTEGER) DESC LIMIT 10");
            res = getMucMsgListFromCursor(c);

        } catch (Throwable t) {
            MyLog.e("Sms.getMucMsgsOfGroup ", t);
        } finally {
            CommonUtils.closeQuietly(c);
        }

    	return res;
    }
    
    /**
     * Newest-first page of the group's non-draft messages of one type. Type 2 pages hold 50 rows
     * and all other types 10.
     */
    public static List<MucMessage> getMucMsgListOfGrouByType(String groupId, int msgType, Context context) {
        List<MucMessage> res = null;
        Cursor c = null;
        try {
            int pageCount = 10;
            switch (msgType) {
                case 2:
                    pageCount = 50;
                    break;
            }
            c = context.getContentResolver().query(CONTENT_URI, SMS_PROJECTION,
                    "multi_sender_id =? and type=? and outbound_status<>100",
                    new String[]{groupId, String.valueOf(msgType)},
                    "CAST(server_seq AS INTEGER) DESC LIMIT " + pageCount);
            res = getMucMsgListFromCursor(c);
        } catch (Throwable t) {
            MyLog.e("Sms.getMucMsgListByGroupIdAndType ", t);
        } finally {
            CommonUtils.closeQuietly(c);
        }
        return res;
    }
    /**
     * Pages the group's messages of types 2, 12 and 17, newest first, leaving out rows still
     * unsent. A positive seq restricts the page to sequences below it, to load older ones. A seq
     * of 0 or less starts from the newest. The pageCount argument is replaced by 50 before use.
     */
    public static List<MucMessage> getMucImageMsgListOfGroupBySeq(String groupId,
            int pageCount, long seq, Context context) {
        List<MucMessage> res = new ArrayList<MucMessage>();
        Cursor c = null;
        try {
            pageCount = 50;
            String selectionWithmsgSeq = "multi_sender_id =? and (type=? or type=? or type=?)"
                    + " and CAST(server_seq AS INTEGER) < ? and outbound_status<>1";
            String selectionUnwithmsgSeq = "multi_sender_id =? and (type=? or type=? or type=?)"
                    + " and outbound_status<>1";
            // The selection and argument arrays are picked together, so the five-argument array
            // goes only with the selection that has five placeholders.
            String selection = (seq > 0) ? selectionWithmsgSeq : selectionUnwithmsgSeq;
            String[] selectionArgs = (seq > 0)
                    ? new String[]{ groupId, String.valueOf(2),
                    String.valueOf(12), String.valueOf(17),
                    String.valueOf(seq) }
                    : new String[]{ groupId, String.valueOf(2),
                    String.valueOf(12), String.valueOf(17) };

            c = context.getContentResolver().query(CONTENT_URI, SMS_PROJECTION, selection,
                    selectionArgs,
                    "CAST(server_seq AS INTEGER) DESC LIMIT " + pageCount);
            res = getMucMsgListFromCursor(c);
        } catch (SQLiteException e) {
            MyLog.e(e);
        } finally {
            CommonUtils.closeQuietly(c);
        }
        return res;
    }

    /**
     * Maps one SMS_PROJECTION row to a MucMessage. The group comes from multi_sender_id. The to id
     * is the user's UUID for inbound rows and the group for outbound ones. The from id ends as the
     * row's own sender_id, because the last setFromId below overrides the inbound and outbound
     * assignments.
     */
    private static MucMessage getMucMsgFromCursor(Cursor cursor, Context context) {
        String myAccountName = XiaoMiJID.getInstance(context).getUUID();
        String groupAccount  = cursor.getString(MULTI_SENDER_ID_INDEX);
        MucMessage msg = new MucMessage(groupAccount);
        msg.setMsgSeq(cursor.getLong(SERVER_SEQ_INDEX));
        msg.setId(cursor.getLong(ID_INDEX));
        msg.setSenderSmsId(cursor.getString(SENDER_SMS_ID_INDEX));
        msg.setBody(cursor.getString(BODY_INDEX));
        msg.setInbound(cursor.getInt(IS_INBOUND_INDEX) == 1);
        msg.setOutboundStatus(cursor.getInt(OUTBOUND_STATUS_INDEX));
        msg.setInBoundStatus(cursor.getInt(IS_READ_INDEX));
        msg.setSendTime(cursor.getLong(SENT_TIME_INDEX));
        msg.setReceivedTime(cursor.getLong(RECEIVED_TIME_INDEX));
        String fromId = cursor.getString(SENDER_ID_INDEX);
        String attString = cursor.getString(ATTACHMENT_INDEX);
        if (!TextUtils.isEmpty(attString)) {
            Attachment attachment = Attachment.getAttachmentFromString(attString);
            msg.setAttachment(attachment);
        }
        msg.setFromId(fromId);
        msg.setGroupId(groupAccount);
        if (msg.isInbound()) {
            msg.setToId(myAccountName);
            msg.setFromId(groupAccount);
        } else {
            msg.setFromId(myAccountName);
            msg.setToId(msg.getGroupId());
        }
        msg.setMessageType(cursor.getInt(TYPE_INDEX));
        msg.setOpenAppId(cursor.getLong(APP_MSG_INDEX));
        msg.setRemindId(cursor.getLong(REMIND_MES_ID_INDEX));
        // For the type codes 34, 35, 36 and 46, a card is loaded through CardDao by the message's
        // ext id. This lookup runs before the ext JSON is parsed further down.
        if (msg.getMessageType() == 34
                || msg.getMessageType() == 46
                || msg.getMessageType() == 36
                || msg.getMessageType() == 35) {
            msg.setCard(CardDao.getInstance().getCardById(msg.getExtId()));
        }
        msg.setFromId(fromId);
        String extenstion = cursor.getString(EXTENSION_INDEX);
        if (!TextUtils.isEmpty(extenstion)) {
            msg.setExtraFromJson(extenstion, context);
        }
        return msg;
    }
    
    /**
     * Maps every row of the cursor to a MucMessage and also enriches each one. A null cursor gives
     * null. A row with an empty or "0" multi_sender_id is skipped as not belonging to a group. A
     * row whose sequence is 0 or less is dropped at the end, including drafts, which
     * updateMucDraftSms saves with sequence 0.
     */
    private static List<MucMessage> getMucMsgListFromCursor(Cursor cursor) {
        List<MucMessage> list = null;
        if (cursor != null) {
        	list = new ArrayList<MucMessage>();
        	String myAccountName = XiaoMiJID.getInstance().getUUID();
            if (cursor.moveToNext()) {
                do {
                	String groupAccount = cursor.getString(MULTI_SENDER_ID_INDEX);
                	if(!TextUtils.isEmpty(groupAccount) && !"0".equals(groupAccount)){
                		MucMessage msg = new MucMessage(groupAccount);
                    	msg.setMsgSeq(cursor.getLong(SERVER_SEQ_INDEX));
                        msg.setId(cursor.getLong(ID_INDEX));
                        msg.setSenderSmsId(cursor.getString(SENDER_SMS_ID_INDEX));
                        msg.setBody(cursor.getString(BODY_INDEX));
                        msg.setInbound(cursor.getInt(IS_INBOUND_INDEX) == 1);
                        msg.setOutboundStatus(cursor.getInt(OUTBOUND_STATUS_INDEX));
                        msg.setInBoundStatus(cursor.getInt(IS_READ_INDEX));
                        msg.setSendTime(cursor.getLong(SENT_TIME_INDEX));
                        msg.setReceivedTime(cursor.getLong(RECEIVED_TIME_INDEX));
                        String fromId = cursor.getString(SENDER_ID_INDEX);
                        msg.setFromId(fromId);
                        msg.setGroupId(groupAccount);
                        if (msg.isInbound()) {
                            msg.setToId(myAccountName);
                            msg.setFromId(groupAccount);
                        } else {
                            msg.setFromId(myAccountName);
                            msg.setToId(msg.getGroupId());
                        }

                        msg.setMessageType(cursor.getInt(TYPE_INDEX));
                        msg.setOpenAppId(cursor.getLong(APP_MSG_INDEX));
                        msg.setRemindId(cursor.getLong(REMIND_MES_ID_INDEX));
                        String attString = cursor.getString(ATTACHMENT_INDEX);
                        if (!TextUtils.isEmpty(attString)) {
                            Attachment attachment = Attachment.getAttachmentFromString(attString);
                            msg.setAttachment(attachment);
                            // For image messages whose stored attachment lacks a width or height
                            // but has a local file, the size is measured. When that succeeds, it
                            // is written back to the message row so the next load does not measure
                            // again.
                            if (MessageType.isImage(msg.getMessageType())
                                    && attachment != null
                                    && (attachment.width == 0 || attachment.height == 0)
                                    && !TextUtils.isEmpty(attachment.localPath)) {
                                if (AttachmentUtil.updateAttWidthAndHeight(attachment)) {
                                    WifiMessage.Att.updateMessageAttachment(msg.getMsgId(),
                                            attachment,
                                            GlobalData.app());
                                }
                                
                            }
                            // Every parsed attachment is pushed into the attachment cache, whether
                            // or not its size changed.
                            AttachmentManager.updateAttachmentCache(attachment);
                        }
                        if (msg.getMessageType() == 34
                                || msg.getMessageType() == 46
                                || msg.getMessageType() == 36
                                || msg.getMessageType() == 35) {
                            msg.setCard(CardDao.getInstance().getCardById(msg.getExtId()));
                        }
                        msg.setFromId(fromId);
                        String extenstion = cursor.getString(cursor.getColumnIndex("ext"));
                        if (TextUtils.isEmpty(extenstion)) {
                            extenstion = cursor.getString(cursor.getColumnIndex("is_read"));
                        }
                        if (!TextUtils.isEmpty(extenstion)) {
                            msg.setExtraFromJson(extenstion, GlobalData.app());
                        }
                        // Sender display data is filled for every type except 15. A buddy with
                        // local comments takes priority, giving the nick and, if a photo URL
                        // exists, the middle-size avatar. Otherwise the group member cache
                        // supplies them, and then the message is marked as not needing a name or
                        // avatar refresh.
                        if (15 != msg.getMessageType()) {
                            String shortName = JIDUtils.getFullSmtpName(msg.getFromId());
                            BuddyEntry entry = BuddyCache.getCachedBuddyEntryFromAccount(shortName);
                            if (entry != null && !TextUtils.isEmpty(entry.getLocalComments())) {
                                if (!TextUtils.isEmpty(entry.photoUrl)) {
                                    String url = PhotoNameUtil.getMiddleAvatarUrl(entry.photoUrl);
                                    msg.setSenderAvatar(url);
                                }
                                msg.setSenderNick(entry.getLocalComments());
                            } else {
                                MucMember member = MucMemberCache
                                        .getInstance()
                                        .getMucMember(msg.getGroupId(),
                                                msg.getFromId());
                                if (member != null && !TextUtils.isEmpty(member.getMemberNick())) {
                                    msg.setSenderAvatar(member.getAvatarUrl());
                                    msg.setSenderNick(member.getMemberNick());
                                    msg.setNeedUpdateNameAndAvatar(false);
                                }
                            }

                        }
                        if(msg.getMsgSeq()>0){
                        	list.add(msg);
                        }
                	}
                } while(cursor.moveToNext());
            }
        }
        return list;
    }
    
    /**
     * Returns the newest pageCount non-draft rows of the group, mapped by getMucMsgListFromCursor,
     * so rows without a positive sequence are left out. Returns null on any Throwable.
     */
    public static List<MucMessage> getMucMsgsOfGroup(String groupId, Context context, int pageCount) {
        List<MucMessage> res = null;
        Cursor c = null;
        try {
            MyLog.v("MessageDatabase getMucMsgsOfGroup query begin");
            c = context.getContentResolver().query(CONTENT_URI, SMS_PROJECTION,
                    "buddy_account=? and outbound_status<>100",
                    new String[]{groupId},
                    "CAST(server_seq AS INTEGER) DESC LIMIT " + pageCount);
            MyLog.v("MessageDatabase getMucMsgsOfGroup query finish");
            MyLog.v("MessageDatabase getMucMsgsOfGroup getMucMsgListFromCursor begin");
            res = getMucMsgListFromCursor(c);
            MyLog.v("MessageDatabase getMucMsgsOfGroup getMucMsgListFromCursor finish");
        } catch (Throwable t) {
            MyLog.e("Sms.getMucMsgsOfGroup ", t);
        } finally {
            CommonUtils.closeQuietly(c);
        }

        return res;
    }
    
    /**
     * Inserts many one-to-one messages in one bulkInsert. Rows are built the same way as in
     * newSms, except that sender_sms_id is copied as is, fseq is also stored, and no
     * SendingMsgCache entry is made.
     */
    public static void bulkInsertMessage(Collection<MessageData> col, Context context) {
        ContentValues[] valuesArray = new ContentValues[col.size()];
        int i = 0;
        Iterator<MessageData> iterator = col.iterator();
        
        // 生成ContentValues[]
        while (i < col.size()) {
            MessageData msg = iterator.next();
            valuesArray[i] = new ContentValues();
            
            if (msg.getId() > 0) {
                valuesArray[i].put("_id", msg.getId());
            }
            
            if (!TextUtils.isEmpty(msg.body)) {
                valuesArray[i].put("body", msg.body);
            }
            
            valuesArray[i].put("is_inbound", msg.isInbound ? 1 : 0);
            valuesArray[i].put("is_read", msg.isRead ? 1 : 0);
            valuesArray[i].put("outbound_status", msg.outboundStatus);
            valuesArray[i].put("sent_time", msg.sentTime);
            valuesArray[i].put("received_time", msg.receivedTime);
            valuesArray[i].put("sender_id", msg.senderId);
            valuesArray[i].put("buddy_account", msg.buddyAccount);
            valuesArray[i].put("sender_sms_id", msg.senderSmsId);
            valuesArray[i].put("multi_sender_id", msg.multiSenderId);
            valuesArray[i].put("type", msg.type);
            valuesArray[i].put("application_mes_id", msg.openAppId);
            if (!TextUtils.isEmpty(msg.seq)) {
                valuesArray[i].put("server_seq", msg.seq);
            }
            if (!TextUtils.isEmpty(msg.fseq)) {
                valuesArray[i].put("fseq", msg.fseq);
            }

            valuesArray[i].put("remind_mes_id", msg.remindId);

            if (!TextUtils.isEmpty(msg.senderDeviceId)) {
                valuesArray[i].put("sender_device_id", msg.senderDeviceId);
            }
            
            if (!TextUtils.isEmpty(msg.ext)) {
                valuesArray[i].put("ext", msg.ext);
            }
            
            if (msg.attachment != null) {
                if (msg.attachment.attId == 0) {
                    msg.attachment.attId = AttachmentUtil.generateAttachmentId();
                }
                valuesArray[i].put("attachment_ext", msg.attachment.generateString());
            }
            
            valuesArray[i].put("source_type", msg.sourceType);
            i++;
        }
        
        boolean result = context.getContentResolver().bulkInsert(CONTENT_URI, valuesArray) > 0;
        
        // After a successful insert, each outgoing message may raise its buddy's
        // last_send_message_ts to the message's own sentTime. Unlike newSms, there is no 38..42
        // type filter here. A stored -1 and the Long.MAX_VALUE placeholder are skipped, and the
        // time only moves forward.
        if (result) {
            iterator = col.iterator();
            i = 0;
            // 更新联系人最后发送消息时间
            while (i < col.size()) {
                MessageData msg = iterator.next();
                if (!msg.isInbound) {
                    BuddyEntry be = msg.multiSenderId > 0 ? BuddyCache.getBuddyEntryFromId(msg.multiSenderId, context) 
                            : BuddyCache.getBuddyEntryFromId(msg.senderId, context);
                    if (be != null && be.lastSendMessageTime != -1 && msg.sentTime != Long.MAX_VALUE
                            && msg.sentTime > be.lastSendMessageTime) {
                        ContentValues values = new ContentValues();
                        values.put("last_send_message_ts", msg.sentTime);
                        WifiMessage.Buddy.updateBuddy(context, values, be.mBuddyId);
                    }
                }

                i++;
            }
        }
    }

    /**
     * Returns a two-element array. Slot 0 is the read flag for inbound messages or the outbound
     * status otherwise, and slot 1 is the server sequence. When no row matches, they are -1 and 0.
     * A null smsId is matched as "". If several rows match, the first returned row is used.
     */
    public static long[] getMessageStatus(String buddyAccount, String smsId, boolean isInbound) {
        Cursor c = null;
        int readStatus = -1;
        int outboundStatus = -1;
        long serverSeq = 0;
        long[] ret = new long[2];
        try {
            c = GlobalData
                    .app()
                    .getContentResolver()
                    .query(CONTENT_URI, new String[] { "is_read", "outbound_status", "server_seq" },
                            "buddy_account=? AND sender_sms_id = ?",
                            new String[] { buddyAccount, (smsId == null ? "" : smsId) }, null);
            if (c != null && c.moveToFirst()) {
                readStatus = c.getInt(0);
                outboundStatus = c.getInt(1);
                serverSeq = c.getLong(2);
            }

        } finally {
            if (c != null) {
                c.close();
            }
        }

        ret[0] = isInbound ? readStatus : outboundStatus;
        ret[1] = serverSeq;
        return ret;
    }

    /**
     * Updates a message's outbound status by local id. The sent_time placeholder is replaced with
     * now first. For statuses up to READ, the update applies only when the stored status is lower.
     * For example, a row at RECEIVED (3) given SENT (2) matches nothing, and the method logs and
     * stops. Statuses above READ, such as the SIM codes or draft, are written unconditionally.
     */
    public static void changeSmsOutboundStatus(String smsId, int status, Context context){
        if(!TextUtils.isEmpty(smsId)){
            long sentTime = System.currentTimeMillis();
            boolean updateSentTime = updateSentimeById(smsId,sentTime);
            
            // 更新msg消息状态
            ContentValues values = new ContentValues();
            values.put("outbound_status", status);
            StringBuilder critiaBuilder = new StringBuilder();
            critiaBuilder.append("_id").append(" = ?");
            if (status <= MessageDatabase.OUTBOUND_STATUS_READ) {
                critiaBuilder.append(" AND ").append("outbound_status").append(
                        "<").append(status);
            }

            int n = context.getContentResolver().update(MessageDatabase.CONTENT_URI, values,
                    critiaBuilder.toString(), new String[] { smsId });
            // Only when exactly one row changed are the thread row whose sms_id is this id and the
            // conversation-list cache updated. The thread's sms_time is set only if the
            // placeholder was actually replaced.
            if (n != 1) {
                MyLog.v(String.format(
                        "unexpected result count (%d) when update the Sms outbound status", n));
            } else {
                // 更新会话状态
                ContentValues threadValues = new ContentValues();
                threadValues.put("sms_outbound_status", status);
                if (updateSentTime) {
                    threadValues.put("sms_time", sentTime);
                }

                context.getContentResolver().update(WifiMessage.Threads.CONTENT_URI,
                        threadValues, "sms_id = ?",
                        new String[] { smsId });
                
                threadValues.put("buddy_account", WifiMessage.Threads.getThreadAccountBySmsId(smsId));
                ConversationListDataProvider.getInstance().insertOrUpdateConversatioData(threadValues);
            }
        }
    }

    /**
     * Replaces sent_time only on a row still holding the Long.MAX_VALUE placeholder, so a real
     * send time is never overwritten. Returns true only when exactly one row changed.
     */
    private static boolean updateSentimeById(String id, long sentTime) {
        ContentValues values = new ContentValues();
        values.put("sent_time", sentTime);
        StringBuilder critiaBuilder = new StringBuilder();
        critiaBuilder.append("_id").append(" = ?")
                .append(" AND ").append("sent_time").append(" = ").append(Long.MAX_VALUE);
        int no = GlobalData.app().getContentResolver().update(
                MessageDatabase.CONTENT_URI, values, critiaBuilder.toString(),
                new String[] { id });

        return no == 1 ? true : false;
    }
    
    /**
     * Raises to status every outgoing message of the account whose server_seq is at or below
     * serverSeq, leaving out the listed type codes. Only rows currently at SENT (2) or RECEIVED
     * (3) are touched. For example, serverSeq 500 with READ turns all such rows up to 500 into 4.
     * A serverSeq of 0 or less does nothing.
     */
    public static void updateAllOutMsgStatusBySeq(String senderSmsId, String buddyAccount, int status, long serverSeq) {
        if (serverSeq > 0) {
            MyLog.v("updateAllOutMsgStatusBySeq buddyAccount=" + buddyAccount +", seq=" + serverSeq + ", newOutboundStatus=" + status);
            ContentValues values = new ContentValues();
            values.put("outbound_status", status);
            StringBuilder critiaBuilder = new StringBuilder();
            critiaBuilder.append("is_inbound").append(" = 0")
                    .append(" AND ").append("buddy_account").append(" = ? ")
                    .append(" AND ").append("server_seq").append(" <= ? ")
                    .append(" AND ").append("type").append(" <> 3")
                    .append(" AND ").append("type").append(" <> 23")
                    .append(" AND ").append("type").append(" <> 8")
                    .append(" AND ").append("type").append(" <> 19")
            .append(" AND ").append("type").append(" <> 31")
            .append(" AND ").append("type").append(" <> 40")
            .append(" AND ").append("type").append(" <> 10")
            .append(" AND ").append("type").append(" <> 11")
            .append(" AND ").append("type").append(" <> 28")
            .append(" AND ").append("type").append(" <> 49");
            critiaBuilder.append(" AND ").append("outbound_status").append(">=")
                    .append(MessageDatabase.OUTBOUND_STATUS_SENT).append(" AND ")
                    .append("outbound_status").append("<").append(MessageDatabase.OUTBOUND_STATUS_READ);

            int n = GlobalData.app().getContentResolver().update(MessageDatabase.CONTENT_URI, values,
                    critiaBuilder.toString(), new String[]{buddyAccount, String.valueOf(serverSeq)});
            if (n <= 0) {
                MyLog.v(String.format(" updateAllOutMsgStatusBySeq unexpected result count (%d) when update the Sms outbound status", n));
            } else {
                // When any message changed, the thread row whose sms_id equals senderSmsId gets
                // the new status, and the conversation cache is updated under the buddy account.
                ContentValues threadValues = new ContentValues();
                threadValues.put("sms_outbound_status", status);
                String currentSmsID = senderSmsId;
                int m = GlobalData.app().getContentResolver().update(WifiMessage.Threads.CONTENT_URI,
                        threadValues, "sms_id = ? ",
                        new String[]{currentSmsID});
                threadValues.put("buddy_account", buddyAccount);
                ConversationListDataProvider.getInstance().insertOrUpdateConversatioData(threadValues);

                if ( m != 1) {
                    MyLog.v("updateAllOutMsgStatusBySeq:" + String.format(
                            "unexpected result count (%d) when update the thread outbound status", n));
                }
            }
        }
    }


    /**
     * 根据msg的SenderSmsId更新Status
     */
    public static void changeSmsOutboundStatusBySenderSmsId(String senderSmsId, String buddyAccount, int status, String seq, long sentTime) {
        if (!TextUtils.isEmpty(senderSmsId)) {
           long insertSentTime;
           // A non-positive sentTime is replaced with the current time before it is used as the
           // send time.
           if (sentTime > 0) {
               insertSentTime = sentTime;
           } else {
               insertSentTime = System.currentTimeMillis();
           }
           // The placeholder send time is replaced before the stored status is checked, so it is
           // filled in even when the status change below is rejected.
           boolean updateSentTime = updateSentimeBySenderSmsId(senderSmsId, insertSentTime);
           Cursor cursor = null;

           try {
               cursor = GlobalData.app().getContentResolver().query(MessageDatabase.CONTENT_URI, SMS_PROJECTION,
                       "sender_sms_id = ?",  new String[] {senderSmsId}, null);

               if (cursor != null && cursor.moveToFirst()) {
                   // 判断状态是否仅能向高状态变更
                   int oldStatus = cursor.getInt(OUTBOUND_STATUS_INDEX);

                   // A lower status than the stored one ends the method without any update, so a
                   // late acknowledgement cannot undo a later state.
                   if (status < oldStatus) {
                       return;
                   } else {
                       // 消息变更为已读状态后，若为阅后即焚的消息立即发送通知server阅读，并且删除mainDB的这条消息，使得UI中列表不再显示该消息
                       if (status == OUTBOUND_STATUS_READ && MessageType.isBurnMessage(cursor.getInt(TYPE_INDEX))) {
                           MLServiceClient.sendDeleteMessage(buddyAccount,
                                   cursor.getString(SENDER_SMS_ID_INDEX),
                                   cursor.getString(SERVER_SEQ_INDEX), true);
                           boolean isDeleteSmsSuccessful = deleteSms(GlobalData.app(), cursor.getLong(ID_INDEX), buddyAccount);
                           if (isDeleteSmsSuccessful) {
                               AttachmentManager.clearAttachmentCache(
                                       cursor.getLong(ID_INDEX), GlobalData.app());
                           }
                           return;
                       }

                       // 更新msg消息状态
                       ContentValues values = new ContentValues();
                       values.put("outbound_status", status);
                       // When a sequence is supplied, it is stored in the same update as the
                       // status.
                       if (!TextUtils.isEmpty(seq)) {
                            values.put("server_seq", seq);
                       }
                       StringBuilder critiaBuilder = new StringBuilder();
                       critiaBuilder.append("sender_sms_id").append(" = ?")
                                   .append(" AND ").append("buddy_account").append(" = ? ");
                       // Same forward-only guard as changeSmsOutboundStatus, with the match also
                       // limited to the buddy account so equal sender sms ids of other chats are
                       // left alone.
                       if (status <= MessageDatabase.OUTBOUND_STATUS_READ) {
                           critiaBuilder.append(" AND ").append("outbound_status").append(
                                   "<").append(status);
                       }
                       int n = GlobalData.app().getContentResolver().update(MessageDatabase.CONTENT_URI, values,
                                   critiaBuilder.toString(), new String[] {senderSmsId, buddyAccount});

                       // 更新会话状态
                       if ( n == 1) {
                           ContentValues threadValues = new ContentValues();
                           threadValues.put("sms_outbound_status", status);
                           if (updateSentTime) {
                               threadValues.put("sms_time", insertSentTime);
                           }
                           String smsId = cursor.getString(ID_INDEX);
                           // The thread row is matched by either the sender sms id or the row's
                           // local _id, so it is updated whichever of the two its sms_id holds.
                           final int m = GlobalData
                                    .app()
                                    .getContentResolver()
                                    .update(WifiMessage.Threads.CONTENT_URI,
                                            threadValues,
                                            "sms_id = ? OR sms_id = ?",
                                            new String[] { senderSmsId, smsId });
                           threadValues.put("buddy_account", buddyAccount);
                           ConversationListDataProvider.getInstance().insertOrUpdateConversatioData(threadValues);

                           if (m != 1) {
                               MyLog.v("changeSmsOutboundStatusBySenderSmsId:"
                                       + String.format(
                                               "unexpected result count (%d) when update the thread outbound status",
                                               n));
                           }

                       } else {
                           MyLog.v(String.format(
                                   "unexpected result count (%d) when update the Sms outbound status",
                                   n));
                       }
                   }
               }
           } finally {
               if (cursor != null) {
                   cursor.close();
               }
           }
       }
    }

    /**
     * Same placeholder replacement as updateSentimeById, keyed on sender_sms_id. It may change
     * several rows but returns true only when exactly one changed.
     */
    private static boolean updateSentimeBySenderSmsId(String smsId, long sentTime) {
         ContentValues values = new ContentValues();
         values.put("sent_time", sentTime);
         StringBuilder critiaBuilder = new StringBuilder();
         critiaBuilder.append("sender_sms_id").append(" = ?")
                    .append(" AND ").append("sent_time").append(" = ").append(Long.MAX_VALUE);
         int n = GlobalData.app().getContentResolver().update(
                 MessageDatabase.CONTENT_URI, values, critiaBuilder.toString(),
                 new String[] { smsId });
         return n == 1 ? true : false;
    }

    /**
     * Sets is_read to 1 on one row by local id. The thread summary is not refreshed here.
     */
    public static void markMessageAsRead(Context context, long id) {
        ContentValues cvs = new ContentValues();
        cvs.put("is_read", 1);
        context.getContentResolver().update(MessageDatabase.CONTENT_URI, cvs,
                "_id = ?", new String[] {String.valueOf(id)});
    }
    
    /**
     * Sets is_read to 1 on every row with this sender sms id. A null id becomes the string "null"
     * through String.valueOf.
     */
    public static void markMessageAsReadBySenderSmsId(String senderSmsId) {
        ContentValues cvs = new ContentValues();
        cvs.put("is_read", 1);
        GlobalData.app().getContentResolver().update(MessageDatabase.CONTENT_URI, cvs,
                "sender_sms_id = ?", new String[] { String.valueOf(senderSmsId) });
    }

    public static void markMucMessageAsRead(Context context, long id) {
        ContentValues cvs = new ContentValues();
        cvs.put("is_read", 1);
        context.getContentResolver().update(MessageDatabase.CONTENT_URI, cvs,
                "_id = ?", new String[] {String.valueOf(id)});
        MessageDatabase.markMessageAsRead(context, id);
    }
    
    /**
     * Replaces the body by local id and then refreshes the account's thread summary. The
     * two-argument-context overload below skips that refresh.
     */
    public static void updateMessageBody(long id, String msgContent, String buddyAccount,
            Context context) {
        ContentValues values = new ContentValues();
        values.put("body", msgContent);
        context.getContentResolver().update(CONTENT_URI, values, "_id = ?",
                new String[] { String.valueOf(id) });
        WifiMessage.Threads.updateThreadStatus(context, buddyAccount);
    }
    
    public static void updateMessageBody(long id, String msgContent, Context context) {
        ContentValues values = new ContentValues();
        values.put("body", msgContent);
        context.getContentResolver().update(CONTENT_URI, values, "_id = ?",
                new String[] { String.valueOf(id) });
    }

    /**
     * Rewrites a group message row matched by sender_id and sender_sms_id rather than by _id. The
     * body is written even when empty. Returns true when at least one row changed.
     */
    public static boolean updateMucMessage(MucMessage msg, Context context) {
        ContentValues cvs = new ContentValues();
        cvs.put("outbound_status", msg.getOutboundStatus());
        cvs.put("server_seq", msg.getMsgSeq());
        cvs.put("body", msg.getBody());
        if (msg.getAttachment() != null) {
            cvs.put("attachment_ext", msg.getAttachment().generateString());
        }
        if(!TextUtils.isEmpty(msg.getBody())) {
            cvs.put("body", msg.getBody());
        }
        cvs.put("is_inbound", msg.isInbound() ? 1 : 0);
        cvs.put("outbound_status", msg.getOutboundStatus());
        cvs.put("sent_time", msg.getSendTime());
        cvs.put("sender_id", msg.getFromId());
        cvs.put("multi_sender_id", msg.getGroupId());
        cvs.put("buddy_account", msg.getGroupId());
        cvs.put("type", msg.getMessageType());
        cvs.put("application_mes_id", msg.getOpenAppId());
        cvs.put("remind_mes_id", msg.getRemindId());
        cvs.put("ext", msg.getExtraJson());
        cvs.put("is_read", msg.getInBoundStatus());
        int n = context.getContentResolver().update(MessageDatabase.CONTENT_URI,
                cvs, "sender_id = ?" + " AND " + "sender_sms_id =? ",
                new String[]{msg.getFromId(), msg.getSenderSmsId()});

        return n <= 0 ? false : true;
    }

    /**
     * Applies the same column mapping as newSms to the existing row with local id id, and may also
     * rewrite that row's _id to msg's own id. The SendingMsgCache registration and the buddy
     * last-send update follow the same rules as in newSms.
     */
    @Deprecated
    public static boolean updateMessage(long id, MessageData msg, Context context) {
        ContentValues cvs = new ContentValues();

        if (msg.getId() > 0) {
            cvs.put("_id", msg.getId());

            if (shouldRecordingSendingStatus(msg)) {
                SendingMsgCache.put(String.valueOf(msg.getId()), Long.MIN_VALUE);
            }
        }

        if (!TextUtils.isEmpty(msg.body)) {
            cvs.put("body", msg.body);
        }
        cvs.put("is_inbound", msg.isInbound ? 1 : 0);
        cvs.put("is_read", msg.isRead ? 1 : 0);
        cvs.put("outbound_status", msg.outboundStatus);
        cvs.put("sent_time", msg.sentTime);
        cvs.put("received_time", msg.receivedTime);
        cvs.put("sender_id", msg.senderId);
        cvs.put("buddy_account", msg.buddyAccount);
        if (!TextUtils.isEmpty(msg.senderSmsId)) {
            cvs.put("sender_sms_id", msg.senderSmsId);
        } else {
            cvs.put("sender_sms_id", msg.getId());
        }
        cvs.put("multi_sender_id", msg.multiSenderId);
        cvs.put("type", msg.type);
        cvs.put("application_mes_id", msg.openAppId);
        cvs.put("remind_mes_id", msg.remindId);
        if (!TextUtils.isEmpty(msg.senderDeviceId)) {
            cvs.put("sender_device_id", msg.senderDeviceId);
        }
        if (!TextUtils.isEmpty(msg.ext)) {
            cvs.put("ext", msg.ext);
        }

        if (msg.attachment != null) {
            if (msg.attachment.attId == 0) {
                msg.attachment.attId = AttachmentUtil.generateAttachmentId();
            }
            String strAtt = msg.attachment.generateString();
            if (!TextUtils.isEmpty(strAtt)) {
                cvs.put("attachment_ext", strAtt);
            }
        }

        if (!TextUtils.isEmpty(msg.seq)) {
            cvs.put("server_seq", msg.seq);
        }

        cvs.put("source_type", msg.sourceType);

        boolean ret = context.getContentResolver().update(CONTENT_URI, cvs, "_id = ?",
                new String[]{String.valueOf(id)}) > 0;

        if(id > 0 && !msg.isInbound && (msg.type < 38 || msg.type > 42)) {
            BuddyEntry be = msg.multiSenderId > 0 ? BuddyCache.getBuddyEntryFromId(msg.multiSenderId, context) 
                                                    : BuddyCache.getBuddyEntryFromId(msg.senderId, context);
            long now = System.currentTimeMillis();
            if (be != null && now > be.lastSendMessageTime) {
                ContentValues values = new ContentValues();
                values.put("last_send_message_ts", String.valueOf(now));
                WifiMessage.Buddy.updateBuddy(context, values, be.mBuddyId);
            }
        }
        return ret;
    }

    /**
     * Stores the serialized attachment on the message row. Returns false for a non-positive id or
     * a null string, and true only when exactly one row was updated.
     */
    public static boolean updateMessageAttachment(long id, Attachment attachment, Context context) {
        if (id > 0) {
            String strAtt = attachment.generateString();
            if (strAtt != null) {
                ContentValues cvs = new ContentValues();
                cvs.put("attachment_ext", strAtt);
                return context.getContentResolver().update(CONTENT_URI, cvs, "_id = ?",
                        new String[] { String.valueOf(id) }) == 1;
            }
        }
        return false;
    }
}
