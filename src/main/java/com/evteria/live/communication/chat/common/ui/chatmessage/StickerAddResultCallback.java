/*
 * Shows a toast that reports whether adding a favorite sticker succeeded.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import com.base.utils.toast.ToastHelper2;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.callback.EmptyChatCallback;
import com.evteria.live.dao.FavoriteSticker;

class StickerAddResultCallback extends EmptyChatCallback {
    final ChatMessageFragment fragment;

    StickerAddResultCallback(ChatMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMessageChanged(FavoriteSticker msg, boolean isAdded) {
        // Success needs both isAdded and a non-null sticker; isAdded true with a null sticker
        // still shows the failure toast.
        if (isAdded && msg != null) {
            ToastHelper2.showResId(R.string.sticker_add_success);
        } else {
            ToastHelper2.showResId(R.string.sticker_add_failed);
        }
    }
}
