/*
 * Singleton over the local "wall" table of feed items. Each method takes
 * SmsDatabaseHelper.DataBaseLock, opens the database, does its work, and closes the database
 * inside that lock. Only after a successful write does it notify WallProvider.CONTENT_URI
 * observers, and it does so outside the lock. insertItem writes one item and loadItems reads them
 * all in display order. mergeItems and replaceAll take server JSON, which
 * WifiMessage$Wall.parseWallItems turns into rows to insert and act ids to delete, and apply it in
 * a single transaction.
 */
package com.xiaomi.channel.providers;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.xiaomi.channel.debug.log.Logger;
import com.xiaomi.channel.util.WallUtils;
import com.xiaomi.channel.util.WallUtils.WallItemData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 好友圈数据库动态操作接口
 * 
 */
public class DynamicDbAdapter extends DbAdapter {

	/**
	 * Created lazily by the synchronized getInstance, so concurrent first calls still build just
	 * one adapter.
	 */
	private static DynamicDbAdapter instance;

	/**
	 * 获得实例
	 */
	public static synchronized DynamicDbAdapter getInstance() {
		if (instance == null) {
			instance = new DynamicDbAdapter();
		}
		return instance;
	}

	/**
	 * 插入好友圈的动态消息
	 */
	public long insertItem(WallUtils.WallItemData data) {
		// Stays -1 when data is null, the database cannot be opened, or the insert throws;
		// SQLiteDatabase.insert itself also returns -1 on failure.
		long id = -1;
		//此处枷锁
		synchronized (SmsDatabaseHelper.DataBaseLock) {
			if (data != null) {
				if (openDatabase()) {
					try {
						ContentValues contentValues = new ContentValues();
						contentValues.put("act_id", data.actId);
						contentValues.put("post_time", data.postTime);
						contentValues
								.put("content",
										TextUtils.isEmpty(data.content) ? ""
												: data.content);
						contentValues.put("poster_id", data.posterId);
						contentValues.put("status", data.status);
						contentValues.put("att_id", data.localAttId);
						contentValues.put("att_info", data.attInfo);
						contentValues.put("sub_ext", data.subExt);
						// The sort key comes from status: 0 and 4 give 0, 1 gives 1, and any other
						// status gives 2. Because loadItems orders by sort DESC, a status-2 item
						// (sort 2) lists above a status-1 item, which lists above status 0.
						switch (data.status) {
						case 0:
						case 4:
							contentValues.put("sort", 0);
							break;
						case 1:
							contentValues.put("sort", 1);
							break;
						default:
							contentValues.put("sort", 2);
							break;
						}
						// The original-post columns are written only for items that have an
						// oriActId; each empty original field is stored as "" rather than null.
						if (!TextUtils.isEmpty(data.oriActId)) {
							contentValues
									.put("ori_content",
											(TextUtils.isEmpty(data.oriContent) ? ""
													: data.oriContent));
							contentValues
									.put("ori_account",
											(TextUtils.isEmpty(data.oriUUID) ? ""
													: data.oriUUID));
							contentValues
									.put("ori_act_id",
											(TextUtils.isEmpty(data.oriActId) ? ""
													: data.oriActId));
							contentValues
									.put("ori_nick",
											(TextUtils.isEmpty(data.oriNick) ? ""
													: data.oriNick));
							// metadata and appmetadata are set only when non-empty; otherwise the
							// column gets its table default.
							if (!TextUtils.isEmpty(data.metadata)) {
								contentValues.put("metadata", data.metadata);
							}
							if (!TextUtils.isEmpty(data.app_metadata)) {
								contentValues.put("appmetadata", data.app_metadata);
							}
						}
						contentValues.put("fwd_count", data.forwardCount);
						contentValues.put("rpl_count", data.replyCount);
						contentValues.put("like_count", data.likeCount);
						contentValues.put("like_status", (data.hadDoneLike ? 1 : 0));
						contentValues.put("where_from", data.from);
						contentValues.put("like_avatar_url", data.likeAvatarUrls);
						contentValues.put("newer_reply", data.newerReply);
						contentValues.put("latest_reply", data.latestReply);
						contentValues.put("extra", data.getExtra());
						contentValues.put("poster_uuid", data.posterUUID);
						id = database.insert(
								"wall", null, contentValues);
					} catch (SQLiteException e) {
						Logger.logException(e);
					}
				}
				closeDatabase();
			}
		}
		// Observers are told only after a row was actually inserted (id above 0).
		if (id > 0) {
			com.base.app.GlobalData.getContext().getContentResolver().notifyChange(WallProvider.CONTENT_URI, null);
		}
		return id;
	}

