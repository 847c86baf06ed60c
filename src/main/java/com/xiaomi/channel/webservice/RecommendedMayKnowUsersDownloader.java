/*
 * Holds the JSON field names used for recommended users and a generic HttpResult holder that pairs
 * a result value with a description and an error code. The key constants are private apart from
 * REFER_ALL, which other classes can use as the "all" reference value.
 */
package com.xiaomi.channel.webservice;

public class RecommendedMayKnowUsersDownloader {

    private static final String CONST_KEY_ORG = "org";
    private static final String CONST_KEY_ID = "id";
    private static final String CONST_KEY_NAME = "name";
    private static final String CONST_KEY_ICONURL = "icon";
    private static final String CONST_KEY_VERIFIED_TYPE = "ver";
    private static final String CONST_KEY_NICKNAME = "nickname";
    private static final String CONST_KEY_CREATORNAME = "creator_name";
    
    private static final String CONST_KEY_UUID = "uuid";
    private static final String CONST_KEY_SEX = "sex";
    public static final String REFER_ALL = "all";
    private static final String CONST_KEY_REF = "ref";
    private static final String CONST_KEY_VIP = "vip";
    private static final String CONST_KEY_TYPE = "type";

    private static final String CONST_KEY_CODE = "code";
    private static final String CONST_KEY_MSG = "msg";

    /**
     * All three fields are public and mutable. The no-argument constructor leaves them null, so
     * readers should check mResult before using it.
     */
    public static class HttpResult<T> {
        public T mResult;
        public String mDescription;
        public String mErrorCode;

        public HttpResult(T result, String description, String errorCode) {
            this.mResult = result;
            this.mDescription = description;
            this.mErrorCode = errorCode;
        }

        public HttpResult() {
        }
    }
}
