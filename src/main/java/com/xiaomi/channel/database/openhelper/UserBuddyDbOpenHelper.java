/*
 * Eagerly created singleton for UserBuddy.db, whose user table stores friend records. On first
 * open it creates that table and a single-column uuid index in one transaction synchronized on
 * getDatabaseLockObject(). Static getters expose the table name and DATABASE_VERSION, and
 * getAllTablesName lists the one table.
 */
package com.xiaomi.channel.database.openhelper;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.database.DBUtils;

import java.util.ArrayList;

/**
 * 好友数据库管理类
 */
public class UserBuddyDbOpenHelper extends BaseSQLiteOpenHelper {
    
    private static final String DATABASE_NAME = "UserBuddy.db";

    private static final String TABLE_USER_BUDDY = "user";

    /**
     * Non-final, but the constructor reads it through the sInstance initializer, so it must be
     * declared above sInstance or the helper would be built with version 0.
     */
    private static int DATABASE_VERSION = 1;
    
    /**
     * Column name and type pairs; every INTEGER column here has a default, 1 for input_mode and 0
     * for the rest, so omitted integer values read back as those defaults rather than NULL.
     */
    private static final String[] COLUMNS_USER_BUDDY = new String[] {
    	"uuid",INTEGER_DEFAULT_ZERO,
        "name",TEXT,
        "type",INTEGER_DEFAULT_ZERO,
        "comments",TEXT,
        "verified_type",INTEGER_DEFAULT_ZERO,
        "avatar_url", TEXT,
        "recent_contact_time",INTEGER_DEFAULT_ZERO,
        "relation_ts",INTEGER_DEFAULT_ZERO,
        "userinfo_ts",INTEGER_DEFAULT_ZERO,
    	"detail_info", TEXT,
    	"external_id_infos", TEXT,
    	"extra_info", TEXT,
    	"input_mode", INTEGER_DEFAULT + " 1"
	};
	
    private static UserBuddyDbOpenHelper sInstance = new UserBuddyDbOpenHelper(GlobalData.app());

	public static UserBuddyDbOpenHelper getInstance() {
		return sInstance;
	}
    
    public static int getDatabaseVersion() {
        return DATABASE_VERSION;
    }
    
    public static String getUserBuddyTableName() {
		return TABLE_USER_BUDDY;
	}
    
    private UserBuddyDbOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    
    @Override
    public String getDatabaseName() {
        return DATABASE_NAME;
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        synchronized (this.getDatabaseLockObject()) {
	        try {
	            db.beginTransaction();
	            DBUtils.safeCreateTable(db, getUserBuddyTableName(), COLUMNS_USER_BUDDY);
	            DBUtils.safeExecuteSQL(db, "CREATE INDEX IF NOT EXISTS SINGLE_INDEX_UUID ON " + TABLE_USER_BUDDY + "(uuid)");
	            db.setTransactionSuccessful();
	        } catch (SQLException e) {
	        	MyLog.e(e);
	        } finally {
	            db.endTransaction();
	        }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        synchronized (this.getDatabaseLockObject()) {
        }
    }

	@Override
	public ArrayList<String> getAllTablesName() {
		ArrayList<String> tablesName = new ArrayList<String>();
		tablesName.add(TABLE_USER_BUDDY);
		return tablesName;
	}

	
}
