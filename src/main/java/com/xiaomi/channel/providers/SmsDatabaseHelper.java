/*
 * Defines the schema of the local SQLite message database "sms.db" and keeps it current through
 * SQLiteOpenHelper's create and upgrade callbacks. Each table's columns sit in a flat array of
 * alternating name and type strings, which the create helpers turn into CREATE TABLE statements.
 * onCreate builds every table and index in one transaction. onUpgrade applies an ordered chain of
 * version-gated schema steps, or wipes and rebuilds databases that are too old. Creation, upgrade
 * and the public drop path synchronize on DataBaseLock, so schema work from different threads does
 * not interleave.
 */
package com.xiaomi.channel.providers;

import com.xiaomi.channel.nearby.database.cursor.MLSQLiteCursor;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQuery;

import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.dao.CardDao;

public class SmsDatabaseHelper extends SQLiteOpenHelper {
	
    public final static String DATABASE_NAME = "sms.db";
    public final static String TABLE_SMS = "sms";
    public final static String TABLE_THREAD = "thread";
    public final static String TABLE_BUDDY = "buddy";
    public final static String TABLE_ATTACHMENT = "attachment";
    public final static String TABLE_WALL = "wall";
    public final static String TABLE_SYSTEM_MESSAGE = "sysmsg";
    public final static String TABLE_OPEN_APP_LIST = "openAppList";
    @Deprecated
    public final static String TABLE_REMIND = "remind";
    public final static String TABLE_NOTIFICATION_MESSAGE = "notificationMsg";
    public final static String TABLE_THREAD_BUMP = "thread_bump";
    public final static String TABLE_SINA_SMS = "sina_sms";
    public final static String TABLE_SINA_THREAD = "sina_thread";
    public final static String TABLE_SEARCH_HISTORY = "searchHistory";
    public final static String TABLE_MUC_MEMBER = "mucMember";
    public final static String TABLE_GROUP_SMS = "groupSendSms";
    public final static String TABLE_MUC_TAG_CATEGORY = "mucTagCategory";

    /**
     * Passed to SQLiteOpenHelper as the schema version; raising it makes the platform call
     * onUpgrade with the stored version, so each raise needs a matching block at the end of
     * onUpgrade, and any new column must also go into the column array used for fresh installs.
     */
    private static int DATABASE_VERSION = 86;
    /**
     * Databases stored at this version or below are not migrated: onUpgrade drops every table and
     * recreates the schema, losing all stored rows.
     */
    private static final int LAST_NON_COMPATIBLE_DB_VERSION = 10;
    /**
     * The padding spaces keep the type separated from the column name and from anything appended
     * after it when the pair is concatenated into SQL.
     */
    private static final String ZERO_BASED_INT = " INTEGER DEFAULT 0 ";
    /**
     * Column arrays below alternate name at even indexes and SQL type at odd indexes, so each
     * array must have an even length; a trailing unpaired name would be skipped by the pairwise
     * loops.
     */
    private static final String[] GROUP_SMS_Columns = new String[]{
        "sms_id" , ZERO_BASED_INT,
        "status" , ZERO_BASED_INT,
        "account_name", "TEXT",
        "packet_id", "TEXT",
    };
    private static final String[] SMS_Columns = new String[]{
        "body","TEXT",
        "is_inbound",ZERO_BASED_INT,
        "is_read",ZERO_BASED_INT,
        "outbound_status",ZERO_BASED_INT,
        "received_time",ZERO_BASED_INT,
        "sender_id",ZERO_BASED_INT,
        "sent_time",ZERO_BASED_INT,
        "sender_sms_id","TEXT",
        "delivered_to_server",ZERO_BASED_INT,
        "multi_sender_id",ZERO_BASED_INT,
        "type","INTEGER DEFAULT 1",
        "sender_device_id","TEXT",
        "application_mes_id","INTEGER",
        "remind_mes_id", ZERO_BASED_INT,
        "server_seq", "TEXT",
        "ext", "TEXT",
        "fseq", "TEXT",
        "attachment_ext", "TEXT",
        "source_type", ZERO_BASED_INT,
        "buddy_account", "TEXT",
    };
    
