/*
 * Integer codes identifying share actions: cancel and share to SNS.
 */
package com.xiaomi.channel.share;

public class ShareAction {

    public static final int ACTION_CANCEL = 1000;
    public static final int ACTION_SHARE_TO_SNS = 1007;
}
