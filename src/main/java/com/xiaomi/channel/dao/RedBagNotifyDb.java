package com.xiaomi.channel.dao;

/**
 * Entity mapped to table RED_BAG_NOTIFY_DB: one red packet refund notice.
 */
public class RedBagNotifyDb {

    private Long timeStamp;
    private String serverId;
    private String title;
    private String packetId;
    private String content;
    private String desc;
    private Long refundTime;
    private Double packetAmount;
    private Double refundAmount;
    private Integer type;

    public RedBagNotifyDb() {
    }

    public RedBagNotifyDb(Long timeStamp, String serverId, String title, String packetId, String content, String desc, Long refundTime, Double packetAmount, Double refundAmount, Integer type) {
        this.timeStamp = timeStamp;
        this.serverId = serverId;
        this.title = title;
        this.packetId = packetId;
        this.content = content;
        this.desc = desc;
        this.refundTime = refundTime;
        this.packetAmount = packetAmount;
        this.refundAmount = refundAmount;
        this.type = type;
    }

    public Long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Long getRefundTime() {
        return refundTime;
    }

    public void setRefundTime(Long refundTime) {
        this.refundTime = refundTime;
    }

    public Double getPacketAmount() {
        return packetAmount;
    }

    public void setPacketAmount(Double packetAmount) {
        this.packetAmount = packetAmount;
    }

    public Double getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(Double refundAmount) {
        this.refundAmount = refundAmount;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
