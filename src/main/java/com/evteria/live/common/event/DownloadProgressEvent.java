package com.evteria.live.common.event;

/**
 * 附件（文件、视频）下载或上传的进度与结果
 */
public class DownloadProgressEvent {
    public static final int TYPE_PROGRESS = 1;
    public static final int TYPE_SUCCESS = 2;
    public static final int TYPE_FAILURE = 3;
    public static final int STATUS_DOWNLOADING = TYPE_PROGRESS;
    public static final int STATUS_SUCCESS = TYPE_SUCCESS;
    public static final int STATUS_FAILED = TYPE_FAILURE;

    public int type;
    public int status;
    public long msgSeq;
    public boolean isUpload;
    public long downloaded;
    public long total;
    public long downloadedSize;
    public long totalSize;
    public String localPath;
    /** 为 true 时下载是为了存到相册，而不是播放 */
    public boolean valid;
}
