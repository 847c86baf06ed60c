/*
 * Holds the state of one red packet for display and fills it from a server RedPacketInfo message.
 * fillFrom copies the scalar fields and turns each SubRedPacket into a RedBagOpenItem. It finds
 * the share opened by the current user to set isSelfOpened and that user's open time, then builds
 * termDesc through formatTerm.
 */
package com.evteria.live.communication.chat.redbag.model;

import com.base.app.GlobalData;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.UserInfoManager2;
import com.evteria.live.communication.R;
import com.xiaomi.channel.proto.redpakect.PayParam;
import com.xiaomi.channel.proto.redpakect.RedPacketInfo;
import com.xiaomi.channel.proto.redpakect.SubRedPacket;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RedBagInfo implements Serializable {
    public long packetId;   // 红包id
    public int mode;        // 当前模式
    public int type;
    public boolean isFinished = false;
    public String termDesc = "";
    public long senderId;   // 发送者id
    public boolean isSelfOpened = false;    // 是否被自己打开
    /**
     * fillFrom reads expired but does not set it, so it must be set beforehand for the refund
     * branch to depend on it.
     */
    public boolean expired; // 是否过期
    public boolean verified; // 是否已实名认证

    public int amount;
    public int openedCount; // 当前红包已领取的数量
    public int count;   // 红包总数
    public String sendDesc;

    /**
     * fillFrom reads currentTime but does not set it, so it must be filled in, in milliseconds,
     * before fillFrom runs.
     */
    public long currentTime; // 服务器当前时间
    public long createTime; // 创建时间
    public long usedTime; // 被领完时间

    public List<RedBagOpenItem> subPackets;
    public List<PayParam> payParams;
    public String extraInfo;

    public RedBagInfo(long packetId) {
        this.packetId = packetId;
    }

    public RedBagInfo(long packetId, int mode) {
        this.packetId = packetId;
        this.mode = mode;
    }

    public RedBagInfo(long packetId, String sendDesc) {
        this.packetId = packetId;
        this.sendDesc = sendDesc;
    }

    /**
     * A null message leaves every field as it was. isFinished and isSelfOpened are only switched
     * on here, never back to false. subPackets is replaced only when the message carries
     * sub-packets.
     */
    public void fillFrom(RedPacketInfo redPacketInfo) {
        if (redPacketInfo != null) {
            senderId = redPacketInfo.getSenderId();
            type = redPacketInfo.getType();
            if (redPacketInfo.getStatus() == 5) {
                isFinished = true;
            }
            amount = redPacketInfo.getAmount();
            count = redPacketInfo.getCount();
            sendDesc = redPacketInfo.getSendDesc();
            createTime = redPacketInfo.getCreateTime();
            usedTime = redPacketInfo.getUsedTime();

            openedCount = redPacketInfo.getOpenedCount();

            // Stays 0 when none of the sub-packets was opened by the current user.
            long openTime = 0;

            List<SubRedPacket> list = redPacketInfo.getSubRedPacketsList();
            if (list != null && !list.isEmpty()) {
                subPackets = new ArrayList<>();
                for (SubRedPacket packet : list) {
                    RedBagOpenItem item = new RedBagOpenItem();
                    item.fillFrom(packet);
                    if (item.openerId == UserAccountManager.getInstance().getUid()) {
                        openTime = item.openTime;
                        if (item.status == 5) {
                            isSelfOpened = true;
                        }
                    }

                    subPackets.add(item);
                }
            }

            // The sender sees the expiry term. Other users see the full refund term once the
            // packet is expired or opened by them; otherwise they see the refund term minus the
            // seconds since their open time.
            if (senderId == UserInfoManager2.getInstance().getUid()) {
                termDesc = formatTerm(redPacketInfo.getExpiredTerm());
            } else {
                if (expired || isSelfOpened) {
                    termDesc = formatTerm(redPacketInfo.getRefundTerm());
                } else {
                    // Example: currentTime 10,000,000 and openTime 7,000,000 give a delta of 3000.
                    // With a refund term of 86,400 this shows formatTerm(83,400), which is 24
                    // hours.
                    long delta = (currentTime - openTime) / 1000;
                    termDesc = formatTerm(redPacketInfo.getRefundTerm() - (int) delta);
                }
            }
        }
    }

    /**
     * Rounds seconds up to whole hours, and anything up to one hour shows 1 hour, including zero
     * or negative input. Above 48 hours the value is shown in days, also rounded up: 172,800 s
     * shows 48 hours, but 172,801 s gives 49 hours and so 3 days.
     */
    public String formatTerm(int seconds) {
        int h = (int) Math.ceil(seconds / 3600.0);
        if (h <= 1) {
            return "1" + GlobalData.getApplication().getString(R.string.redbag_h);
        }
        if (h > 48) {
            return (int) Math.ceil(h / 24.0) + GlobalData.getApplication().getString(R.string.redbag_d);
        } else {
            return h + GlobalData.getApplication().getString(R.string.redbag_h);
        }
    }

    public static class RedBagOpenItem implements Serializable {
        public long openerId;
        public int amount;
        public long openTime;
        public String desc;
        public boolean isMaxAmount = false;
        public int status;

        /**
         * A null sub-packet leaves the defaults: zero ids and amounts, a null desc and isMaxAmount
         * false.
         */
        public void fillFrom(SubRedPacket subRedPacket) {
            if (subRedPacket != null) {
                openerId = subRedPacket.getOpenerId();
                openTime = subRedPacket.getOpenTime();
                amount = subRedPacket.getAmount();
                desc = subRedPacket.getDesc();
                isMaxAmount = subRedPacket.getIsMaxAmount();

                status = subRedPacket.getStatus();
            }
        }
    }
}
