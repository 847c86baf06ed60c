/*
 * Eagerly created singleton for MucInfo.db that creates the mucinfo table on first open, in a
 * transaction synchronized on getDatabaseLockObject(). The table name comes from a static getter
 * that onCreate itself uses, and getAllTablesName reports that same single table.
 */
package com.xiaomi.channel.database.openhelper;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.database.DBUtils;

import java.util.ArrayList;

public class MucInfoDbOpenHelper extends BaseSQLiteOpenHelper {
	private static final String DATABASE_NAME = "MucInfo.db";

    private static final String TABLE_MUC_INFO = "mucinfo";

    private static int DATABASE_VERSION = 1;
    
	/**
	 * Alternating column name and type pairs; inputmode becomes " INTEGER DEFAULT  1" because the
	 * appended string carries its own leading space.
	 */
	private static final String[] COLUMNS_MUC_INFO = new String[] {
		"mucid",INTEGER_DEFAULT_ZERO,
		"muctype",INTEGER_DEFAULT_ZERO,
		"mucname",TEXT,
		"mucavatar",TEXT,
		"ownerid",TEXT,
		"createtime", INTEGER_DEFAULT_ZERO,
		"seq",TEXT,
		"extra",TEXT,
		"inputmode",INTEGER_DEFAULT + " 1", 
		"memberupdatewater", INTEGER_DEFAULT_ZERO // 成员更新水位
	};
	
    /**
     * Built when the class loads, so GlobalData.app() must already return a usable Context by
     * then.
     */
    private static MucInfoDbOpenHelper sInstance = new MucInfoDbOpenHelper(GlobalData.app());

	public static MucInfoDbOpenHelper getInstance() {
		return sInstance;
	}
    
    private MucInfoDbOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
		synchronized (this.getDatabaseLockObject()) {
            try {
                db.beginTransaction();
                DBUtils.safeCreateTable(db, getMucInfoTableName(), COLUMNS_MUC_INFO);
                db.setTransactionSuccessful();
            } catch(SQLException e){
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
		tablesName.add(TABLE_MUC_INFO);
		return tablesName;
	}

    @Override
    public String getDatabaseName() {
        return DATABASE_NAME;
    }

	public static String getMucInfoTableName() {
		return TABLE_MUC_INFO;
	}
	
}
