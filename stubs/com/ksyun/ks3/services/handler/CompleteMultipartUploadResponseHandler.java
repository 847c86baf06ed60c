package com.ksyun.ks3.services.handler;

import com.ksyun.ks3.exception.Ks3Error;
import com.ksyun.ks3.model.result.CompleteMultipartUploadResult;

import org.apache.http.Header;

/** Stand-in for the KS3 SDK: callbacks of completing a multipart upload. */
public abstract class CompleteMultipartUploadResponseHandler {

    public abstract void onSuccess(int statesCode, Header[] headers, CompleteMultipartUploadResult result, StringBuffer response);

    public abstract void onFailure(int statesCode, Ks3Error error, Header[] headers, String response,
            Throwable throwable, StringBuffer results);
}
