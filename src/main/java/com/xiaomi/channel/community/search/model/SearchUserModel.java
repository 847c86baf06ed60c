/*
 * User search result row: the constructor wraps a PersonalInfo proto in a new UserProfile and
 * keeps the search key, and the view type is fixed to TYPE_USER.
 */
package com.xiaomi.channel.community.search.model;

import com.mi.live.data.profile.UserProfile;
import com.xiaomi.channel.proto.MiliaoUser.PersonalInfo;

public class SearchUserModel extends BaseTypeModel {
    private UserProfile mUser;
    private String mSearchKey;// 各种不同的搜索关键字

    public SearchUserModel(PersonalInfo personalInfo, String searchId){
        mUser = new UserProfile(personalInfo);
        this.mSearchKey = searchId;
    }

    public UserProfile getUser() {
        return mUser;
    }

    public String getSearchKey() {
        return mSearchKey;
    }

    @Override
    protected void generateViewType() {
        mViewType = SearchResultShowType.TYPE_USER;
    }
}
