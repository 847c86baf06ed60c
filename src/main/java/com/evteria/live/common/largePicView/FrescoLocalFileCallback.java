/*
 * Handles Fresco's result for a picture loaded from a local file path. On success it rescales tall
 * images, then starts or stops animation depending on whether the holder's position is the
 * adapter's current one. It then swaps in a GIF view if the file opens as a GIF. On failure it
 * acts only when fromLocal is set: it first retries through the subsampling view and, once that
 * has failed, reloads from the attachment's http URL.
 */
package com.evteria.live.common.largePicView;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;

import com.base.image.fresco.ImageProcessor;
import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils;
import com.facebook.imagepipeline.image.ImageInfo;
import com.xiaomi.channel.mitalkchannel.UrlAppendUtils;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

class FrescoLocalFileCallback implements ImageProcessor {

    final LargePicItemHolder owner;
    final String filePath;
    /**
     * Only when true does processWithFailure try any fallback; otherwise a failure is just logged.
     */
    final boolean fromLocal;

    FrescoLocalFileCallback(LargePicItemHolder owner, String filePath, boolean fromLocal) {
        this.owner = owner;
        this.filePath = filePath;
        this.fromLocal = fromLocal;
    }

    @Override
    public void processWithInfo(ImageInfo info, Animatable animatable) {
        // Only images that are taller relative to their width than the screen get a matrix change.
        // Example: a 1920x1080 screen gives 1.78, and a 1000x3000 image gives 3.0. That yields
        // scaleRatio 0.64, targetWidth 640 and leftOffset 220, so the matrix is translated by -220
        // and then scaled by 1080/640 = 1.6875.
        float originImageHWRatio = (ScreenUtils.getLegacyScreenHeight() / (float) ScreenUtils.getLegacyScreenShortSide());
        float imageHWRatio = info.getHeight() / (float) info.getWidth();
        if (imageHWRatio > originImageHWRatio) {
            float scaleRatio = ScreenUtils.getLegacyScreenHeight() / (1.0f * info.getHeight());
            float targetWidth = scaleRatio * info.getWidth();
            float leftOffset = (ScreenUtils.getLegacyScreenShortSide() - targetWidth) / 2;
            owner.draweeView.resetMatrix();
            owner.draweeView.getInnerMatrix().postTranslate(-leftOffset, 0);
            float tmp = ScreenUtils.getLegacyScreenShortSide() / (targetWidth);
            owner.draweeView.getInnerMatrix().postScale(tmp, tmp);
        }
        if (owner.position == owner.item.getCurrentPosition()) {
            owner.tryStartAnimatable();
        } else {
            owner.tryStopAnimatable();
        }
        // 尝试使用gif
        try {
            // GifDrawable throws IOException when the file can't be read as a GIF, which leaves
            // the Fresco view in place.
            GifDrawable drawable = new GifDrawable(new File(filePath));
            owner.showGifView();
            owner.gifView.setImageDrawable(drawable);
        } catch (IOException e) {
            MyLog.infoWithTag(owner.logTag, "not a gif cancel");
        }
    }

    @Override
    public void process(Object object) {
    }

    @Override
    public void processWithFailure() {
        MyLog.warnWithTag(owner.logTag, "loadFrescoImageViewByFilePath processWithFailure filePaht=" + filePath);
        if (fromLocal) {
            // SubsampleImageEventListener sets loadBySubsampleFailed, so once subsampling has
            // failed this path goes to the URL instead of trying subsampling again.
            if (!owner.loadBySubsampleFailed) {
                File file = new File(filePath);
                owner.loadBySubsamplingScaleImageView(file, 0, "loadFrescoByLocalFile");
            } else {
                if (!TextUtils.isEmpty(owner.attachment.getUrl()) && owner.attachment.getUrl().toLowerCase().startsWith("http")) {
                    Uri fallBackUri = null;
                    if (owner.fallbackCacheFilePair != null) {
                        fallBackUri = Uri.fromFile(owner.fallbackCacheFilePair.first);
                    }
                    owner.loadByFresco(UrlAppendUtils.getUrlBySizeType(owner.attachment.getUrl(), 7), fallBackUri, false, 4);
                }
            }
        }
    }
}
