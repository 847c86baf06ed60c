package com.xiaomi.mirec.model;

/**
 * Envelope of the news server's replies: a status (1 is success), a message, the experiment and
 * trace ids of the request, and the data.
 */
public class ModeBase<T> {
    private int status;
    private String msg;
    private String eid;
    private String traceid;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getEid() {
        return eid;
    }

    public String getTraceid() {
        return traceid;
    }

    public T getData() {
        return data;
    }
}
