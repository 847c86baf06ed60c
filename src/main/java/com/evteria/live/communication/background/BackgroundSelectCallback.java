/*
 * Handles taps in the background selection grid. A null item at position -1 reloads the
 * backgrounds for the current user. Otherwise a remote item starts a download through the
 * activity's image fetcher, the add item opens a one-image gallery picker whose result goes to
 * GalleryResultCallback, and any other item opens the preview once write-storage permission is
 * granted.
 */
package com.evteria.live.communication.background;

import com.base.permission.PermissionUtils;
import com.mi.live.data.account.UserAccountManager;
import com.evteria.live.communication.background.adapter.BackgroundSelectAdapter;
import com.xiaomi.channel.gallery.Gallery;
import com.xiaomi.channel.gallery.GalleryFragment;

class BackgroundSelectCallback implements BackgroundSelectAdapter.OnItemClickListener2 {

    final BackgroundSelectActivity activity;

    BackgroundSelectCallback(BackgroundSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final BackgroundImageItem2 item, final int pos) {
        // Only the pair (null, -1) is treated as a reload request.
        if (item == null && pos == -1) {
            activity.mPresenter.loadBackgrounds(UserAccountManager.getInstance().getUid());
            return;
        }
        // The download starts here, and a remote item still goes on to the add or preview branch
        // below.
        if (item.flag == BackgroundImageItem2.FLAG_REMOTE) {
            activity.mImageFetcher.download(item, null);
        }
        if (item.isAdd) {
            // The picker allows one image and the camera, excludes GIFs and is shown inside the
            // activity's content view.
            Gallery.from(activity)
                    .setMaxImageNum(1)
                    .setSelectType(1)
                    .showOriginal(false)
                    .enableCamera(true)
                    .setLimitDuration(false)
                    .openInView(android.R.id.content)
                    .setExcludeGif(true)
                    .select(GalleryFragment.REQUEST_CODE, new GalleryResultCallback(this));
        } else {
            // The preview opens only from the permission callback, so it waits until write-storage
            // access is granted.
            PermissionUtils.checkPermissionByType(activity, PermissionUtils.PermissionType.WRITE_EXTERNAL_STORAGE, () -> {
                applySelection(item, pos);
            });
        }
    }

    private void applySelection(BackgroundImageItem2 item, int pos) {
        activity.openPreview(item, pos);
    }

}
