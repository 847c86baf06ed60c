/*
 * Stores second-level tag categories as rows of a local SQLite table and rebuilds the category
 * tree from them. Each row holds one TagCategoryLevel1 together with its parent id and name, and
 * the child's hot flag and ranks are packed into the extra column. Each public database method
 * takes SmsDatabaseHelper.DataBaseLock, opens the writable database and closes the helper before
 * returning. Rows are matched on the pair of parent id and child id.
 */
package com.xiaomi.channel.data.muccategory;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.provider.BaseColumns;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.data.muccategory.MucTagCategory.TagCategoryLevel1;
import com.xiaomi.channel.providers.SmsDatabaseHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MucTagCategoryDbAdapter {
	private static final String TAG = MucTagCategoryDbAdapter.class.getName();
	private final String TABLE_NAME="mucTagCategory";
	private final SmsDatabaseHelper mDBHelper;
	/**
	 * Set by open() and used by the private insert and update helpers, so those helpers work only
	 * inside a public method that has already called open().
	 */
	private SQLiteDatabase mDb;
	
	public static final class MucTagCategoryColumns implements BaseColumns {
		public static final String PARENT_ID = "parent_id";
		public static final String PARENT_NAME = "parent_name";
		public static final String CHILD_ID = "child_id";
		public static final String CHILD_NAME = "child_name";
		public static final String CHILD_ICON = "child_icon";
		public static final String CREATE_TIME = "create_time";
		public static final String EXTRA="extra";
		
	}
	
	/**
	 * Query projection order; the ColumnIndex constants below are positions in this array and must
	 * change along with it.
	 */
	private static final String[] MUC_COLUMNS = {
		MucTagCategoryColumns.PARENT_ID,
		MucTagCategoryColumns.PARENT_NAME,
		MucTagCategoryColumns.CHILD_ID,
		MucTagCategoryColumns.CHILD_NAME,
		MucTagCategoryColumns.CHILD_ICON,
		MucTagCategoryColumns.CREATE_TIME,
		MucTagCategoryColumns.EXTRA
	};

	private static final class ColumnIndex {
		public static final int PARENT_ID = 0;
		public static final int PARENT_NAME = 1;
		public static final int CHILD_ID = 2;
		public static final int CHILD_NAME = 3;
		public static final int CHILD_ICON = 4;
		public static final int CREATE_TIME = 5;
		public static final int EXTRA = 6;

	}
	
	private static MucTagCategoryDbAdapter sInstance = null;
	
	/**
	 * Created lazily on first call using the application context from GlobalData.
	 */
	public static MucTagCategoryDbAdapter getInstance(){
		if(sInstance==null){
			sInstance=new MucTagCategoryDbAdapter(GlobalData.app());
		}
		return sInstance;
		
	}
	
	private MucTagCategoryDbAdapter(Context context) {
		this.mDBHelper=new SmsDatabaseHelper(context);
	}
	
	public void open(){
		mDb=mDBHelper.getWritableDatabase();
	}
	public void close(){
		try {
			if(mDBHelper!=null){
				mDBHelper.close();
			}
		} catch (Exception e) {
			MyLog.e(e);
		}
		
	}
	
	/**
	 * SQLiteDatabase.insert returns -1 on failure and the new row id otherwise, so any value above
	 * -1 counts as success.
	 */
	private boolean insertOneMucTagCategory(TagCategoryLevel1 tagChildren){
		boolean bret=false;
		if(tagChildren!=null){
			ContentValues initVal=new ContentValues();
			initVal.put(MucTagCategoryColumns.PARENT_ID, tagChildren.getParentId());
			initVal.put(MucTagCategoryColumns.PARENT_NAME, tagChildren.getParentName());
			initVal.put(MucTagCategoryColumns.CHILD_ID, tagChildren.getId());
			initVal.put(MucTagCategoryColumns.CHILD_NAME, tagChildren.getName());
			initVal.put(MucTagCategoryColumns.CHILD_ICON, tagChildren.getIcon());
			initVal.put(MucTagCategoryColumns.CREATE_TIME, tagChildren.getCreateTime());
			initVal.put(MucTagCategoryColumns.EXTRA, tagChildren.getExtra());
			long nRet=mDb.insert(TABLE_NAME, null, initVal);
			if(nRet>-1){
				bret=true;
								
			}else{
				bret=false;
			}
		}
		return bret;
	}
	
	/**
	 * Returns false when no row has this parent and child id pair, which is what
	 * insertOrUpdateMucTagCategoryChildren relies on to fall back to an insert.
	 */
	private boolean updateOneMucTagcategory(TagCategoryLevel1 tagChildren){
		boolean bret=false;
		if(tagChildren!=null){
			String whereClause=MucTagCategoryColumns.PARENT_ID+"=? and "+MucTagCategoryColumns.CHILD_ID+"=?";		
			ContentValues initVal=new ContentValues();
			initVal.put(MucTagCategoryColumns.PARENT_ID, tagChildren.getParentId());
			initVal.put(MucTagCategoryColumns.PARENT_NAME, tagChildren.getParentName());
			initVal.put(MucTagCategoryColumns.CHILD_ID, tagChildren.getId());
			initVal.put(MucTagCategoryColumns.CHILD_NAME, tagChildren.getName());
			initVal.put(MucTagCategoryColumns.CHILD_ICON, tagChildren.getIcon());
			initVal.put(MucTagCategoryColumns.CREATE_TIME, tagChildren.getCreateTime());
			initVal.put(MucTagCategoryColumns.EXTRA,tagChildren.getExtra());
			int nRet=mDb.update(TABLE_NAME, initVal, whereClause, new String[]{String.valueOf(tagChildren.getParentId()),
					String.valueOf(tagChildren.getId())});
			if(nRet>0){
				bret=true;
			}else{
				bret=false;
				
			}
			
		}
		
		
		
		
		
		return bret;
		
	}
	
	public Map<Integer, MucTagCategory> getAllTagCategorList(){
		synchronized (SmsDatabaseHelper.DataBaseLock) {
		
			Map<Integer, MucTagCategory> retList=null;
			Cursor cursor=null;		
			open();
			try {
				// Rows come sorted by parent then child id, but they are collected into HashMaps,
				// so callers wanting rank order must call updateTagChildrenList on each category.
				cursor=mDb.query(TABLE_NAME, MUC_COLUMNS, null, null, null, null, "parent_id ASC, child_id ASC ");
				if(cursor!=null){
					retList=new HashMap<Integer, MucTagCategory>();
					while (cursor.moveToNext()) {
						TagCategoryLevel1 tagCategoryLevel1=new TagCategoryLevel1();
						tagCategoryLevel1.setParentId(cursor.getInt(ColumnIndex.PARENT_ID));
						tagCategoryLevel1.setParentName(cursor.getString(ColumnIndex.PARENT_NAME));
						tagCategoryLevel1.setId(cursor.getInt(ColumnIndex.CHILD_ID));;
						tagCategoryLevel1.setName(cursor.getString(ColumnIndex.CHILD_NAME));
						tagCategoryLevel1.setIcon(cursor.getString(ColumnIndex.CHILD_ICON));
						tagCategoryLevel1.setCreateTime(cursor.getString(ColumnIndex.CREATE_TIME));
						// Restores hot, parentRank and the child rank from the packed extra
						// column.
						tagCategoryLevel1.setExtra(cursor.getString(ColumnIndex.EXTRA));

						int parentId=tagCategoryLevel1.getParentId();					
						MucTagCategory tagCategory=null;
						if(retList.containsKey(parentId)){
						 tagCategory=retList.get(parentId);
						}else{
							tagCategory=new MucTagCategory();
							tagCategory.setId(parentId);
							tagCategory.setName(tagCategoryLevel1.getParentName());
							// The parent's rank comes from the first row seen for that parent.
							tagCategory.setRank(tagCategoryLevel1.getParentRank());
							retList.put(parentId, tagCategory);
						}
						Map<Integer, TagCategoryLevel1> tagMap=tagCategory.getTagChildrenMap();						
						if(tagMap==null){
							tagMap=new HashMap<Integer, TagCategoryLevel1>();
							tagCategory.setTagChildrenMap(tagMap);
						}
						// If the same parent and child pair appears twice, the first row read is
						// kept.
						if(!tagMap.containsKey(tagCategoryLevel1.getId())){
							tagMap.put(tagCategoryLevel1.getId(), tagCategoryLevel1);
						}
					}
					
				}
			} catch (SQLiteException e) {
				MyLog.e(e);
				
			}finally{
				if(cursor!=null){
					cursor.close();
				}
				close();	
			}
				
			// Null if the query returned no cursor or threw before the map was created; an
			// exception during iteration returns the rows read so far.
			return retList;
		}
		
	}
	
	public boolean bulkinsertMucTagCategory(List<MucTagCategory> dataList){
		boolean bret=false;
		if(dataList!=null ){
			synchronized (SmsDatabaseHelper.DataBaseLock) {
				open();
				// Runs all inserts in one transaction. A single insert that returns false is only
				// logged and the rest still commit, whereas a thrown SQLiteException skips
				// setTransactionSuccessful and rolls everything back.
				mDb.beginTransaction();
				try {
					for(MucTagCategory dataItem:dataList){
						if(dataItem.getTagChildrenMap()!=null){
							for(TagCategoryLevel1 tagChildren:dataItem.getTagChildrenMap().values()){
								if(!insertOneMucTagCategory(tagChildren)){
									MyLog.e("insertOneMucTagCategory failed! childrenTag="+tagChildren.toJson());
								}
							}
						}
					}
					
					mDb.setTransactionSuccessful();
					bret=true;
				} catch (SQLiteException e) {

					MyLog.e(e);
				}finally{
					if(mDb.inTransaction()){
						mDb.endTransaction();
					}
					close();
				}
			}
		}
		return bret;		
	}
	
	public boolean deleteAllTagCategory(){			
		synchronized (SmsDatabaseHelper.DataBaseLock) {
			open();
			// The "1" where clause makes delete report the number of rows removed, so an already
			// empty table returns false.
			int nRet=mDb.delete(TABLE_NAME, "1", null);
			boolean bret=false;
			if(nRet>0){
				bret=true;
			}
			close();
			return bret;
		}		
	}
	
	
	/**
	 * 先更新，如果不存在，再插入，
	 */
	public boolean insertOrUpdateMucTagCategoryChildren(TagCategoryLevel1 children){
		boolean bret=false;
		if(children!=null){
			synchronized (SmsDatabaseHelper.DataBaseLock) {
				open();	
				mDb.beginTransaction();
				try {
					// Runs update and then insert inside one transaction, so the row either ends
					// up updated or newly inserted as a whole. The returned flag is false only if
					// neither operation succeeded.
					bret=updateOneMucTagcategory(children);
					if(!bret){
						
						bret=insertOneMucTagCategory(children);						
					}
					mDb.setTransactionSuccessful();
				} catch (SQLiteException e) {

					MyLog.e(e);
				}finally{
					if(mDb.inTransaction()){
						mDb.endTransaction();
					}
					close();
				}
				
			}
			
		}
		return bret;
	}
	
	
	
}
