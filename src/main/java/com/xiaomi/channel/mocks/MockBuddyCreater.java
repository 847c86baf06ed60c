/*
 * Fills both buddy lookup maps with four fixed entries, each stored by id and by account name. The
 * first three have type 1 and the fourth, mockgroup1, has type 8.
 */
package com.xiaomi.channel.mocks;

import com.xiaomi.channel.data.BuddyEntry;

import java.util.Map;

public final class MockBuddyCreater {
    /**
     * 填充mock buddy信息
     */
	public static void fillMockBuddyData(
			Map<Long, BuddyEntry> buddyIdMap, Map<String, BuddyEntry> buddyAccountMap){
		
		// Only the id, type, account name and display name are set; the other strings are empty
		// and the numbers are zero.
		BuddyEntry be1 = new BuddyEntry(1L, "", "", "", 1, "123@mock.example", "mock1", "", "", "", "", "", 0, 0, "", "", "", "", "", "");
		BuddyEntry be2 = new BuddyEntry(2L, "", "", "", 1, "456@mock.example", "mock2", "", "", "", "", "", 0, 0, "", "", "", "", "", "");
		BuddyEntry be3 = new BuddyEntry(3L, "", "", "", 1, "789@mock.example", "mock3", "", "", "", "", "", 0, 0, "", "", "", "", "", "");
		BuddyEntry be4 = new BuddyEntry(4L, "", "", "", 8, "1234", "mockgroup1", "", "", "", "", "", 0, 0, "", "", "", "", "", "");
		
		// put replaces any entry already stored under the same id or account name.
		buddyIdMap.put(be1.mBuddyId, be1);
		buddyAccountMap.put(be1.accountName, be1);
		
		buddyIdMap.put(be2.mBuddyId, be2);
		buddyAccountMap.put(be2.accountName, be2);

		buddyIdMap.put(be3.mBuddyId, be3);
		buddyAccountMap.put(be3.accountName, be3);

		buddyIdMap.put(be4.mBuddyId, be4);
		buddyAccountMap.put(be4.accountName, be4);
	}
}
