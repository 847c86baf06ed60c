package com.evteria.live.dao;

/**
 * Entity mapped to table "CONVERSATION".
 */
public class Conversation {

    private Long id;
    private Boolean isNotFocus;
    private String ext;
    private Integer receiverType;
    private Integer targetType;
    private Long toId;
    private String readType;

    public Conversation() {
    }

    public Conversation(Long id) {
        this.id = id;
    }

    public Conversation(Long id, Boolean isNotFocus, String ext, Integer receiverType, Integer targetType, Long toId, String readType) {
        this.id = id;
        this.isNotFocus = isNotFocus;
        this.ext = ext;
        this.receiverType = receiverType;
        this.targetType = targetType;
        this.toId = toId;
        this.readType = readType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getIsNotFocus() {
        return isNotFocus;
    }

    public void setIsNotFocus(Boolean isNotFocus) {
        this.isNotFocus = isNotFocus;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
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

    public String getReadType() {
        return readType;
    }

    public void setReadType(String readType) {
        this.readType = readType;
    }

}
