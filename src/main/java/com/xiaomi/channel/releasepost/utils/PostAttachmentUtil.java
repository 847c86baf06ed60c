/*
 * Builds upload Attachment objects from local picture and video files. The PictureItemData
 * overload of onCompressAttachmentGet fills an attachment from the file, then either shrinks it
 * through compressImage or only fixes its orientation. The String overload compresses an MP4 and
 * reads the result's dimensions, while onConvertAttachmentGet converts a video, probes the output
 * and writes its stream parameters back into the VideoItemData it was given. Both video builders
 * hash the source before processing and mark the attachment type 5; pictures use type 2.
 * onCreatePreAttachment builds a picture attachment from a picker item without reading the file.
 */
package com.xiaomi.channel.releasepost.utils;

import android.os.Build;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.mi.live.video.VideoCompressor;
import com.mi.live.data.assist.Attachment;
import com.evteria.live.common.photopicker.model.PhotoItem;
import com.evteria.live.image.BitmapUtils4;
import com.evteria.live.image.MediaFiles;
import com.xiaomi.channel.releasepost.model.PictureItemData;
import com.xiaomi.channel.releasepost.model.VideoItemData;
import com.xiaomi.channel.utils.AppCommonUtils;
import com.xiaomi.utils.MP4Utils;

import java.io.File;
import java.io.IOException;

public class PostAttachmentUtil {
	/** 压缩图片大小 **/
	public static final long MAX_COMPRESS_SIZE = 2 * 1024 * 1024;
    public static final String TEMP_VIDEO_PATH = "/Xiaomi/MITALK/video.temp/";
    private static final String TYPE_GIF = ".gif";

    public static final String VIDEO_TYPE = ".mp4";
    /**
     * Widths above this are scaled down to it in compressImage, keeping the aspect ratio.
     */
    public static final int IMAGE_WIDTH_THRESHOLD = 2160;
    public static final String TAG = "PostAttachmentUtil";


    /**
     * Returns null when the file is missing or when compression or orientation fixing throws
     * IOException or runs out of memory, so callers must handle null.
     */
    public static Attachment onCompressAttachmentGet(PictureItemData itemData) {
        String path = itemData.getmPath();
        File targetFile = new File(path);
        Attachment mAttachment;
        if (targetFile.exists()) {
            mAttachment = new Attachment();
            mAttachment.setMimeType(MediaFiles.getMimeType(2, targetFile.getName()));
            mAttachment.setLocalPath(targetFile.getAbsolutePath());
            mAttachment.setType(2);
            mAttachment.setFileSize(targetFile.length());
            mAttachment.setWidth(itemData.getWidth());
            mAttachment.setHeight(itemData.getHeight());
            mAttachment.fileName = targetFile.getName();
            // The hash is taken from the file as found, before any compression or orientation
            // change below.
            mAttachment.setMd5(ClickUtils.getFileMd5(targetFile.getAbsolutePath()));
        } else {
            MyLog.errorWithTag(TAG, "release attchment pre process failed because photo file did not exist");
            return null;
        }

        try {
            // A 3 MB .jpg is compressed, a 3 MB .gif only gets its orientation fixed, and a 1 MB
            // .jpg only gets its orientation fixed.
            if (mAttachment.getFileSize() >= MAX_COMPRESS_SIZE && !mAttachment.getLocalPath().endsWith(TYPE_GIF)) {
                compressImage(mAttachment);
            } else {
                BitmapUtils4.fixOrientation(mAttachment);
            }
        } catch (IOException e) {
            MyLog.infoWithThrowable(TAG, e);
            return null;
        } catch (OutOfMemoryError e) {
            MyLog.logThrowable(e);
            return null;
        }

        return mAttachment;
    }

    public static Attachment onCreatePreAttachment(PhotoItem info) {
        Attachment attachment = new Attachment();
        attachment.setType(2);
        attachment.setWidth(info.getWidth());
        attachment.setHeight(info.getHeight());
        // The picker item's description is used as the hash and its path as the url.
        attachment.setMd5(info.getDescription());
        attachment.setUrl(info.getPath());
        return attachment;
    }

    public static void compressImage(Attachment attachment) throws IOException {
        // The same size check repeats here so that direct callers also leave small files alone.
        if (attachment.getFileSize() < MAX_COMPRESS_SIZE) {
            return;
        }

        int maxSide = 0;
        int tmpHeight = 0;
        boolean useSize = false;

        //宽度超过阈值时按比例缩小
        if (attachment.getWidth() > IMAGE_WIDTH_THRESHOLD) {
            tmpHeight = attachment.getHeight() * IMAGE_WIDTH_THRESHOLD / attachment.getWidth();
            useSize = true;
            maxSide = IMAGE_WIDTH_THRESHOLD;
        }
        MediaFiles.uploadImage(attachment, useSize, maxSide, tmpHeight, MAX_COMPRESS_SIZE);
    }

