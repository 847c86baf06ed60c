package com.xiaomi.channel.util.crypto;

import com.base.utils.DeviceInfoUtils;

/**
 * Names for files made from urls: the same url always gives the same name (its md5). Written from
 * its caller, common/controls/HDAvatarViewActivity (file names of saved avatars).
 */
public class CredentialCrypto {

    public static String encode(String text) {
        return DeviceInfoUtils.toFileName(text);
    }
}
