/*
 * Renders an outgoing custom smiley: it inflates the smiley view once, chooses between a local
 * sticker file and the item's remote URL, sizes the view from the item's dimensions, and in secret
 * chats sizes the overlay to match. Taps reach the action listener except after a secret message's
 * deadline has passed.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.base.log.MyLog;
import com.evteria.live.common.smiley.sticker.StickerManager;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.CustomSmileyChatMessageItem;
import com.evteria.live.communication.clipboard.ImageSizeUtils;

public class SendSmileyViewHolder extends SendChatMessageViewHolder {
    private static final String TAG = "bj";
    protected BaseImageView smileyView;

    public SendSmileyViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setMessage(AbsChatMessageItem absChatItem) {
        super.setMessage(absChatItem);
        if (absChatItem == null) {
            MyLog.d(TAG + " bind item == null");
            return;
        }

        if (!(absChatItem instanceof CustomSmileyChatMessageItem)) {
            MyLog.d(TAG + " bind item not of ImageChatMessageItem");
            return;
        }

        CustomSmileyChatMessageItem smileyItem = (CustomSmileyChatMessageItem) absChatItem;
        // Inflation and listener wiring happen only while the content group is empty, so a
        // recycled holder keeps its smileyView.
        if (messageContentViewGroup.getChildAt(0) == null) {
            View contentView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.chat_message_smiley_send, messageContentViewGroup, false);
            messageContentViewGroup.addView(contentView);

            smileyView = (BaseImageView) contentView.findViewById(R.id.smiley);

            smileyView.setOnClickListener(this::onSmileyClick);
            smileyView.setOnLongClickListener(this::onSmileyLongClick);
        }

        String bindUrl = StickerManager
                .getStickerPath(smileyItem.getUrl());
        // Status 1 means the local sticker file is ready, status 2 uses a newer item's remote URL,
        // and status 0 keeps the local path for an old-version item whose file is not ready.
        int status = 0;
        if (StickerManager.isLocalFileReady(bindUrl)) {
            status = 1;
        } else if (!smileyItem.isFromOldVersion()) {
            bindUrl = smileyItem.getUrl();
            status = 2;
        }

        ViewGroup.LayoutParams layoutParams = smileyView.getLayoutParams();
        // computeSize returns width then height, applied to the smiley view and, in secret chats,
        // to the overlay so it covers the smiley exactly.
        int[] measuredSize = ImageSizeUtils.computeSize(smileyItem.getWidth(), smileyItem.getHeight(), 0);
        layoutParams.width = measuredSize[0];
        layoutParams.height = measuredSize[1];

        smileyView.setLayoutParams(layoutParams);

        if (absChatItem.isSecretChat()) {
            messageContentViewGroup.getViewTreeObserver().addOnGlobalLayoutListener(new SmileyLayoutListener(this));
            RelativeLayout.LayoutParams textContentParams = (RelativeLayout.LayoutParams) vagueView.getLayoutParams();
            textContentParams.width = measuredSize[0];
            textContentParams.height = measuredSize[1];
            vagueView.setBackground(GlobalData.getApplication().getResources().getDrawable(R.drawable.bg_vague_ori));
        }

        // Status 1 loads through loadCircleAvatar; statuses 0 and 2 go through loadAvatar.
        if (status == 1) {
            ChatImageLoader.loadCircleAvatar(smileyView, bindUrl, null);
        } else if (status != 3) {
            ChatImageLoader.loadAvatar(smileyView, bindUrl, null);
        }
    }

    private void onSmileyClick(View v) {
        // Once a secret message's deadline has passed the tap is ignored, so expired content does
        // not open.
        if (message.isSecretChat() && message.getSnapToTime() > 0
                && System.currentTimeMillis() >= message.getSnapToTime()) {
            return;
        }
        actionListener.onMessageClick(message, v);
    }

    private boolean onSmileyLongClick(View v) {
        if (actionListener != null) {
            actionListener.onMessageLongClick(v, message);
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
