package com.iflytek.speech;

/** Stand-in for the old iFlytek SDK's error report. */
public class SpeechError extends Exception {

    private final int code;

    public SpeechError(int code, String message) {
        super(message);
        this.code = code;
    }
}
