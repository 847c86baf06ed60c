/*
 * Touch listener on the sticker grid that hides the sticker preview when the finger lifts.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.view.MotionEvent;
import android.view.View;

class PreviewTouchListener implements View.OnTouchListener{

    final FavoriteStickerGalleryFragment fragment;

    PreviewTouchListener(FavoriteStickerGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // while the preview is shown, touches are consumed until the finger is lifted
        if (fragment.previewShowing) {
            if (event.getAction() != MotionEvent.ACTION_UP) {
                return true;
            }
            // The UP event then returns false, so the list still handles it normally.
            fragment.hidePreview();
        }
        return false;
    }
}
