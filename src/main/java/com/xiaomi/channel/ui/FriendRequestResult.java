/*
 * Lists the outcomes of a friend request, including validation and captcha mismatch.
 */
package com.xiaomi.channel.ui;

enum FriendRequestResult {
    /**
     * 成功
     */
    SUCCESS,

    /**
     * 失败
     */
    FAILD,

    /**
     * 需要验证
     */
    NEED_VALIDATE,

    /**
     * 验证码不匹配
     */
    CAPTCHA_NOT_MATCH
}
