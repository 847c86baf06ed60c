/*
 * Carries a MultiImageView and one SimpleDraweeView as an ImageRequest.RequestListener, declaring
 * no listener methods of its own.
 */
package com.evteria.live.common.view;

import com.base.image.fresco.request.ImageRequest;
import com.facebook.drawee.view.SimpleDraweeView;

class MultiImageLoadCallback implements ImageRequest.RequestListener {
    final MultiImageView multiImageView;
    final SimpleDraweeView draweeView;

    MultiImageLoadCallback(MultiImageView multiimageview, SimpleDraweeView simpledraweeview) {
        multiImageView = multiimageview;
        draweeView = simpledraweeview;
    }
}
