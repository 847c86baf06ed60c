/*
 * Title bar for a user's moments page that swaps between a plain title and a compact user header
 * with avatar, name, fans count and follow button. setUser stores the profile and fills the header
 * through bind. updateFansNum adjusts the stored count by one and redraws it. A tap on the avatar
 * opens that user's personal page. The back, more and follow views are only exposed through
 * getters, so the caller handles their clicks. bind and updateFansNum need a user set first.
 */
package com.xiaomi.channel.microbroadcast.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.view.BaseTitleBar;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.buddycache.RemarkNameManager;
import com.mi.live.data.profile.UserProfile;
import com.evteria.live.main.R;
import com.xiaomi.channel.community.zone.holder.HolderHelper;
import com.xiaomi.channel.personalpage.module.main.PersonalPageActivity;
import com.xiaomi.channel.view.AvatarView;

public class BroadcastTitleBar extends BaseTitleBar implements View.OnClickListener {

    private View mHeadTitle;
    private View mUserInfoHead;
    private AvatarView imgAvatarHead;
    private TextView txtNameHead;
    private TextView mTvFollowHead;
    private TextView mFansNum;
    private ImageView mIvBack;
    private ImageView mIvMore;
    private UserProfile mUser;

    public BroadcastTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.micro_broadcast_title_bar, this);
        imgAvatarHead = (AvatarView) this.findViewById(R.id.avatar_iv_head);
        txtNameHead = (TextView) this.findViewById(R.id.name_tv_head);
        mTvFollowHead = (TextView) this.findViewById(R.id.follow_tv_head);
        mUserInfoHead = this.findViewById(R.id.head_user_info);
        // The user header starts hidden; showOrHideInfo swaps it with the title.
        mUserInfoHead.setVisibility(GONE);
        mHeadTitle = this.findViewById(R.id.micro_broadcast_title);
        mFansNum = (TextView) this.findViewById(R.id.fan_num_tv);

        mIvBack = (ImageView) findViewById(R.id.micro_broadcast_imgBack);
        mIvMore = (ImageView) findViewById(R.id.micro_broadcast_imgMore);

        // Only the avatar is wired to this listener, and onClick checks its id.
        imgAvatarHead.setOnClickListener(this);
    }

    public void setUser(UserProfile user) {
        // Null is ignored, keeping the previous user and header contents.
        if (user != null) {
            MyLog.c(TAG, "getFollowRelation fan num: " + user.getFansNum());
            mUser = user;
            bind();
        }
    }

    /**
     * Reads mUser without a null check, so setUser must have supplied one. The name comes from
     * RemarkNameManager given the uid and nickname. The plural form is chosen from the fans count
     * cast to int, while the full long value is what gets formatted.
     */
    public void bind() {
        String name = RemarkNameManager.getInstance().getRemarkNameOrNick(mUser.getUid(), mUser.getNickname());
        HolderHelper.bindTextPlace(txtNameHead, mUser.isOfficial(), R.color.color_black_trans_90, new String[]{name});
        imgAvatarHead.setAvatar(mUser.getUid(), mUser.getAvatar(), mUser.isOfficial());
        mFansNum.setText(GlobalData.getApplication().getResources().
                getQuantityString(R.plurals.feeds_fans_count_formatter, (int) mUser.getFansNum(), mUser.getFansNum()));
        // The follow button is hidden when the profile belongs to the signed-in account.
        if (mUser.getUid() == UserAccountManager.getInstance().getUid()) {
            mTvFollowHead.setVisibility(GONE);
        } else {
            mTvFollowHead.setVisibility(VISIBLE);
        }

    }

    /**
     * Only the cached count changes and no request is made, e.g. 10 becomes 11 on follow and 9 on
     * unfollow. The text is rebuilt with the same plural formatter as bind.
     */
    public void updateFansNum(boolean follow) {
        if (follow) {
            mUser.setFansNum(mUser.getFansNum() + 1);
        } else {
            long size = mUser.getFansNum() - 1;
            mUser.setFansNum(size);
        }
        mFansNum.setText(GlobalData.getApplication().getResources().
                getQuantityString(R.plurals.feeds_fans_count_formatter, (int) mUser.getFansNum(), mUser.getFansNum()));

    }

    /**
     * true hides the title and shows the user header; false does the opposite.
     */
    public void showOrHideInfo(boolean hide) {
        mHeadTitle.setVisibility(hide ? View.GONE : View.VISIBLE);
        mUserInfoHead.setVisibility(hide ? View.VISIBLE : View.GONE);
    }

    public View getBackBtn() {
        return this.mIvBack;
    }

    public TextView getFollowBtn() {
        return this.mTvFollowHead;
    }

    public View getMoreBtn() {
        return this.mIvMore;
    }

    public View getHeadTitle() {
        return this.mHeadTitle;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.avatar_iv_head) {
            onClickAvatar();
        }
    }

    private void onClickAvatar() {
        if (mUser != null) {
            PersonalPageActivity.openActivity(getContext(), mUser, 1);
        }
    }
}
