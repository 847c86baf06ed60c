/*
 * Drives the preview animation frame by frame from a value falling from 1 to 0. The background
 * alpha rises from 0 to 199, the image scale shrinks from 1.2 to 1, and the top margin drops from
 * animMargin to 0.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

class PreviewAnimatorListener implements ValueAnimator.AnimatorUpdateListener{

    final FavoriteStickerGalleryFragment fragment;
    final ViewGroup.MarginLayoutParams params;

    PreviewAnimatorListener(FavoriteStickerGalleryFragment fragment, ViewGroup.MarginLayoutParams params) {
        this.fragment = fragment;
        this.params = params;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float)animation.getAnimatedValue();
        // mutate keeps the alpha change off other users of the same drawable state. For example,
        // at value 0.5 the alpha is 99, the scale 1.1 and the margin half of animMargin.
        fragment.previewBackground.getBackground().mutate().setAlpha((int)(199 * (1.0f - value)));
        fragment.previewImage.setScaleX(1.0f + (value * 0.2f));
        fragment.previewImage.setScaleY(1.0f + (value * 0.2f));
        params.topMargin = (int)(FavoriteStickerGalleryFragment.animMargin * value);
        fragment.previewImage.setLayoutParams(params);
    }
}
