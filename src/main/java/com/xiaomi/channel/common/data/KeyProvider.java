package com.xiaomi.channel.common.data;

/**
 * Supplies the search keys of a buddy (see {@link BuddyEntry#setKeyProvider}), looked up by its uid.
 */
public interface KeyProvider {
    String getSearchKey(String uid);

    String getSearchPinyin(String uid);
}
