/*
 * Group search result row built from a GroupBaseInfo proto. The constructor copies the icon, name,
 * member count and id into fields that the setters can change later. getDisplayGroupName combines
 * the name and the count through a string resource, and the view type is fixed to TYPE_GROUP.
 */
package com.xiaomi.channel.community.search.model;

import com.base.app.GlobalData;
import com.evteria.live.main.R;
import com.xiaomi.channel.proto.MiliaoGroup.GroupBaseInfo;

public class SearchGroupModel extends BaseTypeModel {
    private String mGroupIcon;
    private String mGroupName;
    private int mMemberCount;
    private long mGroupId;
    private String mSearchKey; // 实现高亮搜索关键字

    /**
     * info must be non-null; each of its getters is read once, here.
     */
    public SearchGroupModel(GroupBaseInfo info, String searchKey) {
        mGroupIcon = info.getGroupIcon();
        mGroupName = info.getGroupName();
        mMemberCount = info.getMemberCount();
        mGroupId = info.getGroupId();
        mSearchKey = searchKey;
    }

    public String getGroupIcon() {
        return mGroupIcon;
    }

    public void setGroupIcon(String groupIcon) {
        this.mGroupIcon = groupIcon;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public String getDisplayGroupName() {
        // Reads the current name and member count, so setter changes show up in the text; the
        // count is passed as a string, e.g. 12 becomes "12".
        return GlobalData.getApplication().getString(R.string.display_group_name, mGroupName, String.valueOf(mMemberCount));
    }

    public void setGroupName(String groupName) {
        this.mGroupName = groupName;
    }

    public int getMemberCount() {
        return mMemberCount;
    }

    public void setMemberCount(int memberCount) {
        this.mMemberCount = memberCount;
    }

    public long getGroupId() {
        return mGroupId;
    }

    public void setGroupId(long groupId) {
        this.mGroupId = groupId;
    }

    public String getSearchKey() {
        return mSearchKey;
    }

    @Override
    protected void generateViewType() {
        mViewType = SearchResultShowType.TYPE_GROUP;
    }
}
