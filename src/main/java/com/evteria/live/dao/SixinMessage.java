package com.evteria.live.dao;

/**
 * Entity mapped to table "SIXIN_MESSAGE".
 */
public class SixinMessage {

    private Long id;
    private Long ownerId;
    private Integer msgStatus;
    private Integer receiverType;
    private Integer targetType;
    private Long toId;
    private Long groupCupId;
    private String groupCsId;
    private Long originalClientSeq;

    public SixinMessage() {
    }

    public SixinMessage(Long id) {
        this.id = id;
    }

    public SixinMessage(Long id, Long ownerId, Integer msgStatus, Integer receiverType, Integer targetType, Long toId, Long groupCupId, String groupCsId, Long originalClientSeq) {
        this.id = id;
        this.ownerId = ownerId;
        this.msgStatus = msgStatus;
        this.receiverType = receiverType;
        this.targetType = targetType;
        this.toId = toId;
        this.groupCupId = groupCupId;
        this.groupCsId = groupCsId;
        this.originalClientSeq = originalClientSeq;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public Integer getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(Integer msgStatus) {
        this.msgStatus = msgStatus;
    }

    public Integer getReceiverType() {
        return receiverType;
    }

    public void setReceiverType(Integer receiverType) {
        this.receiverType = receiverType;
    }

    public Integer getTargetType() {
        return targetType;
    }

    public void setTargetType(Integer targetType) {
        this.targetType = targetType;
    }

    public Long getToId() {
        return toId;
    }

    public void setToId(Long toId) {
        this.toId = toId;
    }

    public Long getGroupCupId() {
        return groupCupId;
    }

    public void setGroupCupId(Long groupCupId) {
        this.groupCupId = groupCupId;
    }

    public String getGroupCsId() {
        return groupCsId;
    }

    public void setGroupCsId(String groupCsId) {
        this.groupCsId = groupCsId;
    }

    public Long getOriginalClientSeq() {
        return originalClientSeq;
    }

    public void setOriginalClientSeq(Long originalClientSeq) {
        this.originalClientSeq = originalClientSeq;
    }

}
