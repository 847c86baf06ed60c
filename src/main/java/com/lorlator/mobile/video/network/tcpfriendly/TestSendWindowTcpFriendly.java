/*
 * Drives a SenderSide and a ReceiverSide through thirteen scripted packets whose sequence numbers
 * arrive out of order and with a repeat. Each step sleeps the listed delay so the sender measures
 * it as an RTT sample, and receiver feedback is routed back into the sender's onFeedback followed
 * by a parameter dump.
 */
package com.lorlator.mobile.video.network.tcpfriendly;

import android.os.SystemClock;

import com.lorlator.mobile.video.protocol.PPackVideoStreamDataAck;

public class TestSendWindowTcpFriendly {
    public void testCase1() {
        short seq[] = { 1, 3, 4, 5, 4,  6, 8, 9, 10, 7, 13, 12, 11 };
        int rtt[]     = {    10, 20, 15, 25, 30, 45, 60, 45, 30, 30, 30, 30, 30  };
        final SenderSide sender = new SenderSide(null);
        ReceiverSide.IReceiverNotifier notifier = new ReceiverSide.IReceiverNotifier() {
            @Override
            public void notifyPacketLossDetected(int linkSeq) {
            }
            @Override
            public void notifyFeedback(int linkSeq, int p, int x_recv) {
                sender.onFeedback(linkSeq, x_recv, p);
                sender.dumpParams();
            }
        };
        
        ReceiverSide  receiver = new ReceiverSide(notifier);
        PPackVideoStreamDataAck videoAck = new PPackVideoStreamDataAck();
        for (int i = 0; i < seq.length; i++) {
            videoAck.seq = seq[i];
            // The stamp is taken before the sleep, so with a zero delay argument r_sample comes
            // out near rtt[i], e.g. about 10 ms for the first packet.
            videoAck.stampc = (int)SystemClock.uptimeMillis();
            SystemClock.sleep(rtt[i]);
            sender.onAck(videoAck.stampc, 0);
            receiver.r = sender.r;
            // Masking with 0xFFFF turns the short sequence into an unsigned value; every packet is
            // given a size of 1076 bytes.
            receiver.onPacketArrive(seq[i] & 0xFFFF, 0, 1076);
        }
    }
}
