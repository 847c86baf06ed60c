/*
 * Checked exception for smiley operations that can carry an integer error code, which stays 0 when
 * built from a message alone.
 */
package com.xiaomi.channel.common.smiley.types;

public class SmileyException extends Exception {

    private static final long serialVersionUID = 1L;
    private int mErrorCode;

    public SmileyException(String msg) {
        super(msg);
    }
    
    public SmileyException(String msg, int code) {
        super(msg);
        mErrorCode = code;
    }

    public int getErrorCode(){
        return mErrorCode;
    }

}
