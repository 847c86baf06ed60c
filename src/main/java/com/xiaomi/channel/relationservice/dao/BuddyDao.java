/*
 * Stores buddy records in the SQLite table buddyTable through a shared BuddyDataBaseHelper, and
 * reports changes to a single registered cache observer. Reads and writes run inside
 * BuddyDataBaseHelper.DB_LOCK, and the batch insert-or-update groups its writes in one
 * transaction. After a write succeeds, the affected BuddyData objects or account names go to the
 * IBuddyCacheObserver once the lock is released. When no observer is set, the write paths that
 * notify send a broadcast with the buddy callback error action instead. Callers get the single
 * instance from getInstance before any query or write.
 */
package com.xiaomi.channel.relationservice.dao;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.channel.relationservice.api.aidl.IBuddyChangeListener;
import com.xiaomi.channel.relationservice.data.BuddyColumns;
import com.xiaomi.channel.relationservice.data.BuddyData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class BuddyDao{

	public static final String CONTENT_URI = "content://com.xiaomi.channel.dao.BuddyDao/uri";
	public static final String criteriaThisAccount = "ACCOUNT_NAME= ?";
	
	private Context mContext;
	private BuddyDataBaseHelper mDbHelper;
	
	/**
	 * The one observer that receives change notifications. Setting another replaces it, and null
	 * makes the notifying paths broadcast the callback error action.
	 */
	private IBuddyCacheObserver mBuddyCacheObserver;
	
	

	/**
	 * Called after writes finish and outside the database lock, so a slow implementation does not
	 * hold up other database callers. Deletions are reported as account names because the removed
	 * rows are not read back.
	 */
	public interface IBuddyCacheObserver{
		public void  onBuddyDataInsert(List<BuddyData> buddyList);
		public void onBuddyDataUpdate(List<BuddyData> updatedBuddies);
		public void onNewContactBuddy(List<BuddyData> buddyList);
		public void onBuddyDelete (List<String> accountList);
	}
	
	public void setBuddyCacheObserver(IBuddyCacheObserver  buddyCacheObserver){
		mBuddyCacheObserver = buddyCacheObserver;
	}

	
	private static BuddyDao sInstance;
	
	
	/**
	 * Keeps the application context rather than the caller's, so the singleton does not hold on to
	 * an Activity or Service passed in.
	 */
	private BuddyDao(Context context){
		mContext = context.getApplicationContext();
		mDbHelper = BuddyDataBaseHelper.getInstance(context);
	}
	
	/**
	 * Creates the instance lazily under the class lock. Only the first caller's context is used;
	 * contexts passed later are ignored.
	 */
	public static synchronized BuddyDao getInstance(Context context){
		 if (null == sInstance) {
		      sInstance = new BuddyDao(context);
		   }
		 return sInstance;
	}

	// 不做任何处理
	public void registerBuddyChangeListener(IBuddyChangeListener callback) {
	}

	// 不做任何处理
	public void removeBuddyChangeListener(IBuddyChangeListener callback) {
	}


	public static final String  TABLE_NAME = "buddyTable";
	
	/**
	 * Alternating column name and SQL type strings: each even index holds a column name and the
	 * next odd index holds its type clause, some with defaults.
	 */
	public static final String[] BUDDY_COLUMNS = new String[] {
	    "phone_num", "TEXT",
	    "phone_num_md5", "TEXT",
	    "ACCOUNT_NAME", "TEXT",
	    "display_name", "TEXT",
	    "Email", "TEXT",
	    "Email_md5", "TEXT",
	    "type"      ," INTEGER DEFAULT 0 ",
	    "photo_url", "TEXT",
	    "more_photo_url",   "TEXT",
		"comments", "TEXT", 
		"sex",  "TEXT",      
		"location", "TEXT", 
		"birthday", "TEXT", 
		"school", "TEXT",      
		"company","TEXT",          
		"bio",  "TEXT",            
		"signature", "TEXT",       
		"voice_signature", "TEXT",       
		"is_voice_signature_read"," INTEGER DEFAULT 0 ",           
		"last_update"," LONG DEFAULT 0 ",           
	    "bind_values",  "TEXT", 
	    "detail_friend_relation",  "TEXT", 
	    "reason_msg", "TEXT",     
	    "verified_type", " INTEGER DEFAULT 0 ",      
	    "relation_ts", " LONG DEFAULT 0 ",     
		"relation_source", "TEXT",         
		"recommend", "TEXT",    
		"hometown", "TEXT", 
	    "industry", "TEXT",  
	    "correlation", "TEXT",
	    "account_property", "TEXT",             
	    "extra", "TEXT",                     
	    "domain_info", "TEXT",
	    "last_send_message_ts", " LONG DEFAULT 0 ",
	    "flags", " INTEGER DEFAULT 0 "
	};
	
	
	/**
	 * Deletes every row, since the where clause "1" is always true. Returns true only if at least
	 * one row was removed, so an empty table or a SQLiteException both give false. No observer is
	 * notified.
	 */
	public boolean deleteAll(){
		boolean bret = false;
		synchronized (BuddyDataBaseHelper.DB_LOCK) {
			SQLiteDatabase db = null;
			try {
				db = mDbHelper.getWritableDatabase();
				int ret = db.delete(TABLE_NAME,"1", null);
				if (ret > 0){
					bret = true;
				}else{
					bret = false;
				}
			}  catch (SQLiteException e) {
				e.printStackTrace();
			}
			return bret;
		}
		
	}
	
	/**
	 * 
	 * @param selection ,条件 例如 ACCOUNT_NAME=?
	 * @param selectionArgs,条件中的参数
	 */
	public ArrayList<BuddyData> getBuddyDataList(String selection, String[] selectionArgs,
			String groupBy,String having,String orderBy ,String limit) {
		// Stays null rather than empty when nothing matches or the query fails, so callers must
		// check for null.
		ArrayList<BuddyData> retList = null;
		synchronized (BuddyDataBaseHelper.DB_LOCK) {
			SQLiteDatabase db = null;
		   Cursor c = null;
		   try {
		     db = mDbHelper.getWritableDatabase();
		     c = db.query(TABLE_NAME, BuddyColumns.Buddy_FULL_PROJECTION,
		    		  selection, selectionArgs,
		    		  groupBy,having, orderBy,limit);
		     if ((c != null) && c.moveToFirst()) {
		    	 retList = new ArrayList<BuddyData>();
		    	 do{
		    		 BuddyData  bd = new BuddyData(c);
		    		 retList.add(bd);
		    	 }while(c.moveToNext());
		     }
		   } catch (SQLException e) {
		     e.printStackTrace();
		   } finally {
		     if (db != null && db.isOpen()) { db.close(); }
		     if (c != null && !c.isClosed()) {    c.close();    }
		   }
		  }
		return retList;
	}
	
	/**
	 * Wraps a single buddy in a one-element list so it takes the same update-or-insert path and
	 * notifications as a batch. Null returns false without touching the database.
	 */
	public boolean insertOrUpdateBuddyData(BuddyData  buddy){
		if(buddy == null){
			return false;
		}else{
			ArrayList<BuddyData> ba = new ArrayList<BuddyData>();
			ba.add(buddy);
	        return insertOrUpdateBuddyDataList(ba);
		}
	}
	
	
	/**
	 * Splits the batch by checking which account names are already stored: those are updated by
	 * ACCOUNT_NAME and the rest are inserted. For example, if A is stored and B is new, the IN
	 * query returns A's row. A is removed from both maps and queued for update, while B stays in
	 * cvsMap and is inserted. Returns true only when the transaction commits.
	 */
	public boolean insertOrUpdateBuddyDataList(List<BuddyData> buddyList){
		boolean bret = false;
		 ArrayList<BuddyData> updatedBuddies = new ArrayList<BuddyData>();
		 ArrayList<BuddyData> insertedBuddies = new ArrayList<BuddyData>();
		 // Holds buddies whose stored type was not 1 and whose new type is 1. They are also in
		 // updatedBuddies, so the observer receives them in both callbacks.
		 ArrayList<BuddyData> newContactBuddies = new ArrayList<BuddyData>();
		
		synchronized (BuddyDataBaseHelper.DB_LOCK) {
			SQLiteDatabase db = null;
			try {
				db = mDbHelper.getWritableDatabase();
				
			    ArrayList<ContentValues> toBeInserted = new ArrayList<ContentValues>();
			    ArrayList<ContentValues> toBeUpdateded = new ArrayList<ContentValues>();
			    HashMap<String,ContentValues> cvsMap = new HashMap<String,ContentValues>();
			    HashMap<String,BuddyData> buddyMap = new HashMap<String,BuddyData>();
			    ArrayList<String> newAccountNames = new ArrayList<String>();
			    // Entries with a null or empty account name are skipped. The maps are keyed by
			    // account name, so duplicates in the input collapse to the last one, while the
			    // name list keeps every copy.
			    for(BuddyData bd : buddyList){ 
			    	String accountName = bd.accountName;
			    	if (!TextUtils.isEmpty(accountName)) {
			    		ContentValues cvs = bd.toContentValues();
			    		cvsMap.put(accountName, cvs);
			    		newAccountNames.add(accountName);
			    		buddyMap.put(accountName, bd);
			    	}
			    }
			    
		        if(!newAccountNames.isEmpty()){
		        	StringBuilder sb = new StringBuilder();
		     	    sb.append("(");
		     	    // Builds a quoted IN list: the names a and b'c become ('a','b''c'), because
		     	    // appendEscapedSQLString doubles single quotes. The names are embedded as
		     	    // literals rather than bound as arguments.
		     	    for (int i = 0; i < newAccountNames.size(); i++) {
		     	    	if (i > 0) {
		     	    		sb.append(",");
		     	    	}
		     	    	DatabaseUtils.appendEscapedSQLString(sb, String.valueOf(newAccountNames.get(i)));
		     	    }
		     	    sb.append(")");
		     	    Cursor c = null;
		     	    try {
						c = db.query(TABLE_NAME, BuddyColumns.Buddy_BASIC_PROJECTION, 
										"ACCOUNT_NAME IN "+sb.toString(),
										null,null,null,null);
						 if (c != null && c.moveToFirst()) {
							 do{
							    // Only the type, _id and ACCOUNT_NAME of each stored row are
							    // needed to choose between update and insert.
							    int oriType = c.getInt(c.getColumnIndex("type"));
							    long buddyId= c.getLong(c.getColumnIndex("_id"));
							    String accountName = c.getString(c.getColumnIndex("ACCOUNT_NAME"));
							    // Removing matched names from the maps leaves only unstored
							    // accounts in cvsMap, and those later become the insert list.
							    ContentValues cvs = cvsMap.remove(accountName);
							    BuddyData bd =  buddyMap.remove(accountName);
							    // The stored row id is copied onto the BuddyData, so observers
							    // receive it with its database id.
							    bd.id = buddyId;
							    updatedBuddies.add(bd);
								 if(bd.type == 1 &&oriType != bd.type ){
									 newContactBuddies.add(bd);
								 }
							    toBeUpdateded.add(cvs);
							 }while(c.moveToNext());
						 }
					}finally {
						if(null != c){
							c.close();
						}
					}
		        }
				toBeInserted.addAll(cvsMap.values());
				
				
				// Updates and inserts share one transaction, so a SQLiteException rolls back the
				// whole batch. The lists built for observers are sent after the lock is released,
				// and only when bret is true.
				db.beginTransaction();
				try{
					for (ContentValues cvs : toBeUpdateded) {
					    String accountName = cvs.getAsString("ACCOUNT_NAME");
					    db.update(TABLE_NAME,cvs, "ACCOUNT_NAME= ?", new String[]{accountName} );
				     }
					// The insert names display_name as the null column hack, which only comes into
					// play if a ContentValues is empty.
					for (ContentValues cvs : toBeInserted) {
							String accountName = cvs.getAsString("ACCOUNT_NAME");
							// insert returns -1 on failure; such a buddy is not reported as
							// inserted.
							long id = db.insert(TABLE_NAME, "display_name", cvs);
							BuddyData bd =  buddyMap.remove(accountName);
							if(null != bd && id != -1){
								bd.id = id;
								insertedBuddies.add(bd);
							}
					}
					db.setTransactionSuccessful();
					// bret is set only after setTransactionSuccessful, so a SQLiteException in
					// either loop leaves it false and suppresses all notifications.
					bret = true;
				} catch (SQLiteException e) {
					e.printStackTrace();
				} finally {
					db.endTransaction();
				}
			} catch (SQLiteException e) {
				e.printStackTrace();
			}
		}
		// With an observer set, each non-empty list is sent in the order insert, update, new
		// contact. Exceptions thrown by the observer here are not caught. A successful write with
		// no observer broadcasts the callback error action instead.
		if(bret && mBuddyCacheObserver != null){
			if(insertedBuddies.size()>0){
				mBuddyCacheObserver.onBuddyDataInsert(insertedBuddies);
			}
			if(updatedBuddies.size() >0){
				mBuddyCacheObserver.onBuddyDataUpdate(updatedBuddies);
			}
		    if(newContactBuddies.size()>0){
		    	mBuddyCacheObserver.onNewContactBuddy(newContactBuddies);
		    }
		}else if(bret){
			onCallBackError();
		}
		
		return bret;
	}
	
	/**
	 * Sends the updates to the observer. It broadcasts the callback error action if no observer is
	 * set or the observer throws. With an observer set, an empty list sends nothing.
	 */
	private void onBuddyDataUpdate( List<BuddyData> updatedBuddies){
		try {
			if(mBuddyCacheObserver != null){
				if(updatedBuddies.size() > 0 ){
					mBuddyCacheObserver.onBuddyDataUpdate(updatedBuddies);
				}
			}else{
				onCallBackError();
			}
		} catch (Exception e) {
			e.printStackTrace();
			onCallBackError();
		}
		
	}
	
	/**
	 * Works like the update helper but without the empty-list check. The callback parameter is not
	 * read.
	 */
	private void onNewContactBuddy(IBuddyChangeListener callback,
			List<BuddyData> newContactBuddy){
		try {
			if(mBuddyCacheObserver != null){
				mBuddyCacheObserver.onNewContactBuddy(newContactBuddy);
			}else{
				onCallBackError();
			}
		} catch (Exception e) {
			e.printStackTrace();
			onCallBackError();
		}
	}
	
	private void onBuddyDataInsert(IBuddyChangeListener callback,
			List<BuddyData> insertedBuddies){
		try {
			if(mBuddyCacheObserver != null){
				mBuddyCacheObserver.onBuddyDataInsert(insertedBuddies);
			}else{
				onCallBackError();
			}
		} catch (Exception e) {
			e.printStackTrace();
			onCallBackError();
		}
	}
	
	/**
	 * Used by deleteBuddyList to pass the names to onBuddyDelete. It uses the same fallback
	 * broadcast when the observer is missing or throws.
	 */
	private void onBuddyDataDelete( IBuddyChangeListener callback,
			List<String> accountList){
		try {
			if(mBuddyCacheObserver != null){
				mBuddyCacheObserver.onBuddyDelete(accountList);
			}else{
				onCallBackError();
			}
		} catch (Exception e) {
			e.printStackTrace();
			onCallBackError();
		}
	}
	
	/**
	 * Applies one ContentValues to every row matching the selection inside a transaction. It then
	 * re-reads those rows with the full projection before the transaction ends and reports them as
	 * updated. Returns the number of rows changed, or 0 when cValues is null.
	 */
	public int updateBuddyByContentValues(ContentValues cValues,String innerSelection,String[] innerSelectionArgs){
		int ret = 0;
		
		if(cValues != null ){
			List<ContentValues> cvList = new ArrayList<ContentValues>();
			cvList.add(cValues);
			List<BuddyData> updateList = new ArrayList<BuddyData>();
		  synchronized(BuddyDataBaseHelper.DB_LOCK){
			  SQLiteDatabase db = null;
			  Cursor c = null ;
		    try {
			   db = mDbHelper.getWritableDatabase();
			   db.beginTransaction();
			   for(ContentValues cv : cvList){
				  ret += db.update(TABLE_NAME, cv, innerSelection, innerSelectionArgs);
				}
			   db.setTransactionSuccessful();
			   // The re-query uses the same selection after the update. Rows whose new values no
			   // longer match it are not reported, while matching rows whose values did not change
			   // are.
			   c = db.query(TABLE_NAME, BuddyColumns.Buddy_FULL_PROJECTION, 
	    				 innerSelection, innerSelectionArgs, null, null,null);

			   if ((c != null) && c.moveToFirst()) {
			   	    do{
				    BuddyData  bd = new BuddyData(c);
				    updateList.add(bd);
			    	}while(c.moveToNext());
			    }
			    
		   } catch (SQLiteException e) {
			 e.printStackTrace();
		   }finally {
			 // endTransaction commits here because setTransactionSuccessful was already called. If
			 // the update threw before that call, it rolls back instead.
			 if (db != null && db.inTransaction()) {
		       db.endTransaction();
			  }
			  if (c != null && !c.isClosed()) {
			    c.close();
			   }
				  if (db != null && db.isOpen()) {
					  db.close();
				  }
		    }
		}
		  // Runs after the lock is released. Nothing is reported when the re-query found no rows.
		  if(updateList.size() > 0){
			  if(mBuddyCacheObserver != null){
				  mBuddyCacheObserver.onBuddyDataUpdate(updateList);
			  }else{
				  onCallBackError();
			  }
		  }
		}
		return ret;
	}
	
	/*
	 * bundle 里面key 必须是DB最终的列，value 可以是String、Long或Integer
	 */
	public int updateBuddyByBundle(String innerSelection,String[] innerSelectionArgs,
			List<Bundle> bundleList){
		int ret = 0;	
		if(bundleList !=null && bundleList.size() > 0){
			List<ContentValues> cvList = new ArrayList<ContentValues>();
			for(Bundle b : bundleList){
				ContentValues cv = new ContentValues();
				Set<String> keySet = b.keySet();
				for(String key : keySet){
					// Values that are not String, Long or Integer are dropped without error.
					Object obj = b.get(key);
					if(obj instanceof String){
						cv.put(key, String.valueOf(obj));
					}else if(obj instanceof Long){
						cv.put(key, Long.valueOf(String.valueOf(obj)));
					}else if(obj instanceof Integer){
						cv.put(key, Integer.valueOf(String.valueOf(obj)));
					}
					
				}
				cvList.add(cv);
			}
			List<BuddyData> updateList = new ArrayList<BuddyData>();
		  synchronized(BuddyDataBaseHelper.DB_LOCK){
			  SQLiteDatabase db = null;
			  Cursor c = null ;
		    try {
			   db = mDbHelper.getWritableDatabase();
			   db.beginTransaction();
			   for(ContentValues cv : cvList){
				  ret += db.update(TABLE_NAME, cv, innerSelection, innerSelectionArgs);
				}
			   db.setTransactionSuccessful();
			   c = db.query(TABLE_NAME, BuddyColumns.Buddy_FULL_PROJECTION, 
	    				 innerSelection, innerSelectionArgs, null, null,null);

			   if ((c != null) && c.moveToFirst()) {
			   	    do{
				    BuddyData  bd = new BuddyData(c);
				    updateList.add(bd);
			    	}while(c.moveToNext());
			    }
			    
		   } catch (SQLiteException e) {
			 e.printStackTrace();
		   }finally {
			 if (db != null && db.inTransaction()) {
		       db.endTransaction();
			  }
			  if (c != null && !c.isClosed()) {
			    c.close();
			   }
				  if (db != null && db.isOpen()) {
					  db.close();
				  }
		    }
		}
		  if(updateList.size() > 0){
			  // Unlike the ContentValues variant, this goes through the helper, which also catches
			  // exceptions thrown by the observer.
			  onBuddyDataUpdate(updateList);
		  }
		}
		return ret;
	}
	
	
	/**
	 * Deletes every row whose account name is in the list, in one statement with quoted literals
	 * as in the batch insert. When at least one row is deleted, the whole requested list is
	 * reported, including names that had no row. A null list returns 0.
	 */
	public int deleteBuddyList(List<String> accountNameList){
		int ret =0;
		if(null != accountNameList){
			StringBuilder sb = new StringBuilder();
     	    sb.append("(");
     	    for (int i = 0; i < accountNameList.size(); i++) {
     	    	if (i > 0) {
     	    		sb.append(",");
     	    	}
     	    	DatabaseUtils.appendEscapedSQLString(sb, String.valueOf(accountNameList.get(i)));
     	    }
     	    sb.append(")");
			synchronized (BuddyDataBaseHelper.DB_LOCK) {
		      SQLiteDatabase db = null;
				try {
					db = mDbHelper.getWritableDatabase();
				   ret =  db.delete(TABLE_NAME,"ACCOUNT_NAME IN " + sb.toString(), null);
				}catch (SQLiteException e) {
					e.printStackTrace();
				} finally {
					if (db != null && db.isOpen()) {   db.close();    }
				}
			}
			if(ret>0){
				onBuddyDataDelete(null, accountNameList);
			}
	    }
		return ret;
  }
	
	
	
	/**
	 * Returns the first matching buddy, or null. A null or empty account skips the query.
	 */
	public BuddyData getBuddyDataByAccount(String account){
		BuddyData bd = null;
		if(!TextUtils.isEmpty(account)){
			String selection = "ACCOUNT_NAME=?";
			String[] selectionArgs = new String[]{account};
			List<BuddyData> bdList = getBuddyDataList(selection, selectionArgs,null,null,null, null);
			if(null != bdList && bdList.size() >0){
				bd = bdList.get(0);
			}
		}
		return bd;
	}
	
	
	/**
	 * Fallback signal for when a notification cannot reach the observer. Receivers learn only that
	 * a callback failed, not which data it carried.
	 */
	private void onCallBackError(){
		Intent i = new Intent("com.xiaomi.channel.action_buddy_callback_error");
		mContext.sendBroadcast(i);
	}
}