    /**
     * The caller's raw sizes are only used for compression; the returned width and height come
     * from probing the compressed file.
     */
    public static Attachment onCompressAttachmentGet(String path, int rawWidth, int rawHeight, long duration) {
        Attachment attachment;
        String md5;
        String upPath;
        try {
            File file = new File(path);
            md5 = "";
            // The hash is only computed for an existing, non-empty regular file and is skipped on
            // one specific device model; any exception leaves it empty.
            if (file.exists() && file.isFile() && file.length() != 0 && !Build.MODEL.equals("MI 2SC")){
                md5 = ClickUtils.computeMd5(file);
            }
        } catch (Exception e) {
            md5 = "";
        }

        // An empty result from the compressor means failure, and the method then returns null.
        upPath = AppCommonUtils.compressMP4File(path, rawWidth, rawHeight);
        if (TextUtils.isEmpty(upPath)) {
            MyLog.errorWithTag(TAG, "release attchment pre process failed because of video compress");
            try {
                File file = new File(upPath);
                if (file.exists()){
                    file.delete();
                }
            } catch (Exception e) {
                MyLog.infoWithThrowable(TAG, e);
                return null;
            }
            return null;
        } else {
            // 探测压缩后视频的宽高
            MP4Utils.MP4VideoInfo videoInfo = MP4Utils.probeMP4VideoInfo(upPath);
            boolean isRotated = ClickUtils.isVideoRotated(upPath);
            rawWidth = isRotated ? videoInfo.height : videoInfo.width;
            rawHeight = isRotated ? videoInfo.width : videoInfo.height;
        }

        attachment = new Attachment();
        attachment.localPath = upPath;
        attachment.mimeType = MediaFiles.getMimeType(4, attachment.localPath);
        attachment.fileSize = (int) (new File(attachment.localPath).length());
        attachment.setType(5);
        attachment.setWidth(rawWidth);
        attachment.setHeight(rawHeight);
        attachment.setMd5(md5);
        // The duration comes from the caller, not from the file, and is narrowed to int.
        attachment.setDuration((int)duration);

        return attachment;
    }

    /**
     * Converts the video, points itemData at the converted file when one exists, and fills its
     * stream fields from whichever file it ends up with; unlike the other builders this one never
     * returns null.
     */
    public static Attachment onConvertAttachmentGet(VideoItemData itemData) {
        Attachment attachment;
        String md5;
        String upPath;
        try {
            File file = new File(itemData.getmPath());
            md5 = "";
            if (file.exists() && file.isFile() && file.length() != 0 && !Build.MODEL.equals("MI 2SC")){
                md5 = ClickUtils.computeMd5(file);
            }
        } catch (Exception e) {
            md5 = "";
        }
        upPath = itemData.getmPath();


        // The original file is probed so its width and height can be passed to the converter; an
        // empty result or a missing output file leaves itemData on the original path.
        MP4Utils.MP4VideoInfo videoInfo = MP4Utils.probeMP4VideoInfo(itemData.getmPath());
        String result = VideoCompressor.convertVideo(upPath, videoInfo.width, videoInfo.height);
        File originFile = null;
        if (!TextUtils.isEmpty(result)) {
            originFile = new File(result);
        }
        if (originFile != null && originFile.exists()) {
            itemData.setPath(result);
        }

        // Probed again from the path now held in itemData, so the parameters describe the file
        // that will be uploaded.
        videoInfo = MP4Utils.probeMP4VideoInfo(itemData.getmPath());
        boolean isRotated = ClickUtils.isVideoRotated(itemData.getmPath());
        // Format is the text after the last dot in the path.
        itemData.setPackageFormat(itemData.getmPath().substring(itemData.getmPath().lastIndexOf(".") + 1));
        itemData.setVCodec(videoInfo.videoMediaName);
        itemData.setFrameRate((int) videoInfo.frameRate);
        itemData.setBitRate(videoInfo.videoBitRate);
        // Rotated videos have width and height swapped here and for the item's own size below.
        itemData.setVideoParamWidth(isRotated ? videoInfo.height : videoInfo.width);
        itemData.setVideoParamHeight(isRotated ? videoInfo.width : videoInfo.height);
        itemData.setKeyFrameInterval(videoInfo.keyFrameInterval);
        itemData.setAudioMediaName(videoInfo.audioMediaName);
        itemData.setSamplingRate(videoInfo.samplingRate);
        itemData.setAudioBitRate(videoInfo.audioBitRate);
        itemData.setWidth(isRotated ? videoInfo.height : videoInfo.width);
        itemData.setHeight(isRotated ? videoInfo.width : videoInfo.height);

        attachment = new Attachment();
        attachment.localPath = itemData.getmPath();
        attachment.mimeType = MediaFiles.getMimeType(4, attachment.localPath);
        attachment.fileSize = (int)(new File(attachment.localPath).length());
        attachment.setType(5);
        attachment.setWidth(itemData.getWidth());
        attachment.setHeight(itemData.getHeight());
        attachment.setMd5(md5);
        // Duration is taken from itemData as stored, not from the probe.
        attachment.setDuration((int)itemData.getDuration());

        return attachment;
    }

    /**
     * Null or empty paths give false; otherwise any existing path, including a directory, gives
     * true.
     */
    public static boolean checkResourceExist(String path) {
        if(TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if(file.exists()){
            return true;
        }
        return false;
    }
}
