/*
 * Adds no fields or behaviour to DiscoveryItem beyond a no-argument constructor.
 */
package com.xiaomi.channel.pojo;

public class RecommendItem extends DiscoveryItem {

    public RecommendItem() {

    }
}
