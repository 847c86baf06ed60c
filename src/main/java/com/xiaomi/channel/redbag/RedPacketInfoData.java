/*
 * Serializable model of one red packet, holding status codes, amount and count, refund and expiry
 * flags, and a list of grabbers. updateByRedPacketInfo fills it from a protobuf RedPacketInfo,
 * builds one GraberInfo per sub-packet and records the current user's open time and refund state.
 * It then derives refundRemainTime as a display string through getRefundRemainTimeStr. The
 * remaining-time branch reads curTime and verified, which the update never sets, so callers set
 * them first.
 */
package com.xiaomi.channel.redbag;

import com.base.app.GlobalData;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.proto.RedpacketProto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RedPacketInfoData implements Serializable {
    public static final int RED_PACKET_STATUS_CAN_GRAB = 1; // 可领取的
    public static final int RED_PACKET_STATUS_GRAB_OVER = 2; // 已领完
    public static final int RED_PACKET_STATUS_HAS_BEEN_OPEN = 3;// 已拆过的,也就是查看已有纪录
    public static final int RED_PACKET_STATUS_FROM_SELF = 4;// 自己发的红包,只能看红包状况
    public static final int RED_PACKET_STATUS_EXPIRED = 5;

    public static final int PAY_STATUS_REFUNDS = 5;// 已退款

    List<RedpacketProto.PayParam> params;

    public long redPacketId;
    public int redPacketStatus;
    public String msg;
    public String openUrl; // 领取成功后,跳转的网页地址
    public long senderId;
    public long curTime; // 把当前系统时间更新下
    public int count;
    public int amount;
    public boolean refunds = false; // 是否已经退款
    public boolean expired = false; // 是否已经过期
    public boolean verified;
    public String refundRemainTime = ""; // 退款剩余时间

    public int openedCount;
    public long createTime;

    public int redPacketType;
    public long usedTime;

    public List<GraberInfo> graberInfoList;
    
    public RedPacketInfoData(long redPacketId) {
        this.redPacketId = redPacketId;
    }

    public RedPacketInfoData(long redPacketId, int redPacketStatus) {
        this.redPacketId = redPacketId;
        this.redPacketStatus = redPacketStatus;
    }

    public RedPacketInfoData(long redPacketId, String msg) {
        this.redPacketId = redPacketId;
        this.msg = msg;
    }

    public void updateByRedPacketInfo(RedpacketProto.RedPacketInfo redPacketInfo) {
        if (redPacketInfo != null) {
            // Stays 0 when the current user opened no sub-packet, which makes passTime below the
            // whole of curTime.
            long openTime = 0;

            senderId = redPacketInfo.getSenderId();
            redPacketType = redPacketInfo.getType();
            // Only ever sets expired to true; the status itself is not copied into
            // redPacketStatus.
            if (redPacketInfo.getStatus() == RedPacketInfoData.RED_PACKET_STATUS_EXPIRED) {
                expired = true;
            }
            amount = redPacketInfo.getAmount();
            count = redPacketInfo.getCount();
            msg = redPacketInfo.getSendDesc();
            createTime = redPacketInfo.getCreateTime();
            usedTime = redPacketInfo.getUsedTime();

            openedCount = redPacketInfo.getOpenedCount();

            List<RedpacketProto.SubRedPacket> subList = redPacketInfo.getSubRedPacketsList();
            // An empty or missing sub-packet list keeps whatever graberInfoList already held.
            if (subList != null && !subList.isEmpty()) {
                graberInfoList = new ArrayList<GraberInfo>();
                for (RedpacketProto.SubRedPacket sub : subList) {
                    GraberInfo gInfo = new GraberInfo();
                    gInfo.updateBySubRedPacket(sub);
                    // If several sub-packets belong to the current user, the last one's open time
                    // and refund state win.
                    if (gInfo.openerId == MLAccount.getInstance().getUUIDAsLong()) {
                        openTime = gInfo.openTime;
                        if (gInfo.states == PAY_STATUS_REFUNDS) {
                            refunds = true;
                        }
                    }
                    graberInfoList.add(gInfo);
                }
            }

            // The sender sees the expiry term; everyone else sees a refund term.
            if (senderId == MLAccount.getInstance().getUUIDAsLong()) {
                refundRemainTime = getRefundRemainTimeStr(redPacketInfo.getExpiredTerm());
            } else {
                if (verified == false && refunds == false) {
                    // Milliseconds become seconds. With curTime 10,000,000, openTime 2,800,000 and
                    // refund term 86,400, passTime is 7,200 and remainTime is 79,200, which
                    // formats as 22 hours.
                    long passTime = curTime - openTime;
                    passTime /= 1000;
                    int remainTime = redPacketInfo.getRefundTerm() - (int) passTime;
                    refundRemainTime = getRefundRemainTimeStr(remainTime);
                } else {
                    // Verified or refunded users get the full refund term without subtracting
                    // elapsed time.
                    refundRemainTime = getRefundRemainTimeStr(redPacketInfo.getRefundTerm());
                }
            }
        }
    }

    public String getRefundRemainTimeStr(int remainTime) {
        String refundRemainTime = "";
        // Seconds are rounded up to hours, so 3,601 s gives 2 hours; zero, negative or up to one
        // hour all show "1" hour.
        int remainTimeHour = (int) Math.ceil(remainTime / 3600.0);
        
        if (remainTimeHour <= 1) {
            refundRemainTime = "1" + GlobalData.app().getString(R.string.redbag_h);
        } else if (remainTimeHour > 48) {
            int remainTimeDay = (int) Math.ceil(remainTimeHour / 24.0);
            refundRemainTime = remainTimeDay + GlobalData.app().getString(R.string.redbag_d);
        } else {
            refundRemainTime = remainTimeHour + GlobalData.app().getString(R.string.redbag_h);
        }

        return refundRemainTime;
    }

    /**
     * One opened sub-packet; states is compared with PAY_STATUS_REFUNDS, and a null sub-packet
     * leaves the defaults.
     */
    public static class GraberInfo implements Serializable {
        public boolean isMaxAmount = false;
        public String msg;
        public long openerId;
        public long openTime;
        public int amount;
        public int states;

        public void updateBySubRedPacket(RedpacketProto.SubRedPacket subRedPacket) {
            if (subRedPacket != null) {
                openerId = subRedPacket.getOpenerId();
                openTime = subRedPacket.getOpenTime();
                amount = subRedPacket.getAmount();
                msg = subRedPacket.getDesc();

                isMaxAmount = subRedPacket.getIsMaxAmount();
                states = subRedPacket.getStatus();
            }
        }
    }

}
