/*
 * Carries one report of audio send and receive rates, packet counts and round-trip times, and
 * writes it as 26 records of a 2-byte tag followed by a 4-byte int value. size and marshall must
 * stay in step: each record is 6 bytes, 156 in all, and the tag, not the position, tells the
 * receiver which value follows. unmarshall reads nothing, and toString prints only the first
 * eleven counters.
 */
package com.lorlator.mobile.audio.statistics;

import com.lorlator.mobile.video.protocol.Marshallable;

import java.nio.ByteBuffer;

/*
 * the container class for transmitting content
 */
public class AudioConStat implements Marshallable {
	
	public int sendCodeRate;
	
	public int recvCodeRate;
	
	public int pktSendTotal;
	
	public int pktDataSendNoDup;
	
	public int pktDataSendAll;
	
	public int pktRecvTotal;
	
	public int pktDataRecvNoDup;
	
	public int pktDataRecvAll;
	
	public int maxTotalRtt;
	
	public int minTotalRtt;
	
	public int avgTotalRtt;
	
	/**
	 * The fifteen per-hop RTT fields start at zero explicitly; the counters above get Java's
	 * default int value of zero.
	 */
	public int maxRttClientToMs = 0;
	
	public int maxRttMsToMs = 0;
	
	public int maxRttMsToRelay = 0;
	
	public int maxRttRelayToMs = 0;
	
	public int maxRttMsToClient = 0;
	
	public int minRttClientToMs = 0;
	
	public int minRttMsToMs = 0;
	
	public int minRttMsToRelay = 0;
	
	public int minRttRelayToMs = 0;
	
	public int minRttMsToClient = 0;
	
	public int avgRttClientToMs = 0;
	
	public int avgRttMsToMs = 0;
	
	public int avgRttMsToRelay = 0;
	
	public int avgRttRelayToMs = 0;
	
	public int avgRttMsToClient = 0;
	
	/**
	 * Adding or removing a record in marshall means changing the count of 26 here, or a buffer
	 * sized from size() no longer fits the output.
	 */
	public static final int SIZE = 156;//sum=(2+4)*26
	
	public AudioConStat()
	{
		super();
	}
	
	@Override
	public int size()
	{
		return SIZE;
	}
	
	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		
		out.putShort((short)0x21);
		out.putInt(sendCodeRate);
		
		out.putShort((short)0x22);
		out.putInt(recvCodeRate);
		
		out.putShort((short)0x01);
		out.putInt(pktSendTotal);
		
		// Tag 0x04 is written before 0x05 through 0x0c, so record order does not follow the field
		// order above.
		out.putShort((short)0x04);
		out.putInt(pktRecvTotal);
		
		out.putShort((short)0x05);
		out.putInt(pktDataSendNoDup);
		
		out.putShort((short)0x06);
		out.putInt(pktDataSendAll);
		
		out.putShort((short)0x0b);
		out.putInt(pktDataRecvNoDup);
		
		out.putShort((short)0x0c);
		out.putInt(pktDataRecvAll);
		
		out.putShort((short)0x60);
		out.putInt(maxTotalRtt);
		
		out.putShort((short)0x61);
		out.putInt(minTotalRtt);
		
		out.putShort((short)0x62);
		out.putInt(avgTotalRtt);
		
		// Tags 0x8D to 0x9B run in sequence: maximum, then minimum, then average, each over the
		// same five hops in the same order.
		out.putShort((short)0x8D);
		out.putInt(maxRttClientToMs);
		
		out.putShort((short)0x8E);
		out.putInt(maxRttMsToMs);
		
		out.putShort((short)0x8F);
		out.putInt(maxRttMsToRelay);
		
		out.putShort((short)0x90);
		out.putInt(maxRttRelayToMs);
		
		out.putShort((short)0x91);
		out.putInt(maxRttMsToClient);
		
		out.putShort((short)0x92);
		out.putInt(minRttClientToMs);
		
		out.putShort((short)0x93);
		out.putInt(minRttMsToMs);
		
		out.putShort((short)0x94);
		out.putInt(minRttMsToRelay);
		
		out.putShort((short)0x95);
		out.putInt(minRttRelayToMs);
		
		out.putShort((short)0x96);
		out.putInt(minRttMsToClient);
		
		out.putShort((short)0x97);
		out.putInt(avgRttClientToMs);
		
		out.putShort((short)0x98);
		out.putInt(avgRttMsToMs);
		
		out.putShort((short)0x99);
		out.putInt(avgRttMsToRelay);
		
		out.putShort((short)0x9A);
		out.putInt(avgRttRelayToMs);
		
		out.putShort((short)0x9B);
		out.putInt(avgRttMsToClient);
		
		return out;
	}
	
	@Override
	public void unmarshall(ByteBuffer out) {
		// NOTE: unused so far
	}
	
	@Override
	public String toString() {
		return "[AudioConStat] " +
		"sendCodeRate="	  + sendCodeRate	   + ", " +
		"recvCodeRate="	  + recvCodeRate   + ", " +
		"pktSendTotal="	  + pktSendTotal   + ", " +
		"pktDataSendNoDup=" + pktDataSendNoDup   + ", " +
		"pktDataSendAll="   + pktDataSendAll + ", " +
		"pktRecvTotal="   + pktRecvTotal + ", " +
		"pktDataRecvNoDup="   + pktDataRecvNoDup + ", " +
		"pktDataRecvAll="   + pktDataRecvAll + ", " +
		"maxTotalRtt="   + maxTotalRtt + ", " +
		"minTotalRtt="   + minTotalRtt + ", " +
		"avgTotalRtt="   + avgTotalRtt
		;
	}
}
