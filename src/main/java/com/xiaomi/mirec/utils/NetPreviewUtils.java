package com.xiaomi.mirec.utils;

import com.xiaomi.mirec.settings.CommonPref;

import java.io.File;

/**
 * 테스트 환경 설정 및 획득 클래스
 */
public class NetPreviewUtils {

    private static final String DEBUG_MODE_FILE = "/data/system/mirec_net_preview";

    /**
     * Cache of the file check: 0 means unchecked, 1 means the file exists, 2 means it is absent.
     * It is kept for the process lifetime.
     */
    private static int status = 0;

    /**
     * 테스트 환경 여부 획득. 설정값이 없으면 DEBUG_MODE_FILE 이 존재할 때 테스트 환경으로 본다
     *
     * @return 테스트 환경 여부
     */
    public static boolean isNetPreview() {
        boolean netPreview = false;
        // A stored 1 forces the test environment and a stored 2 forces it off. Only 0 falls back
        // to the file.
        int setting = CommonPref.getInt("test", 0);
        if (setting != 0) {
            netPreview = (setting == 1);
        } else {
            //동일한 IO 작업을 방지
            if (status == 0) {
                boolean fileExist = new File(DEBUG_MODE_FILE).exists();
                // A file created or removed after the first check is not noticed until restart.
                status = fileExist ? 1 : 2;
            }
            netPreview = (status == 1);
        }
        return netPreview;
    }

    /**
     * 테스트 환경 설정
     *
     * @param netPreview 테스트 환경 여부
     */
    public static void setNetPreview(boolean netPreview) {
        // This never stores 0, so once it is called the file check is no longer used.
        CommonPref.putInt("test", netPreview ? 1 : 2);
    }

}
