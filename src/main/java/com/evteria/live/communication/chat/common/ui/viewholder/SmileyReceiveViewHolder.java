/*
 * Shows a received custom sticker. The first bind inflates a single image view into the content
 * container. Each bind chooses an image key based on the message version, sizes the view from the
 * item's width and height via ImageSizeUtils, and loads the image. Tapping the image goes to
 * onMessageClick and long-pressing it goes to onMessageLongClick.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.image.fresco.BaseImageView;
import com.base.log.MyLog;
import com.evteria.live.common.smiley.sticker.StickerManager;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.CustomSmileyChatMessageItem;
import com.evteria.live.communication.clipboard.ImageSizeUtils;

/**
 * 显示消息的ViewHolder
 */

public class SmileyReceiveViewHolder extends ReceiveChatMessageViewHolder {
    private final static String TAG = SendSmileyViewHolder.class.getSimpleName();

    protected BaseImageView mSmileyIv;

    public SmileyReceiveViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setMessage(AbsChatMessageItem item) {
        super.setMessage(item);

        if (item == null) {
            MyLog.d(TAG + " bind item == null");
            return;
        }
        if (!(item instanceof CustomSmileyChatMessageItem)) {
            MyLog.d(TAG + " bind item not of ImageChatMessageItem");
            return;
        }

        CustomSmileyChatMessageItem customSmileyChatMessageItem = (CustomSmileyChatMessageItem) item;

        // A first child means the image view was inflated earlier, and mSmileyIv is reused.
        if (messageContentContainer.getChildAt(0) == null) {
            View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.chat_message_smiley_receive,
                    messageContentContainer,
                    false);
            messageContentContainer.addView(view);
            mSmileyIv = (BaseImageView) view.findViewById(R.id.smiley);
            mSmileyIv.setOnClickListener(this::onSmileyClick);
            mSmileyIv.setOnLongClickListener(this::onGestureAreaClick);
        }
        // Old-version items keep the sticker path derived from the URL and use type 0; newer items
        // replace it with the raw URL and use type 2.
        String smileyKey = StickerManager.getStickerPath(customSmileyChatMessageItem.getUrl());
        int type;
        if (customSmileyChatMessageItem.isFromOldVersion()) {
            type = 0;
        } else {
            smileyKey = customSmileyChatMessageItem.getUrl();
            type = 2;
        }
        ViewGroup.LayoutParams lp = mSmileyIv.getLayoutParams();
        // The returned array holds the width at index 0 and the height at index 1; both go into
        // the layout params before loading.
        int[] wh = ImageSizeUtils.computeSize(customSmileyChatMessageItem.getWidth(), customSmileyChatMessageItem.getHeight(), 0);
        lp.width = wh[0];
        lp.height = wh[1];

        mSmileyIv.setLayoutParams(lp);
        // type is only ever 0 or 2 here, so the load always runs.
        if (type != 3) {
            ChatImageLoader.loadAvatar(mSmileyIv, smileyKey, null);
        }
    }

    private void onSmileyClick(View v) {
        actionListener.onMessageClick(this.message, v);
    }

    private boolean onGestureAreaClick(View view) {
        if (actionListener != null) {
            actionListener.onMessageLongClick(view, this.message);
        }
        // Returning false leaves the long press unconsumed, so a click may still follow.
        return false;
    }
}
