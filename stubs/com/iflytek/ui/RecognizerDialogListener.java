package com.iflytek.ui;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;

import java.util.ArrayList;

/**
 * Stand-in for the old iFlytek SDK's dialog callback, with the member names its caller uses:
 * a(SpeechError) when a session ends (null error on success), a(results, isLast) for results.
 */
public interface RecognizerDialogListener {

    void a(SpeechError error);

    void a(ArrayList<RecognizerResult> results, boolean isLast);
}
