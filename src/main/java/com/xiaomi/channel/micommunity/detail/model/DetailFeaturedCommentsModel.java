/*
 * A detail row of view type 14 that carries the list of featured comments. The list stays null
 * until setmCommentsList is called.
 */
package com.xiaomi.channel.micommunity.detail.model;

import com.xiaomi.channel.microbroadcast.detail.model.BaseTypeModel;

import java.util.List;

public class DetailFeaturedCommentsModel extends BaseTypeModel  {

    //精彩评论数据列表
    private List<DetailPostCommentsModel> mCommentsList;

    @Override
    protected void generateViewType() {
        mViewType = 14;
    }

    public List<DetailPostCommentsModel> getmCommentsList() {
        return mCommentsList;
    }

    public void setmCommentsList(List<DetailPostCommentsModel> mCommentsList) {
        this.mCommentsList = mCommentsList;
    }

}
