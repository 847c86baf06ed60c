/*
 * Process-wide singleton that keeps snapshots of group message lists in an LRUCache created with a
 * size of 2. Entries are keyed by buildKey from a group id and a source, SOURCE_ALBUM or
 * SOURCE_COMPOSE.
 */
package com.xiaomi.channel.ui.muc;

import com.xiaomi.channel.common.utils.LRUCache;
import com.xiaomi.channel.data.MucMessage;

import java.util.ArrayList;
import java.util.List;

public class MucAlbumImgCacheManager {
	public static  final int MAX_TRANS_NUM = 0;
	public static final String SOURCE_ALBUM = "album";
	public static final String SOURCE_COMPOSE = "compose";
	private static MucAlbumImgCacheManager sInstance = new MucAlbumImgCacheManager();
	private LRUCache<String, MucAlbumImgBlock> mImgCaches = new LRUCache<String, MucAlbumImgCacheManager.MucAlbumImgBlock>(
			2);

	public static MucAlbumImgCacheManager getInstance() {
		return sInstance;
	}

	private MucAlbumImgCacheManager() {
	}

	public synchronized void addToCache(String key, MucAlbumImgBlock mai) {
		mImgCaches.put(key, mai);
	}

	public MucAlbumImgBlock getMucAlbumImgBlockByKey(String key) {
		return mImgCaches.get(key);
	}

	public static class MucAlbumImgBlock {
		public MucAlbumImgBlock(List<MucMessage> msgList) {
			// Copies msgList into a new ArrayList, so later changes to the caller's list do not
			// reach the cache; getImgList returns this copy itself.
			mImgList = new ArrayList<MucMessage>(msgList);
		}
		private List<MucMessage> mImgList;
		public List<MucMessage> getImgList() {
			return mImgList;
		}
	}
	
	public static String buildKey(String groupId, String source) {
		// For example, group "100" with SOURCE_ALBUM gives "100_album".
		return groupId + "_" + source;
	}
}
