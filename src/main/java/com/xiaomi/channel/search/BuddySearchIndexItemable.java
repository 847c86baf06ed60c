/*
 * Lets a record return the BuddySearchIndex rows that index it for searching.
 */
package com.xiaomi.channel.search;

import java.util.List;

public interface BuddySearchIndexItemable {
	public List<BuddySearchIndex> getBuddySearchIndexList();
}
