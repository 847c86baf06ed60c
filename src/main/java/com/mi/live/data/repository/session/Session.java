/*
 * Serializable holder for a user session: its id, creation and expiry times, level and nonce.
 */
package com.mi.live.data.repository.session;

import java.io.Serializable;

/**
 * 用户的session信息
 */
public class Session implements Serializable {

    private static final String TAG = "a";
    private String sessionId;        // session id
    private long createTime;          // session id被创建时的时间

    private int level;

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    private String nonce;

    private long expireTime;

    public Session() {
        super();
    }

    /**
     * Sets only the id and the two times; level and nonce stay 0 and null until their setters run.
     */
    public Session(String sessionId, long createTime, long expireTime) {
        super();
        this.sessionId = sessionId;
        this.createTime = createTime;
        this.expireTime = expireTime;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
