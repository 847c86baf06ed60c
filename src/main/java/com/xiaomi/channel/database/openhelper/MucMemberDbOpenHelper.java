/*
 * Eagerly created singleton for MucMember.db. On first open it creates the mucmember table and a
 * composite index on groupid then memberId, both in one transaction synchronized on
 * getDatabaseLockObject(), and it reports that one table through getAllTablesName.
 */
package com.xiaomi.channel.database.openhelper;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.database.DBUtils;

import java.util.ArrayList;

public class MucMemberDbOpenHelper extends BaseSQLiteOpenHelper {

	private static final String DATABASE_NAME = "MucMember.db";

	private static final String TABLE_MUC_MEMBER = "mucmember";

	private static int DATABASE_VERSION = 1;

	/**
	 * Name and type pairs; several columns use bare INTEGER with no default, so rows inserted
	 * without them hold NULL, while gmid and memberrole default to 0.
	 */
	private static final String[] COLUMNS_MUC_MEMBER = new String[] {
			"buddyType", INTEGER, 			// 成员类型
			"memberId", INTEGER, 			// 成员ID
			"memberName", TEXT, 				// 成员名称
			"memberavatar", TEXT, 			// 成员头像
			"groupid", INTEGER, 				// groupid	        
			"gmid", INTEGER_DEFAULT_ZERO, 	// 在群中的member id
			"memberrole", INTEGER_DEFAULT_ZERO,//成员角色
			"memberlastupdate", INTEGER, 	// 成员版本号
			"jointime", INTEGER, 			// 加群时间
			"memberstatus", INTEGER, 		// 成员状态
			"membergender", TEXT, 			// 成员性别
			"deletestatus", INTEGER, 		// 删除状态
			"enablechattime", INTEGER, 		// 被关禁闭 发言的时间
			"extrainfo", TEXT, 				// 扩展信息
	};

	private static MucMemberDbOpenHelper sInstance = new MucMemberDbOpenHelper(
			GlobalData.app());

	public static MucMemberDbOpenHelper getInstance() {
		return sInstance;
	}

	private MucMemberDbOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	@Override
	public ArrayList<String> getAllTablesName() {
		ArrayList<String> tablesName = new ArrayList<String>();
		tablesName.add(TABLE_MUC_MEMBER);
		return tablesName;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		synchronized (this.getDatabaseLockObject()) {
			try {
				db.beginTransaction();
				DBUtils.safeCreateTable(db, getMucMemberTableName(),
						COLUMNS_MUC_MEMBER);

				// With groupid first, this index covers lookups by group alone and by group plus
				// member, but not by memberId alone.
				DBUtils.safeExecuteSQL(db,
						"CREATE INDEX IF NOT EXISTS MULTI_INDEX_GROUPID_AND_MEMBERID ON "
								+ TABLE_MUC_MEMBER + "(groupid, memberId)");

				db.setTransactionSuccessful();
			} catch (SQLException e) {
				MyLog.e(e);
			} finally {
				db.endTransaction();
			}
		}
	}

	@Override
	public String getDatabaseName() {
		return DATABASE_NAME;
	}

	public static String getMucMemberTableName() {
		return TABLE_MUC_MEMBER;
	}
}
