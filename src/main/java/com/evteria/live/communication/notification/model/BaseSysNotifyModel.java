/*
 * Base model for system notifications. The protobuf constructor decodes a SystemNotification from
 * the wrapper's content bytes, then fills the type, the title and content text lists, the
 * timestamp, the original notification id and the current account's user id. Equality and hashing
 * use serverId alone, so two models with the same server id count as one in sets and maps.
 */
package com.evteria.live.communication.notification.model;

import com.base.core.ComponentBase;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.live.data.account.UserAccountManager;
import com.evteria.live.proto.Notification.MarkedItem;
import com.evteria.live.proto.Notification.MiliaoNotification;
import com.evteria.live.proto.Notification.NotifyText;
import com.evteria.live.proto.Notification.SystemNotification;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseSysNotifyModel extends ComponentBase {
    protected int type;
    protected List<BaseNotifyText> titles;
    protected List<BaseNotifyText> contents;
    protected long timestamp;
    protected String orgNtfId;

    /**
     * A new model counts as read until setRead says otherwise.
     */
    protected boolean read = true;
    protected int dealStatus;
    protected long localUserId;
    protected String serverId;

    public BaseSysNotifyModel(int type) {
        this.type = type;
    }

    /**
     * If the content bytes fail to parse, the error is printed and every field keeps its default.
     * serverId then stays null, and equals or hashCode on that model throw NullPointerException.
     */
    public BaseSysNotifyModel(MiliaoNotification ntf) {
        try {
            // The content is parsed before any field is set, so a parse failure leaves the whole
            // model empty and not half filled.
            SystemNotification systemNotification = SystemNotification.parseFrom(ntf.getContent().toByteArray());
            serverId = ntf.getId();
            type = systemNotification.getType();
            // Records the account that was signed in at decode time, not the notification's
            // target.
            localUserId = UserAccountManager.getInstance().getUserId();
            titles = new ArrayList<>();
            contents = new ArrayList<>();
            parseTexts(titles, systemNotification.getTitleList());
            parseTexts(contents, systemNotification.getContentList());
            timestamp = ntf.getTs();
            orgNtfId = systemNotification.getOrgNtfId();
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public int getType() {
        return type;
    }

    public void setTitles(List<BaseNotifyText> titles) {
        this.titles = titles;
    }

    public List<BaseNotifyText> getTitles() {
        return titles;
    }

    public void setContents(List<BaseNotifyText> contents) {
        this.contents = contents;
    }

    public List<BaseNotifyText> getContents() {
        return contents;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getLocalUserId() {
        return localUserId;
    }

    public String getOrgNtfId() {
        return orgNtfId;
    }

    public void setOrgNtfId(String orgNtfId) {
        this.orgNtfId = orgNtfId;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDealStatus(int dealStatus) {
        this.dealStatus = dealStatus;
    }

    public void setLocalUserId(long localUserId) {
        this.localUserId = localUserId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    /**
     * Appends one entry to dest for each source text, in order. Code 201 becomes a
     * NormalNotifyData with the UTF-8 text, and code 202 becomes a MarkedNotifyData from a parsed
     * MarkedItem. For example, source codes [201, 999] give [NormalNotifyData, null].
     */
    private void parseTexts(List<BaseNotifyText> dest, List<NotifyText> src) {
        for (NotifyText uiNotifyText : src) {
            BaseNotifyText baseNotifyText = null;
            if (uiNotifyText.getType() == 201) {
                baseNotifyText = new NormalNotifyData(uiNotifyText.getText().utf8());
            } else if (uiNotifyText.getType() == 202) {
                try {
                    baseNotifyText = new MarkedNotifyData(MarkedItem
                            .parseFrom(uiNotifyText.getText().toByteArray()));
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Nulls are added on purpose, so dest always keeps one slot per source text.
            dest.add(baseNotifyText);
        }
    }

    @Override
    public String toString() {
        return "BaseSysNotifyModel{" +
                "serverId=" + serverId +
                "type=" + type +
                ", mTitle=" + titles +
                ", mContent=" + contents +
                ", mTimestamp=" + timestamp +
                ", isRead=" + read +
                ", dealStatus=" + dealStatus +
                ", localUserId=" + localUserId +
                '}';
    }

    @Override
    public int hashCode() {
        // serverId must be non-null, or this throws.
        return getServerId().hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof BaseSysNotifyModel)) {
            return false;
        } else {
            return getServerId().equals(((BaseSysNotifyModel) o).getServerId());
        }
    }
}
