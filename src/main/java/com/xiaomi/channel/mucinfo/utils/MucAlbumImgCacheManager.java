/*
 * Keeps copies of ChatMessage lists in one process-wide LRUCache created with capacity 2, keyed by
 * strings such as those built by buildKey.
 */
package com.xiaomi.channel.mucinfo.utils;

import com.xiaomi.channel.common.utils.LRUCache;
import com.xiaomi.channel.pojo.ChatMessage;

import java.util.ArrayList;
import java.util.List;

public class MucAlbumImgCacheManager {
	private static MucAlbumImgCacheManager sInstance = new MucAlbumImgCacheManager();

	private MucAlbumImgCacheManager() {
	}

	public static MucAlbumImgCacheManager getInstance() {
		return sInstance;
	}

	private LRUCache<String, MucAlbumImgBlock> mImgCaches = new LRUCache<String, MucAlbumImgCacheManager.MucAlbumImgBlock>(
			2);

	public synchronized void addToCache(String mucLvId, MucAlbumImgBlock block) {
		mImgCaches.put(mucLvId, block);
	}

	public static class MucAlbumImgBlock {
		private List<ChatMessage> mImgList = null;

		public MucAlbumImgBlock(List<ChatMessage> msgList) {
			// The list is copied, so later changes to the caller's list do not reach the block.
			// getImgList returns this same copy rather than a new one each time.
			mImgList = new ArrayList<ChatMessage>(msgList);
		}

		public List<ChatMessage> getImgList() {
			return mImgList;
		}
	}

	public MucAlbumImgBlock getMucAlbumImgBlockByKey(String mucLvId) {
		return mImgCaches.get(mucLvId);
	}

	public static final int MAX_TRANS_NUM = 0;

	public static final String SOURCE_ALBUM = "album";
	public static final String SOURCE_COMPOSE = "compose";
	
	/**
	 * For example, "42" with SOURCE_ALBUM gives "42_album".
	 */
	public static String buildKey(String mucLvId, String source) {
		return mucLvId + "_" + source;
	}

}
