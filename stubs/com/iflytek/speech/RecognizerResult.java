package com.iflytek.speech;

/** Stand-in for the old iFlytek SDK's recognition result; a holds the recognized text. */
public class RecognizerResult {

    public String a;

    public RecognizerResult(String text) {
        a = text;
    }
}
