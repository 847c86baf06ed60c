/*
 * Feed status codes for the post center; each value is a distinct power of two, so several can be
 * combined as bit flags.
 */
package com.xiaomi.channel.releasepost;

public class PostCenterFeedStatusType {
    public static final int TYPE_MODEL_ITEM_SUCCESS = 1;
    public static final int TYPE_MODEL_ITEM_TCODING = 2;
    public static final int TYPE_MODEL_ITEM_TCODING_FAIL = 4;
    public static final int TYPE_MODEL_ITEM_VERIFING = 8;
    public static final int TYPE_MODEL_ITEM_VERIFIED_FIAL = 16;
}
