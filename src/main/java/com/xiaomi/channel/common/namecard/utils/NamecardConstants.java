package com.xiaomi.channel.common.namecard.utils;

/**
 * Names used by the name card screens. Written from its caller, sns/SnsInfoActivity (the file the
 * SNS avatar is saved to before upload).
 */
public class NamecardConstants {
    public static final String AVATAR_FILE = "avatar.jpg";
}
