package com.ksyun.ks3.e.a;

import org.apache.http.Header;

import java.io.File;

/**
 * Stand-in for the KS3 SDK (shortened names): callbacks of an object download. The bytes go to the
 * file plus ".temp" while they arrive; the temp file becomes the file f when complete. d() start,
 * e() finish, f() cancel; a(double) progress; then success or failure.
 */
public abstract class b_2 {

    /** The file being downloaded to. */
    public File f;
    protected final String bucketName;
    protected final String objectKey;

    public b_2(File file, String bucketName, String objectKey) {
        this.f = file;
        this.bucketName = bucketName;
        this.objectKey = objectKey;
    }

    /** The temp file the bytes go to while they arrive. */
    public File h() {
        return new File(f.getPath() + ".temp");
    }

    /** Deletes the temp file; true when it is gone. */
    public boolean g() {
        File temp = h();
        return !temp.exists() || temp.delete();
    }

    public abstract void a(double progress);

    public abstract void a(int statusCode, Header[] headers, com.ksyun.ks3.d.b.b_2 result, StringBuffer response);

    public abstract void a(int statusCode, com.ksyun.ks3.c.b_2 error, Header[] headers, Throwable throwable, File file,
            StringBuffer response);

    public abstract void d();

    public abstract void e();

    public abstract void f();
}
