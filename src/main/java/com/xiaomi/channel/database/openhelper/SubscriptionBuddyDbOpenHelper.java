/*
 * Eagerly created singleton for Subscription.db. On first open, synchronized on
 * getDatabaseLockObject() and in one transaction, it creates the subscription table and a
 * single-column index on uuid. The table name comes from the static geSubscriptionTableName and
 * from getAllTablesName.
 */
package com.xiaomi.channel.database.openhelper;

import android.database.sqlite.SQLiteDatabase;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.database.DBUtils;

import java.util.ArrayList;

/**
 * 公众帐号的database定义
 */
public class SubscriptionBuddyDbOpenHelper extends BaseSQLiteOpenHelper {
    
    private static final String DATABASE_NAME = "Subscription.db";
    
    private static final String TABLE_SUBSCRIPTION = "subscription";
    
    private static int DATABASE_VERSION = 1;
    
    /**
     * Name and type pairs; uuid and type are bare INTEGER, so they are NULL when omitted, while
     * input_mode becomes " INTEGER DEFAULT  1".
     */
    private static final String[] COLUMNS_SUBSCRIPTION = new String[] {
    	"uuid",INTEGER, 
        "nickname",TEXT,
        "icon",TEXT,
        "relation",INTEGER_DEFAULT_ZERO,
        "intro",TEXT, 
    	"notiDisabled", INTEGER_DEFAULT_ZERO,
    	"menu", TEXT,
    	"isWhite", INTEGER_DEFAULT_ZERO,
        "type", INTEGER,
    	"signature", TEXT,
        "detailInfo", TEXT,
        "extInfo", TEXT,
       	"input_mode", INTEGER_DEFAULT + " 1"
	};	

	public static String geSubscriptionTableName() {
		return TABLE_SUBSCRIPTION;
	}
	
    @Override
    public String getDatabaseName() {
        return DATABASE_NAME;
    }
    
    private SubscriptionBuddyDbOpenHelper() {
        super(GlobalData.app(), DATABASE_NAME, null, DATABASE_VERSION);
    }
    
    /**
     * Must stay below DATABASE_VERSION: that field is a non-final static, so an instance created
     * earlier in the class would read it as 0.
     */
    private static SubscriptionBuddyDbOpenHelper sInstance = new SubscriptionBuddyDbOpenHelper();

    public static SubscriptionBuddyDbOpenHelper getInstance() {
        return sInstance;
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        synchronized (this.getDatabaseLockObject()) {
	        try {
	        	db.beginTransaction();
	        	DBUtils.safeCreateTable(db, TABLE_SUBSCRIPTION, COLUMNS_SUBSCRIPTION);
	        	DBUtils.safeExecuteSQL(db, "CREATE INDEX IF NOT EXISTS SUBSCRIPTION_SINGLE_INDEX_UUID ON " + TABLE_SUBSCRIPTION + "(uuid)");
	        	db.setTransactionSuccessful();
	        } catch (Exception e) {
	        	MyLog.e(e);
	        } finally {
	        	db.endTransaction();
	        }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

	@Override
    public ArrayList<String> getAllTablesName() {
        ArrayList<String> tablesName = new ArrayList<String>();
        tablesName.add(TABLE_SUBSCRIPTION);
        return tablesName;
    }
}
