/*
 * Search model for a contact hit holding the contact item, an avatar id, and a highlighted name
 * and sub-name. It reports type 1007 when so marked and 1001 otherwise.
 */
package com.xiaomi.channel.fts_local_search.models;

import com.mi.live.data.profile.FriendsContactItem;
import com.evteria.live.communication.R;
import com.xiaomi.channel.utils.HighlightUtils;

public class FTSMailModel extends BaseFTSModel {
    FriendsContactItem friendsContactItem;

    public FriendsContactItem getFriendsContactItem() {
        return friendsContactItem;
    }

    public void setFriendsContactItem(FriendsContactItem friendsContactItem) {
        this.friendsContactItem = friendsContactItem;
    }

    public long avator;
    public CharSequence name;
    public CharSequence subName;

    public long getAvator() {
        return avator;
    }

    public void setAvator(long avator) {
        this.avator = avator;
    }

    public CharSequence getName() {
        return name;
    }

    /**
     * As with the title in the group model, the name is only stored when the keyword is already
     * set; each whitespace-separated keyword word is highlighted.
     */
    public void setName(String name) {
        if (name != null && getKeyword() != null)
            this.name = HighlightUtils.highlightKeywordMatchPinyin(name, getKeyword().split("\\s+"), R.color.color_05CBCE, true);
    }

    public void setSubName(CharSequence subName) {
        this.subName = subName;
    }

    @Override
    public int getType() {
        // Only 1007 passes through; any other stored type, e.g. 1005, is reported as 1001.
        if (type == 1007)
            return type;
        return 1001;
    }
}
