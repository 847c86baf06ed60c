/*
 * Holds the rows of a post detail as fifteen typed sections and presents them as one flat list.
 * The constructor appends each section to allData in a fixed order, and get, size and the two
 * position finders all walk allData in that order. A flat position is mapped by subtracting each
 * section's size until it falls inside one. The getters return the sections' own lists, so callers
 * fill sections in place. afterSetData then reconciles the comment title, empty placeholder and
 * jump-to-all-comments rows with whatever comments were added.
 */
package com.xiaomi.channel.postdetail;

import android.support.annotation.NonNull;

import com.base.app.GlobalData;
import com.evteria.live.main.R;
import com.xiaomi.channel.postdetail.model.CommentEmptyModel;
import com.xiaomi.channel.postdetail.model.CommentLoadMoreModel;
import com.xiaomi.channel.postdetail.model.CommentSummaryModel;
import com.xiaomi.channel.postdetail.model.CommentTitleModel;
import com.xiaomi.channel.postdetail.model.DivideLineModel;
import com.xiaomi.channel.postdetail.model.JumpAllCommentModel;
import com.xiaomi.channel.postdetail.model.PostBottomInfoModel;
import com.xiaomi.channel.postdetail.model.PostInfoModel;
import com.xiaomi.channel.postdetail.model.PostItemBaseModel;
import com.xiaomi.channel.postdetail.model.PostLabelModel;
import com.xiaomi.channel.postdetail.model.PostSectionItemModel;
import com.xiaomi.channel.postdetail.model.PostShareModel;
import com.xiaomi.channel.postdetail.model.PostTopTitleModel;
import com.xiaomi.channel.postdetail.model.UpInfoModel;
import com.xiaomi.channel.postdetail.model.UpdateInfoModel;

import java.util.ArrayList;
import java.util.List;

public class PostSectionDataSource {
    /**
     * These two sort names serve only as the rank values 1 and 2 of the first two sections.
     */
    public static final int FLASH_BACK_SORT = 1;
    public static final int POSITIVE_SEQUENCE_SORT = 2;

    /**
     * Display order comes from the order of this list, not from each section's rank.
     */
    List<DataWithIndex> allData = new ArrayList<>();//所有数据展示的集合；
    /**
     * Ranks 1 to 15 follow the same order in which the constructor adds the sections to allData.
     */
    DataWithIndex<PostItemBaseModel> postList = new DataWithIndex(FLASH_BACK_SORT);//帖子的内容
    DataWithIndex<UpdateInfoModel> updateInfo = new DataWithIndex(POSITIVE_SEQUENCE_SORT);//更新信息
    DataWithIndex<PostInfoModel> postInfo = new DataWithIndex(3);//更新信息（更新信息，title是什么。。。）
    DataWithIndex<PostLabelModel> postLabel = new DataWithIndex(4);
    DataWithIndex<PostBottomInfoModel> postBottomInfo = new DataWithIndex(5);//帖子的bottom
    DataWithIndex<PostShareModel> postShare = new DataWithIndex(6);//帖子的分享
    DataWithIndex<DivideLineModel> postDivide = new DataWithIndex(7);//分割线
    DataWithIndex<UpInfoModel> upInfo = new DataWithIndex(8);
    DataWithIndex<PostTopTitleModel> sectionTitle = new DataWithIndex(9);
    DataWithIndex<PostSectionItemModel> sectionItemDetail = new DataWithIndex(10);
    DataWithIndex<CommentTitleModel> commentTitle = new DataWithIndex(11);//评论的标题
    DataWithIndex<CommentSummaryModel> allcommentList = new DataWithIndex(12);
    DataWithIndex<PostItemBaseModel> commentEmptyList = new DataWithIndex<>(13);//评论为空时的ui展示
    DataWithIndex<JumpAllCommentModel> jumpAllCommentList = new DataWithIndex<>(14);//跳转到全部评论
    DataWithIndex<PostItemBaseModel> commentLoadMoreList = new DataWithIndex<>(15);//评论的加载更多ui

    /**
     * The order of these adds fixes the order of rows on screen, because get and size walk allData
     * from front to back.
     */
    public PostSectionDataSource() {
        allData.add(postList);
        allData.add(updateInfo);
        allData.add(postInfo);
        allData.add(postLabel);
        allData.add(postBottomInfo);
        allData.add(postShare);
        allData.add(postDivide);
        allData.add(upInfo);
        allData.add(sectionTitle);
        allData.add(sectionItemDetail);
        allData.add(commentTitle);
        allData.add(allcommentList);
        allData.add(commentEmptyList);
        allData.add(jumpAllCommentList);
        allData.add(commentLoadMoreList);
    }

    /**
     * After comments are loaded, this keeps exactly one of two rows: a title when comments exist,
     * or an empty placeholder when none do. Either way it also makes sure a single
     * jump-to-all-comments row exists.
     */
    public void afterSetData() {
        //插入热门评论标题
        //是否有评论
        if (allcommentList.size() > 0) {
            // The size check makes repeated calls add no second title; the empty placeholder and
            // the jump row use the same guard.
            if (commentTitle.list.size() == 0) {
                //评论列表插入标题
                CommentTitleModel commentTitleModel = new CommentTitleModel();
                commentTitleModel
                        .setTitle(GlobalData.getApplication().getResources().getString(R.string.hot_comment_title));
                this.commentTitle.list.add(commentTitleModel);
            }
            //空列表去掉
            commentEmptyList.list.clear();
        } else {
            if (this.commentEmptyList.list.size() == 0) {
                //没评论要显示空页面
                CommentEmptyModel commentEmptyModel = new CommentEmptyModel();
                commentEmptyModel
                        .setTitle(GlobalData.getApplication().getResources().getString(R.string.hot_comment_title));
                commentEmptyModel.setTips(GlobalData.getApplication().getResources().getString(R.string
                        .empty_hot_comment_tips));
                this.commentEmptyList.list.add(commentEmptyModel);
            }
            // The title and the placeholder are never kept together: one branch clears whichever
            // the other one adds.
            this.commentTitle.list.clear();
        }
        // The jump row is added whether or not there are comments.
        if (this.jumpAllCommentList.list.size() == 0) {
            JumpAllCommentModel jumpAllCommentModel = new JumpAllCommentModel();
            this.jumpAllCommentList.list.add(jumpAllCommentModel);
        }

    }

