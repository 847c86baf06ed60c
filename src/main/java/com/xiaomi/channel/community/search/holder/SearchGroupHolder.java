/*
 * Renders a group search hit in the shared user and group row layout: the group name and id, each
 * with the search key highlighted, plus the group icon. initView hides the layout's gender-id and
 * hometown views once, since bindView never fills them. A click opens the group detail screen,
 * unless AppCommonUtils' tourist-mode check sends the user to login instead. bindView reads every
 * field from the bound SearchGroupModel, and bindId builds the labelled id line.
 */
package com.xiaomi.channel.community.search.holder;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.base.recycler.holder.BaseViewHolder;
import com.mi.live.data.avatar.AvatarLoader;
import com.evteria.live.communication.group.modules.groupdetail.info.GroupInfoDetailActivity;
import com.evteria.live.main.R;
import com.xiaomi.channel.community.search.model.SearchGroupModel;
import com.xiaomi.channel.utils.AppCommonUtils;
import com.xiaomi.channel.utils.HighlightUtils;

public class SearchGroupHolder extends BaseViewHolder<SearchGroupModel> {

    private TextView mGroupNameTv;
    private TextView mId;
    private BaseImageView mAvatar;
    private TextView mMemberNumTv;
    private TextView mHomeTownTv;

    public SearchGroupHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        mGroupNameTv = (TextView) itemView.findViewById(R.id.tv_user_list_nickname);
        mId = (TextView) itemView.findViewById(R.id.tv_user_id);
        mAvatar = (BaseImageView) itemView.findViewById(R.id.biv_user_list_avater);
        mMemberNumTv = (TextView) itemView.findViewById(R.id.iv_user_list_gender);
        mMemberNumTv.setVisibility(View.GONE);

        mHomeTownTv = (TextView) itemView.findViewById(R.id.hometown_tv);

        mHomeTownTv.setVisibility(View.GONE);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item view's context is cast to Activity, so this row must be inflated with
                // an Activity context. The detail screen opens only when the tourist check returns
                // false.
                if (!AppCommonUtils.goLoginFragmentIfInTouristMode((Activity) itemView.getContext(), 0)) {
                    GroupInfoDetailActivity.startWithInvite(itemView.getContext(), mViewModel.getGroupId(), 0L, "", true, 2);
                }
            }
        });
    }

    @Override
    protected void bindView() {
        // The group id is turned into text first so the search key can be matched against its
        // digits.
        bindId(String.valueOf(mViewModel.getGroupId()));
        HighlightUtils.highlightKeyword(
                mGroupNameTv,
                mViewModel.getDisplayGroupName(),
                new String[]{
                        mViewModel.getSearchKey()
                },
                ContextCompat.getColor(GlobalData.getApplication(), R.color.highlight),
                true);
        AvatarLoader.loadAvatar(mAvatar, mViewModel.getGroupIcon(), true, 1);
    }

    private void bindId(String id) {
        // The cast assumes highlightKeyWord returns a SpannableStringBuilder. The id label is
        // inserted in front afterwards, so the key is matched only against the id itself. For
        // example, key "12" in id "4123" marks the "12", not anything in the label.
        SpannableStringBuilder builder = (SpannableStringBuilder) HighlightUtils.highlightKeyWord(
                id,
                mViewModel.getSearchKey(),
                R.color.highlight);
        builder.insert(0, GlobalData.getApplication().getString(R.string.id));
        mId.setText(builder);
    }
}
