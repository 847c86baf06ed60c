/*
 * Handles the gallery title bar's back button by popping the gallery fragment immediately through
 * finishActivity.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.view.View;

class BackClickListener implements View.OnClickListener{

    final FavoriteStickerGalleryFragment fragment;

    BackClickListener(FavoriteStickerGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.finishActivity();
    }
}
