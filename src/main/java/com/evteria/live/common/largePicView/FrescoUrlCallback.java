/*
 * Handles Fresco's result for a URL load on a holder. On success it hides the progress bar, or
 * shows the drawee view if subsampling already failed, and syncs animation with the current page.
 * On failure with useFallback set, it first tries the disk-cached original through the subsampling
 * view. Otherwise it reloads through Fresco once more with useFallback false, so a second failure
 * only hides the progress bar.
 */
package com.evteria.live.common.largePicView;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.View;

import com.base.image.fresco.ImageProcessor;
import com.base.log.MyLog;
import com.facebook.imagepipeline.image.ImageInfo;
import com.xiaomi.channel.mitalkchannel.UrlAppendUtils;

class FrescoUrlCallback implements ImageProcessor {

    final LargePicItemHolder owner;
    final String url;
    final int fromType;
    final boolean useFallback;

    FrescoUrlCallback(LargePicItemHolder owner, String url, int fromType, boolean useFallback) {
        this.owner = owner;
        this.url = url;
        this.fromType = fromType;
        this.useFallback = useFallback;
    }

    @Override
    public void processWithInfo(ImageInfo info, Animatable animatable) {
        MyLog.infoWithTag(owner.logTag, " processWithInfo url=" + url + " from:" + fromType + ", height=" + info.getHeight());
        if (!owner.loadBySubsampleFailed) {
            owner.progressBar.setVisibility(View.GONE);

            if (useFallback) {
                owner.bindFrescoCacheImage();
            }
        } else {
            owner.showDraweeView();
        }
        if (owner.position == owner.item.getCurrentPosition()) {
            owner.tryStartAnimatable();
        } else {
            owner.tryStopAnimatable();
        }
        // Only fromType 2 hides originPicLayout; other types leave it as it was.
        if (fromType == 2) {
            owner.originPicLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void process(Object object) {
    }

    @Override
    public void processWithFailure() {
        MyLog.infoWithTag(owner.logTag, "processWithFailure url=" + url);
        if (useFallback) {
            if (!owner.loadBySubsampleFailed) {
                // 去原图走一次SubSample
                owner.cacheFilePair = LargePicItemHolder.getCacheFileFromFrescoDiskCache(owner.attachment, false, owner.logTag);
                // The cached file is used only when it exists and the pair's second value is 5;
                // otherwise control falls through to the URL reload below.
                if (null != owner.cacheFilePair && owner.cacheFilePair.first.exists() && owner.cacheFilePair.second == 5) {
                    owner.loadBySubsamplingScaleImageView(owner.cacheFilePair.first, 0, "loadByFresco processWithFailure");
                    return;
                }
            }

            Uri fallBackUri = null;
            if (owner.fallbackCacheFilePair != null) {
                fallBackUri = Uri.fromFile(owner.fallbackCacheFilePair.first);
            }
            // Passing false for useFallback bounds the retries, because that load's failure takes
            // the else branch.
            owner.loadByFresco(UrlAppendUtils.getUrlBySizeType(owner.attachment.getUrl(), 7), fallBackUri, false, 4);
        } else {
            owner.progressBar.setVisibility(View.GONE);
        }
    }
}
