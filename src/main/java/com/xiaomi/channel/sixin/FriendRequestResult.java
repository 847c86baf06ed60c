/*
 * Outcome values that the friend request task maps server replies onto.
 */
package com.xiaomi.channel.sixin;

enum FriendRequestResult {SUCCESS, FAILD, NEED_VALIDATE ,CAPTCHA_NOT_MATCH}
