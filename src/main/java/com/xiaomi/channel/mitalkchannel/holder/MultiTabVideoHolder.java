/*
 * Fills a tabbed block with three video cards and keeps MultiTabHolder's tab handling. initView
 * creates one VideoInfoContainer per card and gives it the card view and a height derived from the
 * width and ratio. bindFeedItem fills card i's container and owner name and, when the item has an
 * owner, its avatar.
 */
package com.xiaomi.channel.mitalkchannel.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.base.log.MyLog;
import com.mi.live.data.display.DisplayUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.ChannelHolderHelper;
import com.xiaomi.channel.mitalkchannel.VideoInfoContainer;
import com.xiaomi.channel.mitalkchannel.model.FeedItem;

public class MultiTabVideoHolder extends MultiTabHolder {
    private VideoInfoContainer[] mContainers;
    private BaseImageView[] mAvatars;
    private TextView[] mNameTvs;
    public MultiTabVideoHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        super.initView();
        mViewCount = 3;
        mHeightRadio = 0.6f;
        mSingleItemWidth = GlobalData.getApplication().getResources().getDimension(R.dimen.view_dimen_537);

        mParentIds = new int[]{R.id.card_1,R.id.card_2,R.id.card_3};
        mParentViews = new ViewGroup[mViewCount];
        mAvatars = new BaseImageView[mViewCount];
        mNameTvs = new TextView[mViewCount];

        mContainers = new VideoInfoContainer[mViewCount];

        for(int i = 0;i<mViewCount;i++){
            mParentViews[i] = (ViewGroup) getView(mParentIds[i]);
            mContainers[i] = new VideoInfoContainer();
            // With ratio 0.6, a 500 px width passes (int)(500 * 0.6) = 300 px as the height.
            mContainers[i].initView(mParentViews[i],(int)(mSingleItemWidth*mHeightRadio));
            mAvatars[i] = (BaseImageView) getView(R.id.avatar);
            mNameTvs[i] = (TextView) getView(R.id.name_tv);
            mAvatars[i].setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void bindFeedItem(FeedItem item, int i) {
        MyLog.infoWithTag(TAG," bindFeedItem "+item.getText1()+" pos: "+i + " owner is null: " + (item.getFeedOwner() == null));
        mContainers[i].bindData(item,500,300,2);
        ChannelHolderHelper.bindText(mNameTvs[i],item.getOwnerName());
        // Only items with an owner update the avatar; an item without an owner leaves the avatar
        // as it was.
        if(item.getFeedOwner() != null){
            DisplayUtils.bindAvatarImageWithUrl(mAvatars[i],item.getFeedOwner().getUid(),item.getFeedOwner().getAvatar(),true);
        }

    }

}
