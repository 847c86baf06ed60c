package com.ksyun.ks3.services.handler;

import com.ksyun.ks3.exception.Ks3Error;

import org.apache.http.Header;

/** Stand-in for the KS3 SDK: callbacks of an object upload. */
public abstract class PutObjectResponseHandler {

    public abstract void onTaskStart();

    public abstract void onTaskProgress(double progress);

    public abstract void onTaskSuccess(int statesCode, Header[] headers, StringBuffer response);

    public abstract void onTaskFailure(int statesCode, Ks3Error error, Header[] headers, String response,
            Throwable throwable, StringBuffer results);

    public abstract void onTaskCancel();

    public abstract void onTaskFinish();
}
