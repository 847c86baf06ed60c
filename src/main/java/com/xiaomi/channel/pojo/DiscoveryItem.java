/*
 * Recommendation-list entry pairing a user's UUID with whether that user is followed.
 */
package com.xiaomi.channel.pojo;

/**
 * 推荐列表中的item
 */
public class DiscoveryItem {
    public String uuid; //UUID
    public boolean followed;

}
