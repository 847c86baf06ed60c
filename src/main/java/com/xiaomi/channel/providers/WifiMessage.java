/*
 * Gives the message provider's tables their column names and content URIs, and wraps the reads and
 * writes other code makes on them. Threads, Sms, Remind, NotificationMessage and Att send queries,
 * inserts, updates and deletes through the ContentResolver; one group-thread path runs raw SQL on
 * SmsDatabaseHelper instead. Buddy works through BuddyDao and BuddyCache. The Threads methods that
 * write the conversations table then update ConversationListDataProvider as well, by passing it
 * the written values with the buddy account, by reloading the entry or by deleting it, so the
 * in-memory conversation list follows the table. Remind turns stored reminders into AlarmManager
 * alarms using the DaysOfWeek bit code, and NotificationMessage stores server JSON notifications
 * while keeping unread notification ids in preferences.
 */
package com.xiaomi.channel.providers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseIntArray;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.client.MLServiceClient;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.smiley.AnimemojiManager;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.biz.WallBiz;
import com.xiaomi.channel.data.ArchivedBuddyManagement;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.data.ExtensionDataFactory;
import com.xiaomi.channel.data.MessageData;
import com.xiaomi.channel.data.MucInfo;
import com.xiaomi.channel.data.MucMessage;
import com.xiaomi.channel.data.RecommendAssistantExtensionData;
import com.xiaomi.channel.data.SubscribeExtensionData;
import com.xiaomi.channel.offlinefile.OfflineFileUtils;
import com.xiaomi.channel.relationservice.dao.BuddyDao;
import com.xiaomi.channel.relationservice.data.BuddyColumns;
import com.xiaomi.channel.relationservice.data.BuddyData;
import com.xiaomi.channel.service.receiver.RemindManagerReceiver;
import com.xiaomi.channel.sixin.SixinManager;
import com.xiaomi.channel.ui.ConversationListItemData;
import com.xiaomi.channel.ui.muc.MucMessageCache;
import com.xiaomi.channel.ui.muc.MucMessageProcessor;
import com.xiaomi.channel.util.AttachmentUtil;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.util.MucUtils;
import com.xiaomi.channel.webservice.AttachmentManager;
import com.xiaomi.channel.webservice.MLBuddyDownloader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static nested types and keeps no instance state; the nested classes share nothing but
 * the provider URIs and column names they refer to.
 */
public final class WifiMessage{
    private static final String TAG = "WifiMessage";
    ////////////////////////////////////////////////////////////////
    // Here are the columns that are used 
    //////////////////////////////////////////////////////////////// 
    static public class SmsColumns implements android.provider.BaseColumns {
    	//是inbound(receive)还是outbound(sent)
    	public static final String IS_INBOUND = "is_inbound";
        /**
         * Thread key of a message: the Threads helpers select messages by this account and match
         * the conversation row whose buddy_account holds the same string.
         */
        public static final String BUDDY_ACCOUNT = "buddy_account";
        //server 返回的此短信的序号 msg seq
        public static final String SERVER_SEQ = "server_seq";
        //当前客户端的消息序号，由客户端设置
        public static final String FSEQ = "fseq";
        
        // 短信或者群内接收者id
        @Deprecated
        public static final String MULTI_SENDER_ID = "multi_sender_id";
        // 短信或者聊天对象id
        @Deprecated
        public static final String SENDER_ID = "sender_id";
        public static final String SENDER_DEVICE_ID = "sender_device_id";
        /**
         * Message text; updateThreadStatus and getGroupContentValuesFromCursor copy it into the
         * thread preview for ordinary types, and skip the thread when it equals the fixed marker
         * string they compare it with.
         */
        public static final String BODY = "body";
        /// 短信发出时间
        public static final String SENT_TIME = "sent_time";
        /// 短信接收时间
        public static final String RECEIVED_TIME = "received_time";
        /// 自定义类型
        public static final String TYPE = "type";
        /// 发送状态
        public static final String OUTBOUND_STATUS = "outbound_status";
        /**
         * Set to 1 once read. markThreadAsRead and markGroupThreadAsReadByMaxSeq set it, and
         * updateThreadUnreadCount counts the inbound rows still at 0.
         */
        public static final String IS_READ = "is_read";
        /**
         * Extension text; for types 44 and 45 the old-group preview parses it into
         * SubscribeExtensionData.
         */
        public static final String EXT = "ext";
        public static final String ATTACHMENT_EXT = "attachment_ext";
        public static final String APPLICATION_MES_ID = "application_mes_id";
        public static final String REMIND_MES_ID = "remind_mes_id";
        public static final String SENDER_SMS_ID = "sender_sms_id";
        
        /**
        * 消息来源，由客户端设置
        */
        public static final String SOURCE_TYPE = "source_type";
        public static final String OUTBOUND_SMS_DELIVERED_TO_SERVER = "delivered_to_server";
    }
    
    /**
     * 会话表的列
     */
    static public interface ThreadsColumns extends BaseColumns {
        /// 最新消息的发送状态
        public static final String SMS_OUTBOUND_STATUS = "sms_outbound_status";
        /// 消息的发送时间
        public static final String SMS_TIME = "sms_time";
        /// 消息在消息列表中的简略表示
        public static final String SMS_BODY = "sms_body";
        //消息（全文）
        public static final String SMS_BODY_LINE2 = "sms_body_line2";
        /// 短信接收时间
        public static final String RECEIVED_TIME = "received_time";
        /// 最新消息是否是接受到的（用来确定是否显示状态信息）
        public static final String SMS_IS_INBOUND = "sms_is_inbound";
        /**
         * Sequence of the message the thread previews. updateThreadOfMucMsg writes it only for
         * seqs below Integer.MAX_VALUE and compares incoming seqs against it.
         */
        public static final String MSG_SEQ = "msg_seq";

        /// 自定义类型
        public static final String MESSAGE_TYPE = "sms_type";
        /// 对应联系人的id
        @Deprecated
        public static final String BUDDY_ID = "buddy_id";
        public static final String BUDDY_ACCOUNT = "buddy_account";
        /**
         * Kept in step with the sms table in several ways: recounted by updateThreadUnreadCount,
         * set by updateThreadNewCount, lowered by one in updateThreadUnreadCountToReduceOne,
         * raised by one in updateThreadOfMucMsg and adjusted inside SQL by
         * remoteDeleteSmsOfMucMsg.
         */
        public static final String UNREAD_COUNT = "unread_count";

        /**
         * Identifies the message the row previews: the sms row id for one-to-one and old-group
         * threads, the message key string for group (MucMessage) threads.
         * updateThreadSmsStatusOfMucMsg only touches the row while this still equals the message
         * key.
         */
        public static final String SMS_ID = "sms_id";
        public static final String REMINDER_ID = "reminder_id";
        
        /**
         * Written together with SET_TOP_TIME by updateThreadSetTop: 1 and the given time when
         * pinned, 0 and 0 when unpinned.
         */
        public static final String IS_SET_TOP = "is_set_top";
        public static final String SET_TOP_TIME = "set_top_time"; 

        /**
         * Column list of the cursor that queryLatestThread hands to
         * ConversationListItemData.setData; reordering it changes that cursor's column indexes.
         */
        public static final String[] Threads_PROJECTION = new String[] {

                SMS_BODY,
                SMS_IS_INBOUND,
                UNREAD_COUNT,
                SMS_OUTBOUND_STATUS,
                BUDDY_ID,
                SMS_TIME,
                _ID,
                MESSAGE_TYPE,
                SMS_BODY_LINE2,
                REMINDER_ID,
                SMS_ID,
                MSG_SEQ,
                IS_SET_TOP,
                SET_TOP_TIME,
                RECEIVED_TIME,
                BUDDY_ACCOUNT
        };
    }

    /** The bump (ppl) conversations, the table thread_bump; a row's buddy_id is the buddy's row id. */
    static public final class ThreadBump {
        /**
         * Same provider authority as Threads, under the conversationsBump path.
         */
        public static final Uri CONTENT_URI =
                Uri.parse("content://com.xiaomi.channel.providers.SmsContentProvider/conversationsBump");
    }

    /**
     * Helpers on the conversations table. The upserts here query by buddy_account, update every
     * matching row when one exists and otherwise insert a new row.
     */
    static public final class Threads implements ThreadsColumns {
        /** The content:// style URL for this table */
        public static final Uri CONTENT_URI =
                Uri.parse("content://com.xiaomi.channel.providers.SmsContentProvider/conversations");

        /**
         * Returns the buddy_account of the first conversation whose sms_id equals smsId, or an
         * empty string when none matches or the query yields no cursor; the cursor is closed in
         * finally even if reading throws.
         */
        public static String getThreadAccountBySmsId(String smsId) {
            String result = "";
            Cursor threadCursor = null;
            try {
                threadCursor = GlobalData.app().getContentResolver().query(CONTENT_URI, new String[] {
                        ThreadsColumns.BUDDY_ACCOUNT
                }, ThreadsColumns.SMS_ID + "=?", new String[] {
                        smsId
                }, null);
                if (threadCursor != null && threadCursor.moveToFirst()) {
                    result = threadCursor.getString(0);
                }
            } finally {
                if (threadCursor != null && !threadCursor.isClosed()) {
                    threadCursor.close();
                }
            }
            return result;
        }

        /**
         * Rewrites subject, send time and received time of the existing VIP service conversation;
         * it never inserts, and a null argument does nothing.
         */
        public static void updateThreadSubjectOfVipService(ConversationListItemData conversatioData) {
            if (conversatioData != null) {
                ContentValues values = new ContentValues();
                values.put(ThreadsColumns.SMS_BODY, conversatioData.getSubject());

                values.put(ThreadsColumns.SMS_TIME, conversatioData.getDateTime());
                values.put(ThreadsColumns.RECEIVED_TIME, conversatioData.getReceivedTime());

                // The account goes into the values both to key the provider update and so that
                // insertOrUpdateConversatioData can find the cached entry.
                values.put(ThreadsColumns.BUDDY_ACCOUNT, ConversationListDataProvider.getInstance().VIP_SERVICE_ACCOUNT);

                Cursor buddyCursor = null;
                try {
                    GlobalData.app().getContentResolver().update(
                            CONTENT_URI,
                            values,
                            ThreadsColumns.BUDDY_ACCOUNT + "=?", new String[] {
                                ConversationListDataProvider.getInstance().VIP_SERVICE_ACCOUNT
                            });

                    // The cache call runs whatever number of rows the update changed.
                    ConversationListDataProvider.getInstance().insertOrUpdateConversatioData(values);
                   
                } finally {
                    if (buddyCursor != null && !buddyCursor.isClosed()) {
                        buddyCursor.close();
                    }
                }
            }

        }

        /**
         * Upsert of the VIP service conversation: looks for a row with VIP_SERVICE_ACCOUNT,
         * updates it when found and otherwise inserts one; unlike updateThreadSubjectOfVipService
         * it also writes the unread count. The argument is read before any check, so it must not
         * be null.
         */
        public static void genVipServiceThread(ConversationListItemData conversatioData) {
            ContentValues values = new ContentValues();
            values.put(ThreadsColumns.SMS_BODY, conversatioData.getSubject());

            values.put(ThreadsColumns.SMS_TIME, conversatioData.getDateTime());
            values.put(ThreadsColumns.RECEIVED_TIME, conversatioData.getReceivedTime());
            values.put(ThreadsColumns.UNREAD_COUNT,
                    conversatioData.getUnreadMessageCount());

            values.put(ThreadsColumns.BUDDY_ACCOUNT, ConversationListDataProvider.getInstance().VIP_SERVICE_ACCOUNT);

            Cursor buddyCursor = null;
            try {

                
                buddyCursor = GlobalData.app().getContentResolver().query(
                        CONTENT_URI,
                        new String[] {
                                ThreadsColumns._ID, ThreadsColumns.UNREAD_COUNT
                        },
                        ThreadsColumns.BUDDY_ACCOUNT + "=?", new String[] {
                            ConversationListDataProvider.getInstance().VIP_SERVICE_ACCOUNT
                        }, null);

                // A count above zero selects the update, which then rewrites every row with that
                // account.
                if (buddyCursor != null && buddyCursor.getCount() > 0) {
                    buddyCursor.moveToFirst();
                    GlobalData.app().getContentResolver().update(
                            CONTENT_URI,
                            values,
                            ThreadsColumns.BUDDY_ACCOUNT + "=?", new String[] {
                                ConversationListDataProvider.getInstance().VIP_SERVICE_ACCOUNT
                            });

                } else {
                    GlobalData.app().getContentResolver().insert(CONTENT_URI, values);
                   
                }
                ConversationListDataProvider.getInstance().insertOrUpdateConversatioData(values);
            } finally {
                if (buddyCursor != null && !buddyCursor.isClosed()) {
                    buddyCursor.close();
                }
            }

        }

        /**
         * Upserts the conversation row for conversatioData's account, storing the archived buddy
         * id from ArchivedBuddyManagement as buddy_id, then passes the same values to the
         * conversation cache.
         */
        public static void insertOrUpdateArchivedThread(Context context, ConversationListItemData conversatioData) {
            ContentValues values = new ContentValues();
            values.put(ThreadsColumns.SMS_ID, conversatioData.getSmsId());
            values.put(ThreadsColumns.SMS_BODY, conversatioData.getSubject());

            // A date time of Long.MAX_VALUE is stored as the current time, the same substitution
            // updateThreadStatus makes for a sent time of Long.MAX_VALUE.
            values.put(ThreadsColumns.SMS_TIME,
                    (conversatioData.getDateTime() == Long.MAX_VALUE ? System.currentTimeMillis()
                            : conversatioData.getDateTime()));
            values.put(ThreadsColumns.RECEIVED_TIME, conversatioData.getReceivedTime());

            values.put(ThreadsColumns.SMS_IS_INBOUND,
                    conversatioData.getIsInbound() ? 1 : 0);
            values.put(ThreadsColumns.SMS_OUTBOUND_STATUS,
                    conversatioData.getDeliveryStatus());
            values.put(ThreadsColumns.MESSAGE_TYPE, conversatioData.getMessageType());
            values.put(ThreadsColumns.REMINDER_ID, conversatioData.getReminderId());
            values.put(ThreadsColumns.UNREAD_COUNT,
                    conversatioData.getUnreadMessageCount());
            
            
            values.put(ThreadsColumns.BUDDY_ACCOUNT, conversatioData.getAccount());

            values.put(ThreadsColumns.BUDDY_ID, ArchivedBuddyManagement.getInstance().getArchivedBuddyId());
            Cursor buddyCursor = null;
            try {
                buddyCursor = context.getContentResolver().query(
                        CONTENT_URI,
                        new String[] {
                                ThreadsColumns._ID, ThreadsColumns.UNREAD_COUNT
                        },
                        ThreadsColumns.BUDDY_ACCOUNT + "=?", new String[] {
                            String.valueOf(conversatioData.getAccount())
                        }, null);

                if (buddyCursor != null && buddyCursor.getCount() > 0) {
                    buddyCursor.moveToFirst();
                    context.getContentResolver().update(
                            CONTENT_URI,
                            values,
                            ThreadsColumns.BUDDY_ACCOUNT + "=?", new String[] {
                                String.valueOf(conversatioData.getAccount())
                            });
                } else {
                    context.getContentResolver().insert(CONTENT_URI, values);

                }
                
                ConversationListDataProvider.getInstance().insertOrUpdateConversatioData(values);
            } finally {
                if (buddyCursor != null && !buddyCursor.isClosed()) {
                    buddyCursor.close();
                }
            }
        }