    private static final String ZERO_BASED_LONG = " LONG DEFAULT 0 ";
    
    private static final String[] Buddy_Columns = new String[]{
        "phone_num","TEXT",
        "phone_num_md5", "TEXT",
        "ACCOUNT_NAME", "TEXT",
        "display_name","TEXT",
        "Email", "TEXT",
        "Email_md5", "TEXT",
        "type", ZERO_BASED_INT,
        "flags", ZERO_BASED_INT,
        "photo_url", "TEXT",
        "more_photo_url", "TEXT",
        "comments", "TEXT",
        "sex", "TEXT",
        "location", "TEXT",
        "birthday", "TEXT",
        "school", "TEXT",
        "company", "TEXT",
        "bio", "TEXT",
        "signature","TEXT",
        "voice_signature","TEXT",
        "is_voice_signature_read", ZERO_BASED_INT,
        "last_update", ZERO_BASED_INT,
        "bind_values", "TEXT",
        "detail_friend_relation", "TEXT",
        "reason_msg", "TEXT",
        "verified_type" , ZERO_BASED_INT,
        "relation_ts",ZERO_BASED_LONG,
        "relation_source", "TEXT",
        "recommend", "TEXT",
        "hometown", "TEXT",
        "industry", "TEXT",
        "correlation", "TEXT",
        "account_property", "TEXT",
        "extra", "TEXT",
        "domain_info", "TEXT",
        "last_send_message_ts", ZERO_BASED_LONG,
    };
    
    private static final String[] Thread_Columns = new String[]{
        "sms_id", ZERO_BASED_INT,
        "buddy_id", ZERO_BASED_INT,
        "sms_body", "TEXT",
        "sms_time", ZERO_BASED_INT,
        "unread_count", ZERO_BASED_INT,
        "sms_outbound_status", ZERO_BASED_INT,
        "sms_is_inbound",ZERO_BASED_INT,
        "sms_type","INTEGER DEFAULT 1",
        "sms_body_line2" , "TEXT",
        "reminder_id" , ZERO_BASED_INT,
        "msg_seq", ZERO_BASED_INT,
        "is_set_top", "INTEGER DEFAULT 0",
        "set_top_time", "TEXT",
        "received_time", ZERO_BASED_INT,
        "buddy_account", "TEXT",
    };
    
    private static final String[] Attachment_Columns = new String[]{
        "attachment_id",  ZERO_BASED_INT,
        "mime_type","TEXT",
        "resource_id","TEXT",
        "filename","TEXT",
        "local_path","TEXT",
        "file_size","INTEGER",
        "status","INTEGER",
        "audio_len","INTEGER",
        "ext_id", ZERO_BASED_INT,
        "extension","TEXT",
    };
    
    private static final String[] Notification_Message_Columns = new String[]{
        "id", ZERO_BASED_INT,
        "msg_type", ZERO_BASED_INT,
        "status", ZERO_BASED_INT,
        "create_time", ZERO_BASED_INT,
        "resource", "TEXT",
        "msg_data", "TEXT",
    };
    
    private static final String[] Search_History_Columns = new String[]{
        "search_text", "TEXT",
    };
    
    private static final String[] Muc_Member_Columns = new String[]{
        "member_id", "TEXT",
        "muc_id", "TEXT",
        "member_role", ZERO_BASED_INT,
        "member_nick", "TEXT",
        "member_avatar_url", "TEXT",
        "member_join_time", "TEXT",
        "member_update_time", "TEXT",
        "member_status", ZERO_BASED_INT,
        "member_gender", "TEXT",
        "member_enable_chat_time", ZERO_BASED_LONG,
    };
    
    private static final String[] MucTagCategoryColumns = new String[]{
        "parent_id", "INTEGER",
        "parent_name",  "TEXT",
        "child_id", "INTEGER",
        "child_name", "TEXT",
        "child_icon", "TEXT",
        "create_time",  "TEXT",
        "extra", "TEXT",
    };
    
