/*
 * Callback that BitmapUtils4.compressImage gives to BitmapUtils3.compressImageFile. On an int[]
 * argument it takes index 0 as width and 1 as height. It then copies the compressed file's
 * absolute path, length, those dimensions and its MD5 into the Attachment; any other argument
 * leaves the Attachment unchanged.
 */
package com.evteria.live.image;

import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.callback.Processor;
import com.mi.live.data.assist.Attachment;

import java.io.File;

final class CompressCallback implements Processor {
    final String filePath;
    final Attachment item;
    CompressCallback(String filePath, Attachment item) {
        this.filePath = filePath;
        this.item = item;
    }

    @Override
    public void process(Object arg) {
        if (arg instanceof int[]) {
            int size[] = (int[]) arg;
            File outFile = new File(filePath);
            MyLog.infoWithTag(BitmapUtils4.TAG, "compressImage\n\t path = " + outFile.getAbsolutePath() + "\n\t fileSize = " + outFile.length() + "\n\t width = " + size[0] + ", height = " + size[1]);
            item.setLocalPath(outFile.getAbsolutePath());
            item.setFileSize((int) outFile.length());
            item.setSizeBytes((int) outFile.length());
            item.setWidth(size[0]);
            item.setHeight(size[1]);
            item.setMd5(ClickUtils.getFileMd5(outFile.getAbsolutePath()));
        }
    }
}
