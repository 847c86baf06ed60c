/*
 * Holds the download URL and expected MD5 of a patch from the hot-fix query. HotFixPresenter
 * builds it from the server response and reads both fields to decide on, download and verify the
 * patch.
 */
package com.xiaomi.channel.main.hotfix;

public class HotFixInfo {
    private String additionalUrl;
    private String additionalMd5;

    public HotFixInfo(String additionalUrl, String additionalMd5) {
        this.additionalUrl = additionalUrl;
        this.additionalMd5 = additionalMd5;
    }

    public String getAdditionalUrl() {
        return additionalUrl;
    }

    public void setAdditionalUrl(String additionalUrl) {
        this.additionalUrl = additionalUrl;
    }

    public String getAdditionalMd5() {
        return additionalMd5;
    }

    public void setAdditionalMd5(String additionalMd5) {
        this.additionalMd5 = additionalMd5;
    }
}
