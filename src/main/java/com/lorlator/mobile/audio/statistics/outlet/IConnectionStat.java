/*
 * Connection statistics contract; the two void getters fill result objects supplied by the caller
 * instead of returning new ones.
 */
package com.lorlator.mobile.audio.statistics.outlet;

import java.util.List;

public interface IConnectionStat {

	public class PacketStat {
		public int sendTotal = 0;
		public int recvTotal = 0;
	}

	public List<LinkStatItem> getConnectionStat();
	public void getPacketSendRecvStat(PacketStat packetStat);
	public void getP2pRttStat(P2pPing3Stat.P2pRttResult p2pRttRet);

}
