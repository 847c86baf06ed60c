/*
 * Plain serializable value holder for one red-packet history entry, with no logic; the sender's
 * details are kept as a BuddyCache entry rather than as separate fields.
 */
package com.evteria.live.communication.chat.redbag.model;

import com.mi.live.data.buddycache.BuddyCache;

import java.io.Serializable;

public class RedBagRecord implements Serializable {
    public long recordId;                // id
    public BuddyCache.BuddyCacheEntry userInfo;     // user info
    public int count;               // 红包个数
    public String title;             // 红包标题
    public String content;          // 简单描述
    public long time;                // 发送时间
    public String place;            // 地点
    public int status;              // 状态
    public int type;                // 类型
    public boolean refunded;        // 是否退款
    public long refundTime;         // 退款时间
}
