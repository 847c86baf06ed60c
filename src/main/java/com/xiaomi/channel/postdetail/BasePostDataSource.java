/*
 * Models a post-detail screen as a single flat list built from ordered sections, each a typed list
 * tagged with a fixed index from 1 to 9. A subclass picks which sections to register in init().
 * The constructor then sorts them by index, so every flat lookup walks the sections in index
 * order. The positional methods convert between a flat adapter position and a section item by
 * subtracting section sizes in turn. afterSetData() recomputes the title, hot-more, empty and
 * load-more sections from the comment lists, so it should run after those lists change.
 */
package com.xiaomi.channel.postdetail;

import android.support.annotation.NonNull;

import com.xiaomi.channel.postdetail.model.CartoonImageModel;
import com.xiaomi.channel.postdetail.model.CommentEmptyModel;
import com.xiaomi.channel.postdetail.model.CommentLoadMoreModel;
import com.xiaomi.channel.postdetail.model.CommentReplyItemModel;
import com.xiaomi.channel.postdetail.model.CommentSummaryModel;
import com.xiaomi.channel.postdetail.model.CommentTitleModel;
import com.xiaomi.channel.postdetail.model.HotCommentMore;
import com.xiaomi.channel.postdetail.model.PostItemBaseModel;
import com.xiaomi.channel.postdetail.model.UpInfoModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BasePostDataSource {
    /**
     * Holds only the sections a subclass registers. A section left out keeps its own list but is
     * invisible to get, size and every position lookup.
     */
    protected List<DataWithIndex> allData = new ArrayList<>();

    protected DataWithIndex<PostItemBaseModel> postList = new DataWithIndex<>(1);
    protected DataWithIndex<CommentTitleModel> commentTitle = new DataWithIndex<>(2);
    protected DataWithIndex<CommentSummaryModel> hotcommentList = new DataWithIndex<>(3);
    protected DataWithIndex<HotCommentMore> hotcommentMore = new DataWithIndex<>(4);
    protected DataWithIndex<HotCommentMore> allcommentLabel = new DataWithIndex<>(5);
    protected DataWithIndex<CommentSummaryModel> allcommentList = new DataWithIndex<>(6);
    protected DataWithIndex<PostItemBaseModel> bottomList = new DataWithIndex<>(7);
    protected DataWithIndex<PostItemBaseModel> commentEmptyList = new DataWithIndex<>(8);
    protected DataWithIndex<PostItemBaseModel> commentLoadMoreList = new DataWithIndex<>(9);

    boolean hasMoreHotComment = false;
    String bottomTitle;

    public BasePostDataSource() {
        // init runs from this constructor, after this class's field initializers, so the section
        // fields already exist. Any fields declared in a subclass are not yet set at this point.
        init();
        Collections.sort(allData);
    }

    protected abstract void init();

    public List<DataWithIndex> getAllData() {
        return allData;
    }

    public List<PostItemBaseModel> getPostList() {
        return postList.list;
    }

    public List<PostItemBaseModel> getBottomList() {
        return bottomList.list;
    }

    public DataWithIndex<PostItemBaseModel> getHasMoreList() {
        return commentLoadMoreList;
    }

    public List<CommentSummaryModel> getHotCommentList() {
        return hotcommentList.list;
    }

    public List<HotCommentMore> getHotCommentMoreList() {
        return hotcommentMore.list;
    }

    public List<CommentSummaryModel> getAllCommentList() {
        return allcommentList.list;
    }

    public List<CommentTitleModel> getCommentTitleList() {
        return commentTitle.list;
    }

    public void addCommentTitle(CommentTitleModel commentTitleModel) {
        commentTitle.list.add(commentTitleModel);
    }

    public void setHasMoreHotComment(boolean hasMoreHotComment) {
        this.hasMoreHotComment = hasMoreHotComment;
    }

    public void setBottomTitle(String bottomTitle) {
        this.bottomTitle = bottomTitle;
    }

    public void clearCommentEmptyList() {
        commentEmptyList.list.clear();
    }

    public void addCommentLoadMoreList(CommentLoadMoreModel commentLoadMoreModel) {
        commentLoadMoreList.list.add(commentLoadMoreModel);
    }

    public void clearCommentLoadMoreUi() {
        commentLoadMoreList.list.clear();
    }

    /**
     * Only the first footer entry is changed, and it is cast as a CommentLoadMoreModel. With no
     * footer present, the call does nothing.
     */
    public void changCommentLoadMoreUiFootType(int type) {
        if (commentLoadMoreList.list.size() > 0) {
            CommentLoadMoreModel model = (CommentLoadMoreModel) commentLoadMoreList.list.get(0);
            if (model != null) {
                model.setFootType(type);
            }
        }
    }

    /**
     * Adds a footer of type 3 only when none exists, so repeated calls never stack footers.
     */
    public void showCommentLoadMoreUi() {
        if (commentLoadMoreList.list.size() == 0) {
            CommentLoadMoreModel commentLoadMoreModel = new CommentLoadMoreModel();
            commentLoadMoreModel.setFootType(3);
            addCommentLoadMoreList(commentLoadMoreModel);
        }
    }

    /**
     * Empty means the all-comment and hot-comment counts together are zero. In that case the
     * placeholder is added unless the status is 7, and the title, hot-more and footer are cleared.
     * Otherwise, for example with status 3 and 2 hot comments, one HotCommentMore row is added and
     * no title, since status 3 skips the title. The placeholder is then cleared and the footer
     * ensured.
     */
    public void afterSetData(int commentStatus) {
        int commentListSize = allcommentList.size() + hotcommentList.size();

        if (commentListSize <= 0) {
            if (commentStatus != 7 && commentEmptyList.list.size() == 0) {
                CommentEmptyModel commentEmptyModel = new CommentEmptyModel();
                commentEmptyList.list.add(commentEmptyModel);
            }

            commentTitle.list.clear();
            hotcommentMore.list.clear();
            clearCommentLoadMoreUi();
        } else {
            if (commentStatus == 3 &&
                    hotcommentList.size() > 0 && hotcommentMore.list.size() == 0) {
                HotCommentMore hotCommentMore = new HotCommentMore();
                hotcommentMore.list.add(hotCommentMore);
            }

            if (commentStatus != 7 &&
                    commentStatus != 3 &&
                    commentStatus != 5 && commentTitle.list.size() == 0) {
                CommentTitleModel commentTitleModel = new CommentTitleModel();
                commentTitle.list.add(commentTitleModel);
            }

            commentEmptyList.list.clear();
            if (commentLoadMoreList.list.size() == 0) {
                showCommentLoadMoreUi();
            }
        }
    }

    public List<PostItemBaseModel> getEmptyList() {
        return commentEmptyList.list;
    }

    /**
     * Walks the sections, subtracting each size until pos fits. Example with sizes 2, 1 and 3: pos
     * 4 becomes 2, then 1, which returns the second item of the third section. A negative or
     * too-large pos gives null.
     */
    public PostItemBaseModel get(int pos) {
        for (int i = 0; i < allData.size() && pos >= 0; i++) {
            DataWithIndex tmp = allData.get(i);
            if (pos < tmp.size()) {
                return tmp.get(pos);
            }
            pos -= tmp.size();
        }
        return null;
    }

    /**
     * Returns an index within the post section only, not a flat position. Chapters are compared
     * with ==, and -1 means no match.
     */
    public int getChapterPosition(CartoonImageModel model) {
        if (postList == null || postList.size() <= 0) {
            return -1;
        } else {
            for (int i = 0; i < postList.size(); i++) {
                PostItemBaseModel model2 = postList.get(i);
                if (model2 instanceof CartoonImageModel) {
                    if (((CartoonImageModel) model2).getChapter() == model.getChapter()) {
                        return i;
                    }
                }
            }
            return -1;
        }
    }

    /**
     * Builds a new list on each call, in section order. Adding to or removing from the result
     * leaves the sections unchanged.
     */
    public List<PostItemBaseModel> getAllList() {
        List<PostItemBaseModel> list = new ArrayList<>();
        for (DataWithIndex tmp : allData) {
            list.addAll(tmp.list);
        }
        return list;
    }

    public int size() {
        int n = 0;
        for (int i = 0; i < allData.size(); i++) {
            n += allData.get(i).size();
        }
        return n;
    }

    /**
     * Matches by reference (==), not equals(), and returns the flat position or -1.
     */
    public int getPositionByModel(PostItemBaseModel model) {
        int n = 0;
        for (int i = 0; i < allData.size(); i++) {
            DataWithIndex tmp = allData.get(i);
            for (int j = 0; j < tmp.size(); j++) {
                if (tmp.get(j) == model) {
                    return n + j;
                }
            }

            n += tmp.size();
        }
        return -1;
    }

    // Position of the first comment item, or of the empty-comment placeholder
    public int getCommentSummaryModelPositionByModelType() {
        int n = 0;
        for (int i = 0; i < allData.size(); i++) {
            DataWithIndex tmp = allData.get(i);
            for (int j = 0; j < tmp.size(); j++) {
                Object object = tmp.get(j);

                if (object instanceof CommentSummaryModel || object instanceof CommentEmptyModel) {
                    return n + j;
                }
            }

            n += tmp.size();
        }
        return -1;
    }

    /**
     * Scans in section order and returns the flat position of the first reply item, or -1 if none
     * exists.
     */
    public int getReplyModelPositionByModelType() {
        int n = 0;
        for (int i = 0; i < allData.size(); i++) {
            DataWithIndex tmp = allData.get(i);
            for (int j = 0; j < tmp.size(); j++) {
                Object object = tmp.get(j);
                if (object instanceof CommentReplyItemModel) {
                    return n + j;
                }
            }

            n += tmp.size();
        }
        return -1;
    }

    /**
     * Same flat scan as above, but finds the first UpInfoModel.
     */
    public int getUpInfoModelPositionByModelType() {
        int n = 0;
        for (int i = 0; i < allData.size(); i++) {
            DataWithIndex tmp = allData.get(i);
            for (int j = 0; j < tmp.size(); j++) {
                Object object = tmp.get(j);
                if (object instanceof UpInfoModel) {
                    return n + j;
                }
            }
            n += tmp.size();
        }
        return -1;
    }

    /**
     * Sections order themselves by ascending index. An object that is not a DataWithIndex compares
     * as equal.
     */
    public static final class DataWithIndex<T extends PostItemBaseModel> implements Comparable {
        int index = 0;
        List<T> list = new ArrayList<>();

        public DataWithIndex(int index) {
            this.index = index;
        }

        @Override
        public int compareTo(@NonNull Object o) {
            if (o instanceof DataWithIndex) {
                return this.index - ((DataWithIndex) o).index;
            } else {
                return 0;
            }
        }

        public int size() {
            return list.size();
        }

        public T get(int k) {
            return list.get(k);
        }
    }
}
