/*
 * Holds one snapshot of video connection counters and rates as public int fields, which marshall
 * writes as tag/value entries into a StatToMS report. The write order is fixed and differs from
 * the declaration order. toString gives the multi-line text that StatRunner logs, and unmarshall
 * reads nothing.
 */
package com.lorlator.mobile.video.stat;

import com.lorlator.mobile.video.protocol.Marshallable;

import java.nio.ByteBuffer;

public class VideoConStat implements Marshallable {

	/**
	 * 0x00C0 is 192, which is 32 entries of 6 bytes: 22 single fields, 5 distribution buckets and
	 * 5 rate fields, matching the writes in marshall. Adding or removing a field means changing
	 * this value too.
	 */
	public static final int SIZE = 0x00C0;

    /**
     * StatRunner reads these two rates from its 3-second snapshot on every tick and passes them to
     * sendStatistics.
     */
    public int sendCodeRate;
    public int recvCodeRate;
    
    public int pktSendTotal;
    public int pktDataSendNoDup;
    public int pktDataSendAll;
    public int pktDataSendNoAck;
    
    public int avgSendQueueLen;
    public int maxSendQueueLen;
    public int avgSendWaitTime;
    public int maxSendWaitTime;
    
    public int maxRto;
    public int minRto;
    public int avgRto;
    
    public int pktRecvTotal;
    public int pktDataRecvNoDup;
    public int pktDataRecvAll;

    public int pktDataRecvLost;
    
    public int pktDataRecvPlayed;
    public int pktDataSendFec;
    public int pktDataRecvRestored;
    
    public int pktDataRecvLinkLost;
    /**
     * Exactly five buckets are assumed: marshall and toString both loop over indices 0 to 4, and
     * SIZE counts five entries for them.
     */
    public int[] pktDataRecvLinkLostDist = new int[5];
    
    public int configVideoCodeRate;
    public int configFrameRate;
    public int recvFecCodeRate;
    public int sendFecCodeRate;
    
    //原始帧率
    public int captureRate;
    
    public int frameRate;

	@Override
    public int size() {
	    return SIZE;
    }

	// each field: 2-byte tag id followed by its 4-byte value
	@Override
    public ByteBuffer marshall(ByteBuffer bb) {
        // The tag numbers are not sequential, and some fields are written out of declaration
        // order; for example, sendFecCodeRate comes before pktDataRecvRestored. Each tag must stay
        // paired with its field.
        bb.putShort((short) 33);
        bb.putInt(sendCodeRate);
        
        bb.putShort((short) 34);
        bb.putInt(recvCodeRate);
        
        bb.putShort((short) 1);
        bb.putInt(pktSendTotal);
        
        bb.putShort((short) 5);
        bb.putInt(pktDataSendNoDup);
        
        bb.putShort((short) 6);
        bb.putInt(pktDataSendAll);
        
        bb.putShort((short) 25);
        bb.putInt(pktDataSendNoAck);

        bb.putShort((short) 26);
        bb.putInt(avgSendQueueLen);
        
        bb.putShort((short) 27);
        bb.putInt(maxSendQueueLen);

        bb.putShort((short) 28);
        bb.putInt(avgSendWaitTime);

        bb.putShort((short) 29);
        bb.putInt(maxSendWaitTime);
        
        bb.putShort((short) 30);
        bb.putInt(maxRto);
        
        bb.putShort((short) 31);
        bb.putInt(minRto);
        
        bb.putShort((short) 32);
        bb.putInt(avgRto);
        
        bb.putShort((short) 4);
        bb.putInt(pktRecvTotal);
        
        bb.putShort((short) 11);
        bb.putInt(pktDataRecvNoDup);
        
        bb.putShort((short) 12);
        bb.putInt(pktDataRecvAll);
        
        bb.putShort((short) 38);
        bb.putInt(pktDataRecvLost);
        
        bb.putShort((short) 39);
        bb.putInt(pktDataRecvPlayed);
        
        bb.putShort((short) 68);
        bb.putInt(pktDataSendFec);
        
        bb.putShort((short) 71);
        bb.putInt(sendFecCodeRate);
        
        bb.putShort((short) 69);
        bb.putInt(pktDataRecvRestored);
        
        bb.putShort((short) 70);
        bb.putInt(pktDataRecvLinkLost);

        // Bucket i is written under tag 44 + i, so the five buckets use tags 44 to 48.
        for(short i=0; i<5; ++i) {
            bb.putShort((short)(44+i));
            bb.putInt(pktDataRecvLinkLostDist[i]);
        }
        
        bb.putShort((short) 90);
        bb.putInt(configVideoCodeRate);
        
        bb.putShort((short) 91);
        bb.putInt(configFrameRate);
        
        bb.putShort((short) 93);
        bb.putInt(recvFecCodeRate);
        
        //原始帧率
        bb.putShort((short) 92);
        bb.putInt(captureRate);
        
        //帧率
        bb.putShort((short) 89);
        bb.putInt(frameRate);
        
	    // The buffer is neither flipped nor rewound, so its position is left 192 bytes past where
	    // this stat began, ready for the next stat in StatToMS.
	    return bb;
    }

	@Override
    public void unmarshall(ByteBuffer bb) {

    }

	@Override
    public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[VideoConStat] sendCodeRate=" + sendCodeRate + ", recvCodeRate=" + recvCodeRate);
		sb.append("\n");
		sb.append("pktSendTotal=" + pktSendTotal + ", pktDataSendNoDup=" + pktDataSendNoDup + ", "
				+"pktDataSendAll=" + pktDataSendAll + ", pktDataSendNoAck=" + pktDataSendNoAck);
		sb.append("\n");
		sb.append("avgSendQueueLen=" + avgSendQueueLen + ", maxSendQueueLen=" + maxSendQueueLen + ", "
				+"avgSendWaitTime=" + avgSendWaitTime + ", maxSendWaitTime=" + maxSendWaitTime);
		sb.append("\n");
		sb.append("maxRto=" + maxRto + ", minRto=" + minRto + ", avgRto=" + avgRto );
		sb.append("\n");
		sb.append("pktRecvTotal=" + pktRecvTotal + ", pktDataRecvNoDup=" + pktDataRecvNoDup + ", "
				+"pktDataRecvAll=" + pktDataRecvAll );
		sb.append("\n");
		sb.append("pktDataRecvLost="+ pktDataRecvLost +", pktDataRecvPlayed="+ pktDataRecvPlayed);
		sb.append("\n");
		sb.append("pktDataSendFec="+ pktDataSendFec +", sendFecCodeRate="+ sendFecCodeRate);
		sb.append("\n");
		sb.append("pktDataRecvRestored="+ pktDataRecvRestored + ", pktDataRecvLinkLost=" + pktDataRecvLinkLost);
		sb.append("\n");
		sb.append("configFrameRate="+configFrameRate + ",captureRate=" + captureRate+",frameRate="+frameRate+
				",configVideoCodeRate="+configVideoCodeRate+",recvFecCodeRate="+recvFecCodeRate);
		sb.append("\n");
		for(int i=0;i<5;++i){
			if(i>0){
				sb.append(", ");
			}
			sb.append("continueLoss"+i+"="+pktDataRecvLinkLostDist[i]);			
		}
		return sb.toString();
	}
}
