/*
 * Exposes one SQLite store of messages ("sms"), conversations ("thread" and "thread_bump"),
 * attachments and an "openAppList" table through content URIs recognised by a static UriMatcher.
 * query, insert, bulkInsert, update and delete all hold SmsDatabaseHelper.DataBaseLock and use the
 * helper made in onCreate, so onCreate must run before any of them. Message writes also keep
 * conversations in step: they refresh the thread row through WifiMessage.Threads, raise its
 * unread_count in SQL, pass the new values to ConversationListDataProvider and then notify
 * observers of the thread URI. Deleting ordinary messages also removes their attachment rows and
 * cancels their Ks3FileUploader uploads.
 */
package com.xiaomi.channel.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.channel.UnReadNumManager;
import com.xiaomi.channel.caches.BuddyCache;
import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.offlinefile.Ks3FileUploader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Messages, conversations and attachments are stored in this content provider.
 */
public class SmsContentProvider extends ContentProvider {

    /**
     * Every pattern in sUriMatcher and every public URI constant below is built on this authority,
     * so changing it moves all of them together.
     */
    public static final String AUTHORITY = "com.xiaomi.channel.providers.SmsContentProvider";

    /**
     * Match codes returned by sUriMatcher. query and getType accept all seven, insert only sms,
     * conversations and attachments, while update and delete accept sms, conversations,
     * conversations/# and attachments.
     */
    private static final int CODE_SMS = 1;

    private static final int CODE_CONVERSATION = 2;

    private static final int CODE_CONVERSATION_ID = 3;

    private static final int CODE_ATTACHMENT = 4;

    /**
     * 打开app的数据库
     */
    private static final int CODE_OPEN_APP_LIST = 6;

    /**
     * The two bump codes are served only by query and getType; insert and delete throw
     * IllegalArgumentException for them, and update logs and returns 0.
     */
    private static final int CODE_CONVERSATION_BUMP = 7;

    private static final int CODE_CONVERSATION_ID_BUMP = 8;

    /**
     * A URI that fits no pattern matches as NO_MATCH, which every switch sends to its default
     * branch.
     */
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        sUriMatcher.addURI(AUTHORITY, "sms", CODE_SMS);

