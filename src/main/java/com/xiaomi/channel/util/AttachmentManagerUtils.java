package com.xiaomi.channel.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The attachment transfers running in this process: resources being downloaded (resource id ->
 * bytes so far) and attachments being uploaded (attachment id -> bytes so far). AttachmentManager
 * adds and removes the entries (and mirrors them in AttachmentDownloadProvider); the message rows
 * read them to show progress and to avoid starting a second transfer of the same resource.
 */
public class AttachmentManagerUtils {

    /** Resource id -> downloaded bytes. */
    public static final Map<String, Long> mDownloadingResources = Collections
            .synchronizedMap(new HashMap<String, Long>());

    /** Attachment id -> uploaded bytes. */
    public static final Map<Long, Long> mUploadingResources = Collections
            .synchronizedMap(new HashMap<Long, Long>());

    private AttachmentManagerUtils() {
    }

    public static boolean isResourceDownloading(String resId) {
        return resId != null && mDownloadingResources.containsKey(resId);
    }

    /** Bytes downloaded so far, 0 when the resource is not downloading. */
    public static long getResourceDownloadingProgress(String resId) {
        Long progress = resId == null ? null : mDownloadingResources.get(resId);
        return progress == null ? 0 : progress;
    }

    /** Same as {@link #isResourceDownloading(String)}. */
    public static boolean isDownloading(String resId) {
        return isResourceDownloading(resId);
    }

    /** Same as {@link #getResourceDownloadingProgress(String)}. */
    public static long getDownloadedBytes(String resId) {
        return getResourceDownloadingProgress(resId);
    }

    public static boolean isResourceUploading(Long attId) {
        return attId != null && mUploadingResources.containsKey(attId);
    }

    /** Bytes uploaded so far, 0 when the attachment is not uploading. */
    public static long getResourceUploadingProgress(Long attId) {
        Long progress = attId == null ? null : mUploadingResources.get(attId);
        return progress == null ? 0 : progress;
    }
}
