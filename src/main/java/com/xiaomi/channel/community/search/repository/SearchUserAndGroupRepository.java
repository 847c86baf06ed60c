/*
 * Builds flat lists of search rows for the user and group search screen: section titles, group,
 * user and colleague rows, and "more" rows that link to a full list. searchNew resets paging and
 * searchLoadMore continues it, using the mOffset, mLimit and mHasMore fields that each response
 * updates. TYPE_GROUP and TYPE_USER pages come from one group-search request, which returns both
 * groups and persons. TYPE_COLLEAGUE pages come from a user search request. TYPE_ALL builds a
 * single summary page that shows a few entries of each kind and adds a more row when there are
 * extra results. It also adds a colleague section for VIP users, and the order of the user and
 * group sections follows mIsUserFirst.
 */
package com.xiaomi.channel.community.search.repository;

import android.text.TextUtils;

import com.base.log.MyLog;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.profile.UserProfile;
import com.evteria.live.statistics.ProtoRequestSender;
import com.evteria.live.proto.User.PersonalInfo;
import com.evteria.live.proto.User.SearchUserInfoReq;
import com.evteria.live.proto.User.SearchUserInfoRsp;
import com.xiaomi.channel.community.search.model.BaseTypeModel;
import com.xiaomi.channel.community.search.model.SearchColleagueModel;
import com.xiaomi.channel.community.search.model.SearchGroupModel;
import com.xiaomi.channel.community.search.model.SearchMoreModel;
import com.xiaomi.channel.community.search.model.SearchTitleModel;
import com.xiaomi.channel.community.search.model.SearchUserModel;
import com.xiaomi.channel.proto.MiliaoGroup.GroupBaseInfo;
import com.xiaomi.channel.proto.MiliaoGroup.SearchGroupReq;
import com.xiaomi.channel.proto.MiliaoGroup.SearchGroupResp;

import java.util.ArrayList;
import java.util.List;

public class SearchUserAndGroupRepository {
    private static final String TAG = "SearchUserAndGroupRepository";
    /**
     * Summary sections show at most this many rows; one extra result is enough to add a more row.
     */
    private static final int MAX_SHOW_NUM = 3;//最多显示成3个人或3个群
    public static final int TYPE_COLLEAGUE = 3;//同事，用来显示最多4个
    public static int TYPE_GROUP = 1;//群
    public static int TYPE_USER = 2;//用户
    public static int TYPE_ALL = 0;
    private static int SEARCH_COLLEAGUE_LIMIT = 20;
    private int mOffset = 0;
    /**
     * Page size for user and group paging; searchNew with TYPE_ALL sets it to 4, and it stays 4
     * for later calls on this instance.
     */
    private int mLimit = SEARCH_COLLEAGUE_LIMIT;
    private boolean mHasMore = true;
    /**
     * Chooses whether the user section or the group section comes first in the TYPE_ALL summary.
     */
    private boolean mIsUserFirst;

    public SearchUserAndGroupRepository(boolean isUserFirst) {
        mIsUserFirst = isUserFirst;
    }


    public boolean hasMore() {
        return mHasMore;
    }

    /**
     * The offset is reset before any request, because searchColleague checks the field, not its
     * argument, when deciding whether to add a title row.
     */
    public List<BaseTypeModel> searchNew(String searchKey, int type) {
        mOffset = 0;
        if (type == TYPE_COLLEAGUE) {
            return searchColleague(searchKey, 0, SEARCH_COLLEAGUE_LIMIT);
        }
        if (type == TYPE_ALL) {
            mLimit = 4;//综合搜索的部分
            if (UserInfoManager2.getInstance().isVipUser()) {
                List<BaseTypeModel> models = searchColleague(searchKey, 0, SEARCH_COLLEAGUE_LIMIT);
                // Because mOffset is 0 here, a non-empty colleague list starts with its title row.
                // More than 4 rows therefore means more than 3 colleagues. For example, 1 title
                // and 5 colleagues are cut to the title and 3 colleagues, followed by a more row.
                if (models.size() > 4) {
                    models = models.subList(0, 4);
                    models.add(new SearchMoreModel(TYPE_COLLEAGUE, searchKey));
                }
                // The user and group rows come after the colleague section. This call sets
                // mHasMore to false, so the has-more value written by the colleague search does
                // not last.
                models.addAll(searchUserAndGroup(searchKey, 0, mLimit, type));
                return models;
            }
        }
        // A non-VIP TYPE_ALL search, or a TYPE_USER or TYPE_GROUP search, goes straight to the
        // combined group and user request.
        return searchUserAndGroup(searchKey, 0, mLimit, type);
    }

