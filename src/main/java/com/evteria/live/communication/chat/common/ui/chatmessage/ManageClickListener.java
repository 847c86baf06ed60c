/*
 * Toggles the gallery's manage mode from the title bar's right button. Entering relabels the
 * button, shows the top and delete bar and turns on adapter selection, and leaving reverses all
 * three.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.view.View;

import com.evteria.live.communication.R;

class ManageClickListener implements View.OnClickListener{

    final FavoriteStickerGalleryFragment fragment;

    ManageClickListener(FavoriteStickerGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        if (!fragment.manageMode) {
            fragment.manageMode = true;
            fragment.titleBar.getRightTextBtn().setText(R.string.sticker_choose_finish);
            fragment.manageLayout.setVisibility(View.VISIBLE);
            fragment.adapter.enterSelectionMode();
        } else {
            fragment.manageMode = false;
            fragment.titleBar.getRightTextBtn().setText(R.string.sticker_manage);
            fragment.manageLayout.setVisibility(View.GONE);
            // selectionActive is not touched here; it changes only through SelectionListener.
            fragment.adapter.exitSelectionMode();

        }
    }
}
