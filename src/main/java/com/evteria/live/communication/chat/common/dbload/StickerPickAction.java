/*
 * Success handler for addStickerByUrl. It forwards the prepared PhotoItem to the view's
 * onPhotoPicked only when the item is non-null, its path is not empty and a view is attached.
 * Otherwise the result is dropped without notice.
 */
package com.evteria.live.communication.chat.common.dbload;

import android.text.TextUtils;

import com.evteria.live.common.photopicker.model.PhotoItem;

import rx.functions.Action1;

class StickerPickAction implements Action1<PhotoItem> {
    final ChatStickerPresenter presenter;

    StickerPickAction(ChatStickerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(PhotoItem photoItem) {
        onPickedSticker(photoItem);
    }

    public void onPickedSticker(PhotoItem photoItem) {
        if (photoItem != null && !TextUtils.isEmpty(photoItem.getPath()) && presenter.view != null) {
			presenter.view.onPhotoPicked(photoItem);
        }

    }
}
