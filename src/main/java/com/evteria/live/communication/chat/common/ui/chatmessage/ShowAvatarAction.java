package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.graphics.Bitmap;

import rx.functions.Action1;

/**
 * Shows the decoded background bitmap and keeps it in the fragment's one-entry cache.
 */
class ShowAvatarAction implements Action1<Bitmap> {
    private final ChatMessageFragment fragment;
    private final String imgPath;

    ShowAvatarAction(final ChatMessageFragment fragment, final String imgPath) {
        this.fragment = fragment;
        this.imgPath = imgPath;
    }

    @Override
    public void call(Bitmap bitmap) {
        ChatMessageFragment.bitmapCache.put(this.imgPath, bitmap);
        if (this.fragment.backgroundImage != null) {
            this.fragment.backgroundImage.setImageBitmap(bitmap);
        }
    }
}
