/*
 * Binds a SearchColleagueModel row that shows the user's nickname, avatar, and mail address
 * followed by the colleague name in parentheses, such as "name@host (Team)". initView looks up the
 * views once and installs a click listener that opens the user's personal page. bindView then
 * fills the views from the current model.
 */
package com.xiaomi.channel.community.search.holder;

import android.view.View;
import android.widget.TextView;

import com.base.recycler.holder.BaseViewHolder;
import com.evteria.live.main.R;
import com.xiaomi.channel.community.search.model.SearchColleagueModel;
import com.xiaomi.channel.personalpage.module.main.PersonalPageActivity;
import com.xiaomi.channel.view.AvatarView;

public class SearchColleagueHolder extends BaseViewHolder<SearchColleagueModel> {
    private AvatarView mAvatar;
    private TextView mNickName;
    private TextView mEmail;

    public SearchColleagueHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        mNickName = (TextView) itemView.findViewById(R.id.tv_user_list_nickname);
        mAvatar = (AvatarView) itemView.findViewById(R.id.biv_user_list_avater);
        mEmail = (TextView) itemView.findViewById(R.id.tv_email);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads mViewModel at click time, so it follows whatever model the
                // recycled holder was bound to last.
                PersonalPageActivity.openActivity(itemView.getContext(), mViewModel.getUser(), 4);
            }
        });
    }

    @Override
    protected void bindView() {
        mNickName.setText(mViewModel.getUser().getNickname());
        // A certification type above zero is passed as the avatar's certification flag.
        mAvatar.setAvatar(mViewModel.getUser().getUid(), mViewModel.getUser().getAvatar(), mViewModel.getUser().getCertificationType() > 0);
        mEmail.setText(mViewModel.getUser().getMailAddress() + " (" + mViewModel.getUser().getColleagueName() + ")");
    }
}
