/*
 * Plain Serializable record of one red packet row, read by the list adapter to fill the avatar,
 * title, message, time, amount and open counts.
 */
package com.xiaomi.channel.redbag;

import com.xiaomi.channel.data.Buddy;

import java.io.Serializable;

public class RedbagListItem implements Serializable{

    public long redPacketId;
    public String title;
    public int redbagType;
    public String msg;
    public long timeStamp;
    public String amount;
    public boolean isMaxAmount;
    public Buddy openerBuddy;
    public int openedCount;
    public int totalCount;
    public long redbagSenterId;

}
