/*
 * Turns one FeedInfo into the ordered row models of a detail list and maps adapter positions onto
 * them. process rebuilds the front section from scratch: a header, then the text and share or
 * media rows chosen by the content type, an optional blank row, an optional location row and
 * finally the comment and like subtitle. The front, middle and behind lists are laid end to end,
 * so size and getViewModel treat them as one sequence, front first. The behind section is filled
 * separately through addBehindModelData, and process leaves it untouched.
 */
package com.xiaomi.channel.microbroadcast.detail.assist;

import android.app.Activity;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.base.span.AtSpanHelper;
import com.mi.live.data.assist.Attachment;
import com.xiaomi.channel.community.substation.module.BriefFeedContent;
import com.xiaomi.channel.community.substation.module.FeedInfo;
import com.xiaomi.channel.community.substation.module.MixFeedContent;
import com.xiaomi.channel.community.substation.module.ShareFeedContent;
import com.xiaomi.channel.microbroadcast.detail.model.BaseTypeModel;
import com.xiaomi.channel.microbroadcast.detail.model.DetailBlankModel;
import com.xiaomi.channel.microbroadcast.detail.model.DetailHeaderModel;
import com.xiaomi.channel.microbroadcast.detail.model.DetailLocationModel;
import com.xiaomi.channel.microbroadcast.detail.model.DetailPictureModel;
import com.xiaomi.channel.microbroadcast.detail.model.DetailPicturesModel;
import com.xiaomi.channel.microbroadcast.detail.model.DetailShareModel;
import com.xiaomi.channel.microbroadcast.detail.model.DetailSubTitleModel;
import com.xiaomi.channel.microbroadcast.detail.model.DetailSubjectModel;
import com.xiaomi.channel.microbroadcast.detail.model.DetailTextModel;
import com.xiaomi.channel.microbroadcast.detail.model.DetailVideoModel;
import com.xiaomi.channel.microbroadcast.detail.util.AtUtils;
import com.xiaomi.channel.scheme.MiTalkSchemeActivity;

import java.util.ArrayList;
import java.util.List;

public class DetailAdapterProcessor {
    private static final String TAG = "DetailAdapterProcessor";

    // data
    protected List<BaseTypeModel> mFrontModelList; // 头部data
    /**
     * After process this is always the first front row; getViewModel also returns it for any
     * position past the end.
     */
    protected DetailHeaderModel mDetailHeaderModel;
    protected DetailTextModel mDetailTextModel;
    protected DetailVideoModel mDetailVideoModel;
    protected DetailShareModel mDetailShareModel;
    /**
     * Read by processSubject to decide on the blank row and handed out through
     * getPictureModelList; process does not clear it.
     */
    protected List<DetailPictureModel> mPictureModelList;
    protected DetailSubjectModel mDetailSubjectModel; // 话题 现在没有话题
    protected DetailSubTitleModel mDetailSubTitleModel; // 评论点赞数comment
    /**
     * Rows that sit between the front and behind sections; getViewModel offsets into it by the
     * front size.
     */
    protected List<BaseTypeModel> mMiddleModelList;
    protected List<BaseTypeModel> mBehindModelList; // 尾部data

    protected Activity mActivity;

    /**
     * All four lists start empty, so size and getViewModel work before process runs, and
     * getSubTitlePosition then gives -1.
     */
    public DetailAdapterProcessor(Activity activity) {
        mActivity = activity;
        mPictureModelList = new ArrayList<>();
        mMiddleModelList = new ArrayList<>();
        mFrontModelList = new ArrayList<>();
        mBehindModelList = new ArrayList<>();
    }

    public void process(FeedInfo feedInfo) {
        // The front list is cleared rather than replaced so it is reused across feeds. The video
        // model is reset because processSubject tests it and only the mix branch sets it again.
        if (mFrontModelList == null) {
            mFrontModelList = new ArrayList<>();
        }
        mFrontModelList.clear();
        mDetailVideoModel = null;
        mDetailHeaderModel = new DetailHeaderModel(feedInfo);
        mFrontModelList.add(mDetailHeaderModel);

        // Share content is checked before mix content. Any other content type adds no text or
        // media rows.
        BriefFeedContent briefFeedContent = feedInfo.getFeedContent();
        if (briefFeedContent instanceof ShareFeedContent) {
            processShareFeedContent((ShareFeedContent) briefFeedContent);
        } else if (briefFeedContent instanceof MixFeedContent) {
            processMixFeedContent((MixFeedContent) briefFeedContent);
        }

        // Runs after the content branch so it can see the video model that branch may have set.
        processSubject(feedInfo);

        if (feedInfo.getLocation() != null) {
            mFrontModelList.add(new DetailLocationModel(feedInfo));
        }

        // Added last so it closes the front section. feedInfo.getStat() must be non-null here.
        mDetailSubTitleModel = new DetailSubTitleModel(feedInfo.getStat().getCommentCount(),
                feedInfo.getStat().getLikeCount());
        mFrontModelList.add(mDetailSubTitleModel);
    }

    /**
     * Adapter position of the subtitle, which equals its index in the front list because front
     * rows come first; -1 if process has not run.
     */
    public int getSubTitlePosition() {
        return mFrontModelList.indexOf(mDetailSubTitleModel);
    }

    /**
     * Changes the existing model in place without notifying anything, and does nothing before
     * process.
     */
    public void updateSubTitle(long commentCount, long likeCount, boolean isSelected) {
        if (mDetailSubTitleModel != null) {
            mDetailSubTitleModel.setCommentNum(commentCount);
            mDetailSubTitleModel.setLikedNum(likeCount);
            mDetailSubTitleModel.setIsCommentSelected(isSelected);
        }
    }

