package com.ksyun.ks3.e.b;

import java.io.File;

/** Stand-in for the KS3 SDK (shortened names): upload one part (a byte range of a file). */
public class i extends d_2 {

    public final String uploadId;
    public final int partNumber;
    public final long offset;
    /** Bytes this part sends. */
    public final long a;
    private final File file;
    private boolean lastPart;

    public i(String bucket, String key, String uploadId, File file, long offset, int partNumber, long partSize) {
        super(bucket, key);
        this.uploadId = uploadId;
        this.file = file;
        this.offset = offset;
        this.partNumber = partNumber;
        this.a = Math.max(0, Math.min(partSize, file.length() - offset));
    }

    /** Marks the last part. */
    public void a(boolean lastPart) {
        this.lastPart = lastPart;
    }

    /** The file the part is cut from. */
    public File c() {
        return file;
    }

    @Override
    public String toString() {
        return "part " + partNumber + " of " + key + " [" + offset + ", +" + a + ")";
    }
}
