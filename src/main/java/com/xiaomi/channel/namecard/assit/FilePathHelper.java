package com.xiaomi.channel.namecard.assit;

import com.base.app.GlobalData;
import com.xiaomi.channel.common.utils.CommonUtils;

/**
 * Paths of the name card's working files, in the app's files folder. Written from its caller,
 * sns/SnsInfoActivity.
 */
public class FilePathHelper {

    public static String getFilePath(String name) {
        return CommonUtils.getFilePath(GlobalData.app().getFilesDir(), name);
    }
}
