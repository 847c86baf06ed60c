/*
 * Row for a contact matched to an app user: it shows the avatar, the nickname through the smiley
 * parser, the contact's name and a follow button whose text, colors and tag follow isFriend.
 * initView wires a whole-row click that opens the user's page and a button click that asks to
 * follow. bindView refreshes all views from the bound MatchedContact each time the row is reused.
 */
package com.evteria.live.communication.PhoneContacts.holder;

import android.view.View;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.base.utils.display.ScreenUtils2;
import com.mi.live.data.avatar.AvatarLoader;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.communication.PhoneContacts.model.MatchedContact;
import com.evteria.live.communication.R;

/**
 * 联系人类型为关注的联系人的ViewHolder
 */

public class FocusContactViewHolder extends BaseContactViewHolder<MatchedContact> {

    private BaseImageView avatarView;
    private TextView nicknameView;
    private TextView contactNameView;
    private TextView focusView;

    public FocusContactViewHolder(View view) {
        super(view);

        // Scales the row height via ScreenUtils2; FocusContactWithTitleViewHolder runs this too
        // and then scales its inner container.
        ScreenUtils2.scaleViewHeight(view);
    }

    @Override
    protected void initView() {
        avatarView = (BaseImageView) itemView.findViewById(R.id.avatar_iv);
        nicknameView = (TextView) itemView.findViewById(R.id.nickname_tv);
        contactNameView = (TextView) itemView.findViewById(R.id.contact_name_tv);
        focusView = (TextView) itemView.findViewById(R.id.focus_tv);

        itemView.setOnClickListener(new FocusContactNameClickListener(this));
        focusView.setOnClickListener(new FocusAddClickListener(this));

    }

    @Override
    protected void bindView() {
        AvatarLoader.load(avatarView, mViewModel.getUuid(), mViewModel.getAvatarTimestamp(), true);

        // The nickname is put into the mi_talk_with_colon string, then passed to
        // SmileyParser.display rather than set directly.
        SmileyParser.display(
                nicknameView,
                GlobalData.getApplication().getString(R.string.mi_talk_with_colon, mViewModel.getNickname())
        );

        contactNameView.setText(mViewModel.getDisplayName());

        if (mViewModel.isFriend()) {
            focusView.setText(R.string.deal_Added);
            // FocusAddClickListener reads this tag, and true suppresses the follow callback. Both
            // branches set it, because recycled holders would otherwise keep the previous row's
            // value.
            focusView.setTag(true);
            focusView.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.color_black_tran_40));
            focusView.setBackground(GlobalData.getApplication().getResources().getDrawable(R.color.transparent));
        } else {
            focusView.setText(R.string.add);
            focusView.setTag(false);
            focusView.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.color_white));
            focusView.setBackground(GlobalData.getApplication().getResources().getDrawable(R.drawable.bg_contact_btn));
        }

    }

}
