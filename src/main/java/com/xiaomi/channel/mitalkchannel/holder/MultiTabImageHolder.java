/*
 * Fills a tabbed block with three image cards and keeps the tab handling inherited from
 * MultiTabHolder. initView sets the inherited card count, height ratio and width. It finds each
 * card's cover, texts and icon inside card_1 to card_3 and fixes every cover's height.
 * bindFeedItem then fills card i from one FeedItem and sets that card's icon from ICON_DRAWABLE.
 */
package com.xiaomi.channel.mitalkchannel.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.facebook.drawee.drawable.ScalingUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.ChannelHolderHelper;
import com.xiaomi.channel.mitalkchannel.model.FeedItem;

public class MultiTabImageHolder extends MultiTabHolder {
    private BaseImageView[] mImages;
    private TextView[] mNameTvs;
    private TextView[] mText1s;

    private TextView[] mText2s;

    private TextView[] mText3s;
    private ImageView[] mIcons;
    /**
     * Indexed by card position. bindFeedItem guards only with mIcons.length, so this array needs
     * at least mViewCount entries.
     */
    public static final int[] ICON_DRAWABLE = {R.drawable.mitalk_home_cartoon_patchwall_rank_first,R.drawable.mitalk_home_cartoon_patchwall_rank_second,R.drawable.mitalk_home_cartoon_patchwall_rank_third};
    public MultiTabImageHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        // The base initView runs first, so the tab layout and its listener are set up before the
        // cards are looked up.
        super.initView();
        // mViewCount sizes every per-card array below and must match the number of ids in
        // mParentIds.
        mViewCount = 3;
        mHeightRadio = 1.33F;
        mSingleItemWidth = GlobalData.getApplication().getResources().getDimension(R.dimen.view_dimen_313);

        mParentIds = new int[]{R.id.card_1,R.id.card_2,R.id.card_3};
        mParentViews = new ViewGroup[mViewCount];
        mImages = new BaseImageView[mViewCount];
        mNameTvs = new TextView[mViewCount];
        mText1s = new TextView[mViewCount];
        mText2s = new TextView[mViewCount];
        mText3s = new TextView[mViewCount];
        mIcons = new ImageView[mViewCount];
        for(int i = 0;i<mViewCount;i++){
            mParentViews[i] = (ViewGroup) getView(mParentIds[i]);
            mImages[i] = (BaseImageView) getView(mParentViews[i],R.id.image);
            mNameTvs[i] = (TextView) getView(mParentViews[i],R.id.name_tv);
            mText1s[i] = (TextView) getView(mParentViews[i],R.id.title_tv);
            mText2s[i] = (TextView) getView(mParentViews[i],R.id.text2);
            mText3s[i] = (TextView) getView(mParentViews[i],R.id.text3);
            mIcons[i] = (ImageView) getView(mParentViews[i],R.id.icon);

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)mImages[i].getLayoutParams();
            // Height is the width times 1.33, truncated: a 300 px width gives (int)(300 * 1.33) =
            // 399 px.
            layoutParams.height = (int)(mSingleItemWidth*mHeightRadio);
            mImages[i].setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void bindFeedItem(FeedItem item, int i) {
        ChannelHolderHelper.bindImageWithCorner(mImages[i],item.getCoverUrl(),500,300,2, ScalingUtils.ScaleType.CENTER_CROP,CORNER_FOR_CARD_COVER,R.drawable.user_account_pictures);
        if(item.getFeedOwner() != null){
            // A non-empty author field wins; otherwise the owner's nickname fills the author
            // format string. Without an owner, the name view keeps its previous text.
            String name = String.format(GlobalData.getApplication().getResources().getString(R.string.channel_rank_author), TextUtils.isEmpty(item.getAuthor()) ? item.getFeedOwner().getNickname() : item.getAuthor());
            ChannelHolderHelper.bindText(mNameTvs[i],name);
        }
        ChannelHolderHelper.bindText(mText1s[i],item.getText1());
        ChannelHolderHelper.bindText(mText2s[i],item.getText2());
        ChannelHolderHelper.bindText(mText3s[i],item.getLabels());
        // Only positions that have an icon view get one, which keeps ICON_DRAWABLE[i] and
        // mIcons[i] in range.
        if(i < mIcons.length){
            mIcons[i].setBackground(GlobalData.getApplication().getResources().getDrawable(ICON_DRAWABLE[i]));
        }

    }
}
