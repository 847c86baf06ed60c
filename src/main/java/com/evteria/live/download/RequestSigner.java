/*
 * Object given to the client's constructor in getClient; its a(...) ignores every argument except
 * resource and returns Ks3Uploader.getKs3Auth(resource, "").
 */
package com.evteria.live.download;

import com.evteria.live.auth.Ks3Uploader;

class RequestSigner implements com.ksyun.ks3.e.b_2 {
    final Ks3FileDownloader downloader;

    RequestSigner(Ks3FileDownloader ks3FileDownloader) {
        this.downloader = ks3FileDownloader;
    }

    @Override
    public com.ksyun.ks3.e.c_2 a(String method, String contentMD5, String contentType, String date, String resource, String url) {
        return Ks3Uploader.getKs3Auth(resource, "");
    }
}
