/*
 * Shows two mini-game cards side by side, each filled by a bindMiniGameItem call whose position
 * picks the left or right slot. initView sizes each cover to 1.33 times half the usable width,
 * bolds the titles and hides the player-count view. Binding sets the cover and the name, with
 * fallbacks when game data is missing. It also writes a player-count string and loads up to two
 * player avatars, but leaves both the count and the avatar views hidden.
 */
package com.xiaomi.channel.mitalkchannel.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils2;
import com.facebook.drawee.drawable.ScalingUtils;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.profile.UserProfile;
import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.ChannelHolderHelper;
import com.xiaomi.channel.mitalkchannel.model.MiniGameItem;

import java.util.List;

/**
 * 两个卡片的样式
 */

public class TwoGameCardHolder extends BaseChannelHolder {
    private BaseImageView[] mCoverImgs;
    private TextView[] mTitleTvs;
    private TextView[] mNumsTvs;
    private BaseImageView[] mAvatar1s;
    private BaseImageView[] mAvatar2s;

    public TwoGameCardHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        mViewCount = 2;
        mParentIds = new int[]{R.id.left_card, R.id.right_card};
        mHeightRadio = 1.33f;
        // Takes the short side, subtracts two outer margins and one center gap, and halves it.
        // With 500 px per card, the cover is 665 px tall.
        mSingleItemWidth = (ScreenUtils2.getScreenShortSide() - MARGIN_LEFT * 2 - MARGIN_CENTER) / 2f;
        mParentViews = new ViewGroup[mViewCount];
        mCoverImgs = new BaseImageView[mViewCount];
        mTitleTvs = new TextView[mViewCount];
        mNumsTvs = new TextView[mViewCount];
        mAvatar1s = new BaseImageView[mViewCount];
        mAvatar2s = new BaseImageView[mViewCount];
        for (int i = 0; i < mViewCount; i++) {
            mParentViews[i] = (ViewGroup) itemView.findViewById(mParentIds[i]);
            mCoverImgs[i] = (BaseImageView) mParentViews[i].findViewById(R.id.cover);
            mTitleTvs[i] = (TextView) mParentViews[i].findViewById(R.id.title_tv);
            mNumsTvs[i] = (TextView) mParentViews[i].findViewById(R.id.hint_tv);
            mAvatar1s[i] = (BaseImageView) mParentViews[i].findViewById(R.id.one_imgAvatar);
            mAvatar2s[i] = (BaseImageView) mParentViews[i].findViewById(R.id.two_imgAvatar);
            mCoverImgs[i].getLayoutParams().height = (int) (mSingleItemWidth * mHeightRadio);
            mTitleTvs[i].getPaint().setFakeBoldText(true);

            mNumsTvs[i].setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindMiniGameItem(MiniGameItem item, int position) {
        MyLog.d(TAG, " bindMiniGameItem " + position);
        super.bindMiniGameItem(item, position);
        //第一个是封面
        ChannelHolderHelper.bindImageWithCorner(
                mCoverImgs[position], item.getGameCover() != null ? item.getGameCover().getUrl() : "", 600, 600,
                ScalingUtils.ScaleType.CENTER_CROP, CORNER_FOR_CARD_COVER);
        //标题
        ChannelHolderHelper.bindText(mTitleTvs[position], item.getMiniGameData() != null ? item.getMiniGameData().getName() : "");
        //玩家数目
        int playerCount = item.getMiniGameData() != null ? item.getMiniGameData().getPlayerPair() : 0;
        // Missing game data gives a count of 0. The count is formatted into the player_nums string
        // resource, and the view is then hidden again below.
        ChannelHolderHelper.bindText(mNumsTvs[position], String.format(GlobalData.getApplication().getResources().getString(R.string.player_nums), String.valueOf(playerCount)));

        mNumsTvs[position].setVisibility(View.GONE);


        List<UserProfile> userProfiles = item.getHpUser();
        // Only list sizes 1 and 2 load avatars, in list order. An empty list or one with more than
        // two entries loads none.
        switch (userProfiles.size()) {
            case 1:
                AvatarLoader.loadAvatar(mAvatar1s[position], userProfiles.get(0).getUid(), userProfiles.get(0).getAvatar(), true);
                break;
            case 2:
                AvatarLoader.loadAvatar(mAvatar1s[position], userProfiles.get(0).getUid(), userProfiles.get(0).getAvatar(), true);
                AvatarLoader.loadAvatar(mAvatar2s[position], userProfiles.get(1).getUid(), userProfiles.get(1).getAvatar(), true);
                break;
            case 0:
            default:
                break;
        }
        // Both avatar views end up GONE after every bind, whatever the switch loaded.
        mAvatar1s[position].setVisibility(View.GONE);
        mAvatar2s[position].setVisibility(View.GONE);
    }
}
