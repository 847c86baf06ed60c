package com.ksyun.ks3.e.b;

import com.ksyun.ks3.LocalObjectStore;
import com.ksyun.ks3.d.c_2;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the KS3 SDK (shortened names): what every request has, and abort. */
public abstract class d_2 implements LocalObjectStore.Abortable {

    final String bucket;
    final String key;
    final Map<String, String> headers = new HashMap<>();
    c_2 method;
    String contentType;
    String url;
    String contentMd5;
    private volatile boolean aborted;

    d_2(String bucket, String key) {
        this.bucket = bucket;
        this.key = key;
    }

    public String getBucket() {
        return bucket;
    }

    public String getKey() {
        return key;
    }

    /** Adds request headers. */
    public void a(Map<String, String> extraHeaders) {
        if (extraHeaders != null) {
            headers.putAll(extraHeaders);
        }
    }

    /** Sets the HTTP method. */
    public void a(c_2 method) {
        this.method = method;
    }

    /** Sets the content type. */
    public void g(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }

    /** The request URL, set when the client sends it. */
    public String d() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Bucket name. */
    public String e() {
        return bucket;
    }

    /** Content-MD5. */
    public String m() {
        return contentMd5;
    }

    /** Abort. */
    public void q() {
        aborted = true;
    }

    @Override
    public boolean isAborted() {
        return aborted;
    }
}
