/*
 * Shows a group system message as a single centred line of text. The constructor finds the content
 * view once. setMessage lets the base class bind first, then copies in the body when the item is
 * an UnsupportedChatMessageItem.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.view.Gravity;
import android.view.View;

import com.base.log.MyLog;
import com.xiaomi.channel.ui.MLTextView;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.UnsupportedChatMessageItem;

/**
 * 针对群聊系统消息使用
 */
public class GroupSysMessageViewHolder extends MessageViewHolder {

    protected MLTextView contentText;

    public GroupSysMessageViewHolder(View view) {
        super(view);
        contentText = (MLTextView) view.findViewById(R.id.content);
        contentText.setGravity(Gravity.CENTER);
    }

    @Override
    public void setMessage(AbsChatMessageItem item) {
        super.setMessage(item);
        if (item instanceof UnsupportedChatMessageItem) {
            UnsupportedChatMessageItem unsupportedItem = (UnsupportedChatMessageItem) item;
            // The body replaces any previous text, which may come from a recycled holder; a null
            // or empty body clears it.
            contentText.setText(unsupportedItem.getBody());
        } else {
            // Other item types only log a warning and leave the text untouched, so a recycled
            // holder keeps showing the previous body.
            MyLog.warn("GroupSysMessageViewHolder bind item not instanceof GroupSysMessageItem");
        }
    }

}
