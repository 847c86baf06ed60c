/*
 * Singleton DAO that keeps a full-text buddy search table in step with changes to buddies,
 * subscriptions, group info and group members, and answers keyword searches over that table. Once
 * registerEventBus has been called, each onEvent handler turns a change of kind 1 or 2 into a
 * bulkInsert of the changed records' index rows, and a change of kind 3 into batched OR deletes.
 * bulkInsert first deletes stored rows that have the same uuid, buddy type, group id and source,
 * then inserts the new rows in one transaction. search splits the query into tokens, runs one
 * MATCH per token, and keeps the first token's hits that every other token also found.
 */
package com.xiaomi.channel.search;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;

import com.base.log.MyLog;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.dao.Dao;
import com.xiaomi.channel.database.DBUtils;
import com.xiaomi.channel.eventbus.IEventBus;
import com.xiaomi.channel.eventbus.MLEvent;
import com.xiaomi.channel.pojo.MucInfo;
import com.xiaomi.channel.pojo.MucMember;
import com.xiaomi.channel.pojo.SubscriptionBuddy;
import com.xiaomi.channel.pojo.UserBuddy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("unchecked")
public class BuddySearchIndexDao extends Dao<BuddySearchIndex> implements IEventBus{
	
	/**
	 * Once an OR-joined where clause grows past this many characters it is sent as a delete and
	 * the builder is cleared, which keeps each statement bounded. A batch can still exceed the
	 * limit by the one clause that crossed it.
	 */
	public static final int SQL_SELECTION_LENGTH = 5120;
	
	public static final String UUID = "uuid";
	public static final String BUDDY_TYPE = "buddy_type";
	public static final String MUC_ID = "muc_id";
	public static final String SOURCE_TYPE = "source_type";
	public static final String SEARCH_KEY = "search_key";
	public static final String PINYIN_NAME = "pinyin_name";
	public static final String POLYPHONE = "polyphone";
	
	/**
	 * Has no source_type term, so delete(item) removes the rows of every source for that uuid,
	 * type and group.
	 */
	private static final String CRITERIA_UUID_BUDDYTYPE_MUCID = " " + UUID + "=? AND " + BUDDY_TYPE + "=? AND " + MUC_ID + "=? ";
	
	/**
	 * Created eagerly; the private constructor means this is the only instance, and it is the one
	 * that registers on the event bus.
	 */
	private static BuddySearchIndexDao sInstance = new BuddySearchIndexDao();
	
	public static BuddySearchIndexDao getInstance(){
		return sInstance;
	}
	
	private BuddySearchIndexDao(){
		
	}
	
	public String getTableName() {
		return BuddySearchIndexDbOpenHelper.getBuddySearchTableName();
	}
	
	public SQLiteDatabase getWritableDatabase() {
		return BuddySearchIndexDbOpenHelper.getInstance().getWritableDatabase();
	}

	public SQLiteDatabase getReadableDatabase() {
		return BuddySearchIndexDbOpenHelper.getInstance().getReadableDatabase();
	}

	@Override
	public void registerEventBus() {
		// None of the onEvent handlers receive events until this is called.
		EventBus.getDefault().register(BuddySearchIndexDao.this);
	}
	@Override
	public void unregisterEventBus() {
		EventBus.getDefault().unregister(BuddySearchIndexDao.this);
	}
	
	@Override
	public String[] getFullProjection() {
		return null;
	}
	
