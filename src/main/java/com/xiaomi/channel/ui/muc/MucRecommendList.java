/*
 * Collects recommended group entries page by page and keeps the start offset for the next request
 * and an end-of-list flag. clearAll resets all three for a fresh load.
 */
package com.xiaomi.channel.ui.muc;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 推荐群列表
 */
public class MucRecommendList {
    private List<RecommendMucAdapter.RecommendGroupBuddy> mList;

    private boolean mIsReachEnd = false;

    public int total = 0;//总数，

    private int mStartIndex = 0;

    public MucRecommendList() {
        mList = new ArrayList<RecommendMucAdapter.RecommendGroupBuddy>();
        mIsReachEnd = false;
    }

    public void addOnePageResult(Collection<? extends RecommendMucAdapter.RecommendGroupBuddy> onePageResult) {
        if (onePageResult != null) {
            mList.addAll(onePageResult);
            // The offset moves by a fixed 40 for each non-null page, whatever its size. A page of
            // 12 entries still moves it from 0 to 40.
            mStartIndex += 40;
        }

    }

    public void addMucRecommendList(MucRecommendList moreLoadList) {
        // Adds the other list's offset rather than replacing it, so 40 plus 40 gives 80, and takes
        // over its end flag.
        mList.addAll(moreLoadList.getList());
        mStartIndex += moreLoadList.getStartIndex();
        mIsReachEnd = moreLoadList.isReachEnd();
    }

    public void clearAll() {
        mList.clear();
        mStartIndex = 0;
        mIsReachEnd = false;
    }

    public List<RecommendMucAdapter.RecommendGroupBuddy> getList() {
        return mList;
    }

    public int getStartIndex() {
        return mStartIndex;
    }

    public boolean isReachEnd() {
        return mIsReachEnd;
    }

    public void reachEnd() {
        mIsReachEnd = true;
    }
}