    private List<BaseTypeModel> searchColleague(String searchKey, int offset, int limit) {
        List<BaseTypeModel> models = new ArrayList<>();
        SearchUserInfoRsp rsp = ProtoRequestSender.sendRequest(new SearchUserInfoReq.Builder()
                .setKeyword(searchKey)
                .setOffset(offset)
                .setLimit(limit)
                .setType(2)
                .build(), "miliao.user.search", SearchUserInfoRsp.ADAPTER);
        MyLog.verbose("searchUser rsp = " + rsp);
        if (null == rsp) {
            return models;
        }
        // A title is added only for a non-empty first page; later pages run with mOffset already
        // advanced past 0.
        if (!rsp.getPersonalInfosList().isEmpty() && mOffset == 0) {
            models.add(new SearchTitleModel(TYPE_COLLEAGUE));
        }
        mHasMore = rsp.getHasMore();
        MyLog.infoWithTag(TAG, "mHasMore is " + mHasMore);
        if (mHasMore) {
            // The offset advances by the full page, e.g. 0 to 20, and stays unchanged once the
            // server reports no more data.
            mOffset = offset + SEARCH_COLLEAGUE_LIMIT;
        }
        for (PersonalInfo personalInfo : rsp.getPersonalInfosList()) {
            models.add(new SearchColleagueModel(new UserProfile(personalInfo), searchKey));
        }
        return models;
    }

    /**
     * The offset is not reset, so this continues from wherever the last response left mOffset.
     */
    public List<BaseTypeModel> searchLoadMore(String searchKey, int type) {
        if (type == TYPE_COLLEAGUE) {
            return searchColleague(searchKey, mOffset, SEARCH_COLLEAGUE_LIMIT);
        }
        return searchUserAndGroup(searchKey, mOffset, mLimit, type);
    }

    /**
     * 请求服务器搜索
     */
    private List<BaseTypeModel> searchUserAndGroup(String searchKey,
                                                   int offset,
                                                   int limit,
                                                   int type) {
        MyLog.debugWithTag(TAG, " keyword = " + searchKey
                + "offset = " + offset
                + " limit = " + limit);
        List<BaseTypeModel> typeModels = new ArrayList<>();
        // A null response, for example from an empty key, or a non-zero return code yields an
        // empty list and leaves the paging fields unchanged.
        SearchGroupResp response = getSearchUserAndGroupRsp(searchKey, offset, limit, type);
        List<SearchUserModel> searchUserModels = new ArrayList<>();
        List<SearchGroupModel> searchGroupModels = new ArrayList<>();
        if (null != response && response.getRetCode() == 0) {
            if (response.getGroupInfosList() != null && !response.getGroupInfosList().isEmpty()) {
                for (GroupBaseInfo groupBaseInfo : response.getGroupInfosList()) {
                    searchGroupModels.add(new SearchGroupModel(groupBaseInfo, searchKey));
                }
            }
            if (response.getPersonalInfosList() != null && !response.getPersonalInfosList().isEmpty()) {
                for (com.xiaomi.channel.proto.MiliaoUser.PersonalInfo personalInfo : response.getPersonalInfosList()) {
                    searchUserModels.add(new SearchUserModel(personalInfo, searchKey));
                }
            }
            if (type == TYPE_GROUP) {
                // The group title appears only on the first page (offset 0) and only when that
                // page has groups.
                if (offset == 0 && searchGroupModels.size() > 0) {
                    typeModels.add(new SearchTitleModel(TYPE_GROUP));
                }
                typeModels.addAll(searchGroupModels);
                // A full page counts as having more. With limit 20, 20 groups advance the offset
                // by 20, while 12 groups end paging. A total that is an exact multiple of the
                // limit costs one extra request that comes back empty.
                mHasMore = searchGroupModels.size() == limit;
                MyLog.infoWithTag(TAG, "mHasMore is " + mHasMore);
                if (mHasMore) {
                    mOffset = offset + limit;
                }
            } else if (type == TYPE_USER) {
                if (offset == 0 && searchUserModels.size() > 0) {
                    typeModels.add(new SearchTitleModel(TYPE_USER));
                }
                typeModels.addAll(searchUserModels);
                mHasMore = searchUserModels.size() == limit;
                MyLog.infoWithTag(TAG, "mHasMore is " + mHasMore);
                if (mHasMore) {
                    mOffset = offset + limit;
                }
            } else if (type == TYPE_ALL) {
                // TYPE_ALL is a single summary page, so paging ends here whatever the server
                // returned.
                if (mIsUserFirst) {
                    addUserData(typeModels, searchUserModels, searchKey);
                    addGroupData(typeModels, searchGroupModels, searchKey);
                } else {
                    addGroupData(typeModels, searchGroupModels, searchKey);
                    addUserData(typeModels, searchUserModels, searchKey);
                }
                mHasMore = false;
            }
            MyLog.infoWithTag(TAG, "searchUser size = " + typeModels.size() + " limit is " + limit);
        }
        return typeModels;
    }

