/*
 * Binds one row of search results that can hold either a zone or a topic, using the same cover,
 * name, two count lines and a button. bindSearchZoneItem and bindTopicItem each replace the row
 * click listener set in initView and restyle the button. A topic turns it into a plain,
 * non-clickable label, and bindJoinTv gives a zone back the original background and clickability,
 * so a recycled row switching type still shows the right button. Topic counts go through
 * changeNum, while zone counts are passed raw into their string resources.
 */
package com.xiaomi.channel.mitalkchannel.holder;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.base.utils.display.ScreenUtils2;
import com.facebook.drawee.drawable.ScalingUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.microbroadcast.activity.TagBroadcastListActivity;
import com.xiaomi.channel.mitalkchannel.ChannelHolderHelper;
import com.xiaomi.channel.mitalkchannel.ChannelJumpImpl;
import com.xiaomi.channel.mitalkchannel.model.MiTalkChannelModel;
import com.xiaomi.channel.mitalkchannel.model.SearchZoneItem;
import com.xiaomi.channel.mitalkchannel.model.TopicItem;
import com.xiaomi.channel.utils.AppCommonUtils;
import com.xiaomi.channel.utils.HighlightUtils;

/**
 * 圈子搜索结果的Holder（左右布局）
 */
public class ZoneLeftRightHolder extends BaseChannelHolder {

    private BaseImageView mCoverIv;
    private TextView mNameTv;
    private TextView mHintTv;
    private TextView mHotNumTv;
    private TextView mAnswerTv;
    private TextView mJoinTv;
    private View mDivider;
    /**
     * Captured once from the layout so bindJoinTv can put back the background that bindTopicItem
     * replaces.
     */
    private Drawable mJoinBg;

    public ZoneLeftRightHolder(View v) {
        super(v);
    }

    @Override
    protected void initView() {
        mCoverIv = (BaseImageView) getView(R.id.cover_iv);
        mNameTv = (TextView) getView(R.id.name_tv);
        mHintTv = (TextView) getView(R.id.hint_tv);
        mHotNumTv = (TextView) getView(R.id.hot_tv);
        mAnswerTv = (TextView) getView(R.id.answer_num_tv);
        mJoinTv = (TextView) getView(R.id.join_tv);
        mDivider = getView(R.id.view_user_line);
        mJoinBg = mJoinTv.getBackground();

        // This listener only lasts until the first bind, because both bind methods install their
        // own.
        itemView.setOnClickListener((v) -> {
            jumpItem(getPrimaryItem());
        });

        mJoinTv.setOnClickListener((v) -> {
            // In tourist mode the login screen is opened and the join request is dropped; the cast
            // assumes the row's context is an Activity.
            if (AppCommonUtils.goLoginFragmentIfInTouristMode((Activity) ZoneLeftRightHolder.this.itemView.getContext(), 0)) {
                return;
            }
            //点击加入
            if (mJumpListener instanceof ChannelJumpImpl) {
                ((ChannelJumpImpl) mJumpListener).onClickJoinZone((SearchZoneItem) getPrimaryItem());
            }
        });
    }

    @Override
    protected void bindSearchZoneItem(SearchZoneItem zoneItem, int i) {
        super.bindSearchZoneItem(zoneItem, i);
        if (mPosition == 0) {
            mDivider.setVisibility(View.GONE);
        } else {
            mDivider.setVisibility(View.VISIBLE);
        }
        // Without a cover URL the old image is cleared, so a recycled row does not keep the
        // previous picture, and the default picture background is shown instead.
        if (TextUtils.isEmpty(zoneItem.getZoneCover())) {
            mCoverIv.setImageDrawable(null);
            mCoverIv.setBackground(ContextCompat.getDrawable(GlobalData.getApplication(), R.drawable.user_account_pictures));
        } else {
            // Zone covers are requested at 70 dp square, while topic icons below use 50 dp.
            ChannelHolderHelper.bindImageWithCorner(mCoverIv, zoneItem.getZoneCover(), ScreenUtils2.dpToPx(70.0F), ScreenUtils2.dpToPx(70.0F), ScalingUtils.ScaleType.CENTER_CROP, CORNER_FOR_CARD_COVER);
        }
        if (mViewModel instanceof MiTalkChannelModel) {
            searchKey = ((MiTalkChannelModel) mViewModel).getSearchKey();
        }
        // Zone names are highlighted only when a key is present; otherwise the name is bound as
        // plain text.
        if (!TextUtils.isEmpty(searchKey)) {
            HighlightUtils.highlightKeyword(mNameTv, zoneItem.getZoneName(), new String[]{searchKey}, ContextCompat.getColor(GlobalData.getApplication(), R.color.highlight), true);
        } else {
            ChannelHolderHelper.bindText(mNameTv, zoneItem.getZoneName());
        }
        // Member and post counts are passed straight into the format resources, with no
        // ten-thousand shortening.
        ChannelHolderHelper.bindText(mHotNumTv, GlobalData.getApplication().getResources().getString(R.string.member_num, zoneItem.getMemberNum()));
        ChannelHolderHelper.bindText(mAnswerTv, GlobalData.getApplication().getResources().getString(R.string.post_num, zoneItem.getPostNum()));
        // This replaces the initView listener so a click opens the zone captured in this bind, and
        // a later bind replaces it again.
        itemView.setOnClickListener((v) -> {
            ((ChannelJumpImpl) mJumpListener).onJumpBoardPage(zoneItem);
        });
        // Resets the button from any topic styling left on a reused row.
        bindJoinTv(zoneItem.isFocus());
    }

