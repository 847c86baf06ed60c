/*
 * Fills one user row: avatar, nickname with any search keyword highlighted, gender badge, first
 * hometown segment and account id. initView caches the views and sends a row click to the person
 * page of whatever item getPrimaryItem returns at click time. bindUserItem refreshes the search
 * key from the model, stores the item in mUserItem and then binds each field; bindId reads
 * mUserItem, so the store has to happen before it.
 */
package com.xiaomi.channel.mitalkchannel.holder;

import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.mi.live.data.buddycache.ContactsStore;
import com.evteria.live.main.R;
import com.xiaomi.channel.community.zone.holder.HolderHelper;
import com.xiaomi.channel.mitalkchannel.model.BaseItem;
import com.xiaomi.channel.mitalkchannel.model.MiTalkChannelModel;
import com.xiaomi.channel.mitalkchannel.model.UserItem;
import com.xiaomi.channel.utils.HighlightUtils;
import com.xiaomi.channel.view.AvatarView;

/**
 * 用户类型的Holder
 */
public class UserHolder extends BaseChannelHolder {
    private TextView mNickName;
    private TextView mId;
    private TextView mGenderTv;
    private TextView mHomeTownTv;
    /**
     * Set on every bind and read by bindId to decide whether the id line is hidden.
     */
    private UserItem mUserItem;
    private AvatarView mAvatar;
    private View mDivider;

    public UserHolder(View v) {
        super(v);
    }

    @Override
    protected void initView() {
        mNickName = (TextView) itemView.findViewById(R.id.tv_user_list_nickname);
        mId = (TextView) itemView.findViewById(R.id.tv_user_id);
        mAvatar = (AvatarView) itemView.findViewById(R.id.biv_user_list_avater);
        mGenderTv = (TextView) itemView.findViewById(R.id.iv_user_list_gender);
        mHomeTownTv = (TextView) itemView.findViewById(R.id.hometown_tv);
        mDivider = itemView.findViewById(R.id.view_user_line);

        // The item is looked up when the click happens, not captured at bind time, and clicks on
        // anything other than a UserItem are ignored.
        itemView.setOnClickListener(v -> {
                    BaseItem baseItem = getPrimaryItem();
                    if (baseItem instanceof UserItem) {
                        mJumpListener.onJumpPersonPage(((UserItem) baseItem).getUser());
                    }
                }
        );
    }

    @Override
    protected void bindUserItem(UserItem baseItem, int i) {
        super.bindUserItem(baseItem, i);
        // Only the first row hides its divider.
        if (mPosition==0){
            mDivider.setVisibility(View.GONE);
        } else {
            mDivider.setVisibility(View.VISIBLE);
        }
        // Only a MiTalkChannelModel supplies a search key; with any other model searchKey keeps
        // whatever value it already held.
        if (mViewModel instanceof MiTalkChannelModel) {
            searchKey = ((MiTalkChannelModel) mViewModel).getSearchKey();
        }
        // Must come before bindId, which reads the uid from this field.
        mUserItem = baseItem;
        bindGender(baseItem.getUser().getGender(), baseItem.getUser().getAge());
        bindHomeTown(baseItem.getUser().getHometown2());
        // The numeric id is turned into a string here and parsed back to a long in bindId.
        bindId(baseItem.getUser().getMiId() + "");
        HolderHelper.bindTextPlace(mNickName, baseItem.getUser().isOfficial(), R.color.color_black_trans_90, baseItem.getUser().getNickname());
        HighlightUtils.highlightKeyword(mNickName, baseItem.getUser().getNickname(), new String[]{searchKey}, ContextCompat.getColor(GlobalData.getApplication(), R.color.highlight), true);
        mAvatar.setAvatar(baseItem.getUser().getUid(), baseItem.getUser().getAvatar(), baseItem.getUser().isOfficial());
    }

    /**
     * Gender 0 gets the undefined symbol with grey text, 1 gets the male label and style, and any
     * other value, such as 2 or -1, falls through to the female label and style. The age argument
     * is not used.
     */
    private void bindGender(int gender, int age) {
        String genderStr;
        if (gender == 0) {
            genderStr = GlobalData.getApplication().getString(R.string.undefine_symbol);
            mGenderTv.setBackgroundResource(R.drawable.personal_anonymous_bg);
            mGenderTv.setTextColor((ContextCompat.getColor(GlobalData.getApplication(), R.color.color_818192)));
        } else if (gender == 1) {
            genderStr = GlobalData.getApplication().getString(R.string.man);
            mGenderTv.setBackgroundResource(R.drawable.personal_boy);
            mGenderTv.setTextColor((ContextCompat.getColor(GlobalData.getApplication(), R.color.color_6B9DF2)));
        } else {
            genderStr = GlobalData.getApplication().getString(R.string.woman);
            mGenderTv.setBackgroundResource(R.drawable.personal_girl);
            mGenderTv.setTextColor((ContextCompat.getColor(GlobalData.getApplication(), R.color.color_ff5391)));
        }
        mGenderTv.setText(genderStr);
    }

    /**
     * Only the part before the first slash is shown, so "A/B" displays "A". Null or empty hides
     * the view. So does "/", because Java's split drops trailing empty strings and returns an
     * empty array. A value like "/B" shows an empty first segment.
     */
    private void bindHomeTown(String hometown) {
        String[] hometownInfo = null;
        if (!TextUtils.isEmpty(hometown)) {
            hometownInfo = hometown.split("/");
        }
        if (hometownInfo != null && hometownInfo.length > 0) {
            mHomeTownTv.setVisibility(View.VISIBLE);
            mHomeTownTv.setText(hometownInfo[0]);
        } else {
            mHomeTownTv.setVisibility(View.GONE);
        }
    }

    /**
     * System users have the id line hidden entirely. Everyone else sees either the highlighted id
     * or the not-bound text.
     */
    private void bindId(String miId) {
        if (ContactsStore.isSystemUser(mUserItem.getUid())) {
            mId.setVisibility(View.GONE);
        } else {
            mId.setVisibility(View.VISIBLE);
            // An id of 0 or below counts as not bound, so an id of 0 shows the not-bound string
            // instead of a number.
            if (Long.parseLong(miId) > 0) {
                SpannableStringBuilder spannableString = (SpannableStringBuilder) HighlightUtils.highlightKeyWord(miId, searchKey, R.color.highlight);
                // The label is inserted at index 0 after highlighting, so the highlight spans
                // shift right with the id text and stay on the matched digits.
                spannableString.insert(0, GlobalData.getApplication().getString(R.string.xiaomi_id) + ":");
                mId.setText(spannableString);
            } else {
                String string = GlobalData.getApplication().getString(R.string.xiaomi_id_not_bind);
                mId.setText(string);
            }
        }
    }
}
