/*
 * Receives the gallery picker's result and opens the preview for the picked file. It handles only
 * GalleryFragment.REQUEST_CODE together with RESULT_OK. From the "select_list" parcelable list it
 * takes the first entry, which fits the picker's one-image limit.
 */
package com.evteria.live.communication.background;

import android.app.Activity;
import android.os.Bundle;

import com.evteria.live.common.listener.FragmentResultListener;
import com.xiaomi.channel.gallery.GalleryFragment;
import com.xiaomi.channel.gallery.model.MediaItem;

import java.util.ArrayList;

class GalleryResultCallback implements FragmentResultListener {

    final BackgroundSelectCallback selectCallback;

    GalleryResultCallback(BackgroundSelectCallback selectCallback) {
        this.selectCallback = selectCallback;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle bundle) {
        if (requestCode == GalleryFragment.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            ArrayList<MediaItem> mediaItemList = bundle.getParcelableArrayList("select_list");
            MediaItem mediaItem = mediaItemList.get(0);
            selectCallback.activity.openPreviewForFile(mediaItem.getPath());
        }
    }

}