    /**
     * With isAppend false the behind rows are replaced, so 3 existing rows plus 2 new ones leave
     * 2; with true the same call leaves 5.
     */
    public void addBehindModelData(List<? extends BaseTypeModel> viewModelList, boolean isAppend) {
        if (!isAppend)
            mBehindModelList.clear();
        mBehindModelList.addAll(viewModelList);
    }

    protected void processMixFeedContent(MixFeedContent mixFeedContent) {
        // process content and at
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        List<MixFeedContent.IMixData> items = mixFeedContent.getDataList();
        if (items != null && !items.isEmpty()) {
            for (MixFeedContent.IMixData item : items) {
                if (item instanceof MixFeedContent.TextData) {
                    // Each text piece has its @ mentions highlighted. A click that passes a String
                    // is parsed as a URI and opened through the scheme activity.
                    spannable.append(AtSpanHelper.highlightAt(((MixFeedContent.TextData) item).getText(), o -> {
                        if (o instanceof String)
                            MiTalkSchemeActivity.openActivity(mActivity, Uri.parse((String) o));
                    }));
                } else if (item instanceof MixFeedContent.AtData) {
                    // Mentions are rendered by AtUtils, and a null span is skipped so it adds
                    // nothing to the text.
                    SpannableString atSpan = AtUtils.showAtUser(
                            ((MixFeedContent.AtData) item).getUser(),
                            1
                    );
                    if (atSpan != null)
                        spannable.append(atSpan);
                }
            }

            // Only non-empty text gets a row, so content made only of null mentions adds no text
            // row.
            if (!TextUtils.isEmpty(spannable.toString())) {
                mDetailTextModel = new DetailTextModel(spannable);
                mFrontModelList.add(mDetailTextModel);
            }
        }

        // process video and pictures
        if (mixFeedContent.getVideo() != null) {
            // A video takes the media slot, and any attachments are then ignored.
            mDetailVideoModel = new DetailVideoModel(mixFeedContent.getVideo());
            mFrontModelList.add(mDetailVideoModel);
        } else {
            processAttachmentList(mixFeedContent.getAttachmentList());
        }
    }

    protected void processShareFeedContent(ShareFeedContent shareFeedContent) {
        // process content and at
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        // Same text building as the mix case, but the share card row is always added after it,
        // even when there is no text.
        List<MixFeedContent.IMixData> items = shareFeedContent.getDataList();
        if (items != null && !items.isEmpty()) {
            for (MixFeedContent.IMixData item : items) {
                if (item instanceof MixFeedContent.TextData) {
                    spannable.append(AtSpanHelper.highlightAt(((MixFeedContent.TextData) item).getText(), o -> {
                        if (o instanceof String)
                            MiTalkSchemeActivity.openActivity(mActivity, Uri.parse((String) o));
                    }));
                } else if (item instanceof MixFeedContent.AtData) {
                    SpannableString atSpan = AtUtils.showAtUser(
                            ((MixFeedContent.AtData) item).getUser(),
                            1
                    );
                    if (atSpan != null)
                        spannable.append(atSpan);
                }
            }

            if (!TextUtils.isEmpty(spannable.toString())) {
                mDetailTextModel = new DetailTextModel(spannable);
                mFrontModelList.add(mDetailTextModel);
            }
        }

        mDetailShareModel = new DetailShareModel(shareFeedContent);
        mFrontModelList.add(mDetailShareModel);
    }

    /**
     * The list must be non-null. All attachments share one pictures row, and an empty list adds
     * none.
     */
    protected void processAttachmentList(List<Attachment> attachmentList) {
        if (attachmentList.isEmpty()) {
            return;
        }
        DetailPicturesModel picturesModel = new DetailPicturesModel(attachmentList);
        mFrontModelList.add(picturesModel);
    }

    /**
     * The blank row depends on mPictureModelList and mDetailVideoModel. process resets
     * mDetailVideoModel, so a video from an earlier feed does not count.
     */
    protected void processSubject(FeedInfo feedInfo) {
        // without labels, media content is followed by a blank row
        if (feedInfo.getLabelList() == null || feedInfo.getLabelList().isEmpty()) {
            if (!mPictureModelList.isEmpty() || mDetailVideoModel != null) {
                mFrontModelList.add(new DetailBlankModel());
            }
        }
    }

    /**
     * Maps a flat position across the front, middle and behind lists. Example: with 5 front, 0
     * middle and 3 behind rows, position 6 fails the first two tests and reads behind index 6 - 5
     * = 1; position 8 or more falls through to the header model.
     */
    public BaseTypeModel getViewModel(int position) {
        if (position < mFrontModelList.size()) {
            return mFrontModelList.get(position);
        }
        if (position < mFrontModelList.size() + mMiddleModelList.size()) {
            position = position - mFrontModelList.size();
            return mMiddleModelList.get(position);
        }
        if (position < size()) {
            position = position - (mFrontModelList.size() + mMiddleModelList.size());
            return mBehindModelList.get(position);
        }
        return mDetailHeaderModel;
    }

    public int size() {
        return mFrontModelList.size() + mMiddleModelList.size() + mBehindModelList.size();
    }

    public int getFrontSize() {
        return mFrontModelList.size();
    }

    public int getBehindSize() {
        return mBehindModelList.size();
    }

    public List<DetailPictureModel> getPictureModelList() {
        return mPictureModelList;
    }

    public Activity getActivity() {
        return mActivity;
    }
}
