/*
 * Fallback for when loading favorite stickers fails. It adds the same primary and secondary smiley
 * tabs and does the same anime refresh as SmileyListLoadedAction, minus the favorites tab, so the
 * built-in smileys still appear; the error itself is ignored.
 */
package com.evteria.live.common.smiley.view;

import com.live.module.common.R;
import com.evteria.live.common.smiley.core.SmileyRegistry;

import rx.functions.Action1;

class SmileyLoadErrorAction implements Action1 {
    final SmileyPicker picker;

    SmileyLoadErrorAction(SmileyPicker picker) {
        this.picker = picker;
    }

    public void call(Object error) {
        onSmileyLoadError((Throwable) error);
    }

    public void onSmileyLoadError(Throwable e) {
        this.picker.addSmileyTab(SmileyRegistry.primarySmileys, 4, 2, R.drawable.smilies_bottom_icon_23);
        this.picker.addSmileyTab(SmileyRegistry.secondarySmileys, 4, 2, R.drawable.smilies_bottom_icon_24);
        if (this.picker.animemojiHandler != null) {
            this.picker.animemojiHandler.onAnimeRefresh();
        }
    }
}
