package com.ksyun.ks3.model.result;

import java.io.File;

/** Stand-in for the KS3 SDK: a downloaded object, as the file it was written to. */
public class GetObjectResult {

    private final File file;

    public GetObjectResult(File file) {
        this.file = file;
    }
}
