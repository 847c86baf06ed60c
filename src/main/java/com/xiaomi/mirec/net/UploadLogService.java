package com.xiaomi.mirec.net;

import io.reactivex.Observable;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.util.Map;

/**
 * 上传日志接口
 */
public interface UploadLogService {
    /**
     * 上传mini日志
     */
    @FormUrlEncoded
    @POST("/log/uploadlogbrief")
    Observable<String> uploadInfo(@FieldMap Map<String, String> fields);

    /**
     * 上传mirec的报错
     */
    @FormUrlEncoded
    @POST("/log/uploadlog")
    Observable<String> uploadError(@FieldMap Map<String, String> fields);

    /**
     * 上传mirec的异常
     */
    @FormUrlEncoded
    @POST("/log/uploadmobilexception")
    Observable<String> uploadException(@FieldMap Map<String, String> fields);
}
