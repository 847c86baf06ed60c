/*
 * Checked error for failed smiley requests, optionally carrying the server's error code.
 */
package com.xiaomi.channel.smileypick;

public class SmileyException extends Exception {
    /**
     * Stays 0 when the message-only constructor is used.
     */
    private int mErrorCode;

    public SmileyException(String message) {
        super(message);
    }

    public SmileyException(String message, int errorCode) {
        super(message);
        mErrorCode = errorCode;
    }

    private static final long serialVersionUID = 1L;

    public int getErrorCode() {
        return mErrorCode;
    }
}
