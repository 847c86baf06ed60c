package com.ksyun.ks3.services.request;

import java.io.File;

/** Stand-in for the KS3 SDK: upload one part (a byte range of a file) of a multipart upload. */
public class UploadPartRequest extends Ks3HttpRequest {

    private final String uploadId;
    private final File file;
    private final long fileOffset;
    private final int partNumber;
    /** Bytes this part sends. */
    public final long contentLength;

    public UploadPartRequest(String bucketname, String objectkey, String uploadId, File file, long fileOffset,
            int partNumber, long partSize) {
        super(bucketname, objectkey);
        this.uploadId = uploadId;
        this.file = file;
        this.fileOffset = fileOffset;
        this.partNumber = partNumber;
        this.contentLength = Math.max(0, Math.min(partSize, file.length() - fileOffset));
    }

    public String getUploadId() {
        return uploadId;
    }

    public File getFile() {
        return file;
    }

    public long getFileOffset() {
        return fileOffset;
    }

    public int getPartNumber() {
        return partNumber;
    }
}
