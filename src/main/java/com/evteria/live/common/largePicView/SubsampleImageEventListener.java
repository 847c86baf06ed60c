/*
 * Reacts to SubsamplingScaleImageView events for one file. A successful load switches the holder
 * to the subsampling view and hides the progress bar. Each error callback marks subsampling as
 * failed and reloads the same file through Fresco. The Fresco callbacks check that flag before
 * trying subsampling again.
 */
package com.evteria.live.common.largePicView;

import android.view.View;

import com.base.log.MyLog;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;

class SubsampleImageEventListener extends SubsamplingScaleImageView.DefaultOnImageEventListener {

    final LargePicItemHolder owner;
    final File file;
    final int position;

    SubsampleImageEventListener(LargePicItemHolder owner, File file, int position) {
        this.owner = owner;
        this.file = file;
        this.position = position;
    }

    @Override
    public void onReady() {

    }

    @Override
    public void onImageLoaded() {
        MyLog.infoWithTag(owner.logTag, " subSampleTouchView onImageLoaded");
        owner.showSubsampleView();
        owner.progressBar.setVisibility(View.GONE);
        // Only a position of 0 hides originPicLayout; any other value leaves it as it is.
        if (position == 0) {
            owner.originPicLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPreviewLoadError(Exception e) {
        MyLog.infoWithTag(owner.logTag, " subSampleTouchView onPreviewLoadError");
        // The flag is set before reloading, so the Fresco callbacks see it when that load
        // finishes.
        owner.loadBySubsampleFailed = true;
        owner.loadFrescoByLocalFile(file, true);
    }

    @Override
    public void onImageLoadError(Exception e) {
        MyLog.infoWithTag(owner.logTag, " subSampleTouchView onPreviewLoadError");
        owner.loadBySubsampleFailed = true;
        owner.loadFrescoByLocalFile(file, true);
    }

    @Override
    public void onTileLoadError(Exception e) {
        MyLog.infoWithTag(owner.logTag, " subSampleTouchView onPreviewLoadError");
        owner.loadBySubsampleFailed = true;
        owner.loadFrescoByLocalFile(file, true);
    }
}
