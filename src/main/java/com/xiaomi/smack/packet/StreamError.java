package com.xiaomi.smack.packet;

/**
 * A stream-level error from the server (the error element at stream level): its condition code
 * and optional text.
 */
public class StreamError {

    private String code;
    private String text;

    public StreamError(String code) {
        this.code = code;
    }

    public StreamError(String code, String text) {
        this.code = code;
        this.text = text;
    }

    public String getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        StringBuilder txt = new StringBuilder();
        txt.append("stream:error (").append(code).append(")");
        if (text != null) {
            txt.append(" text: ").append(text);
        }
        return txt.toString();
    }
}
