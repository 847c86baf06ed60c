/*
 * Turns one FeedInfo into the ordered view models of a community post detail list, using the
 * front, middle and behind lists it inherits. process fills the front section with the header,
 * title, post content, an optional category and a favorite/like counts model, and puts a comments
 * header at the start of the behind section. setWonderData rebuilds the middle section with
 * featured comments, and addBehindModelData and addPreBehindModelData add pages of comments after
 * that header. The update methods change the flags and counts on models already held, so process
 * must run first or those updates do nothing.
 */
package com.xiaomi.channel.micommunity.detail;

import android.app.Activity;
import android.text.SpannableStringBuilder;

import com.base.log.MyLog;
import com.mi.live.data.assist.Attachment;
import com.xiaomi.channel.community.substation.module.BriefFeedContent;
import com.xiaomi.channel.community.substation.module.FeedInfo;
import com.xiaomi.channel.community.substation.module.MixFeedContent;
import com.xiaomi.channel.community.substation.module.ShareFeedContent;
import com.xiaomi.channel.micommunity.detail.model.DetailAddFavLikeNumModel;
import com.xiaomi.channel.micommunity.detail.model.DetailCategoryModel;
import com.xiaomi.channel.micommunity.detail.model.DetailCommentsHeaderModel;
import com.xiaomi.channel.micommunity.detail.model.DetailFeaturedCommentsModel;
import com.xiaomi.channel.micommunity.detail.model.DetailTitleModel;
import com.xiaomi.channel.micommunity.detail.model.WonderfulCommentHeaderModel;
import com.xiaomi.channel.microbroadcast.detail.assist.DetailAdapterProcessor;
import com.xiaomi.channel.microbroadcast.detail.model.BaseTypeModel;
import com.xiaomi.channel.microbroadcast.detail.model.DetailCommentModel;
import com.xiaomi.channel.microbroadcast.detail.model.DetailHeaderModel;
import com.xiaomi.channel.microbroadcast.detail.model.DetailPictureModel;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FeedType;

import java.util.ArrayList;
import java.util.List;

public class MiCommunityAdapterProcessor extends DetailAdapterProcessor {
    private static final String TAG = "MiCommunityAdapterProcessor";

    private DetailTitleModel mDetailTitleModel;
    /**
     * Kept so that later like and favorite updates change the same instance that sits in the front
     * list, letting a rebind show the new numbers.
     */
    private DetailAddFavLikeNumModel mDetailAddFavLikeNumModel;
    private DetailFeaturedCommentsModel mDetailHotRplyModel;
    /**
     * Created at most once and reused, so every reload of the behind section puts the same header
     * object back at index 0.
     */
    private DetailCommentsHeaderModel mDetailCommentsHeaderModel;

    public MiCommunityAdapterProcessor(Activity activity) {
        super(activity);
    }

    /**
     * Overrides the base step with no action, so the call in the video branch of process adds no
     * models.
     */
    @Override
    protected void processSubject(FeedInfo feedInfo) {
    }

    private DetailCategoryModel detailCategoryModel;

