/*
 * Fetches channel search results page by page through proto requests and wraps each result in a
 * MiTalkChannelModel. searchNew resets the paging offset and searchLoadMore reuses it. Both route
 * through search, which sends colleague-scope queries to a user search with a fixed page size of
 * 20 and all other scopes to a global search that includes the current user's uid. The offset and
 * the has-more flag are instance state updated by each response, so one instance tracks one
 * query's paging.
 */
package com.xiaomi.channel.community.search.repository;

import android.text.TextUtils;

import com.base.log.MyLog;
import com.base.utils.ContentScope;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.profile.UserProfile;
import com.evteria.live.statistics.ProtoRequestSender;
import com.evteria.live.proto.User.PersonalInfo;
import com.evteria.live.proto.User.SearchUserInfoReq;
import com.evteria.live.proto.User.SearchUserInfoRsp;
import com.xiaomi.channel.mitalkchannel.model.BaseItem;
import com.xiaomi.channel.mitalkchannel.model.ColleagueItem;
import com.xiaomi.channel.mitalkchannel.model.MiTalkChannelModel;
import com.xiaomi.channel.mitalkchannel.model.MiTalkChannelUiType;
import com.xiaomi.channel.proto.GlobalSearch.SearchAllReq;
import com.xiaomi.channel.proto.GlobalSearch.SearchAllRsp;
import com.xiaomi.channel.proto.Template.HPTemplate;

import java.util.ArrayList;
import java.util.List;

public class SearchChannelRepository {
    private static final String TAG = "SearchChannelRepository";
    private static final int SEARCH_COLLEAGUE_LIMIT = 20;
    /**
     * Offset for the next searchLoadMore; it changes only when a response says more data exists,
     * and searchNew resets it.
     */
    private int mOffset = 0;
    private int mLimit = 20;
    /**
     * Starts true and is overwritten only by a received response; a null or failed response leaves
     * the previous value.
     */
    private boolean mHasMore = true;

    public boolean hasMore() {
        return mHasMore;
    }

    /**
     * Only the offset is reset here; the has-more flag keeps its old value until the first
     * response arrives.
     */
    public List<MiTalkChannelModel> searchNew(String searchKey, String searchType) {
        mOffset = 0;
        return search(searchKey, searchType, 0, mLimit);
    }

    public List<MiTalkChannelModel> searchLoadMore(String searchKey, String searchType) {
        return search(searchKey, searchType, mOffset, mLimit);
    }

    private List<MiTalkChannelModel> search(String searchKey, String searchType, int offset, int limit) {
        // An empty or null key returns null, not an empty list, so callers must handle null.
        if (TextUtils.isEmpty(searchKey)) {
            MyLog.errorWithTag(TAG, " keyword is empty");
            return null;
        }
        // The scope comparison ignores case; colleague search ignores the caller's limit and
        // always asks for SEARCH_COLLEAGUE_LIMIT.
        if (ContentScope.COLLEAGUE.toString().equalsIgnoreCase(searchType)) {
            return searchColleague(searchKey, offset, SEARCH_COLLEAGUE_LIMIT);
        }
        return searchAllRsp(searchKey, searchType, offset, limit, UserInfoManager2.getInstance().getUid());
    }


    private List<MiTalkChannelModel> searchColleague(String searchKey, int offset, int limit) {
        List<MiTalkChannelModel> models = new ArrayList<>();
        SearchUserInfoRsp rsp = ProtoRequestSender.sendRequest(new SearchUserInfoReq.Builder()
                .setKeyword(searchKey)
                .setOffset(offset)
                .setLimit(limit)
                .setType(2)
                .build(), "miliao.user.search", SearchUserInfoRsp.ADAPTER);
        MyLog.verbose("searchUser rsp = " + rsp);
        // A missing response returns an empty list and leaves the offset and has-more flag as they
        // were.
        if (null == rsp) {
            return models;
        }
        mHasMore = rsp.getHasMore();
        MyLog.infoWithTag(TAG, "mHasMore is " + mHasMore);
        if (mHasMore) {
            // The colleague offset advances by a full page, e.g. offset 20 with more data becomes
            // 40; with no more data it stays put.
            mOffset = offset + SEARCH_COLLEAGUE_LIMIT;
        }
        // Each person becomes a separate model that wraps a single ColleagueItem.
        for (PersonalInfo personalInfo : rsp.getPersonalInfosList()) {
            List<BaseItem> items = new ArrayList<>();
            items.add(new ColleagueItem(new UserProfile(personalInfo)));
            MiTalkChannelModel miTalkChannelModel = new MiTalkChannelModel(items, 54);
            miTalkChannelModel.setSearchKey(searchKey);
            models.add(miTalkChannelModel);
        }
        return models;
    }


    /**
     * 请求服务器搜索
     */
    private List<MiTalkChannelModel> searchAllRsp(String searchKey,
                                                  String searchType,
                                                  int offset,
                                                  int limit,
                                                  long uuid) {
        MyLog.debugWithTag(TAG, " keyword = " + searchKey + " category = " + searchType
                + "offset = " + offset + " limit = " + limit);
        SearchAllReq req = new SearchAllReq
                .Builder()
                .setKeyword(searchKey)
                .setCategory(searchType)
                .setOffset(offset)
                .setLimit(limit)
                .setUuid(uuid)
                .build();
        MyLog.verbose(TAG + " searchAll request : \n" + req.toString());
        SearchAllRsp rsp = ProtoRequestSender.sendRequest(
                req, "miliao.search.getAll", SearchAllRsp.ADAPTER);
        // Stays null unless the return code is 0 and the template list has at least one entry, so
        // an empty successful result also returns null.
        List<MiTalkChannelModel> list = null;
        if (null != rsp) {
            MyLog.verbose(TAG + " search " + searchType + " rsp : \n" + rsp.toString());
            if (rsp.getRetCode() == 0) {
                mHasMore = rsp.getHasMore();
                if (mHasMore) {
                    // Unlike colleague search, the global-search offset moves by one per page,
                    // e.g. 0 becomes 1 after the first page, whatever the limit is.
                    mOffset++;
                }
                MyLog.debugWithTag(TAG, "size = " + rsp.getHpTemplateList().size());
                for (HPTemplate pb : rsp.getHpTemplateList()) {
                    if (null == list) {
                        list = new ArrayList<>();
                    }
                    if (pb != null) {
                        // Templates whose UI type fails validation are logged and dropped; null
                        // templates are skipped silently.
                        if (MiTalkChannelUiType.isUiTypeValid(pb.getTpUi())) {
                            // 创建 Model
                            MiTalkChannelModel model = new MiTalkChannelModel(pb);
                            if (pb.getTpUi() == 5) {
                                model.setIsSearchHeader();
                            }
                            model.setSearchKey(searchKey);
                            // For the combined scope (the lowercase ALL string, compared
                            // case-sensitively), topic models are left out of the results.
                            if (searchType.equals(ContentScope.ALL.toString().toLowerCase()) && model.isTopic()) {
                                // 综合搜索结果中去掉话题选项
                                continue;
                            } else {
                                list.add(model);
                            }
                        } else {
                            MyLog.errorWithTag(TAG, " 下发的UI类型无效");
                        }
                    }
                }
            }
        } else {
            MyLog.errorWithTag(TAG, "searchAll rsp == null");
        }

        return list;
    }
}
