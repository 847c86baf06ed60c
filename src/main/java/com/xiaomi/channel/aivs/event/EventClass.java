package com.xiaomi.channel.aivs.event;

/**
 * Events of the voice assistant.
 */
public class EventClass {
    /** The text recognised from an audio message; empty when recognition failed. */
    public static class AudioToSpeechEvent {
        public final long msgSeq;
        public final String text;

        public AudioToSpeechEvent(long msgSeq, String text) {
            this.msgSeq = msgSeq;
            this.text = text;
        }
    }
}
