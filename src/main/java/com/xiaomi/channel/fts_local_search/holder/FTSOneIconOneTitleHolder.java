/*
 * Renders a one-icon, one-title row for either a contact result (FTSMailModel) or a group result
 * (FTSGroupNameModel), and opens the matching chat when tapped. A contact gets its smiley-parsed
 * name and an avatar loaded by uid. A group gets a title with the group count in parentheses and
 * the keywords highlighted through HighlightUtils. Its icon URL is read from the local group store
 * by FTSOneIconOneTitleHolderAvatarUrlQuery on an io thread, then handed to
 * FTSOneIconOneTitleHolderAvatarBinder on the main thread. Chats open with targetType 1 for a
 * contact and 2 for a group.
 */
package com.xiaomi.channel.fts_local_search.holder;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.base.app.GlobalData;
import com.base.utils.display.ScreenUtils2;
import com.mi.live.data.avatar.AvatarUtils;
import com.mi.live.data.profile.FriendsContactItem;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.communication.chat.common.ui.activity.ChatMessageActivity;
import com.evteria.live.main.R;
import com.xiaomi.channel.fts_local_search.models.FTSGroupNameModel;
import com.xiaomi.channel.fts_local_search.models.FTSMailModel;
import com.xiaomi.channel.utils.HighlightUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FTSOneIconOneTitleHolder extends BaseFTSSearchResultHolder {

    public FTSOneIconOneTitleHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void bindView() {
        if (mViewModel instanceof FTSMailModel) {
            FTSMailModel model = (FTSMailModel) mViewModel;
            CharSequence spannableString = SmileyParser.getInstance().addSmileySpans(GlobalData.getApplication(),
                    model.getName(),
                    ScreenUtils2.dpToPx(16.0f),
                    true,
                    false,
                    true);

            mTitle.setText(spannableString);
            AvatarUtils.loadAvatarByUid(mIcon, model.getFriendsContactItem().getUid(), model.getAvator(), true);
        } else if (mViewModel instanceof FTSGroupNameModel) {
            FTSGroupNameModel model = (FTSGroupNameModel) mViewModel;
            // load the group avatar url off the main thread, then bind it on the main thread
            Observable.create(new FTSOneIconOneTitleHolderAvatarUrlQuery(this, model)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new FTSOneIconOneTitleHolderAvatarBinder(this, model), new FTSOneIconOneTitleHolderAvatarErrorLogger(this));

            CharSequence spannableString = SmileyParser.getInstance().addSmileySpans(GlobalData.getApplication(),
                    model.getTitle(),
                    ScreenUtils2.dpToPx(16.0f),
                    true,
                    false,
                    true);

            // The keyword is split on runs of whitespace so each word is highlighted separately.
            // For example, "ab  cd" gives ["ab", "cd"], and a title "Team" with count 5 becomes
            // "Team(5)". The cast needs the highlighter to return a SpannableStringBuilder.
            SpannableStringBuilder finalContent = (SpannableStringBuilder) HighlightUtils.highlightKeywordMatchPinyin(
                    spannableString + "(" + model.getGroupInfoModel().getGroupCount() + ")",
                    model.getKeyword().split("\\s+"),
                    R.color.highlight,
                    true
            );
            // Ellipsizing in the middle keeps both the start of the name and the trailing count
            // visible when the title is too long.
            mTitle.setEllipsize(TextUtils.TruncateAt.valueOf("MIDDLE"));
            mTitle.setText(finalContent);
        }
        if (mDelLine) {
            mLine.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (mViewModel instanceof FTSMailModel) {
            FTSMailModel model = (FTSMailModel) mViewModel;
            openChatMessageFragment(model.getFriendsContactItem());
        } else if (mViewModel instanceof FTSGroupNameModel) {
            FTSGroupNameModel model = (FTSGroupNameModel) mViewModel;
            intentGroupDetail(model.getGroupInfoModel().getGroupId(), model.getGroupInfoModel().getGroupName());
        }
    }

    /**
     * Groups use targetType 2, with the group name as the chat's display name. Unlike the
     * thread-based path, no unread count or msgKey is set.
     */
    public void intentGroupDetail(long id, String key) {
        ChatMessageActivity.DataHolder data = new ChatMessageActivity.DataHolder();
        data.uuid = id;
        data.toUserName = key;
        data.targetType = 2;
        ChatMessageActivity.open(itemView.getContext(), data);
    }

    /**
     * Contacts use targetType 1, with the contact's uid and name.
     */
    public void openChatMessageFragment(FriendsContactItem item) {
        ChatMessageActivity.DataHolder data = new ChatMessageActivity.DataHolder();
        data.uuid = item.getUid();
        data.toUserName = item.getName();
        data.targetType = 1;
        ChatMessageActivity.open(itemView.getContext(), data);
    }
}