    @Override
    public void process(FeedInfo feedInfo) {
        String title = feedInfo.getFeedTitle();
        mDetailHeaderModel = new DetailHeaderModel(feedInfo);
        mDetailTitleModel = new DetailTitleModel(new SpannableStringBuilder(title));
        // Video feeds get the order title, content, header. Any other feed type gets header,
        // title, content, category.
        if (feedInfo.getFeedType() == FeedType.FT_BROADCAST_VIDEO.getValue()) {
            mFrontModelList.add(mDetailTitleModel);
            BriefFeedContent briefFeedContent = feedInfo.getFeedContent();

            if (briefFeedContent instanceof MixFeedContent) {
                MixFeedContent mixFeedContent = (MixFeedContent) briefFeedContent;
                processMixFeedContent(mixFeedContent);
            } else if (briefFeedContent instanceof ShareFeedContent) {
                ShareFeedContent shareFeedContent = (ShareFeedContent) briefFeedContent;
                processShareFeedContent(shareFeedContent);
            }
            processSubject(feedInfo);
            mFrontModelList.add(mDetailHeaderModel);
        } else {
            mFrontModelList.add(mDetailHeaderModel);
            mFrontModelList.add(mDetailTitleModel);
            BriefFeedContent briefFeedContent = feedInfo.getFeedContent();
            if (briefFeedContent instanceof MixFeedContent) {
                MixFeedContent mixFeedContent = (MixFeedContent) briefFeedContent;
                processMixFeedContent(mixFeedContent);
            } else if (briefFeedContent instanceof ShareFeedContent) {
                ShareFeedContent shareFeedContent = (ShareFeedContent) briefFeedContent;
                processShareFeedContent(shareFeedContent);
            }
            processCategory(feedInfo);
        }
        // Dereferences getStat() twice, so the feed must carry a non-null stat.
        mDetailAddFavLikeNumModel = new DetailAddFavLikeNumModel(feedInfo.getFavoriteCount(), feedInfo.getLikeCount(), feedInfo.getStat().isLike(), feedInfo.getStat().hasFavorited());
        mFrontModelList.add(mDetailAddFavLikeNumModel);

        // Only the first call adds the header, so a second process call does not put a second
        // header into the behind section.
        if (this.mDetailCommentsHeaderModel == null) {
            this.mDetailCommentsHeaderModel = new DetailCommentsHeaderModel();
            mBehindModelList.add(0, this.mDetailCommentsHeaderModel);
        }
    }

    @Override
    protected void processAttachmentList(List<Attachment> attachments) {
        // Each attachment gets its own index as its picture position: three attachments give
        // models numbered 0, 1 and 2.
        for (int i = 0; i < attachments.size(); i++) {
            DetailPictureModel detailPictureModel = new DetailPictureModel(attachments.get(i), i);
            mPictureModelList.add(detailPictureModel);
        }
        // The whole picture list goes into the front section at the point where the content step
        // runs.
        mFrontModelList.addAll(mPictureModelList);
    }

    protected void processCategory(FeedInfo feedInfo) {
        // Uses only the first category. A null or empty category list adds no model.
        if (feedInfo.getCategory() != null && !feedInfo.getCategory().isEmpty()) {
            FeedInfo.FeedCategory category = feedInfo.getCategory().get(0);
            this.detailCategoryModel = new DetailCategoryModel(category);
            mFrontModelList.add(detailCategoryModel);
        }
    }

    public void updateLikeStatus(int status) {
        if (mDetailAddFavLikeNumModel != null) {
            // A status of 0 means liked; any other value means not liked. The count moves one step
            // on every call: with 5 likes, status 0 gives 6 and status 1 gives 4.
            mDetailAddFavLikeNumModel.setMyLike(status == 0);
            mDetailAddFavLikeNumModel.setLikeNum(mDetailAddFavLikeNumModel.isMyLike() ? mDetailAddFavLikeNumModel.getLikeNum() + 1 : mDetailAddFavLikeNumModel.getLikeNum() - 1);
        }
    }

    public boolean getLikeStatus() {
        if (mDetailAddFavLikeNumModel != null) {
            return mDetailAddFavLikeNumModel.isMyLike();
        }
        // Returns false before process has built the counts model.
        return false;
    }

    public void updateCollectionStatus(int status) {
        if (mDetailAddFavLikeNumModel != null) {
            // Only status 1001 marks the post as favorited, and any other value clears it. With 10
            // favorites, 1001 gives 11 and any other status gives 9.
            mDetailAddFavLikeNumModel.setMyFav(status == 1001);
            mDetailAddFavLikeNumModel.setAddFavNum(mDetailAddFavLikeNumModel.isMyFav() ? mDetailAddFavLikeNumModel.getAddFavNum() + 1 : mDetailAddFavLikeNumModel.getAddFavNum() - 1);
        }
    }

