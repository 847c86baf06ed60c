/*
 * Renders a user search hit: avatar, nickname with the search key highlighted, an age-or-gender
 * badge and an id line. initView caches the views and sets a click that opens the personal page
 * for the currently bound user. bindView runs its helpers in a fixed order (gender badge, id line,
 * nickname, avatar), each reading the user from the current SearchUserModel. bindHomeTown shows
 * the first slash-separated part of a hometown string.
 */
package com.xiaomi.channel.community.search.holder;

import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.recycler.holder.BaseViewHolder;
import com.mi.live.data.buddycache.ContactsStore;
import com.evteria.live.main.R;
import com.xiaomi.channel.community.search.model.SearchUserModel;
import com.xiaomi.channel.community.zone.holder.HolderHelper;
import com.xiaomi.channel.personalpage.module.main.PersonalPageActivity;
import com.xiaomi.channel.utils.HighlightUtils;
import com.xiaomi.channel.view.AvatarView;

public class SearchUserHolder extends BaseViewHolder<SearchUserModel> {
    private TextView mNickName;
    private TextView mId;
    private AvatarView mAvatar;
    private TextView mGenderTv;
    private TextView mHomeTownTv;

    public SearchUserHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        mNickName = (TextView) itemView.findViewById(R.id.tv_user_list_nickname);
        mId = (TextView) itemView.findViewById(R.id.tv_user_id);
        mAvatar = (AvatarView) itemView.findViewById(R.id.biv_user_list_avater);
        mGenderTv = (TextView) itemView.findViewById(R.id.iv_user_list_gender);
        mHomeTownTv = (TextView) itemView.findViewById(R.id.hometown_tv);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mViewModel is read at click time, so a recycled holder opens the user it was
                // bound to last.
                PersonalPageActivity.openActivity(itemView.getContext(), mViewModel.getUser(), 4);
            }
        });
    }

    @Override
    protected void bindView() {
        bindGender(mViewModel.getUser().getGender(), mViewModel.getUser().getAge());
        bindId(String.valueOf(mViewModel.getUser().getMiId()));
        // The nickname goes through HolderHelper first with the certification flag, and the
        // keyword highlight is then applied to the same TextView.
        HolderHelper.bindTextPlace(mNickName, mViewModel.getUser().getCertificationType() > 0,
                R.color.color_black_trans_90, new String[]{mViewModel.getUser().getNickname()});
        HighlightUtils.highlightKeyword(
                mNickName,
                mViewModel.getUser().getNickname(),
                new String[]{mViewModel.getSearchKey()},
                ContextCompat.getColor(GlobalData.getApplication(), R.color.highlight),
                true);
        mAvatar.setAvatar(mViewModel.getUser().getUid(), mViewModel.getUser().getAvatar(), mViewModel.getUser().getCertificationType() > 0);
    }

    // Shows the age when it is known, otherwise the gender label
    private void bindGender(int gender, int age) {
        String genderStr = "";
        // There are three badge styles: 0 is undefined, 1 is man, and every other value, negative
        // ones included, falls to woman.
        if (gender == 0) {
            genderStr = GlobalData.getApplication().getString(R.string.undefine_symbol);
            mGenderTv.setBackgroundResource(R.drawable.personal_anonymous_bg);
            mGenderTv.setTextColor(ContextCompat.getColor(GlobalData.getApplication(), R.color.color_818192));
        } else if (gender == 1) {
            genderStr = GlobalData.getApplication().getString(R.string.man);
            mGenderTv.setBackgroundResource(R.drawable.personal_boy);
            mGenderTv.setTextColor(ContextCompat.getColor(GlobalData.getApplication(), R.color.color_6B9DF2));
        } else {
            genderStr = GlobalData.getApplication().getString(R.string.woman);
            mGenderTv.setBackgroundResource(R.drawable.personal_girl);
            mGenderTv.setTextColor(ContextCompat.getColor(GlobalData.getApplication(), R.color.color_ff5391));
        }
        // For example, gender 1 with age 25 shows "25" on the gender-1 badge, age -1 shows the man
        // label, and age 0 counts as known and shows "0".
        String gen = age >= 0 ? String.valueOf(age) : genderStr;
        mGenderTv.setText(gen);
    }

    private void bindHomeTown(String homeTown) {
        String[] homeTownList = null;
        // TextUtils.isEmpty treats null and "" alike, and both leave the view hidden.
        if (!TextUtils.isEmpty(homeTown)) {
            homeTownList = homeTown.split("/");
        }
        // split drops trailing empty strings, so "Beijing/Haidian" shows "Beijing", while "///"
        // yields an empty array and hides the view.
        if (homeTownList != null && homeTownList.length > 0) {
            mHomeTownTv.setVisibility(View.VISIBLE);
            mHomeTownTv.setText(homeTownList[0]);
        } else {
            mHomeTownTv.setVisibility(View.GONE);
        }
    }

    private void bindId(String id) {
        // System users, as ContactsStore judges them by uid, get no id line at all.
        if (ContactsStore.isSystemUser(mViewModel.getUser().getUid())) {
            mId.setVisibility(View.GONE);
        } else {
            mId.setVisibility(View.VISIBLE);
            // A zero or negative id shows the not-bound string. A positive id is highlighted
            // against the search key and then prefixed with the id label and a colon. For example,
            // id 123456 with key "34" marks only the "34".
            if (Long.parseLong(id) > 0) {
                SpannableStringBuilder builder = (SpannableStringBuilder) HighlightUtils.highlightKeyWord(
                        id,
                        mViewModel.getSearchKey(),
                        R.color.highlight);
                builder.insert(0, GlobalData.getApplication().getString(R.string.xiaomi_id) + ":");
                mId.setText(builder);
            } else {
                String idNotBind = GlobalData.getApplication().getString(R.string.xiaomi_id_not_bind);
                mId.setText(idNotBind);
            }
        }
    }
}
