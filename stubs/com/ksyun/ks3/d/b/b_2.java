package com.ksyun.ks3.d.b;

import java.io.File;

/** Stand-in for the KS3 SDK (shortened names): a downloaded object, as the file it was written to. */
public class b_2 {

    public final File file;

    public b_2(File file) {
        this.file = file;
    }
}