        sUriMatcher.addURI(AUTHORITY, "conversations", CODE_CONVERSATION);
        // The "#" wildcard accepts only a numeric segment, so "conversations/abc" does not match;
        // the numeric segment is later read with getPathSegments().get(1).
        sUriMatcher.addURI(AUTHORITY, "conversations/#", CODE_CONVERSATION_ID);
        sUriMatcher.addURI(AUTHORITY, "conversationsBump", CODE_CONVERSATION_BUMP);
        sUriMatcher.addURI(AUTHORITY, "conversationsBump/#", CODE_CONVERSATION_ID_BUMP);
        sUriMatcher.addURI(AUTHORITY, "attachments", CODE_ATTACHMENT);
        sUriMatcher.addURI(AUTHORITY, "openAppList", CODE_OPEN_APP_LIST);
    }

    public static final Uri SMS_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/sms");

    public static final String CONTENT_TYPE_SMS = "vnd.android.cursor.dir/xiaomi.wifi-message";

    public static final String CONTENT_TYPE_CONVERSION = "vnd.android.cursor.dir/xiaomi.wifi-coversion";

    public static final String CONTENT_TYPE_CONVERSION_ITEM = "vnd.android.cursor.item/xiaomi.wifi-coversion";

    public static final Uri ATTACHMENT_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/attachments");

    public static final String CONTENT_TYPE_SMS_ATTACHMENT = "vnd.android.cursor.item/xiaomi.wifi-attachment";
    
    public static final String CONTENT_TYPE_SMS_OPEN_APPLICATION = "vnd.android.cursor.item/xiaomi.wifi-openApplication";
    
    public static final String CONTENT_TYPE_SMS_OPEN_APPLICATION2 = "vnd.android.cursor.item/xiaomi.wifi-openApplication2";
    
    
    public static final Uri OPEN_APP_LIST_URI = Uri.parse("content://" + AUTHORITY + "/openAppList"); 
    
    public static final String CONTENT_TYPE_SMS_OPEN_APP_LIST = "vnd.android.cursor.dir/xiaomi.wifi-open-app-list"; 
    

    /**
     * Created in onCreate and shared by every read and write; it is used only while DataBaseLock
     * is held, apart from onCreate itself.
     */
    private SQLiteOpenHelper dbHelper;

    @Override
    public int delete(Uri uri, String where, String[] selectionArgs) {
        // Holding DataBaseLock makes the id lookup, the delete and the attachment cleanup one step
        // for other callers of this provider.
        synchronized (SmsDatabaseHelper.DataBaseLock) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            int count = 0;
            switch (sUriMatcher.match(uri)) {
                case CODE_SMS:
                	{
                        String[] proj = {
                                "_id",
                        };
                        Cursor getIDCursor = null;
                        try {
	                        // 先查询出待删除的消息有哪些
	                        boolean isMuc = false;
	                        // A delete counts as a group delete only when the where clause names
	                        // multi_sender_id and the first argument ends in "muc"; for example
	                        // where "multi_sender_id=?" with {"88muc"} sets isMuc, while {"88"}
	                        // does not.
	                        if (where != null && where.contains("multi_sender_id") && null != selectionArgs && selectionArgs.length > 0) {
	                        	String target = selectionArgs[0];
	                        	if (!TextUtils.isEmpty(target) && target.endsWith("muc")) {
	                        		// 属于大群消息，不将附件删除
	                        		isMuc = true;
	                        	}
	                        }
	                        if (isMuc) {
	                        	// 是大群消息直接删掉所有的数据即可
	                        	count = db.delete("sms", where, selectionArgs);
	                        } else {
	                            // The ids are read through this provider's own query before the
	                            // delete, because the same where clause matches nothing once the
	                            // rows are gone. The nested call is allowed since Java monitors
	                            // are reentrant.
	                            getIDCursor = query(MessageDatabase.CONTENT_URI, proj, where, selectionArgs, null);
	                            ArrayList<String> smsIDArr = new ArrayList<String>();
	                            while (getIDCursor.moveToNext()) {
	                            	smsIDArr.add(getIDCursor.getString(0));
	                            }
	    
	                            count = db.delete("sms", where, selectionArgs);
	                            // Attachment rows and the thread notification are handled only
	                            // when matching messages were found and at least one was deleted.
	                            if (smsIDArr.size() > 0 && count > 0 && !isMuc) {
	                            	getContext().getContentResolver().notifyChange(WifiMessage.Threads.CONTENT_URI, null);
	                            	// 将attachment中的数据同时删除
	                            	StringBuilder sb = new StringBuilder();
	                            	sb.append("(");
	                            	// The ids become an IN list, e.g. ids 5 and 9 give "(5,9)" and
	                            	// the clause "ext_id in (5,9)"; attachment rows point at their
	                            	// message through ext_id.
	                            	String smsIDs = XMStringUtils.join(smsIDArr, ",");
	                            	sb.append(smsIDs);
	                            	sb.append(")");
	                            	MyLog.v(sb.toString());
	                            	db.delete("attachment", "ext_id in " + sb.toString(), null);
	                            }
	                            
	                            // 取消这些消息的文件上传
	                            for (String id : smsIDArr) {
	                                try {
	                                    Long lid = Long.valueOf(id);
	                                    Ks3FileUploader.cancel(lid);
	                                } catch (NumberFormatException e) {
	                                    MyLog.e(e);
	                                }
	                            }
	                        }
                        } finally {
	                        // getIDCursor stays null on the group path, and the finally block
	                        // closes it even when the delete throws.
	                        if (getIDCursor != null && !getIDCursor.isClosed()) {
	                            getIDCursor.close();
	                        }
                        }
                    }
                	break;
                case CODE_CONVERSATION:// 删除会话
                    count = db.delete("thread", where, selectionArgs);
                    break;
                // This path ignores the caller's where and selectionArgs and deletes the
                // conversation whose buddy_id equals the numeric path segment, bound as an
                // argument.
                case CODE_CONVERSATION_ID:// 删除单独会话
                    String buddyId = uri.getPathSegments().get(1);
                    count = db.delete("thread", "buddy_id= ?", new String[] {buddyId});
                    break;
                case CODE_ATTACHMENT:// 删除附件
                    count = db.delete("attachment", where, selectionArgs);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }
            // Observers are told only when rows were removed, and only about the URI that was
            // passed in; the thread URI was notified separately above.
            if (count > 0) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
            return count;
        }
    }

    @Override
    public String getType(Uri uri) {
        // Every matched path has a MIME type here. Unmatched URIs throw.
        switch (sUriMatcher.match(uri)) {
            case CODE_SMS:
                return CONTENT_TYPE_SMS;
            case CODE_CONVERSATION:
            case CODE_CONVERSATION_BUMP:
                return CONTENT_TYPE_CONVERSION;
            // Numeric id paths, plain or bump, describe a single conversation item.
            case CODE_CONVERSATION_ID:
            case CODE_CONVERSATION_ID_BUMP:
                return CONTENT_TYPE_CONVERSION_ITEM;
            case CODE_ATTACHMENT:
                return CONTENT_TYPE_SMS_ATTACHMENT;
            case CODE_OPEN_APP_LIST:
                return CONTENT_TYPE_SMS_OPEN_APP_LIST;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        // The write and the thread bookkeeping after it run under DataBaseLock so that no other
        // provider call interleaves with them.
        synchronized (SmsDatabaseHelper.DataBaseLock) {
            Uri result = null;
            if (CODE_CONVERSATION == sUriMatcher.match(uri)) {// 插入会话
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // Passing "sms_body" as the null column lets an empty ContentValues still insert a
                // row, with that column set to NULL.
                long rowId = db.insert("thread", "sms_body", initialValues);
                // SQLiteDatabase.insert returns -1 on failure, which leaves result null and sends
                // no notification.
                if (rowId > 0) {
                    result = ContentUris.withAppendedId(uri, rowId);
                    getContext().getContentResolver().notifyChange(result, null);
                }
            } else if (CODE_ATTACHMENT == sUriMatcher.match(uri)) {// 插入附件
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                long rowId = db.insert("attachment", null, initialValues);
                if (rowId > 0) {
                    result = ContentUris.withAppendedId(uri, rowId);
                    getContext().getContentResolver().notifyChange(result, null);
                }
            } else if (CODE_SMS == sUriMatcher.match(uri)) {// 插入msg
                String table = "sms";
                String nullColumnHack = "body";
                ContentValues values;
                if (initialValues != null) {
                    // A copy is inserted, and the thread logic below reads initialValues; when
                    // initialValues is null the copy is empty and only "body" is written, as NULL.
                    values = new ContentValues(initialValues);
                } else {
                    values = new ContentValues();
                }
                SQLiteDatabase db = null;
                try {
                    db = dbHelper.getWritableDatabase();
                    long rowId = db.insert(table, nullColumnHack, values);
                    // A failed insert throws SQLException, which the catch below turns into a null
                    // result; the message includes the caller's _id when one was given.
                    if (rowId <= 0) {
                        MyLog.warn("failed to insert msg to the database. rowId = " + rowId + ", " + values.toString());
                        long smsId = -123;
                        if (initialValues.containsKey("_id")) {
                            smsId = initialValues.getAsLong("_id");
                            MyLog.e("Failed to insert row into " + uri + ", sms id is " + smsId);
                        }
                        throw new SQLException("Failed to insert row into " + uri
                                + ", sms id is " + smsId);
                    }
                    result = ContentUris.withAppendedId(uri, rowId);
                    // The message URI is notified before any thread work, so observers hear of the
                    // new row even if that later work fails.
                    getContext().getContentResolver().notifyChange(result, null);
                    // type为23、26、25、28的消息不更新thread表
                    if ((!initialValues.containsKey("sender_id")
                            || !initialValues.containsKey("type")
                            || (initialValues.getAsInteger("type") != 23
                            && initialValues.getAsInteger("type") != 26
                            && initialValues.getAsInteger("type") != 25
                            && initialValues.getAsInteger("type") != 28))
                            && (initialValues.containsKey("sender_id")
                            || initialValues.containsKey("multi_sender_id"))) {
                        // 更新thread表的内容。
                        // 更新内容为：unread_count字段。
                        // 更新范围包括：sender_id单独消息和multi_sender_id大群消息两种。
                        int buddyId = 0;
                        // This block runs when the values carry sender_id or multi_sender_id. The
                        // type test skips only rows that carry both sender_id and a type of 23,
                        // 25, 26 or 28; a type 23 row with only multi_sender_id still enters.
                        boolean multiRoom = false; // 是大群
                        String threadId = null;
                        // getAsInteger gives null for a non-numeric string such as "88muc", which
                        // is how the early return below finds group ids.
                        if (initialValues.containsKey("multi_sender_id")) {
                            Integer multiSenderId = initialValues.getAsInteger("multi_sender_id");
                            threadId = String.valueOf(multiSenderId);
                            // A group id (ending in muc) is no number: its thread is kept by
                            // WifiMessage.Threads.updateThreadOfMucMsg, as in bulkInsertSms.
                            if (multiSenderId == null && !TextUtils.isEmpty(initialValues.getAsString("multi_sender_id"))) {
                                return result;
                            }
                            // A positive numeric multi_sender_id becomes the conversation key;
                            // zero or a negative value falls back to sender_id below.
                            if (multiSenderId != null && multiSenderId > 0) {
                                // 是大群
                                multiRoom = true;
                                buddyId = multiSenderId;
                            }
                        }
                        // 此时，buddyId是0.否则上面的if不会进入
                        if (!multiRoom) {
                            buddyId = initialValues.getAsInteger("sender_id");
                            threadId = initialValues.getAsString("sender_id");
                        }
                        String buddyAccount = "";
                        // For a positive id the account comes from BuddyCache, and an unknown id
                        // leaves it empty; otherwise the caller's buddy_account is used. With an
                        // empty account the thread update is skipped but the thread URI is still
                        // notified.
                        if (buddyId > 0) {
                            BuddyEntry be = BuddyCache.getBuddyEntryFromId(buddyId, GlobalData.app());
                            if (be != null) {
                                buddyAccount = be.accountName;
                            } else {
                                MyLog.warn("SmsContentProvider insert sms not exist in buddy! threadId = " + threadId);
                            }
                        } else {
                            buddyAccount = initialValues.getAsString("buddy_account");
                        }

                        // The UPDATE below changes only thread rows already holding this
                        // buddy_account, so updateThreadStatus is called before it.
                        if (!TextUtils.isEmpty(buddyAccount)) {
                            // 更新threads表构造对应的thread条目
                            WifiMessage.Threads.updateThreadStatus(getContext(), buddyAccount);

                            // 更新当前通话unread_count字段
                            int is_read = initialValues.getAsInteger("is_read");
                            // Only unread rows (is_read 0) raise the count; read messages just
                            // refresh the thread status.
                            if (is_read == 0) {
                                ContentValues threadValues = new ContentValues();
                                threadValues.put("buddy_id", threadId);
                                threadValues.put("buddy_account", buddyAccount);
                                // This value is taken from getThreadUnReadCount plus one, while
                                // the SQL adds one to whatever the column holds; if that count is
                                // 4, the map carries 5.
                                threadValues.put("unread_count", WifiMessage.Threads.getThreadUnReadCount(buddyAccount, getContext()) + 1);
                                StringBuilder sb = new StringBuilder();
                                // The built statement is "update thread set unread_count =
                                // unread_count+ 1 where buddy_account=?", so the increment happens
                                // inside SQLite with the account bound as an argument.
                                sb.append("update ").append("thread").append(" set ").append("unread_count");
                                sb.append(" = ").append("unread_count").append("+ 1").append(" where ");
                                sb.append("buddy_account").append("=?");
                                db.execSQL(sb.toString(), new Object[] {buddyAccount});

                                // 针对最近聊天会话进行更新
                                ConversationListDataProvider.getInstance().insertOrUpdateConversatioData(threadValues);
                            }
                        }

                        // 通知会话列表更新
                        getContext().getContentResolver().notifyChange(WifiMessage.Threads.CONTENT_URI, null);
                    }
                } catch (Exception e) {
                    // Any failure, including the SQLException thrown above, is logged and gives
                    // null. An error in the thread work after a successful insert also gives null,
                    // while the inserted row stays.
                    MyLog.e(e);
                    result = null;
                } finally {
                    if (db != null && db.isOpen()) {
                    }
                }
            } else {
                // Every other URI, including the bump paths, openAppList and conversations/#, is
                // rejected here.
                throw new IllegalArgumentException("Unknown URI " + uri);
            }
            return result;
        }
    }
    
    /**
     * 批量insert SMS数据库。如果有相同的senderSmsId的消息，则进行更新操作
     */
    private int bulkInsertSms(Uri uri, ContentValues[] aryValues) {
        // rowSum counts group rows written and newly inserted ordinary rows whose type passes the
        // filter; rows that only update existing messages do not count toward it.
        int rowSum = 0;
        // Counts new rows of type 14; after the commit this number is added to one fixed
        // conversation's unread_count.
        int recommend_friend = 0;
        // Accounts whose thread rows need a status refresh once the transaction has ended.
        HashSet<String> accountSet = new HashSet<String>();
        // Per account, the number of newly inserted unread inbound rows, and the sender_sms_id
        // values behind that number for UnReadNumManager; both maps are filled together.
        HashMap<String, Integer> mapThreadCount = new HashMap<String, Integer>();
        HashMap<String, HashSet<String>> mapSmsIds = new HashMap<String, HashSet<String>>();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        boolean endFailed = false;
        // Every write in the batch runs in one transaction, while the thread and unread updates
        // run after it has ended.
        db.beginTransaction();
        try {
            for (ContentValues values : aryValues) {
                // Values without buddy_account are skipped and add nothing to rowSum.
                if (values.containsKey("buddy_account")) {
                    long rowId = 0L;
                    boolean multiRoom = false; // 是否是大群
                    String multiSenderId = "";
                    if (values.containsKey("multi_sender_id")) {
                    	multiSenderId = values.getAsString("multi_sender_id");
                        if (!TextUtils.isEmpty(multiSenderId) && multiSenderId.endsWith("muc")) {
                            // 是大群
                            multiRoom = true;
                        }
                    }
                    
                    String senderSmsId = values.getAsString("sender_sms_id");
                    if (multiRoom) {
                    	// Group rows are matched with buddy_account equal to the group id, plus
                    	// sender_id and sender_sms_id, so resending a message updates it instead
                    	// of duplicating it.
                    	final String where = "buddy_account=? and sender_id=? and sender_sms_id=?";
                    	String senderId = values.getAsString("sender_id");
                    	final String[] selectionArgs = {multiSenderId, senderId, senderSmsId};
                        Cursor c = null;
                        try {
                            c = db.query("sms",
                                    new String[] { "_id" }, where, selectionArgs,
                                    null, null, null);
                            if (c.moveToFirst()) {
                                // 本地已经有这个消息了
                                int num = db.update("sms", values, where, selectionArgs);// 自动更新
                                MyLog.v("大群消息时该消息已存在，自动更新,num=" + num + ",senderSmsId=" + senderSmsId);
                            } else {
                                // 本地没有这条消息，执行插入
                                db.insert("sms", "body", values);
                            }
                            // The group counter rises whether the row was updated or inserted, and
                            // even when insert returned -1; group rows never touch thread counts
                            // here.
                            ++rowSum;// 存储大群消息
                        } catch (SQLException e) {
                            MyLog.e(e);
                        } finally {
                            if (c != null) {
                                c.close();
                            }
                        }
                    } else {
                        long buddyId = 0;
                        if (values.containsKey("sender_id")) {
                            buddyId = values.getAsLong("sender_id");
                        }
                        // When multi_sender_id is positive it replaces sender_id as the
                        // conversation id, e.g. sender_id 100 with multi_sender_id 200 looks up
                        // buddy 200.
                        long multiSenderId1 = 0;
                        if (values.containsKey("multi_sender_id")) {
                            multiSenderId1 = values.getAsLong("multi_sender_id");
                        }
                        // 有multi_sender_id时以它作为会话id
                        if (multiSenderId1 > 0) {
                            buddyId = multiSenderId1;
                        }
                        BuddyEntry be = null;
                        if (buddyId > 0) {
                            be = BuddyCache.getBuddyEntry(buddyId, getContext());
                        }
                        // Without a cached buddy entry the message is not written and nothing is
                        // counted for it.
                        if (be == null) {
                            MyLog.e("SmsContentProvider bulkInsertSms buddyEntry is null of id=" + buddyId);
                        } else {
                        	final String account =  be.accountName;
                            Cursor c = null;
                            try {
                                String where = "buddy_account=? and sender_sms_id=?";
                                // Deduplication needs both the account and sender_sms_id; if
                                // either is empty nothing is written and rowId stays 0.
                                if (TextUtils.isEmpty(be.accountName) || TextUtils.isEmpty(senderSmsId)) {
                                    MyLog.warn("SmsContentProvider bulkInsertSms be.accountName is Empty or senderSmsId is Empty");
                                } else {
                                    final String[] selectionArgs = new String[] {be.accountName, senderSmsId};
                                    c = db.query("sms",
                                            new String[] {"_id"}, where, selectionArgs,
                                            null, null, null);
                                    // An existing row is updated in place and rowId stays 0, so
                                    // updated messages raise neither rowSum nor unread counts.
                                    if (c.moveToFirst()) {
                                        // 本地已经有这个消息了
                                        db.update("sms", values, where, selectionArgs);
                                    } else {
                                        //本地没有这条消息，执行插入
                                        rowId = db.insert("sms", "body", values);
                                    }
                                }
                            } catch (SQLException e) {
                                MyLog.e(e);
                            } finally {
                                if (c != null && !c.isClosed()) {
                                    c.close();
                                }
                            }
                            // Only rows that were newly inserted reach the counting below;
                            // is_inbound must be 1 for a row to count as incoming.
                            if (rowId > 0) {
                                boolean incoming = values.getAsInteger("is_inbound") == 1;
                                // type为23、26、25、28的消息不计入未读数等计数字段
                                if ((!values.containsKey("type")
                                        || (values.getAsInteger("type") != 23
                                        && values.getAsInteger("type") != 26
                                        && values.getAsInteger("type") != 25
                                        && values.getAsInteger("type") != 28))) {
                                    if (!multiRoom) {
                                    	// Each account is refreshed once after the commit however
                                    	// many of its messages arrived.
                                    	if (!accountSet.contains(account)) {
                                    		accountSet.add(account);
                                    	}

    		                            // Only rows that are both unread and inbound add to the
    		                            // account's tally; e.g. three such rows for account A give
    		                            // {A: 3} and A's three sender_sms_id values.
    		                            if (values.getAsInteger("is_read") == 0 && incoming) {
    		                            	// 按账号累计未读消息
    		                                if (mapThreadCount.containsKey(account)) {
    		                                    mapThreadCount.put(account, mapThreadCount.get(account) + 1);
    		                                    HashSet<String> htmp = mapSmsIds.get(account);
    		                                    htmp.add(senderSmsId);
    		                                } else {
    		                                    mapThreadCount.put(account, 1);
    		                                    HashSet<String> smsIdSet = new HashSet<String>();
    		                                    smsIdSet.add(senderSmsId);
    		                                    mapSmsIds.put(account, smsIdSet);
    		                                }
    		                            }
                                        // Rows of types 23, 25, 26 and 28 are stored but never
                                        // reach this counter.
                                        ++rowSum;
                                        
                                    	// 统计推荐好友消息
                                        if (values.containsKey("type") && 14 == values.getAsInteger("type")) {
                                            ++recommend_friend;
                                        }
                                    } else {
                                    	// 大群消息直接累加
                                        rowSum++;
                                    }
                                }
                            }
                        }
                    } // end of multiRoom
                }// end of buddy_account
            }
            // Without this mark, endTransaction rolls back every write in the batch, for example
            // when an exception other than SQLException leaves the loop.
            db.setTransactionSuccessful();
        } finally {
            // endTransaction commits here; if the commit throws SQLiteFullException or
            // SQLiteException, the method returns 0 and skips all thread updates and
            // notifications.
            try {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (SQLiteFullException e) {
                MyLog.e(e);
                endFailed = true;
            } catch (SQLiteException e) {
                MyLog.e(e);
                endFailed = true;
            }
        }
        if (endFailed) {
            return 0;
        }
        if (accountSet.size() > 0) {
        	// 批量更新thread数据
        	bulkUpdateThreadStatus(getContext(), accountSet);
        }
        
        // For each account the SQL adds the tallied number to the stored count, while the values
        // for ConversationListDataProvider carry getThreadUnReadCount plus that number; e.g. a
        // tally of 3 with a count of 2 gives 5.
        for (String account : mapThreadCount.keySet()) {
        	int count = mapThreadCount.get(account);
            ContentValues massValues = new ContentValues();
            massValues.put("buddy_account", account);
            massValues.put("unread_count", WifiMessage.Threads.getThreadUnReadCount(account, getContext()) + count);
            StringBuilder sb = new StringBuilder();
            sb.append("update ").append("thread").append(" set ").append("unread_count");
            sb.append(" = ").append("unread_count").append("+").append(count).append(" where ");
            sb.append("buddy_account").append("=?");
            db.execSQL(sb.toString(), new Object[] {account});
            ConversationListDataProvider.getInstance().insertOrUpdateConversatioData(massValues);
            HashSet<String> htmp = mapSmsIds.get(account);
            if (htmp != null) {
                UnReadNumManager.getInstance().updateNormalUnread(account, htmp);
            }
        }
        // The extra count goes to the thread whose buddy_id BuddyCache resolves from a fixed
        // account; the id is written straight into the SQL.
        if (recommend_friend > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("update ").append("thread").append(" set ").append("unread_count");
            sb.append(" = ").append("unread_count").append("+").append(recommend_friend).append(" where ");
            sb.append("buddy_id").append("=").append(BuddyCache.getBuddyIdFromAccount("999@xiaomi.com", getContext()));
            db.execSQL(sb.toString());
        }
        if (db != null && db.isOpen()) {
        }
        // 通知消息和会话列表更新
        getContext().getContentResolver().notifyChange(MessageDatabase.CONTENT_URI, null);
        getContext().getContentResolver().notifyChange(WifiMessage.Threads.CONTENT_URI, null);
        return rowSum;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] aryValues) {
        // Other URIs fall through and return 0 without throwing, unlike insert.
        synchronized (SmsDatabaseHelper.DataBaseLock) {
            int rowSum = 0;
            if (sUriMatcher.match(uri) == CODE_SMS) {
                // 存储sms
            	rowSum = bulkInsertSms(uri, aryValues);
            } else if (sUriMatcher.match(uri) == CODE_CONVERSATION) { // 存储会话
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    for (ContentValues values : aryValues) {
                        // A row that fails to insert (-1) is skipped without ending the
                        // transaction, so the rest of the batch is still committed.
                        long rowId = db.insert("thread", "sms_body", values);
                        if (rowId > 0) {
                            ++rowSum;
                        }
                    }
                    db.setTransactionSuccessful();
                } finally {
                    if (db != null && db.inTransaction()) {
                        db.endTransaction();
                    }
                    if (db != null && db.isOpen()) {
                    }
                }
                // Thread observers are notified even when no row was inserted.
                getContext().getContentResolver().notifyChange(WifiMessage.Threads.CONTENT_URI, null);
            }
            return rowSum;
        }
    }

    /**
     * Refreshes the thread status of each account in turn; it takes no lock itself, so callers
     * outside this provider run it without DataBaseLock.
     */
    public static void bulkUpdateThreadStatus(Context context, HashSet<String> accountSet)
    {
        for (String account : accountSet) {
            WifiMessage.Threads.updateThreadStatus(context, account);
        }
    }

    @Override
    public boolean onCreate() {
        // SQLiteOpenHelper opens the database lazily on the first getReadableDatabase or
        // getWritableDatabase call, so onCreate stays cheap.
        dbHelper = new SmsDatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        synchronized (SmsDatabaseHelper.DataBaseLock) {
        	SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            switch (sUriMatcher.match(uri)) {
                case CODE_SMS:
                    qb.setTables("sms");
                    break;
                case CODE_CONVERSATION:
                    qb.setTables("thread");
                    break;
                case CODE_CONVERSATION_BUMP:
                    // The bump list reads its own "thread_bump" table with the caller's selection
                    // unchanged.
                    qb.setTables("thread_bump");
                    break;
                case CODE_CONVERSATION_ID:// 指定id的通话
                    qb.setTables("sms");
                    // The ID from the path is built straight into the SQL. The type filter
                    // applies to both the sender_id and the multi_sender_id matches.
                    qb.appendWhere("(type != 23 and type != 28 and (sender_id = " + uri.getPathSegments().get(1) + " or multi_sender_id=" + uri.getPathSegments().get(1) + "))");
                    break;
                case CODE_ATTACHMENT:
                    qb.setTables("attachment");
                    break;
                case CODE_CONVERSATION_ID_BUMP:
                    qb.setTables("sms");
                    // The bump item path returns only type 23 messages sent by that id and ignores
                    // multi_sender_id.
                    qb.appendWhere("(type = 23 and sender_id = " + uri.getPathSegments().get(1) + ")");	
                    break;
                case CODE_OPEN_APP_LIST:
                    qb.setTables("openAppList");
                    break;    
                default:
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // The appended id filter is ANDed with the caller's selection, so both must hold for a
            // row to be returned.
            Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
            // The cursor watches the requested URI and is re-queried when a write notifies that
            // URI; the caller must close it.
            c.setNotificationUri(getContext().getContentResolver(), uri);
            return c;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] selectionArgs) {
        synchronized (SmsDatabaseHelper.DataBaseLock) {
            // Writes run under the same lock as inserts and deletes, so no other provider call
            // interleaves with them.
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            int count = 0;
            try {
            	switch (sUriMatcher.match(uri)) {
                case CODE_SMS:
                    count = db.update("sms", values, where, selectionArgs);
                    break;
                case CODE_CONVERSATION:
                    count = db.update("thread", values, where, selectionArgs);
                    break;
                case CODE_CONVERSATION_ID:
                    // The item path ignores the caller's where and selectionArgs and matches
                    // buddy_id to the numeric path segment.
                    count = db.update("thread", values, "buddy_id=" + uri.getPathSegments().get(1), null);
                    break;
                case CODE_ATTACHMENT:
                    count = db.update("attachment", values, where, selectionArgs);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI " + uri);
            	}
            } catch (Exception e) {
            	MyLog.e(e);
            } finally {
            }
            // Only updates that change rows notify observers of the URI that was passed in.
            if (count > 0) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
            return count;
        }
    }

}
