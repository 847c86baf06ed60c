/*
 * Binds one search-result row, with an icon, a title and a subtitle, for either a chat-message
 * match or a group-member match, and routes taps on that row. For message matches, bindView picks
 * a local-file or avatar icon and renders the title with smileys. The subtitle is either a
 * match-count sentence with the keyword coloured or the highlighted snippet. For group-member
 * matches, the group icon is fetched on an IO thread and applied on the main thread only if the
 * holder still shows the same model. onClick reads the same model fields and opens a chat at a
 * message, a sub-list of matches, or the group chat.
 */
package com.xiaomi.channel.fts_local_search.holder;

import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.base.app.GlobalData;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.FileUri;
import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils2;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.ftsmail.GroupSearchKeyUtil;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.ui.activity.ChatMessageActivity;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.group.data.GroupLocalDataStore;
import com.evteria.live.communication.group.data.model.GroupInfoModel;
import com.evteria.live.communication.group.data.model.GroupMemberModel;
import com.evteria.live.main.R;
import com.xiaomi.channel.fts_local_search.SubFTSMessageListActivity;
import com.xiaomi.channel.fts_local_search.models.FTSGroupMemberModel;
import com.xiaomi.channel.fts_local_search.models.FTSMessageModel;
import com.xiaomi.channel.utils.HighlightUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FTSOneIconOneTitleOneSubText extends BaseFTSSearchResultHolder {

    public FTSOneIconOneTitleOneSubText(View itemView) {
        super(itemView);
    }

    @Override
    protected void bindView() {
        if (mViewModel instanceof FTSMessageModel) {
            MyLog.infoWithTag(TAG , "mViewModel instanceof FTSMessageModel");
            FTSMessageModel ftsMessageModel = (FTSMessageModel) mViewModel;

            // A local display URL is shown through Fresco as a file URI with auto-rotation;
            // anything else goes through AvatarLoader.
            if (ftsMessageModel.getChatItem().getChatThread().displayInfo.isLocal()) {
                FileUri fileUri = new FileUri(ftsMessageModel.getChatItem().getChatThread().displayInfo.getUrl());
                fileUri.setLocalOnly(false);
                fileUri.setAutoRotate(true);
                FrescoImageLoader.display(mIcon, fileUri);
            } else {
                AvatarLoader.load(mIcon, ftsMessageModel.getChatItem().getChatThread().displayInfo.getUrl(), true);
            }
            CharSequence displayName = SmileyParser.getInstance().parse(GlobalData.getApplication(),
                    ftsMessageModel.getTitle(), ScreenUtils2.dpToPx(16.0f), true, false, true);
            mTitle.setText(displayName);

            // More than one hit in the thread gets a summary sentence built from the count instead
            // of a single highlighted snippet.
            if (ftsMessageModel.getHighLightcount() > 1) {
                String text = GlobalData.getApplication().getResources().getString(R.string.local_related_body, ftsMessageModel.getHighLightcount());
                // the first "s" in the formatted text is replaced by the keyword, which is then colored
                int co = text.indexOf("s");
                // Worked example: if the formatted text were "ab s cd", co is 3 and the result is
                // "ab " + keyword + " cd", so the keyword starts at offset co.
                String phoneNumber = text.substring(0,co) + ftsMessageModel.getKeyword() + text.substring(co+1);
                CharSequence displayContact = SmileyParser.getInstance().parse(GlobalData.getApplication(), phoneNumber, ScreenUtils2.dpToPx(16.0f), true, false, true);
                SpannableStringBuilder style = new SpannableStringBuilder(displayContact);
                // The colour span runs from co for the keyword's length, so it covers exactly the
                // spliced-in keyword as long as smiley parsing keeps the offsets before co
                // unchanged.
                style.setSpan(new ForegroundColorSpan(GlobalData.getApplication().getResources().getColor(com.evteria.live.communication.R.color.color_05CBCE)), co, co + ftsMessageModel.getKeyword().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                mSubText.setText(style);
            } else {
                // With one hit or none, HighlightUtils marks the keyword inside the model's
                // snippet text.
                HighlightUtils.setIndexableText(mSubText, ftsMessageModel.getKeyword(), ftsMessageModel.getSubText());
            }
        } else if (mViewModel instanceof FTSGroupMemberModel) {
            MyLog.infoWithTag(TAG, "mViewModel instanceof FTSGroupMemberModel");
            final FTSGroupMemberModel ftsMailModel = (FTSGroupMemberModel) mViewModel;
            // The group's member count is appended in parentheses, e.g. title "Team" with count 12
            // gives "Team(12)".
            String title = ftsMailModel.getTitle() + ("(" + ftsMailModel.getPair().first.getGroupCount() + ")");
            // The keyword is split on runs of whitespace so each word is highlighted on its own;
            // "foo  bar" yields ["foo", "bar"].
            mTitle.setText(HighlightUtils.highlightKeywordMatchPinyin(title, ftsMailModel.getKeyword().split("\\s+"), R.color.color_05CBCE, true));
            // Middle ellipsizing keeps both the start of the name and the trailing count suffix
            // visible when the title is too long.
            mTitle.setEllipsize(TextUtils.TruncateAt.valueOf("MIDDLE"));

            // The database query runs on an IO scheduler and the result is delivered on the
            // Android main thread, where view updates are allowed.
            Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    // This uses the model captured when bindView ran. If the query returns
                    // null, the getGroupIcon call throws and the error handler logs it.
                    GroupInfoModel groupInfoModel = GroupLocalDataStore.queryGroupInfoByGroupId(ftsMailModel.getPair().first.getGroupId());
                    subscriber.onNext(groupInfoModel.getGroupIcon());
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()
            ).subscribe(new Action1<String>() {
                public void call(String iconUrl) {
                    // The holder may have been rebound to another model while the query ran; the
                    // identity check stops a late result from overwriting the newer row's icon.
                    if (mViewModel == ftsMailModel) {
                        bindAvater(iconUrl, mIcon, ftsMailModel.getPair().first.getGroupId());
                    }
                }
            }, new Action1<Throwable>() {
                        public void call(Throwable throwable) {
                            MyLog.infoWithTag(TAG, throwable.getMessage());
                        }
                    }
            );

            // The member's display name is shown alone when its search key contains the keyword.
            // Otherwise, a member with a member nick is shown as "displayName(accountNick)", and
            // one without is shown by account nick alone.
            String content = GroupSearchKeyUtil.toSearchKey(ftsMailModel.getPair().second.getDisplayName()).contains(ftsMailModel.getKeyword())
                    ? ftsMailModel.getPair().second.getDisplayName()
                    : (ftsMailModel.getPair().second.hasMemberNick()
                            ? (ftsMailModel.getPair().second.getDisplayName()
                            + "("
                            + ftsMailModel.getPair().second.getAccountNick()
                            + ")")
                            : (ftsMailModel.getPair().second.getAccountNick()));

            // The subtitle is the localized member label plus a colon, followed by the highlighted
            // member text.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(GlobalData.getApplication().getString(com.evteria.live.communication.R.string.fts_member) + ":");
            spannableStringBuilder.append(HighlightUtils.highlightKeywordMatchPinyin(content, ftsMailModel.getKeyword().split("\\s+"), com.evteria.live.communication.R.color.color_05CBCE, true));
            mSubText.setText(spannableStringBuilder);
        }
        // mDelLine hides the divider for this row.
        if (mDelLine)
            mLine.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // One hit opens the chat at the first stored message. Several hits open a sub-list of
        // matches, except when already on a sub-page, where the tap does nothing. A count of zero
        // does nothing.
        if (mViewModel instanceof FTSMessageModel) {
            FTSMessageModel ftsMessageModel = (FTSMessageModel) mViewModel;
            if (ftsMessageModel.getHighLightcount() == 1) {
                // This needs the chat item's message list to be non-empty, since it reads index 0.
                openChatMessageFragment(ftsMessageModel.getChatItem().getChatThread(),
                        ftsMessageModel.getChatItem().getMessages().get(0).getKeyInDb());
            } else if (ftsMessageModel.getHighLightcount() > 1) {
                if (ftsMessageModel.isSubPage()) {
                    return;
                }
                // The row's context must be a FragmentActivity for this cast to succeed.
                SubFTSMessageListActivity.openActivity((FragmentActivity) itemView.getContext(), ftsMessageModel);
            }
        } else if (mViewModel instanceof FTSGroupMemberModel) {
            intentGroupDetail(((FTSGroupMemberModel) mViewModel).getPair().first.getGroupId());
        }
    }

    /**
     * The group chat thread is looked up in the cache with target type 2, the same value later set
     * on the holder. A cached thread supplies the display name; otherwise the group id itself is
     * used as the name, e.g. 12345 becomes "12345".
     */
    public void intentGroupDetail(long groupId) {
        ChatThreadItem groupChatThreadItem = ChatThreadItemCache.getInstance().getItem(groupId, 2);
        ChatMessageActivity.DataHolder holder = new ChatMessageActivity.DataHolder();
        holder.uuid = groupId;
        if (groupChatThreadItem != null) {
            holder.toUserName = groupChatThreadItem.getTargetName2();
        } else {
            holder.toUserName = String.valueOf(groupId);
        }
        holder.targetType = 2;
        ChatMessageActivity.open(itemView.getContext(), holder);
    }

    /**
     * Copies the thread's target, name, type, unread and @-mention state, group origin and the
     * given message key into a DataHolder, then opens ChatMessageActivity with it. A null thread
     * or context only logs a warning.
     */
    public void openChatMessageFragment(ChatThreadItem chatThreadItem, String msgKey) {
        if (itemView.getContext() != null && chatThreadItem != null) {
            ChatMessageActivity.DataHolder holder = new ChatMessageActivity.DataHolder();
            holder.uuid = chatThreadItem.getTarget2();
            holder.toUserName = chatThreadItem.getTargetName2();
            holder.targetType = chatThreadItem.getTargetType();
            holder.atMsgSeq = chatThreadItem.getMinAtMesSeq();
            holder.unreadCount = chatThreadItem.getUnreadCount();
            holder.atUserId = chatThreadItem.getAtUserId();
            holder.msgKey = msgKey;
            holder.chatType = chatThreadItem.getChatType();
            holder.fromGroupId = chatThreadItem.getGroupId4();
            holder.fromGroupName = chatThreadItem.getGroupName4();
            ChatMessageActivity.open(itemView.getContext(), holder);
        } else {
            MyLog.warn(TAG + " openChatMessageFragment chatThreadItem == null");
        }
    }
}
