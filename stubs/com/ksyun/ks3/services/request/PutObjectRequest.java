package com.ksyun.ks3.services.request;

import java.io.File;

/** Stand-in for the KS3 SDK: upload one file as an object. */
public class PutObjectRequest extends Ks3HttpRequest {

    private final File file;

    public PutObjectRequest(String bucketname, String objectkey, File file) {
        super(bucketname, objectkey);
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
