/*
 * String keys for stored account data: user JSON and last cookie check time.
 */
package com.xiaomi.mirec.settings;

public interface AccountPrefKeys {
    /**
     * 用户信息，全局共用
     */
    String USER_JSON = "user_json";

    String LAST_COOKIE_CHECK_TIME = "last_cookie_check_time";
}
