/*
 * Contract for a network link to the video service, covering sending and reading packets, blocking
 * mode, keep-alive switches, RTT and RTO readings, a video send queue and traffic counters.
 */
package com.lorlator.mobile.video.network;

import com.lorlator.mobile.video.mem.IAllocator;
import com.lorlator.mobile.video.protocol.PPackVideoStreamData;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;

public interface NetSender {
    /**
     * PeerChannel adds the IP and UDP header lengths to each payload length to estimate bytes on
     * the wire. For example, a 100-byte datagram counts as 128 bytes.
     */
    static final int IP_HEADER_LENGTH = 20;
    static final int UDP_HEADER_LENGTH = 8;
    static final int TCP_HEADER_LENGTH = 20;
    
    /**
     * Largest packet size in bytes; PeerChannel sizes its read buffer with it, so a longer
     * datagram does not fit.
     */
    static final int MAX_PKT_SIZE = 1076;
    
	boolean isTcp();
	int ulSend();
	int ulRecv();
	int rttMS();
	int rttRS();
	int rto();
	int minRto();
	int maxRto();
	void resetMaxMinRto();
	long bytesRead();
	long bytesWrite();
	int pktsRead();
	int pktsWrite();
	boolean isBlocking();
	void setBlockingMode(boolean b);
	InetSocketAddress address();
	boolean prepare();
	void close();
	boolean write(ByteBuffer packet);
	ByteBuffer read();
	void enableCheckBeat(boolean enable);
	void enableHeartBeat(boolean enable);
	void enableP2PBeat(boolean enable);
	IAllocator sendBufAllocator();
	int sendWaitTime();
	int maxSendWaitTime();
	void resetMaxSendWaitTime();
	void setSendWindowSizeInFrame(int win);
	
	// shared with video
	boolean queueVideo(PPackVideoStreamData vs);
	int queueEmptySize();
	int sendQueueLen();
	int maxSendQueueLen();
	void clearQueue();
	
	// statistics
	int pktsVideoWriteAll();
	long bytesVideoWriteAll();
	int pktsVideoWriteNoDup();
	long pktsVideoWriteBytesNoDup();
	int pktsVideoWriteNoAck();
	int pktsVideoReadAll();
    int pktsVideoReadNoDup();
    int pktsVideoFec();
    long bytesVideoFec();
    long bytesVideoReadFec();
	boolean checkBeat();
}
