package com.ksyun.ks3.services.request;

import com.ksyun.ks3.LocalObjectStore;

/** Stand-in for the KS3 SDK: what every request has (bucket, key, URL) and abort. */
public abstract class Ks3HttpRequest implements LocalObjectStore.Abortable {

    private final String bucketname;
    private final String objectkey;
    private String url;
    private String contentMD5;
    private volatile boolean aborted;

    protected Ks3HttpRequest(String bucketname, String objectkey) {
        this.bucketname = bucketname;
        this.objectkey = objectkey;
    }

    public String getBucketname() {
        return bucketname;
    }

    public String getObjectkey() {
        return objectkey;
    }

    public String getUrl() {
        return url;
    }

    /** Set by the client when the request is sent. */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getContentMD5() {
        return contentMD5;
    }

    public void abort() {
        aborted = true;
    }

    @Override
    public boolean isAborted() {
        return aborted;
    }
}
