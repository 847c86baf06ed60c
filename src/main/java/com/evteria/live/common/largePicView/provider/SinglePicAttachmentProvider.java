/*
 * Supplies a single picture to the large picture viewer. getFirstAttachment describes the
 * constructor's path and reads its pixel size from the local file or the Fresco cache, falling
 * back to screen dimensions. It has no neighbours, so the base class's first page holds only this
 * attachment and the start position is 0.
 */
package com.evteria.live.common.largePicView.provider;

import android.graphics.BitmapFactory;

import com.base.image.fresco.FrescoImageLoader;
import com.base.utils.display.ScreenUtils2;
import com.mi.live.data.assist.Attachment;
import com.evteria.live.image.MediaFiles;

import java.io.File;
import java.util.List;

/**
 * 用于显示本地大图片
 */
public class SinglePicAttachmentProvider extends AttachmentListProvider {
    private String path;
    public SinglePicAttachmentProvider() {
    }

    public SinglePicAttachmentProvider(String path) {
        this.path = path;
    }

    /**
     * 优先使用本地文件，不存在时使用 Fresco 缓存
     */
    @Override
    public Attachment getFirstAttachment() {
        Attachment attachment = new Attachment();
        attachment.url = path;
        attachment.original = false;
        String mimeType = MediaFiles.getMimeType(2 ,attachment.getUrl());
        attachment.setMimeType(mimeType);

        File defaultPic = new File(path);
        int imgWidth;
        int imgHeight;
        attachment.original = false;
        MediaFiles.findDownloadedFile(attachment.url);
        if (!defaultPic.exists()) {
            // Used when the path is not an existing local file. The cache may have no entry and
            // return null, which the next check handles.
            defaultPic = FrescoImageLoader.getCachedFile(attachment.getRawUrl());
        }
        if (defaultPic != null && defaultPic.exists()) {
            BitmapFactory.Options localOptions = new BitmapFactory.Options();
            // Only the image header is decoded, to get outWidth and outHeight without loading
            // pixels.
            localOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(defaultPic.getAbsolutePath(), localOptions);
            imgWidth = localOptions.outWidth;
            imgHeight = localOptions.outHeight;
            attachment.setWidth(imgWidth);
            attachment.setHeight(imgHeight);
            attachment.setFileSize(defaultPic.length());
            // The int cast wraps for files of 2^31 bytes or more, while setFileSize keeps the
            // long.
            attachment.setSizeBytes((int) defaultPic.length());
            attachment.setLocalPath(defaultPic.getAbsolutePath());
        } else {//兜底了, 只能用屏宽了
            // Fallback when neither a local file nor a cached file exists.
            imgWidth = ScreenUtils2.getScreenShortSide();
            imgHeight = ScreenUtils2.getScreenHeight();
            attachment.setWidth(imgWidth);
            attachment.setHeight(imgHeight);

        }

        return attachment;
    }

    @Override
    public int getFirstPosition() {
        return 0;
    }

    @Override
    public List<Attachment> getNextAttachment(Attachment master) {
        // Null means no neighbour. AttachmentListProvider skips null lists, so the page contains
        // just the first attachment.
        return null;
    }


    @Override
    public List<Attachment> getPreAttachment(Attachment master) {
        return null;
    }
}
