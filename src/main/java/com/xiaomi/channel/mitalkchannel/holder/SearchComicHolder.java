/*
 * Binds one comic search result: bindFeedInfo picks a cover from the feed's mixed content, writes
 * the title with the search keyword highlighted, joins the content's text pieces into a hint line,
 * and makes the row open the comic by feed id. The searchKey it stores is read again by
 * setContent, so it has to be assigned before the hint is set, which is the order bindFeedInfo
 * follows. bindImage chooses a network or file request from the URL prefix and loads it into the
 * cover view with a shared placeholder and failure image.
 */
package com.xiaomi.channel.mitalkchannel.holder;

import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.FileUri;
import com.base.image.fresco.request.ImageRequest;
import com.base.image.fresco.request.UriImageRequest;
import com.base.utils.ClickUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.community.substation.module.FeedInfo;
import com.xiaomi.channel.community.substation.module.MixFeedContent;
import com.xiaomi.channel.mitalkchannel.ChannelHolderHelper;
import com.xiaomi.channel.mitalkchannel.ChannelJumpImpl;
import com.xiaomi.channel.utils.HighlightUtils;

import java.util.List;

/**
 * 搜索动漫
 */
public class SearchComicHolder extends BaseChannelHolder {
    private BaseImageView mCoverIv;
    private TextView mNameTv;
    private TextView mHintTv;
    private TextView mJoinTv;
    private View mDivider;

    public SearchComicHolder(View itemView) {
        super(itemView);
    }

    protected void initView() {
        mCoverIv = (BaseImageView) getView(R.id.cover_iv);
        mNameTv = (TextView) getView(R.id.name_tv);
        mHintTv = (TextView) getView(R.id.hint_tv);
        mJoinTv = (TextView) getView(R.id.join_tv);
        mDivider = getView(R.id.view_user_line);
    }

    protected void bindFeedInfo(final FeedInfo feedInfo) {
        super.bindFeedInfo(feedInfo);
        // The feed content is cast to MixFeedContent, so any other content type throws here; a
        // null content skips the cover and leaves the hint hidden.
        MixFeedContent mixData = (MixFeedContent)feedInfo.getFeedContent();
        if (mixData != null){
            List<String> coverUrls = mixData.getCoverUrls();
            int count = coverUrls.size();
            // Cover choice by count: none binds an empty URL, one uses index 0, and two or more
            // use index 1, so three URLs bind the second one.
            if (count == 0){
                bindImage("");
            }else {
                bindImage(count == 1 ? coverUrls.get(0) : coverUrls.get(1));
            }
        }

        searchKey = feedInfo.getSearchKey();
        if (!TextUtils.isEmpty(searchKey)) {
            HighlightUtils.highlightKeyword(mNameTv, feedInfo.getFeedTitle(), new String[]{searchKey}, ContextCompat.getColor(GlobalData.getApplication(), R.color.highlight), true);
        } else {
            ChannelHolderHelper.bindText(mNameTv, feedInfo.getFeedTitle());
        }

        List<MixFeedContent.IMixData> dataList =  null;
        if(mixData != null){
            dataList = mixData.getDataList();
        }

        if (dataList != null && !dataList.isEmpty()) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            // Only TextData entries contribute, appended with no separator; other entry types and
            // empty texts are skipped, so a list holding no text still gives an empty but visible
            // hint.
            for (MixFeedContent.IMixData data : dataList) {
                if (data instanceof MixFeedContent.TextData) {
                    String viewValue = ((MixFeedContent.TextData) data).getText();
                    if (!TextUtils.isEmpty(viewValue)) {
                        ssb.append(viewValue);
                    }
                }
            }
            mHintTv.setVisibility(View.VISIBLE);
            setContent(ssb);
        } else {
            // The hint is hidden only on this path; the content path makes it visible again.
            mHintTv.setVisibility(View.GONE);
        }
        // Set on every bind so a recycled row opens the comic of its current feed; the cast
        // requires mJumpListener to be a ChannelJumpImpl.
        itemView.setOnClickListener(view -> {
            ((ChannelJumpImpl)mJumpListener).onJumpComic(feedInfo.getFeedId());
        });

    }


    /**
     * Reads the searchKey field assigned in bindFeedInfo, so calling this before that assignment
     * would highlight with the key left from a previous row.
     */
    private void setContent(CharSequence sequence) {
        if (!TextUtils.isEmpty(searchKey)) {
            mHintTv.setText(HighlightUtils.highlightKeyWord(sequence, searchKey, R.color.highlight));
        } else {
            mHintTv.setText(sequence);
        }
    }

    private void bindImage(String url) {
        ImageRequest imageRequest = null;
        // Only URLs starting with "http", which includes https, go over the network; anything
        // else, including null or empty, is treated as a file path.
        if(url != null && url.startsWith("http")){
            imageRequest = new UriImageRequest(url);
        }else{
            imageRequest = new FileUri(url);
        }
        imageRequest.setLocalOnly(false);
        // The request is sized to the cover view's current dimensions and rounded with the card
        // cover corner radii.
        imageRequest.setWidth(mCoverIv.getWidth());
        imageRequest.setHeight(mCoverIv.getHeight());
        imageRequest.setCornerRadii(CORNER_FOR_CARD_COVER);
        imageRequest.setFailureImage(ClickUtils.getDrawable(R.drawable.user_account_pictures));
        imageRequest.setPlaceholder(ClickUtils.getDrawable(R.drawable.user_account_pictures));
        FrescoImageLoader.display(mCoverIv, imageRequest);
    }
}
