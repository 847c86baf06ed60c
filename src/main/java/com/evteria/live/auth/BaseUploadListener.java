/*
 * Turns the storage client's short-named callbacks into named hooks: progress goes to onProgress,
 * success to onSuccess and failures to onFailure, which subclasses implement along with onError.
 * Both failure forms, the typed-error one and the raw byte-array one, end in the same onFailure.
 * Ks3Uploader calls onError directly when an upload can't start.
 */
package com.evteria.live.auth;

import com.base.log.MyLog;
import com.mi.live.data.assist.Attachment;

import org.apache.http.Header;

public abstract class BaseUploadListener extends com.ksyun.ks3.e.a.f_2 {
    private final static String TAG = "p";
    private Attachment attachment;

    public BaseUploadListener(Attachment attachment) {
        this.attachment = attachment;
    }

    /**
     * On success the attachment's resource id is set to sliceName; on failure the method only
     * logs. The url is returned unchanged in both cases.
     */
    public String finishUpload(boolean isSuccess, String url, String sliceName) {
        if (isSuccess) {
            attachment.setResourceId(sliceName);
        } else {
            MyLog.warnWithTag(TAG, "upload file failed, local path = " + attachment.getLocalPath());
        }
        return url;
    }

    @Override
    public void a(double progress) {
        onProgress(progress);
    }

    public void onProgress(double progress) {

    }

    @Override
    public void e() {

    }

    @Override
    public void a(int statusCode, Header[] headers, StringBuffer responseBody) {
        onSuccess(statusCode, headers, responseBody);
    }

    public abstract void onSuccess(int statusCode, Header[] headers, StringBuffer responseBody);

    /**
     * The multipart result object is not passed on; the call goes through the three-argument
     * a(...) so it lands in onSuccess like a single-file upload.
     */
    public void onUploadSuccess(int statusCode, Header[] headers, com.ksyun.ks3.d.b.a_2 completeMultipartUploadResult, StringBuffer responseBody) {
        a(statusCode, headers, responseBody);
    }

    @Override
    public void a(int statusCode, com.ksyun.ks3.c.b_2 errorType, Header[] headers, String errMsg, Throwable throwable, StringBuffer responseBody) {
        onFailure(statusCode, errorType, headers, errMsg, throwable, responseBody);
    }

    /**
     * Failure reported with the raw response body only.
     */
    public void a(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
        // The bytes are decoded with the platform default charset, and errorType and the response
        // buffer reach onFailure as null.
        onFailure(statusCode, null, headers, responseBody == null ? null : new String(responseBody), throwable, null);
    }

    public abstract void onFailure(int statusCode, com.ksyun.ks3.c.b_2 errorType, Header[] headers, String errMsg, Throwable throwable, StringBuffer responseBody);

    @Override
    public void d() {

    }

    @Override
    public void f() {

    }

    public abstract void onError(int errorCode);
}
