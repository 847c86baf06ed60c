/*
 * Serializable summary of new messages from strangers: the latest receive time, a total count, and
 * one entry per sender with id, nickname, icon URL and that sender's count. Nothing here keeps the
 * total equal to the sum of the per-sender counts.
 */
package com.xiaomi.channel.sixin;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class SixinNewInfo implements Serializable
{
    private static final long serialVersionUID = -5893460152761745227L;
    
    /** 最近一条信息接收时间 */
    public long lastTime = 0;
    
    /** 所有来自陌生人的新信息个数之和 */
    public int totalNewMsgCount = 0;
    
    /** 发送方列表 */
    public List<SixinSenderInfo> senderList = new ArrayList<SixinSenderInfo>();
    
    /**
     * 功能描述：信息发送方
     */
    public static class SixinSenderInfo implements Serializable
    {
        private static final long serialVersionUID = 1453254442186193772L;
        
        /** uuid */
        public String uuid;
        
        /** 昵称 */
        public String nickName;
        
        /** 头像url */
        public String icon;
        
        /** 新信息个数 */
        public int newMsgCount;
    }
}
