package com.xiaomi.channel.offlinefile;

import com.ksyun.ks3.services.request.UploadPartRequest;

import java.io.File;

/**
 * Cuts a file into the parts of one KS3 multipart upload and hands out their UploadPartRequests in
 * order, part numbers from 1. Parts the server already holds can be skipped to resume an upload.
 */
public class UploadPartRequestFactory {
    private final String mBucketName;
    private final String mObjectKey;
    private final String mUploadId;
    private final File mFile;
    private final long mPartSize;

    /** Part number and file offset of the next request. */
    private int mNextPartNumber = 1;
    private long mNextOffset = 0;
    /** Bytes of the parts before the one last handed out. */
    private long mUploadedSize = 0;

    public UploadPartRequestFactory(String bucketName, String objectKey, String uploadId, File file, long partSize) {
        mBucketName = bucketName;
        mObjectKey = objectKey;
        mUploadId = uploadId;
        mFile = file;
        mPartSize = partSize;
    }

    public String getBucketName() {
        return mBucketName;
    }

    public String getObjectKey() {
        return mObjectKey;
    }

    public String getUploadId() {
        return mUploadId;
    }

    public boolean hasMoreRequests() {
        return mNextOffset < mFile.length();
    }

    /** The request of the next part; the factory moves on past it. */
    public UploadPartRequest getNextUploadPartRequest() {
        UploadPartRequest request = new UploadPartRequest(mBucketName, mObjectKey, mUploadId, mFile, mNextOffset,
                mNextPartNumber, mPartSize);
        mUploadedSize = mNextOffset;
        mNextOffset += request.contentLength;
        mNextPartNumber++;
        return request;
    }

    public long getUploadedSize() {
        return mUploadedSize;
    }

    /** Skips the first partCount parts, which the server already holds. */
    public void setHasUploadPart(int partCount) {
        mNextPartNumber = partCount + 1;
        mNextOffset = Math.min(mFile.length(), partCount * mPartSize);
        mUploadedSize = mNextOffset;
    }
}
