/*
 * Carries one red-packet refund notice and converts it between three forms: a
 * RedPacketRefundMessage from the server, a RedBagNotifyDb row from the local database, and a
 * JSONObject. toJson and fromJson share the same key strings, so what one writes the other reads
 * back. Only the database form supplies timeStamp and serverId, and the JSON form leaves both out.
 */
package com.evteria.live.communication.chat.redbag.model;

import com.xiaomi.channel.dao.RedBagNotifyDb;
import com.xiaomi.channel.proto.MiTalkChatMessage.RedPacketRefundMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class RedBagRefundInfo {
    /**
     * Key names shared by toJson and fromJson; renaming one stops fromJson from reading JSON
     * already written with the old name.
     */
    private String titleKey = "key_title";
    private String packetIdKey = "key_packet_id";
    private String contentKey = "key_content";
    private String descKey = "key_desc";
    private String refundTimeKey = "key_refund_time";
    private String refundPacketAmountKey = "key_refund_packet_amount";
    private String refundAmountKey = "key_refund_amount";
    private String typeKey = "key_type";
    private String receiveTimeKey = "key_receive_time";
    private String refundPlaceKey = "key_refund_place";
    private String timeLinessKey = "key_time_liness";


    /**
     * Set only by the database constructor and setTimeStamp.
     */
    private long timeStamp;                     // 服务器发送的时间戳
    private String serverId;

    private String title;                       // 退款标题
    private String packetId;                    // 退款的红包ID
    private String content;                         // 主要显示内容
    private String desc;
    private long refundTime;                    // 退款时间
    private double packetAmount;               // 退款的红包金额
    private double refundAmount;                // 实际退款金额
    private int type;
    private long receiveTime;                   // 领取时间
    private String refundPlace;                 // 退款地址
    private String timeLiness;                  // 有效期

    public RedBagRefundInfo() {
    }

    /**
     * Leaves timeStamp and serverId at their defaults, since they are not taken from the message.
     */
    public RedBagRefundInfo(RedPacketRefundMessage msg) {
        this.title = msg.getTitle();
        this.packetId = msg.getPacketId();
        this.content = msg.getContent();
        this.desc = msg.getDesc();
        this.refundTime = msg.getRefundTime();
        this.packetAmount = msg.getRedPacketAmount();
        this.refundAmount = msg.getRefundAmount();
        this.type = msg.getType();
        this.receiveTime = msg.getReceiveTime();
        this.refundPlace = msg.getRefundPlace();
        this.timeLiness = msg.getTimeLiness();
    }

    /**
     * receiveTime, refundPlace and timeLiness are not read from the row and stay 0 or null. The
     * refund amount goes through longValue, which drops any fraction, so 12.75 is stored as 12.0.
     */
    public RedBagRefundInfo(RedBagNotifyDb redBagNotifyDb) {
        this.timeStamp = redBagNotifyDb.getTimeStamp();
        this.serverId = redBagNotifyDb.getServerId();
        this.title = redBagNotifyDb.getTitle();
        this.packetId = redBagNotifyDb.getPacketId();
        this.content = redBagNotifyDb.getContent();
        this.desc = redBagNotifyDb.getDesc();
        this.refundTime = redBagNotifyDb.getRefundTime();
        this.packetAmount = redBagNotifyDb.getPacketAmount();
        this.refundAmount = redBagNotifyDb.getRefundAmount().longValue();
        this.type = redBagNotifyDb.getType();
    }

    /**
     * Writes into the caller's object. With Android's org.json, putting a null string removes that
     * key, so fromJson later stops at it. A NaN or infinite amount makes put throw JSONException.
     */
    public void toJson(JSONObject jsObj) throws JSONException {
        jsObj.put(titleKey, title);
        jsObj.put(packetIdKey, packetId);
        jsObj.put(descKey, desc);
        jsObj.put(contentKey, content);
        jsObj.put(refundTimeKey, refundTime);
        jsObj.put(refundPacketAmountKey, packetAmount);
        jsObj.put(refundAmountKey, refundAmount);
        jsObj.put(typeKey, type);
        jsObj.put(refundPacketAmountKey, packetAmount);
        jsObj.put(receiveTimeKey, receiveTime);
        jsObj.put(refundPlaceKey, refundPlace);
        jsObj.put(timeLinessKey, timeLiness);
    }

    /**
     * Reads the keys in order and stops at the first missing or mistyped one. The exception is
     * caught and only printed, so earlier fields hold new values and later ones keep their old
     * values. For example, without the refund-place key, title through receiveTime are updated
     * while refundPlace and timeLiness stay unchanged.
     */
    public void fromJson(JSONObject jsonObject) {
        try {
            this.title = jsonObject.getString(titleKey);
            this.packetId = jsonObject.getString(packetIdKey);
            this.desc = jsonObject.getString(descKey);
            this.content = jsonObject.getString(contentKey);
            this.refundTime = jsonObject.getLong(refundTimeKey);
            this.packetAmount = jsonObject.getDouble(refundPacketAmountKey);
            this.refundAmount = jsonObject.getDouble(refundAmountKey);
            this.type = jsonObject.getInt(typeKey);
            this.packetAmount = jsonObject.getDouble(refundPacketAmountKey);
            this.receiveTime = jsonObject.getLong(receiveTimeKey);
            this.refundPlace = jsonObject.getString(refundPlaceKey);
            this.timeLiness = jsonObject.getString(timeLinessKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getServerId() {
        return serverId;
    }

    public String getTitle() {
        return title;
    }

    public String getPacketId() {
        return packetId;
    }

    public String getContent() {
        return content;
    }

    public long getRefundTime() {
        return refundTime;
    }

    public double getRefundAmount() {
        return refundAmount;
    }

    public String getRefundPlace() {
        return refundPlace;
    }

    public String getTimeLiness() {
        return timeLiness;
    }

    public long getReceiveTime() {
        return receiveTime;
    }
}
