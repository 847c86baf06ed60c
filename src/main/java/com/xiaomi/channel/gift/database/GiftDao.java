/*
 * Caches gift data from other parts of the app in a local SQLite database and keeps an in-memory
 * list of quests. Five tables each store one JSON string per row. Each update method deletes every
 * row and reinserts the given list in one transaction, then notifies that table's content URI.
 * Each getter reads the rows back ordered by _id and rebuilds the objects from JSON. All database
 * work holds GiftDatabaseHelper.DataBaseLock and opens and closes the database within the call.
 * Quest state lives only in mGiftList and mGiftsMap: updateQuest fills it, getRewardGoods consumes
 * it, and both pass the remaining list to GiftNotificationManager.
 */
package com.xiaomi.channel.gift.database;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.database.DBUtils;
import com.xiaomi.channel.gift.datas.Gift;
import com.xiaomi.channel.gift.datas.GiftGameData;
import com.xiaomi.channel.gift.datas.GiftGemMallProductData;
import com.xiaomi.channel.gift.datas.GiftItemData;
import com.xiaomi.channel.gift.datas.GiftMallProductData;
import com.xiaomi.channel.gift.datas.MLPlayerInfo;
import com.xiaomi.channel.ui.GiftMallAcceptView;
import com.xiaomi.channel.ui.gift.GiftNotificationManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftDao {

	/**
	 * Column type used for every integer column, so rows inserted without a value read back as 0.
	 */
	private static final String ZERO_BASED_INT = "INTEGER DEFAULT 0";

	private final static String PLAYER_TABLE_NAME = "gift_player";

	private final static String GAME_TABLE_NAME = "gift_game";

	private final static String MALL_TABLE_NAME = "gift_mall";

	private final static String GEM_MALL_TABLE_NAME = "gem_gift_mall";

	private final static String ITEM_TABLE_NAME = "gift_item";

	private static final String COLUMN_GIFT_GAME_ID = "game_id";

	/**
	 * Each *_INDEX constant serves two purposes: it is a 1-based bind index for the compiled
	 * insert, whose column list omits _id, and a 0-based cursor index for the projection, which
	 * puts _id at 0. Both meanings line up only while the insert SQL and the projection keep the
	 * same column order.
	 */
	private static final int COLUMN_GIFT_GAME_ID_INDEX = 1;

	private static final String COLUMN_GIFT_GAME_DATA = "game_data";

	private static final int COLUMN_GIFT_GAME_DATA_INDEX = 2;

	private static final String COLUMN_GIFT_GAME_FLAG = "game_flag";

	private static final int COLUMN_GIFT_GAME_FLAG_INDEX = 3;

	private static final String COLUMN_PLAYER_USER_ID = "user_id";

	private static final int COLUMN_PLAYER_USER_ID_INDEX = 1;

	private static final String COLUMN_PLAYER_INFO = "player_info";

	private static final int COLUMN_PLAYER_INFO_INDEX = 2;

	private static final String COLUMN_ID = "_id";

	private static final String COLUMN_MALL_PRODUCT_ID = "product_id";

	private static final int COLUMN_MALL_PRODUCT_ID_INDEX = 1;

	private static final String COLUMN_MALL_PRODUCT_DATA = "product_data";

	private static final int COLUMN_MALL_PRODUCT_DATA_INDEX = 2;

	private static final String COLUMN_GEM_MALL_PRODUCT_ID = "gem_product_id";

	private static final int COLUMN_GEM_MALL_PRODUCT_ID_INDEX = 1;

	private static final String COLUMN_GEM_MALL_PRODUCT_DATA = "gem_product_data";

	private static final int COLUMN_GEM_MALL_PRODUCT_DATA_INDEX = 2;

	private static final String COLUMN_ITEM_ID = "item_id";

	private static final int COLUMN_ITEM_ID_INDEX = 1;

	private static final String COLUMN_ITEM_DATA = "item_data";

	private static final int COLUMN_ITEM_DATA_INDEX = 2;

	/**
	 * Each update method notifies its table's URI once its rows have been rewritten, so observers
	 * registered on these URIs learn of new data.
	 */
	public static final Uri PLAYER_CONTENT_URI = Uri
			.parse("content://com.xiaomi.channel.dao.GiftDao/player");

	public static final Uri GAME_CONTENT_URI = Uri
			.parse("content://com.xiaomi.channel.dao.GiftDao/game");

	public static final Uri MALL_CONTENT_URI = Uri
			.parse("content://com.xiaomi.channel.dao.GiftDao/mall");

	public static final Uri GEM_MALL_CONTENT_URI = Uri
			.parse("content://com.xiaomi.channel.dao.GiftDao/gemmall");

	public static final Uri ITEM_CONTENT_URI = Uri
			.parse("content://com.xiaomi.channel.dao.GiftDao/item");

	/**
	 * The game table holds two lists in one table; this flag marks which list a row belongs to,
	 * and getGameList filters on it.
	 */
	private static final int GIFT_GAME_FLAG_AD = 0;

	private static final int GIFT_GAME_FLAG_LIST = 1;

	/**
	 * Alternating name and type pairs for DBUtils.createTable. _id is not listed here, yet every
	 * projection and getter orders by it.
	 */
	private static final String[] GAME_COLUMNS = {

	COLUMN_GIFT_GAME_ID, ZERO_BASED_INT,

	COLUMN_GIFT_GAME_DATA, "TEXT",

	COLUMN_GIFT_GAME_FLAG, ZERO_BASED_INT,

	};

	/**
	 * The order here fixes the cursor positions used by the *_INDEX constants, so a reorder would
	 * make the getters read the wrong column.
	 */
	private static final String[] GAME_PROJECTION = {

	COLUMN_ID,

	COLUMN_GIFT_GAME_ID,

	COLUMN_GIFT_GAME_DATA,

	COLUMN_GIFT_GAME_FLAG,

	};

	private static final String[] MALL_COLUMNS = {

	COLUMN_MALL_PRODUCT_ID, ZERO_BASED_INT,

	COLUMN_MALL_PRODUCT_DATA, "TEXT",

	};

	private static final String[] MALL_PROJECTION = {

	COLUMN_ID,

	COLUMN_MALL_PRODUCT_ID,

	COLUMN_MALL_PRODUCT_DATA

	};

	private static final String[] GEM_MALL_COLUMNS = {

	COLUMN_GEM_MALL_PRODUCT_ID, ZERO_BASED_INT,

	COLUMN_GEM_MALL_PRODUCT_DATA, "TEXT",

	};

	private static final String[] GEM_MALL_PROJECTION = {

	COLUMN_ID,

	COLUMN_GEM_MALL_PRODUCT_ID,

	COLUMN_GEM_MALL_PRODUCT_DATA

	};

	private static final String[] PLAYER_INFO_COLUMNS = {

	COLUMN_PLAYER_USER_ID, "TEXT",

	COLUMN_PLAYER_INFO, "TEXT",

	};

	private static final String[] PLAYER_INFO_PROJECTION = {

	COLUMN_ID,

	COLUMN_PLAYER_USER_ID,

	COLUMN_PLAYER_INFO

	};

	private static final String[] ITEM_COLUMNS = {

	COLUMN_ITEM_ID, ZERO_BASED_INT,

	COLUMN_ITEM_DATA, "TEXT",

	};

	private static final String[] ITEM_PROJECTION = {

	COLUMN_ID,

	COLUMN_ITEM_ID,

	COLUMN_ITEM_DATA

	};

	/**
	 * Lazily built by getInstance. Quest state is per instance, so only callers that share this
	 * instance see the same quests.
	 */
	private static GiftDao sInstance;

	private SQLiteOpenHelper dbHelper;

	/**
	 * Quests in arrival order. mGiftsMap maps the same Gift objects by id so that updateQuest can
	 * skip ids it already holds.
	 */
	private List<Gift> mGiftList = new ArrayList<Gift>();

	private HashMap<String, Gift> mGiftsMap = new HashMap<String, Gift>();

	/**
	 * Synchronized so that concurrent first calls create a single instance.
	 */
	public static synchronized GiftDao getInstance() {
		if (sInstance == null) {
			sInstance = new GiftDao();
		}
		return sInstance;
	}

	public GiftDao() {
		dbHelper = new GiftDatabaseHelper(GlobalData.app());
	}

	public void createTable(SQLiteDatabase db) {
		DBUtils.createTable(db, PLAYER_TABLE_NAME, PLAYER_INFO_COLUMNS);

		DBUtils.createTable(db, GAME_TABLE_NAME, GAME_COLUMNS);

		DBUtils.createTable(db, MALL_TABLE_NAME, MALL_COLUMNS);

		DBUtils.createTable(db, GEM_MALL_TABLE_NAME, GEM_MALL_COLUMNS);

		DBUtils.createTable(db, ITEM_TABLE_NAME, ITEM_COLUMNS);
	}

	/**
	 * Any version increase drops all five tables and recreates them empty. Cached rows are lost
	 * until the next update call rewrites them.
	 */
	public void upgradeTable(SQLiteDatabase db, int oldVerison, int newVerison) {
		if (oldVerison < newVerison) {
			dropTable(db);
			createTable(db);
		}
	}

	/**
	 * IF EXISTS lets this run even when some tables were never created.
	 */
	public void dropTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + PLAYER_TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + GAME_TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + MALL_TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + GEM_MALL_TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + ITEM_TABLE_NAME);
	}

	/**
	 * Replaces the whole game table with ads (flag 0) followed by list games (flag 1). game_id is
	 * one running index across both lists, so 2 ads and 3 games get ids 0,1 and then 2,3,4. The
	 * sign alert timer is checked on the incoming list before the lock is taken.
	 */
	public void updateGameData(List<GiftGameData> adList,
			List<GiftGameData> list) {
		GiftNotificationManager.getInstance().checkSignAlertTimer(list);
		synchronized (GiftDatabaseHelper.DataBaseLock) {
			SQLiteDatabase db = null;
			SQLiteStatement stat = null;
			try {
				db = dbHelper.getWritableDatabase();
				String sql = "insert into " + GAME_TABLE_NAME + "("
						+ COLUMN_GIFT_GAME_ID + "," + COLUMN_GIFT_GAME_DATA
						+ "," + COLUMN_GIFT_GAME_FLAG + ")" + " values(?,?,?)";
				// Compiled once and reused for every row by rebinding all three parameters before
				// each executeInsert.
				stat = db.compileStatement(sql);
				db.beginTransaction();
				// The delete runs inside the transaction. If an insert or JSON conversion throws,
				// setTransactionSuccessful is never reached, so endTransaction rolls back and the
				// old rows stay.
				db.delete(GAME_TABLE_NAME, null, null);
				int index = 0;
				for (GiftGameData ad : adList) {
					stat.bindLong(COLUMN_GIFT_GAME_ID_INDEX, index);
					stat.bindString(COLUMN_GIFT_GAME_DATA_INDEX,
							ad.toJsonString());
					stat.bindLong(COLUMN_GIFT_GAME_FLAG_INDEX,
							GIFT_GAME_FLAG_AD);
					stat.executeInsert();
					index++;
				}
				for (GiftGameData g : list) {
					stat.bindLong(COLUMN_GIFT_GAME_ID_INDEX, index);
					stat.bindString(COLUMN_GIFT_GAME_DATA_INDEX,
							g.toJsonString());
					stat.bindLong(COLUMN_GIFT_GAME_FLAG_INDEX,
							GIFT_GAME_FLAG_LIST);
					stat.executeInsert();
					index++;
				}
				db.setTransactionSuccessful();
				// Reached only when every row was written, so observers are not notified after a
				// failed rewrite.
				GlobalData.app().getContentResolver()
						.notifyChange(GAME_CONTENT_URI, null);
			} catch (JSONException ex) {
				// Errors are logged and not rethrown, so callers cannot tell that the table kept
				// its previous contents.
				MyLog.e("couldn't insert into gift game json", ex);
			} catch (SQLException ex) {
				MyLog.e("couldn't insert into gift game", ex);
			} finally {
				// Cleanup order matters: close the statement, end the transaction, which commits
				// only if it was marked successful, and then close the database. The try keeps a
				// cleanup error from escaping this method.
				try {
					if (stat != null) {
						stat.close();
					}
					if (db != null) {
						if (db.inTransaction()) {
							db.endTransaction();
						}
						if (db.isOpen()) {
							db.close();
						}
					}
				} catch (Exception e) {
					MyLog.e(e);
				}
			}
		}
	}

	/**
	 * Ads come back in the order they were inserted, because getGameList orders by _id.
	 */
	public List<GiftGameData> getAdGame() {
		return getGameList(GIFT_GAME_FLAG_AD);
	}

	/**
	 * Stored order is discarded for this list and replaced by the comparator's order.
	 */
	public List<GiftGameData> getListGame() {
		List<GiftGameData> list = getGameList(GIFT_GAME_FLAG_LIST);
		Collections.sort(list, new ComparatorGiftGameData());
		return list;
	}

	/**
	 * Returns the rows with the given flag in insertion order. When there are no rows, the list is
	 * empty. When an error occurs, the list holds only the rows parsed before it, and the error is
	 * logged.
	 */
	private List<GiftGameData> getGameList(int type) {
		List<GiftGameData> list = new ArrayList<GiftGameData>();
		synchronized (GiftDatabaseHelper.DataBaseLock) {
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {
				db = dbHelper.getWritableDatabase();
				String whereClause = COLUMN_GIFT_GAME_FLAG + " = ?";
				String[] args = { Integer.toString(type) };
				cursor = db.query(GAME_TABLE_NAME, GAME_PROJECTION,
						whereClause, args, null, null, COLUMN_ID);
				if (cursor != null && cursor.moveToFirst()) {
					do {
						// One unparsable row ends the loop with a JSONException, so later rows are
						// not returned.
						GiftGameData game = new GiftGameData(new JSONObject(
								cursor.getString(COLUMN_GIFT_GAME_DATA_INDEX)));
						list.add(game);
					} while (cursor.moveToNext());
				}
			} catch (JSONException ex) {
				MyLog.e("couldn't get game", ex);
			} catch (SQLException ex) {
				MyLog.e("couldn't get game", ex);
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
			// The finally block has already closed the cursor and database by the time this
			// returns.
			return list;
		}
	}

	/**
	 * Same delete-and-reinsert pattern as updateGameData. product_id is each product's position in
	 * the list, starting at 0.
	 */
	public void updateMallProductData(List<GiftMallProductData> list) {
		synchronized (GiftDatabaseHelper.DataBaseLock) {
			SQLiteDatabase db = null;
			SQLiteStatement stat = null;
			try {
				db = dbHelper.getWritableDatabase();
				String sql = "insert into " + MALL_TABLE_NAME + "("
						+ COLUMN_MALL_PRODUCT_ID + ","
						+ COLUMN_MALL_PRODUCT_DATA + ")"
						+ " values(?,?)";
				stat = db.compileStatement(sql);
				db.beginTransaction();
				db.delete(MALL_TABLE_NAME, null, null);
				int index = 0;
				for (GiftMallProductData product : list) {
					stat.bindLong(COLUMN_MALL_PRODUCT_ID_INDEX, index);
					stat.bindString(COLUMN_MALL_PRODUCT_DATA_INDEX,
							product.toJsonString());
					stat.executeInsert();
					index++;
				}
				db.setTransactionSuccessful();
				GlobalData.app().getContentResolver()
						.notifyChange(MALL_CONTENT_URI, null);
			} catch (JSONException ex) {
				MyLog.e("couldn't insert into gift game json", ex);
			} catch (SQLException ex) {
				MyLog.e("couldn't insert into gift game", ex);
			} finally {
				if (stat != null) {
					stat.close();
				}
				if (db != null) {
					if (db.inTransaction()) {
						db.endTransaction();
					}
					if (db.isOpen()) {
						db.close();
					}
				}
			}
		}
	}

	/**
	 * Returns all mall products in the order they were inserted. It returns an empty list when the
	 * table is empty, and a partial list if a row fails to parse.
	 */
	public List<GiftMallProductData> getMallProductList() {
		List<GiftMallProductData> list = new ArrayList<GiftMallProductData>();
		synchronized (GiftDatabaseHelper.DataBaseLock) {
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {
				db = dbHelper.getWritableDatabase();
				cursor = db.query(MALL_TABLE_NAME, MALL_PROJECTION, null, null,
						null, null, COLUMN_ID);
				if (cursor != null && cursor.moveToFirst()) {
					do {
						GiftMallProductData product = new GiftMallProductData(
								new JSONObject(
										cursor.getString(COLUMN_MALL_PRODUCT_DATA_INDEX)));
						list.add(product);
					} while (cursor.moveToNext());
				}
			} catch (JSONException ex) {
				MyLog.e("couldn't get game", ex);
			} catch (SQLException ex) {
				MyLog.e("couldn't get game", ex);
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
			return list;
		}
	}

	/**
	 * Rewrites the gem mall table. gem_product_id is the list position, starting at 0.
	 */
	public void updateGemMallProductData(List<GiftGemMallProductData> list) {
		synchronized (GiftDatabaseHelper.DataBaseLock) {
			SQLiteDatabase db = null;
			SQLiteStatement stat = null;
			try {
				db = dbHelper.getWritableDatabase();
				String sql = "insert into " + GEM_MALL_TABLE_NAME + "("
						+ COLUMN_GEM_MALL_PRODUCT_ID + ","
						+ COLUMN_GEM_MALL_PRODUCT_DATA + ")" + " values(?,?)";
				stat = db.compileStatement(sql);
				db.beginTransaction();
				db.delete(GEM_MALL_TABLE_NAME, null, null);
				int index = 0;
				for (GiftGemMallProductData product : list) {
					stat.bindLong(COLUMN_GEM_MALL_PRODUCT_ID_INDEX, index);
					stat.bindString(COLUMN_GEM_MALL_PRODUCT_DATA_INDEX,
							product.toJsonString());
					stat.executeInsert();
					index++;
				}
				db.setTransactionSuccessful();
				GlobalData.app().getContentResolver()
						.notifyChange(GEM_MALL_CONTENT_URI, null);
			} catch (JSONException ex) {
				MyLog.e("couldn't insert into gift gem mall json", ex);
			} catch (SQLException ex) {
				MyLog.e("couldn't insert into gift gem mall", ex);
			} finally {
				if (stat != null) {
					stat.close();
				}
				if (db != null) {
					if (db.inTransaction()) {
						db.endTransaction();
					}
					if (db.isOpen()) {
						db.close();
					}
				}
			}
		}
	}

	/**
	 * Returns the gem mall products in insertion order. As with the other getters, errors are
	 * logged and yield whatever was read so far.
	 */
	public List<GiftGemMallProductData> getGemMallProductList() {
		List<GiftGemMallProductData> list = new ArrayList<GiftGemMallProductData>();
		synchronized (GiftDatabaseHelper.DataBaseLock) {
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {
				db = dbHelper.getWritableDatabase();
				cursor = db.query(GEM_MALL_TABLE_NAME, GEM_MALL_PROJECTION,
						null, null, null, null, COLUMN_ID);
				if (cursor != null && cursor.moveToFirst()) {
					do {
						GiftGemMallProductData product = new GiftGemMallProductData(
								new JSONObject(
										cursor.getString(COLUMN_GEM_MALL_PRODUCT_DATA_INDEX)));
						list.add(product);
					} while (cursor.moveToNext());
				}
			} catch (JSONException ex) {
				MyLog.e("couldn't get gem mall", ex);
			} catch (SQLException ex) {
				MyLog.e("couldn't get gem mall", ex);
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
			return list;
		}
	}

	/**
	 * The table keeps a single player. Each call deletes every row before inserting this uuid's
	 * row, so info stored for any other uuid is discarded.
	 */
	public void updatePlayerInfoData(String uuid, MLPlayerInfo info) {
		synchronized (GiftDatabaseHelper.DataBaseLock) {
			SQLiteDatabase db = null;
			SQLiteStatement stat = null;
			try {
				db = dbHelper.getWritableDatabase();
				String sql = "insert into " + PLAYER_TABLE_NAME + "("
						+ COLUMN_PLAYER_USER_ID + "," + COLUMN_PLAYER_INFO
						+ ")" + " values(?,?)";
				stat = db.compileStatement(sql);
				db.beginTransaction();
				db.delete(PLAYER_TABLE_NAME, null, null);
				// bindString rejects null with IllegalArgumentException, which the SQLException
				// catch does not handle. That exception propagates to the caller after the finally
				// block rolls back and closes.
				stat.bindString(COLUMN_PLAYER_USER_ID_INDEX, uuid);
				stat.bindString(COLUMN_PLAYER_INFO_INDEX, info.toJsonString());
				stat.executeInsert();
				db.setTransactionSuccessful();
				GlobalData.app().getContentResolver()
						.notifyChange(PLAYER_CONTENT_URI, null);
			} catch (JSONException ex) {
				MyLog.e("couldn't insert into player info json", ex);
			} catch (SQLException ex) {
				MyLog.e("couldn't insert into player info", ex);
			} finally {
				if (stat != null) {
					stat.close();
				}
				if (db != null) {
					if (db.inTransaction()) {
						db.endTransaction();
					}
					if (db.isOpen()) {
						db.close();
					}
				}
			}
		}
	}

	/**
	 * Returns the stored info only if the single stored row belongs to uuid. Any other uuid, or an
	 * empty table, gives null.
	 */
	public MLPlayerInfo getPlayerInfo(String uuid) {
		synchronized (GiftDatabaseHelper.DataBaseLock) {
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {
				db = dbHelper.getWritableDatabase();
				String whereClause = COLUMN_PLAYER_USER_ID + " = ?";
				String[] args = { uuid };
				cursor = db.query(PLAYER_TABLE_NAME, PLAYER_INFO_PROJECTION,
						whereClause, args, null, null, COLUMN_ID);
				if (cursor != null && cursor.moveToFirst()) {
					// The return happens inside try, so the finally block still closes the cursor
					// and database before the value reaches the caller.
					return new MLPlayerInfo(
							cursor.getString(COLUMN_PLAYER_INFO_INDEX));
				}
			} catch (SQLException ex) {
				MyLog.e("couldn't get game", ex);
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
			return null;
		}
	}

	/**
	 * Unlike the other tables, item_id is the item's own mId and not its list position, so the
	 * same id can be stored more than once.
	 */
	public void updateItemUpgradeData(List<GiftItemData> list) {
		synchronized (GiftDatabaseHelper.DataBaseLock) {
			SQLiteDatabase db = null;
			SQLiteStatement stat = null;
			try {
				db = dbHelper.getWritableDatabase();
				String sql = "insert into " + ITEM_TABLE_NAME + "("
						+ COLUMN_ITEM_ID + "," + COLUMN_ITEM_DATA + ")"
						+ " values(?,?)";
				stat = db.compileStatement(sql);
				db.beginTransaction();
				db.delete(ITEM_TABLE_NAME, null, null);
				for (GiftItemData item : list) {
					stat.bindLong(COLUMN_ITEM_ID_INDEX, item.mId);
					stat.bindString(COLUMN_ITEM_DATA_INDEX, item.toJsonString());
					stat.executeInsert();
				}
				db.setTransactionSuccessful();
				GlobalData.app().getContentResolver()
						.notifyChange(ITEM_CONTENT_URI, null);
			} catch (JSONException ex) {
				MyLog.e("couldn't insert into gift item json", ex);
			} catch (SQLException ex) {
				MyLog.e("couldn't insert into gift item", ex);
			} finally {
				if (stat != null) {
					stat.close();
				}
				if (db != null) {
					if (db.inTransaction()) {
						db.endTransaction();
					}
					if (db.isOpen()) {
						db.close();
					}
				}
			}
		}
	}

	/**
	 * Reads items in insertion order and drops repeated mId values. For stored ids 5, 7 and 5, the
	 * result holds two items, and the 5 is the one inserted first.
	 */
	public List<GiftItemData> getItemUpgradeList() {
		List<GiftItemData> list = new ArrayList<GiftItemData>();
		Set<Long> idSet = new HashSet<Long>();
		synchronized (GiftDatabaseHelper.DataBaseLock) {
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {
				db = dbHelper.getWritableDatabase();
				cursor = db.query(ITEM_TABLE_NAME, ITEM_PROJECTION, null, null,
						null, null, COLUMN_ID);
				if (cursor != null && cursor.moveToFirst()) {
					do {
						GiftItemData itemData = new GiftItemData(new JSONObject(
								cursor.getString(COLUMN_ITEM_DATA_INDEX)));
						// keep only the first entry for each item id
						if (!idSet.contains((long) itemData.mId)) {
							idSet.add((long) itemData.mId);
							list.add(itemData);
						}
					} while (cursor.moveToNext());
				}
			} catch (JSONException ex) {
				MyLog.e("couldn't get game", ex);
			} catch (SQLException ex) {
				MyLog.e("couldn't get game", ex);
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
			return list;
		}
	}

	/**
	 * With clear true, the cached quests are replaced by retList. With clear false, retList is
	 * appended. In both cases an id already held is skipped, so the Gift object seen first for an
	 * id stays. Passing clear true with an empty list empties the cache.
	 */
	public void updateQuest(List<Gift> retList, boolean clear) {
		if (clear) {
			mGiftList.clear();
			mGiftsMap.clear();
		}
		if (retList.size() > 0) {
			for (Gift g : retList) {
				if (!mGiftsMap.containsKey(g.id)) {
					mGiftList.add(g);
					mGiftsMap.put(g.id, g);
				}
			}
		}
		// Runs on every call, even when nothing changed, so the completed count is always
		// recomputed from the current list.
		GiftNotificationManager.getInstance().setCompletedQuestCount(mGiftList);
	}

	/**
	 * For each result whose id is cached: on success, the reward values are summed by title and
	 * the quest is removed; on failure, the quest is kept with state -1. Ids not in the cache are
	 * ignored. For example, two successful results with coin rewards of 10 and 5 return {coin=15}.
	 */
	public Map<String, Integer> getRewardGoods(
			List<GiftMallAcceptView.RewardResult> reward) {
		Map<String, Integer> rewardMap = new HashMap<String, Integer>();
		for (GiftMallAcceptView.RewardResult rr : reward) {
			if (mGiftsMap.containsKey(rr.id)) {
				Gift g = mGiftsMap.get(rr.id);
				if (g == null) {
					continue;
				}

				if (rr.isSuccesss) {
					List<Gift.Reward> rList = g.rewardList;
					if (rr.goodsList != null) {
						// A non-null goodsList on the result overrides the quest's own rewardList,
						// even when goodsList is empty, in which case nothing is added.
						rList = rr.goodsList;
					}
					if (rList != null && rList.size() > 0) {
						for (Gift.Reward r : rList) {
							int rCount = 0;
							// Titles are merged across all rewarded quests, so equal titles from
							// different quests add into one total.
							if (rewardMap.containsKey(r.title)) {
								rCount = rewardMap.get(r.title);
							}
							rCount += r.value;
							rewardMap.put(r.title, rCount);
						}
					}
					// Removal from both structures means a second result with the same id later in
					// this call fails the containsKey check and is ignored.
					mGiftList.remove(g);
					mGiftsMap.remove(g.id);
				} else {
					// The failed quest stays in the list, so it still counts toward the completed
					// count passed on below.
					g.state = -1;
				}
			}
		}
		GiftNotificationManager.getInstance().setCompletedQuestCount(mGiftList);
		return rewardMap;
	}

	// open games first, then by earliest next time
	public static final class ComparatorGiftGameData implements
			Comparator<GiftGameData> {

		/**
		 * Returns 0 when both have the same open state and neither nextTime is before the other.
		 * Collections.sort is stable, so such ties keep their _id order. Both nextTime values must
		 * be non-null when the open states match.
		 */
		@Override
		public int compare(GiftGameData object1, GiftGameData object2) {
			int result = 0;
			if (object1.isOpen != object2.isOpen) {
				if (object1.isOpen) {
					result = -1;
				} else {
					result = 1;
				}
			} else {
				if (object1.nextTime.before(object2.nextTime)) {
					result = -1;
				} else if (object2.nextTime.before(object1.nextTime)) {
					result = 1;
				}
			}
			return result;
		}
	}

	/**
	 * Returns a new list so that callers can add or remove entries without changing the cache. The
	 * Gift objects themselves are shared, so changes to their fields do reach the cache.
	 */
	public List<Gift> getGiftList() {
		List<Gift> list = new ArrayList<Gift>();
		list.addAll(mGiftList);
		return list;
	}
}
