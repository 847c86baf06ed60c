/*
 * Shows a single colleague row with the user's nickname, email and colleague name, avatar and a
 * gender label. initView looks up the views and makes the whole row clickable. bindColleagueItem
 * fills them from the ColleagueItem's user, hides the divider on the first row, and refreshes
 * searchKey from the shared view model when that model is a MiTalkChannelModel.
 */
package com.xiaomi.channel.mitalkchannel.holder;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.evteria.live.main.R;
import com.xiaomi.channel.community.zone.holder.HolderHelper;
import com.xiaomi.channel.mitalkchannel.model.BaseItem;
import com.xiaomi.channel.mitalkchannel.model.ColleagueItem;
import com.xiaomi.channel.mitalkchannel.model.MiTalkChannelModel;
import com.xiaomi.channel.view.AvatarView;

/**
 * 同事
 */
public class ColleagueHolder extends BaseChannelHolder {

    private TextView mNickName;
    private TextView mEmail;
    private AvatarView mAvatar;
    private TextView mGenderTv;
    private View mDivider;

    public ColleagueHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        mNickName = (TextView) itemView.findViewById(R.id.tv_user_list_nickname);
        mEmail = (TextView) itemView.findViewById(R.id.tv_email);
        mAvatar = (AvatarView) itemView.findViewById(R.id.biv_user_list_avater);
        mGenderTv = (TextView) itemView.findViewById(R.id.iv_user_list_gender);
        mDivider = itemView.findViewById(R.id.view_user_line);

        // The listener reads the bound item when the click happens rather than capturing it, so a
        // recycled holder opens the user it currently shows. Items that are not ColleagueItem are
        // ignored.
        itemView.setOnClickListener(v -> {
            BaseItem model = getPrimaryItem();
            if (model instanceof ColleagueItem) {
                mJumpListener.onJumpPersonPage(((ColleagueItem) model).getUser());
            }

        });
    }

    @Override
    protected void bindColleagueItem(ColleagueItem model, int position) {

        // The divider is hidden for the first row only and shown for every other row.
        if (mPosition == 0) {
            mDivider.setVisibility(View.GONE);
        } else {
            mDivider.setVisibility(View.VISIBLE);
        }
        // When the view model is not a MiTalkChannelModel, searchKey keeps whatever value it
        // already had.
        if (mViewModel instanceof MiTalkChannelModel) {
            searchKey = ((MiTalkChannelModel) mViewModel).getSearchKey();
        }

        // Every line below reads from model.getUser() and does not check for null, so each
        // ColleagueItem must carry a user.
        bindGender(model.getUser().getGender(), model.getUser().getCertificationType());
        // The nickname binding receives whether the certification type is positive, along with a
        // colour resource. The same positive test is passed to the avatar below.
        HolderHelper.bindTextPlace(mNickName, model.getUser().getCertificationType() > 0, R.color.color_black_trans_90,
                new String[]{model.getUser().getNickname()});
        // Builds a line in the format "mail (colleagueName)", with a space before the opening
        // parenthesis.
        mEmail.setText(model.getUser().getMailAddress() + " (" + model.getUser().getColleagueName() + ")");
        mAvatar.setAvatar(model.getUser().getUid(), model.getUser().getAvatar(), model.getUser().getCertificationType() > 0);
    }

    /**
     * Maps gender 0 to the undefined symbol with a grey anonymous style, and 1 to the man label
     * with a blue style. Every other value, including 2 or negatives, falls to the woman label
     * with a pink style. The text, background and text colour are all reset on each call, so a
     * recycled row never keeps the previous user's style.
     */
    private void bindGender(int gender, int verifyType) {
        String genderText;
        if (gender == 0) {
            genderText = GlobalData.getApplication().getString(R.string.undefine_symbol);
            mGenderTv.setBackgroundResource(R.drawable.personal_anonymous_bg);
            mGenderTv.setTextColor(ContextCompat.getColor(GlobalData.getApplication(), R.color.color_818192));
        } else if (gender == 1) {
            genderText = GlobalData.getApplication().getString(R.string.man);
            mGenderTv.setBackgroundResource(R.drawable.personal_boy);
            mGenderTv.setTextColor(ContextCompat.getColor(GlobalData.getApplication(), R.color.color_6B9DF2));
        } else {
            genderText = GlobalData.getApplication().getString(R.string.woman);
            mGenderTv.setBackgroundResource(R.drawable.personal_girl);
            mGenderTv.setTextColor(ContextCompat.getColor(GlobalData.getApplication(), R.color.color_ff5391));
        }
        mGenderTv.setText(genderText);
    }

}
