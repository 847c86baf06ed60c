/*
 * Holds one row of the buddy search index: the buddy id, buddy type, group id and source flag set
 * in the constructor. toContentValues maps these, plus the three search strings inherited from
 * SearchIndexItem, to the column names that BuddySearchIndexDao inserts. updateByContentValues
 * leaves the object unchanged.
 */
package com.xiaomi.channel.search;

import android.content.ContentValues;

import com.xiaomi.channel.data.ContentValuesable;

public class BuddySearchIndex extends SearchIndexItem implements ContentValuesable{
	
	/**
	 * 搜接来源
	 */
	public final static int SOURCE_TYPE_UUID = 1;
	/**
	 * The source values are distinct powers of two, so several sources can be combined as bits in
	 * one int.
	 */
	public final static int SOURCE_TYPE_NICK_NAME = 2;
	public final static int SOURCE_TYPE_COMMENTS = 4;
	public final static int SOURCE_TYPE_LOCAL_CONTACT = 8;
	
	protected long uuid;
	
    protected int buddyType;
    
    protected long mucId;
    
    protected int sourceType;
    
    public long getUuid() {
		return uuid;
	}

	public int getBuddyType() {
		return buddyType;
	}
	public long getMucId() {
		return mucId;
	}
	
	public int getSourceType() {
		return sourceType;
	}

	public BuddySearchIndex(long uuid, int buddyType,long mucId,int sourceType){
		this.uuid = uuid;
		this.buddyType = buddyType;
		this.mucId = mucId;
		this.sourceType = sourceType;
	}
    
    /**
     * Uses 0 as the group id, which is the muc_id value the DAO's delete handlers match for buddy,
     * subscription and group-info rows.
     */
    public BuddySearchIndex(long uuid, int buddyType,int sourceType){
    	this(uuid,buddyType,0,sourceType);
    }

	@Override
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put(BuddySearchIndexDao.UUID, uuid);
		values.put(BuddySearchIndexDao.BUDDY_TYPE, buddyType);
		values.put(BuddySearchIndexDao.MUC_ID, mucId);
		values.put(BuddySearchIndexDao.SOURCE_TYPE, sourceType);
		values.put(BuddySearchIndexDao.SEARCH_KEY, getSearchKeySearchString());
		values.put(BuddySearchIndexDao.PINYIN_NAME, getPinyinNameSearchString());
		values.put(BuddySearchIndexDao.POLYPHONE, getPolyphoneSearchString());
		return values;
	}

	@Override
	public void updateByContentValues(ContentValues cv) {
		
	}
}
