package com.evteria.live.common.event;

/**
 * 视频下载的进度与结果；path 在成功时是本地文件，失败时是原因
 */
public class VideoDownloadEvent extends DownloadProgressEvent {
    public static final int STATUS_PROGRESS = TYPE_PROGRESS;

    public final long requestId;

    public VideoDownloadEvent(long downloaded, long total, int status, String path, long requestId,
                              boolean saveToGallery) {
        this.downloaded = downloaded;
        this.downloadedSize = downloaded;
        this.total = total;
        this.totalSize = total;
        this.type = status;
        this.status = status;
        this.localPath = path;
        this.requestId = requestId;
        this.valid = saveToGallery;
    }
}
