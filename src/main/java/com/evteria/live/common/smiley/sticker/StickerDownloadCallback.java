/*
 * Handles the download events for one favorite sticker. On completion it moves the temporary
 * download onto the sticker's thumbUrl path. If that file then exists, it records the image's
 * pixel size, its MIME type and a local path derived from the file onto the same sticker object.
 * Progress, failure and cancel events do nothing, so a failed download leaves the sticker without
 * its file, and isStickerReady keeps returning false for it.
 */
package com.evteria.live.common.smiley.sticker;

import android.graphics.BitmapFactory;

import com.base.utils.DirUtils;
import com.ksyun.ks3.f.f_2;
import com.evteria.live.dao.FavoriteSticker;
import com.evteria.live.image.FileDownloader;
import com.evteria.live.image.MediaFiles;

import java.io.File;
import java.io.IOException;

final class StickerDownloadCallback implements FileDownloader.DownloadCallback {
    final FavoriteSticker sticker;
    final File tempFile;

    StickerDownloadCallback(FavoriteSticker sticker, File tempFile) {
        this.sticker = sticker;
        this.tempFile = tempFile;
    }

    @Override
    public void onDownloaded(long sofar, long total) {
    }

    @Override
    public void onCompleted(String filePath) {
        // The target is the sticker's thumbUrl, which downloadSticker sets before creating this
        // callback. If the move throws, the error is only printed, and the exists check below
        // decides whether anything is recorded.
        File file = new File(sticker.getThumbUrl());
        try {
            DirUtils.moveFile(tempFile, file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (file.exists()) {
            // 将图像宽高保存下来
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(sticker.getThumbUrl(), options);
            sticker.setWidth(options.outWidth);
            sticker.setHeight(options.outHeight);
            // The md5 field holds the MIME type string, and loadSticker checks it for an image/gif
            // prefix.
            sticker.setMd5(MediaFiles.getMimeType(13, sticker.getThumbUrl()));
            try {
                sticker.setLocalPath(f_2.b(file));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailed() {
    }

    @Override
    public void onCanceled() {
    }
}