    private void addUserData(List<BaseTypeModel> typeModels, List<SearchUserModel> searchUserModels, String searchKey) {
        if (searchUserModels.isEmpty()) {
            return;
        }
        typeModels.add(new SearchTitleModel(TYPE_USER));
        // Copies at most MAX_SHOW_NUM users; e.g. 4 users give a title, 3 user rows and one more
        // row, while 2 users give a title and 2 rows with no more row.
        for (int i = 0; i < searchUserModels.size() && i < MAX_SHOW_NUM; i++) {
            typeModels.add(searchUserModels.get(i));
        }
        if (searchUserModels.size() > MAX_SHOW_NUM) {
            typeModels.add(new SearchMoreModel(TYPE_USER, searchKey));
        }
    }

    private void addGroupData(List<BaseTypeModel> typeModels, List<SearchGroupModel> searchGroupModels, String searchKey) {
        // Empty input adds nothing, not even a title, matching addUserData.
        if (searchGroupModels.isEmpty()) {
            return;
        }
        typeModels.add(new SearchTitleModel(TYPE_GROUP));
        for (int i = 0; i < searchGroupModels.size() && i < MAX_SHOW_NUM; i++) {
            typeModels.add(searchGroupModels.get(i));
        }
        if (searchGroupModels.size() > MAX_SHOW_NUM) {
            typeModels.add(new SearchMoreModel(TYPE_GROUP, searchKey));
        }
    }


    private SearchGroupResp getSearchUserAndGroupRsp(
            String searchKey,
            int offset,
            int limit,
            int type
    ) {
        // An empty or null key skips the network call and returns null, which searchUserAndGroup
        // turns into an empty list.
        if (TextUtils.isEmpty(searchKey)) {
            MyLog.warnWithTag(TAG, "keyword is empty");
            return null;
        }
        // The search type is sent to the server as is, and offset and limit become the start and
        // count of the request, so a single request may return both groups and persons.
        SearchGroupReq req = new SearchGroupReq.Builder()
                .setUserId(UserInfoManager2.getInstance().getUid())
                .setKeyword(searchKey)
                .setStart(offset)
                .setCount(limit)
                .setSearchType(type)
                .build();
        MyLog.debugWithTag(TAG, "getSearchUserAndGroupRsp request : \n" + req.toString());
        SearchGroupResp response = ProtoRequestSender.sendRequest(
                req, "miliao.groupmanage.searchGroup", SearchGroupResp.ADAPTER);
        MyLog.debugWithTag(TAG, "getSearchUserAndGroupRsp response : \n" + response);
        return response;
    }
}
