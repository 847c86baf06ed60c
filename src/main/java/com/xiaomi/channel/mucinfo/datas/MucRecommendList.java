/*
 * Collects recommended group entries page by page, and keeps the offset for the next query and a
 * flag for when results run out. clearAll resets all three for a fresh query.
 */
package com.xiaomi.channel.mucinfo.datas;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MucRecommendList {
    //数据
    private List<RecommendMucAdapter.RecommendGroupBuddy> mList;
    //查询条目的开始位置
    private int mStartIndex;
    //是否到尽头
    private boolean mIsReachEnd;
    
    /**
     * Public, and no method here reads or resets it, so clearAll and merging leave it as it is.
     */
    public int total;
    
    public MucRecommendList() {
        mList = new ArrayList<RecommendMucAdapter.RecommendGroupBuddy>();
        mStartIndex = 0;
        mIsReachEnd = false;
    }
    
    public void addOnePageResult(Collection<? extends RecommendMucAdapter.RecommendGroupBuddy> collection) {
        if (collection != null) {
            mList.addAll(collection);
            // Moves forward by a fixed 40 for each non-null collection, whatever its size. A null
            // collection changes nothing.
            mStartIndex += 40;
        }
        
    }
    public void addMucRecommendList(MucRecommendList otherList) {
        this.mList.addAll(otherList.mList);
        // The offsets add together, and the end flag is copied from the other list, so merging an
        // ended list marks this one as ended.
        mStartIndex += otherList.getStartIndex();
        this.mIsReachEnd = otherList.isReachEnd();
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
