/*
 * Signs each client request of an upload. For attachments of at least 20971520 bytes (20 × 1024 ×
 * 1024), it asks the server for a token built from the request's method, MD5, content type,
 * resource and date, an ACL taken from Headers, and the helper's bucket. A non-empty token is
 * cached on the helper together with its date. Every call returns a new object built from the
 * helper's current authorization and date, so smaller files use whatever the helper already holds.
 */
package com.evteria.live.auth;

import android.text.TextUtils;

import com.base.log.MyLog;

class SignatureCalculator implements com.ksyun.ks3.e.b_2 {
    final ChatMessageHelper uploader;

    SignatureCalculator(ChatMessageHelper uploader) {
        this.uploader = uploader;
    }

    @Override
    public com.ksyun.ks3.e.c_2 a(String httpMethod, String contentType, String date, String contentMD5, String Resource, String Headers) {
        MyLog.infoWithTag(ChatMessageHelper.TAG, "onCalculateAuth httpMethod=" + httpMethod + " contentType=" + contentType + " date=" + date + " contentMD5=" + contentMD5 + " Resource=" + Resource + " Headers=" + Headers);
        if (uploader.attachment.getFileSize() >= 20971520L) {
            String aclPerm = "";
            try {
                // The ACL is set only when Headers names x-kss-acl; otherwise it stays empty.
                // "public-read-write" is tested before "public-read" because the shorter text is
                // contained in the longer one.
                if (!TextUtils.isEmpty(Headers) && Headers.contains("x-kss-acl")) {
                    if (Headers.contains("public-read-write")) {
                        aclPerm = "private";
                    } else {
                        if (Headers.contains("public-read")) {
                            aclPerm = "public-read";
                        } else {
                            aclPerm = "private";
                        }
                    }
                }
            } catch (Exception e) {
                MyLog.logThrowable(e);
            }
            // 认证签名
            String auth = AuthClient.requestMultipartAuthToken(
                    uploader.attachment.getAttId(),
                    Resource == null ? "" : Resource,
                    date == null ? "" : date,
                    httpMethod == null ? "" : httpMethod,
                    contentMD5 == null ? "" : contentMD5,
                    contentType == null ? "" : contentType,
                    aclPerm,
                    uploader.bucket
            );
            // An empty token leaves the cached authorization and date as they were, so the
            // returned object reuses them.
            if (!TextUtils.isEmpty(auth)) {
                // 重新设置sign
                uploader.authorization = auth;
                uploader.date = date;
            }
        }
        com.ksyun.ks3.e.c_2 ks3Auth = new com.ksyun.ks3.e.c_2(uploader.authorization, uploader.date);
        // The log shows the authorization as *** instead of its value.
        MyLog.infoWithTag(ChatMessageHelper.TAG, "onCalculateAuth result:{***," + ks3Auth.b() + "}");
        return ks3Auth;
    }
}
