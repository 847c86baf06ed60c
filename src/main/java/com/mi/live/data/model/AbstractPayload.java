/*
 * Base payload whose constructor stores status as code, response as data and state as meta.
 */
package com.mi.live.data.model;

public abstract class AbstractPayload {
    public int code;
    public Object data;
    public Object meta;

    public AbstractPayload(int status, Object response, Object state) {
        this.code = status;
        this.data = response;
        this.meta = state;
    }
}
