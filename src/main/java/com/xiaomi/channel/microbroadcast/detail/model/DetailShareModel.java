/*
 * Shared-content row whose title, source name, cover, url, inner flag and video flag are read once
 * from a ShareFeedContent at construction; later changes to that object are not reflected.
 */
package com.xiaomi.channel.microbroadcast.detail.model;

import com.xiaomi.channel.community.substation.module.ShareFeedContent;

/**
 * 微客详情页——分享贴片Model
 */

public class DetailShareModel extends BaseTypeModel {
    private String mShareTitle;
    private String mShareFrom;
    private String mShareCover;
    private String mShareUrl;
    /**
     * Wrapper types, so the getters hand back Boolean objects rather than primitives.
     */
    private Boolean mShareInner;
    private Boolean mIsVideo;

    public DetailShareModel(ShareFeedContent shareFeedContent) {
        mShareTitle = shareFeedContent.getShareTitle();
        mShareFrom = shareFeedContent.getFromName();
        mShareCover = shareFeedContent.getShareCover();
        mShareUrl = shareFeedContent.getUrl();
        mShareInner = shareFeedContent.getInner();
        mIsVideo = shareFeedContent.isVideo();
        // Repeats what generateViewType already set from the base constructor, so both paths yield
        // DETAIL_SHARE.
        mViewType = DetailViewType.DETAIL_SHARE;
    }

    public String getShareTitle() {
        return mShareTitle;
    }

    public String getShareFrom() {
        return mShareFrom;
    }

    public String getShareCover() {
        return mShareCover;
    }

    public String getShareUrl() {
        return mShareUrl;
    }

    public Boolean getShareInner() {
        return mShareInner;
    }

    public Boolean getIsVideo() {
        return mIsVideo;
    }

    @Override
    protected void generateViewType() {
        mViewType = DetailViewType.DETAIL_SHARE;
    }
}
