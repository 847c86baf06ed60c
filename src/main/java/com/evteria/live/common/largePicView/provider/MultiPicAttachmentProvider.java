/*
 * Serves a list of image paths to the large picture viewer. The constructor wraps each path in an
 * Attachment without sizes. getFirstAttachment builds the attachment at currentIndex, with its
 * pixel size and file details. The neighbour methods return at most one entry before or after a
 * given attachment. They find that attachment's position by comparing URLs against the prebuilt
 * list, so duplicate paths resolve to their first occurrence.
 */
package com.evteria.live.common.largePicView.provider;

import android.graphics.BitmapFactory;

import com.base.image.fresco.FrescoImageLoader;
import com.base.utils.display.ScreenUtils2;
import com.mi.live.data.assist.Attachment;
import com.evteria.live.image.MediaFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示本地大图片
 */
public class MultiPicAttachmentProvider extends AttachmentListProvider {
    /**
     * Built only by the path-list constructor, in the same order as paths. With the no-arg
     * constructor it stays null and both neighbour methods return empty lists.
     */
    private ArrayList<Attachment> attachments;
    private ArrayList<String> paths;
    /**
     * Index into paths of the picture shown first, also returned by getFirstPosition.
     */
    private int currentIndex;

    public MultiPicAttachmentProvider(){}

    public MultiPicAttachmentProvider(ArrayList<String> paths, int currentIndex) {
        this.paths = paths;
        this.currentIndex = currentIndex;
        attachments = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            Attachment attachment = new Attachment();
            attachment.url = paths.get(i);
            attachment.original = false;
            String mimeType = MediaFiles.getMimeType(2, attachment.getUrl());
            attachment.setMimeType(mimeType);
            attachment.original = false;//一般都不是原图，算了吧
            attachments.add(attachment);
        }
    }

    /**
     * 优先使用本地文件，不存在时使用 Fresco 缓存
     */
    @Override
    public Attachment getFirstAttachment() {
        Attachment attachment = new Attachment();
        attachment.url = paths.get(currentIndex);
        attachment.original = false;
        String mimeType = MediaFiles.getMimeType(2, attachment.getUrl());
        attachment.setMimeType(mimeType);

        File defaultPic = new File(paths.get(currentIndex));
        int imgWidth;
        int imgHeight;
        attachment.original = false;
        // The path is tried as a local file first; if it is missing, the Fresco cache is asked for
        // a file under the raw URL. That lookup can give null, hence the null check on the next
        // branch.
        if (!defaultPic.exists()) {
            defaultPic = FrescoImageLoader.getCachedFile(attachment.getRawUrl());
        }
        if (defaultPic != null && defaultPic.exists()) {
            BitmapFactory.Options localOptions = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeFile reads only the image header to fill outWidth
            // and outHeight, without allocating the bitmap.
            localOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(defaultPic.getAbsolutePath(), localOptions);
            imgWidth = localOptions.outWidth;
            imgHeight = localOptions.outHeight;
            attachment.setWidth(imgWidth);
            attachment.setHeight(imgHeight);
            attachment.setFileSize(defaultPic.length());
            // setFileSize keeps the full long length, while this int cast wraps for files of 2^31
            // bytes or more.
            attachment.setSizeBytes((int) defaultPic.length());
            attachment.setLocalPath(defaultPic.getAbsolutePath());
        } else {//兜底了, 只能用屏宽了
            // When no file is found, the screen's short side and height stand in for the image
            // size.
            imgWidth = ScreenUtils2.getScreenShortSide();
            imgHeight = ScreenUtils2.getScreenHeight();
            attachment.setWidth(imgWidth);
            attachment.setHeight(imgHeight);

        }

        return attachment;
    }

    @Override
    public int getFirstPosition() {
        return currentIndex;
    }

    @Override
    public List<Attachment> getNextAttachment(Attachment master) {
        List<Attachment>  attaches = new ArrayList<>();

        if (attachments == null || attachments.size() <= 0) {
            return attaches;
        }

        // Stays -1 when no entry's URL equals master.url.
        int currPos = -1;
        for (int i = 0; i < attachments.size(); i++) {
            if (attachments.get(i).getUrl().equals(master.url)) {
                currPos = i;
                break;
            }
        }
        // The last item gets null rather than an empty list. For example, with 3 entries, currPos
        // 2 gives null and currPos 1 gives a list holding entry 2.
        if (currPos == attachments.size() - 1) {//已经到头了
            return null;
        }

        if (currPos == attachments.size() || currPos > attachments.size()) {
            return attaches;
        }

        attaches.add(attachments.get(currPos + 1));
        return attaches;
    }


    @Override
    public List<Attachment> getPreAttachment(Attachment master) {
        List<Attachment>  attaches = new ArrayList<>();

        if (attachments == null || attachments.size() <= 0) {
            return attaches;
        }

        //找到当前位置
        int currPos = -1;
        for (int i = 0; i < attachments.size(); i++) {
            if (attachments.get(i).getUrl().equals(master.url)) {
                currPos = i;
                break;
            }
        }
        // The first item gets null. For example, currPos 2 gives a list holding entry 1, and an
        // unmatched URL (-1) falls through to the empty list below.
        if (currPos == 0) {//已经到头了
            return null;
        }

        if (currPos <= 0 || currPos > attachments.size()) {
            return attaches;
        }

        attaches.add(attachments.get(currPos - 1));
        return attaches;
    }
}
