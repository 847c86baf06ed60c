/*
 * Groups the replies under one parent comment. They are kept in a list that starts empty and can
 * be replaced as a whole through the setter.
 */
package com.xiaomi.channel.postdetail.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 回复信息
 */
public class CommentReplyItemModel extends PostItemBaseModel {
    private long parentId;
    private String parentCommendId;
    List<CommentSummaryModel> mReplyItemList = new ArrayList<>();

    public CommentReplyItemModel() {
        super(14);
    }

    public String getParentCommendId() {
        return parentCommendId;
    }

    public void setParentCommendId(String parentCommendId) {
        this.parentCommendId = parentCommendId;
    }

    public List<CommentSummaryModel> getReplyItemList() {
        return mReplyItemList;
    }

    public void setReplyItemList(List<CommentSummaryModel> replyItemList) {
        this.mReplyItemList = replyItemList;
    }

    /**
     * Inserts at index 0, so a newly added reply comes before the existing ones; if the list was
     * set to null, the reply is silently dropped.
     */
    public void addReplyItemList(CommentSummaryModel model) {
        if(mReplyItemList!=null)
            mReplyItemList.add(0, model);
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }
}
