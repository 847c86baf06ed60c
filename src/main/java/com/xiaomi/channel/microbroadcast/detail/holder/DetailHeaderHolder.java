/*
 * Renders the header row of a detail page: owner name and avatar, creation time, follow button and
 * privacy badge. Follow state comes in through process, both on bind and from HolderInput, and is
 * written back into the owner profile. Taps on the name or avatar open the owner's page, taps on
 * follow go through mFollowOutput, and taps on the privacy badge go to the jump listener.
 */
package com.xiaomi.channel.microbroadcast.detail.holder;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.utils.display.ScreenUtils2;
import com.xiaomi.channel.ui.MLTextView;
import com.mi.live.data.util.TimeFormatter;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.buddycache.RemarkNameManager;
import com.mi.live.data.profile.UserProfile;
import com.evteria.live.main.R;
import com.xiaomi.channel.community.zone.holder.HolderHelper;
import com.xiaomi.channel.microbroadcast.detail.io.input.HolderInput;
import com.xiaomi.channel.microbroadcast.detail.io.output.HolderFollowOutput;
import com.xiaomi.channel.microbroadcast.detail.model.DetailHeaderModel;
import com.xiaomi.channel.personalpage.module.main.PersonalPageActivity;
import com.xiaomi.channel.utils.AppCommonUtils;
import com.xiaomi.channel.view.AvatarView;

public class DetailHeaderHolder extends BaseDetailHolder<DetailHeaderModel> implements HolderInput.InputListener<Boolean> {

    private AvatarView mAvatarIv;
    private TextView mNameTv;
    private TextView mTimeTv;
    private TextView mFollowTv;

    private MLTextView bcPrivacy;
    HolderFollowOutput mFollowOutput;

    public DetailHeaderHolder(View itemView) {
        super(itemView);
        // Must come after super, because the views are looked up in initView during the super
        // constructor.
        initListener(itemView);
    }

    private void initListener(View itemView) {
        mFollowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item's context must be an Activity for this cast. mFollowOutput must be set
                // through setFollowOutput before the button can be tapped.
                if (!AppCommonUtils.goLoginFragmentIfInTouristMode((Activity) itemView.getContext(), 0)) {
                    mFollowOutput.actionFollow();
                }
            }
        });
        mNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the owner at tap time, so a model must already be bound.
                PersonalPageActivity.openActivity(itemView.getContext(), mViewModel.getOwner().getUid(), 1);
            }
        });

        mAvatarIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalPageActivity.openActivity(itemView.getContext(), mViewModel.getOwner().getUid(), 1);
            }
        });

        bcPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mJumpListener != null) {
                    // -1 is passed as the position argument, since the header is not tied to a
                    // list position.
                    mJumpListener.onClickView(ON_CLICK_FEED_PRIVACY, mViewModel, -1);
                }
            }
        });


    }

    @Override
    protected void initView() {
        mAvatarIv = $(R.id.avatar_iv);
        mNameTv = $(R.id.name_tv);
        mTimeTv = $(R.id.time_tv);
        mFollowTv = $(R.id.follow_tv);
        bcPrivacy = $(R.id.bc_privacy);
    }


    @Override
    protected void bindView() {
        UserProfile p = mViewModel.getOwner();

        // A remark name saved by the current user wins over the owner's nickname.
        String name = RemarkNameManager.getInstance().getRemarkNameOrNick(p.getUid(), p.getNickname());
        HolderHelper.bindTextPlace(mNameTv, p.isOfficial(), R.color.color_black_trans_90, name);

        mAvatarIv.setAvatar(p.getUid(), p.getAvatar(), p.isOfficial());
        String time = TimeFormatter.formatTime(mViewModel.getCreateTime(), System.currentTimeMillis());
        mTimeTv.setText(time);

        // Follow state is applied only when viewing someone else's post. For the user's own post
        // the button's visibility is left as it was.
        if (mViewModel.getOwner().getUid() != UserAccountManager.getInstance().getUuid()) {
            process(mViewModel.getOwner().isFocused());
        }
        bindPrivacy();
    }

    /**
     * Null input is ignored. Otherwise the button is hidden when followed and shown when not, and
     * the owner profile is updated so a later rebind shows the same state.
     */
    @Override
    public void process(Boolean isFollowed) {
        if (isFollowed == null) {
            return;
        }
        if (isFollowed) {
            mFollowTv.setVisibility(View.GONE);
            mViewModel.getOwner().setFocused(true);
        } else {
            mFollowTv.setVisibility(View.VISIBLE);
            mViewModel.getOwner().setFocused(false);
        }
    }

    /**
     * Privacy 3 shows its badge to every viewer, while 4 and 5 show theirs only to the owner;
     * every other case hides the badge. setCompoundDrawables draws nothing without bounds, so each
     * drawable gets explicit dp sizes, 12 by 13.667 for one and 16 by 15 for the others.
     */
    private void bindPrivacy(){
        if (mViewModel.getFeedPrivacy() == 3) {
            bcPrivacy.setVisibility(View.VISIBLE);
            bcPrivacy.setText(GlobalData.getApplication().getResources().getString(R.string.privacy_self_tip));
            Drawable drawable = GlobalData.getApplication().getResources().getDrawable(R.drawable.private_micro_broadcast_icon);
            drawable.setBounds(0, 0, ScreenUtils2.dpToPx(12f), ScreenUtils2.dpToPx(13.667f));
            bcPrivacy.setCompoundDrawables(drawable, null, null, null);
        } else if (mViewModel.getOwner().getUid() == UserAccountManager.getInstance().getUuid() && (mViewModel.getFeedPrivacy() == 4 || mViewModel.getFeedPrivacy() == 5)) {
            Drawable drawable;
            if(mViewModel.getFeedPrivacy() == 4){
                bcPrivacy.setText(GlobalData.getApplication().getResources().getString(R.string.bc_share_list));
                drawable  = GlobalData.getApplication().getResources().getDrawable(R.drawable.bc_privacy);
            } else {
                bcPrivacy.setText(GlobalData.getApplication().getResources().getString(R.string.bc_not_share_list));
                drawable  = GlobalData.getApplication().getResources().getDrawable(R.drawable.bc_privacy_forbid);
            }
            drawable.setBounds(0, 0, ScreenUtils2.dpToPx(16f), ScreenUtils2.dpToPx(15f));
            bcPrivacy.setCompoundDrawables(drawable, null, null, null);
            bcPrivacy.setVisibility(View.VISIBLE);
        } else {
            bcPrivacy.setVisibility(View.GONE);
        }
    }

    /**
     * Must be set before the follow button is tapped, because that tap calls mFollowOutput without
     * a null check.
     */
    public void setFollowOutput(HolderFollowOutput followOutput) {
        mFollowOutput = followOutput;
    }
}
