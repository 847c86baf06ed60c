package com.ksyun.ks3.services.handler;

import com.ksyun.ks3.exception.Ks3Error;
import com.ksyun.ks3.model.result.ListPartsResult;

import org.apache.http.Header;

/** Stand-in for the KS3 SDK: callbacks of a part listing. */
public abstract class ListPartsResponseHandler {

    public abstract void onSuccess(int statesCode, Header[] headers, ListPartsResult result, StringBuffer response);

    public abstract void onFailure(int statesCode, Ks3Error error, Header[] headers, String response,
            Throwable throwable, StringBuffer results);
}
