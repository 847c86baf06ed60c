/*
 * Renders one message found by the search. bindView puts the message body, with the keyword
 * highlighted, in the title and its send date in the sub text. A click opens the message's
 * conversation and passes the message's key along. Both steps act only when the model is an
 * FTSMessageContentModel; any other model leaves the views unchanged and makes clicks do nothing.
 */
package com.xiaomi.channel.fts_local_search.holder;

import android.view.View;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.mi.live.data.utils.DateTimeUtils;
import com.mi.live.data.account.UserAccountManager;
import com.evteria.live.communication.chat.common.ui.activity.ChatMessageActivity;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.main.R;
import com.xiaomi.channel.fts_local_search.models.FTSMessageContentModel;
import com.xiaomi.channel.utils.HighlightUtils;

public class FTSMessageContentHolder extends BaseFTSSearchResultHolder {

    public FTSMessageContentHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void bindView() {
        if (mViewModel instanceof FTSMessageContentModel) {
            FTSMessageContentModel model = (FTSMessageContentModel) mViewModel;
            HighlightUtils.setIndexableText(mTitle, model.getKeyword(), model.getChatMessageItem().getBody());
            if (model.getChatMessageItem().getFromUserId() == UserAccountManager.getInstance().getUserId()) {
                mSubText.setText(DateTimeUtils.formatTime(model.getChatMessageItem().getSendTime(), GlobalData.getApplication().getString(R.string.time_format_MM_dd)));
            } else {
                mSubText.setText(DateTimeUtils.formatTime(model.getChatMessageItem().getSendTime(), GlobalData.getApplication().getString(R.string.time_format_MM_dd)));
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (mViewModel instanceof FTSMessageContentModel) {
            FTSMessageContentModel model = (FTSMessageContentModel) mViewModel;
            // The message's database key becomes msgKey for the chat screen.
            openChatMessageFragment(model.getChatThreadItem(), model.getChatMessageItem().getKeyInDb());
        }
    }


    /**
     * Copies the thread's target id, name, type and unread count into a DataHolder and sets msgKey
     * to key. If the context or the thread is null, it only logs a warning and opens nothing.
     */
    public void openChatMessageFragment(ChatThreadItem item, String key) {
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
