/*
 * Unchecked exception whose message comes with a Type tag (EMPTY, STATUS or FULL), which callers
 * read back through getType.
 */
package com.xiaomi.mirec.exception;

public class RequestException extends RuntimeException {

    private Type type;

    public enum Type{
        EMPTY,
        STATUS,
        FULL
    }

    public RequestException(Type type,String message) {
        super(message);
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
