/*
 * Binds one MiniGameItem into a full-width card with a rounded cover, the game name and up to two
 * player avatars. initView sets the single-slot layout fields and finds the views.
 * bindMiniGameItem runs the base binding first and then fills them. The description line and both
 * avatars are filled but then set to GONE, so only the cover and title end up visible.
 */
package com.xiaomi.channel.mitalkchannel.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.base.utils.display.ScreenUtils2;
import com.facebook.drawee.drawable.ScalingUtils;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.profile.UserProfile;
import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.ChannelHolderHelper;
import com.xiaomi.channel.mitalkchannel.model.MiniGameItem;

import java.util.List;

public class OneGamePicHolder extends BaseChannelHolder {
    private BaseImageView mCoverIv;
    private TextView mTitleTv;
    private TextView mDesTv;

    private BaseImageView mAvatar1;
    private BaseImageView mAvatar2;

    public OneGamePicHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        mViewCount = 1;
        mHeightRadio = 0.42F;
        // Width is the screen's short side minus both margins; the 0.42 ratio gives about 428 px
        // of height for a 1020 px width.
        mSingleItemWidth = ScreenUtils2.getScreenShortSide() - 2 * MARGIN_LEFT;

        mParentViews = new ViewGroup[mViewCount];
        mParentViews[0] = (ViewGroup) itemView;

        mCoverIv = (BaseImageView) getView(R.id.cover);
        mTitleTv = (TextView) getView(R.id.title_tv);
        mDesTv = (TextView) getView(R.id.hint_tv);
        // mContentRl points at the cover view itself rather than a separate container.
        mContentRl = getView(R.id.cover);

        mAvatar1 = (BaseImageView) getView(R.id.one_imgAvatar);
        mAvatar2 = (BaseImageView) getView(R.id.two_imgAvatar);

        mDesTv.setVisibility(View.GONE);
    }

    @Override
    protected void bindMiniGameItem(final MiniGameItem item, int i) {
        super.bindMiniGameItem(item, i);

        // A missing game cover passes an empty URL rather than skipping the image call.
        ChannelHolderHelper.bindImageWithCorner(mCoverIv, item.getGameCover() != null ? item.getGameCover().getUrl() : "",
                500, 200, ScalingUtils.ScaleType.CENTER_CROP, CORNER_FOR_CARD_COVER);
        ChannelHolderHelper.bindText(mTitleTv, item.getMiniGameData() != null ? item.getMiniGameData().getName() : "");
        // Without game data the count is 0; it is substituted as a string into the player_nums
        // template, so 4 players fill the template's placeholder with "4".
        int count = item.getMiniGameData() != null ? item.getMiniGameData().getPlayerPair() : 0;
        String countStr = String.format(GlobalData.getApplication().getResources().getString(R.string.player_nums), String.valueOf(count));
        ChannelHolderHelper.bindText(mDesTv, countStr);
        mDesTv.setVisibility(View.GONE);

        List<UserProfile> userProfileList = item.getHpUser();
        int size = userProfileList.size();
        // Only lists of exactly one or two users load avatars, in list order; an empty list or
        // more than two users loads none.
        switch (size) {
            case 1:
                AvatarLoader.loadAvatar(mAvatar1, userProfileList.get(0).getUid(), userProfileList.get(0).getAvatar(), true);
                break;
            case 2:
                AvatarLoader.loadAvatar(mAvatar1, userProfileList.get(0).getUid(), userProfileList.get(0).getAvatar(), true);
                AvatarLoader.loadAvatar(mAvatar2, userProfileList.get(1).getUid(), userProfileList.get(1).getAvatar(), true);
                break;
        }

        // Both avatar views end up hidden whatever was loaded above.
        mAvatar1.setVisibility(View.GONE);
        mAvatar2.setVisibility(View.GONE);
    }
}
