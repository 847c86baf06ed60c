package com.xiaomi.channel.nearby.datas;

/**
 *@brief 表示周围的人
 */
public class NearbyIKnow extends DiscoveryItem{
}
