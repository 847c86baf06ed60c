package com.iflytek.speech;

/** Stand-in for the old iFlytek SDK's settings: the audio sample rates a session may use. */
public class SpeechConfig {

    public enum RATE {
        rate8k, rate11k, rate16k, rate22k
    }
}
