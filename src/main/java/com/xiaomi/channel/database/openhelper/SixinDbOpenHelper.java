/*
 * Eagerly created singleton for sixin.db, which holds one table, sixin_conversation, with the
 * columns sender_id and content. The table is created on first open, and its name is available
 * from the instance method getTableName and from getAllTablesName.
 */
package com.xiaomi.channel.database.openhelper;

import android.database.sqlite.SQLiteDatabase;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.database.DBUtils;

import java.util.ArrayList;

/**
 * 处理所有私信聊天的会话
 */
public class SixinDbOpenHelper extends BaseSQLiteOpenHelper {
    private static final String DATABASE_NAME = "sixin.db";
    private static final String SIXIN_CONVERSATION_TABLE_NAME = "sixin_conversation";
    private static final int version = 1;
    private static final String[] SIXIN_COLUMNS = new String[] {
    	"sender_id",INTEGER_DEFAULT_ZERO,
    	"content", TEXT };
    
    /**
     * Constructed at class load with GlobalData.app(), which must already be available at that
     * point.
     */
    private static SixinDbOpenHelper sInstance = new SixinDbOpenHelper();

    public static SixinDbOpenHelper getInstance() {
        return sInstance;
    }
    
    private SixinDbOpenHelper() {
        super(GlobalData.app(), DATABASE_NAME, null, version);
    }

    @Override
    public String getDatabaseName() {
        return DATABASE_NAME;
    }
    
    public String getTableName() {
    	return SIXIN_CONVERSATION_TABLE_NAME;
    }

    @Override
    public ArrayList<String> getAllTablesName() {
        ArrayList<String> tablesName = new ArrayList<String>();
        tablesName.add(SIXIN_CONVERSATION_TABLE_NAME);
        return tablesName;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No database lock is taken here. endTransaction sits in the finally, so it runs whether or
        // not the preceding calls succeed.
        try {
            db.beginTransaction();
            DBUtils.safeCreateTable(db, SIXIN_CONVERSATION_TABLE_NAME, SIXIN_COLUMNS);
            db.setTransactionSuccessful();
        } catch (Exception e) {
        	MyLog.e(e);
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
