/*
 * Search model for a group-name hit, of type 1001, holding the group info, an icon URL and a title
 * with the keyword highlighted.
 */
package com.xiaomi.channel.fts_local_search.models;

import com.evteria.live.communication.R;
import com.evteria.live.communication.group.data.model.GroupInfoModel;
import com.xiaomi.channel.utils.HighlightUtils;

public class FTSGroupNameModel extends BaseFTSModel {

    GroupInfoModel GroupInfoModel;

    public GroupInfoModel getGroupInfoModel() {
        return GroupInfoModel;
    }

    public void setGroupInfoModel(GroupInfoModel groupInfoModel) {
        this.GroupInfoModel = groupInfoModel;
    }

    public String iconUrl;

    public CharSequence title;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public CharSequence getTitle() {
        return title;
    }

    /**
     * The title is only set when both the title and the keyword are non-null, so setKeyword must
     * be called first. Otherwise the previous title, null at first, is kept.
     */
    public void setTitle(String title) {
        if (title != null && getKeyword() != null)
            this.title = HighlightUtils.highlightKeywordMatchPinyin(title, getKeyword().split("\\s+"), R.color.color_05CBCE, true);
    }

    @Override
    public int getType() {
        return 1001;
    }
}