        /**
         * Rebuilds the preview row of a one-to-one, VIP or old-group conversation from its newest
         * message. Group (muc) buddies, empty accounts and accounts BuddyCache does not know are
         * left alone. With a usable newest message the row keyed by account and buddy id is
         * updated or inserted; with no matching message at all the row and its cache entry are
         * deleted; when the newest message is skipped (marker body, type 13, or a null old-group
         * result) nothing is written or deleted.
         */
        public static void updateThreadStatus(Context context, String threadAccount) {
            if (!TextUtils.isEmpty(threadAccount)) {
                BuddyEntry be = BuddyCache.getBuddyEntryFromAccount(threadAccount);
                if (be != null && !be.isMuc()) {
                    Cursor c = null;
                    try {
                        // 如果是oldGroup
                        if (be.isOldGroup()) {
                            // Old groups: messages whose multi_sender_id is the group's own buddy
                            // id, newest two by sent time; getGroupContentValuesFromCursor only
                            // reads the first row.
                            c = context.getContentResolver().query(
                                    SmsContentProvider.SMS_CONTENT_URI,
                                    MessageDatabase.SMS_PROJECTION,
                                    SmsColumns.BUDDY_ACCOUNT + "=? and "
                                            + SmsColumns.MULTI_SENDER_ID + "=?",
                                    new String[] {
                                            be.accountName, String.valueOf(be.mBuddyId)
                                    }, SmsColumns.SENT_TIME + " DESC LIMIT 2");
                        } else if (be.isVipAccount()) {
                            
                            // VIP消息必须有server seq，或者处于待发送、草稿状态
                            String selection =
                                SmsColumns.SENDER_ID + "=? AND "
                                    + "multi_sender_id" + " =0 AND "
                                    + SmsColumns.BUDDY_ACCOUNT + "=? AND "
                                    +SmsColumns.SOURCE_TYPE + "=2 AND ("+
                                    "("+SmsColumns.SERVER_SEQ + " NOT NULL AND " + SmsColumns.SERVER_SEQ + "<>"+String.valueOf(Long.MAX_VALUE)+") "+
                                    "OR ("+SmsColumns.OUTBOUND_STATUS + "="+String.valueOf(1)+") "+
                                    "OR ("+SmsColumns.OUTBOUND_STATUS + "="+String.valueOf(100)+")"+
                                    ")";                            

                            //vip消息由于有withdraw的缘故，消息的排序必须按照server_seq的顺序
                            c = context.getContentResolver().query(
                                    SmsContentProvider.SMS_CONTENT_URI,
                                    MessageDatabase.SMS_PROJECTION,
                                    selection, 
                                    new String[] {
                                            String.valueOf(be.mBuddyId), be.accountName
                                    }, "CAST("+SmsColumns.SERVER_SEQ+" AS INTEGER) DESC , "+SmsColumns.SENT_TIME + " DESC LIMIT 1");
                        } else {
                            // Ordinary one-to-one threads: newest message by sent time whose
                            // sender_id is the buddy's id and whose multi_sender_id is 0.
                            c = context.getContentResolver().query(
                                    SmsContentProvider.SMS_CONTENT_URI,
                                    MessageDatabase.SMS_PROJECTION,
                                    SmsColumns.BUDDY_ACCOUNT + "=? AND (" +
                                            SmsColumns.SENDER_ID + " = ? AND " +
                                            SmsColumns.MULTI_SENDER_ID + " = 0)",
                                    new String[] {
                                            be.accountName, String.valueOf(be.mBuddyId)
                                    }, SmsColumns.SENT_TIME + " DESC LIMIT 1");
                        }
                        // Stays true unless a preview row is built; it only blocks the write,
                        // since the delete below happens solely when the query returned no row.
                        boolean needDeleteThread = true;
                        if (c.moveToFirst()) {
                            ContentValues values;
                            if (be.isOldGroup()) {
                                values = getGroupContentValuesFromCursor(c, context, be);
                                if (values != null) {
                                    needDeleteThread = false;
                                }
                            } else {
                                values = new ContentValues();
                                // Fixed positions in MessageDatabase.SMS_PROJECTION: 0 is read as
                                // the body and 9 as the type here, and 8, 3, 6, 1, 11, 4 and 14
                                // below as id, outbound status, sent time, is_inbound, reminder
                                // id, received time and extension, so reordering that projection
                                // breaks these reads.
                                String body = c.getString(0);
                                int type = c.getInt(9);
                                // A body equal to the fixed marker string, or type 13, produces no
                                // row, leaving needDeleteThread true and the conversation
                                // untouched.
                                if (!"?&*__@@@com.xm.wm@@@__*&?".equals(body) && type != 13) {
                                    long id = c.getLong(8);
                                    values.put(ThreadsColumns.SMS_ID, id);

                                    // Burn messages show the type description instead of their
                                    // body.
                                    if (MessageType.isBurnMessage(type)) {
                                        values.put(ThreadsColumns.SMS_BODY, MessageType.getTypeDesc(type, context));
                                    } else if (MessageType.isOfflineFile(type)) {
                                        Attachment att = AttachmentManager.getAttachment(id, GlobalData.app());
                                        if (att != null) {
                                            values.put(ThreadsColumns.SMS_BODY, OfflineFileUtils.getTypeDescOfFile(att.filename));
                                        }
                                    } else if (type != 16 && type != 2 && type != 3 && type != 43 && type != 44
                                            && type != 45) {
                                        // Outbound status 100 prefixes the draft label, e.g. body
                                        // hi becomes [label]hi with the draft_status string as
                                        // label.
                                        if (c.getInt(3) == 100) {
                                            body = "[" + context.getString(R.string.draft_status) + "]" + body;
                                        }
                                        values.put(ThreadsColumns.SMS_BODY, body);
                                    } else if (type == 43) {
                                        // Type 43: column 14 holds the extension text; its tip
                                        // string resource is formatted with the names from
                                        // getNames(3) joined by 、.
                                        String extension = c.getString(14);
                                        RecommendAssistantExtensionData exData = (RecommendAssistantExtensionData) ExtensionDataFactory
                                                .createExtensionData(type, extension);
                                        String threadBody = context.getString(exData.getTip(),
                                                XMStringUtils.join(exData.getNames(3), "、"));
                                        values.put(ThreadsColumns.SMS_BODY, threadBody);
                                    } else if (type == 44 || type == 45) {
                                        // Types 44 and 45 take their preview from
                                        // SubscribeExtensionData.getThreadText.
                                        String extension = c.getString(14);
                                        SubscribeExtensionData subscribeExtData = (SubscribeExtensionData) ExtensionDataFactory.createExtensionData(type, extension);
                                        values.put(ThreadsColumns.SMS_BODY, SubscribeExtensionData.getThreadText(subscribeExtData, context));
                                    }

                                    long sendTime = c.getLong(6);
                                    // A sent time of Long.MAX_VALUE is replaced by now before it
                                    // becomes sms_time.
                                    if (sendTime == Long.MAX_VALUE) {
                                        sendTime = System.currentTimeMillis();
                                    }
                                    values.put(ThreadsColumns.SMS_TIME, sendTime);
                                    values.put(ThreadsColumns.BUDDY_ID, be.mBuddyId);
                                    values.put(ThreadsColumns.BUDDY_ACCOUNT, be.accountName);
                                    values.put(ThreadsColumns.SMS_IS_INBOUND, c.getInt(1));
                                    values.put(ThreadsColumns.SMS_OUTBOUND_STATUS, c.getInt(3));
                                    values.put(ThreadsColumns.MESSAGE_TYPE, type);
                                    values.put(ThreadsColumns.REMINDER_ID, c.getLong(11));
                                    values.put(ThreadsColumns.RECEIVED_TIME, c.getLong(4));
                                    needDeleteThread = false;
                                }
                            }
                            if (!needDeleteThread) {
                                Cursor buddyCursor = null;
                                try {
                                    // Unlike the other upserts in this class, this one keys on
                                    // both buddy_account and buddy_id, for the lookup, the update
                                    // and the delete alike.
                                    buddyCursor = context.getContentResolver().query(
                                            CONTENT_URI,
                                            new String[] {
                                                ThreadsColumns._ID
                                            },
                                            ThreadsColumns.BUDDY_ACCOUNT + "=? AND "
                                                    + ThreadsColumns.BUDDY_ID + "=?",
                                            new String[] {
                                                    be.accountName, String.valueOf(be.mBuddyId)
                                            }, null);

                                    if (buddyCursor != null && buddyCursor.getCount() > 0) {
                                        context.getContentResolver().update(
                                                CONTENT_URI,
                                                values,
                                                ThreadsColumns.BUDDY_ACCOUNT + "=? AND "
                                                        + ThreadsColumns.BUDDY_ID + "=?",
                                                new String[] {
                                                        be.accountName,
                                                        String.valueOf(be.mBuddyId)
                                                });
                                    } else {
                                        context.getContentResolver().insert(CONTENT_URI, values);

                                    }
                                    ConversationListDataProvider.getInstance().insertOrUpdateConversatioData(values);
                                } finally {
                                    if (buddyCursor != null && !buddyCursor.isClosed()) {
                                        buddyCursor.close();
                                    }
                                }
                            }
                        } else {
                            // 删除相应的记录
                            context.getContentResolver().delete(
                                    CONTENT_URI,
                                    ThreadsColumns.BUDDY_ACCOUNT + "=? AND "
                                            + ThreadsColumns.BUDDY_ID + "=?",
                                    new String[] {
                                            be.accountName, String.valueOf(be.mBuddyId)
                                    });
                            // Drops the cached entry to match the deleted row.
                            ConversationListDataProvider.getInstance().deleteConversationData(be.accountName);
                        }
                    } finally {
                        if (c != null) {
                            c.close();
                        }
                    }
                }
            }
        }

        /**
         * 将会话中收到的未读消息标为已读
         * @param threadAccount
         * @param isGroup
         * @param context
         */
        public static void markThreadAsRead(String threadAccount, boolean isGroup, Context context) {
            // Marks every unread inbound message of the account as read except types 3 and 10; the
            // conversation's unread_count stays as stored, and updateThreadUnreadCount recomputes
            // it.
            if (!TextUtils.isEmpty(threadAccount)) {
                String where = "buddy_account= ? AND is_inbound = 1 AND is_read=0 AND " + SmsColumns.TYPE + " <> 3 AND " + SmsColumns.TYPE + " <> 10";
                ContentValues cvs = new ContentValues();
                cvs.put("is_read", 1);
                context.getContentResolver().update(MessageDatabase.CONTENT_URI, cvs, where, new String[] {

                        threadAccount
                });
            }
        }

        /**
         * 修改线程中的未读消息数量
         * @param bAccount
         * @param mContext
         */
        public static void updateThreadUnreadCountToReduceOne(String bAccount, Context mContext) {
            // Reads the stored count of the account's row and writes one less, e.g. 3 becomes 2;
            // at 0 it only logs, so the count never goes negative here. Only the first matching
            // row is read, while the update covers every row with the account.
            if (TextUtils.isEmpty(bAccount)) {
                MyLog.e("updateThreadUnreadCountToReduceOne buddyAccount 为空");
                return;
            }

            String where = ThreadsColumns.BUDDY_ACCOUNT + " = ? ";
            String[] selectionArgs = new String[] {
                bAccount
            };
            Cursor c = mContext.getContentResolver().query(
                    CONTENT_URI, new String[] {
                        ThreadsColumns.UNREAD_COUNT
                    }, where, selectionArgs, null);
            if (c == null) {
                MyLog.e("updateThreadUnreadCountToReduceOne cursor = null! where = " + where);
                return;
            }
            if (c.moveToFirst()) {
                int unreadCount = c.getInt(0);
                if (unreadCount > 0) {
                    unreadCount--;
                    ContentValues values = new ContentValues();
                    values.put(ThreadsColumns.UNREAD_COUNT, unreadCount);
                    mContext.getContentResolver().update(CONTENT_URI, values, where, selectionArgs);
                    // The account is added after the provider update, so only the cache call
                    // receives it, as the key of the entry to change.
                    values.put(ThreadsColumns.BUDDY_ACCOUNT, bAccount);
                    ConversationListDataProvider.getInstance().updateConversatioData(values);
                } else {
                    MyLog.e("updateThreadUnreadCountToReduceOne unreadCount = " + unreadCount);

                }
            }
            c.close();
        }

        /**
         * 将某个会话设置到顶部
         * @param bAccount
         * @param mContext
         * @param isSetTop 是否设置会话到顶部，true则设置，否则取消顶部设置
         * @param longTime 时间
         */
        public static void updateThreadSetTop(String bAccount, Context mContext, boolean isSetTop, long longTime) {
            // Pins or unpins a conversation; unpinning stores 0 as the pin time whatever longTime
            // is. An SQLiteException is logged, and the cache is then left unchanged.
            if (TextUtils.isEmpty(bAccount)) {
                MyLog.e("updateThreadSetTop buddyAccount  empty");
                return;
            }
            ContentValues values = new ContentValues();
            String where = ThreadsColumns.BUDDY_ACCOUNT + " = ?";
            String[] selectionArgs = new String[] {
                bAccount
            };
            try {
                values.put(ThreadsColumns.IS_SET_TOP, isSetTop ? 1 : 0);
                values.put(ThreadsColumns.SET_TOP_TIME, isSetTop ? longTime : 0l);
                mContext.getContentResolver().update(CONTENT_URI, values, where, selectionArgs);
                values.put(ThreadsColumns.BUDDY_ACCOUNT, bAccount);
                ConversationListDataProvider.getInstance().updateConversatioData(values);
            } catch (SQLiteException ex) {
                MyLog.e(ex);
            }
        }