    /**
     * Lock guarding creation, upgrade and dropping of the database tables.
     */
    public final static Object DataBaseLock = new Object();
    
    /**
     * A fresh factory is built for each helper, so every query run through databases opened by
     * this helper returns an MLSQLiteCursor.
     */
    private static SQLiteDatabase.CursorFactory getCursorFactory() {
        return new SQLiteDatabase.CursorFactory() {
			@Override
			public Cursor newCursor(SQLiteDatabase sqLiteDatabase,
					SQLiteCursorDriver masterQuery, String editTable,
					SQLiteQuery query) {
				 return new MLSQLiteCursor(sqLiteDatabase, masterQuery,
						 editTable, query);
			}
        };
    }
    
    public SmsDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, getCursorFactory(), DATABASE_VERSION);
    }

    /**
     * Runs inside one transaction: if any create step throws SQLException, it is logged,
     * setTransactionSuccessful is skipped, and endTransaction rolls back every table created so
     * far.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    	// Java monitors are reentrant, so this lock can be taken again when onCreate is reached
    	// from dropAllTables(Context) or onUpgrade while the same thread already holds it.
    	synchronized(DataBaseLock){
	        try {
				db.beginTransaction();
			    createSmsTable(db);
		        createThreadsTable(db);
		        createBuddyTable(db);
		        createAttachmentsTable(db);
				createCardTable(db);
		        createNotificationMessageTable(db);
		        createSearchHistoryTable(db);
		        createMucMemberTable(db);
		        createGroupSmsStatus(db);
		        createMucTagCategoryTable(db);

		        db.execSQL("CREATE INDEX IF NOT EXISTS sms_single_index ON sms(multi_sender_id, sender_id, sent_time)");
		        db.execSQL("CREATE INDEX IF NOT EXISTS sms_group_index ON sms(multi_sender_id, sent_time)");
		        // The later index statements use safeExecuteSQL, so a failure there is logged
		        // without aborting the transaction; the two plain execSQL index statements above
		        // would abort it.
		        CollectionBuddyDbAdapter.createTable(db);
		        safeExecuteSQL(db, "CREATE INDEX IF NOT EXISTS thread_buddy_account ON thread(buddy_account)");
				safeExecuteSQL(db, "CREATE INDEX IF NOT EXISTS sms_compose_account ON sms(buddy_account)");
		        db.setTransactionSuccessful();
	        } catch(SQLException e) {
	        	MyLog.e(e);
	        } finally {
	        	db.endTransaction();
	        }
    	}
    }

    private void createGroupSmsStatus(SQLiteDatabase db) {
        CommonUtils.createTable(db,TABLE_GROUP_SMS, GROUP_SMS_Columns);
    }

	/**
	 * Blocks are gated on oldVersion alone and run top to bottom, so an old database passes
	 * through every later step in order; for example oldVersion 80 runs the blocks for at most 80,
	 * 82, 83, 84 and 85, in that order. Most steps go through safeExecuteSQL, so a step whose
	 * column or table already exists fails, is logged, and the chain carries on.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	    // dropAllTables rethrows SQLException, so a failed drop ends the upgrade with an exception
	    // instead of rebuilding.
	    if(oldVersion <= LAST_NON_COMPATIBLE_DB_VERSION) {
	    	dropAllTables(db);
	    	onCreate(db);
	    } else {
	    	synchronized (DataBaseLock) {
		        if(oldVersion==11) {//upgrade to version 12
		        	safeExecuteSQL(db,"ALTER table sms ADD COLUMN type INTEGER DEFAULT 1");
		        	// A version-11 database gets the attachment table built from
		        	// Attachment_Columns, which already lists status and audio_len; this is why
		        	// the later status and audio_len steps leave out version 11.
		        	safeCreateTable(db,TABLE_ATTACHMENT, Attachment_Columns);
		        }
		        if(oldVersion<=12) {//upgrade to version 13
		        	safeExecuteSQL(db,"ALTER table thread ADD COLUMN sms_type INTEGER DEFAULT 1");
		        }
		        if(oldVersion==12 || oldVersion ==13) {//upgrade to version 14
		        	safeExecuteSQL(db,"ALTER table attachment ADD COLUMN status INTEGER DEFAULT 2");
		        }
		        if(oldVersion<=17 ) {//upgrade to version 18
		        	safeExecuteSQL(db,"ALTER table sms ADD COLUMN sender_device_id TEXT");
		        }
		        if(oldVersion<=18 ) {//upgrade to version 19
		        	safeExecuteSQL(db,"ALTER table buddy ADD COLUMN bind_values TEXT");
		        }
		        if(oldVersion<=19 && oldVersion != 11 ) {
		        	safeExecuteSQL(db,"ALTER table attachment ADD COLUMN audio_len INTEGER");
		        }
		        if(oldVersion<=20) {//upgrade to version 21
		        	safeExecuteSQL(db,"ALTER table attachment ADD COLUMN ext_id  INTEGER DEFAULT 0 ");
		        	// Fills the new column on existing rows with each row's own _id instead of
		        	// leaving the default 0.
		        	safeExecuteSQL(db,"UPDATE attachment set ext_id=_id");
		        }
	        	if( oldVersion <= 23 ) {//upgrade to version 24
	        		safeExecuteSQL(db,"ALTER table buddy ADD COLUMN signature TEXT");
	        	}
	        	if( oldVersion <= 24 ){
	                // Affects every buddy row, not only rows that lack the value.
	                safeExecuteSQL(db,"UPDATE buddy SET last_update='0'");
	        	}
	        	if( oldVersion <= 25 ){
	        		safeExecuteSQL(db,"ALTER table buddy ADD COLUMN detail_friend_relation TEXT");
	        	}
	        	if( oldVersion <= 26 ){
	        		safeExecuteSQL(db,"ALTER table attachment ADD COLUMN extension TEXT");
	        	}
		        if(oldVersion<=28) {//upgrade to version 29
		        	safeExecuteSQL(db,"ALTER table sms ADD COLUMN application_mes_id LONG");
	            }
	        	if( oldVersion <= 35 ){
	        		safeExecuteSQL(db,"ALTER table buddy ADD COLUMN reason_msg TEXT");
	        	}
	        	if( oldVersion <= 38 ){
	        		safeExecuteSQL(db,"ALTER table buddy ADD COLUMN verified_type  INTEGER DEFAULT 0 ");
	        	}
	        	if ( oldVersion <= 40 ){
	        		// Existing thread rows are discarded and the table is rebuilt from
	        		// Thread_Columns. Later thread ALTER steps then meet columns the array already
	        		// holds; those statements fail and are logged.
	        		safeExecuteSQL(db,"DROP TABLE IF EXISTS thread");
	        		safeCreateTable(db,TABLE_THREAD, Thread_Columns);
	        	}
	        	if( oldVersion <= 42 ){
	        		safeExecuteSQL(db,"ALTER table buddy ADD COLUMN relation_ts  LONG DEFAULT 0 ");
	        	}
	        	if( oldVersion <= 45 ){
	        		safeExecuteSQL(db,"ALTER table buddy ADD COLUMN relation_source TEXT");
	        	}
	        	if( oldVersion <= 46 ){
	        		safeCreateTable(db,TABLE_NOTIFICATION_MESSAGE, Notification_Message_Columns);
	        	}
	        	if( oldVersion <= 48 ){
	        		safeCreateTable(db,TABLE_SEARCH_HISTORY, Search_History_Columns);
	        	}
	        	if( oldVersion <= 51 ){
	        		safeExecuteSQL(db,"ALTER table buddy ADD COLUMN recommend TEXT");
	        	}
	        	if( oldVersion <= 52 ){
	        		safeExecuteSQL(db,"CREATE INDEX IF NOT EXISTS sms_single_index ON sms(multi_sender_id, sender_id, sent_time)");
	                safeExecuteSQL(db,"CREATE INDEX IF NOT EXISTS sms_group_index ON sms(multi_sender_id, sent_time)");
	        	}
	        	if( oldVersion <= 53) {
	        		// Built from Muc_Member_Columns, which already includes member_status, so the
	        		// member_status step below applies only to versions 54 to 56.
	        		createMucMemberTable(db);
	                safeExecuteSQL(db,"ALTER table sms ADD COLUMN server_seq TEXT");
	        	}
	        	if( oldVersion <= 55) {
	        		safeExecuteSQL(db,"ALTER table thread ADD COLUMN msg_seq TEXT");
	        	}
	        	if( oldVersion <= 56 && oldVersion > 53) {
	        		safeExecuteSQL(db,"ALTER table mucMember ADD COLUMN member_status  INTEGER DEFAULT 0 ");
	        	}
	        	if( oldVersion <= 57) {
	        		safeCreateTable(db, "card", CardDao.CARD_COLUMNS);
	        	}
	        	// Only a database stored at exactly 58 gets this column; older ones get the card
	        	// table from CardDao.CARD_COLUMNS in the branch above.
	        	if (oldVersion == 58) {
					safeExecuteSQL(db, "ALTER table card ADD COLUMN crop_icon TEXT");
				}
	        	if( oldVersion <= 59) {
	        		safeExecuteSQL(db,"ALTER table buddy ADD COLUMN hometown TEXT");
	        		safeExecuteSQL(db,"ALTER table buddy ADD COLUMN industry TEXT");
	        		safeExecuteSQL(db,"ALTER table buddy ADD COLUMN correlation TEXT");	        			        		
	        	}
	        	if( oldVersion <= 60) {
	        		safeExecuteSQL(db,"ALTER table sms ADD COLUMN ext TEXT");
	        	}
	        	if( oldVersion <= 61) {
	        	safeCreateTable(db,TABLE_GROUP_SMS,GROUP_SMS_Columns);
	        	}
				// Databases stored at 62 or 63 repeat the sms ext column and card table steps;
				// when those already exist, the failures are logged and ignored.
				if (oldVersion >= 62 && oldVersion <= 63) {
					safeExecuteSQL(db, "ALTER table sms ADD COLUMN ext TEXT");
					safeCreateTable(db, "card", CardDao.CARD_COLUMNS);
				}
	        	if( oldVersion <= 64) {
	        		safeExecuteSQL(db, "ALTER table thread ADD COLUMN is_set_top INTEGER DEFAULT 0 ");
	        		safeExecuteSQL(db,"ALTER table thread ADD COLUMN set_top_time TEXT ");
	        	}
	        	if( oldVersion <= 65) {
	        		safeExecuteSQL(db,"ALTER table sms ADD COLUMN fseq TEXT ");
	        	}
	        	if( oldVersion <= 66) {
	        		safeExecuteSQL(db,"ALTER table sms ADD COLUMN attachment_ext TEXT");
	        	}
	        	if( oldVersion <= 68) {
	        		safeExecuteSQL(db,"ALTER table buddy ADD COLUMN account_property TEXT");
	        	}
	        	if( oldVersion <= 70) {
	        		safeExecuteSQL(db,"ALTER table buddy ADD COLUMN extra TEXT");
	        	}
	        	if( oldVersion <= 71) {
	        		safeExecuteSQL(db,"ALTER table sms ADD COLUMN source_type  INTEGER DEFAULT 0 ");
	        	}
	        	if( oldVersion <= 72) {
	        		// Not wrapped like the ALTER steps: an SQLException from this call propagates
	        		// out of onUpgrade.
	        		createMucTagCategoryTable(db);
	        	}
	        	if( oldVersion <= 75) {
	        		safeExecuteSQL(db,"ALTER table buddy ADD COLUMN domain_info TEXT");
	        	}
	        	if( oldVersion <= 76) {
	        		safeExecuteSQL(db,"ALTER table buddy ADD COLUMN last_send_message_ts  LONG DEFAULT 0 ");
	        	}
	        	if( oldVersion <= 78) {
	        		CollectionBuddyDbAdapter.createTable(db);
	        	}
	        	if( oldVersion <= 80) {
	        		safeExecuteSQL(db,"ALTER table mucMember ADD COLUMN member_gender TEXT");
	        	}
	        	if( oldVersion <= 82) {
	        		safeExecuteSQL(db,"ALTER table mucMember ADD COLUMN member_enable_chat_time LONG DEFAULT 0 ");
	        	}

				if( oldVersion <= 83) {
					safeExecuteSQL(db, "ALTER table thread ADD COLUMN received_time  INTEGER DEFAULT 0 ");
				}

				if (oldVersion <= 84) {
					safeExecuteSQL(db, "ALTER table card ADD COLUMN card_age  INTEGER DEFAULT 0 ");
					safeExecuteSQL(db, "ALTER table card ADD COLUMN card_location TEXT");
				}
				// Last step of the chain; it brings a database to the current DATABASE_VERSION of
				// 86.
				if (oldVersion <= 85) {
					safeExecuteSQL(db, " ALTER table thread ADD COLUMN buddy_account TEXT ");
					safeExecuteSQL(db, " ALTER table sms ADD COLUMN buddy_account TEXT ");
				}
	    	}
	    }
	}
    
	/**
	 * Swallows SQLException after logging it, so callers cannot tell whether the statement ran;
	 * other exception types still propagate.
	 */
	public static void safeExecuteSQL(SQLiteDatabase db, String sql) {
		try {
			db.execSQL(sql);
		} catch (SQLException e) {
			MyLog.e(e);
		}
	}

    /**
     * Works for any table despite the parameter name; as with safeExecuteSQL, an SQLException is
     * logged and dropped.
     */
    private void safeCreateTable(SQLiteDatabase db, String table_sms, String[] columns) {
		try {
			CommonUtils.createTable(db, table_sms, columns);
		} catch (SQLException e) {
			MyLog.e(e);
		}
	}

	/**
	 * Overrides SQLiteOpenHelper's default, which throws on downgrade; here the schema is left as
	 * it is and only a log entry is written.
	 */
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		MyLog.e("try downgrade database " + DATABASE_NAME + ":" + oldVersion + "-" + newVersion);
	}

	/**
	 * getWritableDatabase may itself trigger onCreate or onUpgrade before the drop; tables are
	 * then recreated in the same lock, and the database is closed even if the drop or rebuild
	 * throws.
	 */
	public static void dropAllTables(Context c) {
		synchronized (DataBaseLock) {
	        SmsDatabaseHelper helper = new SmsDatabaseHelper(c);
	        SQLiteDatabase db = helper.getWritableDatabase();
	        try {
		        dropAllTables(db);
		        helper.onCreate(db);
	        } finally {
	        	db.close();
	        }
		}
	}
	
    /**
     * All drops run in one transaction: any SQLException is logged and rethrown, and
     * endTransaction then rolls back every drop. Several tables dropped here (wall, sysmsg,
     * openAppList, remind, thread_bump, sina_sms, sina_thread) are never created by this helper;
     * IF EXISTS lets the drop pass whether they exist or not.
     */
    private static void dropAllTables(SQLiteDatabase db) {
        try {
        	db.beginTransaction();
        	db.execSQL("DROP TABLE IF EXISTS " + TABLE_SMS);
        	db.execSQL("DROP TABLE IF EXISTS " + TABLE_THREAD);
        	db.execSQL("DROP TABLE IF EXISTS " + TABLE_BUDDY);
        	db.execSQL("DROP TABLE IF EXISTS " + TABLE_ATTACHMENT);
        	db.execSQL("DROP TABLE IF EXISTS " + TABLE_WALL);
        	db.execSQL("DROP TABLE IF EXISTS " + TABLE_SYSTEM_MESSAGE);
        	db.execSQL("DROP TABLE IF EXISTS " + TABLE_OPEN_APP_LIST);
        	db.execSQL("DROP TABLE IF EXISTS " + TABLE_REMIND);
            db.execSQL("DROP TABLE IF EXISTS card");
        	db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATION_MESSAGE);
        	db.execSQL("DROP TABLE IF EXISTS " + TABLE_THREAD_BUMP);
        	db.execSQL("DROP TABLE IF EXISTS " + TABLE_SINA_SMS); 
        	db.execSQL("DROP TABLE IF EXISTS " + TABLE_SINA_THREAD);
        	db.execSQL("DROP TABLE IF EXISTS " + TABLE_SEARCH_HISTORY);
        	db.execSQL("DROP TABLE IF EXISTS " + TABLE_MUC_MEMBER);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_GROUP_SMS);
            db.execSQL("DROP TABLE IF EXISTS collectionBuddyTable");
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_MUC_TAG_CATEGORY);
            db.setTransactionSuccessful();
        } catch (SQLException ex) {
        	MyLog.e("couldn't drop table in metadata database", ex);
            throw ex;
        } finally {
        	db.endTransaction();
        }
    }
    
    private static void createSmsTable(SQLiteDatabase db)
    {
        CommonUtils.createTable(db,TABLE_SMS, SMS_Columns);
    }
    

    private static void createBuddyTable(SQLiteDatabase db) {
        CommonUtils.createTable(db,TABLE_BUDDY, Buddy_Columns);
    }
    
    private static void createThreadsTable(SQLiteDatabase db) {
        CommonUtils.createTable(db,TABLE_THREAD, Thread_Columns);
    }

    private static void createAttachmentsTable(SQLiteDatabase db) {
        CommonUtils.createTable(db,TABLE_ATTACHMENT, Attachment_Columns);
    }

    private static void createCardTable(SQLiteDatabase db) {
        CardDao.createCardTable(db);
    }
    
    private static void createNotificationMessageTable(SQLiteDatabase db) {
        CommonUtils.createTable(db,TABLE_NOTIFICATION_MESSAGE, Notification_Message_Columns);
    }

    private static void createSearchHistoryTable(SQLiteDatabase db) {
        CommonUtils.createTable(db,TABLE_SEARCH_HISTORY, Search_History_Columns);
    }
    
    /**
     * Builds the SQL by hand so a composite primary key can be declared; a member row is unique
     * per (muc_id, member_id) pair. The 20-entry array gives pairs at i = 0, 2, ..., 18, so ten
     * columns, starting "member_id TEXT,muc_id TEXT".
     */
    private static void createMucMemberTable(SQLiteDatabase db) {
        StringBuilder queryStr = new StringBuilder("CREATE TABLE IF NOT EXISTS " + TABLE_MUC_MEMBER + "(");
        for(int i = 0; i < Muc_Member_Columns.length-1; i+=2){
            // A comma goes before every column except the first, which keeps the list free of a
            // leading separator.
            if(i!=0) queryStr.append(",");
            queryStr.append(Muc_Member_Columns[i]+" "+Muc_Member_Columns[i+1]);
        }
        queryStr.append(", primary key (").append("muc_id").append(",").append("member_id").append("));");
        // Plain execSQL, so an SQLException here propagates to the caller, which inside onCreate
        // rolls back the whole transaction.
        db.execSQL(queryStr.toString());
    }

    /**
     * Same pairwise build as the member table: 14 entries give seven columns, and (parent_id,
     * child_id) is the composite primary key, so the same child may appear under different parents
     * but only once per parent.
     */
    private static void createMucTagCategoryTable(SQLiteDatabase db) {
        StringBuilder queryStr = new StringBuilder("CREATE TABLE IF NOT EXISTS " + TABLE_MUC_TAG_CATEGORY + "(");
        for(int i = 0; i < MucTagCategoryColumns.length -1 ; i+=2){
            if(i!=0) queryStr.append(",");
            queryStr.append(MucTagCategoryColumns[i]+" "+MucTagCategoryColumns[i+1]);
        }
        queryStr.append(", primary key (").append("parent_id").append(",").append("child_id").append("));");
        db.execSQL(queryStr.toString());
    }

}
