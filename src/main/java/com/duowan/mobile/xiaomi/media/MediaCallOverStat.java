/*
 * Records call timings and audio playback counters in static fields, and serializes them with a
 * few per-instance values into a fixed 54-byte tagged record. onStartConnect then
 * onConnectTheOther sets connectTime, and onCallStart then onCallStop sets spanTime. onPlayerStop
 * copies and averages counters from AudioPlayer. All instances share the static values, and reset
 * restores their initial state.
 */
package com.duowan.mobile.xiaomi.media;

import com.lorlator.mobile.video.protocol.Marshallable;
import com.duowan.mobile.util.Logger;

import java.nio.ByteBuffer;

public class MediaCallOverStat implements Marshallable {

    public static long startTime;
    public static long stopTime;
    public static long loginTime;
    public static long calledAckTime;

    public static int spanTime = 0;
    /**
     * Starts at -1, and reset sets it back to -1, so -1 means onConnectTheOther has not run since
     * the last reset.
     */
    public static int connectTime = -1;
    public static int playingTime = 0;
    public static int notPlayCount = 0;
    public static int avgPlayTime = 0;

    public int isCaller = 0;
    public int isGroupChat = 0;
    public int readKbps;
    public int writeKbps;

    /**
     * Nine entries, each a 2-byte tag plus a 4-byte int: 9 × 6 = 54 bytes, which matches what
     * marshall writes.
     */
    public static final int SIZE = 54;

    public static void onStartConnect() {
        loginTime = System.currentTimeMillis();
    }

    public static void onConnectTheOther() {
        calledAckTime = System.currentTimeMillis();

        // Equal stamps or a clock that moved backwards give 0 instead of a negative duration; for
        // example, loginTime 1000 and calledAckTime 1350 give 350 ms.
        if (calledAckTime > loginTime) {
            connectTime = (int) (calledAckTime - loginTime);
        } else {
            connectTime = 0;
        }
        Logger.debug("app-stat","connect called success now,use=" + connectTime + " ms");
    }

    public static void onCallStart() {
        startTime = System.currentTimeMillis();
    }

    public static void onCallStop() {
        stopTime = System.currentTimeMillis();
        // Relies on onCallStart having run first; for example, start 5000 and stop 65000 give
        // 60000 ms.
        spanTime = (int) (stopTime - startTime);
        Logger.info("app-media","call stop now,span=" + spanTime + " ms");
    }


    public static void onPlayerStop() {
        playingTime = AudioPlayer.playTimeAll;
        notPlayCount = AudioPlayer.notPlayCount;
        // Integer division with a zero guard: 9000 ms over 4 gives 2250, and a count of 0 uses the
        // total itself.
        if (notPlayCount != 0) {
            avgPlayTime = playingTime / notPlayCount;
        } else {
            avgPlayTime = playingTime ;
        }
        Logger.info("app-media","audio playTimeAll=" + playingTime 
        + ",notPlayCount=" + notPlayCount 
        + ",avgPlayTime=" + avgPlayTime);
    }

    public static int getConnectTime() {
        return connectTime;
    }

    public static void reset() {
        startTime = 0;
        stopTime = 0;
        loginTime = 0;
        calledAckTime = 0;

        spanTime = 0;
        connectTime = -1;
        playingTime = 0;
        notPlayCount = 0;
        avgPlayTime = 0;
    }

    @Override
    public void unmarshall(ByteBuffer in) {
        // not implemented
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // Each value is written as a short tag followed by an int, in the buffer's byte order;
        // with fewer than SIZE bytes remaining, ByteBuffer throws BufferOverflowException.
        out.putShort((short) 0x87);
        out.putInt(isCaller);
        out.putShort((short) 0x88);
        out.putInt(isGroupChat);
        out.putShort((short) 0x64);
        out.putInt(spanTime);
        out.putShort((short) 0x65);
        out.putInt(connectTime);
        out.putShort((short) 0x66);
        out.putInt(readKbps);
        out.putShort((short) 0x67);
        out.putInt(writeKbps);
        out.putShort((short) 0x68);
        out.putInt(playingTime);
        out.putShort((short) 0x69);
        out.putInt(notPlayCount);
        out.putShort((short) 0x6a);
        out.putInt(avgPlayTime);
        return out;
    }

    @Override
    public int size() {
        return SIZE;
    }

    @Override
    public String toString() {
        return "";
    }
}
