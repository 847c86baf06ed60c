/*
 * Holds one discussion-group notification for storage, and is the entity class registered with
 * discussNotificationDao in DaoSession. It can be filled field by field, or built from a
 * MiliaoNotification whose content bytes are parsed as a DiscussNotification protobuf and copied
 * over field by field.
 */
package com.evteria.live.dao;

import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.live.data.account.UserInfoManager2;
import com.evteria.live.proto.Notification.DiscussNotification;
import com.evteria.live.proto.Notification.MiliaoNotification;

import java.io.IOException;

/**
 * 讨论组通知
 */

public class DiscussNotification2 {

    /**
     * Taken from the wrapping MiliaoNotification rather than from the parsed payload.
     */
    private String id;
    /**
     * When built from a notification, this is the uid UserInfoManager2 reports at that moment, not
     * a value carried in the payload.
     */
    private Long uid;
    private Integer action;
    private String title;
    private String orgUrl;
    private Long initiatorId;
    private String initiatorNick;
    private Long initiatorAvatar;
    private Long timestamp;
    private Integer countNum;
    /**
     * Neither constructor sets this field. It stays null unless setExtraFlag is called.
     */
    private Integer extraFlag;

    public DiscussNotification2() {
    }

    /**
     * Sets the first ten fields in declaration order and leaves extraFlag null.
     */
    public DiscussNotification2(String id, Long uid, Integer action, String title, String orgUrl, Long initiatorId, String initiatorNick, Long initiatorAvatar, Long timestamp, Integer countNum) {
        this.id = id;
        this.uid = uid;
        this.action = action;
        this.title = title;
        this.orgUrl = orgUrl;
        this.initiatorId = initiatorId;
        this.initiatorNick = initiatorNick;
        this.initiatorAvatar = initiatorAvatar;
        this.timestamp = timestamp;
        this.countNum = countNum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public Integer getAction() {
        return action;
    }

    public void setAction(Integer action) {
        this.action = action;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOrgUrl() {
        return orgUrl;
    }

    public void setOrgUrl(String orgUrl) {
        this.orgUrl = orgUrl;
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

    public Long getInitiatorAvatar() {
        return initiatorAvatar;
    }

    public void setInitiatorAvatar(Long initiatorAvatar) {
        this.initiatorAvatar = initiatorAvatar;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Integer getCountNum() {
        return countNum;
    }

    public void setCountNum(Integer countNum) {
        this.countNum = countNum;
    }

    public Integer getExtraFlag() {
        return extraFlag;
    }

    public void setExtraFlag(Integer extraFlag) {
        this.extraFlag = extraFlag;
    }

    /**
     * Parses the notification's content bytes as a DiscussNotification. If parsing fails, the
     * error is only printed and the constructor returns with every field still null. A caller can
     * detect that case by checking getId() for null.
     */
    public DiscussNotification2(MiliaoNotification miliaoNotification) {
        DiscussNotification discussNotification = null;
        try {
            discussNotification = DiscussNotification.parseFrom(miliaoNotification.getContent().toByteArray());
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The early return keeps a failed parse from reading fields off a null message.
        if (discussNotification == null) {
            return;
        }

        id = miliaoNotification.getId();
        uid = UserInfoManager2.getInstance().getUid();
        // Action is copied without a presence check, so an action absent from the payload arrives
        // as the protobuf default for that field.
        action = discussNotification.getAction();
        // Each optional field is copied only when the payload carries it. A field missing from the
        // payload therefore stays null instead of taking the protobuf default, such as an empty
        // string or zero.
        if (discussNotification.hasTitle()) {
            title = discussNotification.getTitle();
        }
        if (discussNotification.hasOrgurl()) {
            orgUrl = discussNotification.getOrgurl();
        }
        if (discussNotification.hasInitiatorId()) {
            initiatorId = discussNotification.getInitiatorId();
        }
        if (discussNotification.hasInitiatorNick()) {
            initiatorNick = discussNotification.getInitiatorNick();
        }
        if (discussNotification.hasInitiatorAvatar()) {
            initiatorAvatar = discussNotification.getInitiatorAvatar();
        }
        if (discussNotification.hasTimestamp()) {
            timestamp = discussNotification.getTimestamp();
        }
        if (discussNotification.hasCountNum()) {
            countNum = discussNotification.getCountNum();
        }
    }
}