    /**
     * Rebuilds the middle section as a positive header, then up to the first two items, then a
     * negative header only when more than two items arrive. For example, five items give four
     * entries: header, item 0, item 1, negative header.
     */
    public void setWonderData(List<? extends BaseTypeModel> dataList, boolean isRefresh) {
        MyLog.debugWithTag(TAG, "setWonderDatadataList" + dataList);
        // A null or empty list returns before the middle list is cleared, so the featured comments
        // already shown stay in place.
        if (dataList == null || dataList != null && dataList.size() <= 0) {
            return;
        }

        // Creates the middle list if it is still null, because it is cleared and filled below.
        if (mMiddleModelList == null) {
            mMiddleModelList = new ArrayList<>();
        }
        mMiddleModelList.clear();
        WonderfulCommentHeaderModel positiveHeader = new WonderfulCommentHeaderModel(true);
        mMiddleModelList.add(positiveHeader);
        if (dataList.size() > 0) {
            mMiddleModelList.add(dataList.get(0));
        }
        if (dataList.size() > 1) {
            mMiddleModelList.add(dataList.get(1));
        }
        WonderfulCommentHeaderModel negtiveHeader = new WonderfulCommentHeaderModel(false);
        if (dataList.size() > 2) {
            mMiddleModelList.add(negtiveHeader);
        }
    }

    /**
     * Returns a position in the full list, counted from 1 within the middle section. A match in
     * the middle section returns position + front size. A match in the behind section returns
     * middle size + behind index (1-based) + front size. Returns -1 when there is no match.
     */
    public int refreshLikeStatus(String commentId, int likeStatus) {
        // One counter runs through the middle list and then the behind list. With 6 front items, 4
        // middle entries and a match at behind index 2, position ends at 7 and the method returns
        // 13.
        int position = 0;
        for (BaseTypeModel typeModel : mMiddleModelList) {
            position++;
            if (typeModel instanceof DetailCommentModel) {
                DetailCommentModel model = (DetailCommentModel) typeModel;
                // A comment whose like status already equals likeStatus is skipped and the search
                // goes on. A likeStatus of 0 means liked and adds one to the count; any other
                // value removes one. Each comment id must be non-null.
                if (model.getCommentId().equals(commentId) && model.getLikeStatus() != likeStatus) {
                    model.setLiked(likeStatus == 0);
                    int likeCnt = model.getCommentLikeCnt();
                    model.setCommentLikeCnt(likeStatus == 0 ? likeCnt + 1 : likeCnt - 1);
                    return position + mFrontModelList.size();
                }
            }
        }
        for (BaseTypeModel typeModel : mBehindModelList) {
            position++;
            if (typeModel instanceof DetailCommentModel) {
                DetailCommentModel model = (DetailCommentModel) typeModel;
                if (model.getCommentId().equals(commentId) && model.getLikeStatus() != likeStatus) {
                    model.setLiked(likeStatus == 0);
                    int likeCnt = model.getCommentLikeCnt();
                    model.setCommentLikeCnt(likeStatus == 0 ? likeCnt + 1 : likeCnt - 1);
                    return position + mFrontModelList.size();
                }
            }
        }
        return -1;
    }

    /**
     * The comment that updateCommentLikeStatus changes. When it is null, that method does nothing.
     */
    private DetailCommentModel detailCommentModel;

    @Override
    public void addBehindModelData(List<? extends BaseTypeModel> dataList, boolean isPre) {
        if(!isPre){
            mBehindModelList.clear();
            if(this.mDetailCommentsHeaderModel == null){
                this.mDetailCommentsHeaderModel = new DetailCommentsHeaderModel();
            }
            mBehindModelList.add(0,this.mDetailCommentsHeaderModel);
        }
        mBehindModelList.addAll(dataList);
    }

    /**
     * Inserts right after the comments header, ahead of the comments already in the behind
     * section. isPre is ignored.
     */
    public void addPreBehindModelData(List<? extends BaseTypeModel> dataList, boolean isPre) {
        // When the header is not in the list, indexOf gives -1 and the items are inserted at index
        // 0. For example, [header, c3] plus [c1, c2] gives [header, c1, c2, c3].
        mBehindModelList.addAll(mBehindModelList.indexOf(this.mDetailCommentsHeaderModel) + 1, dataList);
    }

    public void updateCommentLikeStatus(int status) {
        // Uses the same rule as updateLikeStatus: status 0 likes the comment and adds one, and any
        // other value unlikes it and removes one.
        if (this.detailCommentModel != null) {
            this.detailCommentModel.setLiked(status == 0);
            this.detailCommentModel.setCommentLikeCnt(this.detailCommentModel.isLiked() ? this.detailCommentModel.getCommentLikeCnt() + 1 : this.detailCommentModel.getCommentLikeCnt() - 1);
        }
    }
}
