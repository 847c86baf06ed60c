package com.evteria.live.dao;

import android.text.TextUtils;

import com.base.log.MyLog;
import com.evteria.live.proto.Notification.InteractiveNotification;
import com.evteria.live.proto.Notification.InteractiveNotificationExt;
import com.evteria.live.proto.Notification.MiliaoNotification;
import com.evteria.live.proto.Notification.NotifyText;
import com.mi.live.data.account.UserAccountManager;

import java.io.IOException;
import java.util.List;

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

    /**
     * Builds the stored row from a pushed or pulled interaction notice: the notice body is an
     * InteractiveNotification; title and content texts are joined, a comment's images are kept
     * comma-separated. A new row is unread (active false) and belongs to the signed-in user.
     */
    public NotificationItem(MiliaoNotification notification) {
        this.id = notification.getId();
        this.ownerId = UserAccountManager.getInstance().getUserId();
        this.active = false;
        try {
            InteractiveNotification interactive = InteractiveNotification.parseFrom(notification.getContent().toByteArray());
            this.type = interactive.getType();
            this.titleText = joinTexts(interactive.getTitleList());
            this.cover = interactive.getCover();
            this.initiatorId = interactive.getInitiatorId();
            this.initiatorNick = interactive.getInitiatorNick();
            this.initiatorAvatar = interactive.getInitiatorAvatar();
            this.contentText = joinTexts(interactive.getContentList());
            this.timestamp = interactive.getTimestamp();
            this.orgUrl = interactive.getOrgurl();
            this.action = interactive.getAction();
            if (interactive.getExtInfo() != null && interactive.getExtInfo().size() > 0) {
                this.originalId = InteractiveNotificationExt.parseFrom(interactive.getExtInfo().toByteArray()).getOrgNtfId();
            }
            InteractiveNotification.Comment commented = interactive.getBeCommentedComment();
            if (commented != null) {
                this.beCommentedText = joinTexts(commented.getContentList());
                this.beCommentedImages = TextUtils.join(",", commented.getReplyImgList());
            }
            InteractiveNotification.Comment replied = interactive.getReplyedComment();
            if (replied != null) {
                this.replyedText = joinTexts(replied.getContentList());
                this.replyedImages = TextUtils.join(",", replied.getReplyImgList());
            }
        } catch (IOException e) {
            MyLog.e("NotificationItem", "bad interactive notification " + notification.getId() + " " + e);
        }
        if (this.timestamp == null) {
            this.timestamp = notification.getTs();
        }
    }

    private static String joinTexts(List<NotifyText> texts) {
        StringBuilder builder = new StringBuilder();
        if (texts != null) {
            for (NotifyText text : texts) {
                if (text != null && text.getText() != null) {
                    builder.append(text.getText().utf8());
                }
            }
        }
        return builder.toString();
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
