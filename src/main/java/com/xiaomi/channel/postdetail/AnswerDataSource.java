/*
 * Keeps the display order for an answer's detail list: the post, a comment title, all comments, a
 * bottom section, an empty-comment placeholder and a load-more footer. The hot-comment sections
 * are never registered here, so they add nothing to this flat list. After data is set, it makes
 * sure exactly one title exists and shows either the placeholder or the footer, depending on
 * whether any comments are loaded.
 */
package com.xiaomi.channel.postdetail;

import com.xiaomi.channel.postdetail.model.CommentEmptyModel;
import com.xiaomi.channel.postdetail.model.CommentTitleModel;

public class AnswerDataSource extends BasePostDataSource {

    @Override
    protected void init() {
        // Add order does not matter, because the base constructor sorts the sections by their
        // index right after this runs.
        allData.add(postList);
        allData.add(commentTitle);
        allData.add(allcommentList);
        allData.add(bottomList);
        allData.add(commentEmptyList);
        allData.add(commentLoadMoreList);
    }

    public void clear() {
        postList.list.clear();
        commentTitle.list.clear();
        allcommentList.list.clear();
        bottomList.list.clear();
        commentEmptyList.list.clear();
        commentLoadMoreList.list.clear();
    }

    /**
     * The type argument is ignored. With zero comments, a placeholder that hides the title is
     * added once and the footer is removed. Otherwise the placeholder is dropped and the footer is
     * shown.
     */
    @Override
    public void afterSetData(int type) {
        if (commentTitle.list.size() == 0) {
            CommentTitleModel commentTitleModel = new CommentTitleModel();
            commentTitleModel.setStyleType(2);
            commentTitle.list.add(commentTitleModel);
        }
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
    }
}
