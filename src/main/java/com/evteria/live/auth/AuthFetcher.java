/*
 * Supplies the signature for each request of a multipart upload. Once the shared ChatMessageHelper
 * holds both an authorization and a date, it reuses them; until then it asks the server through
 * Ks3Uploader.getKs3Auth and stores the returned pair on the helper.
 */
package com.evteria.live.auth;

import android.text.TextUtils;

/**
 * 分片上传的签名
 */
class AuthFetcher implements com.ksyun.ks3.e.b_2 {
    final ChatMessageHelper uploader;

    AuthFetcher(ChatMessageHelper uploader) {
        this.uploader = uploader;
    }

    @Override
    public com.ksyun.ks3.e.c_2 a(String httpMethod, String contentType, String date, String contentMD5, String Resource, String Headers) {
        String authorization;
        com.ksyun.ks3.e.c_2 ks3Auth = null;
        if (!TextUtils.isEmpty(uploader.authorization) && !TextUtils.isEmpty(uploader.date)) {
            // 认证签名 一个分片上传只需要请求一次
            ks3Auth = new com.ksyun.ks3.e.c_2(uploader.authorization, uploader.date);
        } else {
            // 认证签名 一个分片上传只需要请求一次
            authorization = Resource;
            // A resource such as "/b/k?uploads", where the marker sits after index 0, is replaced
            // by "/" + bucket + "/" + objectKey taken from the helper.
            if (Resource.lastIndexOf("?uploads") > 0) {
                authorization = "/" + uploader.bucket + "/" + uploader.objectKey;
            }
            ks3Auth = Ks3Uploader.getKs3Auth(authorization, uploader.attachment.expired);
            // On null nothing is cached, so the next call asks the server again.
            if (ks3Auth != null) {
                // 缓存授权信息
                uploader.authorization = ks3Auth.a();
                uploader.date = ks3Auth.b();
            }

        }
        return ks3Auth;
    }
}
