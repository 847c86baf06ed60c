/*
 * Picks the staging or production recommend base URL from a stored override, or else from whether
 * a debug marker file exists.
 */
package com.xiaomi.mirec.statis.net;

import com.xiaomi.mirec.settings.CommonPref;

import java.io.File;

public class RecommendServiceInfo extends ServiceInfo {
    private static final String DEBUG_MODE_FILE = "/data/system/mirec_net_preview";
    /**
     * Caches the file check: 0 unchecked, 1 file present, 2 absent.
     */
    private static int status = 0;

    @Override
    public String getBaseUrl() {
        if (isNetPreview()) {
            return "https://staging-open.recommend.example/";
        } else {
            return "https://open.recommend.example/";
        }
    }

    public static boolean isNetPreview() {
        // A stored 1 forces staging and any other non-zero value forces production; 0 (unset)
        // defers to the file.
        int test = CommonPref.getInt("test", 0);
        if (test != 0) {
            if (test == 1) {
                return true;
            } else {
                return false;
            }
        }

        // The file is probed only on the first call that reaches here; later changes to the file
        // are not seen.
        if (status == 0) {
            status = new File(DEBUG_MODE_FILE).exists() ? 1 : 2;
        }
        return status == 1;
    }

    public static void setNetPreview(boolean isNetPreview) {
        CommonPref.putInt("test", isNetPreview ? 1 : 2);
    }
}
