/*
 * Renders the author row of a post: avatar, nickname, a secondary line whose content depends on
 * the model type, and follow or followed buttons. bindView fills the row from the model.
 * changFollowStatus lets callers flip the follow buttons without a full rebind. onClick turns taps
 * into a profile launch, or into follow and unfollow events posted on the default EventBus. The
 * Context given to the constructor is the one used to start the profile activity.
 */
package com.xiaomi.channel.postdetail.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.util.TimeFormatter;
import com.mi.live.data.profile.UserProfile;
import com.evteria.live.main.R;
import com.xiaomi.channel.personalpage.module.main.PersonalPageActivity;
import com.xiaomi.channel.postdetail.event.PostDetailEvent;
import com.xiaomi.channel.postdetail.model.UpInfoModel;

import org.greenrobot.eventbus.EventBus;

public class UpInfoHolder extends PostItemBaseHolder<UpInfoModel> implements View.OnClickListener {
    private BaseImageView avatarIv;
    private TextView nickNameTv;
    private TextView sendTsTv;
    private TextView followTv;
    private TextView followedTv;
    private TextView fromSectionTv;
    private TextView fromTipTv;
    private View split;

    /**
     * Kept for the holder's lifetime and used as the launch context in onClick.
     */
    private Context mContext;

    public UpInfoHolder(View v, Context context) {
        super(v);
        mContext = context;
    }

    @Override
    protected void initView() {
        avatarIv = $(R.id.avatar_iv);
        nickNameTv = $(R.id.nickname_tv);
        sendTsTv = $(R.id.send_ts_tv);
        followTv = $(R.id.follow_tv);
        followedTv = $(R.id.followed_tv);
        fromSectionTv = $(R.id.from_section_tv);
        fromTipTv = $(R.id.from_tip_tv);
        split = $(R.id.split);

        avatarIv.setOnClickListener(this);
        followTv.setOnClickListener(this);
        fromSectionTv.setOnClickListener(this);
        followedTv.setOnClickListener(this);
    }

    @Override
    protected void bindView() {
        int fromType = mViewModel.getType();
        split.setVisibility(View.VISIBLE);
        // Type 1 shows the relative send time followed by a suffix string, with both section
        // labels hidden.
        if (fromType == 1) {
            fromSectionTv.setVisibility(View.GONE);
            fromTipTv.setVisibility(View.GONE);

            String text = TimeFormatter.formatTime(mViewModel.getSendTs(), System.currentTimeMillis()) + GlobalData.app().getResources().getString(R.string.contributions_text);
            bindText(sendTsTv, text);
        } else if (fromType == 2) {
            //仅显示签名
            fromSectionTv.setVisibility(View.GONE);
            fromTipTv.setVisibility(View.GONE);

            String signText = mViewModel.getSign();
            // The split view is hidden only for type 2; every bind first makes it visible again.
            split.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(signText)) {
                bindText(sendTsTv, signText);
            } else {
                // An empty signature falls back to a hint string, so the line is never blank.
                String text1 = GlobalData.app().getResources().getString(R.string.miliao_sign_hint);
                bindText(sendTsTv, text1);
            }
        } else {
            // Every other type shows the source section label and the plain relative time.
            fromSectionTv.setVisibility(View.VISIBLE);
            fromTipTv.setVisibility(View.VISIBLE);

            String fromName = mViewModel.getFromSection();
            bindText(fromSectionTv, fromName);

            String time = TimeFormatter.formatTime(mViewModel.getSendTs(), System.currentTimeMillis());
            bindText(sendTsTv, time);
        }

        AvatarLoader.loadAvatarWithTs(avatarIv, mViewModel.getOwnerId(), mViewModel.getAvatarTs(), true);
        bindText(nickNameTv, mViewModel.getNickName(), String.valueOf(mViewModel.getOwnerId()));

        // The owner viewing their own post sees neither button; any other viewer sees exactly one
        // of follow or followed.
        if(UserInfoManager2.getInstance().getUid() == mViewModel.getOwnerId()){
            followTv.setVisibility(View.GONE);
            followedTv.setVisibility(View.GONE);
        } else{
            if (mViewModel.isHasFollow()) {
                followTv.setVisibility(View.GONE);
                followedTv.setVisibility(View.VISIBLE);

            } else {
                followTv.setVisibility(View.VISIBLE);
                followedTv.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Shows exactly one of the two buttons; unlike bindView, it never hides both.
     */
    public void changFollowStatus(boolean hasFollow) {
        if(hasFollow){
            followTv.setVisibility(View.GONE);
            followedTv.setVisibility(View.VISIBLE);
        } else{
            followTv.setVisibility(View.VISIBLE);
            followedTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Builds a profile from the model's owner id, avatar timestamp and nickname, and opens
            // it with source value 10.
            case R.id.avatar_iv:
                PersonalPageActivity.openActivity(
                        mContext,
                        new UserProfile(mViewModel.getOwnerId(), mViewModel.getAvatarTs(), mViewModel.getNickName()),
                        10
                );

                break;

            // The follow and followed buttons post the same event type with opposite flags. The
            // row changes only when changFollowStatus or a rebind is called.
            case R.id.follow_tv:
                PostDetailEvent.FollowFeedOwnerEvent followEvent = new PostDetailEvent.FollowFeedOwnerEvent();
                followEvent.isFollow = true;
                followEvent.feedOwnerId = mViewModel.getOwnerId();
                EventBus.getDefault().post(followEvent);
                break;

            case R.id.followed_tv:
                PostDetailEvent.FollowFeedOwnerEvent unfollowEvent = new PostDetailEvent.FollowFeedOwnerEvent();
                unfollowEvent.isFollow = false;
                unfollowEvent.feedOwnerId = mViewModel.getOwnerId();
                EventBus.getDefault().post(unfollowEvent);
                break;

            // Taps on the section label are registered but do nothing.
            case R.id.from_section_tv:
                break;

            default:
                break;
        }


    }
}
