/*
 * Common base for nearby entries: an id and a followed flag.
 */
package com.xiaomi.channel.nearby.datas;

/**
 *@brief 和周围模块相关的数据类的基类
 */
public class DiscoveryItem {
	public String uuid;
	public boolean followed;
}
