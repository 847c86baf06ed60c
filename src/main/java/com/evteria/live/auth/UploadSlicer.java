/*
 * Cuts a file into fixed-size parts for a multipart upload and holds the bucket, object key and
 * upload id that every part request needs. nextSlice hands out one part per call and moves the
 * offset and counters forward. resumeFrom resets them from a count of parts already stored, and
 * hasRemaining tells whether bytes are left.
 */
package com.evteria.live.auth;

import java.io.File;
import java.io.Serializable;

public class UploadSlicer implements Serializable {
    private static final long serialVersionUID = 1L;

    private File file; // 要分片上传的文件

    private long sliceOffset; // 当前分片在文件中的起始位置

    private long sliceSize; // 分片大小

    private long remainingBytes; // 未上传的文件大小

    private long uploadedBytes; // 已上传的文件大小

    public int partNumber = 1;

    private String uploadId;

    private String bucket;

    private String objectKey;

    public UploadSlicer(String bucket, String objectKey, String id, File file, long partSize) {
        this.sliceOffset = 0;
        this.uploadId = id;
        this.bucket = bucket;
        this.objectKey = objectKey;
        this.file = file;
        this.remainingBytes = file.length();
        this.sliceSize = partSize;
        this.partNumber = 1;
        this.uploadedBytes = 0;
    }

    public void resumeFrom(int sliceNum) {
        partNumber = sliceNum + 1;
        // sliceNum is widened to long before the multiplication, so large counts don't overflow
        // int.
        uploadedBytes = sliceNum * sliceSize;
        remainingBytes = file.length() - uploadedBytes;
        sliceOffset = uploadedBytes;
    }

    public synchronized boolean hasRemaining() {
        return this.remainingBytes > 0;
    }

    public synchronized com.ksyun.ks3.e.b.i nextSlice() {
        // Example: a 25-byte file with 10-byte slices has 25, then 15, then 5 bytes remaining.
        // Only the third call marks its slice last (5 − 10 ≤ 0); remainingBytes then drops to −5
        // and hasRemaining turns false.
        boolean isLastSlice = ((this.remainingBytes - this.sliceSize) <= 0);

        // This is computed before the counters move, so it counts only the bytes in earlier parts.
        uploadedBytes = file.length() - remainingBytes;

        // Part numbers start at 1 and are post-incremented, so the first slice is part 1. Every
        // slice, including the last, is given sliceSize as its length.
        com.ksyun.ks3.e.b.i slice = new com.ksyun.ks3.e.b.i(bucket, objectKey, uploadId, file, sliceOffset,
                this.partNumber++, this.sliceSize);

        this.sliceOffset += this.sliceSize;

        this.remainingBytes -= this.sliceSize;

        slice.a(isLastSlice);

        return slice;
    }

    public synchronized long getUploadedBytes() {
        return uploadedBytes;
    }

    public synchronized String getBucket() {
        return bucket;
    }

    public synchronized String getUploadId() {
        return uploadId;
    }

    public synchronized String getObjectKey() {
        return objectKey;
    }
}