        /**
         * 获得线程中的未读消息数量
         * @param bAccount
         * @param mContext
         * @return 线程中的未读消息数量，如果失败则返回0
         */
        public static int getThreadUnReadCount(String bAccount, Context mContext) {
            // Unread count of the account's first row; 0 for an empty account, no row, no cursor
            // or an SQLiteException.
            if (TextUtils.isEmpty(bAccount)) {
                return 0;
            }

            int unreadCount = 0;
            String where = ThreadsColumns.BUDDY_ACCOUNT + " = ? ";
            String[] selectionArgs = new String[] {
                bAccount
            };
            Cursor c = null;
            try {
                c = mContext.getContentResolver().query(
                        CONTENT_URI, new String[] {
                            ThreadsColumns.UNREAD_COUNT
                        }, where, selectionArgs, null);
                if (c != null && c.moveToFirst()) {
                    unreadCount = c.getInt(0);
                }
            } catch (SQLiteException ex) {
                MyLog.e(ex);
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            return unreadCount;
        }

        /**
         * 获得所有线程数量
         * @param mContext
         * @return 所有线程数量，如果失败则返回0
         */
        public static int getThreadsCount(Context mContext) {
            // Number of rows in the conversations table, counted from a cursor over every row; 0
            // on failure.
            int threadCount = 0;
            Cursor c = null;
            try {
                c = mContext.getContentResolver().query(
                        CONTENT_URI, new String[] {
                            ThreadsColumns.BUDDY_ACCOUNT
                        }, null, null, null);
                if (c != null) {
                    threadCount = c.getCount();
                }
            } catch (SQLiteException ex) {
                MyLog.e(ex);
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            return threadCount;
        }

        /**
		 * 远端删除群消息
		 * 
		 * @param data
		 * @see MucMessageCache.DeleteMsgData
		 */
        public static void remoteDeleteSmsOfMucMsg(MucMessageCache.DeleteMsgData data) {
            // After a group message is deleted remotely, points the group's conversation at the
            // latest message still available, as MessageDatabase picks it, or, when none is left,
            // deletes the whole conversation through deleteThread. Nothing happens for null data
            // or a group BuddyCache does not know.
            if (data != null) {
                Context mContext = GlobalData.app();
                BuddyEntry be = BuddyCache.getBuddyEntryFromAccount(data.groupId);
                if (be != null) {
                    // reserve is -1 when the deleted seq lies above the group's read seq, meaning
                    // it was still counted as unread, else 0: with read seq 40, deleting seq 42
                    // lowers unread_count by one while deleting seq 40 leaves it.
                    MucInfo bgi = new MucInfo(be.getBindValue());
                    //如果删除的是未读消息，就需要减一，如果不是，不需要
                    int reserve = data.delSeq > bgi.getReadSeq() ? -1 : 0;
                    SQLiteDatabase db = null;
                    Cursor c = null;
                    try {
                    	MucMessage mucMsg = MessageDatabase.getLatestAvailableMucMessageOnDeleteMucMsg(data.groupId, String.valueOf(data.delSeq), mContext);
                        if (mucMsg != null) {
                            db = new SmsDatabaseHelper(mContext).getWritableDatabase();
                            // Raw SQL on the thread table through a fresh writable
                            // SmsDatabaseHelper, bypassing the provider, so the cache is reloaded
                            // afterwards instead of being given values. unread_count is adjusted
                            // relative to the stored value; the message key, preview body and
                            // group id are bound as arguments, while the numbers are written into
                            // the statement text. Inbound messages store their inbound status in
                            // sms_outbound_status.
                            db.execSQL("update thread set " + ThreadsColumns.BUDDY_ID + " = " + be.mBuddyId + "," +
                                    ThreadsColumns.SMS_IS_INBOUND + " = " + (mucMsg.isInbound() ? 1 : 0) + "," +
                                    ThreadsColumns.MESSAGE_TYPE + " = " + mucMsg.getMessageType() + "," +
                                    ThreadsColumns.SMS_ID + " = ?," +
                                    ThreadsColumns.SMS_TIME + " = " +mucMsg.getSendTime() + "," +
                                    ThreadsColumns.MSG_SEQ + " = " + mucMsg.getMsgSeq() + "," +
                                    ThreadsColumns.SMS_OUTBOUND_STATUS + " = " + (mucMsg.isInbound()? mucMsg.getInBoundStatus() : mucMsg.getOutboundStatus()) + "," +
                                    ThreadsColumns.UNREAD_COUNT + " = " + ThreadsColumns.UNREAD_COUNT + " + " + reserve + "," +
                                    ThreadsColumns.SMS_BODY + " = ? where " +
                                    ThreadsColumns.BUDDY_ACCOUNT + " = ?",
                                    new Object[] {
                                            mucMsg.getMsgKey(), MucMessageProcessor.getThreadTipsBody(mucMsg), data.groupId
                                    });
                            ConversationListDataProvider.getInstance().reloadThreadOfId(data.groupId);
                        } else {
                            //没有可显示的消息了，就删除这个对话
                            deleteThread(data.groupId, mContext);
                        }
                    } catch (NullPointerException e) {
                        // A NullPointerException anywhere in the block is logged and the thread
                        // stays as it was at that point.
                        MyLog.e(e);
                    } finally {
                        if (c != null && !c.isClosed())
                            c.close();
                        // Closes the database opened above; it is only non-null on the update
                        // path.
                        if (db != null)
                            db.close();
                    }
                }
            }
        }

        /**
         * Doubles / first, so the slashes added afterwards are not doubled again, doubles ' as SQL
         * string literals require, and puts a / before each of [ ] % & _ ( ). E.g. a_b% becomes
         * a/_b/%, and it's becomes it''s. The slash prefixes only act as escapes in a LIKE with
         * ESCAPE '/'; a null keyword throws.
         */
        public static String sqliteEscape(String keyWord) {
            keyWord = keyWord.replace("/", "//");
            keyWord = keyWord.replace("'", "''");
            keyWord = keyWord.replace("[", "/[");
            keyWord = keyWord.replace("]", "/]");
            keyWord = keyWord.replace("%", "/%");
            keyWord = keyWord.replace("&", "/&");
            keyWord = keyWord.replace("_", "/_");
            keyWord = keyWord.replace("(", "/(");
            keyWord = keyWord.replace(")", "/)");
            return keyWord;
        }

        /**
         * 当前聊天消息下载完成，更新thread中的状态
         * @param context
         * @param mucMsg
         */
        public static boolean updateThreadSmsStatusOfMucMsg(Context context, MucMessage mucMsg) {
            // Copies the message's outbound status into the group's conversation row only while
            // that row still previews this message (sms_id equals the message key); returns true
            // when a row changed. The cache call runs even when nothing matched. Null messages and
            // unknown groups return false.
            if (mucMsg != null) {
                BuddyEntry be = BuddyCache.getBuddyEntryFromAccount(mucMsg.getGroupId());
                if (be != null) {
                    long buddyId = be.mBuddyId;
                    String sms_id = mucMsg.getMsgKey();
                    ContentValues values = new ContentValues();
                    values.put(ThreadsColumns.SMS_OUTBOUND_STATUS, mucMsg.getOutboundStatus());
                    String where = ThreadsColumns.BUDDY_ACCOUNT + " =? and " + ThreadsColumns.SMS_ID + " =? ";
                    String[] selectionArgs = new String[] {
                            be.accountName, sms_id
                    };
                    int result = context.getContentResolver().update(CONTENT_URI, values, where, selectionArgs);
                    values.put(ThreadsColumns.BUDDY_ACCOUNT,be.accountName);
                    ConversationListDataProvider.getInstance().insertOrUpdateConversatioData(values);
                    return result > 0;
                }
            }
            return false;
        }

        /**
         * 插入新消息到thread，群聊时，预览的是所有群成员的消息
         * @param buddyId 对应的Id（过时）
         * @param context
         * @param body2 写入sms_body_line2的内容
         * @param body 用于聊天界面对话列表显示
         * @param unreadCount 未读数
         * @param mucMsg
         */
        public static void updateThreadOfMucMsg(long buddyId, Context context, String body2, String body, int unreadCount,
                MucMessage mucMsg) {
            // Writes the group conversation for a new message with caller-built preview texts:
            // updates the row for the group id when it exists, otherwise inserts one with buddyId.
            // A message without a group id is only logged.
            if (mucMsg != null) {
                String account = mucMsg.getGroupId();
                if (TextUtils.isEmpty(account)) {
                    MyLog.e("updateThreadOfMucMsg buddyAccount 为空");
                    return;
                }
                boolean isInbound = mucMsg.isInbound();
                long sendTime = mucMsg.getSendTime();
                long receivedTime = mucMsg.getReceivedTime();
                String sms_id = mucMsg.getMsgKey();
                long msgSeq = mucMsg.getMsgSeq();
                ContentValues values = new ContentValues();
                String[] selectionArgs = new String[] {
                    account
                };
                Cursor c = null;
                try {
                    String where = ThreadsColumns.BUDDY_ACCOUNT + " = ? ";
                    c = context.getContentResolver().query(
                            CONTENT_URI, new String[] {
                                    ThreadsColumns.UNREAD_COUNT,
                                    ThreadsColumns.SMS_ID,
                                    ThreadsColumns.SMS_BODY,
                                    ThreadsColumns.MSG_SEQ
                            }, where, selectionArgs, null);
                    if (c != null && c.getCount() != 0) {
                        // With an empty body2 only sms_body is put, so an update keeps the stored
                        // sms_body_line2.
                        if (!TextUtils.isEmpty(body2)) {
                            values.put(ThreadsColumns.SMS_BODY_LINE2, body2);
                            values.put(ThreadsColumns.SMS_BODY, body);
                        } else {
                            values.put(ThreadsColumns.SMS_BODY, body);
                        }
                        if (sendTime == Long.MAX_VALUE) {
                            sendTime = System.currentTimeMillis();
                        }
                        values.put(ThreadsColumns.SMS_TIME, sendTime);
                        values.put(ThreadsColumns.RECEIVED_TIME, receivedTime);
                        values.put(ThreadsColumns.MESSAGE_TYPE, mucMsg.getMessageType());
                        values.put(ThreadsColumns.SMS_IS_INBOUND, isInbound ? 1 : 0);
                        values.put(ThreadsColumns.SMS_ID, sms_id);

                        // msg seq 不小于 Integer.MAX_VALUE 的消息不更新 MSG_SEQ
                        if (msgSeq < Integer.MAX_VALUE
                                && (mucMsg.isInbound() || //收消息才更新ThreadMSG_SEQ
                                !mucMsg.isUnSentOrDraft() // 不是unSent或draft消息
                                )) {
                            // MSG_SEQ only advances for seqs below Integer.MAX_VALUE from inbound
                            // messages or sent ones; an outbound draft or unsent message with seq
                            // 5 leaves the stored seq unchanged.
                            values.put(ThreadsColumns.MSG_SEQ, msgSeq);
                        }
                        // A count of 0 or less keeps the stored unread count on update; the insert
                        // path below writes the value as given, including 0.
                        if (unreadCount > 0)
                            values.put(ThreadsColumns.UNREAD_COUNT, unreadCount);
                        values.put(ThreadsColumns.SMS_OUTBOUND_STATUS, mucMsg.isInbound() ? mucMsg.getInBoundStatus() : mucMsg
                                .getOutboundStatus());

                        context.getContentResolver().update(CONTENT_URI, values, where, selectionArgs);
                        values.put(ThreadsColumns.BUDDY_ACCOUNT,account);
                        ConversationListDataProvider.getInstance().insertOrUpdateConversatioData(values);
                    } else {
                        // Only the insert path stores buddy_id, and there the msg seq falls back
                        // to 0 when the seq condition fails.
                        ContentValues threadValue = new ContentValues();
                        threadValue.put(ThreadsColumns.BUDDY_ACCOUNT, account);
                        threadValue.put(ThreadsColumns.SMS_IS_INBOUND, isInbound ? 1 : 0);
                        threadValue.put(ThreadsColumns.MESSAGE_TYPE, mucMsg.getMessageType());
                        threadValue.put(ThreadsColumns.SMS_ID, sms_id);
                        threadValue.put(ThreadsColumns.BUDDY_ID, buddyId);
                        if (sendTime == Long.MAX_VALUE) {
                            sendTime = System.currentTimeMillis();
                        }
                        threadValue.put(ThreadsColumns.SMS_TIME, sendTime);
                        threadValue.put(ThreadsColumns.RECEIVED_TIME, receivedTime);
                        if (msgSeq < Integer.MAX_VALUE
                                && (mucMsg.isInbound() || //收消息才更新ThreadMSG_SEQ
                                !mucMsg.isUnSentOrDraft() // 不是unSent或draft消息
                                )) {
                            threadValue.put(ThreadsColumns.MSG_SEQ, msgSeq);
                        } else {
                            threadValue.put(ThreadsColumns.MSG_SEQ, 0);
                        }

                        if (!TextUtils.isEmpty(body2)) {
                            threadValue.put(ThreadsColumns.SMS_BODY_LINE2, body2);
                        }
                        threadValue.put(ThreadsColumns.SMS_BODY, body);
                        threadValue.put(ThreadsColumns.SMS_OUTBOUND_STATUS,
                                mucMsg.isInbound() ? mucMsg.getInBoundStatus() : mucMsg.getOutboundStatus());
                        threadValue.put(ThreadsColumns.UNREAD_COUNT, unreadCount);
                        MyLog.v("updateThreadOfMucMsg: insert: buddyAccount=" + account + ",line2=" + body2 + "body=" + body);
                        context.getContentResolver().insert(CONTENT_URI, threadValue);
                        ConversationListDataProvider.getInstance().insertOrUpdateConversatioData(threadValue);
                        c.close();
                        return;
                    }
                } catch (NullPointerException e) {
                    MyLog.e(e);
                } finally {
                    if (c != null && !c.isClosed())
                        c.close();
                }
            }
        }

        /**
         * 插入新消息到thread
         * @param buddyID 对应的Id（过时）
         * @param context
         * @param body 预览内容
         * @param needPlusOne 原unreadCount是否需要加1
         * @param mucMsg
         * @param mustUpdate 是否必须更新thread表，不考虑消息类型，格式等问题。用于处理已读但是新的消息
         * @param isUpdateTime 是否需要修改会话列表的时间
         */
        public static void updateThreadOfMucMsg(long buddyID, Context context, String body, boolean needPlusOne,
                MucMessage mucMsg, boolean mustUpdate, boolean isUpdateTime) {
            // Variant for a group conversation keyed by buddy account with a single preview text;
            // sms_type is always 1. With no row it inserts, with unread 1 when needPlusOne. With a
            // row it updates only when mustUpdate is set, or when the message differs from the
            // previewed one and either has a body and a higher seq or is a draft or pending
            // message. isUpdateTime false leaves sms_time alone; buddyID 0 or below is only
            // logged.
            if (mucMsg != null) {
                if (buddyID <= 0) {
                    MyLog.e("updateThreadOfMucMsg BuddyID 为空");
                    return;
                }
                int messageType = 1;
                boolean isInbound = mucMsg.isInbound();
                long sendTime = mucMsg.getSendTime();
                String sms_id = mucMsg.getMsgKey();
                long msgSeq = mucMsg.getMsgSeq();
                String lastMsgId = "";
                ContentValues values = new ContentValues();
                String buddyAccount = mucMsg.getGroupId();
                String[] selectionArgs = new String[] {
                    buddyAccount
                };
                Cursor c = null;
                try {
                    String where = ThreadsColumns.BUDDY_ACCOUNT + " = ? ";
                    c = context.getContentResolver().query(
                            CONTENT_URI, new String[] {
                                    ThreadsColumns.UNREAD_COUNT,
                                    ThreadsColumns.SMS_ID,
                                    ThreadsColumns.SMS_BODY,
                                    ThreadsColumns.MSG_SEQ,
                                    ThreadsColumns.SMS_BODY_LINE2
                            }, where, selectionArgs, null);
                    // No row yet: insert a new conversation; without needPlusOne unread_count is
                    // not put at all.
                    if (c == null || c.getCount() == 0) {
                        ContentValues threadValue = new ContentValues();
                        threadValue.put(ThreadsColumns.BUDDY_ID, buddyID);
                        threadValue.put(ThreadsColumns.SMS_IS_INBOUND, isInbound ? 1 : 0);
                        threadValue.put(ThreadsColumns.MESSAGE_TYPE, messageType);
                        threadValue.put(ThreadsColumns.SMS_ID, sms_id);
                        threadValue.put(ThreadsColumns.BUDDY_ACCOUNT, buddyAccount);
                        if (isUpdateTime) {
                            if (sendTime == Long.MAX_VALUE) {
                                sendTime = System.currentTimeMillis();
                            }
                            threadValue.put(ThreadsColumns.SMS_TIME, sendTime);
                        }
                        if (msgSeq < Integer.MAX_VALUE
                                && (mucMsg.isInbound() || //收消息才更新ThreadMSG_SEQ
                                !mucMsg.isUnSentOrDraft() // 不是unSent或draft消息
                                )) {
                            threadValue.put(ThreadsColumns.MSG_SEQ, msgSeq);
                        } else {
                            threadValue.put(ThreadsColumns.MSG_SEQ, 0);
                        }
                        threadValue.put(ThreadsColumns.SMS_BODY, body);
                        threadValue.put(ThreadsColumns.SMS_OUTBOUND_STATUS,
                                mucMsg.isInbound() ? mucMsg.getInBoundStatus() : mucMsg.getOutboundStatus());
                        if (needPlusOne)
                            threadValue.put(ThreadsColumns.UNREAD_COUNT, 1);
                        context.getContentResolver().insert(CONTENT_URI, threadValue);
                        ConversationListDataProvider.getInstance().insertOrUpdateConversatioData(threadValue);
                        c.close();
                        return;
                    }

                    String line2 = "";
                    long lastMsgSeq = 0;
                    if (c.moveToFirst()) {
                        line2 = c.getString(4);
                        // Unless mustUpdate, a row that already carries a second line keeps its
                        // preview when MucUtils.isNotUpdateThreadMsg reports this message; the
                        // return still passes through finally, which closes the cursor.
                        if (!mustUpdate && !TextUtils.isEmpty(line2) && MucUtils.isNotUpdateThreadMsg(mucMsg)) {
                            // thread表已经有正在编辑的消息了，不能替换
                            return;
                        }
                        lastMsgSeq = c.getLong(3);
                        lastMsgId = c.getString(1);
                        // The incremented count is only staged in values: it reaches the table
                        // only if the update condition below passes, so a skipped message does not
                        // raise the count.
                        if (needPlusOne) {
                            int unreadCount = c.getInt(0) + 1;
                            values.put(ThreadsColumns.UNREAD_COUNT, unreadCount);
                        }
                    }
                    // A stored seq at or above Integer.MAX_VALUE counts as 0, so any real seq
                    // beats it: stored 2147483647 becomes 0 and an incoming seq 15 passes the seq
                    // test.
                    if (lastMsgSeq >= Integer.MAX_VALUE) {
                        lastMsgSeq = 0;
                    }
                    // 草稿(100)或待发送(1)
                    boolean isDraft = mucMsg.getOutboundStatus() == 100 || mucMsg.getOutboundStatus() == 1;
                    // && binds tighter than ||, so this reads mustUpdate || (new key && ((body not
                    // empty && seq > stored) || draft)). E.g. without mustUpdate, a new key with
                    // body hi and seq 12 against stored 10 updates; seq 9 updates only as a draft
                    // or pending message; the same key never updates.
                    if (mustUpdate || !sms_id.equals(lastMsgId)
                            && (!TextUtils.isEmpty(body) && msgSeq > lastMsgSeq || isDraft)) {

                        // line2 was read from sms_body_line2, so the stored second line is kept.
                        if (!TextUtils.isEmpty(line2)) {
                            values.put(ThreadsColumns.SMS_BODY_LINE2, line2);
                            values.put(ThreadsColumns.SMS_BODY, body);
                        } else {
                            values.put(ThreadsColumns.SMS_BODY, body);
                        }
                        if (isUpdateTime) {
                            if (sendTime == Long.MAX_VALUE) {
                                sendTime = System.currentTimeMillis();
                            }
                            values.put(ThreadsColumns.SMS_TIME, sendTime);
                        }
                        // The preview type is always 1 on this path, whatever the message type.
                        values.put(ThreadsColumns.MESSAGE_TYPE, 1);
                        values.put(ThreadsColumns.SMS_IS_INBOUND, isInbound ? 1 : 0);
                        values.put(ThreadsColumns.SMS_ID, sms_id);

                        // msg seq 不小于 Integer.MAX_VALUE 的消息不更新 MSG_SEQ
                        if (msgSeq < Integer.MAX_VALUE
                                && (mucMsg.isInbound() || //收消息才更新ThreadMSG_SEQ
                                !mucMsg.isUnSentOrDraft() // 不是unSent或draft消息
                                )) {
                            values.put(ThreadsColumns.MSG_SEQ, msgSeq);
                        }

                        values.put(ThreadsColumns.SMS_OUTBOUND_STATUS, mucMsg.isInbound() ? mucMsg.getInBoundStatus() : mucMsg
                                .getOutboundStatus());

                        context.getContentResolver().update(CONTENT_URI, values, where, selectionArgs);
                        // Buddy id and account are added only after the provider update, for the
                        // cache entry.
                        values.put(ThreadsColumns.BUDDY_ID, buddyID);
                        values.put(ThreadsColumns.BUDDY_ACCOUNT,buddyAccount);
                        ConversationListDataProvider.getInstance().insertOrUpdateConversatioData(values);
                    }
                } catch (NullPointerException e) {
                    MyLog.e(e);
                } finally {
                    if (c != null && !c.isClosed())
                        c.close();
                }
            }
        }

        /**
         * 设置会话的未读数量
         * @param buddyAccount
         * @param unReadCount
         * @param mContext
         */
        public static void updateThreadNewCount(String buddyAccount, int unReadCount,
                Context mContext) {
            // Sets the account's unread_count to the given value and reloads that conversation
            // into the cache from the table; an IllegalArgumentException from the provider is
            // logged.
            if (!TextUtils.isEmpty(buddyAccount)) {
                ContentValues values = new ContentValues();
                values.put(ThreadsColumns.UNREAD_COUNT, unReadCount);
                try {
                    mContext.getContentResolver().update(CONTENT_URI, values,
                            ThreadsColumns.BUDDY_ACCOUNT + "=?",
                            new String[] {
                                    buddyAccount
                            });
                    ConversationListDataProvider.getInstance().reloadThreadOfId(buddyAccount);
                } catch (IllegalArgumentException e) {
                    MyLog.e(e);
                }

            }
        }

        /**
         * Recomputes unread_count from the sms table: counts the account's inbound unread
         * messages, leaving out the listed types, and stores the count on the conversation and in
         * the cache.
         */
        public static void updateThreadUnreadCount(String composeAccount, Context context) {
            if (!TextUtils.isEmpty(composeAccount)) {
                Cursor tempCursor = null;
                try {
                    tempCursor = context.getContentResolver().query(
                            MessageDatabase.CONTENT_URI,
                            new String[] {
                                "COUNT(_ID)"
                            },
                            "buddy_account=?"
                                    + " AND " + SmsColumns.IS_INBOUND + " = 1"
                                    + " AND " + SmsColumns.IS_READ + "=0"
                                    + " AND " + SmsColumns.TYPE + " != 3"
                                    + " AND " + SmsColumns.TYPE + " != 10"
                                    + " AND " + SmsColumns.TYPE + " != 4"
                                    + " AND " + SmsColumns.TYPE + " != 47"
                                    + " AND " + SmsColumns.TYPE + " != 48"
                                    + " AND " + SmsColumns.TYPE + " != 49"
                                    + " AND " + SmsColumns.TYPE + " != 50"
                                    + " AND " + SmsColumns.TYPE + " != 23"
                                    + " AND " + SmsColumns.TYPE + " != 26"
                                    + " AND " + SmsColumns.TYPE + " != 28"
                                    + " AND " + SmsColumns.TYPE + " != 24",
                            new String[] {
                                composeAccount
                            }, null);
                    // COUNT without GROUP BY yields one row, so an account with no unread messages
                    // gets 0 rather than being skipped.
                    if (tempCursor.moveToFirst()) {
                        ContentValues values = new ContentValues();
                        values.put(ThreadsColumns.UNREAD_COUNT, tempCursor.getInt(0));
                        context.getContentResolver().update(
                                CONTENT_URI,
                                values,
                                ThreadsColumns.BUDDY_ACCOUNT + "=?",
                                new String[] {
                                    composeAccount
                                });
                        values.put(ThreadsColumns.BUDDY_ACCOUNT, composeAccount);
                        ConversationListDataProvider.getInstance().updateConversatioData(values);
                    }
                } finally {
                    if (tempCursor != null) {
                        tempCursor.close();
                    }
                }
            }
        }

        /**
         * Marks inbound messages of the account read when their server_seq, compared as an
         * integer, is at most maxSeq, then recounts unread_count. With maxSeq 120, seqs 100 and
         * 120 become read and 121 stays unread.
         */
        public static void markGroupThreadAsReadByMaxSeq(String account, long maxSeq) {
            ContentValues cvs = new ContentValues();
            cvs.put(SmsColumns.IS_READ, 1);
            GlobalData.app().getContentResolver().update(
                    MessageDatabase.CONTENT_URI,
                    cvs,
                    SmsColumns.BUDDY_ACCOUNT + "= ? AND CAST(" + SmsColumns.SERVER_SEQ + " AS INTEGER)  <= ? AND "
                            + SmsColumns.IS_INBOUND + "=1",
                    new String[] {
                            String.valueOf(account), String.valueOf(maxSeq)
                    });
            Threads.updateThreadUnreadCount(account, GlobalData.app());
        }

        /**
         * Whether the first conversation whose buddy_id equals buddyId is pinned (is_set_top above
         * 0); false when there is no such row.
         */
        public static boolean isSetTop(long buddyId, Context context) {
            Cursor cursor = null;
            boolean isSetTop = false;
            String[] projection=new String[]{Threads.IS_SET_TOP};
            try {
                cursor = context.getContentResolver().query(
                        CONTENT_URI,
                        projection,
                        ThreadsColumns.BUDDY_ID + "=?",
                        new String[] {
                            String.valueOf(buddyId)
                        },
                        null);

                if (cursor.moveToFirst()) {
                    int isSetTopInt = cursor.getInt(cursor.getColumnIndex(Threads.IS_SET_TOP));
                    if (isSetTopInt > 0) {
                        isSetTop = true;
                    } else {
                        isSetTop = false;
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return isSetTop;
        }

        /**
         * Deletes the account's messages except types 23, 28, 26 and 25, which stay in the sms
         * table, then its conversation row, clears the attachment cache and removes the cached
         * conversation. Empty accounts are ignored.
         */
        public static void deleteThread(String threadAccount, Context context) {
            if (!TextUtils.isEmpty(threadAccount)) {

                String where = SmsColumns.BUDDY_ACCOUNT + "=? AND " + SmsColumns.TYPE
                        + " != 23 AND "
                        + SmsColumns.TYPE + " != 28 AND "
                            + SmsColumns.TYPE + " != 26 AND "
                            + SmsColumns.TYPE + " != 25";
                context.getContentResolver().delete(SmsContentProvider.SMS_CONTENT_URI, where, new String[] {
                        threadAccount
                });

                context.getContentResolver().delete(CONTENT_URI, ThreadsColumns.BUDDY_ACCOUNT + "=?",
                        new String[] {
                            threadAccount
                        });
                AttachmentManager.clearAttachmentCache();
                ConversationListDataProvider.getInstance().deleteConversationData(threadAccount);
            }
        }

        /**
         * Builds the preview values of an old group from the cursor's first row; null when the
         * cursor is empty, groupBe is null or not an old group, or the message is type 1 with the
         * marker body. The text gets a sender-name prefix when one applies.
         */
        private static ContentValues getGroupContentValuesFromCursor(Cursor cursor,
                Context context, BuddyEntry groupBe) {
            ContentValues values = null;
            if (cursor.moveToFirst() && groupBe != null && groupBe.isOldGroup()) {
                values = new ContentValues();
                // Columns are looked up by name with getColumnIndexOrThrow, so a projection
                // lacking one throws IllegalArgumentException.
                long senderId = cursor.getLong(cursor
                        .getColumnIndexOrThrow(SmsColumns.SENDER_ID));
                int isInbound = cursor.getInt(cursor
                        .getColumnIndexOrThrow(SmsColumns.IS_INBOUND));
                boolean isOutBound = (isInbound == 0);
                int msgType = cursor.getInt(cursor.getColumnIndexOrThrow(SmsColumns.TYPE));
                int status;
                String name = null;
                BuddyEntry senderBe;
                long id;

                status = cursor.getInt(cursor.getColumnIndexOrThrow(SmsColumns.OUTBOUND_STATUS));
                id = cursor.getLong(cursor
                        .getColumnIndexOrThrow(SmsColumns._ID));
                senderBe = BuddyCache.getBuddyEntry(senderId, context);

                // 自己（或草稿）显示为“我”，其他人显示本地显示名称
                if (senderBe != null && !senderBe.accountName.equals(groupBe.accountName) || status == 100) {
                    if (isOutBound || status == 100) {
                        name = context.getString(R.string.me);
                    } else {
                        name = senderBe.getLocalDisplayName();
                    }
                }

                values.put(ThreadsColumns.SMS_IS_INBOUND, isInbound);
                values.put(ThreadsColumns.SMS_ID, id);
                values.put(ThreadsColumns.SMS_OUTBOUND_STATUS, status);

                String txt = "";

                // Card, recommend and subscribe types map to fixed tip strings or extension text,
                // types 33 and 1 use the body, and all others the type description.
                switch (msgType) {
                    case 34:
                    case 36:
                        txt = context.getResources().getString(R.string.send_card_tip);
                        break;
                    case 35:
                        txt = context.getResources().getString(R.string.send_muc_card_tip);
                        break;
                    case 46:
                        txt = context.getResources().getString(R.string.send_subscribe_card_tip);
                        break;
                    case 43:
                        txt = context.getResources().getString(R.string.recive_recommend_tip);
                        break;
                    case 33:
                        txt = cursor.getString(cursor.getColumnIndexOrThrow(SmsColumns.BODY));
                        // Type 33: the body is turned into a description by AnimemojiManager, and
                        // null becomes empty.
                        txt = AnimemojiManager.getMessageDescription(context, txt);
                        if (txt == null) {
                            txt = "";
                        }
                        break;
                    case 44:
                    case 45:
                        String extension = cursor.getString(cursor
                                .getColumnIndexOrThrow(SmsColumns.EXT));
                        SubscribeExtensionData subscribeExtData = (SubscribeExtensionData) ExtensionDataFactory.createExtensionData(msgType, extension);
                        txt = SubscribeExtensionData.getThreadText(subscribeExtData, context);
                        break;
                    case 1:
                        txt = cursor.getString(cursor
                                .getColumnIndexOrThrow(SmsColumns.BODY));
                        if (txt == null) {
                            txt = "";
                        }
                        // Marker body: returns null before anything else is put, so
                        // updateThreadStatus writes nothing.
                        if (txt.equals("?&*__@@@com.xm.wm@@@__*&?")) {
                            return null;
                        }
                        break;
                    default:
                        txt = MessageType.getTypeDesc(msgType, context);
                        break;
                }

                String threadDesc;
                // Drafts with a name read name：[draft]text with a full-width colon, e.g. name A
                // and text hi give A：[label]hi; without a name only the text is kept, even for
                // drafts.
                if (status == 100) {
                    String draft = context.getString(R.string.draft);
                    if (name == null) {
                        threadDesc = txt;
                    } else {
                        threadDesc = String.format("%s：[%s]%s", name, draft, txt);
                    }
                } else if (name == null) {
                    threadDesc = txt;
                } else {
                    threadDesc = String.format("%s：%s", name, txt);
                }
                values.put(ThreadsColumns.SMS_BODY, threadDesc);
                values.put(ThreadsColumns.BUDDY_ID, groupBe.mBuddyId);
                values.put(ThreadsColumns.BUDDY_ACCOUNT, groupBe.accountName);
                long sendTime = cursor.getLong(cursor
                        .getColumnIndexOrThrow(SmsColumns.SENT_TIME));
                // A sent time of Long.MAX_VALUE becomes now, as in updateThreadStatus.
                if (sendTime == Long.MAX_VALUE) {
                    sendTime = System.currentTimeMillis();
                }
                values.put(ThreadsColumns.SMS_TIME, sendTime);
                values.put(ThreadsColumns.RECEIVED_TIME, cursor.getLong(cursor
                        .getColumnIndexOrThrow(SmsColumns.RECEIVED_TIME)));
            }
            return values;
        }

        /**
         * 获取会话中最大的server seq（排除类型为23、25、26、28的消息）
         * @param threadAccount
         * @return maxSeq，没有大于0的seq时返回null
         */
        public static String getMaxSeqByThread(String threadAccount) {
            // Builds account = ? plus the type exclusions; the largest server_seq is found by
            // sorting its integer cast descending and taking one row. Returns that seq as text, or
            // null when there is no row or the top seq is 0 or below. Buddy.remove sends this
            // value with the delete-thread message.
            StringBuilder tempQueryBuffer = new StringBuilder(SmsColumns.BUDDY_ACCOUNT + "=?");
            tempQueryBuffer.append(" and (" + SmsColumns.TYPE + " != 23");
            tempQueryBuffer.append(" and " + SmsColumns.TYPE + " != 26");
            tempQueryBuffer.append(" and " + SmsColumns.TYPE + " != 28");
            tempQueryBuffer.append(" and " + SmsColumns.TYPE + " != 25)");
            Cursor conversationCursor = null;
            try {
                conversationCursor = GlobalData.app().getContentResolver().query(MessageDatabase.CONTENT_URI,
                        new String[] {
                            SmsColumns.SERVER_SEQ
                        }, tempQueryBuffer.toString(),
                        new String[] {
                            threadAccount
                        }, " CAST(" + SmsColumns.SERVER_SEQ + " AS INTEGER)  DESC LIMIT 1");
                if (conversationCursor != null) {
                    if (conversationCursor.moveToFirst()) {
                        long maxSeq = conversationCursor.getLong(0);
                        if (maxSeq > 0) {
                            return String.valueOf(maxSeq);
                        } else {
                            return null;
                        }
                    }
                }
            } finally {
                if (conversationCursor != null) {
                    conversationCursor.close();
                }
            }
            return null;
        }

        /**
         * Returns the most recently sent conversation among the given accounts, or null for null
         * or empty ids, no row, or a row setData rejects. The ids are joined with commas directly
         * into the IN list rather than bound, so each must already be text SQLite accepts there.
         */
        public static ConversationListItemData queryLatestThread(String[] ids,
                Context context) {
            if (ids == null || ids.length == 0) {
                return null;
            }

            ConversationListItemData result = null;
            // 最新的一个对话
            String where = ThreadsColumns.BUDDY_ACCOUNT + " in ("
                    + XMStringUtils.join(ids, ",") + ")";
            Cursor c = null;
            try {
                c = context.getContentResolver().query(CONTENT_URI, Threads_PROJECTION,
                        where, null,
                        ThreadsColumns.SMS_TIME + " DESC limit 1");
                if (c.moveToFirst()) {
                    result = new ConversationListItemData(context);
                    if (!result.setData(c)) {
                        result = null;
                    }
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            return result;
        }

        /**
         * 根据会话account获得会话发送时间
         */
        public static long getThreadSendTime(String threadAccount, Context context) {
            // sms_time of the account's first conversation row, 0 when none.
            Cursor c = null;
            long threadSendTime = 0;
            String[] projection = {
                ThreadsColumns.SMS_TIME
            };
            try {
                c = context.getContentResolver().query(CONTENT_URI,
                        projection,
                        ThreadsColumns.BUDDY_ACCOUNT + "=?",
                        new String[] {
                            threadAccount
                        },
                        null);
                if (c.moveToFirst()) {
                    threadSendTime = c.getLong(0);
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            return threadSendTime;
        }

    }

    /**
     * Helpers on the buddy table. Reads go to BuddyCache first where a method names it, otherwise
     * straight to BuddyDao; writes go through BuddyDao.
     */
    public static final class Buddy extends BuddyColumns{
        
    	/**
    	 * 群详情界面关闭群通知后设置的标志位
    	 */
    	public static final int FLAG_GROUP_NO_NOTIFY_FOR_NEW_MSG = 0x00000002;

    	/**
    	 * 群名称修改过的标志位
    	 */
    	public static final int FLAG_GROUP_NAME_CHANGED = 0x00000004;
    	/**
    	 * Number of tryFixBuddyEntry downloads started in this process; once it reaches 20,
    	 * further calls do nothing. Nothing shown here resets it.
    	 */
    	static int sTryFixBuddyEntryTimes = 0;

      
        /**
         * Deletes the buddies with these account names through BuddyDao and returns the DAO's
         * result, or 0 for a null context or a null or empty list.
         */
        public static int  batchDelete(Context context, List<String> accountToDelete){
            if(context == null || accountToDelete == null || accountToDelete.size() == 0){
                return 0;
            }
            return BuddyDao.getInstance(context).deleteBuddyList(accountToDelete);
        }
        
        /**
         * Converts the non-null entries to BuddyData and inserts or updates them in one DAO call.
         * Returns 1 on success and 0 on failure or empty input, not a row count.
         */
        public static int bulkInsert(Context context, List<BuddyEntry> buddies, boolean insertConversation){
        	if(buddies != null && buddies.size() > 0) {
        		List<BuddyData> buddyList = new ArrayList<BuddyData>();
        		for(BuddyEntry be : buddies){
        			if(be != null){
        				buddyList.add(be.toBuddyData());
        			}
        		}
        		
        		boolean bret = BuddyDao.getInstance(context).insertOrUpdateBuddyDataList(buddyList);
        		if(bret){
        		    return 1;
        		}else{
        		    MyLog.warn("Buddy bulkInsert failed!");
        		}
        	}
        	return 0;
        }

        /**
         * Single-entry form of bulkInsert, with the same 1 or 0 result.
         */
        public static int insertBuddy(BuddyEntry buddy, Context context, boolean insertConversation) {
        	ArrayList<BuddyEntry> buddies = new ArrayList<BuddyEntry>();
        	buddies.add(buddy);
        	return bulkInsert(context, buddies, insertConversation);
        }

        public static void insertDetailBuddy(BuddyEntryDetail buddyDetail,
                Context context) {
            // Same as the three-argument form with isIncludePhotoContent true.
            insertDetailBuddy(buddyDetail, true, context);
        }

        public static void insertDetailBuddy(BuddyEntryDetail buddyDetail, boolean isIncludePhotoContent,
                Context context) {
        	
        	// Stores the detail's BuddyData through insertOrUpdateBuddyDataList, which inserts a
        	// new row or updates the existing one.
        	BuddyData bd = buddyDetail.toBuddyData();
        	List<BuddyData> buddyList = new ArrayList<BuddyData>();
        	buddyList.add(bd);
    		BuddyDao.getInstance(context).insertOrUpdateBuddyDataList(buddyList);
        }

        public static void bulkInsertDetailBuddy(ArrayList<BuddyEntryDetail> buddyDetailArys, Context context) {
        	// Converts every detail and stores them all in one DAO call; a null list throws.
        	List<BuddyData> buddyList = new ArrayList<BuddyData>();
        	for(int i = 0; i < buddyDetailArys.size(); i++) {
        		BuddyEntryDetail buddyDetail = buddyDetailArys.get(i);
        		BuddyData bd = buddyDetail.toBuddyData();
        		buddyList.add(bd);
        	}
        	BuddyDao.getInstance(context).insertOrUpdateBuddyDataList(buddyList);
        }

        /**
         * 按account修改buddies表
         * */
        public static int updateBuddy(Context context, ContentValues values,
                String condition) {
            // Updates the buddy rows whose ACCOUNT_NAME equals condition and returns the number of
            // rows changed.
            return BuddyDao.getInstance(context).updateBuddyByContentValues(
            		values, "ACCOUNT_NAME= ?",
                    new String[] {
                        condition
                    });
        }

        /**
         * 按_id修改buddies表
         * */
        public static int updateBuddy(Context context, ContentValues values,
                long condition) {
            // Same update keyed by the row _id.
            return BuddyDao.getInstance(context).updateBuddyByContentValues(
            		values, "_id= ?",
                    new String[] {
                        String.valueOf(condition)
                    });
        }

        /**
         *
         * 这里只保存了跟buddyentry表中key相关的值。
         * */
        public static void updateBuddy(Context context, BuddyEntry entry) {
            // Copies only non-empty strings and non-zero numbers from the entry, so this cannot
            // clear a field to empty or 0; last_send_message_ts is the exception, written whenever
            // it is 0 or more. The row is found by entry.accountName.
            ContentValues values = new ContentValues();
            if (!TextUtils.isEmpty(entry.accountName)) {
                values.put("ACCOUNT_NAME", entry.accountName);
            }

            if (!TextUtils.isEmpty(entry.comments)) {
                values.put("comments", entry.comments);
            }

            if (!TextUtils.isEmpty(entry.company)) {
                values.put("company", entry.company);
            }

            if (!TextUtils.isEmpty(entry.detailFriendRelation)) {
                values.put("detail_friend_relation", entry.detailFriendRelation);
            }

            if (!TextUtils.isEmpty(entry.displayName)) {
                values.put("display_name", entry.displayName);
            }

            if (!TextUtils.isEmpty(entry.email)) {
                values.put("Email", entry.email);
            }

            if (!TextUtils.isEmpty(entry.emailMd5)) {
                values.put("Email_md5", entry.emailMd5);
            }

            if (!TextUtils.isEmpty(entry.location)) {
                values.put("location", entry.location);
            }

            if (!TextUtils.isEmpty(entry.md5PhoneNum)) {
                values.put("phone_num_md5", entry.md5PhoneNum);
            }

            if (!TextUtils.isEmpty(entry.msg)) {
                values.put("reason_msg", entry.msg);
            }

            if (!TextUtils.isEmpty(entry.photoUrl)) {
                values.put("photo_url", entry.photoUrl);
            }

            if (!TextUtils.isEmpty(entry.relationSource)) {
                values.put("relation_source", entry.relationSource);
            }

            if (!TextUtils.isEmpty(entry.school)) {
                values.put("school", entry.school);
            }

            if (!TextUtils.isEmpty(entry.sex)) {
                values.put("sex", entry.sex);
            }

            if (!TextUtils.isEmpty(entry.signature)) {
                values.put("signature", entry.signature);
            }

            if (entry.type != 0) {
                values.put("type", entry.type);
            }

            if (entry.verifiedType != 0) {
                values.put("verified_type", entry.verifiedType);
            }

            if (entry.relationTS != 0) {
                values.put("relation_ts", entry.relationTS);
            }
            
            if(entry.flags != 0){
            	values.put("flags", entry.flags);
            }
            
            if (!TextUtils.isEmpty(entry.getExtra())) {
                values.put("extra", entry.getExtra());
            }
            
            if (!TextUtils.isEmpty(entry.getBindValue())) {
                values.put("bind_values", entry.getBindValue());
            }
            if (entry.lastSendMessageTime >= 0) {
                values.put("last_send_message_ts", entry.lastSendMessageTime);
            }
            updateBuddy(context, values, entry.accountName);
        }
        
        /**
         * Copies the buddy-table columns present in values onto entry; columns absent from values
         * leave the entry's fields as they are. The account property goes first and the type before
         * bind_values and extra, as in BuddyEntry(BuddyData), since those setters read them.
         */
        public static void fillEntry(BuddyEntry entry, ContentValues values) {
            if (values.containsKey(ACCOUNT_NAME)) {
                entry.accountName = values.getAsString(ACCOUNT_NAME);
            }
            if (values.containsKey(ACCOUNT_PROPERTY)) {
                entry.parseAccountPropertyJson(values.getAsString(ACCOUNT_PROPERTY));
            }
            // Numeric columns are copied only when the value converts to non-null, so a null or
            // non-numeric value leaves the field as it is.
            if (values.containsKey(_ID) && values.getAsLong(_ID) != null) {
                entry.mBuddyId = values.getAsLong(_ID);
            }
            if (values.containsKey(PHONE_NUM_MD5)) {
                entry.md5PhoneNum = values.getAsString(PHONE_NUM_MD5);
            }
            if (values.containsKey(DISPLAY_NAME)) {
                entry.displayName = values.getAsString(DISPLAY_NAME);
            }
            if (values.containsKey(COMMENTS)) {
                entry.comments = values.getAsString(COMMENTS);
            }
            if (values.containsKey(TYPE) && values.getAsInteger(TYPE) != null) {
                entry.type = values.getAsInteger(TYPE);
            }
            if (values.containsKey(EMAIL)) {
                entry.email = values.getAsString(EMAIL);
            }
            if (values.containsKey(EMAIL_MD5)) {
                entry.emailMd5 = values.getAsString(EMAIL_MD5);
            }
            if (values.containsKey(PHOTO_URL)) {
                entry.photoUrl = values.getAsString(PHOTO_URL);
            }
            if (values.containsKey(BIND_VALUES)) {
                entry.setBindValue(values.getAsString(BIND_VALUES));
            }
            if (values.containsKey(REASON_MSG)) {
                entry.msg = values.getAsString(REASON_MSG);
            }
            if (values.containsKey(DETAIL_FRIEND_RELATION)) {
                entry.detailFriendRelation = values.getAsString(DETAIL_FRIEND_RELATION);
            }
            if (values.containsKey(VERIFIED_TYPE) && values.getAsInteger(VERIFIED_TYPE) != null) {
                entry.verifiedType = values.getAsInteger(VERIFIED_TYPE);
            }
            if (values.containsKey(RELATION_SOURCE)) {
                entry.relationSource = values.getAsString(RELATION_SOURCE);
            }
            if (values.containsKey(RELATION_TS) && values.getAsLong(RELATION_TS) != null) {
                entry.relationTS = values.getAsLong(RELATION_TS);
            }
            if (values.containsKey(SIGNATURE)) {
                entry.signature = values.getAsString(SIGNATURE);
            }
            if (values.containsKey(SEX)) {
                entry.sex = values.getAsString(SEX);
            }
            if (values.containsKey(COMPANY)) {
                entry.company = values.getAsString(COMPANY);
            }
            if (values.containsKey(SCHOOL)) {
                entry.school = values.getAsString(SCHOOL);
            }
            if (values.containsKey(LOCATION)) {
                entry.location = values.getAsString(LOCATION);
            }
            if (values.containsKey(BIO)) {
                entry.bio = values.getAsString(BIO);
            }
            if (values.containsKey(EXTRA)) {
                entry.setExtra(values.getAsString(EXTRA));
            }
            if (values.containsKey(LAST_SEND_MESSAGE_TS) && values.getAsLong(LAST_SEND_MESSAGE_TS) != null) {
                entry.lastSendMessageTime = values.getAsLong(LAST_SEND_MESSAGE_TS);
            }
            if (values.containsKey(DOMAIN_INFO)) {
                entry.parseDomainJson(values.getAsString(DOMAIN_INFO));
            }
            if (values.containsKey(FLAGS) && values.getAsInteger(FLAGS) != null) {
                entry.flags = values.getAsInteger(FLAGS);
            }
        }

        /**
         * 删除buddy，包含好友、群、陌生人，并删除与其的会话。
         * */
        public static void remove(String condition, Context context) {
            // Removes a buddy (friend, group or stranger) together with its conversation. Unknown
            // accounts and buddies with an id of 0 or below return before anything changes.
            final BuddyEntry entry = BuddyCache.getBuddyEntryFromAccount(condition, context);
            if (entry == null) {
                return;
            }

            // Captured before any change and passed to deleteLocalComments as the last step.
            final String md5PhoneNum = entry.md5PhoneNum;
            long buddyId = entry.mBuddyId;
            if (buddyId <= 0) {
                return;
            }
            if (!entry.isGroup()) {
                boolean isBelongToGroup = false;
                ArrayList<BuddyEntry> allGroupBuddy = BuddyCache.getAllGroupBuddy();
                for (BuddyEntry be : allGroupBuddy) {
                    // A plain substring test on each group's bind value text; a hit keeps the row
                    // as type 9 with empty comments instead of deleting it.
                    if (be.getBindValue().contains(condition)) {
                        isBelongToGroup = true;
                        break;
                    }
                }
                if (isBelongToGroup) {
                    // 如果属于群员，不能删除，设置type为9
                    ContentValues cv = new ContentValues();
                    cv.put("type", 9);
                    cv.put("comments", "");// 未分组
                    updateBuddy(context, cv, condition);
                } else {
                    List<String> accountToDelete = new ArrayList<String>();
                    accountToDelete.add(condition);
                    BuddyDao.getInstance(context).deleteBuddyList(accountToDelete);
                }

                // 删除wall及wall reply和图片
                WallBiz.deleteWallByPosterId(buddyId);

                // 删除关联的密信
                SixinManager.getInstance().deleteSomeOneSixin(
                        context, JIDUtils.getSmtpLocalPart(condition), false);
            } else {
                // Groups are deleted outright; the wall and sixin deletions apply only to the
                // non-group path above.
                List<String> accountToDelete = new ArrayList<String>();
                accountToDelete.add(condition);
                int result = BuddyDao.getInstance(context).deleteBuddyList(accountToDelete);
                MyLog.v("WifiMessage remove deleteBuddyList : " + result + " count");
            }

            // Muc and VIP accounts skip the server call; others notify the server with the
            // thread's highest server seq, only when one exists, and type 8 buddies send the full
            // group account name.
            if (!entry.isMuc() && !entry.isVipAccount()) {
                // 向服务器发送删除会话的消息，需要会话中最大的消息seq
                String threadMaxSeq = Threads.getMaxSeqByThread(entry.accountName);
                if (!TextUtils.isEmpty(threadMaxSeq)) {
                    String deleteTarget = entry.accountName;
                    if(entry.type == 8)
                        deleteTarget = JIDUtils.getFullGroupAccountName(deleteTarget);
                    MLServiceClient.sendDeleteThreadMessage(deleteTarget, threadMaxSeq, false);
                }
            }

            // Local messages and the conversation are removed on every path that got past the
            // early returns.
            Threads.deleteThread(entry.accountName, context);
            AttachmentManager.clearAttachmentCache();
            entry.deleteLocalComments(md5PhoneNum);
        }

       
        /**
         * Blocks a known buddy: clears its comments, sets type 14 for isSuper or 15 otherwise,
         * then deletes the conversation, its sixin and its walls. For an unknown account the
         * detail is only inserted, without the block type being set.
         */
        public static void blockUser(BuddyEntryDetail buddyEntryDetail, boolean isSuper, Context context) {
            if (buddyEntryDetail != null && buddyEntryDetail.basicEntry != null) {
                int buddyId = queryBuddyId(buddyEntryDetail.basicEntry.accountName, context);
                if (buddyId > 0) {
                    ContentValues cv = new ContentValues();
                    cv.put("comments", "");
                    cv.put("type", isSuper ? 14 : 15);
                    updateBuddy(context, cv, buddyEntryDetail.basicEntry.accountName);
                    // 和这个人所有的对话全部删除
                    Threads.deleteThread(buddyEntryDetail.basicEntry.accountName, context);
                    String targetUUid = JIDUtils.getSmtpLocalPart(buddyEntryDetail.basicEntry.accountName);
    
                    // 删除和这个人相关的密信
                    SixinManager.getInstance().deleteSomeOneSixin(context, targetUUid, false);
    
                    // 删除这个人所有发过的Wall
                    WallBiz.deleteWallByPosterId(buddyId);
                    
                }else {
                    insertDetailBuddy(buddyEntryDetail, context);
                }
            }
        }

        /**
         * Account name from the cache only; null when the cache has no entry.
         */
        public static String tryGetAccount(long buddyId, Context context) {
            BuddyEntry bc = BuddyCache.getBuddyEntryFromId(buddyId, context);
            return bc != null ? bc.accountName : null;
        }
        
        public static int getFlags(long buddyId, Context context){
            // Reads flags straight from the table, not the cache; 0 when the buddy is absent, the
            // same as no flags set.
            String critiria = "_id= " + buddyId;
            List<BuddyData> buddyList = BuddyDao.getInstance(context).
                    getBuddyDataList(critiria, null, null, null, null, "1");
            if(buddyList != null && buddyList.size() > 0){
            	return buddyList.get(0).flags;
            }
        	return 0;
        }
        public static int getFlags(String account, Context context){
            if (account == null) {
                return 0;
            }
            // Same lookup by account, bound as an argument; a null account gives 0.
            String critiria = "ACCOUNT_NAME= ?";
            List<BuddyData> buddyList = BuddyDao.getInstance(context).
                    getBuddyDataList(critiria, new String[]{account}, null, null, null, "1");
            if(buddyList != null && buddyList.size() > 0){
            	return buddyList.get(0).flags;
            }
        	return 0;
        }
        
        /** The buddy's flags (getFlags), which the old group list calls its index. */
        public static int getIndex(long buddyId, Context context) {
            return getFlags(buddyId, context);
        }

        /** Stores the buddy's flags (setFlags), which the old group list calls its index. */
        public static boolean setIndex(long buddyId, int index, Context context) {
            return setFlags(buddyId, index, context);
        }

        /**
         * The detail of the buddy with the row id, as a com.xiaomi.channel.common.data entry
         * (GroupListActivity); null when the buddy is not known.
         */
        public static com.xiaomi.channel.common.data.BuddyEntryDetail getBuddyDetail(long buddyId, Context context) {
            BuddyEntry be = BuddyCache.getBuddyEntryFromId(buddyId, context);
            if (be == null) {
                return null;
            }
            // Converts the cached entry with fromBuddyEntry and wraps it in the common.data detail
            // type.
            return new com.xiaomi.channel.common.data.BuddyEntryDetail(
                    com.xiaomi.channel.common.data.BuddyEntry.fromBuddyEntry(be));
        }

        public static long getMyBuddyId(Context context){
        	
        	// Buddy id of the own SMTP id, looked up without creating a row; 0 when absent.
        	return Buddy.getBuddyIdFromAccount(XiaoMiJID.getInstance().getSmtpID(), context, false);
        }
        
        public static boolean setFlags(long buddyId, int flags, Context context){
        	// Replaces the whole flags value; to set one bit, combine with getFlags, e.g. stored
        	// 0x2 | FLAG_GROUP_NAME_CHANGED (0x4) gives 0x6. Returns true when a row changed.
        	String critiria = "_id= " + buddyId;
        	ContentValues values = new ContentValues();
        	values.put("flags", flags);
        	return BuddyDao.getInstance(context).updateBuddyByContentValues(values, critiria, null) != 0;
        }
        
        public static boolean setFlags(String account, int flags, Context context){
        	if (account == null) {
        	    return false;
        	}
        	// Same by account; a null account returns false without touching the table.
        	String critiria = "ACCOUNT_NAME= ?";
        	ContentValues values = new ContentValues();
        	values.put("flags", flags);
        	return BuddyDao.getInstance(context).updateBuddyByContentValues(values, critiria, new String[]{account}) != 0;
        }
        
        /**
         * 从缓存中取出Buddy名称
         * @param buddyId
         * @param context
         * @return
         */
        public static String tryGetBuddyDisplayName(long buddyId, Context context) {
        	// Display name from the cache only; null when the buddy is not cached.
        	BuddyEntry bc = BuddyCache.getBuddyEntryFromId(buddyId, context);
            return bc != null ?  bc.getLocalDisplayName() : null;
        }

        /**
         * @param account
         * @param context
         * @return
         */
        public static String tryGetDisplayName(String account, Context context) {
            BuddyEntry entry = BuddyCache.getBuddyEntryFromAccount(account, context);
            return entry == null ? null : entry.getLocalDisplayName();
        }

        /**
         * The display name of the buddy with this account, as {@link #tryGetDisplayName}; the
         * account itself when no buddy (or no name) is known, so the result is never null.
         */
        public static String getDisplayName(String account, Context context) {
            String name = tryGetDisplayName(account, context);
            return TextUtils.isEmpty(name) ? (account == null ? "" : account) : name;
        }

        /**
         * The display name of the buddy with this row id, as {@link #tryGetBuddyDisplayName}; ""
         * when the buddy is not known.
         */
        public static String getDisplayName(long buddyId, Context context) {
            String name = tryGetBuddyDisplayName(buddyId, context);
            return name == null ? "" : name;
        }

        public static void deleteXiaoIce(Context context){
            // Removes, through remove, the buddy that this BuddyCache lookup returns; nothing
            // happens when it returns null.
            BuddyEntry entry = BuddyCache.getXiaoIceBuddy(context);
            if(entry != null){
            	remove(entry.accountName, context);
            }
        }
        
        public static int queryBuddyId(String account, Context context){
            if(TextUtils.isEmpty(account)){
                return 0;
            }
        	
        	// Cache first, then one table row by account; 0 when neither has it. The long id is
        	// narrowed to int by the cast on return.
        	long result =  BuddyCache.getBuddyIdFromAccount(account, context);
        	if(result == 0){
        		String critiria = "ACCOUNT_NAME= ?";
            	List<BuddyData> buddyList = BuddyDao.getInstance(context).
            			getBuddyDataList(critiria, new String[]{account}, null, null, null, "1");
            	if(buddyList != null && buddyList.size() > 0){
            		result = buddyList.get(0).id;	
            	}
        	}
        	return (int)result;
        }
        /**
         * @param accountName
         * @param mContext
         * @return
         */
        public static int tryGetBuddyTypeFromAccountName(String accountName, Context mContext){
            // Type from the cache, else from the table; -1 for an empty or unknown account.
            if (TextUtils.isEmpty(accountName)){
                return -1;
            }
            
            BuddyEntry bc = BuddyCache.getBuddyEntryFromAccount(accountName, mContext);
            if (bc != null) {
                return bc.type;
            }
            
        	int type = -1;
        	String critiria = "ACCOUNT_NAME= ?";
        	List<BuddyData> buddyList = BuddyDao.getInstance(mContext).
        			getBuddyDataList(critiria, new String[]{accountName}, null, null, null, "1");
        	if(buddyList != null && buddyList.size() > 0){
        		type = buddyList.get(0).type;
        	}
        	return type;
            
        }
        
        public static String getLocalContactNameFromBuddy(long buddyId , Context context){
        	BuddyEntry entry = BuddyCache.getBuddyEntryFromId(buddyId, context);
        	// Empty string when the buddy is not cached.
        	return entry == null ? "" : entry.getLocalDisplayName();
        }
        
        public static String getLocalContactNameFromBuddy(String account , Context context){
            BuddyEntry entry = BuddyCache.getBuddyEntryFromAccount(account, context);
        	// Falls back to the local part of the account when the buddy is not cached.
        	return entry == null ? JIDUtils.getSmtpLocalPart(account) : entry.getLocalDisplayName();
        }
        
        /**
         * 根据buddy ID获得buddy的type
         * @param buddyId
         * @param context
         * @return
         */
        public static int tryGetBuddyTypeFromId(long buddyId, Context context) {
            BuddyEntry bc = BuddyCache.getBuddyEntryFromId(buddyId, context);
            return bc != null ? bc.type : -1;
        }
        
        public static String tryGetPhotoUrlFromId(long buddyId, Context context) {
            BuddyEntry bc = BuddyCache.getBuddyEntryFromId(buddyId, context);
            return bc != null ? bc.photoUrl : null;
        }

        
        /**
         * 找到需要加载到缓存且尚未加载的buddy
         * @param mVisibleTypes
         * @param mExcludedAccounts
         */
        public static ArrayList<BuddyEntry> getUnCachedBuddyEntry(SparseIntArray mVisibleTypes,
                final Set<String> mExcludedAccounts) {
            // Loads from the table every buddy of the visible types BuddyCache has not cached yet
            // and returns new entries for them; it does not add them to the cache.
            ArrayList<BuddyEntry> unCachedBuddyEntry = new ArrayList<BuddyEntry>();
            
            // 加载时，根据选择的type，去加载必须的信息
            ArrayList<Integer> types = new ArrayList<Integer>();
            for (int i = 0, len = mVisibleTypes.size(); i < len; i++) {
                int key = mVisibleTypes.keyAt(i);
                if(!BuddyCache.isBuddyCached(key)){
                    types.add(key);
                }
            }
            
            if(!types.isEmpty()){
            	List<BuddyData> allList = new ArrayList<BuddyData>();
        		long id = 0l;
        		// Pages by id: each query takes up to 5000 rows with _id above the last id seen,
        		// in ascending order, until a page comes back empty. E.g. ids 1 to 5000 come first
        		// and the next query asks for _id>5000.
        		String critia = "type IN("+ XMStringUtils.join(types,",") + ") and _id>?";
        		List<BuddyData> buddyList;
        		do{
        			buddyList = BuddyDao.getInstance(GlobalData.app()).getBuddyDataList(
        					critia, new String[]{String.valueOf(id)}, null, null, "_id ASC ", "5000");
        			if(buddyList != null && buddyList.size() > 0){
        				allList.addAll(buddyList);
        				id = buddyList.get(buddyList.size() -1).id;
        			}
        		}while(buddyList != null && buddyList.size() > 0);
        		if(allList.size() > 0){
        			for(BuddyData bd : allList){
        			    // Accounts whose local part is 501 are skipped, as are the excluded
        			    // accounts.
        			    if ("501".equals(JIDUtils.getSmtpLocalPart(bd.accountName)))
                            continue;
                        
        			    if (mExcludedAccounts != null && mExcludedAccounts.contains(bd.accountName)) {
                            // 排除指定的账号
                            continue;
                        }
        			    
        				BuddyEntry buddy = new BuddyEntry(bd);
        				unCachedBuddyEntry.add(buddy);
        			}
        		}
				
            }
            
            
            return unCachedBuddyEntry;
        }
        
        
        /**
         * Reads the table directly, bypassing BuddyCache; null for an empty or unknown account.
         */
        public static BuddyEntry getBuddyEntryByAccount(String account, Context context){
        	BuddyEntry entry = null;
        	if(!TextUtils.isEmpty(account)){
	        	String critiria = "ACCOUNT_NAME= ?";
	        	List<BuddyData> buddyList = BuddyDao.getInstance(context).
	        			getBuddyDataList(critiria, new String[]{account}, null, null, null, "1");
	        	if(buddyList != null && buddyList.size() > 0){
	        		entry = new BuddyEntry(buddyList.get(0));
	        	}
        	}
        	return entry;
        }

        public static BuddyEntryDetail getBuddyEntryDetailFromAccount(String account) {
            // Uses the application context.
            return getBuddyEntryDetailFromAccount(account, GlobalData.app());
        }
        
        public static BuddyEntryDetail getBuddyEntryDetailFromAccount(String account, Context context) {
        	BuddyEntryDetail bed = null;
    		String critiria = "ACCOUNT_NAME= ?";
        	List<BuddyData> buddyList = BuddyDao.getInstance(context).
        			getBuddyDataList(critiria, new String[]{account}, null, null, null, "1");
        	if(buddyList != null && buddyList.size() > 0){
        		bed = new BuddyEntryDetail(buddyList.get(0));
        	}
        	return bed;
        }
        
        
        public static BuddyEntry getBuddyEntryFromId(long id, Context context) {
        	BuddyEntry basicEntry = null;
    		// The id is a long, so concatenating it into the selection only adds digits and a
    		// possible minus sign.
    		String critiria = "_id= " + id;
        	List<BuddyData> buddyList = BuddyDao.getInstance(context).
        			getBuddyDataList(critiria, null, null, null, null, "1");
        	if(buddyList != null && buddyList.size() > 0){
        		basicEntry = new BuddyEntry(buddyList.get(0));
        	}
        	return basicEntry ;
        }
        
        
        public static BuddyEntryDetail getBuddyEntryDetailFromId(long id, Context context) {
        	BuddyEntryDetail bed = null;
    		String critiria = "_id= " + id;
        	List<BuddyData> buddyList = BuddyDao.getInstance(context).
        			getBuddyDataList(critiria, null, null, null, null, "1");
        	if(buddyList != null && buddyList.size() > 0){
        		bed = new BuddyEntryDetail(buddyList.get(0));
        	}
        	return bed ;
        }

        /**
         * 从服务器下载该联系人的信息并保存，最多尝试20次
         */
        public static void tryFixBuddyEntry(final String account) {
        	// Downloads and stores the account's detail in the background, at most 20 times per
        	// process, only with a network and a non-empty account. The counter rises when the
        	// task is queued, whether or not the download later succeeds.
        	if (Network.hasNetwork(GlobalData.app())
        			&& !TextUtils.isEmpty(account) && sTryFixBuddyEntryTimes < 20) {
	        	sTryFixBuddyEntryTimes++;
	            ChannelApplication.execute(new Runnable() {
	
	                @Override
	                public void run() {
	                    BuddyEntry nbe = new BuddyEntry();
	                    nbe.accountName = account;
	                    Pair<BuddyEntryDetail, Integer> result = MLBuddyDownloader.tryDownloadBuddyDetail(nbe, 0, true);
	                    if(result != null){
	                    	BuddyEntryDetail bed = result.first;
	                    	if(bed != null){
	                    		Buddy.insertDetailBuddy(bed, GlobalData.app());
	                    	}
	                    }
	                }
	            }, 2);
        	}
        }
        
        
        /**
         * 获取自己的BuddyEntryDetail，数据库中没有时从服务器下载并插入
         * @return
         */
        public static BuddyEntryDetail getMyselfBuddyEntryDetail(){
        	// Own detail from the table; when absent, builds an entry from the own SMTP id and
        	// nick with type 4. With a network it downloads the detail on the calling thread and
        	// stores it, returning null if the download yields nothing; offline it returns a
        	// detail built from that entry without storing it.
        	BuddyEntryDetail bed  = getBuddyEntryDetailFromAccount(XiaoMiJID.getInstance().getSmtpID());
        	if(bed == null){
        		MyLog.warn("getMyselfBuddyEntryDetail is null !");
        		BuddyEntry nbe = new BuddyEntry();
	            nbe.accountName = XiaoMiJID.getInstance().getSmtpID();
	            nbe.displayName = XiaoMiJID.getInstance().getNick();
	            nbe.type = 4;
	            if(Network.hasNetwork(GlobalData.app())){
		            Pair<BuddyEntryDetail, Integer> result = MLBuddyDownloader.tryDownloadBuddyDetail(nbe, 0, true);
		            if(result != null){
		            	bed = result.first;
		            	if(bed != null){
		            		BuddyEntry basicEntry = bed.basicEntry;
		            		insertDetailBuddy(bed, GlobalData.app());
		            	}
		            }
	            }else{
	            	bed = new BuddyEntryDetail(nbe);
	            }
        		
        	}
        	return bed;
        }
        
        /**
         * 根据account_property获得BuddyEntry
         * @param flag
         * @param mContext
         * @return
         */
        public static BuddyEntry getBuddyEntryByProperty(int flag, Context mContext) {
            BuddyEntry be = null;
            // Matches type 1 buddies whose account_property text contains the key and flag as
            // written in the JSON; returns the first such row's entry, or null.
            String critiria = "type"
                    + "=1 AND " + "account_property" + " LIKE '%\"account_property\":"
                    + flag + "%'";
        	List<BuddyData> buddyList = BuddyDao.getInstance(mContext).
        			getBuddyDataList(critiria, null, null, null, null, "1");
        	if(buddyList != null && buddyList.size() > 0){
        		be = new BuddyEntry(buddyList.get(0));
        	}
            return be;
        }

        /**
         * 根据类型加载所有的buddy，type为2的同时加入到mayKnowBuddies中
         * @param typeList
         * @param buddyIdMap
         * @param buddyAccountMap
         * @param mayKnowBuddies
         * @param accountsChanged
         */
        public static boolean loadBuddiesByType(ArrayList<Integer> typeList,
                HashMap<Long, BuddyEntry> buddyIdMap,
                HashMap<String, BuddyEntry> buddyAccountMap, ArrayList<BuddyEntry> mayKnowBuddies,
                HashSet<String> accountsChanged) {
            // MyLog.ps and MyLog.pe bracket the load for timing.
            int performanceTag = MyLog.ps("load buddies into cache");
            List<BuddyData> allList = new ArrayList<BuddyData>();
    		long id = 0l;
    		// Same id paging as getUnCachedBuddyEntry, with 2000 rows per query.
    		String critia = "type IN("+ XMStringUtils.join(typeList,",") + ") and _id>?";
    		List<BuddyData> buddyList;
    		do{
    			buddyList = BuddyDao.getInstance(GlobalData.app()).getBuddyDataList(
    					critia, new String[]{String.valueOf(id)}, null, null, "_id ASC ", "2000");
    			if(buddyList != null && buddyList.size() > 0){
    				allList.addAll(buddyList);
    				id = buddyList.get(buddyList.size() -1).id;
    			}
    		}while(buddyList != null && buddyList.size() > 0);

    		for(BuddyData bd : allList){
				BuddyEntry be = new BuddyEntry(bd);
				buddyIdMap.put(be.mBuddyId, be);
				// A fixed account, compared case-insensitively, is forced to type 114 both in
				// memory and in the table when stored with another type.
				if("114@xiaomi.com".equalsIgnoreCase(be.accountName) &&  114 != be.type){
			        be.type = 114;
			        ContentValues cv = new ContentValues();
					cv.put("type", 114);
					updateBuddy(GlobalData.app(), cv, be.accountName);
			    }
			    
				// Every entry goes into buddyIdMap, but only those with a non-empty account go
				// into the account map and accountsChanged; of those, type 2 also goes into
				// mayKnowBuddies. The method returns true in all cases.
				if (!TextUtils.isEmpty(be.accountName)) {
					buddyAccountMap.put(be.accountName, be);
					accountsChanged.add(be.accountName);
					if (be.type == 2) {
						mayKnowBuddies.add(be);
					}
				}
			}
            MyLog.pe(performanceTag);
            return true;
        }

        /**
         * 每次取最多50个buddy，从数据库中查出其中最老的更新时间戳，
         * 并把这些buddy的id写入buddyIDs
         */
        public static long getEarliestUpdateTime (Context context, ArrayList<BuddyEntry> basicEntries, ArrayList<BuddyEntry> tempBEArray,
                StringBuilder buddyIDs) {
            // Takes up to 50 entries off basicEntries, removing them from it, adds them to
            // tempBEArray, appends their local parts comma-separated to buddyIDs, and returns the
            // oldest last_update stored for those accounts, or 0 when none is stored. Repeated
            // calls drain the list in batches: 120 entries give 50, 50 and 20.
            StringBuilder criteria = new StringBuilder("ACCOUNT_NAME in (");
            List<String> accountArgs = new ArrayList<String>();
            boolean firstItem = true;
            int count = 0;
            long earliesTimeStamp = 0;
            Iterator<BuddyEntry> beIter = basicEntries.iterator();
            while (beIter.hasNext()) {
                BuddyEntry be = beIter.next();

                if (!firstItem) {
                    buddyIDs.append(',');
                    criteria.append(',');
                } else {
                    firstItem = false;
                }
                
                buddyIDs.append(JIDUtils.getSmtpLocalPart(be.accountName));
                criteria.append('?');
                accountArgs.add(String.valueOf(be.accountName));

                tempBEArray.add(be);
                beIter.remove();

                // Pre-increment: the loop stops right after the 50th entry is taken.
                if (50 == ++count) {
                    break;
                }
            }

            if (count != 0) {
                criteria.append(')');
            }

        	List<BuddyData> buddyList = BuddyDao.getInstance(context).
        			getBuddyDataList(criteria.toString(), accountArgs.toArray(new String[accountArgs.size()]), null, null, "last_update ASC ", "1");
        	if(buddyList != null && buddyList.size() > 0){
        		earliesTimeStamp = buddyList.get(0).lastUpdate ;
        	}

            // Logs the timestamp found.
            MyLog.v(String.format("\u6279\u91cf\u4e0b\u8f7d\u65f6\u95f4\u555c----%d", earliesTimeStamp));

            return earliesTimeStamp;
        }


        /// 根据buddy account获得buddy id
        /// 如果createIfNotExists为true且数据库中没有相应的数据，则新建之
        public static int getBuddyIdFromAccount(String fromName, Context context, boolean createIfNotExists){
        	
            // Drops a resource after the last /, e.g. 123@host/phone becomes 123@host; a null
            // fromName throws.
            String accountSmtp = fromName;
            int index = accountSmtp.lastIndexOf("/");
            if (index >= 0) {
            	accountSmtp = accountSmtp.substring(0, index);
            }
            getLocalContactNameFromBuddy(accountSmtp, context);

            int buddyId = Buddy.queryBuddyId(accountSmtp, context);
            // When asked to create and no id exists, inserts a stranger row (type 7) named by
            // CommonUtils.getStrangerDisplayName, reads its id back, then queues tryFixBuddyEntry
            // to fetch the full detail. An account without a local part returns 0 without
            // inserting.
            if (createIfNotExists && buddyId <= 0) {
                MyLog.v(String.format("数据库中找不到%s对应的buddy", accountSmtp));

                String smtpLocalPart = JIDUtils.getSmtpLocalPart(accountSmtp);
                if (TextUtils.isEmpty(smtpLocalPart)) {
                    MyLog.v(String.format("该用户的smtp(%s)中找不到local part, 忽略之", accountSmtp));
                    return 0;
                }
                MyLog.v(String.format("数据库中创建该用户"));

                BuddyData bd = new BuddyData();
                bd.accountName = accountSmtp;
                bd.displayName = CommonUtils.getStrangerDisplayName(smtpLocalPart);
                bd.type = 7;
                BuddyDao.getInstance(context).insertOrUpdateBuddyData(bd);
                buddyId = queryBuddyId(accountSmtp, context);
                Buddy.tryFixBuddyEntry(accountSmtp);
            }
            return buddyId;
        }
    }
    
    //********************************************Sms********************************************//
    /**
     * 消息表（sms），读写由MessageDatabase完成
     */
    static public final class Sms extends SmsColumns {
        /** The content:// style URL for this table */
        public static final Uri CONTENT_URI = SmsContentProvider.SMS_CONTENT_URI;

        /**
         * Sms reads and writes the sms table through MessageDatabase; this projection is the same
         * array whose columns updateThreadStatus reads by index.
         */
        public static final String[] PROJECTION = MessageDatabase.SMS_PROJECTION;

        private static Sms sInstance;

        /**
         * Lazily created shared instance; synchronized so concurrent first calls create one
         * object. The instance holds no state of its own.
         */
        public static synchronized Sms getInstance() {
            if (sInstance == null) {
                sInstance = new Sms();
            }
            return sInstance;
        }

        /**
         * 插入一条消息，返回消息的id
         */
        public long insert(MessageData msg, Context context) {
            // Delegates to MessageDatabase.newSms and returns its message id.
            return MessageDatabase.newSms(msg, context);
        }

        /**
         * 根据消息id获得附件
         */
        public static Attachment getAttachment(long msgId, Context context) {
            return MessageDatabase.getAttachment(msgId, context);
        }

        /** Same as insert (ppl/PPLComposeActivity). */
        public long insertMessage(MessageData msg, Context context) {
            return insert(msg, context);
        }

        /** Whether the sender has a text message (type 25) whose body starts with prefix. */
        public boolean hasTextMessage(Context context, String senderId, String prefix) {
            // prefix is followed by % in a LIKE, so a % or _ inside prefix also acts as a
            // wildcard.
            return hasMessage(context, "sender_id = ? AND type = 25 AND body LIKE ?",
                    new String[] { senderId, prefix + "%" });
        }

        /** Whether the sender has an opening audio message (type 28). */
        public boolean hasOpeningAudio(Context context, String senderId) {
            return hasMessage(context, "sender_id = ? AND type = 28", new String[] { senderId });
        }

        /**
         * True when the query returns any row; false for a null cursor. The selection's
         * placeholders are bound to args.
         */
        private static boolean hasMessage(Context context, String selection, String[] args) {
            Cursor c = null;
            try {
                c = context.getContentResolver().query(CONTENT_URI, new String[] { "_id" },
                        selection, args, null);
                return c != null && c.getCount() > 0;
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }

        /**
         * 根据附件id获得附件
         */
        public static Attachment getAttachmentById(long attId, Context context) {
            return MessageDatabase.getAttachmentById(attId, context);
        }

        /**
         * 附件的上传时间，即消息的发送时间，消息不存在时为0
         */
        public static long getUploadTime(long msgId, Context context) {
            // Send time of the message from MessageDatabase, used as the attachment's upload time.
            return MessageDatabase.getSmsSendTime(msgId, context);
        }

        /**
         * 删除群里的一条消息
         */
        public static boolean delete(String groupId, Context context, long msgId) {
            return MessageDatabase.deleteMucMsgWithId(groupId, context, msgId);
        }
    }

    //********************************************Remind********************************************//
    /**
     * 提醒表
     */
    static public final class Remind implements BaseColumns {
        /** The content:// style URL for this table */
        public static final Uri CONTENT_URI =
                Uri.parse("content://com.xiaomi.channel.providers.SmsContentProvider/" + SmsDatabaseHelper.TABLE_REMIND);

        /// 提醒的时间
        public static final String REMIND_TIME = "remind_time";
        /// 文字提醒的内容
        public static final String REMIND_TEXT = "remind_text";
        /// 语音提醒的附件id
        public static final String ATTACHMENT_ID = "attachment_id";
        /// 设置提醒的人
        public static final String SENDER_ID = "sender_id";
        public static final String IS_ACCEPTED = "is_accepted";
        /// 为1表示不闹铃的提醒
        public static final String ALERT = "alert";
        /// 重复的星期，见DaysOfWeek
        public static final String REPEAT_MODE = "repeat_mode";
        /// 接收者，以"::"分隔
        public static final String RECIPIENTS = "recipients";
        public static final String REMIND_STATUS = "remind_status";

        /**
         * Column order of reminder queries; rows are written by insert and their alarms handled by
         * registerAlarm and cancelAlarm.
         */
        public static final String[] PROJECTION = new String[] {
                _ID,
                REMIND_TIME,
                REMIND_TEXT,
                ATTACHMENT_ID,
                SENDER_ID,
                IS_ACCEPTED,
                ALERT,
                REPEAT_MODE,
                RECIPIENTS,
                REMIND_STATUS
        };

        /**
         * Action of every reminder alarm intent. registerAlarm and cancelAlarm build their
         * PendingIntent with this action, the same receiver and the reminder's uri, so cancel
         * finds the one register created; reminders differ only by uri.
         */
        private static final String ACTION_TRIGGER_REMIND_ALARM = "com.xiaomi.channel.trigger_remind_alarm";

        /**
         * 插入一条提醒，返回提醒的id
         */
        public static long insert(long id, long remindTime, String remindText, String senderAccount, long alert,
                int repeatMode, String recipients, Context context) {
            // Text reminder: attachment id 0.
            return insert(id, remindTime, remindText, 0, senderAccount, alert, repeatMode, recipients, context);
        }

        /**
         * 插入一条语音提醒，返回提醒的id
         */
        public static long insert(long id, long remindTime, String remindText, long attachmentId, String senderAccount,
                long alert, int repeatMode, String recipients, Context context) {
            // Stores the caller's id as _ID and returns that id, not the provider's result; the
            // sender is stored as its buddy id from queryBuddyId, 0 when unknown. is_accepted and
            // remind_status are not put.
            ContentValues values = new ContentValues();
            values.put(_ID, id);
            values.put(REMIND_TIME, remindTime);
            values.put(REMIND_TEXT, remindText);
            values.put(ATTACHMENT_ID, attachmentId);
            values.put(SENDER_ID, Buddy.queryBuddyId(senderAccount, context));
            values.put(ALERT, alert);
            values.put(REPEAT_MODE, repeatMode);
            values.put(RECIPIENTS, recipients);
            context.getContentResolver().insert(CONTENT_URI, values);
            return id;
        }

        /**
         * 游标当前（或第一）行的各列，游标为空或没有数据时返回null
         */
        public static ContentValues toContentValues(Cursor c) {
            // moveToFirst always repositions the cursor, so the row read is the first one whatever
            // the cursor's position; null for a null or empty cursor.
            if (c == null || !c.moveToFirst()) {
                return null;
            }
            ContentValues values = new ContentValues();
            DatabaseUtils.cursorRowToContentValues(c, values);
            return values;
        }

        /**
         * 把提醒添加到系统闹钟，重复的提醒在下一个重复的日子响
         */
        public static void registerAlarm(long remindTime, Uri uri, long repeatMode, Context context) {
            // Repeating reminders fire at the next set weekday computed by DaysOfWeek; one-time
            // reminders (code 0) fire at remindTime as given. RTC_WAKEUP uses wall-clock time and
            // wakes the device.
            DaysOfWeek daysOfWeek = new DaysOfWeek((int) repeatMode);
            long alarmTime = daysOfWeek.isRepeatSet() ? daysOfWeek.getNextAlarmTime(remindTime) : remindTime;
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.set(AlarmManager.RTC_WAKEUP, alarmTime, getAlarmIntent(uri, context));
        }

        /**
         * 取消提醒的系统闹钟
         */
        public static void cancelAlarm(Uri uri, Context context) {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Cancels the alarm whose PendingIntent equals the one getAlarmIntent builds for this
            // uri.
            am.cancel(getAlarmIntent(uri, context));
        }

        private static PendingIntent getAlarmIntent(Uri uri, Context context) {
            Intent intent = new Intent(context, RemindManagerReceiver.class);
            intent.setAction(ACTION_TRIGGER_REMIND_ALARM);
            intent.setData(uri);
            // Request code 0 for all reminders, so the data uri keeps their PendingIntents apart;
            // FLAG_UPDATE_CURRENT reuses an existing one for the same uri and FLAG_IMMUTABLE makes
            // it immutable.
            return PendingIntent.getBroadcast(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        /**
         * 重复的星期，按位编码：第0位为周一，……第6位为周日；0表示只提醒一次
         */
        public static final class DaysOfWeek {
            /// 重复选项：一次、每天、工作日，其它为自定义
            private static final int REPEAT_INDEX_ONCE = 0;
            /**
             * Repeat indexes, also the positions in the remind_repeat_copies string array that
             * getDescription reads.
             */
            private static final int REPEAT_INDEX_EVERY_DAY = 1;
            private static final int REPEAT_INDEX_WORK_DAYS = 2;
            private static final int REPEAT_INDEX_CUSTOM = 3;

            /**
             * All seven bits, Monday to Sunday.
             */
            private static final int EVERY_DAY = 0x7f;
            /**
             * Bits 0 to 4, Monday to Friday.
             */
            private static final int WORK_DAYS = 0x1f;

            /**
             * Bit code of the repeat days; 0 means one time.
             */
            private int mDays;

            public DaysOfWeek(int days) {
                mDays = days;
            }

            public int getCoded() {
                return mDays;
            }

            // day: 0为周一
            public boolean isSet(int day) {
                // E.g. WORK_DAYS 0x1f and day 5 (Saturday): 0x1f & 0x20 is 0, so false.
                return ((mDays & (1 << day)) > 0);
            }

            public boolean isOneTime() {
                return mDays == 0;
            }

            public boolean isRepeatSet() {
                return mDays != 0;
            }

            public boolean isRepeating() {
                return isRepeatSet();
            }

            public int getRepeatIndex() {
                // Only exact codes map to the preset indexes; 0x7e, every day but Monday, is
                // custom.
                if (mDays == 0) {
                    return REPEAT_INDEX_ONCE;
                } else if (mDays == EVERY_DAY) {
                    return REPEAT_INDEX_EVERY_DAY;
                } else if (mDays == WORK_DAYS) {
                    return REPEAT_INDEX_WORK_DAYS;
                }
                return REPEAT_INDEX_CUSTOM;
            }

            public void setRepeatIndex(int index) {
                // An index other than the three presets leaves mDays unchanged.
                if (index == REPEAT_INDEX_ONCE) {
                    mDays = 0;
                } else if (index == REPEAT_INDEX_EVERY_DAY) {
                    mDays = EVERY_DAY;
                } else if (index == REPEAT_INDEX_WORK_DAYS) {
                    mDays = WORK_DAYS;
                }
            }

            /**
             * 重复的描述：每天、工作日用重复选项的文字，其它列出重复的星期
             */
            public String getDescription(Context context) {
                // Preset codes read their text from remind_repeat_copies at the repeat index;
                // custom codes list the set weekdays, Monday first, separated by spaces.
                int index = getRepeatIndex();
                if (index != REPEAT_INDEX_CUSTOM) {
                    return context.getResources().getStringArray(R.array.remind_repeat_copies)[index];
                }
                // days_of_week_single从周日开始
                String[] dayNames = context.getResources().getStringArray(R.array.days_of_week_single);
                StringBuilder description = new StringBuilder();
                for (int day = 0; day < 7; day++) {
                    if (isSet(day)) {
                        if (description.length() > 0) {
                            description.append(" ");
                        }
                        // Names start on Sunday while bit 0 is Monday, hence (day + 1) % 7: Monday
                        // (0) reads index 1 and Sunday (6) index 0. E.g. code 0x41 gives the
                        // Monday name then the Sunday name.
                        description.append(dayNames[(day + 1) % 7]);
                    }
                }
                return description.toString();
            }

            public String getDisplayText(Context context) {
                return getDescription(context);
            }

            /**
             * 提醒在现在（或提醒时间）以后的第一个重复日子的响铃时间
             */
            long getNextAlarmTime(long remindTime) {
                // Next alarm time on or after max(now, remindTime - 1), at remindTime's hour and
                // minute with seconds and milliseconds zeroed, moved to the first set weekday. The
                // -1 lets a future remindTime that falls exactly on a minute and a set day return
                // itself. With no bit set the loop ends at 7 and a week is added; registerAlarm
                // only calls this when a repeat is set.
                Calendar remindCalendar = Calendar.getInstance();
                remindCalendar.setTimeInMillis(remindTime);
                long from = Math.max(System.currentTimeMillis(), remindTime - 1);
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(from);
                c.set(Calendar.HOUR_OF_DAY, remindCalendar.get(Calendar.HOUR_OF_DAY));
                c.set(Calendar.MINUTE, remindCalendar.get(Calendar.MINUTE));
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                // A candidate not after from moves to the next day: remindTime 08:30 with now
                // Wednesday 09:00 gives Thursday 08:30.
                if (c.getTimeInMillis() <= from) {
                    c.add(Calendar.DAY_OF_YEAR, 1);
                }
                // Calendar.DAY_OF_WEEK从周日(1)开始，换成周一为0
                int today = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
                int dayCount = 0;
                // Walks forward up to six days to the first set day: Saturday (5) with WORK_DAYS
                // finds Monday at (5 + 2) % 7 = 0, adding two days.
                for (; dayCount < 7; dayCount++) {
                    if (isSet((today + dayCount) % 7)) {
                        break;
                    }
                }
                c.add(Calendar.DAY_OF_YEAR, dayCount);
                return c.getTimeInMillis();
            }
        }
    }

  //********************************************Notification Message********************************************//
    /**
	 * 消息通知
	 */
    static final public class NotificationMessage implements BaseColumns{
        public static final String TIMESTAMP = "create_time";
        public static final String TYPE = "msg_type";
        public static final String NOTIFICATION_ID = "id";
        public static final String STATUS = "status";
        public static final String RESOURCE = "resource";
        public static final String MSG_DATA = "msg_data";
        /**
         * Status values stored per notification; clearUnreadStatus turns unread ones into
         * HAS_NOT_BEEN_HANDLED (-2).
         */
        public static final int NOTIFICATION_STATUS_UNREAD = 0;
        public static final int NOTIFICATION_STATUS_ACCEPTED = 3;
        public static final int NOTIFICATION_STATUS_REJECTED = 4;
        public static final int NOTIFICATION_STATUS_HANDLED_BY_OTHER = 5;
        public static final int NOTIFICATION_STATUS_REJECTED_MUC_APPLY = 6;
        public static final int NOTIFICATION_STATUS_WAITING_VERIFY = 7;
        public static final int NOTIFICATION_STATUS_ADDED = 8;
        public static final int NOTIFICATION_STATUS_HAS_BEEN_HANDLED = -1;
        public static final int NOTIFICATION_STATUS_HAS_NOT_BEEN_HANDLED = -2;
        public static final int NOTIFICATION_STATUS_HANDLING = -3;
        
        /**
         * Values of the msg_type column; the two fixed type lists compared in
         * createNotificationMessageFromJSONArray and clearUnreadStatus are made of these.
         */
        public static final int NOTIFICATION_TYPE_COMMON = 1;
        public static final int NOTIFICATION_TYPE_WALL_AT = 1100;
        public static final int NOTIFICATION_TYPE_WALL_REPLAY_AT = 1101;
        public static final int NOTIFICATION_TYPE_WALL_LIKE = 1102;
        public static final int NOTIFICATION_TYPE_WALL_REPLAY = 1103;
        public static final int NOTIFICATION_TYPE_FRIEND_ADD_SUCCESS = 1104;
        public static final int NOTIFICATION_TYPE_TEXT = 1105;
        @Deprecated
        public static final int NOTIFICATION_TYPE_I_KNOW = 1106;
        public static final int NOTIFICATION_TYPE_FRIEND_REQUEST = 1107;
        public static final int NOTIFICATION_TYPE_FRIEND_RECOMMEND = 1108;
        public static final int NOTIFICATION_TYPE_VOTE = 1109;
        public static final int NOTIFICATION_TYPE_VOTE_REPLY = 1110;
        public static final int NOTIFICATION_TYPE_VOTE_AT = 1111;

        public static final int NOTIFICATION_TYPE_GROUP_TIPS = 1200;
        public static final int NOTIFICATION_TYPE_BIG_GROUP_APPLY = 1201;
        public static final int NOTIFICATION_TYPE_BIG_GROUP_LIKE = 1202;
        public static final int NOTIFICATION_TYPE_MUC_CAN_UPGRADE = 1203;
        public static final int NOTIFICATION_TYPE_ADDME_INGROUP_CONFIRM = 1204;
        public static final int NOTIFICATION_TYPE_GROUP_AT = 1205;
        @Deprecated
        public static final int NOTIFICATION_TYPE_BIG_GROUP_TIP = 1206;
        /**
         * Same value as the deprecated NOTIFICATION_TYPE_BIG_GROUP_TIP, so the two cannot be told
         * apart by value.
         */
        public static final int NOTIFICATION_TYPE_GROUP_MANAGER = 1206;

        /**
         * Column indexes into NOTIFICATION_PROJECTION; they must follow its order.
         */
        public static final int TIMESTAMP_INDEX = 0;
        public static final int TYPE_INDEX = 1;
        public static final int NOTIFICATION_ID_INDEX = 2;
        public static final int STATUS_INDEX = 3;
        public static final int RESOURCE_INDEX = 4;
        public static final int MSG_DATA_INDEX = 5;
        public static final String[] NOTIFICATION_PROJECTION = new String[] { TIMESTAMP, TYPE, NOTIFICATION_ID, STATUS, RESOURCE, MSG_DATA };
        public static final String JUMP_INFO = "info";
        public static final String JUMP_LIST = "list";
        public static final String JUMP_NEW = "new";
        public static final String JUMP_CHAT = "chat";
        public static final String JUMP_CARD = "card";
        public static final String JUMP_EXTRA_ADD_ME_IN_GROUP="addMeInGroup";
        public static final String JUMP_EXTRA_INVITATION_SUCCESS="invitationSuccess";
        
        /**
         * 将通知数据插入到NOTIFICATION Content provider中
         * @param jsonArray
         * @param notificationType 通知类型列表，如 1104,1107,1108 或 1,1100,1101,1102,1103,1105,1109,1110,1111,1201,1202,1203,1204
         * @param mContext
         * @throws JSONException 
         */
        public static int createNotificationMessageFromJSONArray(JSONArray jsonArray, String notificationType, Context mContext) throws JSONException {
        	
            // Stores server notifications in one bulk insert and returns the provider's count. The
            // unread-id preference key is chosen by comparing notificationType with the two fixed
            // lists, ignoring case; any other string uses the general key. A missing or mistyped
            // field throws JSONException before anything is inserted, because the insert comes
            // after the loop.
            String[] unreadNotificationIds;
            String theKey = "pref_unread_notification_ids";
            
            if ("1104,1107,1108".equalsIgnoreCase(notificationType)) {
                theKey = "pref_unread_friend_request_notification_ids";
            } else if ("1,1100,1101,1102,1103,1105,1109,1110,1111,1201,1202,1203,1204".equalsIgnoreCase(notificationType)) {
                theKey = "pref_unread_other_notification_ids";
            }
            unreadNotificationIds = MLPreferenceUtils.getSettingString(mContext, theKey, "").split(",");
            JSONObject jsonObj = null;
            ContentValues cv = null;
            int returnCount = 0;
            ArrayList<ContentValues> aryValues = new ArrayList<ContentValues>();
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObj = jsonArray.getJSONObject(i);
                cv = new ContentValues();
                long id = jsonObj.getLong("id");
                long create_time = jsonObj.getLong("create_time");
                int msg_type = jsonObj.getInt("msg_type");
                int status = jsonObj.getInt("status");
                String unresolvedRes = jsonObj.getString("resource");
                // msg_data must be a JSON object; it is stored re-serialized as text.
                String msg_data = jsonObj.getJSONObject("msg_data").toString();
                cv.put(NOTIFICATION_ID, id);
                cv.put(TIMESTAMP, create_time);
                cv.put(TYPE, msg_type);
                //如果此id在本地记录为未读，设置为未读
                if (isExistInArray(String.valueOf(id), unreadNotificationIds)) {
                    status = NOTIFICATION_STATUS_UNREAD;
                }
                cv.put(STATUS, status);
                cv.put(RESOURCE, unresolvedRes);
                cv.put(MSG_DATA, msg_data);
                aryValues.add(cv);
            }
            if (!aryValues.isEmpty()) {
                ContentValues aryCv[] = new ContentValues[aryValues.size()];
                aryValues.toArray(aryCv);
                returnCount = mContext.getContentResolver().bulkInsert(NotificationMessageProvider.CONTENT_URI, aryCv);
            }
            return returnCount;
            
        }
        
        /**
         * 判断key是否在数组中
         *
         * @param key  判断字符串
         * @param arrays   数组字符串
         * @return  在数组中返回true
         */
        public static boolean isExistInArray(String key, String[] arrays) {
            // Linear scan by equals; false for a null or empty array.
            if (arrays != null && arrays.length > 0) {
                for (String ele : arrays) {
                    if (ele.equals(key)) {
                        return true;
                    }
                }
            }
            return false;
        }
        
        
        /**
         * 更改通知的状态，如选择同意不同意，需要修改通知状态
         * @param _id
         * @param status
         * @param mContext
         */
        public static void setStatusColumn(String _id, int status, Context mContext) {
            // Matches by the server notification id column (id), not _ID; the changed row count is
            // only logged.
            ContentValues values = new ContentValues();
            values.put(STATUS, status);
            int updateCount = mContext.getContentResolver().update(NotificationMessageProvider.CONTENT_URI, values, NOTIFICATION_ID + "= ?", new String[] { _id });
            MyLog.e("NotificationMessage setStatusColumn updateRows == " + updateCount);
        }
        
        /**
         * 根据id删除NotificationMessage
         * @param id
         * @param mContext
         * @return
         */
        public static boolean deleteNotificationMessageByNotiId(String id, Context mContext) {
            // True when at least one row with this notification id was deleted.
            int delCount = mContext.getContentResolver().delete(NotificationMessageProvider.CONTENT_URI, NOTIFICATION_ID + "= ?", new String[] { id });
            return delCount > 0 ? true : false;
        }
        
        
        /**
         * Number of stored notifications that are still unread.
         */
        public static int getUnreadCount(Context mContext) {
            // Counts the rows whose status is NOTIFICATION_STATUS_UNREAD; 0 without a cursor.
            int count = 0;
            Cursor c = null;
            try {
                c = mContext.getContentResolver().query(NotificationMessageProvider.CONTENT_URI,
                        new String[] { NOTIFICATION_ID }, STATUS + "= ?",
                        new String[] { String.valueOf(NOTIFICATION_STATUS_UNREAD) }, null);
                if (c != null) {
                    count = c.getCount();
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            return count;
        }

        /**
         * Called when the notification centre closes: the notifications it showed are no longer
         * unread (clearUnreadStatus for all types, which also empties the unread-id preference).
         */
        public static void release(Context mContext) {
            clearUnreadStatus(mContext, "");
        }

        /**
         * Empties the unread-id preference for the chosen group, then moves each matching unread
         * notification to HAS_NOT_BEEN_HANDLED, one update per row. The two fixed type lists
         * restrict both the key and the rows to those types; any other string, including the empty
         * one release passes, uses the general key and all types. E.g. 1104,1107,1108 selects
         * status = ? AND msg_type IN (1104,1107,1108).
         */
        public static void clearUnreadStatus(Context mContext, String notificationType) {

            Cursor conversationCursor = null;

            ContentValues cvs;
            String theKey = "pref_unread_notification_ids";
            String paramString = STATUS + "= ? ";
            if ("1104,1107,1108".equalsIgnoreCase(notificationType)) {
                theKey = "pref_unread_friend_request_notification_ids";
                // Only the two fixed lists reach this concatenation, since each branch first
                // compares the argument with them.
                paramString += "AND " + TYPE + " IN (" + notificationType + ")";
            } else if ("1,1100,1101,1102,1103,1105,1109,1110,1111,1201,1202,1203,1204".equalsIgnoreCase(notificationType)) {
                theKey = "pref_unread_other_notification_ids";
                paramString += "AND " + TYPE + " IN (" + notificationType + ")";
            }
            // The preference is cleared before the query runs, so it stays empty even if the query
            // then fails.
            MLPreferenceUtils.setSettingString(mContext, theKey, "");
            try {
                conversationCursor = mContext.getContentResolver().query(NotificationMessageProvider.CONTENT_URI, new String[] { NOTIFICATION_ID }, paramString,
                        new String[] { String.valueOf(NOTIFICATION_STATUS_UNREAD) }, null );

                /// 把所有未读的通知设置为未处理
                if (conversationCursor != null) {
                    while (conversationCursor.moveToNext()) {
                        cvs = new ContentValues();
                        cvs.put(STATUS, NOTIFICATION_STATUS_HAS_NOT_BEEN_HANDLED);
                        mContext.getContentResolver().update(NotificationMessageProvider.CONTENT_URI, cvs, NOTIFICATION_ID + "= ?", new String[] { conversationCursor.getString(conversationCursor.getColumnIndex( NOTIFICATION_ID)) });
                    }
                }
            } finally {
                if (conversationCursor != null) {
                    conversationCursor.close();
                }
            }
        }
    }
    
    /**
     * Writes attachment rows and keeps AttachmentManager's cache and the owning sms row in step.
     */
    static public final class Att implements AttachmentColumns {
        /**
         * 添加附件
         * @param smsId
         * @param attachment
         * @return
         */
        public static long addMessageAttachment(long smsId, Attachment attachment, Context context) {
            // Gives the attachment a new id from AttachmentUtil, overwriting attId on the passed
            // object, links it to the sms row when smsId is above 0, inserts the row with ext_id
            // smsId and refreshes the cache; returns the new id, or -1 for null.
            if (attachment == null) {
                return -1;
            }
            attachment.attId = AttachmentUtil.generateAttachmentId();

            if (smsId > 0) {
                //先更新Sms里面的附件id
                MessageDatabase.updateMessageAttachment(smsId, attachment, context);
            }
            //在数据库中添加附件记录
            ContentValues values = getContentValuesByAttachment(attachment, smsId);
            context.getContentResolver().insert(MessageDatabase.ATTACHMENT_URI, values);

            AttachmentManager.updateAttachmentCache(attachment);

            return attachment.attId;
        }

        public static void updateMessageAttachment(long smsId, Attachment attachment, Context context) {
            // Updates the row whose attachment_id equals attachment.attId, keeping the id; smsId
            // is written as ext_id too, so passing 0 sets ext_id to 0. Null does nothing.
            if (attachment == null) {
                return;
            }
            if (smsId > 0) {
                MessageDatabase.updateMessageAttachment(smsId, attachment, context);
            }

            ContentValues values = getContentValuesByAttachment(attachment, smsId);
            context.getContentResolver().update(MessageDatabase.ATTACHMENT_URI, values,
                    ATTACHMENT_ID + " = ?",
                    new String[] {
                        String.valueOf(attachment.attId)
                    });

            AttachmentManager.updateAttachmentCache(attachment);
        }

        /**
         * get Attachment ContentValues by Attachment
         * @param attachment
         * @return
         */
        private static ContentValues getContentValuesByAttachment(Attachment attachment, long smsId) {
            // Maps the Attachment fields onto attachment columns, with smsId as ext_id.
            ContentValues values = new ContentValues();
            values.put(Att.EXTERNAL_ID, smsId);
            values.put(Att.ATTACHMENT_ID, attachment.attId);
            values.put(Att.MIME_TYPE, attachment.mimeType);
            values.put(Att.FILENAME, attachment.filename);
            values.put(Att.RES_ID, attachment.resourceId);
            values.put(Att.LOCAL_PATH, attachment.localPath);
            values.put(Att.FILE_SIZE, attachment.datasize);
            values.put(Att.STATUS, attachment.status);
            values.put(AUDIO_LEN, attachment.playTime);
            values.put(Att.EXTENTION, attachment.extension);
            return values;
        }

        /**
         * 添加没有对应sms的Attachment
         * @param attachment
         * @param context
         * @return
         */
        public static long addAttachment(Attachment attachment, Context context) {
            // Attachment with no message: ext_id 0 and no sms row update.
            return addMessageAttachment(0, attachment, context);
        }

        /**
         * 根据resId获得Attachment的本地id
         * @param resId
         * @param context
         * @return
         */
        public static long queryAttachmentByResId(String resId, Context context) {
            // Returns the local _ID of the first row with this resource id, not its attachment_id;
            // 0 when none.
            long localAttachmentId = 0;
            Cursor c = null;
            try {
                c = context.getContentResolver().query(
                        MessageDatabase.ATTACHMENT_URI, new String[] {
                            BaseColumns._ID
                        }, AttachmentColumns.RES_ID + "=?", new String[] {
                            resId
                        }, null);
                if (c != null && c.moveToFirst()) {
                    localAttachmentId = c.getLong(0);
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            return localAttachmentId;
        }

        public static boolean deletedAttachment(Context context, String selection, String[] selectionArgs) {
            // True when at least one row was deleted.
            return context.getContentResolver().delete(MessageDatabase.ATTACHMENT_URI, selection, selectionArgs) > 0;
        }
    }

    /**
     * Attachment表，附件表
     */
    static public interface AttachmentColumns extends android.provider.BaseColumns {
        /**
         * Deprecated alias of _ID.
         */
        @Deprecated
        public static final String SMS_ID = android.provider.BaseColumns._ID;
        public static final String ATTACHMENT_ID = "attachment_id";
        public static final String MIME_TYPE = "mime_type";
        public static final String FILENAME = "filename";
        public static final String RES_ID = "resource_id";
        public static final String LOCAL_PATH = "local_path";

        public static final String FILE_SIZE = "file_size";

        public static final String STATUS = "status";
        public static final String AUDIO_LEN = "audio_len";

        /**
         * 外键ID，可以是消息的id，也可以是stranger id
         */
        public static final String EXTERNAL_ID = "ext_id";

        /**
         * 本地文件扩展字段，方便判断文件类型
         */
        public static final String EXTENTION = "extension";

        /**
         * Column order of attachment queries.
         */
        public static final String[] ATTACHMENT_PROJECTION = {
            BaseColumns._ID, ATTACHMENT_ID, MIME_TYPE, FILENAME, RES_ID, LOCAL_PATH, FILE_SIZE,
            STATUS, AUDIO_LEN, EXTERNAL_ID, EXTENTION
        };
    }

    static public interface GroupSendSmsColumns extends android.provider.BaseColumns {
        /**
         * Column names of the group-send table.
         */
        public static final String SMS_ID = "sms_id";
        public static final String STATUS = "status";
        public static final String ACCOUNT_NAME = "account_name";
        public static final String PACKET_ID = "packet_id";
    }

}