	/**
	 * 加载所有的动态消息
	 */
	public List<WallUtils.WallItemData> loadItems() {
		// The list stays empty if the database cannot be opened or the query fails.
		List<WallUtils.WallItemData> result = new ArrayList<WallUtils.WallItemData>();
		synchronized (SmsDatabaseHelper.DataBaseLock) {
			if (openDatabase()) {
				Cursor cursor = null;
				try {
					cursor = database.query("wall",
							null, null, null, null,
							null, "sort DESC, post_time DESC ");
					if (cursor != null) {
						if (cursor.moveToFirst()) {
							do {
								// One item is built per row while the cursor points at that row.
								result.add(WallUtils.createFromCursor(cursor,
										com.base.app.GlobalData.getContext()));
							} while (cursor.moveToNext());
						}
					}
				} catch (SQLiteException e) {
					Logger.logException(e);
				} finally {
					if (cursor != null) {
						try {
							// A failure while closing the cursor is swallowed, so the database is
							// still closed below.
							cursor.close();
						} catch (Exception e) {
						}
					}
				}
				closeDatabase();
			}
		}
		return result;
	}

	/**
	 * 合并好友圈的动态消息
	 */
	public boolean mergeItems(JSONArray items) throws JSONException {
		boolean result = false;
		ArrayList<ContentValues> insertList = new ArrayList<ContentValues>();
		ArrayList<String> deleteList = new ArrayList<String>();
		// Parsing runs before the lock, so a JSONException leaves the method before the database
		// is opened.
		WifiMessage$Wall.parseWallItems(items, insertList, deleteList,
				com.base.app.GlobalData.getContext());
		//此处枷锁
		synchronized (SmsDatabaseHelper.DataBaseLock) {
			if (openDatabase()) {
				try {
					// Inserts and deletes commit together; an SQLiteException skips
					// setTransactionSuccessful, so endTransaction rolls everything back and result
					// stays false.
					database.beginTransaction();

					if (!insertList.isEmpty()) {
						for (ContentValues values : insertList) {
							database.insert(
									"wall", null, values);
						}
					}

					if (!deleteList.isEmpty()) {
						// Builds an IN list from escaped act ids: ["a","b"] gives "delete from
						// wall where act_id in ( 'a','b',", and setCharAt then turns the last
						// comma into ')'.
						StringBuilder sb = new StringBuilder().append("delete from ").append("wall")
								.append(" where ").append("act_id").append(" in ( ");
						for (Iterator<String> it = deleteList.iterator(); it.hasNext();) {
							sb.append(DatabaseUtils.sqlEscapeString(String.valueOf(it.next()))).append(",");
						}
						sb.setCharAt(sb.length() - 1, ')');
						database.execSQL(sb.toString());
					}

					database.setTransactionSuccessful();
					result = true;
				} catch (SQLiteException e) {
					Logger.logException(e);
				} finally {
					if (database.inTransaction()) {
						database.endTransaction();
					}
				}
				closeDatabase();
			}
		}
		if (result) {
			com.base.app.GlobalData.getContext().getContentResolver().notifyChange(WallProvider.CONTENT_URI, null);
		}
		return result;
	}

	/**
	 * 服务端返回的所有的动态消息
	 */
	public boolean replaceAll(JSONArray items) throws JSONException {
		boolean result = false;
		ArrayList<ContentValues> insertList = new ArrayList<ContentValues>();
		// Only the inserts are used here; the delete list is given an empty throwaway list.
		WifiMessage$Wall.parseWallItems(items, insertList, new ArrayList<String>(),
				com.base.app.GlobalData.getContext());
		//此处枷锁
		synchronized (SmsDatabaseHelper.DataBaseLock) {
			if (openDatabase()) {
				try {
					database.beginTransaction();
					// Deletes every row whose post_time is below Long.MAX_VALUE and whose status
					// is neither 1 nor 3, so rows with status 1 or 3 survive the replace.
					database.delete(
							"wall",
							"post_time< ? AND status<> ? AND status<> ?",
							new String[] {
									String.valueOf(Long.MAX_VALUE),
									String.valueOf(1),
									String.valueOf(3) });
					// The fresh server rows go in within the same transaction as the delete, so a
					// failure leaves the old rows in place.
					if (!insertList.isEmpty()) {
						for (ContentValues values : insertList) {
							database.insert(
									"wall", null, values);
						}
					}
					database.setTransactionSuccessful();
					result = true;
				} catch (SQLiteException e) {
					Logger.logException(e);
				} finally {
					if (database.inTransaction()) {
						database.endTransaction();
					}
				}
				closeDatabase();
			}
		}
		if (result) {
			com.base.app.GlobalData.getContext().getContentResolver().notifyChange(WallProvider.CONTENT_URI, null);
		}
		return result;
	}

}
