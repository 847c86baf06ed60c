/*
 * Search model for a chat thread whose messages matched the keyword. The hit count steers the
 * result row: one hit opens the chat at the message, and several open a sub-list, unless isSubPage
 * is set.
 */
package com.xiaomi.channel.fts_local_search.models;

import com.evteria.live.communication.chat.model.ChatItem;

public class FTSMessageModel extends BaseFTSModel {

    ChatItem chatItem;
    public int highLightcount;

    public boolean isSubPage = false;
    public boolean isSubPage() {
        return isSubPage;
    }

    public void setSubPage(boolean subPage) {
        isSubPage = subPage;
    }

    public int getHighLightcount() {
        return highLightcount;
    }

    /**
     * A value of 1 means a single matched message. Above 1, the row shows a count sentence and
     * opens the sub-list on tap.
     */
    public void setHighLightcount(int highLightcount) {
        this.highLightcount = highLightcount;
    }

    public ChatItem getChatItem() {
        return chatItem;
    }

    public void setChatItem(ChatItem chatItem) {
        this.chatItem = chatItem;
    }

    public String url;

    public String title;

    public String subText;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubText() {
        return subText;
    }

    /**
     * A null argument is ignored, so an earlier snippet is kept.
     */
    public void setSubText(String subText) {
        if (subText != null) {
            this.subText = subText;
        }
    }

    /**
     * Builds a new model with the same field values, including the keyword and type. The ChatItem
     * is shared by reference, not duplicated.
     */
    public static FTSMessageModel copy(FTSMessageModel f) {
        FTSMessageModel f1 = new FTSMessageModel();
        f1.setSubPage(f.isSubPage);
        f1.setKeyword(f.getKeyword());
        f1.setChatItem(f.getChatItem());
        f1.setHighLightcount(f.getHighLightcount());
        f1.setSubText(f.getSubText());
        f1.setUrl(f.getUrl());
        f1.setTitle(f.getTitle());
        f1.setType(f.getType());
        return f1;
    }
}
