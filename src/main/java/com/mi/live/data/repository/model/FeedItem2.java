/*
 * Plain feed entry whose type constants take their values from the FeedType enum. Equality and
 * hashing use key alone, so two items with the same key count as one in sets and maps even if
 * their id or title differ.
 */
package com.mi.live.data.repository.model;

import com.xiaomi.channel.proto.MiTalkFeedsCommon.FeedType;

public class FeedItem2 {

	public static final int TYPE_TELETEXT   = FeedType.FT_TELETEXT.getValue();  // 图文
	public static final int TYPE_VIDEO      = FeedType.FT_VIDEO.getValue();     // 视频
	public static final int TYPE_COMICS     = FeedType.FT_COMICS.getValue();    // 漫画
    public static final int TYPE_VIDEO_POST = FeedType.FT_VIDEO_POST.getValue();// 贴小视频
	public static final int TYPE_ANSWER = FeedType.FT_ANSWER.getValue();// 回答

	public String key;
	public long id;
	public int type;
	public String title;
	public String coverUrl;
	public String link;
	public long sortOrder;
    public boolean pinned;
    public boolean read = false;
	public long createTime;
	public long updateTime;
	public long likeCount = 0;
	public long commentCount = 0;

	/**
	 * key must be set before the item is hashed or compared, since both methods call methods on
	 * it.
	 */
	@Override
	public int hashCode() {
		return key.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof FeedItem2) {
			return ((FeedItem2)obj).key.equals(key);
		}

		return false;
	}
}
