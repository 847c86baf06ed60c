/*
 * A process-wide cache for a post-center screen, holding post models in five lists: all, verified,
 * released, releasing and drafts. Releasing and draft items come from the local database through
 * loadReleasingDataFromDB. getContributeFeedReq pages server feeds into the all, released or
 * verified list by channel 0, 1 or 30, and it remembers the next page start per channel. On
 * channel 0 the releasing items stay at the front of the all list. Removal methods take an item
 * out of its typed list and out of the all list together. Two maps remember an item's index by
 * feed id, so lookups can skip a full scan.
 */
package com.xiaomi.channel.releasepost.manager;

import android.support.annotation.WorkerThread;

import com.base.log.MyLog;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.repository.ContributeFeedRepository;
import com.xiaomi.channel.proto.MiTalkFeedsList.ContributeFeed;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetContributeFeedRsp;
import com.xiaomi.channel.releasepost.daoadapter.ReleasePostDaoAdapter;
import com.xiaomi.channel.releasepost.model.BasePostReleaseData;
import com.xiaomi.channel.releasepost.model.PostCenterModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class PostCenterStore {
    private static final String TAG = "PostCenterStore";
    private static PostCenterStore mInstance;
    /**
     * The channel 0 list: releasing items first, then server feeds appended page by page.
     */
    private List<PostCenterModel> mAllDatas = new ArrayList<>();
    private List<PostCenterModel> mVerifiedDatas = new ArrayList<>();
    private List<PostCenterModel> mReleasedDatas = new ArrayList<>();
    private List<PostCenterModel> mReseasingDatas = new ArrayList<>();
    private List<PostCenterModel> mDraftDatas = new ArrayList<>();
    /**
     * Maps a feed id to its last known index in mAllDatas; an entry can go stale when the list
     * shifts, so reads go through isCachedPositionValid.
     */
    private HashMap<String, Integer> mAllDatasProgressMap = new HashMap<>();
    /**
     * The same index cache, kept for mReseasingDatas.
     */
    private HashMap<String, Integer> mReseasingDatasProgressMap = new HashMap<>();

    /**
     * Next page start per channel, as returned by the server; after an init it is 0.
     */
    private long mAllDataStart = 0;
    private long mVerifiedDatasStart = 0;
    private long mReleasedDatasStast = 0;

    public static PostCenterStore getInstance() {
        if (mInstance == null) {
            synchronized (PostCenterStore.class) {
                if (mInstance == null) {
                    mInstance = new PostCenterStore();
                }
            }
        }
        return mInstance;
    }

    /**
     * Drops only the singleton reference; the next getInstance call builds a store with empty
     * lists.
     */
    public void release() {
        mInstance = null;
    }

    /**
     * Reads the user's saved posts from the database, newest client id first, and sorts each into
     * drafts or releasing; feeds type 1 is skipped. Items are appended to the existing lists
     * without clearing them first.
     */
    @WorkerThread
    public void loadReleasingDataFromDB(long uuid) {
        List<BasePostReleaseData> list = ReleasePostDaoAdapter.getInstance().getPostReleaseDatas(uuid);
        if (list == null || list.isEmpty()) {
            return;
        }
        Collections.sort(list, new Comparator<BasePostReleaseData>() {
            @Override
            public int compare(BasePostReleaseData o1, BasePostReleaseData o2) {
                // Descending order: a client id of 200 sorts before 150.
                return Long.valueOf(o2.getClientId()).compareTo(o1.getClientId());
            }
        });
        for (int i = 0; i < list.size(); i++) {
            BasePostReleaseData basePostReleaseData = list.get(i);
            if (basePostReleaseData.getFeedsType() == 1) {
                continue;
            }
            PostCenterModel postCenterModel = new PostCenterModel(basePostReleaseData);
            // status 13 marks a draft
            if (postCenterModel.getFeedStatusType() == 13) {
                mDraftDatas.add(postCenterModel);
            } else {
                mReseasingDatas.add(postCenterModel);
                mAllDatas.add(postCenterModel);
            }
        }
    }

    /**
     * Returns the live list for the channel, after fetching one server page when the list needs
     * it.
     */
    @WorkerThread
    public List<PostCenterModel> getContributeFeedReq(int channel, boolean isLoadMore, boolean isInit) {
        // An init empties the channel's list, puts the releasing items back at the front of the
        // all list, and restarts paging from 0.
        if (isInit) {
            List<PostCenterModel> datas = getList(channel);
            datas.clear();
            if (channel == 0) {
                datas.addAll(mReseasingDatas);
            }
            savePageStart(channel, 0);
        } else {
            // Without load-more, a list that already holds server items is returned as it is; the
            // network is used only while the list is still empty.
            if (!(isLoadMore || judgeListIsEmpty(channel))) {
                return getList(channel);
            }
        }
        long pageStart = getPageStart(channel);
        // On load-more, a start of 0 stops the request, so paging continues only while the server
        // has returned a nonzero next start.
        if (isLoadMore && pageStart == 0) {
            return getList(channel);
        }
        GetContributeFeedRsp rsp = ContributeFeedRepository.getContributeFeed(UserInfoManager2.getInstance().getUid(), channel, pageStart);
        // Only a response with ret 0 changes the cache; otherwise the list comes back unchanged.
        if (rsp != null && rsp.getRet() == 0) {
            MyLog.infoWithTag(TAG, "getContributeFeedReq");
            processRsp(channel, rsp);
        }
        return getList(channel);
    }

    /**
     * A new releasing item goes to the front of both the all list and the releasing list, matching
     * the order built at init.
     */
    public void insertReleasingDataToCache(BasePostReleaseData basePostReleaseData) {
        PostCenterModel postCenterModel = new PostCenterModel(basePostReleaseData);
        mAllDatas.add(0, postCenterModel);
        mReseasingDatas.add(0, postCenterModel);
    }

    /**
     * Scans from the end, removes one matching draft and stops; an absent id changes nothing.
     */
    public void removeDraftDataFromCache(String feedId) {
        if (mDraftDatas.size() > 0) {
            for (int i = mDraftDatas.size() - 1; i >= 0; i--) {
                PostCenterModel postCenterModel = mDraftDatas.get(i);
                if (postCenterModel != null && postCenterModel.getFeedId().equals(feedId)) {
                    mDraftDatas.remove(postCenterModel);
                    break;
                }
            }
        }
    }

    /**
     * Removes the item from the releasing list and the all list, and drops its cached indexes so
     * that stale positions are not reused.
     */
    public void removeFailDataFromChche(String feedId) {
        if (mReseasingDatas.size() > 0) {
            for (int i = mReseasingDatas.size() - 1; i >= 0; i--) {
                PostCenterModel postCenterModel = mReseasingDatas.get(i);
                if (postCenterModel != null && postCenterModel.getFeedId().equals(feedId)) {
                    mReseasingDatas.remove(postCenterModel);
                    break;
                }
            }
        }
        mReseasingDatasProgressMap.remove(feedId);

        if (mAllDatas.size() > 0) {
            for (int i = mAllDatas.size() - 1; i >= 0; i--) {
                PostCenterModel postCenterModel = mAllDatas.get(i);
                if (postCenterModel != null && postCenterModel.getFeedId().equals(feedId)) {
                    mAllDatas.remove(postCenterModel);
                    break;
                }
            }
        }
        mAllDatasProgressMap.remove(feedId);
    }

    /**
     * Scans mAllDatas from the front and returns the first match, or null.
     */
    public PostCenterModel getDataFromVerifiedDatasCache(String feedId) {
        if (mAllDatas != null && !mAllDatas.isEmpty()) {
            for (int i = 0; i < mAllDatas.size(); i++) {
                PostCenterModel postCenterModel = mAllDatas.get(i);
                if (postCenterModel != null && postCenterModel.getFeedId().equals(feedId)) {
                    return postCenterModel;
                }
            }
        }
        return null;
    }

    /**
     * Removes one match from the verified list and one from the all list; the index maps are not
     * touched.
     */
    public void removeDataFromVerifiedDatasCache(String feedId) {
        if (mVerifiedDatas != null && !mVerifiedDatas.isEmpty()) {
            for (int i = mVerifiedDatas.size() - 1; i >= 0; i--) {
                PostCenterModel postCenterModel = mVerifiedDatas.get(i);
                if (postCenterModel.getFeedId().equals(feedId)) {
                    mVerifiedDatas.remove(postCenterModel);
                    break;
                }
            }
        }
        if (mAllDatas != null && !mAllDatas.isEmpty()) {
            for (int i = mAllDatas.size() - 1; i >= 0; i--) {
                PostCenterModel postCenterModel = mAllDatas.get(i);
                if (postCenterModel.getFeedId().equals(feedId)) {
                    mAllDatas.remove(postCenterModel);
                    break;
                }
            }
        }
    }

    /**
     * feedType picks the typed list: 10 or 11 is releasing, 13 is drafts, 1 is released, and 2, 4,
     * 8 or 16 is verified. Any other type only touches the all list, which is searched in every
     * case.
     */
    public void removeDataFromCache(int feedType, String feedId) {
        MyLog.infoWithTag(TAG, "processMoreBtnOnclick:removeDataFromCache-feedId:" + feedId);
        List<PostCenterModel> datas = null;
        if (feedType == 10 || feedType == 11) {
            datas = mReseasingDatas;
        } else if (feedType == 13) {
            datas = mDraftDatas;
        } else if (feedType == 1) {
            datas = mReleasedDatas;
        } else if (feedType == 2 || feedType == 4
                || feedType == 8 || feedType == 16) {
            datas = mVerifiedDatas;
        }

        if (datas != null && datas.size() > 0) {
            for (int i = datas.size() - 1; i >= 0; i--) {
                PostCenterModel postCenterModel = datas.get(i);
                if (postCenterModel != null && postCenterModel.getFeedId().equals(feedId)) {
                    datas.remove(postCenterModel);
                    break;
                }
            }
        }

        if (mAllDatas.size() > 0) {
            for (int i = mAllDatas.size() - 1; i >= 0; i--) {
                PostCenterModel postCenterModel = mAllDatas.get(i);
                if (postCenterModel != null) {
                    MyLog.infoWithTag(TAG, "postCenterModel.getFeedId():" + postCenterModel.getFeedId() + ",feedId:" + feedId);
                    if (postCenterModel.getFeedId().equals(feedId)) {
                        mAllDatas.remove(postCenterModel);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Releasing items are matched by comparing their feed id with the client id written as a
     * decimal string; for example, client id 1024 matches feed id "1024".
     */
    public void removeReleaseingDataFromCache(BasePostReleaseData basePostReleaseData) {
        if (mReseasingDatas.size() > 0) {
            for (int i = mReseasingDatas.size() - 1; i >= 0; i--) {
                PostCenterModel postCenterModel = mReseasingDatas.get(i);
                if (postCenterModel != null && postCenterModel.getFeedId().equals(String.valueOf(basePostReleaseData.getClientId()))) {
                    mReseasingDatas.remove(postCenterModel);
                    break;
                }
            }
        }
        mReseasingDatasProgressMap.remove(String.valueOf(basePostReleaseData.getClientId()));

        if (mAllDatas.size() > 0) {
            for (int i = mAllDatas.size() - 1; i >= 0; i--) {
                PostCenterModel postCenterModel = mAllDatas.get(i);
                if (postCenterModel != null && postCenterModel.getFeedId().equals(String.valueOf(basePostReleaseData.getClientId()))) {
                    mAllDatas.remove(postCenterModel);
                    break;
                }
            }
        }
        mAllDatasProgressMap.remove(String.valueOf(basePostReleaseData.getClientId()));
    }

    /**
     * The getters return the live lists, so a caller that changes one changes the cache.
     */
    public List<PostCenterModel> getAllDatas() {
        return mAllDatas;
    }

    public List<PostCenterModel> getVerifiedDatas() {
        return mVerifiedDatas;
    }

    public List<PostCenterModel> getReleasedDatas() {
        return mReleasedDatas;
    }

    public List<PostCenterModel> getReseasingDatas() {
        return mReseasingDatas;
    }

    public List<PostCenterModel> getDraftDatas() {
        return mDraftDatas;
    }

    private void processRsp(int channel, GetContributeFeedRsp rsp) {
        // The next start is saved before the empty check, so even an empty page updates paging.
        savePageStart(channel, rsp.getNextStart());
        List<PostCenterModel> datas = getList(channel);
        List<ContributeFeed> list = rsp.getFeedList();
        if (list == null || list.isEmpty()) {
            return;
        }
        MyLog.infoWithTag(TAG, "processRsp:" + list.size());
        for (int i = 0; i < list.size(); i++) {
            ContributeFeed contributeFeed = list.get(i);
            PostCenterModel postCenterModel = new PostCenterModel(contributeFeed);
            datas.add(postCenterModel);
        }
    }

    /**
     * Channels other than 0, 30 and 1 get a start of 0.
     */
    private long getPageStart(int channel) {
        long start = 0;
        if (channel == 0) {
            start = mAllDataStart;
        } else if (channel == 30) {
            start = mVerifiedDatasStart;
        } else if (channel == 1) {
            start = mReleasedDatasStast;
        }
        return start;
    }

    /**
     * Any channel other than 0 or 30 writes the released start.
     */
    private void savePageStart(int channel, long start) {
        if (channel == 0) {
            mAllDataStart = start;
        } else if (channel == 30) {
            mVerifiedDatasStart = start;
        } else {
            mReleasedDatasStast = start;
        }
    }

    /**
     * Any channel other than 0 or 1 maps to the verified list.
     */
    private List<PostCenterModel> getList(int channel) {
        List<PostCenterModel> mDatas = null;
        if (channel == 0) {
            mDatas = mAllDatas;
        } else if (channel == 1) {
            mDatas = mReleasedDatas;
        } else {
            mDatas = mVerifiedDatas;
        }
        return mDatas;
    }

    /**
     * Returns true while the channel holds no server items yet; unknown channels count as empty.
     */
    private boolean judgeListIsEmpty(int channel) {
        boolean ret = true;
        switch (channel) {
            case 0:
                // the "all" list always holds the releasing items first
                if (mAllDatas.size() > mReseasingDatas.size()) {
                    ret = false;
                }
                break;
            case 30:
                if (mVerifiedDatas.size() > 0) {
                    ret = false;
                }
                break;
            case 1:
                if (mReleasedDatas.size() > 0) {
                    ret = false;
                }
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Finds the index by scanning from the front, and caches it. Channel 0 searches the all list,
     * channel 1 the releasing list, and other channels search nothing. When no item matches, 0 is
     * returned and nothing is cached.
     */
    public int caculatePosition(int channel, String feedId) {
        int position = 0;
        if (channel == 0) {
            for (int i = 0; i < mAllDatas.size(); i++) {
                PostCenterModel postCenterModel = mAllDatas.get(i);
                if (postCenterModel != null && postCenterModel.getFeedId().equals(feedId)) {
                    position = i;
                    mAllDatasProgressMap.put(feedId, i);
                    break;
                }
            }
        } else if (channel == 1) {
            for (int i = 0; i < mReseasingDatas.size(); i++) {
                PostCenterModel postCenterModel = mReseasingDatas.get(i);
                if (postCenterModel != null && postCenterModel.getFeedId().equals(feedId)) {
                    position = i;
                    mReseasingDatasProgressMap.put(feedId, i);
                    break;
                }
            }
        }
        return position;
    }

    /**
     * Tries the index cache first and falls back to caculatePosition, which refreshes the cache.
     */
    public int getPositionByChannelType(int channelType, String feedId) {
        if (channelType == 0) {
            // Returns the cached index only while it still points at the same item.
            if (mAllDatas.size() > 0 && mAllDatasProgressMap.containsKey(feedId)
                    && isCachedPositionValid(mAllDatas, mAllDatasProgressMap.get(feedId), feedId)) {
                return mAllDatasProgressMap.get(feedId);
            }
        } else if (channelType == 1) {
            if (mReseasingDatas.size() > 0 && mReseasingDatasProgressMap.containsKey(feedId)
                    && isCachedPositionValid(mReseasingDatas, mReseasingDatasProgressMap.get(feedId), feedId)) {
                return mReseasingDatasProgressMap.get(feedId);
            }
        }
        return caculatePosition(channelType, feedId);
    }

    /**
     * Rejects an index that is now out of range or that points at another item. For example, after
     * insertReleasingDataToCache, a cached index of 2 holds what used to be at index 1.
     */
    private boolean isCachedPositionValid(List<PostCenterModel> datas, int position, String feedId) {
        if (position < 0 || position >= datas.size()) {
            return false;
        }
        PostCenterModel postCenterModel = datas.get(position);
        return postCenterModel != null && postCenterModel.getFeedId().equals(feedId);
    }
}
