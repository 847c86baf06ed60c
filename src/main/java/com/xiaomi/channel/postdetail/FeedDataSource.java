/*
 * Orders the sections of a feed post's detail list and shows either the hot or the all-comment
 * list, starting with hot, which is the list init registers. After data is set, afterSetData adds
 * the comment title once and, depending on whether the shown list is empty, keeps either the empty
 * placeholder or the load-more footer. setType swaps the comment list and sorts allData to restore
 * section order.
 */
package com.xiaomi.channel.postdetail;

import com.xiaomi.channel.postdetail.model.CommentEmptyModel;
import com.xiaomi.channel.postdetail.model.CommentTitleModel;

import java.util.Collections;

public class FeedDataSource extends BasePostDataSource {

    public int mCommentType = CommentType.TYPE_HOT_COMMENT;

    @Override
    protected void init() {
        allData.add(postList);
        allData.add(commentTitle);
        allData.add(hotcommentList);
        allData.add(bottomList);
        allData.add(commentEmptyList);
        allData.add(commentLoadMoreList);
    }

    /**
     * Removes both comment lists and re-adds only the chosen one; TYPE_WONDERFUL_COMMENT matches
     * no case, so no comment list stays. add appends at the end, so sorting restores the order the
     * elements define.
     */
    public void setType(int type) {
        if (mCommentType == type) {
            return;
        }
        mCommentType = type;
        allData.remove(hotcommentList);
        allData.remove(allcommentList);
        switch (mCommentType) {
            case CommentType.TYPE_NORMAL_COMMENT:
                allData.add(allcommentList);
                break;
            case CommentType.TYPE_HOT_COMMENT:
                allData.add(hotcommentList);
                break;
        }
        Collections.sort(allData);
    }

    @Override
    public void afterSetData(int cursor) {
        // The title row is added only while the title section is empty, so repeated calls keep a
        // single one.
        if (commentTitle.list.size() == 0) {
            CommentTitleModel titleModel = new CommentTitleModel();
            titleModel.setStyleType(1);
            commentTitle.list.add(titleModel);
        }

        // Only the normal type reads allcommentList; hot and wonderful both read hotcommentList.
        if (mCommentType == CommentType.TYPE_NORMAL_COMMENT) {
            if (allcommentList.list.size() == 0) {
                if (commentEmptyList.list.size() == 0) {
                    CommentEmptyModel commentEmptyModel = new CommentEmptyModel();
                    commentEmptyModel.setNeedHideTitle(true);
                    commentEmptyList.list.add(commentEmptyModel);
                }
                clearCommentLoadMoreUi();
            } else {
                if (commentEmptyList.list.size() != 0) {
                    commentEmptyList.list.clear();
                }
                showCommentLoadMoreUi();
            }
        } else {
            if (hotcommentList.list.size() == 0) {
                if (commentEmptyList.list.size() == 0) {
                    CommentEmptyModel commentEmptyModel = new CommentEmptyModel();
                    commentEmptyModel.setNeedHideTitle(true);
                    commentEmptyList.list.add(commentEmptyModel);
                }
                clearCommentLoadMoreUi();
            } else {
                if (commentEmptyList.list.size() != 0) {
                    commentEmptyList.list.clear();
                }
                showCommentLoadMoreUi();
            }
        }
    }
}
