/*
 * Eagerly created singleton that opens Chat.db with the Context from GlobalData.app(). On first
 * creation it builds the chat table and two indexes in one transaction, synchronized on
 * getDatabaseLockObject(). COLUMNS_CHAT is a flat list of alternating column names and type
 * strings handed to DBUtils.safeCreateTable.
 */
package com.xiaomi.channel.database.openhelper;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.database.DBUtils;

import java.util.ArrayList;

public class ChatMessageDbOpenHelper extends BaseSQLiteOpenHelper {
	private static final String DATABASE_NAME = "Chat.db";

    private static final String TABLE_CHAT = "chat";
    
    private static int DATABASE_VERSION = 1;
    
	/**
	 * Type strings are built by concatenation, e.g. INTEGER_DEFAULT + 0 becomes " INTEGER DEFAULT
	 * 0"; keep names and types strictly alternating so each name stays next to its type.
	 */
	private static final String[] COLUMNS_CHAT = new String[] {
		"target",INTEGER_DEFAULT_ZERO,
		"sender",INTEGER_DEFAULT_ZERO,
		"buddy_type",INTEGER_DEFAULT + 0,
		"msg_type",INTEGER_DEFAULT + 1,
		"server_seq",INTEGER_DEFAULT_ZERO,
		"fseq",INTEGER_DEFAULT_ZERO,
		"sender_msg_id",TEXT,
		"sent_time",INTEGER_DEFAULT_ZERO,
		"received_time",INTEGER_DEFAULT_ZERO,
		"is_inbound",INTEGER_DEFAULT + 0,
		"msg_status",INTEGER_DEFAULT + 0,
		"outbound_status",INTEGER_DEFAULT + 0,
		"for_search",TEXT,
		"content",TEXT,
		"ext",TEXT,
		"is_unread_impact",INTEGER_DEFAULT + 0};
	
    /**
     * Initialized at class load, after DATABASE_VERSION above, so the constructor reads the
     * version as 1 rather than the default 0.
     */
    private static ChatMessageDbOpenHelper sInstance = new ChatMessageDbOpenHelper(
                                                    GlobalData.app());

	public static ChatMessageDbOpenHelper getInstance() {
		return sInstance;
	}
	
	public static String geChatTableName() {
		return TABLE_CHAT;
	}
	
    private ChatMessageDbOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    
    @Override
    public String getDatabaseName() {
        return DATABASE_NAME;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        synchronized (this.getDatabaseLockObject()) {
        }
    }

	@Override
	public ArrayList<String> getAllTablesName() {
		ArrayList<String> tablesName = new ArrayList<String>();
		tablesName.add(TABLE_CHAT);
		return tablesName;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		synchronized (this.getDatabaseLockObject()) {
            try {
                db.beginTransaction();
                DBUtils.safeCreateTable(db, TABLE_CHAT, COLUMNS_CHAT);
                // The composite index leads with buddy_type, so it also covers filters on
                // buddy_type alone, but not on target alone.
                DBUtils.safeExecuteSQL(db, "CREATE INDEX IF NOT EXISTS MULTI_INDEX_BUDDY_TYPE_TARGET ON chat(buddy_type, target)");
                DBUtils.safeExecuteSQL(db, "CREATE INDEX IF NOT EXISTS SINGLE_INDEX_SENT_TIME ON chat(sent_time)");
                db.setTransactionSuccessful();
            } catch(SQLException e){
            	MyLog.e(e);
            } finally {
                db.endTransaction();
            }
        }
	}

}