    /**
     * Has no size check, so each call appends another load-more row; clearCommentLoadMoreUi
     * removes all of them.
     */
    public void showCommentLoadMoreUi() {
        CommentLoadMoreModel model = new CommentLoadMoreModel();
        model.setFootType(3);
        this.addCommentLoadMoreList(model);
    }

    public List<DataWithIndex> getAllData() {
        return allData;
    }

    public List<PostItemBaseModel> getPostList() {
        return postList.list;
    }

    public List<UpInfoModel> getUpInfo() {
        return upInfo.list;
    }

    public List<UpdateInfoModel> getUpdateInfo() {
        return updateInfo.list;
    }

    public List<CommentSummaryModel> getCommentList() {
        return allcommentList.list;
    }

    public List<PostInfoModel> getPostInfo() {
        return postInfo.list;
    }

    public List<PostLabelModel> getPostLabel() {
        return postLabel.list;
    }

    public List<PostBottomInfoModel> getPostBottomInfo() {
        return postBottomInfo.list;
    }

    public List<PostShareModel> getPostShare() {
        return postShare.list;
    }

    public List<DivideLineModel> getDivide() {
        return postDivide.list;
    }

    public List<PostTopTitleModel> getSectionTitle() {
        return sectionTitle.list;
    }

    public List<PostSectionItemModel> getSectionItemDetail() {
        return sectionItemDetail.list;
    }

    public void addCommentLoadMoreList(CommentLoadMoreModel commentLoadMoreModel) {
        this.commentLoadMoreList.list.add(commentLoadMoreModel);
    }

    public void clearCommentLoadMoreUi() {
        this.commentLoadMoreList.list.clear();
    }

    /**
     * Maps a flat position to its section by subtracting section sizes. For example, with sizes
     * postList 3, updateInfo 0 and postInfo 1, index 3 fails 3<3 and becomes 0. It then fails 0<0
     * for the empty section and returns postInfo.get(0). An index at or past size() returns null.
     * A negative index reaches the first section's ArrayList.get, which throws.
     */
    public PostItemBaseModel get(int index) {
        for (int i = 0; i < this.allData.size(); i++) {
            DataWithIndex dataWithIndex = this.allData.get(i);
            if (index < dataWithIndex.size()) {
                return dataWithIndex.get(index);
            } else {
                index = index - dataWithIndex.size();
            }
        }
        return null;
    }

    /**
     * Returns the flat position of the first UpInfoModel, or -1 if there is none. The instanceof
     * test matches subclasses in any section. For example, with postList 3 and updateInfo 2 ahead
     * of an upInfo holding one model, the result is 5.
     */
    public int getUpInfoModelPositionByModelType() {
        int result = 0;
        for (int i = 0; i < this.allData.size(); i++) {
            DataWithIndex dataWithIndex = this.allData.get(i);
            for (int j = 0; j < dataWithIndex.size(); j++) {
                if (dataWithIndex.get(j) instanceof UpInfoModel) {
                    return result + j;
                }
            }
            result = result + dataWithIndex.size();
        }
        return -1;
    }

    /**
     * Same walk as the method above, but it looks for the first PostBottomInfoModel.
     */
    public int getPostBottomInfoModePositionByModelType() {
        int result = 0;
        for (int i = 0; i < this.allData.size(); i++) {
            DataWithIndex dataWithIndex = this.allData.get(i);
            for (int j = 0; j < dataWithIndex.size(); j++) {
                if (dataWithIndex.get(j) instanceof PostBottomInfoModel) {
                    return result + j;
                }
            }
            result = result + dataWithIndex.size();
        }
        return -1;
    }

    /**
     * Total row count across all sections; get accepts positions from 0 up to this value minus
     * one.
     */
    public int size() {
        int result = 0;
        for (int i = 0; i < this.allData.size(); i++) {
            DataWithIndex dataWithIndex = this.allData.get(i);
            result += dataWithIndex.size();
        }
        return result;
    }

    /**
     * One section: a typed list plus a rank. compareTo orders sections by ascending rank by
     * subtracting ranks, which cannot overflow at 1 to 15, and returns 0 for any other kind of
     * object.
     */
    private static final class DataWithIndex<T extends PostItemBaseModel> implements Comparable {
        int index = 0;//插入的index
        List<T> list = new ArrayList<T>();

        public DataWithIndex(int index) {
            this.index = index;
        }

        @Override
        public int compareTo(@NonNull Object another) {
            if (another instanceof DataWithIndex) {
                return this.index - ((DataWithIndex) another).index;
            }
            return 0;
        }

        public int size() {
            return this.list.size();
        }

        /**
         * Delegates to ArrayList.get, so an out-of-range index throws rather than returning null.
         */
        public T get(int index) {
            return list.get(index);
        }
    }
}
