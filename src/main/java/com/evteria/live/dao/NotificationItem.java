package com.evteria.live.dao;

/**
 * Entity mapped to table "INTERACT_NOTIFY".
 * An interaction notice (comment, like, reply) kept for its owner; active is false until it is read.
 */
public class NotificationItem {

    private String id;
    private Long ownerId;
    private Integer type;
    private String titleText;
    private String cover;
    private Long initiatorId;
    private String initiatorNick;
    private String initiatorAvatar;
    private String contentText;
    private Long timestamp;
    private String orgUrl;
    private String originalId;
    private Integer action;
    private String beCommentedImages;
    private String beCommentedText;
    private String replyedImages;
    private String replyedText;
    private Boolean active;

    public NotificationItem() {
    }

    public NotificationItem(String id) {
        this.id = id;
    }

    public NotificationItem(String id, Long ownerId, Integer type, String titleText, String cover, Long initiatorId, String initiatorNick, String initiatorAvatar, String contentText, Long timestamp, String orgUrl, String originalId, Integer action, String beCommentedImages, String beCommentedText, String replyedImages, String replyedText, Boolean active) {
        this.id = id;
        this.ownerId = ownerId;
        this.type = type;
        this.titleText = titleText;
        this.cover = cover;
        this.initiatorId = initiatorId;
        this.initiatorNick = initiatorNick;
        this.initiatorAvatar = initiatorAvatar;
        this.contentText = contentText;
        this.timestamp = timestamp;
        this.orgUrl = orgUrl;
        this.originalId = originalId;
        this.action = action;
        this.beCommentedImages = beCommentedImages;
        this.beCommentedText = beCommentedText;
        this.replyedImages = replyedImages;
        this.replyedText = replyedText;
        this.active = active;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public Long getInitiatorId() {
        return initiatorId;
    }

    public void setInitiatorId(Long initiatorId) {
        this.initiatorId = initiatorId;
    }

    public String getInitiatorNick() {
        return initiatorNick;
    }

    public void setInitiatorNick(String initiatorNick) {
        this.initiatorNick = initiatorNick;
    }

    public String getInitiatorAvatar() {
        return initiatorAvatar;
    }

    public void setInitiatorAvatar(String initiatorAvatar) {
        this.initiatorAvatar = initiatorAvatar;
    }

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getOrgUrl() {
        return orgUrl;
    }

    public void setOrgUrl(String orgUrl) {
        this.orgUrl = orgUrl;
    }

    public String getOriginalId() {
        return originalId;
    }

    public void setOriginalId(String originalId) {
        this.originalId = originalId;
    }

    public Integer getAction() {
        return action;
    }

    public void setAction(Integer action) {
        this.action = action;
    }

    public String getBeCommentedImages() {
        return beCommentedImages;
    }

    public void setBeCommentedImages(String beCommentedImages) {
        this.beCommentedImages = beCommentedImages;
    }

    public String getBeCommentedText() {
        return beCommentedText;
    }

    public void setBeCommentedText(String beCommentedText) {
        this.beCommentedText = beCommentedText;
    }

    public String getReplyedImages() {
        return replyedImages;
    }

    public void setReplyedImages(String replyedImages) {
        this.replyedImages = replyedImages;
    }

    public String getReplyedText() {
        return replyedText;
    }

    public void setReplyedText(String replyedText) {
        this.replyedText = replyedText;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

}
