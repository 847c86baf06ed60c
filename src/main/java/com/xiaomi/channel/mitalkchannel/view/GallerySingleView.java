/*
 * Banner card showing one feed item's cover, plus either a video info row or a text description.
 * initContentView builds a VideoInfoContainer over this view's layout and makes a cover tap report
 * the current banner to the click listener. bindBannerView picks which of the two bottom areas to
 * show from the feed type, then binds the container with the banner.
 */
package com.xiaomi.channel.mitalkchannel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.base.log.MyLog;
import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.ChannelHolderHelper;
import com.xiaomi.channel.mitalkchannel.VideoInfoContainer;
import com.xiaomi.channel.mitalkchannel.model.FeedItem;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FeedType;

public class GallerySingleView extends AbsSingleBannerView {

    private VideoInfoContainer mContainer;

    private View mVideoInfoRoot;
    private TextView mDescTv;

    public GallerySingleView(Context context) {
        super(context);
    }

    public GallerySingleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.channel_gallery_item;
    }

    @Override
    protected void initContentView() {
        // The container binds to child views inside this layout, so it has to be created after the
        // layout is inflated.
        mContainer = new VideoInfoContainer();
        mContainer.initView(this);
        mVideoInfoRoot = findViewById(R.id.bottom_info);
        mDescTv = (TextView) findViewById(R.id.desc_tv);

        // 点击封面回调 banner 点击
        mContainer.getCoverImg().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads mBanner when the tap happens, so it reports whatever banner was bound
                // last.
                if (mBannerClickListener != null) {
                    mBannerClickListener.clickBanner(mBanner);
                }
            }
        });
    }


    @Override
    protected void bindBannerView() {
        FeedItem item;
        // A banner that is not a FeedItem returns before anything is bound, and the views keep
        // their previous content.
        if (mBanner instanceof FeedItem) {
            item = (FeedItem) mBanner;
        } else {
            item = null;
        }

        if (item == null) {
            return;
        }
        // Both video feed types show the info row and hide the description; every other type shows
        // only the item's second text.
        if (item.getFeedType() == FeedType.FT_VIDEO.getValue()
                || item.getFeedType() == FeedType.FT_VIDEO_POST.getValue()) {
            // 视频
            mDescTv.setVisibility(GONE);
            mVideoInfoRoot.setVisibility(VISIBLE);
        } else {
            // 只有描述
            ChannelHolderHelper.bindText(mDescTv, item.getText2());
            mVideoInfoRoot.setVisibility(GONE);
        }
        MyLog.infoWithTag(TAG, " bindBannerView" + " text1: : " + item.getText1()
                + " view num: " + item.getViewerCount()
                + " barrage: " + item.getBarrageCount()
                + "duration: " + item.getDuration()
                + " feedType: " + item.getFeedType());
        // Passes the original banner, not the cast item, and it runs for video and text-only items
        // alike.
        mContainer.bindData(mBanner, 500, 300, 3);
    }



}