    @Override
    protected void bindTopicItem(TopicItem topicItem, int i) {
        super.bindTopicItem(topicItem, i);
        if (mPosition == 0) {
            mDivider.setVisibility(View.GONE);
        } else {
            mDivider.setVisibility(View.VISIBLE);
        }
        if (mViewModel instanceof MiTalkChannelModel) {
            searchKey = ((MiTalkChannelModel) mViewModel).getSearchKey();
        }
        // Opens the tag list for the topic captured in this bind; the cast assumes the row's
        // context is a BaseActivity.
        itemView.setOnClickListener(v -> {
            TagBroadcastListActivity.openActivity(((BaseActivity) ZoneLeftRightHolder.this.itemView.getContext()), topicItem.getTopicId(), topicItem.getTopicName());
        });
        if (TextUtils.isEmpty(topicItem.getTopicIcon())) {
            mCoverIv.setImageDrawable(null);
            mCoverIv.setBackground(ContextCompat.getDrawable(GlobalData.getApplication(), R.drawable.user_account_pictures));
        } else {
            ChannelHolderHelper.bindImageWithCorner(mCoverIv, topicItem.getTopicIcon(), ScreenUtils2.dpToPx(50.0F), ScreenUtils2.dpToPx(50.0F), ScalingUtils.ScaleType.CENTER_CROP, CORNER_FOR_CARD_COVER);
        }
        // Unlike the zone path, highlighting runs here even when the search key is empty.
        HighlightUtils.highlightKeyword(mNameTv, topicItem.getTopicName(), new String[]{searchKey}, ContextCompat.getColor(GlobalData.getApplication(), R.color.highlight), true);
        // Both topic counts are shortened by changeNum before they are formatted into their
        // resources.
        ChannelHolderHelper.bindText(mHotNumTv, GlobalData.getApplication().getResources().getString(R.string.join_num, changeNum(topicItem.getHotNum())));
        ChannelHolderHelper.bindText(mAnswerTv, GlobalData.getApplication().getResources().getString(R.string.broadcast_num, changeNum(topicItem.getAnswerNum())));
        // This overrides the join styling, but a reused holder later bound as a zone gets it reset
        // only through bindJoinTv, which restores clickable and the background.
        mJoinTv.setText(R.string.detail);
        mJoinTv.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.color_black_trans_40));
        mJoinTv.setBackground(GlobalData.getApplication().getResources().getDrawable(R.drawable.corner_ffffff_100px));
        mJoinTv.setGravity(Gravity.CENTER);
        mJoinTv.setClickable(false);
    }

    /**
     * Sets the selected state and restores the stored background and clickability before choosing
     * text and colour, undoing what bindTopicItem changed.
     */
    private void bindJoinTv(boolean isFocus) {
        mJoinTv.setSelected(isFocus);
        mJoinTv.setBackground(mJoinBg);
        mJoinTv.setClickable(true);
        if (isFocus) {
            mJoinTv.setText(R.string.subscribe_al);
            mJoinTv.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.color_black_trans_30));
        } else {
            mJoinTv.setText(R.string.subscribe_);
            mJoinTv.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.skin_common_primary_color));
        }
    }

    /**
     * Shortens counts above 10000 to units of ten thousand, with at most one truncated decimal.
     * For example, 123456 becomes "12.3" plus the unit string, 105000 becomes "10.5", 11000
     * becomes "1" and 10000 stays "10000".
     */
    private String changeNum(long num) {
        String str = "";
        if (num > 10000) {
            // A decimal is added only when the remainder is above 1000, so remainders of up to
            // 1000, as in 10500 or 11000, drop the fraction entirely.
            if ((num % 10000) > 1000) {
                // The remainder divided by 1000 gives the single truncated tenths digit; 19999
                // yields "1.9", not a rounded "2.0".
                str = (num / 10000) + "." + ((int) ((num % 10000)) / 1000) + GlobalData.getApplication().getResources().getString(R.string.ten_thousand);
            } else {
                str = (num / 10000) + GlobalData.getApplication().getResources().getString(R.string.ten_thousand);
            }
        } else {
            str = String.valueOf(num);
        }
        return str;
    }
}
