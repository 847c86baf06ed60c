/*
 * Fixed strings for reading JSON replies from the server: the short "S" and "R" keys, result codes
 * for binding, token, password, upgrade and kick-off states, and common field names such as data,
 * code, description, result and list.
 */
package com.xiaomi.channel.network;

/**
 * 在和服务器进行json通信时, 一些不变的关键词
 *
 */
public class JSONConstants {

    /**
     * Same value as RESPONSE_KEY_RESPONSE, and KEY_S matches RESPONSE_KEY_SUCCESS, so either name
     * reads the same key.
     */
    public static final String KEY_R = "R";

    public static final String KEY_S = "S";

    /**
     * Lottery http返回值json中代表result code 的关键字
     */
    public static final String RESPONSE_LOTTERY_CODE = "code";

    public static final String VAL_OK = "ok";

    /**
     * The bound case has two codes, a word form here and a numeric form next; a check against only
     * one of them will not match the other.
     */
    public static final String RESPONSE_CODE_PHONE_EMAIL_BINDED = "binded";

    public static final String RESPONSE_CODE_PHONE_EMAIL_BINDED_2 = "25001";

    public static final String RESPONSE_CODE_NOT_SECRET = "25002";

    public static final String RESPONSE_CODE_TOO_MANY_ACCOUNT = "25004";

    public static final String RESPONSE_CODE_PHONE_BINDED = "25005";

    public static final String RESPONSE_CODE_SNS_BINDED = "24005";

    public static final String RESPONSE_CODE_UNBINDED = "25003";

    /**
     * Codes are kept as strings, so a reply's code must be compared with equals on its string
     * form, not as an int.
     */
    public static final String RESPONSE_CODE_WRONG_PASSWORD = "400";

    public static final String RESPONSE_CODE_TOKEN_ERROR = "401";

    public static final String RESPONSE_CODE_UPGRADE_NEEDED = "402";

    public static final String RESPONSE_CODE_TOKEN_EXPIRED = "24003";

    public static final String RESPONSE_CODE_USER_DENIED = "405";

    public static final String RESPONSE_CODE_USER_KICKOFF = "406";

    public static final String WEIBO_SERVICE_UNAVAILABLE = "1001";

    public static final String RESPONSE_ERR = "Err";

    public static final String RESPONSE_OK = "OK";

    public static final String RESPONSE_MIDIAN_BLANK = "";

    public static final String RESPONSE_MIDIAN_DESCRIPTION = "description";

    public static final String RESPONSE_KEY_SUCCESS = "S";

    public static final String RESPONSE_KEY_RESPONSE = "R";

    public static final String KEY_DATA = "data";

    /**
     * Same value as RESPONSE_LOTTERY_CODE, and KEY_DESC equals RESPONSE_MIDIAN_DESCRIPTION.
     */
    public static final String KEY_CODE = "code";

    public static final String KEY_DESC = "description";

    public static final String KEY_RESULT = "result";

    public static final String KEY_LIST = "list";

}
