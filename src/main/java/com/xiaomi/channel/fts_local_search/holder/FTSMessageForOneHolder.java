/*
 * Renders one search result that stands for a whole chat. The icon and the title come from the
 * sender of the chat item's first message; the display name arrives asynchronously. The send time
 * goes in mSendTime, and the model's sub text, with the keyword highlighted, goes in mSubText. A
 * click opens that chat at the first message's key, so display and navigation both depend on the
 * same message.
 */
package com.xiaomi.channel.fts_local_search.holder;

import android.view.View;
import android.widget.TextView;

import com.base.log.MyLog;
import com.base.app.GlobalData;
import com.base.utils.display.ScreenUtils2;
import com.mi.live.data.avatar.AvatarUtils;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.NickDisplayUtil;
import com.evteria.live.communication.chat.common.ui.activity.ChatMessageActivity;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.clipboard.ChatTimeFormatter;
import com.evteria.live.main.R;
import com.xiaomi.channel.fts_local_search.models.FTSMessageModel;
import com.xiaomi.channel.utils.HighlightUtils;

public class FTSMessageForOneHolder extends BaseFTSSearchResultHolder {

    private TextView mSendTime;

    public FTSMessageForOneHolder(View itemView) {
        super(itemView);
        // Looked up once the base constructor has already run initView, so mSendTime is set before
        // the first bindModel call.
        mSendTime = (TextView)itemView.findViewById(R.id.send_time);
    }

    @Override
    protected void bindView() {

        if (mViewModel instanceof FTSMessageModel) {
            MyLog.infoWithTag(TAG, "mViewModel instanceof FTSMessageModel");
            FTSMessageModel model = (FTSMessageModel)mViewModel;
            // Requires at least one message in the chat item; an empty list throws
            // IndexOutOfBoundsException here.
            AbsChatMessageItem item = model.getChatItem().getMessages().get(0);
            AvatarUtils.loadAvatarByUid(mIcon,item.getFromUserId(),0,true);
            // The display name arrives later. It is applied only if the holder is still bound to
            // this model, because a recycled holder may already show another row by then. Errors
            // are logged.
            NickDisplayUtil.fetchDisplayName(item.getFromUserId(),4,null).subscribe(s -> {
                if (mViewModel != model) {
                    return;
                }
                // Emoticon codes in the name are turned into image spans sized at 16dp.
                mTitle.setText(SmileyParser.getInstance()
                        .addSmileySpans(GlobalData.getApplication(),
                                s,
                                ScreenUtils2.dpToPx(16.0f),
                                true,
                                false,
                                true));
            }, throwable -> MyLog.e(TAG, throwable));

            mSendTime.setText(ChatTimeFormatter.format(GlobalData.getApplication(), item.getSendTime()));

            HighlightUtils.setIndexableText(mSubText, model.getKeyword(), model.getSubText());
        }
        // Only hides the line. Nothing here makes it visible again.
        if (mDelLine) {
            mLine.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (mViewModel instanceof FTSMessageModel) {
            FTSMessageModel model = (FTSMessageModel) mViewModel;
            // Uses message index 0, the same message bindView shows, so the chat opens at the
            // message whose sender is displayed.
            openChatMessageFragment(model.getChatItem().getChatThread(), model.getChatItem().getMessages().get(0).getKeyInDb());
        }
    }

    /**
     * Builds the same DataHolder as in the content holder: target id, name, type, unread count and
     * msgKey. A null context or thread only logs a warning.
     */
    private void openChatMessageFragment(ChatThreadItem item, String key) {
        if (itemView.getContext() != null && item != null) {
            ChatMessageActivity.DataHolder data = new ChatMessageActivity.DataHolder();
            data.uuid = item.getTarget2();
            data.toUserName = item.getTargetName2();
            data.targetType = item.getTargetType();
            data.unreadCount = item.getUnreadCount();
            data.msgKey = key;
            ChatMessageActivity.open(itemView.getContext(), data);
        } else {
            MyLog.warn(TAG + " openChatMessageFragment chatThreadItem == null");
        }
    }
}
