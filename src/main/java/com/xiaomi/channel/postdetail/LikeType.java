/*
 * Two integer codes for kinds of like, as the inline comments name them.
 */
package com.xiaomi.channel.postdetail;

public class LikeType {
    public static final int TYPE_PRAISE = 0;//点赞
    public static final int TYPE_SEND_CARROT = 1;//送胡萝卜
}
