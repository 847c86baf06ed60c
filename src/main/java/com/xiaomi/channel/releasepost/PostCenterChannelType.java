/*
 * Integer channel codes for the post center: 0 to 3 are consecutive, while the verify channel
 * jumps to 30.
 */
package com.xiaomi.channel.releasepost;

public class PostCenterChannelType {
    public static final int CHANNEL_ALL_TYPE = 0;
    public static final int CHANNEL_POSTED_TYPE = 1;
    public static final int CHANNEL_POSTING_TYPE = 2;
    public static final int CHANNEL_DRAFT_TYPE = 3;
    public static final int CHANNEL_VERIFY_TYPE = 30;
}