	@Override
	protected int bulkInsert(ContentValues[] aryValues, List<Object> uriList) {
		int successInsertCount = 0;
		if (aryValues != null && aryValues.length > 0) {
			SQLiteDatabase db = getWritableDatabase();
			HashMap<String, ContentValues> insertValues = new HashMap<String, ContentValues>();
			StringBuilder sb = new StringBuilder();
			for (ContentValues contentValues : aryValues) {
				// Unboxing these values throws if a column is missing, so every row must carry
				// uuid, buddy_type, muc_id and source_type.
				long uuid = contentValues.getAsLong(UUID);
				int buddyType = contentValues.getAsInteger(BUDDY_TYPE);
				long mucId = contentValues.getAsLong(MUC_ID);
				int sourceType = contentValues.getAsInteger(SOURCE_TYPE);
				StringBuilder newItemKey = new StringBuilder();
				// The values are joined with a separator so distinct keys stay distinct; a later
				// row with the same key replaces the earlier.
				newItemKey.append(uuid).append('_').append(buddyType).append('_').append(mucId).append('_').append(sourceType);
				// Rows with uuid <= 0 are neither deleted nor inserted; they are only logged.
				if (uuid > 0) {
					// If two inputs share a key, the later one's values win. For example, two rows
					// keyed 5_1_0_2 produce a single insert, although the OR clause for that key
					// is added twice.
					insertValues.put(newItemKey.toString(), contentValues);
					if (sb.length() > 0) {
						sb.append(" OR ");
					}
					sb.append("(");
					sb.append(UUID).append("=").append(uuid).append(" AND ").append(BUDDY_TYPE).append("=").append(buddyType);
					sb.append(" AND ").append(MUC_ID).append("=").append(mucId);
					sb.append(" AND ").append(SOURCE_TYPE).append("=").append(sourceType);
					sb.append(")");
					// Flushes the batch as soon as it grows too long. Old rows are therefore
					// removed in several statements, each outside the insert transaction below.
					if (sb.length() > SQL_SELECTION_LENGTH) {
						delete(sb.toString(), null);
						sb.delete(0, sb.length());
					}
				} else {
					MyLog.e("abandon insert buddysearchindex, uuid<=0");
				}
			}
			// Sends the last partial batch, so every surviving key has its old row removed before
			// the inserts start.
			if (sb.length() > 0) {
				this.delete(sb.toString(), null);
			}
			
			Collection<ContentValues> values = insertValues.values();
			Iterator<ContentValues> iterator = values.iterator();
			// All inserts share one transaction. A failed row is caught and logged inside the
			// loop, so it does not roll back the others.
			db.beginTransaction();
				try {
					while (iterator.hasNext()) {
						ContentValues contentValues = iterator.next();
						if (contentValues != null) {
							try {
								long rowId = db.insert(getTableName(), null, contentValues);
								// Only a positive row id counts as a success; a failed insert
								// returns -1.
								if (rowId > 0) {
									successInsertCount++;
								}
							} catch (SQLException e) {
								MyLog.e(e);
							}
						}
					}
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
		}
		return successInsertCount;
	}

	@Override
	protected Cursor query(String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder, String limit) {
		// Passes straight through to the readable database, using the search table name from the
		// open helper.
		return getReadableDatabase().query(getTableName(), projection,
				selection, selectionArgs, groupBy,
				having, sortOrder, limit);
	}

	@Override
	public List<BuddySearchIndex> query(String selection,
			String[] selectionArgs, String groupBy, String having,
			String sortOrder, String limit) {
		return null;
	}
	
	@Override
	public int bulkInsert(List<BuddySearchIndex> itemList) {
		int count = 0;
		if (itemList != null && !itemList.isEmpty()) {
			ContentValues[] aryValues = new ContentValues[itemList.size()];
			for (int i = 0; i < itemList.size(); i++) {
				aryValues[i] = itemList.get(i).toContentValues();
			}
			count = bulkInsert(aryValues, null);
		}
		return count;
	}
	
	@Override
	public int delete(String where, String[] selectionArgs) {
		// The where string goes to SQLite unchanged. The OR batches built in this class inline
		// their numbers, so they pass null arguments. A null where removes every row.
		int count = getWritableDatabase().delete(getTableName(),where, selectionArgs);
		MyLog.v(String.format("delete() delete %s buddysearchindex", count));
		return count;
	}

	@Override
	public int update(ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(BuddySearchIndex item) {
		return 0;
	}

	@Override
	public long insert(BuddySearchIndex item) {
		int i = 0;
		if(item == null){
			return i;
		}
		return bulkInsert(new ContentValues[]{item.toContentValues()},null);
	}
	
	@Override
	public int delete(BuddySearchIndex item) {
		int count = 0;
		if(item != null){
			// Matches only uuid, buddy type and group id, so every source row for that buddy in
			// that group is deleted.
			count = delete(CRITERIA_UUID_BUDDYTYPE_MUCID,
						new String[] { String.valueOf(item.getUuid()), String.valueOf(item.getBuddyType()),String.valueOf(item.getMucId()) });
		}
		return count;
	}
	
	@Subscribe(threadMode = ThreadMode.POSTING)
	public void onEvent(MLEvent.UserBuddyDbChangeEvent event) {
		if(event != null){
			MyLog.v("BuddySearchIndexDao onEvent UserBuddyDbChangeEvent");
			ArrayList<Pair<Integer, ArrayList<UserBuddy>>> changedList = event.getChangedList();
			if (changedList != null && !changedList.isEmpty()) {
				Iterator<Pair<Integer, ArrayList<UserBuddy>>> iterator = changedList
						.iterator();
				while (iterator.hasNext()) {
					Pair<Integer, ArrayList<UserBuddy>> pair = iterator.next();
					if(pair.first == 1 ||pair.first == 2){
						if(pair.second == null || pair.second.isEmpty()){
							continue;
						}
						ArrayList<BuddySearchIndex> itemList = new ArrayList<BuddySearchIndex>(); 
						Iterator<UserBuddy> ubIterator = pair.second.iterator();
						while(ubIterator.hasNext()){
							UserBuddy buddy = ubIterator.next();
							if(buddy != null){
								// Only buddies whose getType() is one of these five values
								// contribute index rows; all others are left out of the search
								// table.
								if(buddy.getType() == 1
										|| buddy.getType() == 101
										|| buddy.getType() == 3
										|| buddy.getType() == 4
										|| buddy.getType() == 100
								){
									List<BuddySearchIndex> indexItems = buddy.getBuddySearchIndexList();
									if(indexItems != null && !indexItems.isEmpty()){
										Iterator<BuddySearchIndex> itemIterator = indexItems.iterator();
										while(itemIterator.hasNext()){
											itemList.add(itemIterator.next());
										}
									}
								}
							}
						}
						
						// Runs once per changed pair, even when no buddy passed the filter; an
						// empty list inserts nothing and returns 0.
						bulkInsert(itemList);
						
					}else if(pair.first == 3){
						if(pair.second  != null && !pair.second.isEmpty()){
							StringBuilder sb = new StringBuilder();
							Iterator<UserBuddy> iterator2 = pair.second.iterator();
							while(iterator2.hasNext()){
								UserBuddy buddy = iterator2.next();
								if(buddy != null){
									if (sb.length() > 0) {
										sb.append(" OR ");
									}
									sb.append("(");
									sb.append(UUID).append("=").append(buddy.getUuid()).append(" AND ");
									sb.append(BUDDY_TYPE).append("=").append(buddy.getBuddyType()).append(" AND ");
									// Only muc_id 0 rows are matched, so any rows stored under a
									// nonzero group id for this uuid stay in place.
									sb.append(MUC_ID).append("=").append(0);
									sb.append(")");
									
									if (sb.length() > SQL_SELECTION_LENGTH) {
										delete(sb.toString(), null);
										sb.delete(0, sb.length());
									}
								}
							}
							if (sb.length() > 0) {
								delete(sb.toString(), null);
							}
						}
					}
				}
			}
		}
	}
	
	@Subscribe(threadMode = ThreadMode.POSTING)
	public void onEvent(MLEvent.SubscriptionBuddyDbChangeEvent event) {
		if(event != null){
			MyLog.v("BuddySearchIndexDao onEvent SubscriptionBuddyDbChangeEvent");
			ArrayList<Pair<Integer, ArrayList<SubscriptionBuddy>>> changedList = event.getChangedList();
			if (changedList != null && !changedList.isEmpty()) {
				Iterator<Pair<Integer, ArrayList<SubscriptionBuddy>>> iterator = changedList.iterator();
				while (iterator.hasNext()) {
					Pair<Integer, ArrayList<SubscriptionBuddy>> pair = iterator.next();
					if(pair.first == 1 ||pair.first == 2){
						if(pair.second == null || pair.second.isEmpty()){
							continue;
						}
						ArrayList<BuddySearchIndex> itemList = new ArrayList<BuddySearchIndex>(); 
						Iterator<SubscriptionBuddy> ubIterator = pair.second.iterator();
						while(ubIterator.hasNext()){
							SubscriptionBuddy buddy = ubIterator.next();
							if(buddy != null){
								List<BuddySearchIndex> indexItems = buddy.getBuddySearchIndexList();
								if(indexItems != null && !indexItems.isEmpty()){
									Iterator<BuddySearchIndex> itemIterator = indexItems.iterator();
									while(itemIterator.hasNext()){
										itemList.add(itemIterator.next());
									}
								}
							}
						}
						
						bulkInsert(itemList);
						
					}else if(pair.first == 3){
						// A null or empty list for a delete pair is skipped, and the next pair is
						// processed.
						if(pair.second == null || pair.second.isEmpty()){
							continue;
						}
						StringBuilder sb = new StringBuilder();
						Iterator<SubscriptionBuddy> iterator2 = pair.second.iterator();
						while(iterator2.hasNext()){
							SubscriptionBuddy buddy = iterator2.next();
							if(buddy != null){
								if (sb.length() > 0) {
									sb.append(" OR ");
								}
								sb.append("(");
								sb.append(UUID).append("=").append(buddy.getUuid()).append(" AND ");
								sb.append(BUDDY_TYPE).append("=").append(buddy.getBuddyType()).append(" AND ");
								sb.append(MUC_ID).append("=").append(0);
								sb.append(")");
								
								if (sb.length() > SQL_SELECTION_LENGTH) {
									delete(sb.toString(), null);
									sb.delete(0, sb.length());
								}
							}
						}
						if (sb.length() > 0) {
							delete(sb.toString(), null);
						}
					}
				}
			}
		}
	}
	
	@Subscribe(threadMode = ThreadMode.POSTING)
	public void onEvent(MLEvent.MucInfoDbChangeEvent event) {
		if(event != null){
			MyLog.v("BuddySearchIndexDao onEvent MucInfoDbChangeEvent");
			ArrayList<Pair<Integer, ArrayList<MucInfo>>> changedList = event.getChangedList();
			if (changedList != null && !changedList.isEmpty()) {
				Iterator<Pair<Integer, ArrayList<MucInfo>>> iterator = changedList
						.iterator();
				while (iterator.hasNext()) {
					Pair<Integer, ArrayList<MucInfo>> pair = iterator.next();
					if(pair.first == 1 ||pair.first == 2){
						if(pair.second == null || pair.second.isEmpty()){
							continue;
						}
						ArrayList<BuddySearchIndex> itemList = new ArrayList<BuddySearchIndex>(); 
						Iterator<MucInfo> ubIterator = pair.second.iterator();
						while(ubIterator.hasNext()){
							MucInfo buddy = ubIterator.next();
							if(buddy != null){
								List<BuddySearchIndex> indexItems = buddy.getBuddySearchIndexList();
								if(indexItems != null && !indexItems.isEmpty()){
									Iterator<BuddySearchIndex> itemIterator = indexItems.iterator();
									while(itemIterator.hasNext()){
										itemList.add(itemIterator.next());
									}
								}
							}
						}
						
						bulkInsert(itemList);
						
					}else if(pair.first == 3){
						if(pair.second == null || pair.second.isEmpty()){
							continue;
						}
						StringBuilder sb = new StringBuilder();
						Iterator<MucInfo> iterator2 = pair.second.iterator();
						while(iterator2.hasNext()){
							MucInfo buddy = iterator2.next();
							if(buddy != null){
								if (sb.length() > 0) {
									sb.append(" OR ");
								}
								sb.append("(");
								sb.append(UUID).append("=").append(buddy.getUuid()).append(" AND ");
								sb.append(BUDDY_TYPE).append("=").append(buddy.getBuddyType()).append(" AND ");
								sb.append(MUC_ID).append("=").append(0);
								sb.append(")");
								
								if (sb.length() > SQL_SELECTION_LENGTH) {
									delete(sb.toString(), null);
									sb.delete(0, sb.length());
								}
							}
						}
						if (sb.length() > 0) {
							delete(sb.toString(), null);
						}
					}
				}
			}
		}
	}
	
	@Subscribe(threadMode = ThreadMode.POSTING)
	public void onEvent(MLEvent.MucMemberDbChangeEvent event) {
		if(event != null){
			MyLog.v("BuddySearchIndexDao onEvent MucMemberDbChangeEvent");
			List<MucMember> changedList = event.getChangedList();
			switch(event.getEventType()){
			case 1:
			case 2:
				if(changedList != null && !changedList.isEmpty()){
					ArrayList<BuddySearchIndex> itemList = new ArrayList<BuddySearchIndex>(); 
					Iterator<MucMember> iterator = changedList.iterator();
					while(iterator.hasNext()){
						MucMember buddy = iterator.next();
						if(buddy != null){
							List<BuddySearchIndex> indexItems = buddy.getBuddySearchIndexList();
							if(indexItems != null && !indexItems.isEmpty()){
								Iterator<BuddySearchIndex> itemIterator = indexItems.iterator();
								while(itemIterator.hasNext()){
									itemList.add(itemIterator.next());
								}
							}
						}
					}
					
					bulkInsert(itemList);
				}
				break;
			case 3:
				if(changedList != null && !changedList.isEmpty()){
					StringBuilder sb = new StringBuilder();
					Iterator<MucMember> iterator2 = changedList.iterator();
					while(iterator2.hasNext()){
						MucMember buddy = iterator2.next();
						if(buddy != null){
							if (sb.length() > 0) {
								sb.append(" OR ");
							}
							sb.append("(");
							sb.append(UUID).append("=").append(buddy.getUuid()).append(" AND ");
							sb.append(BUDDY_TYPE).append("=").append(buddy.getBuddyType()).append(" AND ");
							// Uses the member's group id as muc_id, so only that group's
							// membership rows are removed. Rows for the same uuid in other groups,
							// or with muc_id 0, stay.
							sb.append(MUC_ID).append("=").append(buddy.getGroupId());
							sb.append(")");
							
							if (sb.length() > SQL_SELECTION_LENGTH) {
								delete(sb.toString(), null);
								sb.delete(0, sb.length());
							}
						}
					}
					if (sb.length() > 0) {
						delete(sb.toString(), null);
					}
				}
				break;
			default:
				break;
			}
		}
	}
	
	private ArrayList<BuddySearchResult> queryBuddyList(String selection, String[] selectionArgs) {
		ArrayList<BuddySearchResult> itemList = new ArrayList<BuddySearchResult>();

		Cursor c = null;
		try {
			// The projection order fixes the cursor indexes read below: 0 is buddy type, 1 is
			// uuid, 2 is muc id and 3 is source type. These follow the BuddySearchResult
			// constructor's argument order.
			c = query(new String[] { BUDDY_TYPE, UUID ,MUC_ID,SOURCE_TYPE },
					selection, selectionArgs, null, null, null, null);
			if (c != null && c.moveToFirst()) {
				BuddySearchResult item = null;
				do {
					long uuid = c.getLong(1);
					// Rows with uuid <= 0 are skipped, so the result never holds them. The list is
					// empty, never null, when nothing matches.
					if(uuid > 0){
						item =  new BuddySearchResult(c.getInt(0), uuid,c.getLong(2),c.getInt(3));
						itemList.add(item);
					}
				} while (c.moveToNext());
			}
		} finally {
			// Closing in finally releases the cursor even if reading a row throws.
			if (c != null) {
				c.close();
			}
		}
		return itemList;
	}
	
	public List<BuddySearchResult> search(String key){
		key = DBUtils.sqliteEscape(key);
		int sharedId= MyLog.ps("BuddySearchIndexDao search key=" + key);
		HashMap<String, BuddySearchResult> resultHashMap = new HashMap<String, BuddySearchResult>();
		ArrayList<BuddySearchResult> returnBuddyIdList = new ArrayList<BuddySearchResult>();
		
		// 去掉前后的空格，以及中间连续的空格，保证一个汉字前面只有一个空格
		String[] keyArray = preProcess(key).trim().split("\\s+");
		HashMap<Integer, List<BuddySearchResult>> keysSearchResultMap = new HashMap<Integer,List<BuddySearchResult>>();
		for(int i = 0; i < keyArray.length; i++){
			String keyItem = keyArray[i];
			// An empty token, such as the single "" produced by an empty query, is skipped and
			// leaves no entry for its index.
			if(TextUtils.isEmpty(keyItem)){
				continue;
			}
			int idx = MyLog.ps("key search use 'match'");
			if(i == 1 && (keysSearchResultMap.get(0) == null || keysSearchResultMap.get(0).isEmpty())){ // 搜接多个词的情况下，第一个词没有搜接到，则直接返回空
				break;
			}
			StringBuffer sb=new StringBuffer();
			// For the token li, the selection becomes search MATCH  'search_key:li OR
			// pinyin_name:li OR polyphone:li'. FTS then matches the token in any of the three text
			// columns.
			sb.append(getTableName()).append(" MATCH ").append(" '");
			String appendKey = keyItem;
			sb.append(SEARCH_KEY).append(":").append(appendKey);
			sb.append(" OR ");
			sb.append(PINYIN_NAME).append(":").append(appendKey);
			sb.append(" OR ");
			sb.append(POLYPHONE).append(":").append(appendKey);
			sb.append("'");
			List<BuddySearchResult> listBuddyList = queryBuddyList(sb.toString(), null);
			keysSearchResultMap.put(i,listBuddyList);
			MyLog.pe(idx);
		}
		// A hit from the first token is kept only if every other token's list contains an equal
		// result. Each time an equal entry is found in another list, its source type is added to
		// the kept hit.
		if(keysSearchResultMap.get(0) != null && !keysSearchResultMap.get(0).isEmpty()){
			for(BuddySearchResult searchResult : keysSearchResultMap.get(0)){
				boolean isIntersection = true;
				for(List<BuddySearchResult> resultList : keysSearchResultMap.values()){
					// This compares references, which skips the first token's own list and
					// compares against every other list.
					if(resultList != keysSearchResultMap.get(0)){
						if(resultList == null || !resultList.contains(searchResult)){
							isIntersection = false;
							break;
						}else{
							for(int i = 0 ; i < resultList.size(); i++){
								if(searchResult.equals(resultList.get(i))){
									searchResult.addSourceType(resultList.get(i).getSourceType());
								}
							}
						}
					}
				}
				
				if(isIntersection){//该词满足所有的搜接的词，则将该词进行去重保存，并将该词满足的所有词来源都记录重来
					StringBuilder sb = new StringBuilder();
					// The same buddy in the same group can come back once per source row. Keying
					// on uuid, buddy type and muc id merges those rows into one result, whose
					// source types are combined.
					sb.append(searchResult.getUuid()).append(searchResult.getBuddyType()).append(searchResult.getMucId());
					BuddySearchResult index = resultHashMap.get(sb.toString());
					if(index != null){//如果已经有记录了，则说明这个用户被别的词搜接到了，则直接将别的词所满足的该好友的搜接来源加到一起
						index.addSourceType(searchResult.getSourceType());
					}else{//如果没有记录，则此次记录较第一次。
						resultHashMap.put(sb.toString(), searchResult);
					}
				}
			}
			
		}
		keysSearchResultMap.clear();
		
		// Results come back in HashMap order, not ranked or sorted.
		returnBuddyIdList.addAll(resultHashMap.values());
		MyLog.pe(sharedId);
		return returnBuddyIdList;
		
	}
	
	private static String  preProcess(String key){
		// Appends a space wherever one character is a letter or digit, as
		// CommonUtils.isLetterOrDigit decides, and the next is not, or the other way round. A run
		// of the same kind stays together: if only letters count, a--b becomes a -- b. A null key
		// gives "".
		final StringBuilder result = new StringBuilder();
		if(key != null){
			for(int i = 0 ; i < key.length(); i++){
				char ch = key.charAt(i);
				result.append(ch);
				if(i+1 < key.length()){//则来看下下个key是否需要加一个空格，注意处理空格,每个第一个汉字的键值都需要加空格
					char nextCh = key.charAt(i+1);
					if((CommonUtils.isLetterOrDigit(ch) && !CommonUtils.isLetterOrDigit(nextCh)) || (!CommonUtils.isLetterOrDigit(ch) && CommonUtils.isLetterOrDigit(nextCh))){
						result.append(" ");
					}
				}
			}
			
		}
		
		return result.toString();
	}

}
