package com.xiaomi.channel.fts_local_search.models;

import android.util.Pair;

import com.evteria.live.communication.group.data.model.GroupInfoModel;
import com.evteria.live.communication.group.data.model.GroupMemberModel;

/**
 * Search result for a group one of whose members matched: the group and the matching member.
 */
public class FTSGroupMemberModel extends BaseFTSModel {

    private String title;
    private String iconUrl;
    private Pair<GroupInfoModel, GroupMemberModel> pair;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public Pair<GroupInfoModel, GroupMemberModel> getPair() {
        return pair;
    }

    public void setPair(Pair<GroupInfoModel, GroupMemberModel> pair) {
        this.pair = pair;
    }

    @Override
    public int getType() {
        return 1002;
    }
}
