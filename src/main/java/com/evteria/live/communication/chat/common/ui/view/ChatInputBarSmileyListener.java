/*
 * Routes smiley picker events to the input bar's listener and does nothing when no listener is
 * set. An item click becomes onMessageSelected, opening the store becomes onAddPanelOpened, and a
 * favorite sticker click becomes onStickerSelected. Managing favorites first runs a write-storage
 * permission check, which is handed onStickerManageGranted as its callback.
 */
package com.evteria.live.communication.chat.common.ui.view;

import android.app.Activity;
import android.content.Context;

import com.base.permission.PermissionUtils;
import com.evteria.live.common.smiley.animation.AnimeItem2;
import com.evteria.live.common.smiley.view.SmileyPicker;
import com.evteria.live.dao.FavoriteSticker;

class ChatInputBarSmileyListener implements SmileyPicker.SmileyPickerClickListener {
    final ChatInputBar inputBar;
    final Context context;

    ChatInputBarSmileyListener(ChatInputBar inputBar, Context context) {
        this.inputBar = inputBar;
        this.context = context;
    }

    @Override
    public void onClick(AnimeItem2 item) {
        if (this.inputBar.listener != null) {
            this.inputBar.listener.onMessageSelected(item);
        }
    }

    @Override
    public void onAnimeStoreOpen() {
        if (this.inputBar.listener != null) {
            this.inputBar.listener.onAddPanelOpened();
        }
    }

    @Override
    public void onFavoriteStickerManage() {
        if (this.inputBar.listener != null) {
            // The context is cast to Activity, so this listener must be built with an Activity
            // context or this throws ClassCastException.
            PermissionUtils.checkPermissionByType((Activity) this.context, PermissionUtils.PermissionType.WRITE_EXTERNAL_STORAGE, this::onStickerManageGranted);
        }
    }

    /**
     * Passed to the permission check as its callback. It reads listener again when it is called,
     * and this is where onRecordStarted is forwarded.
     */
    private void onStickerManageGranted() {
        this.inputBar.listener.onRecordStarted();
    }

    @Override
    public void onFavoriteStickerClick(FavoriteSticker sticker) {
        if (this.inputBar.listener != null) {
            this.inputBar.listener.onStickerSelected(sticker);
        }
    }
}
